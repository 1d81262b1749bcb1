/*
 * Routes an installer command and its parsed options either to a Swing wizard or to a console
 * install, modify or patch run. handleCommandLine is the entry point. The envwizard and preview
 * commands go straight to their wizards. Every other command first passes the admin check (Windows
 * only) and the reboot check, then either opens the legacy uninstaller or loads a WizardCore and
 * picks a wizard or commandLineOps. Each GUI wizard follows the same order: build a Wizard on the
 * frame, show a splash, show the frame, add panels, and call ThrowableSink.begin() last.
 */
package com.belbelio.dragonfly.ui;

import com.belbelio.dragonfly.ui.panel.HtmlWizardPanel;
import com.belbelio.dragonfly.ui.panel.LicenseHtmlWizardPanel;
import com.belbelio.dragonfly.ui.panel.SplashWizardPanel;
import com.belbelio.dragonfly.ui.util.CommonWizard;
import com.belbelio.dragonfly.ui.util.ConsoleProgress;
import com.belbelio.dragonfly.ui.util.StartupTime;
import com.belbelio.dragonfly.ui.util.ThrowableSink;
import com.belbelio.dragonfly.ui.util.UserVisibleException;
import com.belbelio.dragonfly.ui.wizard.IWizardPanel;
import com.belbelio.dragonfly.ui.wizard.Wizard;
import com.belbelio.dragonfly.wh.AbstractPrimitivesFactory;
import com.belbelio.dragonfly.wh.pmodel.ARMProduct;
import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.IDiskWarehouse;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;
import com.belbelio.dragonfly.wh.tool.Armenv;
import com.belbelio.dragonfly.wh.tool.ExecutableTool;
import com.belbelio.dragonfly.wh.tool.Install;
import com.belbelio.dragonfly.wh.tool.Modify;
import com.belbelio.dragonfly.wh.tool.Patch;
import com.belbelio.io.ProcessWrapperListener;
import com.belbelio.math.Sets;
import com.belbelio.util.HostInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;

/**
 * Dispatches the installer's command line and GUI tools
 * 
 */
public class InstallTools {
    private static Logger lg = Logger.getLogger(InstallTools.class.getName());
    
    /**
     * Names recognised as GUI tools, short aliases included; the list is unmodifiable, so any
     * attempt to add or remove entries throws UnsupportedOperationException.
     */
    public static final List GUITOOL_NAMES;
    static {
        String[] names = { "legacyuninstaller", "preview", "patchwizard", "pw",  "wizard", "envwizard", "lu", "wz", "uw", "uninstallwizard", "supportwizard", "sw", "support" };
        GUITOOL_NAMES = Collections.unmodifiableList( Arrays.asList(names));
    }
    
    /**
     * Scans GUITOOL_NAMES and stops at the first name found in ll, so ["install","wz"] gives true;
     * a null list never matches and gives false.
     */
    public static boolean isGUITool( List ll) {
    	boolean result = false;
    	Iterator i = GUITOOL_NAMES.iterator();
    	while (!result && i.hasNext()) {
    		String name = (String)i.next();
    		if (ll != null && ll.contains(name))
    			result = true;
    	}
    	return (result);
    }
    
    /**
     * Lowercases the command before matching, so "SW" becomes "sw" and counts as a GUI tool; null
     * gives false.
     */
    public static boolean isGUITool( String command ) {
    	return (command == null) ? false : isGUITool( Collections.singletonList( command.toLowerCase() ));
    }

