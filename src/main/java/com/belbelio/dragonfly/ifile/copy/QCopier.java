package com.belbelio.dragonfly.ifile.copy;

import java.io.File;
import java.io.IOException;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/** An implementation of copy that uses a reader thread and a writer thread,
 * connected by a size-limited queue, so that reading and writing can overlap.
 */

public class QCopier {
  private static Logger lg = Logger.getLogger(QCopier.class.getName());
  /**
   * 15 MiB (15,728,640 bytes) caps the file data held in the queue between reader and writer.
   */
  private static int bufferLimit = 15* (1<<20);
  
  private File target;
  private CopyGroup cg;
  private Comparator c;
  private QReadFileIntoQueue readIntoQueue;
  private QWriteFileFromQueue writeFromQueue;
  
  /** 
   * Constructor
   * @param cg the CopyGroup complete with sources and targets.
   * @param c Order in which to copy the files through the queue.
   * @param t The base directory for the write stream.
   */
  public QCopier(CopyGroup cg, Comparator c, File t) {
    this.cg = cg;
    this.c = c;
    this.target = t;
  }
  
  /**
   * Runs two threads to copy files from source CopyGroup to target.
   */
  public void execute(ICopyListener cl) throws IOException {
    lg.fine("QCopier execute started: " + cg.getSources().size() + " to copy");
    // No threads are started for an empty group.
    if (cg.getSources().isEmpty()) return;
    Thread readIntoQueueThread = null;
    
    try {
      Queue q = new Queue(bufferLimit);
      this.readIntoQueue = new QReadFileIntoQueue(cg, q, c);
      this.writeFromQueue = new QWriteFileFromQueue(target, cl, q, cg);

      readIntoQueueThread = new Thread(readIntoQueue, "QCopier.reader");
      // The writer runs on the calling thread while the reader runs on its own. Each closes the
      // queue when it stops, so a failure on either side ends the other. Exceptions are dropped
      // here because both sides record them in exitStatus.
      try {readIntoQueueThread.start();
             writeFromQueue.run();
      }catch (Throwable t){} // failures are reported through exitStatus below
      // Waits at most 500 ms. halt() only sets exitStatus, and a still-running reader sees it on
      // its next full-queue retry.
      readIntoQueueThread.join(500); 
      if (readIntoQueueThread.isAlive()) readIntoQueue.halt("Possible error: QReadFileIntoQueue thread did not finish on its own");
  
      // The reader's failure is reported in preference to the writer's. halt() stores a String,
      // not a Throwable, so a halted reader alone does not raise an exception here.
      if (readIntoQueue.exitStatus instanceof Throwable) {
        lg.fine("QReadFileIntoQueue threw exception: " + readIntoQueue.exitStatus);
        throw wrap((Throwable)readIntoQueue.exitStatus);
      }
      if (writeFromQueue.exitStatus instanceof Throwable) {
        lg.fine("QWriteFileFromQueue threw exception: " + writeFromQueue.exitStatus);
        throw wrap((Throwable)writeFromQueue.exitStatus);
      }
      
      lg.log(Level.FINE, "QReader says: " + readIntoQueue.exitStatus);
      lg.log(Level.FINE, "QWriteFileFromQueue says: " + writeFromQueue.exitStatus);
    } 
    catch (RuntimeException e) {
      IOException ioe = new IOException(Messages.getString("QCopier.copyAborted") +  e.getMessage());
      ioe.initCause(e);
      throw ioe;
    } catch (InterruptedException e) {
      IOException ioe = new IOException(Messages.getString("QCopier.copyInterrupted") + e.getMessage());
      ioe.initCause(e);
      throw ioe;
    } finally {
      if (readIntoQueueThread!=null && readIntoQueueThread.isAlive()) readIntoQueue.halt("QReadFileIntoQueue being terminated by finally clause in QCopier.execute()");
    }
  }

  /** Utility to translate potentially wild Throwables into IOExceptions which we are prepared to accept */
  private static IOException wrap(Throwable t) {
    // A null or empty message is replaced by the class name. OutOfMemoryError always gets the
    // localized message instead. The original stack trace is copied so the trace points at the
    // real failure.
    boolean emptyMessage = (t.getMessage()==null || t.getMessage().equals(""));
    String message = emptyMessage ? t.getClass().toString() : t.getMessage();
    if (t instanceof OutOfMemoryError) message = Messages.getString("QCopier.outOfMemory");
    IOException ioe = new IOException(message);
    ioe.initCause(t);
    ioe.setStackTrace(t.getStackTrace());
    return ioe;
  }
  
  
  /**
   * The communication channel between QReadFileIntoQueue and QWriteFileFromQueue.
   * Limits the total size of the byte arrays it holds. Once closed, nothing more can
   * be inserted, and get() returns "END_OF_QUEUE" when the queue is empty.
   */
  static class Queue {
    /**
     * Only byte arrays count toward maxBytes. IFile entries and "EOF" markers are free.
     */
    private long maxBytes;
    private long usedBytes;
    private final List qFiles;
    
    private boolean closed = false; 
    
    Queue(long maxBytes) {
      this.maxBytes = maxBytes;
      this.usedBytes = 0;
      this.qFiles= new LinkedList();
    }
    
    // never allow nulls on queue, since get() returns null for an empty queue
    synchronized boolean put(Object o) throws NullPointerException, IllegalArgumentException {
      if (o==null) throw new NullPointerException("Tried to insert null object onto " + toString());
      if (closed) throw new IllegalArgumentException("Tried to insert object onto closed queue");
      
      // usedBytes exceeds maxBytes only after an oversized array entered an empty queue. Until
      // that array is taken, nothing else is accepted, markers included.
      if (usedBytes > maxBytes) {
        lg.finest("put() failed: usedBytes " + usedBytes + " > maxBytes " +
            maxBytes);
        return false; 
      }
      
      // Example: with 15 MiB allowed and 14 MiB held, a 2 MiB chunk is refused unless the queue is
      // empty.
      if (o instanceof byte[]) {
        // an array is always accepted onto an empty queue, even if it exceeds the limit
        if (usedBytes + ((byte[])o).length > maxBytes && !qFiles.isEmpty()) {
          lg.finest( "put() failed: queue would get too full: " +
              "usedBytes " + usedBytes +
              " + o.length " + ((byte[]) o).length +
              " > maxBytes " + maxBytes + 
              ", and empty == " + qFiles.isEmpty());
          return false;
        }
        usedBytes += ((byte[])o).length;
      }
      qFiles.add(o);
      return true;
    }
    
    synchronized void closeQueue() {closed = true;}
    
    synchronized Object get() {
      // Returning a marker rather than null lets callers tell "finished" from "empty for now".
      if (closed && qFiles.isEmpty()) {
        return "END_OF_QUEUE";
      }

      if (qFiles.isEmpty()) {
        lg.finest("get() failed (queue empty)");
        return null;
      }
      Object result = qFiles.remove(0);
      if (result instanceof byte[]) {
        usedBytes -= ((byte[])result).length;
      }
      return (result);
    }
    
    public synchronized String toString() {
          return  "QCopier.Queue: "
          + usedBytes
          + " / "
          + maxBytes
          + " bytes used by "
          + qFiles.size()
          +"items, queue is "
          + ((closed) ? "closed" : "open");
    }
  }
}
