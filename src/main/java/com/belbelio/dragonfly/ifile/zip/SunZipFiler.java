/*
 * Gives IFile access to a zip read through java.util.zip.ZipFile. Construction creates the root
 * entry, opens the archive reflectively and starts a daemon thread. That thread copies every entry
 * into an array and maps each entry path to its array position. The comparator and index lookups
 * block until the map is published, then order entries by their position in the archive;
 * getInputStream reads an entry through that same position.
 */
package com.belbelio.dragonfly.ifile.zip;

import com.belbelio.dragonfly.ifile.Messages;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

class SunZipFiler extends AbstractZipFiler implements IZipFiler {

	private static Logger lg = Logger.getLogger( JazzlibZipFiler.class.getName() );

	private ZipFile zipfile;
	private ZipEntry[] entries;

	/**
	 * Null until the indexing thread has filled it. It is volatile so other threads see the
	 * finished map, and this object's monitor guards the wait and notify handshake on it.
	 */
	private volatile Map p2index;

	static Constructor zipFileConstructor;
	static Constructor zipEntryConstructor;

	// creates the ZipFile reflectively; returns null if that fails
	private static ZipFile new_ZipFile(File f) {
	    
		// The constructor is looked up once and cached in a static field shared by all instances.
		if(zipFileConstructor == null) {
			try {
				Class cZipFile = Class.forName("java.util.zip.ZipFile");
				Class[] acFile = new Class[] { File.class };
				try {
					zipFileConstructor = cZipFile.getConstructor(acFile);
					
				}
				catch(NoSuchMethodException nsme) {
				}
			}
			catch(ClassNotFoundException cnfe) {
			}
		}
		Object[] constructorArgs = new Object[] { f } ;
		ZipFile zf = null;
		try {
			
			zf = (ZipFile) zipFileConstructor.newInstance(constructorArgs);
		}
		catch(Exception e) {
			lg.log(Level.WARNING, "Could not open zip file " + f, e); //$NON-NLS-1$
		}
		return zf;
	}
	
	/**
	 * Builds a ZipEntry array of the given size by reflection, and returns null if the class
	 * cannot be loaded.
	 */
	private static ZipEntry[] new_ZipEntryArray(int size) {
			try {
				Class cZipEntry = Class.forName("java.util.zip.ZipEntry");
				return (ZipEntry[]) Array.newInstance(cZipEntry, size);		
			}
			catch(ClassNotFoundException cnfe) {
				
				return null;
	   }
	}
	
	
	SunZipFiler(File file) throws IOException {

		root = new SunZippedFile(this);

		zipfile = new_ZipFile(file);
		if(zipfile == null) throw new IOException("Could not open zip file " + file); //$NON-NLS-1$

	    Thread zipmmt = new Thread(new Runnable() {

			public void run() {
			    
			    // Starts at minus the current time, so adding the end time gives elapsed
			    // milliseconds; 2500 ms is logged as 2 after dividing by 1000.
			    long mmt = -System.currentTimeMillis();

			    SunZipFiler.this.entries = new_ZipEntryArray(zipfile.size());
				
				int j = 0;
			    
				Map _p2index = new HashMap();

			    for(Enumeration e = zipfile.entries(); e.hasMoreElements();) {
					entries[j] = (ZipEntry) e.nextElement();
					_p2index.put(new File( entries[j].getName() ),  new Integer(j));
					j++;
			    }

			    // The map is published before notifyAll, which is called under the lock, and
			    // waiters recheck it in a loop under the same lock. A waiter that arrives after
			    // publication therefore does not block, and one already waiting is woken by this
			    // notifyAll.
			    p2index = _p2index;
			    
			    synchronized(SunZipFiler.this) {
			    	SunZipFiler.this.notifyAll();
					
					mmt = mmt + System.currentTimeMillis();
					lg.fine("Zip memory-mapping in indexing completed (" + (mmt / 1000) + ")"); //$NON-NLS-1$ //$NON-NLS-2$
			    }
			}}, "Zip memory map thread");

		// Made a daemon so the indexing thread does not keep the JVM running.
		zipmmt.setDaemon(true);
		zipmmt.start();
		
		
		sequentialOrder = new Comparator() {

			// orders entries by their position in the archive, waiting for the index to be built
			public int compare(Object o1, Object o2) {
				try {
					SunZippedFile ifzA = (SunZippedFile) o1;
					SunZippedFile ifzB = (SunZippedFile) o2;
					
					synchronized(SunZipFiler.this) {
						while(p2index == null) {
							SunZipFiler.this.wait();
						}
					}
					
					// Positions run from 0 to the entry count minus one, so the difference cannot
					// overflow. Positions 3 and 7 give -4, which sorts the first entry earlier.
					return indexOf(ifzA) - indexOf(ifzB);
				} catch (Exception e) {
					// compare cannot throw checked exceptions, so an interrupted wait or a failed
					// lookup is rethrown unchecked.
					throw new RuntimeException(e);
				}
			}
		};

	    throw new RuntimeException("stuff deleted here which breaks SunZipFiler");
		
	}



	private final int indexOf(SunZippedFile ifz) throws IOException {
		// -1 means the entry has not been looked up yet; after the first lookup its position is
		// cached in the entry.
		if(ifz.index == -1) {
		  awaitIndex();
		  Integer i = (Integer) p2index.get(ifz.getPath());
		  // An entry whose path is not a key of the map fails here with an unchecked exception
		  // naming the path.
		  if(i == null) throw new RuntimeException(Messages.getString("ZipFiler.nameNotFound") + ifz.getPath()); //$NON-NLS-1$
		  ifz.index = i.intValue();
		}
		return ifz.index;
	}

	// waits until the indexing thread has published p2index
	private void awaitIndex() throws IOException {
		synchronized(this) {
			while(p2index == null) {
				try {
					wait();
				} catch (InterruptedException ie) {
					// Restores the interrupt flag, then turns the interruption into an
					// IOException, which callers of indexOf already declare.
					Thread.currentThread().interrupt();
					throw new InterruptedIOException();
				}
			}
		}
	}

	class SunZippedFile extends AbstractZippedFile {

		int index = -1;

		SunZippedFile(SunZipFiler filer) throws IOException {
			// root entry
			super(filer);
		}

		public InputStream getInputStream() throws IOException {

			int i = indexOf(this);

			synchronized(SunZipFiler.this) {
				// The entries array and the ZipFile are shared by all entries, so opening the
				// stream runs under the filer's lock.
				return zipfile.getInputStream(entries[i]);
			}

		}

	}

}
