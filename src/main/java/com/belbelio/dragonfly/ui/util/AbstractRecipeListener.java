/*
 * Turns each completed recipe step into a text block, hands it to the subclass through log, and
 * remembers whether any step has failed. A step fails when it carries a non-RecipeStepException
 * exception, or a RecipeStepException whose isError is true. Failed steps get a full report:
 * component, metadata, indented XML, captured output streams and exception detail. In debug mode
 * every step also gets a status header with its XML. stepCompleted and isErrorFree are
 * synchronized on the listener, so steps may be reported from several threads.
 */
package com.belbelio.dragonfly.ui.util;

import com.belbelio.dragonfly.wh.metadata.IRecipeListener;
import com.belbelio.dragonfly.wh.metadata.Metadata;
import com.belbelio.dragonfly.wh.metadata.RecipeStepException;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.util.Strings;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * An abstract listener that accumulates all information that is considered
 * to be error-worthy into a textual buffer.<br/>
 * The information printing process is exposed through the
 * /ref #log(String) method.
 *
 * @see #log(String)
 */
public abstract class AbstractRecipeListener implements IRecipeListener {
    /**
     * Starts true and is only ever cleared, so one failed step keeps isErrorFree false for the
     * rest of the listener's life.
     */
    private boolean noFailures = true;
    
    /** whether we should report absolutely everything or just failures */
    private boolean debug = false;
    
    public void setDebug(boolean d) { debug = d; }
    
    public synchronized void stepCompleted(
        Component c, Metadata m, String type, String xml,
        String stdOut, String stdErr, Exception e 
    ) {
        boolean failed = false;
        StringBuilder l = new StringBuilder();
        
        // A null exception means the step succeeded. A RecipeStepException decides for itself
        // through isError, so it can carry a non-error message without counting as a failure; any
        // other exception is always a failure.
        if(e != null) {
            if(e instanceof RecipeStepException) {
                RecipeStepException rse = (RecipeStepException)e;
                rse.getUserVisibleSeverity();
                failed = rse.isError();                
            } else {
                String severity = "Failed";
                failed = true;
            }
        }

        if(debug) {
            String s = failed ? "Failed" : "Succeeded";
            l.append("STEP "+s+": "+type
                    +" "+c+" "+m+"\n"+xml);
        }

        // Only failures produce the detailed block. A RecipeStepException that is not an error
        // adds nothing here and shows up only in the debug header.
        if( ( e != null ) && failed ) {
            noFailures &= ( ! failed );
            
            if(failed)
                l.append("### Setup code failure #########################################################\n");
            else
                l.append("### Setup code information message #############################################\n");
            l.append(
                Messages.getString("RecipeListenerBuffer.inComponent")+c+
                Messages.getString("RecipeListenerBuffer.file")+m+"\n"
            );
            l.append("      "+type+"\n");
            l.append(Strings.indentMultiLineString(xml, 9));
            if(stdOut != null && stdOut.length() > 0) {
                l.append(Messages.getString("RecipeListenerBuffer.stdoutBegin"));
                l.append(stdOut+"\n");
                l.append(Messages.getString("RecipeListenerBuffer.stdOutEnd"));
            } else l.append(Messages.getString("RecipeListenerBuffer.noStdOut"));
            if(stdErr != null && stdErr.length() > 0) {
                l.append(Messages.getString("RecipeListenerBuffer.stdErrBegin"));
                l.append(stdErr+"\n");
                l.append(Messages.getString("RecipeListenerBuffer.stdErrEnds"));
            } else l.append(Messages.getString("RecipeListenerBuffer.noStdErr"));
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            // A RecipeStepException is reported by its toString alone, while other exceptions get
            // their whole stack trace, indented by three spaces.
            if(e instanceof RecipeStepException) {
                RecipeStepException rse = (RecipeStepException)e;
                pw.print(rse.toString());
            } else e.printStackTrace(pw);
            l.append(Strings.indentMultiLineString(sw.toString(), 3));
        }

        // Without debug and without a failure the builder stays empty, so successful steps send
        // nothing to log.
        if(l.length() > 0) log(l.toString());
    }    
    
    /**
     * Print all failures and reports to some destination.
     *
     * @param message a message describing a single event.
     */
    protected abstract void log(String message);
    
    public synchronized boolean isErrorFree() {
        return noFailures;
    }
}
