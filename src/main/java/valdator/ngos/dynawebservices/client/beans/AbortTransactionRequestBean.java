/*
 * Request for aborting a transaction; it adds nothing beyond the fields it inherits from
 * DynaGenericRequestBean.
 */
package valdator.ngos.dynawebservices.client.beans;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;

public class AbortTransactionRequestBean extends DynaGenericRequestBean
{
  // NO DATA FIELDS
}
