/*
 * Request bean that carries an array of object lookups on top of the shared items request fields.
 * The array starts as null and is handed over by reference in both directions.
 */
package valdator.ngos.dynawebservices.client.beans.items;

import valdator.ngos.dynawebservices.client.beans.common.BaseItemsRequestBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;

public class GetItemsAttributesRequestBean extends BaseItemsRequestBean {

    private ObjectLookupBean[] objects = null;

    public GetItemsAttributesRequestBean() {
    }

    /**
     * @return the objects
     */
    public ObjectLookupBean[] getObjects() {
        return objects;
    }

    /**
     * @param objects the objects to set
     */
    public void setObjects(ObjectLookupBean[] objects) {
        this.objects = objects;
    }

}
