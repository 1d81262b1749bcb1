package com.belbelio.dragonfly.wh.listener;

import java.beans.DefaultPersistenceDelegate;

/**
 * A persistence delegate that swallows mutateTo returning false when
 * comparing new and old instances are of the same class.
 */
public class SmartPersistenceDelegate extends DefaultPersistenceDelegate {
	
	public SmartPersistenceDelegate (String ...constructorArgs) {
		super (constructorArgs);
	}
	
	protected boolean mutatesTo (Object oldInstance, Object newInstance) {
		return (newInstance != null) && (oldInstance.getClass () == newInstance.getClass ());
	}
}
