/*
 * Sends the eventAssistanceGetUserControlObjects operation of NgOSEventAssistanceService. The
 * caller names the user with setUser and the attributes to return with setAttributeNames, both
 * written straight into one request bean. doWs sends that bean with the login bean's session id
 * and the MetaDb from WsBase.
 */
package valdator.ngos.dynawebservices.client.utils.eventassistance;

import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesCall;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesException;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.ngos.dynawebservices.client.beans.common.BaseItemsResponseBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;
import valdator.ngos.dynawebservices.client.beans.eventassistance.EventAssistanceUserControlObjectRequestBean;
import valdator.ngos.dynawebservices.client.utils.common.WsBase;

/**
 * EventAssistantService Helper Calls
 */

public class WsEventAssistanceGetUserControlObjects extends WsBase
{

    private EventAssistanceUserControlObjectRequestBean requestBean = null;

    public WsEventAssistanceGetUserControlObjects(LoginResponseBean loginResponseBean, String transactionId, MetaDb metaDb) {
        super(loginResponseBean, transactionId, metaDb);
        requestBean = new EventAssistanceUserControlObjectRequestBean();
        // The same request bean type as the create and remove helpers, but no object list is ever
        // set on it here.
        requestBean.setTransactionId(getTransactionId());
    }

    public BaseItemsResponseBean doWs() throws DynaWebservicesException {

        DynaWebservicesCall wsCall = new DynaWebservicesCall();
        // The result is cast to BaseItemsResponseBean, so any other returned type throws
        // ClassCastException. A null login bean throws NullPointerException.
        BaseItemsResponseBean responseBean = (BaseItemsResponseBean) wsCall.callDynamicService(getLoginResponseBean().getWsSessionId(), getMetaDb(), "NgOSEventAssistanceService",
                "eventAssistanceGetUserControlObjects", requestBean);
        return responseBean;
    }

    public void setAttributeNames(String[] attributeNames) {
        requestBean.setRequestAttributes(attributeNames);
    }

    /**
     * Overwrites any user set before; the last call before doWs decides which user is sent.
     */
    public void setUser(ObjectLookupBean objectLookupBean) {
        requestBean.setUser(objectLookupBean);
    }

}
