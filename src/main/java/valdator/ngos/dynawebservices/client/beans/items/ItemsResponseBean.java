/*
 * Response bean that adds no fields or behaviour of its own; everything it holds comes from the
 * shared items response base.
 */
package valdator.ngos.dynawebservices.client.beans.items;

import valdator.ngos.dynawebservices.client.beans.common.BaseItemsResponseBean;

public class ItemsResponseBean extends BaseItemsResponseBean {

    public ItemsResponseBean(){
        super();
    }

}
