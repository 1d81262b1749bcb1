/*
 * Wizard page that shows one localised summary text, with title, description and body each looked
 * up by the resource key passed in. The text area copies a new JLabel's background, foreground and
 * font and drops its border, so the wrapped, read-only text looks like a label.
 */
package com.belbelio.dragonfly.ui.panel;

import com.belbelio.dragonfly.ui.wizard.AbstractWizardPanel;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextArea;

public class SummaryWizardPanel extends AbstractWizardPanel {
	protected JTextArea summary;

	public SummaryWizardPanel(JFrame frame, String resTitle, String resDesc,
			String resSummary) {
		wpTitle = Messages.getString(resTitle);
		wpDescription = Messages.getString(resDesc);

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

		summary = new JTextArea(Messages.getString(resSummary));
		// Three rows set the starting preferred height, and word wrapping breaks lines at word
		// boundaries.
		summary.setRows(3);
		summary.setBackground(new JLabel().getBackground());
		summary.setForeground(new JLabel().getForeground());
		summary.setEditable(false);
		summary.setBorder(null);
		summary.setFont(new JLabel().getFont());
		summary.setLineWrap(true);
		summary.setWrapStyleWord(true);
		summary.setAlignmentX(JTextArea.LEFT_ALIGNMENT);
		add(summary);
	}
}
