package valdator.ngos.dynawebservices.client.beans.object;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;

/**
 * Response bean for attribute metadata. Every field starts as null, and each setter keeps the
 * passed array reference without copying it.
 */
public class ObjectResponseBean 
    extends DynaGenericResponseBean 
{
    /**
     * Nothing in this bean ties the five attribute arrays together. Any pairing of entries by
     * index is up to whoever fills them.
     */
    private String[] attributeNames = null;
    private String[] attributeDatatypes = null;
    /**
     * Lengths and scales are held as strings rather than numbers, so callers must parse them.
     */
    private String[] attributeDatalengths = null;
    private String[] attributeDatascales = null;
    private String[] attributeClassnames = null;
    /**
     * Not linked to the attribute arrays. It is set and read on its own.
     */
    private String[] allClasses = null;


    public ObjectResponseBean() {
    }


    /**
     * get All AttributeNames
     * @return the attributeNames
     */
    public String[] getAttributeNames() {
        return attributeNames;
    }

    
    /**
     * set All AttributeNames
     * @param attributeNames attributeNames to set
     */
    public void setAttributeNames(String[] attributeNames) {
        this.attributeNames = attributeNames;
    }


    /**
     * get All AttributeDatatypes
     * @return the attributeDatatypes
     */
    public String[] getAttributeDatatypes() {
        return attributeDatatypes;
    }


    /**
     * set All AttributeDatatypes
     * @param attributeDatatypes attributeDatatypes to set
     */
    public void setAttributeDatatypes(String[] attributeDatatypes) {
        this.attributeDatatypes = attributeDatatypes;
    }


    /**
     * get All AttributeDatalengths
     * @return the attributeDatalengths
     */
    public String[] getAttributeDatalengths() {
        return attributeDatalengths;
    }


    /**
     * set All AttributeDatalengths
     * @param attributeDatalengths attributeDatalengths to set
     */
    public void setAttributeDatalengths(String[] attributeDatalengths) {
        this.attributeDatalengths = attributeDatalengths;
    }


    /**
     * get All AttributeDatascales
     * @return the attributeDatascales
     */
    public String[] getAttributeDatascales() {
        return attributeDatascales;
    }


    /**
     * set All AttributeDatascales
     * @param attributeDatascales attributeDatascales to set
     */
    public void setAttributeDatascales(String[] attributeDatascales) {
        this.attributeDatascales = attributeDatascales;
    }


    /**
     * get All AttributeClassnames
     * @return the attributeClassnames
     */
    public String[] getAttributeClassnames() {
        return attributeClassnames;
    }


    /**
     * set All AttributeClassnames
     * @param attributeClassnames attributeClassnames to set
     */
    public void setAttributeClassnames(String[] attributeClassnames) {
        this.attributeClassnames = attributeClassnames;
    }


    /**
     * get all Classes
     * @return the allClasses
     */
    public String[] getAllClasses() {
        return allClasses;
    }


    /**
     * set all Classes
     * @param allClasses allClasses to set
     */
    public void setAllClasses(String[] allClasses) {
        this.allClasses = allClasses;
    }
}
