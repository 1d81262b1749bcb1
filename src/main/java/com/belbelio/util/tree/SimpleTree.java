package com.belbelio.util.tree;

import java.util.Collection;
import java.util.List;

/**
 * Simple generic tree.
 *
 * @param <E> Type of tree elements.
 */
public class SimpleTree<E> implements Tree<E> {
    /**
     * The tree's root node root + children hierarchy.
     */
    private final Node<E> treeRoot;


    /**
     * Create tree and initialize.
     */
    public SimpleTree() {
        //Construct our root node.
        treeRoot = new SimpleNode<>(null);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void addRoot(Node<E> root) {
        //Add root.
        treeRoot.addChild(root);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void addRoots(Collection<Node<E>> roots) {
        //Add roots.
        treeRoot.addChildren(roots);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public Node<E> getRoot(int index) {
        // Roots are the children of the hidden root, whose object is null. A root's getParent()
        // therefore returns that hidden node, not null.
        return treeRoot.getChild(index);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public List<Node<E>> find(E object) {
        // The hidden root itself is never a match, because find checks only descendants.
        return treeRoot.find(object, true);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public List<Node<E>> getRoots() {
        // This is the hidden root's live child list, not a copy.
        return treeRoot.getChildren();
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public List<Node<E>> getAllChildren() {
        // Every node except the hidden root, in pre-order.
        return treeRoot.getChildren(true);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public List<Node<E>> getAllChildren(Filter<E> filter) {
        return treeRoot.getChildren(true, filter);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void removeRoot(int index) {
        // The removed root's parent is cleared.
        treeRoot.removeChild(index);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        //Our string building array.
        StringBuilder builder = new StringBuilder();

        // Every root must be a SimpleNode, otherwise the cast throws ClassCastException. The
        // hidden root is not printed, and each root starts at level 0.
        for (Node<E> root : getRoots()) {
            ((SimpleNode<E>) root).stringify(root, builder, 0);
        }

        //Return stringification.
        return builder.toString();
    }
}
