package com.belbelio.warehouse.installer.recipe.dfreimpl;

import com.belbelio.warehouse.installer.recipe.RegEdit;

import java.io.IOException;

/**
 * Make a basic registry entry for ARMulator
 */
public class ArmulatorSetReg {
	/**
	 * Sets keys in the registry as required
	 * 
	 * @param args args[0] is the name of the key created under
	 *            HKEY_LOCAL_MACHINE\SOFTWARE\ARM Limited
	 */
	public static void main(String args[]) throws IOException {
		// args must hold at least one element; args[0] is placed into the key path exactly as
		// given.
		String name = args[0];
		StringBuffer dotreg = new StringBuffer("REGEDIT4\n");

		// A header with no value lines below it is enough for regedit to create the key empty.
		dotreg.append("[HKEY_LOCAL_MACHINE\\SOFTWARE\\ARM Limited\\" + name
				+ "]\n");
		dotreg.append("\n");

		RegEdit.regeditAsAdmin(dotreg);
	}
}
