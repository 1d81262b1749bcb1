/*
 * Stand-in for the DynaWebservices client library's logout request bean.
 */
package valdator.agceptit.dynawebservices.client.beans;

public class LogoutRequestBean extends DynaGenericRequestBean
{
}
