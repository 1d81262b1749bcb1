package valdator.ngos.dynawebservices.client.beans.metadb;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;

/**
 * Request naming one meta db object together with a type filter and a cache flag.
 */
public class ListPropertyBundleRequestBean extends DynaGenericRequestBean {

    private MetaDbObjectLookupBean metaDbObject = null;
    /**
     * 0 when never set; the setter takes any int without a check.
     */
    private int filterForType = 0;
    /**
     * False when never set; only setNotCached(true) changes it.
     */
    private boolean notCached = false;

    public ListPropertyBundleRequestBean() {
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
     * @return the filterForType
     */
    public int getFilterForType() {
        return filterForType;
    }

    /**
     * @param filterForType the filterForType to set
     */
    public void setFilterForType(int filterForType) {
        this.filterForType = filterForType;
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
