/*
 * Binds an XML element carrying two string attributes, "n" and "v", to a Java object and converts
 * it in both directions. Serialization writes only those attributes (n first, then v), with no
 * body and no namespace declarations, while validation wraps a schema grammar that is deserialized
 * once and cached statically. Unmarshalling runs through the inner Unmarshaller, a state machine
 * on the shared state field: 0 expects "n", 1 and 2 read its value, 3 expects "v", 4 and 5 read
 * its value, and 6 means both are done, after which every event is handed back to the parent
 * handler. Attributes may arrive as separate attribute and text events, or be pulled straight from
 * the context's pending attribute list.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml.impl;

import com.belbelio.dragonfly.wh.jaxb.wxml.VAR;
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

public class VARImpl
    implements VAR, Serializable, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    private final static long serialVersionUID = 12343L;
    /**
     * Value of the "v" attribute; the unmarshaller's eatText2 writes it directly and
     * serializeAttributes reads it.
     */
    protected String _V;
    /**
     * Value of the "n" attribute; the unmarshaller's eatText1 writes it directly and
     * serializeAttributes reads it.
     */
    protected String _N;
    public final static Class version = (com.belbelio.dragonfly.wh.jaxb.wxml.impl.JAXBVersion.class);
    /**
     * Grammar shared by all instances; it stays null until the first createRawValidator call fills
     * it.
     */
    private static Grammar schemaFragment;
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return VAR.class;
    }

    public String getV() {
        return _V;
    }

    public void setV(String value) {
        _V = value;
    }

    public String getN() {
        return _N;
    }

    public void setN(String value) {
        _N = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    /**
     * Left empty because the element has only attributes and no content.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // Both attributes go in the empty namespace, n before v. Each text call is wrapped so that
        // a conversion failure goes to Util.handlePrintConversionException, and endAttribute still
        // runs afterwards so that every startAttribute stays paired with an end.
        context.startAttribute("", "n");
        try {
            context.text(_N, "N");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "v");
        try {
            context.text(_V, "V");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
    }

    /**
     * Nothing to declare, since both attributes use the empty namespace "".
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Returns the same class as the private PRIMARY_INTERFACE_CLASS.
     */
    public Class getPrimaryInterface() {
        return VAR.class;
    }

    public DocumentDeclaration createRawValidator() {
        // The grammar is deserialized only while the static cache is empty; every call then wraps
        // the shared grammar in a new REDocumentDeclaration.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("" +
            "");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * A non-static inner class, so it can write _N and _V of the enclosing instance directly and
     * return that instance from owner().
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------");
        }

        /**
         * Lets a caller start the machine at a chosen state instead of 0, for example 3 to go
         * straight to expecting "v".
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return VARImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            outer : 
            do {
                // Both attributes are pulled from the context's pending list before anything else.
                // In state 0 an "n" found at an index >= 0 is consumed into _N and the loop reruns
                // in state 3, where "v" is consumed the same way to reach 6. Example: with n="a"
                // and v="b" pending, _N becomes "a", _V becomes "b", and state 6 reverts to the
                // parent.
                switch (state) {
                    case  0 :
                        {
                            int attIdx;
                            attIdx = context .getAttribute("", "n");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                state = 3;
                                continue outer;
                            }
                            break;
                        }
                    case  3 :
                        {
                            int attIdx;
                            attIdx = context .getAttribute("", "v");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText2(v);
                                state = 6;
                                continue outer;
                            }
                            break;
                        }
                    case  6 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                // Reached when no case returned or restarted the loop, for example when an
                // attribute is missing; the base class gets the event and the loop ends.
                super.enterElement(___uri, ___local, ___qname, __atts);
                break;
            } while (true);
        }

        /**
         * Stores the "n" value; an exception here goes to handleParseConversionException instead
         * of propagating directly.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                _N = ((String) value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(String value)
            throws SAXException
        {
            try {
                _V = ((String) value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            outer : 
            do {
                // Uses the same eager attribute pull as enterElement, so that an element ending
                // with both attributes still pending fills _N and _V before the event reaches the
                // parent.
                switch (state) {
                    case  0 :
                        {
                            int attIdx;
                            attIdx = context .getAttribute("", "n");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                state = 3;
                                continue outer;
                            }
                            break;
                        }
                    case  3 :
                        {
                            int attIdx;
                            attIdx = context .getAttribute("", "v");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText2(v);
                                state = 6;
                                continue outer;
                            }
                            break;
                        }
                    case  6 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveElement(___uri, ___local, ___qname);
                break;
            } while (true);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // The machine advances, to 1 or to 4, only for "n" in state 0 or "v" in state 3, each
            // in the empty namespace, so that the following text is taken as that attribute's
            // value. Other attributes go to the base class, and state 6 hands them to the parent.
            switch (state) {
                case  0 :
                    if (("n" == ___local)&&("" == ___uri)) {
                        state = 1;
                        return ;
                    }
                    break;
                case  3 :
                    if (("v" == ___local)&&("" == ___uri)) {
                        state = 4;
                        return ;
                    }
                    break;
                case  6 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            outer : 
            do {
                // States 2 and 5 close the attribute just read, moving to 3 and 6. States 0 and 3
                // first try the eager pull, so that a still-pending attribute is not skipped.
                switch (state) {
                    case  2 :
                        if (("n" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  0 :
                        {
                            int attIdx;
                            attIdx = context .getAttribute("", "n");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                state = 3;
                                continue outer;
                            }
                            break;
                        }
                    case  5 :
                        if (("v" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return ;
                        }
                        break;
                    case  3 :
                        {
                            int attIdx;
                            attIdx = context .getAttribute("", "v");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText2(v);
                                state = 6;
                                continue outer;
                            }
                            break;
                        }
                    case  6 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                break;
            } while (true);
        }

        public void handleText(String value)
            throws SAXException
        {
            try {
                outer : 
                do {
                    // Text is an attribute value only in states 1 and 4. For example,
                    // enterAttribute("n") gives state 1, text "x" sets _N to "x" and state 2,
                    // leaveAttribute moves to 3, and the same three events for "v" end in state 6.
                    // A RuntimeException from any step goes to handleUnexpectedTextException.
                    switch (state) {
                        case  1 :
                            eatText1(value);
                            state = 2;
                            return ;
                        case  4 :
                            eatText2(value);
                            state = 5;
                            return ;
                        case  0 :
                            {
                                int attIdx;
                                attIdx = context .getAttribute("", "n");
                                if (attIdx >= 0) {
                                    String v = context.eatAttribute(attIdx);
                                    eatText1(v);
                                    state = 3;
                                    continue outer;
                                }
                                break;
                            }
                        case  3 :
                            {
                                int attIdx;
                                attIdx = context .getAttribute("", "v");
                                if (attIdx >= 0) {
                                    String v = context.eatAttribute(attIdx);
                                    eatText2(v);
                                    state = 6;
                                    continue outer;
                                }
                                break;
                            }
                        case  6 :
                            revertToParentFromText(value);
                            return ;
                    }
                    // Ends the loop without passing the text on when no case consumed it.
                    break;
                } while (true);
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
