/*
 * Empty subclass of DynaGenericResponseBean, used as the cast result type of the attachment test
 * call.
 */
package valdator.ngos.dynawebservices.client.beans.test;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;

public class TestAttachmentResponseBean
    extends DynaGenericResponseBean
{
    public TestAttachmentResponseBean() {
    }
}
