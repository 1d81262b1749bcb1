/*
 * Request bean that adds one boolean option to the generic request fields. The option starts
 * false, so it is on only when a caller sets it.
 */
package valdator.ngos.dynawebservices.client.beans.metadb;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;

public class ClearCacheRequestBean extends DynaGenericRequestBean {

    private boolean rebuildCache = false;

    public ClearCacheRequestBean() {
    }

    /**
     * @return the rebuildCache
     */
    public boolean getRebuildCache() {
        return rebuildCache;
    }

    /**
     * @param rebuildCache the rebuildCache to set
     */
    public void setRebuildCache(boolean rebuildCache) {
        // The getter uses the get prefix rather than is, so any property-name lookup sees the same
        // name for both accessors.
        this.rebuildCache = rebuildCache;
    }

}
