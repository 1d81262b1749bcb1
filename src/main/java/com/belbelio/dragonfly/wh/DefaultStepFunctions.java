/*
 * Carries out the actions of recipe steps against a warehouse on disk. These actions are showing
 * messages, running programs and shell commands, creating, appending, copying and deleting files
 * and directories, making shortcuts, invoking Java and listener steps, making reference-counted
 * copies and touching timestamps. Most paths, arguments and data first go through
 * Matching.substitute with the map stored by setContext, so setContext is expected to run before
 * those steps. Relative paths are mostly resolved against the warehouse file root, and most steps
 * reset the CachingFiler entry of what they change. run is the shared path for runLatest and cmd.
 * refcountcopy fans out through refcountcopyImpl to refcountcopyImplFile, which keeps one refcount
 * model per target directory.
 */
package com.belbelio.dragonfly.wh;

import com.belbelio.dragonfly.ifile.CachingFiler;
import com.belbelio.dragonfly.ifile.IFile;
import com.belbelio.dragonfly.jni.DefaultNative;
import com.belbelio.dragonfly.jni.INative;
import com.belbelio.dragonfly.wh.listener.ComponentId;
import com.belbelio.dragonfly.wh.listener.InstallerListenerDetails;
import com.belbelio.dragonfly.wh.listener.InstallerListenerException;
import com.belbelio.dragonfly.wh.listener.InstallerListenerId;
import com.belbelio.dragonfly.wh.metadata.IStepFunctions;
import com.belbelio.dragonfly.wh.metadata.Metadata;
import com.belbelio.dragonfly.wh.metadata.RecipeStepException;
import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.IDiskWarehouse;
import com.belbelio.dragonfly.wh.primitives.IRefCountModel;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;
import com.belbelio.dragonfly.wh.primitives.Matching;
import com.belbelio.dragonfly.wh.primitives.TraversalMode;
import com.belbelio.dragonfly.wh.primitives.XMLSemanticException;
import com.belbelio.io.Environment;
import com.belbelio.io.Files;
import com.belbelio.io.Paths;
import com.belbelio.io.ProcessWrapper;
import com.belbelio.util.HostInfo;
import com.belbelio.util.Strings;
import com.belbelio.warehouse.installer.recipe.Java;
import com.belbelio.warehouse.installer.recipe.Listener;
import com.belbelio.warehouse.support.JavaExtensionSupport;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * This class is the api implementation for all the recipe tags' actions. This
 * implementation is the default one used to actually perform the actions.
 */
public class DefaultStepFunctions implements IStepFunctions {

	/**
	 * Shared by all instances and by the static helpers; permission failures in simpleCopy are
	 * reported here only at FINE level.
	 */
	private static Logger lg = Logger.getLogger(DefaultStepFunctions.class
			.getName());

	/**
	 * Its file root anchors relative paths in dir, processData, create and the -e handling in run.
	 * runLatest and refcountcopy take a warehouse argument of their own instead.
	 */
	protected IDiskWarehouse w;
	/**
	 * Variables for Matching.substitute in most steps. touch uses its vars argument instead, and
	 * refcountcopy uses its context argument.
	 */
	protected Map<String, String> context;

	protected boolean isGui;
	protected Frame parent;
	protected JavaExtensionSupport jes;
	/**
	 * Native helper used by delete; the other methods fetch DefaultNative.getInstance() at each
	 * call instead.
	 */
	protected INative n8tive;

	public DefaultStepFunctions(IDiskWarehouse w, boolean isGui, Frame parent) {
		this.w = w;
		this.isGui = isGui;
		this.parent = parent;
		this.jes = new JavaExtensionSupport(parent, !isGui, false, true);
		this.n8tive = DefaultNative.getInstance();
	}

	public void setContext(Map<String, String> map) {
		// Stored as a copy, so later changes to the caller's map are not seen by the steps.
		this.context = new HashMap<String, String>(map);
	}

	public boolean isGUI() {
		return isGui;
	}

	public void message(String title, String message) {
		
		// Substitution happens before the GUI check, so the dialog and the console output both
		// show resolved text.
		title = Matching.substitute(title, context);
		message = Matching.substitute(message, context);

		if (isGui) {
			
			// Add a line feed to a message per 20 words
			if (message.indexOf("\n") == -1) {
				// Word boundaries split the text into segments of words, spaces and punctuation,
				// so the count of 20 below counts segments rather than words alone.
				BreakIterator boundary = BreakIterator.getWordInstance();
				boundary.setText(message);
				StringBuffer processed = new StringBuffer();
				int start = boundary.first();
				int end = 0; 
				int n = 0;
				// On the first pass start and end are both 0, so an empty segment is appended with
				// n at 0 and the text begins with a line feed. Example: "a b" gives segments "",
				// "a", " ", "b", producing "\na b".
				for (end = boundary.first(); end != BreakIterator.DONE; start = end, end = boundary.next()) {
				    if (n % 20 == 0) {
				    	processed.append("\n");
				    }
				    processed.append(message.substring(start,end));
				    n++;
				}
				
				JOptionPane jop = new JOptionPane(processed.toString(), JOptionPane.INFORMATION_MESSAGE);
				// createDialog returns a modal dialog, so show() below blocks until the user
				// closes it, and dispose then releases it.
				JDialog jd = jop.createDialog(this.parent, title);
				jd.pack();

				// Center the dialog on the screen
				final Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
				final Dimension thisSize = jd.getSize();
				// Example: on a 1920x1080 screen a 400x150 dialog is placed at (960-200, 540-75) =
				// (760, 465).
				jd.setLocation(new Point(scrSize.width / 2 - thisSize.width / 2, scrSize.height / 2 - thisSize.height / 2));
				jd.show();
				jd.dispose();
				
			} else {
				// Text that already holds line feeds is shown as given, without the segment
				// wrapping.
				JOptionPane.showMessageDialog(parent, message, title,
					   JOptionPane.INFORMATION_MESSAGE);
			}
		} else {
			// Console mode prints both parts to standard output and returns at once.
			System.out.println("Message title: " + title);
			System.out.println("Message message: " + message);
		}
	}

