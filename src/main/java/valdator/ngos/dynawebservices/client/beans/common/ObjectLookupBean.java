/*
 * Holds the keys that identify one object for a lookup: a numeric id, a full path, or a class name
 * together with a name, and is Serializable so it can travel inside request beans. toString
 * reports the first key that is set, checking id, then path, then class name and name.
 */
package valdator.ngos.dynawebservices.client.beans.common;

import java.io.Serializable;

/**
ObjectLookupBean

Bean zum Auffinden eines Objekts über ID, FullPath oder ClassName und Name
 */
public class ObjectLookupBean implements Serializable
{
    /**
     * -1 marks the id as unset; any other value, including 0, counts as set and makes toString
     * ignore every other field.
     */
    private long objectId = -1;
    private String fullPath = null;
    private String className = null;
    private String name = null;

    public long getObjectId()
    {
        return objectId;
    }

    public void setObjectId(long objectId)
    {
        this.objectId = objectId;
    }

    public String getFullPath()
    {
        return fullPath;
    }

    public void setFullPath(String fullPath)
    {
        this.fullPath = fullPath;
    }

    public String getClassName()
    {
        return className;
    }

    public void setClassName(String className)
    {
        this.className = className;
    }
    
    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String toString()
    {
        // Example: id 5 with fullPath "/a" gives "ID: 5"; with no id or path, className "Doc"
        // alone gives "ClassName: Doc, Name: NOT DEFINED !".
        if (objectId != -1)
        {
            return new StringBuffer("ID: ").append(objectId).toString();
        }
        else if (fullPath != null)
        {
            return new StringBuffer("FullPath: ").append(fullPath).toString();
        }
        else if (className != null && name != null)
        {
            return new StringBuffer("ClassName: ").append(className).append(", Name: ").append(name).toString();
        }
        else if (className != null)
        {
            return new StringBuffer("ClassName: ").append(className).append(", Name: NOT DEFINED !").toString();
        }
        else if (name != null)
        {
            return new StringBuffer("Name: ").append(name).append(", ClassName: NOT DEFINED !").toString();
        }
        return "nothing defined, please build a correct ObjectLookupBean";
    }
}
