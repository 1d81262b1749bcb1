/*
 * Maps warehouse DTD URLs to version numbers and back: dtdPattern accepts a URL at one of the
 * recognised locations ending in warehouse-<digits>.dtd, getDTDVersion parses those digits (or
 * returns -1), and getDTDURL rebuilds a URL from a version, which updateToLatestIfDTD chains to
 * normalise any recognised URL.
 */
package com.belbelio.dragonfly.wh.metadata;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WarehouseDTDs {
	private static String canonicalDTD = "http://dtds.example/warehouse/";
	private static String privateLocation = "http://builds.example/~user/";
	private static int highestKnownVersion = 11;
	private static int highestPublicVersion = 11;
	private static Pattern dtdPattern = Pattern.compile("^(?:(?:http://(?:dtds\\.example/warehouse/|docs\\.example/open\\.nsf/html/xml/\\$File/))|(?:"+privateLocation+"))warehouse-(\\d+)\\.dtd$");
	
	public final static int getDTDVersion(String url) {
		Matcher matcher = dtdPattern.matcher(url);
		return matcher.matches() ? Integer.parseInt(matcher.group(1)) : -1;
	}
	
	public static String getLatestDTD() {
		return getDTDURL(highestKnownVersion);
	}
	
	public static String updateToLatestIfDTD(String url) {
		if ((url != null) && dtdPattern.matcher(url).matches())
			return getDTDURL(getDTDVersion(url));
		else return url;
	}
	
	public static String getDTDURL(int version) {
		// DecimalFormat pads to at least two digits, so version 7 gives warehouse-07.dtd and 11
		// gives warehouse-11.dtd; a version above highestPublicVersion goes under privateLocation.
		String leaf = "warehouse-"+new DecimalFormat("00").format(version)+".dtd";
		if (version > highestPublicVersion) return privateLocation + leaf;
		else return canonicalDTD+leaf;
	}
}
