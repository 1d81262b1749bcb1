/*
 * Remote object that runs Collect jobs for remote callers against a configured target. execute
 * creates or reuses the registry on the default port and binds this object as "WarehouseServer".
 * It then starts a file server on the source root and blocks its thread indefinitely. collect and
 * the setters synchronize on this instance, so jobs run one at a time and never see a target
 * change mid-job.
 */
package com.belbelio.dragonfly.wh.tool;

import com.belbelio.dragonfly.ifile.FileFactory;
import com.belbelio.dragonfly.ifile.copy.ICopyListener;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;
import com.belbelio.io.Files;

import java.io.File;
import java.io.IOException;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.ExportException;
import java.rmi.server.UnicastRemoteObject;

public class WarehouseServer extends UnicastRemoteObject implements IWarehouseServer {

    private static final long serialVersionUID = 3257846588767547447L;
    IWarehouse source;
    String targetString;

    public WarehouseServer() throws RemoteException { }

    public synchronized void setSource(IWarehouse source) { this.source = source; }
    public synchronized void setTarget(String t) { targetString = t; }

    public synchronized void setCache(File cache) {
        // A null cache becomes a fresh directory. Its absolute path is published process-wide as
        // the system property gia.cache.
        if(cache == null) { cache = Files.freshDir(); }
        
        System.getProperties().put("gia.cache", cache.getAbsolutePath());
    }

    public synchronized void collect(Collect c, ICopyListener cl) throws RemoteException {
        try {
            c.setTarget(targetString);
            c.setCopyListener(cl);
            // Failures reach the remote caller as RemoteException; an IOException is kept as the
            // cause, while a ToolException contributes only its message.
            c.execute();
        } catch (IOException ioe) { 
        	throw new RemoteException(Messages
                .getString("WarehouseServer.todo"), ioe); //$NON-NLS-1$
        } catch (ExecutableTool.ToolException te) { 
        	throw new RemoteException(Messages
        			.getString("WarehouseServer.todo") + te.getMessage()); //$NON-NLS-1$
        }
    }

    public void execute() throws Exception {
        System.out.println("\n   Security Manager Installed"); //$NON-NLS-1$

        // An ExportException, which createRegistry throws when a registry already holds the port,
        // is ignored so that rebind can use the existing one.
        try {
            //create on port 1099 (default)
            LocateRegistry.createRegistry(Registry.REGISTRY_PORT);
        } catch (ExportException be) { }

        System.out.println("   Registry created"); //$NON-NLS-1$

        // rebind replaces any earlier binding under this name.
        Naming.rebind("WarehouseServer", this); //$NON-NLS-1$

        System.out.println("   Server bound in rmiregistry as \"WarehouseServer\"\n"); //$NON-NLS-1$
        FileFactory.createServer(source.getRoot());

        //hang out forever
        while(true) { Thread.sleep(0x7fffffffffffffffl); }
    }

}
