package valdator.ngos.dynawebservices.client.beans.parsexml;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;

public class ParseXMLRequestBean
    extends DynaGenericRequestBean
{
    /**
     * Holds the XML document text itself, not a file path. ImportXmlFromDisk puts a whole file's
     * content here.
     */
    private String innerXML = null;  


    public ParseXMLRequestBean() {
    }
    

    /**
     * get inner XML
     * @return inner XML
     */
    public String getInnerXML() {
        return innerXML;
    }

    
    /**
     * set inner XML
     * @param innerXML inner XML
     */
    public void setInnerXML(String innerXML) {
        this.innerXML = innerXML;
    }
}
