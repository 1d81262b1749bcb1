package com.belbelio.dragonfly.wh.jaxb.wxml.impl;

public class PRODUCTSTypeImpl implements com.belbelio.dragonfly.wh.jaxb.wxml.PRODUCTSType, java.io.Serializable, com.sun.xml.bind.JAXBObject, com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallableObject, com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.XMLSerializable, com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.ValidatableObject
{

    private final static long serialVersionUID = 12343L;
    protected com.sun.xml.bind.util.ListImpl _PRODUCT;
    public final static java.lang.Class version = (com.belbelio.dragonfly.wh.jaxb.wxml.impl.JAXBVersion.class);
    private static com.sun.msv.grammar.Grammar schemaFragment;

    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return (com.belbelio.dragonfly.wh.jaxb.wxml.PRODUCTSType.class);
    }

    protected com.sun.xml.bind.util.ListImpl _getPRODUCT() {
        if (_PRODUCT == null) {
            _PRODUCT = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
        }
        return _PRODUCT;
    }

    public java.util.List getPRODUCT() {
        return _getPRODUCT();
    }

    public com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingEventHandler createUnmarshaller(com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingContext context) {
        return new com.belbelio.dragonfly.wh.jaxb.wxml.impl.PRODUCTSTypeImpl.Unmarshaller(context);
    }

    public void serializeBody(com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx1 = 0;
        final int len1 = ((_PRODUCT == null)? 0 :_PRODUCT.size());
        while (idx1 != len1) {
            if (_PRODUCT.get(idx1) instanceof javax.xml.bind.Element) {
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _PRODUCT.get(idx1 ++)), "PRODUCT");
            } else {
                context.startElement("", "PRODUCT");
                int idx_0 = idx1;
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _PRODUCT.get(idx_0 ++)), "PRODUCT");
                context.endNamespaceDecls();
                int idx_1 = idx1;
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _PRODUCT.get(idx_1 ++)), "PRODUCT");
                context.endAttributes();
                context.childAsBody(((com.sun.xml.bind.JAXBObject) _PRODUCT.get(idx1 ++)), "PRODUCT");
                context.endElement();
            }
        }
    }

    public void serializeAttributes(com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx1 = 0;
        final int len1 = ((_PRODUCT == null)? 0 :_PRODUCT.size());
        while (idx1 != len1) {
            if (_PRODUCT.get(idx1) instanceof javax.xml.bind.Element) {
                context.childAsAttributes(((com.sun.xml.bind.JAXBObject) _PRODUCT.get(idx1 ++)), "PRODUCT");
            } else {
                idx1 += 1;
            }
        }
    }

    public void serializeURIs(com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        int idx1 = 0;
        final int len1 = ((_PRODUCT == null)? 0 :_PRODUCT.size());
        while (idx1 != len1) {
            if (_PRODUCT.get(idx1) instanceof javax.xml.bind.Element) {
                context.childAsURIs(((com.sun.xml.bind.JAXBObject) _PRODUCT.get(idx1 ++)), "PRODUCT");
            } else {
                idx1 += 1;
            }
        }
    }

    public java.lang.Class getPrimaryInterface() {
        return (com.belbelio.dragonfly.wh.jaxb.wxml.PRODUCTSType.class);
    }

    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    public class Unmarshaller
        extends com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingContext context) {
            super(context, "----");
        }

        protected Unmarshaller(com.belbelio.dragonfly.wh.jaxb.wxml.impl.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public java.lang.Object owner() {
            return com.belbelio.dragonfly.wh.jaxb.wxml.impl.PRODUCTSTypeImpl.this;
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                    case  0 :
                        if (("PRODUCT" == ___local)&&("" == ___uri)) {
                            _getPRODUCT().add(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PRODUCTImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PRODUCTImpl.class), 3, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("PRODUCT" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        state = 3;
                        continue outer;
                    case  3 :
                        if (("PRODUCT" == ___local)&&("" == ___uri)) {
                            _getPRODUCT().add(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PRODUCTImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PRODUCTImpl.class), 3, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        if (("PRODUCT" == ___local)&&("" == ___uri)) {
                            context.pushAttributes(__atts, false);
                            state = 1;
                            return ;
                        }
                        revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                        return ;
                    case  1 :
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
                        if (("PATTERN" == ___local)&&("" == ___uri)) {
                            _getPRODUCT().add(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PRODUCTTypeImpl) spawnChildFromEnterElement((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PRODUCTTypeImpl.class), 2, ___uri, ___local, ___qname, __atts)));
                            return ;
                        }
                        break;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                break;
            }
        }

        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                    case  0 :
                        state = 3;
                        continue outer;
                    case  3 :
                        revertToParentFromLeaveElement(___uri, ___local, ___qname);
                        return ;
                    case  2 :
                        if (("PRODUCT" == ___local)&&("" == ___uri)) {
                            context.popAttributes();
                            state = 3;
                            return ;
                        }
                        break;
                    case  1 :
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
                }
                super.leaveElement(___uri, ___local, ___qname);
                break;
            }
        }

        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                    case  0 :
                        state = 3;
                        continue outer;
                    case  3 :
                        revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                        return ;
                    case  1 :
                        if (("category" == ___local)&&("" == ___uri)) {
                            _getPRODUCT().add(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PRODUCTTypeImpl) spawnChildFromEnterAttribute((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PRODUCTTypeImpl.class), 2, ___uri, ___local, ___qname)));
                            return ;
                        }
                        if (("name" == ___local)&&("" == ___uri)) {
                            _getPRODUCT().add(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PRODUCTTypeImpl) spawnChildFromEnterAttribute((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PRODUCTTypeImpl.class), 2, ___uri, ___local, ___qname)));
                            return ;
                        }
                        if (("optional" == ___local)&&("" == ___uri)) {
                            _getPRODUCT().add(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PRODUCTTypeImpl) spawnChildFromEnterAttribute((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PRODUCTTypeImpl.class), 2, ___uri, ___local, ___qname)));
                            return ;
                        }
                        if (("rev" == ___local)&&("" == ___uri)) {
                            _getPRODUCT().add(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PRODUCTTypeImpl) spawnChildFromEnterAttribute((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PRODUCTTypeImpl.class), 2, ___uri, ___local, ___qname)));
                            return ;
                        }
                        if (("version" == ___local)&&("" == ___uri)) {
                            _getPRODUCT().add(((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PRODUCTTypeImpl) spawnChildFromEnterAttribute((com.belbelio.dragonfly.wh.jaxb.wxml.impl.PRODUCTTypeImpl.class), 2, ___uri, ___local, ___qname)));
                            return ;
                        }
                        break;
                }
                super.enterAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            outer:
            while (true) {
                switch (state) {
                    case  0 :
                        state = 3;
                        continue outer;
                    case  3 :
                        revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                        return ;
                    case  1 :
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
                }
                super.leaveAttribute(___uri, ___local, ___qname);
                break;
            }
        }

        public void handleText(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            int attIdx;
            outer:
            while (true) {
                try {
                    switch (state) {
                        case  0 :
                            state = 3;
                            continue outer;
                        case  3 :
                            revertToParentFromText(value);
                            return ;
                        case  1 :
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
                            break;
                    }
                } catch (java.lang.RuntimeException e) {
                    handleUnexpectedTextException(value, e);
                }
                break;
            }
        }

    }

}
