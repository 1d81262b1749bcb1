package com.belbelio.dragonfly.wh.jaxb;

import com.belbelio.dragonfly.ifile.IFile;
import com.belbelio.dragonfly.wh.metadata.Metadata;
import com.belbelio.dragonfly.wh.metadata.WarehouseDTDs;
import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;
import com.belbelio.dragonfly.wh.primitives.XMLValidationException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Cache of the results of parsing XML IFiles.
 * Note that you should try to get an instance of this class from a 
 * common context if possible as this will mean it can reuse
 * results where the same IFile is accessed more than once.
 */
public class XMLReading {
	private static Logger lg = Logger.getLogger(XMLReading.class.getName());
	
	/** Shared JAXB context for the warehouse object classes */
	private static JAXBContext jc;
	private Unmarshaller unmarshaller;
	/**
	 * Values are soft references, so trees can be reclaimed under memory pressure. Keys stay
	 * strongly held, and a cleared entry is rebuilt on the next fetch.
	 */
	private Map ifile2objectTree; // map from IFile to SoftRef(Object[]{object tree, Integer dtd version})
	private JAXBValidationEventHandler validationEventHandler;
	private IWarehouse warehouse;
	// true if we are validating XML against DTDs and applying our own application-level validation
	private final boolean validating;
	private final boolean failFast;
	/** true to permit absolute rather than package-relative paths for builtas. */
	private final boolean permitAbsoluteBuiltas;
	private XMLReader xmlReader;
	private DTDVersionGetter dtdVersionGetter;
	boolean initialised;
	
	/**  
     * Create an XML Reader attached to warehouse w, optionally failing
     * fast if any errors are detected while reading, and performing 
     * DTD validation/application validation if desired.
     * @param permitAbsoluteBuiltas if true, permit absolute builtas paths;
     * otherwise, only relative builtas will be permitted
     */
	public XMLReading(IWarehouse w, 
					  boolean failFast, boolean validating,
					  boolean permitAbsoluteBuiltas) throws IOException {
		warehouse = w;
		this.failFast = failFast;
		this.validating = validating;
		ifile2objectTree = new HashMap();
		this.permitAbsoluteBuiltas = permitAbsoluteBuiltas;
	}
	
