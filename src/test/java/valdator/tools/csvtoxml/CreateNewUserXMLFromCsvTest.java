package valdator.tools.csvtoxml;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The three CSV converters write one ObjectList per user in the ISO-8859-1 they declare. */
public class CreateNewUserXMLFromCsvTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String convert(String tool, String csv) throws Exception {
        File in = tmp.newFile();
        Files.writeString(in.toPath(), csv);
        File out = tmp.newFolder();
        if (tool.equals("plain")) new CreateNewUserXMLFromCsv().createXML(in.getPath(), out.getPath());
        else if (tool.equals("PRM")) new CreateNewUserXMLFromCsvPRM().createXML(in.getPath(), out.getPath());
        else new CreateNewUserXMLFromCsvPRMFavoriten().createXML(in.getPath(), out.getPath());
        File xml = new File(out, "jmüller.xml");
        DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml); // well-formed in its declared charset
        return new String(Files.readAllBytes(xml.toPath()), StandardCharsets.ISO_8859_1);
    }

    @Test
    public void writesUsersGroupsAndPrmFoldersInLatin1() throws Exception {
        String csv = "NewUserKeywords;UserName;Password;GivenName;MandatorIdentifier;AddToGroup;Verband\n"
                + "Other;ignored\n"
                + "CreateNewUser;jmüller;pw;Jörg;;GRP_A, ,GRP_B;VerbandX\n";
        String plain = convert("plain", csv);
        assertTrue(plain, plain.contains("<UserName>jmüller</UserName>") && plain.contains("<GivenName>Jörg</GivenName>")
                && plain.contains("<MandatorIdentifier></MandatorIdentifier>")
                && plain.contains(">GRP_A</Update>") && plain.contains(">GRP_B</Update>"));
        assertFalse(plain.contains("<Update RefType=\"Name\" ClassName=\"DirectoryGroupObject\"></Update>"));

        String prm = convert("PRM", csv);
        assertTrue(prm, prm.contains("<Description>ACL für User privatbereich</Description>")
                && prm.contains("/valdator/roi/Files/Persönliche Kommunikation mit PRM</AddToFolder>")
                && prm.contains("/Role/VerbandX/UserACLs</AddToFolder>") && prm.contains("<AddToFolder>/home/jmüller</AddToFolder>"));

        String fav = convert("Favoriten", csv);
        assertTrue(fav, fav.contains("<Update>/valdator/roi/Files/Persönliche Kommunikation mit PRM/jmüller</Update>")
                && fav.contains("<Name>Favoriten</Name>"));
    }

    @Test
    public void keepsColumnsAfterSeveralEmptyOnes() throws Exception {
        String csv = "NewUserKeywords;UserName;Password;GivenName;FamilyName;EmailAddresses;Verband\n"
                + "CreateNewUser;jmüller;pw;;;jm@example.org;VerbandX\n";
        for (String tool : new String[] {"plain", "PRM"}) {
            String xml = convert(tool, csv);
            assertTrue(xml, xml.contains("<FamilyName></FamilyName>") && xml.contains("<EmailAddresses>jm@example.org</EmailAddresses>"));
        }
    }

    @Test
    public void prmWithoutVerbandReferencesNoUndefinedSavePoint() throws Exception {
        String csv = "NewUserKeywords;UserName;Password\nCreateNewUser;jmüller;pw\n";
        for (String tool : new String[] {"PRM", "Favoriten"}) {
            String xml = convert(tool, csv);
            assertTrue(xml, xml.contains("<Name>Favoriten</Name>") && !xml.contains("${PKM}"));
        }
    }
}
