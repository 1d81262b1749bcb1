/*
 * Pairs an event type with a component id to describe one change in a warehouse. Static factories
 * build each type from either a ComponentId or a Component, converting the latter through
 * ComponentId.fromComponent. The create method picks the type from a Metadata value. Events are
 * immutable and compare by type and id together, so the same component installed and then
 * uninstalled gives two unequal events.
 */
package com.belbelio.dragonfly.wh.listener;

import com.belbelio.dragonfly.wh.metadata.Metadata;
import com.belbelio.dragonfly.wh.primitives.Component;

/**
 * An event relating to the target warehouse.
 * This event will cover installation, enablation, disablation, and uninstallation.
 */
public class InstallerEvent {

    private final InstallerEventType eventType;
    private final ComponentId cid;

    /**
     * Both arguments are required, so getEventType and getComponentId never return null.
     */
    public InstallerEvent(InstallerEventType eventType, ComponentId cid) {
        if (eventType == null) throw new NullPointerException("eventType can't be null");
        if (cid == null) throw new NullPointerException("cid can't be null");
        this.eventType = eventType;
        this.cid = cid;
    }

    public InstallerEventType getEventType() {
        return eventType;
    }

    public ComponentId getComponentId() {
        return this.cid;
    }


    //------------------------------------------------------------------------------------------------------------------
    public static InstallerEvent createInstallEvent(ComponentId cid) {
        return new InstallerEvent(InstallerEventType.INSTALL, cid);
    }

    public static InstallerEvent createInstallEvent(Component component) {
        // The component is converted first, so any null parts of it appear as empty strings in the
        // event's id.
        return new InstallerEvent(InstallerEventType.INSTALL, ComponentId.fromComponent(component));
    }

    public static InstallerEvent createEnableEvent(ComponentId cid) {
        return new InstallerEvent(InstallerEventType.ENABLE, cid);
    }

    public static InstallerEvent createEnableEvent(Component component) {
        return new InstallerEvent(InstallerEventType.ENABLE, ComponentId.fromComponent(component));
    }

    public static InstallerEvent createDisableEvent(ComponentId cid) {
        return new InstallerEvent(InstallerEventType.DISABLE, cid);
    }

    public static InstallerEvent createDisableEvent(Component component) {
        return new InstallerEvent(InstallerEventType.DISABLE, ComponentId.fromComponent(component));
    }

    public static InstallerEvent createUninstallEvent(ComponentId cid) {
        return new InstallerEvent(InstallerEventType.UNINSTALL, cid);
    }

    public static InstallerEvent createUninstallEvent(Component component) {
        return new InstallerEvent(InstallerEventType.UNINSTALL, ComponentId.fromComponent(component));
    }

    /**
     * Maps a metadata value to an event. INSTALL and SETUP both yield an install event, and
     * UNINSTALL and UNSET both yield an uninstall event. ENABLE and DISABLE map directly, and any
     * other value yields null, which the caller must check for.
     */
    public static InstallerEvent create(Component component, Metadata metadata) {
        InstallerEvent event;
        if (Metadata.INSTALL.equals(metadata) || Metadata.SETUP.equals(metadata)) {
            event = InstallerEvent.createInstallEvent(ComponentId.fromComponent(component));
        } else if (Metadata.ENABLE.equals(metadata)) {
            event = InstallerEvent.createEnableEvent(ComponentId.fromComponent(component));
        } else if (Metadata.DISABLE.equals(metadata)) {
            event = InstallerEvent.createDisableEvent(ComponentId.fromComponent(component));
        } else if (Metadata.UNINSTALL.equals(metadata) || Metadata.UNSET.equals(metadata)) {
            event = InstallerEvent.createUninstallEvent(ComponentId.fromComponent(component));
        } else {
            event = null;
        }
        return event;
    }


    //------------------------------------------------------------------------------------------------------------------
    @Override public int hashCode() {
        // This hash is not cached, unlike ComponentId's; the id part reuses the id's own cached
        // hash.
        return eventType.hashCode() ^ cid.hashCode();
    }

    @Override public boolean equals(Object obj) {
        boolean result;
        if (obj == this) {
            result = true;
        } else if (obj instanceof InstallerEvent) {
            InstallerEvent ie = (InstallerEvent)obj;
            // Both the type and the full id must match, including revision and variants.
            result = ie.eventType.equals(this.eventType)
                  && ie.cid.equals(this.cid);
        } else {
            result = false;
        }
        return result;
    }

    /**
     * The id part prints through ComponentId's cached bracketed form.
     */
    @Override public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[eventType=").append(eventType);
        builder.append(", cid=").append(cid);
        builder.append("]");
        return builder.toString();
    }

}
