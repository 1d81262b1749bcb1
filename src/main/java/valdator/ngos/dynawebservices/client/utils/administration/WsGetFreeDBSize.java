/*
 * Asks the "getFreeDBSize" operation of NgOSAdministrationService for the free database size and
 * returns the typed response. The constructor only passes the login response, transaction id and
 * metadata handle to WsBase. doWs then places the call with the session id taken from that login
 * response. The class keeps no state of its own, so doWs can be called repeatedly on one instance.
 */
package valdator.ngos.dynawebservices.client.utils.administration;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;
import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesCall;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesException;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.ngos.dynawebservices.client.beans.administration.GetFreeDBSizeResponseBean;
import valdator.ngos.dynawebservices.client.utils.common.WsBase;

/**
 *     <pre>
 * returns   
 *      Free database size in byte as integer value.
 *      N.B.:The given value will be interpreted as signed int 
 *     </pre>
 */
public class WsGetFreeDBSize extends WsBase {

	public WsGetFreeDBSize(final LoginResponseBean loginResponseBean, final String transactionId, final MetaDb metaDb) {
		super(loginResponseBean, transactionId, metaDb);
	}

	public GetFreeDBSizeResponseBean doWs() throws DynaWebservicesException {

		// The operation takes no arguments, so an empty generic request bean is sent, and no
		// transaction id is set on it here.
		final DynaGenericRequestBean durb = new DynaGenericRequestBean();
		final DynaWebservicesCall wsCall = new DynaWebservicesCall();
		// The cast expects a GetFreeDBSizeResponseBean; a result of any other type fails with a
		// ClassCastException, while a null result is passed back as is.
		final GetFreeDBSizeResponseBean responseBean = (GetFreeDBSizeResponseBean) wsCall.callDynamicService(getLoginResponseBean().getWsSessionId(),
				getMetaDb(), "NgOSAdministrationService", "getFreeDBSize", durb);
		return responseBean;

	}

}
