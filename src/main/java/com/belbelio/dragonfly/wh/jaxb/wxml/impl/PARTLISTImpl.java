/*
 * Binds the PARTLIST element to the content model inherited from PARTLISTTypeImpl, adding the
 * element wrapper for both writing and reading XML. serializeBody opens the tag, has the
 * superclass emit namespaces, attributes and content in that order, then closes the tag. The inner
 * Unmarshaller is a state machine: state 0 waits for the PARTLIST start tag, state 1 hands the
 * first content event to a PARTLISTTypeImpl handler that resumes it at state 2, state 2 waits for
 * the closing tag, and state 3 returns every later event to the parent handler. createRawValidator
 * lazily builds one grammar shared by all instances.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml.impl;

import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallableObject;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingContext;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingEventHandler;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.ValidatableObject;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.XMLSerializable;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.RIElement;

import java.io.Serializable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PARTLISTImpl
    extends com.belbelio.dragonfly.wh.jaxb.wxml.impl.PARTLISTTypeImpl
    implements com.belbelio.dragonfly.wh.jaxb.wxml.PARTLIST, Serializable, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    private static final long serialVersionUID = 12343L;
    public final static Class version = (com.belbelio.dragonfly.wh.jaxb.wxml.impl.JAXBVersion.class);

    /**
     * Static, so it is built on the first createRawValidator call and then reused by every
     * instance.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private static final Class PRIMARY_INTERFACE_CLASS() {
        return com.belbelio.dragonfly.wh.jaxb.wxml.PARTLIST.class;
    }

    /**
     * Together with the next method, gives the element name that the unmarshaller compares against
     * in states 0 and 2.
     */
    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "PARTLIST";
    }

    /**
     * The handler is an inner instance, so whatever it unmarshals is stored into this object.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new PARTLISTImpl.Unmarshaller(context);
    }

    /**
     * XMLSerializer needs this order: namespace declarations before endNamespaceDecls, attributes
     * before endAttributes, then content. The super calls are explicit because this class's own
     * serializeURIs and serializeAttributes are empty.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "PARTLIST");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeBody(context);
        context.endElement();
    }

    /**
     * Empty, so calling it on this object emits nothing; the inherited attributes are written only
     * inside the element serializeBody opens.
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
        return (com.belbelio.dragonfly.wh.jaxb.wxml.PARTLIST.class);
    }

    /**
     * The grammar is deserialized once, but each call wraps it in a new declaration object.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize(//NOPMD
                 ""//NOPMD
            );
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        /**
         * The string passed to the base handler is kept exactly as given.
         */
        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Allows a handler to start partway through, for example at state 2 to expect only the
         * closing tag.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return PARTLISTImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes attrs)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    // A matching start tag pushes its attributes so the content handler can read
                    // them; the pop happens at state 2.
                    if ((("PARTLIST" == ___local)&&("" == ___uri))) {
                        context.pushAttributes(attrs, false);
                        state = 1;
                        return ;
                    }
                    break;
                case  1 :
                    // Both branches do the same thing: a PARTSPEC child or any other event starts
                    // the inherited type's handler, which returns control at state 2.
                    if ((("PARTSPEC" == ___local)&&("" == ___uri))) {
                        spawnHandlerFromEnterElement(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PARTLISTTypeImpl) PARTLISTImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname, attrs);
                        return ;
                    }
                    spawnHandlerFromEnterElement(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PARTLISTTypeImpl) PARTLISTImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname, attrs);
                    return ;
                // State 3 is reached only after the closing tag, so any further event belongs to
                // the parent.
                case  3 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, attrs);
                    return ;
                default:
                    break;
            }
            // Events that match no case fall through to the base class.
            super.enterElement(___uri, ___local, ___qname, attrs);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    // A closing tag in state 1 means empty content, but it still goes to the
                    // inherited type's handler. For an empty PARTLIST element, state 0 goes to 1
                    // on the start tag, and the end tag spawns the handler, which resumes this one
                    // at state 2.
                    spawnHandlerFromLeaveElement(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PARTLISTTypeImpl) PARTLISTImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                    return ;
                case  2 :
                    if ((("PARTLIST" == ___local)&&("" == ___uri))) {
                        // Pops the attributes pushed at state 0 so the context stack stays
                        // balanced.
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
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    // Attributes seen in state 1 also belong to the inherited type, so they start
                    // its handler too.
                    spawnHandlerFromEnterAttribute(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PARTLISTTypeImpl) PARTLISTImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                    break;
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    break;
                default:
                    super.enterAttribute(___uri, ___local, ___qname);
                    break;
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    spawnHandlerFromLeaveAttribute(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PARTLISTTypeImpl) PARTLISTImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                    break;
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    break;
                default:
                    super.leaveAttribute(___uri, ___local, ___qname);
                    break;
            }
        }

        public void handleText(String value)
            throws SAXException
        {
            // Text has no case for states 0 and 2, so it is ignored there.
            try {
                switch (state) {
                    case  1 :
                        spawnHandlerFromText(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PARTLISTTypeImpl) PARTLISTImpl.this).new Unmarshaller(context), 2, value);
                        break;
                    case  3 :
                        revertToParentFromText(value);
                        break;
                }
            } catch (RuntimeException e) {
                // Runtime exceptions from the spawned handler or parent handoff are reported along
                // with the offending text.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
