/*
 * Exposes files on an anonymous FTP server as IFile objects. getIFile keeps one FTPFiler, and so
 * one logged-in FTPClient, per server address in a static map, and resolves relative paths from
 * its root record through FileFactory. IFileFTP records wrap listing entries and use that shared
 * client for listings and downloads. A stream from getInputStream must therefore be closed, which
 * completes the transfer, before the client takes another command.
 */
package com.belbelio.dragonfly.ifile;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

class FTPFiler 
{
  IFile root;
  FTPClient ftp;
  InetSocketAddress isa;
  
  /**
   * Connects and logs in anonymously; a failed login or a non-positive reply code disconnects the
   * client before the IOException is rethrown. Binary type and stream mode are set only after both
   * checks pass.
   */
  private FTPFiler (InetSocketAddress isa) throws IOException
  {
    try
    {
      this.isa = isa;
      
      ftp = new FTPClient ();
      ftp.connect (isa.getHostName (), isa.getPort ());
      
      boolean success = ftp.login ("anonymous", System.getProperty ("user.name") + "@ftp-client.example"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      if (!success)
        throw new IOException (Messages.getString ("FTPFiler.ftpRefusedConnection") + isa); //$NON-NLS-1$
      
      success = FTPReply.isPositiveCompletion (ftp.getReplyCode ());
      if (!success)
        throw new IOException (Messages.getString ("FTPFiler.ftpRefusedConnection") + isa); //$NON-NLS-1$
    }
    catch (IOException e)
    {
      if (ftp.isConnected ())
      {
        try
        {
          ftp.disconnect ();
        }
        catch (IOException f)
        {
        }
      }
      throw e;
    }
    ftp.setFileType (ftp.BINARY_FILE_TYPE);
    ftp.setFileTransferMode (ftp.STREAM_TRANSFER_MODE);
      
    root = new IFileFTP ();
  }
  
  /**
   * One FTPFiler per address, created on the first request; later requests for the same address
   * reuse its connection.
   */
  static Map isa2root = new HashMap ();
  
  public static IFile getIFile (InetSocketAddress isa, File relativePath) throws IOException
  {
    if (!isa2root.containsKey (isa))
      isa2root.put (isa, new FTPFiler (isa));
    return ((FTPFiler)isa2root.get (isa)).getIFile (relativePath);
  }
  
  public IFile getIFile (File relativePath) throws IOException
  {
    return FileFactory.getIFile (root, relativePath);
  }
  
  class IFileFTP extends FileAttrsRecord implements IFile
  {    
    private static final long serialVersionUID = -9220084471077639652L;
    FTPFile actual;
    
    /**
     * Root record: an empty path, marked as a directory with length 0 and no link target.
     */
    public IFileFTP ()
    {
      path = new File (""); //$NON-NLS-1$
      actual = null;
      isDirectory = true;
      length = 0;
      linked = null;
    }
    
    /**
     * The leading slash is stripped so paths are relative to the root, e.g. /pub/a.txt becomes
     * pub/a.txt. A symbolic link is never marked as a directory, and directories get length 0.
     */
    public IFileFTP (FTPFile actual, File path)
    {
      //Strip a leading slash from the FTP path
      String ftpPath = path.getPath ();
      if (ftpPath.startsWith ("/")) //$NON-NLS-1$
        ftpPath = ftpPath.substring (1);
      
      this.path = new File (ftpPath);     
      this.actual = actual;    
      this.isDirectory = !actual.isSymbolicLink () && actual.isDirectory ();
      this.length = isDirectory? 0: actual.getSize ();
      linked = (actual.getLink () != null)? new File (actual.getLink ()): null;
    }

    public InputStream getInputStream () throws IOException
    {
      InputStream in = ftp.retrieveFileStream ("/" + path.getPath ()); //$NON-NLS-1$
      System.out.println ("Opened: " + this); //$NON-NLS-1$
      return new BufferedInputStream (in, 32768)
      {
        public int read(byte[] b) throws IOException
        {
          System.out.println ("before . read(byte[] b)"); //$NON-NLS-1$
          int result = super.read (b);
          System.out.println ("after . read(byte[] b) " + result); //$NON-NLS-1$
          return result;
        }
        public int read(byte[] b, int off, int len) throws IOException
        {
          System.out.println ("before . read(byte[] b, int off, int len)"); //$NON-NLS-1$
          int result = super.read (b, off, len);
          System.out.println ("after . read(byte[] b, int off, int len) " + result); //$NON-NLS-1$
          return result;
        }
        
        public void close () throws IOException
        {
          // in is the field inherited from the stream class, which BufferedInputStream.close sets
          // to null, so a second close returns here instead of calling completePendingCommand
          // again.
          if (in == null) return; // already closed (a parser closes its input itself)
          super.close ();
          // Finishes the transfer begun by retrieveFileStream; false means the server did not
          // confirm it.
          if (!ftp.completePendingCommand ())
            throw new IOException (Messages.getString ("FTPFiler.ftpConnectionLost")); //$NON-NLS-1$
          System.out.println (Messages.getString ("FTPFiler.closed") + IFileFTP.this); //$NON-NLS-1$
        }
      };
    }

    public IFile[] listFiles () throws IOException
    {
      // Each child's path is built under this record's path, so entries of pub come back as
      // pub/name.
      FTPFile[] preresult = ftp.listFiles ("-a /" + path.getPath ()); //$NON-NLS-1$
      IFile[] result = new IFile [preresult.length];
      for (int i = 0; i < preresult.length; i++)
        result [i] = new IFileFTP (preresult [i], new File (path, preresult [i].getName ()));
       return result;
    }
    
    public IFile getParentIFile () throws IOException
    {
      return FileFactory.getIFile (root, path.getParentFile ());
    }
    
    public String toString ()
    {
      // The root shows only the address; other records add their path.
      return "FTP(" + isa + "   " + ((this == root)?"":(", " + getPath ())) + ")";    
    }    
  }
}
