/*
 * Holds the text value and optional ifempty attribute of a DELETE-type element and converts them
 * to and from XML events, writing no tags of its own; DELETEImpl adds the element tags around
 * them. Serialization writes the attribute only when set, and writes the value as content. The
 * inner Unmarshaller reads ifempty first, either from a pending attribute in the context or from
 * explicit attribute events. It then takes the next text as the value and passes every later event
 * to its parent handler. Validation uses a grammar parsed once and cached in a static field.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml.impl;

import com.belbelio.dragonfly.wh.jaxb.wxml.DELETEType;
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

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DELETETypeImpl implements com.belbelio.dragonfly.wh.jaxb.wxml.DELETEType, java.io.Serializable, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    private static final long serialVersionUID = 12343L;
    /**
     * Element text; set from the first text that arrives after the attribute stage and written by
     * serializeBody.
     */
    protected String _Value;
    /**
     * ifempty attribute value, null when absent; serializeAttributes writes nothing while it is
     * null.
     */
    protected String _Ifempty;
    public static final java.lang.Class version = (com.belbelio.dragonfly.wh.jaxb.wxml.impl.JAXBVersion.class);
    /**
     * Grammar parsed on first use by createRawValidator and shared by all instances; separate from
     * DELETEImpl's own cached grammar.
     */
    private static Grammar schemaFragment;

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (DELETEType.class);
    }

    public String getValue() {
        return _Value;
    }

    public void setValue(String value) {
        _Value = value;
    }

    public String getIfempty() {
        return _Ifempty;
    }

    public void setIfempty(String value) {
        _Ifempty = value;
    }

    /**
     * Each call returns a new handler bound to this object, so unmarshalled values land in its
     * fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new DELETETypeImpl.Unmarshaller(context);
    }

    /**
     * Conversion failures while writing the value go to Util.handlePrintConversionException
     * instead of propagating.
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
        // With _Ifempty null no attribute events are emitted. Any non-null value is written
        // between startAttribute and endAttribute, with the same exception handling as the body.
        if (_Ifempty!= null) {
            context.startAttribute("", "ifempty");
            try {
                context.text(_Ifempty, "Ifempty");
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
        return (DELETEType.class);
    }

    /**
     * Parses only while the cached grammar is null, then wraps it in a new declaration on each
     * call.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * States: 0 is the start, 1 is inside the ifempty attribute awaiting its text, 2 awaits that
     * attribute's end, 3 awaits the element text, and 4 is finished and returns every event to the
     * parent. Each handler loops so that a state change made in state 0 re-dispatches the same
     * event in the new state.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-----");
        }

        /**
         * Starts the machine at startState instead of its initial state.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return DELETETypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  4:
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    case  0:
                        int attIdx;
                        // State 0 takes any pending ifempty straight from the context and stores
                        // it, then moves to 3 either way. A start tag re-run in state 3 reaches
                        // the base class, since only text is expected there.
                        attIdx = context.getAttribute("", "ifempty");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                            continue;
                        } else {
                            state = 3;
                            continue;
                        }
                }
                break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Stores the attribute text unconverted; any exception is reported through
         * handleParseConversionException rather than thrown.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                _Ifempty = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Same as eatText1, for the element text.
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
         * An end tag before any text reaches the base class: state 0 moves to 3, and state 3 has
         * no case here.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  4:
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  0:
                        int attIdx;
                        attIdx = context.getAttribute("", "ifempty");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                            continue;
                        } else {
                            state = 3;
                            continue;
                        }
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
                    case  4:
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    case  0:
                        // Only an ifempty attribute event enters state 1 to collect its text. Any
                        // other attribute moves to 3 and is re-dispatched there, reaching the base
                        // class.
                        if (("ifempty" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        state = 3;
                        continue;
                }
                break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  4:
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  0:
                        int attIdx;
                        attIdx = context.getAttribute("", "ifempty");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                            continue;
                        } else {
                            state = 3;
                            continue;
                        }
                    case  2:
                        // The end of ifempty completes the attribute stage, so the next text is
                        // the value.
                        if (("ifempty" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            // Runtime exceptions from any state are reported with the text through
            // handleUnexpectedTextException.
            try {
                while (true) {
                    switch (state) {
                        // Example with explicit attribute events: enterAttribute ifempty (0 to 1),
                        // text a stores _Ifempty (1 to 2), leaveAttribute (2 to 3), text b stores
                        // _Value (3 to 4), and the next event goes to the parent.
                        case  1:
                            eatText1(value);
                            state = 2;
                            return ;
                        case  4:
                            revertToParentFromText(value);
                            return ;
                        case  3:
                            eatText2(value);
                            state = 4;
                            return ;
                        case  0:
                            int attIdx;
                            // Text arriving in state 0 first drains any pending ifempty, then runs
                            // again in state 3 and becomes the value.
                            attIdx = context.getAttribute("", "ifempty");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                state = 3;
                                continue;
                            } else {
                                state = 3;
                                continue;
                            }
                    }
                    break;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
