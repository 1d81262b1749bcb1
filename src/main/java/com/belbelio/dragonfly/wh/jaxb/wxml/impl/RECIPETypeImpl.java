/*
 * Maps RECIPEType content to and from Java objects using the JAXB runtime classes of this package.
 * RECIPETypeImpl keeps its steps in a lazily created live list. Its serialize methods walk that
 * list and hand each entry to the XMLSerializer. Its Unmarshaller appends one STEPImpl per STEP
 * start tag until any other event sends control back to the parent handler. The nested STEPImpl
 * wraps the inherited step content in a STEP element with an empty namespace, writing namespace
 * declarations, attributes and body in that order, and its own Unmarshaller consumes the STEP tag,
 * delegates a ui attribute or a PATTERN child to the base class's handler, then returns to the
 * parent after the closing tag.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml.impl;

import com.belbelio.dragonfly.wh.jaxb.wxml.RECIPEType;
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
 * An instance of the Schema Derived JAXB Unmarshaller or Implementation Class.
 * 
 */
public class RECIPETypeImpl
    implements RECIPEType, Serializable, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    private static final long serialVersionUID = 12343L;
    /**
     * Stays null until _getSTEP is first called; the serialize methods treat null as an empty list
     * instead of creating it, so serializing never allocates it.
     */
    protected ListImpl _STEP;
    public final static Class version = JAXBVersion.class;
    /**
     * Shared by every instance of this class and filled on the first createRawValidator call.
     */
    private static Grammar schemaFragment;

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return RECIPEType.class;
    }


    /**
     * Obtains the value of the STEP child element of this object.This accessor method returns a reference to the live list,not a snapshot.Therefore any modification you make to the returned list will be present inside the Java content tree,and vice versa.
     * 
     */
    protected ListImpl _getSTEP() {
        // After the first call the same ListImpl is returned every time, so getSTEP callers and
        // the unmarshaller share one list; an object never asked for its steps keeps null here.
        if (_STEP == null) {
            _STEP = new ListImpl(new ArrayList());
        }
        return _STEP;
    }

    /**
     * Obtains the value of the STEP child element of this object.This accessor method returns a reference to the live list,not a snapshot.Therefore any modification you make to the returned list will be present inside the Java content tree,and vice versa.
     * 
     */
    public List getSTEP() {
        // Hands out the same list the unmarshaller appends to, so edits made through it change
        // what serializeBody later writes.
        return _getSTEP();
    }

    /**
     * Create an unmarshaller for this element.
     * 
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        // Each call returns a fresh handler whose owner is this object, so the steps it reads land
        // in this object's list.
        return new RECIPETypeImpl.Unmarshaller(context);
    }

    /**
     * Serialize RECIPETypeImpl using XMLSerializer.
     * 
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        {
            int idx = 0;
            // A null or empty list gives len 0 and the loop body never runs; with two steps idx
            // goes 0 then 1 and childAsBody runs twice. Every entry must be a JAXBObject or the
            // cast throws ClassCastException.
            int len = ((_STEP) == null) ? 0 : _STEP.size();
            while (idx!= len) {
                context.childAsBody(((JAXBObject) _STEP.get(idx++)), "STEP");
            }
        }
    }

    /**
     * Serialize RECIPETypeImpl attributes if possible using XMLSerializer.
     * 
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        {
            int idx = 0;
            // Same index walk as serializeBody; STEPImpl.serializeAttributes is empty, so STEPImpl
            // entries add no attributes to the enclosing element.
            int len = ((_STEP) == null) ? 0 : _STEP.size();
            while (idx!= len) {
                context.childAsAttributes(((JAXBObject) _STEP.get(idx++)), "STEP");
            }
        }
    }

    /**
     * Serialize RECIPETypeImpl namespace URIs if possible using XMLSerializer.
     * 
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        {
            int idx = 0;
            // STEPImpl.serializeURIs is also empty, so STEPImpl entries declare nothing at this
            // level; their declarations are written inside their own STEP tags by
            // STEPImpl.serializeBody.
            int len = ((_STEP) == null) ? 0 : _STEP.size();
            while (idx!= len) {
                context.childAsURIs(((JAXBObject) _STEP.get(idx++)), "STEP");
            }
        }
    }

    public Class getPrimaryInterface() {
        // Reports the interface rather than this implementation class, matching
        // PRIMARY_INTERFACE_CLASS.
        return RECIPEType.class;
    }

    /**
     * Creates a live validator whose start state is this object.
     * 
     */
    public DocumentDeclaration createRawValidator() {
        // Deserializes only while the cached field is null; later calls reuse that grammar, though
        // each call still returns a new REDocumentDeclaration over it.
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize(
                ""
            );
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Extends the package-level STEPImpl of the same simple name: the base class supplies the step
     * content, and this class adds the enclosing STEP tag and the unmarshaller states around it.
     */
    public static class STEPImpl
        extends com.belbelio.dragonfly.wh.jaxb.wxml.impl.STEPImpl
        implements RECIPEType.STEP, Serializable, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
    {

        private static final long serialVersionUID = 12343L;
        public final static Class version = JAXBVersion.class;
        /**
         * Kept apart from the outer class's cache, so each class deserializes its own grammar
         * once.
         */
        private static Grammar schemaFragment;

        private final static Class PRIMARY_INTERFACE_CLASS() {
            return RECIPEType.STEP.class;
        }


        /**
         * Returns a fixed String "".
         * 
         */
        public String ____jaxb_ri____getNamespaceURI() {
            // Together with the local name this forms the element name; the empty namespace
            // matches the "" uri tests in Unmarshaller.
            return "";
        }

        /**
         * Returns a fixed String "STEP".
         * 
         */
        public String ____jaxb_ri____getLocalName() {
            return "STEP";
        }

        /**
         * Create an unmarshaller for this element.
         * 
         */
        public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
            return new STEPImpl.Unmarshaller(context);
        }

        /**
         * Serialize STEPImpl using XMLSerializer.
         * 
         */
        public void serializeBody(XMLSerializer context)
            throws SAXException
        {
            // The serializer needs this order: namespace declarations closed by endNamespaceDecls
            // before attributes, attributes closed by endAttributes before content. The super
            // calls reach the base class's content, not the empty overrides in this class.
            context.startElement("", "STEP");
            super.serializeURIs(context);
            context.endNamespaceDecls();
            super.serializeAttributes(context);
            context.endAttributes();
            super.serializeBody(context);
            context.endElement();
        }

        /**
         * Serialize STEPImpl attributes if possible using XMLSerializer.
         * 
         */
        public void serializeAttributes(XMLSerializer context)
            throws SAXException
        {
        }

        /**
         * Serialize STEPImpl namespace URIs if possible using XMLSerializer.
         * 
         */
        public void serializeURIs(XMLSerializer context)
            throws SAXException
        {
        }

        public Class getPrimaryInterface() {
            return RECIPEType.STEP.class;
        }

        /**
         * Creates a live validator whose start state is this object.
         * 
         */
        public DocumentDeclaration createRawValidator() {
            // Same lazy caching as the outer createRawValidator, but using this class's own field.
            if (schemaFragment == null) {
                schemaFragment = SchemaDeserializer.deserialize(
                    ""
                );
            }
            return new REDocumentDeclaration(schemaFragment);
        }

        /**
         * Runs a four-state machine: 0 waits for the STEP start tag, 1 is inside that tag before
         * its content, 2 waits for the STEP end tag after the base handler read the content, and 3
         * passes every further event to the parent.
         */
        public class Unmarshaller
            extends AbstractUnmarshallingEventHandlerImpl
        {


            public Unmarshaller(UnmarshallingContext context) {
                super(context, "----");
            }

            protected Unmarshaller(UnmarshallingContext context, int startState) {
                this(context);
                // Lets a caller resume at a chosen state instead of the one set by the
                // one-argument constructor.
                state = startState;
            }

            public Object owner() {
                // The STEPImpl being filled; the outer Unmarshaller adds this object to its step
                // list.
                return STEPImpl.this;
            }

            public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
                throws SAXException
            {
                int attIdx;
                while (true) {
                    switch(state) {
                        case  0 :
                            if (("STEP" == ___local)&&("" == ___uri)) {
                                // The tag's attributes are pushed so that state 1 can look up ui;
                                // popAttributes in leaveElement removes them when the tag closes.
                                context.pushAttributes(__atts, false);
                                state = 1;
                                return ;
                            }
                            break;
                        case  1 :
                            // A still unconsumed ui attribute is consumed first, and the same
                            // start-tag event is then replayed on whatever handler the context
                            // reports as current, so the attribute is handled before the child
                            // element.
                            attIdx = context.getAttribute("", "ui");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                                return ;
                            }
                            if (("PATTERN" == ___local)&&("" == ___uri)) {
                                // The qualified cast selects the base class's inner Unmarshaller,
                                // which reads the step content; 2 is the state this handler
                                // resumes in afterwards.
                                spawnHandlerFromEnterElement(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.STEPImpl) STEPImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname, __atts);
                                return ;
                            }
                            break;
                        case  3 :
                            // State 3 means the STEP element is complete, so the event belongs to
                            // the parent handler.
                            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                            return ;
                    }
                    break;
                }
                // Reached when no case matched, such as any start tag in state 2 or a non-STEP tag
                // in state 0; the base class decides how to report it.
                super.enterElement(___uri, ___local, ___qname, __atts);
            }

            public void leaveElement(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                int attIdx;
                while (true) {
                    switch(state) {
                        case  1 :
                            // Same ui-first replay as in enterElement, so a STEP holding only a ui
                            // attribute still has it handled before its end tag.
                            attIdx = context.getAttribute("", "ui");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                                return ;
                            }
                            break;
                        case  2 :
                            // Only a STEP end tag in the empty namespace closes the element;
                            // popping here balances the push made in state 0.
                            if (("STEP" == ___local)&&("" == ___uri)) {
                                context.popAttributes();
                                state = 3;
                                return ;
                            }
                            break;
                        case  3 :
                            revertToParentFromLeaveElement(___uri, ___local, ___qname);
                            return ;
                    }
                    break;
                }
                super.leaveElement(___uri, ___local, ___qname);
            }

            public void enterAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                while (true) {
                    switch(state) {
                        case  1 :
                            if (("ui" == ___local)&&("" == ___uri)) {
                                // The ui attribute is read by the base class's handler rather than
                                // here; this handler then resumes in state 2.
                                spawnHandlerFromEnterAttribute(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.STEPImpl) STEPImpl.this).new Unmarshaller(context), 2, ___uri, ___local, ___qname);
                                return ;
                            }
                            break;
                        case  3 :
                            revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                            return ;
                    }
                    break;
                }
                super.enterAttribute(___uri, ___local, ___qname);
            }

            public void leaveAttribute(String ___uri, String ___local, String ___qname)
                throws SAXException
            {
                int attIdx;
                while (true) {
                    switch(state) {
                        case  1 :
                            attIdx = context.getAttribute("", "ui");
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
                }
                super.leaveAttribute(___uri, ___local, ___qname);
            }

            public void handleText(String value)
                throws SAXException
            {
                try {
                    int attIdx;
                    // Text in states 0 and 2 leaves the loop without any call, so it is ignored; a
                    // RuntimeException from downstream goes to handleUnexpectedTextException
                    // instead of escaping.
                    while (true) {
                        switch(state) {
                            case  1 :
                                attIdx = context.getAttribute("", "ui");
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
                    }
                } catch (RuntimeException e) {
                    handleUnexpectedTextException(value, e);
                }
            }

        }

    }

    /**
     * Reads RECIPE content in two states: both 0 and 1 accept any number of STEP elements, and the
     * first non-STEP event moves to state 1 if needed and then reverts to the parent.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "--");
        }

        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public Object owner() {
            return RECIPETypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            while (true) {
                switch(state) {
                    case  0 :
                        if (("STEP" == ___local)&&("" == ___uri)) {
                            // spawnChildFromEnterElement builds a STEPImpl and passes it this
                            // start tag; the result is appended to the live list, and this handler
                            // resumes in state 1. Three STEP tags yield three entries in document
                            // order.
                            _getSTEP().add(((STEPImpl) spawnChildFromEnterElement((STEPImpl.class),1, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        // Any other element falls into state 1 and is retried there, where it
                        // reverts to the parent, so a RECIPE with no steps leaves _STEP null.
                        state = 1;
                        continue;
                    case  1 :
                        if (("STEP" == ___local)&&("" == ___uri)) {
                            _getSTEP().add(((STEPImpl) spawnChildFromEnterElement((STEPImpl.class),1, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
                break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch(state) {
                    case  0 :
                        // An end tag in state 0 means no step was read; moving to state 1 and
                        // looping sends it to the parent.
                        state = 1;
                        continue;
                    case  1 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch(state) {
                    case  0 :
                        state = 1;
                        continue;
                    case  1 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                }
                break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch(state) {
                    case  0 :
                        state = 1;
                        continue;
                    case  1 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            try {
                while (true) {
                    switch(state) {
                        case  0 :
                            // As in the other event methods, state 0 gives way to state 1 so the
                            // text goes to the parent handler.
                            state = 1;
                            continue;
                        case  1 :
                            revertToParentFromText(value);
                            return ;
                    }
                    break;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
