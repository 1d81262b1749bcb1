/*
 * On Windows, registers or unregisters a product in the machine's uninstall list by building
 * REGEDIT4 text and passing it to RegEdit.regeditAsAdmin, which requires administrator rights; on
 * other hosts both calls do nothing.
 */
package com.belbelio.warehouse.installer.recipe;

import com.belbelio.util.HostInfo;

import java.io.IOException;

public class AddRemovePrograms {
	/**
	 * Escapes a value for a quoted .reg string: each double quote gets a leading backslash and
	 * each backslash is doubled, so a\b"c becomes a\\b\"c.
	 */
	static String escapeBackslashes(String s) {
		StringBuffer result = new StringBuffer();
		for (int j = 0; j < s.length(); j++) {
			if (s.charAt(j)=='"') result.append('\\');
			result.append(s.charAt(j));
			if (s.charAt(j)=='\\') result.append('\\');
		}
		return result.toString();
	}
	public static void add(String arg[]) throws IOException {
		if (HostInfo.isWindows()) {
			StringBuffer dotreg = new StringBuffer("REGEDIT4\n");
			String productKey = arg[0];
			String uninstallString = arg[1];
			String displayName = arg[2];
			// Arguments are key, uninstall command, display name and an optional icon; fewer than
			// three throws ArrayIndexOutOfBoundsException, and the key itself is not escaped.
			String displayIcon = arg.length>3?arg[3]:null;
			dotreg.append("[HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\"+productKey+"]\n");
			dotreg.append("\"UninstallString\"=\"" + escapeBackslashes(uninstallString) + "\"\n\n");
			dotreg.append("[HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\"+productKey+"]\n");
			dotreg.append("\"DisplayName\"=\"" + escapeBackslashes(displayName) + "\"\n\n");
			if (displayIcon != null) {
				dotreg.append("[HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\"+productKey+"]\n");
				dotreg.append("\"DisplayIcon\"=\"" + escapeBackslashes(displayIcon) + "\"\n\n");
			}
			RegEdit.regeditAsAdmin(dotreg);
		}
	}
	public static void remove(String arg[]) throws IOException {
		if (HostInfo.isWindows()) {
			String productKey = arg[0];
			StringBuffer dotreg = new StringBuffer("REGEDIT4\n");
			// A leading minus in the section header makes regedit delete the whole key along with
			// its values.
			dotreg.append("[-HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\"+productKey+"]\n");
			RegEdit.regeditAsAdmin(dotreg);
	    }
	}	
}