    /**
	 * Do all the set-up - create/cache the JAXBContext, the SAX parser and the unmarshaller 
     * @throws IOException 
     */
    private void initialise() throws IOException {
        // Returns at once after a successful setup. The flag is set only at the end, so a failed
        // setup leaves it false and the next call retries from the start.
        if (initialised) return;
        
        // do the lengthy and potentially error-prone processing
        // before we mark this XMLReading as initialised
        try {
            // The context is static, so it is built once and reused by every instance.
            if (jc == null) {
                jc = JAXBContext.newInstance("com.belbelio.dragonfly.wh.jaxb.wxml", XMLReading.class.getClassLoader()); //$NON-NLS-1$
            }
            SAXParserFactory spf = SAXParserFactory.newInstance();
            spf.setValidating(validating);
            spf.setNamespaceAware(true);
            
            // The reader must exist before the entity resolver is installed on it, because that
            // call sets the resolver directly on xmlReader.
            xmlReader = spf.newSAXParser().getXMLReader();
            lg.finest("XML Parser is: " + xmlReader.getClass().getName()); //$NON-NLS-1$
            
            // Install the DTD version tracking entity resolver on the xmlReader
            attachToXmlReader(null, validating);
            
            // Only the external DTD subset is loaded; external entities are not expanded
            try {
            	// A parser that lacks a feature throws SAXException. This is logged at finest and
            	// ignored, and parsing goes on with that parser's default.
            	xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
            } catch (SAXException se) {
            	lg.finest("parser does not recognize feature: http://xml.org/sax/features/external-general-entities"); //$NON-NLS-1$
            }
            try {
            	xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
            } catch (SAXException se) {
            	lg.finest("parser does not recognize feature: http://xml.org/sax/features/external-parameter-entities"); //$NON-NLS-1$
            }
            
            try {
            	// All three validation features follow the validating flag, matching the factory
            	// setting above.
            	xmlReader.setFeature("http://apache.org/xml/features/validation/schema", validating); //$NON-NLS-1$
           	} catch (SAXException se) {
           		lg.finest("parse does not recognize feature: http://apache.org/xml/features/validation/schema"); //$NON-NLS-1$
           	}
           	try {
				xmlReader.setFeature("http://xml.org/sax/features/validation", validating); //$NON-NLS-1$
           	} catch (SAXException se) {
           		lg.finest("parse does not recognize feature: http://xml.org/sax/features/validation"); //$NON-NLS-1$
           	}
           	try {
				xmlReader.setFeature("http://apache.org/xml/features/validation/dynamic", validating); //$NON-NLS-1$
           	} catch (SAXException se) {
           		lg.finest("parser does not recognize feature: http://apache.org/xml/features/validation/dynamic"); //$NON-NLS-1$
           	}
            
           	// Print any notation and unparsed entity declarations encountered
           	xmlReader.setDTDHandler(new DTDHandler() {
				public void notationDecl(String name, String publicId,
						String systemId) throws SAXException {
					System.out.println("notationDecl: " + name + " " + publicId + " " + systemId);
				}
				public void unparsedEntityDecl(String name, String publicId,
						String systemId, String notationName) throws SAXException {
					System.out.println("unparsedEntityDecl: " + name + " " + publicId + " " + systemId + " " + notationName);
				}
           	});
            
            // Choose fail-fast or lenient handling of validation events
            validationEventHandler = failFast ? JAXBValidationEventHandler.FAILFAST_VEH 
            								  : JAXBValidationEventHandler.DEFAULT_VEH;
            
            unmarshaller = jc.createUnmarshaller();
            unmarshaller.setEventHandler(validationEventHandler);
            
            // DTD validation is done by the SAX parser, so the unmarshaller does not repeat it.
            unmarshaller.setValidating(false); // SAX validates the DTD.
            
        } catch (Exception je) {
            // Any setup failure becomes an IOException that keeps the original as its cause.
            // initialised stays false.
            IOException wrapper = new IOException(Messages.getString("XMLReading.XMLCacheError") + je.getMessage()); //$NON-NLS-1$
            wrapper.initCause(je);
            throw wrapper;
        }
        initialised = true;
    }
	
	/**
	 * Parse supplied input stream as XML, file path in exceptions will thus be unknown
	 */
	public synchronized Object parseXML(InputStream is) throws IOException, JAXBException {
		initialise();
		// Bypasses the cache and does not set the handler path or reset the recorded DTD version.
		return unmarshaller.unmarshal(new SAXSource(xmlReader, new InputSource(is)));
	}
	
	/**
	 * Fetch both the object tree itself and derived info, such as DTD version.
	 * This is cached.
	 * @return Object[]{object tree, DTD version (Integer)}
	 * @throws IOException if the object doesn't exist or can't be parsed
	 */
	private synchronized Object[] fetchTuple(CNVR cnvr, Metadata metadata) throws IOException {
		// We cache the actual object tree for speed
		IFile ifile = cnvr != null ? warehouse.getIFile(cnvr, metadata)
								   : warehouse.getIFile(new File(".armroot", metadata.toString()));
		// Lookup depends on IFile equality, so two IFile objects for the same file share an entry
		// only if they compare equal. If parsing throws, no entry is added.
		if (!ifile2objectTree.containsKey(ifile)) {
			ifile2objectTree.put(ifile, new SoftReference(makeObjectTreeTuple(ifile, cnvr, metadata)));
		}
		SoftReference resultHolder = (SoftReference) ifile2objectTree.get(ifile);
		
		// Our own cache keeps the DTD version alongside the object tree
		Object[] result = (Object[]) resultHolder.get();
		// The new tuple is held only through the soft reference, so it can be cleared even before
		// the first get. This check covers that case as well as later collection.
		if (result == null) {
			// cached tuple has been garbage collected - reload
			result = makeObjectTreeTuple(ifile, cnvr, metadata);
			ifile2objectTree.put(ifile, new SoftReference(result));
		}
		return result;
	}

	/**
	 * Fetch the object being cached
	 * @param metadata root object's metadata
	 * @throws IOException if the object doesn't exist or can't be parsed
	 */
	public Object fetch(CNVR cnvr, Metadata metadata) throws IOException {
		// We cache the actual object tree for speed
		Object[] o = fetchTuple(cnvr, metadata);
		if (o != null) return o[0];
		return null;
	}
	
