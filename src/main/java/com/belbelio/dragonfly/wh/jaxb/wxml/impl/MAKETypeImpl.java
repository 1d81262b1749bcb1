/*
 * Holds the cwd attribute and the text content of a MAKE element, and moves them between these
 * fields and XML. serializeAttributes writes cwd only when it is set, and serializeBody writes the
 * text. The inner Unmarshaller is a state machine that reads cwd, either from the pending
 * attribute set or from attribute events, then reads the text, and then hands control back to its
 * parent. MAKEImpl reuses both halves: it calls the super serialization methods and spawns this
 * Unmarshaller against its own instance.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml.impl;

import com.belbelio.dragonfly.wh.jaxb.wxml.MAKEType;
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

public class MAKETypeImpl
    implements MAKEType, Serializable, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return MAKEType.class;
    }

    /**
     * Null means the attribute was never set; serializeAttributes then leaves cwd out, while
     * getCwd reports an empty string.
     */
    protected String _Cwd;
    /**
     * Element text, filled by eatText2 during unmarshalling and written by serializeBody with no
     * null check of its own.
     */
    protected String _Value;

    private final static long serialVersionUID = 12343L;
    public static final Class version = JAXBVersion.class;

    /**
     * Never returns null: an unset cwd reads as an empty string, so this getter cannot tell an
     * absent attribute from an empty one.
     */
    public String getCwd() {
        if (_Cwd == null) {
            return "";
        } else {
            return _Cwd;
        }
    }

    /**
     * Passing null makes serializeAttributes skip the cwd attribute entirely.
     */
    public void setCwd(String value) {
        _Cwd = value;
    }

    public String getValue() {
        return _Value;
    }

    public void setValue(String value) {
        _Value = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new MAKETypeImpl.Unmarshaller(context);
    }

    /**
     * Conversion failures from the serializer go to Util.handlePrintConversionException with this
     * object, rather than escaping directly from this method.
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
        // The null check keeps an unset cwd out of the output; an empty string still starts and
        // ends the attribute.
        if (_Cwd!= null) {
            context.startAttribute("", "cwd");
            try {
                context.text(_Cwd, "Cwd");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return MAKEType.class;
    }

    private static Grammar schemaFragment;

    @Override
    public DocumentDeclaration createRawValidator() {
        // The grammar is built once and shared by every instance through the static field, so each
        // later call only wraps it in a new REDocumentDeclaration.
        if (schemaFragment == null) {
            schemaFragment = (SchemaDeserializer.deserialize(""));
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * States: 0 has not yet looked for cwd; 1 has seen the cwd attribute start and waits for its
     * text; 2 waits for the cwd attribute end; 3 waits for the element text; 4 is done and passes
     * every event back to the parent.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-----");
        }

        /**
         * Begins at the given state instead of 0, for resuming partway through the content.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return MAKETypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            // In state 0, any event first settles cwd. If the context still holds a pending cwd
            // attribute, eatAttribute removes it and returns its value for _Cwd. Either way the
            // state becomes 3 and the loop re-dispatches the same event. An element start in state
            // 3 matches no case and goes to the base class.
            fromAttribute0:
            while (true) {
                switch (state) {
                    case  (0):
                        attIdx = -1;
                        attIdx = context.getAttribute("", "cwd");
                        if (attIdx >= 0) {
                            String $value;
                            $value = context.eatAttribute(attIdx);
                            eatText1($value);
                            state = 3;
                            continue fromAttribute0;
                        } else {
                            state = 3;
                            continue fromAttribute0;
                        }
                    case  (4):
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Stores cwd; it is reached both from an attribute pulled out of the pending set and from
         * attribute text delivered as events in state 1.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                _Cwd = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            fromAttribute0:
            while (true) {
                switch (state) {
                    case  (0):
                        attIdx = -1;
                        attIdx = context.getAttribute("", "cwd");
                        if (attIdx >= 0) {
                            String $value;
                            $value = context.eatAttribute(attIdx);
                            eatText1($value);
                            state = 3;
                            continue fromAttribute0;
                        } else {
                            state = 3;
                            continue fromAttribute0;
                        }
                    case  (4):
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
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
                    case  (0):
                        // A cwd attribute arriving as events moves the machine to state 1, so the
                        // next text is taken as its value. Any other attribute means cwd is
                        // absent: the state jumps to 3 and the loop re-examines that attribute
                        // there, where it falls to the base class.
                        if (("cwd" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        state = 3;
                        continue;
                    case  (4):
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            fromAttribute0:
            while (true) {
                switch (state) {
                    case  (0):
                        attIdx = -1;
                        attIdx = context.getAttribute("", "cwd");
                        if (attIdx >= 0) {
                            String $value;
                            $value = context.eatAttribute(attIdx);
                            eatText1($value);
                            state = 3;
                            continue fromAttribute0;
                        } else {
                            state = 3;
                            continue fromAttribute0;
                        }
                    case  (2):
                        // Closes the cwd attribute after its text has been stored, so the machine
                        // moves on to wait for the element text.
                        if (("cwd" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  (4):
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String $value)
            throws SAXException
        {
            try {
                int attIdx;
                fromAttribute0:
                while (true) {
                    switch (state) {
                        case  (0):
                            attIdx = -1;
                            attIdx = context.getAttribute("", "cwd");
                            if (attIdx >= 0) {
                                // The attribute value gets its own name, $value0, so the parameter
                                // $value survives for the element text. Trace for a pending cwd
                                // "src" followed by the text "all": state 0 eats "src" into _Cwd
                                // and goes to 3; the loop then runs eatText2, which stores "all",
                                // and the state ends at 4.
                                String $value0;
                                $value0 = context.eatAttribute(attIdx);
                                eatText1($value0);
                                state = 3;
                                continue fromAttribute0;
                            } else {
                                state = 3;
                                continue fromAttribute0;
                            }
                        case  (1):
                            // Text in state 1 is the value of a cwd attribute delivered as events;
                            // state 2 then waits for that attribute to close.
                            eatText1($value);
                            state = 2;
                            return ;
                        case  (3):
                            // The element text is taken once; after it the machine sits at 4, and
                            // any further event belongs to the parent.
                            eatText2($value);
                            state = 4;
                            return ;
                        case  (4):
                            revertToParentFromText($value);
                            return ;
                    }
                    break;
                }
            } catch (RuntimeException e) {
                // Runtime failures from any state are reported through
                // handleUnexpectedTextException with the offending text.
                handleUnexpectedTextException($value, e);
            }
        }

        /**
         * Stores the element text exactly as it was received, with no conversion.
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

    }

}
