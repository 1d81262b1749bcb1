package com.belbelio.dragonfly.wh.pmodel;

import com.belbelio.dragonfly.wh.primitives.Component;

import java.io.Serializable;
import java.util.Set;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public interface ITreeViewModel extends TreeModel, Serializable {

	/**
	 * the currently selected components
	 * 
	 * @return a set of components
	 */
	public Set getValidInstallSet();
	
	/**
	 * the closure of the currently selected components
	 * 
	 * @return a set of components
	 */
	public Set getValidInstallSetClosure();

	/**
	 * returns true if a node was checked using the normal single click.
	 * 
	 * @param o
	 *            a node of the tree.
	 * @return true if the node has been chosen explicitly (as opposed to implicitly)
	 */
	public boolean isNodeExplicitlySelected(Object o);

	/**
	 * is this node selected as a mandatory part
	 * 
	 * @param o
	 *            a node of the tree.
	 * @return true if this node is selected and is not explicitly selected
	 */
	public boolean isNodeImplicitlySelected(Object o);

	/**
	 * return if this node has any sub nodes already set.
	 * 
	 * @param o
	 *            a node of the tree.
	 * @return true if there are other nodes in the tree that have explicitly been clicked on and they have an immediate parent or lower ancestor.
	 */
	public boolean hasNodeSelectedChildren(Object o);

	/**
	 * used by renderer
	 * 
	 * @param o
	 *            a node of the tree.
	 * @return true if all the children of this node are explicitly selected
	 */
	public boolean allNodeChildrenSelected(Object o);

	/**
	 * 
	 * @param n
	 *            a node of the tree.
	 * @return the {@link Component} for the given internal node.
	 */
	public Component getComponentForNode(Object n);

	/**
	 * click on the node.
	 * 
	 * @param node
	 *            a node of the tree.
	 * 
	 */
	public void clickOn(Object node);

	/**
	 * return a path to the root for the given node.
	 * 
	 * @param o
	 *            a node of the tree.
	 * @return the path to the root node.
	 */
	public TreePath getPathToRoot(Object o);

	/**
	 * a tooltip text description for the node.
	 * 
	 * @param o
	 *            a node of the tree.
	 * 
	 * @return a human readible string.
	 */
	public String getDescription(Object o);

	public void selectComponents(Set selection);
}
