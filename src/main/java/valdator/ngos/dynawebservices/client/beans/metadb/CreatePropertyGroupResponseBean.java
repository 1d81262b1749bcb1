/*
 * Response bean that adds a single meta-database lookup result to the generic response fields. The
 * result stays null until it is set.
 */
package valdator.ngos.dynawebservices.client.beans.metadb;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;

public class CreatePropertyGroupResponseBean extends DynaGenericResponseBean {

    /**
     * The lookup is stored and returned by reference, so changes made through the returned object
     * are seen by this bean.
     */
    private MetaDbObjectLookupBean metaDbObject = null;

    public CreatePropertyGroupResponseBean() {
    }

    /**
     * @return the metaDbObject
     */
    public MetaDbObjectLookupBean getMetaDbObject() {
        return metaDbObject;
    }

    /**
     * @param metaDbObject the metaDbObject to set
     */
    public void setMetaDbObject(MetaDbObjectLookupBean metaDbObject) {
        this.metaDbObject = metaDbObject;
    }

}
