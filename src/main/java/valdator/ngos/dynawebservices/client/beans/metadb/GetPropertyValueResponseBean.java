package valdator.ngos.dynawebservices.client.beans.metadb;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;

public class GetPropertyValueResponseBean extends DynaGenericResponseBean {

    private MetaDbObjectLookupBean metaDbObject = null;
    /**
     * Stored and returned by reference, so changes made through the getter reach this bean.
     */
    private String[] entryValue = null;
    /**
     * Starts at 0, so a response never given a type reads as 0.
     */
    private long entryDataType = 0;

    public GetPropertyValueResponseBean() {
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
     * @return the entryValue
     */
    public String[] getEntryValue() {
        return entryValue;
    }

    /**
     * @param entryValue the entryValue to set
     */
    public void setEntryValue(String[] entryValue) {
        this.entryValue = entryValue;
    }

    /**
     * @return the entryDataType
     */
    public long getEntryDataType() {
        return entryDataType;
    }

    /**
     * @param entryDataType the entryDataType to set
     */
    public void setEntryDataType(long entryDataType) {
        this.entryDataType = entryDataType;
    }
}
