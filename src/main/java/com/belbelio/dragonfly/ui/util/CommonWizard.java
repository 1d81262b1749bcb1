/*
 * Static helpers used while starting a wizard: checking and preparing the graphical environment,
 * choosing a look and feel, building the main frame and dialog anchor frames, loading splash
 * images, enforcing administrator and reboot preconditions, adding a reboot page, and asking for
 * licence agreement on the console. The precondition checks show a dialog only when isGui is true,
 * then throw CancelWizardException unless the TUNING_NOPRECONDITIONS switch is present. Problems
 * the user must act on are raised as UserVisibleException.
 */
package com.belbelio.dragonfly.ui.util;

import com.belbelio.dragonfly.jni.DefaultNative;
import com.belbelio.dragonfly.jni.INative;
import com.belbelio.dragonfly.ui.WizardCore;
import com.belbelio.dragonfly.ui.panel.RebootWizardPanel;
import com.belbelio.dragonfly.ui.panel.SplashWizardPanel;
import com.belbelio.dragonfly.ui.wizard.Wizard;
import com.belbelio.io.Environment;
import com.belbelio.swing.Positioning;
import com.belbelio.util.HostInfo;
import com.belbelio.util.misc.DevSwitches;
import com.belbelio.warehouse.support.JavaExtensionSupport;

import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/**
 * Centralise a lot of the wizard initialisation and other functions that are
 * common to all of the different alternative wizards that we have.
 */
public class CommonWizard { 
    
    /**
     * Used for fine-grained diagnostics about the graphical environment and the reboot decision,
     * and for a warning when the reboot state cannot be read.
     */
    private static Logger lg = Logger.getLogger(CommonWizard.class.getName());
    

    
    /**
     * Checks that a graphical environment is available and prepares the
     * UI defaults for it.
     *
     * @throws IOException
     */
    public static void initGraphicalEnvironment() throws IOException {        
        // The headless message depends on the platform. On Unix, a missing DISPLAY variable gets
        // its own explanation and any other Unix case gets the generic Unix message; every other
        // platform gets the Windows message.
        if(GraphicsEnvironment.isHeadless()) {            
            if(com.belbelio.util.HostInfo.isUnix())
                if(Environment.getEnv("DISPLAY") == null)
                    throw new UserVisibleException(
                        "The wizard needs the DISPLAY environment variable to be set in order to run");
                else throw new UserVisibleException(
                    Messages.getString("CommonWizard.cannotRunHeadlessUnix"));
            else throw new UserVisibleException(
                Messages.getString("CommonWizard.cannotRunHeadlessWindows"));
        } else {
            lg.log(Level.FINER, 
                   Messages.getString("CommonWizard.notHeadless"));
            /* 
             * we have to call new JFrame to prove onto ourselves
             *  and/or the user that we're really in a graphical environment
             */
            
            if(com.belbelio.util.HostInfo.isUnix() && 
                    Environment.getEnv("DISPLAY") == null) {
                // Only on Unix with DISPLAY unset: a throwaway frame is created so that an
                // InternalError raised on opening a window becomes a user-visible error before the
                // wizard starts.
                try { new JFrame(); }
                catch(InternalError ie) {
                    throw new UserVisibleException(
                            Messages.getString("CommonWizard.needGraphicalEnv") + 
                            Messages.getString("CommonWizard.displayUnset"));
                }
            }
            
            try {
                // Swing's UIDefaults read the "ClassLoader" entry when loading UI delegate
                // classes, so delegates are loaded through the same loader that loaded this class.
                UIManager.getDefaults().put("ClassLoader", 
                                            CommonWizard.class.getClassLoader());
            }
            catch(InternalError ie) { throw new UserVisibleException(ie.getMessage()); }
        }
    }
    /*
     * Deletes the native splash screen file named by the splashscreen_file
     * system property, if there is one.
     */
    public static void deleteNativeSplashScreen() {
        // Nothing happens when the splashscreen_file property is absent or names a file that does
        // not exist; the result of delete is not checked.
        boolean present = System.getProperties().containsKey("splashscreen_file");
        File nativeSplash = present ? 
            new File(System.getProperty("splashscreen_file")) : null;
        if(nativeSplash != null && nativeSplash.exists()) nativeSplash.delete();
    }
    
    /**
     * encapsulate access to the designated resource for the splash screen
     */
    public static void addDefaultSplash(Wizard w) throws IOException {
        // The stream is closed only after SplashWizardPanel's constructor returns, so the panel
        // must have finished reading the image by then.
        InputStream sin = CommonWizard.class.getClassLoader().getResourceAsStream(
                    "defaultSplash.png");
        w.addPanel(new SplashWizardPanel(sin));
        sin.close();
    }
    
