package valdator.ngos.dynawebservices.client.beans.common;

import java.io.Serializable;

/**
 * One item found: its attribute values as text, in the order the attributes were requested.
 */
public class ItemBean implements Serializable
{
    private String[] attributes = null;

    public String[] getAttributes()
    {
        return attributes;
    }

    public void setAttributes(String[] attributes)
    {
        this.attributes = attributes;
    }
}
