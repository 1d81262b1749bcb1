/*
 * Holds a string key and value and maps them to XML as two unqualified attributes, "key" then
 * "value", with an empty element body. Serializing writes the key before the value, and
 * unmarshalling expects them in that same order. Reading goes through the inner Unmarshaller, a
 * state machine over the shared state field: 0 waits for the key, 3 waits for the value, and 6
 * means both are stored and later events go back to the parent handler. Each attribute is taken
 * either at once from the context's pending attributes or through the enterAttribute, handleText
 * and leaveAttribute events, which use states 1 and 2 for the key and 4 and 5 for the value.
 * Validation wraps a grammar that is deserialized lazily and cached in a static field.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml.impl;

import com.belbelio.dragonfly.wh.jaxb.wxml.PAIRType;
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

public class PAIRTypeImpl implements PAIRType, Serializable, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    private static final long serialVersionUID = 12343L;
    /**
     * Text of the "value" attribute; null until it is set or unmarshalled.
     */
    protected String _Value;
    /**
     * Text of the "key" attribute; null until it is set or unmarshalled.
     */
    protected String _Key;
    public static final Class version = JAXBVersion.class;
    /**
     * Static, so the grammar is built by the first createRawValidator call and then shared by
     * every instance.
     */
    private static Grammar schemaFragment;

    private static final Class PRIMARY_INTERFACE_CLASS() {
        return PAIRType.class;
    }

    public String getValue() {
        return _Value;
    }

    public void setValue(String value) {
        _Value = value;
    }

    public String getKey() {
        return _Key;
    }

    public void setKey(String value) {
        _Key = value;
    }

    /**
     * The handler is an inner class bound to this instance, so whatever it parses is written into
     * this object's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new PAIRTypeImpl.Unmarshaller(context);
    }

    /**
     * Left empty because all data of the pair travels in attributes.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * The key is written before the value, which is the order the Unmarshaller's states expect
     * when reading.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        context.startAttribute("", "key");
        try {
            context.text(_Key, "Key");
        } catch (Exception e) {
            // A conversion failure is passed to Util together with this object, and control then
            // falls through to endAttribute.
            Util.handlePrintConversionException(this, e, context);
        }
        // endAttribute sits outside the try, so the attribute is closed even when writing its text
        // failed.
        context.endAttribute();
        context.startAttribute("", "value");
        try {
            context.text(_Value, "Value");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
    }

    /**
     * Left empty because both attributes use the empty namespace.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return PAIRType.class;
    }

    public DocumentDeclaration createRawValidator() {
        // Lazy initialisation: the deserialization runs only while the cached grammar is still
        // null.
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Event handler that fills the enclosing PAIRTypeImpl; the outcome of each method depends on
     * the current value of state as well as on the event it receives.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------");
        }

        /**
         * Lets a caller start mid-way: with startState 3, for example, the key lookup is skipped
         * and the value attribute is expected first.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return PAIRTypeImpl.this;
        }

        /**
         * Trace with key="a" value="b" in state 0: the key is eaten, _Key becomes "a" and state
         * becomes 3; the value is eaten, _Value becomes "b" and state becomes 6; the element is
         * then handed to the parent. If the key attribute is missing, the base class receives the
         * event.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            while (true) {
                int attIdx;
                switch (state) {
                    case 0:
                        attIdx = context.getAttribute("", "key");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 3;
                            // Looping instead of returning lets a single event consume the key,
                            // the value and then the hand-off in one call.
                            continue;
                        }
                        break;
                    case 3:
                        attIdx = context.getAttribute("", "value");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 6;
                            continue;
                        }
                        break;
                    case 6:
                        // Both attributes are stored, so this event belongs to the enclosing
                        // element's handler.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    default:
                        break;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        /**
         * Stores parsed text into _Value; eatText2 below does the same for _Key.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                _Value = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(String value)
            throws SAXException
        {
            try {
                _Key = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Uses the same eager consumption as enterElement, so an element with no children still
         * completes its pair when it closes.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                int attIdx;
                switch (state) {
                    case 0:
                        attIdx = context.getAttribute("", "key");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 3;
                            continue;
                        }
                        break;
                    case 3:
                        attIdx = context.getAttribute("", "value");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 6;
                            continue;
                        }
                        break;
                    case 6:
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    default:
                        break;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Event path: a matching attribute start moves state 0 to 1 or state 3 to 4, and the text
         * that follows is then read as that attribute's value.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // names are compared by identity, the runtime passes interned strings
            switch (state) {
                case 0:
                    if (("key" == ___local)&&("" == ___uri)) {
                        state = 1;
                        return ;
                    }
                    break;
                case 3:
                    if (("value" == ___local)&&("" == ___uri)) {
                        state = 4;
                        return ;
                    }
                    break;
                case 6:
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                default:
                    break;
            }
            // An attribute that does not fit the current state, such as "value" arriving in state
            // 0, is passed to the base class.
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * States 2 and 5 close attributes that were read through events, while states 0 and 3
         * still try the eager path first.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                int attIdx;
                switch (state) {
                    case 0:
                        attIdx = context.getAttribute("", "key");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 3;
                            continue;
                        }
                        break;
                    // The key's text is stored, and closing the key attribute moves on to waiting
                    // for the value.
                    case 2:
                        if (("key" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case 3:
                        attIdx = context.getAttribute("", "value");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 6;
                            continue;
                        }
                        break;
                    case 5:
                        if (("value" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return ;
                        }
                        break;
                    case 6:
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        break;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * States 1 and 4 take the text as an attribute value. In states 0 and 3 the text is
         * dropped when no matching attribute is pending, and unknown states drop it as well.
         */
        public void handleText(String value) throws SAXException {
            try {
                while (true) {
                    int attIdx;
                    switch (state) {
                        case 0:
                            attIdx = context.getAttribute("", "key");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText2(v);
                                state = 3;
                                continue;
                            }
                            // No pending key attribute, so the text is ignored and the state stays
                            // at 0.
                            return ;
                        case 1:
                            eatText2(value);
                            state = 2;
                            return ;
                        case 3:
                            attIdx = context.getAttribute("", "value");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                state = 6;
                                continue;
                            }
                            return ;
                        case 4:
                            eatText1(value);
                            state = 5;
                            return ;
                        // With both attributes read, the text belongs to the parent handler.
                        case 6:
                            revertToParentFromText(value);
                            return ;
                        default:
                            return ;
                    }
                }
            } catch (RuntimeException e) {
                // Any RuntimeException raised while the text is handled is reported together with
                // the offending text.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
