/*
 * Remote interface through which a client fetches the nodes, listings, parents, content and whole
 * subtrees of a served tree. Each item is addressed by a path string, and the empty string names
 * the root.
 */
package com.belbelio.dragonfly.ifile;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Set;

/**
 * Remote interface giving access to an IFile tree over RMI.
 */

interface IRMIServer extends Remote
{
  IFile getIFile(String pathname) throws RemoteException;

  IFile[] listFiles(String pathname) throws IOException;

  IFile getParentIFile(String pathname) throws IOException;

  InputStream getInputStream(String pathname) throws IOException;

  List getDescendents(String pathname) throws IOException;

  InetSocketAddress getIFiles(Set pathnames) throws RemoteException;

}