    public static ImageIcon getDefaultSplash() throws IOException {
        // Reads defaultSplash.png from the class path with ImageIO and wraps the decoded image;
        // the stream is closed once decoding is done.
        InputStream sin = CommonWizard.class.getClassLoader().
                getResourceAsStream("defaultSplash.png");
        ImageIcon icon = new ImageIcon(ImageIO.read(sin));
        sin.close();
        return icon;
    }
    
    
    /**
     * Builds the fixed 625 by 480, non-resizable, centred main frame. DO_NOTHING_ON_CLOSE means
     * the window's close button does nothing, so the frame must be disposed in code. The icon
     * image is set only on Windows.
     */
    public static JFrame createARMFrame() {
        JFrame frame = new JFrame();
        StartupTime.ping("[GUI] after init JFrame");
        frame.setSize(625, 480);
        frame.setName(
            Messages.getString("CommonWizard.mainFrame"));
        frame.setTitle(
            Messages.getString("CommonWizard.mainFrameTitle"));
        // Input map 2 is JComponent.WHEN_IN_FOCUSED_WINDOW, so pressing Alt anywhere in the window
        // fires whatever the root pane's action map holds under the name "repaint".
        frame.getRootPane().getInputMap(2).put(
            KeyStroke.getKeyStroke(KeyEvent.VK_ALT, 
                                   InputEvent.ALT_MASK, false), 
                               "repaint");
        frame.setResizable(false);
        Positioning.centerWithinScreen(frame);
        frame.setDefaultCloseOperation(
                WindowConstants.DO_NOTHING_ON_CLOSE);
        
        if(HostInfo.isWindows())
            frame.setIconImage(new ImageIcon(
                CommonWizard.class.getClassLoader().getResource("ark.png")).getImage());
        return frame;
    }
    
