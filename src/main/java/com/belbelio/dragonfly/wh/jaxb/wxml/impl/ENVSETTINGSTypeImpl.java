/*
 * Maps an environment-settings element to Java objects and back, holding its ENV-GROUP children in
 * a list that is created only when first needed. The Unmarshaller reads SAX-style events, starts
 * an ENVGROUPImpl for each ENV-GROUP start tag, appends it to that list, and hands every other
 * event back to its parent handler. ENVGROUPImpl wraps the content it inherits in an ENV-GROUP
 * element, and its own Unmarshaller reads the start tag, passes the PATTERN content to the
 * inherited handler, then reads the end tag. Serialization runs in three passes (namespace URIs,
 * attributes, body), and each pass walks the list in order and hands every child to the
 * XMLSerializer.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml.impl;

import com.belbelio.dragonfly.wh.jaxb.wxml.ENVSETTINGSType;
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
import com.sun.xml.bind.util.ListImpl;
import com.sun.xml.bind.validator.SchemaDeserializer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ENVSETTINGSTypeImpl
    implements ENVSETTINGSType, Serializable, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    private static final long serialVersionUID = 12343L;
    /**
     * Holds the ENV-GROUP children in document order. It stays null until _getENVGROUP is called,
     * so code that reads it directly must treat null as an empty list.
     */
    protected ListImpl _ENVGROUP;
    public final static Class version = com.belbelio.dragonfly.wh.jaxb.wxml.impl.JAXBVersion.class;
    private static Grammar schemaFragment;

    private static final Class PRIMARY_INTERFACE_CLASS() {
        return ENVSETTINGSType.class;
    }

    /**
     * Creates the list on first access, backed by a new ArrayList, and returns the same instance
     * on every later call. Both the public getter and the Unmarshaller add to children through
     * this method.
     */
    protected ListImpl _getENVGROUP() {
        if (_ENVGROUP == null) {
            _ENVGROUP = new ListImpl(new ArrayList());
        }
        return _ENVGROUP;
    }

    public List getENVGROUP() {
        return this._getENVGROUP();
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ENVSETTINGSTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes each ENV-GROUP child's element body in list order. A null list counts as length 0, so
     * nothing is written and no list is created. Every element must be a JAXBObject, or the cast
     * throws ClassCastException partway through the output.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = ((this._ENVGROUP) == null)? 0 :_ENVGROUP.size();
        while (idx!= len) {
            context.childAsBody(((JAXBObject) _ENVGROUP.get(idx++)),"ENVGROUP");
        }
    }

    /**
     * Runs the attribute pass over the same children and in the same order as serializeBody. The
     * serializer expects the URI, attribute and body passes to see identical lists.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = ((this._ENVGROUP) == null)? 0 :_ENVGROUP.size();
        while (idx!= len) {
            context.childAsAttributes(((JAXBObject) _ENVGROUP.get(idx++)),"ENVGROUP");
        }
    }

    /**
     * Runs the namespace-URI pass over each child. Like the other two passes, it reads the field
     * directly and does not force the list into existence.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = ((this._ENVGROUP) == null)? 0 :_ENVGROUP.size();
        while (idx!= len) {
            context.childAsURIs(((JAXBObject) _ENVGROUP.get(idx++)),"ENVGROUP");
        }
    }

    public Class getPrimaryInterface() {
        return ENVSETTINGSType.class;
    }

    /**
     * Deserializes the grammar once and keeps it in a static field that every instance shares,
     * then wraps it in a new REDocumentDeclaration on each call.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Represents one ENV-GROUP list entry: the inherited ENVGROUPImpl content plus an element
     * wrapper that it writes and consumes itself.
     */
    public static class ENVGROUPImpl
        extends com.belbelio.dragonfly.wh.jaxb.wxml.impl.ENVGROUPImpl
        implements ENVSETTINGSType.ENVGROUP, Serializable, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
    {

        private static final long serialVersionUID = 12343L;
        public final static Class version = com.belbelio.dragonfly.wh.jaxb.wxml.impl.JAXBVersion.class;
        private static Grammar schemaFragment;

        private static final Class PRIMARY_INTERFACE_CLASS() {
            return ENVSETTINGSType.ENVGROUP.class;
        }

        public String ____jaxb_ri____getNamespaceURI() {
            return "";
        }

        /**
         * Gives the element name as ENV-GROUP, the same tag that serializeBody writes and that
         * both Unmarshallers match.
         */
        public String ____jaxb_ri____getLocalName() {
            return "ENV-GROUP";
        }

        public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
            return new ENVSETTINGSTypeImpl.ENVGROUPImpl.Unmarshaller(context);
        }

        /**
         * Writes the complete ENV-GROUP element. The inherited URIs must come before
         * endNamespaceDecls and the inherited attributes before endAttributes, because the
         * serializer closes each phase in that order before the body and endElement.
         */
        public void serializeBody(XMLSerializer context)
            throws SAXException
        {
            context.startElement("", "ENV-GROUP");
            super.serializeURIs(context);
            context.endNamespaceDecls();
            super.serializeAttributes(context);
            context.endAttributes();
            super.serializeBody(context);
            context.endElement();
        }

        /**
         * Left empty because the wrapper element's attributes are written inside serializeBody.
         * Nothing is added to the enclosing element's attribute pass.
         */
        public void serializeAttributes(XMLSerializer context)
            throws SAXException
        {
        }

        /**
         * Left empty for the same reason: namespace declarations belong to the wrapper that
         * serializeBody opens, not to the parent element.
         */
        public void serializeURIs(XMLSerializer context)
            throws SAXException
        {
        }

        public Class getPrimaryInterface() {
            return ENVSETTINGSType.ENVGROUP.class;
        }

        /**
         * Caches this class's own grammar in a separate static field, apart from the one in the
         * enclosing class.
         */
        public DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
            }
            return new REDocumentDeclaration(schemaFragment);
        }

        /**
         * Tracks one ENV-GROUP element through its states: 0 expects the start tag, 1 expects
         * PATTERN content, 2 expects the end tag, and 3 means the element is done, so every event
         * goes back to the parent.
         */
        public class Unmarshaller
            extends AbstractUnmarshallingEventHandlerImpl
        {

            public Unmarshaller(UnmarshallingContext context) {
                super(context, "----");
            }

            /**
             * Allows a handler to start in a given state instead of the one the base constructor
             * sets.
             */
            protected Unmarshaller(UnmarshallingContext context, int state) {
                this(context);
                this.state = state;
            }

            public Object owner() {
                return ENVGROUPImpl.this;
            }

            public void enterElement(String ___uri, String ___local, String ___qname, Attributes attrs)
                throws SAXException
            {
                // Once in state 3, the element is complete, so the start tag of a sibling or any
                // later element is returned to the parent handler.
                switch (this.state) {
                    case  3 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, attrs);
                        return ;
                    default:
                        break;
                }
                switch (this.state) {
                    case  1 :
                    {
                        {
                            // A PATTERN start tag is handed to the inherited class's Unmarshaller,
                            // which is bound to this same object, and 2 is given as the state to
                            // continue in after it finishes.
                            if (("" == ___uri)&&("PATTERN" == ___local)) {
                                spawnHandlerFromEnterElement(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.ENVGROUPImpl) ENVGROUPImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname, attrs);
                                return ;
                            }
                            break;
                        }
                    }
                    case  0 :
                    {
                        {
                            // Takes the ENV-GROUP start tag and pushes its attributes, so the
                            // inherited handler can read them while inside the element.
                            if (("" == ___uri)&&("ENV-GROUP" == ___local)) {
                                context.pushAttributes(attrs, false);
                                this.state = 1;
                                return ;
                            }
                            break;
                        }
                    }
                }
                // Any tag that does not match the current state goes to the base class handling.
                super.enterElement(___uri, ___local, ___qname, attrs);
            }

            public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                switch (this.state) {
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    default:
                        break;
                }
                switch (this.state) {
                    case  2 :
                    {
                        {
                            // The ENV-GROUP end tag pops the attributes pushed at the start tag,
                            // keeping the context stack balanced, and moves to state 3.
                            if (("" == ___uri)&&("ENV-GROUP" == ___local)) {
                                context.popAttributes();
                                this.state = 3;
                                return ;
                            }
                            break;
                        }
                    }
                }
                super.leaveElement(___uri, ___local, ___qname);
            }

            public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                switch (this.state) {
                    case  3 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        break;
                }
                super.enterAttribute(___uri, ___local, ___qname);
            }

            public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                switch (this.state) {
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        break;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
            }

            public void handleText(String value)
                throws SAXException
            {
                // Text is forwarded only in state 3. In any other state it is dropped without
                // notice, and a RuntimeException from the parent is passed to
                // handleUnexpectedTextException.
                try {
                    switch (this.state) {
                        case  3 :
                            revertToParentFromText(value);
                            return ;
                    }
                } catch (RuntimeException e) {
                    handleUnexpectedTextException(value, e);
                }
            }

        }

    }

    /**
     * Reads the ENV-GROUP list with two states. State 0 is the start, and state 1 follows at least
     * one checked event. Both accept more ENV-GROUP elements, so the list can hold zero or more.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "--");
        }

        /**
         * Same state override as the nested handler, used when the handler must continue from
         * state 1.
         */
        protected Unmarshaller(UnmarshallingContext context, int state) {
            this(context);
            this.state = state;
        }

        public Object owner() {
            return ENVSETTINGSTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes attrs)
            throws SAXException
        {
            while (true) {
                switch (this.state) {
                    default:
                        super.enterElement(___uri, ___local, ___qname, attrs);
                        return ;
                    case 0:
                    {
                        {
                            // Example: for events ENV-GROUP, ENV-GROUP, then another tag, the
                            // first two each spawn a child that is appended to the list with 1 as
                            // the state to return to. The third tag fails the match, sets state 1
                            // and loops.
                            if (("" == ___uri)&&("ENV-GROUP" == ___local)) {
                                _getENVGROUP().add(((ENVSETTINGSTypeImpl.ENVGROUPImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.ENVSETTINGSTypeImpl.ENVGROUPImpl.class),1, ___uri, ___local, ___qname, attrs)));
                                return ;
                            }
                            // A tag that is not ENV-GROUP moves to state 1 without being consumed,
                            // and the loop checks the same event again there.
                            state = 1;
                        }
                        continue;
                    }
                    case 1:
                    {
                        {
                            if (("" == ___uri)&&("ENV-GROUP" == ___local)) {
                                _getENVGROUP().add(((ENVSETTINGSTypeImpl.ENVGROUPImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.ENVSETTINGSTypeImpl.ENVGROUPImpl.class),1, ___uri, ___local, ___qname, attrs)));
                                return ;
                            } else {
                                // In state 1 any other start tag ends the list, and the tag goes
                                // back to the parent unprocessed.
                                revertToParentFromEnterElement(___uri, ___local, ___qname, attrs);
                                return ;
                            }
                        }
                    }
                }
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (this.state) {
                    default:
                        super.leaveElement(___uri, ___local, ___qname);
                        return ;
                    case 0:
                    {
                        {
                            // An end tag in state 0 means the list is empty. The state changes and
                            // the loop passes the tag to the parent through state 1.
                            state = 1;
                        }
                        continue;
                    }
                    case 1:
                    {
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    }
                }
            }
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (this.state) {
                    default:
                        super.enterAttribute(___uri, ___local, ___qname);
                        return ;
                    case 0:
                    {
                        {
                            // An attribute event also ends the list. Moving to state 1 and looping
                            // hands it to the parent.
                            state = 1;
                        }
                        continue;
                    }
                    case 1:
                    {
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                }
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (this.state) {
                    default:
                        super.leaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case 0:
                    {
                        {
                            state = 1;
                        }
                        continue;
                    }
                    // State 1 returns the attribute-end event to the parent, because this handler
                    // has no attributes of its own.
                    case 1:
                    {
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                }
            }
        }

        public void handleText(String value)
            throws SAXException
        {
            try {
                while (true) {
                    switch (this.state) {
                        default:
                            // Text seen in any state other than 0 or 1 is dropped without notice.
                            return ;
                        case 0:
                        {
                            {
                                // Text in state 0 also ends the list, and the next loop pass
                                // forwards it from state 1.
                                state = 1;
                            }
                            continue;
                        }
                        case 1:
                        {
                            revertToParentFromText(value);
                            return ;
                        }
                    }
                }
            } catch (RuntimeException e) {
                // Runtime failures from the parent's text handling are passed to
                // handleUnexpectedTextException along with the text that caused them.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
