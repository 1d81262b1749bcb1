/*
 * Sends the eventAssistanceHasNewItems operation of NgOSEventAssistanceService. The request is a
 * generic bean carrying only the transaction id from construction. doWs sends it with the login
 * bean's session id and the MetaDb and casts the answer to the typed has-new-items response.
 */
package valdator.ngos.dynawebservices.client.utils.eventassistance;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;
import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesCall;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesException;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.ngos.dynawebservices.client.beans.eventassistance.EventAssistanceHasNewItemsResponseBean;
import valdator.ngos.dynawebservices.client.utils.common.WsBase;

/**
 * EventAssistantService Helper Calls
 */

public class WsEventAssistanceHasNewItems extends WsBase {

    private DynaGenericRequestBean requestBean = null;

    public WsEventAssistanceHasNewItems(LoginResponseBean loginResponseBean, String transactionId, MetaDb metaDb) {
        super(loginResponseBean, transactionId, metaDb);
        requestBean = new DynaGenericRequestBean();
        // Nothing else is ever set on this request, so repeated doWs calls send an identical
        // request.
        requestBean.setTransactionId(getTransactionId());
    }

    public EventAssistanceHasNewItemsResponseBean doWs() throws DynaWebservicesException {

        DynaWebservicesCall wsCall = new DynaWebservicesCall();
        // The cast throws ClassCastException if the service returns another type. A null login
        // bean throws NullPointerException before any call is made.
        EventAssistanceHasNewItemsResponseBean responseBean = (EventAssistanceHasNewItemsResponseBean) wsCall.callDynamicService(getLoginResponseBean().getWsSessionId(),
                getMetaDb(), "NgOSEventAssistanceService", "eventAssistanceHasNewItems", requestBean);
        return responseBean;
    }
}
