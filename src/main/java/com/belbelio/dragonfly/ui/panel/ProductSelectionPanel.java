package com.belbelio.dragonfly.ui.panel;

import com.belbelio.dragonfly.ui.wizard.AbstractWizardPanel;
import com.belbelio.dragonfly.wh.pmodel.ARMProduct;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.IDiskWarehouse;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

/**
 * Chooses one product among several, one radio button each, such as the patch levels a target
 * can be switched to.
 */
public class ProductSelectionPanel extends AbstractWizardPanel {
	List<Component> components = new ArrayList<Component>();
	List<ARMProduct> products = new ArrayList<ARMProduct>();
	List<JRadioButton> buttons = new ArrayList<JRadioButton>();
	ButtonGroup bg = new ButtonGroup();
	JPanel choices;

	public ProductSelectionPanel() {
		super(new BorderLayout(8, 8));
		wpTitle = Messages.getString("ProductSelectionPanel.title"); //$NON-NLS-1$
		wpDescription = Messages.getString("ProductSelectionPanel.description"); //$NON-NLS-1$
		add(new JLabel(Messages.getString("ProductSelectionPanel.choose")), BorderLayout.NORTH); //$NON-NLS-1$
		choices = new JPanel(new GridLayout(0, 1));
		JPanel top = new JPanel(new BorderLayout(0, 0));
		top.add(choices, BorderLayout.NORTH);
		JScrollPane jsp = new JScrollPane(top);
		jsp.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		add(jsp, BorderLayout.CENTER);
		setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
	}

	/**
	 * Offers the given components of the target under their products' names. The first one is
	 * selected until setSelected says otherwise.
	 */
	public void setProducts(IDiskWarehouse target, Set<Component> cs) throws IOException {
		for (Component c : cs) {
			ARMProduct ap = ARMProduct.getARMProduct(c, target, null, false);
			JRadioButton rb = new JRadioButton(ap.getPrettyName());
			rb.setSelected(buttons.isEmpty());
			bg.add(rb);
			choices.add(rb);
			components.add(c);
			products.add(ap);
			buttons.add(rb);
		}
	}

	/**
	 * A component that is not offered (or null) changes nothing.
	 */
	public void setSelected(Component c) {
		int i = components.indexOf(c);
		if (i >= 0) {
			buttons.get(i).setSelected(true);
		}
	}

	/**
	 * The product chosen, or null when none is offered.
	 */
	public ARMProduct getSelected() {
		for (int i = 0; i < buttons.size(); i++) {
			if (buttons.get(i).isSelected()) {
				return products.get(i);
			}
		}
		return null;
	}

	/**
	 * Passed over when there is nothing to choose from.
	 */
	public boolean shouldSkip() {
		return products.isEmpty();
	}
}
