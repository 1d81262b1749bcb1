/*
 * Console versions of progress and recipe listeners. SimplePL prints one percentage line per
 * distinct update, and SingleLineFeedback redraws a 60-character bar in place with backspaces. The
 * copy listeners return code 4 from both copy-error callbacks, and PCL also prints a percentage
 * line for each copied file. ConsoleRecipeListener sends its report blocks to standard output.
 */
package com.belbelio.dragonfly.ui.util;

import com.belbelio.dragonfly.ifile.copy.ICopyListener;
import com.belbelio.dragonfly.ifile.copy.ProgressCopyListener;
import com.belbelio.util.IPhasedProgressListener;

import java.io.File;
import java.io.Serializable;

public class ConsoleProgress {
    
    public static class SimplePL implements IPhasedProgressListener, 
                                            Serializable {
        private static final long serialVersionUID = 3834877961852434483L;
        private String lastOutputLine = null;
        public SimplePL() {}
        public void progressEvent(String msg, double perc){
            // Rounds up and right-aligns to four characters: 7.2 becomes "  8%" and 100 stays
            // "100%". A line identical to the previous one is not printed again.
            String p = ""+(int)Math.ceil(perc)+"%";
            while(p.length() < 4) p = " "+p;
            String toPrint = p+(msg != null ? "  "+msg : "");
            if(!toPrint.equals(lastOutputLine)){
                lastOutputLine = toPrint;
                System.out.println(toPrint);
            }
        }
            
        public void phaseChanged(String phaseName) {
            System.out.println("\n--- "+phaseName+"\n");
        }    
    }
    
    public static class PCL extends FailFastCopyListener implements 
                                                         ICopyListener, 
                                                         Serializable {
        private static final long serialVersionUID = 4120854369366389042L;
        public PCL() { super(); }    
        public int notifyCopySuccess(long bTotal, File tgt, File path, String src) {
            // cumulative and totalBytes come from ProgressCopyListener; for example, 250 of 1000
            // bytes gives " 25%" before the file path.
            double perc = (cumulative * 100.0) / totalBytes;
            String p = ""+(int)Math.ceil(perc)+"%";
            while(p.length() < 4) p = " "+p;
            System.out.println(p+"  "+path.getPath());
            return 2;
        }    
    }
    
    public static class FailFastCopyListener extends ProgressCopyListener 
                                             implements ICopyListener, 
                                                        Serializable {
        /**
         * Both copy-error callbacks return 4, whereas PCL's success callback returns 2.
         */
        public FailFastCopyListener() { super(null, null); }
        public int errorCopyAbort(File tgt, File path, String src, boolean isRetryable) {
            return 4;
        }    
        public int errorPreCopy(File tgt, File path, String src, boolean isRetryable) {
            return 4;
        }
    }
    
    public static class ConsoleRecipeListener 
                             extends AbstractRecipeListener 
                             implements Serializable {
        private static final long serialVersionUID = 3256718485559326515L;
                
        public ConsoleRecipeListener() {}

        public ConsoleRecipeListener(boolean debug) {
            setDebug(debug);
        }
        
        @Override
        public void log(String message) {
            System.out.println(message);
        }
    }    
    
    public static class SingleLineFeedback implements IPhasedProgressListener,
                                                            Serializable{
        private static final long serialVersionUID = 3905804175639130169L;
        String bar = "";
        public void progressEvent(String msg, double perc) {
            // Maps 0–100 percent to 0–60 hash marks, truncating, so 50 gives 30 marks and 30
            // spaces. The previous bar is erased with one backspace per character and the new one
            // is written in place; the first call erases nothing because bar starts empty.
            int _perc = (int)((perc * 60)/100);
            System.out.print(repeat("\b", bar.length()));
            bar = "   ["+repeat("#", _perc)+repeat(" ", 60-_perc)+"]";
            System.out.print(bar);
        }
        String repeat(String s, int n) {
            StringBuffer result = new StringBuffer();
            for(int i = 0 ; i < n ; i++) result.append(s);
            return result.toString();
        }
        public void phaseChanged(String phaseName) {}
    }
}
