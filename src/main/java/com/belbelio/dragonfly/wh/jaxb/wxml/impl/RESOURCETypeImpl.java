/*
 * Maps an XML element carrying two attributes, name and path, to an object and back. Serialization
 * writes only those two attributes, name first, from the _Name and _Path fields, and no body
 * content. Parsing goes through the inner Unmarshaller, a state machine driven by SAX-style events
 * that fills the same fields on its enclosing instance. It takes each attribute either from values
 * already gathered in the context or from enter, text and leave attribute events, and it reads
 * name before path. Once both are read, it hands each further event back to the parent handler.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml.impl;

import com.belbelio.dragonfly.wh.jaxb.wxml.RESOURCEType;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallableObject;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingContext;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingEventHandler;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.Util;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.ValidatableObject;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.XMLSerializable;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.xml.bind.JAXBObject;

import java.io.Serializable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Holds the two attribute values as mutable strings. The setters store whatever they are given,
 * including null, without checking it.
 */
public class RESOURCETypeImpl implements RESOURCEType, Serializable, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {


    private static final long serialVersionUID = 12343L;
    protected String _Name;
    protected String _Path;
    public final static Class version = (com.belbelio.dragonfly.wh.jaxb.wxml.impl.JAXBVersion.class);

    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return RESOURCEType.class;
    }

    /**
     * 
     * @return
     *     returns String
     */
    public String getName() {
        return _Name;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     String
     */
    public void setName(String value) {
        _Name = value;
    }

    /**
     * 
     * @return
     *     returns String
     */
    public String getPath() {
        return _Path;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     String
     */
    public void setPath(String value) {
        _Path = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new com.belbelio.dragonfly.wh.jaxb.wxml.impl.RESOURCETypeImpl.Unmarshaller(context);
    }

    /**
     * Writes nothing, because all of the element's data is carried by its attributes.
     */
    public void serializeBody(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public void serializeAttributes(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        // Emits name before path. Each value is written by text inside its own start/end pair. If
        // a conversion fails, the exception goes to Util.handlePrintConversionException and
        // endAttribute still runs, so every startAttribute keeps its matching end.
        context.startAttribute("", "name");
        try {
            context.text(((String) _Name), "Name");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "path");
        try {
            context.text(((String) _Path), "Path");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
    }

    /**
     * Declares no namespace URIs, since both attributes use the empty namespace "".
     */
    public void serializeURIs(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public Class getPrimaryInterface() {
        return RESOURCEType.class;
    }

    /**
     * Static, so it is shared by all instances. It is built on the first createRawValidator call
     * and reused after that.
     */
    private static Grammar schemaFragment;

    /**
     * Each call wraps the cached grammar in a new regular-expression document declaration, so only
     * the grammar is shared between validators.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Non-static, so it writes directly into the enclosing object's _Name and _Path. In the states
     * handled here, 0 awaits name, 1 is inside name awaiting its text, and 2 has that text and
     * awaits the attribute's end. States 3, 4 and 5 do the same for path, and 6 means both
     * attributes are read.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------");
        }

        /**
         * Runs the public constructor first and then overwrites state, so parsing can resume
         * partway through; for example, starting at 3 skips name and reads only path.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing instance, which is the object whose fields this handler fills.
         */
        public Object owner() {
            return RESOURCETypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            // Loops so that one call can advance several states. For example, at state 0 with
            // name="a" and path="b" in the context, it sets _Name to "a" and moves to 3, sets
            // _Path to "b" and moves to 6, and then hands this same event to the parent.
            while (true) {
                switch (state) {
                    default:
                        super.enterElement(___uri, ___local, ___qname, __atts);
                        return;
                    case  0 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 3;
                            continue;
                        }
                        // No name attribute is available in the context, so the event falls
                        // through to the base handler below.
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "path");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 6;
                            continue;
                        }
                        break;
                    case 6:
                        // Both attributes are read, so the element belongs to the parent; this
                        // handler steps back and passes the event on.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                return;
            }
        }

        /**
         * Stores the path value; eatText2 does the same for name. Any exception raised while
         * storing is passed to handleParseConversionException.
         */
        private void eatText1(final String value)
            throws SAXException
        {
            try {
                _Path = ((String) value);
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(final String value)
            throws SAXException
        {
            try {
                _Name = ((String) value);
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Uses the same pull-from-context steps as enterElement, so an element that closes without
         * children still collects both attributes and reaches state 6 before the end event goes to
         * the parent.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    default:
                        super.leaveElement(___uri, ___local, ___qname);
                        return;
                    case  0 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 3;
                            continue;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "path");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 6;
                            continue;
                        }
                        break;
                    case 6:
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return;
            }
        }

        /**
         * Handles the event-driven route, where state 0 accepts only name and state 3 accepts only
         * path. The attribute's value then arrives through handleText.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                default:
                    break;
                case  0 :
                    // The names are compared with ==, so a match needs the same String instances
                    // as these literals, not just equal text.
                    if (("name" == ___local)&&("" == ___uri)) {
                        state = 1;
                        return;
                    }
                    break;
                case  3 :
                    if (("path" == ___local)&&("" == ___uri)) {
                        state = 4;
                        return;
                    }
                    break;
                case 6:
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return;
            }
            // Any attribute that the current state does not expect, including those in the default
            // case, goes to the base handler.
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Ends the event-driven route: state 2 becomes 3 after name, and 5 becomes 6 after path.
         * In states 0 and 3 it first tries to pull the attribute from the context, as enterElement
         * does.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    default:
                        super.leaveAttribute(___uri, ___local, ___qname);
                        return;
                    case  2 :
                        if (("name" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return;
                        }
                        break;
                    case  0 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 3;
                            continue;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "path");
                        if (attIdx >= 0) {
                            String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 6;
                            continue;
                        }
                        break;
                    case  5 :
                        if (("path" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return;
                        }
                        break;
                    case 6:
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return;
            }
        }

        /**
         * Event route traced: enterAttribute for name at state 0 gives 1, handleText("a") sets
         * _Name and gives 2, and leaveAttribute gives 3. The same three events for path then move
         * the state through 4 and 5 to 6.
         */
        public void handleText(final String value)
            throws SAXException
        {
            int attIdx;
            try {
                while (true) {
                    switch (state) {
                        // Text in states 2 and 5, which fall between a value and the attribute's
                        // end, is dropped without effect, as is text in any state not listed.
                        default:
                            return;
                        case  1 :
                            eatText2(value);
                            state = 2;
                            return;
                        case  0 :
                            attIdx = context.getAttribute("", "name");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText2(v);
                                state = 3;
                                continue;
                            }
                            // Without a name attribute in the context, the text is ignored and the
                            // state stays at 0.
                            return;
                        case  4 :
                            eatText1(value);
                            state = 5;
                            return;
                        case  3 :
                            attIdx = context.getAttribute("", "path");
                            if (attIdx >= 0) {
                                String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                state = 6;
                                continue;
                            }
                            return;
                        case 6:
                            // Once both attributes are read, any text belongs to the parent, so it
                            // is handed back.
                            revertToParentFromText(value);
                            return;
                    }
                }
            } catch (RuntimeException e) {
                // A runtime failure in any branch, including one from the context or from the
                // hand-off to the parent, is passed with the text to
                // handleUnexpectedTextException.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
