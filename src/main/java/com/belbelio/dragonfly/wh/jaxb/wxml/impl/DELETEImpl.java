/*
 * Binds the DELETE element to a Java object by wrapping the ifempty attribute and text value held
 * by DELETETypeImpl in the element's start and end tags. Unmarshalling runs through the inner
 * Unmarshaller. It accepts the start tag, hands the attribute and text to a DELETETypeImpl
 * unmarshaller that fills this same object, then accepts the end tag and returns control to its
 * parent handler. serializeBody mirrors this: it writes the tags itself and calls the superclass
 * for namespaces, attributes and content.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml.impl;

import com.belbelio.dragonfly.wh.jaxb.wxml.DELETE;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallableObject;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingContext;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingEventHandler;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.ValidatableObject;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.XMLSerializable;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.RIElement;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DELETEImpl extends DELETETypeImpl implements com.belbelio.dragonfly.wh.jaxb.wxml.DELETE, java.io.Serializable, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    private static final long serialVersionUID = 12343L;
    public static final java.lang.Class version = (com.belbelio.dragonfly.wh.jaxb.wxml.impl.JAXBVersion.class);
    /**
     * Grammar parsed on the first createRawValidator call and shared by all instances afterwards;
     * null until then.
     */
    private static Grammar schemaFragment;

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (DELETE.class);
    }

    /**
     * Namespace and local name of this element; serializeBody writes the same pair and the
     * unmarshaller matches it.
     */
    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "DELETE";
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new DELETEImpl.Unmarshaller(context);
    }

    /**
     * Namespace declarations, attributes and content must be written in this order, each closed by
     * its end call. The superclass methods are called directly because this class overrides
     * serializeURIs and serializeAttributes with empty bodies, so ifempty and the value appear
     * only inside these tags.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "DELETE");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeBody(context);
        context.endElement();
    }

    /**
     * Empty so that a caller serializing this object's attributes adds nothing outside the
     * element; serializeBody writes them inside it.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return (DELETE.class);
    }

    /**
     * Parses the fragment only while the cached grammar is null, then wraps it in a new
     * declaration on each call.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * State 0 waits for the DELETE start tag. State 1 is inside it and hands attribute or text
     * events to a child unmarshaller that returns here in state 2. State 2 waits for the end tag,
     * and state 3 sends every event back to the parent.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return DELETEImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            switch (state) {
                case  1:
                    // Consuming a pending ifempty attribute may change the current handler, so the
                    // event is re-sent to getCurrentHandler() rather than handled here.
                    attIdx = context.getAttribute("", "ifempty");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    break;
                case  3:
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
                case  0:
                    // The start tag's attributes are pushed so that state 1 can look up ifempty;
                    // they stay pushed until the end tag pops them in state 2.
                    if (("DELETE" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 1;
                        return ;
                    }
                    break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            switch (state) {
                case  3:
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
                case  1:
                    attIdx = context.getAttribute("", "ifempty");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                        return ;
                    }
                    break;
                case  2:
                    // Popping here balances the push made at the start tag; state 3 then returns
                    // the next event to the parent.
                    if (("DELETE" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  1:
                    if (("ifempty" == ___local)&&("" == ___uri)) {
                        // The cast picks the superclass's inner Unmarshaller rather than this
                        // class's. That child fills _Ifempty and _Value on this same object, and
                        // this handler resumes in state 2 when it finishes.
                        spawnHandlerFromEnterAttribute(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.DELETETypeImpl) DELETEImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                        return ;
                    }
                    break;
                case  3:
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            switch (state) {
                case  3:
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
                case  1:
                    attIdx = context.getAttribute("", "ifempty");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                    break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            int attIdx;
            try {
                switch (state) {
                    case  3:
                        revertToParentFromText(value);
                        return ;
                    case  1:
                        attIdx = context.getAttribute("", "ifempty");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().text(value);
                            return ;
                        }
                        // Text with no ifempty pending is the element's value, so the child
                        // unmarshaller is spawned to store it.
                        spawnHandlerFromText(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.DELETETypeImpl) DELETEImpl.this).new Unmarshaller(context), 2, value);
                        break;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
