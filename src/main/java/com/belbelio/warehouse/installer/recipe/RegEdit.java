/*
 * Applies registry changes by writing the given .reg text to a temporary file and running
 * regedit.exe silently on it, waiting for it to finish. regeditAsAdmin adds a check that the
 * current user is an administrator and fails with an IOException otherwise.
 */
package com.belbelio.warehouse.installer.recipe;

import com.belbelio.dragonfly.jni.DefaultNative;
import com.belbelio.io.Environment;
import com.belbelio.io.Files;
import com.belbelio.io.ProcessWrapper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.logging.Logger;

public class RegEdit {
    private static Logger lg = Logger.getLogger(RegEdit.class.getName());

    public static void regedit(StringBuffer dotreg) throws IOException {
        // Search order for regedit.exe is %windir%, C:\WINDOWS, C:\WINNT, then the PATH via
        // Files.which; an IOException follows if none exists.
        File regedit = new File(Environment.getEnv("windir"), "regedit.exe"); //$NON-NLS-1$
        if (!regedit.exists()) {
            regedit = new File("C:\\WINDOWS\\", "regedit.exe");
        }
        if (!regedit.exists()) {
            regedit = new File("C:\\WINNT\\", "regedit.exe");
        }
        if (!regedit.exists() && Files.which("regedit.exe") != null) {
            regedit = new File(Files.which("regedit.exe"));
        }
        if (!regedit.exists()) {
            throw new IOException("Cannot locate regedit.exe; please ensure %windir% is set correctly");
        }
        File tmpdir = new File(System.getProperty("java.io.tmpdir"));
        File dotregfile = File.createTempFile("armreg", ".reg", tmpdir);
        FileWriter fw = new FileWriter(dotregfile);
        fw.write(dotreg.toString());
        fw.close();
        // The /S switch runs regedit without prompts, so the import needs no user interaction.
        String[] cmdline = { regedit.getAbsolutePath(), "/S", dotregfile.getAbsolutePath() };
        lg.fine("" + Arrays.asList(cmdline));
        try {
            ProcessWrapper pw = new ProcessWrapper(cmdline);
            pw.waitFor();
        } catch (InterruptedException ie) {
            // An interrupted wait becomes an IOException that keeps the original as its cause,
            // matching this method's throws clause.
            IOException ioe = new IOException(ie.getMessage());
            ioe.initCause(ie);
            throw ioe;
        } finally {
            // The temporary file is deleted whether regedit finished, failed or was interrupted.
            dotregfile.delete();
        }
    }
	public static void regeditAsAdmin(StringBuffer dotreg) throws IOException {
	    // Registry changes are only made when running as machine admin
        if (DefaultNative.getInstance().isCurrentUserAdministrator()) {
            regedit(dotreg);
        } else {
			throw new IOException("Registry could not be updated as user does not have sufficient priviledges");
        }
	} 
}
