package com.belbelio.dragonfly.wh.jaxb.metadatabuilder;

import com.belbelio.dragonfly.wh.primitives.HostedComponent;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

/*******************************************************************************
 * For internal use.
 * <p>
 * A Declaration is associated with a list of HostedComponents, and a content;
 * typically the same Component cannot appear in different hosts in THE SAME
 * declaration.<br>
 * Some adaptation
 * {@link com.belbelio.dragonfly.wh.jaxb.metadatabuilder.DeclarationContentAdaptor}
 * is needed to translate back and forth between Declaration and document
 * elements.
 ******************************************************************************/
class Declaration {
    private Set<HostedComponent> hostedComponents;
    private List content;

    /***************************************************************************
     * Declaration ctor
     **************************************************************************/
    public Declaration(Set<HostedComponent> hostedComponents,
            List content) {
        // The set and list are stored as given, not copied, so later changes by the caller show
        // through this declaration.
        this.hostedComponents = hostedComponents;
        this.content = content;
    }

    /**
     * Returns the live field, not a copy.
     */
    public Set getHostedComponents() {
        return hostedComponents;
    }

    public List getContent() {
        return content;
    }

    /**
     * Prints the content, then the hosted components in parentheses separated by ", "; an empty
     * set gives "()".
     */
    public String toString() {
        String cs = "";
        for (Iterator hostIt = hostedComponents.iterator(); hostIt.hasNext();) {
            cs += hostIt.next() + (hostIt.hasNext() ? ", " : "");
        }
        return content + "(" + cs + ")";
    }
}
