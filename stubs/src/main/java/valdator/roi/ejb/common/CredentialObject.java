// Stand-in for the ROI client's login data: user, password and the name of the calling module.
package valdator.roi.ejb.common;

public class CredentialObject
{
  private String userName;
  private String passWord;
  private String modulInfo;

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

  public void setModulInfo(String modulInfo)
  {
    this.modulInfo = modulInfo;
  }
}
