/*
 * Holds a record of six optional string attributes (built-as, compression, executable, md5hash,
 * name, pack-as) plus a list of PACK child objects, and moves it between XML and Java objects. The
 * nested Unmarshaller receives start-tag, end-tag, attribute and text events from an
 * UnmarshallingContext. It walks a numbered state machine that copies the attributes, in a fixed
 * order, into the outer object's fields, then spawns child handlers for PACK elements and appends
 * the resulting objects to the shared list. serializeURIs, serializeAttributes and serializeBody
 * write the same data back to an XMLSerializer. Attributes are written only when non-null; PACK
 * entries are written either directly, when they are javax.xml.bind.Element instances, or wrapped
 * in a PACK element. createRawValidator builds a validator from a grammar that is deserialized
 * once and kept in a static field.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml.impl;

import com.belbelio.dragonfly.wh.jaxb.wxml.FILEType;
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

/**
 * Implements FILEType together with the runtime interfaces for unmarshalling, serialization and
 * validation. The inner Unmarshaller writes the protected fields directly and bypasses the
 * setters.
 */
public class FILETypeImpl implements FILEType, Serializable, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * The six attribute values are stored exactly as read, with no conversion. Null means the
     * attribute is absent, and serializeAttributes then omits it.
     */
    protected String _Name;
    protected String _PackAs;
    protected String _BuiltAs;
    protected String _Executable;
    /**
     * Mixed list of PACK children: the Unmarshaller adds both PACKImpl and PACKTypeImpl objects to
     * it. The serialize methods handle each entry according to whether it is a
     * javax.xml.bind.Element instance. The field stays null until _getPACK first runs.
     */
    protected ListImpl _PACK;
    protected String _Md5Hash;
    protected String _Compression;
    private final static long serialVersionUID = 12343L;
    public final static Class version = (JAXBVersion.class);

    /**
     * Parsed grammar shared by all instances. createRawValidator fills it on its first call and
     * reuses it afterwards.
     */
    private static Grammar schemaFragment;

    /**
     * Returns the FILEType interface class, the same value that getPrimaryInterface gives.
     */
    static private Class PRIMARY_INTERFACE_CLASS() {
        return FILEType.class;
    }

    public String getName() {
        return _Name;
    }

    public void setName(String value) {
        _Name = value;
    }

    public String getPackAs() {
        return _PackAs;
    }

    public void setPackAs(String value) {
        _PackAs = value;
    }

    public String getBuiltAs() {
        return _BuiltAs;
    }

    public void setBuiltAs(String value) {
        _BuiltAs = value;
    }

    public String getExecutable() {
        return _Executable;
    }

    public void setExecutable(String value) {
        _Executable = value;
    }

    /**
     * Creates the backing list on first use, so every caller, including the Unmarshaller, appends
     * to one list object; later calls return that same object.
     */
    protected ListImpl _getPACK() {
        if (_PACK == null) {
            _PACK = new ListImpl(new ArrayList());
        }
        return _PACK;
    }

    /**
     * Returns the object held in _PACK rather than a separate list, so entries added through it
     * are the ones the serialize methods write out. Calling it on a fresh object allocates the
     * list.
     */
    public List getPACK() {
        return _getPACK();
    }

    public String getMd5Hash() {
        return _Md5Hash;
    }

    public void setMd5Hash(String value) {
        _Md5Hash = value;
    }

    public String getCompression() {
        return _Compression;
    }

    public void setCompression(String value) {
        _Compression = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    /**
     * Writes each PACK entry in list order. For a non-Element entry it opens a PACK element itself
     * and keeps the serializer's per-element order: namespace URIs, endNamespaceDecls, attributes,
     * endAttributes, body, endElement.
     */
    public void serializeBody(XMLSerializer context) throws SAXException {
        int idx = 0;
        // Reads _PACK directly instead of calling _getPACK, so a null list counts as zero entries
        // and is not allocated just for writing.
        int len = (_PACK == null) ? 0 : _PACK.size();
        while (idx != len) {
            {
                // An Element entry is handed over as body only; no PACK start or end tag is
                // written here for it. The loop continues once idx has advanced.
                if (_PACK.get(idx) instanceof Element) {
                    context.childAsBody(((JAXBObject) _PACK.get(idx++)), "PACK");
                    continue;
                }
            }
            // An entry that is not an Element gets an enclosing PACK element in the empty
            // namespace, and the entry supplies that element's URIs, attributes and content.
            context.startElement("", "PACK");
            // idx2 and idx3 are copies, so the URI and attribute passes read the same entry
            // without moving idx; only the body call advances it. Example: for a non-Element entry
            // at index 0, both copies start at 0, all three calls use entry 0, and idx becomes 1
            // after childAsBody.
            int idx2 = idx;
            context.childAsURIs(((JAXBObject) _PACK.get(idx2++)), "PACK");
            context.endNamespaceDecls();
            int idx3 = idx;
            context.childAsAttributes(((JAXBObject) _PACK.get(idx3++)), "PACK");
            context.endAttributes();
            context.childAsBody(((JAXBObject) _PACK.get(idx++)), "PACK");
            context.endElement();
        }
    }

    /**
     * Writes this element's own attributes first, then lets Element entries of the PACK list add
     * attributes. Non-Element entries emit theirs inside their own PACK wrapper in serializeBody
     * instead.
     */
    public void serializeAttributes(XMLSerializer context) throws SAXException {
        int idx = 0;
        int len = (_PACK == null) ? 0 : _PACK.size();
        // Each attribute is written only if its field is non-null, in the order built-as,
        // compression, executable, md5hash, name, pack-as. A text-conversion failure goes to
        // Util.handlePrintConversionException, and the attribute is still closed with
        // endAttribute.
        if (_BuiltAs!= null) {
            context.startAttribute("", "built-as");
            try {
                context.text(_BuiltAs, "BuiltAs");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Compression!= null) {
            context.startAttribute("", "compression");
            try {
                context.text(_Compression, "Compression");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Executable!= null) {
            context.startAttribute("", "executable");
            try {
                context.text(_Executable, "Executable");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Md5Hash!= null) {
            context.startAttribute("", "md5hash");
            try {
                context.text(_Md5Hash, "Md5Hash");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Name!= null) {
            context.startAttribute("", "name");
            try {
                context.text(_Name, "Name");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_PackAs!= null) {
            context.startAttribute("", "pack-as");
            try {
                context.text(_PackAs, "PackAs");
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // Walks the whole list: Element entries contribute attributes, and every other entry is
        // stepped over by idx += 1. The loop therefore ends exactly when idx reaches len.
        while (idx != len) {
            {
                if (_PACK.get(idx) instanceof Element) {
                    context.childAsAttributes(((JAXBObject) _PACK.get(idx++)), "PACK");
                    continue;
                }
            }
            idx += 1;
        }
    }

    /**
     * Same walk as in serializeAttributes, but for namespace URIs. Only Element entries contribute
     * here, because non-Element entries declare theirs inside their PACK wrapper in serializeBody.
     */
    public void serializeURIs(XMLSerializer context) throws SAXException {
        int idx = 0;
        int len = (_PACK == null) ? 0 : _PACK.size();
        while (idx != len) {
            {
                if (_PACK.get(idx) instanceof Element) {
                    context.childAsURIs(((JAXBObject) _PACK.get(idx++)), "PACK");
                    continue;
                }
            }
            idx += 1;
        }
    }

    /**
     * Reports FILEType as the interface this object represents.
     */
    public Class getPrimaryInterface() {
        return (com.belbelio.dragonfly.wh.jaxb.wxml.FILEType.class);
    }

    /**
     * The grammar is deserialized once and cached in the static schemaFragment. Each call still
     * returns a new REDocumentDeclaration wrapping that shared grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize((""));
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Event-driven reader that fills the enclosing object. States 0, 3, 6, 9, 12 and 15 look for
     * built-as, compression, executable, md5hash, name and pack-as in turn. The state one above
     * each (1, 4, 7, 10, 13, 16) expects that attribute's text, and the next (2, 5, 8, 11, 14, 17)
     * expects its end. States 18 and 21 accept PACK children, 19 means a PACK start tag's
     * attributes are pending, and 20 waits for the PACK end tag.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----------------------");
        }

        /**
         * Lets a handler start at a chosen state instead of the one the base constructor leaves.
         */
        protected Unmarshaller(UnmarshallingContext context, int start) {
            this(context);
            this.state = start;
        }

        /**
         * The enclosing FILETypeImpl, which receives every value this handler reads.
         */
        public Object owner() {

            return FILETypeImpl.this;
        }

        /**
         * Handles a start tag. In every event method, continue re-runs the switch with the new
         * state, so one event can pass through several attribute steps; return ends handling once
         * the event is consumed.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int __att;
            String vv;
            while (true) {
                switch (this.state) {
                    // Attributes already on the start tag are pulled from the context here.
                    // Whether or not built-as is present, the handler moves on to the compression
                    // step, so an absent attribute leaves its field untouched.
                    case  0 :
                    {
                        __att = 0;
                        // A non-negative index means the attribute is present; the string returned
                        // by eatAttribute is stored in _BuiltAs through eatText3.
                        __att = (context).getAttribute("", "built-as");
                        if (__att >= 0) {
                            vv = (context).eatAttribute(__att);
                            eatText3(vv);
                            this.state = 3;
                            continue;
                        }
                        this.state = 3;
                        continue;
                    }
                    case  3 :
                    {
                        __att = 0;
                        __att = (context).getAttribute("", "compression");
                        if (__att >= 0) {
                            vv = (context).eatAttribute(__att);
                            eatText1(vv);
                            this.state = 6;
                            continue;
                        }
                        this.state = 6;
                        continue;
                    }
                    case  6 :
                    {
                        __att = 0;
                        __att = (context).getAttribute("", "executable");
                        if (__att >= 0) {
                            vv = (context).eatAttribute(__att);
                            eatText6(vv);
                            this.state = 9;
                            continue;
                        }
                        this.state = 9;
                        continue;
                    }
                    case  9 :
                    {
                        __att = 0;
                        __att = (context).getAttribute("", "md5hash");
                        if (__att >= 0) {
                            vv = (context).eatAttribute(__att);
                            eatText4(vv);
                            this.state = 12;
                            continue;
                        }
                        this.state = 12;
                        continue;
                    }
                    case  12 :
                    {
                        __att = 0;
                        __att = (context).getAttribute("", "name");
                        if (__att >= 0) {
                            vv = (context).eatAttribute(__att);
                            eatText5(vv);
                            this.state = 15;
                            continue;
                        }
                        this.state = 15;
                        continue;
                    }
                    case  15 :
                    {
                        __att = 0;
                        __att = (context).getAttribute("", "pack-as");
                        if (__att >= 0) {
                            vv = (context).eatAttribute(__att);
                            eatText2(vv);
                            this.state = 18;
                            continue;
                        }
                        this.state = 18;
                        continue;
                    }
                    case  18 :
                    {
                        // The literals are compared with ==, so a match needs the local name and
                        // URI to be the interned string instances. A PACK start tag spawns a
                        // PACKImpl child that returns here at state 21, and that child is added to
                        // the list.
                        if (("PACK" == ___local)&&("" == ___uri)) {
                            (FILETypeImpl.this._getPACK()).add(((PACKImpl) spawnChildFromEnterElement((PACKImpl.class), 21, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("PACK" == ___local)&&("" == ___uri)) {
                            (context).pushAttributes(__atts, false);
                            this.state = 19;
                            return ;
                        }
                        // Any other start tag means no PACK child starts at this point. State 21
                        // then either accepts a PACK or hands the event back to the parent.
                        this.state = 21;
                        continue;
                    }
                    // Entered after pushAttributes for a PACK start tag. If the pushed attributes
                    // include medium, it is consumed and the same event is re-sent to whatever
                    // handler the context now reports as current. Otherwise a PACKTypeImpl child
                    // is spawned with return state 20 and added to the list.
                    case  19 :
                    {
                        __att = 0;
                        __att = (context).getAttribute("", "medium");
                        if (__att >= 0) {
                            (context).consumeAttribute(__att);
                            (context).getCurrentHandler().enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        }
                        (FILETypeImpl.this._getPACK()).add(((PACKTypeImpl) spawnChildFromEnterElement((PACKTypeImpl.class), 20, ___uri, ___local, ___qname, __atts)));
                        return ;
                    }
                    // Reached after the attributes and any earlier PACK entries. Further PACK tags
                    // repeat the state 18 logic; any other start tag ends this element's content
                    // and is handed back to the parent handler.
                    case  21 :
                    {
                        if (("PACK" == ___local)&&("" == ___uri)) {
                            (FILETypeImpl.this._getPACK()).add(((PACKImpl) spawnChildFromEnterElement((PACKImpl.class), 21, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("PACK" == ___local)&&("" == ___uri)) {
                            (context).pushAttributes(__atts, false);
                            this.state = 19;
                            return ;
                        }
                        super.revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    }
                    // Unlisted states break out of the loop and pass the event to the base class
                    // implementation below.
                    default:
                    {
                        ;
                        break;
                    }
                }
                break;
            }
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        /**
         * The eatText methods store attribute text unconverted into the enclosing object's fields:
         * 1 compression, 2 pack-as, 3 built-as, 4 md5hash, 5 name, 6 executable. Any exception is
         * routed to handleParseConversionException.
         */
        private void eatText1(final String value) throws SAXException {
            try {
                _Compression = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText2(final String value) throws SAXException {
            try {
                _PackAs = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText3(final String value) throws SAXException {
            try {
                _BuiltAs = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText4(final String value) throws SAXException {
            try {
                _Md5Hash = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText5(final String value) throws SAXException {
            try {
                _Name = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        private void eatText6(final String value) throws SAXException {
            try {
                _Executable = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Handles an end tag. The attribute steps repeat here because an element whose only
         * content is attributes reaches its end tag still in state 0. Example: with just name="a",
         * the handler passes 0, 3, 6 and 9, stores "a" in _Name at 12, moves through 15 and 18 to
         * 21, and then returns control to the parent.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int __att;
            String vv;
            while (true) {
                switch (this.state) {
                    case  0 :
                    {
                        __att = 0;
                        __att = (context).getAttribute("", "built-as");
                        if (__att >= 0) {
                            vv = (context).eatAttribute(__att);
                            eatText3(vv);
                            this.state = 3;
                            continue;
                        }
                        this.state = 3;
                        continue;
                    }
                    case  3 :
                    {
                        __att = 0;
                        __att = (context).getAttribute("", "compression");
                        if (__att >= 0) {
                            vv = (context).eatAttribute(__att);
                            eatText1(vv);
                            this.state = 6;
                            continue;
                        }
                        this.state = 6;
                        continue;
                    }
                    case  6 :
                    {
                        __att = 0;
                        __att = (context).getAttribute("", "executable");
                        if (__att >= 0) {
                            vv = (context).eatAttribute(__att);
                            eatText6(vv);
                            this.state = 9;
                            continue;
                        }
                        this.state = 9;
                        continue;
                    }
                    case  9 :
                    {
                        __att = 0;
                        __att = (context).getAttribute("", "md5hash");
                        if (__att >= 0) {
                            vv = (context).eatAttribute(__att);
                            eatText4(vv);
                            this.state = 12;
                            continue;
                        }
                        this.state = 12;
                        continue;
                    }
                    case  12 :
                    {
                        __att = 0;
                        __att = (context).getAttribute("", "name");
                        if (__att >= 0) {
                            vv = (context).eatAttribute(__att);
                            eatText5(vv);
                            this.state = 15;
                            continue;
                        }
                        this.state = 15;
                        continue;
                    }
                    case  15 :
                    {
                        __att = 0;
                        __att = (context).getAttribute("", "pack-as");
                        if (__att >= 0) {
                            vv = (context).eatAttribute(__att);
                            eatText2(vv);
                            this.state = 18;
                            continue;
                        }
                        this.state = 18;
                        continue;
                    }
                    // At an end tag no PACK child can start, so the handler goes straight to 21,
                    // which returns control to the parent.
                    case  18 :
                    {
                        this.state = 21;
                        continue;
                    }
                    // End tag while a PACK start tag's attributes are pending. A present medium
                    // attribute is consumed and the end tag is forwarded to the current handler;
                    // otherwise a PACKTypeImpl child is spawned with return state 20.
                    case  19 :
                    {
                        __att = 0;
                        __att = (context).getAttribute("", "medium");
                        if (__att >= 0) {
                            (context).consumeAttribute(__att);
                            (context).getCurrentHandler().leaveElement(___uri, ___local, ___qname);
                            return ;
                        }
                        (FILETypeImpl.this._getPACK()).add(((PACKTypeImpl) spawnChildFromLeaveElement((PACKTypeImpl.class), 20, ___uri, ___local, ___qname)));
                        return ;
                    }
                    case  20 :
                    {
                        // Closing PACK tag: popAttributes balances the pushAttributes done when
                        // the tag opened, and state 21 lets another PACK follow. Any other end tag
                        // breaks out to the base class.
                        if (("PACK" == ___local)&&("" == ___uri)) {
                            (context).popAttributes();
                            this.state = 21;
                            return ;
                        }
                        break;
                    }
                    // The end tag belongs to an ancestor, so this handler finishes and the parent
                    // resumes.
                    case  21 :
                    {
                        super.revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    }
                    default:
                    {
                        ;
                        break;
                    }
                }
                break;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        /**
         * Handles the start of a single attribute. Each attribute step either claims a matching
         * name and moves to its text state (0 to 1 for built-as, 3 to 4 for compression, and so
         * on) or skips ahead to the next step.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (this.state) {
                    case  0 :
                    {
                        if (("built-as" == ___local)&&("" == ___uri)) {
                            this.state = 1;
                            return ;
                        }
                        this.state = 3;
                        continue;
                    }
                    case  3 :
                    {
                        if (("compression" == ___local)&&("" == ___uri)) {
                            this.state = 4;
                            return ;
                        }
                        this.state = 6;
                        continue;
                    }
                    case  6 :
                    {
                        if (("executable" == ___local)&&("" == ___uri)) {
                            this.state = 7;
                            return ;
                        }
                        this.state = 9;
                        continue;
                    }
                    case  9 :
                    {
                        if (("md5hash" == ___local)&&("" == ___uri)) {
                            this.state = 10;
                            return ;
                        }
                        this.state = 12;
                        continue;
                    }
                    case  12 :
                    {
                        if (("name" == ___local)&&("" == ___uri)) {
                            this.state = 13;
                            return ;
                        }
                        this.state = 15;
                        continue;
                    }
                    case  15 :
                    {
                        if (("pack-as" == ___local)&&("" == ___uri)) {
                            this.state = 16;
                            return ;
                        }
                        this.state = 18;
                        continue;
                    }
                    // No more of this element's own attributes can follow here, so the handler
                    // moves to 21 and gives the event back to the parent.
                    case  18 :
                    {
                        this.state = 21;
                        continue;
                    }
                    // Inside a PACK start tag, both branches spawn a PACKTypeImpl child returning
                    // at state 20 and add it to the list, whether or not the attribute is medium.
                    case  19 :
                    {
                        if (("medium" == ___local)&&("" == ___uri)) {
                            (FILETypeImpl.this._getPACK()).add(((PACKTypeImpl) spawnChildFromEnterAttribute((PACKTypeImpl.class), 20, ___uri, ___local, ___qname)));
                            return ;
                        }
                        (FILETypeImpl.this._getPACK()).add(((PACKTypeImpl) spawnChildFromEnterAttribute((PACKTypeImpl.class), 20, ___uri, ___local, ___qname)));
                        return ;
                    }
                    case  21 :
                    {
                        super.revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                    default:
                    {
                        ;
                        break;
                    }
                }
                break;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        /**
         * Handles the end of a single attribute. States 2, 5, 8, 11, 14 and 17 close the attribute
         * whose text was just read and move to the next attribute step; a mismatched name breaks
         * out to the base class.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int __att;
            String vv;
            while (true) {
                switch (this.state) {
                    case  0 :
                    {
                        __att = 0;
                        __att = (context).getAttribute("", "built-as");
                        if (__att >= 0) {
                            vv = (context).eatAttribute(__att);
                            eatText3(vv);
                            this.state = 3;
                            continue;
                        }
                        this.state = 3;
                        continue;
                    }
                    case  2 :
                    {
                        if (("built-as" == ___local)&&("" == ___uri)) {
                            this.state = 3;
                            return ;
                        }
                        break;
                    }
                    case  3 :
                    {
                        __att = 0;
                        __att = (context).getAttribute("", "compression");
                        if (__att >= 0) {
                            vv = (context).eatAttribute(__att);
                            eatText1(vv);
                            this.state = 6;
                            continue;
                        }
                        this.state = 6;
                        continue;
                    }
                    case  5 :
                    {
                        if (("compression" == ___local)&&("" == ___uri)) {
                            this.state = 6;
                            return ;
                        }
                        break;
                    }
                    case  6 :
                    {
                        __att = 0;
                        __att = (context).getAttribute("", "executable");
                        if (__att >= 0) {
                            vv = (context).eatAttribute(__att);
                            eatText6(vv);
                            this.state = 9;
                            continue;
                        }
                        this.state = 9;
                        continue;
                    }
                    case  8 :
                    {
                        if (("executable" == ___local)&&("" == ___uri)) {
                            this.state = 9;
                            return ;
                        }
                        break;
                    }
                    case  9 :
                    {
                        __att = 0;
                        __att = (context).getAttribute("", "md5hash");
                        if (__att >= 0) {
                            vv = (context).eatAttribute(__att);
                            eatText4(vv);
                            this.state = 12;
                            continue;
                        }
                        this.state = 12;
                        continue;
                    }
                    case  11 :
                    {
                        if (("md5hash" == ___local)&&("" == ___uri)) {
                            this.state = 12;
                            return ;
                        }
                        break;
                    }
                    case  12 :
                    {
                        __att = 0;
                        __att = (context).getAttribute("", "name");
                        if (__att >= 0) {
                            vv = (context).eatAttribute(__att);
                            eatText5(vv);
                            this.state = 15;
                            continue;
                        }
                        this.state = 15;
                        continue;
                    }
                    case  14 :
                    {
                        if (("name" == ___local)&&("" == ___uri)) {
                            this.state = 15;
                            return ;
                        }
                        break;
                    }
                    case  15 :
                    {
                        __att = 0;
                        __att = (context).getAttribute("", "pack-as");
                        if (__att >= 0) {
                            vv = (context).eatAttribute(__att);
                            eatText2(vv);
                            this.state = 18;
                            continue;
                        }
                        this.state = 18;
                        continue;
                    }
                    case  17 :
                    {
                        if (("pack-as" == ___local)&&("" == ___uri)) {
                            this.state = 18;
                            return ;
                        }
                        break;
                    }
                    case  18 :
                    {
                        this.state = 21;
                        continue;
                    }
                    case  19 :
                    {
                        __att = 0;
                        __att = (context).getAttribute("", "medium");
                        if (__att >= 0) {
                            (context).consumeAttribute(__att);
                            (context).getCurrentHandler().leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        }
                        (FILETypeImpl.this._getPACK()).add(((PACKTypeImpl) spawnChildFromLeaveAttribute((PACKTypeImpl.class), 20, ___uri, ___local, ___qname)));
                        return ;
                    }
                    case  21 :
                    {
                        super.revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    }
                    default:
                    {
                        ;
                        break;
                    }
                }
                break;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        /**
         * Handles character data. In states 1, 4, 7, 10, 13 and 16 the text is the value of the
         * attribute just entered through enterAttribute. It is stored by the matching eatText
         * method, and the state moves on to that attribute's end state.
         */
        public void handleText(final String value)
            throws SAXException
        {
            try {
                int __att;
                String vv;
                while (true) {
                    switch (this.state) {
                        case  0 :
                        {
                            __att = 0;
                            __att = (context).getAttribute("", "built-as");
                            if (__att >= 0) {
                                vv = (context).eatAttribute(__att);
                                eatText3(vv);
                                this.state = 3;
                                continue;
                            }
                            this.state = 3;
                            continue;
                        }
                        case  1 :
                        {
                            eatText3(value);
                            this.state = 2;
                            return ;
                        }
                        case  3 :
                        {
                            __att = 0;
                            __att = (context).getAttribute("", "compression");
                            if (__att >= 0) {
                                vv = (context).eatAttribute(__att);
                                eatText1(vv);
                                this.state = 6;
                                continue;
                            }
                            this.state = 6;
                            continue;
                        }
                        case  4 :
                        {
                            eatText1(value);
                            this.state = 5;
                            return ;
                        }
                        case  6 :
                        {
                            __att = 0;
                            __att = (context).getAttribute("", "executable");
                            if (__att >= 0) {
                                vv = (context).eatAttribute(__att);
                                eatText6(vv);
                                this.state = 9;
                                continue;
                            }
                            this.state = 9;
                            continue;
                        }
                        case  7 :
                        {
                            eatText6(value);
                            this.state = 8;
                            return ;
                        }
                        case  9 :
                        {
                            __att = 0;
                            __att = (context).getAttribute("", "md5hash");
                            if (__att >= 0) {
                                vv = (context).eatAttribute(__att);
                                eatText4(vv);
                                this.state = 12;
                                continue;
                            }
                            this.state = 12;
                            continue;
                        }
                        case  10 :
                        {
                            eatText4(value);
                            this.state = 11;
                            return ;
                        }
                        case  12 :
                        {
                            __att = 0;
                            __att = (context).getAttribute("", "name");
                            if (__att >= 0) {
                                vv = (context).eatAttribute(__att);
                                eatText5(vv);
                                this.state = 15;
                                continue;
                            }
                            this.state = 15;
                            continue;
                        }
                        case  13 :
                        {
                            eatText5(value);
                            this.state = 14;
                            return ;
                        }
                        case  15 :
                        {
                            __att = 0;
                            __att = (context).getAttribute("", "pack-as");
                            if (__att >= 0) {
                                vv = (context).eatAttribute(__att);
                                eatText2(vv);
                                this.state = 18;
                                continue;
                            }
                            this.state = 18;
                            continue;
                        }
                        case  16 :
                        {
                            eatText2(value);
                            this.state = 17;
                            return ;
                        }
                        case  18 :
                        {
                            this.state = 21;
                            continue;
                        }
                        // Text while a PACK start tag's attributes are pending. A present medium
                        // attribute is consumed and the text is forwarded to the current handler;
                        // otherwise a PACKTypeImpl child is spawned from the text with return
                        // state 20.
                        case  19 :
                        {
                            __att = 0;
                            __att = (context).getAttribute("", "medium");
                            if (__att >= 0) {
                                (context).consumeAttribute(__att);
                                (context).getCurrentHandler().text(value);
                                return ;
                            }
                            (FILETypeImpl.this._getPACK()).add(((PACKTypeImpl) spawnChildFromText((PACKTypeImpl.class), 20, value)));
                            return ;
                        }
                        // Text after this element's content belongs to the parent handler.
                        case  21 :
                        {
                            super.revertToParentFromText(value);
                            return ;
                        }
                        default:
                        {
                            ;
                            break;
                        }
                    }
                    break;
                }
            } catch (RuntimeException e) {
                // Any RuntimeException raised by a call inside the switch is reported through
                // handleUnexpectedTextException, together with the text that was being handled.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
