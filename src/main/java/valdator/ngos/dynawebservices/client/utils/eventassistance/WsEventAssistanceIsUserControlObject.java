/*
 * Sends the eventAssistanceIsUserControlObject operation of NgOSEventAssistanceService for one
 * object and one user. Both are set through setObject and setUser into a request bean created in
 * the constructor with the transaction id. doWs sends it with the login bean's session id and the
 * MetaDb and returns the typed response.
 */
package valdator.ngos.dynawebservices.client.utils.eventassistance;

import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesCall;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesException;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;
import valdator.ngos.dynawebservices.client.beans.eventassistance.EventAssistanceIsUserControlObjectRequestBean;
import valdator.ngos.dynawebservices.client.beans.eventassistance.EventAssistanceIsUserControlObjectResponseBean;
import valdator.ngos.dynawebservices.client.utils.common.WsBase;

/**
 * EventAssistantService Helper Calls
 */

public class WsEventAssistanceIsUserControlObject extends WsBase {

    private EventAssistanceIsUserControlObjectRequestBean requestBean = null;

    public WsEventAssistanceIsUserControlObject(LoginResponseBean loginResponseBean, String transactionId, MetaDb metaDb) {
        super(loginResponseBean, transactionId, metaDb);
        requestBean = new EventAssistanceIsUserControlObjectRequestBean();
        // The transaction id is copied here only, so changing it later through WsBase does not
        // affect the request.
        requestBean.setTransactionId(getTransactionId());
    }

    public EventAssistanceIsUserControlObjectResponseBean doWs() throws DynaWebservicesException {

        DynaWebservicesCall wsCall = new DynaWebservicesCall();
        // The answer is cast to the typed response, and any other bean type throws
        // ClassCastException.
        EventAssistanceIsUserControlObjectResponseBean responseBean = (EventAssistanceIsUserControlObjectResponseBean) wsCall.callDynamicService(getLoginResponseBean()
                .getWsSessionId(), getMetaDb(), "NgOSEventAssistanceService", "eventAssistanceIsUserControlObject", requestBean);
        return responseBean;
    }

    /**
     * Only one object is held: a second call replaces the first, unlike the queued objects of the
     * create and remove helpers.
     */
    public void setObject(ObjectLookupBean objectLookupBean) {
        requestBean.setObject(objectLookupBean);
    }

    public void setUser(ObjectLookupBean objectLookupBean) {
        requestBean.setUser(objectLookupBean);
    }

}
