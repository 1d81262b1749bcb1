package com.belbelio.util;

import java.util.Date;

/**
 * Threads to execute a block of code within a given time limit.<br>
 * Template example:
 * <pre>
 * OperationWithTimeout.execute(new Runnable(){
 * 	public void run(){
 * 		// Do your long running op here with a timeout 
 * 		// of whatever number of milliseconds you desire
 * 		// ...
 * 	}
 * }, 10*1000);
 * </pre>
 * See the optional OperationTerminator interface for
 * help performing cleanups.
 */
public class OperationWithTimeout {
	
	// Logging is disabled
	private static void log(String s) {
	}
	
	/**
	 * Run the specified operation with the given timeout.
	 * @param r the operation to run
	 * @param timeout the timeout in milliseconds
	 */
	public static void execute(Runnable r, long timeout) {
		execute(r, "operationWithTimeout Thread", timeout, null); //$NON-NLS-1$
	}
	
	/**
	 * Run the specified operation with the given timeout.
	 * @param r the operation to run
	 * @param threadName the name of the thread running the operation
	 * @param timeout the timeout in milliseconds
	 */
	public static void execute(Runnable r, String threadName, long timeout) {
		execute(r, threadName, timeout, null);
	}
	
	/**
	 * Implement this interface to perform any necessary cleanup in order
	 * to terminate an operation prematurely once the timeout is reached.
	 */
	public static interface OperationTerminator {
		public void safelyTerminateOperation(Thread t);
	}
	
	/**
	 * Run the specified operation with the given timeout, performing appropriate cleanup
	 * by using the terminator on the operation if it times out.
	 * @param r the operation to run
	 * @param threadName the name of the thread running the operation
	 * @param timeout the timeout in milliseconds
	 * @param terminator a callback interface to perform cleanup on prematurely terminating operations
	 */
	public static void execute(Runnable r, String threadName, long timeout, OperationTerminator terminator) {
		// The thread inherits daemon status from the caller. A non-daemon operation that times out
		// and is abandoned keeps the JVM alive.
		Thread t = new Thread(r, threadName);
		t.start();
		log("started operation with timeout of " + timeout); //$NON-NLS-1$
		// Requires timeout > 0 because join(0) would wait forever. A timeout of 0 or less means no
		// waiting at all.
		while (t.isAlive() && timeout > 0) {
			long startTime = new Date().getTime();
			try {
				log("starting operation at " + startTime); //$NON-NLS-1$
				t.join(timeout);
				log("joined operation at " + new Date().getTime()); //$NON-NLS-1$
				// join returns when the thread ends or the time runs out; either way the wait is
				// over.
				timeout = 0;
			} catch (InterruptedException ie) {
				// An interrupt of the caller is absorbed and the join resumes with the time left,
				// e.g. 1000 ms interrupted after 300 waits another 700.
				timeout -= (new Date().getTime() - startTime);
				log("got IE with " + timeout + " remaining while joining operation: " + ie); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		
		if (t.isAlive()) {
			// Without a terminator the thread is left running and execute returns.
			if (terminator == null) {
				log("operation has timed out at " + new Date().getTime() + ", no terminator so abandoning thread to execute indefinitely"); //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				log("operation has timed out at " + new Date().getTime() + ", killing operation"); //$NON-NLS-1$ //$NON-NLS-2$
				// Runs on the caller's thread; execute does not wait for the operation to stop
				// afterward.
				terminator.safelyTerminateOperation(t);
			}
		} else {
			log("operation has terminated happily"); //$NON-NLS-1$
		}
	}
}
