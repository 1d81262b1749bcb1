package com.belbelio.dragonfly.wh.tool.impl.locking;

import com.belbelio.io.Files;
import com.belbelio.util.HostInfo;
import com.belbelio.util.ThrowableFormatter;

import java.io.File;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.UnknownHostException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.StandardOpenOption;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Cross-process lock on a directory: the holder creates the subdirectory "directory_lock" and
 * writes "timestamp" and "id" into it, and a daemon thread rewrites the timestamp every
 * LOCK_REFRESH_INTERVAL, so other processes may treat a lock older than MAX_AGE as stale and
 * remove it.
 */
public class NewDirLocker {

    private static final Logger log = Logger.getLogger(NewDirLocker.class.getName());
    static boolean OBTAIN_OLDSTYLE_LOCK = false;
    /**
     * MAX_AGE must stay well above LOCK_REFRESH_INTERVAL: with 5 min and 10 s a live holder
     * refreshes about 30 times before its lock can be judged stale; the testing values, 15 s and 3
     * s, leave 5.
     */
    static long MAX_AGE = 5L*60L*1000L; // 5 min
    static long LOCK_REFRESH_INTERVAL = 10L*1000L;  // every 10 seconds
    static long LOCK_CREATION_INTERVAL = 100;    // 1/10th second
    static long MAX_WAIT_FOR_REFRESH_THREAD_EXIT = 120L * 1000L;  // max 2 min

    // for unit testing
    static void setTesting() {
        MAX_AGE = 15L*1000L;
        LOCK_REFRESH_INTERVAL = 3L*1000L;
        LOCK_CREATION_INTERVAL = 100;
        MAX_WAIT_FOR_REFRESH_THREAD_EXIT = 2L * 60L * 1000L;
    }

    /**
     * Maps each locked directory to its refresher; obtainLock and releaseLock synchronize on this
     * map itself.
     */
    static Map<File,LockRefresherThread> locks = new HashMap<File,LockRefresherThread>();
    private static String idString = null;

    /**
     * Here we attempt to hook the shutdown event and clean up all held locks.
     * 
     * If that works we can assume our locks are no longer needed and remove them.
     */
    static {
        // Stops refreshers without waiting and deletes their lock directories, so a normal JVM
        // exit leaves no lock that others must wait MAX_AGE to break.
        Runtime.getRuntime().addShutdownHook(new Thread( new Runnable() {
            public void run() {
                synchronized (locks) {
                    for (File dir : locks.keySet()) {
                        locks.get(dir).stop(false);
                        deleteLock(dir);
                    }
                }
            }
        }));
    }

    
    /**
     * Utility method to get an identifier string to describe this instance.
     * 
     * This string explains the current host, user, date and stack, thus the host creating the lock
     * can use this to report the owner of a lock.
     */
    private static String getId() {
        // Built once and cached, so the date and stack are those of the first lock taken, not of
        // each lock.
        if (idString == null) {
            StringBuilder sb = new StringBuilder();
            sb.append("host=");
            try {
                sb.append((Inet4Address.getLocalHost()));
            }
            catch (UnknownHostException uhe) {
                sb.append("unknown host");
            }
            sb.append("\nuser=" + System.getProperty("user.name") + "\n");
            sb.append("date=" + new Date() + "\n");
            sb.append("jvm=" + System.getProperty("java.version") + "\n");
            sb.append("revision=$Rev: 20263 $\n");
            try {
                sb.append("pid=" + HostInfo.getPid() + "\n");
            }
            catch (IOException ioe) {
                // do nothing, if that method is not supported...
            }
            catch (IllegalArgumentException iae) {
                // do nothing, if that method is not supported...
            }
            sb.append(ThrowableFormatter.getCurrentStack());
            idString = sb.toString();
        }
        return idString;
    }

    /**
     * Blocks with no timeout until the lock is taken, and may delete another process's stale lock
     * on the way.
     */
    public static void getLock(File dir) throws IOException {
        if (!dir.isDirectory())
            throw new IllegalArgumentException("getLock() called on non-directory " + dir);
        log.fine("getLock requested on " + dir);
        obtainLock(dir);
        log.fine("getLock done on " + dir);
    }

