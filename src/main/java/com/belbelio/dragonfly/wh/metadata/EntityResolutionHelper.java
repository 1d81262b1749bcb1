/*
 * Resolves external XML entities for parsers. A resolver from getEntityResolver first rewrites the
 * system id through WarehouseDTDs, then, if VRT is allowed, answers "vrt:" ids by asking the VRT
 * proxy for tag values and returning a one-line entity declaration. Other ids get a DTD from the
 * class path when offline, or the downloaded DTD bytes when online. The network probe result and
 * the DTD cache live on the helper, so every resolver it creates shares them.
 */
package com.belbelio.dragonfly.wh.metadata;

import com.belbelio.dragonfly.wh.vrt.VRTProxy;
import com.belbelio.io.Files;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Logger;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class EntityResolutionHelper {
	
	private static Logger lg = Logger.getLogger (EntityResolutionHelper.class.getName ());
	
	VRTProxy proxy;
	
	public EntityResolutionHelper (VRTProxy proxy) {
		this.proxy = proxy;
	}
	
	
	/**
	 * Null means not yet probed. After the first probe it holds true or false for the rest of this
	 * helper's life, so a failed probe is never retried.
	 */
	private Boolean hasNet = null;
	
	private boolean hasNetConnection () {
		if (hasNet == null) {
			boolean result = false;
			String urlString = WarehouseDTDs.getLatestDTD ();
			
			try {
				URL url = new URL (urlString);
				url.openStream ().close ();
				result = true;
				
			} catch (MalformedURLException mue) {
				lg.warning (Messages.getString ("EntityResolutionHelper.badDTD") + urlString);
				
			} catch (IOException ioe) {
				lg.warning ("Could not reach: " + urlString);
			}
			
			hasNet = result ? Boolean.TRUE : Boolean.FALSE;
		}
		return hasNet;
	}
	
	/**
	 * Maps a system id to the raw DTD bytes read from it. The bytes are fetched once per id, and
	 * each call wraps them in a new stream so every parse reads from the start.
	 */
	Map cachedDtds = new HashMap ();
	
	private InputSource resolveFromBuildResource (String publicId, String systemId) {
		if (!hasNetConnection ()) {
			// Takes the text after the last slash: for example, ".../dtd/partlist.dtd" becomes
			// "partlist.dtd", looked up at the class path root. If no such resource exists, the
			// parser gets the bare system id instead.
			String dtdName = systemId.substring (systemId.lastIndexOf("/")+1);
			InputStream builtInDTDStream = EntityResolutionHelper.class.getClassLoader().getResourceAsStream (dtdName);
			lg.fine ("Using LOCAL DTD for " + dtdName);
			return builtInDTDStream==null ? new InputSource (systemId) : new InputSource (builtInDTDStream);
		}
		else {
			try {
				if (!cachedDtds.containsKey (systemId)) {
					byte [] dtdContent = Files.getContent (new URL (systemId).openStream ());
					cachedDtds.put (systemId, dtdContent);
				}
				return new InputSource (new ByteArrayInputStream ((byte[]) cachedDtds.get (systemId)));
			}
			catch (IOException ioe) {
				// A failed download is not cached, so the next call for the same id tries the URL
				// again.
				return new InputSource (systemId);
			}
		}
	}
	
	public InputSource queryVRT (String publicId, String systemId, Date date) {
		if (systemId.toLowerCase ().startsWith ("vrt:")) {
			try {
				String vrtq = systemId;
				if (!vrtq.startsWith ("vrt://query")) {
					return null;
				}
				vrtq = vrtq.trim ().substring (11);
				int lp = vrtq.indexOf ("("), rp = vrtq.indexOf (")");
				if (lp!=-1 && rp!=-1) {
					String ent;
					String [] arg = vrtq.substring (lp+1, rp).split ("(\\s)*,(\\s)*");
					if (vrtq.toLowerCase ().startsWith ("version")) {
						// format: version (entity, component, name, version)
						if (arg.length==4) {
							String C = arg [1];
							String N = arg [2];
							String V = arg [3];
							String R = "";
							if (!V.startsWith ("/")) {
								throw new RuntimeException (Messages.getString ("EntityResolutionHelper.tagMustStartWithSlash") + systemId);
							}
							else {
								// The version query keeps element 2 of the proxy's result; the
								// revision query below keeps element 3.
								String [] cnvr = proxy.replaceTags (C, N, V, R, date);
								ent = cnvr [2];
							}
						}
						else {
							throw new RuntimeException (Messages.getString ("EntityResolutionHelper.wrongNumberArgs") + arg.length + " " + systemId);
						}
					}
					else if (vrtq.toLowerCase ().startsWith ("revision")) {
						// format: revision (entity, component, name, version, revision)
						if (arg.length==5) {
							String C = arg [1];
							String N = arg [2];
							String V = arg [3];
							String R = arg [4];
							if (!R.startsWith ("/")) {
								throw new RuntimeException (Messages.getString ("EntityResolutionHelper.tagMustStartWithSlash") + systemId);
							}
							else {
								String [] cnvr = proxy.replaceTags (C, N, V, R, date);
								ent = cnvr [3];
							}
						}
						else {
							throw new RuntimeException (Messages.getString ("EntityResolutionHelper.queryRevWrongNumberArgs") + arg.length + " " + systemId);
						}
					}
					else if (vrtq.toLowerCase ().startsWith ("cnvr")) {
						// format: cnvr (entity, component, name, version, revision, field_sep)
						if (arg.length==6) {
							String C = arg [1];
							String N = arg [2];
							String V = arg [3];
							String R = arg [4];
							String FS = arg [5];
							if (!R.startsWith ("/")) {
								throw new RuntimeException (Messages.getString ("EntityResolutionHelper.tagMustStartWithSlash") + systemId);
							}
							else {
								String [] cnvr = proxy.replaceTags (C, N, V, R, date);
								// join all CNVR fields with the field separator
								ent = "";
								// Joins every returned field with the separator and adds none at
								// the end: fields a, b, c with ":" give "a:b:c".
								Iterator i = Arrays.asList(cnvr).iterator();
								while (i.hasNext()) {
								  String n = (String)i.next();
								  ent = ent + n + (i.hasNext() ? FS : "");
								}
							}
						}
						else {
							throw new RuntimeException (Messages.getString ("EntityResolutionHelper.queryCNVRwrongNumberArgs") + arg.length + " " + systemId);
						}
					}
					else {
						throw new RuntimeException (Messages.getString ("EntityResolutionHelper.28") + systemId);
					}
					// The parser reads this single declaration in place of the external entity, so
					// a reference to the named entity expands to the resolved value.
					StringReader sr = new StringReader ("<!ENTITY " + arg [0] + " \"" + ent + "\">");
					return new InputSource (sr);
				}
				else {
					throw new RuntimeException (Messages.getString ("EntityResolutionHelper.missingParentheses") + systemId);
				}
			}
			catch (IOException ioe) {
				// Rethrown unchecked because resolveEntity here declares no checked exceptions.
				throw new RuntimeException (ioe);
			}
		}
		else {
			return null;
		}
	}
	
	public EntityResolver getEntityResolver (boolean allowVRT, Date date) {
		return new WHEResolver (allowVRT, date);
	}
	
	private class WHEResolver implements EntityResolver {
		
		boolean allowVRT;
		Date date;
		
		public WHEResolver (boolean allowVRT, Date date) {
			this.allowVRT = allowVRT;
			this.date = date;
		}
		
		public InputSource resolveEntity (String publicId, String systemId) {
			systemId = WarehouseDTDs.updateToLatestIfDTD (systemId);
			InputSource result;
			// When VRT is not allowed, "vrt:" ids go straight to the DTD lookup like any other id.
			result = (allowVRT) ? queryVRT (publicId, systemId, date) : null;
			if (result != null) {
				return result;
			}
			result = resolveFromBuildResource (publicId, systemId);
			if (result != null) {
				return result;
			}
			return new InputSource (systemId);
		}
	}
}
