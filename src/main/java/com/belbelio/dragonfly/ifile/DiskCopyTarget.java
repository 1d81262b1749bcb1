/*
 * Copies a group of sources into a base directory on disk, then writes in-memory contents, creates
 * empty directories and symbolic links, and applies group and permissions. execute is the single
 * entry point. It splits the sources into three kinds, each handled its own way: zipped files are
 * batched per sequential comparator and handed to QCopier, remote files are streamed from one
 * server over a socket, and everything else is copied file by file. It then runs the remaining
 * steps in a fixed order. The inherited fields cg, cl, toCreateDir, path2Content, toLink,
 * executableFiles, group and permissions describe the work, and relative target paths in them are
 * resolved against baseDir. Copy errors are reported to the listener cl, and its answer, passed
 * through shouldRetry, decides whether a step runs again.
 */
package com.belbelio.dragonfly.ifile;

import com.belbelio.dragonfly.ifile.copy.AbstractCopyTarget;
import com.belbelio.dragonfly.ifile.copy.CopyGroup;
import com.belbelio.dragonfly.ifile.copy.ICopyTarget;
import com.belbelio.dragonfly.ifile.copy.QCopier;
import com.belbelio.dragonfly.ifile.zip.IZippedFile;
import com.belbelio.dragonfly.jni.DefaultNative;
import com.belbelio.io.Files;
import com.belbelio.io.ZipExtraBlock;
import com.belbelio.util.HostInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

class DiskCopyTarget extends AbstractCopyTarget implements ICopyTarget
{
  private static java.util.logging.Logger lg = 
    java.util.logging.Logger.getLogger (DiskCopyTarget.class.getName ());
   
  /**
   * Directory that relative target paths are resolved against; a null value makes java.io.File
   * resolve them as plain relative paths, and resolveInBaseDir then checks them against the
   * working directory.
   */
  private java.io.File baseDir;
  
  public DiskCopyTarget (java.io.File base)
  {
    this.baseDir = base;
  }
  