    /**
     * The map entry is removed only if the lock directory exists, is a directory and a refresher
     * is registered; the lock files are still deleted whenever dir is a directory.
     */
    public static void releaseLock(File dir) throws IOException {
        log.fine("releaseLock requested on " + dir);
        LockRefresherThread lrt;
        synchronized (locks) {
            lrt = locks.get(dir);
            StringBuffer error = new StringBuffer("do not have lock on " + dir + "(");
            if (!getLockDir(dir).exists()) error.append("lockdir does not exist;");
            if (!getLockDir(dir).isDirectory()) error.append("lockdir is not a directory;");
            if (!locks.containsKey(dir)) error.append("no refresher thread;");
            // Every failed check appends text ending in ';', so this suffix means at least one
            // check failed.
            if (error.toString().endsWith(";")) {
                log.fine(error.toString() + ")");
            }
            else {
                locks.remove(dir);
            }
        }
        // Stopped outside the synchronized block because the wait can last up to
        // MAX_WAIT_FOR_REFRESH_THREAD_EXIT, which would block every other getLock and releaseLock
        // for that long.
        if (lrt != null) {
            lrt.stop(true);   // this can take a while
        }
        if (dir.isDirectory())  
            deleteLock(dir);
        log.fine("releaseLock done on " + dir);
    }

    /**
     * The trailing "\n" lets readLockDate tell a complete value ("12345\n") from a partly written
     * one; the lock directory's modification time is set to the same value.
     */
    private static void refreshLock(File dir) throws IOException {
        // first update modification timestamp in lockDir using lockfile
        long t = System.currentTimeMillis();
        Files.writeContent(getLockTimestamp(dir), ""+t+"\n", "UTF-8");
        
        getLockDir(dir).setLastModified(t);
    }

    private static void obtainLock(File dir) throws IOException {
        File lockDir = getLockDir(dir);
        boolean sleep = false;
        if (OBTAIN_OLDSTYLE_LOCK)
            DirLocker.getLock(dir);
        // mkdir creates the directory only if it is absent, so only one process can succeed, and
        // that success is what takes the lock.
        do {
            // Only a timestamp older than MAX_AGE counts as stale; an unreadable or partial one
            // (null) falls back to the lock directory's modification time.
            if (lockDir.exists() && lockDir.isDirectory()) {
                Long d = lockDate(dir);
                if (d != null)
                    if (System.currentTimeMillis() - d > MAX_AGE) {
                        deleteStaleLock(dir);
                        // After removing a stale lock, the next mkdir is tried at once.
                        sleep = false;  // try to get that lock right now
                    }
            }
            // The first pass tries mkdir immediately; later passes wait LOCK_CREATION_INTERVAL
            // (100 ms). Interrupts are ignored and waiting goes on.
            if (sleep)   // first pass we never sleep
                try {
                    Thread.sleep(LOCK_CREATION_INTERVAL);
                }
                catch (InterruptedException ie) {}
            else
                sleep = true;   // second pass we sleep
        } while (!lockDir.mkdir());

        assert (lockDir.exists() && lockDir.isDirectory());
        assert (lockDir.list().length == 0);
        // The timestamp must exist before the refresher is registered, and the LockRefresherThread
        // constructor rejects a directory whose lock directory does not exist.
        refreshLock(dir); // establishing the lockfile
        Files.writeContent(getLockId(dir), NewDirLocker.getId());
        synchronized (locks) {
            locks.put(dir, new LockRefresherThread(dir));
        }
        // A freshly taken lock holds exactly the two files "timestamp" and "id".
        assert (getLockDir(dir).list().length == 2);
    }

    /**
     * Another waiter may have seen the same stale lock, deleted it and taken a fresh one since:
     * only the holder of the guard file's lock deletes, and only a lock that is still stale, so a
     * fresh one stays. The guard's lock is the operating system's, so a process that dies holding
     * it does not keep it.
     */
    private static void deleteStaleLock(File dir) throws IOException {
        File guard = new File(dir, "directory_lock.guard");
        // A file lock is held per process: this process's own threads take turns here.
        synchronized (locks) {
            try (FileChannel ch = FileChannel.open(guard.toPath(), StandardOpenOption.CREATE, StandardOpenOption.WRITE);
                    FileLock held = ch.lock()) {
                Long d = lockDate(dir);
                if (d != null && System.currentTimeMillis() - d > MAX_AGE)
                    deleteLock(dir);
            } finally {
                guard.delete();
            }
        }
    }

    /**
     * Files go before the directory because File.delete removes only an empty directory. Returns
     * true when timestamp, id and directory are all gone; the old-style lockfile result is only
     * logged.
     */
    private static boolean deleteLock(File dir) {
        boolean deleted1, deleted2, deleted3, deleted4;
        File lockDir = getLockDir(dir);
        File lockFile = getLockTimestamp(dir);
        File lockId = getLockId(dir);
        File oldLock = getOldLockFile(dir);
        deleted1 = !lockFile.exists() || lockFile.delete();
        deleted2 = !lockId.exists() || lockId.delete();
        deleted3 = !lockDir.exists() || lockDir.delete();
        deleted4 = !OBTAIN_OLDSTYLE_LOCK ? true : !oldLock.exists() || oldLock.delete();
        if (!deleted1) log.fine("couldn't delete stale lock timestamp " + lockFile);
        if (!deleted2) log.fine("couldn't delete stale lock id " + lockId);
        if (!deleted3) log.fine("couldn't delete stale lock directory " + lockDir);
        if (!deleted4) log.fine("couldn't delete old lockfile " + oldLock);
        return deleted1 && deleted2 && deleted3;
    }


