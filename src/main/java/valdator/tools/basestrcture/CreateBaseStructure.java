/*
 * Converts a line-based text description of a permission tree into an XML object list of folders,
 * ACLs, groups and group memberships. convert reads every input line, echoes them into an XML
 * comment and takes the first line starting with "/" as the start path. It then hands the
 * remaining lines to parseLine, which strips each line's markers and emits folder, ACL and group
 * XML. The shared maps carry each path's ACL name stem and groups down to its children, so a
 * parent line must come before its child lines. Group memberships are collected across all lines
 * and written once at the end.
 */
package valdator.tools.basestrcture;

import valdator.commons.string.StringUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/*
Eingabeformat:
 erste Zeile mit "/" am Anfang : Startpfad
 weitere Zeilen:
 /pfad <systemflags> (groupInfo) [alias] {extend} doNotPrint:x:doNotPrint
 /pfad ParentAcl:name:ParentAcl     : acl-Name fuer den Pfad
 /pfad ParentGroup:name:ParentGroup : wird uebersprungen

groupInfo: [extension:members:memberFrom:permBundle][...]
 members    : mit ; getrennt
 memberFrom : mit ; getrennt, "+" = Gruppen des Elternpfades
*/

/**
 * Wandelt eine Berechtigungsstruktur aus einer Textdatei in eine base Struktur (XML)
 *
 */
public class CreateBaseStructure {

	private String inFile = null;
	private String outFile = null;
	private StringBuffer xml = new StringBuffer();
	/**
	 * Maps a full path (start path plus line path) to its ACL name stem, without the "ACL_" prefix
	 * or the extend suffix; children append their alias to the parent's entry.
	 */
	private Hashtable generatedAcls = new Hashtable();
	/**
	 * Maps a full path to the Vector of group names created for it; a "+" in a child's memberFrom
	 * expands to this list.
	 */
	private Hashtable generatedGroups = new Hashtable();
	private String startPath = null;
	private StringUtils su = new StringUtils();
	private String adminAclOffset = "/valdator/roi/Administration/Role";
	private String adminGroupOffset = "/valdator/roi/Administration/Group";
	private String aclBegin = "ACL";
	private String groupBegin = "GRP";
	/**
	 * Set of folder paths (offset plus name) already emitted, so each folder object is written at
	 * most once across the whole run.
	 */
	private Hashtable createdFolders = new Hashtable();
	/**
	 * Maps a group name to a Hashtable used as a set of member names, which updateAllGroupMembers
	 * writes after all lines are parsed.
	 */
	private Hashtable updateGroups = new Hashtable();

	public CreateBaseStructure(String inFile, String outFile) {
		this.inFile = inFile;
		this.outFile = outFile;
	}

