/*
 * A step-by-step wizard panel that holds an ordered list of IWizardPanel steps as cards and moves
 * through them on Next and Back. Moving skips any step whose shouldSkip returns true, and the
 * current step may veto leaving. The header text comes from each step's title and description, and
 * the bottom strip switches between the navigation bar and a progress display. end either runs the
 * onFinish callback on a new thread or exits the JVM.
 */
package com.belbelio.dragonfly.ui.wizard;

import com.belbelio.swing.Borders;
import com.belbelio.util.HostInfo;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class Wizard extends JPanel {
    private static final long serialVersionUID = -136755880106570697L; //$NON-NLS-1$
    private static Logger lg = Logger.getLogger(Wizard.class.getName()); //$NON-NLS-1$
    /**
     * When passed to setTitleAndDescription, this value keeps the current title or description and
     * shows it in gray.
     */
    public static final String PRESERVE_PREVIOUS = "/.."; //$NON-NLS-1$

    JFrame frame;
    TopPanel top;
    JPanel center, south;
    NavigationPanel nav = new NavigationPanel(this);
    CardLayout cl;
    CardLayout cl_south;
    /**
     * The ordered steps; cIndex is the position of the shown step, or -1 before the first move.
     */
    List panels;
    Map obj2str;
    /**
     * id is a counter that never decreases, so each added panel gets a card name that is never
     * used again.
     */
    int cIndex, id;
    Runnable onFinish;

    JProgressBar jpb;

    public Wizard() {
        this(null);
    }

    public Wizard(JFrame frame) {
        super(new BorderLayout(0, 0));

        JPanel southNav = new JPanel(new BorderLayout(0, 0));
        southNav.add(nav, BorderLayout.CENTER);
        southNav.setBorder(Borders.createEtchedTopBorder());

        JPanel southNav_wait = new JPanel(new BorderLayout(32, 2));
        southNav_wait.setBorder(BorderFactory.createCompoundBorder(Borders
                .createEtchedTopBorder(), BorderFactory.createEmptyBorder(8, 10, 8, 10)));
        // The bar uses 0 to 1000 so that setProgressValue can map a fraction to tenths of a
        // percent; it stays indeterminate until the first value arrives.
        jpb = new JProgressBar(0, 1000);
        jpb.setIndeterminate(true);
        JLabel label = new JLabel(Messages.getString("initialising")); //$NON-NLS-1$
        label.setBorder(BorderFactory.createEmptyBorder(0, 32, 0, 32));
        southNav_wait.add(label, BorderLayout.WEST);
        southNav_wait.add(jpb, BorderLayout.CENTER);

        // Two cards share the bottom slot: "navbar" holds the buttons and "wait" holds the label
        // and progress bar.
        south = new JPanel(cl_south = new CardLayout());
        south.add(southNav, "navbar"); //$NON-NLS-1$
        south.add(southNav_wait, "wait"); //$NON-NLS-1$

        top = new TopPanel(new ImageIcon(getClass().getClassLoader().getResource("RealView.gif")), //$NON-NLS-1$
                           BorderLayout.EAST);

        add(top, BorderLayout.NORTH);
        add(center = new JPanel(cl = new CardLayout()), BorderLayout.CENTER);
        add(south, BorderLayout.SOUTH);

        id = 0;
        cIndex = -1;
        panels = new LinkedList();
        obj2str = new HashMap();

        // With a frame, closing the window goes through end, so it gets the same finish check or
        // exit confirmation.
        if (frame != null) {
            this.frame = frame;
            this.frame.setContentPane(this);
            this.frame.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    end();
                }
            });
        }
    }

    /**
     * The fraction is clamped to the range 0 to 1 and scaled by 1000. For example, 0.25 gives 250,
     * 1.7 gives 1000, and -0.2 gives 0; the first call also switches the bar to determinate mode.
     */
    public void setProgressValue(final double fraction) {
        Wizard.doUpdate(new Runnable() {
            public void run() {
                double ranged = Math.max(0, Math.min(1, fraction));
                int value = (int) (ranged * 1000);
                jpb.setValue(value);
                jpb.setIndeterminate(false);
            }
        });
    }

    /**
     * The call order is: preExit on the current step (which may veto), choosing and committing the
     * new index, preEntry on the new step, showing its card, then header text, nav buttons,
     * onEntry on the new step and finally onExit on the old one.
     */
    private void navigate(boolean forward) {
        if ((forward && nextEnabled()) || (!forward && backEnabled())) {
            IWizardPanel current = (cIndex == -1) ? null : (IWizardPanel) panels.get(cIndex);

            boolean allowHop = (current == null) ? true : current.preExit(forward);
            if (allowHop) {
                // Passing true moves cIndex here, so the index changes only after the current step
                // has agreed to leave.
                IWizardPanel future = forward ? getNext(true) : getBack(true);
                future.preEntry(forward);
                try {
                    cl.show(center, (String) obj2str.get(future));
                } catch (NullPointerException npe) {
                    // ignore
                }
                top.setText(future.getTitle(), future.getDescription());
                nav.update();
                future.onEntry(forward);
                if (current != null) {
                    current.onExit(forward);
                }
            }
        } else
            lg.warning((forward ? "Next" : "Back") + " was invoked when neither button should have " + //$NON-NLS-3$
                    "been enabled"); //$NON-NLS-1$
    }

    public void setTitleAndDescription(String title, String description) {
        top.setText(title, description);
    }

    /**
     * Runs r at once on the event thread, or when HostInfo.isSolaris() is true. Otherwise
     * invokeAndWait blocks the caller until r has run on the event thread, and its exceptions are
     * only logged at finest level.
     */
    public static void doUpdate(Runnable r) {
        boolean runOnInvocationThread = SwingUtilities.isEventDispatchThread();

        if (HostInfo.isSolaris()) {
            /* On Solaris, always run on the calling thread. */
            runOnInvocationThread |= true;
        }

        if (runOnInvocationThread) {
            r.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(r);
            } catch (InvocationTargetException invocationError) {
                lg.finest("" + invocationError); //$NON-NLS-1$
            } catch (InterruptedException interrupted) {
                lg.finest("" + interrupted); //$NON-NLS-1$
            }
        }
    }

    /**
     * Registers the panel under a fresh numeric card name in obj2str, which navigate uses to show
     * its card, and inserts it into the list at position.
     */
    public void addPanel(int position, IWizardPanel wp) {
        String sid = ("" + id).intern(); //$NON-NLS-1$
        obj2str.put(wp, sid);
        panels.add(position, wp);
        center.add((JComponent) wp, sid);
        ++id;
    }

    public boolean isCurrentPanel(IWizardPanel wp) {
        return (cIndex == -1) ? false : wp == panels.get(cIndex);
    }

    public void addPanel(IWizardPanel wp) {
        addPanel(panels.size(), wp);
    }

    /**
     * Inserts right after the current step; before any move cIndex is -1, so the panel goes to the
     * front.
     */
    public void addSuccessor(IWizardPanel wp) {
        addPanel(cIndex + 1, wp);
    }

    /**
     * Before the first move Next is always allowed; after that the current step must allow it and
     * a later step that is not skipped must exist.
     */
    public boolean nextEnabled() {
        return (cIndex == -1) || ((cIndex >= 0) && (cIndex < panels.size())
                                 && ((IWizardPanel) panels.get(cIndex)).nextEnabled() && (getNext(false) != null));
    }

    public boolean backEnabled() {
        return (cIndex >= 0) && (cIndex < panels.size())
               && ((IWizardPanel) panels.get(cIndex)).backEnabled() && (getBack(false) != null);
    }

    public boolean hasNext() {
        return getNext(false) != null;
    }

    public boolean canFinish() {
        return ((IWizardPanel) panels.get(cIndex)).canFinish();
    }

    public void setOnFinish(Runnable onFinish) {
        this.onFinish = onFinish;
    }

    public void setCancelEnabled(boolean cancelEnabled) {
        nav.setCancelEnabled(cancelEnabled);
    }

    /**
     * Scans forward from the step after cIndex past skipped steps. For example, with steps [A, B,
     * C], cIndex 0 and B skipped, the scan ends on C with i at 3, so a commit sets cIndex to 2. If
     * every later step is skipped, the result is null.
     */
    private IWizardPanel getNext(boolean commit) {
        IWizardPanel future = null;
        int i = cIndex + 1;
        while ((i < panels.size()) && ((future == null) || future.shouldSkip())) {
            future = (IWizardPanel) panels.get(i);
            ++i;
        }
        if (commit) {
            cIndex = i - 1;
        }
        return (future == null || future.shouldSkip()) ? null : future;
    }

    /**
     * The mirror of getNext. For example, with cIndex 2 and B skipped, the scan ends on A with i
     * at -1, so a commit sets cIndex to 0.
     */
    private IWizardPanel getBack(boolean commit) {
        IWizardPanel future = null;
        int i = cIndex - 1;
        while ((i >= 0) && ((future == null) || future.shouldSkip())) {
            future = (IWizardPanel) panels.get(i);
            --i;
        }
        if (commit) {
            cIndex = i + 1;
        }
        return (future == null || future.shouldSkip()) ? null : future;
    }

    public void next() {
        navigate(true);
    }

    public void back() {
        navigate(false);
    }

    public void end() {
        // Finishing needs the last step that is not skipped, and that step must report canFinish;
        // any other case asks the user to confirm quitting.
        boolean finished = !hasNext() && canFinish();
        boolean shouldExit = finished;
        if (finished) {
            IWizardPanel current = (cIndex == -1) ? null : (IWizardPanel) panels.get(cIndex);
            // A veto from preExit cancels the finish; otherwise onExit(true) runs before the
            // wizard ends.
            if ((current != null) && (!current.preExit(true))) {
                shouldExit = false;
            } else if (current != null) {
                current.onExit(true);
            }
        } else if (0 == JOptionPane.showConfirmDialog(frame, Messages.getString("exitWizard"), //$NON-NLS-1$
                                                      Messages.getString("exitWizard?"), JOptionPane.YES_NO_OPTION)) { //$NON-NLS-1$
            // Reached only when the dialog returns 0, which is JOptionPane.YES_OPTION.
            shouldExit = true;
        }

        // The onFinish callback runs on its own thread rather than the event thread; without a
        // callback the JVM exits with status 0.
        if (shouldExit) {
            if (onFinish != null) {
                new Thread(onFinish, "Wizard.onFinish thread").start(); //$NON-NLS-1$
            } else {
                System.exit(0);
            }
        }
    }

    public JFrame getFrame() {
        return frame;
    }

    /**
     * Swaps the button bar for the "initialising" label and progress bar.
     */
    public void startWait() {
        cl_south.show(south, "wait"); //$NON-NLS-1$
    }

    /**
     * The frame is raised at once, while the button refresh and the swap back to the nav bar are
     * queued on the event thread.
     */
    public void stopWait() {
        if (frame != null) {
            frame.toFront();
        }

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                nav.

                update();
                cl_south.show(south, "navbar"); //$NON-NLS-1$
            }
        });
    }

    /**
     * The refresh is queued so it can be requested from any thread.
     */
    public void updateNavigationPanel() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                nav.update();
            }
        });

    }
}
