/*
 * Adds or removes the MAC_MOT service key under HKEY_LOCAL_MACHINE by building REGEDIT4 text and
 * passing it to RegEdit.regeditAsAdmin, then sets the shared reboot-requested flag in
 * JavaExtensionSupport. install needs a Windows host and takes args[0] as the driver image path;
 * uninstall reads nothing from args and does no host check.
 */
package com.belbelio.warehouse.installer.recipe.dfreimpl;

import com.belbelio.util.HostInfo;
import com.belbelio.warehouse.installer.recipe.RegEdit;
import com.belbelio.warehouse.support.JavaExtensionException;
import com.belbelio.warehouse.support.JavaExtensionSupport;

import java.util.logging.Logger;

public class RegisterMacMot {

	private static Logger lg = Logger.getLogger( RegisterMacMot.class.getName() );
	
	public static boolean install( String [] args ) throws Exception{
		if( !HostInfo.isWindows() ){
			throw new JavaExtensionException(Messages.getString("RegisterMacMot.calledOnNonWindows") ); //$NON-NLS-1$
		}

		// Registers the MAC_MOT driver service; args[0] is its image path,
		// with backslashes doubled for the .reg format
		String escaped = "";
		// For example C:\drivers\m.sys becomes C:\\drivers\\m.sys; every other character passes
		// through unchanged.
		for( int j = 0; j < args[0].length(); j++ ){
			escaped += args[0].charAt( j );
			if( args[0].charAt( j ) == '\\' ){
				escaped += '\\';
			}
		}
		
		StringBuffer dotreg =  new StringBuffer("REGEDIT4\n");
		
		// Each value line is preceded by the same key header, so all five values land in one key.
		dotreg.append("[HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Services\\MAC_MOT\\]\n");
		dotreg.append("\"ErrorControl\"=0x1\n");
		dotreg.append("[HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Services\\MAC_MOT\\]\n");
		dotreg.append("\"Group\"=\"Extended Base\"\n");
		dotreg.append("[HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Services\\MAC_MOT\\]\n");
		dotreg.append("\"Type\"=0x1\n");
		dotreg.append("[HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Services\\MAC_MOT\\]\n");
		dotreg.append("\"Start\"=0x2\n");
		dotreg.append("[HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Services\\MAC_MOT\\]\n");
		dotreg.append("\"ImagePath\"=\"" + escaped + "\"\n"  );
		dotreg.append("\n");

		RegEdit.regeditAsAdmin( dotreg );

		// The reboot is only flagged here; code that reads hasARebootBeenRequested decides what to
		// do with it.
		JavaExtensionSupport.requestReboot();

		return true;
	}
	
	
	
	public static boolean uninstall( String [] args ) throws Exception{
		
		StringBuffer dotreg =  new StringBuffer("REGEDIT4\n");
		
		// The minus before the key name makes regedit delete the key and its values.
		dotreg.append("[-HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Services\\MAC_MOT\\]\n");
		dotreg.append("\n");

		RegEdit.regeditAsAdmin( dotreg );
		
		JavaExtensionSupport.requestReboot();

		return true;
	}
}
