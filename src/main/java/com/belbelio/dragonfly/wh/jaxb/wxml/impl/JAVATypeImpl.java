/*
 * Holds a Java type entry with name, entry and location attributes plus an ordered list of ARG and
 * DATA child objects, and converts it to and from XML. The inner Unmarshaller is a state machine
 * fed by element, attribute and text events: it reads entry, then location, then name, and then
 * collects children until something else hands control back to the parent handler. The serialize
 * methods write the same fields back out, with attributes before child content. createRawValidator
 * wraps a grammar that is cached once for the whole class.
 */
package com.belbelio.dragonfly.wh.jaxb.wxml.impl;

import com.belbelio.dragonfly.wh.jaxb.wxml.JAVAType;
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

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class JAVATypeImpl implements com.belbelio.dragonfly.wh.jaxb.wxml.JAVAType, Serializable, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{
	/**
	 * Returns the same interface as getPrimaryInterface, but from a static context.
	 */
	private static final Class PRIMARY_INTERFACE_CLASS()
	{
		return JAVAType.class;
	}

	/**
	 * Each call returns a new handler whose states write straight into this instance's fields.
	 */
	@Override
	public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context)
	{
		return new Unmarshaller(context);
	}

	@Override
	public void serializeBody(XMLSerializer context) throws SAXException
	{
		// Writes only the ARG and DATA children as element content, in list order. A null list
		// writes nothing and, unlike _getARGOrDATA, is not created here.
		int idx = 0;
		final int len = _ARGOrDATA == null ? 0 : _ARGOrDATA.size();
		while (idx != len)
			context.childAsBody((JAXBObject) _ARGOrDATA.get(idx++), "");

	}

	@Override
	public void serializeAttributes(XMLSerializer context) throws SAXException
	{
		int idx = 0;
		final int len = _ARGOrDATA == null ? 0 : _ARGOrDATA.size();
		// Attributes go out in entry, location, name order and only when the field is non-null.
		// The "main" default from getEntry and the empty default from getLocation are therefore
		// never written.
		if (_Entry != null)
		{
			context.startAttribute("", "entry");
			try
			{
				context.text(_Entry, "Entry");
			}
			catch (final Exception e)
			{
				// Conversion failures go to Util.handlePrintConversionException instead of
				// propagating here, and endAttribute still runs afterwards to close the attribute.
				Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
		if (_Location != null)
		{
			context.startAttribute("", "location");
			try
			{
				context.text(_Location, "Location");
			}
			catch (final Exception e)
			{
				Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
		if (_Name != null)
		{
			context.startAttribute("", "name");
			try
			{
				context.text(_Name, "Name");
			}
			catch (final Exception e)
			{
				Util.handlePrintConversionException(this, e, context);
			}
			context.endAttribute();
		}
		// Children add their own attributes after this element's three, again in list order.
		while (idx != len)
			context.childAsAttributes((JAXBObject) _ARGOrDATA.get(idx++), "");

	}

	@Override
	public void serializeURIs(XMLSerializer context) throws SAXException
	{
		int idx = 0;
		final int len = _ARGOrDATA == null ? 0 : _ARGOrDATA.size();
		// Passes the URI pass to each child in list order; this element adds none of its own.
		while (idx != len)
			context.childAsURIs((JAXBObject) _ARGOrDATA.get(idx++), "");

	}

	@Override
	public Class getPrimaryInterface()
	{
		return com.belbelio.dragonfly.wh.jaxb.wxml.JAVAType.class;
	}

	@Override
	public DocumentDeclaration createRawValidator()
	{
		// The grammar is deserialized on the first call and kept in the static schemaFragment.
		// Later calls from any instance reuse it and only build a new verifier around it.
		if (schemaFragment == null)
			schemaFragment = SchemaDeserializer.deserialize("");
		return new REDocumentDeclaration(schemaFragment);
	}

	/**
	 * State map: 0, 3 and 6 look for the entry, location and name attributes; 1, 4 and 7 expect
	 * that attribute's text; 2, 5 and 8 expect it to close; 9 is the first child slot and 10 the
	 * repeating one. Each handler walks the same chain with continue, so a missing attribute falls
	 * through to the next state.
	 */
	public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl
	{
		public Unmarshaller(UnmarshallingContext context)
		{
			super(context, "-----------");
		}

		protected Unmarshaller(UnmarshallingContext context, int startState)
		{
			// Runs the public constructor first, then overwrites the state it set, so parsing can
			// resume partway along the chain.
			this(context);
			state = startState;
		}

		@Override
		public Object owner()
		{
			return JAVATypeImpl.this;
		}

		@Override
		public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts) throws SAXException
		{
			int ___attIdx;
			java.lang.String ___value;
			// Example: state 0 with only location present. State 0 finds no entry and moves to 3.
			// State 3 stores location in _Location and moves to 6. State 6 finds no name and moves
			// to 9. An ARG element is then added as a child.
			while (true)
			{
				switch (state)
				{
				case 10:
					// Names are compared by reference, so a match needs the context to pass the
					// same String instances as these literals. Children are spawned with return
					// state 10, so more ARG or DATA siblings are accepted afterwards.
					if ("ARG" == ___local && "" == ___uri)
					{
						_getARGOrDATA().add(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.ARGImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.ARGImpl.class), 10, ___uri, ___local, ___qname, __atts)));
						return;
					}
					if ("DATA" == ___local && "" == ___uri)
					{
						_getARGOrDATA().add(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.DATAImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.DATAImpl.class), 10, ___uri, ___local, ___qname, __atts)));
						return;
					}
					// Any other element ends this element's content and is replayed to the parent
					// handler.
					revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
					return;
				case 9:
					if ("ARG" == ___local && "" == ___uri)
					{
						_getARGOrDATA().add(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.ARGImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.ARGImpl.class), 10, ___uri, ___local, ___qname, __atts)));
						return;
					}
					if ("DATA" == ___local && "" == ___uri)
					{
						_getARGOrDATA().add(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.DATAImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.DATAImpl.class), 10, ___uri, ___local, ___qname, __atts)));
						return;
					}
					// State 9 accepts the same children as 10, but a non-matching element moves to
					// 10 before being handed to the parent.
					state = 10;
					continue;
				case 6:
					___attIdx = context.getAttribute("", "name");
					if (___attIdx >= 0)
					{
						___value = context.eatAttribute(___attIdx);
						eatText2(___value);
						state = 9;
						continue;
					}
					else
					{
						state = 9;
						continue;

					}
				case 3:
					___attIdx = context.getAttribute("", "location");
					if (___attIdx >= 0)
					{
						___value = context.eatAttribute(___attIdx);
						eatText1(___value);
						state = 6;
						continue;
					}
					else
					{
						state = 6;
						continue;

					}
				case 0:
					___attIdx = context.getAttribute("", "entry");
					if (___attIdx >= 0)
					{
						___value = context.eatAttribute(___attIdx);
						eatText3(___value);
						state = 3;
						continue;
					}
					else
					{
						state = 3;
						continue;

					}
				default:
					super.enterElement(___uri, ___local, ___qname, __atts);
					return;
				}
			}
		}

		@Override
		public void leaveElement(String ___uri, String ___local, String ___qname) throws SAXException
		{
			int ___attIdx;
			java.lang.String ___value;
			while (true)
			{
				switch (state)
				{
				// In state 10 a closing tag finishes this element. Earlier states first read any
				// attributes still present, so an element with no children still gets entry,
				// location and name.
				case 10:
					revertToParentFromLeaveElement(___uri, ___local, ___qname);
					return;
				case 9:
					state = 10;
					continue;
				case 6:
					___attIdx = context.getAttribute("", "name");
					if (___attIdx >= 0)
					{
						___value = context.eatAttribute(___attIdx);
						eatText2(___value);
						state = 9;
						continue;
					}
					else
					{
						state = 9;
						continue;

					}
				case 3:
					___attIdx = context.getAttribute("", "location");
					if (___attIdx >= 0)
					{
						___value = context.eatAttribute(___attIdx);
						eatText1(___value);
						state = 6;
						continue;
					}
					else
					{
						state = 6;
						continue;

					}
				case 0:
					___attIdx = context.getAttribute("", "entry");
					if (___attIdx >= 0)
					{
						___value = context.eatAttribute(___attIdx);
						eatText3(___value);
						state = 3;
						continue;
					}
					else
					{
						state = 3;
						continue;

					}
				default:
					super.leaveElement(___uri, ___local, ___qname);
					return;
				}
			}
		}

		@Override
		public void enterAttribute(String ___uri, String ___local, String ___qname) throws SAXException
		{
			while (true)
			{
				switch (state)
				{
				case 10:
					revertToParentFromEnterAttribute(___uri, ___local, ___qname);
					return;
				// A matching attribute moves to its text state (1, 4 or 7) and returns. A
				// non-matching one skips slots: a name attribute seen in state 0 goes 0 to 3 to 6
				// and then to 7.
				case 9:
					state = 10;
					continue;
				case 6:
					if ("name" == ___local && "" == ___uri)
					{
						state = 7;
						return;
					}
					state = 9;
					continue;
				case 3:
					if ("location" == ___local && "" == ___uri)
					{
						state = 4;
						return;
					}
					state = 6;
					continue;
				case 0:
					if ("entry" == ___local && "" == ___uri)
					{
						state = 1;
						return;
					}
					state = 3;
					continue;
				default:
					super.enterAttribute(___uri, ___local, ___qname);
					return;
				}
			}
		}

		@Override
		public void leaveAttribute(String ___uri, String ___local, String ___qname) throws SAXException
		{
			int ___attIdx;
			java.lang.String ___value;
			while (true)
			{
				switch (state)
				{
				case 10:
					revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
					return;
				case 9:
					state = 10;
					continue;
				// States 2, 5 and 8 accept only the close of the attribute they opened. Any other
				// name breaks out of the switch to super.leaveAttribute.
				case 8:
					if ("name" == ___local && "" == ___uri)
					{
						state = 9;
						return;
					}
					break;
				case 6:
					___attIdx = context.getAttribute("", "name");
					if (___attIdx >= 0)
					{
						___value = context.eatAttribute(___attIdx);
						eatText2(___value);
						state = 9;
						continue;
					}
					else
					{
						state = 9;
						continue;

					}
				case 5:
					if ("location" == ___local && "" == ___uri)
					{
						state = 6;
						return;
					}
					break;
				case 3:
					___attIdx = context.getAttribute("", "location");
					if (___attIdx >= 0)
					{
						___value = context.eatAttribute(___attIdx);
						eatText1(___value);
						state = 6;
						continue;
					}
					else
					{
						state = 6;
						continue;

					}
				case 2:
					if ("entry" == ___local && "" == ___uri)
					{
						state = 3;
						return;
					}
					break;
				case 0:
					___attIdx = context.getAttribute("", "entry");
					if (___attIdx >= 0)
					{
						___value = context.eatAttribute(___attIdx);
						eatText3(___value);
						state = 3;
						continue;
					}
					else
					{
						state = 3;
						continue;

					}
				default:
					// Unlisted states, such as the text states 1, 4 and 7, also fall through to
					// super.leaveAttribute.
					break;
				}
				super.leaveAttribute(___uri, ___local, ___qname);
				return;
			}
		}

		@Override
		public void handleText(String value) throws SAXException
		{
			try
			{
				int ___attIdx;
				java.lang.String ___value;
				while (true)
				{
					switch (state)
					{
					// Text reaching state 10 is not part of this type and goes to the parent. Text
					// in states 1, 4 or 7 is an attribute value and is stored directly.
					case 10:
						revertToParentFromText(value);
						return;
					case 9:
						state = 10;
						continue;
					case 7:
						eatText2(value);
						state = 8;
						return;
					case 6:
						___attIdx = context.getAttribute("", "name");
						if (___attIdx >= 0)
						{
							___value = context.eatAttribute(___attIdx);
							eatText2(___value);
							state = 9;
							continue;
						}
						else
						{
							state = 9;
							continue;

						}
					case 4:
						eatText1(value);
						state = 5;
						return;
					case 3:
						___attIdx = context.getAttribute("", "location");
						if (___attIdx >= 0)
						{
							___value = context.eatAttribute(___attIdx);
							eatText1(___value);
							state = 6;
							continue;
						}
						else
						{
							state = 6;
							continue;

						}
					case 1:
						eatText3(value);
						state = 2;
						return;
					case 0:
						___attIdx = context.getAttribute("", "entry");
						if (___attIdx >= 0)
						{
							___value = context.eatAttribute(___attIdx);
							eatText3(___value);
							state = 3;
							continue;
						}
						else
						{
							state = 3;
							continue;

						}
					// Text in states 2, 5 and 8 is ignored.
					default:
						return;
					}
				}
			}
			catch (RuntimeException e)
			{
				// Runtime failures while storing text go to handleUnexpectedTextException instead
				// of escaping the handler.
				handleUnexpectedTextException(value, e);
			}
		}

		/**
		 * eatText1 stores location, eatText2 name and eatText3 entry; the numbers do not follow
		 * attribute order. Each stores the value unchanged and sends any failure to
		 * handleParseConversionException.
		 */
		private void eatText1(final java.lang.String value) throws SAXException
		{
			try
			{
				com.belbelio.dragonfly.wh.jaxb.wxml.impl.JAVATypeImpl.this._Location = ((java.lang.String) value);
			}
			catch (java.lang.Exception e)
			{
				handleParseConversionException(e);
			}
		}

		private void eatText2(final java.lang.String value) throws SAXException
		{
			try
			{
				com.belbelio.dragonfly.wh.jaxb.wxml.impl.JAVATypeImpl.this._Name = ((java.lang.String) value);
			}
			catch (java.lang.Exception e)
			{
				handleParseConversionException(e);
			}
		}

		private void eatText3(final java.lang.String value) throws SAXException
		{
			try
			{
				com.belbelio.dragonfly.wh.jaxb.wxml.impl.JAVATypeImpl.this._Entry = ((java.lang.String) value);
			}
			catch (java.lang.Exception e)
			{
				handleParseConversionException(e);
			}
		}

	}

	/**
	 * A fixed value, so the serialization identity does not depend on the computed default.
	 */
	private static final long serialVersionUID = 12343;

	protected String _Name;

	protected String _Entry;

	protected String _Location;

	/**
	 * Holds ARGImpl and DATAImpl children in document order. It stays null until _getARGOrDATA
	 * first creates it.
	 */
	protected ListImpl _ARGOrDATA;

	/**
	 * Refers to JAXBVersion, which ties this class to that runtime version constant.
	 */
	public static final Class version = com.belbelio.dragonfly.wh.jaxb.wxml.impl.JAXBVersion.class;

	@Override
	public String getName()
	{
		return _Name;
	}

	@Override
	public void setName(String value)
	{
		_Name = ((String) value);
	}

	@Override
	public String getEntry()
	{
		// Null is reported as "main" but the field stays null, so serializeAttributes still leaves
		// entry out.
		if (_Entry == null)
			return "main";
		else
			return _Entry;
	}

	@Override
	public void setEntry(String value)
	{
		_Entry = ((String) value);
	}

	@Override
	public String getLocation()
	{
		// Null reads as an empty string, while the field itself stays null.
		if (_Location == null)
			return "";
		else
			return _Location;
	}

	@Override
	public void setLocation(String value)
	{
		_Location = ((String) value);
	}

	@Override
	public List getARGOrDATA()
	{
		return _getARGOrDATA();
	}

	protected ListImpl _getARGOrDATA()
	{
		// Creates the backing list on first use, so getARGOrDATA never returns null and callers
		// can add to it directly.
		if (_ARGOrDATA == null)
			_ARGOrDATA = new ListImpl(new ArrayList() );
		return _ARGOrDATA;
	}

	/**
	 * Shared by every instance and filled lazily by createRawValidator.
	 */
	private static Grammar schemaFragment;

}
