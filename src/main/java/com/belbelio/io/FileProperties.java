package com.belbelio.io;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Properties backed by a file, stored either in plain or XML format
 */
public class FileProperties extends Properties {
	private final File target;
	
	private final boolean isXML;
	
	public FileProperties(File target) throws IOException {
		// Defaults to plain format, loads the file if it exists, and has no defaults.
		this(target, false, true, null);
	}
	
	public FileProperties(File target, boolean isXML, boolean autoLoad, Properties defaults) throws IOException {
		super(defaults);
		this.target = target;		
		this.isXML = isXML;
		// A missing file is not an error: the properties start empty apart from any defaults.
		if (autoLoad && target.exists()) {
			load();
		}
	}
	
	/**
	 * Load the properties from disk
	 * @throws IOException
	 */
	public void load() throws IOException {
		FileInputStream fis = new FileInputStream(target);
		try {
			BufferedInputStream bis = new BufferedInputStream(fis);
			if (isXML) {
				loadFromXML(bis);
			} else {
				load(bis);
			}
		} finally {
			fis.close();
		}
	}

	/**
	 * Store the properties to disk
	 * @throws IOException
	 */
	public void store() throws IOException {
		store(null);
	}
	
	/**
	 * Store the properties to disk
	 * @param comment An optional comment to store
	 * @throws IOException
	 */
	public void store(String comment) throws IOException {
		store(comment, null);
	}
	
	/**
	 * Store the properties to disk
	 * @param comment An optional comment to store
	 * @param encoding Not used
	 * @throws IOException
	 */
	public void store(String comment, String encoding) throws IOException {
		// Missing parent directories and the file itself are created, so the first store to a new
		// location works.
		if (!target.exists()) {
			File parent = target.getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
			target.createNewFile();
		}
		// Opening the stream truncates the file, so each store replaces the whole content.
		FileOutputStream fos = new FileOutputStream(target);
		BufferedOutputStream bos = new BufferedOutputStream(fos);
		if (isXML) {
			storeToXML(bos, comment);
		} else {
			store(bos, comment);
		}
		// Closing the buffered stream flushes it and also closes fos.
		bos.close();
	}

}
