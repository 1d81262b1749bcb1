/*
 * Binds a product-info XML element to an object and back, holding three optional string attributes
 * (flags, keys, name) and two child objects (DESCRIPTION and VARIETIES). On output, an
 * XMLSerializer drives serializeURIs, serializeAttributes and serializeBody; for each child
 * element serializeBody itself uses the same sequence of namespace URIs, attributes, then content.
 * On input, the inner Unmarshaller is a state machine fed by SAX-style element, attribute and text
 * events. It reads flags, keys and name in that fixed order, then an optional DESCRIPTION and a
 * VARIETIES element, each parsed by a spawned child handler, and then hands control back to its
 * parent. createRawValidator builds an MSV validator from a grammar that is deserialized once and
 * kept in a static field shared by every instance.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml.impl;

import com.belbelio.dragonfly.wh.jaxb.wxml.DESCRIPTION;
import com.belbelio.dragonfly.wh.jaxb.wxml.PRODUCTINFOType;
import com.belbelio.dragonfly.wh.jaxb.wxml.VARIETIESType;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallableObject;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingContext;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingEventHandler;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.Util;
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

public class PRODUCTINFOTypeImpl implements PRODUCTINFOType, Serializable, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    private static final long serialVersionUID = 12343L;
    /**
     * Attribute value kept as the raw string, with no conversion; null means the attribute is
     * absent, and serializeAttributes then writes nothing for it.
     */
    protected String _Name;
    /**
     * Optional child; serializeBody emits a DESCRIPTION element only when this is non-null.
     */
    protected DESCRIPTION _DESCRIPTION;
    /**
     * Unlike DESCRIPTION, serializeBody writes this child with no null check, and how it is
     * written depends on whether the object is also an Element.
     */
    protected VARIETIESType _VARIETIES;
    protected String _Flags;
    protected String _Keys;
    /**
     * Static reference to JAXBVersion that ties this class to that class at load time.
     */
    public static final Class version = JAXBVersion.class;
    /**
     * Built on the first createRawValidator call and then reused by all later validators in the
     * same class loader.
     */
    private static Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return PRODUCTINFOType.class;
    }

    public String getName() {
        return this._Name;
    }

    public void setName(String value) {
        this._Name = value;
    }

    public DESCRIPTION getDESCRIPTION() {
        return this._DESCRIPTION;
    }

    public void setDESCRIPTION(DESCRIPTION value) {
        this._DESCRIPTION = value;
    }

    public VARIETIESType getVARIETIES() {
        return this._VARIETIES;
    }

    public void setVARIETIES(VARIETIESType value) {
        this._VARIETIES = value;
    }

    public String getFlags() {
        return this._Flags;
    }

    public void setFlags(String value) {
        this._Flags = value;
    }

    public String getKeys() {
        return this._Keys;
    }

    public void setKeys(String value) {
        this._Keys = value;
    }

    /**
     * Each call returns a fresh handler bound to this instance, so parsed attributes and children
     * are written straight into this object's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new PRODUCTINFOTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // DESCRIPTION is always wrapped in its own start and end tag here, and its URIs,
        // attributes and body are emitted in the order the serializer expects between startElement
        // and endElement.
        if (_DESCRIPTION!= null) {
            context.startElement("", "DESCRIPTION");
            context.childAsURIs(((JAXBObject) _DESCRIPTION), "DESCRIPTION");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _DESCRIPTION), "DESCRIPTION");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _DESCRIPTION), "DESCRIPTION");
            context.endElement();
        }
        // An Element-valued VARIETIES already carries its own tag name, so only its body is
        // requested and no wrapper is written; any other VARIETIES value gets an explicit
        // VARIETIES wrapper with its URIs and attributes inside that tag.
        if ((_VARIETIES)instanceof Element) {
            context.childAsBody(((JAXBObject) _VARIETIES), "VARIETIES");
        } else {
            context.startElement("", "VARIETIES");
            context.childAsURIs(((JAXBObject) _VARIETIES), "VARIETIES");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _VARIETIES), "VARIETIES");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _VARIETIES), "VARIETIES");
            context.endElement();
        }
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // Attributes are written in the order flags, keys, name. A failure while printing a value
        // goes to Util.handlePrintConversionException, and the attribute is still closed
        // afterwards so the serializer's start and end calls stay paired.
        if (_Flags!= null) {
            context.startAttribute("", "flags");
            try {
                context.text(((String) _Flags), "Flags");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Keys!= null) {
            context.startAttribute("", "keys");
            try {
                context.text(((String) _Keys), "Keys");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Name!= null) {
            context.startAttribute("", "name");
            try {
                context.text(((String) _Name), "Name");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // Only an Element-valued VARIETIES contributes to this attribute pass; a wrapped VARIETIES
        // writes its attributes inside its own start tag in serializeBody.
        if ((_VARIETIES)instanceof Element) {
            context.childAsAttributes(((JAXBObject) _VARIETIES), "VARIETIES");
        }
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        // As with attributes, only an Element-valued VARIETIES contributes namespace URIs at this
        // level.
        if ((_VARIETIES)instanceof Element) {
            context.childAsURIs(((JAXBObject) _VARIETIES), "VARIETIES");
        }
    }

    /**
     * Returns the bound interface rather than this implementation class, so callers identify the
     * type by its interface.
     */
    public Class getPrimaryInterface() {
        return PRODUCTINFOType.class;
    }

    /**
     * The grammar is deserialized lazily on first use, and each call wraps the cached grammar in a
     * new REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize((
                ""));
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    // State machine: states that only switch to a follow-up state loop again with the same event.
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----------------");
        }

        /**
         * Lets a handler start partway through the machine: the public constructor runs first,
         * then state is overwritten with startState.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Spawned children and the base class use this to reach the object being filled, the
         * enclosing PRODUCTINFOTypeImpl.
         */
        public Object owner() {
            return PRODUCTINFOTypeImpl.this;
        }

        @Override
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            // Each pass of the loop either handles the event and returns, moves to another state
            // and retries the same event with continue, or breaks out to the base handler.
            int attIdx;
            while (true) {
                switch (state) {
                    // State 10 is just inside a DESCRIPTION start tag. If its lang attribute is
                    // still pending, it is consumed and the event is re-sent to the context's
                    // current handler, because consuming the attribute can route it through
                    // enterAttribute, where state 10 spawns the DESCRIPTION child.
                    case  10 :
                        attIdx = context.getAttribute("", "lang");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                    case  9 :
                        // Names are compared by reference, so this match relies on the context
                        // supplying interned name strings. On a match, DESCRIPTION's attributes
                        // are pushed so state 10 can look up lang.
                        if (("DESCRIPTION" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, true);
                            state = 10;
                            return ;
                        } else {
                            // DESCRIPTION is optional, so any other element moves on to the
                            // VARIETIES check with the same event.
                            state = 12;
                        }
                        continue;
                    // States 0, 3 and 6 read flags, keys and name from the attributes already
                    // pushed on the context. For example, a start tag with flags="a" and name="n"
                    // goes 0 (store a) to 3 (no keys) to 6 (store n) to 9, and the same event then
                    // reaches the DESCRIPTION or VARIETIES checks.
                    case  0 :
                        attIdx = context.getAttribute("", "flags");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                        } else {
                            state = 3;
                        }
                        continue;
                    case  3 :
                        attIdx = context.getAttribute("", "keys");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 6;
                        } else {
                            state = 6;
                        }
                        continue;
                    case  6 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 9;
                        } else {
                            state = 9;
                        }
                        continue;
                    case  15 :
                        // State 15 means VARIETIES is complete; the event belongs to the enclosing
                        // content, so control goes back to the parent handler with this event.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    case  12 :
                        if (("VARIETIES" == ___local)&&("" == ___uri)) {
                            // The spawned VARIETIESImpl handles the whole VARIETIES element, and
                            // the machine resumes in state 15 once the child returns control.
                            _VARIETIES = ((VARIETIESImpl)(spawnChildFromEnterElement(VARIETIESImpl.class, 15, ___uri, ___local, ___qname, __atts))) ;
                            return ;
                        } else {
                            if (("VARIETIES" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, false);
                                state = 13;
                                return ;
                            }
                        }
                        break;
                    case  13 :
                        if (("VARIETY" == ___local)&&("" == ___uri)) {
                            _VARIETIES = ((VARIETIESTypeImpl)(spawnChildFromEnterElement(VARIETIESTypeImpl.class, 14, ___uri, ___local, ___qname, __atts))) ;
                            return ;
                        }
                        break;
                }
                // Any event that the current state cannot accept falls through to the base
                // handler.
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        /**
         * Stores the raw attribute text in _Flags; any exception is reported through
         * handleParseConversionException instead of escaping. eatText2 and eatText3 do the same
         * for _Keys and _Name.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                _Flags = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(String value)
            throws SAXException
        {
            try {
                _Keys = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText3(String value)
            throws SAXException
        {
            try {
                _Name = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        @Override
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // The states for the three attributes repeat here so that pending attributes are
            // picked up whichever kind of event reaches the handler first.
            int attIdx;
            while (true) {
                switch (state) {
                    // Same re-dispatch as in enterElement: a pending lang is consumed and the end
                    // tag goes to the current handler.
                    case  10 :
                        attIdx = context.getAttribute("", "lang");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    // State 11 is reached after the DESCRIPTION child finishes. Its end tag pops
                    // the attributes pushed at the DESCRIPTION start, and parsing moves on to
                    // VARIETIES.
                    case  11 :
                        if (("DESCRIPTION" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 12;
                            return ;
                        }
                        break;
                    // Leaving an element before any DESCRIPTION was seen skips the optional
                    // DESCRIPTION and retries at state 12. State 12 has no case here, so the end
                    // tag goes to the base handler.
                    case  9 :
                        state = 12;
                        continue;
                    case  0 :
                        attIdx = context.getAttribute("", "flags");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                        } else {
                            state = 3;
                        }
                        continue;
                    case  3 :
                        attIdx = context.getAttribute("", "keys");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 6;
                        } else {
                            state = 6;
                        }
                        continue;
                    case  6 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 9;
                        } else {
                            state = 9;
                        }
                        continue;
                    case  15 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  14 :
                        if (("VARIETIES" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 15;
                            return ;
                        }
                        break;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Handles attributes that arrive as separate events. Each attribute runs through three
         * states: a matching name waits for its text (1, 4, 7), the text is stored (2, 5, 8), and
         * the attribute's end moves on (3, 6, 9).
         */
        @Override
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    // A lang attribute inside DESCRIPTION starts a DESCRIPTIONImpl child, and
                    // state 11 waits for the DESCRIPTION end tag.
                    case  10 :
                        if (("lang" == ___local)&&("" == ___uri)) {
                            _DESCRIPTION = ((DESCRIPTIONImpl)(spawnChildFromEnterAttribute(DESCRIPTIONImpl.class, 11, ___uri, ___local, ___qname))) ;
                            return ;
                        }
                        break;
                    case  9 :
                        state = 12;
                        continue;
                    case  15 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    // Any attribute other than flags means flags was absent, so the same event is
                    // retried against keys, and then against name.
                    case  0 :
                        if (("flags" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        } else {
                            state = 3;
                        }
                        continue;
                    case  3 :
                        if (("keys" == ___local)&&("" == ___uri)) {
                            state = 4;
                            return ;
                        } else {
                            state = 6;
                        }
                        continue;
                    case  6 :
                        if (("name" == ___local)&&("" == ___uri)) {
                            state = 7;
                            return ;
                        } else {
                            state = 9;
                        }
                        continue;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        @Override
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    // A pending lang attribute is consumed and this event is re-sent to the
                    // current handler, as in the other handlers.
                    case  10 :
                        attIdx = context.getAttribute("", "lang");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  9 :
                        state = 12;
                        continue;
                    case  15 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  0 :
                        attIdx = context.getAttribute("", "flags");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                        } else {
                            state = 3;
                        }
                        continue;
                    // States 2, 5 and 8 accept only the end of the attribute whose text was just
                    // stored; any other end falls through to the base handler.
                    case  2 :
                        if (("flags" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "keys");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 6;
                        } else {
                            state = 6;
                        }
                        continue;
                    case  5 :
                        if (("keys" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return ;
                        }
                        break;
                    case  6 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 9;
                        } else {
                            state = 9;
                        }
                        continue;
                    case  8 :
                        if (("name" == ___local)&&("" == ___uri)) {
                            state = 9;
                            return ;
                        }
                        break;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Text is where attribute values arrive in states 1, 4 and 7. Text in a state with no case
         * here is dropped silently by the return after the switch.
         */
        @Override
        public void handleText(String value)
            throws SAXException
        {
            int attIdx;
            try {
                while (true) {
                    switch (state) {
                        // Text of the name attribute is stored, and state 8 then waits for that
                        // attribute's end.
                        case  7 :
                            eatText3(value);
                            state = 8;
                            return ;
                        // Text inside DESCRIPTION goes to the current handler if a lang attribute
                        // was still pending. Otherwise the text itself starts the DESCRIPTIONImpl
                        // child, and the machine resumes in state 11.
                        case  10 :
                            attIdx = context.getAttribute("", "lang");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            _DESCRIPTION = ((DESCRIPTIONImpl)(spawnChildFromText(DESCRIPTIONImpl.class, 11, value))) ;
                            return ;
                        case  9 :
                            state = 12;
                            continue;
                        case  15 :
                            revertToParentFromText(value);
                            return ;
                        case  0 :
                            attIdx = context.getAttribute("", "flags");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                state = 3;
                            } else {
                                state = 3;
                            }
                            continue;
                        // Text of the flags attribute is stored, and state 2 then waits for the
                        // end of flags.
                        case  1 :
                            eatText1(value);
                            state = 2;
                            return ;
                        case  3 :
                            attIdx = context.getAttribute("", "keys");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText2(v);
                                state = 6;
                            } else {
                                state = 6;
                            }
                            continue;
                        // Text of the keys attribute is stored, and state 5 then waits for the end
                        // of keys.
                        case  4 :
                            eatText2(value);
                            state = 5;
                            return ;
                        case  6 :
                            attIdx = context.getAttribute("", "name");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText3(v);
                                state = 9;
                            } else {
                                state = 9;
                            }
                            continue;
                    }
                    return ;
                }
            } catch (RuntimeException e) {
                // A runtime exception raised while handling the text, such as from storing a value
                // or spawning a child, is reported together with the offending text through
                // handleUnexpectedTextException.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
