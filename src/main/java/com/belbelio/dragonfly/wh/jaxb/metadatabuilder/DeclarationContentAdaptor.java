/*
 * Bridges JAXB container documents and the component-keyed merge model in DeclarationMerging.
 * Subclasses supply the accessors for one container type: its declaration list, each declaration's
 * PATTERN and content list, and factories for blank containers and declarations. Every public
 * operation first turns a container into Declarations with getDeclarationList, then factors them
 * by component. filterContainer and mergeContainers then recombine the factored form and write it
 * into a fresh container, while areEqual and getStringRepresentation compare or print the factored
 * form directly. The isStrict flag given at construction governs both PATTERN resolution and
 * whether merge conflicts throw.
 */
package com.belbelio.dragonfly.wh.jaxb.metadatabuilder;

import com.belbelio.dragonfly.wh.jaxb.PATTERNUtil;
import com.belbelio.dragonfly.wh.jaxb.ReflectiveObjectExternals;
import com.belbelio.dragonfly.wh.jaxb.XMLReading;
import com.belbelio.dragonfly.wh.jaxb.wxml.PATTERN;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.HostedComponent;
import com.belbelio.math.EqualityRelation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBException;

/*******************************************************************************
 * For internal use.
 * 
 * This class allows to perform macro operations on the hosted component
 * declaration containers, for instance filter the EVERYTHING regarding certain
 * components.
 ******************************************************************************/
abstract class DeclarationContentAdaptor {
  /**
   * Shared merge engine whose content equality is delegated to ReflectiveObjectExternals.areEqual
   * by the anonymous relation built in the constructor.
   */
  DeclarationMerging dm;
  /**
   * Passed to PATTERNUtil when resolving hosted components, and to the merge engine as its
   * failOnInconsistency flag.
   */
  boolean isStrict;

  /*****************************************************************************
   * ctor
   ****************************************************************************/
  DeclarationContentAdaptor(boolean isStrict) {
    // Because the same flag reaches the merge engine, a strict adaptor makes mergeContainers throw
    // on conflicting variant lists, while a non-strict one lets the target's list win.
    dm=new DeclarationMerging(new EqualityRelation() {
      public boolean areEqual(Object a,Object b) {
        return ReflectiveObjectExternals.areEqual(a,b);
      }
    },isStrict);
    this.isStrict=isStrict;
  }

  /**
   * Prints one line per component in the form component = variant list, in the factored map's
   * iteration order, since the key copy is never sorted; a JAXBException while reading the
   * container is rethrown unchecked.
   */
  public String getStringRepresentation(Object xmlContainer,Set<Component> cs) {
    try {
      List list=getDeclarationList(cs,getXMLList(xmlContainer));
      Map factored=dm.factor(list);
      StringBuffer result=new StringBuffer();
      List ordered=new ArrayList(factored.keySet());
      for(Iterator orderedIt=ordered.iterator();orderedIt.hasNext();) {
        Object key=orderedIt.next();
        result.append(key+" = "+factored.get(key)+"\n");
      }
      return result.toString();
    }
    catch(JAXBException je) {
      throw new RuntimeException(je);
    }
  }
  
  /*****************************************************************************
   * Return the list of declarations held by a container, like an
   * <it>envsettings</it> or a <it>recipe</it> instance
   ****************************************************************************/
  public abstract List getXMLList(Object root);

  /*****************************************************************************
   * Blank declaration instance, like an <it>envgroup</it> or a
   * <it>recipe/step</it> element
   ****************************************************************************/
  public abstract Object createXMLDeclaration() throws JAXBException;

  /*****************************************************************************
   * Blank <it>envsettings</it> or <it>recipe</it> instance
   ****************************************************************************/
  public abstract Object createXMLContainer() throws JAXBException;

  /*****************************************************************************
   * Extract the PATTERN of a declaration
   ****************************************************************************/
  public abstract PATTERN getPATTERN(Object element);

  /*****************************************************************************
   * Set the PATTERN of a declaration
   ****************************************************************************/
  public abstract void setPATTERN(Object element,PATTERN pattern);

  /*****************************************************************************
   * Extract the variant content of a declaration
   ****************************************************************************/
  public abstract List getXMLContent(Object element);

