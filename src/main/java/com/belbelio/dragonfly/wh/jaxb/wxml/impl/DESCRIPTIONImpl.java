/*
 * Holds an optional lang attribute and a text value, and reads them from XML events and writes
 * them back out. Reading goes through the inner Unmarshaller, a state machine bound to one
 * DESCRIPTIONImpl whose fields it fills. It settles lang first, either from the attributes the
 * context already holds or from attribute events through states 1 and 2. One text event then
 * becomes the value, moving from state 3 to 4, and every later event goes back to the parent
 * handler. On output, serializeAttributes writes lang only when it is set, and serializeBody
 * writes the value as text.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml.impl;

import com.belbelio.dragonfly.wh.jaxb.wxml.DESCRIPTION;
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

public class DESCRIPTIONImpl
    implements DESCRIPTION, Serializable, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    private static final long serialVersionUID = 12343L;
    /**
     * Set from the lang attribute during unmarshalling; null means no lang attribute is written on
     * output.
     */
    protected String _Lang;
    /**
     * Set by eatText2 from the text event that arrives in state 3.
     */
    protected String _Value;
    public final static Class version = (com.belbelio.dragonfly.wh.jaxb.wxml.impl.JAXBVersion.class);
    /**
     * Parsed grammar shared by all instances and filled on the first createRawValidator call.
     */
    private static Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return DESCRIPTION.class;
    }

    public String getLang() {
        return _Lang;
    }

    public void setLang(String value) {
        _Lang = value;
    }

    public String getValue() {
        return _Value;
    }

    public void setValue(String value) {
        _Value = value;
    }

    /**
     * Each call returns a new handler bound to this object, so parsed values land in this
     * instance's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new DESCRIPTIONImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // A conversion failure is not thrown here but passed to
        // Util.handlePrintConversionException with this object.
        try {
            context.text(_Value, "Value");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // A null lang writes nothing, so an unset language produces no attribute rather than an
        // empty one.
        if (_Lang!= null) {
            context.startAttribute("", "lang");
            try {
                context.text(_Lang, "Lang");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            // Reached even when text conversion failed, so every startAttribute stays paired with
            // an endAttribute.
            context.endAttribute();
        }
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return DESCRIPTION.class;
    }

    /**
     * The grammar is deserialized only once and kept in schemaFragment, but each call wraps it in
     * a new REDocumentDeclaration, so each caller gets its own object.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * States: 0 start, 1 inside a lang attribute event, 2 lang text read and the attribute end
     * awaited, 3 lang settled and the value text awaited, 4 finished. An event that no case
     * accepts falls through to the superclass method.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-----");
        }

        /**
         * Lets a caller start the machine at a given state instead of the one the superclass
         * constructor sets.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return (DESCRIPTIONImpl.this);
        }

        /**
         * A child element is accepted only in state 4, where control goes back to the parent. From
         * state 0 the loop settles lang and re-runs in state 3, which has no case here, so the
         * event goes to the superclass.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  4 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                    case  0 :
                        // eatAttribute takes the lang attribute out of the context so it is not
                        // seen again, and eatText1 stores it. Example: lang at index 0 gives
                        // attIdx 0 and sets _Lang; any negative index leaves _Lang null. Both
                        // paths end in state 3.
                        int attIdx = context.getAttribute("", "lang");
                        if ( attIdx >= 0 ) {
                            final String $value = context.eatAttribute(attIdx);
                            eatText1($value);
                            state = 3;
                            // continue re-runs the switch, so the same event is handled again in
                            // state 3.
                            continue;
                        } else {
                            state = 3;
                        }
                        continue;
                }
                break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * Stores the lang text; any exception goes to handleParseConversionException instead of
         * propagating directly.
         */
        private void eatText1(final String value)
            throws SAXException
        {
            try {
                DESCRIPTIONImpl.this._Lang = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * State 0 settles lang the same way enterElement does, so an element that ends at once
         * still records lang before the machine moves on.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  4 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                    case  0 :
                        int attIdx = context.getAttribute("", "lang");
                        if ( attIdx >= 0 ) {
                            final String $value = context.eatAttribute(attIdx);
                            eatText1($value);
                            state = 3;
                            continue;
                        } else {
                            state = 3;
                        }
                        continue;
                }
                break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Only a lang attribute with an empty URI leads to state 1. The == tests compare identity,
         * so they match only when the caller passes the same interned strings as these literals.
         * Any other attribute moves to state 3 and is dispatched again.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  4 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return;
                    case  0 :
                        if (("lang" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return;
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
                    case  4 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                    // State 2 closes the lang attribute and moves to 3; any other attribute end in
                    // state 2 falls through to the superclass.
                    case  2 :
                        if (("lang" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return;
                        }
                        break;
                    case  0 :
                        int attIdx = context.getAttribute("", "lang");
                        if ( attIdx >= 0 ) {
                            final String $value = context.eatAttribute(attIdx);
                            eatText1($value);
                            state = 3;
                            continue;
                        } else {
                            state = 3;
                        }
                        continue;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * The meaning of text depends on the state: in 1 it is the lang value (then 2), in 3 it is
         * the element value (then 4), and in 0 lang is settled first and the text is dispatched
         * again in state 3. Example: in state 0 with no lang, text "abc" moves to state 3, sets
         * _Value to abc and ends in state 4.
         */
        public void handleText(final String value)
            throws SAXException
        {
            try {
                while (true) {
                    switch (state) {
                        case  4 :
                            revertToParentFromText(value);
                            return;
                        case  1 :
                            eatText1(value);
                            state = 2;
                            return;
                        case  0 :
                            int attIdx = context.getAttribute("", "lang");
                            if ( attIdx >= 0 ) {
                                final String $value = context.eatAttribute(attIdx);
                                eatText1($value);
                                state = 3;
                                continue;
                            } else {
                                state = 3;
                            }
                            continue;
                        case  3 :
                            eatText2(value);
                            state = 4;
                            return;
                    }
                    break;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Stores the element text as the value and reports conversion exceptions the same way
         * eatText1 does.
         */
        private void eatText2(final String value)
            throws SAXException
        {
            try {
                DESCRIPTIONImpl.this._Value = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

    }

}
