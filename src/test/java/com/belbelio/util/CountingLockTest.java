package com.belbelio.util;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class CountingLockTest {

	private static Thread waiter(CountingLock lock, long timeout) throws InterruptedException {
		Thread t = new Thread(() -> lock.waitUntilZero(timeout));
		t.setDaemon(true);
		t.start();
		while (t.getState() != Thread.State.WAITING) Thread.sleep(10);
		return t;
	}

	@Test(timeout = 10000)
	public void everyWaiterWakes() throws Exception {
		// a timed waiter beside an untimed one that waits first: the timer wakes the timed one
		CountingLock lock = new CountingLock(1);
		Thread untimed = waiter(lock, 0);
		Thread timed = waiter(lock, 200);
		timed.join(5000);
		assertFalse("timed waiter still waits", timed.isAlive());
		// a second untimed waiter: reaching zero wakes both
		Thread other = waiter(lock, 0);
		lock.decrement();
		untimed.join(5000);
		other.join(5000);
		assertFalse(untimed.isAlive() || other.isAlive());
	}
}
