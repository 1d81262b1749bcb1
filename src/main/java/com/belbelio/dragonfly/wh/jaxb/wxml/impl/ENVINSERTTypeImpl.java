/*
 * Maps an XML block made of a NAME element, a VALUE element and then any number of BEFORE or AFTER
 * elements onto Java objects and back, using the JAXB reference-implementation runtime. Reading
 * goes through the nested Unmarshaller, a numbered state machine. It stores NAME and VALUE text in
 * fields and hands each BEFORE or AFTER start tag to a child handler from BEFOREImpl or AFTERImpl.
 * Those child objects are appended, in document order, to one lazily created list. Writing walks
 * the same fields in the same order through XMLSerializer. Each of the three classes also builds a
 * validator from a grammar that it deserializes once and caches in a static field.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml.impl;

import com.belbelio.dragonfly.wh.jaxb.wxml.ENVINSERTType;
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
import com.sun.xml.bind.RIElement;
import com.sun.xml.bind.util.ListImpl;
import com.sun.xml.bind.validator.SchemaDeserializer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The outer type. _NAME and _VALUE hold element text, and _BEFOREOrAFTER holds BEFOREImpl and
 * AFTERImpl objects mixed in one list, so their relative order is kept from reading through to
 * writing.
 */
public class ENVINSERTTypeImpl implements ENVINSERTType, Serializable, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

  private static final long serialVersionUID = 12343L;
  protected String _NAME;
  protected String _VALUE;
  /**
   * Stays null until the getter or the unmarshaller first touches it. The serialize methods test
   * for null instead of calling the getter, so writing an object out never creates the list.
   */
  protected ListImpl _BEFOREOrAFTER;
  public static final Class version = JAXBVersion.class;
  /**
   * Shared by all instances of this class and filled by the first createRawValidator call.
   */
  private static Grammar schemaFragment;

  private final static Class PRIMARY_INTERFACE_CLASS() {
    return ENVINSERTType.class;
  }

  public String getNAME() {
    return _NAME;
  }

  public void setNAME(String value) {
    _NAME = value;
  }

  public String getVALUE() {
    return _VALUE;
  }

  public void setVALUE(String value) {
    _VALUE = value;
  }

  /**
   * Creates the list on first use. The public getter and the unmarshaller both add through here,
   * so they always work on the same list object.
   */
  protected ListImpl _getBEFOREOrAFTER() {
    if (_BEFOREOrAFTER == null) {
      _BEFOREOrAFTER = new ListImpl(new ArrayList());
    }
    return ((ListImpl) _BEFOREOrAFTER);
  }

  /**
   * Returns the field's own list, not a copy, so callers add, remove or reorder children directly.
   * serializeBody casts every entry to JAXBObject, so any other kind of entry would fail there.
   */
  public List getBEFOREOrAFTER() {
    return _getBEFOREOrAFTER();
  }

  public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
    return new ENVINSERTTypeImpl.Unmarshaller(context);
  }

  /**
   * Writes NAME, then VALUE, then each child, which is the same order the Unmarshaller requires
   * when reading.
   */
  public void serializeBody(XMLSerializer context)
      throws SAXException
  {
    //unroll serializers
    int idx = 0;
    // The size is read once before the loop. A null list counts as zero children, so an object
    // without BEFORE or AFTER entries writes only NAME and VALUE.
    final int len1 = (_BEFOREOrAFTER == null) ? 0 : _BEFOREOrAFTER.size();
    //serialize element
    context.startElement("", "NAME");
    context.endNamespaceDecls();
    context.endAttributes();
    // A conversion failure doesn't abort the method. The exception goes to
    // Util.handlePrintConversionException with this object as its source, and the element is still
    // closed afterwards.
    try {
      context.text(_NAME, "NAME");
    } catch (Exception e) {
      Util.handlePrintConversionException(this, e, context);
    }
    context.endElement();
    //serialize element
    context.startElement("", "VALUE");
    context.endNamespaceDecls();
    context.endAttributes();
    try {
      context.text(_VALUE, "VALUE");
    } catch (Exception e) {
      Util.handlePrintConversionException(this, e, context);
    }
    context.endElement();
    // Emits the children in list order after VALUE. For example, a list of [BEFORE "x", AFTER "y"]
    // yields <BEFORE>x</BEFORE><AFTER>y</AFTER> right after </VALUE>.
    while (idx!= len1) {
      context.childAsBody(((JAXBObject) _BEFOREOrAFTER.get(idx++)), "");
    }
  }

  /**
   * This type has no attributes of its own. The loop only lets each child take part in the
   * attribute pass, visiting the same children in the same order as serializeBody.
   */
  public void serializeAttributes(XMLSerializer context)
      throws SAXException
  {
    //unroll serializers
    int idx = 0;
    final int len1 = (_BEFOREOrAFTER == null) ? 0 : _BEFOREOrAFTER.size();
    while (idx!= len1) {
      context.childAsAttributes(((JAXBObject) _BEFOREOrAFTER.get(idx++)), "");
    }
  }

  /**
   * Same child traversal as serializeAttributes, this time for the namespace-URI pass.
   */
  public void serializeURIs(XMLSerializer context)
      throws SAXException
  {
    //unroll serializers
    int idx = 0;
    final int len1 = (_BEFOREOrAFTER == null) ? 0 : _BEFOREOrAFTER.size();
    while (idx!= len1) {
      context.childAsURIs(((JAXBObject) _BEFOREOrAFTER.get(idx++)), "");
    }
  }

  public Class getPrimaryInterface() {
    return ENVINSERTType.class;
  }

  /**
   * The grammar is deserialized only while the static field is null, then reused. Each call still
   * wraps it in a new REDocumentDeclaration.
   */
  public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
  }

  /**
   * States: 0 waits for the NAME start, 1 for NAME text, 2 for the NAME end, 3 for the VALUE
   * start, 4 for VALUE text, 5 for the VALUE end. State 6 follows VALUE, and 7 follows each child.
   * Events no case accepts go to the superclass methods.
   */
  public class Unmarshaller
    extends AbstractUnmarshallingEventHandlerImpl
  {


    public Unmarshaller(UnmarshallingContext context) {
        super(context, "--------");
    }

    /**
     * Lets a caller set the state to resume at instead of keeping the one the public constructor
     * leaves.
     */
    protected Unmarshaller(UnmarshallingContext context, int startState) {
        this(context);
        state = startState;
    }

    /**
     * Returns the object being filled, so values from events land on this enclosing instance.
     */
    public Object owner() {
        return ENVINSERTTypeImpl.this;
    }

    @SuppressWarnings("unchecked")
    public void enterElement(String ___uri, String ___local, String ___qname, Attributes attrs)
        throws SAXException
    {
          switch (state) {
              case  0:
                  // Only NAME in the empty namespace is accepted here. Its attributes are pushed,
                  // and the pop at state 2 in leaveElement keeps the context's attribute stack
                  // balanced.
                  if (("NAME" == ___local)&&("" == ___uri)) {
                      context.pushAttributes(attrs, true);
                      state = 1;
                      return ;
                  }
                  break;
              case  3:
                  if (("VALUE" == ___local)&&("" == ___uri)) {
                      context.pushAttributes(attrs, true);
                      state = 4;
                      return ;
                  }
                  break;
              // A BEFORE or AFTER start tag spawns the matching child handler, passing 7 as the
              // state to resume in. The object it returns is added to the list at once, so list
              // order follows document order.
              case  6:
                  if (("AFTER" == ___local)&&("" == ___uri)) {
                      _getBEFOREOrAFTER().add(spawnChildFromEnterElement((ENVINSERTTypeImpl.AFTERImpl.class), 7, ___uri, ___local, ___qname, attrs));
                      return ;
                  }
                  if (("BEFORE" == ___local)&&("" == ___uri)) {
                      _getBEFOREOrAFTER().add(spawnChildFromEnterElement((ENVINSERTTypeImpl.BEFOREImpl.class), 7, ___uri, ___local, ___qname, attrs));
                      return ;
                  }
                  // Falls through on purpose, so the first child and later children are handled
                  // the same way. Any other element ends this object, and the event passes to the
                  // parent. Trace: NAME, VALUE, BEFORE, then OTHER runs states 0,1,2,3,4,5,6, then
                  // 7, then reverts.
                  state = 7;
                  // continues with the handling of state 7
              case  7:
                  if (("AFTER" == ___local)&&("" == ___uri)) {
                      _getBEFOREOrAFTER().add(spawnChildFromEnterElement((ENVINSERTTypeImpl.AFTERImpl.class), 7, ___uri, ___local, ___qname, attrs));
                      return ;
                  }
                  if (("BEFORE" == ___local)&&("" == ___uri)) {
                      _getBEFOREOrAFTER().add(spawnChildFromEnterElement((ENVINSERTTypeImpl.BEFOREImpl.class), 7, ___uri, ___local, ___qname, attrs));
                      return ;
                  }
                  revertToParentFromEnterElement(___uri, ___local, ___qname, attrs);
                  return ;
              // States 1, 2, 4 and 5, and any element that doesn't match, reach
              // super.enterElement.
              default:
                  break;
          }
          super.enterElement(___uri, ___local, ___qname, attrs);
    }

    public void leaveElement(String ___uri, String ___local, String ___qname)
        throws SAXException
    {
          // In states 6 and 7 an end tag belongs to the enclosing element, so control returns to
          // the parent. With no BEFORE or AFTER present, the closing tag of the whole block
          // arrives at state 6.
          switch (state) {
              case  6:
                  state = 7;
              case  7:
                  revertToParentFromLeaveElement(___uri, ___local, ___qname);
                  return ;
              // Only the matching end tag moves on from states 2 and 5. Each pops the attributes
              // pushed when that element started.
              case  2:
                  if (("NAME" == ___local)&&("" == ___uri)) {
                      context.popAttributes();
                      state = 3;
                      return ;
                  }
                  break;
              case  5:
                  if (("VALUE" == ___local)&&("" == ___uri)) {
                      context.popAttributes();
                      state = 6;
                      return ;
                  }
                  break;
          }
          super.leaveElement(___uri, ___local, ___qname);
    }

    public void enterAttribute(String ___uri, String ___local, String ___qname)
        throws SAXException
    {
          // An attribute event after VALUE can't belong to this type, so states 6 and 7 hand it to
          // the parent.
          switch (state) {
              case  6:
                  state = 7;
              case  7:
                  revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                  return ;
          }
          super.enterAttribute(___uri, ___local, ___qname);
    }

    public void leaveAttribute(String ___uri, String ___local, String ___qname)
        throws SAXException
    {
          // Same hand-back as enterAttribute, for the end of an attribute.
          switch (state) {
              case  6:
                  state = 7;
              case  7:
                  revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                  return ;
          }
          super.leaveAttribute(___uri, ___local, ___qname);
    }

    public void handleText(String value)
        throws SAXException
    {
          try {
              // Text in state 1 becomes NAME, and in state 4 becomes VALUE. In states 6 and 7 it
              // is passed to the parent. In any other state it falls out of the switch and is
              // dropped without error.
              switch (state) {
                  case  6:
                      state = 7;
                  case  7:
                      revertToParentFromText(value);
                      return ;
                  case  4:
                      eatText1(value);
                      state = 5;
                      break;
                  case  1:
                      eatText2(value);
                      state = 2;
                      break;
              }
          } catch (RuntimeException e) {
              handleUnexpectedTextException(value, e);
          }
    }

    /**
     * Stores VALUE text unchanged. Note that eatText1 serves VALUE and eatText2 serves NAME.
     */
    private void eatText1(String value)
        throws SAXException
    {
          try {
              _VALUE = value;
          } catch (Exception e) {
              handleParseConversionException(e);
          }
    }

    /**
     * Stores NAME text unchanged, reached from state 1.
     */
    private void eatText2(String value)
        throws SAXException
    {
          try {
              _NAME = value;
          } catch (Exception e) {
              handleParseConversionException(e);
          }
    }

  }

  /**
   * Holds the text of one BEFORE element. The RIElement methods give the runtime its element name:
   * the empty namespace and local name BEFORE.
   */
  public static class BEFOREImpl implements ENVINSERTType.BEFORE, Serializable, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    private static final long serialVersionUID = 12343L;
    protected String _Value;
    public static final Class version = JAXBVersion.class;
    private static Grammar schemaFragment;

    public BEFOREImpl() {
    }

    /**
     * Builds an element with its text already set, ready to add to the outer list.
     */
    public BEFOREImpl(String value) {
      _Value = value;
    }

    private final static Class PRIMARY_INTERFACE_CLASS() {
      return ENVINSERTType.BEFORE.class;
    }

    public String ____jaxb_ri____getNamespaceURI() {
      return "";
    }

    public String ____jaxb_ri____getLocalName() {
      return "BEFORE";
    }

    public String getValue() {
      return _Value;
    }

    public void setValue(String value) {
      _Value = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
      return new ENVINSERTTypeImpl.BEFOREImpl.Unmarshaller(context);
    }

    /**
     * Writes <BEFORE>text</BEFORE> with no attributes. A conversion failure is reported, and the
     * end tag is still written.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
      //serialize element
      context.startElement("", "BEFORE");
      context.endNamespaceDecls();
      context.endAttributes();
      try {
        context.text(_Value, "Value");
      } catch (Exception e) {
        Util.handlePrintConversionException(this, e, context);
      }
      context.endElement();
    }

    /**
     * Empty because BEFORE has no attributes and no child objects.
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
      return ENVINSERTType.BEFORE.class;
    }

    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * States: 0 waits for the BEFORE start, 1 for its text, 2 for its end, and 3 means done, so
     * any further event goes back to the parent.
     */
    public class Unmarshaller
      extends AbstractUnmarshallingEventHandlerImpl
    {


      public Unmarshaller(UnmarshallingContext context) {
          super(context, "----");
      }

      protected Unmarshaller(UnmarshallingContext context, int startState) {
          this(context);
          state = startState;
      }

      public Object owner() {
          return ENVINSERTTypeImpl.BEFOREImpl.this;
      }

      public void enterElement(String ___uri, String ___local, String ___qname, Attributes attrs)
          throws SAXException
      {
            switch (state) {
                case  3:
                    revertToParentFromEnterElement(___uri, ___local, ___qname, attrs);
                    return ;
                case  0:
                    // Only a BEFORE start tag in the empty namespace begins this element. The push
                    // is matched by the pop when state 2 closes it.
                    if (("BEFORE" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(attrs, true);
                        state = 1;
                        return ;
                    }
                    break;
            }
            super.enterElement(___uri, ___local, ___qname, attrs);
      }

      public void leaveElement(String ___uri, String ___local, String ___qname)
          throws SAXException
      {
            // An end tag in states 0 or 1 isn't handled here and goes to the superclass, as does a
            // non-matching end tag in state 2.
            switch (state) {
                case  3:
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
                case  0:
                case  1:
                    break;
                case  2:
                    if (("BEFORE" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
            }
            super.leaveElement(___uri, ___local, ___qname);
      }

      public void enterAttribute(String ___uri, String ___local, String ___qname)
          throws SAXException
      {
            switch (state) {
                case  3:
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
      }

      public void leaveAttribute(String ___uri, String ___local, String ___qname)
          throws SAXException
      {
            switch (state) {
                case  3:
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
      }

      /**
       * Text in state 1 becomes the value and moves to state 2. Text in state 3 goes to the
       * parent, and text in any other state is dropped.
       */
      public void handleText(String value)
          throws SAXException
      {
            try {
                switch (state) {
                    case  1:
                        eatText1(value);
                        state = 2;
                        return ;
                    case  3:
                        revertToParentFromText(value);
                        return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
      }

      private void eatText1(String value)
          throws SAXException
      {
            try {
                _Value = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
      }

    }

  }

  /**
   * Same structure and states as BEFOREImpl, with AFTER as the element name.
   */
  public static class AFTERImpl implements ENVINSERTType.AFTER, Serializable, RIElement, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject {

    private static final long serialVersionUID = 12343L;
    protected String _Value;
    public static final Class version = JAXBVersion.class;
    private static Grammar schemaFragment;

    public AFTERImpl() {
    }

    public AFTERImpl(String value) {
      _Value = value;
    }

    private final static Class PRIMARY_INTERFACE_CLASS() {
      return ENVINSERTType.AFTER.class;
    }

    public String ____jaxb_ri____getNamespaceURI() {
      return "";
    }

    public String ____jaxb_ri____getLocalName() {
      return "AFTER";
    }

    public String getValue() {
      return _Value;
    }

    public void setValue(String value) {
      _Value = value;
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
      return new ENVINSERTTypeImpl.AFTERImpl.Unmarshaller(context);
    }

    /**
     * Writes <AFTER>text</AFTER>, which the outer serializeBody reaches through childAsBody.
     */
    public void serializeBody(XMLSerializer context)
        throws SAXException
    {
      //serialize element
      context.startElement("", "AFTER");
      context.endNamespaceDecls();
      context.endAttributes();
      try {
        context.text(_Value, "Value");
      } catch (Exception e) {
        Util.handlePrintConversionException(this, e, context);
      }
      context.endElement();
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
      return ENVINSERTType.AFTER.class;
    }

    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * States: 0 waits for the AFTER start, 1 for its text, 2 for its end, and 3 returns every
     * later event to the parent.
     */
    public class Unmarshaller
      extends AbstractUnmarshallingEventHandlerImpl
    {


      public Unmarshaller(UnmarshallingContext context) {
          super(context, "----");
      }

      protected Unmarshaller(UnmarshallingContext context, int startState) {
          this(context);
          state = startState;
      }

      public Object owner() {
          return ENVINSERTTypeImpl.AFTERImpl.this;
      }

      public void enterElement(String ___uri, String ___local, String ___qname, Attributes attrs)
          throws SAXException
      {
            switch (state) {
                case  3:
                    revertToParentFromEnterElement(___uri, ___local, ___qname, attrs);
                    return ;
                case  0:
                    if (("AFTER" == ___local)&&("" == ___uri)) {
                        context.pushAttributes(attrs, true);
                        state = 1;
                        return ;
                    }
                    break;
            }
            super.enterElement(___uri, ___local, ___qname, attrs);
      }

      public void leaveElement(String ___uri, String ___local, String ___qname)
          throws SAXException
      {
            // Same end-tag rule as BEFOREImpl: states 0 and 1 go to the superclass, and only a
            // matching AFTER end tag moves state 2 to 3.
            switch (state) {
                case  3:
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
                case  0:
                case  1:
                    break;
                case  2:
                    if (("AFTER" == ___local)&&("" == ___uri)) {
                        context.popAttributes();
                        state = 3;
                        return ;
                    }
                    break;
            }
            super.leaveElement(___uri, ___local, ___qname);
      }

      public void enterAttribute(String ___uri, String ___local, String ___qname)
          throws SAXException
      {
            switch (state) {
                case  3:
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
      }

      public void leaveAttribute(String ___uri, String ___local, String ___qname)
          throws SAXException
      {
            switch (state) {
                case  3:
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
      }

      /**
       * Text in state 1 becomes the value. In state 3 it goes to the parent, and in other states
       * it is dropped.
       */
      public void handleText(String value)
          throws SAXException
      {
            try {
                switch (state) {
                    case  3:
                        revertToParentFromText(value);
                        return ;
                    case  1:
                        eatText1(value);
                        state = 2;
                        return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
      }

      private void eatText1(String value)
          throws SAXException
      {
            try {
                _Value = value;
            } catch (Exception e) {
                handleParseConversionException(e);
            }
      }

    }

  }

}