    /**
     * Always returns 0 when it completes; failures reach the caller as thrown Throwables instead.
     * The ThrowableSink made here is handed to whichever wizard runs, and that wizard calls
     * begin() on it last. Debug mode depends only on whether the --debug key is present.
     */
    static int handleCommandLine( Map cmdLine, String command, File ARMROOT, JFrame frame ) throws Throwable {
        ThrowableSink ts = new ThrowableSink();
        boolean debug = cmdLine.containsKey("--debug");
        
        if ( command.equals("envwizard") ) {
            environmentWizard( frame, ARMROOT, ts );
        } else if ( command.equals("preview")) {
            previewWizard( frame, cmdLine, ts );
        } else {
            // Tells the precondition checks whether a frame exists; the admin check runs only on
            // Windows, the reboot check on every platform.
            boolean isGui = frame != null;
            if ( HostInfo.isWindows() ) {
                CommonWizard.adminPreCondition( isGui );
            }
            CommonWizard.rebootPreCondition( isGui );

            if ( command.equals("uninstallwizard") ) {
                // The --product value is a list turned into a CNVR, or null when absent; vars
                // falls back to an empty map so the uninstaller never receives null.
                CNVR cnvr = cmdLine.containsKey("--product") ? CLIHelper.getCNVR( (List) cmdLine.get("--product"), null) : null;
                Map vars = cmdLine.containsKey("--var") ? CLIHelper.getMatch( (List)cmdLine.get("--var") ) : new HashMap();

                contextlessUninstallerWizard( frame, ts, ARMROOT, cnvr, vars );
            } else {
                WizardCore wc = null;
                // mutipleProducts is true when any of the install, uninstall or patch keys is
                // present, and its negation becomes the last argument of the up-front load.
                boolean mutipleProducts = cmdLine.containsKey("install") || cmdLine.containsKey("uninstall") || cmdLine.containsKey("patch");
                // The up-front WizardCore load is skipped when the supportwizard, sw or install
                // key is present, leaving wc null; the install command loads its own later.
                if ((!cmdLine.containsKey("supportwizard") && !cmdLine.containsKey("sw")) && !cmdLine.containsKey("install"))
                	wc = WizardCore.load(ARMROOT, cmdLine, false, !mutipleProducts);
                StartupTime.ping("[IO] WizardCore loaded");
                
                // The --env value is parsed before dispatch, but only the console operations use
                // it.
                Armenv.EnvType envType = Main.parseEnvironmentType((String)cmdLine.get("--env"));
                
                if ( command.equals("wizard") ) {
                	// wizard and patchwizard call wc.getTargetFile(), so they depend on the
                	// up-front load having produced a WizardCore.
                	wizard( frame, wc, wc.getTargetFile(), ts, debug );
                } else if ( command.equals("patchwizard")) {
                	patchwizard( frame, wc, wc.getTargetFile(), ts, debug );
                } else if ( command.equals("supportwizard")) {
                	supportwizard( frame, ts, cmdLine, debug );                	
                } else if ( command.equals("install") || command.equals("uninstall") ) {
                	// Replaces any WizardCore loaded earlier with one that takes the --shared flag
                	// and false as its last argument.
                	wc = WizardCore.load(ARMROOT, cmdLine, cmdLine.containsKey("--shared"), false);
                    commandLineOps( command, wc, cmdLine, debug, envType );
                } else if ( command.equals("modify") || command.equals("verify") || command.equals("patch")) {
                    commandLineOps( command, wc, cmdLine, debug, envType );
                } else {
                    // An unrecognised command prints a message and still falls through to return
                    // 0.
                    System.out.println( Messages.getString("InstallTools.dontKnowCommand") + command);
                }
            }
        }
        return 0;
    }
    
    /**
     * Shows the splash with a wait state at 5% progress before the target warehouse is examined,
     * then fills the wizard with either maintenance panels or install panels.
     */
    private static void wizard( JFrame frame, WizardCore wc, File targetFile, ThrowableSink ts, boolean debug ) throws Throwable {
        lg.log( Level.FINER, "Start wizard code");

        StartupTime.ping( "[GUI] before create Wizard" );
        Wizard w = new Wizard( frame );
        StartupTime.ping( "[GUI] after create Wizard");

        w.addPanel( new SplashWizardPanel(wc.getSplash()));
        StartupTime.ping( "[GUI] after Splash added");
        w.next();
        w.startWait( );
        w.setProgressValue( 0.05 );
        CommonWizard.deleteNativeSplashScreen();
        try {
        	// A null frame raises NullPointerException here; it is printed and not rethrown, so
        	// panel setup continues.
        	frame.setVisible( true );
        } catch (NullPointerException npe) {
        	npe.printStackTrace();
        }
        lg.log( Level.FINER, "[GUI] Wizard object shown" );

        lg.log( Level.FINER, "Product is: " + wc.getProduct());
        lg.log( Level.FINE,  "targetFile: " + targetFile);
        
        // Maintenance mode is considered only when the target exists as a directory.
        boolean targetValid = (targetFile != null && targetFile.isDirectory());
        boolean isMRUWizard = false;
        if ( targetValid ) {
        	// Resolves the generated component's CNVR path under the target; for example a target
        	// /opt/x and a path a/b give /opt/x/a/b, whose existence is checked before a disk
        	// warehouse is built.
        	Component generated = ARMProduct.getGeneratedComponent( wc.getProduct());
        	File 	  targetCNVR = new File( targetFile, generated.cnvr.getPath() );
        	if (targetCNVR.exists()) {
        		// Builds a disk warehouse over the target, passing false as the second argument,
        		// so isComponentHere can confirm that the generated component is really installed.
        		IDiskWarehouse target = targetValid ? AbstractPrimitivesFactory.getFactory().createDiskWarehouse( targetFile, false ) : null;
        		StartupTime.ping( "[IO] target Warehouse processed" );
        		
        		// The product is already installed in the target: run the maintenance wizard
        		isMRUWizard = (target != null && target.isComponentHere( generated ));
        		if (isMRUWizard) {
        			AbstractWizardPopulator awp = new MRUWizard( ts, w, wc, debug, target );
        			awp.addPanels();        			
        		}
        	}
        }
        
        // The install populator runs when the target is not a directory, the CNVR path is missing,
        // or the warehouse does not contain the component.
        if (!isMRUWizard) {
        	AbstractWizardPopulator awp = new InstallWizardPopulator( ts, w, wc, debug, targetFile );
        	awp.addPanels();
        }

        // begin() is called only after every panel has been added.
        ts.begin();
    }

