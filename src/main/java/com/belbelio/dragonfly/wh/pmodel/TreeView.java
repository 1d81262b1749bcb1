/*
 * Builds a checkable tree of components for one product and serves it as a read-only tree model.
 * Each node holds a component, the mandatory closure of that component, and a display name and
 * tooltip. A node's children are the components reached by optional links from any member of its
 * closure, minus the closures of its ancestors. Clicks and bulk selections change the check
 * states, pull ancestors in or drop emptied parents, and then send a single whole-tree
 * notification to the registered listeners. getValidInstallSet reads the checked or implicitly
 * selected components back out.
 */
package com.belbelio.dragonfly.wh.pmodel;

import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.IOperations;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;
import com.belbelio.dragonfly.wh.primitives.Link;
import com.belbelio.dragonfly.wh.primitives.TraversalMode;
import com.belbelio.math.Sets;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

/**
 * Contains data about the current tree view.
 * 
 */
class TreeView implements Serializable, ITreeViewModel {
	private static final long serialVersionUID = -611862181996423430L;
	/**
	 * Root node and the only serialized state. It is built and checked in the constructor, and its
	 * null parent marks the top for getPathToRoot and clickOnImpl.
	 */
	private TVNode root;
	
	/**
	 * Raw list of TreeModelListener. It is transient, so readObject recreates it empty after
	 * deserialization.
	 */
	private transient List listeners;
	
	/**
	 * Builds the tree view for a specified product. 
	 * No component will appear as a child more than once
	 * in the tree and so not every connected product in the graph
	 * will be present in the view.
	 */
	TreeView(IWarehouse warehouse,Component product) throws IOException {
		// Uses the ordering that the warehouse operations return for getTreeOrdering(null).
		this(warehouse,product,warehouse.getOperations().getTreeOrdering(null));
	}
	
	/**
	 * Builds the tree view for a specified product. 
	 * No component will appear as a child more than once
	 * in the tree and so not every connected product in the graph
	 * will be present in the view.
	 */
	TreeView(IWarehouse warehouse,Component product, Comparator<Component> comp) throws IOException {
		// validation level bit 8 selects forgiving traversal
		TraversalMode tm = (warehouse.getValidationLevel()&IWarehouse.VALIDATE_PERMITINCOMPLETEKEYS) ==0 ? 
				TraversalMode.ALL_FAILFAST : TraversalMode.ALL_FORGIVING;
		// The traversal mode picked above is passed to every closure and reachable call in the
		// whole tree. The empty exclusion set means nothing is filtered out at the root.
		root = makeNode(warehouse.getOperations(),product,new TreeSet(),null,comp,tm);
		// The root starts checked, and reset() restores that state after clearing.
		root.setChecked(true);
		listeners = new ArrayList();
	}
	
	/**
	 * Checks every node below the root whose component is in cs and unchecks all the others. The
	 * root is left alone and no listener is notified.
	 */
	public void selectComponents(Set cs) {
		selectComponents(cs,root);
	}
	
	private void selectComponents(Set<Component> cs, TVNode node) {
		if (node.children!=null){
			Iterator i = node.children.iterator();
			while (i.hasNext()) {
				TVNode child = (TVNode)i.next();
				if (cs.contains(child.getComponent())){
					child.setChecked(true);
				}
				else{
					child.setChecked(false);
				}
				// Recursion runs under unchecked children too, so a matching component deep inside
				// an unchecked branch still gets checked.
				selectComponents(cs,child);
			}
		}
	}
	
	private TVNode makeNode(IOperations op, Component c, Set exclusion, TVNode parent) throws IOException {
		return makeNode(op,c,exclusion,parent,null);
	}
  
	private TVNode makeNode(IOperations op, Component c, Set exclusion, TVNode parent, Comparator<Component> comp) throws IOException {
		return makeNode(op,c,exclusion,parent,comp,TraversalMode.ALL_FAILFAST);
	}
	
