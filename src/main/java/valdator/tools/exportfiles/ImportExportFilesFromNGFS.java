/*
 * Copies a repository folder tree into a ZIP archive and back again. Export walks the start folder
 * recursively. Each file's content goes to a "data/..." entry and each folder to a "data.../"
 * entry, stamped with the object's last-modify time. Along the way it collects each object's ACL
 * name and flags, plus a link record for any object met again in another folder, and writes these
 * as "settings/" XML entries after the data. Import reads the archive twice: the first pass parses
 * the settings and rewrites ACL names through the mapping, and the second creates or updates
 * objects, then adds links and applies ACLs and flags. init must run first, and each direction
 * runs in one transaction that is aborted if anything throws.
 */
package valdator.tools.exportfiles;

import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.commons.string.StringUtils;
import valdator.commons.xml.XMLUtils;
import valdator.roi.ejb.client.beans.AccessControlListObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.ContentInterface;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiFileSystem;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.FileObjectSessionFacade;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.w3c.dom.Document;

/**
 * Exports Files from roi, so that they can be migrated to other machine and
 * imported
 */
public class ImportExportFilesFromNGFS {

	/**
	 * Session opened by init and used for every lookup and creation; disconnect closes it.
	 */
	private SessionController sessionController = null;

	/**
	 * Keys are paths, relative to startPath, at which an already exported object also appears;
	 * values are the path it was first exported under, so a later hit becomes a link instead of a
	 * second copy.
	 */
	private Hashtable donePaths = null;

	/**
	 * Link records collected during export and written to links.xml.
	 */
	private ArrayList linkPaths = null;

	/**
	 * One attribute record per exported object, written to attributes.xml.
	 */
	private ArrayList attributes = null;

	/**
	 * Absolute path of the start folder; its length is cut from an object's folder paths to build
	 * the relative keys of donePaths.
	 */
	private String startPath = null;

	/**
	 * Read from attributes.xml and possibly renamed by the ACL mapping before importStructure
	 * applies them.
	 */
	private Hashtable importedAttrs = null;

	private ArrayList importedLinks = null;

	/**
	 * Filter passed to getItemsObjectsOnly; stays null when the metadb setting cannot be read.
	 */
	private String[] allowedObjects = null;

	private StringBuffer log = null;

	private StringBuffer error = null;

	/**
	 * Main Method if called from Command-Line
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		ImportExportFilesFromNGFS main = null;
		try {
			// Arguments are user name, password, start folder path in the repository and ZIP file;
			// this entry point only runs the import.
			if (args.length == 4) {
				main = new ImportExportFilesFromNGFS();
				main.init(args[0], args[1]);
				main.doImport(args[2], args[3]);
			} else {
				System.out
						.println("Usage: valdator.tools.exportfiles.ExportFilesFromRoi UserName Password ngFS-Directory Destination-JAR-File");
			}
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
		// Disconnect is tried in every case, and any exception from it, including when no instance
		// was built, is ignored.
		try {
			main.disconnect();
		} catch (Exception e) {
			//Ignore
		}
		System.out.println("Finished.");
		// Exits with status 0 whatever happened above.
		System.exit(0);
	}

	private void disconnect() throws Exception {
		sessionController.disconnect();
	}

	/**
	 * Must run before doExport or doImport: it creates the shared collections and buffers,
	 * replacing any set through setLog or setError, and opens the session.
	 */
	public void init(String userName, String password) throws Exception {
		donePaths = new Hashtable();
		linkPaths = new ArrayList();
		attributes = new ArrayList();
		log = new StringBuffer();
		error = new StringBuffer();
		CredentialObject credential = new CredentialObject();
		System.err.println("Username: " + userName);
		credential.setPassWord(password);
		credential.setUserName(userName);
		credential.setModulInfo("ExportFilesFromNGFS");
		// The connection exception is kept so it can be rethrown after the error is recorded.
		Exception ge = null;
		try {
			sessionController = SessionController.connect(credential);
		} catch (Exception e) {
			ge = e;
		}
		if (sessionController != null) {
			try {
				// A missing setting or any failure reading it is ignored and leaves allowedObjects
				// null.
				MetaDb metaDb = sessionController.getMetaDbInstance();
				allowedObjects = metaDb
						.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/roiprotocols/smb/control/AllowedObjects");
			} catch (Throwable th) {
				//No appropriate setting for AllowedObjects
			}
		} else {
			error("Could not connect, user/password wrong");
			throw ge;
		}
	}

