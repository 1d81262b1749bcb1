package valdator.ngos.dynawebservices.client.beans.items;

import valdator.ngos.dynawebservices.client.beans.common.BaseItemsRequestBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;

/**
 * Request for the items linked to one object through a relation; object, relationClass and
 * listDirection all start null.
 */
public class GetItemsFromRelationRequestBean extends BaseItemsRequestBean{

    private ObjectLookupBean object = null;
    private String relationClass = null;
    /**
     * No check on the value here, so any string or null is carried unchanged.
     */
    private String listDirection = null;

    public GetItemsFromRelationRequestBean(){
    }

    /**
     * @return the relationClass
     */
    public String getRelationClass() {
        return relationClass;
    }

    /**
     * @param relationClass the relationClass to set
     */
    public void setRelationClass(String relationClass) {
        this.relationClass = relationClass;
    }

    /**
     * @return the listDirection
     */
    public String getListDirection() {
        return listDirection;
    }

    /**
     * @param listDirection the listDirection to set
     */
    public void setListDirection(String listDirection) {
        this.listDirection = listDirection;
    }

    /**
     * @return the object
     */
    public ObjectLookupBean getObject() {
        return object;
    }

    /**
     * @param object the object to set
     */
    public void setObject(ObjectLookupBean object) {
        this.object = object;
    }
}
