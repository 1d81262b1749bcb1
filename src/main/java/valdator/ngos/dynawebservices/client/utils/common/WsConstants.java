/*
 * Shared constants for the web-service helpers: a date pattern, lock-state codes, sort-order
 * keywords and list-direction keywords.
 */
package valdator.ngos.dynawebservices.client.utils.common;

public class WsConstants {
    // dateformat
    public static final String DATE_FORMAT = "yyyyMMddHHmmss";

    // Lockstates
    public static final int LOCKSTATE_NOLOCK = 0;
    public static final int LOCKSTATE_HARDLOCK = 1;
    /**
     * The lock-state codes are 0, 1 and 4, not consecutive, so they cannot stand in for a 0 to 2
     * range or index a three-element array.
     */
    public static final int LOCKSTATE_LOCKEDFORSESSION = 4;

    // list definitions
    public static final String SORTORDER_UPPER_AESCENDING = "ascending_ignorecase";
    public static final String SORTORDER_ASCENDING = "ascending";
    public static final String SORTORDER_UPPER_DESCENDING = "descending_ignorecase";
    public static final String SORTORDER_DESCENDING = "descending";

    public static final String LISTDIRECTION_LEFTWARD = "leftWard";
    public static final String LISTDIRECTION_RIGHTWARD = "rightWard";
}
