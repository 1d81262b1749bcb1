/*
 * Sends the eventAssistanceDeleteAllItems operation of NgOSEventAssistanceService. The request
 * carries only the transaction id taken at construction. doWs sends it with the login bean's
 * session id and the MetaDb from WsBase and returns the generic response as received.
 */
package valdator.ngos.dynawebservices.client.utils.eventassistance;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;
import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;
import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesCall;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesException;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.ngos.dynawebservices.client.utils.common.WsBase;

/**
 * EventAssistantService Helper Calls
 */

public class WsEventAssistanceDeleteAllItems extends WsBase
{

    private DynaGenericRequestBean requestBean = null;

    public WsEventAssistanceDeleteAllItems(LoginResponseBean loginResponseBean, String transactionId, MetaDb metaDb) {
        super(loginResponseBean, transactionId, metaDb);
        // Only the transaction id is set on this generic bean, and it is fixed here, so a later
        // setTransactionId call leaves the request unchanged.
        requestBean = new DynaGenericRequestBean();
        requestBean.setTransactionId(getTransactionId());
    }

    public DynaGenericResponseBean doWs() throws DynaWebservicesException {

        DynaWebservicesCall wsCall = new DynaWebservicesCall();
        // Requires a non-null login bean. Each doWs call sends the same request bean again.
        DynaGenericResponseBean responseBean = wsCall.callDynamicService(getLoginResponseBean().getWsSessionId(), getMetaDb(),
                "NgOSEventAssistanceService", "eventAssistanceDeleteAllItems", requestBean);
        return responseBean;
    }

}
