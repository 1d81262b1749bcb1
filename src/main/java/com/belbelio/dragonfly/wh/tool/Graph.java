/*
 * Writes a GML description of the component dependency graph to whgraph.gml in the JVM temp
 * directory, and can then open it in a viewer. execute picks the starting components: every
 * component of every CNVR when neither a CNVR nor a match is given, otherwise the components
 * matching both. closure expands them through mandatory and optional links until nothing new
 * appears. addNode writes each node block into result as soon as it is first seen. addEdge
 * collects edge blocks in edgeset, and execute appends them after all the nodes. c2Integer is the
 * shared state that gives each node the id its edges refer to.
 */
package com.belbelio.dragonfly.wh.tool;

import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.IOperations;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;
import com.belbelio.dragonfly.wh.primitives.Link;
import com.belbelio.dragonfly.wh.primitives.TraversalMode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Logger;

public class Graph extends AbstractExecutableTool {
	private static Logger lg=Logger.getLogger(Graph.class.getName());
	private CNVR cnvr;
	private Map match;
	/**
	 * Node blocks are written here during traversal and edge blocks only at the end, so every node
	 * comes before every edge in the file.
	 */
	StringBuffer result;
	File output;
	/**
	 * Edges are whole GML strings held in a HashSet, so an edge found twice is written once and
	 * edge order is not fixed.
	 */
	Set edgeset=new HashSet();
	/**
	 * Keyed by the component's toString, so two components with the same string share one node and
	 * one id.
	 */
	Map c2Integer=new HashMap();
	/**
	 * Next free node id; addNode increments it before writing the node, so the node uses id-1.
	 */
	int id=0;
	/**
	 * Extra graphics added only to optional edges; mandatory edges keep the viewer's default look.
	 */
	String optionalText = "    graphics\n"+
		"[\n"+
		"width    2\n"+
		"type \"line\"\n"+
		"    fill    \"#00CC66\"\n"+
		"    arrow    \"last\"]\n";

	/**
	 * Node fill colour: chosen, not chosen, or an error while reading the component's CNVR.
	 */
	String isChosen ="fill \"#FFFF00\"\n";
	String notChosen="fill \"#AAAAFF\"\n";
	String error    ="fill \"#FF0000\"\n";

	/**
	 * Node shape by CNVR kind; rectangle is the default and also the shape used on error.
	 */
	String isPreAscot			 ="type    \"rectangle\"\n";
	String isFilesOnly        ="type    \"triangle\"\n";
	String isPostAscot        ="type    \"diamond\"\n";
	String isSharedInstallable="type    \"ellipse\"\n";

	/**
	 * Outline that marks whether the component is present: thin black if it is, thick red if not.
	 */
	String isHere="outline \"#000000\"\n"; // Thin Black
	String notHere="outline \"#FF0000\"\nwidth    5.0\n";// Thick red
	boolean view;

	/**
	 * Chooses HERE_FORGIVING over ALL_FORGIVING, and that mode is used both to select the
	 * components and to follow their links.
	 */
	boolean onlyIfHere=true;

