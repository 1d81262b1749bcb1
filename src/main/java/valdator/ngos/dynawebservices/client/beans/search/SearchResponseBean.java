/*
 * Adds no fields to BaseItemsResponseBean, so all search response content comes from that
 * superclass.
 */
package valdator.ngos.dynawebservices.client.beans.search;

import valdator.ngos.dynawebservices.client.beans.common.BaseItemsResponseBean;

public class SearchResponseBean 
    extends BaseItemsResponseBean 
{
    public SearchResponseBean() {
    }
}
