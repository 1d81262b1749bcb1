/*
 * Supplies the concrete DeclarationContentAdaptor for each kind of container document. getAdaptor
 * maps environment metadata (ENV or UNENV) to the ENVSETTINGS adaptor and recipe metadata to the
 * RECIPE adaptor, while the LEVELS and RESOURCES adaptors come from their own methods. Each
 * private adaptor only casts its arguments to the matching JAXB types and forwards to their
 * getters and setters, so passing another container type fails with ClassCastException. All of
 * them create blank elements through one shared ObjectFactory.
 */
package com.belbelio.dragonfly.wh.jaxb.metadatabuilder;

import com.belbelio.dragonfly.wh.jaxb.wxml.ENVGROUP;
import com.belbelio.dragonfly.wh.jaxb.wxml.ENVSETTINGSType;
import com.belbelio.dragonfly.wh.jaxb.wxml.LEVELS;
import com.belbelio.dragonfly.wh.jaxb.wxml.MPRODUCTType;
import com.belbelio.dragonfly.wh.jaxb.wxml.ObjectFactory;
import com.belbelio.dragonfly.wh.jaxb.wxml.PATTERN;
import com.belbelio.dragonfly.wh.jaxb.wxml.RECIPEType;
import com.belbelio.dragonfly.wh.jaxb.wxml.RESOURCES;
import com.belbelio.dragonfly.wh.jaxb.wxml.STEP;
import com.belbelio.dragonfly.wh.metadata.Metadata;

import java.util.List;

import javax.xml.bind.JAXBException;

class DeclarationContentAdaptorFactory {
  /**
   * Private constructor, so the class is used only through its static methods.
   */
  private DeclarationContentAdaptorFactory() {
  }

  /*****************************************************************************
   * Returns the adaptor for a corresponding metadata
   ****************************************************************************/
  public static DeclarationContentAdaptor getAdaptor(Metadata m,boolean failOnInconsistency) {
    // ENV and UNENV are tested before isRecipe, so they always get the environment adaptor;
    // metadata matching neither check raises IllegalArgumentException with a localized message
    // followed by the metadata.
    if(m.equals(Metadata.ENV)||m.equals(Metadata.UNENV))
      return new EnvMA(failOnInconsistency);
    if(m.isRecipe())
      return new RecipeMA(failOnInconsistency);
    throw new IllegalArgumentException(Messages.getString("DeclarationContentAdaptorFactory.noSingleAdaptor")+m); //$NON-NLS-1$
  }

  /*****************************************************************************
   * Adaptor for a LEVELS 'document'
   ****************************************************************************/
  public static DeclarationContentAdaptor getLevelsAdaptor(boolean failOnInconsistency) {
    return new LevelsMA(failOnInconsistency);
  }

  /*****************************************************************************
   * Adaptor for a RESOURCES 'document'
   ****************************************************************************/
  public static DeclarationContentAdaptor getResourcesAdaptor(boolean failOnInconsistency) {
    return new ResourcesMA(failOnInconsistency);
  }

  /**
   * One ObjectFactory shared by every adaptor instance for creating blank containers and
   * declarations.
   */
  private static ObjectFactory factory=new ObjectFactory();

  private static class RecipeMA extends DeclarationContentAdaptor {
    RecipeMA(boolean failOnInconsistency) {
      super(failOnInconsistency);
    }

    /**
     * A recipe's declarations are its STEP elements, and each step's actions are its variant
     * content.
     */
    public List getXMLList(Object root) {
      return ((RECIPEType)root).getSTEP();
    }

    public Object createXMLDeclaration() throws JAXBException {
      return factory.createRECIPETypeSTEP();
    }

    public Object createXMLContainer() throws JAXBException {
      return factory.createRECIPE();
    }

    public PATTERN getPATTERN(Object element) {
      return ((STEP)element).getPATTERN();
    }

    public void setPATTERN(Object element,PATTERN pattern) {
      ((STEP)element).setPATTERN(pattern);
    }

    public List getXMLContent(Object element) {
      return ((STEP)element).getActions();
    }
  }

  private static class EnvMA extends DeclarationContentAdaptor {
    EnvMA(boolean failOnInconsistency) {
      super(failOnInconsistency);
    }

    /**
     * Environment settings declare ENVGROUP elements, each with a PATTERN and a list of actions as
     * content.
     */
    public List getXMLList(Object root) {
      return ((ENVSETTINGSType)root).getENVGROUP();
    }

    public Object createXMLDeclaration() throws JAXBException {
      return factory.createENVSETTINGSTypeENVGROUP();
    }

    public Object createXMLContainer() throws JAXBException {
      return factory.createENVSETTINGS();
    }

    public PATTERN getPATTERN(Object element) {
      return ((ENVGROUP)element).getPATTERN();
    }

    public void setPATTERN(Object element,PATTERN pattern) {
      ((ENVGROUP)element).setPATTERN(pattern);
    }

    public List getXMLContent(Object element) {
      return ((ENVGROUP)element).getActions();
    }
  }

  private static class LevelsMA extends DeclarationContentAdaptor {
    LevelsMA(boolean failOnInconsistency) {
      super(failOnInconsistency);
    }

    /**
     * LEVELS and RESOURCES both live in an MPRODUCT container; this adaptor reads and writes only
     * the LEVELS list, so a container it builds holds nothing else.
     */
    public List getXMLList(Object root) {
      return ((MPRODUCTType)root).getLEVELS();
    }

    public Object createXMLDeclaration() throws JAXBException {
      return factory.createLEVELS();
    }

    public Object createXMLContainer() throws JAXBException {
      return factory.createMPRODUCT();
    }

    public PATTERN getPATTERN(Object element) {
      return ((LEVELS)element).getPATTERN();
    }

    public void setPATTERN(Object element,PATTERN pattern) {
      ((LEVELS)element).setPATTERN(pattern);
    }

    public List getXMLContent(Object element) {
      return ((LEVELS)element).getLEVEL();
    }
  }

  private static class ResourcesMA extends DeclarationContentAdaptor {
    ResourcesMA(boolean failOnInconsistency) {
      super(failOnInconsistency);
    }

    public Object createXMLDeclaration() throws JAXBException {
      return factory.createRESOURCES();
    }

    /**
     * Reads only the RESOURCES list of the MPRODUCT, each RESOURCES element's RESOURCE entries
     * being its content.
     */
    public List getXMLList(Object root) {
      return ((MPRODUCTType)root).getRESOURCES();
    }

    public Object createXMLContainer() throws JAXBException {
      return factory.createMPRODUCT();
    }

    public PATTERN getPATTERN(Object element) {
      return ((RESOURCES)element).getPATTERN();
    }

    public void setPATTERN(Object element,PATTERN pattern) {
      ((RESOURCES)element).setPATTERN(pattern);
    }

    public List getXMLContent(Object element) {
      return ((RESOURCES)element).getRESOURCE();
    }
  }
}
