/*
 * Builds a wizard page asking where environment variables should be written: the system area, the
 * user area, or not to the registry. Title, description and summary text come from resource keys
 * passed to the constructor. The three radio buttons share a ButtonGroup with the system option
 * preselected, so one of them stays selected. The three getters read their live state.
 */
package com.belbelio.dragonfly.ui.panel;

import com.belbelio.dragonfly.ui.wizard.AbstractWizardPanel;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

public class ConfigurationWizardPanel extends AbstractWizardPanel {
	JRadioButton rbSYSTEM, rbUSER, rbNONE;

	public ConfigurationWizardPanel(final JFrame frame, String resTitle, String resDesc, String resSummary) {
		super(new BorderLayout(8, 8));
		wpTitle = Messages.getString(resTitle);
		wpDescription = Messages.getString(resDesc);
		setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		JTextArea summary = new JTextArea(Messages.getString(resSummary));
		summary.setRows(3);
		// A fresh JLabel supplies the colours and font, so the summary looks like a label but
		// still wraps across lines.
		summary.setBackground(new JLabel().getBackground());
		summary.setForeground(new JLabel().getForeground());
		summary.setEditable(false);
		summary.setBorder(null);
		summary.setFont(new JLabel().getFont());
		summary.setLineWrap(true);
		summary.setWrapStyleWord(true);
		summary.setAlignmentX(JTextArea.LEFT_ALIGNMENT);
		add(summary, BorderLayout.NORTH);

		rbSYSTEM = new JRadioButton(Messages.getString("ConfigurationWizardPanel.systemArea")); //$NON-NLS-1$
		rbUSER = new JRadioButton(Messages.getString("ConfigurationWizardPanel.userArea")); //$NON-NLS-1$
		rbNONE = new JRadioButton(Messages.getString("ConfigurationWizardPanel.dontWriteToRegistry")); //$NON-NLS-1$

		ButtonGroup bg = new ButtonGroup();
		bg.add(rbSYSTEM);
		bg.add(rbUSER);
		bg.add(rbNONE);
		// The system area is the default until the user picks another option.
		rbSYSTEM.setSelected(true);

		// Four rows: the heading plus the three radio buttons.
		JPanel envSettings = new JPanel(new GridLayout(4, 1));
		envSettings.add(new JLabel(Messages.getString("ConfigurationWizardPanel.chooseWhereToWriteEnvVars"))); //$NON-NLS-1$
		envSettings.add(rbSYSTEM);
		envSettings.add(rbUSER);
		envSettings.add(rbNONE);
		envSettings.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

		// Two rows but only one child, so the radio button block fills the top half and the bottom
		// half stays empty.
		JPanel allSettings = new JPanel(new GridLayout(2, 0));
		allSettings.add(envSettings);
		allSettings.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

		add(allSettings, BorderLayout.CENTER);
	}

	public boolean isSYSTEMSelected() { return rbSYSTEM.isSelected(); }
	public boolean isUSERSelected() { return rbUSER.isSelected(); }
	public boolean isNONESelected() { return rbNONE.isSelected(); }
}
