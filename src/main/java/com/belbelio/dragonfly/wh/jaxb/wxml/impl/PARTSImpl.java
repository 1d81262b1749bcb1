/*
 * Binds an XML element named PARTS, reading it from SAX events and writing it back out, while the
 * element's content is handled by the inherited PARTSType code. Serialization wraps the
 * superclass's namespaces, attributes and body in a PARTS start and end tag. Unmarshalling is a
 * small state machine. State 0 waits for the PARTS start tag, and state 1 hands every child event
 * to a PARTSType unmarshaller that comes back at state 2. The PARTS end tag then moves it to state
 * 3, where later events return to the parent handler. Validation reuses one schema grammar that is
 * loaded once and kept in a static field.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml.impl;

import com.belbelio.dragonfly.wh.jaxb.wxml.PARTS;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallableObject;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingContext;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingEventHandler;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.ValidatableObject;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.XMLSerializable;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.RIElement;

import java.io.Serializable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PARTSImpl extends PARTSTypeImpl implements PARTS, Serializable, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    private static final long serialVersionUID = 12343L;
    public final static Class version = (JAXBVersion.class);
    /**
     * Shared by all instances and filled on the first createRawValidator call, then reused for
     * every later validator.
     */
    private static Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return PARTS.class;
    }

    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "PARTS";
    }

    /**
     * Each call makes a new handler bound to this instance, so the parsed data lands in this
     * object through PARTSImpl.this.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    /**
     * The calls follow the order the serializer expects: start tag, namespace declarations,
     * endNamespaceDecls, attributes, endAttributes, content, end tag.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "PARTS");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeBody(context);
        context.endElement();
    }

    /**
     * Left empty because the attributes are already written inside this element's own tag by
     * serializeBody through the superclass.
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
        return (PARTS.class);
    }

    /**
     * Deserializes the grammar only when the cached field is still null, but builds a new document
     * declaration on every call.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a caller start the handler at a chosen state instead of the one the public
         * constructor sets.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return (PARTSImpl.this);
        }

        /**
         * Moves from state 0 to state 1 on the PARTS start tag. It pushes that tag's attributes so
         * the content handler can read them.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            switch(state) {
                case  0 :
                    if (("PARTS" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    } else {
                        break ;
                    }
                // Whether the child is PRODUCT, FILE or any other element, parsing goes to the
                // PARTSType unmarshaller. That handler fills the inherited fields and hands
                // control back in state 2.
                case  1 :
                    if (("PRODUCT" == ___local)&&("" == ___uri)) {
                        spawnHandlerFromEnterElement(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PARTSTypeImpl) PARTSImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname, __atts);
                        return ;
                    } else {
                        if (("FILE" == ___local)&&("" == ___uri)) {
                            spawnHandlerFromEnterElement(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PARTSTypeImpl) PARTSImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname, __atts);
                            return ;
                        } else {
                            spawnHandlerFromEnterElement(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PARTSTypeImpl) PARTSImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname, __atts);
                            return ;
                        }
                    }
                // After the PARTS end tag has been consumed, any further event belongs to the
                // enclosing element, so it is passed back to the parent.
                case  3 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            // Any state and name pair not handled above goes to the superclass handler.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch(state) {
                // An end tag seen in state 1 means PARTS had no child events. The content handler
                // is still spawned so that it runs and then returns control in state 2.
                case  1 :
                    spawnHandlerFromLeaveElement(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PARTSTypeImpl) PARTSImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                    return ;
                case  2 :
                    if (("PARTS" == ___local)&&("" == ___uri)) {
                        // Pops the attributes pushed on entry in state 0, which keeps the
                        // context's attribute stack balanced.
                        context.popAttributes();
                        state = 3;
                        return ;
                    } else {
                        break ;
                    }
                case  3 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch(state) {
                // Attribute events on PARTS are also handed to the content handler, since the
                // attributes are declared by PARTSType.
                case  1 :
                    spawnHandlerFromEnterAttribute(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PARTSTypeImpl) PARTSImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                    return ;
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch(state) {
                case  1 :
                    spawnHandlerFromLeaveAttribute(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PARTSTypeImpl) PARTSImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                    return ;
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            try {
                switch(state) {
                    case  1 :
                        // Text directly inside PARTS is handed to the content handler as well. In
                        // states 0 and 2 the text is dropped by the plain return below.
                        spawnHandlerFromText(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PARTSTypeImpl) PARTSImpl.this).new Unmarshaller(context), 2, value);
                        return ;
                    case  3 :
                        revertToParentFromText(value);
                        return ;
                }
                return ;
            } catch (RuntimeException e) {
                // A runtime exception raised while handling the text is reported through the
                // context's unexpected-text handling instead of escaping from the parser callback.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
