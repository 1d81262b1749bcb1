package valdator.ngos.dynawebservices.client.beans.administration;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;

/**
 * Changes the data of an existing user; a value left null is not changed.
 */
public class ModifyUserRequestBean extends DynaGenericRequestBean
{
  private ObjectLookupBean user = null;
  private String userName = null;
  private String passWord = null;
  private String eMailAddresses = null;
  private String description = null;
  private String familyName = null;
  private String givenName = null;
  private String language = null;
  private String mandatorIdent = null;
  private Boolean adminEnabled = null;

  public ObjectLookupBean getUser()
  {
    return user;
  }

  public void setUser(ObjectLookupBean user)
  {
    this.user = user;
  }

  public String getUserName()
  {
    return userName;
  }

  public void setUserName(String userName)
  {
    this.userName = userName;
  }

  public String getPassWord()
  {
    return passWord;
  }

  public void setPassWord(String passWord)
  {
    this.passWord = passWord;
  }

  public String getEMailAddresses()
  {
    return eMailAddresses;
  }

  public void setEMailAddresses(String eMailAddresses)
  {
    this.eMailAddresses = eMailAddresses;
  }

  public String getDescription()
  {
    return description;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  public String getFamilyName()
  {
    return familyName;
  }

  public void setFamilyName(String familyName)
  {
    this.familyName = familyName;
  }

  public String getGivenName()
  {
    return givenName;
  }

  public void setGivenName(String givenName)
  {
    this.givenName = givenName;
  }

  public String getLanguage()
  {
    return language;
  }

  public void setLanguage(String language)
  {
    this.language = language;
  }

  public String getMandatorIdent()
  {
    return mandatorIdent;
  }

  public void setMandatorIdent(String mandatorIdent)
  {
    this.mandatorIdent = mandatorIdent;
  }

  public Boolean getAdminEnabled()
  {
    return adminEnabled;
  }

  public void setAdminEnabled(boolean adminEnabled)
  {
    this.adminEnabled = adminEnabled;
  }
}
