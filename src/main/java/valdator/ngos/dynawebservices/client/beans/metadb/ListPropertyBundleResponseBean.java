/*
 * Response bean that carries an array of meta-database lookups in addition to the generic response
 * fields. The array is stored and returned by reference, not copied.
 */
package valdator.ngos.dynawebservices.client.beans.metadb;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;

public class ListPropertyBundleResponseBean extends DynaGenericResponseBean {

    /**
     * Null until set, which callers can tell apart from an empty array holding zero entries.
     */
    private MetaDbObjectLookupBean[] metaDbObjects = null;

    public ListPropertyBundleResponseBean() {
    }

    /**
     * @return the metaDbObjects
     */
    public MetaDbObjectLookupBean[] getMetaDbObjects() {
        return metaDbObjects;
    }

    /**
     * @param metaDbObjects the metaDbObjects to set
     */
    public void setMetaDbObjects(MetaDbObjectLookupBean[] metaDbObjects) {
        this.metaDbObjects = metaDbObjects;
    }

}