  public void execute () throws java.io.IOException
  {    
    // The listener learns the total byte count before any grouping or copying starts.
    if (cl != null)
      cl.copySequenceInitiated (getTotalBytes ());
    
    // Zipped sources whose comparators are equal (by equals and hashCode) share one CopyGroup, so
    // each distinct comparator gets exactly one QCopier run.
    Map<Comparator, CopyGroup> seq2cg = new HashMap<Comparator, CopyGroup> ();
    CopyGroup remote = new CopyGroup ();
    CopyGroup misc = new CopyGroup ();
    
    lg.fine ("Grouping " + cg.getSources ().size () + " sources");
    for (Iterator i = cg.getSources ().iterator (); i.hasNext ();)
    {
      IFile src = IFiles.unwrap ((IFile)i.next ());
      if (src instanceof IZippedFile)
      {
        IZippedFile fz = (IZippedFile)src;
        Comparator cmp = fz.getSequentialComparator ();
        if (!seq2cg.containsKey (cmp))
          seq2cg.put (cmp, new CopyGroup ());
        // Each source is added with all of its targets, so one source may fan out to several
        // destination paths.
        seq2cg.get (cmp).add (fz, cg.getTargets (fz));
      }
      else if (src instanceof RMIFile)
        remote.add (src, cg.getTargets (src));
      else 
      {
        misc.add (src, cg.getTargets (src));
      }
    }
    
    lg.fine ("Grouping of sources finished");
    
    //Really extract zip files
    for (Comparator sequential : seq2cg.keySet ())     
    {
      CopyGroup zcg = seq2cg.get (sequential);
      lg.fine ("Kick off QCopier");
      boolean memoryBugFixed = false;
      // The start time is stored negated so the log line can add the end time to get elapsed
      // milliseconds: a start of -1000 plus an end of 1250 logs 250.
      long start = - System.currentTimeMillis ();
      QCopier uzq = new QCopier (zcg, sequential, baseDir);
      uzq.execute (cl);
      lg.fine ("ZIP " + (start + System.currentTimeMillis ()));
    }
    lg.fine ("Process zip sources finished");
    
    // Misc and remote sources are copied only after all zip batches are extracted, each batch
    // finishing before the next begins.
    processMisc (misc);    
    lg.fine ("Process misc finished");

    processRemote (remote);
    lg.fine ("Process remote finished");
    
    //Create empty directories
    for (Iterator i = toCreateDir.iterator (); i.hasNext ();)
    {
      // Directories are created after all file copies; mkdirs also creates missing parents and
      // leaves an existing directory as it is.
      java.io.File path = new java.io.File (baseDir, ((java.io.File)i.next ()).getPath ());
      path.mkdirs ();
    }
    lg.fine ("Process directories finished");
    
    processContents ();
    lg.fine ("Process derived content finished");
        
    // Completion is signalled before permissions and links are applied, so the listener hears the
    // copy is done while those steps are still ahead.
    if (cl != null)
      cl.copySequenceComplete ();
    
    //Set group and permissions on all copied targets
    for (Iterator i = cg.getTargets ().iterator (); i.hasNext ();)
    {
      java.io.File f = (java.io.File)i.next ();
      java.io.File f2 = new java.io.File (baseDir, f.getPath ());
      
      if (group != null)
        DefaultNative.getInstance ().setGroup (f2, group);
      DefaultNative.getInstance ().setPermissions (f2, true, true, executableFiles.contains (f), permissions);
    }
    for (Iterator i = path2Content.keySet ().iterator (); i.hasNext ();)
    {
      java.io.File f = (java.io.File)i.next ();
      java.io.File f2 = new java.io.File (baseDir, f.getPath ());
      
      if (group != null)
        DefaultNative.getInstance ().setGroup (f2, group);
      DefaultNative.getInstance ().setPermissions (f2, true, true, executableFiles.contains (f), permissions);
    }
    for (Iterator i = toCreateDir.iterator (); i.hasNext ();)
    {
      // Created directories always get the executable permission
      java.io.File f = new java.io.File (baseDir, ((java.io.File)i.next ()).getPath ());
      
      if (group != null)
        DefaultNative.getInstance ().setGroup (f, group);
      
      DefaultNative.getInstance ().setPermissions (f, true, true, true, permissions);
    }
    lg.fine ("File & group permissions set");
    
    processLinks ();
    lg.fine ("Process symbolic links finished");
    
    //Keep the created files from being deleted on process exit
    Set<java.io.File> paths = new HashSet<java.io.File> ();
    // Content files, created directories and both ends of every link are gathered into one set, so
    // a path named twice is passed only once.
    paths.addAll (path2Content.keySet ());
    paths.addAll (toCreateDir);
    paths.addAll (toLink.values ());
    paths.addAll (toLink.keySet ());
    
    Set<java.io.File> absolutePaths = new HashSet<java.io.File> ();
    for (java.io.File f : paths)
    {
      // Relative paths are placed under baseDir; absolute ones are kept unchanged.
      if (f.isAbsolute ())
        absolutePaths.add (f);
      else
        absolutePaths.add (new java.io.File (baseDir, f.getPath ()));
    }
    DefaultNative.getInstance ().dontDeleteOnProcessExit (absolutePaths);
  }  
  
