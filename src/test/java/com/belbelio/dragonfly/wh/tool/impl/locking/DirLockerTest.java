package com.belbelio.dragonfly.wh.tool.impl.locking;

import com.belbelio.io.Files;
import com.belbelio.util.OperationWithTimeout;
import com.belbelio.util.ThrowableFormatter;
import com.belbelio.util.misc.QuickTestCase;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

/**
 * Tests for the {@link NewDirLocker} and, more importantly, the interaction between it and the old-style lock (
 * {@link DirLocker}).
 */
public class DirLockerTest
    extends QuickTestCase {

  /**
   * Shared by every test; setUp makes a fresh one before each test, and tearDown deletes it.
   */
  private static File testBase;

  @Override
  public void setUp() {
    // A new directory for each test and run, so that a run in another process, or a contender
    // left over from an earlier test, never works in the same directory.
    try {
      testBase = java.nio.file.Files.createTempDirectory("DirLockerTest").toFile();
    } catch (IOException ioe) {
      throw new RuntimeException(ioe);
    }

    NewDirLocker.setTesting();
  }

  @Override
  public void tearDown() {
    try {
      Files.delete(testBase);
    } catch (IOException ioe) {
      throw new RuntimeException(ioe);
    }
  }

  /**
   * Make sure that the old-style and new-style locks do not use the same location. Locking test cases below will fail if
   * they are the same.
   */
  public void testLockDirNames() {
    // Compares both locations for the same root directory.
    assertFalse("tests related to new/old interaction will fail if old/new locking use the same lockfile filename",
        NewDirLocker.getLockDir(new File("/")).equals(NewDirLocker.getOldLockFile(new File("/"))));
  }

  /**
   * Checks File.mkdir and File.delete return values on a scratch directory; the parent is removed
   * afterwards only if it did not exist beforehand.
   */
  public void implMkdirDelete(File parent) {
    boolean parentPresent = parent.exists();
    File loc = new File(parent, "dirlocktest");
    try {
      assertTrue("parent location does not exist", loc.getParentFile().exists());

      loc.delete();
      assertFalse("loc exists", loc.exists());
      // Deleting a missing file must return false.
      assertFalse("delete returns true for non-existent file", loc.delete());

      assertTrue("mkdir returns false", loc.mkdir());
      assertTrue("mkdir did not create dir", loc.exists() && loc.isDirectory());
      // mkdir on an existing directory must return false.
      assertFalse("mkdir returns true", loc.mkdir());

      assertTrue("delete returns false when deleting dir", loc.delete());
      assertTrue("loc exists after deletion", !loc.exists());
      assertFalse("delete returns true for non-existent file", loc.delete());
    } finally {
      try {
        Files.delete(loc);
      } catch (IOException ioe) {
        // ignore
      }
      if (!parentPresent) {
        parent.delete();
      }
    }
  }

  public void testLockCreateDelete() {
    try {
      NewDirLocker.getLock(testBase);
      assertTrue(NewDirLocker.getLockDir(testBase).exists());
      assertTrue(NewDirLocker.getLockDir(testBase).isDirectory());

      NewDirLocker.releaseLock(testBase);
      assertFalse(NewDirLocker.getLockDir(testBase).exists());
    } catch (IOException ioe) {
      fail("IOException: " + ThrowableFormatter.getDetailedException(ioe));
    } finally {
      try {
        // Runs even after a failed assertion, so a leftover lock directory cannot block later
        // tests; errors are ignored because it is normally already gone.
        Files.delete(NewDirLocker.getLockDir(testBase));
      } catch (IOException ioe) {}
    }
  }

  public void testLockIsRefreshed() {
    try {
      NewDirLocker.getLock(testBase);

      long start = System.currentTimeMillis();
      long lockDate = NewDirLocker.readLockDate(testBase);
      while (true) {
        try {
          Thread.sleep(1000);
        } catch (InterruptedException ie) {
          // do nothing
        }
        long newLockDate = NewDirLocker.readLockDate(testBase);
        long loopAge = System.currentTimeMillis() - start;
        // Polls once a second until the stored date changes or 30 s pass.
        if (lockDate == newLockDate && loopAge < 30000) {
          continue;
        }

        NewDirLocker.releaseLock(testBase);
        long age = newLockDate - lockDate;
        assertFalse("lock was not refreshed for 30s", lockDate == newLockDate);
        // A change in less than LOCK_REFRESH_INTERVAL ms counts as refreshing too often; the
        // refresher sleeps exactly that long, and millisecond clock readings may show just that.
        assertTrue("lock was refreshed too quickly: " + age + " ms", age >= NewDirLocker.LOCK_REFRESH_INTERVAL);
        assertFalse(NewDirLocker.getLockDir(testBase).exists());
        break;
      }
    } catch (IOException ioe) {
      fail("IOException: " + ThrowableFormatter.getDetailedException(ioe));
    } finally {
      try {
        Files.delete(NewDirLocker.getLockDir(testBase));
      } catch (IOException ioe) {}
    }
  }

  /**
   * Tests basic working of the NewDirLocker.
   */
  public void testLockAcquisition()
      throws IOException {

    try {
      // acquire lock
      NewDirLocker.getLock(testBase);

      // try to acquire lock in another thread
      final boolean[] gotLock = { false };
      // The test relies on execute returning after the timeout while the runnable stays blocked in
      // getLock; three refresh intervals show that refreshes keep the lock held.
      OperationWithTimeout.execute(new Runnable() {
        @Override
        public void run() {
          try {
            NewDirLocker.getLock(testBase);
            gotLock[0] = true;
          } catch (IOException ioe) {
            // ignore
          }
        }
      }, 3L * NewDirLocker.LOCK_REFRESH_INTERVAL);
      assertFalse("got lock twice", gotLock[0]);

      // release lock
      NewDirLocker.releaseLock(testBase);

      // wait for the other thread to acquire the lock
      long start = new Date().getTime();
      // Polls every 100 ms for up to 5 s.
      while (!gotLock[0] && (new Date().getTime() - start) < 5000) {
        try {
          Thread.sleep(100);
        } catch (InterruptedException ie) {
          // ignore
        }
      }
      assertTrue("failed to get lock within 5 seconds after first thread released it", gotLock[0]);

      NewDirLocker.releaseLock(testBase);

      assertFalse(NewDirLocker.getLockDir(testBase).exists());
    } finally {
      try {
        Files.delete(NewDirLocker.getLockDir(testBase));
      } catch (IOException e) {}
    }
  }

  /**
   * A lock whose holder died before it wrote a whole timestamp is stale once its directory is
   * older than MAX_AGE.
   */
  public void testStaleLockWithPartialTimestamp()
      throws IOException {
    File lockDir = NewDirLocker.getLockDir(testBase);
    assertTrue(lockDir.mkdir());
    Files.writeContent(new File(lockDir, "timestamp"), "12", "UTF-8");
    assertTrue(lockDir.setLastModified(System.currentTimeMillis() - 2 * NewDirLocker.MAX_AGE));
    final boolean[] gotLock = { false };
    OperationWithTimeout.execute(new Runnable() {
      @Override
      public void run() {
        try {
          NewDirLocker.getLock(testBase);
          gotLock[0] = true;
        } catch (IOException ioe) {
          // ignore
        }
      }
    }, 5000);
    assertTrue("stale lock with a partial timestamp was never broken", gotLock[0]);
    NewDirLocker.releaseLock(testBase);
  }

  /**
   * Tests that locking works in a mixed environment.
   */
  public void testLockAcquisitionNewOld()
      throws IOException {

    try {
      // acquire lock
      NewDirLocker.OBTAIN_OLDSTYLE_LOCK = true;
      NewDirLocker.getLock(testBase);

      final boolean[] gotLock = { false };

      // try to acquire lock in another thread
      OperationWithTimeout.execute(new Runnable() {
        @Override
        public void run() {
          try {
            DirLocker.getLock(testBase);
            gotLock[0] = true;
          } catch (IOException ioe) {
            // ignore
          }
        }
      }, 35000L);
      assertFalse("got lock twice", gotLock[0]);

      // release lock
      NewDirLocker.releaseLock(testBase);

      // wait for the other thread to acquire the lock
      long start = new Date().getTime();
      // DirLocker looks at the old-style lock only every 5 s, so the wait allows three looks.
      while (!gotLock[0] && (new Date().getTime() - start) < 15000) {
        try {
          Thread.sleep(100);
        } catch (InterruptedException ie) {
          // ignore
        }
      }
      assertTrue("failed to get lock within 15 seconds after first thread released it", gotLock[0]);

      // clean up
      DirLocker.releaseLock(testBase);

      assertFalse(NewDirLocker.getLockDir(testBase).exists());
    } finally {
      NewDirLocker.OBTAIN_OLDSTYLE_LOCK = false;
      try {
        Files.delete(NewDirLocker.getLockDir(testBase));
      } catch (IOException e) {}
    }
  }

  /**
   * Acquires the new lock and waits up to 30 seconds for the lock directory's modification time to change.
   */
  public void testLockDirTouching()
      throws IOException {

    try {
      // lock using normal directory locker
      NewDirLocker.getLock(testBase);

      long lm1 = NewDirLocker.getLockDir(testBase).lastModified();
      long start = new Date().getTime();
      long lm2;
      // Ends as soon as the lock directory's modification time changes, or after 30 s.
      do {
        try {
          Thread.sleep(100);
        } catch (InterruptedException ie) {
          // ignore
        }
        lm2 = NewDirLocker.getLockDir(testBase).lastModified();
      } while (lm1 == lm2 && ((new Date().getTime() - start) < 30000));
    } finally {
      NewDirLocker.releaseLock(testBase);
    }

  }

  /**
   * Tests that locking works in a mixed environment.
   */
  public void testLockAcquisitionOldNew()
      throws IOException {

    try {
      // acquire lock
      NewDirLocker.OBTAIN_OLDSTYLE_LOCK = true;
      // Old-style lock taken first; the new-style contender below has to wait on it.
      DirLocker.getLock(testBase);

      final boolean[] gotLock = { false };

      // try to acquire lock in another thread
      OperationWithTimeout.execute(new Runnable() {
        @Override
        public void run() {
          try {
            NewDirLocker.getLock(testBase);
            gotLock[0] = true;
          } catch (IOException ioe) {
            // ignore
          }
        }
      }, 35000L);
      assertFalse("got lock twice", gotLock[0]);

      // release lock
      DirLocker.releaseLock(testBase);

      // wait for the other thread to acquire the lock
      long start = new Date().getTime();
      // DirLocker looks at the old-style lock only every 5 s, so the wait allows three looks.
      while (!gotLock[0] && (new Date().getTime() - start) < 15000) {
        try {
          Thread.sleep(100);
        } catch (InterruptedException ie) {
          // ignore
        }
      }
      assertTrue("failed to get new lock within 15 seconds after first thread released it", gotLock[0]);

      // clean up
      NewDirLocker.releaseLock(testBase);

      assertFalse(NewDirLocker.getLockDir(testBase).exists());
    } finally {
      NewDirLocker.OBTAIN_OLDSTYLE_LOCK = false;
      try {
        Files.delete(NewDirLocker.getLockDir(testBase));
      } catch (IOException e) {}
    }
  }

  /**
   * The shutdown hook of a process ended by SIGTERM removes the old-style lock it holds.
   */
  public void testExitRemovesLock()
      throws Exception {
    Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
        System.getProperty("java.class.path"), DirLocker.class.getName(), testBase.getPath()).start();
    assertEquals("Locked...", new java.io.BufferedReader(new java.io.InputStreamReader(p.getInputStream())).readLine());
    p.destroy();
    p.waitFor();
    assertFalse("lock file left behind", new File(testBase, ".directory_lock").exists());
  }

  /**
   * Lots of lock contenders running for up to 30 seconds in the same directory.
   */
  public void testManyContenders()
      throws IOException {
    // 100 threads contend for the same directory for up to 30 s.
    final int THREADS = 100;
    Set<LockContender> lcs = new HashSet<LockContender>();
    for (int i = 0; i < THREADS; i++) {
      lcs.add(new LockContender(testBase));
    }

    long start = new Date().getTime();
    while ((new Date().getTime() - start) < 30000) {
      try {
        Thread.sleep(1000);
      } catch (InterruptedException ie) {
        // ignore
      }

      boolean finishEarly = false;
      // Stops waiting as soon as any contender reports a failure.
      for (LockContender lc : lcs) {
        if (lc.exception != null || lc.error != null) {
          finishEarly = true;
          break;
        }
      }
      if (finishEarly) {
        System.out.println("finishing early due to error");
        break;
      }
    }

    for (LockContender lc : lcs) {
      if (lc.exception != null) {
        throw new RuntimeException(lc.exception);
      }
      if (lc.error != null) {
        fail(lc.error);
      }
    }
    // Asks every contender to stop, then waits for all to exit, so failures in a last cycle are
    // seen and no thread still holds the lock when tearDown deletes the directory.
    for (LockContender lc : lcs) {
      lc.finishRequest = true;
    }

    int alive = 0;
    do {
      try {
        Thread.sleep(250);
      } catch (InterruptedException ie) {
        // do nothing
      }
      alive = 0;
      for (LockContender lc : lcs) {
        alive += lc.thread.isAlive() ? 1 : 0;
      }
    } while (alive > 0);

    for (LockContender lc : lcs) {
      if (lc.exception != null) {
        throw new RuntimeException(lc.exception);
      }
      if (lc.error != null) {
        fail(lc.error);
      }
    }
  }

  private static class LockContender {
    private File dir;
    /**
     * Volatile because the test thread and the contender's own thread both write it and the loop
     * reads it.
     */
    private volatile boolean finishRequest = false;
    private Exception exception = null;
    private String error = null;
    /**
     * Counter shared by all instances; constructors all run on the test thread.
     */
    private static int id = 0;
    private int me;
    private static Random random = new Random();
    private Thread thread;

    public LockContender(File f) {
      dir = f;
      me = id++;
      thread = new Thread(new Runnable() {
        @Override
        public void run() {
          while (!finishRequest) {
            try {
              // Random 0 to 99 ms delay staggers the contenders.
              Thread.sleep(random.nextInt(100));
            } catch (InterruptedException ie) {
              // ignore
            }
            try {
              NewDirLocker.getLock(dir);
              // Skips the write once stopping is requested; the finally still releases the lock.
              if (!finishRequest) {
                // write our id, wait, and check nobody else overwrote it while we held the lock
                File f = new File(dir, "test");
                // Writes this contender's number and rereads it 100 ms later; any other value
                // means another contender wrote while this one held the lock.
                Files.writeContent(f, me + "");
                try {
                  Thread.sleep(100);
                } catch (InterruptedException ie) {
                  // ignore
                }

                String content = Files.getContent(new File(dir, "test"), "UTF-8");
                if (!content.equals(me + "")) {
                  exception = new RuntimeException("someone stole my lock");
                }
              }
            } catch (IOException ioe) {
              exception = ioe;
              error = null;
            } catch (IllegalArgumentException iae) {
              exception = iae;
              error = null;
            } finally {
              // Removed before releasing so the next holder starts without it.
              new File(dir, "test").delete();
              try {
                NewDirLocker.releaseLock(dir);
              } catch (IOException ioe) {
                // Keeps the first failure of the cycle.
                if (exception == null) {
                  exception = ioe;
                }
              }
            }

            if (error != null || exception != null) {
              // Any failure ends this contender's loop.
              finishRequest = true;
              System.out.println("failed get/release cycle for " + me + ": "
                  + ThrowableFormatter.getDetailedException(exception));
            }
          }
        }
      }, "Lock Contender " + me);

      thread.start();
    }

  }

}
