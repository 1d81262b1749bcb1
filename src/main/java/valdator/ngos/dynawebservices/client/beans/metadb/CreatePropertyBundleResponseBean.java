/*
 * Response bean that adds a single meta-database lookup result to the generic response fields. The
 * result stays null until it is set.
 */
package valdator.ngos.dynawebservices.client.beans.metadb;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;

public class CreatePropertyBundleResponseBean extends DynaGenericResponseBean {

    /**
     * A null here means nothing was assigned, whether or not the response otherwise reports
     * success.
     */
    private MetaDbObjectLookupBean metaDbObject = null;

    public CreatePropertyBundleResponseBean() {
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
