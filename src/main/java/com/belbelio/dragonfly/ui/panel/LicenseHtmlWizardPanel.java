package com.belbelio.dragonfly.ui.panel;

import com.belbelio.dragonfly.ui.wizard.Wizard;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A licence agreement. The text is shown as HTML above an accept and a decline button; decline is
 * preselected, and the wizard goes on (or finishes) only while accept is selected.
 */
public class LicenseHtmlWizardPanel extends HtmlWizardPanel {
	JRadioButton agr;
	JRadioButton dagr;

	public LicenseHtmlWizardPanel(String title, String description, InputStream license, final Wizard wizard) throws IOException {
		super(title, description, license);

		agr = new JRadioButton(Messages.getString("LicenseHtmlWizardPanel.accept")); //$NON-NLS-1$
		agr.setMnemonic(KeyEvent.VK_A);
		dagr = new JRadioButton(Messages.getString("LicenseHtmlWizardPanel.decline")); //$NON-NLS-1$
		dagr.setMnemonic(KeyEvent.VK_D);
		dagr.setSelected(true);
		ButtonGroup bg = new ButtonGroup();
		bg.add(agr);
		bg.add(dagr);
		agr.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				wizard.updateNavigationPanel();
			}
		});

		JPanel rbs = new JPanel(new GridLayout(2, 1));
		rbs.add(agr);
		rbs.add(dagr);
		rbs.setBorder(BorderFactory.createEmptyBorder(0, 8, 8, 8));
		add(rbs, BorderLayout.SOUTH);
	}

	public boolean isAccepted() {
		return agr.isSelected();
	}

	public boolean nextEnabled() {
		return isAccepted();
	}

	public boolean canFinish() {
		return isAccepted();
	}

	/**
	 * Back is always allowed; a forward move or a finish needs the licence accepted.
	 */
	public boolean preExit(boolean forward) {
		return !forward || isAccepted();
	}
}
