package com.belbelio.dragonfly.wh.listener;

/**
 * Possible installer events.
 */
public enum InstallerEventType {
    /**
     * Declaration order fixes ordinal() and compareTo(); reordering changes both.
     */
    INSTALL, ENABLE, DISABLE, UNINSTALL;
}
