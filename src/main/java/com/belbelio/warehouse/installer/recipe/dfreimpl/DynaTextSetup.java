/*
 * Prepares a DynaText configuration for a given directory and platform: it copies
 * DynaText.INI.install over DynaText.INI in <dir>/<platform>/bin, then on Windows merges the dtext
 * COLLECTION entries of an existing DynaText.INI under C:/Program Files/ARM into it and writes the
 * result back. copyIfNotPresent is a separate entry point that copies args[0] to args[1]; if
 * args[2] is given, it copies only when that platform family includes the host.
 */
package com.belbelio.warehouse.installer.recipe.dfreimpl;

import com.belbelio.dragonfly.wh.DefaultStepFunctions;
import com.belbelio.dragonfly.wh.metadata.IStepFunctions;
import com.belbelio.dragonfly.wh.primitives.Primitives;
import com.belbelio.util.HostInfo;
import com.belbelio.warehouse.support.Ini;
import com.belbelio.warehouse.support.IniEntry;

import java.io.File;
import java.util.Vector;

public class DynaTextSetup {

	public static boolean copyIfNotPresent(String args [] )  throws Exception{

		IStepFunctions sf = new DefaultStepFunctions( null, false, null );
		// The third argument is optional; without it the copy happens on every host.
		String plat =  (args.length > 2 ? args[2] : null);
		if( plat == null || Primitives.platformIncludes( plat, Primitives.getHostPlatformIdentifier() ) ){
			sf.copy( args[0], args[1], true );
		}		
		return true;
	}
	
	public static boolean main(String args [] )  throws Exception{

		IStepFunctions sf = new DefaultStepFunctions( null, false, null );
		String thisdir = args[0];
		String platform = args[1];
		
		String fs = File.separator;
		// With args {"/opt/x", "linux"} and "/" as the separator this gives /opt/x/linux/bin.
		String fullpath = thisdir + fs + platform + fs + "bin";
		
        // copy DynaText.INI.install to DynaText.INI
        File dtiniNew = new File( fullpath + fs + "DynaText.INI.install");
        File dtiniExisting = new File( fullpath + fs + "DynaText.INI");

        sf.copy( dtiniNew.getAbsolutePath(), dtiniExisting.getAbsolutePath(), true );

		// parse DynaText.INI in our setup
		Ini DynaTextIni = new Ini( new File(fullpath + fs + "DynaText.INI"));

		// if ADS installed ...
		if(HostInfo.isWindows()){
			String ARMHOME = "C:/Program Files/ARM";

			File ADSdynatextini = new File(ARMHOME + "/dtext41/bin/DynaText.INI");
			
			// if ADS's DynaText.INI exists
			if(ADSdynatextini.exists()){
				// copy its COLLECTION entries into our DynaText.INI
				Ini ADSIni = new Ini(ADSdynatextini);
				Vector ADSCOLLECTIONs = ADSIni.getIniEntriesWithKey("dtext","COLLECTION");
				for(int i=0; i< ADSCOLLECTIONs.size();i++){
					String value = ((IniEntry)ADSCOLLECTIONs.elementAt(i)).getValue();
					
					// A value starting with .. has its first six characters replaced by ARMHOME
					// and a separator.
					if(value.startsWith("..")) value = ARMHOME + File.separator +value.substring(6,value.length());
					// ignore any ebrowse collections
					if( value.indexOf("ebrowse") == -1){
						// Passing true makes addLine skip an entry with the same key and value
						// already in the section, so repeated runs do not duplicate collections.
						DynaTextIni.addLine("dtext","COLLECTION",value,true);
					}
				}
			} 
		}

		// Writes back to the DynaText.INI path the Ini was read from; even with nothing merged,
		// this rewrites the file from the parsed lines.
		DynaTextIni.write();
		return true;
	}

}
