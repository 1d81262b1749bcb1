package valdator.ngos.dynawebservices.client.beans.filing;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;

import java.io.InputStream;

/**
 * UploadFileRequestBean                              
 * Parameterbean für uploadFile Aktion von Filing     
 */
public class UploadFileRequestBean extends DynaGenericRequestBean
{
    /**
     * The stream is transient, so it is dropped if the bean is serialized and arrives as null. The
     * bean never reads or closes it.
     */
    private transient InputStream inStream = null;  //Inhalt auf den sich alles Anschließende im Request bezieht (name der Datei, destfolder...)
    private ObjectLookupBean destinationFolder = null; //Ordner in den die Datei hochgeladen werden soll
    private String name = null; //Name unter dem die Datei einsortiert werden soll
    /**
     * This lookup, destinationFolder and name all default to null. Nothing here requires any of
     * them to be set.
     */
    private ObjectLookupBean object = null; //ObjectLookupBean des Objekts

    public InputStream getInStream()
    {
        return inStream;
    }

    public void setInStream(InputStream inStream)
    {
        this.inStream = inStream;
    }

    public ObjectLookupBean getDestinationFolder()
    {
        return destinationFolder;
    }

    public void setDestinationFolder(ObjectLookupBean destinationFolder)
    {
        this.destinationFolder = destinationFolder;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public ObjectLookupBean getObject()
    {
        return object;
    }

    public void setObject(ObjectLookupBean object)
    {
        this.object = object;
    }

}