	public void doExport(String ngfsDir, String zipFile) throws Exception {
		// The handler is set to null only after end succeeds, so the finally block aborts exactly
		// when something above threw.
		RoiTransactionHandler rth = new RoiTransactionHandler();
		rth.begin();
		try {
			FolderObjectClientBean startFolder = null;
			try {
				startFolder = (FolderObjectClientBean) sessionController.findGlobalObjectByPath(ngfsDir);
			} catch (Exception e) {
				error("Startfolder not found: " + ngfsDir);
				throw e;
			}
			if (startFolder == null) {
				String msg = "Startfolder not found: " + ngfsDir;
				error(msg);
				throw new Exception(msg);
			}
			startPath = ngfsDir;
			ZipOutputStream out = new ZipOutputStream(new java.io.FileOutputStream(zipFile));
			try {
			// Data entries are written first and the three settings entries after the whole tree,
			// so a forward read of the archive meets the settings last.
			doRecExport(startFolder, out, "", "");
			// The XML is built by concatenation and declared ISO-8859-1, matching the bytes
			// saveXml writes.
			String attrXML = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n";
			attrXML += "<Attributes>\n";
			int len = attributes.size();
			for (int i = 0; i < len; i++) {
				AttributeBean attrBean = (AttributeBean) attributes.get(i);
				attrXML += attrBean.getXml();
			}
			attrXML += "</Attributes>";
			saveXml(attrXML, "attributes.xml", out);
			String linksXML = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n";
			linksXML += "<Links>\n";
			len = linkPaths.size();
			for (int i = 0; i < len; i++) {
				LinkPathBean linkBean = (LinkPathBean) linkPaths.get(i);
				linksXML += linkBean.getXml();
			}
			linksXML += "</Links>";
			saveXml(linksXML, "links.xml", out);
			String mapXML = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n";
			mapXML += "<ACLMapping>\n";
			// One mapping definition with fixed values is written; on import, its pattern entries
			// are searched as regexes in ACL names and replaced by the mapTo entries at the same
			// position.
			ACLMappingBean aclMB1 = new ACLMappingBean();
			aclMB1.setMapTo("_SEARCH1_,_SEARCH2_");
			aclMB1.setPattern("_REPLTO1_,REPLTO2_");
			mapXML += aclMB1.getXml();
			mapXML += "</ACLMapping>";
			saveXml(mapXML, "aclmapping.xml", out);
			} finally {
				out.close();
			}
			rth.end();
			rth = null;
		} finally {
			if (rth != null) {
				rth.abort();
				rth = null;
			}
		}
	}

	/**
	 * Messages go both to the buffer returned by getLog and to standard error.
	 */
	private void log(String msg) {
		log.append(msg + "\n");
		System.err.println(msg);
	}

	private void error(String msg) {
		error.append(msg + "\n");
		System.err.println(msg);
	}

	public void doImport(String ngfsDir, String zipFile) throws Exception {
		RoiTransactionHandler rth = new RoiTransactionHandler();
		rth.begin();
		try {
			FolderObjectClientBean startFolder = null;
			try {
				startFolder = (FolderObjectClientBean) sessionController.findGlobalObjectByPath(ngfsDir);
			} catch (Exception e) {
				error("Startfolder not found: " + ngfsDir);
				throw e;
			}
			if (startFolder == null) {
				String msg = "Startfolder not found: " + ngfsDir;
				error(msg);
				throw new Exception(msg);
			}
			startPath = ngfsDir;
			ZipInputStream zis = null;
			try {
				zis = new ZipInputStream(new java.io.FileInputStream(zipFile));
			} catch (Exception e) {
				error("ZIP File not found: " + zipFile);
				throw e;
			}
			try {
				// First pass over the archive: only the settings entries are read.
				readXMLSettings(zis);
			} catch (Exception e) {
				error("Error parsing xml-settings in zip");
				zis.close();
				throw e;
			}
			// ZipInputStream only reads forward and the settings come after the data, so the file
			// is reopened for the second pass.
			zis.close();
			zis = new ZipInputStream(new java.io.FileInputStream(zipFile));
			// The wrapper ignores close, so code reading one entry cannot end the archive;
			// closeForced in the finally block ends it.
			ZipInputStreamWrapper wrapper = new ZipInputStreamWrapper(zis);
			try {
				importStructure(startFolder, wrapper);
			} finally {
				wrapper.closeForced();
			}
			rth.end();
			rth = null;
		} finally {
			if (rth != null) {
				rth.abort();
				rth = null;
			}
		}
	}

