package valdator.ngos.dynawebservices.client.beans.filing;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;

/**
 * FilingResponseBean
 * Basisklasse für Filing ResponseBeans
 */
public class FilingResponseBean extends DynaGenericResponseBean
{
}