    /**
     * Follows the same splash sequence as wizard, but the patch panels are added while the wait
     * state is on; updateNavigationPanel then refreshes navigation for the new panels before
     * stopWait.
     */
    private static void patchwizard( JFrame frame, WizardCore wc, File targetFile, ThrowableSink ts, boolean debug ) throws Throwable {
        Wizard w = new Wizard( frame );

        w.addPanel( new SplashWizardPanel(wc.getSplash()));
        w.next();
        w.startWait( );
        w.setProgressValue( 0.05 );
        CommonWizard.deleteNativeSplashScreen();
        frame.setVisible( true );
        AbstractWizardPopulator awp = new PatchWizardPopulator( ts, w, wc, debug, targetFile );
        awp.addPanels();
        w.updateNavigationPanel();
        w.stopWait( );

        lg.log( Level.FINER, "Product is: " + wc.getProduct());
        lg.log( Level.FINE,  "targetFile: " + targetFile);
        
        boolean targetValid = (targetFile != null && targetFile.isDirectory());
        
        ts.begin();
    }

    /**
     * Uses the default splash because no WizardCore is loaded for support; the whole command-line
     * map goes to the populator.
     */
    private static void supportwizard( JFrame frame, ThrowableSink ts, Map<String, String> cmdLine, boolean debug ) throws Throwable {
        Wizard w = new Wizard( frame );

        w.addPanel(new SplashWizardPanel(CommonWizard.getDefaultSplash() ));
        w.next();
        w.startWait( );
        w.setProgressValue( 0.05 );
        CommonWizard.deleteNativeSplashScreen();
        frame.setVisible( true );
        AbstractWizardPopulator awp = new SupportWizardPopulator( ts, w, cmdLine, debug );
        awp.addPanels();
        w.updateNavigationPanel();
        w.stopWait( );
 
        ts.begin();
    }

