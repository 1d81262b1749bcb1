/*
 * Maps a MATCH XML element to a Java object and back, holding an optional host attribute as a
 * String and a list of VAR child elements. Unmarshalling is driven by SAX-style events fed to the
 * inner Unmarshaller. It is a small state machine that first takes host, then collects VAR
 * children by spawning one VARImpl handler per child, then hands control back to its parent
 * handler. Serialization is split into three methods for namespace URIs, attributes and body, and
 * each one walks the same VAR list. The nested VARImpl wraps inherited VAR content in its own VAR
 * element, and both classes lazily build and cache a schema grammar for validation.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml.impl;

import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallableObject;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingContext;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingEventHandler;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.Util;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.ValidatableObject;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.XMLSerializable;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.RIElement;
import com.sun.xml.bind.util.ListImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Implementation of MATCH.
 */
public class MATCHImpl implements com.belbelio.dragonfly.wh.jaxb.wxml.MATCH, Serializable, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Kept fixed so serialized instances stay readable across compatible changes of this class.
     */
    private static final long serialVersionUID = 12343L;
    /**
     * VAR children in document order. This stays null until first accessed through _getVAR, and
     * the serializers read it directly, treating null as an empty list.
     */
    protected ListImpl _VAR;
    /**
     * Value of the host attribute, or null when absent; null means serializeAttributes writes no
     * host attribute.
     */
    protected String _Host;
    public final static Class version = (JAXBVersion.class);
    /**
     * Grammar shared by all MATCHImpl instances, built on the first createRawValidator call and
     * reused afterwards.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return com.belbelio.dragonfly.wh.jaxb.wxml.MATCH.class;
    }

    /**
     * Creates the backing list on first use, so every access through this method sees a non-null
     * list.
     */
    protected ListImpl _getVAR() {
        if (_VAR == null) {
            _VAR = new ListImpl(new ArrayList());
        }
        return _VAR;
    }

    /**
     * Returns the live list, not a copy. Entries added or removed here are what the serializers
     * write, and the unmarshaller appends to this same list. Each entry is cast to JAXBObject
     * while serializing, so anything else fails with a ClassCastException.
     */
    public List getVAR() {
        return (this._getVAR());
    }

    public String getHost() {
        return _Host;
    }

    /**
     * No check is made; passing null drops the host attribute from serialized output.
     */
    public void setHost(String value) {
        _Host = value;
    }

    /**
     * Each call returns a fresh handler bound to this instance, so unmarshalled values land in
     * this object's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new MATCHImpl.Unmarshaller(context);
    }

    /**
     * Emits each VAR child as body content in list order. For example, a list of two entries gives
     * childAsBody calls with idx 0 and then 1, stopping when idx reaches len 2.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = 0;
        // Reads the field instead of calling _getVAR, so serializing never creates the list; null
        // counts as zero children.
        if (_VAR == null) {
            len = 0;
        } else {
            len = _VAR.size();
        }
        while (idx!= len) {
            context.childAsBody(((JAXBObject) _VAR.get(idx ++)), "VAR");
        }
    }

    /**
     * Writes host first, if set, then lets each VAR child contribute attributes through
     * childAsAttributes, in list order.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = 0;
        if (_VAR == null) {
            len = 0;
        } else {
            len = _VAR.size();
        }
        if (_Host!= null) {
            context.startAttribute("", "host");
            try {
                context.text(_Host, "Host");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        while (idx!= len) {
            context.childAsAttributes(((JAXBObject) _VAR.get(idx ++)), "VAR");
        }
    }

    /**
     * Lets each VAR child declare the namespace URIs it needs; MATCH itself adds none here.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = 0;
        if (_VAR == null) {
            len = 0;
        } else {
            len = _VAR.size();
        }
        while (idx!= len) {
            context.childAsURIs(((JAXBObject) _VAR.get(idx ++)), "VAR");
        }
    }

    public Class getPrimaryInterface() {
        return (com.belbelio.dragonfly.wh.jaxb.wxml.MATCH.class);
    }

    /**
     * The grammar is deserialized once and cached in schemaFragment, but a new
     * REDocumentDeclaration is wrapped around it on every call.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Event handler that fills MATCHImpl.this. State 0 is before host is read, 1 is inside the
     * host attribute awaiting its text, and 2 is after that text until the attribute closes. State
     * 3 is ready for the first VAR, and 4 follows zero or more VARs, where any other event is
     * handed back to the parent.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-----");
        }

        /**
         * Lets a handler start at a given state instead of the one the base constructor leaves.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return MATCHImpl.this;
        }

        /**
         * The loop lets a state change re-run the switch on the same event. For example, in state
         * 0 with no host attribute the state becomes 3, and a VAR start tag is then matched within
         * the same call.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        // In state 0 any event first takes host from the attributes held by the
                        // context, if present, and moves to state 3 either way.
                        attIdx = context.getAttribute("", "host");
                        if (attIdx >= 0) {
                            final String $value = context.eatAttribute(attIdx);
                            this.eatText($value);
                            state = 3;
                        } else {
                            state = 3;
                        }
                        continue;
                    case  3 :
                        // Names are compared with ==, so a match needs the very String instances
                        // of these literals, not merely equal text.
                        if ((("VAR" == ___local)&&("" == ___uri))) {
                            // The spawned handler fills a new VARImpl and is told to resume this
                            // handler in state 4. The object is appended at once, so children keep
                            // document order.
                            VARImpl _vAR = ((VARImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.MATCHImpl.VARImpl.class), 4, ___uri, ___local, ___qname, __atts));
                            _getVAR().add(_vAR);
                            return ;
                        }
                        state = 4;
                        continue;
                    case  4 :
                        if ((("VAR" == ___local)&&("" == ___uri))) {
                            VARImpl _vAR = ((VARImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.MATCHImpl.VARImpl.class), 4, ___uri, ___local, ___qname, __atts));
                            _getVAR().add(_vAR);
                            return ;
                        }
                        // Any element other than VAR ends MATCH's content, so the event is passed
                        // back to the parent handler.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                // Reached only for states outside 0, 3 and 4, such as 1 and 2, where no element is
                // accepted; the base class handles the event.
                super.enterElement(___uri, ___local, ___qname, __atts);
                return ;
            }
        }

        /**
         * Stores the host value unchanged; an exception raised here goes to
         * handleParseConversionException instead of propagating.
         */
        private void eatText(final String $value)
            throws SAXException
        {
            try {
                _Host = $value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "host");
                        if (attIdx >= 0) {
                            final String $value = context.eatAttribute(attIdx);
                            this.eatText($value);
                            state = 3;
                        } else {
                            state = 3;
                        }
                        continue;
                    // A closing tag in state 3 means no VAR children were seen, so the event
                    // passes through state 4 and goes back to the parent, ending this element.
                    case  3 :
                        state = 4;
                        continue;
                    case  4 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        // Only host in no namespace starts the attribute path (state 1), with its
                        // value arriving next through handleText. Any other attribute skips
                        // straight to state 3.
                        if ((("host" == ___local)&&("" == ___uri))) {
                            state = 1;
                            return ;
                        }
                        state = 3;
                        continue;
                    case  3 :
                        state = 4;
                        continue;
                    case  4 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "host");
                        if (attIdx >= 0) {
                            final String $value = context.eatAttribute(attIdx);
                            this.eatText($value);
                            state = 3;
                        } else {
                            state = 3;
                        }
                        continue;
                    // State 2 waits for host to close, which completes the attribute and allows
                    // VAR children. A different attribute closing here breaks out to the base
                    // class.
                    case  2 :
                        if ((("host" == ___local)&&("" == ___uri))) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        state = 4;
                        continue;
                    case  4 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Text in state 1 is the host value. In state 2 or any state without a case, text is
         * ignored by the default branch, and a RuntimeException from these steps goes to
         * handleUnexpectedTextException.
         */
        public void handleText(final String value)
            throws SAXException
        {
            try {
                int attIdx;
                while (true) {
                    switch (state) {
                        case  0 :
                            attIdx = context.getAttribute("", "host");
                            if (attIdx >= 0) {
                                final String $value = context.eatAttribute(attIdx);
                                this.eatText($value);
                                state = 3;
                            } else {
                                state = 3;
                            }
                            continue;
                        case  1 :
                            this.eatText(value);
                            state = 2;
                            return ;
                        case  3 :
                            state = 4;
                            continue;
                        case  4 :
                            // Text after the VAR children belongs to the enclosing element, so it
                            // is handed back to the parent.
                            revertToParentFromText(value);
                            return ;
                        default:
                            return ;
                    }
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

    /**
     * Element form of VAR used for MATCH's list entries. Its content comes from
     * com.belbelio.dragonfly.wh.jaxb.wxml.impl.VARImpl, and this class adds the enclosing VAR
     * element name for serializing and unmarshalling.
     */
    public static class VARImpl
        extends com.belbelio.dragonfly.wh.jaxb.wxml.impl.VARImpl
        implements com.belbelio.dragonfly.wh.jaxb.wxml.MATCH.VAR, Serializable, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
    {

        private static final long serialVersionUID = 12343L;
        public final static Class version = (JAXBVersion.class);
        /**
         * Separate cache from MATCHImpl's grammar, shared by all instances of this nested class.
         */
        private static com.sun.msv.grammar.Grammar schemaFragment;

        private final static Class PRIMARY_INTERFACE_CLASS() {
            return com.belbelio.dragonfly.wh.jaxb.wxml.MATCH.VAR.class;
        }

        /**
         * Together with the local name below, this gives the element name that serializeBody
         * writes and that the unmarshaller accepts in state 0.
         */
        public String ____jaxb_ri____getNamespaceURI() {
            return "";
        }

        public String ____jaxb_ri____getLocalName() {
            return "VAR";
        }

        public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
            return new VARImpl.Unmarshaller(context);
        }

        /**
         * Calls the superclass's three passes inside one startElement/endElement pair. Namespace
         * declarations close before attributes, and attributes close before content, so the start
         * tag is complete before the body begins.
         */
        public void serializeBody(XMLSerializer context)
            throws SAXException
        {
            context.startElement("", "VAR");
            super.serializeURIs(context);
            context.endNamespaceDecls();
            super.serializeAttributes(context);
            context.endAttributes();
            super.serializeBody(context);
            context.endElement();
        }

        /**
         * Empty because this element's attributes belong on its own start tag and are written from
         * serializeBody.
         */
        public void serializeAttributes(XMLSerializer context)
            throws SAXException
        {
        }

        /**
         * Empty for the same reason: namespace URIs are declared inside serializeBody, right after
         * startElement.
         */
        public void serializeURIs(XMLSerializer context)
            throws SAXException
        {
        }

        public Class getPrimaryInterface() {
            return (com.belbelio.dragonfly.wh.jaxb.wxml.MATCH.VAR.class);
        }

        public DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
            }
            return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
        }

        /**
         * State 0 expects the VAR start tag, and 1 is inside it, where the n attribute is handled.
         * State 2 follows the n content until the end tag, and 3 means the element is done and
         * events go back to the parent.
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
                return VARImpl.this;
            }

            public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                throws SAXException
            {
                int attIdx;
                switch (state) {
                    case  0 :
                        if ((("VAR" == ___local)&&("" == ___uri))) {
                            // The start tag's attributes are pushed onto the context so state 1
                            // can look up n; popAttributes in leaveElement state 2 is the matching
                            // step.
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        break;
                    case  1 :
                        // If n is still pending, it is consumed first and the same event is
                        // re-dispatched to context.getCurrentHandler(). That handler may differ
                        // from this one after consumption, so the event reaches whichever handler
                        // is now active.
                        attIdx = context.getAttribute("", "n");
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
                super.enterElement(___uri, ___local, ___qname, __atts);
            }

            public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                int attIdx;
                switch (state) {
                    case  1 :
                        attIdx = context.getAttribute("", "n");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  2 :
                        // Only the matching VAR end tag closes the element, releasing the pushed
                        // attributes before moving to state 3.
                        if ((("VAR" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveElement(___uri, ___local, ___qname);
            }

            public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                switch (state) {
                    case  1 :
                        if ((("n" == ___local)&&("" == ___uri))) {
                            // n is handed to a superclass handler bound to this same object, which
                            // resumes this handler in state 2 when it finishes.
                            spawnHandlerFromEnterAttribute(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.VARImpl) VARImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    case  3 :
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
                    case  1 :
                        // Same pending-n rule as in enterElement: consume n, then replay the
                        // attribute-end event to the now current handler.
                        attIdx = context.getAttribute("", "n");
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
                super.leaveAttribute(___uri, ___local, ___qname);
            }

            public void handleText(final String value)
                throws SAXException
            {
                try {
                    int attIdx;
                    switch (state) {
                        case  3 :
                            revertToParentFromText(value);
                            return ;
                        case  1 :
                            // In state 1 with n pending, text is forwarded after consuming it.
                            // With no n pending, the text is dropped, as it is in every state
                            // except 3.
                            attIdx = context.getAttribute("", "n");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            return ;
                        default:
                            return ;
                    }
                } catch (RuntimeException e) {
                    handleUnexpectedTextException(value, e);
                }
            }

        }

    }

}
