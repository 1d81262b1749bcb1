/*
 * Turns a semicolon-separated user list into one XML import file per user and adds per-user portal
 * objects. createXML reads the CSV line by line. A NewUserKeywords row sets the column headers
 * kept in keywordsHash, and createNewUserXml writes each later CreateNewUser row to
 * <outputPath>/<UserName>.xml. Besides the user and its group memberships, each file holds a
 * MyAdmin folder, a bookmark folder and a Favoriten menu. When a Verband column is present, it
 * also holds a private ACL, a personal folder and two menu entries that lead to it.
 * getContentFromKeyword maps a header name to the cell at the same column index, and xmlEscape is
 * applied to each value it returns.
 */
package valdator.tools.csvtoxml;

import valdator.commons.string.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class CreateNewUserXMLFromCsvPRM
{

    /**
     * Column headers of the latest NewUserKeywords row, keyed "1", "2", ... by column; every
     * following CreateNewUser row uses them, and the field is null until the first header row.
     */
    private Hashtable       keywordsHash = null;

    /**
     * Cells of the row being written, keyed like keywordsHash and replaced for each CreateNewUser
     * row.
     */
    private Hashtable       contentHash  = null;

    private StringUtils     su           = null;

    public CreateNewUserXMLFromCsvPRM()
    {
        su = new StringUtils();
    }

    public void createXML(String csvFile, String outputPath) throws Exception
    {
        BufferedReader in = new BufferedReader(new FileReader(csvFile));
        try
        {
        String line = null;
        // Only rows whose first cell is NewUserKeywords or CreateNewUser, in any case, take
        // effect; others are skipped. An exception while writing one user ends the run, because
        // nothing here catches it.
        while ((line = in.readLine()) != null)
        {
            // keep empty columns as separate tokens
            while (line.indexOf(";;") >= 0)
                line = su.strReplace(line, ";;", "; ;");
            // After widening, "CreateNewUser;jdoe;;Nord" tokenizes as CreateNewUser, jdoe, " ",
            // Nord, so Nord stays in column 3 of the cells after the first. A trailing empty cell
            // still produces no token.
            StringTokenizer st = new StringTokenizer(line, ";");
            if (st != null && st.hasMoreElements())
            {
                String keyword = st.nextToken();
                if (keyword != null)
                {
                    if (keyword.equalsIgnoreCase("NewUserKeywords"))
                    {
                        keywordsHash = new Hashtable();
                        fillKeywordsToHash(st, keywordsHash);
                    }
                    else if (keyword.equalsIgnoreCase("CreateNewUser"))
                    {
                        contentHash = new Hashtable();
                        fillKeywordsToHash(st, contentHash);
                        // The last header row is used as it stands; without an earlier
                        // NewUserKeywords row, keywordsHash is null and the lookup throws
                        // NullPointerException.
                        createNewUserXml(keywordsHash, contentHash, outputPath);
                    }
                }
            }
        }
        }
        finally
        {
            in.close();
        }
    }

    /**
     * Numbers the tokens that follow the already consumed row keyword from 1 upward and stores
     * each after su.strTrim. Example: "NewUserKeywords;UserName;Verband" gives {"1"="UserName",
     * "2"="Verband"}.
     */
    private void fillKeywordsToHash(StringTokenizer st, Hashtable ht) throws Exception
    {
        int i = 1;
        while (st.hasMoreElements())
        {
            String word = st.nextToken();
            if (word == null)
                word = "";
            word = su.strTrim(word);
            ht.put("" + i, word);
            i++;
        }
    }

    private void createNewUserXml(Hashtable keywords, Hashtable content, String outputPath)
            throws Exception
    {
        String userName = getContentFromKeyword("UserName", keywords, content);

        // Without a UserName header, or a cell under it, nothing is written for this row.
        if (userName != null)
        {
            // The file is named from the unescaped user name. FileOutputStream truncates any
            // existing file, so the result of createNewFile is not needed.
            File f = new File(outputPath + File.separator + userName + ".xml");
            System.err.println("FileName : " + f.getName());
            @SuppressWarnings("unused")
			boolean erg = f.createNewFile();

            FileOutputStream fos = new FileOutputStream(f);
            try
            {
            // From here on userName holds the escaped form. It is reused below for the user
            // element, the ACL name, the grantee, folder names, owners and group members.
            userName = xmlEscape(userName);

            // ISO-8859-1 matches the declared encoding and also turns the umlauts in later
            // literals into single bytes; characters outside that charset become '?'.
            fos.write(("<?xml version = \"1.0\" encoding=\"ISO-8859-1\"?>\n<ObjectList>\n  <NewUser>\n     <UserName>"
                    + userName + "</UserName>\n").getBytes("ISO-8859-1"));

            // Password is written for every user; the elements after it appear only when their
            // column exists.
            String password = xmlEscape(getContentFromKeyword("Password", keywords, content));
            fos.write(("     <Password>" + password + "</Password>\n").getBytes("ISO-8859-1"));

            String directoryUserDescription = xmlEscape(getContentFromKeyword("DirectoryUserDescription",
                    keywords, content));
            if (directoryUserDescription != null)
                fos.write((	"     <DirectoryUserDescription>"
                            + directoryUserDescription
                            + "</DirectoryUserDescription>\n")
                        .getBytes("ISO-8859-1"));

            String emailAddresses = xmlEscape(getContentFromKeyword("EmailAddresses", keywords, content));
            if (emailAddresses != null)
                fos.write(("     <EmailAddresses>" + emailAddresses + "</EmailAddresses>\n")
                        .getBytes("ISO-8859-1"));

            String givenName = xmlEscape(getContentFromKeyword("GivenName", keywords, content));
            if (givenName != null)
                fos.write(("     <GivenName>" + givenName + "</GivenName>\n").getBytes("ISO-8859-1"));

            String familyName = xmlEscape(getContentFromKeyword("FamilyName", keywords, content));
            if (familyName != null)
                fos.write(("     <FamilyName>" + familyName + "</FamilyName>\n").getBytes("ISO-8859-1"));

            String language = xmlEscape(getContentFromKeyword("Language", keywords, content));
            if (language != null)
                fos.write(("     <Language>" + language + "</Language>\n").getBytes("ISO-8859-1"));

            String mandatorIdentifier = xmlEscape(getContentFromKeyword("MandatorIdentifier", keywords,
                    content));
            if (mandatorIdentifier != null)
                fos.write(("     <MandatorIdentifier>" + mandatorIdentifier + "</MandatorIdentifier>\n")
                        .getBytes("ISO-8859-1"));

            String destinationFolder = xmlEscape(getContentFromKeyword("DestinationFolder", keywords, content));
            if (destinationFolder != null)
                fos.write(("     <DestinationFolder>" + destinationFolder
                        + "</DestinationFolder>\n").getBytes("ISO-8859-1"));

            // Escaping before splitting leaves the commas untouched. Each piece, untrimmed, yields
            // one AppUserProfile, and StringTokenizer skips empty pieces between commas.
            String addToEventAssistance = xmlEscape(getContentFromKeyword("AddToEventAssistance", keywords, content));
            if (addToEventAssistance != null)
            {
                StringBuffer sb = new StringBuffer();
                sb.append("     <AddAppUserProfiles>\n");
                StringTokenizer st = new StringTokenizer(addToEventAssistance, ",");
                if (st != null)
                {
                    String token;
                    while (st.hasMoreElements())
                    {
                        token = st.nextToken();
                        sb.append("       <AppUserProfile>\n");
			    	    sb.append("         <Application>EventAssistance</Application>\n");
			    	    sb.append("         <Keyword RefType=\"Path\" ToString=\"ID\">" + token + "</Keyword>\n");
			    	    sb.append("         <Value></Value>\n");
			    	    sb.append("       </AppUserProfile>\n");
                    }
                }
                sb.append("     </AddAppUserProfiles>\n");
                fos.write(sb.toString().getBytes("ISO-8859-1"));
            }

            // NewUser is closed before the ACL, folders, menu entries and group updates, which all
            // sit directly under ObjectList.
            fos.write(("  </NewUser>\n").getBytes("ISO-8859-1"));

            // Verband controls this block and the later internal-variable block, and any cell in
            // that column counts as present, even a blank one. The value becomes part of the ACL's
            // folder path: user jdoe with Verband Nord yields ACL_USER_jdoe_PRIVATE under
            // /valdator/roi/Administration/Role/Nord/UserACLs.
            String verband = xmlEscape(getContentFromKeyword("Verband", keywords, content));
            // Prints the value to stderr for each user, showing "null" when there is no Verband
            // column or cell.
            System.err.println("verband :" + verband);
            if (verband != null)
            {
                // The ACL is declared first under savepoint ${UserPrivat}, because its own entries
                // and the personal folder refer to that savepoint. It grants the user
                // AG_PB_PROTECTED and the group PRM_ALLE AG_PB_ALL. ${PKM} is defined only here,
                // as the folder named after the user.
                fos.write(("  <CustomAclObject SavePoint=\"${UserPrivat}\">\n" +
                		"    <Name>ACL_USER_"+ userName +"_PRIVATE</Name>\n" +
                		"    <Description>ACL f\u00fcr User privatbereich</Description>\n" +
                		"    <ACEs>\n" +
                		"      <AccessControlEntryObject>\n" +
                		"        <Grantee RefType=\"Name\" ClassName=\"DirectoryUserObject\">" + userName + "</Grantee>\n" +
                		"        <Granted>true</Granted>\n" +
                		"        <Acl RefType=\"SavePoint\">${UserPrivat}</Acl>\n" +
                		"        <PermissionBundleObjects>\n" +
                		"          <ArrayElement RefType=\"Name\" ClassName=\"PermissionBundleObject\">AG_PB_PROTECTED</ArrayElement>\n" +
                		"        </PermissionBundleObjects>\n" +
                		"      </AccessControlEntryObject>\n" +
                		"      <AccessControlEntryObject>\n" +
                		"        <Grantee RefType=\"Name\" ClassName=\"DirectoryGroupObject\">PRM_ALLE</Grantee>\n" +
                		"        <Granted>true</Granted>\n" +
                		"        <Acl RefType=\"SavePoint\">${UserPrivat}</Acl>\n" +
                		"        <PermissionBundleObjects>\n" +
                		"          <ArrayElement RefType=\"Name\" ClassName=\"PermissionBundleObject\">AG_PB_ALL</ArrayElement>\n" +
                		"        </PermissionBundleObjects>\n" +
                		"      </AccessControlEntryObject>\n" +
                		"    </ACEs>\n" +
                		"    <AddToFolder>/valdator/roi/Administration/Role/"+ verband + "/UserACLs</AddToFolder>\n" +
                		"  </CustomAclObject>\n" +
                		"  <FolderObject SavePoint=\"${PKM}\">\n" +
                		"    <Name>"+ userName +"</Name>\n" +
                		"    <Acl RefType=\"SavePoint\">${UserPrivat}</Acl>\n" +
                		"    <AddToFolder>/valdator/roi/Files/Pers\u00f6nliche Kommunikation mit PRM</AddToFolder>\n" +
                		"  </FolderObject>\n").getBytes("ISO-8859-1"));
            }
            
            // The folders and the Favoriten menu are written for every user; the parts that use
            // ${PKM} follow only when Verband is present. Savepoints form a chain:
            // MyAdmin goes under /home/<user>, MyBookMarks goes into ${myAdmin}, the Favoriten
            // menu goes into ${myBookMarks}, and both menu entries go into ${myPortal}. Each
            // object must follow the one whose savepoint it uses. The internal variables capture
            // the IDs of ${PKM} and /valdator/roi/Files as ${vPKMId} and ${vStartFolderId}. The menu
            // entries then pass these IDs as folderId and startFolderId.
            fos.write(("\n\n\n  <FolderObject SavePoint=\"${myAdmin}\">\n" +
            		"    <Name>MyAdmin</Name>\n" +
            		"    <AddToFolder>/home/" + userName + "</AddToFolder>\n" +
            		"    <Owner RefType=\"Name\" ClassName=\"DirectoryUserObject\">" + userName + "</Owner>\n" +
            		"  </FolderObject>\n" +
            		"  <FolderObject SavePoint=\"${myBookMarks}\">\n" +
            		"    <Name>MyBookMarks</Name>\n" +
            		"    <AddToFolder RefType=\"SavePoint\">${myAdmin}</AddToFolder>\n" +
            		"    <Owner RefType=\"Name\" ClassName=\"DirectoryUserObject\">" + userName + "</Owner>\n" +
            		"    <AreaName>PortalMenuRoot</AreaName>\n" +
            		"  </FolderObject>\n" +
            		"  <PortalMenuEntryMain SavePoint=\"${myPortal}\">\n" +
            		"    <Name>Favoriten</Name>\n" +
            		"    <Sortorder>010</Sortorder>\n" +
            		"    <AreaName>PortalMenu</AreaName>\n" +
            		"    <AddToFolder RefType=\"SavePoint\">${myBookMarks}</AddToFolder>\n" +
            		"    <ParameterIdentifier>parameter.portalmenu.main.CustomPortalMenu</ParameterIdentifier>\n" +
            		"    <TextKey>Favoriten</TextKey>\n" +
            		"    <Owner RefType=\"Name\" ClassName=\"DirectoryUserObject\">" + userName + "</Owner>\n" +
            		"  </PortalMenuEntryMain>\n").getBytes("ISO-8859-1"));
            // This block reads ${PKM}, so it carries the same condition as the Verband block above
            // and must come after it. The first menu entry passes ${vPKMId} alone; the second
            // passes both captured IDs.
            if (verband != null)
                fos.write(("  <FolderObject>\n" +
            		"    <InternalVariables RefType=\"SavePoint\">${PKM}</InternalVariables>\n" +
            		"    <InternalVariable VariableName=\"${vPKMId}\">ID</InternalVariable>\n" +
            		"  </FolderObject>\n" +
            		"  <FolderObject>\n" +
            		"    <InternalVariables>/valdator/roi/Files</InternalVariables>\n" +
            		"    <InternalVariable VariableName=\"${vStartFolderId}\">ID</InternalVariable>\n" +
            		"  </FolderObject>\n" +
            		"\n" +
            		"\n" +
            		"  <PortalMenuEntry>\n" +
            		"    <Name>Forum Test</Name>\n" +
            		"    <Sortorder>100</Sortorder>\n" +
            		"    <ParameterIdentifier>parameter.custom.FavoritA</ParameterIdentifier>\n" +
            		"    <AddToFolder RefType=\"SavePoint\">${myPortal}</AddToFolder>\n" +
            		"    <Action>ForwardAction</Action>\n" +
            		"    <TextKey>Mitteilung an PRM</TextKey>\n" +
            		"    <ParameterNames>\n" +
            		"      <ArrayElement>ParameterIdentifier</ArrayElement>\n" +
            		"      <ArrayElement>IconImage</ArrayElement>\n" +
            		"    </ParameterNames>\n" +
            		"    <ParameterValues>\n" +
            		"      <ArrayElement>parameter.new.Forum</ArrayElement>\n" +
            		"      <ArrayElement>pulldown_icon.gif</ArrayElement>\n" +
            		"    </ParameterValues>\n" +
            		"    <TransParameterNames>\n" +
            		"      <ArrayElement>folderId</ArrayElement>\n" +
            		"    </TransParameterNames>\n" +
            		"    <TransParameterValues>\n" +
            		"      <ArrayElement refType=\"InternalVariable\">${vPKMId}</ArrayElement>\n" +
            		"    </TransParameterValues>\n" +
            		"    <Owner RefType=\"Name\" ClassName=\"DirectoryUserObject\">" + userName + "</Owner>\n" +
            		"  </PortalMenuEntry>\n" +
            		"\n" +
            		"\n" +
            		"  <PortalMenuEntry>\n" +
            		"    <Name>Zu meinen Mitteilungen</Name>\n" +
            		"    <Sortorder>200</Sortorder>\n" +
            		"    <ParameterIdentifier>parameter.custom.FavoritB</ParameterIdentifier>\n" +
            		"    <AddToFolder RefType=\"SavePoint\">${myPortal}</AddToFolder>\n" +
            		"    <Action>ForwardAction</Action>\n" +
            		"    <TextKey>Zu meinen Mitteilungen</TextKey>\n" +
            		"    <ParameterNames>\n" +
            		"      <ArrayElement>ParameterIdentifier</ArrayElement>\n" +
            		"      <ArrayElement>IconImage</ArrayElement>\n" +
            		"    </ParameterNames>\n" +
            		"    <ParameterValues>\n" +
            		"      <ArrayElement>parameter.OpenList</ArrayElement>\n" +
            		"      <ArrayElement>jump_to_folder.gif</ArrayElement>\n" +
            		"    </ParameterValues>\n" +
            		"    <TransParameterNames>\n" +
            		"      <ArrayElement>folderId</ArrayElement>\n" +
            		"      <ArrayElement>startFolderId</ArrayElement>\n" +
            		"    </TransParameterNames>\n" +
            		"    <TransParameterValues>\n" +
            		"      <ArrayElement refType=\"InternalVariable\">${vPKMId}</ArrayElement>\n" +
            		"      <ArrayElement refType=\"InternalVariable\">${vStartFolderId}</ArrayElement>\n" +
            		"    </TransParameterValues>\n" +
            		"    <Owner RefType=\"Name\" ClassName=\"DirectoryUserObject\">" + userName + "</Owner>\n" +
            		"  </PortalMenuEntry>\n").getBytes("ISO-8859-1"));
            
            // Group names are escaped, split on commas, trimmed and dropped when blank, so "G1,
            // ,G2" gives one DirectoryGroupObject update each for G1 and G2, with this user as
            // member.
            String addToGroup = xmlEscape(getContentFromKeyword("AddToGroup", keywords, content));
            if (addToGroup != null)
            {
                StringTokenizer stg = new StringTokenizer(addToGroup, ",");
                String group;
                while (stg.hasMoreElements())
                {
                    group = stg.nextToken();
                    if (group != null)
                    {
                        group = su.strTrim(group);
                        if (group.length() > 0)
                            fos	.write(("  <DirectoryGroupObject>\n    <Update RefType=\"Name\" ClassName=\"DirectoryGroupObject\">"
                                            + group + "</Update>\n"
                                            + "      <Members>\n"
                                            + "        <Ref  RefType=\"Name\" "
                                            + "ClassName=\"DirectoryUserObject\">"
                                            + userName + "</Ref>\n"
                                            + "      </Members>\n"
                                            + "  </DirectoryGroupObject>\n")
                                            .getBytes("ISO-8859-1"));
                    }
                }
            }

            // The closing tag is written after every optional block, so all objects end up inside
            // the one ObjectList.
            fos.write(("</ObjectList>\n").getBytes("ISO-8859-1"));
            } finally
            {
                fos.close();
            }
        }
    }

    /**
     * Returns the cell under the first header that equals keyword, ignoring case, by reusing the
     * header's index key in content: Verband at "2" gives content.get("2"). It returns null when
     * no header matches or the row is shorter. If two headers match, the Hashtable's enumeration
     * order picks one.
     */
    private String getContentFromKeyword(String keyword, Hashtable keywords, Hashtable content)
            throws Exception
    {
        String sRet = null;
        Enumeration en = keywords.keys();
        String key;
        String word;
        while (en.hasMoreElements())
        {
            key = (String) en.nextElement();
            word = (String) keywords.get(key);
            if (word.equalsIgnoreCase(keyword))
            {
                sRet = (String) content.get(key);
                break;
            }
        }
        return sRet;
    }

    /**
     * Replaces & before < so the ampersand of "&lt;" is not escaped again: "a<b&c" becomes
     * "a&lt;b&amp;c". Null passes through, so the callers' null checks still detect a missing
     * column.
     */
    private String xmlEscape(String s)
    {
        if (s == null)
            return null;
        return s.replace("&", "&amp;").replace("<", "&lt;");
    }

    /**
     * Expects the CSV path and then the output directory; extra arguments are ignored, and the
     * closing message is printed in either case.
     */
    public static void main(String[] args)
    {
        if (args != null && args.length >= 2)
        {
            try
            {
                CreateNewUserXMLFromCsvPRM createNewUserXMLFromCsvPRM = new CreateNewUserXMLFromCsvPRM();
                createNewUserXMLFromCsvPRM.createXML(args[0], args[1]);
            } catch (Exception e)
            {
                e.printStackTrace(System.err);
            }
        }
        else
            System.err.println("Usage: CreateNewUserXMLFromCsvPRM FileName.csv OutputPath");
        System.err.println("Programm ende");
    }

}
