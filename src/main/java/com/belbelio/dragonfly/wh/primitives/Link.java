/*
 * Fixed set of traversal link kinds, OPTIONAL, MANDATORY and ANY. The constructor is private, so
 * these three are the only instances and can be compared by identity.
 */
package com.belbelio.dragonfly.wh.primitives;

public class Link  {

        public static final Link OPTIONAL = new Link("OPTIONAL"); //$NON-NLS-1$
        public static final Link MANDATORY = new Link("MANDATORY"); //$NON-NLS-1$
        public static final Link ANY = new Link("ANY"); //$NON-NLS-1$

        private String description;

        private Link(String _desc){
                description = _desc;
        }

        /**
         * Returns the constant's own name.
         */
        public String toString(){
                return description;
        }

}
