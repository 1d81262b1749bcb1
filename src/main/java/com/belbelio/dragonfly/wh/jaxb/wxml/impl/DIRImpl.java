/*
 * Represents the DIR element, whose attributes and content come from the superclass DIRTypeImpl.
 * On output, serializeBody opens the DIR element and has the superclass write its namespace
 * declarations, attributes and content in that order. On input, the inner Unmarshaller matches the
 * DIR start tag, pushes its attributes and hands the mode attribute and the content to a
 * DIRTypeImpl unmarshaller bound to this same object. At the matching end tag it pops the
 * attributes and then returns control to the parent.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml.impl;

import com.belbelio.dragonfly.wh.jaxb.wxml.DIR;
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

public class DIRImpl
    extends DIRTypeImpl
    implements DIR, Serializable, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    private static final long serialVersionUID = 12343L;
    public final static Class version = (com.belbelio.dragonfly.wh.jaxb.wxml.impl.JAXBVersion.class);
    /**
     * Grammar shared by all instances and loaded on the first createRawValidator call.
     */
    private static Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return DIR.class;
    }

    /**
     * Together with the local name below, this gives the element name that serializeBody writes
     * and the unmarshaller accepts.
     */
    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "DIR";
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new DIRImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // The DIRTypeImpl namespace declarations and attributes have to come between startElement
        // and endAttributes, so the super versions are called here and the content follows.
        context.startElement("", "DIR");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeBody(context);
        context.endElement();
    }

    /**
     * Left empty so the inherited attributes are written only inside the DIR element by
     * serializeBody, not through a separate call to this method.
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
        return DIR.class;
    }

    /**
     * The grammar is deserialized once and cached; each call returns a new REDocumentDeclaration
     * over it.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * States: 0 waits for the DIR start tag, 1 is inside it before the content handler exists, 2
     * means the DIRTypeImpl handler has finished and the DIR end tag is expected, and 3 is
     * finished and passes events to the parent.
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
            return (DIRImpl.this);
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  1 :
                        // With a mode attribute pending, the attribute is consumed and the event
                        // goes to whatever handler is current afterwards, not to this switch. With
                        // no mode, the event falls through to the superclass.
                        int attIdx = context.getAttribute("", "mode");
                        if ( attIdx >= 0 ) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return;
                        }
                        break;
                    case  3 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                    case  0 :
                        if (("DIR" == ___local)&&("" == ___uri)) {
                            // The DIR attributes are pushed so that later getAttribute lookups
                            // find them; popAttributes in state 2 undoes this.
                            context.pushAttributes(__atts, true);
                            state = 1;
                            return;
                        }
                        break;
                }
                break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  1 :
                        int attIdx = context.getAttribute("", "mode");
                        if ( attIdx >= 0 ) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                    case  2 :
                        // Only the DIR end tag in state 2 pops the attributes pushed at the start
                        // tag, which keeps the push and pop paired.
                        if (("DIR" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return;
                        }
                        break;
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
                    case  3 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return;
                    case  1 :
                        if (("mode" == ___local)&&("" == ___uri)) {
                            // The DIRTypeImpl cast makes new Unmarshaller pick DIRTypeImpl's inner
                            // class rather than this one, so the spawned handler fills the
                            // inherited fields of this same object. The 2 is the state this
                            // handler resumes in when the spawned one finishes.
                            spawnHandlerFromEnterAttribute(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.DIRTypeImpl) DIRImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                            return;
                        }
                        break;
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
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                    case  1 :
                        // As in enterElement, a pending mode attribute is consumed and the event
                        // goes to the current handler.
                        int attIdx = context.getAttribute("", "mode");
                        if ( attIdx >= 0 ) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        break;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(final String value)
            throws SAXException
        {
            try {
                while (true) {
                    switch (state) {
                        case  3 :
                            revertToParentFromText(value);
                            return;
                        case  1 :
                            // With a mode attribute pending, it is consumed and the text goes to
                            // the current handler. Without one, the DIRTypeImpl handler is spawned
                            // directly with the text and this handler resumes in state 2.
                            int attIdx = context.getAttribute("", "mode");
                            if ( attIdx >= 0 ) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return;
                            } else {
                                spawnHandlerFromText(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.DIRTypeImpl) DIRImpl.this).new Unmarshaller(context), 2, value);
                                return;
                            }
                    }
                    break;
                }
            } catch (RuntimeException e) {
                // A RuntimeException from either branch goes to handleUnexpectedTextException with
                // the text that caused it.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
