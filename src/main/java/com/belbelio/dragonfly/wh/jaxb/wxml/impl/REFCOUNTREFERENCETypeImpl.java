/*
 * Holds a reference record with three string attributes and one product child, and converts it
 * between XML and Java objects. Unmarshalling runs through the inner Unmarshaller, a state machine
 * that the SAX-style enterElement, leaveElement, enterAttribute, leaveAttribute and handleText
 * callbacks drive. It reads the attributes in a fixed order (deref-context-vars, then source, then
 * warehouse) and then hands the PRODUCT element to a child handler, whose result lands in
 * _PRODUCT. Serialization is split into three passes, serializeURIs, serializeAttributes and
 * serializeBody, and the XMLSerializer calls them to write the same four fields back out. The
 * getters and setters read and write the same protected fields that both directions use.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml.impl;

import com.belbelio.dragonfly.wh.jaxb.wxml.PRODUCTType;
import com.belbelio.dragonfly.wh.jaxb.wxml.REFCOUNTREFERENCEType;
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

import java.io.Serializable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Bean for the reference record; it also acts as its own unmarshalling target, serializer source
 * and validator factory through the runtime interfaces it implements.
 */
public class REFCOUNTREFERENCETypeImpl implements com.belbelio.dragonfly.wh.jaxb.wxml.REFCOUNTREFERENCEType, Serializable, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {


    private static final long serialVersionUID = 12343L;
    /**
     * Value of the source attribute. serializeAttributes always writes it, even when it is null.
     */
    protected java.lang.String _Source;
    /**
     * Value of the optional deref-context-vars attribute. It stays null when the attribute is
     * absent, and a null value makes serializeAttributes leave the attribute out.
     */
    protected java.lang.String _DerefContextVars;
    /**
     * Value of the warehouse attribute. serializeAttributes always writes it, as it does source.
     */
    protected java.lang.String _Warehouse;
    /**
     * Product child. During unmarshalling it is filled with either a PRODUCTImpl or a
     * PRODUCTTypeImpl, depending on which state spawned the child handler.
     */
    protected PRODUCTType _PRODUCT;

    /**
     * Refers to the package's JAXBVersion class, which ties this implementation to that runtime
     * version marker.
     */
    public final static Class version = (com.belbelio.dragonfly.wh.jaxb.wxml.impl.JAXBVersion.class);

    private final static Class PRIMARY_INTERFACE_CLASS() {
        return REFCOUNTREFERENCEType.class;
    }

    public java.lang.String getSource() {
        return _Source;
    }

    public void setSource(java.lang.String value) {
        _Source = value;
    }

    public java.lang.String getDerefContextVars() {
        return _DerefContextVars;
    }

    public void setDerefContextVars(java.lang.String value) {
        _DerefContextVars = value;
    }

    public java.lang.String getWarehouse() {
        return _Warehouse;
    }

    public void setWarehouse(java.lang.String value) {
        _Warehouse = value;
    }

    public PRODUCTType getPRODUCT() {
        return _PRODUCT;
    }

    public void setPRODUCT(PRODUCTType value) {
        _PRODUCT = value;
    }

