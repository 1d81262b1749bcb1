/*
 * Adds nothing to DynaGenericRequestBean; every request field it carries is inherited.
 */
package valdator.ngos.dynawebservices.client.beans.object;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;

public class ClassObjectRequestBean
    extends DynaGenericRequestBean 
{
}
