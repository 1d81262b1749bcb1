/*
 * Drains the queue filled by QReadFileIntoQueue and copies each source file to every target path
 * that CopyGroup gives for it under the base directory. For each IFile item it prepares and opens
 * one output stream per target. It then writes each following byte array to all of them until
 * "EOF", notifying the listener per buffer and per target. An IOException on one file goes to the
 * listener, and the remaining items of that file are drained so that the next item is again an
 * IFile. Any other Throwable ends run() and closes the queue.
 */
package com.belbelio.dragonfly.ifile.copy;

import com.belbelio.dragonfly.ifile.IFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/** Takes files from the queue filled by QReadFileIntoQueue and writes each one
 * to all of its targets below the base directory.
 * 
 * The queue is closed when writing stops; once closed and empty, reads from it
 * return "END_OF_QUEUE".
 *  */
class QWriteFileFromQueue implements Runnable {
  private static Logger lg = Logger.getLogger(QWriteFileFromQueue.class.getName());
  
  private File base;
  private QCopier.Queue queue;
  private ICopyListener cl;
  private CopyGroup cg;  
  /**
   * Becomes "Success" after a full drain, or the Throwable that ended run(), or a halt() argument.
   */
  public volatile Object exitStatus;

  public QWriteFileFromQueue(File target, ICopyListener cl, QCopier.Queue queue, CopyGroup cg) {
    this.cl = cl;
    this.queue = queue;
    this.base = target;
    this.cg = cg;
  }