	public void convert() {
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			StringUtils su = new StringUtils();
			fis = new FileInputStream(inFile);
			BufferedReader br = new BufferedReader(new InputStreamReader(fis));
			String doNotPrint = null;

			appendToXml(doNotPrint, "<?xml version = \"1.0\" encoding=\"ISO-8859-1\"?>\n");
			appendToXml(doNotPrint, "<ObjectList>\n\n");
			appendToXml(doNotPrint, "<!--\n");
			appendToXml(doNotPrint, "<![CDATA[\n");
			appendToXml(doNotPrint, "Description\n\n");
			
			Vector lines = new Vector();
			String line = null;
			
			// Each line is stored right-trimmed before the "--" replacement, so parsing sees the
			// original markers. The replacement only affects the echoed copy, because a double
			// hyphen is not allowed inside an XML comment.
			while ((line = br.readLine()) != null)   {
				line = su.strTrimRight(line, " ");
				lines.addElement(line);
				line = su.strReplace(line, "--", "..");
				appendToXml(doNotPrint, line+"\n");
			}
			br.close();
			
			appendToXml(doNotPrint, "\n");
			appendToXml(doNotPrint, "]]>\n");
			appendToXml(doNotPrint, "-->\n\n");
			
			startPath = findStartPath(lines);
			parseLine(lines);
			
			appendToXml(doNotPrint, "</ObjectList>\n");
			
			fos = new FileOutputStream(outFile);
			// The bytes are encoded as ISO-8859-1 to match the encoding named in the XML
			// declaration written first.
			fos.write(xml.toString().getBytes("ISO-8859-1"));
			fos.close();
		}
		catch (Exception e) {
			// Any failure is only printed, and "Conversion finished" is still reported afterwards.
			e.printStackTrace(System.err);
		}
		finally {
			try { if (fis != null) fis.close(); } catch (Exception e) {}
			try { if (fos != null) fos.close(); } catch (Exception e) {}
		}
		System.out.println("Conversion finished");
	}

	/**
	 * Always inspects element 0. It drops leading lines that do not start with "/", then removes
	 * the start path line itself, so parseLine never sees either. It seeds both maps with an empty
	 * stem and an empty group list, so first-level children get just their alias as stem and
	 * inherit no groups. Returns null if no line starts with "/".
	 */
	private String findStartPath(Vector lines) throws Exception {
		// Startpfad finden
		String path = null;
		int len = lines.size();
		for (int i = 0; i < len; i++) {
			String line = (String) lines.elementAt(0);
			if (line.startsWith("/") == false) {
				lines.removeElementAt(0);
				continue;
			}
			path = line;
			generatedAcls.put(path, "");
			generatedGroups.put(path, new Vector());
			lines.removeElementAt(0);
			System.err.println("StartPath : " + path);
			break;
		}
		return path;
	}
	
	/**
	 * Markers are cut out of the line one after another, so that what remains is the relative
	 * path. "(...)" is removed before "[alias]" is searched, because group info contains bracketed
	 * entries that would otherwise be taken as the alias.
	 */
	private void parseLine(Vector lines) throws Exception {
		int len = lines.size();
		for (int i = 0; i < len; i++) {
			String line = (String) lines.elementAt(i);
			// /Foo/Bar/baz
			System.err.println("Processing line: " + line);
			if (line.startsWith("/") == false) {
				continue;
			}
			
			//test auf sub acl, dann acl-Namen direkt uebernehmen
			String parentAcl = su.getStringFrommTrenner(line, "ParentAcl:", ":ParentAcl", 1);
			String parentGroup = su.getStringFrommTrenner(line, "ParentGroup:", ":ParentGroup", 1);
			
			// A ParentAcl line only fixes the ACL stem for a path, so its children use the given
			// name instead of a derived one.
			if (parentAcl != null) {
				// The path is stored with the start path in front, as children look it up. No XML
				// is written for this line.
				line = su.strReplace(line, "ParentAcl:"+parentAcl+":ParentAcl", "");
				String path = su.strTrim(line, " ");
				generatedAcls.put(startPath+path, parentAcl);
				continue;
			}
			
			//test auf sub group, dann ueberspringen
			if (parentGroup != null) {
				continue;
			}

			String systemflags = su.getStringFrommTrenner(line, "<", ">", 1);
			if (systemflags != null) {
				line = su.strReplace(line, "<"+systemflags+">", "");
			}
			
			
			String groupInfo = su.getStringFrommTrenner(line, "(", ")", 1);
			if (groupInfo != null) {
				line = su.strReplace(line, "("+groupInfo+")", "");
			}
			
			String alias = su.getStringFrommTrenner(line, "[", "]", 1);
			if (alias != null) {
				line = su.strReplace(line, "["+alias+"]", "");
			}
			
			String extend = su.getStringFrommTrenner(line, "{", "}", 1);
			if (extend != null) {
				line = su.strReplace(line, "{"+extend+"}", "");
			}

			String doNotPrint = su.getStringFrommTrenner(line, "doNotPrint:", ":doNotPrint", 1);
			if (doNotPrint != null) {
				line = su.strReplace(line, "doNotPrint:"+doNotPrint+":doNotPrint", "");
			}
			
			
			System.err.println("alias = "+alias+", extend = "+extend);
			
			// Worked example with start path "/Root": "/Foo [Foo]" has parent "/Root" with stem
			// "", giving stem "Foo", group "GRP_Foo" and ACL "ACL_Foo". Then "/Foo/Bar [Bar] {x}"
			// gives stem "Foo_Bar", group "GRP_Foo_Bar" and ACL "ACL_Foo_Bar_x".
			line = su.strTrim(line, " ");
			String path = startPath+line;
			// /Foo
			String parent = path.substring(0, path.lastIndexOf("/"));
			// Bar_Zap
			String aclName = (String) generatedAcls.get(parent);
			// parent Group
			Vector parentGroups = (Vector) generatedGroups.get(parent);
			
			aclName = aclName+((aclName.length() > 0) ? "_" : "") + alias;
			// Bar_Zap_alias
			generatedAcls.put(path, aclName);
			//GRP_Bar_Zap_alias
			String groupName = groupBegin+"_"+aclName;
			if (extend != null) {
				//Bar_Zap_alias_extend
				aclName = aclName+"_"+extend;
			}
			
			//ACL
			aclName = aclBegin+"_"+aclName;
			
			
			// check auf rechte
			makeAclXML(aclName, adminAclOffset, line, doNotPrint);
			Vector groups = makeGroupXml(aclName, adminGroupOffset, line, groupName, groupInfo, parentGroups, doNotPrint);
			generatedGroups.put(path, groups);
			
			
			// The folders are built under the start path, and only the last folder of the line's
			// path receives the ACL reference.
			createAllFoldersFromPath(aclName, startPath, line, systemflags, doNotPrint);
			System.err.println(path+", "+aclName);
		}
		// Runs once after all lines, so memberships gathered from every line are written in one
		// update per group.
		updateAllGroupMembers(null);
	}
	
	
	/**
	 * A non-null doNotPrint suppresses only the output; the callers still update the maps and
	 * createdFolders, so a folder marked here is not emitted by a later printed line either.
	 */
	private void appendToXml(String doNotPrint, String str) {
		if (doNotPrint == null) xml.append(str);
	}

	private String escapeXml(String str) {
		// "&" is replaced first so the "&" inside the entities produced afterwards is not escaped
		// again.
		return str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * Each bracketed entry in groupInfo, read as extension:members:memberFrom:permBundle with
	 * 1-based fields, yields one group named groupName plus "_extension". The group folder chain
	 * under adminGroupOffset is created once, on the first entry. The loop returns the collected
	 * names as soon as no further entry is found.
	 */
	private Vector makeGroupXml(String aclName, String adminGroupOffset, String path, String groupName, String groupInfo, Vector parentGroups, String doNotPrint) throws Exception {
		Vector groups = new Vector();
		if (groupInfo != null && groupInfo.length() > 0) {
			String myOffset = null;
			for (int i = 1; i < 1000; i++) {
				String info = su.getStringFrommTrenner(groupInfo, "[", "]", i);
				if (info == null) return groups;
				
				if (i == 1) {
					myOffset = createAllFoldersFromPath(null, adminGroupOffset, path, null, doNotPrint);
				}
				
				String extension = su.strTrim(su.getStringFromPos(info, ":", 1));
				String members = su.strTrim(su.getStringFromPos(info, ":", 2));
				String memberFrom = su.strTrim(su.getStringFromPos(info, ":", 3));
				String permBundle = su.strTrim(su.getStringFromPos(info, ":", 4));

				String myGroupName = groupName;
				if (extension != null && extension.length() > 0) {
					myGroupName = myGroupName+"_"+extension;
				}
					
				appendToXml(doNotPrint, "  <DirectoryGroupObject>\n");
				appendToXml(doNotPrint, "    <Name>"+escapeXml(myGroupName)+"</Name>\n");
				appendToXml(doNotPrint, "\t  <AddToFolder>"+escapeXml(myOffset)+"</AddToFolder>\n"); 
				appendToXml(doNotPrint, "    <NoErrorIfExist/>\n");
				appendToXml(doNotPrint, "  </DirectoryGroupObject>\n\n");

				// For each ";"-separated memberFrom name, the new group is added as a member of
				// that named group. "+" expands to every group of the parent path and does nothing
				// when the parent has none.
				if (memberFrom != null && memberFrom.length() > 0) {
					for (int k = 1; k < 1000; k++) {
						String myMemberFrom = su.strTrim(su.getStringFromPos(memberFrom, ";", k));
						if (myMemberFrom == null) break;
						if (myMemberFrom.equals("+")) {
							int pLen = (parentGroups == null) ? 0 : parentGroups.size();
							if (pLen > 0) {
								for (int x = 0; x < pLen; x++) {
									myMemberFrom = (String) parentGroups.elementAt(x);
									addMemberToGroup(myMemberFrom, myGroupName);
								}
							}
						}
						else {
							addMemberToGroup(myMemberFrom, myGroupName);
						}
					}
				}
				
				
				// A permission bundle grants the new group on this path's ACL through an update of
				// the existing ACL object.
				if (permBundle != null && permBundle.length() > 0) {
					appendToXml(doNotPrint, "  <CustomAclObject>\n");
					appendToXml(doNotPrint, "    <Update RefType=\"Name\" ClassName=\"CustomAclObject\">"+escapeXml(aclName)+"</Update>\n");
					appendToXml(doNotPrint, "\t  <ACEs>\n");
					appendToXml(doNotPrint, "      <AccessControlEntryObject>\n");
					appendToXml(doNotPrint, "        <Grantee RefType=\"Name\" ClassName=\"DirectoryGroupObject\">"+escapeXml(myGroupName)+"</Grantee>\n");
					appendToXml(doNotPrint, "        <Granted>true</Granted>\n");
					appendToXml(doNotPrint, "    \t  <Acl RefType=\"Name\" ClassName=\"CustomAclObject\">"+escapeXml(aclName)+"</Acl>\n");
					appendToXml(doNotPrint, "        <PermissionBundleObjects>\n");
					appendToXml(doNotPrint, "          <ArrayElement RefType=\"Name\" ClassName=\"PermissionBundleObject\">"+permBundle+"</ArrayElement>\n");
					appendToXml(doNotPrint, "        </PermissionBundleObjects>\n");
					appendToXml(doNotPrint, "      </AccessControlEntryObject>\n");
					appendToXml(doNotPrint, "\t  </ACEs>\n");
					appendToXml(doNotPrint, "    <NoErrorIfExist/>\n");
					appendToXml(doNotPrint, "  </CustomAclObject>\n\n");
				}

				// Each ";"-separated name is recorded as a member of the new group.
				if (members != null && members.length() > 0) {
					for (int k = 1; k < 1000; k++) {
						String myMember = su.strTrim(su.getStringFromPos(members, ";", k));
						if (myMember == null) break;
						fillUpdateGroupMembers(myGroupName, myMember);
					}
				}
				
				groups.addElement(myGroupName);
			}
		}
		return groups;
	}

	private void updateAllGroupMembers(String doNotPrint) throws Exception {
		// Hashtable enumeration order is not defined, so the order of groups and members in the
		// output can vary between runs.
		Enumeration enumG = updateGroups.keys();
		while (enumG.hasMoreElements()) {
			String myGroupName = (String) enumG.nextElement();
			Hashtable hMembers = (Hashtable) updateGroups.get(myGroupName);
			appendToXml(doNotPrint, "  <DirectoryGroupObject>\n");
			appendToXml(doNotPrint, "    <Update RefType=\"Name\" ClassName=\"DirectoryGroupObject\">"+escapeXml(myGroupName)+"</Update>\n");
			appendToXml(doNotPrint, "\t  <Members>\n");
			Enumeration enumM = hMembers.keys();
			while (enumM.hasMoreElements()) {
				String myMember = (String) enumM.nextElement();
				appendToXml(doNotPrint, "      <Ref RefType=\"Name\" ClassName=\"DirectoryObject\">"+escapeXml(myMember)+"</Ref>\n");
			}
			appendToXml(doNotPrint, "\t  </Members>\n");
			appendToXml(doNotPrint, "    <NoErrorIfExist/>\n");
			appendToXml(doNotPrint, "  </DirectoryGroupObject>\n\n");
		}
	}

	/**
	 * Creates the member set on first use for a group; a repeated member name is ignored, so each
	 * member is listed once.
	 */
	private void fillUpdateGroupMembers(String myGroupName, String memberName) throws Exception {
		Hashtable hMembers = new Hashtable();
		if (updateGroups.containsKey(myGroupName)) {
			hMembers = (Hashtable) updateGroups.get(myGroupName);
		}
		else {
			updateGroups.put(myGroupName, hMembers);
		}
		if (hMembers.containsKey(memberName) == false) {
			hMembers.put(memberName, "");
		}
	}

	/**
	 * The first argument is the group that receives memberName.
	 */
	private void addMemberToGroup(String groupName, String memberName) throws Exception {
		fillUpdateGroupMembers(groupName, memberName);
	}
	
	
	private void makeAclXML(String aclName, String aclOffsetPath, String aclPath, String doNotPrint) throws Exception {
		// The ACL object is placed in the last folder of the path's chain under aclOffsetPath, for
		// example ".../Role/Foo/Bar" for the path "/Foo/Bar".
		String offset = createAllFoldersFromPath(null, aclOffsetPath, aclPath, null, doNotPrint);

		appendToXml(doNotPrint, "  <CustomAclObject>\n");
		appendToXml(doNotPrint, "    <Name>"+escapeXml(aclName)+"</Name>\n");
		appendToXml(doNotPrint, "\t  <AddToFolder>"+escapeXml(offset)+"</AddToFolder>\n"); 
		appendToXml(doNotPrint, "    <NoErrorIfExist/>\n");
		appendToXml(doNotPrint, "  </CustomAclObject>\n\n");
	}

	
	
	/**
	 * Walks the "/"-separated names of path, emitting a folder for each one not yet created under
	 * the growing offset. The countdown marks the last name, which alone may get the ACL
	 * reference, and only when that folder is new. Example: offset ".../Role" with path "/Foo/Bar"
	 * emits ".../Role/Foo" and ".../Role/Foo/Bar" and returns ".../Role/Foo/Bar".
	 */
	private String createAllFoldersFromPath(String aclName, String offsetPath, String path, String systemflag, String doNotPrint) throws Exception {
		StringTokenizer sz = new StringTokenizer(path, "/");
		int count = sz.countTokens();
		while (sz.hasMoreTokens()) {
			count--;
			String name = sz.nextToken();
			String createFolder = offsetPath+"/"+name;
			if (createdFolders.containsKey(createFolder) == false) {
				appendToXml(doNotPrint, "  <FolderObject>\n");
				appendToXml(doNotPrint, "    <Name>"+escapeXml(name)+"</Name>\n");
				if (systemflag != null && systemflag.length() > 0) {
					appendToXml(doNotPrint, "    <SystemFlags>"+systemflag+"</SystemFlags>\n");
				}
				if (aclName != null && count == 0) {
					appendToXml(doNotPrint, "    <Acl ");
					appendToXml(doNotPrint, "RefType=\"Name\" ClassName=\"AccessControlListObject\">");
					appendToXml(doNotPrint, escapeXml(aclName));
					appendToXml(doNotPrint, "</Acl>\n");
				}
				appendToXml(doNotPrint, "    <AddToFolder>"+escapeXml(offsetPath)+"</AddToFolder>\n"); 
				appendToXml(doNotPrint, "    <NoErrorIfExist/>\n");
				appendToXml(doNotPrint, "  </FolderObject>\n\n");
				createdFolders.put(createFolder, "");
			}
			offsetPath = offsetPath+"/"+name;
		}
		return offsetPath;
	}
	
	public static void main(String[] args) {
		// Exactly two arguments are required; otherwise only the usage text is printed.
		if (args.length != 2) {
			System.out.println("CreateBaseStructure inputfile outputfile");
		}
		else {
			CreateBaseStructure createBaseStructure = new CreateBaseStructure(args[0], args[1]);
			createBaseStructure.convert();
		}
	}
}
