/*
 * Identifies a product by category path, name, version and revision. Every constructor ends in
 * validateAndNormalize, which rejects bad characters and folds all the parts into one interned
 * "c/n/v/r" path. Equality, hashing and ordering all compare that path alone, so CNVRs built from
 * lists, files or strings with either slash compare equal.
 */
package com.belbelio.dragonfly.wh.primitives;

import java.io.File;
import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * A product identifier. Consists of a category path
 * and the CNVR name, version and revision.
 * 
 */
public final class CNVR implements Comparable, Serializable {
	private static final long serialVersionUID = 3268238885076101499L;
	
	/**
	 * The category keeps only single '/' separators, with no leading or trailing separator.
	 */
	public final String c,n,v,r;
	private final String relativePath;
    
    public CNVR(String c, String n, String v, String r) {
    	String[] cnvrp = validateAndNormalize(c,n,v,r);
    	this.c = cnvrp[0];
        this.n = cnvrp[1];
        this.v = cnvrp[2];
        this.r = cnvrp[3];
        this.relativePath = cnvrp[4];
    }
    
    /**
     * The list is joined with the platform separator, and normalization then turns that separator
     * into '/'.
     */
    public CNVR(List c, String n, String v, String r) {
    	this(toPath(c),n,v,r);
    }
    
    public CNVR(String c, String n, String v, String r, Map m) {
    	this(Matching.substitute(c,m),
    			Matching.substitute(n,m),
    			Matching.substitute(v,m),
    			Matching.substitute(r,m)
    	);
    }
    
    public CNVR(List c, String n, String v, String r, Map m) {
    	this(
    			Matching.substitute(toPath(c),m),
    			Matching.substitute(n,m),
    			Matching.substitute(v,m),
    			Matching.substitute(r,m)
    	);
    }
   
    /**
     * The last three elements are name, version and revision, and the rest form the category. For
     * example, [A,B,n,v,r] gives category "A/B". A null list or one with fewer than four elements
     * throws.
     */
    public CNVR(List l) {
    	if ((l==null)||(l.size()<4)) throw new IllegalArgumentException(Messages.getString("CNVR.cnvrNeedsFourElements"));	
    	String c,n,v,r;
    	c = toPath(l.subList(0,l.size()-3));
    	n = (String)l.get(l.size()-3);
    	v = (String)l.get(l.size()-2);
    	r = (String)l.get(l.size()-1);
    	String[] cnvrp = validateAndNormalize(c,n,v,r);
    	this.c = cnvrp[0];
        this.n = cnvrp[1];
        this.v = cnvrp[2];
        this.r = cnvrp[3];
        this.relativePath = cnvrp[4];
    }
    
    /**
     * The path is split on '/' or '\\' before it goes to the list constructor.
     */
    public CNVR(File relativePath){
    	this(toList(relativePath.getPath()));
    }
          
    public CNVR(String relativePath) {
    	this(new File(relativePath));
    }
           
    /**
     * The category may not contain ':' or '%' or start with a separator, and name, version and
     * revision may not contain any of '/', '\\', ':' or '%'. Runs of separators then collapse, and
     * a trailing one is removed, so "C1////C2\\\\C3//" becomes "C1/C2/C3". The constructors read
     * the returned array by index: c, n, v, r, path.
     */
    private String[] validateAndNormalize(String c, String n, String v, String r) {
    	if (c.matches(".*(:|\\%)+.*"))
            throw new IllegalArgumentException(Messages.getString("CNVR.Category")+c+Messages.getString("CNVR.containsPercentOrColon"));
    	if (c.matches("^(/|\\\\)+.*"))
            throw new IllegalArgumentException(Messages.getString("CNVR.categoryCannotStartWithSlash")+c);
    	if (n.matches(".*(/|\\\\|\\%|:)+.*"))
            throw new IllegalArgumentException(Messages.getString("CNVR.name")+n+Messages.getString("CNVR.containsSlashColonPercent"));
        if (v.matches(".*(/|\\\\|\\%|:)+.*"))
            throw new IllegalArgumentException(Messages.getString("CNVR.version")+v+Messages.getString("CNVR.containsSlashColonPercent"));
        if (r.matches(".*(/|\\\\|\\%|:)+.*"))
            throw new IllegalArgumentException(Messages.getString("CNVR.Revision")+r+") contains a /, \\, : or %");
        //fix up category paths with multiple separators in them
        c = c.replaceAll("(/|\\\\)+","/").replaceAll("(/|\\\\)+$","").intern();
        
        String relativePath = (c+"/"+n+"/"+v+"/"+r).intern();
	    if (relativePath.indexOf("%")!=-1)
	        throw new IllegalArgumentException(Messages.getString("CNVR.containsPercent"));
        return new String[]{c.intern(),n.intern(),v.intern(),r.intern(),relativePath};
    }

    /**
     * Rejoins the parts with File.separator, so the result can use backslashes, while toString
     * always uses '/'.
     */
    public String getPath() {
    	return toPath(toList());
    }
    
    public List toList() {
    	return toList(toString());
    }
    
    static List toList(String path) {
    	// Returns null for null input. String.split drops trailing empty pieces, and the list has
    	// a fixed size.
    	return path==null ? null : Arrays.asList(path.split("/|\\\\"));
    }
    
    /**
     * Separators go only between elements, and a null or empty list gives "".
     */
    static String toPath(List c) {
    	StringBuffer result = new StringBuffer();
    	if (c != null) {
	    	for (int i=0;i<c.size();i++)
	            result.append(c.get(i)+(i<c.size()-1?File.separator:""));
    	}
    	return result.toString();
    }
    
    public String toString() {
        return relativePath;
    }
    
    /**
     * Uses the same relativePath as hashCode and compareTo, so equality and ordering agree.
     */
    public boolean equals(Object o) {
        CNVR cnvr = (CNVR)o;
        return cnvr.relativePath.equals(relativePath);
    }
    
    public int hashCode() {
        return relativePath.hashCode();
    }
    
    public int compareTo(Object o) {
        return relativePath.compareTo(((CNVR)o).relativePath);
    }
  
}
