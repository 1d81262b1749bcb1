/*
 * Generic response for administration calls; it adds nothing to DynaGenericResponseBean.
 */
package valdator.ngos.dynawebservices.client.beans.administration;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;

public class AdministrationResponseBean extends DynaGenericResponseBean
{
  //NO DATA FIELDS
}