	/**
	 * Create an object tree from a file
	 * @param ifile file to read
	 * @param metadata element type to be read from file
	 * @return Object[2], containing tree root, and DTD version Integer.
	 * @throws IOException if anything went wrong in the parsing process
	 */
	private synchronized Object[] makeObjectTreeTuple(IFile ifile, CNVR cnvr, Metadata metadata) throws IOException {
		// The finally block below closes this stream on success and on every exception thrown
		// inside the try.
		InputStream in = ifile.getInputStream();
		initialise();
		try {
			try {
				// Record latest filepath we're reading for error-message context
				validationEventHandler.path = ifile.toString();
				
				// do unmarshall via a SAX source so we can configure the parser ourselves
				
				// Reset version, which will be set if a DTD is resolved
				dtdVersionGetter.resetVersion();
				
				// The version recorded is from the last entity resolved during this parse, or -1
				// if none was resolved.
				Object[] result = new Object[2];
				result[0] = unmarshaller.unmarshal(new SAXSource(xmlReader, new InputSource(in)));
				result[1] = new Integer(dtdVersionGetter.getVersion());
				// The SAX parser has already checked the file against its DTD.
				if (validating) {
					// Plus we do some of our own validation of dependencies
					ApplicationValidate.applicationValidate(result[0], cnvr, metadata, permitAbsoluteBuiltas);
				}			
				return result;
			}
			catch (XMLValidationException e) {
				// Log whether validation was on before rethrowing
				lg.fine("XML validation error - validation is on? " + validating); //$NON-NLS-1$
				// Rethrown unchanged, without the message rewriting applied to JAXBException
				// below.
				throw e;
			}
			catch (JAXBException je) {
				Throwable t  = je.getLinkedException();
				// A DTD system id whose host cannot be resolved gets a message naming the file and
				// host.
				if (t instanceof UnknownHostException) {
					throw XMLWriting.processJAXBException(je, Messages.getString("XMLReading.File") + ifile + Messages.getString("XMLReading.pointsToUnknownHost") + t.getMessage());  //$NON-NLS-1$ //$NON-NLS-2$
				}
				throw XMLWriting.processJAXBException(je, Messages.getString("XMLReading.XMLParsingError") + ifile.toString()); //$NON-NLS-1$
			}
		} finally {
			in.close();
		}
	}
	
	/**
	 * Is this cache checking XML against DTDs and doing other warehouse-level validation
	 */
	public boolean isValidating() {
		return validating;
	}
	
