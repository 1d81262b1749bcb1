package valdator.ngos.dynawebservices.client.beans.administration;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;

/**
 * Request to modify a user. A String left null is not changed (see WsModifyUser).
 */
public class ModifyUserRequestBean extends DynaGenericRequestBean
{
    private ObjectLookupBean user = null;
    private String eMailAddresses = null;
    private String passWord = null;
    private boolean adminEnabled = false;
    private String userName = null;
    private String description = null;
    private String familyName = null;
    private String givenName = null;
    private String language = null;
    private String mandatorIdent = null;

    public ObjectLookupBean getUser()
    {
        return user;
    }

    public void setUser(ObjectLookupBean user)
    {
        this.user = user;
    }

    public String getEMailAddresses()
    {
        return eMailAddresses;
    }

    public void setEMailAddresses(String eMailAddresses)
    {
        this.eMailAddresses = eMailAddresses;
    }

    public String getPassWord()
    {
        return passWord;
    }

    public void setPassWord(String passWord)
    {
        this.passWord = passWord;
    }

    public boolean getAdminEnabled()
    {
        return adminEnabled;
    }

    public void setAdminEnabled(boolean adminEnabled)
    {
        this.adminEnabled = adminEnabled;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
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
}
