/*
 * Stand-in for the VRT (version/revision/tag) server that com.belbelio.dragonfly.wh.vrt.VRTProxy
 * talks to (the real server is not available). It listens on 127.0.0.1 only, greets each
 * connection with "VRT 1.0" and answers QUERY requests (lines "C ..", "N ..", "V ..", "R ..",
 * "D yyyy-MM-dd HH:mm:ss", then "."), which is all that VRTProxy.replaceTags sends: a version
 * given as "/tag" is answered with "KQ ver" / "I-<version>", a revision given as "/tag" with
 * "KQ rev" / "I-<revision>", each list ended by "."; a tag it cannot resolve gets a single
 * "E ..." line.
 *
 * The answers come from the tags file given at the start, one tag a line ('#' starts a comment):
 *   <category> <name> /<tag> <version> [yyyy-MM-dd HH:mm:ss]             a version tag
 *   <category> <name> <version> /<tag> <revision> [yyyy-MM-dd HH:mm:ss]  a revision tag
 * A tag may be set several times: a query dated D gets the latest setting made at or before D
 * (a line without a date counts as set from the beginning).
 *
 * Start: VRTServer <port> <tagsfile>   (port 0 picks a free port; the port is printed)
 */
package vrtserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VRTServer {

	/** A tag setting: the value it points at, from when. */
	private static class Setting {
		final String value;
		final Date since;

		Setting(String value, Date since) {
			this.value = value;
			this.since = since;
		}
	}

	/** "C N /tag" for version tags, "C N V /tag" for revision tags. */
	private final Map<String, List<Setting>> tags = new HashMap<String, List<Setting>>();

	private static SimpleDateFormat dateFormat() {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		f.setLenient(false);
		return f;
	}

	VRTServer(List<String> lines) throws ParseException {
		for (String line : lines) {
			line = line.replaceAll("#.*", "").trim();
			if (line.isEmpty())
				continue;
			String[] t = line.split("\\s+");
			int valueAt = t[2].startsWith("/") ? 3 : 4;
			if (t.length <= valueAt || (valueAt == 4 && !t[3].startsWith("/")))
				throw new ParseException("not a tag line: " + line, 0);
			String key = String.join(" ", Arrays.copyOfRange(t, 0, valueAt));
			Date since = t.length > valueAt + 1
					? dateFormat().parse(String.join(" ", Arrays.copyOfRange(t, valueAt + 1, t.length)))
					: new Date(Long.MIN_VALUE);
			tags.computeIfAbsent(key, k -> new ArrayList<Setting>()).add(new Setting(t[valueAt], since));
		}
	}

	/** The value the tag had at date d, or null. */
	String lookup(String key, Date d) {
		Setting best = null;
		for (Setting s : tags.getOrDefault(key, new ArrayList<Setting>())) {
			if (!s.since.after(d) && (best == null || !s.since.before(best.since)))
				best = s;
		}
		return best == null ? null : best.value;
	}

	/** The answer lines to one QUERY, without the closing ".". */
	List<String> answer(Map<String, String> q) {
		List<String> out = new ArrayList<String>();
		String c = q.get("C"), n = q.get("N"), v = q.get("V"), r = q.get("R");
		Date d;
		try {
			d = dateFormat().parse(q.get("D"));
		} catch (ParseException | NullPointerException e) {
			out.add("E bad date " + q.get("D"));
			return out;
		}
		if (c == null || n == null || v == null || r == null) {
			out.add("E query needs C, N, V and R");
			return out;
		}
		if (v.startsWith("/")) {
			String ver = lookup(c + " " + n + " " + v, d);
			if (ver == null) {
				out.add("E no version tag " + v + " for " + c + " " + n + " at " + q.get("D"));
				return out;
			}
			out.add("KQ ver");
			out.add("I-" + ver);
			v = ver;
		}
		if (r.startsWith("/")) {
			String rev = lookup(c + " " + n + " " + v + " " + r, d);
			if (rev == null) {
				// A single "E" line is an error for the client, so a resolved version is dropped.
				out.clear();
				out.add("E no revision tag " + r + " for " + c + " " + n + " " + v + " at " + q.get("D"));
				return out;
			}
			out.add("KQ rev");
			out.add("I-" + rev);
		}
		return out;
	}

	void serve(Socket s) {
		try (Socket socket = s) {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
			out.print("VRT 1.0\n");
			out.flush();
			String line;
			while ((line = in.readLine()) != null) {
				String request = line.trim();
				Map<String, String> fields = new HashMap<String, String>();
				while ((line = in.readLine()) != null && !line.trim().equals(".")) {
					if (line.length() > 1)
						fields.put(line.substring(0, 1), line.substring(2).trim());
				}
				List<String> reply = request.equals("QUERY") ? answer(fields) : List.of("E unsupported request " + request);
				for (String r : reply)
					out.print(r + "\n");
				out.print(".\n");
				out.flush();
			}
		} catch (IOException e) {
			// the client went away
		}
	}

	public static void main(String[] args) throws Exception {
		if (args.length != 2) {
			System.err.println("Usage: VRTServer <port> <tagsfile>");
			System.exit(2);
		}
		VRTServer server = new VRTServer(Files.readAllLines(Paths.get(args[1]), StandardCharsets.UTF_8));
		try (ServerSocket listener = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getByName("127.0.0.1"))) {
			System.out.println("VRT stand-in listening on 127.0.0.1:" + listener.getLocalPort());
			while (true) {
				Socket s = listener.accept();
				new Thread(() -> server.serve(s)).start();
			}
		}
	}
}
