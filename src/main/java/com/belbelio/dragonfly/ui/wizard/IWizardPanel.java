package com.belbelio.dragonfly.ui.wizard;

/**
 * A page of the Wizard. Implementations are JComponents, shown as cards of the wizard.
 * The forward argument of the hooks tells whether the move is a Next (true) or a Back (false).
 */
public interface IWizardPanel {
    /**
     * Texts of the header strip; null for either hides it, Wizard.PRESERVE_PREVIOUS keeps the
     * previous panel's line.
     */
    String getTitle();

    String getDescription();

    /**
     * A skipped panel is passed over by Next and Back.
     */
    boolean shouldSkip();

    boolean nextEnabled();

    boolean backEnabled();

    /**
     * Whether the wizard may end on this panel when no panel follows it.
     */
    boolean canFinish();

    /**
     * Called before leaving the panel; false keeps the user on it.
     */
    boolean preExit(boolean forward);

    /**
     * Called before the panel is shown.
     */
    void preEntry(boolean forward);

    /**
     * Called once the panel is shown.
     */
    void onEntry(boolean forward);

    /**
     * Called once the panel has been left.
     */
    void onExit(boolean forward);
}
