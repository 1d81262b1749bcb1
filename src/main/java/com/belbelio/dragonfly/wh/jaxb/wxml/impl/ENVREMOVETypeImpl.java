/*
 * Maps a record with one NAME text and a repeating list of VALUE elements to and from XML through
 * the JAXB runtime. Reading is driven by SAX-style events: the outer Unmarshaller fills _NAME and
 * then hands each VALUE element to a VALUEImpl.Unmarshaller, whose finished object is appended to
 * the list. Writing mirrors this, with serializeBody emitting NAME before the children in list
 * order. The VALUE list is created lazily and shared by the getter, both unmarshallers and the
 * serialize methods, and createRawValidator keeps one schema grammar per class.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml.impl;

import com.belbelio.dragonfly.wh.jaxb.wxml.ENVREMOVEType;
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

public class ENVREMOVETypeImpl 
    implements ENVREMOVEType, Serializable,com.sun.xml.bind.JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    private static final long serialVersionUID = 12343L;
    /**
     * Text of the NAME element; set either by setNAME or by the outer Unmarshaller when NAME's
     * text arrives.
     */
    protected String _NAME;
    /**
     * VALUE children in document order; stays null until first requested, so the serialize methods
     * treat null as an empty list.
     */
    protected ListImpl _VALUE;
    public final static Class version = (JAXBVersion.class);
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return (ENVREMOVEType.class);
    }

    public String getNAME() {
        return this._NAME;
    }

    public void setNAME(String value) {
        this._NAME = value;
    }

    /**
     * Creates the backing list on first use, so callers and the unmarshaller always get the same
     * non-null list and items added through it are the ones serialized.
     */
    protected ListImpl _getVALUE() {
        if (_VALUE == null) {
            _VALUE = new ListImpl(new ArrayList());
        }
        return _VALUE;
    }

    public List getVALUE() {
        return this._getVALUE();
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ENVREMOVETypeImpl.Unmarshaller(context);
    }

    /**
     * Writes NAME first and then each VALUE child, the same order the unmarshaller expects when
     * reading back.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = 0;
        // Reads the size without calling _getVALUE, so serializing an untouched object does not
        // allocate an empty list.
        len = ((_VALUE == null)? 0 :_VALUE.size());
        context.startElement("", "NAME");
        context.endNamespaceDecls();
        context.endAttributes();
        // Print conversion failures go to Util.handlePrintConversionException instead of aborting
        // the whole serialization here.
        try {
            context.text(this._NAME, "NAME");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endElement();
        // Every list item is cast to JAXBObject, so anything added through getVALUE must be a
        // JAXBObject such as VALUEImpl.
        while (idx!= len) {
            context.childAsBody(((JAXBObject) _VALUE.get(idx++)), "VALUE");
        }
    }

    /**
     * Contributes no attributes of its own and only forwards the attribute pass to each VALUE
     * child.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = 0;
        len = ((_VALUE == null)? 0 :_VALUE.size());
        while (idx!= len) {
            context.childAsAttributes(((JAXBObject) _VALUE .get(idx++)), "VALUE");
        }
    }

    /**
     * Forwards the namespace URI pass to each VALUE child in list order.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = 0;
        len = ((_VALUE == null)? 0 :_VALUE.size());
        while (idx!= len) {
            context.childAsURIs(((JAXBObject) _VALUE.get(idx++)), "VALUE");
        }
    }

    public Class getPrimaryInterface() {
        return (ENVREMOVEType.class);
    }

    /**
     * The grammar is built on the first call and then reused through the static field by every
     * instance, while a new validator declaration is returned on each call.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Holds the text of one VALUE element; instances are what the outer unmarshaller collects into
     * _VALUE.
     */
    public static class VALUEImpl
        implements ENVREMOVEType.VALUE, Serializable, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
    {

        private static final long serialVersionUID = 12343L;
        protected String _Value;
        public final static Class version = (JAXBVersion.class);
        private static com.sun.msv.grammar.Grammar schemaFragment;

        public VALUEImpl() {
        }

        public VALUEImpl(String _Value) {
            this._Value = _Value;
        }

        private final static Class PRIMARY_INTERFACE_CLASS() {
            return (ENVREMOVEType.VALUE.class);
        }

        /**
         * Reports an empty namespace and local name VALUE, matching the element name written by
         * serializeBody and checked by the unmarshaller.
         */
        public String ____jaxb_ri____getNamespaceURI() {
            return "";
        }

        public String ____jaxb_ri____getLocalName() {
            return "VALUE";
        }

        public String getValue() {
            return this._Value;
        }

        public void setValue(String value) {
            this._Value = value;
        }

        public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
            return new ENVREMOVETypeImpl.VALUEImpl.Unmarshaller(context);
        }

        /**
         * Writes a single VALUE element whose only content is _Value.
         */
        public void serializeBody(XMLSerializer context)
            throws SAXException
        {
            context.startElement("", "VALUE");
            context.endNamespaceDecls();
            context.endAttributes();
            try {
                context.text(this._Value, "Value");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endElement();
        }

        /**
         * VALUE carries no attributes or namespace URIs, so both passes are empty.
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
            return (ENVREMOVEType.VALUE.class);
        }

        public DocumentDeclaration createRawValidator() {
            if (schemaFragment == null) {
                schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
            }
            return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
        }

        /**
         * Walks one VALUE element with states 0 (before start), 1 (inside, awaiting text), 2 (text
         * read) and 3 (element closed). In state 3 every event is passed back to the parent
         * unmarshaller.
         */
        public class Unmarshaller
            extends AbstractUnmarshallingEventHandlerImpl
        {


            public Unmarshaller(UnmarshallingContext context) {
                super(context, "----");
            }

            /**
             * Lets the runtime start the handler at an arbitrary state, replacing the state the
             * public constructor sets.
             */
            protected Unmarshaller(UnmarshallingContext context, int startState) {
                this(context);
                this.state = startState;
            }

            public Object owner() {
                return (ENVREMOVETypeImpl.VALUEImpl.this);
            }

            /**
             * Name checks use ==, so they match only when the passed strings are the same
             * instances as the literals.
             */
            public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                throws SAXException
            {
                switch(this.state) {
                    case  0 :
                        // Attributes are pushed on entry and popped in leaveElement, so the two
                        // calls must stay paired.
                        if (("VALUE" == ___local)&&("" == ___uri)) {
                            this.context.pushAttributes(__atts, true);
                            this.state = 1;
                            return ;
                        }
                        break;
                    case  3 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                // Any event not matched by the cases above falls through to the base class.
                super.enterElement(___uri, ___local, ___qname, __atts);
            }

            public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                switch(this.state) {
                    // Only closes after text has been read; a VALUE closing straight from state 1
                    // does not match here and reaches the base class.
                    case  2 :
                        if (("VALUE" == ___local)&&("" == ___uri)) {
                            this.context.popAttributes();
                            this.state = 3;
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
                switch(this.state) {
                    case  3 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        super.enterAttribute(___uri, ___local, ___qname);
                        break;
                }
            }

            public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                switch(this.state) {
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    default:
                        super.leaveAttribute(___uri, ___local, ___qname);
                        break;
                }
            }

            /**
             * Text arriving in states other than 1 and 3 falls through the switch and is not used;
             * runtime errors while handling text go to handleUnexpectedTextException.
             */
            public void handleText(String value)
                throws SAXException
            {
                try {
                    switch(this.state) {
                        case  1 :
                            eatText1(value);
                            this.state = 2;
                            return ;
                        case  3 :
                            revertToParentFromText(value);
                            break;
                    }
                } catch (RuntimeException e) {
                    handleUnexpectedTextException(value, e);
                }
            }

            /**
             * Stores the raw text unchanged, since the value is a plain String with no conversion.
             */
            private void eatText1(String value)
                throws SAXException
            {
                try {
                    ENVREMOVETypeImpl.VALUEImpl.this._Value = value;
                } catch (Exception e) {
                    this.handleParseConversionException(e);
                }
            }

        }

    }


    /**
     * Reads the outer element in states 0 to 4: NAME start moves 0 to 1, its text moves 1 to 2,
     * its end moves 2 to 3, and the first VALUE moves 3 to 4. For example, NAME x followed by
     * VALUE a and VALUE b ends with _NAME x and a list of two VALUEImpl objects holding a and b.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-----");
        }

        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            this.state = startState;
        }

        public Object owner() {
            return (ENVREMOVETypeImpl.this);
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            switch(this.state) {
                case  0 :
                    // The NAME element must come first; in state 0 no other element is matched
                    // here.
                    if (("NAME" == ___local)&&("" == ___uri)) {
                        this.context.pushAttributes(__atts, true);
                        this.state = 1;
                        return ;
                    }
                    break;
                case  3 :
                    if (("VALUE" == ___local)&&("" == ___uri)) {
                        // Spawns a child unmarshaller for the VALUE element and adds the object it
                        // will fill to the list now. When the child finishes, this handler resumes
                        // in state 4.
                        _getVALUE().add(((ENVREMOVETypeImpl.VALUEImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.ENVREMOVETypeImpl.VALUEImpl.class), 4, ___uri, ___local, ___qname, __atts)));
                        return ;
                    }
                    break;
                // State 4 accepts any number of further VALUE elements, each spawning a new child.
                // Any other element ends this object and returns control to the parent.
                case  4 :
                    if (("VALUE" == ___local)&&("" == ___uri)) {
                        _getVALUE().add(((ENVREMOVETypeImpl.VALUEImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.ENVREMOVETypeImpl.VALUEImpl.class), 4, ___uri, ___local, ___qname, __atts)));
                        return ;
                    }
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch(this.state) {
                // Closing NAME pops the attributes pushed when it opened and moves to state 3,
                // where VALUE elements are expected.
                case  2 :
                    if (("NAME" == ___local)&&("" == ___uri)) {
                        this.context.popAttributes();
                        this.state = 3;
                        return ;
                    }
                    break;
                // In state 4 the closing tag belongs to the enclosing element, so control returns
                // to the parent.
                case  4 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch(this.state) {
                // Attributes seen after the VALUE list has started belong to the parent and are
                // handed back to it.
                case  4 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                default:
                    super.enterAttribute(___uri, ___local, ___qname);
                    break;
            }
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch(this.state) {
                case  4 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
                default:
                    super.leaveAttribute(___uri, ___local, ___qname);
                    break;
            }
        }

        /**
         * Only state 1 consumes text, as NAME's content; state 4 passes text on to the parent, and
         * text in any other state is not acted on here.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                switch(this.state) {
                    case  1 :
                        eatText1(value);
                        this.state = 2;
                        return ;
                    case  4 :
                        revertToParentFromText(value);
                        return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Assigns NAME's text to the enclosing object's field directly, with no conversion.
         */
        private void eatText1(String value)
            throws SAXException
        {
            try {
                ENVREMOVETypeImpl.this._NAME = value;
            } catch (Exception e) {
                this.handleParseConversionException(e);
            }
        }

    }

}