    /**
     * The lock's timestamp or, when that is unreadable or partial, the lock directory's
     * modification time; null when there is neither.
     */
    private static Long lockDate(File dir) {
        Long d = readLockDate(dir);
        if (d == null) {
            long m = getLockDir(dir).lastModified();
            if (m != 0L)
                d = m;
        }
        return d;
    }

    /**
     * Returns null when the file cannot be read, lacks its trailing newline or is not a number;
     * callers then judge staleness by the lock directory's modification time.
     */
    static Long readLockDate(File dir) {
        try {
            String time = Files.getContent(getLockTimestamp(dir), "UTF-8");
            if (!time.endsWith("\n"))
                // ok, so the file was being truncated as we read from it.  that's ok, the refresher thread is doing its job!
                return null;
            // Drops the terminating newline: "12345\n" becomes "12345".
            time = time.substring(0,time.length() - 1);
            return new Long(time);
        }
        catch (IOException ioe) {
            log.fine("IOException while reading lock: " + ThrowableFormatter.getDetailedException(ioe));
            return null;
        } 
        catch (NumberFormatException nfe) {
            log.fine("NumberFormatException while reading lock: " + ThrowableFormatter.getDetailedException(nfe));
            return null;
        }
    }


    private static class LockRefresherThread {

        private Thread refresherThread;
        private LockRefresher lockRefresher;

        public LockRefresherThread(File dir) throws IOException {
            if (!getLockDir(dir).exists())
                throw new IllegalArgumentException(dir + " is not already locked");
            lockRefresher = new LockRefresher(dir);
            refresherThread = new Thread(lockRefresher, "lock refresher for " + dir);
            // Daemon, so a refresher never keeps the JVM alive on its own.
            refresherThread.setDaemon(true);
            refresherThread.start();
        }

        /**
         * Sets the flag and interrupts so a sleeping refresher wakes at once. With waitForExit it
         * polls every 100 ms for up to MAX_WAIT_FOR_REFRESH_THREAD_EXIT, then returns even if the
         * thread has not finished.
         */
        public void stop(boolean waitForExit) {
            if (!lockRefresher.finished) {
                lockRefresher.finishRequested = true;
                refresherThread.interrupt();   // should get Thread.sleep() to throw interrupted exception?
                Thread.yield();   // just give another thread a chance, ie: maybe it'll be SO quick we don't have to wait...
                if (waitForExit) {
                    long start = System.currentTimeMillis();
                    while (!lockRefresher.finished && 
                           System.currentTimeMillis() - start < MAX_WAIT_FOR_REFRESH_THREAD_EXIT)
                    {
                        try {
                            Thread.sleep(100);
                        }
                        catch (InterruptedException ie) {}
                    }
                }
            }
        }
    }

    private static class LockRefresher implements Runnable {
        /**
         * Volatile because the flags are written by one thread and read by another.
         */
        private volatile boolean finishRequested = false;
        private volatile boolean finished = false;
        private File dir;
        public LockRefresher(File dir) { 
            this.dir = dir;
        }
        /**
         * Sleeps before the first refresh since obtainLock has just written the timestamp. An
         * IOException is logged and the loop goes on; an interrupt falls through to the flag
         * check. finished is set only after the loop ends.
         */
        public void run() {
            while (!finishRequested) {
                try {
                    Thread.sleep(LOCK_REFRESH_INTERVAL);
                    refreshLock(dir);
                    if (OBTAIN_OLDSTYLE_LOCK)
                        DirLocker.refreshLock(dir);
                }
                catch (InterruptedException ie) {
                    // do nothing, we loop around and return.
                }
                catch (IOException ioe) {
                    log.fine("Error touching logfile:");
                    log.fine(ThrowableFormatter.getDetailedException(ioe));
                }
            }
            finished = true;
        }
    }


    

    private static File getLockId(File dir) {
        return new File(getLockDir(dir), "id");
    }
    private static File getLockTimestamp(File dir) {
        return new File(getLockDir(dir), "timestamp");
    }
    static File getLockDir(File dir) {
        return new File(dir, "directory_lock");
    }
    static File getOldLockFile(File dir) {
        return new File(dir, ".directory_lock");
    }
}
