package com.belbelio.dragonfly.ui;

import com.belbelio.dragonfly.jni.DefaultNative;
import com.belbelio.dragonfly.ui.util.CancelWizardException;
import com.belbelio.dragonfly.ui.util.CommonWizard;
import com.belbelio.dragonfly.ui.util.StartupTime;
import com.belbelio.dragonfly.ui.util.UserVisibleException;
import com.belbelio.dragonfly.wh.primitives.TraversalException;
import com.belbelio.dragonfly.wh.primitives.XMLSemanticException;
import com.belbelio.dragonfly.wh.primitives.XMLValidationException;
import com.belbelio.dragonfly.wh.tool.Armenv;
import com.belbelio.dragonfly.wh.tool.ExecutableTool;
import com.belbelio.io.Environment;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.cli2.CommandLine;
import org.apache.commons.cli2.Group;
import org.apache.commons.cli2.Option;
import org.apache.commons.cli2.OptionException;
import org.apache.commons.cli2.commandline.Parser;
import org.apache.commons.cli2.option.Command;

/**
 * Entry point. Decides between GUI and command-line mode, dispatches to a tool, and turns any
 * exception into console output, an optional dialog and exit status 1.
 */
public class Main {
	static Logger lg = Logger.getLogger(Main.class.getName());
	private final static String DEBUG_USAGE = Messages.getString("Main.debugUsage"); //$NON-NLS-1$

