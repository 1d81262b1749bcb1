package valdator.ngos.dynawebservices.client.beans.filing;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;

/**
GetFileSystemInfoResponseBean
ResponseBean für getFileSystemInfo Aktion von Filing
*/
public class GetFileSystemInfoResponseBean extends DynaGenericResponseBean
{
    /**
     * Numbers default to 0 and strings to null, so a response that was never filled cannot be told
     * apart from one describing nothing. Counts and sizes are long, but maxDepth is int.
     */
    private long fileSize = 0;        //Größe des Objects und der Children
    private long fileCount = 0;       //Anzahl der Objekte
    private long folderCount = 0;     //Anzahl der Ordner
    /**
     * The field is fullpath, with a lower-case p, unlike fullPath in ObjectLookupBean. The getter
     * names follow the field, so the bean property names differ between the two classes.
     */
    private String fullpath = null;   //Fullpath zum Object
    private int maxDepth = 0;         //Maximale Tiefe der Children
    /**
     * maxDepthPath and maxDepth are set independently, and nothing here keeps them consistent.
     */
    private String maxDepthPath = null; //Längster Pfad unter dem Object
    private long otherObjectCount = 0;  //Anzahl der Objekte / Verknüpfungen
    private long infoTime = 0;          //Zeit die die Infosammlung gedauert hat

    public long getFileSize()
    {
        return fileSize;
    }

    public void setFileSize(long fileSize)
    {
        this.fileSize = fileSize;
    }

    public long getFileCount()
    {
        return fileCount;
    }

    public void setFileCount(long fileCount)
    {
        this.fileCount = fileCount;
    }

    public long getFolderCount()
    {
        return folderCount;
    }

    public void setFolderCount(long folderCount)
    {
        this.folderCount = folderCount;
    }

    public String getFullpath()
    {
        return fullpath;
    }

    public void setFullpath(String fullpath)
    {
        this.fullpath = fullpath;
    }

    public int getMaxDepth()
    {
        return maxDepth;
    }

    public void setMaxDepth(int maxDepth)
    {
        this.maxDepth = maxDepth;
    }

    public String getMaxDepthPath()
    {
        return maxDepthPath;
    }

    public void setMaxDepthPath(String maxDepthPath)
    {
        this.maxDepthPath = maxDepthPath;
    }

    public long getOtherObjectCount()
    {
        return otherObjectCount;
    }

    public void setOtherObjectCount(long otherObjectCount)
    {
        this.otherObjectCount = otherObjectCount;
    }

    public long getInfoTime()
    {
        return infoTime;
    }

    public void setInfoTime(long infoTime)
    {
        this.infoTime = infoTime;
    }   
}
