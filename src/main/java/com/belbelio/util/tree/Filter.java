package com.belbelio.util.tree;

/**
 * Decides which nodes a tree listing includes.
 *
 * @param <E> Type of tree node.
 */
public interface Filter<E> {
    /**
     * @param node Node to test.
     * @return true if the node is to be included.
     */
    boolean accept(Node<E> node);
}
