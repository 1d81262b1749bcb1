/*
 * Lists setup options as a radio-button group on a GridBagLayout, each button followed by its
 * wrapped description and, when icons are enabled, an icon. button2st maps each radio button to
 * its SetupType, and setSelected and getSelected search that map to translate between the selected
 * button and the option. SetupType equality and hashing use only the name, so two options with the
 * same name count as the same choice. main and getDemoList show the panel on its own with three
 * sample options.
 */
package com.belbelio.dragonfly.ui.panel;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class SetupTypePanel extends JPanel {
	private static Logger lg = Logger.getLogger(SetupTypePanel.class.getName());

	/**
	 * Keys are the radio buttons and values are the SetupType each one stands for; the map uses
	 * raw types, so lookups cast.
	 */
	Map button2st;

	public SetupTypePanel(List setuptypes) {
		this(setuptypes, true);
	}

	/**
	 * With noIcons, each option takes one grid row, with the button at column 0 and the
	 * description beside it. Otherwise each option takes two rows: the button on the first, and
	 * the icon and description on the second.
	 */
	public SetupTypePanel(List setuptypes, boolean noIcons) {
		super(new GridBagLayout());

		setBorder(BorderFactory.createEmptyBorder(12, 4, 16, 4));

		GridBagLayout gbl = (GridBagLayout) getLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		button2st = new HashMap();

		int y = 0;
		ButtonGroup bg = new ButtonGroup();
		// The first option starts selected; an empty list yields a panel with no buttons.
		for (int i = 0; i < setuptypes.size(); i++) {
			SetupType st = (SetupType) setuptypes.get(i);

			JRadioButton rb = new JRadioButton(st.name);
			button2st.put(rb, st);
			rb.setFont(new Font("Dialog", Font.BOLD, 11));
			bg.add(rb);
			rb.setSelected(i == 0);

			// The column count is the description length capped at 20, e.g. a 12-character
			// description asks for 12 columns. The initial 6 rows are replaced below by the
			// document's line count, which counts newline-separated lines.
			JTextArea text = new JTextArea(st.description, 6, Math.min(
					st.description.length(), 20));
			text.setBackground(getBackground());
			text.setFont(getFont());
			text.setEditable(false);
			text.setLineWrap(true);
			text.setWrapStyleWord(true);
			text.setRows(text.getLineCount());

			// One constraints object is reused for every component, so each relevant field is
			// reassigned before each setConstraints call, which copies the values.
			gbc.insets = new Insets(0, 0, 0, 0);
			gbc.gridx = 0;
			gbc.gridwidth = 1;
			gbc.fill = GridBagConstraints.NONE;
			gbc.gridy = y;
			gbc.anchor = noIcons ? GridBagConstraints.NORTHWEST
					: GridBagConstraints.SOUTHWEST;
			gbl.setConstraints(rb, gbc);
			add(rb);

			if (!noIcons && st.icon != null) {
				JLabel icon = new JLabel(st.icon);
				// The last option gets no bottom inset; earlier ones get 24 pixels below the icon
				// to separate options.
				gbc.insets = i == setuptypes.size() - 1 ? new Insets(2, 0, 0, 0)
						: new Insets(2, 0, 24, 0);
				gbc.gridx = 0;
				gbc.gridwidth = 1;
				gbc.fill = GridBagConstraints.NONE;
				gbc.gridy = y + 1;
				gbc.anchor = GridBagConstraints.NORTH;
				gbl.setConstraints(icon, gbc);
				add(icon);
			}

			// Bottom spacing between options is 12 pixels without icons and 24 with them, and
			// there is none after the last option.
			gbc.insets = i == setuptypes.size() - 1 ? new Insets(2, 4, 0, 4)
					: new Insets(2, 4, noIcons ? 12 : 24, 4);
			gbc.gridx = 1;
			gbc.gridwidth = 5;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.gridy = noIcons ? y : y + 1;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbl.setConstraints(text, gbc);
			add(text);

			y += noIcons ? 1 : 2;
		}
	}

	/**
	 * Selects the first button found whose option equals st by name. If nothing matches, a message
	 * goes to standard output and the selection is left unchanged.
	 */
	public void setSelected(SetupType st) {
		for (Iterator i = button2st.keySet().iterator(); i.hasNext();) {
			JRadioButton jrb = (JRadioButton) i.next();
			if (button2st.get(jrb).equals(st)) {
				jrb.setSelected(true);
				return;
			}
		}
		System.out.println("No can do: " + st);
	}

	/**
	 * Returns the option of the first selected button found, and the loop condition stops the
	 * search as soon as one is found; the ButtonGroup lets at most one button be selected.
	 */
	public SetupType getSelected() {
		SetupType setuptype = null;
		for (Iterator i = button2st.keySet().iterator(); setuptype == null
				&& i.hasNext();) {
			JRadioButton jrb = (JRadioButton) i.next();
			if (jrb.isSelected()) {
				setuptype = (SetupType) button2st.get(jrb);
			}
		}
		return setuptype;
	}

	/**
	 * Plain data holder; this panel never reads userdata, which is carried for callers.
	 */
	public static class SetupType {
		public String name = "";
		public String description = "";
		public Icon icon;
		public Object userdata;

		public int hashCode() {
			return name.hashCode();
		}

		/**
		 * Compares names only, ignoring description, icon and userdata.
		 */
		public boolean equals(Object o) {
			return name.equals(((SetupType) o).name);
		}

		public SetupType() {
		}

		public SetupType(String _n, String _d, Icon _i) {
			name = _n;
			description = _d;
			icon = _i;
		}
	}

	public static void main(String[] args) throws Exception {
		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		SetupTypePanel st = new SetupTypePanel(getDemoList());
		JFrame frame = new JFrame("SetupTypePanel");
		frame.getContentPane().add(new JScrollPane(st), BorderLayout.CENTER);
		frame.pack();
		frame.show();
	}

	public static List getDemoList() {
		SetupType custom = new SetupType();
		custom.name = Messages.getString("SetupTypePanel.custom"); //$NON-NLS-1$
		custom.description = Messages.getString("SetupTypePanel.chooseElements"); //$NON-NLS-1$
		SetupType minimum = new SetupType();
		minimum.name = Messages.getString("SetupTypePanel.minimum");
		minimum.description = Messages.getString("SetupTypePanel.minimumSet"); //$NON-NLS-1$
		SetupType maximum = new SetupType();
		maximum.name = Messages.getString("SetupTypePanel.maximum"); //$NON-NLS-1$
		maximum.description = Messages.getString("SetupTypePanel.maximumSet"); //$NON-NLS-1$
		List list = new ArrayList();
		list.add(maximum);
		list.add(minimum);
		list.add(custom);
		return list;
	}

	private static Icon standard;

	/**
	 * Loads choose.png through the class loader once and caches it in standard. If the resource is
	 * missing, the null URL makes the ImageIcon constructor throw NullPointerException, which is
	 * swallowed, so the method returns null and tries again on the next call.
	 */
	public static Icon getStandard() {
		if (standard == null)
			try {
				URL url = SetupTypePanel.class.getClassLoader().getResource(
						"choose.png"); //$NON-NLS-1$
				standard = new ImageIcon(url);
			} catch (NullPointerException e) {
				// Ignore
			} catch (Exception e) {
				lg.fine("Could not load standard icon");
			}
		return standard;
	}
}
