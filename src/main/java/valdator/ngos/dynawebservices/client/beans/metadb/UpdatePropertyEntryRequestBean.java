package valdator.ngos.dynawebservices.client.beans.metadb;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;

/**
 * Carries the same value fields as CreatePropertyEntryRequestBean, but names the existing entry
 * through metaDbEntryObject instead of a destination folder.
 */
public class UpdatePropertyEntryRequestBean extends DynaGenericRequestBean{

    private MetaDbObjectLookupBean metaDbEntryObject = null;
    private String name = null;
    /**
     * Kept by reference, not copied; null and an empty array stay distinct.
     */
    private String[] entryValue = null;
    /**
     * Starts at 0, so an update built without setEntryDataType carries 0.
     */
    private long entryDataType = 0;
    private String description = null;

    public UpdatePropertyEntryRequestBean() {
    }

    /**
     * @return the metaDbEntryObject
     */
    public MetaDbObjectLookupBean getMetaDbEntryObject() {
        return metaDbEntryObject;
    }

    /**
     * @param metaDbEntryObject the metaDbEntryObject to set
     */
    public void setMetaDbEntryObject(MetaDbObjectLookupBean metaDbEntryObject) {
        this.metaDbEntryObject = metaDbEntryObject;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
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

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }
}
