/*
 * Holds the state shared by the helper classes that extend it: the login bean, whose session id
 * goes with each service call, the transaction id and the MetaDb. Subclasses read these through
 * the getters when they build and send requests, and the setters let a caller swap any of them
 * after construction.
 */
package valdator.ngos.dynawebservices.client.utils.common;

import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.metadb.client.common.MetaDb;

public class WsBase {
    private LoginResponseBean loginResponseBean = null;
    private String transactionId = null;
    private MetaDb metaDb = null;

    /**
     * No argument is checked, so a null is stored as given and fails only when a subclass
     * dereferences it, such as the login bean inside doWs.
     */
    public WsBase(LoginResponseBean loginResponseBean, String transactionId, MetaDb metaDb) {
        setLoginResponseBean(loginResponseBean);
        setTransactionId(transactionId);
        setMetaDb(metaDb);
    }

    public LoginResponseBean getLoginResponseBean() {
        return loginResponseBean;
    }

    public void setLoginResponseBean(LoginResponseBean loginResponseBean) {
        this.loginResponseBean = loginResponseBean;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public MetaDb getMetaDb() {
        return metaDb;
    }

    public void setMetaDb(MetaDb metaDb) {
        this.metaDb = metaDb;
    }

}
