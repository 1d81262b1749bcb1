/*
 * Binds the REFCOUNTLIST element, which has no namespace, to an object that adds element handling
 * on top of the inherited REFCOUNTLISTType content. Serialization wraps the superclass's namespace
 * URIs, attributes and body in a REFCOUNTLIST start and end tag. Unmarshalling is a state machine:
 * state 0 waits for the opening tag, state 1 waits for the parentdirs attribute and passes it to a
 * REFCOUNTLISTType handler, state 2 waits for the closing tag, and state 3 hands every later event
 * back to the parent handler. Validation builds a verifier from a schema fragment that is
 * deserialized once and then cached in a static field.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml.impl;

import com.belbelio.dragonfly.wh.jaxb.wxml.REFCOUNTLIST;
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

// Implementation of <REFCOUNTLIST> element

public class REFCOUNTLISTImpl extends REFCOUNTLISTTypeImpl implements com.belbelio.dragonfly.wh.jaxb.wxml.REFCOUNTLIST, java.io.Serializable, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return REFCOUNTLIST.class;
    }


    public java.lang.String ____jaxb_ri____getNamespaceURI() {
        return "";
    }


    public java.lang.String ____jaxb_ri____getLocalName() {
        return "REFCOUNTLIST";
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new REFCOUNTLISTImpl.Unmarshaller(context);
    }


    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // The calls follow the serializer's phases in order: namespace URIs, end of the
        // declarations, attributes, end of the attributes, then content, and finally the closing
        // tag.
        context.startElement("", "REFCOUNTLIST");
        // These call super explicitly because this class's own serializeURIs and
        // serializeAttributes are empty, so calling them here would write nothing.
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeBody(context);
        context.endElement();
    }

    /**
     * Left empty so these hooks add nothing from outside; the inherited attributes are written
     * only from serializeBody, inside this element's own start tag.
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
        return (com.belbelio.dragonfly.wh.jaxb.wxml.REFCOUNTLIST.class);
    }

    private static final long serialVersionUID = 12343L;
    public final static Class version = (com.belbelio.dragonfly.wh.jaxb.wxml.impl.JAXBVersion.class);
    /**
     * Static cache shared by all instances; it stays null until the first createRawValidator call
     * fills it.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        // Each call returns a new declaration built over the same cached grammar.
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Runs the public constructor first, then replaces its starting state with the given one.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return (com.belbelio.dragonfly.wh.jaxb.wxml.impl.REFCOUNTLISTImpl.this);
        }

        public void enterElement(String __uri, String __local, String __qname, Attributes __atts)
            throws SAXException
        {
            // In state 1, any event that arrives while a parentdirs attribute is still pending
            // consumes that attribute first, which spawns the REFCOUNTLISTType handler through
            // enterAttribute. The original event is then replayed to whichever handler is now
            // current.
            switch (state) {
                case  1 :
                    {
                        int attIdx = context.getAttribute("", "parentdirs");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(__uri, __local, __qname, __atts);
                            return ;
                        }
                    }
                    break;
                case  0 :
                    // The names are compared by identity, so they must arrive as interned strings;
                    // an equal but distinct string would not match.
                    if (("REFCOUNTLIST" == __local)&&("" == __uri)) {
                        // Pushing the tag's attributes makes them visible to getAttribute, which
                        // state 1 uses to look for parentdirs.
                        context.pushAttributes(__atts, false);
                        state = 1;
                        return ;
                    }
                    break;
                case  3 :
                    // State 3 means the element is closed, so the event belongs to the parent
                    // handler.
                    revertToParentFromEnterElement(__uri, __local, __qname, __atts);
                    return ;
            }
            super.enterElement(__uri, __local, __qname, __atts);
        }

        public void leaveElement(String __uri, String __local, String __qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    {
                        int attIdx = context.getAttribute("", "parentdirs");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(__uri, __local, __qname);
                            return ;
                        }
                    }
                    break;
                case  2 :
                    // State 2 is reached only after the spawned REFCOUNTLISTType handler has
                    // finished. Popping here discards the attributes that were pushed when the tag
                    // opened.
                    if (("REFCOUNTLIST" == __local)&&("" == __uri)) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromLeaveElement(__uri, __local, __qname);
                    return ;
            }
            super.leaveElement(__uri, __local, __qname);
        }

        public void enterAttribute(String __uri, String __local, String __qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    if (("parentdirs" == __local)&&("" == __uri)) {
                        // The 2 is the state this handler resumes in once the spawned handler
                        // reverts to it.
                        spawnHandlerFromEnterAttribute(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.REFCOUNTLISTTypeImpl) REFCOUNTLISTImpl.this).new Unmarshaller(context), 2, __uri, __local, __qname);
                        return ;
                    }
                    break;
                case  3 :
                    revertToParentFromEnterAttribute(__uri, __local, __qname);
                    return ;
            }
            super.enterAttribute(__uri, __local, __qname);
        }

        public void leaveAttribute(String __uri, String __local, String __qname)
            throws SAXException
        {
            switch (state) {
                case  1 :
                    {
                        int attIdx = context.getAttribute("", "parentdirs");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(__uri, __local, __qname);
                            return ;
                        }
                    }
                    break;
                case  3 :
                    revertToParentFromLeaveAttribute(__uri, __local, __qname);
                    return ;
            }
            super.leaveAttribute(__uri, __local, __qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            try {
            switch (state) {
                case  1 :
                    {
                        int attIdx = context.getAttribute("", "parentdirs");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().text(value);
                            return ;
                        }
                    }
                    // In state 1, text is dropped when no parentdirs attribute is pending. In
                    // states 0 and 2, text matches no case and is also ignored.
                    return ;
                case  3 :
                    revertToParentFromText(value);
                    return ;
            }
            } catch (RuntimeException e) {
                // Runtime failures raised while handling the value are reported through the
                // context instead of escaping as unchecked exceptions.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
