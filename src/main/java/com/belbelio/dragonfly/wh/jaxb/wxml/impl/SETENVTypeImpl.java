/*
 * Holds the four string attributes of a SETENV element (name, value, context and op) and converts
 * them between XML and Java fields. Writing goes through serializeAttributes, which emits each
 * non-null field as an attribute with an empty namespace; the body and URI hooks write nothing, so
 * the element carries only attributes. Reading goes through the inner Unmarshaller from
 * createUnmarshaller: the unmarshalling context feeds it SAX-style events, and its integer state
 * walks the context, name, op and value slots before handing control back to the parent handler at
 * state 12. The getters for context and op fall back to "user" and "set", but serialization reads
 * the raw fields, so those defaults are never written out.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml.impl;

import com.belbelio.dragonfly.wh.jaxb.wxml.SETENVType;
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

public class SETENVTypeImpl
    implements SETENVType, Serializable, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Fixed serialization id; changing it makes instances serialized earlier unreadable by this
     * class.
     */
    private static final long serialVersionUID = 12343L;
    /**
     * A null field means the attribute was absent, and serializeAttributes then leaves it out of
     * the output.
     */
    protected String _Name;
    protected String _Value;
    /**
     * Stays null when the attribute is absent; getContext supplies the default only when the field
     * is read.
     */
    protected String _Context;
    protected String _Op;
    public final static Class version = (JAXBVersion.class);
    /**
     * Shared by every instance and filled lazily by createRawValidator, so the schema is
     * deserialized only once it is first needed.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    /**
     * Returns the same interface that getPrimaryInterface reports.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (SETENVType.class);
    }

    public String getName() {
        return _Name;
    }

    public void setName(String value) {
        _Name = value;
    }

    public String getValue() {
        return _Value;
    }

    public void setValue(String value) {
        _Value = value;
    }

    /**
     * Returns "user" while the field is null, so calling setContext(null) restores the default
     * without storing it.
     */
    public String getContext() {
        if (_Context == null) {
            return "user";
        } else {
            return _Context;
        }
    }

    public void setContext(String value) {
        _Context = value;
    }

    /**
     * Returns "set" while the field is null; as with context, the default is not stored and is not
     * serialized.
     */
    public String getOp() {
        if (_Op == null) {
            return "set";
        } else {
            return _Op;
        }
    }

    public void setOp(String value) {
        _Op = value;
    }

    /**
     * Each call gives a fresh handler bound to this instance, so the parsed attribute values land
     * in this object's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new SETENVTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes nothing, because the element has no child elements or text.
     */
    @Override
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Writes attributes in the fixed order context, name, op, value, skipping each null field. For
     * example, with only _Name set to "PATH", the single output is name="PATH".
     */
    @Override
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        if (_Context!= null) {
            context.startAttribute("", "context");
            try {
                context.text(_Context, "Context");
            } catch (Exception e) {
                // A conversion failure goes to the shared handler, and the attribute is still
                // closed below so that start and end calls stay paired.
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
        if (_Op!= null) {
            context.startAttribute("", "op");
            try {
                context.text(_Op, "Op");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Value!= null) {
            context.startAttribute("", "value");
            try {
                context.text(_Value, "Value");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
    }

    /**
     * Declares no namespaces, since every attribute written above uses the empty namespace.
     */
    @Override
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return (SETENVType.class);
    }

    /**
     * The first call deserializes the schema into the static field; later calls reuse it but wrap
     * it in a new REDocumentDeclaration each time.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    // State machine that reads the Context, Name, Op and Value attributes in that order.
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        /**
         * Builds a handler bound to the enclosing instance, whose fields receive the parsed
         * values.
         */
        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------------");
        }

        /**
         * Lets a caller resume the state machine at a chosen state instead of the one the public
         * constructor leaves.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Reports the enclosing SETENVTypeImpl as the object this handler fills.
         */
        public Object owner() {
            return (SETENVTypeImpl.this);
        }

        /**
         * A child element start means the attribute phase is over. States 0, 3, 6 and 9 each check
         * the context's attribute set for their attribute, store it if present, and step forward
         * by 3 either way. For example, an element with only name="PATH" goes 0 (no context) to 3,
         * stores "PATH" and goes to 6, then 9, then 12, where the event is passed to the parent.
         */
        @Override
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            do {
                switch (state) {
                    case  0 :
                        // A negative index means the attribute is absent, so the slot is skipped
                        // without touching the field.
                        attIdx = context.getAttribute("", "context");
                        if (attIdx>= 0) {
                            final String $value$ = context.eatAttribute(attIdx);
                            // eatText1 stores context; the helper numbers do not follow the read
                            // order (eatText2 is op, eatText3 is name, eatText4 is value).
                            eatText1($value$);
                            state = 3;
                            continue;
                        } else {
                            state = 3;
                            continue;
                        }
                    case  3 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx>= 0) {
                            final String $value$ = context.eatAttribute(attIdx);
                            eatText3($value$);
                            state = 6;
                            continue;
                        } else {
                            state = 6;
                            continue;
                        }
                    case  6 :
                        attIdx = context.getAttribute("", "op");
                        if (attIdx>= 0) {
                            final String $value$ = context.eatAttribute(attIdx);
                            eatText2($value$);
                            state = 9;
                            continue;
                        } else {
                            state = 9;
                            continue;
                        }
                    case  9 :
                        attIdx = context.getAttribute("", "value");
                        if (attIdx>= 0) {
                            final String $value$ = context.eatAttribute(attIdx);
                            eatText4($value$);
                            state = 12;
                            continue;
                        } else {
                            state = 12;
                            continue;
                        }
                    case  12 :
                        // At this state all four slots are done, so the element event belongs to
                        // the parent handler and is replayed there.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                // Reached only from states with no case here, that is, while inside an attribute
                // (1, 2, 4, 5, 7, 8, 10, 11).
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            } while (true);
        }

        /**
         * Stores the raw string with no conversion; any exception is routed to
         * handleParseConversionException rather than escaping.
         */
        private void eatText1(final String value)
            throws SAXException
        {
            try {
                _Context = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the op attribute; the try/catch has the same shape as in the other three helpers.
         */
        private void eatText2(final String value)
            throws SAXException
        {
            try {
                _Op = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the name attribute.
         */
        private void eatText3(final String value)
            throws SAXException
        {
            try {
                _Name = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the value attribute.
         */
        private void eatText4(final String value)
            throws SAXException
        {
            try {
                _Value = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Runs the same sweep as enterElement, so an element that closes with no children still
         * gets its remaining attributes read before control returns to the parent at state 12.
         */
        @Override
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            do {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "context");
                        if (attIdx>= 0) {
                            final String $value$ = context.eatAttribute(attIdx);
                            eatText1($value$);
                            state = 3;
                            continue;
                        } else {
                            state = 3;
                            continue;
                        }
                    case  3 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx>= 0) {
                            final String $value$ = context.eatAttribute(attIdx);
                            eatText3($value$);
                            state = 6;
                            continue;
                        } else {
                            state = 6;
                            continue;
                        }
                    case  6 :
                        attIdx = context.getAttribute("", "op");
                        if (attIdx>= 0) {
                            final String $value$ = context.eatAttribute(attIdx);
                            eatText2($value$);
                            state = 9;
                            continue;
                        } else {
                            state = 9;
                            continue;
                        }
                    case  9 :
                        attIdx = context.getAttribute("", "value");
                        if (attIdx>= 0) {
                            final String $value$ = context.eatAttribute(attIdx);
                            eatText4($value$);
                            state = 12;
                            continue;
                        } else {
                            state = 12;
                            continue;
                        }
                    case  12 :
                        // Hands the element end to the parent handler once every slot has been
                        // passed.
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            } while (true);
        }

        /**
         * Handles attributes delivered as separate events. A match moves the machine to the slot's
         * inside state (1, 4, 7 or 10) and waits for text; a mismatch skips the slot. For example,
         * "op" arriving at state 0 fails context (to 3), fails name (to 6), then matches and sets
         * state 7. Names are compared with ==, so a match needs the caller to pass the same
         * interned string instances as the literals.
         */
        @Override
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            do {
                switch (state) {
                    case  0 :
                        if (("context" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        } else {
                            state = 3;
                            continue;
                        }
                    case  3 :
                        if (("name" == ___local)&&("" == ___uri)) {
                            state = 4;
                            return ;
                        } else {
                            state = 6;
                            continue;
                        }
                    case  6 :
                        if (("op" == ___local)&&("" == ___uri)) {
                            state = 7;
                            return ;
                        } else {
                            state = 9;
                            continue;
                        }
                    case  9 :
                        if (("value" == ___local)&&("" == ___uri)) {
                            state = 10;
                            return ;
                        } else {
                            state = 12;
                            continue;
                        }
                    case  12 :
                        // The attribute belongs to none of the four slots, so it is handed to the
                        // parent handler.
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
            } while (true);
        }

        /**
         * States 2, 5, 8 and 11 mean an attribute's text has been stored. The matching close moves
         * the machine to the next slot's start (3, 6, 9 or 12). States 0, 3, 6 and 9 first sweep
         * the context's attribute set, as in enterElement.
         */
        @Override
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            do {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "context");
                        if (attIdx>= 0) {
                            final String $value$ = context.eatAttribute(attIdx);
                            eatText1($value$);
                            state = 3;
                            continue;
                        } else {
                            state = 3;
                            continue;
                        }
                    case  3 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx>= 0) {
                            final String $value$ = context.eatAttribute(attIdx);
                            eatText3($value$);
                            state = 6;
                            continue;
                        } else {
                            state = 6;
                            continue;
                        }
                    case  6 :
                        attIdx = context.getAttribute("", "op");
                        if (attIdx>= 0) {
                            final String $value$ = context.eatAttribute(attIdx);
                            eatText2($value$);
                            state = 9;
                            continue;
                        } else {
                            state = 9;
                            continue;
                        }
                    case  9 :
                        attIdx = context.getAttribute("", "value");
                        if (attIdx>= 0) {
                            final String $value$ = context.eatAttribute(attIdx);
                            eatText4($value$);
                            state = 12;
                            continue;
                        } else {
                            state = 12;
                            continue;
                        }
                    // A close whose name does not match the open slot breaks out of the switch to
                    // the superclass handler below.
                    case  2 :
                        if (("context" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  5 :
                        if (("name" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return ;
                        }
                        break;
                    case  8 :
                        if (("op" == ___local)&&("" == ___uri)) {
                            state = 9;
                            return ;
                        }
                        break;
                    case  11 :
                        if (("value" == ___local)&&("" == ___uri)) {
                            state = 12;
                            return ;
                        }
                        break;
                    case  12 :
                        // Past the last slot, the attribute close is passed to the parent handler.
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            } while (true);
        }

        /**
         * In states 1, 4, 7 and 10 the text is the value of the attribute just entered; it is
         * stored and the state moves to 2, 5, 8 or 11 to wait for leaveAttribute. For example,
         * enterAttribute "value" gives 10, handleText "/usr/bin" stores _Value and gives 11, and
         * leaveAttribute "value" gives 12.
         */
        @Override
        public void handleText(final String value)
            throws SAXException
        {
            try {
                int attIdx;
                do {
                    switch (state) {
                        case  0 :
                            attIdx = context.getAttribute("", "context");
                            if (attIdx>= 0) {
                                final String $value$ = context.eatAttribute(attIdx);
                                eatText1($value$);
                                state = 3;
                                continue;
                            } else {
                                state = 3;
                                continue;
                            }
                        case  1 :
                            eatText1(value);
                            state = 2;
                            return ;
                        case  3 :
                            attIdx = context.getAttribute("", "name");
                            if (attIdx>= 0) {
                                final String $value$ = context.eatAttribute(attIdx);
                                eatText3($value$);
                                state = 6;
                                continue;
                            } else {
                                state = 6;
                                continue;
                            }
                        case  4 :
                            eatText3(value);
                            state = 5;
                            return ;
                        case  6 :
                            attIdx = context.getAttribute("", "op");
                            if (attIdx>= 0) {
                                final String $value$ = context.eatAttribute(attIdx);
                                eatText2($value$);
                                state = 9;
                                continue;
                            } else {
                                state = 9;
                                continue;
                            }
                        case  7 :
                            eatText2(value);
                            state = 8;
                            return ;
                        case  9 :
                            attIdx = context.getAttribute("", "value");
                            if (attIdx>= 0) {
                                final String $value$ = context.eatAttribute(attIdx);
                                eatText4($value$);
                                state = 12;
                                continue;
                            } else {
                                state = 12;
                                continue;
                            }
                        case  10 :
                            eatText4(value);
                            state = 11;
                            return ;
                        case  12 :
                            // Text after all slots belongs to the parent handler.
                            revertToParentFromText(value);
                            return ;
                    }
                    // Text arriving in states 2, 5, 8 or 11 (after a value was stored) is ignored.
                    return ;
                } while (true);
            } catch (RuntimeException e) {
                // Runtime failures during text handling are reported with the offending text
                // instead of propagating.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
