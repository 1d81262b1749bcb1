package com.belbelio.io;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class Paths {

	/**
	 * Turn a file into a list
	 * @param path The file, may be abstract
	 * @return A list of the elements of path
	 */
	public static List<String> pathToList(File path) {
		List<String> result = new ArrayList<String>();
		File f = path;
		while (f != null) {
			// Prepending each name builds the list root-first. For "/a/b" the root contributes an
			// empty name, giving ["", "a", "b"].
			result.add(0,f.getName());
			f = f.getParentFile();
		}
		return result;
	}
	
	/**
	 * Turn a file string into a list
	 * @param path The file, a string of elements separated by "/" or "\"
	 * @return A list of the elements of path
	 */
	public static List<String> pathToList(String path) {
		// A run of slashes or backslashes counts as one separator, so "a//b\\c" gives [a, b, c]. A
		// leading separator yields an empty first element.
		return Arrays.asList(path.split("(/|\\\\)+"));
	}

	/**
	 * Turn a list into a file
	 * @param l Input list
	 * @return resulting File
	 */
	public static File listToPath(List<String> l) {
		StringBuffer s = new StringBuffer();
		Iterator<String> i = l.iterator();
		while (i.hasNext()) {
			s.append(i.next());
			// The separator goes only between elements, so a leading empty element becomes a
			// leading separator again.
			s.append(i.hasNext() ? File.separator : "");
		}
		return new File(s.toString());
	}

	/**
	 * "Normalize" a file
	 * @param path Input file
	 * @return The result from applying normalize() to the element list for the path 
	 */
	public static File normalize(File path) {
		return listToPath(normalize(pathToList(path)));
	}
	
	/**
	 * Rewrite the list by removing element pairs like this: {x,..} -> {} (e.g. turning <b>a/../b/..</b> into an empty path)  
	 * @param l input list
	 * @return Processed version of l
	 */
	public static List<String> normalize(List<String> l) {
		List<String> result = new ArrayList<String>();
		Iterator<String> i = l.iterator();
		while (i.hasNext()) {
			String element = i.next();
			// ".." cancels the previous element unless that element is also "..". Leading ".."
			// elements are kept, so [a, .., .., b] becomes [.., b]. "." is not treated specially.
			if (element.equals("..")) {
				if (result.size() > 0) {
					String before = result.get(result.size() - 1);
					if (!before.equals("..")) {
						result.remove(result.size() - 1);
					} else {
						result.add(element);
					}
				} else {
					result.add(element);
				}
			} else {
				result.add(element);
			}
		}
		return result;
	}
	
	/**
	 * Return true if path begins with subpath
	 * Example: 
	 * path = a/b/c/d
	 * subpath = a/b
	 * returns true
	 * 
	 * @param path Path to search in (may be absolute)
	 * @param subpath Sub path to match
	 * @return whether path starts with subpath
	 */
	public static boolean startsWith(File path, String subpath) {
		List<String> toMatch = pathToList(subpath);
		List<String> pathList = pathToList(path);
		// Whole elements are compared, so "a/bc" does not start with "a/b".
		if (pathList.size() >= toMatch.size()) {
			return pathList.subList(0, toMatch.size()).equals(toMatch);
		} else {
			return false;
		}
	}
	
	/**
	 * Return a path to friend which is relative to base
	 * If friend is not relative to base, this is deemed an error
	 * @param base Base to make relative to (absolute or abstract)
	 * @param friend Path which must be inside base 
	 * @return a file within base which matches friend
	 */
	public static File getRelativeTo(File base, File friend) {
		if (base.equals(friend)) {
			return new File("");
		} else {
			String result = "";
			File theBase = base;
			// Climbs from base, adding "../" at each step, until friend lies inside theBase. For
			// base /x/y and friend /x/z/f the result is "../z/f".
			while (theBase != null && !startsWith(theBase, friend)) {
				result += "../";
				theBase = theBase.getParentFile();
			}
			if (theBase == null) {
				throw new RuntimeException(Messages.getString("Paths.pathNotRelativeToBase")+base.getAbsolutePath() + " " + friend.getAbsolutePath() + " "+ result);
			}
			String absB = theBase.getAbsolutePath();
			String absF = friend.getAbsolutePath();
			if (absB.endsWith(File.separator) == false) {
				absB += File.separator;
			}
			return new File(result+absF.substring(absB.length()));
		}
	}	
		
	/**
	 * Check whether the absolute path of candidate lies inside the absolute path of prefix
	 * @param prefix Path to match (abstract or absolute) 
	 * @param candidate Path to search in (abstract or absolute) 
	 * @return true if candidate starts with prefix
	 */
	private static boolean startsWith(final File prefix, final File candidate) {
		String prefixPath = prefix.getAbsolutePath();
		String candidatePath = candidate.getAbsolutePath();
		// Appending the separator stops /ab from matching prefix /a. It also means a path never
		// lies inside itself.
		if (prefixPath.endsWith(File.separator) == false) {
			prefixPath += File.separator;
		}
		return candidatePath.startsWith(prefixPath);
	}
}