    /**
     * return an undecorated frame of zero size, centered within the
     * screen and made visible.<br/>
     * Used to anchor low size dialog boxes to the centre of the screen.
     */
    public static JFrame createFrameToAnchorDialog() {
        final JFrame frame = createARMFrame();
        // Size and decoration are changed before setVisible because setUndecorated is only allowed
        // while the frame is not displayable; the frame is then re-centred for its zero size.
        frame.setSize(0, 0);
        frame.setUndecorated(true); 
        Positioning.centerWithinScreen(frame);
        frame.setVisible(true); 
        // The set only signals the helper thread: windowClosed adds an element, and a non-empty
        // set tells the thread to stop.
        final Set flag = 
            Collections.synchronizedSet(new HashSet());
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) { 
                flag.add(new Object()); 
            }
        });
        // keep bringing the frame to the front for a few seconds until it closes
        Thread t = new Thread(new Runnable() { 
            // Raises the frame at most six times, half a second apart, so for about three seconds.
            // It stops early once the frame has closed, and any exception, including an interrupt,
            // just ends the loop.
            public void run() {
                try { 
                    int i = 0;
                    while(flag.isEmpty() && i < 6) { 
                        frame.toFront(); Thread.sleep(500);
                        i++;
                    }
                }
                catch(Exception e) {}
            }
        }, "Dialog to front workaround thread");
        t.start();
        return frame;
    }
    
    /**
     * The reboot page is skipped unless a reboot is wanted. If the user leaves it going forward
     * and has agreed to reboot at once, they are asked again, and only Yes (result 0) reboots
     * immediately.
     */
    public static void addConditionalRebootPanel(final Wizard w) {
        w.addPanel(new RebootWizardPanel() {
            public boolean shouldSkip() { return !CommonWizard.isRebootWanted(); }
            public void onExit(boolean forward) {
                if (forward && isUserInAgreementAboutRebootingImmediately()) {
                    if (0 == JOptionPane.showConfirmDialog(w.getFrame(), 
                            Messages.getString("CommonWizard.sure?"), 
                            Messages.getString("CommonWizard.willReboot"),
                            JOptionPane.YES_NO_OPTION))
                        DefaultNative.getInstance().immediateReboot();
                }
            }
        });
    }
    
    /**
     * A reboot is wanted if either the Java extension support or the native layer asks for one. If
     * either check throws, the answer is true, so the reboot page is shown rather than skipped.
     */
    private static boolean isRebootWanted() {
        try {
            boolean extReboot = JavaExtensionSupport.hasARebootBeenRequested();
            boolean natReboot = DefaultNative.getInstance().isRebootNeeded();
            lg.finest("extension wants reboot? "+extReboot);
            lg.finest("native code wants reboot? "+natReboot);
            return extReboot || natReboot;
        }
        catch(Exception e) {
            lg.warning("isRebootWanted could not be determined: "+e);
            return true;
        }
    }
    
    /**
     * can be used in the case of something that won't work without a reboot
     * being done 
     */
    public static void rebootPreCondition(boolean isGui) {
        // first is there a possibility that the native code can determine
        //  that a reboot is necessary
        
        INative n8tive = DefaultNative.getInstance();
        // On Windows the list of files pending reboot is read and written back unchanged, and only
        // an IOException from that round trip clears rebootUnnecessary. On other platforms it
        // stays true and no further check is made.
        boolean rebootUnnecessary = true;
                
        if(com.belbelio.util.HostInfo.isWindows()) {
            try {
                n8tive.setFilesPendingReboot(n8tive.getFilesPendingReboot());
            } catch(IOException e) {
                rebootUnnecessary = false;
            }
        }
        
        if(!rebootUnnecessary) {
            // second is there a possibility that the native code can directly
            //  determine if a reboot is necessary
            
            boolean pendingFilesNonEmpty;
            // A failure to ask the native layer counts as a reboot being needed.
            try { pendingFilesNonEmpty = n8tive.isRebootNeeded(); }
            catch(IOException e) { pendingFilesNonEmpty = true; }
            
            if(pendingFilesNonEmpty || 
                DevSwitches.isPresent("TUNING_PRETENDREBOOTNECESSARY",
                    Messages.getString("CommonWizard.pretendRebootNecessary"))
            ) {
                if(isGui) {
                    deleteNativeSplashScreen();
                    
                    JFrame frame = createFrameToAnchorDialog();
                    // The first button, "Reboot Now", has index 0, which equals
                    // JOptionPane.YES_OPTION, so only it reboots. "Quit" is the default choice,
                    // and closing the dialog returns -1, which also falls through.
                    Object[] options = new Object[] { 
                        "Reboot Now", 
                        "Quit"};
                    int response = JOptionPane.showOptionDialog(frame,
                        Messages.getString("CommonWizard.needReboot"), 
                        Messages.getString("CommonWizard.rebootNecessary"), 
                            JOptionPane.DEFAULT_OPTION,
                        JOptionPane.WARNING_MESSAGE, null, options, options[1]);
                    if(response == JOptionPane.YES_OPTION) 
                        DefaultNative.getInstance().immediateReboot();
                    
                    // If the reboot call returns or the user quit, the anchor frame is released,
                    // and the wizard is then cancelled unless the developer switch makes
                    // preconditions optional.
                    frame.dispose();
                }
                
                if(!DevSwitches.isPresent("TUNING_NOPRECONDITIONS", 
                        Messages.getString("CommonWizard.preconditionsNonMandatory"))
                ) throw new CancelWizardException(
                    Messages.getString("CommonWizard.cancelledRebootNeeded"));
            }            
        }
    }
    
    /**
     * Only non-administrators are affected: in GUI mode they first see a warning dialog. Then, as
     * in the reboot check, CancelWizardException is thrown unless TUNING_NOPRECONDITIONS is
     * present.
     */
    public static void adminPreCondition(boolean isGui) {
        if(!DefaultNative.getInstance().isCurrentUserAdministrator()) {                
            if(isGui) {
                deleteNativeSplashScreen();

                JFrame frame = CommonWizard.createFrameToAnchorDialog();

                deleteNativeSplashScreen();
                JOptionPane.showMessageDialog(frame, 
                     Messages.getString("CommonWizard.adminRightsNeeded"), 
                     Messages.getString("CommonWizard.adminRightsRequired"), 
                         JOptionPane.WARNING_MESSAGE);
                frame.dispose();
            }
            if(!DevSwitches.isPresent("TUNING_NOPRECONDITIONS", 
                    Messages.getString("CommonWizard.preconditionsNonMandatory"))
            ) throw new CancelWizardException(
                Messages.getString("CommonWizard.canceledAdminRightsNeeded"));
        }        
    }
    
    /**
     * Three outcomes: with TUNING_JLF the default Java look is kept; on Windows or macOS, or with
     * TUNING_USESYSTEMLOOKANDFEEL, the system look is used; otherwise JGoodies Plastic with the
     * ExperienceBlue theme is loaded by reflection. The dragonfly.lookandfeel system property is
     * left holding the chosen class name, a message string, or error text.
     */
    public static void setLookAndFeel() {        
        if(DevSwitches.isPresent("TUNING_JLF",
           Messages.getString("CommonWizard.useJavaLookFeel")) 
        ) {
            System.getProperties().put("dragonfly.lookandfeel", 
                                       Messages.getString("CommonWizard.noneSet"));
        } else {
            try {
                boolean useSystemLookAndFeel = 
                    DevSwitches.isPresent("TUNING_USESYSTEMLOOKANDFEEL",
                        Messages.getString("CommonWizard.sysLookFeel"));
                boolean winORmac = com.belbelio.util.HostInfo.isWindows() || 
                                   com.belbelio.util.HostInfo.isMacOSX();
                
                if(winORmac || useSystemLookAndFeel) {
                    try { 
                        // Any failure here keeps the current look and feel and leaves the property
                        // unset by this branch.
                        String sysLF = UIManager.getSystemLookAndFeelClassName();
                        UIManager.setLookAndFeel(sysLF);
                        System.getProperties().put("dragonfly.lookandfeel", sysLF);
                    }
                    catch(Exception e) { } /* we'll accept the null answer */
                } else {
                    try { 
                        // Loading by name means JGoodies is needed only at run time, and its
                        // absence is caught below as an ordinary exception. setMyCurrentTheme is
                        // static, hence the null target for invoke, and the theme is installed
                        // before the look and feel.
                        Class looks = CommonWizard.class.getClassLoader().loadClass(
                                "com.jgoodies.looks.plastic.PlasticLookAndFeel");
                        Class pt = CommonWizard.class.getClassLoader().loadClass(
                                "com.jgoodies.looks.plastic.PlasticTheme");
                        String theme = "ExperienceBlue";
                        
                        Class themeClass = CommonWizard.class.getClassLoader().
                            loadClass("com.jgoodies.looks.plastic.theme."+theme);
                        Method smct = looks.getDeclaredMethod(
                            "setMyCurrentTheme", new Class[]{pt});                        
                        Object themeInstance = themeClass.newInstance();
                        smct.invoke(null, themeInstance);
                        
                        UIManager.setLookAndFeel(
                                "com.jgoodies.looks.plastic.PlasticLookAndFeel");
                        System.getProperties().put("dragonfly.lookandfeel", 
                                                   "com.jgoodies.looks.plastic.PlasticLookAndFeel");
                    }
                    catch(Exception e) {  
                        // set it to something we can figure out from the log
                        System.getProperties().put("dragonfly.lookandfeel", 
                                                   e.getMessage() != null ? e.getMessage() : e.toString()); 
                    }
                    catch(InternalError ie) {
                        // InternalError is not an Exception, so the catch above does not take it;
                        // it is rethrown as a user-visible error instead.
                        throw new UserVisibleException(
                            Messages.getString("CommonWizard.cannotLaunchGUI"), ie);
                    }
                }
            } catch(ExceptionInInitializerError eiie) {
                // A HeadlessException raised inside a static initialiser arrives wrapped; it is
                // unwrapped and reported like a direct one. Any other initialiser error is dropped
                // and the method returns normally.
                if(eiie.getCause() instanceof HeadlessException) 
                    throw wrapGUIInitException((HeadlessException)eiie.getCause());
            } catch(HeadlessException he) { throw wrapGUIInitException(he); }
        }
        
    } 
    
    private static RuntimeException 
        wrapGUIInitException(Exception e) 
    {
        // Adds a display hint: DISPLAY's value when it is set, a not-set note on Unix, and nothing
        // otherwise or if the lookup throws.
        String display_msg = "";
        try {
            if(Environment.getEnv("DISPLAY") != null)
                display_msg = Messages.getString("CommonWizard.display=")+
                              Environment.getEnv("DISPLAY");
            else if(com.belbelio.util.HostInfo.isUnix()) 
                display_msg = Messages.getString("CommonWizard.displayNotSet");
        } catch(Throwable t) { }
        RuntimeException re = new UserVisibleException(
                Messages.getString("CommonWizard.unableToRunGraphically")+
                display_msg);
        // The original exception is kept as the cause, so its details stay available behind the
        // user-facing message.
        re.initCause(e);
        return re;
    }

    /**
     * Every licence from the WizardCore must be accepted: agreed starts true and each answer is
     * ANDed in, so one refusal makes the result false while later licences are still shown. An
     * empty set returns true without any prompt.
     */
    public static boolean userAgreesToLicense(WizardCore wc) throws IOException {
        boolean agreed = true;
        Set<String> licenses = wc.getLicenseText();
        for(String license : licenses) {
            String lic = license;
            String detagged = Detag.detag(lic);
            System.out.println(detagged);
            System.out.println("\n");
            
            System.out.println(Messages.getString("CommonWizard.agreeFeebleHuman"));
            BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
            String line;
            // Only y, yes, n or no (trimmed, any case) end the prompt, and anything else
            // re-prompts. If input ends first, there is no agreement.
            while((line = br.readLine()) != null) {
                // Example: " Yes " becomes "yes" and agrees, while "N" becomes "n" and refuses.
                line = line.toLowerCase().trim();
                if(line.equals("yes") || line.equals("no") || 
                        line.equals("y") || line.equals("n")) {
                    agreed &= (line.equals("yes") || line.equals("y"));
                    break;
                } else System.out.println(Messages.getString("CommonWizard.responseUnrecognised"));
            }
            // line is null only when input ended before a recognised answer for this licence.
            if (line == null) agreed = false;
        }
        return agreed;
    }

}
