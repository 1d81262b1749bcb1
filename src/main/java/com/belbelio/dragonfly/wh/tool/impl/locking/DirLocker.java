package com.belbelio.dragonfly.wh.tool.impl.locking;

import com.belbelio.dragonfly.wh.tool.impl.Messages;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.net.Inet4Address;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Logger;

/**
 * This is an old-style, obsolete directory-locking mechanism.
 * 
 * Prefer {@link NewDirLocker}.
 */
public class DirLocker implements Serializable {
  /**
   * Serialized form is what blockOn and safeToWrite read back from the lock file, so changing
   * fields or this value breaks reading files written by other processes.
   */
  private static final long serialVersionUID = -6525023475574730288L;
  private static Logger lg = Logger.getLogger(DirLocker.class.getName());
  File lock;
  long touched;
  String id;
  static Date myDate = new Date();

  private DirLocker(File lock) {
    try {
      this.lock = lock;
      // Two instances have equal ids only when made on the same thread of the same loaded class
      // with the same user and host; safeToWrite treats equal ids as ownership.
      id = System.getProperty("user.name") + "@" + Inet4Address.getLocalHost() + " - "
          + myDate.hashCode() + " - " + Thread.currentThread().getId();
      touched = (new Date()).getTime();
    } catch (UnknownHostException uhe) {
      throw new RuntimeException(uhe);
    }
  }

  /**
   * Lock files taken by getLock in this process; refreshLock requires membership, and the shutdown
   * hook walks this set.
   */
  static Set<File> locks = new HashSet<File>();
  static {
    // on exit, remove any lock files still owned by this process
    Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
      @Override
      public void run() {
        Iterator<File> i = locks.iterator();
        while (i.hasNext()) {
          File lock = i.next();
          // Files already removed, for example by releaseLock, are skipped.
          if (lock.exists()) {
            DirLocker fl = new DirLocker(lock);
            boolean shouldDelete = true;
            try {
              // The hook runs on a thread of its own: a lock taken by any thread of this process is ours.
              shouldDelete = fl.safeToWrite(true);
            } catch (IOException ioe) {
              System.out.println("Problem deleting lock file: " + lock);
            } finally {
              if (shouldDelete) {
                lock.delete();
              }
            }
          }
        }
      }
    }));
  }

  private static void blockOn(File lock) throws IOException {
    boolean waited = false;
    DirLocker fl = new DirLocker(lock);
    // Loops until the lock file is gone or holds this thread's id, so a repeat getLock on the
    // owning thread does not block.
    while (!fl.safeToWrite(false)) {
      System.out.print("Waiting on ");
      waited = true;
      // The holder is read only to print it while waiting; a read failure prints <Unknown> and
      // the check repeats.
      try (FileInputStream fis = new FileInputStream(lock);
          ObjectInputStream ois = new ObjectInputStream(fis)) {
        DirLocker other = (DirLocker) ois.readObject();
        ois.close();
        System.out.println(other);
        Thread.sleep(5000);
      } catch (Exception e) {
        System.out.println("<Unknown>");
      }
    }
    if (waited) {
      System.out.println();
    }
  }

  /**
   * Blocks until the given directory can be locked, then locks it.
   * 
   * @throws IOException
   *           if the lock cannot be obtained
   */
  public static void getLock(File dir) throws IOException {
    lg.fine("getLock requested on " + dir);
    File lock = getLockFile(dir);
    blockOn(lock);
    locks.add(lock);
    DirLocker fl = new DirLocker(lock);
    fl.blat();
  }

  /**
   * Releases the lock on the given directory by deleting its lock file.
   * 
   * @throws IOException
   */
  public static void releaseLock(File dir) throws IOException {
    lg.fine("releaseLock requested on " + dir);
    File lock = getLockFile(dir);
    // Deletion does not check the stored id; the entry stays in locks if no file was deleted.
    if (lock.delete()) {
      locks.remove(lock);
    }
  }

  /**
   * Updates the lock timestamp. The current writer must own this lock and the
   * lock must be present.
   * 
   * @throws IOException
   *           if the lock cannot be refreshed
   */
  static void refreshLock(File dir) throws IOException {
    File lock = getLockFile(dir);
    if (!locks.contains(lock))
      throw new IllegalArgumentException("directory is not locked");
    if (!lock.exists())
      throw new IOException("directory has no lockfile");
    if (!lock.isFile())
      throw new IOException("directory's lockfile is not a file");
    DirLocker dl = new DirLocker(lock);
    dl.blat();
  }

  private static File getLockFile(File dir) {
    if (!dir.isDirectory()) {
      throw new IllegalArgumentException(dir + Messages.getString("DirLocker.isNotADir"));
    }
    // The same name is used for every directory; NewDirLocker must use a different location, as
    // testLockDirNames checks.
    return new File(dir, ".directory_lock");
  }

  private boolean safeToWrite(boolean anyThread) throws IOException {
    boolean result = true;
    if (lock.exists()) {
      try (FileInputStream fis = new FileInputStream(lock);
          ObjectInputStream ois = new ObjectInputStream(fis)) {
        DirLocker dl = (DirLocker) ois.readObject();
        ois.close();
        long now = (new Date()).getTime();
        long diff = now - dl.touched;
        // Ownership is decided by the id alone; the stored time does not change the result.
        result = anyThread ? dl.id.substring(0, dl.id.lastIndexOf(" - ")).equals(id.substring(0, id.lastIndexOf(" - ")))
            : dl.id.equals(id);
      } catch (ClassNotFoundException cnfe) {
        throw new RuntimeException(cnfe);
      } catch (EOFException | ObjectStreamException partlyWritten) {
        // The holder is rewriting the file (blat truncates it first), so the lock is still held.
        result = false;
      }
    }
    return result;
  }

  @Override
  public String toString() {
    return "Lock(" + lock.getParentFile() + ", " + id + ") : touched on " + new Date(touched);
  }

  private void blat() throws IOException {
    // Replaces the whole file with this instance, including its current touched time.
    ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(lock));
    oos.writeObject(this);
    oos.close();
  }

  public static void main(String[] arg) throws Exception {
    File dir = new File(arg[0]);
    getLock(dir);
    System.out.println("Locked...");
    Thread.sleep(60000);
    // Passes blockOn because the ids match on this thread, and rewrites the file with a new time.
    getLock(dir);
    System.out.println("Refreshed...");
    Thread.sleep(15000);
    releaseLock(dir);
  }
}