	/**
	 * The w parameter hides the field: the CNVR search uses the given warehouse, while run later
	 * checks the executable against the field's file root.
	 */
	public void runLatest(IWarehouse w, String warehouseBase, 
												String c, 
												String n, 
												String v, 
												Set<Map<String, String>> vars, 
												String program, 
												boolean wait, 
												boolean feedback, 
												String cwd, 
												String[] arg) throws IOException {
		
		File f = new File(program);
		// The program must be relative because it is appended to the directory of the chosen CNVR.
		if (f.isAbsolute()) {
			throw new IllegalArgumentException("program must be a relative path");
		}
		
		CNVR bestCNVR = null;
		Iterator<CNVR> i = w.getCNVRs().iterator();
		while (i.hasNext()) {
			CNVR cnvr = i.next();
			// Only entries whose c, n and v all equal the requested values compete; their r fields
			// decide which one is latest.
			if (cnvr.c.equals(c) && cnvr.n.equals(n) && cnvr.v.equals(v)) {
				// This is a matching CNVR. Is it the latest?
				boolean later = false;
				if (bestCNVR == null) {
					later = true;
				} else {
					try {
						// r values are compared as integers when both parse, else as strings. "10"
						// beats "9" numerically, but against "10b" the comparison turns textual
						// and "10b" sorts below "9".
						later = Integer.parseInt(cnvr.r) > Integer.parseInt(bestCNVR.r);
					} catch (NumberFormatException nfe) {
						later = cnvr.r.compareTo(bestCNVR.r) > 0;
					}
				}
				if (later) {
					// This is a later one, but does it contain the components we need?
					Iterator<Map<String, String>> j = vars.iterator();
					while (j.hasNext()) {
						Map<String, String> var = j.next();
						if (!w.getOperations().getComponentsMatching(cnvr, var, TraversalMode.HERE_FORGIVING).isEmpty()) {
							// We can satisfy our use, and it is a more recent one, so keep it
							bestCNVR = cnvr;
						}
					}
				}
			}
		}
		
		if (bestCNVR == null) {
			throw new FileNotFoundException("RUNLATEST: could not find a variety matching " + c + " / " + n + " /  " + v + ", " + vars + " in warehouse " + w);
		} else {
			// Example: base /w, CNVR path x/y and program bin/tool give /w/x/y/bin/tool; run then
			// applies context substitution to it again.
			File absolute = new File(warehouseBase, bestCNVR.getPath() + "/" + program);
			run(absolute.getPath(), wait, feedback, cwd, arg);
		}
	}
	
