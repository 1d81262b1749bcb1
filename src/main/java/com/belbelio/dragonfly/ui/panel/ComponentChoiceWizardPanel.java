/*
 * Shows a set of warehouse components as a checkbox list, each labelled with its product name and
 * variety name looked up through the target warehouse's operations. The constructor adds only the
 * text label. updateComponents builds or replaces the list, and it must run before
 * setSelectedComponents or getSelectedComponents, which dereference jcbl without a null check.
 * getAllComponents returns an empty set until then. All list methods synchronize on the panel
 * because they share jsp and jcbl.
 */
package com.belbelio.dragonfly.ui.panel;

import com.belbelio.dragonfly.ui.wizard.AbstractWizardPanel;
import com.belbelio.dragonfly.ui.wizard.Wizard;
import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;
import com.belbelio.dragonfly.wh.primitives.Matching;
import com.belbelio.dragonfly.wh.primitives.Variety;
import com.belbelio.swing.JCheckBoxList;

import java.awt.BorderLayout;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListModel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class ComponentChoiceWizardPanel extends AbstractWizardPanel {
	JScrollPane jsp;
	JCheckBoxList jcbl;

	/**
	 * Title and description go straight into the inherited fields. The label text is a read-only,
	 * wrapping text area that copies the panel background and the default label font.
	 */
	public ComponentChoiceWizardPanel(final Wizard wizard, String title, String description, String label) {
		super(new BorderLayout(8, 8));
		wpTitle = title;
		wpDescription = description;
		JTextArea jl = new JTextArea(label);
		jl.setEditable(false);
		jl.setLineWrap(true);
		jl.setWrapStyleWord(true);
		jl.setBackground(getBackground());
		jl.setFont(new JLabel().getFont());
		add(jl, BorderLayout.NORTH);
		setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
	}

	public synchronized void updateComponents(Set<Component> components, final IWarehouse target) throws IOException {
		// Removing the previous scroll pane makes a repeated call replace the list instead of
		// adding a second one.
		if (jsp != null) {
			remove(jsp);
		}
		Object[] model = new Object[components.size()];
		int count = 0;
		List ordered = new ArrayList(components);
		// Sorts by the same "product variety" label shown to the user, rebuilding both labels on
		// every comparison. An IOException counts as equal, so a failed lookup does not abort the
		// sort, and those items keep the relative order they had in the set.
		Collections.sort(ordered, new Comparator() {
			public int compare(Object o1, Object o2) {
				Component c1 = (Component)o1;
				Component c2 = (Component)o2;
				try {
					Variety v1 = target.getOperations().getVariety(c1);
					Variety v2 = target.getOperations().getVariety(c2);
					String s1 = target.getOperations().getProductName(c1.cnvr) + " " + v1.getName(); //$NON-NLS-1$
					String s2 = target.getOperations().getProductName(c2.cnvr) + " " + v2.getName(); //$NON-NLS-1$
					return s1.compareTo(s2);
				} catch (IOException ioe) {
					return 0;
				}
			}});
		// Labels are looked up again here, and an IOException at this point propagates to the
		// caller.
		for (Iterator i = ordered.iterator(); i.hasNext(); ) {
			Component c = (Component)i.next();
			Variety v = target.getOperations().getVariety(c);
			model[count] = new JCheckBoxList.CheckableItem(c, target.getOperations().getProductName(c.cnvr) + " " + v.getName()); //$NON-NLS-1$
			count++;
		}
		jcbl = new JCheckBoxList(model);
		jsp = new JScrollPane(jcbl);
		Border compound = BorderFactory.createCompoundBorder(BorderFactory
				.createEmptyBorder(8, 8, 8, 8), BorderFactory
				.createBevelBorder(BevelBorder.LOWERED));
		jsp.setBorder(compound);
		add(jsp, BorderLayout.CENTER);
	}

	/**
	 * Overwrites every item's checked state, so items that don't match are unchecked. A null cnvr
	 * matches any product and null vars matches any variants. For example, both null checks every
	 * item, and a cnvr with null vars checks exactly the components of that cnvr.
	 */
	public synchronized void setSelectedComponents(CNVR cnvr, Map<String, String> vars) {
		ListModel model = jcbl.getModel();
		for (int i=0; i<model.getSize(); i++) {
			JCheckBoxList.CheckableItem ci = (JCheckBoxList.CheckableItem)model.getElementAt(i);
			Component c = (Component)ci.getUserObject();
			ci.setSelected((cnvr == null || c.cnvr.equals(cnvr)) && (vars == null || Matching.matches(vars, c.variants)));
		}
	}

	/**
	 * Collects the user objects of checked items. The HashSet drops duplicates.
	 */
	public synchronized Set<Component> getSelectedComponents() {
		Set result = new HashSet();
		ListModel model = jcbl.getModel();
		for (int i=0; i<model.getSize(); i++) {
			JCheckBoxList.CheckableItem ci = (JCheckBoxList.CheckableItem)model.getElementAt(i);
			if (ci.isSelected()) {
				result.add(ci.getUserObject());
			}
		}
		return result;
	}

	public synchronized Set<Component> getAllComponents() {
		Set result = new HashSet();
		if (jcbl != null) {
			ListModel model = jcbl.getModel();
			for (int i=0; i<model.getSize(); i++) {
				JCheckBoxList.CheckableItem ci = (JCheckBoxList.CheckableItem)model.getElementAt(i);
				result.add(ci.getUserObject());
			}
		}
		return result;
	}
}
