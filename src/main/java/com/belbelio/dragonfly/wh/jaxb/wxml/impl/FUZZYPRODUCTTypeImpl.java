/*
 * Holds a product description made of four optional string attributes (category, name, rev,
 * version) and an optional PATTERN child element, and converts it to and from XML. Parsing runs
 * through the inner Unmarshaller, a state machine driven by SAX-style events. It reads the
 * attributes in a fixed order, hands a PATTERN element to a spawned PATTERNImpl handler, and then
 * returns control to the parent handler. Writing goes through serializeAttributes and
 * serializeBody, which emit only non-null fields, so the defaults that the getters substitute
 * never reach the output. Both directions share the five protected fields, and the unmarshaller
 * assigns them directly rather than through the setters.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml.impl;

import com.belbelio.dragonfly.wh.jaxb.wxml.FUZZYPRODUCTType;
import com.belbelio.dragonfly.wh.jaxb.wxml.PATTERN;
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
import com.sun.xml.bind.JAXBObject;

import java.io.Serializable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Implementation of FUZZYPRODUCTType.
 */
public class FUZZYPRODUCTTypeImpl implements FUZZYPRODUCTType, Serializable, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    private final static long serialVersionUID = 12343L;
    /**
     * Child element value. Null means no PATTERN element was parsed or set, and serializeBody then
     * writes nothing.
     */
    protected PATTERN _PATTERN;
    /**
     * Raw attribute values as parsed or set. Null marks an absent attribute, which is distinct
     * from any default the getters return.
     */
    protected String _Name;
    protected String _Category;
    protected String _Version;
    protected String _Rev;
    /**
     * Exposes the JAXBVersion class object through a public constant.
     */
    public final static java.lang.Class version = (com.belbelio.dragonfly.wh.jaxb.wxml.impl.JAXBVersion.class);

    /**
     * Returns the same interface class as getPrimaryInterface, but through a private static
     * accessor.
     */
    private static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return FUZZYPRODUCTType.class;
    }

    /**
     * Gets the value of the pATTERN property.
     * 
     */
    public PATTERN getPATTERN() {
        return _PATTERN;
    }

    /**
     * Sets the value of the pATTERN property.
     * 
     */
    public void setPATTERN(PATTERN value) {
        _PATTERN = value;
    }

    /**
     * Gets the value of the name property.
     * 
     */
    public String getName() {
        // A missing name yields the placeholder literal instead of null, so callers never see null
        // here, and setName(null) brings this default back.
        if (_Name == null) {
            return "%(THIS-NAME)";
        } else {
            return _Name;
        }
    }

    /**
     * Sets the value of the name property.
     * 
     */
    public void setName(String value) {
        // Null clears the name, so getName falls back to its placeholder and serializeAttributes
        // omits the name attribute.
        _Name = value;
    }

    /**
     * Gets the value of the category property.
     * 
     */
    public String getCategory() {
        // Same null-to-placeholder rule as getName, with a category-specific literal.
        if (_Category == null) {
            return "%(THIS-CATEGORY)";
        } else {
            return _Category;
        }
    }

    /**
     * Sets the value of the category property.
     * 
     */
    public void setCategory(String value) {
        // Null clears the category, which restores the getter default and drops the attribute on
        // output.
        _Category = value;
    }

    /**
     * Gets the value of the version property.
     * 
     */
    public String getVersion() {
        // Same null-to-placeholder rule as getName, with a version-specific literal.
        if (_Version == null) {
            return "%(THIS-VERSION)";
        } else {
            return _Version;
        }
    }

    /**
     * Sets the value of the version property.
     * 
     */
    public void setVersion(String value) {
        // Null clears the version, which restores the getter default and drops the attribute on
        // output.
        _Version = value;
    }

    /**
     * Gets the value of the rev property.
     * 
     */
    public String getRev() {
        // Unlike the other getters, an unset rev becomes the empty string rather than a
        // placeholder literal.
        if (_Rev == null) {
            return "";
        } else {
            return _Rev;
        }
    }

    /**
     * Sets the value of the rev property.
     * 
     */
    public void setRev(String value) {
        // Null clears rev, so getRev returns the empty string and no rev attribute is written.
        _Rev = value;
    }

    /**
     * Each call builds a fresh inner Unmarshaller bound to this instance, so parsed values land in
     * this object's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new com.belbelio.dragonfly.wh.jaxb.wxml.impl.FUZZYPRODUCTTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // The child element is written only when set. The calls run in the order the serializer
        // expects: start tag, namespace URIs, end of namespace declarations, attributes, end of
        // attributes, body, end tag. Moving a step would emit attributes or content at the wrong
        // point.
        if (_PATTERN!= null) {
            context.startElement("", "PATTERN");
            context.childAsURIs(((JAXBObject) _PATTERN), "PATTERN");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _PATTERN), "PATTERN");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _PATTERN), "PATTERN");
            context.endElement();
        }
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // Reads the fields rather than the getters, so an unset attribute is skipped instead of
        // being written with its placeholder. Attributes are emitted as category, name, rev,
        // version, and a failure converting any value is passed to
        // Util.handlePrintConversionException.
        if (_Category!= null) {
            context.startAttribute("", "category");
            try {
                context.text(_Category, "Category");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Name!= null) {
            context.startAttribute("", "name");
            try {
                context.text(_Name, "Name");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Rev!= null) {
            context.startAttribute("", "rev");
            try {
                context.text(_Rev, "Rev");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Version!= null) {
            context.startAttribute("", "version");
            try {
                context.text(_Version, "Version");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
    }

    /**
     * Writes nothing, so this element adds no namespace URIs of its own.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return (FUZZYPRODUCTType.class);
    }

    /**
     * The grammar is deserialized on the first call and kept in the static schemaFragment. Later
     * calls, from any instance, reuse it and only wrap it in a new REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((
                ""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * The inner handler tracks progress in the inherited state field. States 0, 3, 6 and 9 probe
     * for the category, name, rev and version attributes in turn. State 12 looks for a PATTERN
     * start tag, state 13 is inside PATTERN and spawns its handler, state 14 waits for the PATTERN
     * end tag, and state 15 hands the event back to the parent. States 1-2, 4-5, 7-8 and 10-11
     * track an attribute reported through enterAttribute, text and leaveAttribute.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        /**
         * Starts in the default state 0, the category probe, and passes the context and a fixed
         * string to the base handler.
         */
        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----------------");
        }

        /**
         * Lets a caller resume parsing at a chosen state instead of at state 0. The chained
         * constructor runs first, so its initial state is overwritten.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing instance whose fields this handler fills.
         */
        public Object owner() {
            return (FUZZYPRODUCTTypeImpl.this);
        }

        /**
         * Loops so one start tag can pass through several states before it is consumed. For
         * example, with only name="x" present and a PATTERN tag: state 0 finds no category and
         * moves to 3, name is eaten and the state moves to 6, rev and version are absent so it
         * reaches 12, and the PATTERN tag moves it to 13.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                    case  12 :
                        // Names are compared with ==, so this matches only when the caller passes
                        // the same String instances as these literals. The attributes are pushed
                        // here and popped when the matching end tag arrives in state 14.
                        if (("PATTERN" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 13;
                            return;
                        }
                        // Any other element means no PATTERN child, so control heads to state 15
                        // and goes back to the parent.
                        state = 15;
                        continue outer;
                    case  0 :
                        // Each probe state looks up one attribute in the context. A hit takes the
                        // value at that index and stores it, and either way the loop moves on to
                        // the next probe, so every attribute is optional.
                        attIdx = context.getAttribute("", "category");
                        if (attIdx >= 0) {
                            final String $value = context.eatAttribute(attIdx);
                            eatCategory($value);
                            state = 3;
                            continue outer;
                        }
                        state = 3;
                        continue outer;
                    case  3 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            final String $value = context.eatAttribute(attIdx);
                            eatName($value);
                            state = 6;
                            continue outer;
                        }
                        state = 6;
                        continue outer;
                    case  6 :
                        attIdx = context.getAttribute("", "rev");
                        if (attIdx >= 0) {
                            final String $value = context.eatAttribute(attIdx);
                            eatRev($value);
                            state = 9;
                            continue outer;
                        }
                        state = 9;
                        continue outer;
                    case  9 :
                        attIdx = context.getAttribute("", "version");
                        if (attIdx >= 0) {
                            final String $value = context.eatAttribute(attIdx);
                            eatVersion($value);
                            state = 12;
                            continue outer;
                        }
                        state = 12;
                        continue outer;
                    case  15 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                    case  13 :
                        // A host attribute is consumed through the context, and the same start
                        // event is replayed on whatever handler the context then reports as
                        // current.
                        attIdx = context.getAttribute("", "host");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return;
                        }
                        if (("MATCH" == ___local)&&("" == ___uri)) {
                            // Whatever the element, a PATTERNImpl handler is spawned with return
                            // state 14. Its result becomes the PATTERN value, and it takes over
                            // the current event.
                            _PATTERN = ((PATTERNImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PATTERNImpl.class), 14, ___uri, ___local, ___qname, __atts));
                            return;
                        }
                        _PATTERN = ((PATTERNImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PATTERNImpl.class), 14, ___uri, ___local, ___qname, __atts));
                        return;
                    default:
                        break;
                }
                break;
            }
            // Reached only from states that break out of the switch, leaving the base class to
            // deal with an event this handler does not expect here.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Stores the raw attribute text unchanged, with no conversion. Any exception goes to
         * handleParseConversionException.
         */
        private void eatName(String $value)
            throws SAXException
        {
            try {
                _Name = $value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores rev text as given, with errors routed to handleParseConversionException.
         */
        private void eatRev(String $value)
            throws SAXException
        {
            try {
                _Rev = $value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores version text as given, with errors routed to handleParseConversionException.
         */
        private void eatVersion(String $value)
            throws SAXException
        {
            try {
                _Version = $value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores category text as given, with errors routed to handleParseConversionException.
         */
        private void eatCategory(String $value)
            throws SAXException
        {
            try {
                _Category = $value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * An end tag can arrive while attribute probes are still pending, so the same probe chain
         * runs here too. It drives the state to 15, where the parent takes the event.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                    case  12 :
                        state = 15;
                        continue outer;
                    case  0 :
                        attIdx = context.getAttribute("", "category");
                        if (attIdx >= 0) {
                            final String $value = context.eatAttribute(attIdx);
                            eatCategory($value);
                            state = 3;
                            continue outer;
                        }
                        state = 3;
                        continue outer;
                    case  13 :
                        // Mirrors the start-tag case: a host attribute is consumed and the end
                        // event is forwarded to the current handler.
                        attIdx = context.getAttribute("", "host");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        _PATTERN = ((PATTERNImpl) spawnChildFromLeaveElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PATTERNImpl.class), 14, ___uri, ___local, ___qname));
                        return;
                    case  15 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                    case  14 :
                        // Ends the PATTERN child, popping the attributes pushed in state 12 to
                        // keep the context's attribute stack balanced, and finishes at state 15.
                        // Any other end tag in this state falls through to the base class.
                        if (("PATTERN" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 15;
                            return;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            final String $value = context.eatAttribute(attIdx);
                            eatName($value);
                            state = 6;
                            continue outer;
                        }
                        state = 6;
                        continue outer;
                    case  6 :
                        attIdx = context.getAttribute("", "rev");
                        if (attIdx >= 0) {
                            final String $value = context.eatAttribute(attIdx);
                            eatRev($value);
                            state = 9;
                            continue outer;
                        }
                        state = 9;
                        continue outer;
                    case  9 :
                        attIdx = context.getAttribute("", "version");
                        if (attIdx >= 0) {
                            final String $value = context.eatAttribute(attIdx);
                            eatVersion($value);
                            state = 12;
                            continue outer;
                        }
                        state = 12;
                        continue outer;
                    default:
                        break;
                }
                break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Handles attributes reported one by one. A matching name moves to the state that waits
         * for its text, for example category takes state 0 to 1. A non-matching name skips to the
         * next probe, so attributes are matched only in category, name, rev, version order.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            outer:
            while (true) {
                switch (state) {
                    case  12 :
                        state = 15;
                        continue outer;
                    case  0 :
                        if (("category" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return;
                        }
                        state = 3;
                        continue outer;
                    case  3 :
                        if (("name" == ___local)&&("" == ___uri)) {
                            state = 4;
                            return;
                        }
                        state = 6;
                        continue outer;
                    case  13 :
                        if (("host" == ___local)&&("" == ___uri)) {
                            // Both branches spawn the PATTERNImpl handler with return state 14,
                            // which then receives this attribute event.
                            _PATTERN = ((PATTERNImpl) spawnChildFromEnterAttribute((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PATTERNImpl.class), 14, ___uri, ___local, ___qname));
                            return;
                        }
                        _PATTERN = ((PATTERNImpl) spawnChildFromEnterAttribute((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PATTERNImpl.class), 14, ___uri, ___local, ___qname));
                        return;
                    case  6 :
                        if (("rev" == ___local)&&("" == ___uri)) {
                            state = 7;
                            return;
                        }
                        state = 9;
                        continue outer;
                    case  15 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return;
                    case  9 :
                        if (("version" == ___local)&&("" == ___uri)) {
                            state = 10;
                            return;
                        }
                        state = 12;
                        continue outer;
                    default:
                        break;
                }
                break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * States 2, 5, 8 and 11 accept only the closing event of the attribute whose text was just
         * read, then move to the next probe. A different name breaks out to the base class.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                    case  5 :
                        if (("name" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return;
                        }
                        break;
                    case  0 :
                        attIdx = context.getAttribute("", "category");
                        if (attIdx >= 0) {
                            final String $value = context.eatAttribute(attIdx);
                            eatCategory($value);
                            state = 3;
                            continue outer;
                        }
                        state = 3;
                        continue outer;
                    case  2 :
                        if (("category" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return;
                        }
                        break;
                    case  13 :
                        // As in the other handlers, a host attribute is consumed and this event is
                        // replayed on the current handler.
                        attIdx = context.getAttribute("", "host");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        _PATTERN = ((PATTERNImpl) spawnChildFromLeaveAttribute((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PATTERNImpl.class), 14, ___uri, ___local, ___qname));
                        return;
                    case  8 :
                        if (("rev" == ___local)&&("" == ___uri)) {
                            state = 9;
                            return;
                        }
                        break;
                    case  11 :
                        if (("version" == ___local)&&("" == ___uri)) {
                            state = 12;
                            return;
                        }
                        break;
                    case  12 :
                        state = 15;
                        continue outer;
                    case  6 :
                        attIdx = context.getAttribute("", "rev");
                        if (attIdx >= 0) {
                            final String $value = context.eatAttribute(attIdx);
                            eatRev($value);
                            state = 9;
                            continue outer;
                        }
                        state = 9;
                        continue outer;
                    case  15 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                    case  3 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            final String $value = context.eatAttribute(attIdx);
                            eatName($value);
                            state = 6;
                            continue outer;
                        }
                        state = 6;
                        continue outer;
                    case  9 :
                        attIdx = context.getAttribute("", "version");
                        if (attIdx >= 0) {
                            final String $value = context.eatAttribute(attIdx);
                            eatVersion($value);
                            state = 12;
                            continue outer;
                        }
                        state = 12;
                        continue outer;
                    default:
                        break;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text in states 1, 4, 7 or 10 is the value of an attribute opened by enterAttribute. It
         * is stored and the state advances to the matching wait-for-close state, for example
         * category goes from 1 to 2. Text in the probe states first runs the pending attribute
         * lookups, and a RuntimeException from any branch is reported through
         * handleUnexpectedTextException together with the text.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                int attIdx;
                outer:
                while (true) {
                    switch (state) {
                        case  3 :
                            attIdx = context.getAttribute("", "name");
                            if (attIdx >= 0) {
                                final String $value = context.eatAttribute(attIdx);
                                eatName($value);
                                state = 6;
                                continue outer;
                            }
                            state = 6;
                            continue outer;
                        case  9 :
                            attIdx = context.getAttribute("", "version");
                            if (attIdx >= 0) {
                                final String $value = context.eatAttribute(attIdx);
                                eatVersion($value);
                                state = 12;
                                continue outer;
                            }
                            state = 12;
                            continue outer;
                        case  15 :
                            revertToParentFromText(value);
                            return;
                        case  13 :
                            attIdx = context.getAttribute("", "host");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                // A host attribute is consumed and the text is passed on to the
                                // handler the context now reports as current.
                                context.getCurrentHandler().text(value);
                                return;
                            }
                            // Any other text inside PATTERN spawns the PATTERNImpl handler with
                            // return state 14 and gives the text to it.
                            _PATTERN = ((PATTERNImpl) spawnChildFromText((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PATTERNImpl.class), 14, value));
                            return;
                        case  10 :
                            eatVersion(value);
                            state = 11;
                            return;
                        case  12 :
                            state = 15;
                            continue outer;
                        case  4 :
                            eatName(value);
                            state = 5;
                            return;
                        case  7 :
                            eatRev(value);
                            state = 8;
                            return;
                        case  0 :
                            attIdx = context.getAttribute("", "category");
                            if (attIdx >= 0) {
                                final String $value = context.eatAttribute(attIdx);
                                eatCategory($value);
                                state = 3;
                                continue outer;
                            }
                            state = 3;
                            continue outer;
                        case  1 :
                            eatCategory(value);
                            state = 2;
                            return;
                        case  6 :
                            attIdx = context.getAttribute("", "rev");
                            if (attIdx >= 0) {
                                final String $value = context.eatAttribute(attIdx);
                                eatRev($value);
                                state = 9;
                                continue outer;
                            }
                            state = 9;
                            continue outer;
                        default:
                            break;
                    }
                    break;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

    /**
     * Static cache that createRawValidator fills once and every instance then shares.
     */
    private static Grammar schemaFragment;

}
