package com.belbelio.dragonfly.ui.panel;

import com.belbelio.dragonfly.ui.wizard.AbstractWizardPanel;
import com.belbelio.dragonfly.wh.pmodel.ITreeViewModel;
import com.belbelio.dragonfly.wh.pmodel.LevelManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * Chooses what to install: a predefined level from the combo box, or any set of components by
 * clicking the check boxes of the product's tree. A component implied by another choice is shown
 * checked and gray. The needed and free space show at the bottom.
 */
public class LevelsWizardPanel extends AbstractWizardPanel {
	LevelManager lm;
	ITreeViewModel tvm;
	Set existing;
	JComboBox levels;
	JTree tree;
	SpacePanel sp;
	String custom = Messages.getString("LevelsWizardPanel.custom"); //$NON-NLS-1$
	/** Set while the panel itself moves the combo box, whose listener then does nothing. */
	boolean updating;

	public LevelsWizardPanel(String title, String description) {
		super(new BorderLayout(8, 8));
		wpTitle = title;
		wpDescription = description;

		levels = new JComboBox();
		levels.setEnabled(false);
		levels.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object level = levels.getSelectedItem();
				if (!updating && lm != null && level != null && level != custom) {
					try {
						lm.setLevel((String) level);
					} catch (IOException ioe) {
						JOptionPane.showMessageDialog(LevelsWizardPanel.this, ioe.getMessage(),
								Messages.getString("LevelsWizardPanel.levelFailed"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
					}
				}
			}
		});
		JPanel north = new JPanel(new BorderLayout(8, 0));
		north.add(new JLabel(Messages.getString("LevelsWizardPanel.level")), BorderLayout.WEST); //$NON-NLS-1$
		north.add(levels, BorderLayout.CENTER);

		tree = new JTree(new DefaultTreeModel(null));
		tree.setCellRenderer(new CheckRenderer());
		ToolTipManager.sharedInstance().registerComponent(tree);
		tree.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				TreePath path = tree.getPathForLocation(e.getX(), e.getY());
				if (path != null && tvm != null) {
					tvm.clickOn(path.getLastPathComponent());
				}
			}
		});

		add(north, BorderLayout.NORTH);
		add(new JScrollPane(tree), BorderLayout.CENTER);
		add(sp = new SpacePanel(), BorderLayout.SOUTH);
		setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
	}

	/**
	 * Shows the levels and the tree of lm, whose selection the tool has already made. On a modify
	 * (install false) the components in existing, those on disk, are drawn bold. May be called
	 * off the event thread.
	 */
	public void initTree(final LevelManager lm, final Set existing, final boolean install) {
		this.lm = lm;
		this.existing = install ? null : existing;
		tvm = lm.getTreeViewModel();
		tvm.addTreeModelListener(new TreeModelListener() {
			public void treeNodesChanged(TreeModelEvent e) { treeStructureChanged(e); }
			public void treeNodesInserted(TreeModelEvent e) { treeStructureChanged(e); }
			public void treeNodesRemoved(TreeModelEvent e) { treeStructureChanged(e); }
			public void treeStructureChanged(TreeModelEvent e) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						showLevel();
						tree.repaint();
					}
				});
			}
		});
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				updating = true;
				levels.removeAllItems();
				for (Object level : lm.getLevels()) {
					levels.addItem(level);
				}
				levels.addItem(custom);
				updating = false;
				levels.setEnabled(true);
				tree.setModel(tvm);
				for (int i = 0; i < tree.getRowCount(); i++) {
					tree.expandRow(i);
				}
				showLevel();
			}
		});
	}

	/**
	 * A selection that matches no level shows as custom.
	 */
	void showLevel() {
		String level = lm.getLevel();
		updating = true;
		levels.setSelectedItem(level == null ? custom : level);
		updating = false;
	}

	public SpacePanel getSpacePanel() {
		return sp;
	}

	public boolean isAnythingSelected() {
		return tvm != null && !tvm.getValidInstallSet().isEmpty();
	}

	class CheckRenderer extends JCheckBox implements TreeCellRenderer {
		public Component getTreeCellRendererComponent(JTree t, Object node, boolean selected,
				boolean expanded, boolean leaf, int row, boolean hasFocus) {
			setText(String.valueOf(node));
			if (tvm == null) {
				return this;
			}
			boolean explicit = tvm.isNodeExplicitlySelected(node);
			boolean implicit = tvm.isNodeImplicitlySelected(node);
			setSelected(explicit || implicit);
			setEnabled(explicit || !implicit);
			setToolTipText(tvm.getDescription(node));
			boolean onDisk = existing != null && existing.contains(tvm.getComponentForNode(node));
			setFont(t.getFont().deriveFont(onDisk ? Font.BOLD : Font.PLAIN));
			setOpaque(selected);
			setBackground(UIManager.getColor("Tree.selectionBackground")); //$NON-NLS-1$
			return this;
		}
	}
}
