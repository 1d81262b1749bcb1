/*
 * Pairs a product identifier with a map from variant name to variant value. Equality and hashing
 * use both parts, and ordering compares the toString text "cnvr {map}". The two-argument
 * constructor wraps the map read-only and checks it, while the CNVR-only one starts an empty,
 * unchecked HashMap.
 */
package com.belbelio.dragonfly.wh.primitives;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Component implements Comparable, Serializable {
	private static final long serialVersionUID = -2851334523218743542L;
	public final CNVR cnvr;
	public final Map<String,String> variants;
	
	public Component(List c, String n, String v, String r, Map variants) {
		this(new CNVR(c,n,v,r),variants);
	}
	
	public Component(CNVR cnvr, Map<String,String> variants) {
		this.cnvr = cnvr;
		// unmodifiableMap returns a view, so later changes to the caller's map still show through
		// here.
		this.variants = Collections.unmodifiableMap(variants); //the keys in variants are the variant names
		verifyMap();
	}
	
	public Component(CNVR cnvr) {
		this.cnvr = cnvr;
		// verifyMap is skipped here, so this component has no variants, which the checked
		// constructor would reject.
		this.variants = new HashMap();
	}
	
	public int compareTo(Object o) {
		return toString().compareTo(((Component)o).toString());
	}
	
	public String toString() {
		return cnvr.toString()+" "+variants;
	}
	
	public boolean equals(Object o) {
		boolean equals;
		if (this==o)
			equals=true;
		else if (o instanceof Component){
			Component c = (Component)o;
			equals = c.cnvr.equals(cnvr) && c.variants.equals(variants);
		}else
			equals=false;
		return equals;
	}
	
	public int hashCode() {
		return cnvr.hashCode() + variants.hashCode();
	}
	
	/**
	 * At least one variant is required, and no key or value may contain '%' or ','.
	 */
	private void verifyMap(){
		if (variants.keySet().size()==0) throw new IllegalArgumentException(this + Messages.getString("Component.hasNoVariants")); 
		Iterator i = variants.keySet().iterator();
		while (i.hasNext()) {
			String s = (String)i.next();
			if ((s.indexOf("%")!=-1)||(s.indexOf(",")!=-1)) throw new IllegalArgumentException(this + Messages.getString("Component.containsPercentComma"));
		} 
		i = variants.values().iterator();
		while (i.hasNext()) {
			String s = (String)i.next();
			if ((s.indexOf("%")!=-1)||(s.indexOf(",")!=-1)) throw new IllegalArgumentException(this + Messages.getString("Component.containsPercentComma"));
		} 
	}
	
}
