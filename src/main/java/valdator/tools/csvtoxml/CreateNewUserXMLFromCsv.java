/*
 * Turns a semicolon-separated user list into one XML import file per user. createXML reads the CSV
 * line by line. A row whose first cell is NewUserKeywords sets the column headers. Each later row
 * whose first cell is CreateNewUser is matched against those headers, and createNewUserXml writes
 * it to <outputPath>/<UserName>.xml. The headers stay in keywordsHash across rows, so a header row
 * must come before the user rows it names, and a later header row replaces it for the rows below.
 * getContentFromKeyword links a header name to the cell at the same column index, and escapeXml is
 * applied to element text.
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

public class CreateNewUserXMLFromCsv
{
    /**
     * Column headers of the latest NewUserKeywords row, keyed by 1-based column index as a string
     * ("1", "2", ...); it stays null until such a row has been read.
     */
    private Hashtable       keywordsHash = null;

    /**
     * Cells of the current CreateNewUser row, keyed the same way as keywordsHash and rebuilt for
     * every such row.
     */
    private Hashtable       contentHash  = null;

    private StringUtils     su           = null;

    public CreateNewUserXMLFromCsv()
    {
        su = new StringUtils();
    }

    public void createXML(String csvFile, String outputPath) throws Exception
    {
        BufferedReader in = new BufferedReader(new FileReader(csvFile));
        try
        {
        String line = null;
        // Rows whose first cell is anything else are skipped. An exception while writing one user
        // ends the whole run, because nothing in this loop catches it.
        while ((line = in.readLine()) != null)
        {
            // keep empty columns as separate tokens
            while (line.indexOf(";;") >= 0)
                line = su.strReplace(line, ";;", "; ;");
            // With ";;" widened, "CreateNewUser;jdoe;;de" tokenizes as CreateNewUser, jdoe, " ",
            // de, so de stays in column 3; StringTokenizer alone would merge the separators and
            // move de to column 2. A trailing empty cell still yields no token.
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
                        // The current header row is used as it stands; if no NewUserKeywords row
                        // came first, keywordsHash is still null and the lookup throws
                        // NullPointerException.
                        createNewUserXml(keywordsHash, contentHash, outputPath);
                    }
                }
            }
        }
        } finally
        {
            in.close();
        }
    }

    /**
     * Numbers the tokens left after the leading keyword from 1 upward and stores each after
     * su.strTrim. Example: "NewUserKeywords;UserName;Password" gives {"1"="UserName",
     * "2"="Password"}.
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

    /**
     * Writes nothing when no header is UserName or the row has no cell in that column. The raw
     * user name becomes the file name, and FileOutputStream truncates an existing file, so the
     * result of createNewFile does not matter.
     */
    private void createNewUserXml(Hashtable keywords, Hashtable content, String outputPath)
            throws Exception
    {
        String userName = getContentFromKeyword("UserName", keywords, content);

        if (userName != null)
        {
            File f = new File(outputPath + File.separator + userName + ".xml");
            System.err.println("FileName : " + f.getName());
            @SuppressWarnings("unused")
			boolean erg = f.createNewFile();
            
            FileOutputStream fos = new FileOutputStream(f);
            try
            {
            // Each piece is encoded as ISO-8859-1 to match the declared encoding; getBytes turns
            // characters outside that charset into '?'.
            fos.write(("<?xml version = \"1.0\" encoding=\"ISO-8859-1\"?>\n<ObjectList>\n  <NewUser>\n     <UserName>"
                    + escapeXml(userName) + "</UserName>\n").getBytes("ISO-8859-1"));

            // Password is written for every user, while the elements that follow appear only when
            // their column was found.
            String password = getContentFromKeyword("Password", keywords, content);
            fos.write(("     <Password>" + escapeXml(password) + "</Password>\n").getBytes("ISO-8859-1"));

            String directoryUserDescription = getContentFromKeyword("DirectoryUserDescription", keywords, content);
            if (directoryUserDescription != null)
                fos.write(("     <DirectoryUserDescription>" + escapeXml(directoryUserDescription) + "</DirectoryUserDescription>\n").getBytes("ISO-8859-1"));

            String emailAddresses = getContentFromKeyword("EmailAddresses", keywords, content);
            if (emailAddresses != null)
                fos.write(("     <EmailAddresses>" + escapeXml(emailAddresses) + "</EmailAddresses>\n").getBytes("ISO-8859-1"));

            String givenName = getContentFromKeyword("GivenName", keywords, content);
            if (givenName != null)
                fos.write(("     <GivenName>" + escapeXml(givenName) + "</GivenName>\n").getBytes("ISO-8859-1"));

            String familyName = getContentFromKeyword("FamilyName", keywords, content);
            if (familyName != null)
                fos.write(("     <FamilyName>" + escapeXml(familyName) + "</FamilyName>\n").getBytes("ISO-8859-1"));

            String language = getContentFromKeyword("Language", keywords, content);
            if (language != null)
                fos.write(("     <Language>" + escapeXml(language) + "</Language>\n").getBytes("ISO-8859-1"));
            
            String mandatorIdentifier = getContentFromKeyword("MandatorIdentifier",keywords,content);
            if (mandatorIdentifier != null)
                fos.write(("     <MandatorIdentifier>" + escapeXml(mandatorIdentifier) + "</MandatorIdentifier>\n").getBytes("ISO-8859-1"));

            String destinationFolder = getContentFromKeyword("DestinationFolder",keywords,content);
            if (destinationFolder != null)
                fos.write(("     <DestinationFolder>" + escapeXml(destinationFolder) + "</DestinationFolder>\n").getBytes("ISO-8859-1"));
            
            // The value is a comma-separated list. Each non-empty piece, untrimmed, becomes one
            // AppUserProfile for EventAssistance, so "a,b" gives two profiles.
            String addToEventAssistance = getContentFromKeyword("AddToEventAssistance",keywords,content);
            if (addToEventAssistance != null)
            {
                StringBuffer sb = new StringBuffer();
                sb.append("     <AddAppUserProfiles>\n");
                StringTokenizer st = new StringTokenizer(addToEventAssistance,",");
                if (st != null)
                {
                    String token;
                    while (st.hasMoreElements())
                    {
                        token = st.nextToken();
                        sb.append("       <AppUserProfile>\n");
			    	    sb.append("         <Application>EventAssistance</Application>\n");
			    	    sb.append("         <Keyword RefType=\"Path\" ToString=\"ID\">"+ escapeXml(token) +"</Keyword>\n");
			    	    sb.append("         <Value></Value>\n");
			    	    sb.append("       </AppUserProfile>\n");
                    }
                }
                sb.append("     </AddAppUserProfiles>\n");
                fos.write(sb.toString().getBytes("ISO-8859-1"));
            }

            // NewUser is closed before the group updates, because each membership is a separate
            // DirectoryGroupObject under ObjectList.
            fos.write(("  </NewUser>\n").getBytes("ISO-8859-1"));

            // Unlike the profile list, group names are trimmed and blanks are dropped, so "G1,
            // ,G2" yields updates for G1 and G2 only.
            String addToGroup = getContentFromKeyword("AddToGroup", keywords, content);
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
                            fos
                                    .write(("  <DirectoryGroupObject>\n    <Update RefType=\"Name\" ClassName=\"DirectoryGroupObject\">"
                                            + escapeXml(group) + "</Update>\n"
                                            + "      <Members>\n"
                                            + "        <Ref  RefType=\"Name\" "
                                            + "ClassName=\"DirectoryUserObject\">" + escapeXml(userName)
                                            + "</Ref>\n" + "      </Members>\n"
                                            + "  </DirectoryGroupObject>\n")
                                            .getBytes("ISO-8859-1"));
                    }
                }
            }

            fos.write(("</ObjectList>\n").getBytes("ISO-8859-1"));
            } finally
            {
                fos.close();
            }
        }
    }

    /**
     * Returns the cell under the first header that equals keyword, ignoring case, by reusing the
     * header's index key in content. For example, Password at "2" gives content.get("2"). It
     * returns null when no header matches or the row is shorter. If two headers match, the
     * Hashtable's enumeration order decides which one is used.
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
     * Replaces & first so that the ampersands of the entities added afterwards are not escaped
     * again: "a<b&c" becomes "a&lt;b&amp;c".
     */
    private static String escapeXml(String s)
    {
        if (s == null)
            return null;
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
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
                CreateNewUserXMLFromCsv createNewUserXMLFromCsv = new CreateNewUserXMLFromCsv();
                createNewUserXMLFromCsv.createXML(args[0], args[1]);
            } catch (Exception e)
            {
                e.printStackTrace(System.err);
            }
        }
        else
            System.err.println("Usage: CreateNewUserXMLFromCsv FileName.csv OutputPath");
        System.err.println("Programm ende");
    }
}
