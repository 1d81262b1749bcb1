/*
 * Wraps the content handled by ENVDELETETypeImpl in an ENV-DELETE element that has no namespace,
 * for both writing and reading. Serialization opens the element, then has the superclass write its
 * namespace URIs, attributes and body in that order before the tag is closed. The inner
 * Unmarshaller matches the ENV-DELETE start tag and pushes its attributes onto the context. It
 * hands text in state 1 to the superclass's handler, pops the attributes on the matching end tag,
 * and returns all later events to the parent.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml.impl;

import com.belbelio.dragonfly.wh.jaxb.wxml.ENVDELETE;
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

public class ENVDELETEImpl
    extends ENVDELETETypeImpl
    implements ENVDELETE, Serializable, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{


    private final static long serialVersionUID = 12343L;
    public final static Class version = (com.belbelio.dragonfly.wh.jaxb.wxml.impl.JAXBVersion.class);

    private static final Class PRIMARY_INTERFACE_CLASS() {
        return ENVDELETE.class;
    }

    /**
     * Together with the next method, names the element this class stands for: local name
     * ENV-DELETE in the empty namespace.
     */
    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "ENV-DELETE";
    }

    /**
     * Replaces the superclass factory so that unmarshalling begins at the ENV-DELETE start tag
     * rather than inside the type's content.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ENVDELETEImpl.Unmarshaller(context);
    }

    /**
     * Each phase is closed before the next one starts: namespace declarations end before
     * attributes, and attributes end before content. The superclass output therefore lands inside
     * this element's tag.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "ENV-DELETE");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeBody(context);
        context.endElement();
    }

    /**
     * Left empty because the type's attributes are written by super.serializeAttributes inside
     * serializeBody, once this element's start tag is open.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Left empty for the same reason: namespace URIs are written through super.serializeURIs
     * within serializeBody.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return ENVDELETE.class;
    }

    /**
     * Uses this class's own static schemaFragment, which is built on the first call and reused
     * afterwards, separate from any same-named field in other classes.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((
 "" ));
        }
        return  new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    private static com.sun.msv.grammar.Grammar schemaFragment;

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
            return ENVDELETEImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            switch (state) {
                case  0 :
                    // Matching the element pushes its attributes onto the context for the content
                    // handler; this push is balanced by popAttributes in leaveElement.
                    if (("ENV-DELETE" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 1;
                        return;
                    }
                    break;
                // State 3 follows the end tag, so any further start tag belongs to the parent.
                case  3 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  2 :
                    // Only state 2, the state given to spawnHandlerFromText, accepts the closing
                    // tag; popping here balances the push in enterElement.
                    if (("ENV-DELETE" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 3;
                        return;
                    }
                    break;
                case  3 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            // Attribute events are handled only in state 3, by reverting to the parent; other
            // states defer to super.
            switch (state) {
                case  3 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  3 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            try {
                switch (state) {
                    case  1 :
                        // Qualifying new with the cast selects ENVDELETETypeImpl's inner
                        // Unmarshaller, because an inner class name is resolved from the static
                        // type of the qualifier. That handler fills the inherited fields, and 2 is
                        // the state passed along with the text.
                        spawnHandlerFromText(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.ENVDELETETypeImpl) ENVDELETEImpl.this).new Unmarshaller(context), 2, value);
                        break;
                    case  3 :
                        revertToParentFromText(value);
                        return;
                    // Text in state 0 or 2 is ignored.
                    default:
                        return;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
