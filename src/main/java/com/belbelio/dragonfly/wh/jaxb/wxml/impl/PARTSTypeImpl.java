/*
 * Holds the ordered mix of PRODUCT and FILE children of a PARTS element in one lazily created list
 * that unmarshalling, serialization and the public getter all share. The inner Unmarshaller
 * receives element, attribute and text events, appends a spawned PRODUCTImpl or FILEImpl for each
 * matching child element, and hands anything else back to the parent handler. The three serialize
 * methods walk that same list in index order, passing each entry to the serializer for its body,
 * attributes or namespace URIs. createRawValidator builds a validator over a grammar cached in a
 * static field.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml.impl;

import com.belbelio.dragonfly.wh.jaxb.wxml.PARTSType;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallableObject;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingContext;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingEventHandler;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.ValidatableObject;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.XMLSerializable;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PARTSTypeImpl implements PARTSType, Serializable, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    private static final long serialVersionUID = 12343L;
    /**
     * Stays null until first requested through _getPRODUCTOrFILE, so the serialize methods must
     * treat null as an empty list.
     */
    protected ListImpl _PRODUCTOrFILE;
    public final static java.lang.Class version = (com.belbelio.dragonfly.wh.jaxb.wxml.impl.JAXBVersion.class);

    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return PARTSType.class;
    }

    /**
     * Creates the backing list on first call and returns that same instance afterwards, so every
     * later call and every caller shares one list.
     */
    protected ListImpl _getPRODUCTOrFILE() {
        if (_PRODUCTOrFILE == null) {
            _PRODUCTOrFILE = new ListImpl(new ArrayList());
        }
        return _PRODUCTOrFILE;
    }

    /**
     * Returns the field's own list rather than a separate one, so adding or removing entries
     * through it changes what serializeBody writes.
     */
    public List getPRODUCTOrFILE() {
        return this._getPRODUCTOrFILE();
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new PARTSTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // A null list gives len 0, so the loop runs zero times and nothing is written; with three
        // entries it calls childAsBody for indexes 0, 1 and 2 in order.
        int idx = 0;
        int len;
        {
            if ((_PRODUCTOrFILE) == null) {
                len = 0;
            } else {
                len = _PRODUCTOrFILE.size();
            }
            while (idx!= len) {
                // Each entry is cast to JAXBObject, so an entry of any other type added through
                // the getter fails here with ClassCastException.
                context.childAsBody(((JAXBObject)_PRODUCTOrFILE.get(idx++)), "");
            }
        }
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // Uses the same null-as-empty rule and index order as serializeBody, so attributes are
        // visited for the children in the order their bodies are written.
        int idx = 0;
        int len;
        {
            if ((_PRODUCTOrFILE) == null) {
                len = 0;
            } else {
                len = _PRODUCTOrFILE.size();
            }
            while (idx!= len) {
                context.childAsAttributes(((JAXBObject) _PRODUCTOrFILE.get(idx++)),"");
            }
        }
    }

    /**
     * Same walk again for namespace URIs, keeping all three serialize passes over the children in
     * one order.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len;
        {
            if ((_PRODUCTOrFILE) == null) {
                len = 0;
            } else {
                len = _PRODUCTOrFILE.size();
            }
            while (idx!= len) {
                context.childAsURIs(((JAXBObject)_PRODUCTOrFILE.get(idx++)), "");
            }
        }
    }

    public Class getPrimaryInterface() {
        return PARTSType.class;
    }

    /**
     * Deserializes the grammar only while the static cache is null, then wraps it in a new
     * REDocumentDeclaration on every call.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((
        		    "" ));
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Static, so the deserialized grammar is shared by all instances once any one of them has
     * built it.
     */
    private static Grammar schemaFragment;

    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "--");
        }

        /**
         * Lets a handler start in a chosen state instead of the state set by the public
         * constructor.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return PARTSTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            do {
                // State 0 means no child has been read yet and state 1 means the handler is past
                // the start; both accept another PRODUCT or FILE, and any other state falls
                // through to the superclass.
                switch (state) {
                    case  0 :
                        // == compares string identity, so this matches only when the context
                        // supplies the same interned String instances as these literals.
                        if (("PRODUCT" == ___local)&&("" == ___uri)) {
                            // The spawned child handles its own subtree, and the argument 1 sets
                            // the state this handler resumes in after that child ends.
                            PARTSTypeImpl.this._getPRODUCTOrFILE().add(((PRODUCTImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PRODUCTImpl.class),1, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("FILE" == ___local)&&("" == ___uri)) {
                            PARTSTypeImpl.this._getPRODUCTOrFILE().add(((FILEImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.FILEImpl.class),1, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        // Any other element in state 0 moves to state 1 and re-runs the switch
                        // with the same event instead of dropping it.
                        state = 1;
                        continue;
                    case  1 :
                        if (("PRODUCT" == ___local)&&("" == ___uri)) {
                            PARTSTypeImpl.this._getPRODUCTOrFILE().add(((PRODUCTImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PRODUCTImpl.class),1, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("FILE" == ___local)&&("" == ___uri)) {
                            PARTSTypeImpl.this._getPRODUCTOrFILE().add(((FILEImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.FILEImpl.class),1, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        // In state 1 an element that is neither PRODUCT nor FILE ends this PARTS
                        // content, so the event goes back to the parent handler.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            } while (true);
        }

        /**
         * The leave and attribute handlers follow the same pattern: state 0 moves to 1 and
         * retries, state 1 returns the event to the parent.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            do {
                switch (state) {
                    case  0 :
                        state = 1;
                        continue;
                    case  1 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            } while (true);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            do {
                switch (state) {
                    case  0 :
                        state = 1;
                        continue;
                    case  1 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
            } while (true);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            do {
                switch (state) {
                    case  0 :
                        state = 1;
                        continue;
                    case  1 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            } while (true);
        }

        /**
         * Unlike the element and attribute handlers, an unknown state here simply returns instead
         * of calling the superclass.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                do {
                    switch (state) {
                        case  0 :
                            state = 1;
                            continue;
                        case  1 :
                            revertToParentFromText(value);
                            return ;
                        default:
                            return ;
                    }
                } while (true);
            } catch (RuntimeException e) {
                // A RuntimeException thrown while handling text is passed to
                // handleUnexpectedTextException with the text value instead of propagating.
                handleUnexpectedTextException(value, e);
                return ;
            }
        }

    }

}
