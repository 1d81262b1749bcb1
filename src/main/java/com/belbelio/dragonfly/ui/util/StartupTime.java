/*
 * Prints startup timing checkpoints only when a developer switch is on; each ping reports the
 * seconds since the previous ping, or since class load, through one shared timestamp.
 */
package com.belbelio.dragonfly.ui.util;

import com.belbelio.util.misc.DevSwitches;

public class StartupTime {
	static long delta = System.currentTimeMillis();
	
	public static void ping(String s) {
		if (DevSwitches.isPresent("TUNING_STARTUP", Messages.getString("StartupTime.printTimings"))) {
			delta = System.currentTimeMillis() - delta;
			System.out.println(s + ", " + (delta / 1000.0)); //$NON-NLS-1$
			delta = System.currentTimeMillis();
		}
	}
	
	public static void print(String s) {
		if (DevSwitches.isPresent("TUNING_STARTUP", Messages.getString("StartupTime.printTimings"))) {
			System.out.println(s);
		}
	}
}