    /**
     * Pulls the source warehouse, target and product set from the WizardCore, then configures and
     * executes one of Install, Modify or Patch with console progress and recipe listeners.
     */
    static void commandLineOps(String command, WizardCore wc, Map cmdLine, boolean debugMode, Armenv.EnvType envType) throws IOException, ExecutableTool.ToolException {
        IWarehouse source = wc.getSource();
        File targetFile = wc.getTargetFile();
        Set<Component> products = wc.getProducts();

        String level = (String) cmdLine.get("--level"); 

        // A --level key present with no value asks for the level list: every product's level set
        // is collected and combined through Sets.intersection, the result is printed, and the
        // method returns without running anything.
        if (cmdLine.containsKey("--level") && level == null) {
            // A HashSet, so products with equal level sets add only one entry.
            Set<Set<String>> allLevels = new HashSet<Set<String>>();
            
            for ( ARMProduct p : wc.getARMProducts()) {
                allLevels.add(p.getLevelManager().getLevels());
            }
            
            Set<String> levels = Sets.intersection(allLevels);
            
            if (levels.isEmpty()) {
                System.out.println( "No levels are defined. You cannot use --level with this product.");
            } else {
            	System.out.println( "Available levels are:");
            	for (String s : levels) {
            		System.out.println( "    " + s );
            	}
            }
            
            return;
        }
        
        // When the installer.temptarget property is set, messages before and after the operation
        // report where output is written.
        if (System.getProperty("installer.temptarget") != null) {
            System.out.println( Messages.getString("InstallTools.writingTo") + System.getProperty("installer.temptarget"));
        }

        ConsoleProgress.ConsoleRecipeListener recipeListener = new ConsoleProgress.ConsoleRecipeListener( debugMode );

        // Negated so that adding the end time gives the elapsed time
        long start = -System.currentTimeMillis();

        if ( command.equals("install") ) {
            // Install requires a target; without one a UserVisibleException is thrown before any
            // license prompt.
            if ( targetFile == null ) {
                throw new UserVisibleException( Messages.getString("InstallTools.mustSetTarget"));
            }

            // Declining the license prints a notice and skips the install without throwing.
            if ( (CommonWizard.userAgreesToLicense( wc )) == false ) {
                System.out.println(Messages.getString("InstallTools.agreeToLicense"));
            } else {
                Install install = new Install();
                install.setSource( source );
                install.setSourceMedia( wc.getSourceMedia() );
                install.setProducts( products, null );
                install.setEnvironmentSetupType( envType );
                try {
                	// A ToolException from setTarget is rewrapped as a UserVisibleException that
                	// keeps it as the cause.
                	install.setTarget( targetFile );
                }
                catch (ExecutableTool.ToolException te) {
                	throw new UserVisibleException (te.getMessage(), te);
                }
                // --no-hashes and --shared act purely by key presence; --level is applied only
                // when it has a value.
                install.setNoHashes( cmdLine.containsKey("--no-hashes") );
                if(level!=null) {
                    install.setLevel(level);
                }
                install.setIsSharedMode( cmdLine.containsKey("--shared") );

                install.addProgressListener( new ConsoleProgress.SimplePL());
                install.addRecipeListener( recipeListener );
                install.setEnvironmentListener(new ProcessWrapperListener("Environment variable setup", null ));
                install.execute();
            }
        } else if ( command.equals("modify")) {
            // Modify needs exactly one of --level or --component: with neither, needLevel is
            // thrown; with both, the combination is rejected.
            if (level == null && cmdLine.containsKey("--component") == false )
                throw new UserVisibleException( Messages.getString("InstallTools.needLevel"));

            if (cmdLine.containsKey("--component") && cmdLine.containsKey("--level"))
                throw new UserVisibleException( Messages.getString("InstallTools.modifyLevelAndComponentSpecified"));
            
            Modify modify = new Modify();
            
            try {
            	// A missing target surfaces as a user-visible message naming the path.
            	modify.setTarget( targetFile );
            }
            catch (FileNotFoundException fnfe) {
            	throw new UserVisibleException ("Target " + targetFile + " does not exist");
            }
            modify.setProduct( wc.getProduct(), null );
            modify.setSource( source );
            if(level!=null) {
                modify.setLevel(level);
            } else {
                // mMatch stays null when --var is absent, unlike the uninstall wizard, which gets
                // an empty map.
                Map<String, String> mMatch = null;
                if(cmdLine.containsKey("--var"))
                    mMatch = CLIHelper.getMatch( (List)cmdLine.get("--var") );
                
                try {
                    // The --component list becomes a CNVR and --action a plain string; a
                    // ModifyException keeps only its message when rewrapped.
                    modify.setComponentToModify( CLIHelper.getCNVR((List) cmdLine.get("--component"), null), (String) cmdLine.get("--action") , mMatch );
                }
                catch (Modify.ModifyException me) {
                	throw new UserVisibleException(me.getMessage());
                }
            }

            modify.addProgressListener( new ConsoleProgress.SimplePL());
            modify.addRecipeListener( recipeListener );
            modify.setEnvironmentListener(new ProcessWrapperListener("Environment variable setup", null ));      
            modify.execute();
        } else if ( command.equals("patch")) {
            // Patch also requires a target, but takes no products or level.
            if ( targetFile == null ) {
                throw new UserVisibleException( Messages.getString("InstallTools.mustSetTarget"));
            }
            Patch patch = new Patch();
            
            try {
            	patch.setTarget( targetFile );
            }
            
            catch (FileNotFoundException fnfe) {
            	throw new UserVisibleException ("Target " + targetFile + " does not exist");
            }
            
            patch.setSource( source );
            patch.addProgressListener( new ConsoleProgress.SimplePL());
            patch.addRecipeListener( recipeListener );
            patch.setEnvironmentListener(new ProcessWrapperListener("Environment variable setup", null ));      
            patch.execute();

         } else {
            // Any other command reaching here, such as verify, only prints the unknown-command
            // message.
            System.out.println(Messages.getString("InstallTools.unknownCommand") + command);
        }
        
        if (System.getProperty("installer.temptarget") != null) {
            System.out.println( Messages.getString("InstallTools.writtenTo") + System.getProperty("installer.temptarget"));
        }

        // start holds the negated start time, so with start -1000 and an end time of 1750 the log
        // shows 750 ms.
        lg.fine("Time elapsed: " + (start + System.currentTimeMillis()) );
    }

