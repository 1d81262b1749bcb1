package com.belbelio.dragonfly.wh.listener;

import java.awt.Frame;

/**
 * Information about the listener environment which is set after the listener is loaded but before {@link IInstallerListener#after(InstallerEvent)} is called.
 */
public class Environment {

    /**
     * These stay null until their setters are called. The setters reject null, so a warehouse can
     * be set but never cleared.
     */
    private IPlainWarehouse targetWarehouse;
    private IPlainWarehouse sourceWarehouse;
    private Frame frame;

    /**
     * Set the target warehouse that this listener would be operating on.
     * @param warehouse Operating warehouse
     */
    public void setTargetWarehouse(IPlainWarehouse warehouse) {
        if (warehouse == null) throw new NullPointerException("warehouse can't be null");
        this.targetWarehouse = warehouse;
    }

    /**
     * Return the target warehouse that this listener is operating on.
     * @return Operating warehouse.
     */
    public IPlainWarehouse getTargetWarehouse() {
        return this.targetWarehouse;
    }

    /**
     * Set the source warehouse containing the components which are being installed and uninstalled.
     * @param warehouse Source warehouse.
     */
    public void setSourceWarehouse(IPlainWarehouse warehouse) {
        if (warehouse == null) throw new NullPointerException("warehouse can't be null");
        this.sourceWarehouse = warehouse;
    }

    /**
     * Return the source warehouse containing the components which are being installed and uninstalled.
     * @return Source warehouse.
     */
    public IPlainWarehouse getSourceWarehouse() {
        return this.sourceWarehouse;
    }

    /**
     * Return the application's AWT Frame.
     * <p>
     * The frame may be null if running in headless mode.
     * @return Frame, or null.
     */
    public Frame getFrame() {
        return this.frame;
    }

    /**
     * Set the frame associated with this environment.
     * @param frame The frame, or null if running headlessly.
     */
    public void setFrame(Frame frame) {
        // Null is accepted here, because a null frame is what marks the environment as headless.
        this.frame = frame;
    }

    /**
     * Check if the environment is running headless.
     * This is a convenience method for {@link Environment#getFrame()}{@code == null}.
     * @return True if headless.
     */
    public boolean isHeadless() {
        // This reads only the frame, so the answer follows whatever was last passed to setFrame.
        return this.frame == null;
    }


    //------------------------------------------------------------------------------------------------------------------
    @Override public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[targetWarehouse=").append(targetWarehouse);
        builder.append(", sourceWarehouse=").append(sourceWarehouse);
        builder.append(", frame=").append(frame);
        builder.append("]");
        return builder.toString();
    }
}