	/**
	 * Main entry point.
	 * @param arg the command line arguments
	 * @throws Throwable 
	 */
	public static void main(String[] arg) throws Throwable {
		List larg = Arrays.asList(arg);
		lg.finest("Entry point: " + larg); //$NON-NLS-1$

		// Records the raw arguments as a list string, e.g. "[install, -g, 3]".
		System.setProperty("df.args", Arrays.asList(arg).toString()); //$NON-NLS-1$

		// canonicalise the temporary directory if one was given
		if(System.getProperties().containsKey("wh.tmpdir")) {
			try {
				// If canonicalising fails, the property keeps the value as given.
				System.setProperty("wh.tmpdir", new File(System.getProperty("wh.tmpdir")).getCanonicalPath());
			} catch(IOException ioe) {
				// ignore
			}
		}

		// try to load build properties
		try {
			// getResourceAsStream returns null when build.properties is absent, and load(null)
			// then throws NullPointerException, hence the second catch. The loaded keys
			// (build.number etc.) are read later by the version option.
			System.getProperties().load(Main.class.getClassLoader().getResourceAsStream("build.properties")); //$NON-NLS-1$
		} catch(java.io.IOException ioe) {
			lg.fine("build information not available: "+ioe); //$NON-NLS-1$
			// ok.. just don't print them
		} catch(java.lang.NullPointerException npe) {
			lg.fine("build information not available: "+npe); //$NON-NLS-1$
			// ok.. just don't print them
		}
		    
		// make sure they specified something
		if(arg.length==0) {
		    int exitStatus = 0;
			try {
			    // The status is set before the throw, so an empty command line always exits with 1
			    // after printing usage.
			    exitStatus = 1;
				throw new UserVisibleException(Messages.getString("Main.invalidCommandLine"),CLIOptions.getUsage("").toString()); //$NON-NLS-1$ //$NON-NLS-2$
			} catch(UserVisibleException e) {
				System.out.println(e.getMessage());
			} catch(Exception e) {
			    exitStatus = 1;
				e.printStackTrace();
			}
			System.exit(exitStatus);
		}
		
		// Listen for hidden devswitches command
		if(arg.length==1 && arg[0].equalsIgnoreCase("devswitches")) { //$NON-NLS-1$ 
			// Reached only when "devswitches" is the sole argument, in any case; exits 0 once dump
			// returns.
			Class c = Class.forName("com.belbelio.dragonfly.InstallerHacks"); //$NON-NLS-1$
			Object o = c.newInstance();
			Method met = c.getDeclaredMethod("dump"); //$NON-NLS-1$
			met.setAccessible(true);
			met.invoke(o);
			System.exit(0);
		}

		StartupTime.ping("[ENTRY] Main.main"); //$NON-NLS-1$

		// first preprocess command line to determine if it's a GUI tool being launched
		// rather than leave it up to the default CL parser, which handles any
		// argument that begins with a -, we'll explicitly determine if the args
		// represents a GUI or CL tool
		// note that we pass the copy in case
		// a subsequent call to parse will re-parse the command line
		List ll = new ArrayList();
		// ll holds lower-cased copies for case-insensitive flag checks; line keeps the original
		// case for the lightweight parser.
		List line = new ArrayList();
		for(int i=0; i<arg.length; i++) {
			ll.add(arg[i].toLowerCase());
			line.add(arg[i]);
		}

		// Presence alone enables debug here; the level value is only checked later by setDebug.
		// This flag decides whether user errors get a stack trace.
		boolean debug = ll.contains("-g") || ll.contains("-debug") || ll.contains("--debug"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		boolean helpPassed = ll.contains("--help") || ll.contains("-help") || ll.contains("help"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// Help always stays on the console, even for a GUI tool.
		boolean isGui = !helpPassed && InstallTools.isGUITool(ll);

		StartupTime.ping("[CLI] after manual arg processing"); //$NON-NLS-1$

		// set up associated graphics stuff
		JFrame frame = null;

		// Null when ARMROOT is not set in the environment.
		File ARMROOT = (Environment.getEnv("ARMROOT") != null) ?  //$NON-NLS-1$
				new File(Environment.getEnv("ARMROOT"))  //$NON-NLS-1$
				: null;
		lg.log(Level.FINER, "ARMROOT read as "+ARMROOT); //$NON-NLS-1$
		StartupTime.ping("[IO] environment vars loaded"); //$NON-NLS-1$
		
        // We need to generate a snapshot of the pending file operations 
		// before the command is executed. 
        DefaultNative.getInstance().recordPendingFilesSnapshot();
				
		int exitStatus = 0;
		try {
			// The frame exists only in GUI mode; a null frame later selects the console-only error
			// path.
			if(isGui) {
				CommonWizard.initGraphicalEnvironment();
				StartupTime.ping("[GUI] after init graphics"); //$NON-NLS-1$
				
				StartupTime.ping("[GUI] before l&f"); //$NON-NLS-1$
				CommonWizard.setLookAndFeel();
				StartupTime.ping("[GUI] after l&f"); //$NON-NLS-1$
				
				frame = CommonWizard.createARMFrame();
			}

            try {
    			// could be cli2 based, or could be bypass
    			if(!helpPassed && ll.contains("wizard") && Environment.getEnv("TUNING_CLI")==null) { //$NON-NLS-1$ //$NON-NLS-2$
    				Map cmdLine = CLIHelper.createLoFiCMDLine(line);
    				if(cmdLine != null) {
    					// try to lightweight bypass cli2 if possible
    					lg.log(Level.FINER, "Bypass cli2 "); //$NON-NLS-1$
    					if(cmdLine.containsKey("--debug")) { //$NON-NLS-1$
    						setDebug( (String)cmdLine.get("--debug"));//$NON-NLS-1$
    					}
						exitStatus = InstallTools.handleCommandLine(cmdLine, "wizard", ARMROOT, frame); //$NON-NLS-1$
    					System.exit(exitStatus);
    				} else {
    					// falls through to cli2 dispatcher
    				}
    			}
    			exitStatus = dispatchToTool(frame, ARMROOT, arg);
            } catch(XMLValidationException xpe) {
                // Re-wrapped as UserVisibleException so it counts as a user error: message only,
                // no stack trace unless debug. The original stays as cause.
                StringBuffer message = new StringBuffer(Messages.getString("Main.XMLParsingExceptionNL")); //$NON-NLS-1$
                message.append(Messages.getString("Main.file")+xpe.getFile()+"\n"); //$NON-NLS-1$ //$NON-NLS-2$
                message.append(Messages.getString("Main.line")+xpe.getLine()+"\n"); //$NON-NLS-1$ //$NON-NLS-2$
                message.append(Messages.getString("Main.message")+xpe.getMessage()+"\n"); //$NON-NLS-1$ //$NON-NLS-2$
                Exception e = new UserVisibleException(Messages.getString("Main.XMLParsingException"), //$NON-NLS-1$
                        message.toString());
                e.initCause(xpe);
                throw e;
            } catch(XMLSemanticException xse) {
                StringBuffer message = new StringBuffer(Messages.getString("Main.XMLSemanticExceptionNL")); //$NON-NLS-1$
                message.append(Messages.getString("Main.file")+xse.getFile()+"\n"); //$NON-NLS-1$ //$NON-NLS-2$
                message.append(Messages.getString("Main.message")+xse.getMessage()+"\n"); //$NON-NLS-1$ //$NON-NLS-2$
                Exception e = new UserVisibleException(Messages.getString("Main.XMLSemanticException"), //$NON-NLS-1$
                        message.toString());
                e.initCause(xse);
                throw e;
            }
		} catch(Exception e) {

			// Default dialog title is the simple class name, e.g. "java.io.IOException" becomes
			// "IOException".
			String title = e.getClass().getName();
			String message = e.getMessage();

			// strip to just class name
			int lastDot = title.lastIndexOf('.');
			if(lastDot != -1) {
				title = title.substring(lastDot+1);
			}

			// if user visible, grab its title rather than use name
			if(e instanceof UserVisibleException) {
				String uTitle = ((UserVisibleException)e).getTitle();
				if(uTitle != null) {
					title = uTitle;
				}
			}

			// what is considered a user's error and what isn't?
			// use list of exceptions for now, and assume all else is a
			// programmers problem
			boolean isUserVisible = e instanceof UserVisibleException
			|| e instanceof IllegalArgumentException
			|| e instanceof CancelWizardException
			|| (Object)e instanceof TraversalException
			|| e instanceof ExecutableTool.ToolException
			;

			// various checks to see if we want to print the stack trace
			boolean debugUsage = (message != null) && message.indexOf(DEBUG_USAGE)!=-1;

			// only print the stack trace
			// if it's not a user error
			// or debug was requested,
			// but never when printing the debug usage
			if(!debugUsage && (isUserVisible==false || debug)) {
				e.printStackTrace();
			} else {
				// just prints the exception message...
				// if there is no exception message, write the entire
				// stack trace to an inmemory string so that it goes to a 
				// msg box
				if(message == null || message.equals("")) { //$NON-NLS-1$
					// An empty or null message is replaced by the full stack trace text so the
					// dialog is not blank.
					StringWriter sw = new StringWriter();
				    PrintWriter pw = new PrintWriter(sw);
				    e.printStackTrace(pw);
				    String stacktrace = sw.toString();
					message = stacktrace;					
				}
			}

			// always dump the error to the console... this may look redundant 
			// in GUI mode, but allows the people in a GUI OS to see a console 
			// if they so desire
			if(frame == null || !(e instanceof CancelWizardException)) {
				System.out.println(message);
			}

			if(frame != null && !(e instanceof CancelWizardException)) {
				// if the current frame is visible then anchor to it, otherwise
				// create one that is. I definitely feel this is a HACK HACK 
				JFrame parentFrame = frame.isVisible()?frame:CommonWizard.createFrameToAnchorDialog();
				JOptionPane.showMessageDialog(parentFrame,message,title, JOptionPane.ERROR_MESSAGE);
				frame.dispose();				
			}
			System.exit(1);
		}
		System.exit(exitStatus);
	}

	/**
	 * Parses arguments with cli2, handles help, debug and version, then requires exactly one
	 * command and returns that tool's exit status. Parse errors become UserVisibleException
	 * carrying usage text.
	 */
	private static int dispatchToTool(JFrame frame, File ARMROOT, String[] arg) throws Throwable {
		// build command line
		Group commands;
		commands = CLIOptions.buildCLI();
		StartupTime.ping("[CLI] built CLI model"); //$NON-NLS-1$
		Parser parser = new Parser();
		StartupTime.ping("[CLI] make Parser object"); //$NON-NLS-1$
		parser.setGroup(commands);
		StartupTime.ping("[CLI] setGroup"); //$NON-NLS-1$

		// try to parse it
		try {
			// if parse fails then usage is shown
			CommandLine line = parser.parse(arg);

			// ugly: check for help option explicity, then
			// barf usage as an exception caught by main
			if(line.hasOption("help")) { //$NON-NLS-1$
				// The help value picks the usage subject; throwing lets main print it as a user
				// error.
				String helpSubject = (String)line.getValue("help"); //$NON-NLS-1$
				throw new UserVisibleException(Messages.getString("Main.invalidCL"),CLIOptions.getUsage(helpSubject).toString()); //$NON-NLS-1$
			}

			// Debug is applied before version and command handling so their logging is captured.
			if(line.hasOption("--debug")) { //$NON-NLS-1$
				setDebug((String)line.getValue("--debug")); //$NON-NLS-1$
			}

			if(line.hasOption("version")) { //$NON-NLS-1$
				String bNumber  = System.getProperty("build.number"); //$NON-NLS-1$
				String bSvnRev  = System.getProperty("build.svnrev"); //$NON-NLS-1$
				String bCoDate  = System.getProperty("build.codate"); //$NON-NLS-1$
				
				// Missing properties become empty strings; e.g. build.svnrev " 1234 " becomes "
				// (r1234)".
				bNumber = (bNumber == null)? "" :Messages.getString("Main.build")+bNumber; //$NON-NLS-1$ //$NON-NLS-2$
				bSvnRev = (bSvnRev == null)? "" :" (r"+bSvnRev.trim()+")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				bCoDate = (bCoDate == null)? "" :Messages.getString("Main.compiledOn")+bCoDate; //$NON-NLS-1$ //$NON-NLS-2$
				
				System.out.println(Messages.getString("Main.ARMWarehouseTools")); //$NON-NLS-1$
				System.out.println(Messages.getString("Main.version")+bNumber+bSvnRev); //$NON-NLS-1$
				System.out.println(bCoDate);

				return 0;
			}			
			StartupTime.ping("[CLI] parsed CLI"); //$NON-NLS-1$

			// find out what command we're dealing with
			String command = null;

			// check the options in the parsed command line - first
			// entry that doesn't begin with - is the command
			// if there are more than 1 entries then limit is exceeded
			for(Iterator i=line.getOptions().iterator();i.hasNext();) {
				Option o = ((Option)i.next());
				// A command is a Command option (the parsed line also lists the option groups, one
				// of them unnamed). A second one fails with usage quoting both, e.g. "\"install modify\"".
				if(o instanceof Command && !o.getPreferredName().startsWith("-")) { //$NON-NLS-1$
					if (command!=null) {
						lg.fine(Messages.getString("Main.specifyOneCommand")); //$NON-NLS-1$
						throw new UserVisibleException(CLIOptions.getUsage("\""+command+" "+o.getPreferredName()+"\"").toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					} else {
						command = o.getPreferredName();
					}
				}
			}
			StartupTime.ping("[CLI] detected command: "+command); //$NON-NLS-1$

			// ensure that the command is specified
			if(command==null)
				throw new UserVisibleException(CLIOptions.getUsage(null).toString());

			// last but most, is it a GUI tool
			// or the install, modify or patch wizard
			boolean wh = !InstallTools.isGUITool(command) && !line.hasOption("install") && !line.hasOption("modify") && !line.hasOption("patch"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			if(wh) {
				return WarehouseTools.handleCommandLine(line,command);
			} else {
				return InstallTools.handleCommandLine(CLIHelper.createLoFiCMDLine(line),command, ARMROOT, frame);
			}

		} catch(OptionException oe) {
			// When the failing option is a command, usage for that command is shown; otherwise
			// general usage. Both are prefixed "*** <innermost message>" and a blank line.
			if(oe.getOption() instanceof Command) {
				StringBuffer msg = CLIOptions.getUsage(((Command)oe.getOption()).getPreferredName());
				msg.insert(0,"*** "+leaf(oe).getMessage()+"\n\n"); //$NON-NLS-1$ //$NON-NLS-2$
				throw new UserVisibleException(Messages.getString("Main.invalidCL"),msg.toString()); //$NON-NLS-1$
			}
			StringBuffer msg = CLIOptions.getUsage(""); //$NON-NLS-1$
			msg.insert(0,"*** "+leaf(oe).getMessage()+"\n\n"); //$NON-NLS-1$ //$NON-NLS-2$
			throw new UserVisibleException(Messages.getString("Main.invalidCL"),msg.toString()); //$NON-NLS-1$
		}
	}

	/**
	 * Follows the cause chain while the cause is an OptionException and returns the deepest one;
	 * the argument itself if its cause is anything else.
	 */
	private static OptionException leaf(OptionException e) {
		while(e.getCause() instanceof OptionException) {
			e = (OptionException)e.getCause();
		}
		return e;
	}

	/**
	 * The level must parse as a non-negative int, but its value is not otherwise used: any valid
	 * number sets the root logger and all its handlers to FINEST. Negative or non-numeric input
	 * throws usage prefixed with DEBUG_USAGE.
	 */
	public static void setDebug(String levelString) throws IOException {
		// is this a valid log level?
		// first check for a number
		try {
			int level = Integer.parseInt(levelString);//$NON-NLS-1$
			if(level<0) throw new NumberFormatException();

			// a valid number has been detected
			System.out.println(Messages.getString("Main.debugOn")); //$NON-NLS-1$

			// also try to log to a file in the temporary directory
			try {
				// "%t" is java.util.logging's pattern for java.io.tmpdir, which the printed path
				// mirrors. Failure is reported but not fatal.
				FileHandler fh = new FileHandler("%t/ARM-Wizard.log"); //$NON-NLS-1$
				System.out.println(Messages.getString("Main.writeLogTo")+System.getProperty("java.io.tmpdir")+File.separator+"ARM-Wizard.log");				 //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				LogManager.getLogManager().getLogger("").addHandler(fh); //$NON-NLS-1$
			} catch(IOException ioe) {
				System.out.println(Messages.getString("Main.loggingNotInitialised")); //$NON-NLS-1$
			}

			// Handler levels are raised too, since a record must pass both the logger and the
			// handler level; this includes the file handler just added.
			Handler[] h = LogManager.getLogManager().getLogger("").getHandlers(); //$NON-NLS-1$
			for(int i=0; i<h.length; i++) {
				h[i].setLevel(Level.FINEST);
			}


			// now just configure the appropriate
			// streams
			String [] ll = {""}; //$NON-NLS-1$
			for(java.util.Iterator i=Arrays.asList(ll).iterator();i.hasNext();) {
				String p = (String)i.next();
				Logger logger = Logger.getLogger(p);
				if(logger != null) {
					logger.setLevel(Level.FINEST);
					System.out.println(Messages.getString("Main.enableLoggingFor")+p); //$NON-NLS-1$
				} else {
					System.out.println(Messages.getString("Main.couldNotEnableLoggingFor")+p); //$NON-NLS-1$
				}
			}
		} catch(NumberFormatException nfe) {
			// not a valid level, report the debug usage

			StringBuffer msg = CLIOptions.getUsage(""); //$NON-NLS-1$
			msg.insert(0,DEBUG_USAGE);
			throw new UserVisibleException(Messages.getString("Main.invalidCL"),msg.toString()); //$NON-NLS-1$
		}
	}

	/**
	 * Null, or any text other than "system" or "user" (trimmed, any case), yields NONE.
	 */
	public static Armenv.EnvType parseEnvironmentType(String type) {
		Armenv.EnvType envType = Armenv.EnvType.NONE;

		if(type != null) {
			// check for known types, ignoring case
			type = type.trim();
			envType = type.equalsIgnoreCase("system") ? Armenv.EnvType.SYSTEM : envType; //$NON-NLS-1$
			envType = type.equalsIgnoreCase("user") ? Armenv.EnvType.USER : envType; //$NON-NLS-1$

			if(envType==null)
				throw new IllegalArgumentException(Messages.getString("Main.unknownEnvironmentSetupType")+type); //$NON-NLS-1$
			// Armenv runs the product's _armenv.exe, which exists only on Windows; refuse before anything is copied.
			if(envType != Armenv.EnvType.NONE && !com.belbelio.util.HostInfo.isWindows())
				throw new IllegalArgumentException(Messages.getString("Main.environmentSetupNeedsWindows")+type); //$NON-NLS-1$
		}

		return envType;
	}
}
