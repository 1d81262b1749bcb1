/*
 * Defines pairs of constants: an int code and a string key built by appending a suffix to the
 * shared prefix REMOTEEXCEPTIONOFFSET. Codes run 6000 through 6004 and then jump to 6011.
 */
package valdator.ngos.dynawebservices.client.common;

public class WebServiceErrorKeys {
    /**
     * Prefix for every key below, so NOT_CONNECTED becomes this string followed by NotConnected.
     * All these fields are compile-time constants that Java inlines into callers, so changing a
     * value needs those callers recompiled.
     */
    public final static String REMOTEEXCEPTIONOFFSET     = "valdator.ngos.dynawebservices.remote.exception.";

    public final static int    TRANSACTION_INVALID_CODE  = 6000;
    public final static String TRANSACTION_INVALID       = REMOTEEXCEPTIONOFFSET + "TransactionInvalide";

    public final static int    NOT_CONNECTED_CODE        = 6001;
    public final static String NOT_CONNECTED             = REMOTEEXCEPTIONOFFSET + "NotConnected";

    public final static int    UNKNOWN_ERROR_CODE        = 6002;
    public final static String UNKNOWN_ERROR             = REMOTEEXCEPTIONOFFSET + "UNKNOWN_ERROR";

    public final static int    NGFS_ERROR_CODE           = 6003;
    public final static String NGFS_ERROR                = REMOTEEXCEPTIONOFFSET + "NGFS_ERROR";

    public final static int    METADB_ERROR_CODE         = 6004;
    public final static String METADB_ERROR              = REMOTEEXCEPTIONOFFSET + "METADB_ERROR";

    public final static int    DATATYPE_NOT_SUPPORTED_CODE  = 6011;
    public final static String DATATYPE_NOT_SUPPORTED       = REMOTEEXCEPTIONOFFSET + "DatatypeNotSupported";
}
