package com.belbelio.util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A simple lock based on a counting semaphore.
 */
public class CountingLock {
    private int count;

    /**
     * Constructs a counting lock with an initial count of 0.
     */
    public CountingLock() {
        this(0);
    }

    /**
     * Constructs a counting lock with a specified initial count.
     * 
     * @param initialCount
     *            the initial count for the lock.
     */
    public CountingLock(int initialCount) {
        count = initialCount;
    }

    /**
     * Increments the counting lock.
     */
    public synchronized void increment() {
        ++count;
        // Every waiter wakes and rechecks the count (or its own timer) in its loop.
        notifyAll();
    }

    /**
     * Decrements the counting lock.
     */
    public synchronized void decrement() {
        --count;
        notifyAll();
    }

    /**
     * Wait indefinitely until this lock counts down to zero.
     */
    public void waitUntilZero() {
        // A timeout of 0 means waiting with no time limit.
        waitUntilZero(0);
    }

    /**
     * Wait until this lock counts down to zero or the specified timeout has
     * elapsed.
     * 
     * @param timeout
     *            the timeout in milleseconds.
     */
    public synchronized void waitUntilZero(long timeout) {
        if (timeout < 0) {
            throw new IllegalArgumentException("timeout must be non-negative");
        }

        // Wake the waiting thread when the timeout elapses.
        Timer t = null;

        try {
            // An array so that the anonymous TimerTask can set the flag.
            final boolean[] timerExpired = new boolean[] { false };

            if (timeout != 0) {
                // A daemon timer, so a pending wake-up won't keep the JVM running.
                t = new Timer(true);
                t.schedule(new TimerTask() {
                    public void run() {
                        timerExpired[0] = true;
                        synchronized (CountingLock.this) {
                            CountingLock.this.notifyAll();
                        }
                    }
                }, timeout);
            }

            // Loops because wakeups come on every count change. Interrupts are ignored and waiting
            // resumes.
            while (count != 0 && !timerExpired[0]) {
                try {
                    wait();
                } catch (InterruptedException ie) {
                }
            }
        } finally {
            if (t != null) {
                // Stops the timer thread when the count reached zero before the timeout.
                t.cancel();
            }
        }
    }
}
