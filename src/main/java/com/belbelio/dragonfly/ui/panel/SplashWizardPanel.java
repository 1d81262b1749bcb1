/*
 * Wizard page that shows one centred image and returns null for its title and description. The
 * stream constructor decodes the image with ImageIO through is2ii, which rejects a null stream
 * with an explicit NullPointerException before any decoding.
 */
package com.belbelio.dragonfly.ui.panel;

import com.belbelio.dragonfly.ui.wizard.AbstractWizardPanel;

import java.awt.BorderLayout;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class SplashWizardPanel extends AbstractWizardPanel {

	public SplashWizardPanel(ImageIcon image) {
		super(new BorderLayout(0, 0));
		JLabel jl = new JLabel();

		jl.setIcon(image);
		jl.setHorizontalAlignment(SwingConstants.CENTER);
		add(jl, BorderLayout.CENTER);
	}

	public SplashWizardPanel(InputStream in) throws IOException {
		this(is2ii(in));
	}

	public static ImageIcon is2ii(InputStream in) throws IOException {
		if (in == null)
			throw new NullPointerException(
					"SplashWizardPanel() called on null input stream (i.e., trying to create wizard without product splashscreen OR default splashscreen)");
		// Read failures reach the caller as IOException.
		return new ImageIcon(ImageIO.read(in));
	}

	public String getTitle() {
		return null;
	}

	public String getDescription() {
		return null;
	}
}
