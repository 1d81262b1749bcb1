/*
 * Holds an ORDERING value as a lazily created list of FUZZYPRODUCT children and converts it
 * between XML and objects. Reading runs through the inner Unmarshaller, a state machine whose
 * handlers add each spawned child object to the enclosing instance's list. Writing runs the
 * serializer's three passes (URIs, attributes, body) over that same list. Because both paths share
 * the list, items added through getFUZZYPRODUCT are the ones written out. A schema grammar is read
 * once into a static field and reused by every validator this class creates.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml.impl;

import com.belbelio.dragonfly.wh.jaxb.wxml.ORDERING;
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
import com.sun.xml.bind.validator.SchemaDeserializer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Implements ORDERING together with the runtime hooks for unmarshalling, three-pass serialization
 * and validation, and all of them work on the single FUZZYPRODUCT list.
 */
public class ORDERINGImpl implements ORDERING, Serializable, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Serial Version UID
     */
    private static final long serialVersionUID = 12343L;
    /**
     * Backing list of children, null until first requested. Element items write their own
     * FUZZYPRODUCT tag, while other items need serializeBody to write that tag around them.
     */
    protected ListImpl _FUZZYPRODUCT;
    public static final java.lang.Class version = (JAXBVersion.class);

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (ORDERING.class);
    }

    /**
     * Creates the list on first access, so callers of this method never see null. The serialize
     * methods read the field directly and treat null as empty, so writing never allocates a list.
     */
    protected ListImpl _getFUZZYPRODUCT() {
        if (_FUZZYPRODUCT == null) {
            _FUZZYPRODUCT = new ListImpl(new ArrayList());
        }
        return _FUZZYPRODUCT;
    }

    /**
     * Returns the backing list itself, so adds and removes made through it are exactly what the
     * serialize methods later write.
     */
    public List getFUZZYPRODUCT() {
        return _getFUZZYPRODUCT();
    }

    /**
     * Each call makes a fresh handler bound to this instance, so every child it builds lands in
     * this object's list.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ORDERINGImpl.Unmarshaller(context);
    }

    /**
     * Writes each list item in order. An Element item writes its own enclosing tag. For any other
     * item this method opens a FUZZYPRODUCT element in the empty namespace and runs the item's
     * URI, attribute and body passes inside it, in the order the serializer requires: start tag,
     * namespace declarations, endNamespaceDecls, attributes, endAttributes, body, endElement.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        // A null list counts as zero items, so an object whose list was never touched writes
        // nothing. Every item is cast to JAXBObject, so each item in the list must implement it.
        int len6 = ((_FUZZYPRODUCT) == null)?0 :_FUZZYPRODUCT.size();
        while (idx!= len6) {
            if (((_FUZZYPRODUCT.get(idx)) instanceof Element)) {
                // The post-increment moves on to the next item after this one is written.
                context.childAsBody(((JAXBObject)(_FUZZYPRODUCT.get(idx ++))), "FUZZYPRODUCT");
            } else {
                context.startElement("", "FUZZYPRODUCT");
                {
                    // Works on a copy of the index so the URI pass does not advance idx. Only the
                    // body call moves on. Example: with idx 0, the URI and attribute passes read
                    // item 0 through copies, then childAsBody reads item 0 and leaves idx at 1.
                    int idx_0 = idx;
                    context.childAsURIs(((JAXBObject)(_FUZZYPRODUCT.get(idx_0 ++))), "FUZZYPRODUCT");
                }
                context.endNamespaceDecls();
                {
                    int idx_1 = idx;
                    context.childAsAttributes(((JAXBObject)(_FUZZYPRODUCT.get(idx_1 ++))), "FUZZYPRODUCT");
                }
                context.endAttributes();
                context.childAsBody(((JAXBObject)(_FUZZYPRODUCT.get(idx ++))), "FUZZYPRODUCT");
                context.endElement();
            }
        }
    }

    /**
     * Only Element items contribute attributes here. Attributes of other items belong on the
     * wrapper tag that serializeBody opens, not on this object's own element.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len8 = ((_FUZZYPRODUCT) == null)?0 :_FUZZYPRODUCT.size();
        while (idx!= len8) {
            if (((_FUZZYPRODUCT.get(idx)) instanceof Element)) {
                context.childAsAttributes(((JAXBObject)(_FUZZYPRODUCT.get(idx ++))), "FUZZYPRODUCT");
            } else {
                // Steps past a non-Element item; without this increment the loop would stay on the
                // same index forever.
                idx = (idx + 1);
            }
        }
    }

    /**
     * Same split as serializeAttributes: namespace URIs of non-Element items are declared inside
     * serializeBody's wrapper instead.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len9 = ((_FUZZYPRODUCT) == null)?0 :_FUZZYPRODUCT.size();
        while (idx!= len9) {
            if (((_FUZZYPRODUCT.get(idx)) instanceof Element)) {
                context.childAsURIs(((JAXBObject)(_FUZZYPRODUCT.get(idx ++))), "FUZZYPRODUCT");
            } else {
                idx = (idx + 1);
            }
        }
    }

    public java.lang.Class getPrimaryInterface() {
        return (ORDERING.class);
    }

    /**
     * Shared by all instances and filled on the first call to createRawValidator.
     */
    private static Grammar schemaFragment;

    /**
     * Deserializes the grammar only while the static field is still null, then wraps the cached
     * grammar in a new REDocumentDeclaration on every call.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize((""));
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Non-static inner class, so each handler belongs to one ORDERINGImpl and writes into that
     * instance's list. The state field selects behaviour: 0 before any child; 1 after a
     * FUZZYPRODUCT start tag's attributes were pushed; 2 after the FUZZYPRODUCTTypeImpl child
     * inside that element returns; 3 after a complete child, where another FUZZYPRODUCT may follow
     * or the parent takes over.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Starts the handler in a chosen state. The delegating call runs the normal constructor
         * first, so this assignment overrides the state it set.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            this.state = startState;
        }

        /**
         * Tells the runtime which object this handler fills, namely the enclosing instance.
         */
        public Object owner() {
            return ORDERINGImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            switch (this.state) {
                case  0 :
                    // A FUZZYPRODUCT element in the empty namespace is handed whole to a new
                    // FUZZYPRODUCTImpl child, which is added to the list. The argument 3 is the
                    // state this handler resumes in once the child is done.
                    if (("FUZZYPRODUCT" == ___local)&&("" == ___uri)) {
                        ORDERINGImpl.this._getFUZZYPRODUCT().add(((FUZZYPRODUCTImpl) spawnChildFromEnterElement((FUZZYPRODUCTImpl.class), 3, ___uri, ___local, ___qname, __atts)));
                        return ;
                    }
                    if (("FUZZYPRODUCT" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    break;
                case  1 :
                    // In state 1 the context may still hold one of the attributes category, name,
                    // rev or version pushed for the open element. The first one found, in this
                    // fixed order, is consumed, and the same event is redispatched to whichever
                    // handler is current afterwards, so pending attributes are handled before
                    // content.
                    attIdx = context.getAttribute("", "category");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        final UnmarshallingEventHandler h = context.getCurrentHandler();
                        h.enterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    attIdx = context.getAttribute("", "name");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        final UnmarshallingEventHandler h = context.getCurrentHandler();
                        h.enterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    attIdx = context.getAttribute("", "rev");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        final UnmarshallingEventHandler h = context.getCurrentHandler();
                        h.enterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    attIdx = context.getAttribute("", "version");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        final UnmarshallingEventHandler h = context.getCurrentHandler();
                        h.enterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    // Both branches do the same thing: whatever the element, including PATTERN, a
                    // FUZZYPRODUCTTypeImpl child is spawned with 2 as its resume state and added
                    // to the list.
                    while (true) {
                        if (("PATTERN" == ___local)&&("" == ___uri)) {
                            ORDERINGImpl.this._getFUZZYPRODUCT().add(((FUZZYPRODUCTTypeImpl) spawnChildFromEnterElement((FUZZYPRODUCTTypeImpl.class), 2, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        ORDERINGImpl.this._getFUZZYPRODUCT().add(((FUZZYPRODUCTTypeImpl) spawnChildFromEnterElement((FUZZYPRODUCTTypeImpl.class), 2, ___uri, ___local, ___qname, __atts)));
                        return ;
                    }
                case  3 :
                    if (("FUZZYPRODUCT" == ___local)&&("" == ___uri)) {
                        ORDERINGImpl.this._getFUZZYPRODUCT().add(((FUZZYPRODUCTImpl) spawnChildFromEnterElement((FUZZYPRODUCTImpl.class), 3, ___uri, ___local, ___qname, __atts)));
                        return ;
                    }
                    if (("FUZZYPRODUCT" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    // Any other element ends this object's content, so the event goes back to the
                    // parent handler.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            // Reached from state 0 with a non-matching element and from states without a case,
            // leaving the event to the superclass.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            switch (this.state) {
                case  2 :
                    // The end tag of the FUZZYPRODUCT element whose attributes were pushed on
                    // entry. Popping here balances the push in enterElement, and state 3 then
                    // allows a further sibling.
                    if (("FUZZYPRODUCT" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  3 :
                    // In state 3 any end tag belongs to the enclosing element, so control returns
                    // to the parent.
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
                case  1 :
                    // Same attribute-first redispatch as in enterElement. When none of the four
                    // attributes remain, the end tag itself starts a FUZZYPRODUCTTypeImpl child
                    // with resume state 2.
                    attIdx = context.getAttribute("", "category");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        final UnmarshallingEventHandler h = context.getCurrentHandler();
                        h.leaveElement(___uri, ___local, ___qname);
                        return ;
                    }
                    attIdx = context.getAttribute("", "name");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        final UnmarshallingEventHandler h = context.getCurrentHandler();
                        h.leaveElement(___uri, ___local, ___qname);
                        return ;
                    }
                    attIdx = context.getAttribute("", "rev");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        final UnmarshallingEventHandler h = context.getCurrentHandler();
                        h.leaveElement(___uri, ___local, ___qname);
                        return ;
                    }
                    attIdx = context.getAttribute("", "version");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        final UnmarshallingEventHandler h = context.getCurrentHandler();
                        h.leaveElement(___uri, ___local, ___qname);
                        return ;
                    }
                    ORDERINGImpl.this._getFUZZYPRODUCT().add(((FUZZYPRODUCTTypeImpl) spawnChildFromLeaveElement((FUZZYPRODUCTTypeImpl.class), 2, ___uri, ___local, ___qname)));
                    return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (this.state) {
                case  1 :
                    // In state 1 an attribute event creates a FUZZYPRODUCTTypeImpl child with 2 as
                    // its resume state. The nested checks for category, name, rev and version and
                    // the final fallback all make the same call, so every attribute name takes
                    // this path.
                    if (("category" == ___local)&&("" == ___uri)) {
                        ORDERINGImpl.this._getFUZZYPRODUCT().add(((FUZZYPRODUCTTypeImpl) spawnChildFromEnterAttribute((FUZZYPRODUCTTypeImpl.class), 2, ___uri, ___local, ___qname)));
                        return ;
                    }
                    while (true) {
                        if (("name" == ___local)&&("" == ___uri)) {
                            ORDERINGImpl.this._getFUZZYPRODUCT().add(((FUZZYPRODUCTTypeImpl) spawnChildFromEnterAttribute((FUZZYPRODUCTTypeImpl.class), 2, ___uri, ___local, ___qname)));
                            return ;
                        }
                        while (true) {
                            if (("rev" == ___local)&&("" == ___uri)) {
                                ORDERINGImpl.this._getFUZZYPRODUCT().add(((FUZZYPRODUCTTypeImpl) spawnChildFromEnterAttribute((FUZZYPRODUCTTypeImpl.class), 2, ___uri, ___local, ___qname)));
                                return ;
                            }
                            while (true) {
                                if (("version" == ___local)&&("" == ___uri)) {
                                    ORDERINGImpl.this._getFUZZYPRODUCT().add(((FUZZYPRODUCTTypeImpl) spawnChildFromEnterAttribute((FUZZYPRODUCTTypeImpl.class), 2, ___uri, ___local, ___qname)));
                                    return ;
                                }
                                ORDERINGImpl.this._getFUZZYPRODUCT().add(((FUZZYPRODUCTTypeImpl) spawnChildFromEnterAttribute((FUZZYPRODUCTTypeImpl.class), 2, ___uri, ___local, ___qname)));
                                return ;
                            }
                        }
                    }
                case  3 :
                    // An attribute seen after a complete child belongs to the parent element.
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (this.state) {
                case  1 :
                    // Consumes one pending attribute and redispatches the event, as in the other
                    // handlers, before falling back to spawning a child.
                    int attIdx = context.getAttribute("", "category");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        final UnmarshallingEventHandler h = context.getCurrentHandler();
                        h.leaveAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                    attIdx = context.getAttribute("", "name");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        final UnmarshallingEventHandler h = context.getCurrentHandler();
                        h.leaveAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                    attIdx = context.getAttribute("", "rev");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        final UnmarshallingEventHandler h = context.getCurrentHandler();
                        h.leaveAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                    attIdx = context.getAttribute("", "version");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        final UnmarshallingEventHandler h = context.getCurrentHandler();
                        h.leaveAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                    ORDERINGImpl.this._getFUZZYPRODUCT().add(((FUZZYPRODUCTTypeImpl) spawnChildFromLeaveAttribute((FUZZYPRODUCTTypeImpl.class), 2, ___uri, ___local, ___qname)));
                    return ;
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text in state 1 follows the same attribute-first pattern, and text in state 3 goes to
         * the parent. With no superclass call after the switch, text arriving in any other state
         * is dropped without effect.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                switch (this.state) {
                    case  1 :
                        int attIdx = context.getAttribute("", "category");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            final UnmarshallingEventHandler h = context.getCurrentHandler();
                            h.text(value);
                            return ;
                        }
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            final UnmarshallingEventHandler h = context.getCurrentHandler();
                            h.text(value);
                            return ;
                        }
                        attIdx = context.getAttribute("", "rev");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            final UnmarshallingEventHandler h = context.getCurrentHandler();
                            h.text(value);
                            return ;
                        }
                        attIdx = context.getAttribute("", "version");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            final UnmarshallingEventHandler h = context.getCurrentHandler();
                            h.text(value);
                            return ;
                        }
                        // With no pending attribute left, the text itself starts a
                        // FUZZYPRODUCTTypeImpl child, added to the list, with resume state 2.
                        ORDERINGImpl.this._getFUZZYPRODUCT().add(((FUZZYPRODUCTTypeImpl) spawnChildFromText((FUZZYPRODUCTTypeImpl.class), 2, value)));
                        return ;
                    case  3 :
                        revertToParentFromText(value);
                        return ;
                }
            } catch (RuntimeException e) {
                // A RuntimeException raised while handling the text is passed, together with that
                // text, to handleUnexpectedTextException instead of propagating directly.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
