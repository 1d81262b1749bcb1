/*
 * Binds a list element holding zero or more PARTSPEC children to Java objects and back.
 * PARTLISTTypeImpl keeps the children in a lazily created list. Its Unmarshaller appends one
 * nested PARTSPECImpl for each PARTSPEC start tag and hands every other event back to the parent
 * handler. PARTSPECImpl wraps the content type it extends in its own PARTSPEC tag: its
 * Unmarshaller consumes the start tag, passes the PATTERN content to the superclass's
 * unmarshaller, and then consumes the end tag. When marshalling, its serializeBody writes that tag
 * around the superclass's URIs, attributes and body, and the list's serialize methods visit the
 * children in list order.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml.impl;

import com.belbelio.dragonfly.wh.jaxb.wxml.PARTLISTType;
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

/**
 * Implementation of <CODE>PARTLISTType</CODE>.
 */
public class PARTLISTTypeImpl implements PARTLISTType, Serializable, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {
    /** Serialization version */
    private final static long serialVersionUID = 12343L;
    
    // Field declarations
    
    /**
     * Implementation of <CODE>PARTSPEC</CODE> property.
     */
    protected ListImpl _PARTSPEC;
    
    /**
     * Version of JAXB RI used to build this
     */
    public final static Class version = com.belbelio.dragonfly.wh.jaxb.wxml.impl.JAXBVersion.class;
    
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return PARTLISTType.class;
    }
    
    /**
     * Creates the backing list on first access, so an object that never had children keeps a null
     * field. Both getPARTSPEC and the unmarshaller go through this method, so they share the same
     * list object.
     */
    protected ListImpl _getPARTSPEC() {
        if (_PARTSPEC == null) {
            _PARTSPEC = new ListImpl(new ArrayList());
        }
        return _PARTSPEC;
    }
    
    /**
     * Get the <CODE>com.belbelio.dragonfly.wh.jaxb.wxml.PARTLISTType.PARTSPEC</CODE> property.
     * <p>
     * <b>Array accessor</b>
     * 
     */
    public List getPARTSPEC() {
        // Hands out the list held in _PARTSPEC, so items added through it are exactly what the
        // serialize methods later walk. Every item must be a JAXBObject, because those methods
        // cast each element and a different type would throw ClassCastException.
        return _getPARTSPEC();
    }
    
    /**
     * Creates an instance of the {@link com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingEventHandler}.
     * @return  <CODE>com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingEventHandler</CODE> object
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        // The handler is an inner instance bound to this object, so the PARTSPEC children it
        // parses are appended to this object's own list.
        return new com.belbelio.dragonfly.wh.jaxb.wxml.impl.PARTLISTTypeImpl.Unmarshaller(context);
    }
    
    /**
     * Used during the marshalling.
     * @param context  <CODE>com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.XMLSerializer</CODE> object
     */
    public void serializeBody(XMLSerializer context)
    throws SAXException
    {
        int idx = 0;
        // Reads the field directly rather than calling _getPARTSPEC, so a null list counts as
        // length 0 and marshalling never allocates a list. The counters idx and i advance together
        // from 0 to len.
        int len = (_PARTSPEC == null)?(0 ):(_PARTSPEC.size());
        for (int i = 0; (i)!= (len); i = (i + 1)) {
            // Each child is passed to childAsBody under the property name PARTSPEC, in list order.
            // For example, a list of two PARTSPECImpl objects yields two consecutive PARTSPEC
            // elements.
            context.childAsBody(((JAXBObject)(_PARTSPEC.get(idx++))), "PARTSPEC");
        }
    }
    
    /**
     * Used during the marshalling.
     * @param context  <CODE>com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.XMLSerializer</CODE> object
     */
    public void serializeAttributes(XMLSerializer context)
    throws SAXException
    {
        int idx = 0;
        // Same null-as-empty rule as serializeBody, so an unset list contributes nothing here.
        int len = (_PARTSPEC == null)?(0 ):(_PARTSPEC.size());
        for (int i = 0; (i)!= (len); i = (i + 1)) {
            // Each child is offered to childAsAttributes in turn. PARTSPECImpl overrides
            // serializeAttributes with an empty body, because it writes its own attributes inside
            // its own tag.
            context.childAsAttributes(((JAXBObject)(_PARTSPEC.get(idx++))), "PARTSPEC");
        }
    }
    
    /**
     * The namespace URI that needs to be declared when this element is the root tag of the document.
     * @param context  <CODE>com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.XMLSerializer</CODE> object
     */
    public void serializeURIs(XMLSerializer context)
    throws SAXException
    {
        int idx = 0;
        int len = (_PARTSPEC == null)?(0 ):(_PARTSPEC.size());
        for (int i = 0; (i)!= (len); i = (i + 1)) {
            // Each child is offered to childAsURIs in turn. PARTSPECImpl's own serializeURIs is
            // empty, because its namespace declarations are emitted inside its serializeBody.
            context.childAsURIs(((JAXBObject)(_PARTSPEC.get(idx++))), "PARTSPEC");
        }
    }
    
    /**
     * Returns the <CODE>com.belbelio.dragonfly.wh.jaxb.wxml.PARTLISTType</CODE> interface supported by this class.
     * @return <CODE>com.belbelio.dragonfly.wh.jaxb.wxml.PARTLISTType</CODE> class
     */
    public Class getPrimaryInterface() {
        return com.belbelio.dragonfly.wh.jaxb.wxml.PARTLISTType.class;
    }
    
    /**
     * Return this class' schemaFragment wrapped by a Grammar
     * @return REDocumentDeclaration build from this class's schemaFragment
     */
    public DocumentDeclaration createRawValidator() {
        // The grammar is deserialized on the first call and cached in a static field shared by all
        // instances. Later calls reuse it, but each call still wraps it in a new
        // REDocumentDeclaration.
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize(
            "");
        }
        return new REDocumentDeclaration(schemaFragment);
    }
    /**
     * Null until the first createRawValidator call, after which it holds the grammar for every
     * instance of this class.
     */
    private static Grammar schemaFragment;
    
    /**
     * Implementation of the PARTSPEC element
     */
    public static class PARTSPECImpl extends com.belbelio.dragonfly.wh.jaxb.wxml.impl.PARTSPECImpl implements PARTLISTType.PARTSPEC, Serializable, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
    {
        
        // Field declarations
        
        /** Serialization version */
        private final static long serialVersionUID = 12343L;
        
        /**
         * Version of JAXB RI used to build this
         */
        public final static Class version = com.belbelio.dragonfly.wh.jaxb.wxml.impl.JAXBVersion.class;
        
        private final static Class PRIMARY_INTERFACE_CLASS() {
            return PARTLISTType.PARTSPEC.class;
        }
        
        /**
         * Together with the local name below, this gives the element name that serializeBody
         * writes and that the nested unmarshaller matches.
         */
        public String ____jaxb_ri____getNamespaceURI() {
            return "";
        }
        
        public String ____jaxb_ri____getLocalName() {
            return "PARTSPEC";
        }
        
        /**
         * Creates an instance of the {@link com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingEventHandler}.
         * @return  <CODE>com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingEventHandler</CODE> object
         */
        public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
            // Builds a handler that owns this element. In turn, that handler creates the
            // superclass's handler to read the element's content.
            return new com.belbelio.dragonfly.wh.jaxb.wxml.impl.PARTLISTTypeImpl.PARTSPECImpl.Unmarshaller(context);
        }
        
        /**
         * Used during the marshalling.
         * @param context  <CODE>com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.XMLSerializer</CODE> object
         */
        public void serializeBody(XMLSerializer context)
        throws SAXException
        {
            // The calls must run in this order: start tag, namespace declarations closed by
            // endNamespaceDecls, attributes closed by endAttributes, then content and end tag. The
            // superclass supplies the URIs, attributes and body of the wrapped type, so all of
            // them land inside this PARTSPEC tag.
            context.startElement("", "PARTSPEC");
            super.serializeURIs(context);
            context.endNamespaceDecls();
            super.serializeAttributes(context);
            context.endAttributes();
            super.serializeBody(context);
            context.endElement();
        }
        
        /**
         * Used during the marshalling.
         * @param context  <CODE>com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.XMLSerializer</CODE> object
         */
        public void serializeAttributes(XMLSerializer context)
        throws SAXException
        {
        }
        
        /**
         * The namespace URI that needs to be declared when this element is the root tag of the document.
         * @param context  <CODE>com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.XMLSerializer</CODE> object
         */
        public void serializeURIs(XMLSerializer context)
        throws SAXException
        {
        }
        
        /**
         * Returns the <CODE>com.belbelio.dragonfly.wh.jaxb.wxml.PARTLISTType.PARTSPEC</CODE> interface supported by this class.
         * @return <CODE>com.belbelio.dragonfly.wh.jaxb.wxml.PARTLISTType.PARTSPEC</CODE> class
         */
        public Class getPrimaryInterface() {
            return PARTLISTType.PARTSPEC.class;
        }
        
        /**
         * Return this class' schemaFragment wrapped by a Grammar
         * @return REDocumentDeclaration build from this class's schemaFragment
         */
        public DocumentDeclaration createRawValidator() {
            // Caches the grammar in this nested class's own static field, separate from the outer
            // class's, so each class deserializes its grammar once.
            if (schemaFragment == null) {
                schemaFragment = SchemaDeserializer.deserialize(
                "");
            }
            return new REDocumentDeclaration(schemaFragment);
        }
        private static Grammar schemaFragment;
        
        /**
         * Implements a runtime unmarshaller for this element
         */
        public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl
        {
            
            /**
             * Creates the unmarshaller
             * @param context  <CODE>com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingContext</CODE> object
             */
            public Unmarshaller(UnmarshallingContext context) {
                super(context, "----");
            }
            
            /**
             * Creates unmarshaller with a specific state
             * @param context  <CODE>com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingContext</CODE> object
             * @param state  initial state
             */
            protected Unmarshaller(UnmarshallingContext context, int state) {
                // Runs the public constructor first and only then overwrites state, so the handler
                // can begin at a chosen point, for example state 3, where it only passes events
                // back to its parent.
                this(context);
                this.state = state;
            }
            
            /**
             * Returns com.belbelio.dragonfly.wh.jaxb.wxml.impl.PARTLISTTypeImpl.PARTSPECImpl.this
             * @return com.belbelio.dragonfly.wh.jaxb.wxml.impl.PARTLISTTypeImpl.PARTSPECImpl.this
             */
            public Object owner() {
                // Returns the enclosing PARTSPECImpl, which is the object this handler fills.
                return PARTSPECImpl.this;
            }
            
            /**
             * Runtime unmarshaller enter element event
             */
            public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
            {
                // State 0 expects the PARTSPEC start tag, state 1 expects PATTERN, and state 3
                // means the element is finished. Names are compared with ==, so they match only
                // when the incoming strings are the same instances as the literals.
                switch (this.state) {
                    case  0 :
                        if ((("PARTSPEC" == ___local)&&("" == ___uri))) {
                            {
                                // Records the PARTSPEC tag's attributes in the context. The
                                // popAttributes call in leaveElement balances it, keeping the
                                // context's attribute stack aligned with element nesting.
                                context.pushAttributes(__atts, false);
                                this.state = 1;
                                return ;
                            }
                        }
                        break;
                    case  1 :
                        // In state 1 a PATTERN start tag goes, with its attributes, to the
                        // superclass's unmarshaller working on this same object. The value 2
                        // handed to the spawn call is the state in which the PARTSPEC end tag is
                        // accepted.
                        if ((("PATTERN" == ___local)&&("" == ___uri))) {
                            {
                                // the element content is unmarshalled by the superclass' handler
                                spawnHandlerFromEnterElement((((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PARTSPECImpl) PARTSPECImpl.this).new Unmarshaller(context)), 2, ___uri, ___local, ___qname, __atts);
                                return ;
                            }
                        }
                        break;
                    case  3 :
                        // Once the element is complete, any further start tag belongs to the
                        // enclosing element, so it is handed back to the parent handler.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                // Start tags that match no case above fall through to the base class's
                // enterElement.
                super.enterElement(___uri, ___local, ___qname, __atts);
            }
            
            /**
             * Runtime unmarshaller leave element event
             */
            public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
            {
                switch (this.state) {
                    case  2 :
                        // In state 2 only the PARTSPEC end tag is consumed. It pops the attributes
                        // pushed at the start tag and moves to state 3.
                        if ((("PARTSPEC" == ___local)&&("" == ___uri))) {
                            {
                                context.popAttributes();
                                this.state = 3;
                                return ;
                            }
                        }
                        break;
                    case  3 :
                        // After completion, an end tag belongs to an enclosing element, so the
                        // parent handles it.
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                // End tags that match no case above go to the base class's leaveElement.
                super.leaveElement(___uri, ___local, ___qname);
            }
            
            /**
             * Runtime unmarshaller enter attribute event
             */
            public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
            {
                switch (this.state) {
                    case  3 :
                        // Attributes are passed back to the parent only in state 3. In every other
                        // state they go to the base class.
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    default :
                        super.enterAttribute(___uri, ___local, ___qname);
                }
            }
            
            /**
             * Runtime unmarshaller leave attribute event
             */
            public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
            {
                switch (this.state) {
                    case  3 :
                        // Mirrors enterAttribute: state 3 passes the event back, and all other
                        // states defer to the base class.
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    default :
                        super.leaveAttribute(___uri, ___local, ___qname);
                }
            }
            
            /**
             * Runtime unmarshaller handle text event
             */
            public void handleText(String value)
            throws SAXException
            {
                try {
                    // Only state 3 acts on text by returning it to the parent. In states 0 to 2
                    // this method returns without using the value.
                    switch (this.state) {
                        case  3 :
                            revertToParentFromText(value);
                            return ;
                    }
                } catch (RuntimeException e) {
                    // A RuntimeException raised while handling text is routed to
                    // handleUnexpectedTextException instead of propagating.
                    handleUnexpectedTextException(value, e);
                    return ;
                }
            }
            
        }
        
    }
    
    /**
     * Implements a runtime unmarshaller for this element
     */
    public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl
    {
        
        /**
         * Creates the unmarshaller
         * @param context  <CODE>com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingContext</CODE> object
         */
        public Unmarshaller(UnmarshallingContext context) {
            super(context, "--");
        }
        
        /**
         * Creates unmarshaller with a specific state
         * @param context  <CODE>com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingContext</CODE> object
         * @param state  initial state
         */
        protected Unmarshaller(UnmarshallingContext context, int state) {
            this(context);
            // Overwrites the state after the public constructor has run, so the handler can start
            // at a given point in the state machine.
            this.state = state;
        }
        
        /**
         * Returns com.belbelio.dragonfly.wh.jaxb.wxml.impl.PARTLISTTypeImpl.this
         * @return com.belbelio.dragonfly.wh.jaxb.wxml.impl.PARTLISTTypeImpl.this
         */
        public Object owner() {
            // Returns the enclosing list object, the one whose _PARTSPEC list is filled during
            // unmarshalling.
            return PARTLISTTypeImpl.this;
        }
        
        /**
         * Runtime unmarshaller enter element event
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
        throws SAXException
        {
            // The loop re-examines an event after a state change within one call. Trace for the
            // children PARTSPEC, PARTSPEC, then NOTE: the first start tag in state 0 adds a child,
            // the second is added with 1 passed as the next state, and NOTE in state 1 is
            // reverted, leaving two list items.
            while (true) {
                switch (this.state) {
                    case  1 :
                        if ((("PARTSPEC" == ___local)&&("" == ___uri))) {
                            // Each PARTSPECImpl that spawnChildFromEnterElement returns is
                            // appended when its start tag arrives, so the list keeps document
                            // order.
                            PARTLISTTypeImpl.this._getPARTSPEC().add(((PARTSPECImpl) spawnChildFromEnterElement((PARTSPECImpl.class), 1, ___uri, ___local, ___qname, __atts)));
                            return ;
                        } else {
                            // Any element other than PARTSPEC ends the run of children and goes
                            // back to the parent.
                            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                    case  0 :
                        if ((("PARTSPEC" == ___local)&&("" == ___uri))) {
                            PARTLISTTypeImpl.this._getPARTSPEC().add(((PARTSPECImpl) spawnChildFromEnterElement((PARTSPECImpl.class), 1, ___uri, ___local, ___qname, __atts)));
                            return ;
                        } else {
                            // State 0 accepts the same PARTSPEC tag as state 1. For any other
                            // element it moves to state 1 and loops, so that state's revert branch
                            // handles it, and the list can stay empty.
                            this.state = 1;
                            continue;
                        }
                    default :
                        // States other than 0 and 1 defer to the base class's enterElement.
                        super.enterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
            }
        }
        
        /**
         * Runtime unmarshaller leave element event
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
        throws SAXException
        {
            while (true) {
                switch (this.state) {
                    case  1 :
                        // An end tag here closes the enclosing element, so it returns to the
                        // parent. If no child was ever read, _getPARTSPEC was never called and
                        // _PARTSPEC stays null.
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  0 :
                        // Takes the same 0-to-1 step as enterElement, so an end tag arriving
                        // before any child is still passed back.
                        this.state = 1;
                        continue;
                    default :
                        super.leaveElement(___uri, ___local, ___qname);
                        return ;
                }
            }
        }
        
        /**
         * Runtime unmarshaller enter attribute event
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
        throws SAXException
        {
            while (true) {
                switch (this.state) {
                    case  1 :
                        // This type consumes no attributes of its own, so attribute events in
                        // state 1 go straight to the parent.
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    case  0 :
                        // Moves to state 1 and retries, so the attribute is passed back on the
                        // next pass through the loop.
                        this.state = 1;
                        continue;
                    default :
                        super.enterAttribute(___uri, ___local, ___qname);
                        return ;
                }
            }
        }
        
        /**
         * Runtime unmarshaller leave attribute event
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
        throws SAXException
        {
            while (true) {
                switch (this.state) {
                    case  1 :
                        // Like enterAttribute, a leaving attribute in state 1 belongs to the
                        // parent.
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  0 :
                        // State 0 forwards to state 1 and loops, so the revert branch runs.
                        this.state = 1;
                        continue;
                    default :
                        super.leaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
            }
        }
        
        /**
         * Runtime unmarshaller handle text event
         */
        public void handleText(String value)
        throws SAXException
        {
            try {
                while (true) {
                    switch (this.state) {
                        case  1 :
                            // Text between or after children is not stored here. It goes back to
                            // the parent after the same 0-to-1 step.
                            revertToParentFromText(value);
                            return ;
                        case  0 :
                            this.state = 1;
                            continue;
                    }
                    // Reached only for states other than 0 and 1, where text is dropped without a
                    // call.
                    return ;
                }
            } catch (RuntimeException e) {
                // A RuntimeException from the text handling is passed to
                // handleUnexpectedTextException and does not propagate.
                handleUnexpectedTextException(value, e);
                return ;
            }
        }
        
    }
    
}