    /**
     * The LegacyUninstallWizard instance is not kept; it receives the Wizard, the ARMROOT, the
     * optional CNVR and the vars in its constructor, and begin() runs after that.
     */
    private static void contextlessUninstallerWizard( JFrame frame, ThrowableSink ts, File ARMROOT, CNVR cnvr, Map<String, String> vars ) throws Throwable {
        Wizard w = new Wizard( frame );
        CommonWizard.addDefaultSplash( w);

        w.next();
        w.startWait( );
        CommonWizard.deleteNativeSplashScreen();
        frame.setVisible( true );
        new LegacyUninstallWizard( w, ARMROOT, cnvr, vars );
        ts.begin();
    }

    /**
     * Same splash and frame sequence as the uninstaller, with an EnvWizard built over the ARMROOT.
     */
    private static void environmentWizard( JFrame frame, File ARMROOT, ThrowableSink ts ) throws Throwable {
        Wizard w = new Wizard( frame );
        CommonWizard.addDefaultSplash( w);

        w.next();
        w.startWait( );
        CommonWizard.deleteNativeSplashScreen();
        frame.setVisible( true );
        new EnvWizard( w, ARMROOT );
        ts.begin();
    }

    /**
     * Adds optional panels in a fixed order (splash, license, warnings, readme), each from a file
     * named on the command line; a missing file prints a notice and skips its panel.
     */
    private static void previewWizard( JFrame frame, Map cmdLine, final ThrowableSink ts ) throws Throwable {
        Wizard w = new Wizard( frame );

        if ( cmdLine.containsKey("--splash")) {
            File splashFile = new File( (String) cmdLine.get("--splash"));
            if ( splashFile.exists()) {
                IWizardPanel splashPanel = new SplashWizardPanel(new FileInputStream( splashFile));
                w.addPanel(splashPanel);
            } else {
                System.out.println(splashFile + Messages.getString("InstallTools.splashNotFound"));
            }
            
        }
        
        if ( cmdLine.containsKey("--license")) {
            File licenseFile = new File( (String) cmdLine.get("--license"));
            if ( licenseFile.exists()) {
                IWizardPanel splashPanel = new LicenseHtmlWizardPanel( Messages.getString("LicenseWizardPanel.title"), Messages.getString("LicenseWizardPanel.description"), new FileInputStream( licenseFile), w );
                w.addPanel(splashPanel);
            } else {
                System.out.println(licenseFile + Messages.getString("InstallTools.notFound"));
            }
            
        }
        
        
        if ( cmdLine.containsKey("--warnings")) {
            File warningsFile = new File( (String) cmdLine.get("--warnings"));
            if ( warningsFile.exists()) {
                InputStream in = new FileInputStream(warningsFile);
                w.addPanel( new HtmlWizardPanel( Messages.getString("HTMLWizardPanel.warnings.title"), Messages.getString("HTMLWizardPanel.warnings.desc"), in));
            } else {
                System.out.println(warningsFile + Messages.getString("InstallTools.notFound"));
            }
        }
        
        if ( cmdLine.containsKey("--readme")) {
            URL readmeURL = null;
            String readmeString = (String) cmdLine.get("--readme");
            try {
                // A malformed URL is ignored so that plain paths fall through to the file branch;
                // a string with a protocol prefix such as file: parses directly.
                readmeURL = new URL( readmeString );
            } catch (MalformedURLException mue) { }
            
            // Not a URL: treat it as a local file
            if ( readmeURL == null ) {
                File readmeFile = new File( (String) cmdLine.get("--readme"));
                if ( readmeFile.exists()) {
                    // When the readme file is missing, readmeURL stays null and the readme panel
                    // is still added below with that null URL.
                    readmeURL = readmeFile.toURL();
                } else {
                    System.out.println(readmeFile + Messages.getString("InstallTools.notFound"));
                }
                
            }
            w.addPanel( new HtmlWizardPanel( Messages.getString("HTMLWizardPanel.readme.title"), Messages.getString("HTMLWizardPanel.readme.desc"), readmeURL));
        }

        // Moves to the first added panel; unlike the other wizards no wait state is started.
        w.next();

        CommonWizard.deleteNativeSplashScreen();
        frame.setVisible( true );
        ts.begin();
    }
}
