/*
 * Wizard page for choosing the install directory. With a default target it offers two radio
 * choices: the default path, shown as a label, or a custom directory picked in a
 * DirectoryChoicePanel. A shared listener enables whichever side is selected. Without a default
 * target it shows only the directory chooser. getTarget resolves the choice to a File, and onExit
 * stores its absolute path in the chooser's history under PREFERENCES_HISTORY_KEY.
 */
package com.belbelio.dragonfly.ui.panel;

import com.belbelio.dragonfly.ui.wizard.AbstractWizardPanel;
import com.belbelio.swing.Borders;
import com.belbelio.swing.DirectoryChoicePanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class TargetWizardPanel extends AbstractWizardPanel {
	/**
	 * An instance constant, used as the preferences key for the chooser's directory history.
	 */
	protected final String PREFERENCES_HISTORY_KEY = "arm.installer.targets.history";
	File defaultTarget;
	DirectoryChoicePanel dcp;
	JRadioButton jrb_cus, jrb_def;
	JLabel armrootLabel;

	/**
	 * Passes this panel's own message keys for the instruction and the two radio labels; the
	 * longer constructor takes keys, not texts.
	 */
	public TargetWizardPanel(File _defaultTarget, JFrame frame) {
		this(_defaultTarget, frame, "TargetWizardPanel.install.instruction",
				"TargetWizardPanel.default.destination",
				"TargetWizardPanel.custom.destination");
	}

	public TargetWizardPanel(File _defaultTarget, JFrame frame,
			String instruction, String rbDefault, String rbCustom) {
		super(new BorderLayout(8, 8));
		defaultTarget = _defaultTarget;

		// Shared by both radio buttons: choosing the default enables the default label and
		// disables the chooser, and choosing custom does the reverse.
		ActionListener al = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setEnabledDefault(e.getSource() == jrb_def);
				setEnabledCustom(e.getSource() != jrb_def);
			}
		};

		JLabel north = new JLabel(Messages.getString(instruction));
		add(north, BorderLayout.NORTH);

		JPanel center = new JPanel(new GridLayout(0, 1));

		dcp = new DirectoryChoicePanel(frame, defaultTarget, null, true,
				PREFERENCES_HISTORY_KEY, Messages
						.getString("TargetWizardPanel.custom.warning")); //$NON-NLS-1$
		dcp.setOpaque(false);
		dcp.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

		// Only with a default target is the chooser framed in an etched panel, matching the etched
		// panel around the default option.
		JPanel custom = defaultTarget == null ? new JPanel(new BorderLayout(0,
				0)) : Borders.createOffsetEtchedBorderPanel(new BorderLayout(0,
				0));

		custom.add(dcp, BorderLayout.CENTER);

		// The radio buttons and armrootLabel are created only in this branch, so they stay null
		// without a default target; setEnabledDefault checks for that.
		if (defaultTarget != null) {
			ButtonGroup bg = new ButtonGroup();

			jrb_def = new JRadioButton(Messages.getString(rbDefault));
			jrb_def.setOpaque(true);
			// The default is preselected, which matches the enable state applied at the end of the
			// constructor.
			jrb_def.setSelected(true);
			jrb_def.addActionListener(al);
			bg.add(jrb_def);

			JPanel armrootNorth = new JPanel(new FlowLayout(FlowLayout.LEFT));
			armrootNorth.setOpaque(false);
			armrootNorth.add(jrb_def);

			armrootLabel = new JLabel(defaultTarget.getAbsolutePath());
			JPanel armrootCenter = new JPanel(new FlowLayout(FlowLayout.LEFT));
			armrootCenter.setBorder(BorderFactory
					.createEmptyBorder(4, 16, 4, 4));
			armrootCenter.setOpaque(false);
			armrootCenter.add(armrootLabel);

			JPanel armroot = Borders
					.createOffsetEtchedBorderPanel(new BorderLayout(0, 0));

			armroot.add(armrootNorth, BorderLayout.NORTH);
			armroot.add(armrootCenter, BorderLayout.CENTER);

			center.add(armroot);

			jrb_cus = new JRadioButton(Messages.getString(rbCustom));
			jrb_cus.setOpaque(true);
			jrb_cus.addActionListener(al);
			bg.add(jrb_cus);

			JPanel customNorth = new JPanel(new FlowLayout(FlowLayout.LEFT));
			customNorth.setOpaque(false);
			customNorth.add(jrb_cus);

			custom.add(customNorth, BorderLayout.NORTH);
		}

		center.add(custom);

		center.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		add(center, BorderLayout.CENTER);

		// With a default target the chooser starts disabled; without one it starts enabled and
		// there is no default label.
		setEnabledDefault(defaultTarget != null);
		setEnabledCustom(defaultTarget == null);

		setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
	}

	public String getTitle() {
		return Messages.getString("TargetWizardPanel.panel.title"); //$NON-NLS-1$ 
	}

	public String getDescription() {
		return Messages.getString("TargetWizardPanel.panel.description"); //$NON-NLS-1$
	}

	public void setEnabledDefault(boolean b) {
		if (armrootLabel != null)
			armrootLabel.setEnabled(b);
	}

	public void setEnabledCustom(boolean b) {
		dcp.setEnabled(b);
	}

	/**
	 * Only changes the chooser's directory; while the default radio is selected, getTarget still
	 * returns the default.
	 */
	public void setTarget(File f) {
		dcp.setDirectory(f.getPath());
	}

	/**
	 * Returns defaultTarget unless the custom button is selected; jrb_cus is read only when
	 * defaultTarget is non-null, the case in which it was created. Otherwise the chooser's
	 * directory string is wrapped in a File.
	 */
	public File getTarget() {
		if (defaultTarget != null && !jrb_cus.isSelected())
			return defaultTarget;
		return new File(dcp.getDirectory());
	}

	/**
	 * Records the resolved target's absolute path on every exit, forward or back.
	 */
	public void onExit(boolean forward) {
		dcp.addAndWriteThrough(getTarget().getAbsolutePath());
	}
}
