/*
 * Stand-in for the DynaWebservices client library's text request bean
 * (TestLoginService fills it and sends it nowhere).
 */
package valdator.agceptit.dynawebservices.client.beans;

public class GetTextRequestBean extends DynaGenericRequestBean
{
    private String[] textKeys = null;

    public void setTextKeys(String[] textKeys)
    {
        this.textKeys = textKeys;
    }
}
