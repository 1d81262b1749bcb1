/*
 * Holds the fields of a shortcut step and performs it by passing all of them, op included, to the
 * native createOrDeleteShortcut.
 */
package com.belbelio.warehouse.installer.recipe;

import com.belbelio.dragonfly.jni.DefaultNative;
import com.belbelio.warehouse.support.JavaExtensionSupport;

public class Shortcut {
	String name, program, args, icon, folder, op, workdir, defaulticon;
	
	public Shortcut(String name, String program, String args, String icon, String folder, String op, String workdir, String defaulticon) {
		this.name = name;
		this.program = program;
		this.args = args;
		this.icon = icon;
		this.folder = folder;
		this.op = op;
		this.workdir = workdir;
		this.defaulticon = defaulticon;
	}
	
    public String getName() {
		return name;
	}
	public String getProgram() {
		return program;
	}
	public String getArgs() {
		return args;
	}
	public String getIcon() {
		return icon;
	}
	public String getFolder() {
		return folder;
	}
	public String getOp() {
		return op;
	}
	public String getWorkdir() {
		return workdir;
	}
	public String getDefaulticon() {
		return defaulticon;
	}

	public String toString() {
		// The text omits defaulticon.
		return "Shortcut XML tag ("+name+", "+program+", "+args+", "+icon+", "+folder+", "+op+", "+workdir+")";
	}
	
	public boolean perform(JavaExtensionSupport jeSupport) throws Exception {
        // Argument order differs from the constructor's: workdir is passed before op.
        DefaultNative.getInstance().createOrDeleteShortcut(name, program, args, icon, folder, workdir, op, defaulticon);
        // Returns true whenever the native call returns normally.
        return true;
	}
	
}