	private TVNode makeNode(IOperations op, Component c, Set exclusion, TVNode parent, Comparator<Component> comp, TraversalMode tm) throws IOException {
		// rsm is everything pulled in by mandatory links from c. It is stored on the node, and
		// getValidInstallSet(true) adds it to the result.
		Set<Component> rsm = op.closure(Collections.singleton(c),Link.MANDATORY,tm);
		String name = op.getVariety(c).getName(); //Name
		if ((name==null)||(name.equals(""))) {
			name = op.getProductName(c.cnvr);
		}
		// The tooltip falls back in two steps: variety description, then product description, then
		// product name.
		String desc = op.getVariety(c).getDescription(); //Description/tooltip
		if ((desc==null)||(desc.equals(""))){
			desc = op.getProductDescription(c.cnvr);
			if ((desc==null)||(desc.equals("")))
				desc = op.getProductName(c.cnvr);
		}
		// The node is created before its children so that each child can take it as its parent.
		TVNode node = new TVNode(c,rsm,name,desc,parent,comp);
		//compute the set of all components downstream of rsm, refusing to double count them
		//or count anything in exclusion.
		Set<Component> childComponents = new TreeSet();
		// The optional reach of every closure member is unioned into a TreeSet, which drops
		// duplicates. For example, with rsm {A,B}, where A reaches {X,Y} and B reaches {Y}, the
		// node gets two children, X and Y.
		Iterator i = rsm.iterator();
		while (i.hasNext()) {
			childComponents.addAll(op.reachable((Component)i.next(),Link.OPTIONAL,tm));
		}
		//remove exclusion entries
		childComponents.removeAll(exclusion);
		//recreate exclusion
		Set<Component> newExclusion = Sets.union(exclusion,rsm);
		//create optional children
		Iterator i1 = childComponents.iterator();
		while (i1.hasNext()) {
			// Child nodes use the same comparator as their parent.
			node.children.add(makeNode(op,(Component)i1.next(),newExclusion,node,comp,tm));
		}
		return node;
	}
	
	/**
	 * returns true if any changes made.
	 */
	private boolean reset() {
		// The non-short-circuit |= makes setChecked(true) run even after the clear already
		// reported a change.
		boolean changesMade = root.setSelectedRecursive(false);
		changesMade|=root.setChecked(true);
		return changesMade;
	}
	
	public void clickOn(Object node){
		if (clickOnImpl(((TVNode)node))) {
			notifyListeners();
		}
	}
	
	public String getDescription(Object node) {
		return ((TVNode)node).description;
	}
	
	/**
	 * Sets the node and its subtree to the opposite of the node's current check state. Checking
	 * also checks its ancestors. Unchecking recurses into the parent once the parent has no
	 * selected child left. For example, with R→A→B all checked and nothing implicit, clicking B
	 * unchecks B, then A, and then R if A is R's only child.
	 */
	private boolean clickOnImpl(TVNode node) {
		//flip flop the selection state of node
		boolean changesMade = node.setSelectedRecursive (!node.isChecked());
		if (node.isChecked()){
			changesMade|=node.ensureParentsSelected();
		}else{
			if (node.parent != null) {
				if (!hasNodeSelectedChildren(node.parent)) {
					changesMade|=clickOnImpl(node.parent);
				}
			}
		}
		return changesMade;
	}
	
	/**
	 * Clears the selection first, then applies every component. Listeners hear at most one event
	 * for the whole batch.
	 */
	void setSelected(Set components) {
		boolean changesMade = reset();
		Iterator i = components.iterator();
		while (i.hasNext()) {
			changesMade|=root.ensureSelected((Component)i.next());
		} 
		if (changesMade) notifyListeners();
	}
	
	void trySelect(List components) {
		boolean changesMade = reset();
		Iterator i = components.iterator();
		while (i.hasNext()) {
			changesMade|= root.trySelect((Component)i.next());
		} 
		if (changesMade) notifyListeners();
	}
	
	public Set getValidInstallSet() {
		return getValidInstallSet(false);
	}
	
	/**
	 * Flattens the tree through getTabularForm and uses only its keys. A selected node adds its
	 * component, plus its mandatory closure when man is true. The HashSet merges duplicates across
	 * nodes.
	 */
	public Set getValidInstallSet(boolean man) {
		Set result = new HashSet();
		Map tvn2man = root.getTabularForm(new HashMap());
		Iterator i = tvn2man.keySet().iterator();
		while (i.hasNext()) {
			TVNode tvn = (TVNode)i.next();
			if (isNodeExplicitlySelected(tvn)||isNodeImplicitlySelected(tvn)) {
				result.add(tvn.c);
				if (man) result.addAll(tvn.mandatory);
			}
		}
		return result;
	}
	
	public Set getValidInstallSetClosure() {
		return getValidInstallSet(true);
	}
	
	public boolean isNodeExplicitlySelected(Object node) {
	    return ((TVNode)node).isChecked(); 
	}
	
	/**
	 * Asks the root to gather selections relative to n's component into a fresh set, then tests
	 * whether n's own component landed in it.
	 */
	public boolean isNodeImplicitlySelected(Object node){
		TVNode n = (TVNode)node;
	    Set implicitly = new HashSet();
	    root.getSelected(true,n.c,implicitly);
	    return implicitly.contains(((TVNode)node).c);
	}
	
	/**
	 * A childless node counts as having selected children. For a parent with three children, the
	 * result is true only if at least one of them is selected.
	 */
	public boolean hasNodeSelectedChildren(Object node) {
		int selected = countSelected(node);
		int all = getChildCount(node);
		return (selected>0)||(all==0);
	}
	
