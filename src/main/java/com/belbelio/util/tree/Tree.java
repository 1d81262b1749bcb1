package com.belbelio.util.tree;

import java.util.Collection;
import java.util.List;

/**
 * Generic tree with any number of roots.
 *
 * @param <E> Type of tree elements.
 */
public interface Tree<E> {
    /**
     * @param root Root to append.
     */
    void addRoot(Node<E> root);

    /**
     * @param roots Roots to append.
     */
    void addRoots(Collection<Node<E>> roots);

    /**
     * @param index Position among the roots.
     * @return The root at that position.
     */
    Node<E> getRoot(int index);

    /**
     * @param object Object to look for.
     * @return All nodes, at any depth, holding an equal object.
     */
    List<Node<E>> find(E object);

    /**
     * @return The roots.
     */
    List<Node<E>> getRoots();

    /**
     * @return Every node of the tree in pre-order.
     */
    List<Node<E>> getAllChildren();

    /**
     * @param filter Nodes to include, or null for all.
     * @return Every accepted node of the tree in pre-order.
     */
    List<Node<E>> getAllChildren(Filter<E> filter);

    /**
     * @param index Position of the root to remove.
     */
    void removeRoot(int index);
}
