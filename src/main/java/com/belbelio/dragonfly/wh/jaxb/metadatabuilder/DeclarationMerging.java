/*
 * Converts between a list of declarations, each pairing a set of hosted components with a content
 * list, and a factored form mapping each component to the list of (host set, content) variants it
 * takes part in. factor builds that map, mergeFactoredForms combines two maps and can reject
 * conflicting components, and recombine rebuilds declarations one component at a time, folding
 * declarations with equal content back together. All content comparison goes through the
 * EqualityRelation given at construction. Example: ({c1@h1,c2@h2},S1) and ({c1@h3},S2) factor to
 * {c1:[({h1},S1),({h3},S2)], c2:[({h2},S1)]}.
 */
package com.belbelio.dragonfly.wh.jaxb.metadatabuilder;

import com.belbelio.dragonfly.wh.jaxb.ReflectiveObjectExternals;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.HostedComponent;
import com.belbelio.math.EqualityRelation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/*******************************************************************************
 * This class simply deals with merging constraints & stuff
 ******************************************************************************/
class DeclarationMerging {
  /**
   * Equality used for content lists in HostsContent.equals, in mergeFactoredForms, and when
   * pairing declarations in addLHS.
   */
  EqualityRelation r;
  boolean failOnInconsistency; 
  
  /**
   * Inner rather than static, so it is created from a DeclarationMerging instance; left and right
   * hold the two conflicting variant lists.
   */
  public class MyMergeException extends Exception {
    private static final long serialVersionUID=6110838605666696308L;
    public final Object left,right;
    public MyMergeException(Object a,Object b,String message) {
      super(message);
      left=a;
      right=b;
    }
  }
  
  /**
   * One variant of a component: the hosts it appears on in one declaration, plus that
   * declaration's content list, which is shared rather than copied among the variants of all
   * components of the same declaration.
   */
  class HostsContent {
    Set hosts;
    List content;

    public HostsContent(Set<String> hosts,List content) {
      this.hosts=hosts;
      this.content=content;
    }

    public boolean equals(Object o) {
      if(!(o instanceof HostsContent)) return false;
      HostsContent other=(HostsContent)o;
      return hosts.equals(other.hosts)&&r.areEqual(other.content,content);
    }

    public String toString() {
      return "HC ["+"\n"+hosts+"\n"+ReflectiveObjectExternals.getStringRepresentation(content)+"]\n";
    }
  }

  public DeclarationMerging(EqualityRelation r,boolean failOnInconsistency) {
    this.r=r;
    this.failOnInconsistency=failOnInconsistency;
  }

  /**
   * Rebuilds declarations recursively: the first key's variants become single-component
   * declarations, the remaining components are recombined, and addLHS merges the two. Recursion
   * depth equals the number of components, and an empty map gives an empty list. With the example
   * above and c1 first, c2 yields [({c2@h2},S1)], and the result is ({c1@h1,c2@h2},S1) followed by
   * ({c1@h3},S2).
   */
  public List<Declaration> recombine(Map<Component,List> factors) {
    List<Declaration> result=new ArrayList();
    HashMap<Component,List> local=new HashMap(factors);
    if(local.keySet().size()>0) {
      // The key is removed only from the local copy, never from factors, so the caller's map is
      // left unchanged.
      Component key=factors.keySet().iterator().next();

      List<Declaration> lhs=contentList2declarationList(key,factors.get(key));
      local.remove(key);
      if(local.keySet().size()>0) {
        List rhs=(List)recombine(local);
        result=addLHS(lhs,rhs);
      } else
        result=lhs;
    }
    return result;
  }

  /**
   * Factoring: reorganizes a list of variants into a SINGLE map
   * Component:List(HostsContent).
   * <p>A <i>ds</i> list contains <b>unique</b> variants.
   */
  public Map<Component,List> factor(List<Declaration> ds) {
    //AIM: {c1,[({h1},S1),({h2,h3},S2)]}
    Map result=new HashMap();
    for(Iterator declIt=ds.iterator();declIt.hasNext();) {
      Declaration d=(Declaration)declIt.next();

      //strongly assumes DUPLICATES HAVE BEEN CHECKED/DISCARDED and
      //therefore don't exist (only holds if a single root is factored)
      Map<Component,Set<String>> c2hosts=new HashMap();
      // Groups this declaration's hosted components by component, collecting each component's
      // hosts.
      for(Iterator hcIt=d.getHostedComponents().iterator();hcIt.hasNext();) {
        HostedComponent hc=(HostedComponent)hcIt.next();
        if(!c2hosts.containsKey(hc.component))
          c2hosts.put(hc.component,new HashSet());
        c2hosts.get(hc.component).add(hc.host);
      }

      // Each component gets one HostsContent per declaration it appears in, in the order of ds.
      for(Iterator compIt=c2hosts.keySet().iterator();compIt.hasNext();) {
        Component c=(Component)compIt.next();
        if(!result.containsKey(c))
          result.put(c,new ArrayList());
        HostsContent hct=new HostsContent((Set)c2hosts.get(c),d.getContent());
        ((List)result.get(c)).add(hct);
      }

    }
    return result;
  }

