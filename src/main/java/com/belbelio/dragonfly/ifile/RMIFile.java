/*
 * Client-side node that copies a served file's attributes and keeps the server stub. Listings,
 * parent, content and descendant lists are fetched from the server by path. Content of small .xml
 * files is fetched at construction.
 */
package com.belbelio.dragonfly.ifile;

import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * An IFile whose contents and children are fetched from an IRMIServer.
 */
class RMIFile extends FileAttrsRecord implements IFile
{
  private static final long serialVersionUID = -6332846511762554243L;

  private String actualtoString;
  /**
   * Prefetched content, handed out at most once.
   */
  private InputStream in;
  private IRMIServer server;
  /**
   * Transient, so these fields are not serialized along with the node.
   */
  private transient IFile parent;
  private transient IFile[] child;

  public RMIFile(IFile actual, IRMIServer server){
    super(actual.getPath(), actual.length(), actual.isDirectory(),
          actual.getLinkedPath(), actual.isExecutable());
    this.actualtoString = actual.toString();
    this.server = server;
    // Prefetches when the name ends in ".xml" in any case, the node is not a directory and its
    // length is under 512*1024 = 524288 bytes.
    if(path.getName().toLowerCase().endsWith(".xml") && !isDirectory && length < 512*1024){
      try { 
        in = server.getInputStream(path.getPath());
      }
      catch(IOException e){
        RuntimeException re = new RuntimeException(Messages.getString("RMIFile.serverUnreachable"));
        re.initCause(e);
        throw re;
      }
    }
  }
  public InputStream getInputStream() throws IOException
  {
    // The first call returns the prefetched stream and clears it, so every later call fetches a
    // new stream from the server.
    InputStream result = in;
    if(in == null){
      try {
        result = server.getInputStream(this.path.getPath());
      } catch(RemoteException e){
        RuntimeException re = new RuntimeException(Messages.getString("RMIFile.serverUnreachable"));
        re.initCause(e);
        throw re;
      }
    }
    in = null;
    return result;
  }

  public IFile getParentIFile()
  {
    try {
      // Only the root has no parent; a file directly under it has the root, whose path is empty.
      if(path.getPath().length() == 0) return null;
      // For "a", getParentFile() is null, so the root "" is requested. For "a/b", the parent "a"
      // is requested.
      return server.getIFile(path.getParentFile() == null ? "" : path.getParentFile().getPath());
    } catch(RemoteException e){
      RuntimeException re = new RuntimeException(Messages.getString("RMIFile.serverUnreachable"));
      re.initCause(e);
      throw re;
    }
  }

  public String toString()
  {
    return "Rec(" + actualtoString + ")";
  }

  public List getDescendents() throws IOException
  {
    return server.getDescendents(path.getPath());
  }

  public IFile[] listFiles() throws IOException
  {
    // Fetched once and cached. The cached array itself is returned, not a copy.
    if(child == null) {
      try {
        child = server.listFiles(path.getPath());
      } catch(RemoteException e){
        RuntimeException re = new RuntimeException(Messages.getString("RMIFile.serverUnreachable"));
        re.initCause(e);
        throw re;
      }
    }
    return child;
  }

  /**
   * Collects only the non-directory nodes beneath ifile. For example, directory d holding x and
   * subdirectory e with y gives [x, y].
   */
  List __squeeze(IFile ifile) throws IOException
  {
    List result = new ArrayList();
    if(ifile.isDirectory()){
      IFile[] _child = ifile.listFiles();
      for(int i=0; i<_child.length; i++){
        result.addAll(__squeeze(_child[i]));
      }
    }
    else {
      result.add(ifile);
    }
    return result;
  }

  public IRMIServer getServer(){
    return server;
  }
}
