/*
 * Wizard page for choosing the directory that holds the installation source, built around a
 * DirectoryChoicePanel whose history is kept under PREFERENCES_SOURCE_HISTORY_PATH.
 * setDefaultSource seeds that history and getSource reads the chosen directory. Leaving the page
 * in either direction records the current choice with addAndWriteThrough.
 */
package com.belbelio.dragonfly.ui.panel;

import com.belbelio.dragonfly.ui.wizard.AbstractWizardPanel;
import com.belbelio.swing.DirectoryChoicePanel;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SourceWizardPanel extends AbstractWizardPanel {
	public static final String PREFERENCES_SOURCE_HISTORY_PATH = "arm.installer.sources.history";
	String defaultSource;
	DirectoryChoicePanel dcp;
	JFrame frame;

	public SourceWizardPanel(String _defaultSource, JFrame frame) {
		super(new BorderLayout(8, 8));
		defaultSource = _defaultSource;
		this.frame = frame;
		JLabel north = new JLabel(Messages
				.getString("SourceWizardPanel.selectInstalledSource")); //$NON-NLS-1$
		add(north, BorderLayout.NORTH);
		JPanel center = new JPanel(new GridLayout(0, 1));
		dcp = new DirectoryChoicePanel(frame, null, null, true,
				PREFERENCES_SOURCE_HISTORY_PATH);
		dcp.setOpaque(false);
		dcp.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		JPanel custom = new JPanel(new BorderLayout(0, 0));
		custom.add(dcp, BorderLayout.CENTER);
		center.add(custom);
		center.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		add(center, BorderLayout.CENTER);
		setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
	}

	/**
	 * A null source is ignored; otherwise its path is added to the history under the same key the
	 * chooser was built with.
	 */
	public void setDefaultSource(File source) {
		if (source != null)
			dcp.addToHistory(PREFERENCES_SOURCE_HISTORY_PATH, source.getPath());
	}

	/**
	 * Runs on both forward and backward exits, since the flag is not checked.
	 */
	public void onExit(boolean forward) {
		dcp.addAndWriteThrough(getSource());
	}

	public String getSource() {
		return dcp.getDirectory();
	}

	public String getTitle() {
		return Messages
				.getString("SourceWizardPanel.selectSource"); //$NON-NLS-1$ 
	}

	public String getDescription() {
		return Messages.getString("SourceWizardPanel.locateOriginalMedia"); //$NON-NLS-1$
	}
}