    /**
     * Each call returns a new handler bound to this instance, so the parsed attributes and child
     * are written straight into this object's fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new REFCOUNTREFERENCETypeImpl.Unmarshaller(context);
    }

    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // When the product is itself an Element, it writes its own PRODUCT tags, so only its body
        // is delegated here. Otherwise this method writes the wrapper element around the product's
        // content.
        if (_PRODUCT instanceof javax.xml.bind.Element) {
            context.childAsBody(((JAXBObject) _PRODUCT), "PRODUCT");
        } else {
            // The calls that follow must keep this order: start tag, namespace URIs, end of
            // namespace declarations, attributes, end of attributes, body, end tag. Each step
            // closes the phase that the next one needs.
            context.startElement("", "PRODUCT");
            context.childAsURIs(((JAXBObject) _PRODUCT), "PRODUCT");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _PRODUCT), "PRODUCT");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _PRODUCT), "PRODUCT");
            context.endElement();
        }
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // deref-context-vars is optional, so it is written only when set. This mirrors state 0 of
        // the unmarshaller, which accepts its absence.
        if (_DerefContextVars!= null) {
        context.startAttribute("", "deref-context-vars");
        try {
            context.text(_DerefContextVars, "DerefContextVars");
        } catch (Exception e) {
            // Any failure while turning the value into text is passed to the runtime's
            // print-conversion handler instead of stopping serialization at this point.
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        }
        // source and warehouse are written with no null check, in the same order the unmarshaller
        // reads them after deref-context-vars.
        context.startAttribute("", "source");
        try {
            context.text(_Source, "Source");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        context.startAttribute("", "warehouse");
        try {
            context.text(_Warehouse, "Warehouse");
        } catch (Exception e) {
            Util.handlePrintConversionException(this, e, context);
        }
        context.endAttribute();
        // For an Element-typed product, its attribute pass is forwarded from here. This matches
        // serializeBody, which in that case delegates only the body.
        if (_PRODUCT instanceof javax.xml.bind.Element) {
            context.childAsAttributes(((JAXBObject) _PRODUCT), "PRODUCT");
        }
    }

    /**
     * Namespace URIs are forwarded only for an Element-typed product. In the other case
     * serializeBody emits the product's URIs itself, inside the wrapper element it opens.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        if (_PRODUCT instanceof javax.xml.bind.Element) {
            context.childAsURIs(((JAXBObject) _PRODUCT), "PRODUCT");
        }
    }

    /**
     * Reports the schema interface this class implements, the same type that
     * PRIMARY_INTERFACE_CLASS returns.
     */
    public Class getPrimaryInterface() {
        return (REFCOUNTREFERENCEType.class);
    }

    public DocumentDeclaration createRawValidator() {
        // The grammar is deserialized once, on first use, and then kept in a static field that
        // every instance shares.
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        // Each call wraps the shared grammar in a new document declaration, so every validation
        // starts from its own verifier state.
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }
    /**
     * Cached grammar, filled lazily by createRawValidator.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    /**
     * Inner class, so each handler writes into the fields of the REFCOUNTREFERENCETypeImpl that
     * created it; owner() returns that instance. State numbers go 0 to 12. States 0, 3, 6 and 9
     * expect deref-context-vars, source, warehouse and the PRODUCT element in turn. States 1–2,
     * 4–5 and 7–8 cover attributes that arrive as separate enter, text and leave events. State 10
     * means the object is complete. States 11 and 12 cover the content of the PRODUCT element.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------------");
        }

        /**
         * Lets a caller resume parsing at a chosen state instead of state 0.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Gives the runtime the object being filled, that is, the enclosing instance.
         */
        public Object owner() {
            return REFCOUNTREFERENCETypeImpl.this;
        }

