/*
 * Stand-in for the DynaWebservices client library's session check request.
 */
package valdator.agceptit.dynawebservices.client.metadb.beans;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;

public class IsConnectedRequestBean extends DynaGenericRequestBean
{
}
