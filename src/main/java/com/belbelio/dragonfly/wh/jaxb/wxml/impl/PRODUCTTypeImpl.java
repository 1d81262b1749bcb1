/*
 * Holds one product record: a PATTERN child, a list of PACK children and five attributes
 * (category, name, optional, rev, version). It converts that record to and from XML through the
 * runtime's XMLSerializer and UnmarshallingContext. Output is split into three passes:
 * serializeURIs for namespace declarations, serializeAttributes for attributes and serializeBody
 * for child elements. Input runs through the inner Unmarshaller, a state machine that reads the
 * attribute slots (states 0–15), then the PATTERN child (16–18), then any number of PACK entries
 * (19–21), and then hands control back to the parent handler. Unset string attributes stay null,
 * so they are left out of output while their getters return fixed literals.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml.impl;

import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallableObject;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingContext;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingEventHandler;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.ValidatableObject;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.XMLSerializable;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.XMLSerializer;
import com.sun.xml.bind.JAXBObject;

import java.io.Serializable;

/**
 * Fields are filled either by the setters or directly by the inner Unmarshaller, and are read back
 * only by the three serialize methods and the getters.
 */
public class PRODUCTTypeImpl implements com.belbelio.dragonfly.wh.jaxb.wxml.PRODUCTType, Serializable, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    private final static long serialVersionUID = 12343L;
    /**
     * The single PATTERN child. serializeBody writes a PATTERN element for it without checking for
     * null, casting it to JAXBObject for each of the three child calls.
     */
    protected com.belbelio.dragonfly.wh.jaxb.wxml.PATTERN _PATTERN;
    /**
     * Null means the name attribute is absent: serializeAttributes skips it and getName returns
     * its default literal instead.
     */
    protected java.lang.String _Name;
    protected java.lang.String _Category;
    /**
     * Created lazily by _getPACK. Null and empty both serialize to nothing, because each serialize
     * method computes a length of 0 for null without creating the list.
     */
    protected com.sun.xml.bind.util.ListImpl _PACK;
    protected java.lang.String _Version;
    protected java.lang.String _Rev;
    /**
     * A primitive boolean cannot be null, so this flag records whether optional was ever given.
     * setOptional and eatText4 set it, nothing here clears it, and serializeAttributes writes the
     * attribute only when it is true.
     */
    protected boolean has_Optional;
    protected boolean _Optional;
    public final static java.lang.Class version = (JAXBVersion.class);
    /**
     * Static cache shared by every instance. It is filled on the first createRawValidator call and
     * reused after that.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return com.belbelio.dragonfly.wh.jaxb.wxml.PRODUCTType.class;
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.PATTERN getPATTERN() {
        return _PATTERN;
    }

    public void setPATTERN(com.belbelio.dragonfly.wh.jaxb.wxml.PATTERN value) {
        _PATTERN = value;
    }

    /**
     * Returns the literal "%(THIS-NAME)" while the field is null. A caller therefore gets a string
     * even when no name was set, but the attribute is still left out of output in that case.
     */
    public java.lang.String getName() {
        if (_Name == null) {
            return "%(THIS-NAME)";
        } else {
            return _Name;
        }
    }

    /**
     * Passing null returns the getter to its default literal and drops the name attribute from
     * serialized output.
     */
    public void setName(java.lang.String value) {
        _Name = value;
    }

    /**
     * Follows the same rule as getName, with its own default literal, while _Category is null.
     */
    public java.lang.String getCategory() {
        if (_Category == null) {
            return "%(THIS-CATEGORY)";
        } else {
            return _Category;
        }
    }

    public void setCategory(java.lang.String value) {
        _Category = value;
    }

    /**
     * Both getPACK and the unmarshaller add entries through this method, so the list exists only
     * after its first use. It wraps a fresh ArrayList in ListImpl.
     */
    protected com.sun.xml.bind.util.ListImpl _getPACK() {
        if (_PACK == null) {
            _PACK = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
        }
        return _PACK;
    }

    /**
     * Returns the very object held in _PACK, so entries added or removed through it are exactly
     * what the serialize methods later read.
     */
    public java.util.List getPACK() {
        return _getPACK();
    }

    /**
     * Returns its own default literal while _Version is null, so an unset version is still left
     * out of output.
     */
    public java.lang.String getVersion() {
        if (_Version == null) {
            return "%(THIS-VERSION)";
        } else {
            return _Version;
        }
    }

    public void setVersion(java.lang.String value) {
        _Version = value;
    }

    /**
     * Unlike the other string getters, this returns the empty string when rev is unset.
     */
    public java.lang.String getRev() {
        if (_Rev == null) {
            return "";
        } else {
            return _Rev;
        }
    }

    public void setRev(java.lang.String value) {
        _Rev = value;
    }

    /**
     * Returns false both when optional was set to false and when it was never set; only
     * has_Optional tells the two apart.
     */
    public boolean isOptional() {
        return _Optional;
    }

    /**
     * Setting false still marks the value as present, so serializeAttributes writes optional with
     * the false value rather than leaving it out.
     */
    public void setOptional(boolean value) {
        _Optional = value;
        has_Optional = true;
    }

    /**
     * Each call builds a new handler bound to this instance. That handler's owner() is this
     * object, and it writes the parsed values straight into these fields.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new PRODUCTTypeImpl.Unmarshaller(context);
    }

    /**
     * Writes the PATTERN element and then one element per PACK entry. Each wrapper follows the
     * sequence startElement, childAsURIs, endNamespaceDecls, childAsAttributes, endAttributes,
     * childAsBody, endElement, and namespaces, attributes and content must be emitted in that
     * order.
     */
    public void serializeBody(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx = 0;
        // The length is read once before the loop; a null list counts as 0, so serializing never
        // creates the list.
        int len2 = (_PACK == null)?0 :_PACK.size();
        context.startElement("", "PATTERN");
        context.childAsURIs(((com.sun.xml.bind.JAXBObject) _PATTERN), "PATTERN");
        context.endNamespaceDecls();
        context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _PATTERN), "PATTERN");
        context.endAttributes();
        context.childAsBody(((com.sun.xml.bind.JAXBObject) _PATTERN), "PATTERN");
        context.endElement();
        // Each pass of the loop consumes exactly one entry, through the single idx++ in whichever
        // branch runs, so it stops after len2 steps.
        while (idx != len2) {
            // An entry that is a javax.xml.bind.Element is handed over with childAsBody alone and
            // no wrapper is written here. Any other entry gets a PACK start and end tag written by
            // this method around its namespace, attribute and body output.
            if (_PACK.get(idx) instanceof javax.xml.bind.Element) {
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _PACK.get(idx++)), "PACK");
            } else {
                context.startElement("", "PACK");
                // idx_3 and idx_4 are throwaway copies, so reading the same entry for its URIs and
                // attributes leaves idx alone. Only the idx++ in the childAsBody call moves on.
                // For example, at idx 2 all three calls read entry 2, and idx becomes 3 only after
                // the body is written.
                int idx_3 = idx;
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _PACK.get(idx_3++)), "PACK");
                context.endNamespaceDecls();
                int idx_4 = idx;
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _PACK.get(idx_4++)), "PACK");
                context.endAttributes();
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _PACK.get(idx++)), "PACK");
                context.endElement();
            }
        }
    }

    /**
     * Writes this element's own attributes in the fixed order category, name, optional, rev,
     * version, each only when set. Each uses startAttribute, text, endAttribute.
     */
    public void serializeAttributes(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx = 0;
        int len2 = (_PACK == null)?0 :_PACK.size();
        if (_Category!= null) {
            context.startAttribute("", "category");
            try {
                // A conversion failure goes to Util.handlePrintConversionException instead of
                // escaping, and endAttribute still runs afterwards to close the attribute.
                context.text(_Category, "Category");
            } catch (java.lang.Exception e) {
                com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Name!= null) {
            context.startAttribute("", "name");
            try {
                context.text(_Name, "Name");
            } catch (java.lang.Exception e) {
                com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // Gated on has_Optional rather than the value, so an optional that was never set is left
        // out even though _Optional reads false.
        if (has_Optional) {
            context.startAttribute("", "optional");
            try {
                // Primitives.printBoolean turns the flag into its text form before it is passed to
                // the serializer.
                context.text(com.belbelio.dragonfly.wh.primitives.Primitives.printBoolean(_Optional), "Optional");
            } catch (java.lang.Exception e) {
                com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Rev!= null) {
            context.startAttribute("", "rev");
            try {
                context.text(_Rev, "Rev");
            } catch (java.lang.Exception e) {
                com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Version!= null) {
            context.startAttribute("", "version");
            try {
                context.text(_Version, "Version");
            } catch (java.lang.Exception e) {
                com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // Only Element entries take part in this pass. Other entries are stepped over because
        // their attributes are written inside the PACK wrapper in serializeBody.
        while (idx != len2) {
            if (_PACK.get(idx) instanceof javax.xml.bind.Element) {
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _PACK.get(idx++)), "PACK");
            } else {
                idx += 1;
            }
        }
    }

    /**
     * First of the three passes. Every attribute this element writes has an empty namespace, so
     * only Element entries in PACK are visited for namespace declarations. As in
     * serializeAttributes, each branch advances idx by one.
     */
    public void serializeURIs(XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx = 0;
        int len2 = (_PACK == null)?0 :_PACK.size();
        while (idx != len2) {
            if (_PACK.get(idx) instanceof javax.xml.bind.Element) {
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _PACK.get(idx++)), "PACK");
            } else {
                idx += 1;
            }
        }
    }

    /**
     * Returns the same interface class as PRIMARY_INTERFACE_CLASS.
     */
    public java.lang.Class getPrimaryInterface() {
        return (com.belbelio.dragonfly.wh.jaxb.wxml.PRODUCTType.class);
    }

    /**
     * The grammar is deserialized from the embedded fragment once and cached in schemaFragment.
     * Every call returns a new REDocumentDeclaration over that shared grammar.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize((""));
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * The integer state encodes the parse position. States 0, 3, 6, 9 and 12 pull category, name,
     * optional, rev and version from the context's current attribute set. States 1/2, 4/5, 7/8,
     * 10/11 and 13/14 handle the same attributes when they arrive as enterAttribute, handleText
     * and leaveAttribute events. State 15 waits for PATTERN, 16 is inside it, 17 waits for its end
     * tag and 18 follows it. State 19 is inside a PACK, 20 follows its content, and 21 accepts
     * more PACKs or reverts to the parent.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----------------------");
        }

        /**
         * Lets a handler start from a chosen state instead of the one set by the public
         * constructor.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * The object being filled is the enclosing PRODUCTTypeImpl, not a separate result.
         */
        public java.lang.Object owner() {
            return (PRODUCTTypeImpl.this);
        }

        /**
         * Each continue re-runs the switch on the same event, so one start tag can move through
         * several states. When <PATTERN> arrives in state 0, states 0, 3, 6, 9 and 12 each read
         * their attribute from the context, and then state 15 matches PATTERN. Attributes on the
         * product tag are therefore stored before the child is entered.
         */
        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes attrs)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        // A negative index means the attribute is absent. The state still advances
                        // and the field keeps its null (or unset) default.
                        attIdx = context.getAttribute("", "category");
                        if (attIdx >= 0) {
                            // eatAttribute returns the attribute's text, and eatText5 stores it as
                            // the category.
                            String tmp = context.eatAttribute(attIdx);
                            eatText5(tmp);
                        }
                        state = 3;
                        continue;
                    case  3 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            String tmp = context.eatAttribute(attIdx);
                            eatText2(tmp);
                        }
                        state = 6;
                        continue;
                    case  6 :
                        attIdx = context.getAttribute("", "optional");
                        if (attIdx >= 0) {
                            String tmp = context.eatAttribute(attIdx);
                            eatText4(tmp);
                        }
                        state = 9;
                        continue;
                    case  9 :
                        attIdx = context.getAttribute("", "rev");
                        if (attIdx >= 0) {
                            String tmp = context.eatAttribute(attIdx);
                            eatText3(tmp);
                        }
                        state = 12;
                        continue;
                    case  12 :
                        attIdx = context.getAttribute("", "version");
                        if (attIdx >= 0) {
                            String tmp = context.eatAttribute(attIdx);
                            eatText1(tmp);
                        }
                        state = 15;
                        continue;
                    case  15 :
                        // Names are compared with ==, so a match depends on the context supplying
                        // the same string instances as these literals. Anything that does not
                        // match breaks out to super.enterElement.
                        if (("PATTERN" == ___local)&&("" == ___uri)) {
                            // Makes PATTERN's own attributes the current set that state 16
                            // inspects. They are popped again in leaveElement state 17 when
                            // </PATTERN> ends.
                            context.pushAttributes(attrs, false);
                            state = 16;
                            return ;
                        }
                        break;
                    case  16 :
                        // When PATTERN carries a host attribute, that attribute is consumed
                        // through the context. The start tag is then forwarded to whichever
                        // handler is current afterwards rather than handled here.
                        attIdx = context.getAttribute("", "host");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, attrs);
                            return ;
                        }
                        if (("MATCH" == ___local)&&("" == ___uri)) {
                            // A PATTERNImpl handler is spawned for the child and its object goes
                            // into _PATTERN. The number 17 is the state this handler resumes in
                            // when that child hands control back.
                            _PATTERN = ((com.belbelio.dragonfly.wh.jaxb.wxml.PATTERN)(com.belbelio.dragonfly.wh.jaxb.wxml.impl.PATTERNImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PATTERNImpl.class), 17, ___uri, ___local, ___qname, attrs));
                            return ;
                        }
                        _PATTERN = ((com.belbelio.dragonfly.wh.jaxb.wxml.PATTERN)(com.belbelio.dragonfly.wh.jaxb.wxml.impl.PATTERNImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PATTERNImpl.class), 17, ___uri, ___local, ___qname, attrs));
                        return ;
                    case  18 :
                        // In state 18, a PACK start tag spawns a PACKImpl for the whole element
                        // and adds it to the list, resuming in 21. These entries are the Element
                        // kind that serializeBody writes without a wrapper.
                        if (("PACK" == ___local)&&("" == ___uri)) {
                            _getPACK().add(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PACKImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PACKImpl.class), 21, ___uri, ___local, ___qname, attrs)));
                            return ;
                        }
                        if (("PACK" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(attrs, false);
                            state = 19;
                            return ;
                        }
                        // With no PACK here, the state moves to 21 and the same event is tested
                        // again there.
                        state = 21;
                        continue;
                    case  19 :
                        // Inside a PACK whose attributes were pushed. A medium attribute is
                        // treated the way state 16 treats host.
                        attIdx = context.getAttribute("", "medium");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().enterElement(___uri, ___local, ___qname, attrs);
                            return ;
                        }
                        // A PACKTypeImpl content object is spawned and added to the list, resuming
                        // in state 20, where the closing </PACK> is expected.
                        _getPACK().add(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PACKTypeImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PACKTypeImpl.class), 20, ___uri, ___local, ___qname, attrs)));
                        return ;
                    case  21 :
                        if (("PACK" == ___local)&&("" == ___uri)) {
                            _getPACK().add(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PACKImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PACKImpl.class), 21, ___uri, ___local, ___qname, attrs)));
                            return ;
                        }
                        if (("PACK" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(attrs, false);
                            state = 19;
                            return ;
                        }
                        // Any element other than PACK ends this product, and the event is handed
                        // to the parent handler.
                        revertToParentFromEnterElement(___uri, ___local, ___qname, attrs);
                        return ;
                }
                super.enterElement(___uri, ___local, ___qname, attrs);
                break;
            }
        }

        /**
         * Each eatText method stores one attribute: 1 version, 2 name, 3 rev, 4 optional, 5
         * category. Any exception is reported through handleParseConversionException instead of
         * being thrown.
         */
        private void eatText1(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _Version = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _Name = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText3(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _Rev = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText4(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                // The text is whitespace-collapsed before parsing, so a value such as " true " has
                // its surrounding spaces removed first. has_Optional is set only after
                // parseBoolean returns, so a failed parse leaves optional marked as absent.
                _Optional = com.belbelio.dragonfly.wh.primitives.Primitives.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
                has_Optional = true;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText5(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                _Category = value;
            } catch (java.lang.Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Handles end tags with the same attribute-slot fall-through as enterElement. A product
         * end tag reached without a PATTERN lands in state 15, which has no case here, and goes to
         * super.leaveElement.
         */
        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  0 :
                        attIdx = context.getAttribute("", "category");
                        if (attIdx >= 0) {
                            String tmp = context.eatAttribute(attIdx);
                            eatText5(tmp);
                        }
                        state = 3;
                        continue;
                    case  3 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            String tmp = context.eatAttribute(attIdx);
                            eatText2(tmp);
                        }
                        state = 6;
                        continue;
                    case  6 :
                        attIdx = context.getAttribute("", "optional");
                        if (attIdx >= 0) {
                            String tmp = context.eatAttribute(attIdx);
                            eatText4(tmp);
                        }
                        state = 9;
                        continue;
                    case  9 :
                        attIdx = context.getAttribute("", "rev");
                        if (attIdx >= 0) {
                            String tmp = context.eatAttribute(attIdx);
                            eatText3(tmp);
                        }
                        state = 12;
                        continue;
                    case  12 :
                        attIdx = context.getAttribute("", "version");
                        if (attIdx >= 0) {
                            String tmp = context.eatAttribute(attIdx);
                            eatText1(tmp);
                        }
                        state = 15;
                        continue;
                    case  17 :
                        // Closes PATTERN and pops the attribute set pushed in state 15, then waits
                        // for PACK entries in state 18.
                        if (("PATTERN" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 18;
                            return ;
                        }
                        break;
                    // A product end tag right after PATTERN, with no PACK, moves on to 21 and
                    // reverts to the parent.
                    case  18 :
                        state = 21;
                        continue;
                    case  20 :
                        // Closes a PACK wrapper after its content object returned, popping the
                        // attributes pushed when the PACK began.
                        if (("PACK" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 21;
                            return ;
                        }
                        break;
                    // Inside PATTERN with no child spawned yet: a host attribute forwards the end
                    // tag to the current handler, and otherwise a PATTERNImpl is spawned from the
                    // end event itself.
                    case  16 :
                        attIdx = context.getAttribute("", "host");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        _PATTERN = ((com.belbelio.dragonfly.wh.jaxb.wxml.PATTERN)(com.belbelio.dragonfly.wh.jaxb.wxml.impl.PATTERNImpl) spawnChildFromLeaveElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PATTERNImpl.class), 17, ___uri, ___local, ___qname));
                        return ;
                    case  19 :
                        attIdx = context.getAttribute("", "medium");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        _getPACK().add(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PACKTypeImpl) spawnChildFromLeaveElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PACKTypeImpl.class), 20, ___uri, ___local, ___qname)));
                        return ;
                    case  21 :
                        // The product's own end tag, reached after the last PACK, hands control
                        // back to the parent.
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveElement(___uri, ___local, ___qname);
                break;
            }
        }

        /**
         * Used when attributes arrive as separate events. Names that do not match skip ahead one
         * slot at a time. For example, rev arriving in state 0 moves through 3, 6 and 9, matches
         * there and sets state 10, so the following handleText stores it as rev.
         */
        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            while (true) {
                switch (state) {
                    case  0 :
                        if (("category" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        state = 3;
                        continue;
                    case  3 :
                        if (("name" == ___local)&&("" == ___uri)) {
                            state = 4;
                            return ;
                        }
                        state = 6;
                        continue;
                    case  6 :
                        if (("optional" == ___local)&&("" == ___uri)) {
                            state = 7;
                            return ;
                        }
                        state = 9;
                        continue;
                    case  9 :
                        if (("rev" == ___local)&&("" == ___uri)) {
                            state = 10;
                            return ;
                        }
                        state = 12;
                        continue;
                    case  12 :
                        if (("version" == ___local)&&("" == ___uri)) {
                            state = 13;
                            return ;
                        }
                        state = 15;
                        continue;
                    case  18 :
                        state = 21;
                        continue;
                    case  16 :
                        // At state 16 every attribute, host or not, spawns the PATTERNImpl and
                        // passes the event to it.
                        if (("host" == ___local)&&("" == ___uri)) {
                            _PATTERN = ((com.belbelio.dragonfly.wh.jaxb.wxml.PATTERN)(com.belbelio.dragonfly.wh.jaxb.wxml.impl.PATTERNImpl) spawnChildFromEnterAttribute((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PATTERNImpl.class), 17, ___uri, ___local, ___qname));
                            return ;
                        }
                        _PATTERN = ((com.belbelio.dragonfly.wh.jaxb.wxml.PATTERN)(com.belbelio.dragonfly.wh.jaxb.wxml.impl.PATTERNImpl) spawnChildFromEnterAttribute((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PATTERNImpl.class), 17, ___uri, ___local, ___qname));
                        return ;
                    case  19 :
                        if (("medium" == ___local)&&("" == ___uri)) {
                            _getPACK().add(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PACKTypeImpl) spawnChildFromEnterAttribute((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PACKTypeImpl.class), 20, ___uri, ___local, ___qname)));
                            return ;
                        }
                        _getPACK().add(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PACKTypeImpl) spawnChildFromEnterAttribute((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PACKTypeImpl.class), 20, ___uri, ___local, ___qname)));
                        return ;
                    case  21 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    // Unlisted states, and the intermediate ones 1, 4, 7, 10 and 13, leave the
                    // loop and go to super.enterAttribute.
                    default:
                        break;
                }
                break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * States 2, 5, 8, 11 and 14 close the matching attribute and move to the next slot. The
         * slot states pull any attributes still waiting in the context, as in enterElement.
         */
        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            while (true) {
                switch (state) {
                    case  2 :
                        if (("category" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            String tmp = context.eatAttribute(attIdx);
                            eatText2(tmp);
                        }
                        state = 6;
                        continue;
                    case  5 :
                        if (("name" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return ;
                        }
                        break;
                    case  18 :
                        state = 21;
                        continue;
                    case  6 :
                        attIdx = context.getAttribute("", "optional");
                        if (attIdx >= 0) {
                            String tmp = context.eatAttribute(attIdx);
                            eatText4(tmp);
                        }
                        state = 9;
                        continue;
                    case  8 :
                        if (("optional" == ___local)&&("" == ___uri)) {
                            state = 9;
                            return ;
                        }
                        break;
                    case  9 :
                        attIdx = context.getAttribute("", "rev");
                        if (attIdx >= 0) {
                            String tmp = context.eatAttribute(attIdx);
                            eatText3(tmp);
                        }
                        state = 12;
                        continue;
                    case  11 :
                        if (("rev" == ___local)&&("" == ___uri)) {
                            state = 12;
                            return ;
                        }
                        break;
                    case  0 :
                        attIdx = context.getAttribute("", "category");
                        if (attIdx >= 0) {
                            String tmp = context.eatAttribute(attIdx);
                            eatText5(tmp);
                        }
                        state = 3;
                        continue;
                    case  12 :
                        attIdx = context.getAttribute("", "version");
                        if (attIdx >= 0) {
                            String tmp = context.eatAttribute(attIdx);
                            eatText1(tmp);
                        }
                        state = 15;
                        continue;
                    case  14 :
                        if (("version" == ___local)&&("" == ___uri)) {
                            state = 15;
                            return ;
                        }
                        break;
                    // Same host forwarding as in the other event methods; otherwise a PATTERNImpl
                    // is spawned from this attribute-end event.
                    case  16 :
                        attIdx = context.getAttribute("", "host");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        _PATTERN = ((com.belbelio.dragonfly.wh.jaxb.wxml.PATTERN)(com.belbelio.dragonfly.wh.jaxb.wxml.impl.PATTERNImpl) spawnChildFromLeaveAttribute((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PATTERNImpl.class), 17, ___uri, ___local, ___qname));
                        return ;
                    case  19 :
                        attIdx = context.getAttribute("", "medium");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            context.getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        _getPACK().add(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PACKTypeImpl) spawnChildFromLeaveAttribute((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PACKTypeImpl.class), 20, ___uri, ___local, ___qname)));
                        return ;
                    case  21 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        /**
         * States 1, 4, 7, 10 and 13 store the text of the attribute opened by enterAttribute and
         * move to the matching closing state. The slot states read pending attributes and keep
         * looping on the same text.
         */
        public void handleText(java.lang.String value)
            throws org.xml.sax.SAXException
        {
            try {
                int attIdx;
                while (true) {
                    switch (state) {
                        case  10 :
                            eatText3(value);
                            state = 11;
                            return ;
                        case  1 :
                            eatText5(value);
                            state = 2;
                            return ;
                        case  0 :
                            attIdx = context.getAttribute("", "category");
                            if (attIdx >= 0) {
                                String tmp = context.eatAttribute(attIdx);
                                eatText5(tmp);
                            }
                            state = 3;
                            continue;
                        case  18 :
                            state = 21;
                            continue;
                        case  12 :
                            attIdx = context.getAttribute("", "version");
                            if (attIdx >= 0) {
                                String tmp = context.eatAttribute(attIdx);
                                eatText1(tmp);
                            }
                            state = 15;
                            continue;
                        case  4 :
                            eatText2(value);
                            state = 5;
                            return ;
                        case  3 :
                            attIdx = context.getAttribute("", "name");
                            if (attIdx >= 0) {
                                String tmp = context.eatAttribute(attIdx);
                                eatText2(tmp);
                            }
                            state = 6;
                            continue;
                        case  6 :
                            attIdx = context.getAttribute("", "optional");
                            if (attIdx >= 0) {
                                String tmp = context.eatAttribute(attIdx);
                                eatText4(tmp);
                            }
                            state = 9;
                            continue;
                        case  7 :
                            eatText4(value);
                            state = 8;
                            return ;
                        case  13 :
                            eatText1(value);
                            state = 14;
                            return ;
                        case  9 :
                            attIdx = context.getAttribute("", "rev");
                            if (attIdx >= 0) {
                                String tmp = context.eatAttribute(attIdx);
                                eatText3(tmp);
                            }
                            state = 12;
                            continue;
                        case  16 :
                            attIdx = context.getAttribute("", "host");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                // Forwards the text itself to the handler that became current
                                // after the host attribute was consumed.
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            _PATTERN = ((com.belbelio.dragonfly.wh.jaxb.wxml.PATTERN)(com.belbelio.dragonfly.wh.jaxb.wxml.impl.PATTERNImpl) spawnChildFromText((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PATTERNImpl.class), 17, value));
                            return ;
                        case  19 :
                            attIdx = context.getAttribute("", "medium");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                context.getCurrentHandler().text(value);
                                return ;
                            }
                            _getPACK().add(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PACKTypeImpl) spawnChildFromText((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PACKTypeImpl.class), 20, value)));
                            return ;
                        case  21 :
                            revertToParentFromText(value);
                            return ;
                        // Text arriving in a state with no case, such as 15, 17 or 20, is dropped
                        // without any further handling.
                        default:
                            return ;
                    }
                }
            } catch (RuntimeException e) {
                // Any RuntimeException raised while handling the text, including from the spawned
                // child handlers, is reported together with that text through
                // handleUnexpectedTextException.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
