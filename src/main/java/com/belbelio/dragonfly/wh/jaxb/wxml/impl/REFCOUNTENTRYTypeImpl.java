/*
 * Maps an XML element that has a target attribute and repeated REFCOUNTREFERENCE child elements to
 * and from a Java object. Parsing goes through the inner Unmarshaller, a state machine driven by
 * SAX-style events from an UnmarshallingContext. It fills _Target and appends child objects to a
 * list that is created on first use. Writing goes through three serializer callbacks,
 * serializeURIs, serializeAttributes and serializeBody, and each walks the same list.
 * createRawValidator supplies a validation grammar that is cached in a static field shared by all
 * instances.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml.impl;

import com.belbelio.dragonfly.wh.jaxb.wxml.REFCOUNTENTRYType;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallableObject;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingContext;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingEventHandler;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.Util;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.ValidatableObject;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.XMLSerializable;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.ListImpl;
import com.sun.xml.bind.validator.SchemaDeserializer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class REFCOUNTENTRYTypeImpl implements REFCOUNTENTRYType, Serializable, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Fixed so that serialized forms stay compatible when the class is rebuilt; changing it breaks
     * reading instances serialized earlier.
     */
    private final static long serialVersionUID = 12343L;
    /**
     * Holds the target attribute. It is set during parsing by eatTargetText or directly by
     * setTarget, and serializeAttributes always writes it.
     */
    protected String _Target;
    /**
     * Stays null until _getREFCOUNTREFERENCE first runs; the serialize methods treat null as an
     * empty list, so they never create it.
     */
    protected ListImpl _REFCOUNTREFERENCE;
    public final static Class version = JAXBVersion.class;

    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return REFCOUNTENTRYType.class;
    }

    /**
     * @return
     *     returns String
     */
    public String getTarget() {
        return _Target;
    }

    /**
     * @param value
     *     allowed object is
     *     String
     */
    public void setTarget(String value) {
        _Target = ((String) value);
    }

    /**
     * Creates the backing list on first use and returns the same ListImpl instance on every later
     * call, so the getter and the unmarshaller append to one shared list.
     */
    protected ListImpl _getREFCOUNTREFERENCE() {
        if (_REFCOUNTREFERENCE == null) {
            _REFCOUNTREFERENCE = new ListImpl(new ArrayList());
        }
        return _REFCOUNTREFERENCE;
    }

    /**
     * @return
     *     The value of the REFCOUNTREFERENCE property.
     */
    public List getREFCOUNTREFERENCE() {
        // Returns the list held in the field rather than a new one, so items that callers add are
        // the ones serializeBody writes. Each item must be a JAXBObject, or the casts in the
        // serialize methods throw ClassCastException.
        return _getREFCOUNTREFERENCE();
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        // Each call builds a new handler bound to this instance, so parsed values land in this
        // object rather than in a new one.
        return new REFCOUNTENTRYTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        int idx_REFCOUNTREFERENCE = 0;
        // The length is read once before the loop. A null list counts as zero, so nothing is
        // written and no list is allocated.
        int len_REFCOUNTREFERENCE = ((_REFCOUNTREFERENCE == null)?0 :_REFCOUNTREFERENCE.size());
        for (; (idx_REFCOUNTREFERENCE!= len_REFCOUNTREFERENCE); idx_REFCOUNTREFERENCE++) {
            // Items that are Element write their own tag, so only their body is delegated. Other
            // items get a REFCOUNTREFERENCE wrapper in the empty namespace, written here.
            if (_REFCOUNTREFERENCE.get(idx_REFCOUNTREFERENCE) instanceof Element) {
                context.childAsBody(((JAXBObject) _REFCOUNTREFERENCE.get(idx_REFCOUNTREFERENCE)), "REFCOUNTREFERENCE");
            } else {
                // The calls run in the serializer's order: open the tag, write namespace URIs, end
                // declarations, write attributes, end attributes, write content, close. For
                // example, one non-Element item yields one wrapper element whose attributes and
                // content all come from that item.
                context.startElement("", "REFCOUNTREFERENCE");
                context.childAsURIs(((JAXBObject) _REFCOUNTREFERENCE.get(idx_REFCOUNTREFERENCE)), "REFCOUNTREFERENCE");
                context.endNamespaceDecls();
                context.childAsAttributes(((JAXBObject) _REFCOUNTREFERENCE.get(idx_REFCOUNTREFERENCE)), "REFCOUNTREFERENCE");
                context.endAttributes();
                context.childAsBody(((JAXBObject) _REFCOUNTREFERENCE.get(idx_REFCOUNTREFERENCE)), "REFCOUNTREFERENCE");
                context.endElement();
            }
        }
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx_REFCOUNTREFERENCE = 0;
        int len_REFCOUNTREFERENCE = ((_REFCOUNTREFERENCE == null)?0 :_REFCOUNTREFERENCE.size());
        // The target attribute is emitted unconditionally, before any child contributions, even
        // when _Target is null.
        context.startAttribute("", "target");
        try {
            context.text(_Target, "Target");
        } catch (Exception e) {
            // A failure converting _Target to text goes to Util instead of propagating here. If
            // that handler returns, endAttribute still closes the attribute.
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        for (; (idx_REFCOUNTREFERENCE!= len_REFCOUNTREFERENCE); idx_REFCOUNTREFERENCE++) {
            // Only Element items contribute here; the attributes of non-Element items are written
            // inside their wrapper in serializeBody.
            if (_REFCOUNTREFERENCE.get(idx_REFCOUNTREFERENCE) instanceof Element) {
                context.childAsAttributes(((JAXBObject) _REFCOUNTREFERENCE.get(idx_REFCOUNTREFERENCE)), "REFCOUNTREFERENCE");
            }
        }
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx_REFCOUNTREFERENCE = 0;
        int len_REFCOUNTREFERENCE = ((_REFCOUNTREFERENCE == null)?0 :_REFCOUNTREFERENCE.size());
        for (; (idx_REFCOUNTREFERENCE!= len_REFCOUNTREFERENCE); idx_REFCOUNTREFERENCE++) {
            // Uses the same split as serializeAttributes: non-Element items write their URIs
            // inside their own wrapper in serializeBody.
            if (_REFCOUNTREFERENCE.get(idx_REFCOUNTREFERENCE) instanceof Element) {
                context.childAsURIs(((JAXBObject) _REFCOUNTREFERENCE.get(idx_REFCOUNTREFERENCE)), "REFCOUNTREFERENCE");
            }
        }
    }

    public Class getPrimaryInterface() {
        return REFCOUNTENTRYType.class;
    }

    public DocumentDeclaration createRawValidator() {
        // The grammar is deserialized once and kept in the static field, so later calls on any
        // instance only wrap it in a new REDocumentDeclaration.
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    private static Grammar schemaFragment;

    /**
     * Parses this element's events with an int state. State 0 waits for target, and states 1 and 2
     * are inside target when it arrives as separate attribute events. State 3 has target and waits
     * for the first child. State 6 follows a child and either takes another one or hands control
     * back to the parent.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            // Passes the context and a fixed string to the superclass; this form leaves state at
            // its initial value.
            super(context, "-------");
        }

        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            // Lets a caller resume parsing from a given state instead of the initial one.
            state = startState;
        }

        public Object owner() {
            // Returns the outer instance that receives the parsed data.
            return REFCOUNTENTRYTypeImpl.this;
        }

        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int 
                attIdx;
            // The loop lets a state that consumes an attribute switch state and, through continue,
            // handle the same event again. Any break falls through to the superclass handler
            // below.
            do  {
                switch (state) {
                    case  6 :
                        // Names are compared with ==, by identity, so a match needs the context to
                        // pass the same string instances as these literals.
                        if ((("REFCOUNTREFERENCE" == ___local)&&("" == ___uri))) {
                            // Spawns a REFCOUNTREFERENCEImpl child that consumes this element and
                            // returns control in state 6, then appends the child to the list in
                            // document order.
                            REFCOUNTENTRYTypeImpl.this._getREFCOUNTREFERENCE().add(((REFCOUNTREFERENCEImpl) spawnChildFromEnterElement((REFCOUNTREFERENCEImpl.class), 6, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if ((("REFCOUNTREFERENCE" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, false);
                            state = 4;
                            return ;
                        }
                        // Any other element after a child ends this entry, and control passes back
                        // to the parent with the same event.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    case  0 :
                        // In state 0 the target attribute may already be among the context's
                        // pushed attributes. Eating it removes it so it is not reported again, and
                        // state 3 then handles the event that triggered this. Example: a target of
                        // x followed by a REFCOUNTREFERENCE start tag stores x, moves to 3 and
                        // spawns the child in the same call.
                        attIdx = context.getAttribute("", "target");
                        if (attIdx >= 0) {
                            String value = context.eatAttribute(attIdx);
                            eatTargetText(value);
                            state = 3;
                            continue;
                        }
                        break;
                    case  3 :
                        // State 3 needs at least one child: only REFCOUNTREFERENCE in the empty
                        // namespace is accepted, and anything else breaks out to the superclass
                        // handler.
                        if ((("REFCOUNTREFERENCE" == ___local)&&("" == ___uri))) {
                            REFCOUNTENTRYTypeImpl.this._getREFCOUNTREFERENCE().add(((REFCOUNTREFERENCEImpl) spawnChildFromEnterElement((REFCOUNTREFERENCEImpl.class), 6, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if ((("REFCOUNTREFERENCE" == ___local)&&("" == ___uri))) {
                            context.pushAttributes(__atts, false);
                            state = 4;
                            return ;
                        }
                        break;
                    case  4 :
                        attIdx = context.getAttribute("", "deref-context-vars");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        break;
                }
                break;
            }
            while (true);
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        private void eatTargetText(String value)
            throws SAXException
        {
            try {
                // Stores the text as it is; conversion failures are reported through
                // handleParseConversionException instead of being thrown directly.
                _Target = ((String) value);
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int 
                attIdx;
            do  {
                switch (state) {
                    case  6 :
                        // Closing the enclosing element after the last child returns control to
                        // the parent.
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  5 :
                        if ((("REFCOUNTREFERENCE" == ___local)&&("" == ___uri))) {
                            context.popAttributes();
                            state = 6;
                            return ;
                        }
                        break;
                    // leaveElement has no case for state 3, so an entry that closes before any
                    // child falls through to the superclass handler.
                    case  0 :
                        attIdx = context.getAttribute("", "target");
                        if (attIdx >= 0) {
                            String value = context.eatAttribute(attIdx);
                            eatTargetText(value);
                            state = 3;
                            continue;
                        }
                        break;
                    case  4 :
                        attIdx = context.getAttribute("", "deref-context-vars");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                }
                break;
            }
            while (true);
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                case  6 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                case  0 :
                    // A target attribute reported as its own event moves to state 1, where
                    // handleText stores its value.
                    if ((("target" == ___local)&&("" == ___uri))) {
                        state = 1;
                        return ;
                    }
                    break;
                case  4 :
                    if ((("deref-context-vars" == ___local)&&("" == ___uri))) {
                        REFCOUNTENTRYTypeImpl.this._getREFCOUNTREFERENCE().add(((REFCOUNTREFERENCETypeImpl) spawnChildFromEnterAttribute((REFCOUNTREFERENCETypeImpl.class), 5, ___uri, ___local, ___qname)));
                        return ;
                    }
                    break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int 
                attIdx;
            do  {
                switch (state) {
                    case  6 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  2 :
                        // After state 1 stored the target value, closing that attribute moves to
                        // state 3 to wait for children.
                        if ((("target" == ___local)&&("" == ___uri))) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  0 :
                        attIdx = context.getAttribute("", "target");
                        if (attIdx >= 0) {
                            String value = context.eatAttribute(attIdx);
                            eatTargetText(value);
                            state = 3;
                            continue;
                        }
                        break;
                    case  4 :
                        attIdx = context.getAttribute("", "deref-context-vars");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                }
                break;
            }
            while (true);
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(String value)
            throws SAXException
        {
            int 
                attIdx;
            try {
                do  {
                    switch (state) {
                        case  6 :
                            revertToParentFromText(value);
                            return ;
                        case  1 :
                            // Only state 1 treats text as the target value; state 2 then waits for
                            // leaveAttribute.
                            eatTargetText(value);
                            state = 2;
                            return ;
                        case  0 :
                            attIdx = context.getAttribute("", "target");
                            if (attIdx >= 0) {
                                String attValue = context.eatAttribute(attIdx);
                                eatTargetText(attValue);
                                state = 3;
                                continue;
                            }
                            break;
                        case  4 :
                            attIdx = context.getAttribute("", "deref-context-vars");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            break;
                    }
                    break;
                }
                while (true);
            } catch (RuntimeException e) {
                // Runtime failures while handling text are reported, together with the offending
                // text, through handleUnexpectedTextException.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