  /**
   * Writes each in-memory content to its relative path in sorted path order. The bytes are checked
   * with checkMD5sum before the file is opened. On an IOException the listener is asked through
   * errorPreCopy for a PreCopyException and through errorCopyAbort otherwise, and a positive
   * shouldRetry answer reruns the whole step, including prepareToCopy. Progress and success are
   * reported with the full length, e.g. 512 and 512 for a 512-byte content.
   */
  private void processContents () throws IOException
  { 
    //Create derived files
    lg.fine ("Creating " + path2Content.keySet ().size () + " files from direct content");        

    for (java.io.File path : sortFiles (path2Content.keySet ()))
    {
      byte[] content = path2Content.get (path);      
      java.io.File absPath = new java.io.File (this.baseDir, path.getPath ());

      boolean retry = true;
      while (retry)
      {
        // Reset at the start of each pass, so only a positive shouldRetry answer in the catch
        // block causes another pass.
        retry = false;
        try
        {
          prepareToCopy (baseDir, path, false, Messages.getString ("DiskCopyTarget.derivedContent")); //$NON-NLS-1$
          InputStream is = null;
          
          try
          {
            is = new java.io.ByteArrayInputStream (content);
            // The check reads the in-memory bytes, so a mismatch is found before anything is
            // written to absPath.
            checkMD5sum (path, is, path);
          }
          finally
          {
            if (is != null)
              is.close ();
          }

          //All OK, copy content
          java.io.FileOutputStream fos = new java.io.FileOutputStream (absPath);
          try
          {
            fos.write (content);
          }
          finally
          {
            fos.close ();
          }
        }
        catch (IOException ioe)
        {
          if (cl != null)
          {
            int response = (ioe instanceof PreCopyException)?
              cl.errorPreCopy (baseDir, path, Messages.getString ("DiskCopyTarget.derivedContent"), true):
              cl.errorCopyAbort (baseDir, path, Messages.getString ("DiskCopyTarget.derivedContent"), true);
            
            IOException ioe2 = new IOException (Messages.getString ("DiskCopyTarget.errorWritingDerivedContent")); //$NON-NLS-1$
            ioe2.initCause (ioe);
            retry = shouldRetry (response, ioe2);
            // Removes whatever a failed pass may have written before the next pass starts.
            if (retry)
              absPath.delete ();
          }
        }
      }
      if (cl != null)
      {
        cl.notifyCopyProgress (content.length, content.length, baseDir, path, Messages.getString ("DiskCopyTarget.derivedContent")); //$NON-NLS-1$
        cl.notifyCopySuccess (content.length, baseDir, path, Messages.getString ("DiskCopyTarget.derivedContent")); //$NON-NLS-1$
      }
    }
  }
  
  /**
   * Creates each scheduled symbolic link at baseDir plus the target path, pointing to the source
   * path as stored. Retries follow the same listener-driven loop as processContents, with the
   * error text naming where the link points.
   */
  private void processLinks () throws IOException
  {  
    //Create derived links
    lg.fine ("Creating " + toLink.size () + " links");        
    
    for (Iterator i = toLink.keySet ().iterator (); i.hasNext ();)
    {
      java.io.File target = (java.io.File)i.next (); 
      java.io.File source = toLink.get (target);
      
      boolean retry = true;
      while (retry)
      {
        retry = false;
        try
        {
          java.io.File tgtPath = new java.io.File (baseDir, target.toString ());
          DefaultNative.getInstance ().createSymbolicLink (source, tgtPath);
          
          if (cl != null)
          {
            cl.notifyCopySuccess (0, baseDir, target, Messages.getString ("DiskCopyTarget.derivedContent")); //$NON-NLS-1$
          }
        }
        catch (IOException ioe)
        {
          if (cl != null)
          {
            File relPath = target;
            String src = Messages.getString ("DiskCopyTarget.symlinkPointingTo") + source.getPath (); //$NON-NLS-1$
            int response = (ioe instanceof PreCopyException)?
              cl.errorPreCopy (baseDir, relPath, src, true):
              cl.errorCopyAbort (baseDir, relPath, src, true);
            
            IOException ioe2 = new IOException (Messages.getString ("DiskCopyTarget.errorCreatingSymlink")); //$NON-NLS-1$
            ioe2.initCause (ioe);
            retry = shouldRetry (response, ioe2);
          }
        }
      }
    }
  }
  
