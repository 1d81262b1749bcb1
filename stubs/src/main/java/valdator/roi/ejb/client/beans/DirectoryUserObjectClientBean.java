// Stand-in for the ROI client bean of a directory user.
package valdator.roi.ejb.client.beans;

public class DirectoryUserObjectClientBean extends SuperObjectClientBean
{
  public static final String CLASS_NAME = "DirectoryUserObject";
}
