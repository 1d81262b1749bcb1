/*
 * One access-control entry: a member found through an ObjectLookupBean, paired with a permission
 * bundle name and a mode string. Arrays of it are sent in ACL add requests and returned in ACL
 * entry responses.
 */
package valdator.ngos.dynawebservices.client.beans.administration;

import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;

import java.io.Serializable;

/**
 * Implements Serializable directly instead of extending a generic request or response bean,
 * because it is only ever nested inside them.
 */
public class AccessControlEntryBean implements Serializable
{
  /**
   * All three fields start null, and each setter stores whatever it is given, so a consumer must
   * expect entries with parts left unset.
   */
  private ObjectLookupBean member = null;
  private String permissionBundle = null;
  private String mode = null;

  public ObjectLookupBean getMember()
  {
    return member;
  }

  public void setMember(ObjectLookupBean member)
  {
    this.member = member;
  }

  public String getPermissionBundle()
  {
    return permissionBundle;
  }

  public void setPermissionBundle(String permissionBundle)
  {
    this.permissionBundle = permissionBundle;
  }

  public String getMode()
  {
    return mode;
  }

  public void setMode(String mode)
  {
    this.mode = mode;
  }
}
