/*
 * Binds the MAKE element (empty namespace) to the cwd attribute and text content that it inherits
 * from MAKETypeImpl. When writing XML, it wraps the superclass's attribute and text output in a
 * MAKE start tag and end tag. When reading XML, a small state machine matches the MAKE tag and
 * hands the tag's content to the superclass's own Unmarshaller, which fills the inherited _Cwd and
 * _Value fields on this same object. The validation grammar is built on first use and then cached
 * in a static field that every instance shares.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml.impl;

import com.belbelio.dragonfly.wh.jaxb.wxml.MAKE;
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

public class MAKEImpl
    extends MAKETypeImpl
    implements MAKE, Serializable, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return MAKE.class;
    }

    /**
     * Together with the local name below, this identifies the element as MAKE in no namespace, the
     * same pair that serializeBody writes and the Unmarshaller matches.
     */
    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "MAKE";
    }

    private final static long serialVersionUID = 12343L;
    public static final Class version = JAXBVersion.class;

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new MAKEImpl.Unmarshaller(context);
    }

    /**
     * Writes the element in the order the serializer expects: start tag, namespace declarations,
     * endNamespaceDecls, attributes, endAttributes, content, end tag. The calls go to super
     * explicitly because this class overrides serializeURIs and serializeAttributes with empty
     * bodies. For example, with cwd "src" and value "all", the steps give <MAKE
     * cwd="src">all</MAKE>.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "MAKE");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeBody(context);
        context.endElement();
    }

    /**
     * Left empty so that a caller writing this object's attributes onto an enclosing tag adds
     * nothing; cwd is written only by serializeBody, through super.serializeAttributes, inside the
     * MAKE tag.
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
        return MAKE.class;
    }

    private static Grammar schemaFragment;

    /**
     * The grammar is deserialized on the first call and kept in the static field, so later
     * validators for any instance reuse the same Grammar object.
     */
    @Override
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = (SchemaDeserializer.deserialize(""));
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * States: 0 waits for the MAKE start tag; 1 is inside the tag, before its content is handed
     * off; 2 is resumed when the child handler returns and waits for the MAKE end tag; 3 means the
     * element is finished.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----");
        }

        /**
         * Starts the machine at the given state instead of 0, so parsing can resume partway
         * through the element.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return MAKEImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            attIdx = -1;
            switch (state) {
                case  (0):
                    // Names are compared with ==, so a match depends on the context passing
                    // interned strings. pushAttributes makes this tag's attributes visible to
                    // getAttribute and consumeAttribute until popAttributes runs in leaveElement.
                    if (("MAKE" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(__atts, true);
                        state = 1;
                        return ;
                    }
                    break;
                case  (1):
                    // A cwd attribute still pending in the pushed set is handled before anything
                    // else: it is consumed, and the same event is re-sent to whatever handler the
                    // context now reports as current. Without a pending cwd, the event falls
                    // through to the base class.
                    attIdx = context.getAttribute("", "cwd");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    break;
                case  (3):
                    // Once the element has closed, events belong to the enclosing content, so
                    // control returns to the parent handler.
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            attIdx = -1;
            switch (state) {
                case  (1):
                    attIdx = context.getAttribute("", "cwd");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                        return ;
                    }
                    break;
                case  (2):
                    // Only the matching MAKE end tag closes the element; the pop balances the
                    // pushAttributes made on entry.
                    if (("MAKE" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
                case  (3):
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  (1):
                    if (("cwd" == ___local)&&("" == ___uri)) {
                        // The cast selects MAKETypeImpl's inner Unmarshaller, which this class's
                        // own Unmarshaller would otherwise hide, so the child fills the inherited
                        // fields of this same object; when the child finishes, this handler
                        // resumes in state 2.
                        spawnHandlerFromEnterAttribute(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.MAKETypeImpl) MAKEImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                        return ;
                    }
                    break;
                case  (3):
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            attIdx = -1;
            switch (state) {
                case  (1):
                    attIdx = context.getAttribute("", "cwd");
                    if (attIdx >= 0) {
                        context.consumeAttribute(attIdx);
                        context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                    break;
                case  (3):
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String $value)
            throws SAXException
        {
            try {
                int attIdx;
                attIdx = -1;
                switch (state) {
                    case  (1):
                        attIdx = context.getAttribute("", "cwd");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().text($value);
                            return ;
                        }
                        // With no cwd pending, the text is the element value, so the same child
                        // handler is spawned with that text and state 2 as the resume point; for
                        // example, <MAKE>all</MAKE> reaches this line and ends with _Value set to
                        // "all".
                        spawnHandlerFromText(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.MAKETypeImpl) MAKEImpl.this).new Unmarshaller(context), 2, $value);
                        return ;
                    case  (3):
                        revertToParentFromText($value);
                        return ;
                }
            } catch (RuntimeException e) {
                // Runtime failures while handling text are reported through
                // handleUnexpectedTextException instead of propagating directly.
                handleUnexpectedTextException($value, e);
            }
        }

    }

}
