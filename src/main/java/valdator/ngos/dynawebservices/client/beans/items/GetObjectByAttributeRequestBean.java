package valdator.ngos.dynawebservices.client.beans.items;

import valdator.ngos.dynawebservices.client.beans.common.BaseItemsRequestBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;

/**
 * Request to find objects by one attribute; the value travels as a string together with a data
 * type code and an optional format.
 */
public class GetObjectByAttributeRequestBean extends BaseItemsRequestBean{

    private String attributeName = null;
    private String attributeValue = null;
    private String attributeValueFormat = null;
    private String objectClassName = null;
    private String operator = null;
    /**
     * False when never set.
     */
    private boolean ignoreCase = false;
    /**
     * -1 matches none of the DATATYPE_ codes below, so an unset type can be told apart from
     * DATATYPE_STRING (0).
     */
    private int attributeValueDataType = -1;
    /**
     * Held beside the string attributeValue; nothing in this bean makes the two exclusive, so both
     * may be set at once.
     */
    private ObjectLookupBean attributeValueObjectLookupBean = null;

    /**
     * Codes 0 to 6 for setAttributeValueDataType; the setter takes any int and checks it against
     * none of them.
     */
    public static final int DATATYPE_STRING = 0;
    public static final int DATATYPE_INTEGER = 1;
    public static final int DATATYPE_LONG = 2;
    public static final int DATATYPE_BOOLEAN = 3;
    public static final int DATATYPE_GLOBALOBJECT = 4;
    public static final int DATATYPE_DATE = 5;
    public static final int DATATYPE_DOUBLE = 6;

    public GetObjectByAttributeRequestBean(){
    }

    /**
     * @return the attributeName
     */
    public String getAttributeName() {
        return attributeName;
    }

    /**
     * @param attributeName the attributeName to set
     */
    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    /**
     * @return the attributeValue
     */
    public String getAttributeValue() {
        return attributeValue;
    }

    /**
     * @param attributeValue the attributeValue to set
     */
    public void setAttributeValue(String attributeValue) {
        this.attributeValue = attributeValue;
    }

    /**
     * @return the objectClassName
     */
    public String getObjectClassName() {
        return objectClassName;
    }

    /**
     * @param objectClassName the objectClassName to set
     */
    public void setObjectClassName(String objectClassName) {
        this.objectClassName = objectClassName;
    }

    /**
     * @return the operator
     */
    public String getOperator() {
        return operator;
    }

    /**
     * @param operator the operator to set
     */
    public void setOperator(String operator) {
        this.operator = operator;
    }

    /**
     * @return the ignoreCase
     */
    public boolean getIgnoreCase() {
        // Named get rather than is; the JavaBeans rules accept either for a boolean property.
        return ignoreCase;
    }

    /**
     * @param ignoreCase the ignoreCase to set
     */
    public void setIgnoreCase(boolean ignoreCase) {
        this.ignoreCase = ignoreCase;
    }

    /**
     * @return the attributeValueDataType
     */
    public int getAttributeValueDataType() {
        return attributeValueDataType;
    }

    /**
     * @param attributeValueDataType the attributeValueDataType to set
     */
    public void setAttributeValueDataType(int attributeValueDataType) {
        this.attributeValueDataType = attributeValueDataType;
    }

    /**
     * @return the attributeValueFormat
     */
    public String getAttributeValueFormat() {
        return attributeValueFormat;
    }

    /**
     * @param attributeValueFormat the attributeValueFormat to set
     */
    public void setAttributeValueFormat(String attributeValueFormat) {
        this.attributeValueFormat = attributeValueFormat;
    }

    /**
     * @param attributeValueObjectLookupBean the attributeValueObjectLookupBean to set
     */
    public void setAttributeValueObjectLookupBean(ObjectLookupBean attributeValueObjectLookupBean) {
        this.attributeValueObjectLookupBean = attributeValueObjectLookupBean;
    }

    /**
     * @return the attributeValueObjectLookupBean
     */
    public ObjectLookupBean getAttributeValueObjectLookupBean() {
        return attributeValueObjectLookupBean;
    }
}
