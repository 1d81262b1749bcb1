/*
 * Gives subclasses shared helpers for building an install wizard. The constructor stores the error
 * sink, wizard, core and debug flag, and computes a default install directory. A subclass
 * overrides addPanels and calls the add* helpers, which append panels to the wizard in the order
 * they are called. Each license text and each warning text from the WizardCore becomes its own
 * HTML panel. The target helper adds a directory chooser followed by a progress panel, which a
 * background thread completes after the chosen target has been accepted.
 */
package com.belbelio.dragonfly.ui;

import com.belbelio.dragonfly.jni.DefaultNative;
import com.belbelio.dragonfly.ui.panel.HtmlWizardPanel;
import com.belbelio.dragonfly.ui.panel.JoinPanel;
import com.belbelio.dragonfly.ui.panel.LevelsWizardPanel;
import com.belbelio.dragonfly.ui.panel.LicenseHtmlWizardPanel;
import com.belbelio.dragonfly.ui.panel.TargetWizardPanel;
import com.belbelio.dragonfly.ui.util.StartupTime;
import com.belbelio.dragonfly.ui.util.ThrowableSink;
import com.belbelio.dragonfly.ui.wizard.Wizard;
import com.belbelio.dragonfly.wh.tool.ExecutableTool;
import com.belbelio.dragonfly.wh.tool.InstallingExecutableTool;
import com.belbelio.io.Files;
import com.belbelio.util.HostInfo;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JOptionPane;

/**
 *
 * Base class for most of the wizard populators.
 * It does some housekeeping like 
 *   - managing the generic elements of the execf tool wizards like the
 *     license agreement, warnings and target selection.
 *   - provides common functionality like locating a sensible default target
 *     location
 *  Sub-classes should implement the addPanels() method to provide the details
 *  of building those wizards. Ideally, they should do so by calling methods
 *  on this class to add panels and prevent duplication of common functionality.
 */
abstract class AbstractWizardPopulator {
    ThrowableSink ts;
    Wizard wizard;
    WizardCore wc;
    boolean debug;

    protected File suggestedTarget;

    /**
     * Picks the default from two flags, platform and administrator status. For example, a
     * non-Windows, non-administrator user with HOME=/home/x gets /home/x/ARM. After HOME it falls
     * back to USER, then user.name, then "/". The four branches cover every combination of the two
     * flags, so the trailing null is never reached.
     */
    protected static File getDefaultInstallLocation() {
		boolean unix = !HostInfo.isWindows();
		boolean root = DefaultNative.getInstance().isCurrentUserAdministrator();
		if (unix && root) {
		    return new File("/opt/ARM/");
		} else if (unix && !root) {
		    if (System.getenv("HOME") != null) {
				return new File(System.getenv("HOME"), "/ARM/");
		    } else if (System.getenv("USER") != null) {
				return new File("/home/", System.getenv("USER") + "/ARM/");
		    } else if (System.getProperty("user.name") != null) {
				return new File("/home/" + System.getProperty("user.name") + "/ARM/");
		    } else {
				return new File("/");
		    }
		} else if (!unix && root) {
		    return new File("C:\\Program Files\\ARM");
		} else if (!unix && !root) {
		    // Windows non-administrators get a per-user folder built from the user.name property.
		    return new File("C:\\Documents and Settings\\" + System.getProperty("user.name") + "\\ARM");
		}
		return null;
    }

    AbstractWizardPopulator(ThrowableSink ts, Wizard wizard, WizardCore wc, boolean debug) {
        StartupTime.ping("[ENTRY] building install wizard");
        this.ts = ts;
        this.wizard = wizard;
        this.wc = wc;
        this.debug = debug;
        // This value becomes the initial target in addTargetPanel. Because the field is protected,
        // a subclass can replace it before calling that method.
        suggestedTarget = getDefaultInstallLocation();
    }

    /**
     * The default adds nothing, so a subclass that does not override it gets an empty wizard from
     * this class.
     */
    protected void addPanels() throws IOException, ExecutableTool.ToolException {

    }

