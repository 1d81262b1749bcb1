/*
 * Holds an immutable component identity made of category, name, version, revision and a variants
 * map, and converts it to and from a Component. Its comparisons work at different strengths.
 * equals and hashCode use all five parts, and isEquivalentTo uses only the first three.
 * isBetterThan adds a revision ordering on top of isEquivalentTo. The hash and string forms are
 * computed on first use and then cached, which works because no field changes after construction.
 */
package com.belbelio.dragonfly.wh.listener;

import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.Component;

import java.beans.PersistenceDelegate;
import java.util.HashMap;
import java.util.Map;

/**
 * An identifier for a component.
 */
public class ComponentId {

    /**
     * Lists the bean property names in the constructor's parameter order, one for each getter
     * below; the XML round trip in the tests registers this delegate on the encoder.
     */
    public static final PersistenceDelegate PERSISTENCE_DELEGATE =
        new SmartPersistenceDelegate("category", "name", "version", "revision", "variants");

    private final String category;
    private final String name;
    private final String version;
    private final String revision;
    private final Map<String, String> variants;
    /**
     * Null means the value has not been computed yet.
     */
    private transient Integer hashCode;
    private transient String toString;


    public ComponentId(String category, String name, String version, String revision, Map<String, String> variants) {
        if (category == null) throw new NullPointerException("category can't be null");
        if (name      == null) throw new NullPointerException("name can't be null");
        if (version   == null) throw new NullPointerException("version can't be null");
        if (revision  == null) throw new NullPointerException("revision can't be null");
        if (variants  == null) throw new NullPointerException("variants can't be null");
        this.category = category;
        this.name = name;
        this.version = version;
        this.revision = revision;
        // The map is copied so that later changes to the caller's map cannot alter equality or the
        // cached hash; getVariants hands out a copy for the same reason.
        this.variants = new HashMap<String, String>(variants);
    }

    /**
     * Null parts of the component's cnvr and a null variants map become empty strings and an empty
     * map, so the constructor's null checks never fire here; a null component or cnvr still throws
     * NullPointerException.
     */
    public static ComponentId fromComponent(Component component) {
        return new ComponentId(
            component.cnvr.c == null ? "" : component.cnvr.c,
            component.cnvr.n == null ? "" : component.cnvr.n,
            component.cnvr.v == null ? "" : component.cnvr.v,
            component.cnvr.r == null ? "" : component.cnvr.r,
            component.variants == null ? new HashMap<String, String>() : component.variants
        );
    }

    public Component toComponent() {
        CNVR cnvr = new CNVR(category, name, version, revision);
        return new Component(cnvr, variants);
    }


    public String getCategory() {
        return this.category;
    }

    public String getName() {
        return this.name;
    }

    public String getVersion() {
        return this.version;
    }

    public String getRevision() {
        return this.revision;
    }

    public Map<String, String> getVariants() {
        return new HashMap<String, String>(this.variants);
    }


    public boolean isEquivalentTo(ComponentId cid) {//category, name & version, but not revision nor variants
        return getCategory().equals(cid.getCategory())
            && getName().equals(cid.getName())
            && getVersion().equals(cid.getVersion());
    }

    public boolean isBetterThan(ComponentId cid) {//category, name, version are same, and revision is greater
        // Only a strictly greater revision counts, so two equal revisions return false in both
        // directions, and variants play no part.
        return isEquivalentTo(cid) && isBetterThan(this.getRevision(), cid.getRevision());
    }

    /**
     * Compares numerically when both revisions parse as int, otherwise as strings. "10" beats "9",
     * but "10" against "9a" falls back to string order and loses because '1' sorts before '9'.
     * Values beyond the int range, such as "3000000000", also fail to parse and are compared as
     * strings.
     */
    private static boolean isBetterThan(String rev1, String rev2) {
        boolean result;
        try {
            int r1 = Integer.parseInt(rev1);
            int r2 = Integer.parseInt(rev2);
            result = r1 > r2;
        } catch (NumberFormatException nfe) {
            result = rev1.compareTo(rev2) > 0;//non-numeric revisions are compared as strings
        }
        return result;
    }


    //------------------------------------------------------------------------------------------------------------------
    @Override public int hashCode() {
        if (hashCode == null) {
            // XOR of the five part hashes, which agrees with equals because equal ids have equal
            // parts.
            hashCode = category.hashCode() ^ name.hashCode() ^ version.hashCode() ^ revision.hashCode() ^ variants.hashCode();
        }
        return hashCode;
    }

    @Override public boolean equals(Object obj) {
        boolean result;
        if (this == obj) {
            result = true;
        } else if (obj instanceof ComponentId) {
            ComponentId cid = (ComponentId)obj;
            result = cid.category.equals(category)
                  && cid.name.equals(name)
                  && cid.version.equals(version)
                  && cid.revision.equals(revision)
                  && cid.variants.equals(variants);
        } else {
            result = false;
        }
        return result;
    }

    @Override public String toString() {
        if (toString == null) {
            StringBuilder builder = new StringBuilder();
            builder.append("[category=").append(category);
            builder.append(", name=").append(name);
            builder.append(", version=").append(version);
            builder.append(", revision=").append(revision);
            builder.append(", variants=").append(variants);
            builder.append("]");
            toString = builder.toString();
        }
        return toString;
    }

}
