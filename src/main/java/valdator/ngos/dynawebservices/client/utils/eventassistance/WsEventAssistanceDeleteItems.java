/*
 * Sends the eventAssistanceDeleteItems operation of NgOSEventAssistanceService for the objects
 * that callers queue with addObjectLookupBean. The constructor stamps the request with the
 * transaction id. doWs turns the queued beans into an array on the request and sends it with the
 * login bean's session id and the MetaDb from WsBase.
 */
package valdator.ngos.dynawebservices.client.utils.eventassistance;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;
import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesCall;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesException;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;
import valdator.ngos.dynawebservices.client.beans.eventassistance.EventAssistanceDeleteItemsRequestBean;
import valdator.ngos.dynawebservices.client.utils.common.WsBase;

import java.util.Vector;

/**
 * EventAssistantService Helper Calls
 */

public class WsEventAssistanceDeleteItems extends WsBase
{

    private EventAssistanceDeleteItemsRequestBean requestBean = null;
    /**
     * Holds the beans added so far, duplicates included. The list is never emptied, so every doWs
     * sends all objects added since construction.
     */
    private Vector objects = null;

    public WsEventAssistanceDeleteItems(LoginResponseBean loginResponseBean, String transactionId, MetaDb metaDb) {
        super(loginResponseBean, transactionId, metaDb);
        requestBean = new EventAssistanceDeleteItemsRequestBean();
        requestBean.setTransactionId(getTransactionId());
        objects = new Vector();
    }

    public DynaGenericResponseBean doWs() throws DynaWebservicesException {

        // An empty queue skips setObjects, leaving the request's objects as they were. Two added
        // beans become an array of length 2 in the order they were added.
        if (objects.size() > 0) {
            int len = objects.size();
            ObjectLookupBean[] objectLookupBeans = new ObjectLookupBean[len];
            for (int i = 0; i < len; i++) {
                objectLookupBeans[i] = (ObjectLookupBean) objects.elementAt(i);
            }
            requestBean.setObjects(objectLookupBeans);
        }

        DynaWebservicesCall wsCall = new DynaWebservicesCall();
        // A null login bean throws NullPointerException here. A DynaWebservicesException from the
        // call is passed on unchanged.
        DynaGenericResponseBean responseBean = wsCall.callDynamicService(getLoginResponseBean().getWsSessionId(), getMetaDb(),
                "NgOSEventAssistanceService", "eventAssistanceDeleteItems", requestBean);
        return responseBean;
    }

    public void addObjectLookupBean(ObjectLookupBean objectLookupBean) {
        objects.addElement(objectLookupBean);
    }

}