	/**
	 * Clone any serialisable warehouse object via serialisation
	 */
	public static Object cloneJAXBObject(Object obj) {
		// Deep copy through a byte array. obj and everything reachable from it must be
		// Serializable, and any failure becomes a RuntimeException.
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ObjectOutputStream oout = new ObjectOutputStream(out);
			
			oout.writeObject(obj);
			
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(out.toByteArray()));
			return in.readObject();
		}
		catch (Exception e) {
			throw new RuntimeException(Messages.getString("XMLReading.cannotCloneClass") + obj.getClass().getName() + Messages.getString("XMLReading.viaSerialisation") + e.toString()); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
	
	/**
	 * Provide a custom entity resolver to use when parsing XML entities like DTDs
	 */
	public void setEntityResolver(EntityResolver er) throws IOException {
		initialise();
		// Replaces the version getter made during setup. It applies to later parses only, and
		// initialise() must run first so that xmlReader exists.
		attachToXmlReader(er, validating);
	}
	
	/**
	 * Install a new DTD version getter, wrapping the given resolver, on the XMLReader
	 */
	private void attachToXmlReader(EntityResolver fallback, boolean validating) {
    	// A fresh getter starts with version 0 until resetVersion() is called, and every cached
    	// parse calls it first.
    	dtdVersionGetter = new DTDVersionGetter(fallback, validating);
    	// We need to install this via SAX
    	xmlReader.setEntityResolver(dtdVersionGetter);
	}
	
	/**
	 * Entity resolver that records the version of any DTD resolved
	 */
	private static class DTDVersionGetter implements EntityResolver {
		private EntityResolver customResolver;
		/** true if we are validating against DTDs */
		private boolean validating;
		/** since the last resetVersion(), version number of any DTDs resolved */
		private int version;
		/** session-level count of number of bad DTD accesses
		 * Only try the network until the first failure
		 */
		private static int failedDTDAccesses = 0;
		public int getVersion() {
			return version;
		}
		
		public void resetVersion() {
			// -1 means no DTD has been resolved since the reset.
			version = -1;
		}
		
		/**
		 * Record state for later inspection about whether and when DTDs were hit
		 * @param fallback user-defined preferred resolver (perhaps local versions of DTDs for offline working)
		 * which is used instead of the built-in resolution if supplied
		 * @param validating true if validation is to be performed; otherwise, no DTD resolution occurs
		 * at all to improve performance
		 */
		private DTDVersionGetter(EntityResolver fallback, boolean validating) {
			this.customResolver = fallback;
			this.validating = validating;
		}
		
		/**
		 * Reset state prior to parsing a document
		 */
		public void startDocument() throws SAXException {
			System.out.println("startDocument() called");
			version = -1;
		}
		
		/**
		 * Get the entity whose publicId is publicId and systemId is systemId,
		 * recording its DTD version.
		 * @return inputSource for reading the entity, or an empty source if no validation is to take place
		 */
		public synchronized InputSource resolveEntity(String publicId, String systemId) throws SAXException {
			// Record the DTD version and map the system id to the latest DTD
			
			version = WarehouseDTDs.getDTDVersion(systemId);
			// The version is taken from the id as written in the file, before the id is rewritten
			// to the latest DTD.
			systemId = WarehouseDTDs.updateToLatestIfDTD(systemId);
			
			
			// Use the custom resolver if one was supplied
			if (customResolver != null) {
				try {
					// The custom resolver sees the rewritten id, and its IOException is wrapped in
					// SAXException. A null return leaves resolution to the parser, per SAX.
					return customResolver.resolveEntity(publicId, systemId);
				} catch (IOException ioe) {
					throw new SAXException(ioe);
				}
			}
			
			// validation enabled - fetch DTDs
			if (validating) {
				// The counter is static, so after the first network failure in this JVM every
				// instance skips the network and goes straight to the classpath.
				if (failedDTDAccesses < 1) {
					try {
						// try to get the DTD from its system URL
						return new InputSource(new URL(systemId).openStream());
					}
					catch (Exception e) {
						// offline? can't get the DTD?
						lg.fine("Bad DTD URL: " + e + " - falling back to built-in DTDs"); //$NON-NLS-1$ //$NON-NLS-2$
						++failedDTDAccesses;
					}
				}
				// This may be because we're offline, or it may be because the DTD
				// can't be reached - either way, we try to get our own version.
				URL url = getClass().getClassLoader().getResource(systemId.substring(systemId.lastIndexOf("/")+1)); //$NON-NLS-1$
				// The classpath lookup above uses the text after the last '/'; for example
				// "a/b/x.dtd" gives "x.dtd". An id with no '/' gives index -1+1 = 0, so the whole
				// id is used. A missing resource is treated like a failed read.
				try {
					if (url == null) {
						throw new IOException();
					}
					return new InputSource(url.openStream());
				} catch (IOException ioe) {
					throw new SAXException("Could not get DTD (" + systemId + ") from www.dtd-host.example, or from built-in fallback " + url); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
			
			// When not validating and no custom resolver is set, every entity resolves to empty
			// content, so nothing is fetched.
			return new InputSource(new StringReader("")); //$NON-NLS-1$
		}
	}
	
	/**
	 * @return the version of the DTD to which the given object tree was parsed 
	 * Only meaningful if the tree was read from a DTD-controlled file;
	 * -1 if no DTD was resolved.
	 * @throws IOException if the object doesn't exist or can't be parsed
	 */
	public int getDTDVersion(CNVR cnvr, Metadata metadata) throws IOException {
		// Triggers a parse if the tree is not cached. Result is -1 if no DTD was resolved.
		return ((Integer) fetchTuple(cnvr, metadata)[1]).intValue();
	}
}
