/*
 * Lookup bean that extends the common object lookup with one extra string key. All other
 * identifying fields come from the parent.
 */
package valdator.ngos.dynawebservices.client.beans.metadb;

import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;

public class MetaDbObjectLookupBean extends ObjectLookupBean {

    private String propertyKey = null;

    public MetaDbObjectLookupBean() {
        // Runs the parent's no-argument constructor first, so the inherited lookup fields start
        // from their defaults before the key is set.
        super();
    }

    /**
     * @return the propertyKey
     */
    public String getPropertyKey() {
        return propertyKey;
    }

    /**
     * @param propertyKey the propertyKey to set
     */
    public void setPropertyKey(String propertyKey) {
        this.propertyKey = propertyKey;
    }

}