	/**
	 * Runs the program with the given arguments in the working directory cwd.
	 * 
	 * @throws IOException
	 */
	public void run(String program, boolean wait, boolean feedback, String cwd, String[] arg) throws IOException {

		// Substitution comes before the existence check, so variables in the program path are
		// resolved when it is looked up.
		program = Matching.substitute(program, context);
		cwd = Matching.substitute(cwd, context);

		// If the program does not exist as given and is relative, try it
		// relative to the working directory.

		File exe = new File(program);
		if (!exe.exists()) {
			if (!exe.isAbsolute()) {
				exe = new File(cwd, program);
				if (exe.exists()) {
					program = exe.getPath();
				}
			}
		}
		
		// envp stays null on non-Unix hosts and for installer programs, so exec hands the child
		// this process's environment unchanged.
		String[] envp = null;
		if (HostInfo.isUnix()) {
			// getting rid of runtime library override
			boolean stripLibraryPath = true;
			// An executable keeps the library path only if it lies under the warehouse root and
			// its CNVR has c "Utilities" and n "Installer". Programs outside the warehouse have
			// the path edited.
			if (Paths.startsWith(exe, w.getFileRoot().getPath())) {
				File relPath = Paths.getRelativeTo(w.getFileRoot(), exe);
				CNVR cnvr = w.getCNVR(w.getIFile(relPath));
				if (cnvr != null) {
					if (cnvr.c.equals("Utilities") && cnvr.n.equals("Installer")) {
						stripLibraryPath = false;					
					}
				}
			}
			if (stripLibraryPath) {
				// The directory to drop comes from a system property; when the property is unset
				// nothing is removed, but the environment is still rebuilt from the current one.
				String naughtyDir = System.getProperty("ld_library_path_addition");
				// Only the last occurrence of the added directory is removed: the list is
				// reversed, the first match is dropped, then it is reversed back. Example:
				// "a:X:b:X" becomes "a:X:b".
				// An unset LD_LIBRARY_PATH counts as empty.
				String ldLibraryPath = Environment.getEnv("LD_LIBRARY_PATH");
				List<String> lp = new ArrayList<String>(Arrays.asList((ldLibraryPath == null ? "" : ldLibraryPath).split(":")));
				Collections.reverse(lp);
				Iterator<String> i = lp.iterator();
				while (i.hasNext()) {
					String s = i.next();
					if (naughtyDir != null && s.equals(naughtyDir)) {
						i.remove();
						break;
					}
				}
				Collections.reverse(lp);
				String lpp = Strings.stringify(lp.toArray(), ":");
				// The edits go into a copy passed as envp, not into this process's own
				// environment.
				Map<String,String> env = new HashMap(Environment.getEnv());
				// An empty result removes the variable instead of setting it empty. Example: "X"
				// alone with X dropped joins to "", so LD_LIBRARY_PATH is removed.
				if (lpp.equals("")) {
					env.remove("LD_LIBRARY_PATH");
				} else {
					env.put("LD_LIBRARY_PATH", lpp);
				}
				envp = Environment.getEnvp(env);
			}		
		}
		
		List command = new ArrayList();
		// The program and each argument are separate elements passed without a shell, so spaces
		// inside an argument need no quoting.
		command.add(program);
		
		// We perform variable substitution on the context space of the parent process
		arg = Matching.substituteArray(arg, context);
		// Kept as a list for the -e scan below, which therefore sees the substituted values.
		List args = Arrays.asList(arg);
		command.addAll(args);
				
		String[] cmdArray = (String[]) command.toArray(new String[command.size()]);
		
		try {
			// cwd must name an existing directory, or exec throws and the error reaches the caller
			// wrapped in a RuntimeException.
			Process p = Runtime.getRuntime().exec(cmdArray, envp, new File(cwd));
			// Closing the child's standard input gives it end-of-file at once, so a program that
			// reads input does not wait for it.
			p.getOutputStream().close();
			ProcessWrapper pw = new ProcessWrapper(p);
			// With neither wait nor feedback set, this method neither waits for the child nor
			// prints its output.
			if (wait || feedback) {
				pw.join();
				if (!feedback) {
					// Send all std to this process' std
					System.out.print(pw.getStdOut());
					System.out.print(pw.getStdErr());
				} else {
					// Pass back messages
					// (?s)  . matches all characters including \n
					// (?m)  ^ and $ match at line boundaries
					String regexp = "(?s)(?m)^__MESSAGE$(.*?)^__EGASSEM$";

					String rawStdout = pw.getStdOut();

					// The marker counts anywhere in stdout, even inside a message block.
					if (rawStdout.indexOf("_REQUESTREBOOT") != -1) {
						JavaExtensionSupport.requestReboot();
					}

					Pattern pattern = Pattern.compile(regexp);
					Matcher matcher = pattern.matcher(rawStdout);
					StringBuffer newStdout = new StringBuffer ();

					// cursor is the end of the last handled block. Text between blocks is echoed,
					// and the blocks themselves are removed from the echoed output.
					int cursor = 0;
					while(matcher.find()) {
						int s, e;
            s = matcher.start();
						e = matcher.end();
						newStdout.append(rawStdout.substring(cursor, matcher.start()));
						// Remove 10 characters from the beginning and 9 from the end to strip the tags out
						String key = rawStdout.substring(s + 10, e - 9).trim();
						String[] lines = key.split("\n");
						// Example: a block holding "Done\nAll files installed" gives title "Done"
						// and message "All files installed\n". A block with a single line gives an
						// empty title and an empty message.
						String title = lines.length > 1 ? lines[0] : "";
						StringBuffer message = new StringBuffer();
						for (int ii = 1; ii < lines.length; ii++) {
							message.append(lines[ii] + "\n");
						}
						// message() substitutes context variables again, so references in the
						// child's text are resolved as well.
						message(title, message.toString());
						cursor = e;
					}
					// Copies the text after the last block, or all of stdout if no block matched.
					newStdout.append(rawStdout.substring(cursor));
					System.out.print(newStdout.toString());
					System.out.print(pw.getStdErr());
				}
			}
			if (wait) {
				// The exit status is enforced only when waiting; a feedback-only run goes on to
				// the update check below.
				if (0 != pw.exitValue()) {
					// This exception is itself caught below and wrapped in a second
					// RuntimeException.
					throw new RuntimeException(Messages.getString("DefaultStepFunctions.runTagReturnedNonZeroExitStatus") + pw.exitValue());
				}
			}
			
			// A successful "update" program keeps the files it was given with -e.
			if (0 == pw.exitValue()
					&& ((HostInfo.isWindows() && exe.getName().equals("update.exe")) 
					|| (HostInfo.isUnix() && exe.getName().equals("update")))) {
				// Each "-e" is followed by a path. A relative path is taken against the warehouse
				// root, not cwd, and a trailing "-e" with no path ends in NoSuchElementException,
				// which is ignored.
				Iterator i = args.iterator();
				while (i.hasNext()) {
					String a = (String) i.next();
					if (a.equals("-e")) {
						try {
							File f = new File((String)i.next());
							
							if (f.isAbsolute()) {
								DefaultNative.getInstance().dontDeleteOnProcessExit(f);
							} else {
								DefaultNative.getInstance().dontDeleteOnProcessExit(new File(w.getFileRoot(), f.getPath()));
							}
							
							CachingFiler.resetCache(f.isAbsolute() ? f : new File(w.getFileRoot(), f.getPath()));
							
						} catch (NoSuchElementException nsee) {
							// carry on with the loop
						}
					}
				}
			}			
			
		} catch (Exception e) {
			// Every failure here, including a non-zero exit status, reaches the caller as an
			// unchecked RuntimeException.
			throw new RuntimeException(e);
		}
	}

	public void cmd(String cmd, boolean feedback, String cwd) throws IOException {

		cmd = Matching.substitute(cmd, context);
		cwd = Matching.substitute(cwd, context);

		String shell = HostInfo.getShell();
		// The whole command is one argument after "/C" on Windows or "-c" elsewhere, and run is
		// always told to wait, so a non-zero exit status is an error.
		String[] cmdArray = HostInfo.isWindows() ? new String[] {"/C", cmd} : new String[] {"-c", cmd};

		run(shell, true, feedback, cwd, cmdArray);
	}

	public void make() {
		// The make step always fails.
		throw new UnsupportedOperationException(Messages.getString("DefaultStepFunctions.makeNotImplemented"));
	}

	public void delete(boolean ifempty, String filepath) throws IOException, RecipeStepException {
		File target = new File(Matching.substitute(filepath, context));
		// A relative path is rejected here, whereas dir and processData resolve it against the
		// warehouse root.
		if (!target.isAbsolute()) {
			throw new IllegalArgumentException(Messages.getString("DefaultStepFunctions.deleteTargetMustBeAbsolute") + target);
		}
		// A missing target is not an error; the step just succeeds.
		if (!target.exists()) {
			return;
		}
		
		// The cache entry is reset before the disk changes.
		CachingFiler.resetCache(target);
		
		// ifempty on a plain file takes the else branch and deletes the file.
		if (ifempty && target.isDirectory()) {
			if (target.listFiles().length != 0) {
				// The INFO level reports the skipped deletion without treating it as a failure.
				throw new RecipeStepException(RecipeStepException.Level.INFO, "DELETE ifempty used on non-empty directory " + target + ", skipping");
			} else {
				// Okay, clean the empty directory.
				n8tive.cleanEmptyDirectories(target.getParentFile(), new File(target.getName()));
			}
		} else {
			// Remove the whole subtree.
			n8tive.deleteTree(target);
		}
	}

