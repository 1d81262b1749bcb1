/*
 * Maps the root element named JAVA, with no namespace, to and from the content model it inherits
 * from JAVATypeImpl. Writing goes through serializeBody, which wraps the parent type's namespace
 * URIs, attributes and body in a JAVA start and end tag. Reading goes through the inner
 * Unmarshaller, a state machine that accepts the JAVA start tag (state 0 to 1), hands all content
 * to a JAVATypeImpl unmarshaller that comes back in state 2, closes on the JAVA end tag (state 3),
 * and then returns later events to its parent handler. createRawValidator builds one schema
 * grammar on first use and keeps it in a static field that all instances share.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml.impl;

import com.belbelio.dragonfly.wh.jaxb.wxml.JAVA;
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
import com.sun.xml.bind.validator.SchemaDeserializer;

import java.io.Serializable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Implementation of <CODE>JAVA</CODE> element.
 * 
 */
public class JAVAImpl
    extends JAVATypeImpl
    implements JAVA, Serializable, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    private final static long serialVersionUID = 12343L;
    /**
     * The version of the JAXB RI used to build this.
     */
    public final static Class version = JAXBVersion.class;

    /**
     * Null until the first createRawValidator call fills it; every later call and every instance
     * reuses the same grammar.
     */
    private static Grammar schemaFragment;

    /**
     * Returns the same class that getPrimaryInterface reports.
     */
    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return JAVA.class;
    }

    /**
     * Together with the local name this gives the element name JAVA in the empty namespace, the
     * same pair that serializeBody writes and the Unmarshaller matches.
     */
    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "JAVA";
    }

    @Override
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        // Each call builds a new handler bound to this instance, so whatever it reads is stored
        // into this object.
        return new JAVAImpl.Unmarshaller(context);
    }

    @Override
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // The order matters to the serializer: namespace declarations must be closed before
        // attributes, and attributes before child content, or they would land outside the JAVA
        // tag.
        context.startElement("", "JAVA");
        // The parent's versions are called explicitly because this class overrides serializeURIs
        // and serializeAttributes to do nothing.
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeBody(context);
        context.endElement();
    }

    /**
     * Kept empty because the attributes belong on the JAVA tag and serializeBody already writes
     * them through the parent after opening it; an outer caller using this hook gets nothing, so
     * nothing is written twice.
     */
    @Override
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Kept empty for the same reason as serializeAttributes: serializeBody emits the parent's URIs
     * inside the JAVA start tag.
     */
    @Override
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    @Override
    public Class getPrimaryInterface() {
        return JAVA.class;
    }

    @Override
    public DocumentDeclaration createRawValidator() {
        // The grammar is deserialized only once; after that each call just wraps the cached
        // grammar.
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        // A fresh declaration is returned on every call, while the grammar underneath stays
        // shared.
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Uses states 0 (waiting for the JAVA start tag), 1 (inside the tag, content not yet handed
     * off), 2 (content finished, waiting for the JAVA end tag) and 3 (element done, events go back
     * to the parent).
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a caller resume the machine at a chosen state rather than at the start.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            // The object being filled is the enclosing element instance, not this handler.
            return JAVAImpl.this;
        }

        @Override
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes attrs)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    // Only the local name JAVA in the empty namespace opens the element; its
                    // attributes are pushed so later states can look them up and consume them.
                    if (("JAVA" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(attrs, false);
                        state = 1;
                        return ;
                    }
                    break;
                case  1 :
                    // While any of the entry, location or name attributes is still unconsumed, one
                    // of them is consumed and the same event is replayed through the context's
                    // current handler, so the attributes are dealt with before the child element
                    // itself.
                    int ___idx_1 = context.getAttribute("", "entry");
                    if (___idx_1 >= 0) {
                        context.consumeAttribute(___idx_1);
                        context.getCurrentHandler().enterElement(___uri, ___local, ___qname, attrs);
                        return ;
                    }
                    ___idx_1 = context.getAttribute("", "location");
                    if (___idx_1 >= 0) {
                        context.consumeAttribute(___idx_1);
                        context.getCurrentHandler().enterElement(___uri, ___local, ___qname, attrs);
                        return ;
                    }
                    ___idx_1 = context.getAttribute("", "name");
                    if (___idx_1 >= 0) {
                        context.consumeAttribute(___idx_1);
                        context.getCurrentHandler().enterElement(___uri, ___local, ___qname, attrs);
                        return ;
                    }
                    // The ARG, DATA and fallback branches act the same way: the content goes to a
                    // JAVATypeImpl unmarshaller for this same object, and when that handler
                    // finishes, this one resumes in state 2.
                    if (("ARG" == ___local)&&("" == ___uri)) {
                        spawnHandlerFromEnterElement(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.JAVATypeImpl) JAVAImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname, attrs);
                        return ;
                    }
                    if (("DATA" == ___local)&&("" == ___uri)) {
                        spawnHandlerFromEnterElement(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.JAVATypeImpl) JAVAImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname, attrs);
                        return ;
                    }
                    spawnHandlerFromEnterElement(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.JAVATypeImpl) JAVAImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname, attrs);
                    return ;
                case  3 :
                    // After the JAVA end tag any further start tag belongs to the enclosing
                    // element, so control goes back to the parent.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, attrs);
                    return ;
                default:
                    break;
            }
            // Unmatched events, such as a start tag other than JAVA in state 0, are left to the
            // base class.
            super.enterElement(___uri, ___local, ___qname, attrs);
        }

        @Override
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    // Reached for an element with no child content, such as <JAVA name="x"/>: the
                    // end tag arrives while still in state 1, so any remaining attributes are
                    // consumed first and the content handler is spawned with return state 2, after
                    // which the same end tag is matched in state 2.
                    int ___idx_2 = context.getAttribute("", "entry");
                    if (___idx_2 >= 0) {
                        context.consumeAttribute(___idx_2);
                        context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                        return ;
                    }
                    ___idx_2 = context.getAttribute("", "location");
                    if (___idx_2 >= 0) {
                        context.consumeAttribute(___idx_2);
                        context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                        return ;
                    }
                    ___idx_2 = context.getAttribute("", "name");
                    if (___idx_2 >= 0) {
                        context.consumeAttribute(___idx_2);
                        context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                        return ;
                    }
                    spawnHandlerFromLeaveElement(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.JAVATypeImpl) JAVAImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                    return ;
                case  2 :
                    if (("JAVA" == ___local)&&("" == ___uri)) {
                        // Pops the attributes pushed when the JAVA start tag was accepted, keeping
                        // the context's attribute stack balanced.
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
                default:
                    break;
            }
            // Any end tag that fits no state, such as a mismatched name in state 2, falls to the
            // base class.
            super.leaveElement(___uri, ___local, ___qname);
        }

        @Override
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    // All four branches spawn the same JAVATypeImpl handler with return state 2,
                    // so every attribute on JAVA, known or not, is read by the parent type's
                    // logic.
                    if (("entry" == ___local)&&("" == ___uri)) {
                        spawnHandlerFromEnterAttribute(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.JAVATypeImpl) JAVAImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                        return ;
                    }
                    if (("location" == ___local)&&("" == ___uri)) {
                        spawnHandlerFromEnterAttribute(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.JAVATypeImpl) JAVAImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                        return ;
                    }
                    if (("name" == ___local)&&("" == ___uri)) {
                        spawnHandlerFromEnterAttribute(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.JAVATypeImpl) JAVAImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                        return ;
                    }
                    spawnHandlerFromEnterAttribute(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.JAVATypeImpl) JAVAImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                    return ;
                case  3 :
                    // After the element is closed, attribute events belong to the parent handler.
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                default:
                    break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        @Override
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    // Follows the same consume-and-replay order as enterElement: entry, then
                    // location, then name, before the content handler is spawned.
                    int ___idx_3 = context.getAttribute("", "entry");
                    if (___idx_3 >= 0) {
                        context.consumeAttribute(___idx_3);
                        context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                    ___idx_3 = context.getAttribute("", "location");
                    if (___idx_3 >= 0) {
                        context.consumeAttribute(___idx_3);
                        context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                    ___idx_3 = context.getAttribute("", "name");
                    if (___idx_3 >= 0) {
                        context.consumeAttribute(___idx_3);
                        context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                    spawnHandlerFromLeaveAttribute(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.JAVATypeImpl) JAVAImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                    return ;
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
                default:
                    break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        @Override
        public void handleText(String value)
            throws SAXException
        {
            // A runtime exception thrown while processing the text is passed, along with the text,
            // to handleUnexpectedTextException instead of escaping to the caller.
            try {
                switch (state) {
                    case  1 :
                        // Text in state 1 is handled the same way as the other events: pending
                        // attributes are consumed and replayed first, then the content handler
                        // takes the text.
                        int ___idx_4 = context.getAttribute("", "entry");
                        if (___idx_4 >= 0) {
                            context.consumeAttribute(___idx_4);
                            context.getCurrentHandler().text(value);
                            return ;
                        }
                        ___idx_4 = context.getAttribute("", "location");
                        if (___idx_4 >= 0) {
                            context.consumeAttribute(___idx_4);
                            context.getCurrentHandler().text(value);
                            return ;
                        }
                        ___idx_4 = context.getAttribute("", "name");
                        if (___idx_4 >= 0) {
                            context.consumeAttribute(___idx_4);
                            context.getCurrentHandler().text(value);
                            return ;
                        }
                        spawnHandlerFromText(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.JAVATypeImpl) JAVAImpl.this).new Unmarshaller(context), 2, value);
                        // Leaving the switch here ends up at the plain return below, so the result
                        // is the same as returning directly.
                        break;
                    case  3 :
                        // Text that arrives after the JAVA end tag is sent back to the parent
                        // handler.
                        revertToParentFromText(value);
                        return ;
                    default:
                        break;
                }
                return ;
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
