package valdator.ngos.dynawebservices.client.beans.parsexml;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;

public class ParseXMLResponseBean
    extends DynaGenericResponseBean
{
    /**
     * Null until set. ImportXmlFromDisk checks only the error key and never reads these values.
     */
    private String[] returnValues = null;


    public ParseXMLResponseBean() {
    }


    /**
     * get return values
     * @return return values
     */
    public String[] getReturnValues() {
        return this.returnValues;
    }

    
    /**
     * set return values
     * @param returnValues return values
     */
    public void setReturnValues(String[] returnValues) {
        this.returnValues = returnValues;
    }

}