	/**
	 * 
	 * @param from absolute source file or directory
	 * @param to absolute target file or directory
	 * @param onlyifabsent copy only if the target does not exist yet
	 * @throws IOException
	 */
	public void copy(String from, String to, boolean onlyifabsent) throws IOException {
		
		File absFrom = new File(Matching.substitute(from, context));
		File absTo = new File(Matching.substitute(to, context));
		
		if (!absFrom.isAbsolute() || !absTo.isAbsolute()) {
			throw new RuntimeException(Messages.getString("DefaultStepFunctions.copyFromToNotAbsolute") + absFrom.getPath() + " " + absTo.getPath());
		}
		
		// Only the top-level target is checked: if a target directory exists, the whole copy is
		// skipped.
		if (onlyifabsent && absTo.exists()) {
			return;
		}
		
		// Using the semantics of cp...
		if (absFrom.exists() && absTo.exists() && absFrom.isDirectory() != absTo.isDirectory()) {
			throw new IllegalArgumentException(Messages.getString("DefaultStepFunctions.sourceAndTargetNotConsistentTypes") + absFrom.getAbsolutePath() + "\n   " + absTo.getAbsolutePath());
		}
		
		CachingFiler.resetCache(absTo);
		
		// A source file needs no directory here, because simpleCopy creates each file's parent
		// directories.
		if (absFrom.isDirectory() && !absTo.exists()) {
			absTo.mkdirs();
		}
		// With an empty relative path simpleCopy starts at the two bases themselves; with no
		// filter everything is copied, overwriting files already there.
		simpleCopy(absFrom, "", absTo, null);
		DefaultNative.getInstance().dontDeleteOnProcessExit(absTo);
	}

	/**
	 * One copier shared by all instances and all calls.
	 */
	private static Files.Copier nioCopier = new Files.NioCopier();

	/**
	 * Recursively copies srcbase/relativePath to tgtbase/relativePath, keeping
	 * the executable permission of copied files.
	 */
	private static void simpleCopy(File srcbase, String relativePath, File tgtbase, FileFilter filter) throws IOException {
		File src = new File(srcbase, relativePath);
		File tgt = new File(tgtbase, relativePath);
		INative n8tive = DefaultNative.getInstance();
		// The filter applies to directories too, so a rejected directory skips its whole subtree.
		if (filter == null || filter.accept(src)) {
			if (src.isDirectory()) {
				File[] children = src.listFiles();
				// listFiles gives null for an unreadable directory, which is then treated as
				// empty.
				for (int j = 0; children != null && j < children.length; j++) {
					int rellen = children[j].getAbsolutePath().length();
					// rel is the child's absolute path minus the source base, so it starts with a
					// separator. Example: base /s and child /s/a/b.txt give "/a/b.txt", which new
					// File(tgtbase, rel) places at tgtbase/a/b.txt.
					String rel = children[j].getAbsolutePath().substring(srcbase.getAbsolutePath().length(), rellen);
					simpleCopy(srcbase, rel, tgtbase, filter);
				}
			} else {
				// Parent directories are created before each file is copied.
				tgt.getParentFile().mkdirs();
				CachingFiler.resetCache(tgt);
				nioCopier.copy(src, tgt);
				try {
					// Only the executable state is carried over; a failure to set it is logged and
					// the copy still counts as done.
					if (n8tive.isExecutable(src)) {
						n8tive.setPermissions(tgt, true, true, true);
					}
				} catch (IOException ioe) {
					lg.fine(Messages.getString("DefaultStepFunctions.permissionsCouldNotBeSet") + tgt + " " + ioe.getMessage());
				}
			}
		}
	}
	
	public void create(String file, String mode, String eol, String data) throws IOException {
		processData(file, mode, eol, data, false);
		File f = new File(Matching.substitute(file, context));
		// The cache is reset after writing, using the same resolution as processData: absolute, or
		// under the warehouse root.
		CachingFiler.resetCache(f.isAbsolute() ? f : new File(w.getFileRoot(), f.getPath()));
	}

	public void append(String file, String mode, String eol, String data) throws IOException {
		lg.fine("called DefaultStepFunctions.append(): " + file + " " + mode + " " + eol + " " + data);
		// Unlike create, no cache reset follows; processData resets the cache only when it creates
		// the file.
		processData(file, mode, eol, data, true);
	}

	public void dir(String dir) throws IOException {
		if (dir == null) {
			throw new IllegalArgumentException(Messages.getString("DefaultStepFunctions.dirSetupElementHasNullContent"));
		}
		
		dir = Matching.substitute(dir, context);

		File f = new File(dir);
		if (!f.isAbsolute()) {
			// Relative directories are placed under the warehouse file root.
			f = new File(w.getFileRoot(), f.getPath());
		}
		
		// An existing directory is left as it is, and an existing plain file at the path is an
		// error.
		if (!f.exists()) {
			CachingFiler.resetCache(f);
			f.mkdirs();
		} else if (!f.isDirectory()) {
			throw new IOException(Messages.getString("DefaultStepFunctions.dirNotCreatedBecauseFileExists") + f);
		}
	}

	/**
	 * The setreg step always fails.
	 */
	public void setreg() {
		throw new UnsupportedOperationException(Messages.getString("DefaultStepFunctions.setRegNotImplemented"));
	}
	
	public void setenv() {
		// The setenv step does nothing.
		return;
	}

