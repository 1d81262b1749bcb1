package valdator.ngos.dynawebservices.client.beans.metadb;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;

/**
 * Request naming one meta db object whose value is asked for.
 */
public class GetPropertyValueRequestBean extends DynaGenericRequestBean {

    private MetaDbObjectLookupBean metaDbObject = null;
    /**
     * False when never set; only setNotCached(true) changes it.
     */
    private boolean notCached = false;

    public GetPropertyValueRequestBean() {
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

    /**
     * @return the notCached
     */
    public boolean getNotCached() {
        return notCached;
    }

    /**
     * @param notCached the notCached to set
     */
    public void setNotCached(boolean notCached) {
        this.notCached = notCached;
    }

}
