/*
 * Sends the eventAssistanceCreateUserControlObjects operation of NgOSEventAssistanceService. The
 * constructor makes a request bean stamped with the transaction id. Callers set the user with
 * setUser and queue objects with addObjectLookupBean. doWs then copies the queued objects into the
 * request and sends it with the login bean's session id and the MetaDb from WsBase.
 */
package valdator.ngos.dynawebservices.client.utils.eventassistance;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;
import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesCall;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesException;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;
import valdator.ngos.dynawebservices.client.beans.eventassistance.EventAssistanceUserControlObjectRequestBean;
import valdator.ngos.dynawebservices.client.utils.common.WsBase;

import java.util.Vector;

/**
 * EventAssistantService Helper Calls
 */

public class WsEventAssistanceCreateUserControlObjects extends WsBase
{

    private EventAssistanceUserControlObjectRequestBean requestBean = null;
    /**
     * Objects collect here in call order until doWs. The list is never cleared, so a second doWs
     * sends the earlier objects again together with any added since.
     */
    private Vector objects = null;

    public WsEventAssistanceCreateUserControlObjects(LoginResponseBean loginResponseBean, String transactionId, MetaDb metaDb) {
        super(loginResponseBean, transactionId, metaDb);
        requestBean = new EventAssistanceUserControlObjectRequestBean();
        // The transaction id is copied once here, so a later setTransactionId on this object does
        // not reach the request.
        requestBean.setTransactionId(getTransactionId());
        objects = new Vector();
    }

    public DynaGenericResponseBean doWs() throws DynaWebservicesException {

        // With nothing queued, setObjects is skipped and the request keeps whatever objects it
        // held before. With three queued beans, a three-element array in insertion order is set.
        if (objects.size() > 0) {
            int len = objects.size();
            ObjectLookupBean[] objectLookupBeans = new ObjectLookupBean[len];
            for (int i = 0; i < len; i++) {
                objectLookupBeans[i] = (ObjectLookupBean) objects.elementAt(i);
            }
            requestBean.setObjects(objectLookupBeans);
        }

        DynaWebservicesCall wsCall = new DynaWebservicesCall();
        // The login bean must not be null, or this throws NullPointerException. A
        // DynaWebservicesException from the call goes straight to the caller.
        DynaGenericResponseBean responseBean = wsCall.callDynamicService(getLoginResponseBean().getWsSessionId(), getMetaDb(),
                "NgOSEventAssistanceService", "eventAssistanceCreateUserControlObjects", requestBean);
        return responseBean;
    }

    public void addObjectLookupBean(ObjectLookupBean objectLookupBean) {
        objects.addElement(objectLookupBean);
    }

    public void setUser(ObjectLookupBean objectLookupBean) {
        requestBean.setUser(objectLookupBean);
    }

}