  public void run() {
    try {
      lg.fine("QWriteFileFromQueue starts");
      Object o = getFromQueue();
      // The reader closes the queue when it stops, and get() then returns "END_OF_QUEUE" once the
      // queue is empty.
      while (!(o instanceof String && o.equals("END_OF_QUEUE"))) {
        if (o==null) {
          lg.fine("Improbable (but non-problematic) empty queue in QWriteFileFromQueue");
          try {Thread.sleep(100);} catch (InterruptedException i){}
          o = getFromQueue();
          continue;
        }
        
        IFile isrc = (IFile)o;
        long size = isrc.length();
        // The same bytes go to each of these paths.
        Set targetPaths = cg.getTargets(isrc);  
        Map<File, FileOutputStream> target2stream = new HashMap<File, FileOutputStream>();

        File absolute;

        int sofar = 0;
        boolean eofSeen = false;
        try {
            for (Iterator i = targetPaths.iterator(); i.hasNext();) {
              File path = (File) i.next();
              absolute = new File(base, path.getPath());
  
              // A PreCopyException raised here selects errorPreCopy in the handler below. Any
              // other IOException selects errorCopyAbort.
              AbstractCopyTarget.prepareToCopy(base,
                                               path, 
                                               /* directory */false, 
                                               Messages.getString("QWriteFileFromQueue.fromQueue"));
              target2stream.put(path, new FileOutputStream(absolute));
            }

          while (true) {
            Object next = getFromQueue();
            // eofSeen tells the error handler whether this file's items are already consumed.
            if ((next instanceof String && next.equals("EOF"))) { eofSeen = true; break; }
            
            // The reader closed the queue before finishing this file. A RuntimeException is not an
            // IOException, so this escapes the per-file handler and ends run().
            if ((next instanceof String && next.equals("END_OF_QUEUE"))) {
              throw new RuntimeException("Error copying files: unexpected end of" +
                  " file - possible out of memory problem");
            }

            byte[] buffer;
            try {
              buffer = (byte[]) next;
            } catch (ClassCastException cce) {
              lg.fine("Expected to get a byte[] from queue, actually got: " + next);
              throw new ClassCastException("Unexpected error during file copying: " + cce);
            }

            for (Iterator i = target2stream.entrySet().iterator(); i.hasNext();) {
              Map.Entry entry = (Map.Entry) i.next();
              File path = (File) entry.getKey();
              FileOutputStream fos = (FileOutputStream) entry.getValue();
              // sofar grows by the buffer length once per target. For example, a 1 MiB buffer
              // written to two targets adds 2 MiB.
              fos.write(buffer);
              sofar += buffer.length;

              if (cl != null)
                cl.notifyCopyProgress(size, buffer.length, base,
                                      /*targetPath*/path, isrc.toString());
            }
          }
          
          // Reached only after "EOF" with no write error. Success is reported before the streams
          // are closed.
          if (cl != null) {
            for (Iterator i = target2stream.keySet().iterator(); i.hasNext();) {
              cl.notifyCopySuccess(size, base, (File) i.next(), isrc.toString());
            }
          }
          lg.finest("listener notified");
          
          // Closed here so that close failures reach the IOException handler. The finally block
          // closes them again and ignores errors.
          for (Iterator i = target2stream.values().iterator(); i.hasNext();) 
            ((FileOutputStream)i.next()).close();
          lg.finest("streams closed");
        } catch (IOException ioe) {
          lg.fine("caught exception while writing files: " + ioe);
          System.out.println(ioe);
          System.out.println(ioe.getStackTrace());
          // Without a listener the error is only logged and printed, and copying continues with
          // the next file.
          if (cl!=null) {
            File relPath = isrc.getPath();
            
            int response = (ioe instanceof AbstractCopyTarget.PreCopyException)
              ? cl.errorPreCopy(base, relPath, isrc.toString(), false)
              : cl.errorCopyAbort(base, relPath, isrc.toString(), false);

            IOException ioe2 = new IOException(relPath + " " +
                base.getAbsolutePath() +
                Messages.getString("DiskCopyTarget.andSource") + isrc.getPath() +
                " " + ioe.getMessage());
            ioe2.initCause(ioe);
            // The listener's response and the wrapped exception go to shouldRetry.
            AbstractCopyTarget.shouldRetry(response, ioe2);
          }
          // discard the rest of this file's data from the queue
          if (!eofSeen)
            for (Object next = getFromQueue(); !(next instanceof String && next.equals("EOF"))
               && !(next instanceof String && next.equals("END_OF_QUEUE"));
               next = getFromQueue()) ;
        } finally {
          for (Iterator i = target2stream.values().iterator(); i.hasNext();)
            try { ((FileOutputStream)i.next()).close(); } catch (IOException e) {}
        }
        // Because a failed file is drained to its "EOF", this item is the next file's IFile or
        // "END_OF_QUEUE".
        o = getFromQueue();
      }
      this.exitStatus = "Success";
    } catch (Throwable t) {
      this.exitStatus = t;
      // QCopier ignores what run() throws and reads exitStatus instead.
      if (t instanceof RuntimeException) throw (RuntimeException) t;
      else throw new RuntimeException(t);
    } finally {
      lg.fine("QWriteFileFromQueue exits: queue is: "+queue+"; exitStatus is: "+exitStatus+")");
      // Once closed, the reader's next put() throws and the reader halts instead of waiting for
      // space.
      queue.closeQueue();
    }
  }
    
  /**
   * Never returns null. It polls every 100 ms, and checkExitStatus lets halt() end the wait with a
   * RuntimeException.
   */
  private Object getFromQueue() {
    Object o;
    do {
      o = queue.get();
      if (o==null) {
        checkExitStatus();
        lg.log(Level.FINE, "QWriteFileFromQueue sleeping until there's stuff in the queue +" +
            " (" + queue + ")");
        try {
          Thread.sleep(100);
        } catch (InterruptedException i){}
      }
    } while (o==null);
    if (!(o instanceof byte[]))
      lg.finest("got thingy from queue: " + o);
    else lg.finest("got byte[] from queue of length " + ((byte[]) o).length);
    return o;
  }

  public void halt() { halt("QWriteFileFromQueue.halt() called"); }
  public void halt(Object o) { lg.finest(o.toString());
                               exitStatus=o;};

  private void checkExitStatus() { 
    if (exitStatus==null) return;
    if (exitStatus instanceof Throwable) throw new RuntimeException((Throwable) exitStatus);
    else throw new RuntimeException(exitStatus.toString());
  }
}
