/*
 * Holds a command element's three string properties: an optional cwd attribute, an optional
 * feedback attribute and the element's text content held in Value. Serialization writes each
 * attribute only when its field is non-null and writes the text body from Value. The inner
 * Unmarshaller is a state machine that handles parsing events and writes straight into the
 * enclosing instance's fields. It reads cwd, then feedback, then the text, and after that hands
 * further events back to its parent handler. The validator's Grammar is built once and kept in a
 * static field that every instance shares.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml.impl;

import com.belbelio.dragonfly.wh.jaxb.wxml.CMDType;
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

public class CMDTypeImpl implements CMDType, Serializable, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{
    /**
     * Null means the cwd attribute is absent: serializeAttributes then writes nothing for it,
     * while getCwd returns "" instead of null.
     */
    protected String _Cwd;
    /**
     * Unlike the other two fields, no default is applied, so getValue returns null until text has
     * been parsed or set.
     */
    protected String _Value;
    protected String _Feedback;
    public final static Class version = (JAXBVersion.class);

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return CMDType.class;
    }

    public String getCwd() {
        // The stored null is kept rather than replaced, so serialization can still tell an absent
        // attribute from an empty one; only the getter hides it.
        if (_Cwd == null) {
            return "";
        } else {
            return _Cwd;
        }
    }

    public void setCwd(String value) {
        _Cwd = value;
    }

    public String getValue() {
        return _Value;
    }

    public void setValue(String value) {
        _Value = value;
    }

    public String getFeedback() {
        if (_Feedback == null) {
            return "";
        } else {
            return _Feedback;
        }
    }

    public void setFeedback(String value) {
        _Feedback = value;
    }

    /**
     * Each call returns a new handler starting at state 0 and bound to this instance, so parsed
     * values overwrite this object's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        try {
            // Conversion failures go to Util.handlePrintConversionException instead of escaping;
            // the "Value" string names the property for that handler.
            context.text(_Value, "Value");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // Attributes are written in the order cwd, then feedback, which is the order the
        // unmarshaller's states read them in.
        if (_Cwd!= null) {
            context.startAttribute("", "cwd");
            try {
                context.text(_Cwd, "Cwd");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Feedback!= null) {
            context.startAttribute("", "feedback");
            try {
                context.text(_Feedback, "Feedback");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
    }

    /**
     * Nothing is declared here because both attributes use the empty namespace and no element
     * names are written.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return CMDType.class;
    }

    /**
     * The grammar is deserialized on the first call only and cached in the static field; every
     * later call reuses it but wraps it in a fresh REDocumentDeclaration.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize((
 "" ));
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    private static Grammar schemaFragment;
    private final static long serialVersionUID = 12343L;
    /**
     * States: 0 looks for cwd, 1 waits for cwd's value text, 2 waits for cwd to close, 3 looks for
     * feedback, 4 and 5 do the same for feedback, 6 waits for the element text, and 7 means done,
     * so events are handed back to the parent.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "--------");
        }

        /**
         * Delegates to the public constructor first and then overwrites state, so a caller can
         * resume the machine partway through.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * The enclosing instance is the object being filled in.
         */
        public Object owner() {
            return CMDTypeImpl.this;
        }

        /**
         * No child element is expected. States 0 and 3 take attributes from the context by name
         * and consume them, then loop. Example with only feedback present: state 0 finds no cwd
         * and moves to 3, state 3 consumes feedback and moves to 6, and 6 falls to the base
         * handler.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  7 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                    case  0 :
                        attIdx = context.getAttribute("", "cwd");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 3;
                        } else {
                            state = 3;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "feedback");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 6;
                        } else {
                            state = 6;
                        }
                        break;
                    default:
                        super.enterElement(___uri, ___local, ___qname, __atts);
                        return;
                }
            }
        }

        /**
         * Stores the parsed feedback value as-is; eatText2 does the same for cwd and eatText3 for
         * Value.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                _Feedback = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(String value)
            throws SAXException
        {
            try {
                _Cwd = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * This drains attributes the same way as enterElement, so an element with no text still
         * gets them. For cwd="x" with no text: 0 consumes cwd and moves to 3, 3 finds no feedback
         * and moves to 6, then the base handler gets the event and Value stays null.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  7 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                    case  0 :
                        attIdx = context.getAttribute("", "cwd");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 3;
                        } else {
                            state = 3;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "feedback");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 6;
                        } else {
                            state = 6;
                        }
                        break;
                    default:
                        super.leaveElement(___uri, ___local, ___qname);
                        return;
                }
            }
        }

        /**
         * Handles attributes reported one at a time. A non-matching name skips ahead with
         * continue, so feedback arriving at state 0 moves to 3 and is matched there, going to
         * state 4 to await its text.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  7 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return;
                    case  0 :
                        if (("cwd" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return;
                        } else {
                            state = 3;
                            continue;
                        }
                    case  3 :
                        if (("feedback" == ___local)&&("" == ___uri)) {
                            state = 4;
                            return;
                        } else {
                            state = 6;
                            continue;
                        }
                    default:
                        super.enterAttribute(___uri, ___local, ___qname);
                        return;
                }
            }
        }

        /**
         * Here break leaves the switch and reaches the base handler call below, so states 0 and 3
         * use continue to run the switch again after draining attributes. States 2 and 5 close cwd
         * and feedback only on a matching name.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  7 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                    case  0 :
                        attIdx = context.getAttribute("", "cwd");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 3;
                        } else {
                            state = 3;
                        }
                        continue;
                    case  3 :
                        attIdx = context.getAttribute("", "feedback");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 6;
                        } else {
                            state = 6;
                        }
                        continue;
                    case  5 :
                        // A matching feedback end completes that attribute and moves on to waiting
                        // for the element text.
                        if (("feedback" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return;
                        }
                        break;
                    case  2 :
                        // A matching cwd end returns to state 3, so feedback can still follow.
                        if (("cwd" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return;
                        }
                        break;
                    default:
                        break;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return;
            }
        }

        /**
         * States 1 and 4 take attribute values and state 6 takes the element text. States 0 and 3
         * first drain any pending attributes, where break only leaves the switch and the loop runs
         * again. Any RuntimeException goes to handleUnexpectedTextException.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                int attIdx;
                while (true) {
                    switch (state) {
                        case  7 :
                            revertToParentFromText(value);
                            return;
                        case  1 :
                            eatText2(value);
                            state = 2;
                            return;
                        case  4 :
                            eatText1(value);
                            state = 5;
                            return;
                        case  0 :
                            attIdx = context.getAttribute("", "cwd");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText2(v);
                                state = 3;
                            } else {
                                state = 3;
                            }
                            break;
                        case  3 :
                            attIdx = context.getAttribute("", "feedback");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                state = 6;
                            } else {
                                state = 6;
                            }
                            break;
                        // Example: text "ls" arriving at state 0 with only feedback pending moves
                        // 0 to 3, then 3 to 6 after feedback is consumed. Then Value becomes "ls"
                        // and the state becomes 7.
                        case  6 :
                            eatText3(value);
                            state = 7;
                            return;
                        // Text in states 2 and 5, after an attribute value was already read, is
                        // dropped without error.
                        default:
                            return;
                    }
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * The element text is stored exactly as received, with no trimming or conversion.
         */
        private void eatText3(String value)
            throws SAXException
        {
            try {
                _Value = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
