package com.belbelio.warehouse.installer.recipe.dfreimpl;

import com.belbelio.dragonfly.jni.DefaultNative;
import com.belbelio.io.ProcessWrapper;
import com.belbelio.util.HostInfo;
import com.belbelio.warehouse.support.JavaExtensionException;

import java.io.File;

/**
 * Installs DynaText on a Unix host.
 */
public class DynaTextSetupUnix {

	/**
	 * Installs DynaText on a Unix host by running unix/armdtins.csh.
	 * 
	 * @param args (directory containing unix/armdtins.csh)
	 * 
	 * @return true iff success
	 */
	public static boolean install( String [] args ) throws Exception {
		boolean success = true;
		
		if( args.length != 1 ){
			throw new Exception(Messages.getString("DynaTextSetupUnix.takesOneArgument") ); //$NON-NLS-1$
		}
	
		String displayType = "CDE";
		
		File armdtins = new File( args[ 0 ], "unix/armdtins.csh" );
		
		if( ! armdtins.exists() ){
			throw new JavaExtensionException("could not find DynaText setup file unix/armdtins.csh" );
		}
		
		// The script is run directly as the command, so it must be executable. Permissions change
		// only on Unix and only when not already executable.
		if( HostInfo.isUnix() && ! DefaultNative.getInstance().isExecutable( armdtins ) ){
			DefaultNative.getInstance().setPermissions( armdtins, true, true, true );
		}
		
		// script, its directory, Solaris flag, HP-UX flag, display type
		String [] armdtinsarg = { 
				armdtins.getAbsolutePath() ,
				armdtins.getParentFile().getAbsolutePath(),
				 HostInfo.isSolaris() ? "y" : "n"  ,
						 HostInfo.isHPUX() ? "y" : "n"  ,
						 displayType
		};
		
		// join blocks until the script exits. A nonzero exit throws, so this method never returns
		// false.
		ProcessWrapper pw = new ProcessWrapper( armdtinsarg );
		pw.join();
		boolean processSuccess = pw.exitValue() == 0;
		if( ! processSuccess ){
			 success  = false;
			 throw new JavaExtensionException(Messages.getString("DynaTextSetupUnix.installFailed") ); //$NON-NLS-1$
		}
		
		return success;
	}

}
