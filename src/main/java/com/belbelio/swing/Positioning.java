package com.belbelio.swing;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;

/**
 * Places windows on the screen.
 */
public class Positioning {
	/**
	 * Centres a window on the screen; a window larger than the screen is put at its top left.
	 */
	public static void centerWithinScreen(Window window) {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension size = window.getSize();
		window.setLocation(Math.max(0, (screen.width - size.width) / 2),
				Math.max(0, (screen.height - size.height) / 2));
	}
}
