/*
 * Wraps a loaded listener implementation together with the details it was loaded from and an
 * enabled flag. Every listener callback is forwarded unchanged to the wrapped instance, but load
 * first checks that the given details match the ones held here. Comparisons between listeners go
 * through the component id inside each listener's id, so versions of one component can be ranked
 * against each other.
 */
package com.belbelio.dragonfly.wh.listener;

import java.util.List;

/**
 * Loaded listener that is stored in memory.
 */
public class InstallerListener implements IInstallerListener {

    private final InstallerListenerDetails details;
    private final IInstallerListener underlyingInstance;
    /**
     * Null until enable or disable is first called; isEnabled treats null as disabled.
     */
    private Boolean isEnabled;


    public InstallerListener(InstallerListenerDetails details, IInstallerListener underlyingInstance) {
        this.details = details;
        this.underlyingInstance = underlyingInstance;
    }

    public InstallerListenerId getId() {
        return getDetails().getId();
    }

    public InstallerListenerDetails getDetails() {
        return this.details;
    }

    public IInstallerListener getUnderlyingInstance() {
        return this.underlyingInstance;
    }

    public boolean isEnabled() {
        return Boolean.TRUE.equals(isEnabled);
    }

    public void enable() {
        isEnabled = true;
    }

    public void disable() {
        isEnabled = false;
    }

    /**
     * True when the listeners' components share category, name and version, whatever their
     * revisions.
     */
    public boolean isEquivalentTo(InstallerListener listener) {
        ComponentId myComponent = getId().getComponentId();
        ComponentId component = listener.getId().getComponentId();
        return myComponent.isEquivalentTo(component);
    }

    public boolean isBetterThan(InstallerListener listener) {
        ComponentId myComponent = getId().getComponentId();
        ComponentId component = listener.getId().getComponentId();
        return myComponent.isBetterThan(component);
    }


    //------------------------------------------------------------------------------------------------------------------
    @Override public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[details=").append(details);
        builder.append(", underlyingInstance=").append(underlyingInstance);
        builder.append(", isEnabled=").append(isEnabled);
        builder.append("]");
        return builder.toString();
    }


    //------------------------------------------------------------------------------------------------------------------
    public void after(InstallerEvent event) throws InstallerListenerException {
        // Forwarded without checking isEnabled, so callers decide whether a disabled listener
        // receives events.
        underlyingInstance.after(event);
    }

    public void before(InstallerEvent event) throws InstallerListenerException {
        underlyingInstance.before(event);
    }

    public void catchup(List<InstallerEvent> backlog) throws InstallerListenerException {
        underlyingInstance.catchup(backlog);
    }

    /**
     * Passes this listener's own details, so the equality check in the two-argument form always
     * succeeds.
     */
    public void load(Environment env) throws InstallerListenerException {
        load(env, getDetails());
    }

    public void load(Environment env, InstallerListenerDetails details) throws InstallerListenerException {
        // Rejects details other than the stored ones before the wrapped instance sees them,
        // keeping the stored details and the loaded state in step.
        if (!getDetails().equals(details)) {
            throw new IllegalArgumentException("trying to load listener with different details: " + details + " instead of " + getDetails());
        }
        underlyingInstance.load(env, details);
    }

    public void unload() throws InstallerListenerException {
        underlyingInstance.unload();
    }

}
