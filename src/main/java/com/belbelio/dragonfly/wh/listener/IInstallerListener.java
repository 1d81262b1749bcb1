package com.belbelio.dragonfly.wh.listener;

import java.util.List;

/**
 * Listener to {@link InstallerEventType events} that occur in a target warehouse.
 */
public interface IInstallerListener {

    /**
     * Load operation for the listener.
     *
     * @param env Environment of the application.
     * @param details Details of the listener being loaded.
     * @throws InstallerListenerException If there was an error initiating the listener, it should store further information within the exception and throw it.
     */
    void load(Environment env, InstallerListenerDetails details) throws InstallerListenerException;

    /**
     * Unload operation for the listener.
     * This is to clean up resources instantiated in {@link IInstallerListener#load(Environment, InstallerListenerDetails)}.
     * @throws InstallerListenerException If there was an error terminating the listener, it should store further information within the exception and throw it.
     */
    void unload() throws InstallerListenerException;

    /**
     * Gives the listener a chance to process a backlog of events and catch up.
     * @param backlog A list of events in historical order which have taken place on the target warehouse.
     * @throws InstallerListenerException If there was an error processing the backlog, it should store further information within the exception and throw it.
     */
    void catchup(List<InstallerEvent> backlog) throws InstallerListenerException;

    /**
     * Called just before the event takes place in the warehouse.
     * @param event The event regarding a particular component.
     * @throws InstallerListenerException If there was an error processing the event, it should store further information within the exception and throw it.
     */
    void before(InstallerEvent event) throws InstallerListenerException;

    /**
     * Called just after the event takes place in the warehouse.
     * @param event The event regarding a particular component.
     * @throws InstallerListenerException If there was an error processing the event, it should store further information within the exception and throw it.
     */
    void after(InstallerEvent event) throws InstallerListenerException;

}
