package com.belbelio.dragonfly.wh.listener;

import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.IDiskWarehouse;
import com.belbelio.dragonfly.wh.primitives.TraversalMode;
import com.belbelio.util.tree.Tree;

import java.io.IOException;
import java.util.Set;

/**
 * This interface contains additional methods that are only available to PLAIN warehouse object types.
 */
public interface IPlainWarehouse extends IDiskWarehouse {

    /**
     * Returns the top-level components of the warehouse.
     *
     * @return Set of all top-level components in the warehouse.
     * @throws IOException If the component files couldn't be processed.
     */
    Set<Component> getTopLevelComponents() throws IOException;

    /**
     * Returns the component tree of the warehouse, with each component marked as mandatory or optional.
     *
     * @param mode Installed/enabled components mode.
     * @return Returns a tree of project dependencies.
     * @throws IOException If the warehouse is corrupt.
     */
    Tree<TreeComponent> getComponents(TraversalMode mode) throws IOException;

    /**
     * Like {@link IPlainWarehouse#getComponents(TraversalMode)} but for CNVs instead.
     *
     * @param mode Installed/enabled components mode.
     * @return Returns a tree of project dependencies.
     * @throws IOException If the warehouse is corrupt.
     */
    Tree<TreeCNV> getCNVs(TraversalMode mode) throws IOException;


    //------------------------------------------------------------------------------------------------------------------
    public static class TreeCNV {

        private final ComponentId cid;
        private transient Integer hashCode;
        private transient String toString;

        public TreeCNV(Component component) {
            // Null parts become "" through fromComponent, so the getters below never return null.
            this.cid = ComponentId.fromComponent(component);
        }

        public Component getComponent() {
            // Each call builds a new Component from the stored id rather than returning the one
            // passed in.
            return this.cid.toComponent();
        }

        public String getCategory() {
            return this.cid.getCategory();
        }

        public String getName() {
            return this.cid.getName();
        }

        public String getVersion() {
            return this.cid.getVersion();
        }

        public boolean isEquivalentTo(TreeCNV cnv) {
            return this.cid.isEquivalentTo(cnv.cid);
        }

        public boolean isBetterThan(TreeCNV cnv) {
            // This is true only when category, name and version match and this revision is
            // greater.
            return this.cid.isBetterThan(cnv.cid);
        }


        //--------------------------------------------------------------------------------------------------------------
        @Override public int hashCode() {
            if (hashCode == null) {
                // Revision and variants are left out, matching equals, so all revisions of one
                // category, name and version hash alike.
                hashCode = getCategory().hashCode() ^ getName().hashCode() ^ getVersion().hashCode();
            }
            return hashCode;
        }

        @Override public boolean equals(Object object) {
            boolean equals;
            if (this == object) {
                equals = true;
            } else if (object instanceof TreeCNV) {
                TreeCNV o = (TreeCNV)object;
                // Revision and variants are ignored, so a set of TreeCNV keeps one entry per
                // category, name and version.
                equals = getCategory().equals(o.getCategory())
                      && getName().equals(o.getName())
                      && getVersion().equals(o.getVersion());
            } else {
                equals = false;
            }
            return equals;
        }

        @Override public String toString() {
            if (toString == null) {
                StringBuilder builder = new StringBuilder();
                builder.append(getCategory());
                builder.append(":").append(getName());
                builder.append(":").append(getVersion());
                toString = builder.toString();
            }
            return toString;
        }

    }


    //------------------------------------------------------------------------------------------------------------------
    public static class TreeComponent extends Component {

        /**
         * The flag is left out of equals and hashCode. A mandatory and an optional entry for the
         * same component compare equal.
         */
        private final boolean optional;

        public TreeComponent(Component component) {
            this(component, false);
        }

        public TreeComponent(Component component, boolean optional) {
            super(component.cnvr, component.variants);
            this.optional = optional;
        }

        public boolean isOptional() {
            return optional;
        }

        @Override public int hashCode() {
            return super.hashCode();
        }

        @Override public boolean equals(Object object) {
            return super.equals(object);
        }

        @Override public String toString() {
            // The [m] and [o] prefixes mark mandatory and optional entries; the rest comes from
            // Component.
            return (optional ? "[o] " : "[m] ") + super.toString();
        }

    }

}
