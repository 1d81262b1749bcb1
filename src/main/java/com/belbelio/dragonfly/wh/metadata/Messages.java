package com.belbelio.dragonfly.wh.metadata;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up the texts of this package in com/belbelio/dragonfly/wh/metadata/messages.properties.
 */
public class Messages {
	private static final String BUNDLE_NAME = "com.belbelio.dragonfly.wh.metadata.messages"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	/**
	 * Returns the text for key, or the key between exclamation marks when the bundle lacks it.
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
