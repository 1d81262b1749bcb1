/*
 * Talks to a VRT server over one socket that is opened lazily and then reused, sending line-based
 * requests that end in a "." line and reading replies from the same stream. Every request method
 * first calls initialise, so the connection and its greeting check happen on the first request
 * only. The socket and reader are shared instance state, and each request reads its reply right
 * after writing. replaceTags resolves a version or revision written with a leading "/" by sending
 * a QUERY and reading the reply as alternating key and value lines.
 */
package com.belbelio.dragonfly.wh.vrt;

import com.belbelio.io.Environment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

/**
 * Proxy for accessing the VRT server via its socket protocol.
 */
public class VRTProxy {

	/**
	 * Stays null until the first request; initialise sets it back to null when the greeting fails,
	 * so the next request connects again.
	 */
	Socket socket;
	/**
	 * Reads server replies from the socket's input stream; it is created together with the socket.
	 */
	BufferedReader br;
	private InetSocketAddress vrtAddress;
	/**
	 * Set non-lenient in the static block, so parse rejects out-of-range fields instead of rolling
	 * them over. The request methods parse their date string only to validate it, throwing
	 * ParseException before anything is sent.
	 */
	private static SimpleDateFormat VRTDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	static {
		VRTDateFormat.setLenient(false);
	}

	public static DateFormat getVRTDateFormat() {
		return VRTDateFormat;
	}

	/**
	 * Connects only once, unless the greeting fails. The server must greet with the line "VRT 1.0" before any request; a
	 * refused connection is rethrown with host and port.
	 */
	private void initialise() throws IOException {
		String protocolVersion;
		if (socket == null) {
		    try {
		        socket = new Socket(vrtAddress.getHostName(), vrtAddress.getPort());
		    }
		    catch (ConnectException ce) {
                // Only a refused connection is rethrown with host and port; any other IOException
                // from the Socket constructor passes through unchanged.
                throw new ConnectException("Could not connect to VRT server " + vrtAddress.getHostName() + ":" + vrtAddress.getPort() + " - this probably means that the server is down");
		    }
			// Stays false if anything below throws, including the RuntimeException for a wrong
			// version, so the finally block closes the socket in every failure case.
			boolean greeted = false;
			try {
				br = new BufferedReader(new InputStreamReader(socket.getInputStream()));
				protocolVersion = br.readLine();
				if (protocolVersion == null)
					throw new IOException("VRT server closed the connection");
				if (!protocolVersion.equals("VRT 1.0"))
					throw new RuntimeException(Messages.getString("VRTProxy.protocolVersionNotSupported") + protocolVersion); //$NON-NLS-1$
				greeted = true;
			}
			finally {
				if (!greeted) {
					// The field is cleared before closing, so a failed handshake never leaves a
					// half-initialised connection that later calls would reuse.
					Socket s = socket;
					socket = null;
					try {
						s.close();
					}
					catch (IOException ignored) {
					}
				}
			}
		}
	}

	public VRTProxy() throws IOException {
		this(null);
	}

	/**
	 * With no address, TUNING_VRTHOST is used and port 9392 is added when it has no colon; for
	 * example "vrt1" becomes host vrt1, port 9392. Only the first two colon-separated parts are
	 * used, and a non-numeric port throws NumberFormatException.
	 */
	public VRTProxy(InetSocketAddress vrtAddress) throws IOException {
	    if (vrtAddress == null) {
	        String host = Environment.getEnv("TUNING_VRTHOST");
	        if (host == null) {
	            host = "versions.example:9392";
	        }
	        else if (!host.contains(":")) {
	            host += ":9392";
	        }
	        String[] hp = host.split(":");
	        this.vrtAddress = new InetSocketAddress(hp[0], Integer.parseInt(hp[1]));
	    }
	    else {
	        this.vrtAddress = vrtAddress;
	    }
	}

	public void addRevision(String category, String name, String version, String revision, String date, String type) throws IOException, ParseException {
		initialise();
		VRTDateFormat.parse(date);
		// Fields go out in the order C, N, V, T, D, R with CRLF endings. The single reply line
		// must trim to "OK"; end of stream means the server closed.
		String msg = "REV\r\n";
		msg += "C " + category + "\r\n";
		msg += "N " + name + "\r\n";
		msg += "V " + version + "\r\n";
		msg += "T " + type + "\r\n";
		msg += "D " + date + "\r\n";
		msg += "R " + revision + "\r\n";
		msg += ".\r\n";
		socket.getOutputStream().write(msg.getBytes());
		String line = br.readLine();
		if (line == null)
			throw new IOException("VRT server closed the connection");
		if (!line.trim().equals("OK"))
			throw new RuntimeException(Messages.getString("VRTProxy.unableToParseResultFromServer") + line); //$NON-NLS-1$
	}