  /**
   * Asks the server of the first remote source for every remote path at once. The returned address
   * is opened as a socket carrying a ZIP stream whose entries are named by source path with '/'
   * separators. Each entry is GZIP-decoded into its first target, and any further targets for that
   * source are copied from the file just written.
   */
  private void processRemote (CopyGroup cg) throws IOException
  {
    // Returning here keeps iterator().next() from being called on an empty list.
    if (cg.getSources ().size () <= 0)
      return;
    
    InetSocketAddress serverAddr = null;
    List remote = cg.getSources ();
    RMIFile ifr = (RMIFile)remote.iterator ().next ();
    IRMIServer ifs = ifr.getServer ();

    Set paths = new HashSet ();
    Map<String, Set> name2tgts = new HashMap<String, Set> ();
    for (Iterator i = remote.iterator (); i.hasNext ();)
    {
      IFile src = (IFile)i.next ();
      paths.add (src.getPath ());
      // Keys use '/' so they match entry names on any platform: a source path a\b.txt on Windows
      // is stored as a/b.txt.
      name2tgts.put (src.getPath ().getPath ().replace (java.io.File.separatorChar, '/'), cg.getTargets (src));
    }
    serverAddr = ifs.getIFiles (paths);
    
    lg.fine (Messages.getString ("DiskCopyTarget.connectingToServer") + serverAddr); //$NON-NLS-1$
    
    Socket server = new Socket (serverAddr.getAddress (), serverAddr.getPort ());
    try
    {
    
    // A 2 MiB (2,097,152 byte) read buffer, reused for every entry; the socket stream itself is
    // buffered separately with 16 MiB.
    byte[] buffer = new byte[2048*1024];
       
    //Buffer the socket stream
    java.util.zip.ZipInputStream zis = new java.util.zip.ZipInputStream (new BufferedInputStream (server.getInputStream (),16*1024*1024));
    java.util.zip.ZipEntry entry = zis.getNextEntry ();

    while (entry != null)
    {
      // The entry is named by its source path; it is written to the targets scheduled for it.
      Iterator tgts = name2tgts.get (entry.getName ()).iterator ();
      java.io.File relPath = (java.io.File)tgts.next ();
      // Throws before anything is written when a target would lead outside baseDir.
      java.io.File absPath = resolveInBaseDir (relPath.getPath ());

      prepareToCopy (baseDir, relPath, entry.isDirectory (), Messages.getString ("DiskCopyTarget.socket") + entry.getName ()); //$NON-NLS-1$

      ZipExtraBlock extra = ZipExtraBlock.getExtraBlock (entry.getExtra ());
      int fsize = extra.getLastAccessTime (); //uncompressed size is carried in the access time field
      
      //Each entry is itself GZIP compressed
      InputStream in = new java.util.zip.GZIPInputStream (zis);
      
      java.io.FileOutputStream out = new java.io.FileOutputStream (absPath);
      int count;

      try
      {
        while ((count = in.read (buffer)) != -1)
        {
          out.write (buffer, 0, count);
          // Each progress report gives the chunk just written against the size taken from the
          // extra block.
          if (cl != null)
            cl.notifyCopyProgress (fsize, count, baseDir, relPath, null);
        }
      }
      finally
      {
        out.close ();
      }
      
      if (cl != null)
        cl.notifyCopySuccess (fsize, baseDir, relPath, null);
      // Extra targets are copied from the file already on disk rather than read again from the
      // socket, each checked by resolveInBaseDir first.
      while (tgts.hasNext ())
      {
        java.io.File other = (java.io.File)tgts.next ();
        prepareToCopy (baseDir, other, false, absPath.getPath ());
        new Files.NioCopier ().copy (absPath, resolveInBaseDir (other.getPath ()));
        if (cl != null)
          cl.notifyCopySuccess (fsize, baseDir, other, null);
      }
      zis.closeEntry (); //skips any unread data of the entry
      
      entry = zis.getNextEntry ();
    }
    }
    finally
    {
      // The socket is closed even when an entry fails, which also ends the ZIP stream reading from
      // it.
      server.close ();
    }
  }
  
  /**
   * Resolves name under baseDir and compares canonical paths, so ".." segments and symbolic links
   * are followed before the check. With baseDir /data, the name ../etc/x becomes /etc/x, which
   * lacks the prefix /data/, so an IOException is thrown, while a.txt yields /data/a.txt and
   * passes. The separator is appended to the prefix so that /data2/x is not accepted for /data.
   */
  private java.io.File resolveInBaseDir (String name) throws IOException
  {
    java.io.File f = new java.io.File (baseDir, name);
    String base = (baseDir != null ? baseDir : new java.io.File ("")).getCanonicalPath ();
    String p = f.getCanonicalPath ();
    String prefix = base.endsWith (java.io.File.separator) ? base : base + java.io.File.separator;
    if (!p.equals (base) && !p.startsWith (prefix))
      throw new IOException ("Entry outside target directory: " + name);
    return f;
  }
  
  /**
   * Returns a new list in plain string order of getPath and leaves the given collection untouched;
   * "a/b" sorts before "a0" because '/' (47) precedes '0' (48).
   */
  private List<java.io.File> sortFiles (Collection<java.io.File> files)
  {
    List<java.io.File> l = new ArrayList<java.io.File> (files);
    //Sort files on destination path
    Collections.sort (l, new Comparator ()
    {
      public int compare (Object o1, Object o2)
      {
        String s1 = ((java.io.File)o1).getPath ();
        String s2 = ((java.io.File)o2).getPath ();
        return s1.compareTo (s2);
      }
    });
    return l;
  }

