package com.belbelio.dragonfly.ifile.copy;

import com.belbelio.dragonfly.ifile.IFile;
import com.belbelio.dragonfly.ifile.IFileAttrs;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This represents a group of files to be copied, each with its set of targets.
 * The Sets returned by getTargets() are copies.
 */

public class CopyGroup {

	@SuppressWarnings("unchecked")
	private Map ifile2tgts = new HashMap();
	
	/**
	 * This either creates a target set for ifile if it is not present or appends
	 * to the existing targets for ifile.
	 * 
	 * @param ifile Source file that ICopyTarget is to copy.
	 * @param targets Targets to copy to.
	 */
	
	@SuppressWarnings("unchecked")
	public void add(IFile ifile, Set targets){
		if (!ifile2tgts.containsKey(ifile)){
			ifile2tgts.put(ifile, new HashSet());
		}
		
		((Set)ifile2tgts.get(ifile)).addAll(targets);
	}

	@SuppressWarnings("unchecked")
	public void add(IFile ifile, File target){
		if (!ifile2tgts.containsKey(ifile)){
			ifile2tgts.put(ifile, new HashSet());
		}
		
		((Set)ifile2tgts.get(ifile)).add(target);
	}
	
	/**
	 * Do *not* return the reference, return a copy.
	 * @return A targets Set for all sources in the group.
	 */
	
	@SuppressWarnings("unchecked")
	public Set getTargets() {
		Set result = new HashSet();
		for (Iterator i = getSources().iterator(); i.hasNext(); ){
			IFile isrc = (IFile)i.next();
			result.addAll(getTargets(isrc));
		}
		
		return result;
	}
	
	/**
	 * @return A copy of the targets for ifile, or null if ifile is not in the group.
	 *
	 */
	
	@SuppressWarnings("unchecked")
	public Set getTargets(IFile ifile) {
		if (ifile2tgts.containsKey(ifile)){
			return new HashSet((Set)ifile2tgts.get(ifile));
		} else {
			return null;
		}	
	}
	
	@SuppressWarnings("unchecked")
	public List getSources(Comparator c) {
		List result = new ArrayList();
		for (Iterator i = ifile2tgts.keySet().iterator(); i.hasNext(); ){
			result.add(i.next());
		}
		
		if (c!=null){
			Collections.sort(result, c);
		}
		
		return result;
	}
	
	public List getSources() {
		return getSources(null);
	}
	
	
	/**
	 * @return Total number of bytes in the collection of files.
	 *  
	 */
	
	public static long getSize(Collection ifiles){
		long result = 0;
		for (Iterator i = ifiles.iterator(); i.hasNext(); ){
			result  += ((IFileAttrs)i.next()).length();
		}
		
		return result;
	}

	/**
	 * 
	 * @return Total number of bytes in all sources copied,
	 * including each duplication.
	 * 
	 */
	
	public long getTotalSize() {
		long result = 0;
		for (Iterator i = ifile2tgts.keySet().iterator(); i.hasNext(); ){
			IFile ifile = (IFile)i.next();
			int duplications = getTargets(ifile).size();
			result += duplications * ifile.length();
		}
		
		return result;
	}
}
