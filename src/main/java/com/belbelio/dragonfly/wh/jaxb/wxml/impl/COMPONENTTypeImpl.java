/*
 * Holds a component record (name, category, productname, rev and version values, an optional MATCH
 * child and a list of nested component children) and converts it to and from XML. Reading is
 * driven by the inner Unmarshaller, a numbered state machine. It receives element, attribute and
 * text events, writes the enclosing object's fields directly, and hands nested MATCH and COMPONENT
 * content to child handlers it spawns. Writing goes through serializeURIs, serializeAttributes and
 * serializeBody, which emit only non-null fields and walk the same component list. Getter defaults
 * never reach the output, because the serializers read the fields themselves.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml.impl;

import com.belbelio.dragonfly.wh.jaxb.wxml.COMPONENTType;
import com.belbelio.dragonfly.wh.jaxb.wxml.MATCH;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallableObject;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingContext;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingEventHandler;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.ValidatableObject;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.XMLSerializable;
import com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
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
 * Java-serializable bean that also plugs into the XML runtime in three ways: createUnmarshaller
 * for reading, the three serialize methods for writing, and createRawValidator for validation.
 */
public class COMPONENTTypeImpl implements COMPONENTType, Serializable, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Fixed serial version, so serialized instances stay readable across builds as long as this
     * value and the field layout stay compatible.
     */
    private static final long serialVersionUID = 12343l;
    /**
     * Null means unset. It is filled by setName or by eatText1 while unmarshalling, and
     * serializeAttributes writes the name attribute only when this is non-null.
     */
    protected java.lang.String _Name;
    protected java.lang.String _Category;
    /**
     * Optional nested MATCH object. It is set by setMATCH or by the unmarshaller's state 16
     * spawning a MATCHImpl child, and serializeBody writes a MATCH element only when it is
     * non-null.
     */
    protected MATCH _MATCH;
    /**
     * Stays null until _getCOMPONENT first runs. The serializers test for null and treat it as an
     * empty list, so writing an object never allocates the list.
     */
    protected ListImpl _COMPONENT;
    /**
     * Unlike the name, category, version and rev fields, this one has no getter default, so
     * getProductname returns null when it is unset.
     */
    protected java.lang.String _Productname;
    protected java.lang.String _Version;
    protected java.lang.String _Rev;
    public final static Class version = (JAXBVersion.class);
    /**
     * Static, so one grammar is shared by every instance. It is built on the first
     * createRawValidator call and reused afterwards.
     */
    private static Grammar schemaFragment;

    /**
     * Returns the same interface class as getPrimaryInterface.
     */
    private static final java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return COMPONENTType.class;
    }

    /**
     * Returns a fixed literal instead of null when no name is set. That literal is never
     * serialized, because serializeAttributes checks _Name itself and skips the attribute when it
     * is null.
     */
    public java.lang.String getName() {
        if (_Name == null) {
            return "%(THIS-NAME)";
        } else {
            return _Name;
        }
    }

    /**
     * Passing null clears the value: getName falls back to its literal again and the name
     * attribute is dropped from the output.
     */
    public void setName(java.lang.String value) {
        _Name = value;
    }

    /**
     * Same pattern as getName: a fixed literal stands in for a null category, but only a non-null
     * _Category is written as the category attribute.
     */
    public java.lang.String getCategory() {
        if (_Category == null) {
            return "%(THIS-CATEGORY)";
        } else {
            return _Category;
        }
    }

    /**
     * Null clears the category, so serializeAttributes omits it and getCategory returns its
     * literal.
     */
    public void setCategory(java.lang.String value) {
        _Category = value;
    }

    /**
     * Returns null when no MATCH is present; there is no default object.
     */
    public MATCH getMATCH() {
        return _MATCH;
    }

    /**
     * Setting null suppresses the MATCH element in serializeBody.
     */
    public void setMATCH(MATCH value) {
        _MATCH = value;
    }

    /**
     * Creates the backing list on first use, so callers of getCOMPONENT and the unmarshaller's add
     * calls never see null. A ListImpl wraps a fresh ArrayList.
     */
    protected ListImpl _getCOMPONENT() {
        if (_COMPONENT == null) {
            _COMPONENT = new ListImpl(new ArrayList());
        }
        return _COMPONENT;
    }

    /**
     * Returns the live list rather than a copy, so items added or removed here change what
     * serializeBody, serializeAttributes and serializeURIs walk.
     */
    public List getCOMPONENT() {
        return _getCOMPONENT();
    }

    /**
     * Plain accessor with no fallback; null means no productname attribute is written.
     */
    public java.lang.String getProductname() {
        return _Productname;
    }

    public void setProductname(java.lang.String value) {
        _Productname = value;
    }

    /**
     * A null version reads as a fixed literal here, yet serializeAttributes emits the version
     * attribute only for a non-null _Version.
     */
    public java.lang.String getVersion() {
        if (_Version == null) {
            return "%(THIS-VERSION)";
        } else {
            return _Version;
        }
    }

    /**
     * Null clears the version, restoring the getter literal and dropping the attribute.
     */
    public void setVersion(java.lang.String value) {
        _Version = value;
    }

    /**
     * A missing rev reads as an empty string rather than null. The rev attribute is still only
     * written when _Rev is non-null.
     */
    public java.lang.String getRev() {
        if (_Rev == null) {
            return "";
        } else {
            return _Rev;
        }
    }

    /**
     * Null clears rev, so getRev returns an empty string and no attribute is written.
     */
    public void setRev(java.lang.String value) {
        _Rev = value;
    }

    /**
     * Each call returns a new handler that starts at its initial state and writes into this
     * instance. Unmarshalling twice into the same object overwrites the scalar fields but appends
     * to the component list.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new Unmarshaller(context);
    }

    /**
     * Writes the child elements: first the optional MATCH, then one entry per component list item,
     * in list order. The serializer expects each element's steps in a fixed order: start tag,
     * namespace URIs, end of namespace declarations, attributes, end of attributes, body, end tag.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
        // The list size is taken once and read from the field, so a null list gives len 0 and the
        // loop below never runs.
        int idx = 0;
        int len = ((_COMPONENT == null)?0 :_COMPONENT.size());
        // The MATCH object contributes its own namespace URIs, attributes and content, while this
        // method supplies the surrounding MATCH tag.
        if (_MATCH!= null) {
            context.startElement("", "MATCH");
            context.childAsURIs(((JAXBObject)_MATCH), "MATCH");
            context.endNamespaceDecls();
            context.childAsAttributes(((JAXBObject)_MATCH), "MATCH");
            context.endAttributes();
            context.childAsBody(((JAXBObject)_MATCH), "MATCH");
            context.endElement();
        }
        // Both branches advance idx by exactly one, so the loop runs len times. For a list [a, b],
        // where a implements Element and b does not, a writes itself at idx 0 and b is wrapped at
        // idx 1, leaving idx at 2.
        while (idx!= len) {
            // An item that implements Element writes its own start and end tags through
            // childAsBody, so no COMPONENT tag is opened around it here.
            if ((_COMPONENT.get(idx) instanceof Element)) {
                context.childAsBody(((JAXBObject)_COMPONENT.get(idx++)), "COMPONENT");
            } else {
                // An item that is not an Element carries only content, so this branch opens a
                // COMPONENT tag and fills its namespaces, attributes and body from that item.
                context.startElement("", "COMPONENT");
                // idx_0 and idx_1 are throw-away copies, so the namespace and attribute passes
                // read the same item as the body pass. Only the idx++ in the body call moves the
                // loop forward.
                int idx_0 = idx;
                context.childAsURIs(((JAXBObject)_COMPONENT.get(idx_0++)), "COMPONENT");
                context.endNamespaceDecls();
                int idx_1 = idx;
                context.childAsAttributes(((JAXBObject)_COMPONENT.get(idx_1++)), "COMPONENT");
                context.endAttributes();
                // This is the one increment in this branch. Changing it to use a copy would make
                // the loop spin forever on the same item.
                context.childAsBody(((JAXBObject)_COMPONENT.get(idx++)), "COMPONENT");
                context.endElement();
            }
        }
    }

    /**
     * Writes this element's own attributes in the order category, name, productname, rev, version,
     * each only when its field is non-null. Example: with category "db", version "2" and the other
     * fields null, only category and version are emitted, even though getName and getRev return
     * values.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = ((_COMPONENT == null)?0 :_COMPONENT.size());
        // Each attribute follows the same pattern: startAttribute, text, endAttribute. The end
        // call runs even when text fails, so the serializer's attribute nesting stays balanced.
        if (_Category!= null) {
            context.startAttribute("", "category");
            try {
                // The second argument is the field label passed along with the value. Conversion
                // errors are caught instead of propagating, so one bad value does not abort the
                // remaining attributes.
                context.text(_Category, "Category");
            } catch (Exception e) {
                // Failures are passed to the runtime helper together with this object and the
                // serializer, and that helper decides whether writing continues.
                com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Name!= null) {
            context.startAttribute("", "name");
            try {
                context.text(_Name, "Name");
            } catch (Exception e) {
                com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Productname!= null) {
            context.startAttribute("", "productname");
            try {
                context.text(_Productname, "Productname");
            } catch (Exception e) {
                com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Rev!= null) {
            context.startAttribute("", "rev");
            try {
                context.text(_Rev, "Rev");
            } catch (Exception e) {
                com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_Version!= null) {
            context.startAttribute("", "version");
            try {
                context.text(_Version, "Version");
            } catch (Exception e) {
                com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        // Item i is forwarded only when it is an Element; the others are skipped one step at a
        // time, so the loop still ends after len passes.
        while (idx!= len) {
            if ((_COMPONENT.get(idx) instanceof Element)) {
                // Only Element items are asked for attributes here, because non-Element items get
                // their attributes inside the COMPONENT tag that serializeBody opens for them.
                context.childAsAttributes(((JAXBObject)_COMPONENT.get(idx++)), "COMPONENT");
            } else {
                idx += 1;
            }
        }
    }

    /**
     * Collects namespace URIs for this element by asking each Element item in the component list.
     * The MATCH child and non-Element items declare theirs inside their own tags in serializeBody.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
        int idx = 0;
        int len = ((_COMPONENT == null)?0 :_COMPONENT.size());
        // Same single-step walk as serializeAttributes: each pass moves idx by one, and a null
        // list gives zero passes.
        while (idx!= len) {
            if ((_COMPONENT.get(idx) instanceof Element)) {
                context.childAsURIs(((JAXBObject)_COMPONENT.get(idx++)), "COMPONENT");
            } else {
                idx += 1;
            }
        }
    }

    /**
     * Reports the public interface this class implements, so the runtime can map the object back
     * to COMPONENTType.
     */
    public java.lang.Class getPrimaryInterface() {
        return COMPONENTType.class;
    }

    /**
     * Returns a new document declaration on every call, all built over the one grammar held in the
     * shared static field.
     */
    public DocumentDeclaration createRawValidator() {
        // The grammar is deserialized only while the static field is still null, and that result
        // is reused for every later validator.
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * Non-static inner class, so each handler is tied to one COMPONENTTypeImpl and assigns its
     * fields directly. The state field picks the branch of every event method: states 0 to 14 read
     * the five attributes, 15 to 17 the optional MATCH, and 18 to 21 the repeated COMPONENT
     * children.
     */
    public class Unmarshaller
        extends AbstractUnmarshallingEventHandlerImpl
    {


        /**
         * Hands the context and a fixed string to the base handler, which keeps the context used
         * throughout this class.
         */
        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----------------------");
        }

        /**
         * Lets a caller start the machine in a given state. The assignment comes after the
         * delegating constructor so it replaces whatever initial state that set.
         */
        protected Unmarshaller(UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        /**
         * Returns the enclosing object that events are being written into.
         */
        public Object owner() {
            return (COMPONENTTypeImpl.this);
        }

        /**
         * Handles a start tag seen while this element is current. States 0, 3, 6, 9 and 12 first
         * read any of the five attributes from the context's attribute set and fall through. The
         * tag is then matched as MATCH, as COMPONENT, or as the end of this element's content.
         * Example: for attributes name="x" and version="1", a MATCH tag in state 0 passes through
         * 3 (sets name), 6, 9 and 12 (sets version), then 15 pushes attributes and moves to 16.
         */
        public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
            throws SAXException
        {
            int attIdx;
            UnmarshallingEventHandler child;
            // The loop lets a case change state and continue to re-dispatch the same event. Only a
            // return or the default case leaves it.
            while (true) {
                switch (state) {
                    // State 15 is where the optional MATCH may appear. Any other tag skips ahead
                    // to state 18 and is re-checked there as a COMPONENT.
                    case  15 :
                        // Strings are compared with ==, so a match happens only when the caller
                        // passes the very same String instances as these literals.
                        if (("MATCH" == ___local)&&("" == ___uri)) {
                            // Saves the MATCH tag's attributes on the context, where state 16
                            // looks up host and where leaveElement in state 17 pops them again.
                            context.pushAttributes(__atts, false);
                            state = 16;
                            return ;
                        } else {
                            state = 18;
                            continue;
                        }
                    // Reads the version attribute if present. Either way the state moves to 15, so
                    // a missing attribute just leaves _Version null.
                    case  12 :
                        attIdx = context.getAttribute("", "version");
                        if (attIdx >= 0) {
                            // eatAttribute returns the value and marks it consumed, so a later
                            // pass through the same state will not find it again.
                            final String $value = context.eatAttribute(attIdx);
                            eatText2($value);
                            state = 15;
                            continue;
                        } else {
                            state = 15;
                            continue;
                        }
                    // Reads the name attribute into _Name when present, then moves to 6 in every
                    // case.
                    case  3 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            final String $value = context.eatAttribute(attIdx);
                            eatText1($value);
                            state = 6;
                            continue;
                        } else {
                            state = 6;
                            continue;
                        }
                    // First COMPONENT slot after the attributes and optional MATCH. If the tag is
                    // not a COMPONENT, the state drops to 19, which hands the event back to the
                    // parent.
                    case  18 :
                        if (("COMPONENT" == ___local)&&("" == ___uri)) {
                            // Creates a COMPONENTImpl child handler for the tag and appends the
                            // resulting object to the list. The argument 19 is the state this
                            // handler continues in once the child hands control back, so further
                            // siblings can follow.
                            _getCOMPONENT().add(((COMPONENTImpl) spawnChildFromEnterElement((COMPONENTImpl.class), 19, ___uri, ___local, ___qname, __atts)));
                            return ;
                        } else {
                            if (("COMPONENT" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, false);
                                state = 20;
                                return ;
                            } else {
                                state = 19;
                                continue;
                            }
                        }
                    // Reads productname into _Productname when present, then moves to 9.
                    case  6 :
                        attIdx = context.getAttribute("", "productname");
                        if (attIdx >= 0) {
                            final String $value = context.eatAttribute(attIdx);
                            eatText4($value);
                            state = 9;
                            continue;
                        } else {
                            state = 9;
                            continue;
                        }
                    // Reads rev into _Rev when present, then moves to 12.
                    case  9 :
                        attIdx = context.getAttribute("", "rev");
                        if (attIdx >= 0) {
                            final String $value = context.eatAttribute(attIdx);
                            eatText5($value);
                            state = 12;
                            continue;
                        } else {
                            state = 12;
                            continue;
                        }
                    // Repeating COMPONENT slot: each COMPONENT tag adds another child and comes
                    // back here. Any other tag ends this element's content.
                    case  19 :
                        if (("COMPONENT" == ___local)&&("" == ___uri)) {
                            _getCOMPONENT().add(((COMPONENTImpl) spawnChildFromEnterElement((COMPONENTImpl.class), 19, ___uri, ___local, ___qname, __atts)));
                            return ;
                        } else {
                            if (("COMPONENT" == ___local)&&("" == ___uri)) {
                                context.pushAttributes(__atts, false);
                                state = 20;
                                return ;
                            } else {
                                // Passes the start tag on to the parent handler, because it
                                // belongs to content after this element.
                                revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                                return ;
                            }
                        }
                    // Initial state. Category is read first, and the chain 0, 3, 6, 9, 12 visits
                    // every attribute once before any child tag is matched.
                    case  0 :
                        attIdx = context.getAttribute("", "category");
                        if (attIdx >= 0) {
                            final String $value = context.eatAttribute(attIdx);
                            eatText3($value);
                            state = 3;
                            continue;
                        } else {
                            state = 3;
                            continue;
                        }
                    // Inside a MATCH tag. When a host attribute is pending, consumeAttribute
                    // replays it as attribute events, and enterAttribute in state 16 spawns the
                    // MATCHImpl child, so the current handler fetched next is that child.
                    case  16 :
                        attIdx = context.getAttribute("", "host");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            child = context.getCurrentHandler();
                            // Re-delivers the start tag to the child just installed, so the child
                            // sees the event that caused it to be created.
                            child.enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        } else {
                            if (("VAR" == ___local)&&("" == ___uri)) {
                                // Without a pending host attribute, the MATCHImpl child is spawned
                                // directly. State 17 is where this handler continues once the
                                // child hands control back at the end of MATCH.
                                _MATCH = ((MATCHImpl) spawnChildFromEnterElement((MATCHImpl.class), 17, ___uri, ___local, ___qname, __atts));
                                return ;
                            } else {
                                _MATCH = ((MATCHImpl) spawnChildFromEnterElement((MATCHImpl.class), 17, ___uri, ___local, ___qname, __atts));
                                return ;
                            }
                        }
                    // Inside a COMPONENT tag whose attributes were pushed. Each pending attribute
                    // in the order category, name, productname, rev, version is replayed through
                    // consumeAttribute. That reaches enterAttribute state 20, which spawns a
                    // COMPONENTTypeImpl child, and the event is then forwarded to it.
                    case  20 :
                        attIdx = context.getAttribute("", "category");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            child = context.getCurrentHandler();
                            child.enterElement(___uri, ___local, ___qname, __atts);
                            return ;
                        } else {
                            attIdx = context.getAttribute("", "name");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                child = context.getCurrentHandler();
                                child.enterElement(___uri, ___local, ___qname, __atts);
                                return ;
                            } else {
                                attIdx = context.getAttribute("", "productname");
                                if (attIdx >= 0) {
                                    context.consumeAttribute(attIdx);
                                    child = context.getCurrentHandler();
                                    child.enterElement(___uri, ___local, ___qname, __atts);
                                    return ;
                                } else {
                                    attIdx = context.getAttribute("", "rev");
                                    if (attIdx >= 0) {
                                        context.consumeAttribute(attIdx);
                                        child = context.getCurrentHandler();
                                        child.enterElement(___uri, ___local, ___qname, __atts);
                                        return ;
                                    } else {
                                        attIdx = context.getAttribute("", "version");
                                        if (attIdx >= 0) {
                                            context.consumeAttribute(attIdx);
                                            child = context.getCurrentHandler();
                                            child.enterElement(___uri, ___local, ___qname, __atts);
                                            return ;
                                        } else {
                                            if (("MATCH" == ___local)&&("" == ___uri)) {
                                                // With no pending attribute, a COMPONENTTypeImpl
                                                // child is spawned from this tag and appended. It
                                                // resumes this handler in state 21, where the
                                                // closing COMPONENT tag is awaited.
                                                _getCOMPONENT().add(((COMPONENTTypeImpl) spawnChildFromEnterElement((COMPONENTTypeImpl.class), 21, ___uri, ___local, ___qname, __atts)));
                                                return ;
                                            } else {
                                                if (("COMPONENT" == ___local)&&("" == ___uri)) {
                                                    _getCOMPONENT().add(((COMPONENTTypeImpl) spawnChildFromEnterElement((COMPONENTTypeImpl.class), 21, ___uri, ___local, ___qname, __atts)));
                                                    return ;
                                                } else {
                                                    if (("COMPONENT" == ___local)&&("" == ___uri)) {
                                                        _getCOMPONENT().add(((COMPONENTTypeImpl) spawnChildFromEnterElement((COMPONENTTypeImpl.class), 21, ___uri, ___local, ___qname, __atts)));
                                                        return ;
                                                    } else {
                                                        _getCOMPONENT().add(((COMPONENTTypeImpl) spawnChildFromEnterElement((COMPONENTTypeImpl.class), 21, ___uri, ___local, ___qname, __atts)));
                                                        return ;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    // States with no start-tag rule, such as 17 and 21, leave the event to the
                    // base handler.
                    default:
                        super.enterElement(___uri, ___local, ___qname, __atts);
                        return ;
                }
            }
        }

        /**
         * Stores the name value. The catch routes any conversion failure to the handler's
         * parse-error path instead of throwing past it.
         */
        private void eatText1(final String value)
            throws SAXException
        {
            try {
                _Name = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the version value; called from the attribute-reading states and from handleText
         * in state 13.
         */
        private void eatText2(final String value)
            throws SAXException
        {
            try {
                _Version = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the category value; called from state 0 and from handleText in state 1.
         */
        private void eatText3(final String value)
            throws SAXException
        {
            try {
                _Category = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the productname value; called from state 6 and from handleText in state 7.
         */
        private void eatText4(final String value)
            throws SAXException
        {
            try {
                _Productname = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Stores the rev value; called from state 9 and from handleText in state 10.
         */
        private void eatText5(final String value)
            throws SAXException
        {
            try {
                _Rev = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
        }

        /**
         * Handles an end tag. States 0 to 12 first drain any unread attributes as in enterElement,
         * 15 and 18 skip the absent MATCH and components, and 19 ends this element. States 17 and
         * 21 close a child tag. Example: an element with no children goes 0 through 12, then 15,
         * 18 and 19, and reverts to the parent.
         */
        public void leaveElement(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            UnmarshallingEventHandler child;
            while (true) {
                switch (state) {
                    // Closing tag of a child COMPONENT. It pops the attributes pushed when that
                    // child started and returns to 19 to allow more siblings.
                    case  21 :
                        if (("COMPONENT" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 19;
                            return ;
                        }
                        // A break here, for a mismatched tag, leaves the switch and falls to the
                        // base handler call after it.
                        break;
                    // No COMPONENT children appeared, so go to 19, which hands the end tag to the
                    // parent.
                    case  18 :
                        state = 19;
                        continue;
                    case  9 :
                        attIdx = context.getAttribute("", "rev");
                        if (attIdx >= 0) {
                            final String $value = context.eatAttribute(attIdx);
                            eatText5($value);
                            state = 12;
                            continue;
                        } else {
                            state = 12;
                            continue;
                        }
                    // An end tag arriving while inside MATCH still creates the MATCHImpl child,
                    // either through a pending host attribute or directly, so an empty MATCH
                    // element still produces a _MATCH object.
                    case  16 :
                        attIdx = context.getAttribute("", "host");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            child = context.getCurrentHandler();
                            child.leaveElement(___uri, ___local, ___qname);
                            return ;
                        } else {
                            _MATCH = ((MATCHImpl) spawnChildFromLeaveElement((MATCHImpl.class), 17, ___uri, ___local, ___qname));
                            return ;
                        }
                    // The MATCH child has handed control back. Popping here balances the
                    // pushAttributes done in enterElement state 15, and 18 then looks for
                    // components.
                    case  17 :
                        if (("MATCH" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 18;
                            return ;
                        }
                        break;
                    case  3 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            final String $value = context.eatAttribute(attIdx);
                            eatText1($value);
                            state = 6;
                            continue;
                        } else {
                            state = 6;
                            continue;
                        }
                    case  12 :
                        attIdx = context.getAttribute("", "version");
                        if (attIdx >= 0) {
                            final String $value = context.eatAttribute(attIdx);
                            eatText2($value);
                            state = 15;
                            continue;
                        } else {
                            state = 15;
                            continue;
                        }
                    case  20 :
                        attIdx = context.getAttribute("", "category");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            child = context.getCurrentHandler();
                            child.leaveElement(___uri, ___local, ___qname);
                            return ;
                        } else {
                            attIdx = context.getAttribute("", "name");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                child = context.getCurrentHandler();
                                child.leaveElement(___uri, ___local, ___qname);
                                return ;
                            } else {
                                attIdx = context.getAttribute("", "productname");
                                if (attIdx >= 0) {
                                    context.consumeAttribute(attIdx);
                                    child = context.getCurrentHandler();
                                    child.leaveElement(___uri, ___local, ___qname);
                                    return ;
                                } else {
                                    attIdx = context.getAttribute("", "rev");
                                    if (attIdx >= 0) {
                                        context.consumeAttribute(attIdx);
                                        child = context.getCurrentHandler();
                                        child.leaveElement(___uri, ___local, ___qname);
                                        return ;
                                    } else {
                                        attIdx = context.getAttribute("", "version");
                                        if (attIdx >= 0) {
                                            context.consumeAttribute(attIdx);
                                            child = context.getCurrentHandler();
                                            child.leaveElement(___uri, ___local, ___qname);
                                            return ;
                                        } else {
                                            _getCOMPONENT().add(((COMPONENTTypeImpl) spawnChildFromLeaveElement((COMPONENTTypeImpl.class), 21, ___uri, ___local, ___qname)));
                                            return ;
                                        }
                                    }
                                }
                            }
                        }
                    // MATCH is optional, so an end tag here moves on towards the component states.
                    case  15 :
                        state = 18;
                        continue;
                    case  0 :
                        attIdx = context.getAttribute("", "category");
                        if (attIdx >= 0) {
                            final String $value = context.eatAttribute(attIdx);
                            eatText3($value);
                            state = 3;
                            continue;
                        } else {
                            state = 3;
                            continue;
                        }
                    case  6 :
                        attIdx = context.getAttribute("", "productname");
                        if (attIdx >= 0) {
                            final String $value = context.eatAttribute(attIdx);
                            eatText4($value);
                            state = 9;
                            continue;
                        } else {
                            state = 9;
                            continue;
                        }
                    // Every part of this element has been read, so the end tag is handed back to
                    // the parent.
                    case  19 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                }
                // Reached only through a break, i.e. an end tag that states 17 and 21 do not
                // accept.
                super.leaveElement(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Handles attributes delivered as separate events rather than through the context's
         * attribute set. Each attribute state either accepts its own name and moves to a value
         * state (1, 4, 7, 10 or 13) or skips to the next attribute. Example: category in state 0
         * goes to 1, handleText stores the value and moves to 2, and leaveAttribute returns to 3.
         */
        public void enterAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            while (true) {
                switch (state) {
                    // No attribute is allowed once the MATCH slot is reached, so the event moves
                    // on to the component states and, by state 19, to the parent.
                    case  15 :
                        state = 18;
                        continue;
                    case  12 :
                        // Accepts version and waits for its text in state 13; any other name skips
                        // to 15.
                        if (("version" == ___local)&&("" == ___uri)) {
                            state = 13;
                            return ;
                        }
                        state = 15;
                        continue;
                    case  3 :
                        if (("name" == ___local)&&("" == ___uri)) {
                            state = 4;
                            return ;
                        } else {
                            state = 6;
                            continue;
                        }
                    // An attribute replayed for a COMPONENT tag spawns a COMPONENTTypeImpl child,
                    // which takes over the attribute. This handler resumes in state 21.
                    case  20 :
                        if (("category" == ___local)&&("" == ___uri)) {
                            _getCOMPONENT().add(((COMPONENTTypeImpl) spawnChildFromEnterAttribute((COMPONENTTypeImpl.class), 21, ___uri, ___local, ___qname)));
                            return ;
                        } else {
                            if (("name" == ___local)&&("" == ___uri)) {
                                _getCOMPONENT().add(((COMPONENTTypeImpl) spawnChildFromEnterAttribute((COMPONENTTypeImpl.class), 21, ___uri, ___local, ___qname)));
                                return ;
                            } else {
                                if (("productname" == ___local)&&("" == ___uri)) {
                                    _getCOMPONENT().add(((COMPONENTTypeImpl) spawnChildFromEnterAttribute((COMPONENTTypeImpl.class), 21, ___uri, ___local, ___qname)));
                                    return ;
                                } else {
                                    if (("rev" == ___local)&&("" == ___uri)) {
                                        _getCOMPONENT().add(((COMPONENTTypeImpl) spawnChildFromEnterAttribute((COMPONENTTypeImpl.class), 21, ___uri, ___local, ___qname)));
                                        return ;
                                    } else {
                                        if (("version" == ___local)&&("" == ___uri)) {
                                            _getCOMPONENT().add(((COMPONENTTypeImpl) spawnChildFromEnterAttribute((COMPONENTTypeImpl.class), 21, ___uri, ___local, ___qname)));
                                            return ;
                                        } else {
                                            _getCOMPONENT().add(((COMPONENTTypeImpl) spawnChildFromEnterAttribute((COMPONENTTypeImpl.class), 21, ___uri, ___local, ___qname)));
                                            return ;
                                        }
                                    }
                                }
                            }
                        }
                    // An attribute event inside MATCH, such as the host replay, creates the
                    // MATCHImpl child that receives it. This handler resumes in 17.
                    case  16 :
                        if (("host" == ___local)&&("" == ___uri)) {
                            _MATCH = ((MATCHImpl) spawnChildFromEnterAttribute((MATCHImpl.class), 17, ___uri, ___local, ___qname));
                            return ;
                        } else {
                            _MATCH = ((MATCHImpl) spawnChildFromEnterAttribute((MATCHImpl.class), 17, ___uri, ___local, ___qname));
                            return ;
                        }
                    case  18 :
                        state = 19;
                        continue;
                    // Accepts productname, whose text is awaited in state 7; otherwise tries rev
                    // in 9.
                    case  6 :
                        if (("productname" == ___local)&&("" == ___uri)) {
                            state = 7;
                            return ;
                        }
                        state = 9;
                        continue;
                    // Accepts rev, whose text is awaited in state 10; otherwise tries version in
                    // 12.
                    case  9 :
                        if (("rev" == ___local)&&("" == ___uri)) {
                            state = 10;
                            return ;
                        }
                        state = 12;
                        continue;
                    // An attribute seen after all content belongs to the parent, so it is passed
                    // back.
                    case  19 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    // Accepts category, whose text is awaited in state 1; otherwise tries name in
                    // 3.
                    case  0 :
                        if (("category" == ___local)&&("" == ___uri)) {
                            state = 1;
                            return ;
                        }
                        state = 3;
                        continue;
                    // States without an attribute rule, such as the value states, defer to the
                    // base handler.
                    default:
                        super.enterAttribute(___uri, ___local, ___qname);
                        return ;
                }
            }
        }

        /**
         * Closes an attribute event. States 2, 5, 8, 11 and 14 accept only the matching attribute
         * name and move to the next attribute state. Other states drain pending attributes or
         * forward to children as the other event methods do.
         */
        public void leaveAttribute(String ___uri, String ___local, String ___qname)
            throws SAXException
        {
            int attIdx;
            UnmarshallingEventHandler child;
            while (true) {
                switch (state) {
                    case  12 :
                        attIdx = context.getAttribute("", "version");
                        if (attIdx >= 0) {
                            final String $value = context.eatAttribute(attIdx);
                            eatText2($value);
                            state = 15;
                            continue;
                        } else {
                            state = 15;
                            continue;
                        }
                    // Closing version moves to 15; any other name breaks out to the base handler.
                    case  14 :
                        if (("version" == ___local)&&("" == ___uri)) {
                            state = 15;
                            return ;
                        }
                        break;
                    // Mirrors state 20 elsewhere: pending attributes are replayed for the child,
                    // and otherwise a COMPONENTTypeImpl child is spawned, resuming this handler in
                    // 21.
                    case  20 :
                        attIdx = context.getAttribute("", "category");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            child = context.getCurrentHandler();
                            child.leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        } else {
                            attIdx = context.getAttribute("", "name");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                child = context.getCurrentHandler();
                                child.leaveAttribute(___uri, ___local, ___qname);
                                return ;
                            } else {
                                attIdx = context.getAttribute("", "productname");
                                if (attIdx >= 0) {
                                    context.consumeAttribute(attIdx);
                                    child = context.getCurrentHandler();
                                    child.leaveAttribute(___uri, ___local, ___qname);
                                    return ;
                                } else {
                                    attIdx = context.getAttribute("", "rev");
                                    if (attIdx >= 0) {
                                        context.consumeAttribute(attIdx);
                                        child = context.getCurrentHandler();
                                        child.leaveAttribute(___uri, ___local, ___qname);
                                        return ;
                                    } else {
                                        attIdx = context.getAttribute("", "version");
                                        if (attIdx >= 0) {
                                            context.consumeAttribute(attIdx);
                                            child = context.getCurrentHandler();
                                            child.leaveAttribute(___uri, ___local, ___qname);
                                            return ;
                                        } else {
                                            _getCOMPONENT().add(((COMPONENTTypeImpl) spawnChildFromLeaveAttribute((COMPONENTTypeImpl.class), 21, ___uri, ___local, ___qname)));
                                            return ;
                                        }
                                    }
                                }
                            }
                        }
                    case  3 :
                        attIdx = context.getAttribute("", "name");
                        if (attIdx >= 0) {
                            final String $value = context.eatAttribute(attIdx);
                            eatText1($value);
                            state = 6;
                            continue;
                        } else {
                            state = 6;
                            continue;
                        }
                    case  0 :
                        attIdx = context.getAttribute("", "category");
                        if (attIdx >= 0) {
                            final String $value = context.eatAttribute(attIdx);
                            eatText3($value);
                            state = 3;
                            continue;
                        } else {
                            state = 3;
                            continue;
                        }
                    case  18 :
                        state = 19;
                        continue;
                    case  6 :
                        attIdx = context.getAttribute("", "productname");
                        if (attIdx >= 0) {
                            final String $value = context.eatAttribute(attIdx);
                            eatText4($value);
                            state = 9;
                            continue;
                        } else {
                            state = 9;
                            continue;
                        }
                    case  15 :
                        state = 18;
                        continue;
                    case  9 :
                        attIdx = context.getAttribute("", "rev");
                        if (attIdx >= 0) {
                            final String $value = context.eatAttribute(attIdx);
                            eatText5($value);
                            state = 12;
                            continue;
                        } else {
                            state = 12;
                            continue;
                        }
                    // Closing name moves to 6, where productname is tried next.
                    case  5 :
                        if (("name" == ___local)&&("" == ___uri)) {
                            state = 6;
                            return ;
                        }
                        break;
                    // Closing rev moves to 12, where version is tried next.
                    case  11 :
                        if (("rev" == ___local)&&("" == ___uri)) {
                            state = 12;
                            return ;
                        }
                        break;
                    // Closing productname moves to 9, where rev is tried next.
                    case  8 :
                        if (("productname" == ___local)&&("" == ___uri)) {
                            state = 9;
                            return ;
                        }
                        break;
                    // Closing category moves to 3, where name is tried next.
                    case  2 :
                        if (("category" == ___local)&&("" == ___uri)) {
                            state = 3;
                            return ;
                        }
                        break;
                    // Inside MATCH, a pending host attribute is replayed and the event forwarded.
                    // Otherwise a MATCHImpl child is spawned, resuming this handler in 17.
                    case  16 :
                        attIdx = context.getAttribute("", "host");
                        if (attIdx >= 0) {
                            context.consumeAttribute(attIdx);
                            child = context.getCurrentHandler();
                            child.leaveAttribute(___uri, ___local, ___qname);
                            return ;
                        } else {
                            _MATCH = ((MATCHImpl) spawnChildFromLeaveAttribute((MATCHImpl.class), 17, ___uri, ___local, ___qname));
                            return ;
                        }
                    // After all content, the attribute end belongs to the parent.
                    case  19 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                }
                // Reached through a break from the name-checking states 2, 5, 8, 11 and 14 when
                // the closing name does not match.
                super.leaveAttribute(___uri, ___local, ___qname);
                return ;
            }
        }

        /**
         * Handles character data. Value states 1, 4, 7, 10 and 13 store the text as an attribute
         * value and advance one state. Attribute-reading states drain the pending attributes and
         * continue, and states 16 and 20 hand the text to a child. States with no rule return
         * without using the text.
         */
        public void handleText(String value)
            throws SAXException
        {
            try {
                int attIdx;
                UnmarshallingEventHandler child;
                while (true) {
                    switch (state) {
                        case  15 :
                            state = 18;
                            continue;
                        case  12 :
                            attIdx = context.getAttribute("", "version");
                            if (attIdx >= 0) {
                                final String $value = context.eatAttribute(attIdx);
                                eatText2($value);
                                state = 15;
                                continue;
                            } else {
                                state = 15;
                                continue;
                            }
                        // Text of a version attribute event: stored, then 14 waits for the
                        // attribute to close.
                        case  13 :
                            eatText2(value);
                            state = 14;
                            return ;
                        // Text inside a COMPONENT tag goes to a COMPONENTTypeImpl child, replaying
                        // a pending attribute first if there is one.
                        case  20 :
                            attIdx = context.getAttribute("", "category");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                child = context.getCurrentHandler();
                                child.text(value);
                                return ;
                            } else {
                                attIdx = context.getAttribute("", "name");
                                if (attIdx >= 0) {
                                    context.consumeAttribute(attIdx);
                                    child = context.getCurrentHandler();
                                    child.text(value);
                                    return ;
                                } else {
                                    attIdx = context.getAttribute("", "productname");
                                    if (attIdx >= 0) {
                                        context.consumeAttribute(attIdx);
                                        child = context.getCurrentHandler();
                                        child.text(value);
                                        return ;
                                    } else {
                                        attIdx = context.getAttribute("", "rev");
                                        if (attIdx >= 0) {
                                            context.consumeAttribute(attIdx);
                                            child = context.getCurrentHandler();
                                            child.text(value);
                                            return ;
                                        } else {
                                            attIdx = context.getAttribute("", "version");
                                            if (attIdx >= 0) {
                                                context.consumeAttribute(attIdx);
                                                child = context.getCurrentHandler();
                                                child.text(value);
                                                return ;
                                            } else {
                                                _getCOMPONENT().add(((COMPONENTTypeImpl) spawnChildFromText((COMPONENTTypeImpl.class), 21, value)));
                                                return ;
                                            }
                                        }
                                    }
                                }
                            }
                        case  3 :
                            attIdx = context.getAttribute("", "name");
                            if (attIdx >= 0) {
                                final String $value = context.eatAttribute(attIdx);
                                eatText1($value);
                                state = 6;
                                continue;
                            } else {
                                state = 6;
                                continue;
                            }
                        case  6 :
                            attIdx = context.getAttribute("", "productname");
                            if (attIdx >= 0) {
                                final String $value = context.eatAttribute(attIdx);
                                eatText4($value);
                                state = 9;
                                continue;
                            } else {
                                state = 9;
                                continue;
                            }
                        // Text of a rev attribute event: stored, then 11 waits for the closing
                        // event.
                        case  10 :
                            eatText5(value);
                            state = 11;
                            return ;
                        // Text of a productname attribute event: stored, then 8 waits for the
                        // closing event.
                        case  7 :
                            eatText4(value);
                            state = 8;
                            return ;
                        // Text of a name attribute event: stored, then 5 waits for the closing
                        // event.
                        case  4 :
                            eatText1(value);
                            state = 5;
                            return ;
                        // Text inside MATCH goes to a MATCHImpl child, created through the host
                        // replay or spawned directly, resuming this handler in 17.
                        case  16 :
                            attIdx = context.getAttribute("", "host");
                            if (attIdx >= 0) {
                                context.consumeAttribute(attIdx);
                                child = context.getCurrentHandler();
                                child.text(value);
                                return ;
                            } else {
                                _MATCH = ((MATCHImpl) spawnChildFromText((MATCHImpl.class), 17, value));
                                return ;
                            }
                        case  9 :
                            attIdx = context.getAttribute("", "rev");
                            if (attIdx >= 0) {
                                final String $value = context.eatAttribute(attIdx);
                                eatText5($value);
                                state = 12;
                                continue;
                            } else {
                                state = 12;
                                continue;
                            }
                        case  0 :
                            attIdx = context.getAttribute("", "category");
                            if (attIdx >= 0) {
                                final String $value = context.eatAttribute(attIdx);
                                eatText3($value);
                                state = 3;
                                continue;
                            } else {
                                state = 3;
                                continue;
                            }
                        // Text after all content belongs to the parent.
                        case  19 :
                            revertToParentFromText(value);
                            return ;
                        // Text of a category attribute event: stored, then 2 waits for the closing
                        // event.
                        case  1 :
                            eatText3(value);
                            state = 2;
                            return ;
                        case  18 :
                            state = 19;
                            continue;
                        // Any other state, such as 17 or 21, returns without storing or forwarding
                        // the text.
                        default:
                            return ;
                    }
                }
            } catch (RuntimeException e) {
                // A runtime failure anywhere in the text path is reported with the offending text
                // instead of escaping the handler.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
