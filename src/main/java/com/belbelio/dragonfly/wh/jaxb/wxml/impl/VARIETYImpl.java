/*
 * Holds the data of a VARIETY element, which is three optional attributes (chosen, desc, name)
 * plus a list of VAR children and a list of SEGMENT children, and converts it to and from XML. For
 * output, an XMLSerializer calls serializeURIs, serializeAttributes and serializeBody: the
 * attributes that are set are written, then every VAR child and then every SEGMENT child. Input
 * goes through the inner Unmarshaller, a state machine driven by element, attribute and text
 * events that writes straight into the enclosing instance's fields and lists. Attribute states are
 * visited in the fixed order chosen, desc, name, then at least one VAR, then any number of
 * SEGMENTs, then control returns to the parent handler. has_Chosen is shared by setChosen, the
 * parser and the serializer so that an unset chosen is told apart from false.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml.impl;

import com.belbelio.dragonfly.wh.jaxb.wxml.VARIETY;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallableObject;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingContext;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingEventHandler;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.ValidatableObject;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.XMLSerializable;
import com.belbelio.dragonfly.wh.primitives.Primitives;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.WhiteSpaceProcessor;
import com.sun.xml.bind.util.ListImpl;

import java.io.Serializable;
import java.util.List;

public class VARIETYImpl implements VARIETY, Serializable, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    private final static long serialVersionUID = 12343L;
    /**
     * Value of the name attribute; null means unset, and serializeAttributes then omits the
     * attribute.
     */
    protected java.lang.String _Name;
    /**
     * Created lazily by _getVAR. While it is still null, the serializers count it as an empty list
     * and do not create it.
     */
    protected ListImpl _VAR;
    /**
     * Created lazily by _getSEGMENT and treated as empty while null, in the same way as _VAR.
     */
    protected ListImpl _SEGMENT;
    /**
     * True once _Chosen has been given a value by setChosen or by parsing the chosen attribute.
     * serializeAttributes writes chosen only when this is true, so the default false of a fresh
     * object is not written.
     */
    protected boolean has_Chosen;
    protected boolean _Chosen;
    /**
     * Value of the desc attribute; null means unset and the attribute is then not written.
     */
    protected java.lang.String _Desc;
    public final static java.lang.Class version = (com.belbelio.dragonfly.wh.jaxb.wxml.impl.JAXBVersion.class);
    /**
     * Grammar shared by every instance. It is built on the first createRawValidator call and
     * reused after that.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    /**
     * Returns the VARIETY interface, the same class getPrimaryInterface returns.
     */
    private final static Class PRIMARY_INTERFACE_CLASS() {
        return VARIETY.class;
    }

    public java.lang.String getName() {
        return _Name;
    }

    public void setName(java.lang.String value) {
        _Name = value;
    }

    /**
     * Creates the backing list on first use. Every later call returns that same ListImpl, so
     * children added through getVAR persist and are the ones serializeBody writes.
     */
    protected ListImpl _getVAR() {
        if (_VAR == null) {
            _VAR = new ListImpl(new java.util.ArrayList());
        }
        return _VAR;
    }

    /**
     * Returns the live list rather than a snapshot. Adding or removing items changes what is
     * serialized.
     */
    public List getVAR() {
        return this._getVAR();
    }

    /**
     * Lazy creation works as in _getVAR: the list is built once and the same instance is returned
     * afterwards.
     */
    protected ListImpl _getSEGMENT() {
        if (_SEGMENT == null) {
            _SEGMENT = new ListImpl(new java.util.ArrayList());
        }
        return _SEGMENT;
    }

    public List getSEGMENT() {
        return this._getSEGMENT();
    }

    public boolean isChosen() {
        return _Chosen;
    }

    /**
     * Sets has_Chosen as well, so an explicit setChosen(false) still causes chosen="false" to be
     * written.
     */
    public void setChosen(boolean value) {
        _Chosen = value;
        has_Chosen = true;
    }

    public java.lang.String getDesc() {
        return _Desc;
    }

    public void setDesc(java.lang.String value) {
        _Desc = value;
    }

    /**
     * Each call returns a new handler bound to this instance; the handler fills this object's
     * fields and lists as parse events arrive.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new VARIETYImpl.Unmarshaller(context);
    }

    /**
     * Writes each child as a full element. The order for each child is start tag, the child's
     * namespace URIs, end of namespace declarations, the child's attributes, end of attributes,
     * then the child's body and end tag.
     */
    public void serializeBody(com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.XMLSerializer context) throws org.xml.sax.SAXException {
        int idx = 0;
        // Both sizes are read once before the loops. For example, with two VAR children and a null
        // _SEGMENT, len is 2 and len2 is 0, so two VAR elements are written and the second loop
        // never runs.
        int len = ((_VAR == null) ? 0 : _VAR.size());
        int idx2 = 0;
        int len2 = ((_SEGMENT == null) ? 0 : _SEGMENT.size());
        for (; idx != len; idx = (idx + 1)) {
            context.startElement("", "VAR");
            context.childAsURIs(((JAXBObject) _VAR.get(idx)), "VAR");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _VAR.get(idx)), "VAR");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _VAR.get(idx)), "VAR");
            context.endElement();
        }
        // SEGMENT elements always come after all VAR elements, matching the order the Unmarshaller
        // accepts (VAR first, then SEGMENT).
        for (; idx2 != len2; idx2 = (idx2 + 1)) {
            context.startElement("", "SEGMENT");
            context.childAsURIs(((JAXBObject) _SEGMENT.get(idx2)), "SEGMENT");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject) _SEGMENT.get(idx2)), "SEGMENT");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _SEGMENT.get(idx2)), "SEGMENT");
            context.endElement();
        }
    }

    /**
     * Writes chosen, desc and name in that order. Each one is written only when set: through
     * has_Chosen for chosen, and a non-null value for the two strings.
     */
    public void serializeAttributes(com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.XMLSerializer context) throws org.xml.sax.SAXException {
        int idx = 0;
        int len = ((_VAR == null) ? 0 : _VAR.size());
        int idx2 = 0;
        int len2 = ((_SEGMENT == null) ? 0 : _SEGMENT.size());
        // check if 'chosen' is already set.
        if (has_Chosen) {
            context.startAttribute("", "chosen");
            try {
                // printBoolean turns _Chosen into text. Any exception from the conversion or from
                // writing is passed to Util.handlePrintConversionException along with this object
                // instead of propagating directly.
                context.text(Primitives.printBoolean(_Chosen), "Chosen");
            } catch (java.lang.Exception e) {
                com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // A null desc leaves the attribute out entirely. An empty string is not null and is still
        // written as desc="".
        if (_Desc != null) {
            context.startAttribute("", "desc");
            try {
                context.text(((java.lang.String) _Desc), "Desc");
            } catch (java.lang.Exception e) {
                com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Name != null) {
            context.startAttribute("", "name");
            try {
                context.text(((java.lang.String) _Name), "Name");
            } catch (java.lang.Exception e) {
                com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        for (; idx != len; idx = (idx + 1)) {
        }
        for (; idx2 != len2; idx2 = (idx2 + 1)) {
        }
    }

    /**
     * Writes no namespace URIs of its own. Each child's URIs are emitted inside serializeBody
     * through childAsURIs.
     */
    public void serializeURIs(com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.XMLSerializer context) throws org.xml.sax.SAXException {
        int idx = 0;
        int len = ((_VAR == null) ? 0 : _VAR.size());
        int idx2 = 0;
        int len2 = ((_SEGMENT == null) ? 0 : _SEGMENT.size());
        for (; idx != len; idx = (idx + 1)) {
        }
        for (; idx2 != len2; idx2 = (idx2 + 1)) {
        }
    }

    public Class getPrimaryInterface() {
        return (VARIETY.class);
    }

    /**
     * The grammar is deserialized only while schemaFragment is still null. Every call wraps the
     * cached grammar in a new REDocumentDeclaration, so callers do not share one declaration
     * object.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((
                    ""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * The state numbers mean the following. 0, 3 and 6 look for chosen, desc and name. 1, 4 and 7
     * wait for that attribute's text, and 2, 5 and 8 wait for its end. 9 requires the first VAR.
     * 10 and 13 are inside a VAR or SEGMENT start tag. 11 and 14 wait for that child's end tag. 12
     * follows a VAR. 15 follows the VARs and accepts more SEGMENTs or hands control back to the
     * parent.
     */
    public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl {
        
        public Unmarshaller(UnmarshallingContext context) {
			super(context, "----------------");
        }

        /**
         * Lets a handler resume part-way through the state machine. The state is set after
         * this(context) so the value passed in is the one that remains.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
			this(context);
			state = startState;
        }

        /**
         * Identifies the VARIETYImpl instance this handler fills.
         */
        public Object owner() {
            return (VARIETYImpl.this);
        }

        /**
         * States 0, 3 and 6 never stop to wait: each pulls its attribute from the context with
         * getAttribute/eatAttribute if it is present and then continues. Example: at state 0 with
         * only name="x" pending and a VAR element arriving, chosen and desc are absent (moving to
         * 3, then 6), name gives eatText3("x") and state 9, and VAR then leads to state 10.
         */
        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts) throws org.xml.sax.SAXException {
            int attIdx = 0;
            java.lang.String v;
            out : while (true) {
                switch (state) {
                    case 0:
                        attIdx = context.getAttribute("", "chosen");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                            continue;
                        }
                        state = 3;
                        continue;
                    case 3:
                        attIdx = context.getAttribute("", "desc");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 6;
                            continue;
                        }
                        state = 6;
                        continue;
                    case 6:
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 9;
                            continue;
                        }
                        state = 9;
                        continue;
                    case 9:
                        // The strings are compared with ==, so this matches only when ___local and
                        // ___uri are the very same String instances as these literals, such as
                        // interned names.
                        if (("VAR" == ___local)&&("" == ___uri)) {
                            // Makes the VAR element's attributes visible to getAttribute, so state
                            // 10 can find its n attribute. The matching popAttributes happens in
                            // leaveElement at state 11.
                            context.pushAttributes(__atts, false);
                            state = 10;
                            return;
                        }
                        break out;
                    case 10:
                        // consumeAttribute processes the pending n attribute; in state 10,
                        // enterAttribute spawns a VARImpl for it. The start-tag event is then
                        // forwarded to whatever handler is current after that.
                        attIdx = context.getAttribute("", "n");
                        if (attIdx >= 0) {
                            // Without an n attribute the loop exits to super.enterElement, so a
                            // VAR is taken as a child only when it carries n.
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return;
                        }
                        break out;
                    case 12:
                        // State 12 follows a completed VAR. Another VAR repeats the VAR path, and
                        // a SEGMENT starts the SEGMENT path.
                        if (("VAR" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 10;
                            return;
                        }
                        if (("SEGMENT" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 13;
                            return;
                        }
                        // Any other element at state 12 is rechecked at state 15, which hands it
                        // to the parent handler.
                        state = 15;
                        continue;
                    case 13:
                        // A SEGMENT child is started when its element has a here or a host
                        // attribute. here is checked first, and either one spawns the same
                        // SEGMENTImpl path in enterAttribute.
                        attIdx = context.getAttribute("", "here");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return;
                        }
                        attIdx = context.getAttribute("", "host");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return;
                        }
                        break out;
                    case 15:
                        if (("SEGMENT" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 13;
                            return;
                        }
                        // An element that is neither VAR nor SEGMENT ends this VARIETY's content.
                        // The same event is passed back to the parent handler so it can process
                        // it.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return;
                    default:
                        break out;
                }
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * The value is whitespace-collapsed before parseBoolean; for example "  true " becomes
         * "true". has_Chosen is set only when parsing succeeds, because an exception skips that
         * line and goes to handleParseConversionException.
         */
        private void eatText1(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _Chosen = Primitives.parseBoolean(WhiteSpaceProcessor.collapse(value));
                has_Chosen = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * desc is stored exactly as received. Unlike chosen, its whitespace is not collapsed.
         */
        private void eatText2(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _Desc = ((java.lang.String) value);
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * name is stored exactly as received, with no whitespace processing, the same as desc.
         */
        private void eatText3(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _Name = ((java.lang.String) value);
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * End tags drive the child-list transitions. At 11 the end of a VAR pops its attributes
         * and moves to 12. At 14 the end of a SEGMENT moves to 15. At 12 or 15 the end tag belongs
         * to the enclosing element and is handed to the parent.
         */
        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            java.lang.String v;
            int attIdx = 0;
            out : while (true) {
                switch (state) {
                    case 0:
                        attIdx = context.getAttribute("", "chosen");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                            continue;
                        }
                        state = 3;
                        continue;
                    case 3:
                        attIdx = context.getAttribute("", "desc");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 6;
                            continue;
                        }
                        state = 6;
                        continue;
                    case 6:
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 9;
                            continue;
                        }
                        state = 9;
                        continue;
                    case 10:
                        attIdx = context.getAttribute("", "n");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        break out;
                    case 11:
                        // Pops the attribute set pushed when this VAR started, keeping the
                        // context's push/pop calls balanced.
                        if (("VAR" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 12;
                            return;
                        }
                        break out;
                    case 12:
                        // An end tag directly after the VARs means this VARIETY has no SEGMENT
                        // children. It falls through to 15 and returns to the parent.
                        state = 15;
                        continue;
                    case 13:
                        attIdx = context.getAttribute("", "here");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        attIdx = context.getAttribute("", "host");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return;
                        }
                        break out;
                    case 14:
                        if (("SEGMENT" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 15;
                            return;
                        }
                        break out;
                    case 15:
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return;
                    default:
                        break out;
                }
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Attribute starts are matched in the fixed order chosen, desc, name. A name that does not
         * match the current state skips ahead: for example, name arriving at state 0 goes 0 to 3
         * to 6 and then to 7.
         */
        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            out : while (true) {
                switch (state) {
                    case 0:
                        if (("chosen" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return;
                        }
                        state = 3;
                        continue;
                    case 3:
                        if (("desc" == ___local)&&("" == ___uri)) {
                            state = 4;
                            return;
                        }
                        state = 6;
                        continue;
                    case 6:
                        if (("name" == ___local)&&("" == ___uri)) {
                            state = 7;
                            return;
                        }
                        state = 9;
                        continue;
                    case 10:
                        if (("n" == ___local)&&("" == ___uri)) {
                            // spawnChildFromEnterAttribute creates the VARImpl child and passes it
                            // this attribute event. 11 is the state this handler resumes in when
                            // the child finishes. The child is added to the list at once, before
                            // its content has been parsed.
                            _getVAR().add(((VARImpl) spawnChildFromEnterAttribute((VARImpl.class), 11, ___uri, ___local, ___qname)));
                            return;
                        }
                        break out;
                    case 12:
                        state = 15;
                        continue;
                    case 13:
                        if (("here" == ___local)&&("" == ___uri)) {
                            // here and host both lead to a SEGMENTImpl that resumes this handler
                            // at state 14 and is appended to the SEGMENT list.
                            _getSEGMENT().add(((SEGMENTImpl) spawnChildFromEnterAttribute((SEGMENTImpl.class), 14, ___uri, ___local, ___qname)));
                            return;
                        }
                        if (("host" == ___local)&&("" == ___uri)) {
                            _getSEGMENT().add(((SEGMENTImpl) spawnChildFromEnterAttribute((SEGMENTImpl.class), 14, ___uri, ___local, ___qname)));
                            return;
                        }
                        break out;
                    case 15:
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return;
                    default:
                        break out;
                }
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * States 2, 5 and 8 close the attribute whose text was just read and move on to the check
         * for the next attribute (3, 6 or 9).
         */
        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            java.lang.String v;
            int attIdx = 0;
            out : while (true) {
                switch (state) {
                    case 0:
                        attIdx = context.getAttribute("", "chosen");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            eatText1(v);
                            state = 3;
                            continue;
                        }
                        state = 3;
                        continue;
                    case 2:
                        // The attribute name is checked again so that only the end of chosen
                        // leaves state 2. Any other name exits to super.leaveAttribute.
                        if (("chosen" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return;
                        }
                        break out;
                    case 3:
                        attIdx = context.getAttribute("", "desc");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            eatText2(v);
                            state = 6;
                            continue;
                        }
                        state = 6;
                        continue;
                    case 5:
                        if (("desc" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return;
                        }
                        break out;
                    case 6:
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            v = context.eatAttribute(attIdx);
                            eatText3(v);
                            state = 9;
                            continue;
                        }
                        state = 9;
                        continue;
                    case 8:
                        if (("name" == ___local)&&("" == ___uri)) {
                            state = 9;
                            return;
                        }
                        break out;
                    case 10:
                        attIdx = context.getAttribute("", "n");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        break out;
                    case 12:
                        state = 15;
                        continue;
                    case 13:
                        attIdx = context.getAttribute("", "here");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        attIdx = context.getAttribute("", "host");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return;
                        }
                        break out;
                    case 15:
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return;
                    default:
                        break out;
                }
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * States 1, 4 and 7 take the text of the attribute opened in enterAttribute and move on to
         * the matching end-attribute state. Any RuntimeException thrown while handling the text is
         * passed, together with the text, to handleUnexpectedTextException.
         */
        public void handleText(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                int attIdx = 0;
                java.lang.String v;
                while (true) {
                    switch (state) {
                        case 0:
                            attIdx = context.getAttribute("", "chosen");
                            if (attIdx >= 0) {
                                v = context.eatAttribute(attIdx);
                                eatText1(v);
                                state = 3;
                                continue;
                            }
                            state = 3;
                            continue;
                        case 1:
                            eatText1(value);
                            state = 2;
                            return;
                        case 3:
                            attIdx = context.getAttribute("", "desc");
                            if (attIdx >= 0) {
                                v = context.eatAttribute(attIdx);
                                eatText2(v);
                                state = 6;
                                continue;
                            }
                            state = 6;
                            continue;
                        case 4:
                            eatText2(value);
                            state = 5;
                            return;
                        case 6:
                            attIdx = context.getAttribute("", "name");
                            if (attIdx >= 0) {
                                v = context.eatAttribute(attIdx);
                                eatText3(v);
                                state = 9;
                                continue;
                            }
                            state = 9;
                            continue;
                        case 7:
                            eatText3(value);
                            state = 8;
                            return;
                        case 10:
                            attIdx = context.getAttribute("", "n");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                // Text that arrives before the VAR child exists first triggers the
                                // n attribute so the child is spawned, then goes to that child.
                                context.getCurrentHandler().text(value);
                                return;
                            }
                            // With no pending n attribute, text at state 10 is not used here and
                            // the method simply returns.
                            return;
                        case 12:
                            state = 15;
                            continue;
                        case 13:
                            attIdx = context.getAttribute("", "here");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return;
                            }
                            attIdx = context.getAttribute("", "host");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return;
                            }
                            return;
                        case 15:
                            // Text after the child lists belongs to the enclosing element, so it
                            // is handed back to the parent handler.
                            revertToParentFromText(value);
                            return;
                        default:
                            return;
                    }
                }
            } catch (java.lang.RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