  /**
   * Copies each target from its source in sorted target order. Targets are first mapped to sources
   * in tgt2src, and if two sources name the same target, the one iterated last wins. Each source
   * is checked with checkMD5sum on a fresh stream, then copied again from a new stream or by NIO.
   * Errors go through the same listener-driven retry loop as processContents.
   */
  private void processMisc (CopyGroup cg) throws IOException
  {    
    // Stream copier with a 2 MiB buffer for the stream path; the NIO copier serves physical files.
    Files.IoCopier iocopier = new Files.IoCopier (2048*1024);
    Files.NioCopier niocopier = new Files.NioCopier ();
    
    lg.fine ("Simple copy of " + cg.getSources ().size () + " files");
    
    Map<java.io.File, IFile> tgt2src = new HashMap<java.io.File, IFile> ();
    
    for (Iterator i = cg.getSources ().iterator (); i.hasNext ();)
    {
      IFile isrc = (IFile)i.next ();
      for (Iterator j = cg.getTargets (isrc).iterator (); j.hasNext ();)
      {
        java.io.File relPath = (java.io.File)j.next ();
        tgt2src.put (relPath, isrc);
      }
    }
    
    for (java.io.File relPath : sortFiles (tgt2src.keySet ()))
    {
      //relPath = targets
      java.io.File absPath = new java.io.File (this.baseDir, relPath.getPath ());
      IFile isrc = tgt2src.get (relPath);
      
      boolean retry = true;
      while (retry)
      {
        retry = false;
        try
        {          
          prepareToCopy (this.baseDir, relPath, isrc.isDirectory (), isrc.toString ());       
          lg.fine ("start " + isrc);
          
          long length = isrc.length ();
          
          // Force an initial MD5 check
          InputStream is = null;
          try
          {       
            is = new BufferedInputStream (isrc.getInputStream ());   
            try
            {
              checkMD5sum (relPath, is, relPath);
            }
            catch (IOException ioe)
            {           
              // A diffed source failing the check is retried from its base
              // file, with the MD5 check for this target switched off.
              if (isrc instanceof DiffedIFile)
              {
                // The continue runs inside the try, so the finally block closes the diffed stream
                // before the next pass opens the base file.
                isrc = ((DiffedIFile)isrc).getBaseIFile (); 
                ignoreMD5sum (relPath);
                retry = true;
                continue;
              }
              else
                throw ioe;
            }            
          }
          finally
          {
            if (is != null)
              is.close ();
          }          
          
          if (HostInfo.isHPUX () || !PhysicalFiler.isPhysicalFile (isrc))
          {
            is = null;
            try
            {
              // Stream copy for non-physical sources or on HP-UX
              is = new BufferedInputStream (isrc.getInputStream ());    
              iocopier.copy (is, absPath);   
            }
            finally
            {
              if (is != null)
                is.close ();
            }
          }
          else
          {
            // Physical files are copied directly with the NIO copier
            niocopier.copy (PhysicalFiler.getPhysicalFile (isrc), absPath);
          }         
          
          lg.fine ("done " + isrc);          
          
          if (cl != null)
          {
            cl.notifyCopyProgress (length, length, baseDir, relPath, isrc.toString ());
            cl.notifyCopySuccess (length, baseDir, relPath, isrc.toString ());
          }  
        }
        catch (IOException ioe)
        {
          if (cl != null)
          {
            int response = (ioe instanceof PreCopyException)?
              cl.errorPreCopy (baseDir, relPath, isrc.toString (), true):
              cl.errorCopyAbort (baseDir, relPath, isrc.toString (), true);
            
            // The message joins the relative path, absolute path, source path and the original
            // message, with the original kept as cause.
            IOException ioe2 = new IOException (relPath + " " + absPath.getAbsolutePath () + Messages.getString ("DiskCopyTarget.andSource") + isrc.getPath () + " " + ioe.getMessage ()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            ioe2.initCause (ioe);
            retry = shouldRetry (response, ioe2);
          }
        }
      }
    }   
  }
}