  /**
   * <b>Incremental</b> update of a source merging model (a) with a variant
   * (b). If a component is present in both models, then its list of variants
   * should be the same.
   * 
   * @throws MyMergeException
   */
  public Map<Component,List> mergeFactoredForms(Map<Component,List> a,
      Map<Component,List> b) throws MyMergeException {
    Map<Component,List> result=new HashMap();
    // retainAll leaves only components present in both maps; only these can conflict.
    Set<Component> union=new HashSet(a.keySet());
    union.retainAll(b.keySet());
    for(Iterator compIt=union.iterator();compIt.hasNext();) {
      Component c=(Component)compIt.next();
      List al=a.get(c);
      List bl=b.get(c);
      if(!r.areEqual(al,bl)&&failOnInconsistency)
        throw new MyMergeException(al,bl,Messages.getString("DeclarationMerging.illegalMerge")+ //$NON-NLS-1$
        new ArrayList(al)+" "+new ArrayList(bl)+" "+c); //$NON-NLS-1$ 
    }
    // b is applied after a, so b's list wins for shared components. Example: a={c1:L1,c2:L2} and
    // b={c2:L2b,c3:L3} give {c1:L1,c2:L2b,c3:L3} when non-strict or when L2 equals L2b, and throw
    // when strict and they differ.
    result.putAll(a);
    result.putAll(b);
    return result;
  }

  /**
   * Prints a nested list to standard output, one element per line, adding step to the indent for
   * each deeper list.
   */
  private static void dumpList(String indent,String step,List l) {
    for(Iterator j=l.iterator();j.hasNext();) {
      Object o=j.next();
      if(o instanceof List) {
        System.out.println(indent+o);
        dumpList(indent+step,step,(List)o);
      } else {
        System.out.println(indent+o);
      }
    }
  }

  /**
   * For each left declaration, finds the first right declaration with equal content and replaces
   * it with their union. Unmatched left declarations are kept as they are, and right declarations
   * that are never matched are appended at the end.
   */
  private List<Declaration> addLHS(List<Declaration> lhsIn,
      List<Declaration> rhsIn) {
    List<Declaration> result=new ArrayList();
    List<Declaration> lhs=new ArrayList(lhsIn);
    List<Declaration> rhs=new ArrayList(rhsIn);
    for(Iterator lhsIt=lhs.iterator();lhsIt.hasNext();) {
      Declaration lhsD=(Declaration)lhsIt.next();
      //can we find a declaration compatible with it ?
      Declaration leftmost=null;
      for(Iterator rhsIt=rhs.iterator();leftmost==null&&rhsIt.hasNext();) {
        Declaration rhsD=(Declaration)rhsIt.next();
        if(r.areEqual(lhsD.getContent(),rhsD.getContent())) leftmost=rhsD;
      }
      if(leftmost!=null) {
        //restructure RHS up to and including leftmost
        List<Declaration> removed=new ArrayList();
        Declaration rhsD=null;
        ListIterator li=rhs.listIterator();
        // Walks the right list up to the match. The match is removed so no later left declaration
        // can pair with it, and earlier declarations whose hosted components all lie within the
        // match are moved out so they come before the merged declaration in the result.
        while(rhsD!=leftmost&&li.hasNext()) {
          rhsD=(Declaration)li.next();
          if(rhsD==leftmost) {
            li.remove(); //makes RHS consistent
          } else {
            if(leftmost.getHostedComponents().containsAll
                (rhsD.getHostedComponents())) {
              removed.add(rhsD);
              li.remove();
            }
          }
        }
        result.addAll(removed);
        result.add(mergeSingleDeclaration(leftmost,lhsD));
      } else
        result.add(lhsD);
    }
    result.addAll(rhs);
    return result;
  }

  /**
   * Expands each variant into a Declaration holding HostedComponent(c, host) for every host,
   * reusing the variant's content list.
   */
  private List<Declaration> contentList2declarationList
      (Component c,List<HostsContent> l) {
    List<Declaration> result=new ArrayList();
    for(Iterator hctIt=l.iterator();hctIt.hasNext();) {
      HostsContent hct=(HostsContent)hctIt.next();
      Set<HostedComponent> hcs=new HashSet();
      for(Iterator hostIt=hct.hosts.iterator();hostIt.hasNext();) {
        String host=(String)hostIt.next();
        hcs.add(new HostedComponent(c,host));
      }
      result.add(new Declaration(hcs,hct.content));
    }
    return result;
  }

  /**
   * Unions the hosted components and keeps a's content; throws IllegalArgumentException if the
   * contents differ, which addLHS avoids by checking the same relation first.
   */
  private Declaration mergeSingleDeclaration(Declaration a,Declaration b) {
    Set<HostedComponent> hcs=new HashSet(a.getHostedComponents());
    hcs.addAll(b.getHostedComponents());
    if(!r.areEqual(a.getContent(),b.getContent()))
      throw new IllegalArgumentException(Messages.getString("DeclarationMerging.declarationsMustHaveSameContent")); //$NON-NLS-1$
    return new Declaration(hcs,a.getContent());
  }
}
