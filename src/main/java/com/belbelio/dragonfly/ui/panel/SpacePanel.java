/*
 * Two-column strip showing the space needed and the space free, each label centred in its own
 * GridBagLayout cell. setStatus stores both numbers and reformats both labels with SIFormat.
 */
package com.belbelio.dragonfly.ui.panel;

import com.belbelio.util.misc.SIFormat;

import java.awt.GridBagLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class SpacePanel extends JPanel {
	JLabel neededLabel = new JLabel();
	JLabel availableLabel;
	long needed, available;

	public SpacePanel() {
		super(new GridLayout(1, 2));
		neededLabel.setHorizontalAlignment(SwingConstants.LEFT);
		availableLabel = new JLabel();
		availableLabel.setHorizontalAlignment(SwingConstants.LEFT);
		// Both labels get text before they are added, with both values starting at -1 until a
		// caller supplies real numbers.
		setStatus(-1, -1);
		// This anonymous subclass adds the label in an instance initializer, and the GridBagLayout
		// wrapper centres the label instead of stretching it over the grid cell.
		add(new JPanel(new GridBagLayout()) {
			{
				add(neededLabel);
			}
		});
		add(new JPanel(new GridBagLayout()) {
			{
				add(availableLabel);
			}
		});
	}

	public void setStatus(long _needed, long _available) {
		needed = _needed;
		available = _available;
		neededLabel.setText(Messages.getString("SpacePanel.need")
				+ SIFormat.format(needed));
		availableLabel.setText(Messages.getString("SpacePanel.free")
				+ SIFormat.format(available));
	}
}