        /**
         * The names are compared with ==, which compares references. A match therefore happens
         * only when the incoming uri and local name are the same String instances as the literals,
         * as with interned strings.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            // Each continue out re-runs the switch with the new state, so one event can pass
            // through several attribute states. Any case that breaks leaves the loop and falls
            // through to super.enterElement, which handles input the state machine did not expect.
            out: while (true) {
                switch (state) {
                    // Example: a start tag with source="a" and warehouse="w" but no
                    // deref-context-vars. getAttribute returns a negative index, so the state
                    // moves to 3. There source is eaten and the state moves to 6; warehouse is
                    // eaten and it moves to 9. The same PRODUCT event is then matched in state 9.
                    case  0 :
                        attIdx = context.getAttribute("", "deref-context-vars");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                            continue out;
                        }
                        state = 3;
                        continue out;
                    // Unlike deref-context-vars, source has no fallback here. If it is missing,
                    // the event falls through to super.enterElement.
                    case  3 :
                        attIdx = context.getAttribute("", "source");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 6;
                            continue out;
                        }
                        break;
                    case  6 :
                        attIdx = context.getAttribute("", "warehouse");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 9;
                            continue out;
                        }
                        break;
                    case  9 :
                        // A PRODUCT element in the empty namespace starts a PRODUCTImpl child
                        // handler, which gets the same event. State 10 is the state this handler
                        // takes up again once the child hands control back.
                        if (("PRODUCT" == ___local)&&("" == ___uri)) {
                            _PRODUCT = ((PRODUCTImpl) spawnChildFromEnterElement((PRODUCTImpl.class), 10, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        if (("PRODUCT" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 11;
                            return ;
                        }
                        break;
                    // The object is complete, so the event belongs to the parent.
                    // revertToParentFromEnterElement hands control back and replays the event
                    // there.
                    case  10 :
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    // If any PRODUCT attribute is still pending, it is consumed and the same event
                    // is dispatched again to the context's current handler. Each attribute check
                    // returns straight after its re-dispatch, so one event is replayed at most
                    // once here.
                    case  11 :
                        attIdx = context.getAttribute("", "category");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        attIdx = context.getAttribute("", "optional");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        attIdx = context.getAttribute("", "rev");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        attIdx = context.getAttribute("", "version");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        // A PATTERN child starts a PRODUCTTypeImpl handler that fills _PRODUCT.
                        // State 12 is the state this handler takes up again afterwards, when it
                        // then waits for the end of PRODUCT.
                        if (("PATTERN" == ___local)&&("" == ___uri)) {
                            _PRODUCT = ((PRODUCTTypeImpl) spawnChildFromEnterElement((PRODUCTTypeImpl.class), 12, ___uri, ___local, ___qname, __atts));
                            return ;
                        }
                        break;
                    default:
                        break;
                }
                break;
            }
            // Reached only through a break, meaning no state accepted this start tag.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * The attribute text is stored as-is, with no type conversion. The catch sends any failure
         * to the runtime's parse-conversion handler.
         */
        private void eatText1(final java.lang.String value)
            throws SAXException
        {
            try {
                _DerefContextVars = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the source attribute text unchanged, the same way as eatText1.
         */
        private void eatText2(final java.lang.String value)
            throws SAXException
        {
            try {
                _Source = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the warehouse attribute text unchanged, the same way as eatText1.
         */
        private void eatText3(final java.lang.String value)
            throws SAXException
        {
            try {
                _Warehouse = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * States 0, 3 and 6 repeat the attribute pass from enterElement. This means the attributes
         * are still read when an end tag arrives first, as happens with an empty element.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            out: while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "deref-context-vars");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                            continue out;
                        }
                        state = 3;
                        continue out;
                    case  3 :
                        attIdx = context.getAttribute("", "source");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 6;
                            continue out;
                        }
                        break;
                    case  6 :
                        attIdx = context.getAttribute("", "warehouse");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 9;
                            continue out;
                        }
                        break;
                    // Complete, so the end tag is the parent's closing tag and is handed back to
                    // the parent.
                    case  10 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  11 :
                        attIdx = context.getAttribute("", "category");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        attIdx = context.getAttribute("", "optional");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        attIdx = context.getAttribute("", "rev");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        attIdx = context.getAttribute("", "version");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    // The end of the PRODUCT element pops the attribute frame for that element and
                    // moves to 10. In state 10 the next event returns control to the parent.
                    case  12 :
                        if (("PRODUCT" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 10;
                            return ;
                        }
                        break;
                    default:
                        break;
                }
                break;
            }
            // An end tag that no state accepted goes to the base handler.
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * This handles attributes that the runtime reports as separate events instead of reading
         * them from the element's attribute list. Each enter moves to the state where handleText
         * stores the value, and leaveAttribute then moves on.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            switch (state) {
                // Case 0 has no break before case 3. A source attribute reported while still in
                // state 0 is therefore also matched by case 3's check.
                case  0 :
                    if (("deref-context-vars" == ___local)&&("" == ___uri)) {
                        state = 1;
                        return ;
                    }
                case  3 :
                    if (("source" == ___local)&&("" == ___uri)) {
                        state = 4;
                        return ;
                    }
                    break;
                case  6 :
                    if (("warehouse" == ___local)&&("" == ___uri)) {
                        state = 7;
                        return ;
                    }
                    break;
                // Any attribute that arrives after completion belongs to the parent.
                case  10 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
                // A PRODUCT attribute reported as an event starts a PRODUCTTypeImpl child, and
                // control comes back in state 12.
                case  11 :
                    if (("category" == ___local)&&("" == ___uri)) {
                        _PRODUCT = ((PRODUCTTypeImpl) spawnChildFromEnterAttribute((PRODUCTTypeImpl.class), 12, ___uri, ___local, ___qname));
                        return ;
                    }
                    if (("name" == ___local)&&("" == ___uri)) {
                        _PRODUCT = ((PRODUCTTypeImpl) spawnChildFromEnterAttribute((PRODUCTTypeImpl.class), 12, ___uri, ___local, ___qname));
                        return ;
                    }
                    if (("optional" == ___local)&&("" == ___uri)) {
                        _PRODUCT = ((PRODUCTTypeImpl) spawnChildFromEnterAttribute((PRODUCTTypeImpl.class), 12, ___uri, ___local, ___qname));
                        return ;
                    }
                    if (("rev" == ___local)&&("" == ___uri)) {
                        _PRODUCT = ((PRODUCTTypeImpl) spawnChildFromEnterAttribute((PRODUCTTypeImpl.class), 12, ___uri, ___local, ___qname));
                        return ;
                    }
                    if (("version" == ___local)&&("" == ___uri)) {
                        _PRODUCT = ((PRODUCTTypeImpl) spawnChildFromEnterAttribute((PRODUCTTypeImpl.class), 12, ___uri, ___local, ___qname));
                        return ;
                    }
                    break;
                default:
                    break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * The cases that look up attributes match those in enterElement. The paired states 2, 5
         * and 8 close an attribute that arrived as separate events.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            out: while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "deref-context-vars");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                            continue out;
                        }
                        state = 3;
                        continue out;
                    // After handleText has stored deref-context-vars in state 1, its closing event
                    // moves on to the source attribute.
                    case  2 :
                        if (("deref-context-vars" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "source");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 6;
                            continue out;
                        }
                        break;
                    // Closes the source attribute that state 4 stored, and moves on to warehouse.
                    case  5 :
                        if (("source" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return ;
                        }
                        break;
                    case  6 :
                        attIdx = context.getAttribute("", "warehouse");
                        if (attIdx >= 0) {
                            final String v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 9;
                            continue out;
                        }
                        break;
                    // Closes warehouse and moves to 9, where only the PRODUCT element is accepted.
                    case  8 :
                        if (("warehouse" == ___local)&&("" == ___uri)) {
                            state = 9;
                            return ;
                        }
                        break;
                    // Complete, so the event is handed back to the parent.
                    case  10 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    // A pending PRODUCT attribute is consumed and the closing event is
                    // re-dispatched, as in the same state of enterElement.
                    case  11 :
                        attIdx = context.getAttribute("", "category");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        attIdx = context.getAttribute("", "optional");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        attIdx = context.getAttribute("", "rev");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        attIdx = context.getAttribute("", "version");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        break;
                    default:
                        break;
                }
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Text in states 1, 4 and 7 is the value of an attribute reported as separate events. In
         * the other states it is either passed on or ignored.
         */
        public void handleText(final String value)
            throws SAXException
        {
            try {
                int attIdx;
                out: while (true) {
                    switch (state) {
                        case  0 :
                            attIdx = context.getAttribute("", "deref-context-vars");
                            if (attIdx >= 0) {
                                final String v = context.eatAttribute(attIdx);
                                eatText1(v);
                                state = 3;
                                continue out;
                            }
                            state = 3;
                            continue out;
                        // Stores the deref-context-vars value. leaveAttribute then finishes it in
                        // state 2.
                        case  1 :
                            eatText1(value);
                            state = 2;
                            return ;
                        case  3 :
                            attIdx = context.getAttribute("", "source");
                            if (attIdx >= 0) {
                                final String v = context.eatAttribute(attIdx);
                                eatText2(v);
                                state = 6;
                                continue out;
                            }
                            // When source is missing, the text is dropped without going to the
                            // base handler. Case 6 does the same for warehouse, and the default
                            // case does the same for any other state.
                            return ;
                        // Stores the source value. leaveAttribute then finishes it in state 5.
                        case  4 :
                            eatText2(value);
                            state = 5;
                            return ;
                        case  6 :
                            attIdx = context.getAttribute("", "warehouse");
                            if (attIdx >= 0) {
                                final String v = context.eatAttribute(attIdx);
                                eatText3(v);
                                state = 9;
                                continue out;
                            }
                            return ;
                        // Stores the warehouse value. leaveAttribute then finishes it in state 8.
                        case  7 :
                            eatText3(value);
                            state = 8;
                            return ;
                        // Text that arrives after completion is handed back to the parent.
                        case  10 :
                            revertToParentFromText(value);
                            return ;
                        // A pending PRODUCT attribute is consumed and the text is re-dispatched to
                        // the current handler. When none is pending, the text is dropped.
                        case  11 :
                            attIdx = context.getAttribute("", "category");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            attIdx = context.getAttribute("", "name");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            attIdx = context.getAttribute("", "optional");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            attIdx = context.getAttribute("", "rev");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            attIdx = context.getAttribute("", "version");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            return ;
                        default:
                            return ;
                    }
                }
            } catch (RuntimeException e) {
                // A runtime exception raised anywhere while handling the text, including during a
                // re-dispatch, is reported together with the text that caused it.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