	/**
	 * Entries outside "settings/" are skipped and the three file names are matched
	 * case-insensitively; an unknown settings file is ignored.
	 */
	private void readXMLSettings(ZipInputStream zis) throws Exception {
		ZipEntry zipEntry = null;
		XMLUtils xmlUtils = new XMLUtils();
		ArrayList aclMappings = null;
		while ((zipEntry = zis.getNextEntry()) != null) {
			String path = zipEntry.getName();
			if (path.startsWith("settings/")) {
				path = path.substring("settings/".length());
				if (path.equalsIgnoreCase("attributes.xml")) {
					String xml = readFullString(zis);
					Document xmlDoc = xmlUtils.parseXML(xml);
					importedAttrs = AttributeBean.parse(xmlDoc);
				} else if (path.equalsIgnoreCase("links.xml")) {
					String xml = readFullString(zis);
					Document xmlDoc = xmlUtils.parseXML(xml);
					importedLinks = LinkPathBean.parse(xmlDoc);
				} else if (path.equalsIgnoreCase("aclmapping.xml")) {
					String xml = readFullString(zis);
					Document xmlDoc = xmlUtils.parseXML(xml);
					aclMappings = ACLMappingBean.parse(xmlDoc);
				}
			}
		}
		//Change ACLS
		log("---------------- ACLMap -------------------");
		// Requires both aclmapping.xml and attributes.xml to have been read above.
		int len = aclMappings.size();
		for (int i = 0; i < len; i++) {
			ACLMappingBean aclMB = (ACLMappingBean) aclMappings.get(i);
			// Each pattern entry is applied as a regex and replaced by the mapTo entry at the same
			// index, in order, so mapTo needs at least as many entries; for example pattern
			// "Old,Test" with mapTo "New,Prod" turns "Old_Test_Readers" into "New_Prod_Readers".
			String[] pats = aclMB.getPattern().split(",");
			String[] reps = aclMB.getMapTo().split(",");
			Enumeration enumer = importedAttrs.elements();
			while (enumer.hasMoreElements()) {
				AttributeBean attrB = (AttributeBean) enumer.nextElement();
				String aclName = attrB.getAclName();
				String orgName = aclName;
				int len1 = pats.length;
				for (int i1 = 0; i1 < len1; i1++) {
					aclName = aclName.replaceAll(pats[i1], reps[i1]);
				}
				// Only names that changed are logged and stored back.
				if (!aclName.equals(orgName)) {
					log(orgName + " -> " + aclName);
					attrB.setAclName(aclName);
				}
			}
		}
	}

	/**
	 * Reads the current ZIP entry to its end, since ZipInputStream reports end of stream at each
	 * entry boundary.
	 */
	private String readFullString(InputStream is) throws Exception {
		StringUtils su = new StringUtils();
		return su.streamToString(is);
	}

