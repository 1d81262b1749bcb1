package valdator.ngos.dynawebservices.client.beans.system;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;

/**
 * ResponseBean für den metdb Webservice  für getSessionInfo.
 * 
 */
public class GetSessionInfoResponseBean 
    extends DynaGenericResponseBean 
{
    // id of session
    private long  id          = 0;
    // NG session id
    private long  sessionId   = 0;
    // session login user
    private long  loginUser   = 0;
    // module info of session creator
    private String moduleInfo = null;
    // client info of session creator
    private String clientInfo = null;
    // login date
    private long   loginDate  = 0;
    // session active flag
    private boolean   active  = false;
    // hasWinClient flag
    private boolean hasWinClient = false;

    
    /**
     * Fields start at 0, null or false. An unset field therefore cannot be told apart from a real
     * zero or false.
     */
    public GetSessionInfoResponseBean() {
    }


    /**
     * get ID of session
     * @return ID of session
     */
    public long getId() {
        return id;
    }

    
    /**
     * set ID of session
     * @param id ID of session
     */
    public void setId(long id) {
        this.id = id;
    }

    
    /**
     * get NG SessionId
     * @return the sessionId
     */
    public long getSessionId() {
        // This value is separate from getId(). Both are longs, so mixing them up is not caught at
        // compile time.
        return sessionId;
    }


    /**
     * set NG SessionId
     * @param sessionId sessionId to set
     */
    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }


    /**
     * get login user of session
     * @return the loginUser
     */
    public long getLoginUser() {
        // A numeric value, not a user name string.
        return loginUser;
    }


    /**
     * set login user of session
     * @param loginUser loginUser to set
     */
    public void setLoginUser(long loginUser) {
        this.loginUser = loginUser;
    }


    /**
     * get module info of session
     * @return the moduleInfo
     */
    public String getModuleInfo() {
        return moduleInfo;
    }


    /**
     * set module info of session
     * @param moduleInfo moduleInfo to set
     */
    public void setModuleInfo(String moduleInfo) {
        this.moduleInfo = moduleInfo;
    }


    /**
     * get client info of session
     * @return the clientInfo
     */
    public String getClientInfo() {
        return clientInfo;
    }


    /**
     * set client info of session
     * @param clientInfo clientInfo to set
     */
    public void setClientInfo(String clientInfo) {
        this.clientInfo = clientInfo;
    }


    /**
     * get login date from session
     * @return the loginDate
     */
    public long getLoginDate() {
        // Kept as a plain long. The bean applies no unit or time-zone conversion.
        return loginDate;
    }

    
    /**
     * set login date from session
     * @param loginDate loginDate to set
     */
    public void setLoginDate(long loginDate) {
        this.loginDate = loginDate;
    }


    /**
     * get active from session
     * @return the active
     */
    public boolean getActive() {
        // The get- prefix is valid for booleans under JavaBeans rules. Renaming this to isActive
        // keeps the property name but breaks existing callers of getActive.
        return active;
    }

    
    /**
     * set active from session
     * @param active active to set
     */
    public void setActive(boolean active) {
        this.active = active;
    }


    /**
     * get hasWinClient from object
     * @return hasWinClient
     */
    public boolean getHasWinClient() {
        return hasWinClient;
    }

    
    /**
     * set hasWinClient of object
     * @param hasWinClient hasWinClient to set
     */
    public void setHasWinClient(boolean hasWinClient) {
        this.hasWinClient = hasWinClient;
    }
}