	public void addVersion(String category, String name, String version, String date, String type) throws IOException, ParseException {
		initialise();
		VRTDateFormat.parse(date);
		// Unlike REV, this sends T before V and carries no revision.
		String msg = "VER\r\n";
		msg += "C " + category + "\r\n";
		msg += "N " + name + "\r\n";
		msg += "T " + type + "\r\n";
		msg += "V " + version + "\r\n";
		msg += "D " + date + "\r\n";
		msg += ".\r\n";
		socket.getOutputStream().write(msg.getBytes());
		String line = br.readLine();
		if (line == null)
			throw new IOException("VRT server closed the connection");
		if (!line.trim().equals("OK"))
			throw new RuntimeException(Messages.getString("VRTProxy.unableToParseResultFromServer") + line); //$NON-NLS-1$
	}



	// -- public interface --

	public String[] replaceTags(String category, String name, String version, String revision, Date d) throws IOException {
		// A leading "/" marks a value the server must resolve instead of a literal one.
		boolean Vquery = version.startsWith("/");
		boolean Rquery = revision.startsWith("/");
		try {
			if (Vquery) {
				Map/*<String,String>*/ result = queryMap(category,name,version,revision,d);
				if (!result.containsKey("KQ ver")) throw new IOException(Messages.getString("VRTProxy.unknownVersion") + version);
				// Drops the first two characters of the value line; a value of "I-1.6.2" would
				// give "1.6.2".
				version = ((String)result.get("KQ ver")).substring(2);
			}
			if (Rquery) {
				// If the version was a query it has already been replaced, so the revision is
				// looked up for the resolved version.
				Map/*<String,String>*/ result = queryMap(category,name,version,revision,d);
				if (!result.containsKey("KQ rev")) throw new IOException(Messages.getString("VRTProxy.unknownRev") + revision);
				revision = ((String)result.get("KQ rev")).substring(2);
			}
			// Rejects a result that still starts with "/", for example one the server echoed back
			// unresolved.
			if (version.startsWith("/") || revision.startsWith("/"))
				throw new IOException(Messages.getString("VRTProxy.unknownVerOrRev") + version + Messages.getString("VRTProxy.revision") + revision);
			return new String[]{category,name,version,revision};
		}
		catch (ParseException pe) {
			// shouldn't happen
			throw new RuntimeException(pe);
		}
	}

	private Map queryMap(String category, String name, String version, String revision, Date d) throws IOException, ParseException {
		Map/*<String,String>*/ map = new HashMap();
		List/*<String>*/ list = query(category,name,version,revision,VRTDateFormat.format(d));
		// Lines must alternate key and value, so an odd count is rejected. An empty reply gives an
		// empty map, which replaceTags turns into an unknown-version or unknown-revision
		// IOException.
		if (list.size() % 2 == 0) {
			for (Iterator i = list.iterator(); i.hasNext();) {
				Object key = i.next();
				Object value = i.next();
				map.put(key, value);
			}
		}
		else {
			throw new RuntimeException(Messages.getString("VRTProxy.unexpectedOutput") + list);
		}
		return map;
	}


	/**
	 * Unlike the other requests this uses LF endings. Lines are collected until a "." line or end
	 * of stream; if the stream ends first, whatever was read is returned.
	 */
	private List/*<String>*/ query(String category, String name, String version, String revision, String date) throws IOException, ParseException {	    
		// date is in ISO 'standard' (technically only a defacto standard) format, ie: "yyyy-MM-dd HH:mm:ss"
		initialise();
		VRTDateFormat.parse(date);
		String msg = "QUERY\n";
		msg += "C " + category + "\n";
		msg += "N " + name + "\n";
		msg += "V " + version + "\n";
		msg += "R " + revision + "\n";
		msg += "D " + date + "\n";
		msg += ".\n";
		socket.getOutputStream().write(msg.getBytes());
		List/*<String>*/ lines = new ArrayList/*<String>*/();
		String line = "";
		while ((line = br.readLine()) != null) {
			if (line.equals(".")) {
				break;
			}
			lines.add(line);
		}
		// if there is only one line, check its the error line, and if its erroneous, raise connection fault
		if (lines.size() == 1) {
			String error = (String)lines.get(0);
			if (error.startsWith("E")) {
				throw new IOException(category+" "+name+" "+version+" "+revision+" "+date+" "+error);
			}
		}
		return lines;
	}

