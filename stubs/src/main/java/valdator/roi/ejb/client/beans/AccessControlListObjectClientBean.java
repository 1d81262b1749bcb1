// Stand-in for the ROI client bean of an access control list.
package valdator.roi.ejb.client.beans;

public class AccessControlListObjectClientBean extends SuperObjectClientBean
{
  public static final String CLASS_NAME = "AccessControlListObject";
}
