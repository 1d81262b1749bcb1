/*
 * Stand-in for the DynaWebservices client library's logout response bean.
 */
package valdator.agceptit.dynawebservices.client.beans;

public class LogoutResponseBean extends DynaGenericResponseBean
{
}
