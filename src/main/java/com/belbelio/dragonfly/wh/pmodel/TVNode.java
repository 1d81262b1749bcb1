/*
 * A node of the install-selection tree: it holds one component, the components that come with it
 * as mandatory, its parent and children, and a checked flag. The selection methods recurse down
 * the children, and ensureSelected also walks up the parents. Each mutator returns true if any
 * checked flag actually changed. getSelected collects only nodes whose whole chain of ancestors is
 * checked.
 */
package com.belbelio.dragonfly.wh.pmodel;

import com.belbelio.dragonfly.wh.primitives.Component;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

final class TVNode implements Serializable {
	private static final long serialVersionUID = 7856337878197262728L;

	final String display;
	final Component c;
	final Set<Component> mandatory;
	final TVNode parent;
	final Collection<TVNode> children;
	final String description;

	private boolean checked;

	TVNode(Component c, Set<Component> mandatory, String display, String description, TVNode parent) {
		this(c, mandatory, display, description, parent, null);
	}

	TVNode(Component c, Set<Component> mandatory, String display, String description, TVNode parent, Comparator<Component> cmpt) {
		this.c = c;
		this.parent = parent;
		this.mandatory = mandatory;
		this.display = display;
		this.description = (description == null) ? "No description is available" : description;
		// With a comparator, children are kept in a TreeSet sorted by component, and children
		// whose components compare as 0 collapse into one. Without one, children stay in insertion
		// order and duplicates are kept.
		children = cmpt == null ? new ArrayList<TVNode>() : new TreeSet<TVNode>(new TVNodeComparator(cmpt));
	}

	public Component getComponent() {
		return c;
	}

	public boolean isChecked() {
		return checked;
	}

	public String toString() {
		return display;
	}

	/**
	 * Equality and hash use only the component, so nodes for the same component under different
	 * parents count as equal.
	 */
	public boolean equals(Object o) {
		TVNode n = (TVNode) o;
		return n.c.equals(c);
	}

	public int hashCode() {
		return c.hashCode();
	}

	boolean setChecked(boolean set) {
		// True only when the flag flips: setting true on an already checked node reports no
		// change.
		boolean changesMade = (this.checked != set);
		this.checked = set;
		return changesMade;
	}

	Set<Component> getSelected(boolean includeMandatory, Set result) {
		return getSelected(includeMandatory, null, result);
	}

	/**
	 * Recursion stops at an unchecked or excluded node, so its checked descendants are left out.
	 * For example, checked A, unchecked child B and checked grandchild C yield {A}.
	 */
	Set<Component> getSelected(boolean includeMandatory, Component exclude, Set result) {
		if (exclude == null || !c.equals(exclude)) {
			if (checked) {
				result.add(c);
				if (includeMandatory) {
					result.addAll(mandatory);
				}
				for (Iterator<TVNode> i = children.iterator(); i.hasNext();) {
					TVNode n = i.next();
					n.getSelected(includeMandatory, exclude, result);
				}
			}
		}
		return result;
	}

	Map<TVNode, Set<Component>> getTabularForm(Map<TVNode, Set<Component>> tvn2man) {
		tvn2man.put(this, mandatory);
		for (Iterator<TVNode> i = children.iterator(); i.hasNext();) {
			TVNode n = i.next();
			n.getTabularForm(tvn2man);
		}
		return tvn2man;

	}

	boolean ensureParentsSelected() {
		// The non-short-circuit | makes sure every ancestor up to the root gets checked, even
		// after a lower parent has already reported a change.
		return (parent == null) ? false : parent.setChecked(true) | parent.ensureParentsSelected();
	}

	/**
	 * A match is found only below checked nodes. The matching node is checked alone, and its
	 * children stay unchanged.
	 */
	boolean trySelect(Component c2) {
		boolean changesMade = false;

		if (c.equals(c2)) {
			changesMade |= setChecked(true);
		} else if (checked) {
			// consider only the children: if the parent is unchecked then we
			// have no cares...
			for (TVNode sub : children) {
				changesMade |= sub.trySelect(c2);
			}

		}
		return changesMade;
	}

	boolean ensureSelected(Component c2) {
		boolean changesMade = false;

		if (c.equals(c2)) {
			// On a match, the whole subtree and all ancestors are checked, and the search does not
			// go deeper.
			changesMade |= setSelectedRecursive(true) | ensureParentsSelected();
		} else {
			for (TVNode sub : children) {
				changesMade |= sub.ensureSelected(c2);
			}
		}

		return changesMade;
	}

	/**
	 * sets the node and it's children to be selected
	 * 
	 * @param value
	 *            true if making this a component to install
	 * @return true if anything was changed
	 */
	public boolean setSelectedRecursive(boolean value) {
		boolean changesMade = false;
		changesMade = setChecked(value);
		for (Iterator<TVNode> i = children.iterator(); i.hasNext();) {
			TVNode child = i.next();
			changesMade |= child.setSelectedRecursive(value);
		}

		return changesMade;
	}

	void dump(String indent, String istep) {
		System.out.println(dump(indent, istep, new StringBuffer()));
	}

	StringBuffer dump(String indent, String istep, StringBuffer res) {
		res.append(indent + c + " " + checked + "\n");
		for (Iterator<TVNode> i = children.iterator(); i.hasNext();) {
			TVNode n = i.next();
			n.dump(indent + istep, istep, res);
		}
		return res;

	}

	private class TVNodeComparator implements Comparator<TVNode>, Serializable {
		private static final long serialVersionUID = -9174892625925290302L;
		private Comparator<Component> ccomp;

		public TVNodeComparator(Comparator<Component> ccomp) {
			// The comparator is serialized with the children TreeSet, so a non-serializable one is
			// refused here rather than failing later during writeObject.
			if (!(ccomp instanceof Serializable)) {
				throw new ClassCastException("TVNodeComparator must be constructed from a Serializable Comparator");
			}
			this.ccomp = ccomp; // i.e. Comparator is a Serializable
		}

		public int compare(TVNode n1, TVNode n2) {
			return ccomp.compare(n1.c, n2.c);
		}

	}
}
