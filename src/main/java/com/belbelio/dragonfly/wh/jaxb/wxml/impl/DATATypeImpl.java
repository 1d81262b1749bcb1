/*
 * Holds the text value and five optional string attributes (creator, eol, file, mode, type) of one
 * DATA element, writes them out through an XMLSerializer, and reads them back through the inner
 * Unmarshaller state machine. Output comes in two parts: serializeAttributes emits each non-null
 * attribute in a fixed order, and serializeBody emits the text value. The Unmarshaller writes
 * straight into the enclosing instance's fields, so one handler fills exactly one object. Its int
 * state steps through the attribute checks 0, 3, 6, 9 and 12 in the same order the serializer
 * uses, reaches 15 to take the text value, and ends at 16, where later events are handed back to
 * the parent. createRawValidator builds validators from a schema grammar cached in a static field.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml.impl;

import com.belbelio.dragonfly.wh.jaxb.wxml.DATAType;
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

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Plain mutable holder in which every property is a String with no checks. A null field means the
 * attribute or value is absent, and serializeAttributes relies on that to decide what to write.
 */
public class DATATypeImpl implements DATAType, Serializable, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    private static final long serialVersionUID = 12343L;
    /**
     * Element text content rather than an attribute; the Unmarshaller fills it in state 15 and
     * serializeBody writes it.
     */
    protected String _Value;
    protected String _Type;
    protected String _Creator;
    protected String _File;
    protected String _Mode;
    /**
     * Stored as given, so null here means no eol attribute, even though getEol reports a default
     * in that case.
     */
    protected String _Eol;
    public final static java.lang.Class version = (com.belbelio.dragonfly.wh.jaxb.wxml.impl.JAXBVersion.class);

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return com.belbelio.dragonfly.wh.jaxb.wxml.DATAType.class;
    }

    /**
     * Gets the value of the property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getValue() {
        return _Value;
    }

    /**
     * Sets the value of the property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setValue(String value) {
        _Value = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getType() {
        return _Type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setType(String value) {
        _Type = value;
    }

    /**
     * Gets the value of the creator property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCreator() {
        return _Creator;
    }

    /**
     * Sets the value of the creator property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCreator(String value) {
        _Creator = value;
    }

    /**
     * Gets the value of the file property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFile() {
        return _File;
    }

    /**
     * Sets the value of the file property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFile(String value) {
        _File = value;
    }

    /**
     * Gets the value of the mode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMode() {
        return _Mode;
    }

    /**
     * Sets the value of the mode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMode(String value) {
        _Mode = value;
    }

    /**
     * Gets the value of the eol property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEol() {
        // Only the getter applies the default. With _Eol null this returns "native", but
        // serializeAttributes tests the field, so an object whose eol was never set reads back
        // "native" yet writes no eol attribute. Calling setEol(null) restores the default.
        if (_Eol == null) {
            return "native";
        } else {
            return _Eol;
        }
    }

    /**
     * Sets the value of the eol property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEol(String value) {
        _Eol = value;
    }

    /**
     * Returns a fresh handler bound to this object; its eat methods write into this instance's
     * fields, so parsing fills the object on which createUnmarshaller was called.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new DATATypeImpl.Unmarshaller(context);
    }

    /**
     * Writes only the element text; attributes are not emitted here.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        try {
            // Any Exception from text is not thrown directly but passed to
            // Util.handlePrintConversionException together with this object and the context.
            context.text(this._Value, "Value");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
    }

    /**
     * Writes only attributes whose field is non-null, each inside a startAttribute/endAttribute
     * pair with an empty namespace URI, in the order creator, eol, file, mode, type, which matches
     * the order the Unmarshaller checks them. For example, with only _Type and _File set, the
     * output holds file then type, and the null ones are left out instead of being written empty.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // The catch sits inside the start/end pair, so endAttribute still runs after a failed
        // conversion and the attribute is closed either way.
        if (this._Creator != null) {
            context.startAttribute("", "creator");
            try {
                context.text(this._Creator, "Creator");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // Tests the raw field, not getEol, so the "native" default is never written out.
        if (this._Eol!= null) {
            context.startAttribute("", "eol");
            try {
                context.text(this._Eol, "Eol");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (this._File!= null) {
            context.startAttribute("", "file");
            try {
                context.text(this._File, "File");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (this._Mode!= null) {
            context.startAttribute("", "mode");
            try {
                context.text(this._Mode, "Mode");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (this._Type!= null) {
            context.startAttribute("", "type");
            try {
                context.text(this._Type, "Type");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
    }

    /**
     * Writes nothing; every attribute above uses the empty namespace URI and the body is text.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public java.lang.Class getPrimaryInterface() {
        return com.belbelio.dragonfly.wh.jaxb.wxml.DATAType.class;
    }

    /**
     * Shared by every instance and filled on the first createRawValidator call.
     */
    private static Grammar schemaFragment;

    /**
     * Deserializes the grammar only while schemaFragment is null and reuses it afterwards. Each
     * call still returns a new REDocumentDeclaration that wraps the shared grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Inner, non-static class that reads events through context and writes the enclosing
     * DATATypeImpl's fields directly. States 0, 3, 6, 9 and 12 look for creator, eol, file, mode
     * and type. States 1, 4, 7, 10 and 13 expect that attribute's text, and states 2, 5, 8, 11 and
     * 14 wait for that attribute to end. State 15 expects the element text, and 16 means the
     * element is done.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-----------------");
        }

        /**
         * Lets a caller start the machine at a given state instead of 0. The state is assigned
         * after this(context), so it replaces whatever initial state the base constructor set.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing object being filled, not the handler itself.
         */
        public Object owner() {
            return (DATATypeImpl.this);
        }

        /**
         * On a child element, the check states pull in one pass any of the five attributes the
         * context still holds. Each case looks up its name, consumes the attribute with
         * eatAttribute if present, and moves to the next check either way. Example: from state 0
         * with only mode present, the loop runs 0, 3, 6, 9 (mode eaten), 12, then 15, which has no
         * case here, so it breaks and the event goes to super.enterElement.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "creator");
                        if (attIdx >= 0) {
                            final String vcp = context.eatAttribute(attIdx);
                            eatCreator(vcp);
                            state = 3;
                            // continue outer re-enters the switch with the new state, so several
                            // checks run within a single event.
                            continue outer;
                        }
                        // A missing attribute is simply skipped; none of the five is required to
                        // reach state 15.
                        state = 3;
                        continue outer;
                    case  3 :
                        attIdx = context.getAttribute("", "eol");
                        if (attIdx >= 0) {
                            final String vcp = context.eatAttribute(attIdx);
                            eatEol(vcp);
                            state = 6;
                            continue outer;
                        }
                        state = 6;
                        continue outer;
                    case  6 :
                        attIdx = context.getAttribute("", "file");
                        if (attIdx >= 0) {
                            final String vcp = context.eatAttribute(attIdx);
                            eatFile(vcp);
                            state = 9;
                            continue outer;
                        }
                        state = 9;
                        continue outer;
                    case  9 :
                        attIdx = context.getAttribute("", "mode");
                        if (attIdx >= 0) {
                            final String vcp = context.eatAttribute(attIdx);
                            eatMode(vcp);
                            state = 12;
                            continue outer;
                        }
                        state = 12;
                        continue outer;
                    case  12 :
                        attIdx = context.getAttribute("", "type");
                        if (attIdx >= 0) {
                            final String vcp = context.eatAttribute(attIdx);
                            eatType(vcp);
                            state = 15;
                            continue outer;
                        }
                        state = 15;
                        continue outer;
                    // The value has been taken and the element is finished, so the event is handed
                    // back to the parent handler.
                    case  16 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                // Reached for any state without a case here, such as the in-attribute states or
                // 15, leaving the event to the base class.
                break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Each eat method stores its string unchanged in the matching field of the enclosing
         * object. Any Exception from the assignment goes to handleParseConversionException instead
         * of escaping.
         */
        private void eatEol(String value)
            throws SAXException
        {
            try {
                _Eol = ((String) value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatFile(String value)
            throws SAXException
        {
            try {
                _File = ((String) value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatType(String value)
            throws SAXException
        {
            try {
                _Type = ((String) value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatCreator(String value)
            throws SAXException
        {
            try {
                _Creator = ((String) value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatMode(String value)
            throws SAXException
        {
            try {
                _Mode = ((String) value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Runs the same attribute sweep as enterElement, so an element that has attributes but no
         * text still gets its fields set when it closes. From state 0 it runs to 15 and, with no
         * case for 15, falls through to super.leaveElement. In state 16 it hands control back to
         * the parent.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "creator");
                        if (attIdx >= 0) {
                            final String vcp = context.eatAttribute(attIdx);
                            eatCreator(vcp);
                            state = 3;
                            continue outer;
                        }
                        state = 3;
                        continue outer;
                    case  3 :
                        attIdx = context.getAttribute("", "eol");
                        if (attIdx >= 0) {
                            final String vcp = context.eatAttribute(attIdx);
                            eatEol(vcp);
                            state = 6;
                            continue outer;
                        }
                        state = 6;
                        continue outer;
                    case  6 :
                        attIdx = context.getAttribute("", "file");
                        if (attIdx >= 0) {
                            final String vcp = context.eatAttribute(attIdx);
                            eatFile(vcp);
                            state = 9;
                            continue outer;
                        }
                        state = 9;
                        continue outer;
                    case  9 :
                        attIdx = context.getAttribute("", "mode");
                        if (attIdx >= 0) {
                            final String vcp = context.eatAttribute(attIdx);
                            eatMode(vcp);
                            state = 12;
                            continue outer;
                        }
                        state = 12;
                        continue outer;
                    case  12 :
                        attIdx = context.getAttribute("", "type");
                        if (attIdx >= 0) {
                            final String vcp = context.eatAttribute(attIdx);
                            eatType(vcp);
                            state = 15;
                            continue outer;
                        }
                        state = 15;
                        continue outer;
                    // Once the value is stored, the closing tag belongs to the parent, so it is
                    // passed back.
                    case  16 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Handles attributes that arrive as separate events instead of being pulled from the
         * context. Each check state compares the local name and URI: a match moves to the state
         * that expects that attribute's text and returns, and a miss skips ahead to the next name.
         * Example: in state 0 an eol attribute fails the creator test, moves to 3, matches, and
         * leaves the state at 4.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            outer:
            while (true) {
                switch (state) {
                    case  0 :
                        // The names are compared with ==, by reference, so a match needs the
                        // caller to pass the same String instances as these literals, as interned
                        // names are. Equal but distinct strings fall through to the next state.
                        if (("creator" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        state = 3;
                        continue outer;
                    case  3 :
                        if (("eol" == ___local)&&("" == ___uri)) {
                            state = 4;
                            return ;
                        }
                        state = 6;
                        continue outer;
                    case  6 :
                        if (("file" == ___local)&&("" == ___uri)) {
                            state = 7;
                            return ;
                        }
                        state = 9;
                        continue outer;
                    case  9 :
                        if (("mode" == ___local)&&("" == ___uri)) {
                            state = 10;
                            return ;
                        }
                        state = 12;
                        continue outer;
                    case  12 :
                        if (("type" == ___local)&&("" == ___uri)) {
                            state = 13;
                            return ;
                        }
                        state = 15;
                        continue outer;
                    // In the final state the attribute event is handed back to the parent.
                    case  16 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Besides the sweep, states 2, 5, 8, 11 and 14 close an attribute whose text was read. A
         * matching name advances to the next check state; leaving creator in state 2, for example,
         * gives state 3, so the search resumes after creator. A non-matching name breaks out to
         * super.leaveAttribute without changing the state.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "creator");
                        if (attIdx >= 0) {
                            final String vcp = context.eatAttribute(attIdx);
                            eatCreator(vcp);
                            state = 3;
                            continue outer;
                        }
                        state = 3;
                        continue outer;
                    case  2 :
                        if (("creator" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        // This break only leaves the switch; the break after the switch then ends
                        // the loop and passes the event to the base class.
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "eol");
                        if (attIdx >= 0) {
                            final String vcp = context.eatAttribute(attIdx);
                            eatEol(vcp);
                            state = 6;
                            continue outer;
                        }
                        state = 6;
                        continue outer;
                    case  5 :
                        if (("eol" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return ;
                        }
                        break;
                    case  6 :
                        attIdx = context.getAttribute("", "file");
                        if (attIdx >= 0) {
                            final String vcp = context.eatAttribute(attIdx);
                            eatFile(vcp);
                            state = 9;
                            continue outer;
                        }
                        state = 9;
                        continue outer;
                    case  8 :
                        if (("file" == ___local)&&("" == ___uri)) {
                            state = 9;
                            return ;
                        }
                        break;
                    case  9 :
                        attIdx = context.getAttribute("", "mode");
                        if (attIdx >= 0) {
                            final String vcp = context.eatAttribute(attIdx);
                            eatMode(vcp);
                            state = 12;
                            continue outer;
                        }
                        state = 12;
                        continue outer;
                    case  11 :
                        if (("mode" == ___local)&&("" == ___uri)) {
                            state = 12;
                            return ;
                        }
                        break;
                    case  12 :
                        attIdx = context.getAttribute("", "type");
                        if (attIdx >= 0) {
                            final String vcp = context.eatAttribute(attIdx);
                            eatType(vcp);
                            state = 15;
                            continue outer;
                        }
                        state = 15;
                        continue outer;
                    case  14 :
                        if (("type" == ___local)&&("" == ___uri)) {
                            state = 15;
                            return ;
                        }
                        break;
                    case  16 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text drives three kinds of step. In check states it first drains context attributes as
         * elsewhere. In states 1, 4, 7, 10 and 13 it becomes that attribute's value, and in state
         * 15 it becomes the element value. Example: with creator and type held in the context and
         * text "abc", creator is eaten (3), eol, file and mode are missing (6, 9, 12), type is
         * eaten (15), then "abc" goes to _Value and the state becomes 16.
         */
        public void handleText(String value)
            throws SAXException
        {
            int attIdx;
            try {
                outer:
                while (true) {
                    switch (state) {
                        case  0 :
                            attIdx = context.getAttribute("", "creator");
                            if (attIdx >= 0) {
                                final String vcp = context.eatAttribute(attIdx);
                                eatCreator(vcp);
                                state = 3;
                                continue outer;
                            }
                            state = 3;
                            continue outer;
                        // Text inside the attribute found by enterAttribute; state 2 then waits
                        // for the matching leaveAttribute.
                        case  1 :
                            eatCreator(value);
                            state = 2;
                            return ;
                        case  3 :
                            attIdx = context.getAttribute("", "eol");
                            if (attIdx >= 0) {
                                final String vcp = context.eatAttribute(attIdx);
                                eatEol(vcp);
                                state = 6;
                                continue outer;
                            }
                            state = 6;
                            continue outer;
                        case  4 :
                            eatEol(value);
                            state = 5;
                            return ;
                        case  6 :
                            attIdx = context.getAttribute("", "file");
                            if (attIdx >= 0) {
                                final String vcp = context.eatAttribute(attIdx);
                                eatFile(vcp);
                                state = 9;
                                continue outer;
                            }
                            state = 9;
                            continue outer;
                        case  7 :
                            eatFile(value);
                            state = 8;
                            return ;
                        case  9 :
                            attIdx = context.getAttribute("", "mode");
                            if (attIdx >= 0) {
                                final String vcp = context.eatAttribute(attIdx);
                                eatMode(vcp);
                                state = 12;
                                continue outer;
                            }
                            state = 12;
                            continue outer;
                        case  10 :
                            eatMode(value);
                            state = 11;
                            return ;
                        case  12 :
                            attIdx = context.getAttribute("", "type");
                            if (attIdx >= 0) {
                                final String vcp = context.eatAttribute(attIdx);
                                eatType(vcp);
                                state = 15;
                                continue outer;
                            }
                            state = 15;
                            continue outer;
                        case  13 :
                            eatType(value);
                            state = 14;
                            return ;
                        // Only one text event is taken as the value; a later text event arrives in
                        // state 16 and is sent to the parent.
                        case  15 :
                            eatValue(value);
                            state = 16;
                            return ;
                        case  16 :
                            revertToParentFromText(value);
                            return ;
                    }
                    break;
                }
            } catch (RuntimeException e) {
                // Only RuntimeExceptions are routed here; a SAXException from the eat methods or
                // the context reaches the caller.
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Stores the element text unchanged in _Value; called only from state 15.
         */
        private void eatValue(String value)
            throws SAXException
        {
            try {
                _Value = ((String) value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
