package com.belbelio.util.tree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Simple generic tree node.
 *
 * @param <E> Type of tree node.
 */
public class SimpleNode<E> implements Node<E> {
    /**
     * The inner object.
     */
    private final E innerObject;

    /**
     * Parent we belong to (if any).
     */
    private Node<E> parent;

    /**
     * Child nodes present in this node (if any).
     */
    private final List<Node<E>> children;


    /**
     * Create node and set object. Always initializes the children list.
     *
     * @param object Object to set.
     */
    public SimpleNode(E object) {
        innerObject = object;
        // The list is final and never null, so every traversal below can iterate it without a null
        // check.
        children = new ArrayList<>();
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final void setParent(Node<E> parent) {
        this.parent = parent;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final E getObject() {
        return innerObject;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final Node<E> getParent() {
        return parent;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final List<Node<E>> getChildren() {
        return getChildren(false);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final List<Node<E>> getChildren(boolean flatten) {
        return getChildren(flatten, null);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final List<Node<E>> getChildren(boolean flatten, Filter<E> filter) {
        List<Node<E>> result;

        // Only the flattened and filtered branches build a new list. The unfiltered, non-flat case
        // returns the live internal list, so changes made through it bypass setParent.
        if (flatten) {
            //Flatten the children tree into a single list.
            result = new ArrayList<>();
            for (Node<E> child : children) {
                // The filter decides only whether this child is included. Its descendants are
                // still visited, so they can appear even when the child is rejected. Order is
                // pre-order: a child comes before its own descendants.
                if (filter == null || filter.accept(child)) {
                    result.add(child);
                }

                //Now process the children of this child recursively.
                result.addAll(child.getChildren(flatten, filter));
            }
        } else if (filter == null) {
            //Just return reference if not flattening.
            result = children;
        } else {
            //Compute copy of relevant children only.
            result = new ArrayList<>(children.size());
            // The filtered copy keeps the children's original order.
            for (Node<E> child : children) {
                //Add the valid child into the array.
                if (filter.accept(child)) {
                    result.add(child);
                }
            }
        }

        //Return child listing.
        return result;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final void addChild(Node<E> child) {
        //Update parent of child before we add.
        child.setParent(this);

        //Add child.
        children.add(child);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final void addChildren(Collection<Node<E>> children) {
        //Add all children to our listing.
        for (Node<E> child : children) {
            // Each added node's parent becomes this node. It is not removed from any list it
            // already sits in.
            addChild(child);
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public Node<E> getChild(int index) {
        // An index outside 0 to size-1 throws IndexOutOfBoundsException.
        return children.get(index);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public List<Node<E>> find(E object, boolean recurse) {
        //The find result list.
        List<Node<E>> result = new ArrayList<>();

        //Iterate through all our children and check.
        for (Node<E> child : children) {
            // A null search object matches only children whose object is null. With a non-null
            // search object, a child holding null throws NullPointerException. This node's own
            // object is never compared, only its descendants'.
            if (child.getObject() == object || child.getObject().equals(object)) {
                result.add(child);
            }

            //Now we need to check if we want to recurse into them, and if so add
            //findings into our results.
            if (recurse) {
                result.addAll(child.find(object, recurse));
            }
        }

        //Return the result list.
        return result;
    }


    /**
     * Appends a textual representation of the given node and its descendants.
     *
     * @param node    Node to stringify.
     * @param builder Builder to append to.
     * @param level   Depth of the node, used for indentation.
     */
    public void stringify(Node<E> node, StringBuilder builder, int level) {
        //Add spacing first.
        for (int i = 1; i < level; ++i) {
            // Indentation example for level 3: two " ." from this loop, then " :.", giving " . .
            // :.".
            builder.append(" .");
        }

        //Add an arrow if we have spacing.
        if (level == 0) {
            builder.append(".");
        } else {
            builder.append(" :.");
        }

        //Now we stringify the object of this node.
        builder.append(node.getObject());

        //Add a newline after we are done.
        builder.append('\n');

        //Now we generate the stringification recursively.
        for (Node<E> child : node.getChildren()) {
            stringify(child, builder, level + 1);
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void removeChild(int index) {
        //Remove at index.
        Node<E> node = children.remove(index);

        //Remove parent.
        node.setParent(null);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // This node is printed at level 0, with its descendants below it.
        stringify(this, builder, 0);
        return builder.toString();
    }
}