	public void shortcut(String name, String program, String args, String icon, String folder, String op, String workdir) throws IOException {
		File targetProgram = null;
		if (program != null) {
			// The program is substituted here only to check that it exists; the native call below
			// substitutes it again.
			targetProgram = new File(Matching.substitute(program, context));
		}
		// The 'name' is not necessarily absolute
		if (op.trim().equalsIgnoreCase("CREATE")) {
			if (targetProgram != null && !targetProgram.exists()) {
				throw new FileNotFoundException(Messages.getString("DefaultStepFunctions.couldNotFindShortcutTarget") + targetProgram.getAbsolutePath());
			}
		}
		// Find the default icon in the installer component, if there is one.
		IFile defaulticon = null;
		// The default icon comes from the first CNVR with c "Utilities" and n "Installer" that
		// yields lib/arm.png. An IOException from one CNVR moves the search on to the next.
		for (Iterator i = this.w.getCNVRs().iterator(); i.hasNext();) {
			CNVR c = (CNVR)i.next();
			if ("Utilities".equals(c.c) && "Installer".equals(c.n)) {
				try {
					defaulticon = this.w.getIFile(c, "lib/arm.png");
					break;
				} catch (IOException ioe) {
					; // keep looking
				}
			}
		}
		lg.finest("about to call shortcut");
		// Every text argument, the operation included, is substituted first. The default icon is
		// passed as an absolute path under the file root, or as null when no such CNVR had the
		// file.
		DefaultNative.getInstance().createOrDeleteShortcut(Matching.substitute(name, context),
				Matching.substitute(program, context),
				Matching.substitute(args, context),
				Matching.substitute(icon, context),
				Matching.substitute(folder, context),
				Matching.substitute(workdir, context),
				Matching.substitute(op, context),
				defaulticon!=null?new File(this.w.getFileRoot(),defaulticon.getPath().getPath()).getAbsolutePath():null);
		lg.finest("shortcut called OK");
	}

