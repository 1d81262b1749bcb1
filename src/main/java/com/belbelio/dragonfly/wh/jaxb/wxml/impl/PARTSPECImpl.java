/*
 * Holds one PATTERN child and one PARTS child, writes them out as XML, and rebuilds them from SAX
 * events. Serialization emits a PATTERN wrapper element first and then PARTS, which gets its own
 * wrapper unless the stored object is itself an Element. The inner Unmarshaller is a state machine
 * that fills this same instance: PATTERN start tag, then PATTERN content, then the PARTS element
 * or wrapper, and finally control returns to the parent handler. Validation builds a checker from
 * a schema fragment that is deserialized once and shared by every instance.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml.impl;

import com.belbelio.dragonfly.wh.jaxb.wxml.PARTSPEC;
import com.belbelio.dragonfly.wh.jaxb.wxml.PARTSType;
import com.belbelio.dragonfly.wh.jaxb.wxml.PATTERN;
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
import com.sun.xml.bind.validator.SchemaDeserializer;

import java.io.Serializable;

import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PARTSPECImpl implements PARTSPEC, Serializable, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Fixed so that Java serialization uses this value instead of computing an identifier from the
     * class shape.
     */
    private static final long serialVersionUID = 12343L;
    /**
     * Filled in unmarshaller state 1 and always written inside a PATTERN wrapper element by
     * serializeBody.
     */
    protected PATTERN _PATTERN;
    /**
     * The unmarshaller stores either a PARTSImpl, read as a whole PARTS element in state 3, or a
     * PARTSTypeImpl, read as the content of a PARTS wrapper in state 5. Serialization tests
     * instanceof Element to tell the two apart.
     */
    protected PARTSType _PARTS;
    public final static Class version = (com.belbelio.dragonfly.wh.jaxb.wxml.impl.JAXBVersion.class);
    /**
     * Null until the first createRawValidator call and then reused by every instance, since it is
     * static.
     */
    private static Grammar schemaFragment;

    /**
     * Returns the same interface class as getPrimaryInterface.
     */
    private final static Class PRIMARY_INTERFACE_CLASS()
    {
        return (PARTSPEC.class);
    }

    public PATTERN getPATTERN() {
        return _PATTERN;
    }

    public void setPATTERN(PATTERN value) {
        _PATTERN = value;
    }

    public PARTSType getPARTS() {
        return _PARTS;
    }

    public void setPARTS(PARTSType value) {
        _PARTS = value;
    }

    /**
     * The returned handler writes into this instance, because its owner() is the enclosing object,
     * so no new PARTSPECImpl is made.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new PARTSPECImpl.Unmarshaller(context);
    }

    /**
     * Each wrapper follows the serializer's phases in a fixed order: namespace URIs, close
     * declarations, attributes, close attributes, body, end tag. Asking for a child's body before
     * its attributes are closed would break that sequence.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "PATTERN");
        context.childAsURIs((JAXBObject)_PATTERN, "PATTERN");
        context.endNamespaceDecls();
        context.childAsAttributes((JAXBObject)_PATTERN, "PATTERN");
        context.endAttributes();
        context.childAsBody((JAXBObject)_PATTERN, "PATTERN");
        context.endElement();
        // An Element child writes its own tag, so only its body is requested here. Its URIs and
        // attributes are supplied by serializeURIs and serializeAttributes instead.
        if (_PARTS instanceof Element) {
            context.childAsBody((JAXBObject)_PARTS, "PARTS");
        } else {
            context.startElement("", "PARTS");
            context.childAsURIs((JAXBObject)_PARTS, "PARTS");
            context.endNamespaceDecls();
            context.childAsAttributes((JAXBObject)_PARTS, "PARTS");
            context.endAttributes();
            context.childAsBody((JAXBObject)_PARTS, "PARTS");
            context.endElement();
        }
    }

    /**
     * This type has no attributes of its own. It only passes through those of an Element-typed
     * PARTS child, matching the branch in serializeBody.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        if (_PARTS instanceof Element) {
            context.childAsAttributes((JAXBObject)_PARTS, "PARTS");
        }
    }

    /**
     * Mirrors serializeAttributes: PARTS contributes namespace URIs at this level only when it is
     * an Element.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        if (_PARTS instanceof Element) {
            context.childAsURIs((JAXBObject)_PARTS, "PARTS");
        }
    }

    public Class getPrimaryInterface() {
        return (PARTSPEC.class);
    }

    /**
     * The first call deserializes the fragment into the static cache. Every call returns a fresh
     * REDocumentDeclaration over that shared grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize((
 ""));
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Walks states 0 (expect PATTERN) to 1 (inside PATTERN start tag) to 2 (PATTERN content read)
     * to 3 (expect PARTS) to 5 (inside PARTS wrapper) to 6 (PARTS content read) to 4 (done). A
     * PARTS element met in state 3 jumps straight to 4. The numbers passed to spawnChild... calls
     * are the states to resume in once that child hands control back.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------");
        }

        /**
         * Lets a caller resume parsing at a chosen state instead of the start.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Ties every field assignment in the handlers to the enclosing PARTSPECImpl.
         */
        public Object owner() {
            return PARTSPECImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            switch (state) {
                // Inside a PARTS wrapper, PRODUCT, FILE or any other element gives the same
                // result: a PARTSTypeImpl child that resumes this handler at state 6.
                case  5 :
                    if (("PRODUCT" == ___local)&&("" == ___uri)) {
                        _PARTS = ((PARTSTypeImpl) spawnChildFromEnterElement((PARTSTypeImpl.class), 6, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if (("FILE" == ___local)&&("" == ___uri)) {
                        _PARTS = ((PARTSTypeImpl) spawnChildFromEnterElement((PARTSTypeImpl.class), 6, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    _PARTS = ((PARTSTypeImpl) spawnChildFromEnterElement((PARTSTypeImpl.class), 6, ___uri, ___local, ___qname, __atts));
                    return ;
                // After PATTERN closes, a PARTS element is read whole by a PARTSImpl child, which
                // returns control at state 4.
                case  3 :
                    if (("PARTS" == ___local)&&("" == ___uri)) {
                        _PARTS = ((PARTSImpl) spawnChildFromEnterElement((PARTSImpl.class), 4, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    if (("PARTS" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 5;
                        return ;
                    }
                    break;
                // Content is complete, so any further element goes back to the parent handler.
                case  4 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
                // The PATTERN attributes are pushed so that state 1 can look up the host
                // attribute. Any other element falls through to the base handler.
                case  0 :
                    if (("PATTERN" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    break;
                // An unconsumed host attribute on PATTERN is consumed first, and the element is
                // then handed to whichever handler is current afterwards, not to this one. In
                // state 1, enterAttribute spawns a PATTERNImpl for host.
                case  1 :
                    attIdx = context.getAttribute("", "host");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    // MATCH and any other element both start a PATTERNImpl child that resumes at
                    // state 2.
                    if (("MATCH" == ___local)&&("" == ___uri)) {
                        _PATTERN = ((PATTERNImpl) spawnChildFromEnterElement((PATTERNImpl.class), 2, ___uri, ___local, ___qname, __atts));
                        return ;
                    }
                    _PATTERN = ((PATTERNImpl) spawnChildFromEnterElement((PATTERNImpl.class), 2, ___uri, ___local, ___qname, __atts));
                    return ;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            switch (state) {
                // An empty PARTS wrapper still gets a PARTSTypeImpl child, so _PARTS is set even
                // with no content. The child resumes at state 6.
                case  5 :
                    _PARTS = ((PARTSTypeImpl) spawnChildFromLeaveElement((PARTSTypeImpl.class), 6, ___uri, ___local, ___qname));
                    return ;
                case  4 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
                // The PARTS end tag pops the attributes pushed when state 5 was entered and marks
                // the content complete.
                case  6 :
                    if (("PARTS" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 4;
                        return ;
                    }
                    break;
                // The PATTERN end tag pops the attributes pushed in state 0, so PARTS is expected
                // next.
                case  2 :
                    if (("PATTERN" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                // The same host check as in enterElement. Without host, an empty PATTERN still
                // yields a PATTERNImpl child that resumes at state 2.
                case  1 :
                    attIdx = context.getAttribute("", "host");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                        return ;
                    }
                    _PATTERN = ((PATTERNImpl) spawnChildFromLeaveElement((PATTERNImpl.class), 2, ___uri, ___local, ___qname));
                    return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * In state 1, host and any other attribute are treated alike: each starts a PATTERNImpl
         * child that resumes at state 2.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  5 :
                    _PARTS = ((PARTSTypeImpl) spawnChildFromEnterAttribute((PARTSTypeImpl.class), 6, ___uri, ___local, ___qname));
                    return ;
                case  4 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                case  1 :
                    if (("host" == ___local)&&("" == ___uri)) {
                        _PATTERN = ((PATTERNImpl) spawnChildFromEnterAttribute((PATTERNImpl.class), 2, ___uri, ___local, ___qname));
                        return ;
                    }
                    _PATTERN = ((PATTERNImpl) spawnChildFromEnterAttribute((PATTERNImpl.class), 2, ___uri, ___local, ___qname));
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Follows the enterElement pattern: an unconsumed host attribute is processed first, and
         * the event then goes to the current handler.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            switch (state) {
                case  5 :
                    _PARTS = ((PARTSTypeImpl) spawnChildFromLeaveAttribute((PARTSTypeImpl.class), 6, ___uri, ___local, ___qname));
                    return ;
                case  4 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
                case  1 :
                    attIdx = context.getAttribute("", "host");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                    _PATTERN = ((PATTERNImpl) spawnChildFromLeaveAttribute((PATTERNImpl.class), 2, ___uri, ___local, ___qname));
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * A RuntimeException from spawning or replaying text is reported through
         * handleUnexpectedTextException rather than escaping. Text in states 0, 2, 3 or 6 matches
         * no case and is dropped without calling the base handler.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                switch (state) {
                    case  5 :
                        _PARTS = ((PARTSTypeImpl) spawnChildFromText((PARTSTypeImpl.class), 6, value));
                        return ;
                    case  4 :
                        revertToParentFromText(value);
                        return ;
                    case  1 :
                        // As in the other handlers, a pending host attribute is consumed before
                        // the text is passed on to the current handler.
                        int attIdx = context.getAttribute("", "host");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().text(value);
                            return ;
                        }
                        _PATTERN = ((PATTERNImpl) spawnChildFromText((PATTERNImpl.class), 2, value));
                        return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