	/**
	 * For a leaf this compares 0 with 0 and so returns true.
	 */
	public boolean allNodeChildrenSelected(Object node) {
		int selected = countSelected(node);
		int all = getChildCount(node);
		return selected==all;
	}
	
	/**
	 * Counts only direct children, using the same explicit-or-implicit test as getValidInstallSet.
	 */
	private int countSelected(Object node) {
		int result = 0;		
	    TVNode n = (TVNode)node;
	    Iterator i = n.children.iterator();
	    while (i.hasNext()) {
	    	TVNode child = (TVNode)i.next();
	    	if (isNodeExplicitlySelected(child)||isNodeImplicitlySelected(child))
	    		result++; 
	    }
	    return result;
	}
	
	public Component getComponentForNode(Object node) {
	    return ((TVNode)node).getComponent();
	}
	
	public boolean isLeaf(Object node) {
	    return ((TVNode)node).children.size()==0;
	}
	
	public Object getRoot()  {
	    return root; 
	}
	
	/**
	 * List children are indexed directly. Any other collection is walked in iteration order, where
	 * an index at or past the size throws IndexOutOfBoundsException and a negative index runs off
	 * the end into the RuntimeException.
	 */
	public Object getChild(Object p, int i) {
		Collection<TVNode> tvns = ((TVNode)p).children;
		if (tvns instanceof List)
			return ((List)tvns).get(i);
		int c=0;
		if (i>=tvns.size())
			throw new IndexOutOfBoundsException();
		for(TVNode tvn:tvns){
			if (c==i)
				return tvn;
			c++;
		}
		throw new RuntimeException("unreachable code reached");
	}
	
	public int getChildCount(Object node) {
	    return ((TVNode)node).children.size();
	}
	
	/**
	 * Matches children by equals and returns -1 when c is not a child of p.
	 */
	public int getIndexOfChild(Object p, Object c) {
		Collection<TVNode> tvns = ((TVNode)p).children;
		if (tvns instanceof List)
			return ((List)tvns).indexOf(c);
		int i=0;
		for(TVNode tvn:tvns){
			if (tvn.equals(c))
				return i;
			i++;
		}
		return -1;
	}
	
	public void addTreeModelListener(TreeModelListener l) {
		listeners.add(l);
	}
	
	/**
	 * Compares listeners by identity, and removes every copy of l that was added more than once.
	 */
	public void removeTreeModelListener(TreeModelListener l) {
		ListIterator i = listeners.listIterator();
		while(i.hasNext()) {
			if (i.next() == l)
				i.remove();
		}
	}
	
	private void notifyListeners() {
		// A single event with no path is sent as treeStructureChanged, so it points at no
		// particular subtree.
		TreeModelEvent tme = new TreeModelEvent(this,(TreePath)null);
		Iterator i = listeners.iterator();
		while (i.hasNext()){
			TreeModelListener listener = (TreeModelListener)i.next();
			listener.treeStructureChanged(tme);
		}
	}
	
	
	public void valueForPathChanged(TreePath path, Object newValue) {
		throw new UnsupportedOperationException("This treemodel is a readonly model");
	}
	
	/**
	 * Walks the parent links upward and inserts each ancestor at the front. For B under A under R,
	 * this gives the path [R, A, B].
	 */
	public TreePath getPathToRoot(Object node) {
		TVNode n = (TVNode)node;
		List nodes = new ArrayList();
		nodes.add(n);
		while(n.parent!=null){
			n=n.parent;
			nodes.add(0,n);
		}
		return new TreePath(nodes.toArray());
	}
	
	//the listeners list is transient, so recreate it when the object is loaded
	private void readObject(ObjectInputStream stream)
                throws IOException, ClassNotFoundException {
    	stream.defaultReadObject();
    	listeners = new ArrayList();
	}
	
	/**
	 * Two views are equal when their trees render to the same dump text with three-space indents.
	 * Listeners play no part.
	 */
	public boolean equals(Object o){
		TreeView other = (TreeView)o;
		String s1 = root.dump("","   ",new StringBuffer()).toString();
		String s2 = other.root.dump("","   ",new StringBuffer()).toString();
		return s1.equals(s2);
	}
	
	/**
	 * Because of this, a TreeView cannot be used as a key in a hash map or as an element of a hash
	 * set.
	 */
	public int hashCode() {
		throw new UnsupportedOperationException("Hashing of TreeViewModels is not supported");
	}
	
	/**
	 * True when the root has no optional children, so the tree offers no choices below the root.
	 */
	boolean isSingleValidInstallationSet() {
		return root.children.isEmpty();
	}
}