	/**
	 * Each "K" line carries its origin code at index 1 and its key from index 3. The "I" lines
	 * after it are joined into the value, with only "I+" adding a break. For example, "KC Owner",
	 * "I+a", "I-b" gives Owner mapped to {"a\nb", "C"}. A repeated key overwrites the earlier
	 * entry.
	 */
	private static Map/*<String,String[/k_origin,info/]>*/ buildMap(List list, boolean formatForHTML) {
		Map/*<String,String[k_origin,info]>*/ result = new TreeMap/*<String,String[k_origin,info]>*/(myComparator);
		for (int currentLine = 0; currentLine < list.size(); currentLine++) {
			String/*Kx result_key*/ keyLine = (String) list.get(currentLine);
			if (!keyLine.startsWith("K")) {
				throw new RuntimeException(Messages.getString("VRTProxy.unableToParseResultFromServer") + keyLine); //$NON-NLS-1$
			}
			char origin = keyLine.charAt(1);
			String key = keyLine.substring(3);
			StringBuffer value = new StringBuffer();
			String/*I[-+]info*/ iLine;
			while (((currentLine+1) < list.size()) && 
				   ((iLine = (String)list.get((currentLine+1))).startsWith("I"))) {
				currentLine++;  // we have consumed a line
				// now build the value:
				boolean addNewLine = iLine.charAt(1) == '+';
				// A bare "I+" adds nothing, not even a line break.
				if (iLine.length() > 2) {   // that is, not just I- or I+
					value.append(iLine.substring(2) + (addNewLine ? (formatForHTML ? "<BR>" : "\n") : ""));  // the only way a newline is added
				}
			}
			if (key == null)
				key = "A Null key? " + keyLine;
			String[] val = new String[]{value.toString(), ""+origin};
			result.put(key, val);
		}
		return result;
	}
	
	
	
	
	// Category, Name, Version and Rev come first in that order, all other keys follow alphabetically
	private static Comparator myComparator = new Comparator() {
		public int compare(Object o1, Object o2) {
			String s1 = (String)o1;
			String s2 = (String)o2;
			if (s1.equals(s2)) 
				return 0;
			if (s1.equalsIgnoreCase("Category")) return -1;
			if (s2.equalsIgnoreCase("Category")) return 1;
			if (s1.equalsIgnoreCase("Name")) return -1;
			if (s2.equalsIgnoreCase("Name")) return 1;
			if (s1.equalsIgnoreCase("Version")) return -1;
			if (s2.equalsIgnoreCase("Version")) return 1;
			if (s1.equalsIgnoreCase("Rev")) return -1;
			if (s2.equalsIgnoreCase("Rev")) return 1;
			return s1.compareTo(s2);
		}
		public boolean equals(Object o) {
			return this == o;
		}
	};

	
	public void addInfo(String category, String name, String version, String revision, String key, String info) throws IOException {
		initialise();
		String msg = "INFO\r\n";
		msg += "C " + category + "\r\n";
		msg += "N " + name + "\r\n";
		msg += "V " + version + "\r\n";
		msg += "R " + revision + "\r\n";
		msg += "K " + key + "\r\n";
		StringTokenizer st = new StringTokenizer(info, "\n\r\f");
		while (st.hasMoreTokens()) {
			String tok = st.nextToken();
			msg += "I" + (st.hasMoreTokens() ? "+" : "-") + tok + "\r\n";
		}
		msg += ".\r\n";
		// The whole message is echoed to standard output before it is sent.
		System.out.println(msg);
		socket.getOutputStream().write(msg.getBytes());
		String line = br.readLine();
		if (line == null)
			throw new IOException("VRT server closed the connection");
		if (!line.trim().equals("OK"))
			throw new RuntimeException(Messages.getString("VRTProxy.unableToParseResultFromServer") + line); //$NON-NLS-1$
	}

	/**
	 * Turns a one-letter origin code, as stored by buildMap, into a localised description;
	 * unrecognised codes get a generic prefix followed by the code.
	 */
	private static String expandCode(String code) {
		if      (code.equals("P")) return Messages.getString("VRTProxy.givenAsParam");
		else if (code.equals("C")) return Messages.getString("VRTProxy.foundAtCategory");
		else if (code.equals("N")) return Messages.getString("VRTProxy.foundAtName");
		else if (code.equals("V")) return Messages.getString("VRTProxy.foundAtVersion");
		else if (code.equals("R")) return Messages.getString("VRTProxy.foundAtRevision");
		else if (code.equals("G")) return Messages.getString("VRTProxy.foundAtGlobal");
		else if (code.equals("Q")) return Messages.getString("VRTProxy.resultFromQuery");
		else if (code.equals("A")) return Messages.getString("VRTProxy.adHoc");
		else return Messages.getString("VRTProxy.unknown") + code;
	}
	
	public static void main(String[] arg) throws Exception {
		VRTProxy proxy = new VRTProxy();
		// Resolves the "/validated" revision of one fixed component as of now and prints the
		// resolved tuple.
		System.out.println(java.util.Arrays.asList(proxy.replaceTags("Utilities","Installer","1.6","/validated",new Date())));
	}

}
