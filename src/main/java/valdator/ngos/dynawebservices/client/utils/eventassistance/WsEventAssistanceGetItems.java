/*
 * Sends the eventAssistanceGetItems operation of NgOSEventAssistanceService. Callers choose the
 * attributes to return, the start item and the page size through the setters, which write straight
 * into one request bean. doWs sends it with the login bean's session id and the MetaDb and returns
 * the typed response.
 */
package valdator.ngos.dynawebservices.client.utils.eventassistance;

import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesCall;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesException;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.ngos.dynawebservices.client.beans.common.BaseItemsRequestBean;
import valdator.ngos.dynawebservices.client.beans.eventassistance.EventAssistanceGetItemsResponseBean;
import valdator.ngos.dynawebservices.client.utils.common.WsBase;

/**
 * EventAssistantService Helper Calls
 */

public class WsEventAssistanceGetItems extends WsBase {

    private BaseItemsRequestBean requestBean = null;

    public WsEventAssistanceGetItems(LoginResponseBean loginResponseBean, String transactionId, MetaDb metaDb) {
        super(loginResponseBean, transactionId, metaDb);
        requestBean = new BaseItemsRequestBean();
        // The transaction id is fixed at construction and not refreshed by later setTransactionId
        // calls.
        requestBean.setTransactionId(getTransactionId());
    }

    public EventAssistanceGetItemsResponseBean doWs() throws DynaWebservicesException {

        DynaWebservicesCall wsCall = new DynaWebservicesCall();
        // The cast throws ClassCastException if the service answers with another bean type.
        EventAssistanceGetItemsResponseBean responseBean = (EventAssistanceGetItemsResponseBean) wsCall.callDynamicService(getLoginResponseBean().getWsSessionId(),
                getMetaDb(), "NgOSEventAssistanceService", "eventAssistanceGetItems", requestBean);
        return responseBean;
    }

    public void setAttributeNames(String[] attributeNames) {
        requestBean.setRequestAttributes(attributeNames);
    }

    /**
     * The start item and page size go into the request without any check. The request bean is
     * reused, so values set before one doWs stay in effect for the next unless set again.
     */
    public void setStartItem(int startItem) {
        requestBean.setStartItem(startItem);
    }

    public void setItemsPerRequest(int itemsPerRequest) {
        requestBean.setItemsPerRequest(itemsPerRequest);
    }
}
