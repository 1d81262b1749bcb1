/*
 * Stand-in for the DynaWebservices client library's login request bean.
 */
package valdator.agceptit.dynawebservices.client.beans;

public class LoginRequestBean extends DynaGenericRequestBean
{
    private String userName = null;
    private String passWord = null;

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
}
