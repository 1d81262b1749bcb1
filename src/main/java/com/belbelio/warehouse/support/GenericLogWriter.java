/*
 * Funnels every logging call into one java.util.logging record at FINE level. The public methods
 * supply the owner given at construction as the caller and delegate to private overloads, which
 * all reach the synchronized log_main. The isTEXT and userVisible flags that log_main receives do
 * not change its output. The static configuration setters and closeLog have empty bodies.
 */
package com.belbelio.warehouse.support;

import java.awt.Frame;
import java.util.logging.Level;
import java.util.logging.Logger;

public class GenericLogWriter
{

    private static Logger       lg = Logger.getLogger( GenericLogWriter.class.getName() );

    Object                  owner;

    public GenericLogWriter(Object owner)
    {
        this.owner = owner;
    }

    /**
     * Public and static, so one value is shared by all writers; nothing shown reads or changes it.
     */
    public static boolean firstTime = true;

    public static void setFrame(Frame frame)
    {}

    public static void setKeepLog(boolean keepLog)
    {}

    public static void setDebug(boolean debug)
    {}

    private static void closeLog()
    {}

    public void log(String message)
    {
        log(message, owner);
    }

    public void log(Exception exception)
    {
        log(exception, owner);
    }

    public void log(String message, Exception exception)
    {
        log(message, exception, owner);
    }

    public void logUser(String message)
    {
        logUser(message, owner);
    }

    public void logTEXT(String message)
    {
        log_main(true, false, message, null, owner);
    }

    private void logUser(String message, Exception exception, Object caller)
    {
        log_main(false, true, message, exception, caller);
    }

    private void logUser(Exception exception, Object caller)
    {
        log_main(false, true, null, exception, caller);
    }

    private void logUser(String message, Object caller)
    {
        log_main(false, true, message, null, caller);
    }

    private void log(String message, Exception exception, Object caller)
    {
        log_main(false, false, message, exception, caller);
    }

    private void log(Exception exception, Object caller)
    {
        log_main(false, false, null, exception, caller);
    }

    private void log(String message, Object caller)
    {
        log_main(false, false, message, null, caller);
    }

    private synchronized void log_main(boolean isTEXT, boolean userVisible, String message, Exception exception, Object caller)
    {
        // Missing parts print as null: log("done") on owner o yields "done null " followed by o's
        // toString. Records are dropped unless the logger is enabled for FINE.
        lg.log( Level.FINE, message + " " + exception + " " + caller);
    }

}
