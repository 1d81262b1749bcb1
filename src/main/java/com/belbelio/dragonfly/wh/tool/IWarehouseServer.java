/*
 * RMI remote interface, registered under SERVER_NAME, that runs a Collect request and reports copy
 * progress to a listener.
 */
package com.belbelio.dragonfly.wh.tool;

import com.belbelio.dragonfly.ifile.copy.ICopyListener;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface IWarehouseServer extends Remote {
	public static final String SERVER_NAME="WarehouseServer";

	public void collect(Collect collect, ICopyListener l) throws RemoteException;

}
