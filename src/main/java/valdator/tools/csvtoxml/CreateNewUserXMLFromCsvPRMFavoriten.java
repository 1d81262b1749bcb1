/*
 * Turns a semicolon-separated file into one XML object list per user. The first field of each line
 * picks its role: a NewUserKeywords line sets the column names, and each CreateNewUser line is
 * matched to those names by position. The UserName value of a user line names its output file. The
 * header map is kept in a field between lines, so a header line must come before the user lines it
 * describes, and a newer header applies only to the lines after it. Lines of any other kind are
 * skipped.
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

public class CreateNewUserXMLFromCsvPRMFavoriten
{
	/**
	 * Maps column position ("1", "2", ...) to column name from the latest header line. It is null
	 * until a header is read, and createNewUserXml needs it set.
	 */
	private Hashtable keywordsHash = null;

	/**
	 * Maps position to value for the current user line and is rebuilt for each such line.
	 */
	private Hashtable contentHash  = null;

	private StringUtils su         = null;

	public CreateNewUserXMLFromCsvPRMFavoriten()
	{
		su = new StringUtils();
	}

	public void createXML(String csvFile, String outputPath) throws Exception
	{
		BufferedReader reader = new BufferedReader(new FileReader(csvFile));
		try
		{

		String line = null;
		while ((line = reader.readLine()) != null)
		{
			// empty fields would otherwise be swallowed by the tokenizer
			while (line.indexOf(";;") != -1)
				line = su.strReplace(line, ";;", "; ;");
			// The replacement repeats while any ";;" remains, so longer runs of empty fields are
			// split too. The first token of the line is then its kind.
			StringTokenizer tokenizer = new StringTokenizer(line, ";");
			if (tokenizer != null && tokenizer.hasMoreElements())
			{
				String keyword = tokenizer.nextToken();
				if (keyword != null)
				{
					// A header line replaces the column map. Value fields of later CreateNewUser
					// lines line up with these names by position.
					if (keyword.equalsIgnoreCase("NewUserKeywords"))
					{
						keywordsHash = new Hashtable();
						fillKeywordsToHash(tokenizer, keywordsHash);
					}
					else if (keyword.equalsIgnoreCase("CreateNewUser"))
					{
						contentHash = new Hashtable();
						fillKeywordsToHash(tokenizer, contentHash);
						// Each user line is written to its own file at once, so a later header
						// does not change files already written.
						createNewUserXml(keywordsHash, contentHash, outputPath);
					}
				}
			}
		}
		}
		finally
		{
			reader.close();
		}
	}

	/**
	 * Stores the remaining tokens under 1-based position keys, because the row-type token has
	 * already been taken. Example: after "NewUserKeywords", the rest "UserName;Password" gives
	 * {"1"="UserName", "2"="Password"}, and "CreateNewUser;X0;X0" gives {"1"="X0", "2"="X0"}, so
	 * both maps share keys.
	 */
	private void fillKeywordsToHash(StringTokenizer tokenizer, Hashtable table) throws Exception
	{
		int i = 1;
		while (tokenizer.hasMoreElements())
		{
			String word = tokenizer.nextToken();
			if (word == null)
				word = "";
			word = su.strTrim(word);
			table.put("" + i, word);
			i++;
		}
	}

	private void createNewUserXml(Hashtable keywords, Hashtable content, String outputPath) throws Exception
	{
		// If there is no UserName column, or the user line is too short to reach it, this is null
		// and no file is written.
		String userName = getContentFromKeyword("UserName", keywords, content);
		if (userName != null)
		{
			// The file name uses the raw user name; escaping happens only afterwards, for the XML
			// text.
			File f = new File(outputPath + File.separator + userName + ".xml");
			System.err.println("FileName : " + f.getName());
			// An existing file of the same name is truncated by the stream opened next.
			f.createNewFile();
			FileOutputStream fos = new FileOutputStream(f);
			try
			{
			// Ampersands are escaped first so the "&" added by "&lt;" is not escaped again.
			// Example: "A&B<C" becomes "A&amp;B&lt;C".
			userName = userName.replace("&", "&amp;").replace("<", "&lt;");
			// Every write uses ISO-8859-1 to match the declared encoding, so the "ö" in the path
			// below becomes one byte.
			fos.write("<?xml version = \"1.0\" encoding=\"ISO-8859-1\"?>\n<ObjectList>\n".getBytes("ISO-8859-1"));

			String verband = getContentFromKeyword("Verband", keywords, content);
			System.err.println("verband :" + verband);
			// Only whether a Verband column exists matters here; its value is not written. The
			// internal variables and menu entries below read ${PKM}, which only this element
			// defines, so they are written only then too.
			if (verband != null)
			{
				fos.write(("  <FolderObject SavePoint=\"${PKM}\">\n" + "    <Update>/valdator/roi/Files/Persönliche Kommunikation mit PRM/"
						+ userName + "</Update>\n" + "  </FolderObject>\n").getBytes("ISO-8859-1"));
			}

			// Written for every user: a MyAdmin folder in the user's home folder, a MyBookMarks
			// folder inside it via ${myAdmin}, and the Favoriten main menu entry inside that via
			// ${myBookMarks}. ${myPortal} then anchors the menu entries below.
			fos.write(("\n\n\n" + "  <FolderObject SavePoint=\"${myAdmin}\">\n" + "    <Name>MyAdmin</Name>\n" + "    <AddToFolder>/home/"
					+ userName + "</AddToFolder>\n" + "    <Owner RefType=\"Name\" ClassName=\"DirectoryUserObject\">" + userName
					+ "</Owner>\n" + "  </FolderObject>\n" + "  <FolderObject SavePoint=\"${myBookMarks}\">\n"
					+ "    <Name>MyBookMarks</Name>\n" + "    <AddToFolder RefType=\"SavePoint\">${myAdmin}</AddToFolder>\n"
					+ "    <Owner RefType=\"Name\" ClassName=\"DirectoryUserObject\">" + userName + "</Owner>\n"
					+ "    <AreaName>PortalMenuRoot</AreaName>\n" + "  </FolderObject>\n"
					+ "  <PortalMenuEntryMain SavePoint=\"${myPortal}\">\n" + "    <Name>Favoriten</Name>\n"
					+ "    <Sortorder>010</Sortorder>\n" + "    <AreaName>PortalMenu</AreaName>\n"
					+ "    <AddToFolder RefType=\"SavePoint\">${myBookMarks}</AddToFolder>\n"
					+ "    <ParameterIdentifier>parameter.portalmenu.main.CustomPortalMenu</ParameterIdentifier>\n"
					+ "    <TextKey>Favoriten</TextKey>\n" + "    <Owner RefType=\"Name\" ClassName=\"DirectoryUserObject\">" + userName
					+ "</Owner>\n" + "  </PortalMenuEntryMain>\n").getBytes("ISO-8859-1"));
			// Both entries hang under ${myPortal} and pass ${vPKMId}, the ID taken from the ${PKM}
			// folder. The second entry also passes ${vStartFolderId}, the ID of
			// /valdator/roi/Files.
			if (verband != null)
				fos.write(("  <FolderObject>\n"
					+ "    <InternalVariables RefType=\"SavePoint\">${PKM}</InternalVariables>\n"
					+ "    <InternalVariable VariableName=\"${vPKMId}\">ID</InternalVariable>\n" + "  </FolderObject>\n"
					+ "  <FolderObject>\n" + "    <InternalVariables>/valdator/roi/Files</InternalVariables>\n"
					+ "    <InternalVariable VariableName=\"${vStartFolderId}\">ID</InternalVariable>\n"
					+ "  </FolderObject>\n" + "\n\n" + "  <PortalMenuEntry>\n" + "    <Name>Forum Test</Name>\n"
					+ "    <Sortorder>100</Sortorder>\n" + "    <ParameterIdentifier>parameter.custom.FavoritA</ParameterIdentifier>\n"
					+ "    <AddToFolder RefType=\"SavePoint\">${myPortal}</AddToFolder>\n"
					+ "    <Action>ForwardAction</Action>\n" + "    <TextKey>Mitteilung an PRM</TextKey>\n"
					+ "    <ParameterNames>\n" + "      <ArrayElement>ParameterIdentifier</ArrayElement>\n"
					+ "      <ArrayElement>IconImage</ArrayElement>\n" + "    </ParameterNames>\n"
					+ "    <ParameterValues>\n" + "      <ArrayElement>parameter.new.Forum</ArrayElement>\n"
					+ "      <ArrayElement>pulldown_icon.gif</ArrayElement>\n" + "    </ParameterValues>\n"
					+ "    <TransParameterNames>\n" + "      <ArrayElement>folderId</ArrayElement>\n"
					+ "    </TransParameterNames>\n" + "    <TransParameterValues>\n"
					+ "      <ArrayElement refType=\"InternalVariable\">${vPKMId}</ArrayElement>\n" + "    </TransParameterValues>\n"
					+ "    <Owner RefType=\"Name\" ClassName=\"DirectoryUserObject\">" + userName + "</Owner>\n"
					+ "  </PortalMenuEntry>\n" + "\n\n" + "  <PortalMenuEntry>\n"
					+ "    <Name>Zu meinen Mitteilungen</Name>\n" + "    <Sortorder>200</Sortorder>\n"
					+ "    <ParameterIdentifier>parameter.custom.FavoritB</ParameterIdentifier>\n"
					+ "    <AddToFolder RefType=\"SavePoint\">${myPortal}</AddToFolder>\n"
					+ "    <Action>ForwardAction</Action>\n" + "    <TextKey>Zu meinen Mitteilungen</TextKey>\n"
					+ "    <ParameterNames>\n" + "      <ArrayElement>ParameterIdentifier</ArrayElement>\n"
					+ "      <ArrayElement>IconImage</ArrayElement>\n" + "    </ParameterNames>\n"
					+ "    <ParameterValues>\n" + "      <ArrayElement>parameter.OpenList</ArrayElement>\n"
					+ "      <ArrayElement>jump_to_folder.gif</ArrayElement>\n" + "    </ParameterValues>\n"
					+ "    <TransParameterNames>\n" + "      <ArrayElement>folderId</ArrayElement>\n"
					+ "      <ArrayElement>startFolderId</ArrayElement>\n" + "    </TransParameterNames>\n"
					+ "    <TransParameterValues>\n"
					+ "      <ArrayElement refType=\"InternalVariable\">${vPKMId}</ArrayElement>\n"
					+ "      <ArrayElement refType=\"InternalVariable\">${vStartFolderId}</ArrayElement>\n"
					+ "    </TransParameterValues>\n" + "    <Owner RefType=\"Name\" ClassName=\"DirectoryUserObject\">" + userName
					+ "</Owner>\n" + "  </PortalMenuEntry>\n").getBytes("ISO-8859-1"));

			fos.write("</ObjectList>\n".getBytes("ISO-8859-1"));
			}
			finally
			{
				fos.close();
			}
		}

	}

	/**
	 * Looks up the column of the given keyword and returns the value of that column from the content row.
	 */
	private String getContentFromKeyword(String keyword, Hashtable keywords, Hashtable content) throws Exception
	{
		String result = null;
		Enumeration keyEnum = keywords.keys();
		while (keyEnum.hasMoreElements())
		{
			String key = (String) keyEnum.nextElement();
			String word = (String) keywords.get(key);
			// The match ignores case. Hashtable enumeration order is not fixed, so if two columns
			// share a name, either one may be used.
			if (word.equalsIgnoreCase(keyword))
			{
				// This is null when the user line has no field at that position.
				result = (String) content.get(key);
				break;
			}
		}
		return result;
	}

	public static void main(String[] args)
	{
		if (args != null && args.length >= 2)
		{
			try
			{
				CreateNewUserXMLFromCsvPRMFavoriten createNewUserXMLFromCsvPRMFavoriten = new CreateNewUserXMLFromCsvPRMFavoriten();
				// An exception from any line ends the whole run, but files already written stay in
				// place.
				createNewUserXMLFromCsvPRMFavoriten.createXML(args[0], args[1]);
			}
			catch (Exception e)
			{
				e.printStackTrace(System.err);
			}
		}
		else
		{
			System.err.println("Usage: CreateNewUserXMLFromCsvPRM FileName.csv OutputPath");
		}
		// This is printed after both success and failure.
		System.err.println("Programm ende");
	}
}