	/**
	 * Second pass: creates or updates objects from the data entries, then links, then ACLs and
	 * flags, so the last two steps find every object already in place.
	 */
	private void importStructure(FolderObjectClientBean folder, ZipInputStreamWrapper zis) throws Exception {
		ZipEntry zipEntry = null;
		RoiFileSystem rfs = new RoiFileSystem(sessionController);
		log("---------------- Import -------------------");
		while ((zipEntry = zis.getNextEntry()) != null) {
			String path = zipEntry.getName();
			if (path.startsWith("data")) {
				// Cuts "data" and the following slash, so the entry "data/A/x.txt" gives
				// "A/x.txt".
				path = path.substring(5);
				// Any path with a ".." segment is skipped, keeping every write below the start
				// folder.
				if (!isRelativeInside(path)) {
					error("Entry outside of startfolder skipped: " + path);
					continue;
				}
				GlobalObjectClientBean gocb = sessionController.findGlobalObjectByPath(folder, path);
				boolean update = false;
				FolderObjectClientBean destFolder = null;
				if (gocb != null) {
					// An existing object is replaced only when the archive entry is newer; equal
					// or older times leave it untouched, and existing folders are never recreated.
					if (gocb.getLastModifyDate().getTime() < zipEntry.getTime()) {
						log("Updating: " + path);
						update = true;
					}
				} else {
					if (zipEntry.isDirectory()) {
						destFolder = rfs.createFullpath(path, folder, null);										
					} else {
						// For a new file the parent folders are created first; a name without a
						// slash is placed directly in the start folder below.
						if (path.indexOf("/") != -1) {
							String parentPath = path.substring(0, path.lastIndexOf("/"));
							destFolder = rfs.createFullpath(parentPath, folder, null);
						}
					}
				}
				if (!zipEntry.isDirectory()) {
					if (gocb == null || update) {
						String name = path;
						// Keeps the last segment, so "A/B/x.txt" gives the name "x.txt".
						if (name.indexOf("/") != -1) {
							name = name.substring(name.lastIndexOf("/") + 1);
						}
						FileObjectSessionFacade fosf = new FileObjectSessionFacade(sessionController);
						if (gocb != null && update) {
							fosf.setGlobalObject(gocb);
						} else {
							if (destFolder == null) {
								destFolder = folder;
							}
							fosf.setDestinationFolder(destFolder);
						}
						fosf.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, name);
						// The content is read from the current entry through the wrapper.
						fosf.setContentStream(zis);
						if (update) {
							log("Updated: " + path);
							fosf.update();
						} else {
							log("Created: " + path);
							fosf.create();
						}
					}
				}
			}
		}
		//Add Links
		log("---------------- Links -------------------");
		// Without links.xml in the archive no links are added.
		if (importedLinks != null) {
			int len = importedLinks.size();
			for (int i = 0; i < len; i++) {
				LinkPathBean lpb = (LinkPathBean) importedLinks.get(i);
				if (!isRelativeInside(lpb.getSourcePath()) || !isRelativeInside(lpb.getDestPath())) {
					error("Link outside of startfolder skipped: " + lpb.getSourcePath() + " -> " + lpb.getDestPath());
					continue;
				}
				GlobalObjectClientBean sourceObj = sessionController.findGlobalObjectByPath(folder, lpb.getSourcePath());
				// The destination folder is created with its parents if missing.
				FolderObjectClientBean destFolder = rfs.createFullpath(lpb.getDestPath(), folder, null);
				// Items are compared by name, so running the import again does not add the same
				// link twice.
				if (destFolder.getItem(sourceObj.getName()) == null) {
					//Only add if the link does not yet exist
					log("Adding: " + sourceObj.getAnyFolderPath() + " to " + destFolder.getAnyFolderPath());
					destFolder.addItem(sourceObj);
				}
			}
		}
		//Change ACLS
		log("----------------  ATTR  -------------------");
		Enumeration enumer = importedAttrs.elements();
		while (enumer.hasMoreElements()) {
			AttributeBean attrB = (AttributeBean) enumer.nextElement();
			String path = attrB.getPath();
			String aclName = attrB.getAclName();
			if (!isRelativeInside(path)) {
				error("Attribute path outside of startfolder skipped: " + path);
				continue;
			}
			GlobalObjectClientBean obj = sessionController.findGlobalObjectByPath(folder, path);
			if (obj != null) {
				// ACL names are compared case-insensitively, and an ACL missing on this system is
				// only logged.
				if (!obj.getAcl().getName().equalsIgnoreCase(aclName)) {
					AccessControlListObjectClientBean acl = sessionController.getAclByName(aclName);
					if (acl != null) {
						log("SetAcl: " + obj.getAnyFolderPath() + " to " + acl.getName());
						obj.setAcl(acl);
					} else {
						log("ACL not found: " + aclName);
					}
				}
				// Flags are copied whenever they differ from the exported value.
				if (obj.getFlags() != attrB.getFlags()) {
					obj.setFlags(attrB.getFlags());
				}
			}
		}

	}

	/**
	 * Rejects a path if any segment, after turning backslashes into slashes and trimming, is "..":
	 * "A/../B" and "A\\ ..\\B" both fail, while null counts as inside.
	 */
	private boolean isRelativeInside(String path) {
		if (path == null) {
			return true;
		}
		String[] parts = path.replace('\\', '/').split("/");
		for (int i = 0; i < parts.length; i++) {
			if (parts[i].trim().equals("..")) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Writes one XML text as a "settings/" entry in ISO-8859-1, the encoding its declaration
	 * names.
	 */
	private void saveXml(String xml, String name, ZipOutputStream out) throws Exception {
		ZipEntry z = new ZipEntry("settings/" + name);
		out.putNextEntry(z);
		StringUtils su = new StringUtils();
		out.write(xml.getBytes("ISO-8859-1"));
		out.closeEntry();
	}

	/**
	 * Recursive walk: actRelPath is "" at the start folder, so top-level items get paths like
	 * "/x".
	 */
	private void doRecExport(FolderObjectClientBean folder, ZipOutputStream out, String actRelPath, String actACL)
			throws Exception {
		GlobalObjectClientBean[] items = folder.getItemsObjectsOnly(allowedObjects);
		if (items != null) {
			int len = items.length;
			for (int i = 0; i < len; i++) {
				// For actRelPath "/A" and item "x" this gives "/A/x".
				String path = (actRelPath + "/" + items[i].getName());
				String nextACL = items[i].getAcl().getName();
				if (donePaths.containsKey(path)) {
					//The item has already been added, but is a link; DestPath is the folder the import files it into
					String sourcePath = (String) donePaths.get(path);
					LinkPathBean lpb = new LinkPathBean();
					lpb.setDestPath(actRelPath);
					lpb.setSourcePath(sourcePath);
					linkPaths.add(lpb);
				} else {
					AttributeBean attrBean = new AttributeBean();
					attrBean.setAclName(nextACL);
					attrBean.setPath(path);
					attrBean.setFlags(items[i].getFlags());
					attributes.add(attrBean);
					// Every folder path of the item under startPath is registered: with startPath
					// "/root", "/root/B/x" becomes the key "/B/x", so meeting the item later at
					// "/B/x" makes a link.
					String[] allFolders = items[i].getAllFolderPath();
					if (allFolders != null) {
						int lenF = allFolders.length;
						for (int f = 0; f < lenF; f++) {
							if (allFolders[f].startsWith(startPath)) {
								String aRelPath = allFolders[f].substring(startPath.length());
								donePaths.put(aRelPath, path);
							}
						}
					}
					if (items[i] instanceof ContentInterface) {
						log("Exporting: " + path);
						//File
						ContentInterface contInt = (ContentInterface) items[i];
						// Path "/A/x" gives the entry "data/A/x", which import strips back to
						// "A/x".
						ZipEntry z = new ZipEntry("data" + path);
						// This time is what import compares against the repository's last-modify
						// date to decide on an update.
						z.setTime(items[i].getLastModifyDate().getTime());
						byte flags = (byte) (items[i].getFlags() & 127);
						out.putNextEntry(z);
						InputStream is = contInt.getContentStream();
						try {
						// Content is copied in 512 KB chunks until read returns -1.
						int amount = 512 * 1024;
						byte buffer[] = new byte[amount];
						int read = 0;
						while ((read = is.read(buffer, 0, amount)) >= 0) {
							out.write(buffer, 0, read);
						}
						out.closeEntry();
						} finally {
							is.close();
						}
					} else {
						log("Exporting: " + path);
						//Folder or something else
						ZipEntry z = new ZipEntry("data" + path + "/");
						z.setTime(items[i].getLastModifyDate().getTime());
						out.putNextEntry(z);
						out.closeEntry();
					}
					// Folders are walked with this item's path as the new relative base.
					if (items[i].getIsFolder()) {
						doRecExport((FolderObjectClientBean) items[i], out, path, nextACL);
					}
				}
			}
		}
	}

	public StringBuffer getLog() {
		return log;
	}

	/**
	 * init replaces this buffer, so a buffer set here before init is not used.
	 */
	public void setLog(StringBuffer log) {
		this.log = log;
	}

	public StringBuffer getError() {
		return error;
	}

	public void setError(StringBuffer error) {
		this.error = error;
	}

}
