/*
 * Decides whether a map of key/value requirements fits a map of variant values, and expands text
 * references written as %(key) from a context map, %{name} from the process environment and
 * %[path] from a file's contents. The matches overloads reduce comma-separated alternatives and
 * sets of candidate maps to one yes or no, and hand the platform key to
 * Primitives.platformOverlaps. The three-argument substitute does the expanding for
 * substituteArray, substituteMap, closeMap and equalAfterSubstitution, while unsubstitute goes the
 * other way and turns known values back into %(key) references. Every method is static, and the
 * only shared state is the compiled patterns.
 */
package com.belbelio.dragonfly.wh.primitives;

import com.belbelio.io.Environment;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Matching {
	/**
	 * Unchecked, so strict substitution can throw it through the callers here without any throws
	 * clause.
	 */
	public static class MatchingException extends RuntimeException {
		private static final long serialVersionUID = 2214211230553307559L;
		public MatchingException(String s) { super(s); }
	}
	
	/**
	 * A null matchHost skips the host check entirely, so only the key/value maps decide the
	 * result.
	 */
	public static boolean matches(Map<String, String> match, Map<String, String> variants, String matchHost, String host) {
		return (matchHost == null || Primitives.platformOverlaps(matchHost, host)) && matches(match, variants);
	}
		
	/**
	 * An empty match map returns true for any variants. The loop stops at the first key that
	 * fails, because result is then false.
	 */
	public static boolean matches(Map<String, String> match, Map<String, String> variants) {
		boolean result = true;
		Iterator<String> i = match.keySet().iterator();
		while (result && i.hasNext()) {
			String key = i.next();
			boolean anyMatch = false;
			// A key missing from the variants fails the match. Comma-separated values in the
			// match are alternatives: any one of them matching is enough.
			if (variants.containsKey(key)) {
				String value = match.get(key);
				// String.split drops trailing empty strings, so "v1," would split to just ["v1"];
				// with a comma added in front it becomes ",v1," and splits to ["", "v1"], which
				// keeps an empty alternative able to match an empty variant value.
				value = value.endsWith(",") ? ("," + value) : value;
				String[] mValues = value.split(",");
				String vValue = variants.get(key);
				for (int j = 0; !anyMatch && j < mValues.length; j++) {
					String mValue = mValues[j];
					// Only the key named platform is compared by overlap rather than by exact
					// string equality.
					if (key.equals("platform")) {
						anyMatch |= Primitives.platformOverlaps(mValue, vValue);
					} else {
						anyMatch |= mValue.equals(vValue);
					}
				}
			} 
			// anyMatch is still false here when the key is absent from variants, so a missing key
			// fails the whole match.
			result &= anyMatch;
		}
		return result;
	}

	/**
	 * An empty set of requirement maps accepts every variant map; otherwise one matching map is
	 * enough, and the loop stops at the first one.
	 */
	public static boolean matches(Set<Map<String, String>> matches, Map<String, String> variants) {
		if (matches.isEmpty()) {
			return true;
		} else {
			boolean result = false;
			Iterator<Map<String, String>> i = matches.iterator();
			while (i.hasNext() && ! result) {
				Map<String,String> m = i.next();
				result |= Matching.matches(m, variants);
			}		
			return result;
		}
	}
	
	public static String substitute(String string, Map<String,String> context) {
		return substitute(string, context, false);
	}
	
	/**
	 * Answers without substituting whenever the strings differ at some position before the first
	 * '%' in either of them.
	 */
	public static boolean equalAfterSubstitution(String a, String b, Map<String,String> context) {
		// shortcuts
		if (a == b) return true;
		// The first shortcut already handles the case where both are null, so from here on exactly
		// one null gives false.
		if (a == null || (b == null && a != b)) return false;
		
		// compare to first var
		int i = 0; 
		for (; i < a.length() && i < b.length();i++) {
			int ca = a.charAt(i);
			int cb = b.charAt(i);
			// Characters are compared only up to the first reference marker, since text after it
			// may change once substituted.
			if (ca == '%' || cb == '%') break;
			if (ca != cb) return false;
		}
		
		// Both strings ran out with no '%' and no difference, so they are identical.
		if (i == a.length() && i == b.length()) return true;
		if (a.equals(b)) return true;
		
		// do substitution if needed
		if ((a.indexOf('%') != -1)) a = substitute(a,context);
		if ((b.indexOf('%') != -1)) b = substitute(b,context);
		
		return a.equals(b);
	}
	
	/**
	 * Runs passes over the string until a pass resolves no reference at all. Each pass rebuilds
	 * the text from the pieces between matches plus either the looked-up value or the untouched
	 * token. Example: with DIR mapped to "%(BASE)/lib" and BASE to "/opt/wh", the first pass gives
	 * "%(BASE)/lib" and the second gives "/opt/wh/lib".
	 */
	public static String substitute(String string, Map<String,String> context, boolean strict) {
		String result = string;
		boolean changed = true;
		// A null string, one of a single character, or one with no '%' is returned as it is.
		if (string != null && string.length() > 1 && string.contains("%")) {
			do {
				changed = false;
				Matcher m = substitutePattern.matcher(result);
				StringBuffer newResult = new StringBuffer();
				int cursor = 0;
				while (m.find()) {
					int s = m.start();
					int e = m.end();
					String key = result.substring(s + 2, e - 1); // +2 skips %( %{ or %[; -1 drops the closing bracket
					boolean isEnvironment = result.charAt(s + 1) == '{';
					boolean isFile = result.charAt(s + 1) == '[';
					String lookup;
					if (isEnvironment) {
						// getEnv never returns null, so an environment token always counts as
						// resolved on this pass.
						lookup = getEnv(key);
					} else if (isFile) {
						try {
							// The path inside %[...] may itself hold references, and these are
							// expanded before the file is opened.
							String file = substitute(key, context, strict);
							BufferedReader br = new BufferedReader(new FileReader(file));
							StringBuffer content = new StringBuffer();
							String line;							
							try {
								while (null != (line = br.readLine())) {
									// Each line gets a "\n" appended, so the content always ends
									// with a newline when the file has any lines.
									content.append(line + "\n");
								}
							} finally {
								br.close();
							}
							lookup = content.toString();
							System.out.println("Read content from: "  + file);
						} catch (IOException ioe) {
							// A missing or unreadable file does not stop substitution; the marker
							// text is put in place of the token.
							lookup = "IO-FAILED(" + key + ")";
						}
					} else {
						lookup = context.get(key);
					}
					newResult.append(result.substring(cursor, m.start()));
					// In strict mode any unresolved %(...) aborts, and the message lists every
					// context entry along with the original string.
					if (strict && lookup == null) {
						StringBuffer msg = new StringBuffer(Messages.getString("Matching.contextVar") + result.substring(s,e) + Messages.getString("Matching.notInMap")); //$NON-NLS-2$
						Iterator i = context.keySet().iterator();
						while (i.hasNext()) {
							Object mk = i.next();
							msg.append("\n   " + mk + " = " + context.get(mk)); //$NON-NLS-2$ //$NON-NLS-3$
						}
						msg.append("\n"); //$NON-NLS-1$
						msg.append(Messages.getString("Matching.whenSubstituting")); //$NON-NLS-2$
						msg.append("\"" + string + "\"\n");							 //$NON-NLS-1$ //$NON-NLS-2$
						throw new MatchingException(msg.toString());
					}
					// Only resolved tokens request another pass, so unresolved tokens left in the
					// text do not cause further passes.
					changed |= lookup != null;
					newResult.append((lookup == null) ? result.substring(s,e) : lookup);
					cursor = e;
				}
				// Adds whatever text follows the last token, or the whole string when nothing
				// matched.
				newResult.append(result.substring(cursor));
				result = newResult.toString();
			} while (changed);
		}
		return result;
	}
	
	/**
	 * Matches names without regard to case, and the last matching entry in iteration order wins. A
	 * missing variable yields a not-found message followed by the name, never null.
	 */
	private static String getEnv(String var) {
		Map env = Environment.getEnv();
		String result = null;
		Iterator i = env.keySet().iterator();
		while (i.hasNext()) {
			String key = (String) i.next();
			if (key.equalsIgnoreCase(var)) result = (String) env.get(key);
		}
		return result == null ? (Messages.getString("Matching.envVarNotFound") + var) : result;
	}
	
	/**
	 * Unlike the two-argument substitute, this defaults to strict, so an unknown %(...) throws.
	 */
	public static String[] substituteArray(String[] arg, Map<String,String> context) {
		return substituteArray(arg, context, true);
	}

	public static String[] substituteArray(String[] arg, Map<String,String> context, boolean strict) {
		String[] result = new String[arg.length];
		for (int i = 0; i < arg.length; i++) {
			result[i] = Matching.substitute(arg[i], context, strict);
		}
		return result;
	}
	
	/**
	 * Builds the cartesian product of the comma-separated alternatives. Example: {a="1,2", b="x"}
	 * gives {a=1,b=x} and {a=2,b=x}. Each key replaces the set with fresh copies that hold one
	 * value each for that key.
	 */
	public static Set<Map<String,String>> expandCommasInMap(Map<String,String> m) {
		Set<Map<String,String>> s = new HashSet<Map<String,String>>();
		s.add(m);
		Iterator i = m.keySet().iterator();
		while (i.hasNext()) {
			String key = (String) i.next();
			// split drops trailing empties, so "1," gives only "1"; a value made only of commas
			// gives no alternatives, and the resulting set is then empty.
			String[] values = m.get(key).split(","); //$NON-NLS-1$
			Set<Map<String,String>> s2 = new HashSet<Map<String,String>>();
			Iterator si = s.iterator();
			while (si.hasNext()) {
				Map<String,String> sm = (Map)si.next();
				int vi = 0;
				for (;vi < values.length; vi++) {
					String val = values[vi];
					Map<String,String> sm2 = new HashMap<String,String>(sm);
					sm2.put(key, val);
					s2.add(sm2);							
				}
			}
			s = s2;
		}
		return s;
	}
	
	/**
	 * Keys are copied unchanged; only the values are substituted, and strictly by default.
	 */
	public static Map<String,String> substituteMap(Map<String,String> source, Map<String,String> toRef) {
		return substituteMap(source, toRef, true);
	}
	
	public static Map<String,String> substituteMap(Map<String,String> source, Map<String,String> toRef, boolean strict) {
		Map<String,String> result = new HashMap<String,String>();
		Iterator i = source.keySet().iterator();
		while (i.hasNext()) {
			String key = (String) i.next();
			String val = source.get(key);
			result.put(key, Matching.substitute(val, toRef, strict));
		}
		return result;
	}
	
	/**
	 * Expands references among the map's own values until none change, so a value can refer to
	 * another key of the same map at any depth.
	 */
	public static Map<String,String> closeMap(Map<String,String> toClose, boolean strict) {
		Map<String,String> result = new HashMap<String,String>(toClose);
		Map toCloseUnder = toClose;
		boolean changesMade = false;
		do {
			changesMade = false;
			Iterator i = result.keySet().iterator();
			while (i.hasNext()) {
				String key = (String) i.next();
				String value = result.get(key);
				Map _toCloseUnder = new HashMap(toCloseUnder); 
				// result holds every key of toClose and overrides it on putAll, so the lookup map
				// equals the current result, including values already updated earlier in this
				// pass.
				_toCloseUnder.putAll(result);
				String newValue = Matching.substitute(value, _toCloseUnder, strict);
				changesMade |= ! value.equals(newValue);
				// Putting an existing key does not change the HashMap's structure, so the keySet
				// iterator stays valid.
				result.put(key, newValue)
				;
			}
		} while (changesMade);
		return result;
	}
	
	/**
	 * Reluctant .*? ends each token at the first closing bracket, so "%(a)%(b)" is two tokens
	 * rather than one.
	 */
	private static final String CV_VAR = "\\%\\(.*?\\)"; //$NON-NLS-1$
	private static final String CV_ENV = "\\%\\{.*?\\}"; //$NON-NLS-1$
	private static final String CV_FILE = "\\%\\[.*?\\]"; //$NON-NLS-1$

	/**
	 * Finds all three token kinds in one scan; substitute tells them apart by the character after
	 * '%'.
	 */
	private static final Pattern substitutePattern = Pattern.compile(CV_VAR + "|" + CV_ENV + "|" + CV_FILE);  //$NON-NLS-1$//$NON-NLS-2$

	private static Pattern variantContextVariablePattern = Pattern.compile(CV_VAR);
	private static Pattern environmentContextVariablePattern = Pattern.compile(CV_ENV);
	private static Pattern fileContextVariablePattern = Pattern.compile(CV_FILE);
	
	public static boolean containsVariantContextVariable(Map<String,String> map) {
		return containsPattern(map, variantContextVariablePattern);
	}

	public static boolean containsEnvironmentContextVariable(Map<String,String> map) {
		return containsPattern(map, environmentContextVariablePattern);
	}

	public static boolean containsFileContextVariable(Map<String,String> map) {
		return containsPattern(map, fileContextVariablePattern);
	}

	public static boolean containsVariantContextVariable(String s) {
		return variantContextVariablePattern.matcher(s).find();
	}

	public static boolean containsEnvironmentContextVariable(String s) {
		return environmentContextVariablePattern.matcher(s).find();
	}

	public static boolean containsFileContextVariable(String s) {
		return fileContextVariablePattern.matcher(s).find();
	}
	
	/**
	 * Both the keys and the values are searched.
	 */
	private static boolean containsPattern(Map<String,String> m, Pattern p) {
		Iterator i = m.keySet().iterator();
		while (i.hasNext()) {
			String key = (String) i.next();
			String val = m.get(key);
			if (p.matcher(key).find() || p.matcher(val).find()) return true;
		}
		return false;
	}
	
	/**
	 * Replaces each occurrence of a map value with its %(key) token, taking keys in comparator
	 * order, so order decides overlapping values. Example: with B="/opt/wh" first and A="/opt"
	 * second, "/opt/wh/lib" becomes "%(B)/lib" and A then finds nothing. The mask stays the same
	 * length as result because each piece appended to newResult is mirrored into newMask.
	 */
	public static String unsubstitute(String s, Map<String, String> m, Comparator comparator) {
		if (s == null) return null;
		StringBuffer result = new StringBuffer(s);
		// Marks characters of inserted reference tokens with 't', so later keys leave them alone.
		StringBuffer mask = new StringBuffer();
		for (int k = 0; k < s.length(); k++) mask.append(' ');
		List<String> orderedKeys = new ArrayList<String>(m.keySet());
		Collections.sort(orderedKeys, comparator);
		for (Iterator<String> i = orderedKeys.iterator(); i.hasNext();) {
			String key = i.next();
			String value = m.get(key);
			// An empty value would match at every position, so it is skipped.
			if (value.length() == 0) continue;
			StringBuffer newResult = new StringBuffer();
			StringBuffer newMask = new StringBuffer();
			int begin = 0;
			int j = result.indexOf(value, begin);
			while (j != -1) {
				// An occurrence that touches any character of an inserted token is passed over,
				// and the search goes on one position later.
				if (mask.substring(j, j + value.length()).indexOf("t") != -1) {
					j = result.indexOf(value, j + 1);
					continue;
				}
				newResult.append(result.subSequence(begin, j));
				newMask.append(mask.subSequence(begin, j));
				String token = "%(" + key + ")";
				newResult.append(token);
				for (int k = 0; k < token.length(); k++) newMask.append('t');
				begin = j + value.length();
				j = result.indexOf(value, begin);
			}
			newResult.append(result.subSequence(begin, result.length()));
			newMask.append(mask.subSequence(begin, mask.length()));
			result = newResult;
			mask = newMask;
		}
		return result.toString();
	}
}
