/*
 * Wizard page that asks whether to reboot right away, showing a wrapped explanation above two
 * mutually exclusive radio buttons with the yes option selected by default. The caller reads the
 * answer through isUserInAgreementAboutRebootingImmediately, which is true exactly when the yes
 * button is selected.
 */
package com.belbelio.dragonfly.ui.panel;

import com.belbelio.dragonfly.ui.wizard.AbstractWizardPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class RebootWizardPanel extends AbstractWizardPanel {
	JRadioButton agr;
	JRadioButton dagr;

	public RebootWizardPanel() {
		super(new BorderLayout(8, 8));

		JPanel rebootPanel = new JPanel(new BorderLayout(8, 8));
		Box box = Box.createVerticalBox();

		agr = new JRadioButton(Messages
				.getString("RebootWizardPanel.responseYes"));
		agr.setMnemonic(KeyEvent.VK_A);
		agr.setSelected(true);
		scale(agr);
		dagr = new JRadioButton(Messages
				.getString("RebootWizardPanel.responseNo"));
		dagr.setMnemonic(KeyEvent.VK_D);
		scale(dagr);
		ButtonGroup bg = new ButtonGroup();
		bg.add(agr);
		bg.add(dagr);
		JPanel rbs = new JPanel(new GridLayout(2, 1));
		rbs.add(agr);
		rbs.add(dagr);
		// Wrapping the two-row button grid in a GridBagLayout panel with default constraints keeps
		// it at its preferred size and centred, instead of stretched across the width.
		JPanel crbs = new JPanel(new GridBagLayout());
		crbs.add(rbs);
		box.add(createMultiLineLabel(Messages
				.getString("RebootWizardPanel.rebootExplanation")));
		box.add(Box.createVerticalStrut(8));
		box.add(crbs);

		// Placed in NORTH so the box keeps its preferred height at the top of the page.
		rebootPanel.add(box, BorderLayout.NORTH);

		rebootPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

		add(rebootPanel, BorderLayout.CENTER);
	}

	private JComponent createMultiLineLabel(String text) {
		final JTextArea jtp = new JTextArea(text);
		jtp.setLineWrap(true);
		jtp.setFont(UIManager.getFont("Label.font"));
		jtp.setBackground(UIManager.getColor("Label.background"));
		jtp.setEditable(false);

		return jtp;
	}

	/**
	 * Width grows by 15% and height shrinks by 10%, and the compound assignment truncates each
	 * result to whole pixels, e.g. a height of 20 becomes 18.
	 */
	private JComponent scale(JComponent component) {
		Dimension d = component.getPreferredSize();
		d.width *= 1.15;
		d.height *= 0.9;
		component.setPreferredSize(d);
		return component;
	}

	public boolean isUserInAgreementAboutRebootingImmediately() {
		return agr.isSelected();
	}

	public String getTitle() {
		return Messages.getString("RebootWizardPanel.title"); //$NON-NLS-1$ 
	}

	public String getDescription() {
		return Messages.getString("RebootWizardPanel.description"); //$NON-NLS-1$
	}
}