	public void java(String name, String entry, String location, String[] arg) throws IOException, RecipeStepException {

		// This is for Installshield invocations, passed as JAVA delete [...] and JAVA deleteifempty
		if (name != null && name.toLowerCase().trim().equals("delete")) {
			// Delete the named file if it exists
			delete(false, location);
			return;
		}
		if (name != null && name.toLowerCase().trim().equals("deleteifempty")) {
			// Delete the named directory if it exists and is empty
			delete(true, location);
			return;
		}

		try {
			// All four values are substituted before the Java step runs.
			Java j = new Java(Matching.substitute(name, context), Matching.substitute(entry, context), Matching.substitute(location, context), Matching.substituteArray(arg, context));
			j.perform(jes);
		} catch (NoClassDefFoundError ncdfe) {
			installshieldHasGone(name, ncdfe);
		} catch (ClassNotFoundException ncdfe) {
			installshieldHasGone(name, ncdfe);
		} catch (NoSuchMethodException nsme) {
			installshieldHasGone(name, nsme);
		} catch (NoSuchFieldException nsfe) {
			installshieldHasGone(name, nsfe);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void listener(Component component, String action, String jarFileName, String jarFileLocation, String className, Map<String,String> keyValuePairs) throws RecipeStepException {
		InstallerListenerId id = new InstallerListenerId(
			ComponentId.fromComponent(component),
			Matching.substitute(className, context));
		// Values are rewritten in the caller's own map, so it holds resolved values afterwards;
		// keys are not substituted.
		for (String key : keyValuePairs.keySet()) {
			String value = Matching.substitute(keyValuePairs.get(key), context);
			keyValuePairs.put(key, value);
		}
		InstallerListenerDetails details = new InstallerListenerDetails(id,
			Matching.substitute(jarFileName, context), 
			Matching.substitute(jarFileLocation, context), 
			keyValuePairs);
		Listener listener = new Listener(action, details);
		try {
			listener.perform();
		} catch (InstallerListenerException ile) {
			// Listener failures surface as ERROR-level recipe step errors that keep the original
			// cause.
			throw new RecipeStepException(RecipeStepException.Level.ERROR, ile.getMessage(), ile);
		}
	}
	
	/**
	 * Never returns normally. The message is the localized text, the step name, a line feed and
	 * the indented message of the cause.
	 */
	private static void installshieldHasGone(String name, Throwable e) {
		throw new RuntimeException(new StringBuilder().append(Messages.getString("DefaultStepFunctions.installShieldReferenced")).append(name).append("\n").append("   ").append(e.getMessage()).toString(), e);
	}

	/**
	 * Writes data to file, line by line with the given line ending.
	 * 
	 * @param file
	 *            The file pathname, absolute or relative to the warehouse root.
	 * @param mode
	 *            Not used.
	 * @param eol
	 *            The line ending; "native" if null.
	 * @param data
	 *            The content; if null, the file is only created and touched.
	 * @param append
	 *            Append to the file instead of overwriting it.
	 */
	public void processData(String file, String mode, String eol, String data, boolean append) throws IOException {

		// A null line ending falls back to the "native" name, which HostInfo.getLineEnding maps to
		// an actual character sequence.
		if (eol == null) {
			eol = "native";
		}
		eol = HostInfo.getLineEnding(eol);
		// Null data skips substitution and writing, leaving only creation and the timestamp
		// update.
		String content = data != null ? Matching.substitute(data, context) : null;

		/* file */
		// "mode" is not honoured.

		if (file == null) {
			throw new IllegalArgumentException(Messages.getString("DefaultStepFunctions.fileAttributeNull"));
		}
		File f = new File(Matching.substitute(file, context));
		if (!f.isAbsolute()) {
			f = new File(w.getFileRoot(), f.getPath());
		}
		// The file is marked to be kept before it is written.
		DefaultNative.getInstance().dontDeleteOnProcessExit(f);
		
		if (!f.exists()) {
			// The cache is reset only when the file is created here.
			CachingFiler.resetCache(f);
			f.createNewFile();
		}

		if (content != null) {
			/* data */
			// normalise the line endings
			StringBuffer newContent = new StringBuffer();

			BufferedReader br = new BufferedReader(new StringReader(content));
			String line;
			// readLine splits on \n, \r or \r\n, and every line gets eol, the last one included.
			// Example: "a\r\nb" with eol "\n" is written as "a\nb\n"; empty content writes
			// nothing.
			while ((line = br.readLine()) != null) {
				newContent.append(line);
				newContent.append(eol);
			}
			br.close();

			// FileWriter uses the platform default charset; in append mode the text goes after the
			// existing content.
			FileWriter fw = new FileWriter(f, append);
			try {
				fw.write(newContent.toString());
			} finally {
				fw.close();
			}
		}
		// The timestamp is updated even when no data was written.
		f.setLastModified(System.currentTimeMillis());

	}
	
	/**
	 * 
	 * @param deref Set to true for a "true copy" that is used if symlinks are not required/supported.
	 *              Does nothing for symlinks ("ref" copies).
	 * @throws IOException
	 * @throws XMLSemanticException
	 */
	public void refcountcopy(IDiskWarehouse w, Component c, Map<String, String> context,
			String source, String target, String directory, String action,
			boolean symlink, boolean deref) throws IOException,
			XMLSemanticException {
		
		// The check runs on the unsubstituted source text.
		if (new File(source).isAbsolute() || source.startsWith("%(BASE-CNVR)") || source.startsWith("%(BASE-DIR")) {
			throw new IOException("source must be CNVR-relative, i.e., not starting with %(BASE-CNVR)");
		}
		
		source = Matching.substitute(source, context, true);
		target = Matching.substitute(target, context, true);
		directory = Matching.substitute(directory, context, true);
		// getPath collapses duplicate separators, e.g. "lib//a.so" becomes "lib/a.so" on Unix.
		source = new File(source).getPath();
		target = target == null ? null : new File(target).getPath();
		directory = new File(directory).getPath();

		// Check for magic
		if (source.contains("*") || source.contains("?")) {
			// Search for files that match the pattern
			String beforeGlob = source.replaceAll("(\\?|\\*).*","");
			if (beforeGlob.contains(File.separator)) {
				beforeGlob = new File(beforeGlob.substring(0, beforeGlob.lastIndexOf(File.separator))).getPath();
			} else {
				beforeGlob = "";
			}
			char[] chars = source.toCharArray();
			StringBuffer buffer = new StringBuffer(".*");
			for (int i = 0; i < chars.length; i++) {
				if (chars[i] == '*' && i > 0 && chars[i] == '\\') {
					buffer.append("\\*");
				} else if (chars[i] == '*') {
					buffer.append("[^/]*");
				} else if (chars[i] == '?' && i > 0 && chars[i] == '\\') {
					buffer.append("\\?");
				} else if (chars[i] == '?') {
					buffer.append("[^/]");
				} else if ("+()^$.{}[]|\\".indexOf(chars[i]) != -1) {
					buffer.append('\\').append(chars[i]);
				} else {
					buffer.append(chars[i]);
				}
			}
			Pattern p = Pattern.compile(buffer.toString());
			int matched = 0;
			// A HashSet, so the matches are handled in no fixed order.
			Set<IFile> todo = new HashSet();
			for (IFile f : w.getIFiles(c)) {
				if (p.matcher(f.getPath().getPath()).matches()) {
					todo.add(f);
				}
			}
			IOException pendingException = null;
			for (IFile f : todo) {
				String relativeSource = f.getPath().getPath();
				// Strips the CNVR path and its separator to get a component-relative source.
				relativeSource = relativeSource.substring(c.cnvr.getPath().length() + 1); // +1 for separator
				String ft = new File((target==null?"":target+File.separator) + relativeSource.substring(beforeGlob.length())).getPath();
				String targetDir = new File(directory + File.separator + ft).getParent();

				// A null leaf makes each file keep its own name in targetDir.
				matched += refcountcopyImpl(w, c, context, relativeSource, null, targetDir, action, symlink, deref);
			}
			if (pendingException != null) {
				throw pendingException;
			}
			// A pattern that matches nothing is an error rather than a silent no-op.
			if (matched == 0) {
				throw new IOException("No files were matched by '" + source + "' in component " + c);
			}
			
		} else {
			refcountcopyImpl(w, c, context, source, target, directory, action, symlink, deref);
		}
	}
	
	private int refcountcopyImpl(IDiskWarehouse w, Component c, Map context,
			String source, String targetLeaf, String absDir, String action, boolean symlink, boolean deref) throws IOException,
		XMLSemanticException {
		
		// The on-disk location is file root, then CNVR path, then source.
		File sourceFile = new File(w.getFileRoot().getPath() + File.separator + c.cnvr.getPath() + File.separator + source);
		if (sourceFile.isDirectory()) {
			int matched = 0;
			// The approach is simply recursion. E.g.:
			//   source=libs/depthmap target=.
			// becomes,
			// source=libs/depthmap/target.xml target=target.xml
			// source=libs/depthmap/depthmap    target=depthmap
			// source=libs/depthmap/title.kf    target=title.kf
			// except more recursively.
			
			String dirLeafName;
			// An explicit leaf renames the directory itself. Example: source libs/depthmap with
			// absDir /opt/x puts children in /opt/x/depthmap unless a leaf is given.
			if (targetLeaf != null) {
				dirLeafName = targetLeaf;
			} else {
				dirLeafName = sourceFile.getName();
			}
			IOException pendingException = null;
			
				for (IFile f : w.getIFiles(c)) {
					// Only IFiles whose parent is exactly the CNVR path joined with source are
					// taken into the next level.
					if (f.getPath().getParent().equals(new File(c.cnvr.getPath(), source).getPath())) {
						String newAbsDir = new File(absDir + File.separator + dirLeafName).getPath();
						String relativeSource = f.getPath().getPath();
						relativeSource = relativeSource.substring(c.cnvr.getPath().length() + 1); // +1 for separator
						targetLeaf = f.getName();
						matched += refcountcopyImpl(w, c, context, relativeSource, targetLeaf, newAbsDir, action, symlink, deref);
				}
			}
			if (pendingException != null) {
				throw pendingException;
			}
			return matched;
		} else {
			refcountcopyImplFile(w, c, context, source, targetLeaf, absDir, action, symlink, deref);
			// Each single file counts as one match toward the total checked in refcountcopy.
			return 1; // one match
		}
	}
	
	private void refcountcopyImplFile(IDiskWarehouse w, Component c, Map context,
			String source, String target, String directory, String action,
			boolean symlink, boolean sourceDeref) throws IOException,
			XMLSemanticException {
		
		File directoryFile = new File(directory);

		// The refcount file lives in the target directory itself.
		File xmlFile = new File(directoryFile,
				Metadata.REFCOUNT.name); 

		IOException pendingException = null;

		// This return comes before the absolute-path check, so deleting from a missing directory
		// succeeds for any path.
		if (action.equals("delete") && !directoryFile.exists()) {
			// Nothing to delete from a directory that does not exist.
			return;
		}

		if (!directoryFile.isAbsolute()) {
			throw new XMLSemanticException(null,
					"directory is not an absolute path");
		}

		IRefCountModel rcm;

		// Without a refcount file a fresh model is made, and its parent dir is the nearest
		// existing ancestor. Example: /opt/a/b with only /opt existing gives /opt, where the
		// cleanup of emptied directories later stops.
		if (xmlFile.exists()) {
			rcm = w.getOperations().getRefCount(directoryFile);
		} else {
			rcm = w.getOperations().getRefCount(null);
			File pd = new File(directory);

			while (!pd.exists()) {
				pd = pd.getParentFile();
			}

			rcm.setParentDir(pd);
		}

		if (target == null) {
			// The default leaf is the part of source after its last separator.
			target = source.substring(source.lastIndexOf(File.separator) + 1);
		}
		
		// The refcount file's own name is reserved and cannot be a target.
		if (target.equals(Metadata.REFCOUNT.name)) {
			throw new XMLSemanticException(null,
					"target may not be " + Metadata.REFCOUNT);
		}

		File targetFile = new File(directory, target);
		
		// An existing plain file at the target forces a copy instead of a link.
		if (!targetFile.exists() || DefaultNative.getInstance().isSymbolicLink(targetFile)) {
			// symlink is as requested. Go with that and refcount it.
		} else {
			// target is a normal file, so copy rather than symlink
			symlink = false;
		}

		if (HostInfo.isWindows()) {
			// symbolic links not supported - always copy
			symlink = false;
		}

		// For a copy the deref flag comes from the argument; for a delete it is replaced by the
		// flag the model returns.
		boolean targetDeref = sourceDeref;
		File sourceFile;
		if (action.equals("copy")) {
			w.getIFile(c.cnvr, source);
			rcm.addReference(w.getFileRoot(), c, new File(source), new File(target), sourceDeref);
			sourceFile = new File(w.getFileRoot().getPath() + File.separator + c.cnvr.getPath() + File.separator + source);
		} else if (action.equals("delete")) {
			// The first key of the returned map is the source and its value the deref flag. With
			// null there is nothing to write, but the target may still be removed below.
			Map<File,Boolean> sf = rcm.removeReference(w.getFileRoot(), c, new File(
					source), new File(target), sourceDeref);
			if (sf != null) {
				sourceFile = sf.keySet().iterator().next();
				targetDeref = (boolean) sf.get(sourceFile);
			} else {
				sourceFile = null;
			}
		} else {
			throw new XMLSemanticException(null,
					"REFCOUNTCOPY tag has illegal value for action attribute: " + action);
		}

		// At this point:
		//   - xmlFile is where we want to store the refcount
		//   - sourceFile is null, or is the source file on disk
		//   - target is the target leafname in the dir
				
		if (rcm.shouldOverwrite(c, targetFile, new File(source), targetDeref)) {
			// We overwrite target only if we were told to.
			if (targetFile.exists()) {
				// The existing target, file or link, is removed first, so the link or copy is
				// written to a free name.
				if (!targetFile.delete()) {
					throw new IOException("Failed to delete existing file at " + targetFile);
				}
			}
			if (sourceFile != null) {
				if (!directoryFile.exists()) {
					directoryFile.mkdirs();
				}
				if (symlink) {
					DefaultNative.getInstance().createSymbolicLink(sourceFile, targetFile);
				} else {
					if (targetDeref) {
						// Substitute the variables in the file content, read as UTF-8
						InputStream is = null; 
						OutputStream os = null;
						PrintWriter pw = null;
						try {
							is = new FileInputStream(sourceFile);
							// The whole source is read into memory as UTF-8 before substitution.
							String file = slurpUTF8(is);
							file = Matching.substitute(file, context);
							os = new FileOutputStream(targetFile);
							pw = new PrintWriter(new OutputStreamWriter(os, Charset.forName("UTF-8")));
							pw.write(file); // no streaming version of Matching.substitute() yet
							pw.flush();
						} finally {
							if (is != null) {
								is.close();
							}
							if (os != null) {
								os.close();
							}
							if (pw != null) {
								pw.close();
							}
						}
					} else {
						// Do the simple thing
						Files.copy(sourceFile, targetFile);
					}
					if (HostInfo.isUnix()) {
						// On Unix the target is executable only if the source is.
						DefaultNative.getInstance().setPermissions(targetFile, true, true, DefaultNative.getInstance().isExecutable(sourceFile), 2);
					}
				}
			}
		}
		// Invalidate the cached state of the changed files
		CachingFiler.resetCache(xmlFile);
		CachingFiler.resetCache(targetFile);
		CachingFiler.resetCache(directoryFile);
		// An empty model means no reference is left in this directory, so its refcount file goes.
		if (rcm.isEmpty()) {
			if (xmlFile.exists()) {
				if (!xmlFile.delete()) {
					throw new IOException(
							"Failed to delete refcount.xml in " + directory);
				}
			}
			// Propagate our parent dir to a refcount.xml found below this directory.
			
			File newOwner = Files.find(
					"refcount.xml", directoryFile,
					1);

			if (newOwner != null) {
				IRefCountModel crcmc = w.getOperations().getRefCount(
						newOwner.getParentFile());
				// The appended separator makes this a strict-descendant test: "/a/b" starts with
				// "/a/", but "/ab" does not.
				if (crcmc.getParentDir().getPath().startsWith(rcm.getParentDir()+File.separator)) {
					crcmc.setParentDir(rcm.getParentDir());
					FileOutputStream fos = new FileOutputStream(newOwner);
					try {
						fos.write(crcmc.getXML());
					} finally {
						fos.close();
					}
				}
			} else {
				// No refcount.xml found: search up from the leaf to the parent dir, deleting
				// empty directories.
				for (File df = directoryFile; df != null && !df.equals(rcm.getParentDir()); df = df.getParentFile()) {
					if (!df.exists()) {
						continue;
					}
					// listFiles giving null is treated like an empty directory.
					if (df.listFiles() == null || df.listFiles().length == 0) {
						if (!df.delete()) {
							throw new IOException("Failed to delete empty ref-counted directory: " + directory);
						}
					} else {
						// Has content. Locate and update the refcount.xml under it...
						newOwner = Files.find(
								"refcount.xml", df, 1);
				
						if (newOwner != null) {
							IRefCountModel srcmc = w.getOperations().getRefCount(
									newOwner.getParentFile());
							if (srcmc.getParentDir().getPath().startsWith(rcm.getParentDir()+File.separator)) {
								srcmc.setParentDir(rcm.getParentDir());
								FileOutputStream fos = new FileOutputStream(newOwner);
								try {
									fos.write(srcmc.getXML());
								} finally {
									fos.close();
								}
							}
							// The walk stops once a refcount file below has taken over the parent
							// dir; non-empty levels without one just pass.
							break;
						}
					}
				}
			}
		} else {		
			if (!directoryFile.exists()) {
				directoryFile.mkdirs();
			}

			// A model that still holds references is written back, creating the directory if
			// needed.
			FileOutputStream fos = new FileOutputStream(xmlFile);
			try {
				fos.write(rcm.getXML());
			} finally {
				fos.close();
			}
		}
		if (pendingException != null) {
			throw pendingException;
		}
	}
	
	/**
	 * Decodes the stream as UTF-8 in 4096-character chunks; closing the reader also closes the
	 * stream.
	 */
	private static String slurpUTF8(InputStream in) throws IOException {
    InputStreamReader isr = null;
    try {
    	isr = new InputStreamReader(in, Charset.forName("UTF-8"));
      StringBuilder out = new StringBuilder();
      char[] cbuf = new char[4096];
      int n;
      while ((n = isr.read(cbuf)) != -1) {
        out.append(cbuf, 0, n);
      }

      return out.toString();
    } finally {
      if (isr != null) {
      	isr.close();
      }
    }
  }
	
	/**
	 * Static, so it is shared by all instances; it keeps successive touches in this JVM strictly
	 * increasing, and is -1 before the first.
	 */
	private static long lastTouch = -1L;

	/**
	 * Sets the modification time of path to now, later than any previous touch.
	 * A relative path is taken relative to the component c in the warehouse w.
	 */
	public void touch(IDiskWarehouse w, Component c, String path, Map<String,String> vars) throws RecipeStepException {
		
		// Window in milliseconds within which a resulting timestamp counts as accurate.
		long MAX_FUTURE = 2000;
		
		try {
			// Substitution uses vars, not the stored context.
			path = Matching.substitute(path, vars);
		} catch (Matching.MatchingException me) {
			throw new RecipeStepException(RecipeStepException.Level.ERROR, "cannot parse variables in " + path);
		}
		File file = new File(path);
		if (!file.isAbsolute()) {
			if (w == null) {
				throw new RecipeStepException(RecipeStepException.Level.INSTALLER_ERROR, "warehouse not given with relative path");
			}
			if (c == null) {
				throw new RecipeStepException(RecipeStepException.Level.INSTALLER_ERROR, "component not given with relative path");				
			}
			// A relative path is resolved inside the component's CNVR directory, so both w and c
			// are required.
			file = new File(w.getFileRoot(), c.cnvr.getPath() + "/" + file.getPath());
		}
		if (!file.isAbsolute() || !file.exists()) {
			throw new RecipeStepException(RecipeStepException.Level.ERROR, "File not found: " + file);
		}
		
		// Example: if the clock reads 5000 but the last touch read back 5200, target is 5201.
		long target = Math.max(System.currentTimeMillis(), lastTouch + 1);

		long originalTime = file.lastModified();
		
		// The filesystem may round timestamps, so retry with increasing offsets.
		if (((originalTime - target) < 0) || ((originalTime - target) >= MAX_FUTURE)) {
			long delta = 0;
			do {
				// Example: target 10500 on a filesystem that rounds down to even seconds. 10500
				// reads 10000, 11500 reads 10000, and 12500 reads 12000, which is at least the
				// target.
				if (!file.setLastModified(target + delta)) {
					throw new RecipeStepException(RecipeStepException.Level.ERROR, "Could not write new timestamp on " + file);
				}
				// If our modification jumped back, then try again at an increasingly larger offset
				if (file.lastModified() < target) {
					delta += 1000;
					// Offsets of 0, 1000 and 2000 are tried; after that the loop ends and the
					// check below reports the failure.
					if (delta <= MAX_FUTURE) {
						continue;
					} else {
						break;
					}
				} else {
					break;
				}
			} while (true);
		}

		if (((file.lastModified() - target) < 0) || ((file.lastModified() - target) >= MAX_FUTURE)) {
			throw new RecipeStepException(RecipeStepException.Level.ERROR, "Could not accurately update timestamp on " + file);
		}
		
		// Records the value read back, not the value requested, so the next target follows what
		// the filesystem stored.
		lastTouch = file.lastModified();
	}	
}
