/*
 * Binds the no-namespace LEVEL element to Java, adding the element wrapper around content that
 * LEVELTypeImpl reads and writes. Writing wraps the superclass's namespace, attribute and body
 * output in a LEVEL start and end tag. Reading is done by the inner Unmarshaller, a state machine.
 * It accepts the LEVEL start tag, hands the required name attribute to LEVELTypeImpl's own
 * unmarshaller, takes the LEVEL end tag once that handler returns, and then passes any further
 * event back to its parent. Validation builds its grammar once and shares it through a static
 * field.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml.impl;

import com.belbelio.dragonfly.wh.jaxb.wxml.LEVEL;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallableObject;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.ValidatableObject;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.XMLSerializable;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.RIElement;

import java.io.Serializable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class LEVELImpl extends com.belbelio.dragonfly.wh.jaxb.wxml.impl.LEVELTypeImpl implements com.belbelio.dragonfly.wh.jaxb.wxml.LEVEL, Serializable, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Serialized instances carry this number, so changing it makes previously serialized LEVEL
     * objects fail to deserialize.
     */
    private static final long serialVersionUID = 12343L;
    public final static Class version = (com.belbelio.dragonfly.wh.jaxb.wxml.impl.JAXBVersion.class);

    /**
     * Null until the first createRawValidator call fills it; being static, every LEVELImpl then
     * reuses the same grammar.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment = null;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (LEVEL.class);
    }

    /**
     * Together with the local name below, this gives the element's identity: an empty namespace
     * and "LEVEL", the same pair the unmarshaller tests for.
     */
    public java.lang.String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public java.lang.String ____jaxb_ri____getLocalName() {
        return "LEVEL";
    }

    /**
     * Each call gives a fresh handler bound to this instance, so whatever it reads is stored into
     * this object.
     */
    public com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingEventHandler createUnmarshaller(com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingContext context) {
        return new LEVELImpl.Unmarshaller(context);
    }

    /**
     * The calls follow the serializer's phases in order: start tag, namespace declarations,
     * attributes, then content. The superclass parts are called explicitly at each phase.
     */
    public void serializeBody(com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        context.startElement("", "LEVEL");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeBody(context);
        context.endElement();
    }

    /**
     * Left empty because the superclass attributes are already written inside serializeBody,
     * within this element's own start tag.
     */
    public void serializeAttributes(com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public void serializeURIs(com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public Class getPrimaryInterface() {
        return (LEVEL.class);
    }

    /**
     * The grammar is deserialized only on the first call. Each call wraps it in a new
     * REDocumentDeclaration, so separate validators share the grammar but not their state.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration( schemaFragment );
    }

    /**
     * States: 0 waits for the LEVEL start tag, 1 waits for the name attribute, 2 waits for the
     * LEVEL end tag after the type handler returns, and 3 is done and returns every event to the
     * parent.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Lets a caller resume parsing partway through, for example starting at state 1 when the
         * start tag was already handled elsewhere.
         */
        protected Unmarshaller(com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingContext context, int startState) {
            this(context);
            this.state = startState;
        }

        public Object owner() {
            return LEVELImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            // Each case either returns or breaks. Breaking out of the loop sends the event to the
            // superclass handler as unexpected for the current state.
            outer: do {
                switch (this.state) {
                    case  0 :
                        // The == tests match only when the parser supplies interned strings, since
                        // they compare references with the literals.
                        if (("LEVEL" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            this.state = 1;
                            return ;
                        }
                        break;
                    case  1 :
                        // A child element seen before the name attribute was read makes the
                        // handler consume that attribute first. The event is then re-sent to
                        // whichever handler is now current, which may be the one spawned for the
                        // attribute.
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                    case  3 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                break;
            } while(true);
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            outer: do {
                switch (this.state) {
                    case  1 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  2 :
                        // Pops the attribute set pushed when the start tag was accepted, keeping
                        // the context's push and pop calls paired.
                        if (("LEVEL" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            this.state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                break;
            } while(true);
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            outer: do {
                switch (this.state) {
                    case  1 :
                        if (("name" == ___local)&&("" == ___uri)) {
                            // The cast selects LEVELTypeImpl's inner Unmarshaller rather than this
                            // class's handler of the same name. The 2 is the state this handler
                            // resumes in when the spawned handler finishes.
                            spawnHandlerFromEnterAttribute(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.LEVELTypeImpl) LEVELImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  3 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                break;
            } while(true);
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            outer: do {
                switch (this.state) {
                    case  1 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                break;
            } while(true);
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            int attIdx;
            // A RuntimeException thrown while handling text, for example while converting a value,
            // is passed to handleUnexpectedTextException instead of escaping.
            try {
                outer: do {
                    switch (this.state) {
                        case  1 :
                            attIdx = context.getAttribute("", "name");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            break;
                        case  3 :
                            revertToParentFromText(value);
                            return ;
                    }
                    break;
                } while(true);
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