	IWarehouse source;
	public void setSource(IWarehouse _src) {
		source=_src;
	}
	public void setCNVR(CNVR cnvr) {
		this.cnvr=cnvr;
	}
	public void setMatch(Map match) {
		this.match=match;
	}
	public void setView(boolean view) {
		this.view=view;
	}
	/**
	 * setSource must be called first. A match given without a CNVR is rejected, because component
	 * matching here needs a CNVR.
	 */
	public void execute() throws IOException {
		IOperations op = source.getOperations();
		TraversalMode mode = onlyIfHere ? TraversalMode.HERE_FORGIVING : TraversalMode.ALL_FORGIVING;
		Set cs;
		boolean ignoreOptionalLinks=false;
		if (cnvr == null) {
			if (match == null || match.equals(Collections.EMPTY_MAP)) {
				System.out.println("   -p and -v unspecified: graphing all components");	
				Set allCNVRs = new HashSet(source.getCNVRs());
				cs = op.getComponents(allCNVRs,mode);
			} else {
				throw new IllegalArgumentException(Messages.getString("Graph.cnvrMustBeSpecified"));//$NON-NLS-1$
			}
		} else {
			cs = source.findMatchingComponents(cnvr,match,mode);
		}
		// An empty selection is an error whose message shows the CNVR and match that were used.
		if (cs.size()<1) {
			StringBuffer message = new StringBuffer();
			message.append(Messages.getString("Graph.noComponents"));//$NON-NLS-1$
			message.append(Messages.getString("Graph.cnvr")+cnvr+"\n");//$NON-NLS-1$//$NON-NLS-2$
			message.append(Messages.getString("Graph.match")+match+"\n");//$NON-NLS-1$//$NON-NLS-2$
			throw new IllegalArgumentException(message.toString());
		} 
		System.out.println("\nComponents selected: ");
		Iterator i=cs.iterator();
		while(i.hasNext()) {
			System.out.println("   "+i.next());
		}
		System.out.println("\n");

		File output=new File(System.getProperty("java.io.tmpdir"),"whgraph.gml");//$NON-NLS-1$ //$NON-NLS-2$
		FileWriter fw= new FileWriter(output);
		try {
		result = new StringBuffer();
		result.append("graph [\n");//$NON-NLS-1$
		// With an empty exclusion set, every component reached is expanded.
		closure(source,op,cs,Collections.EMPTY_SET,new HashMap(),ignoreOptionalLinks,mode);
		
		i=edgeset.iterator();
		while(i.hasNext()) {
			result.append(i.next());
		}

		result.append("]\n");//$NON-NLS-1$
		fw.write(result.toString());
		} finally {
			fw.close();
		}
		try {
			// With view set, the launcher class is found by name and its static main is called
			// with the file path as its only argument. If the class is missing, only the class
			// loader is printed. Any other exception is rethrown as a RuntimeException that
			// carries only its message.
			if (view) {
				try {
					Class argsType = Class.forName("[Ljava.lang.String;");
					Class launcherClass = Class.forName("yed.Launcher");
					Method mainMethod = launcherClass.getDeclaredMethod("main", argsType);
			        mainMethod.invoke(null, new Object[]{ new String[]{output.getAbsolutePath()}});
				} catch (ClassNotFoundException cnfe) {
					System.out.println(Graph.class.getClassLoader());
				}
			} else {
				System.out.println("   Written to "+output);
			}
		} catch(Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * Fixed-point expansion: each round expands only the components first found in the previous
	 * round, and it stops when a round adds nothing. For example, with start {A}, A→B and B→C, the
	 * rounds add {B}, then {C}, then nothing, and {A,B,C} is returned.
	 */
	private Set closure(IWarehouse w, IOperations op, Set cs,Set exclusion,Map appMap,boolean ignoreOptionalLinks,TraversalMode mode) throws IOException {

		// Seeds a copy, so the caller's set is never changed. Because it is a TreeSet, components
		// must be mutually comparable.
		Set closure=new TreeSet(cs);

		Set newtoprocess=closure;

		//
		// Loop until the closure stops getting bigger.
		//

		int size=-1;
		while(closure.size()!=size) {
			size=closure.size();
			Set one=new TreeSet();
		
			Iterator i=newtoprocess.iterator();
			while(i.hasNext()) {
				Component c=(Component) i.next();
				addNode(mode, w, op, c);
				// An excluded component still gets a node, but its links are not followed.
				if (exclusion.contains(c)) {
					continue;
				}
				//
				// Expand mandatory links
				//
				Set includes=op.reachable(c,Link.MANDATORY,mode);
				Iterator j=includes.iterator();
				while(j.hasNext()) {
					Component c2 = addNode(mode, w, op, (Component) j.next());
					// The reachable set may contain c itself, so self-edges are skipped.
					if (!c.equals(c2)) {
						addEdge(c,c2,false);
					}
				}
				one.addAll(includes);
				
				//
				// Expand optional links
				// 
				if (!ignoreOptionalLinks) {
					includes=op.reachable(c,Link.OPTIONAL,mode);
					j=includes.iterator();
					while(j.hasNext()) {
						Component c2 = addNode(mode, w, op, (Component) j.next());
						if (!c.equals(c2)) {
							addEdge(c,c2,true);
						}	
					}
					one.addAll(includes);
				}
			}
			
			// Only components not already in the closure are passed to the next round; a round
			// that finds none ends the loop.
			one.removeAll(closure);
			newtoprocess=one;	
			closure.addAll(one);
		}
		return closure;
	}
	/**
	 * Writes each distinct component once, on its first visit, and returns c unchanged so callers
	 * can chain it.
	 */
	private Component addNode(TraversalMode mode,IWarehouse w,IOperations op,Component c) throws IOException {
		if (!c2Integer.containsKey(c.toString())) {
			c2Integer.put(c.toString(),new Integer(id++));
			Map vs=c.variants;
			boolean cho=op.getVariety(c).isChosen();
			boolean her = op.getVariety(c).isHere();
			if (!her) {
				System.out.println(c+" is not here");//$NON-NLS-1$
			}
			// The checks run in order and a later match overrides an earlier one, so setupable
			// wins over post-ascot, which wins over files-only.
			String cString=cho?isChosen:notChosen;
			String shape=isPreAscot;
			String label=""+c.cnvr;
			try {
				if (w.isCNVRFilesOnly(c.cnvr)) {
					shape=isFilesOnly;
				}
				if (w.isCNVRPostAscot(c.cnvr)) {
					System.out.println(c+" is post ascot");//$NON-NLS-1$
					shape=isPostAscot;
				}
				if (op.isComponentSetupable(c,"whatever")) {
					shape=isSharedInstallable;
				}
			} catch(FileNotFoundException e) {
				System.out.println(e);
				shape=isPreAscot;
				cString=error;
				label="ERROR WHEN PROCESSING: "+c.cnvr;//$NON-NLS-1$
			}
			// The label is the CNVR followed by the variants in braces. For variants a=1 and b=2
			// it is "X" then {{a=1}, a newline, and {b=2}}.
			result.append("   node\n   [\n"+
				           "   id "+(id-1)+"\n"+
				           "   label \""+label+"\n{");//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			Iterator iii=vs.keySet().iterator();
			while(iii.hasNext()) {
				String key=(String) iii.next();
				result.append("{"+key+"="+vs.get(key)+"}"+(iii.hasNext()?"\n":""));//$NON-NLS-1$ //$NON-NLS-2$
			}
			
			result.append("}\"\n"+
			               " graphics\n"+
			               "[\n"+
							cString+
							(her?isHere:notHere)+
							shape+
							"]\n"+
						 "   ]\n");//$NON-NLS-1$
	    }
		return c;
	}
	/**
	 * Both components must already have ids from addNode, or the map lookup fails. closure meets
	 * this by calling addNode on both ends before each addEdge.
	 */
	private void addEdge(Component v1, Component v2,boolean optional) throws IOException {
		int i1=((Integer)c2Integer.get(v1.toString())).intValue();
		int i2=((Integer)c2Integer.get(v2.toString())).intValue();
		edgeset.add("   edge\n   [\n"+//$NON-NLS-1$
				          "      source "+i1+"\n"+//$NON-NLS-1$ //$NON-NLS-2$
				          "      target "+i2+"\n"+ //$NON-NLS-1$ //$NON-NLS-2$
				          "  "+(optional?optionalText:"")+""+//$NON-NLS-1$ //$NON-NLS-2$
				          " ]\n");//$NON-NLS-1$
	}
}
