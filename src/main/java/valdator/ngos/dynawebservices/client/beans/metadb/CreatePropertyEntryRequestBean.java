package valdator.ngos.dynawebservices.client.beans.metadb;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;

/**
 * Request to create a property entry; every field starts null except entryDataType, which starts
 * at 0.
 */
public class CreatePropertyEntryRequestBean extends DynaGenericRequestBean{

    private String name = null;
    /**
     * Several values may be given as strings; the array is kept by reference, not copied.
     */
    private String[] entryValue = null;
    /**
     * A long, unlike the int codes in GetObjectByAttributeRequestBean; nothing here ties it to
     * those constants.
     */
    private long entryDataType = 0;
    private String description = null;
    private ObjectLookupBean destinationFolder = null;

    public CreatePropertyEntryRequestBean() {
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

    /**
     * @return the destinationFolder
     */
    public ObjectLookupBean getDestinationFolder() {
        return destinationFolder;
    }

    /**
     * @param destinationFolder the destinationFolder to set
     */
    public void setDestinationFolder(ObjectLookupBean destinationFolder) {
        this.destinationFolder = destinationFolder;
    }

}
