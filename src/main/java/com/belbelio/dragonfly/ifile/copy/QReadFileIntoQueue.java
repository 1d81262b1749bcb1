/*
 * Reads every source of the CopyGroup, in the comparator's order, and feeds the shared queue with
 * a fixed sequence for each file: its IFile, then its contents as byte arrays, then "EOF". The
 * writer relies on that sequence. When the queue is full, insertIntoQueue polls every 100 ms. On
 * each pass it checks exitStatus, so halt() from another thread turns into a RuntimeException that
 * unwinds run(). The queue is closed in every outcome so that the writer can see "END_OF_QUEUE".
 */
package com.belbelio.dragonfly.ifile.copy;

import com.belbelio.dragonfly.ifile.IFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Comparator;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/** Reads all the files of a CopyGroup, in the order determined by the comparator,
 * and puts them in the queue given at construction. Each file is put as its IFile,
 * followed by its contents as byte arrays, followed by "EOF". The queue is closed
 * when reading stops.
 *  */

class QReadFileIntoQueue implements Runnable {
  private static Logger lg = Logger.getLogger(QReadFileIntoQueue.class.getName());
  /**
   * The test is strictly greater than, so a file of exactly 5 MiB is still read into one array.
   */
  private static final int MAGICSIZE = 5 * (1<<20);
  private static final int CHUNKSIZE = 2 * (1<<20); // chunksize for files larger than MAGICSIZE
  
  private QCopier.Queue queue;

  private CopyGroup cg;
  private Comparator comparator;

  /**
   * Stays null while reading proceeds. It holds the halt() argument or a checked Throwable from
   * run(), and is volatile because it is set and read on different threads.
   */
  public volatile Object exitStatus;
  
  public QReadFileIntoQueue(CopyGroup cg, QCopier.Queue queue, Comparator comparator) {
    this.comparator = comparator; 
    this.cg = cg;
    this.queue = queue;
    
    // Checked up front. run() still refuses symlinks and skips directories.
    for (Iterator i = cg.getSources().iterator(); i.hasNext();) {
      IFile ifile = (IFile)i.next();
      if (ifile.isSymbolicLink() || ifile.isDirectory())
        throw new IllegalArgumentException(Messages.getString("QReadFileIntoQueue.cannotCopySymlinkOrDir"));
    }
  }
  
  public void run() {
    lg.fine("QReadFileIntoQueue starts to copy " + cg.getSources().size() + " sources");
    
    try {
      for (Iterator i = cg.getSources(this.comparator).iterator(); i.hasNext();) {
        IFile ifile = (IFile) i.next();
        if (ifile.isSymbolicLink())
          throw new UnsupportedOperationException(Messages.getString("QReadFileIntoQueue.cannotCopySymlink"));
        if (ifile.isDirectory()) continue;
        // Opened per file and closed in the finally below, even when an insert throws.
        InputStream in = ifile.getInputStream();
        try {
          
        File path = ifile.getPath();
        
        // Goes in first because the writer casts the first item of each file to IFile.
        insertIntoQueue(ifile);
        
        if (ifile.length() > MAGICSIZE) processLarge(in, path);
        else {
          // The int cast holds because this branch only sees lengths up to MAGICSIZE.
          byte[] buffer = new byte[(int) ifile.length()];
          int n = 0;
          int upto = 0;
          
          while (upto < buffer.length) {
            // A read may return fewer bytes than asked for. For example, a 3 MiB file read 1 MiB
            // at a time moves upto through 1, 2 and 3 MiB.
            n = in.read(buffer, upto, buffer.length - upto);
            // EOF shouldn't occur unless filesize changes, but we should
            // be prepared to cope with that.
  
            if (n == -1)
              throw new IllegalStateException(Messages.getString("QReadFileIntoQueue.readingFile")
                  + path + Messages.getString("QReadFileIntoQueue.programmingError") + upto + " "
                  + in + " " + buffer.length);
            upto += n;
          }
          insertIntoQueue(buffer);
        }
        insertIntoQueue("EOF");
        } finally {
          in.close();
        }
      }
    } catch (RuntimeException e){ 
      lg.fine("Exiting probably due to halt() being called (caught exception " + e + ") "
      + exitStatus);
      // A RuntimeException with exitStatus already set is the halt path and is swallowed.
      // Otherwise it propagates with exitStatus still null.
      if (exitStatus==null) throw e;
    } catch (Throwable t) {
      lg.fine("Exception: " + t.getMessage());
      exitStatus = t;
    } finally {
      lg.fine("QReadFileIntoQueue stopping (queue is: "+queue+"; exitStatus is: "+exitStatus+")");
      // Closing also makes any further put() fail.
      queue.closeQueue();
    }
  }
  
  public void halt() { halt("QReadFileIntoQueue.halt() called"); }
  public void halt(Object o) { lg.finest(o.toString());
                               exitStatus=o;};
  private void checkExitStatus() { 
    if (exitStatus==null) return;
    if (exitStatus instanceof Throwable) throw new RuntimeException((Throwable) exitStatus);
    else throw new RuntimeException(exitStatus.toString());
  }
  private void insertIntoQueue(Object o) {
    try {
    while (!queue.put(o)) {
      checkExitStatus();
      lg.log(Level.FINE,
          "QReadFileIntoQueue sleeping until QWriteFileFromQueue can shrink" +
          " the queue below its maximum size (" + queue + ")");
        try {
          Thread.sleep(100);
        } catch (InterruptedException i){}
      }} catch (IllegalArgumentException iae) {
        // put() only throws this on a closed queue, which the writer closes when it exits. halt
        // plus checkExitStatus turns it into the swallowed halt path in run().
        lg.finest("tried to insert into a closed queue; " +
                         "this shouldn't happen");
        halt("tried to insert into a closed queue; " +
        "this shouldn't happen");
        checkExitStatus();
      }
  }
  
  /**
   * Queues CHUNKSIZE arrays until end of stream. For example, a file of 5 MiB plus 1 byte gives 2
   * MiB, 2 MiB and 1 MiB plus 1 byte. A file of exactly 6 MiB gives three full chunks and then an
   * empty array, because end of stream is only seen on the next read.
   */
  private void processLarge(InputStream in, File path) throws IOException, InterruptedException {

    boolean eof = false;
    while (!eof) {
      // A fresh array each time, because the queued one still belongs to the writer thread.
      byte[] buffer = new byte[CHUNKSIZE]; 
      int localBytesRead=0; 
      int n = 0;

      // fill one chunk, or stop at the end of the stream
      while (!eof && localBytesRead < CHUNKSIZE) {
        // n is added one pass late, so a -1 from the end of the stream is never added. A full
        // buffer leads to one extra zero-length read, which returns 0.
        localBytesRead += n;
        n = in.read(buffer, localBytesRead, buffer.length - localBytesRead);
        eof = (n == -1);
      }
      // Trimmed because the writer writes whole arrays.
      if (localBytesRead < CHUNKSIZE) {
        byte[] temp = new byte[localBytesRead];
        System.arraycopy(buffer,0,temp,0,localBytesRead);
        buffer = temp;
      }
      insertIntoQueue(buffer);
    }
  }
}