    protected void addLicenseAgreementPanel() throws IOException {
        /* Licenses */
        for (java.util.Iterator it = wc.getLicenseText().iterator(); it.hasNext(); ) {
            String license = (String)it.next();
            // Each license string becomes one panel, in list order. getBytes uses the platform
            // default charset.
            InputStream in = new ByteArrayInputStream(license.getBytes());
            wizard.addPanel(new LicenseHtmlWizardPanel(Messages.getString("LicenseWizardPanel.title"), Messages.getString("LicenseWizardPanel.description"), in, wizard));
        }
        StartupTime.ping("[GUI] added license");
    }

    protected void addWarningsPanel() throws IOException {
        /* Warnings */
        if (wc.getWarningsText().size() != 0) {
            for (java.util.Iterator it = wc.getWarningsText().iterator(); it.hasNext(); ) {
                StringBuffer sb = (StringBuffer)it.next();
                InputStream in = new ByteArrayInputStream(sb.toString().getBytes());
                wizard.addPanel(new HtmlWizardPanel(Messages.getString("HTMLWizardPanel.warnings.title"), Messages.getString("HTMLWizardPanel.warnings.desc"), in));
            }
        }
        StartupTime.ping("[GUI] added warnings");
    }

    /**
     * lwp may be null. In that case the disk-space status is never updated.
     */
    protected void addTargetPanel(final InstallingExecutableTool tool, final LevelsWizardPanel lwp) {
        
        final JoinPanel jp_target = new JoinPanel(Messages.getString("InstallWizardPopulator.examiningTarget"), wizard, true);
        final TargetWizardPanel twp;
        twp = new TargetWizardPanel(suggestedTarget, wizard.getFrame()) {
            // The progress panel is reset on every entry, including when the user comes back, so a
            // new examination starts clean.
            public void onEntry(boolean backing) {
                jp_target.reset(Messages.getString("InstallWizardPopulator.examiningTarget"));
            }

            // Moving forward sets the tool's target and refreshes the needed and available space.
            // An IOException or ToolException shows an error dialog and returns false, which keeps
            // the user on this panel. Moving backward returns true without touching the tool.
            public boolean preExit(boolean forward) {
                boolean isValidTarget = true;
                if (forward) {
                    try {
                        tool.setTarget(getTarget());
                        if (lwp != null) lwp.getSpacePanel().setStatus(tool.getNeededBytes(), tool.getAvailableBytes());
                    } catch (IOException e) {
                        isValidTarget = false;
                        JOptionPane.showMessageDialog(AbstractWizardPopulator.this.wizard.getFrame(), e.getMessage(), Messages.getString("InstallWizardPopulator.invalidDest"), JOptionPane.ERROR_MESSAGE);
                    } catch (ExecutableTool.ToolException e) {
                        isValidTarget = false;
                        JOptionPane.showMessageDialog(AbstractWizardPopulator.this.wizard.getFrame(), e.getMessage(), Messages.getString("InstallWizardPopulator.invalidDest"), JOptionPane.ERROR_MESSAGE);
                    }
                }

                if (forward && isValidTarget) {
                    // Cache generation runs on its own thread, so the wizard can advance to
                    // jp_target while that panel shows progress. The finally block calls
                    // complete() even when generation throws, so the progress panel is always
                    // released.
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                tool.generateTargetCache(jp_target);
                                if (lwp != null) lwp.getSpacePanel().setStatus(tool.getNeededBytes(), tool.getAvailableBytes());
                            } catch (IOException ioe) {
                                JOptionPane.showMessageDialog(AbstractWizardPopulator.this.wizard.getFrame(), ioe.getMessage(), Messages.getString("InstallWizardPopulator.errorReadingDest"), JOptionPane.ERROR_MESSAGE);
                            } finally {
                                jp_target.complete();
                            }
                        }
                    }, "target cache filling thread").start();
                }

                return isValidTarget;
            }
        };
        // A triple click replaces the target with the directory returned by Files.freshDir().
        twp.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 3) {
                    twp.setTarget(Files.freshDir());
                }
            }
        });
        // The target panel must be added before the progress panel, so that preExit starts the
        // thread before jp_target is shown.
        wizard.addPanel(twp);
        wizard.addPanel(jp_target);
        StartupTime.ping("[GUI] added targetWizardPanel");
    }
}
