/*
 * Holds a text value with an optional mode attribute, writes them out as XML, and fills them from
 * a stream of SAX events. Serialization writes _Mode as a mode attribute only when it is set, and
 * writes _Value as the element's text. The inner Unmarshaller is a state machine over those
 * events: state 0 takes mode either from the attribute list or from an attribute event, state 3
 * takes the next text as the value, and state 4 hands every later event back to the parent
 * handler. Validation builds a grammar once and caches it in a static field that all instances
 * share.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml.impl;

import com.belbelio.dragonfly.wh.jaxb.wxml.DIRType;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallableObject;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingContext;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingEventHandler;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.Util;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.ValidatableObject;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.XMLSerializable;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;

import java.io.Serializable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DIRTypeImpl implements DIRType, Serializable, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * _Value holds the element text and _Mode the mode attribute; _Mode stays null when
     * unmarshalling meets no mode, and serializeAttributes then writes nothing.
     */
    protected String _Value;
    protected String _Mode;
    private final static long serialVersionUID = 12343L;
    public final static Class version = (com.belbelio.dragonfly.wh.jaxb.wxml.impl.JAXBVersion.class);

    private static final Class PRIMARY_INTERFACE_CLASS() {
        return DIRType.class;
    }

    public String getValue() {
        return _Value;
    }

    public void setValue(String value) {
        _Value = value;
    }

    public String getMode() {
        return _Mode;
    }

    public void setMode(String value) {
        _Mode = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new DIRTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes _Value as the element text; a failure from the serializer's text conversion is routed
     * to Util.handlePrintConversionException.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        try {
            context.text(_Value, "Value");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // A null _Mode leaves no attribute at all. startAttribute and endAttribute bracket the
        // text, and endAttribute still runs after a conversion failure has been handled.
        if (_Mode!= null) {
            context.startAttribute("", "mode");
            try {
context.text(_Mode, "Mode");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
    }

    /**
     * No namespace declarations are written, because the only attribute, mode, is in the empty
     * namespace.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return DIRType.class;
    }

    /**
     * The grammar is deserialized on the first call and kept in the static schemaFragment, so
     * later calls from any instance reuse it; each call still wraps it in a new
     * REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((
 "" ));
        }
        return  new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    private static com.sun.msv.grammar.Grammar schemaFragment;

    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-----");
        }

        /**
         * Lets a caller resume the machine at a given state: the base constructor runs first, then
         * state is overwritten.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing instance, which is the object whose fields eatText1 and eatText2
         * fill.
         */
        public Object owner() {
            return DIRTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    // A start tag in state 0 means no value text came first. The mode attribute is
                    // consumed if the context still holds it, and the machine moves to 3. The loop
                    // then dispatches again, and because 3 has no case here the event falls
                    // through to super.enterElement.
                    case  0 :
                        attIdx = context.getAttribute("", "mode");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                            continue;
                        }
                        state = 3;
                        continue;
                    // State 4 means the value is complete, so the event belongs to the parent;
                    // control reverts to it and the parent processes the same start tag.
                    case  4 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                }
                break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    // Handles state 0 as enterElement does. For an empty element with mode="a",
                    // _Mode becomes "a", the state moves to 3, and the end tag goes to
                    // super.leaveElement.
                    case  0 :
                        attIdx = context.getAttribute("", "mode");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                            continue;
                        }
                        state = 3;
                        continue;
                    case  4 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                }
                break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        // An event for the unqualified mode attribute moves to state 1, so that
                        // the attribute's text goes to _Mode. Any other attribute skips to state 3
                        // and, with no case for 3, reaches super.enterAttribute.
                        if (("mode" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return;
                        }
                        state = 3;
                        continue;
                    case  4 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return;
                }
                break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "mode");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                            continue;
                        }
                        state = 3;
                        continue;
                    // State 2 closes the mode attribute and moves to 3 to wait for the value text;
                    // any other attribute name breaks out to super.leaveAttribute.
                    case  2 :
                        if (("mode" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return;
                        }
                        break;
                    case  4 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            try {
                while (true) {
                    switch (state) {
                        // Here break only leaves the switch, so the loop runs again in state 3 and
                        // the same text becomes the value. Example: with mode="a" and text "hello"
                        // in state 0, _Mode becomes "a", then _Value becomes "hello", and the
                        // state ends at 4.
                        case  0 :
                            int attIdx = context.getAttribute("", "mode");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                state = 3;
                                break;
                            }
                            state = 3;
                            break;
                        // Text in state 1 is the mode attribute's value; state 2 then waits for
                        // that attribute to close.
                        case  1 :
                            eatText1(value);
                            state = 2;
                            return;
                        case  3 :
                            eatText2(value);
                            state = 4;
                            return;
                        case  4 :
                            revertToParentFromText(value);
                            return;
                        // Text in state 2 or any unlisted state is dropped.
                        default:
                            return;
                    }
                }
            } catch (RuntimeException e) {
                // A RuntimeException from any step is passed, together with the text that caused
                // it, to handleUnexpectedTextException.
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Stores the text unchanged in _Value; no type conversion is applied.
         */
        private void eatText2(String value)
            throws SAXException
        {
            try {
_Value = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the text unchanged in _Mode; no type conversion is applied.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
_Mode = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
