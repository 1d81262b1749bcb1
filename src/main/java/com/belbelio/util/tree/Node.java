package com.belbelio.util.tree;

import java.util.Collection;
import java.util.List;

/**
 * Generic tree node holding one object and an ordered list of children.
 *
 * @param <E> Type of tree node.
 */
public interface Node<E> {
    /**
     * Sets the parent node; null detaches the node.
     *
     * @param parent New parent.
     */
    void setParent(Node<E> parent);

    /**
     * @return The object held by this node.
     */
    E getObject();

    /**
     * @return The parent node, or null.
     */
    Node<E> getParent();

    /**
     * @return The direct children.
     */
    List<Node<E>> getChildren();

    /**
     * @param flatten If true, all descendants in pre-order, else the direct children.
     * @return The children.
     */
    List<Node<E>> getChildren(boolean flatten);

    /**
     * @param flatten If true, all descendants in pre-order, else the direct children.
     * @param filter  Nodes to include, or null for all.
     * @return The children.
     */
    List<Node<E>> getChildren(boolean flatten, Filter<E> filter);

    /**
     * Appends a child and makes this node its parent.
     *
     * @param child Child to add.
     */
    void addChild(Node<E> child);

    /**
     * Appends each child in turn, as {@link #addChild(Node)}.
     *
     * @param children Children to add.
     */
    void addChildren(Collection<Node<E>> children);

    /**
     * @param index Position among the direct children.
     * @return The child at that position.
     */
    Node<E> getChild(int index);

    /**
     * @param object  Object to look for.
     * @param recurse If true, search all descendants, else the direct children.
     * @return The nodes holding an equal object.
     */
    List<Node<E>> find(E object, boolean recurse);

    /**
     * Removes the child at an index and clears its parent.
     *
     * @param index Position among the direct children.
     */
    void removeChild(int index);
}