  /**
   * Resolves each XML declaration's PATTERN against cs to get its hosted components; the content
   * list is copied into a new ArrayList, but the content objects themselves are still the
   * container's own.
   */
  private List<Declaration> getDeclarationList(Set<Component> cs,List xmlDS) throws
      JAXBException {
    List result=new ArrayList();
    for(Iterator xmlIt=xmlDS.iterator();xmlIt.hasNext();) {
      Object xmlDecl=xmlIt.next();
      Set<HostedComponent> hcs=PATTERNUtil.getHostedComponents(cs,
          getPATTERN(xmlDecl),isStrict);
      List content=new ArrayList(getXMLContent(xmlDecl));
      Declaration d=new Declaration(hcs,content);
      result.add(d);
    }
    return result;
  }

  /**
   * Keeps only components in cs: the container is factored, components outside cs are dropped from
   * the factored map, and the rest is recombined into declarations written into a new blank
   * container.
   */
  Object filterContainer(Set<Component> cs,Object xmlContainer) throws
      JAXBException {
    List<Declaration> src=getDeclarationList(cs,getXMLList(xmlContainer));
    Map<Component,List> factoredForm=dm.factor(src);

    // Iterates over a copy of the key set because entries are removed from the map inside the
    // loop, which would make the live key set's iterator throw ConcurrentModificationException.
    for(Iterator compIt=new HashSet(factoredForm.keySet()).iterator();
        compIt.hasNext();) {
      Component c=(Component)compIt.next();
      if(!cs.contains(c)) factoredForm.remove(c);
    }

    List newlist=dm.recombine(factoredForm);
    Object filteredRoot=createXMLContainer();
    for(Iterator declIt=newlist.iterator();declIt.hasNext();) {
      Declaration d=(Declaration)declIt.next();
      Object xmlD=createXMLDeclaration();
      Set hcs=d.getHostedComponents();
      // Hosted components are filtered again for each declaration, so the rebuilt PATTERN names
      // only components from cs.
      Set filteredHcs=new HashSet();
      for(Iterator hcIt=hcs.iterator();hcIt.hasNext();) {
        HostedComponent hc=(HostedComponent)hcIt.next();
        if(cs.contains(hc.component)) {
          filteredHcs.add(hc);
        }
      }
      setPATTERN(xmlD,PATTERNUtil.createPATTERN(filteredHcs));
      for(Iterator contentIt=d.getContent().iterator();contentIt.hasNext();) {
        Object jo=contentIt.next();
        getXMLContent(xmlD).add(XMLReading.cloneJAXBObject(jo));
      }
      // Relies on the JAXB list getter returning the container's live list, so adding to it fills
      // the new container.
      getXMLList(filteredRoot).add(xmlD);
    }
    return filteredRoot;
  }

  /**
   * Source and target are each resolved against their own component set before factoring, so the
   * two documents can have different component contexts.
   */
  Object mergeContainers(Set<Component> scs,Set<Component> tcs,
      Object sourceRoot,Object targetRoot) throws JAXBException,DeclarationMerging.MyMergeException {
    List src=getDeclarationList(scs,getXMLList(sourceRoot));
    List tgt=getDeclarationList(tcs,getXMLList(targetRoot));
    Map sf=dm.factor(src);
    Map tf=dm.factor(tgt);
    // Throws MyMergeException when a component appears in both forms with unequal variant lists
    // and the adaptor is strict; otherwise the target's list replaces the source's for shared
    // components.
    Map cb=dm.mergeFactoredForms(sf,tf);
    List newlist=dm.recombine(cb);
    Object mergedRoot=createXMLContainer();
    for(Iterator declIt=newlist.iterator();declIt.hasNext();) {
      Declaration d=(Declaration)declIt.next();
      Object xmlD=createXMLDeclaration();
      // Unlike filterContainer, every recombined hosted component is kept in the PATTERN.
      setPATTERN(xmlD,PATTERNUtil.createPATTERN(d.getHostedComponents()));
      for(Iterator contentIt=d.getContent().iterator();contentIt.hasNext();) {
        Object jo=contentIt.next();
        getXMLContent(xmlD).add(XMLReading.cloneJAXBObject(jo));
      }
      getXMLList(mergedRoot).add(xmlD);
    }
    return mergedRoot;
  }

  /**
   * Compares factored forms with Map.equals, so each component must map to variant lists that are
   * equal element by element in order, using HostsContent.equals (equal host sets and reflectively
   * equal content).
   */
  public boolean areEqual(DeclarationMetadataContent contentA,
      DeclarationMetadataContent contentB) {
    try {
     List dA=getDeclarationList(contentA.csContext,getXMLList(contentA.root));
     List dB=getDeclarationList(contentB.csContext,getXMLList(contentB.root));
     Map fA=dm.factor(dA);
     Map fB=dm.factor(dB);
     return fA.equals(fB);
    }
    catch(JAXBException je) {
      throw new RuntimeException(je);
    }
  }  
}
