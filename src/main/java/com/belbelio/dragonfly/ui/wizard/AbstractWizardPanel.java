package com.belbelio.dragonfly.ui.wizard;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Base of the wizard's panels. The header texts come from wpTitle and wpDescription. By default
 * a panel is shown, lets the user go on, back or finish, and does nothing on entry or exit.
 */
public abstract class AbstractWizardPanel extends JPanel implements IWizardPanel {
    protected String wpTitle, wpDescription;

    public AbstractWizardPanel() {
        super();
    }

    public AbstractWizardPanel(LayoutManager layout) {
        super(layout);
    }

    public String getTitle() { return wpTitle; }

    public String getDescription() { return wpDescription; }

    public boolean shouldSkip() { return false; }

    public boolean nextEnabled() { return true; }

    public boolean backEnabled() { return true; }

    /**
     * True, so that the last panel of a wizard (readme, reboot, report) can end it.
     */
    public boolean canFinish() { return true; }

    public boolean preExit(boolean forward) { return true; }

    public void preEntry(boolean forward) {}

    public void onEntry(boolean forward) {}

    public void onExit(boolean forward) {}
}
