package valdator.tools.basestrcture;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CreateBaseStructureTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static String members(String xml, String group) {
        int start = xml.indexOf("ClassName=\"DirectoryGroupObject\">" + group + "</Update> <Members>");
        return xml.substring(start, xml.indexOf("</Members>", start));
    }

    @Test
    public void buildsFoldersAclsGroupsAndMembersFromTheTextStructure() throws Exception {
        File in = tmp.newFile("in.txt");
        Files.writeString(in.toPath(), "Rights -- sample\n"
                + "/Projects\n"
                + "/Sales <1> ([:anna;bob::AG_PB_ALL][read:carl:+:AG_PB_READ]) [Sal] {x}\n"
                + "/Sales/Intern ([:dora:+:AG_PB_ALL]) [Int]\n"
                + "/Shared ParentAcl:Common:ParentAcl\n"
                + "/Shared/Docs ([:erik::AG_PB_READ]) [Docs]\n");
        File out = new File(tmp.getRoot(), "out.xml");
        new CreateBaseStructure(in.getPath(), out.getPath()).convert();
        DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(out);
        String xml = Files.readString(out.toPath()).replaceAll("\\s+", " ");
        assertTrue(xml, xml.contains("Rights .. sample"));
        // folder with system flags and the ACL of its alias and extend
        assertTrue(xml, xml.contains("<Name>Sales</Name> <SystemFlags>1</SystemFlags> "
                + "<Acl RefType=\"Name\" ClassName=\"AccessControlListObject\">ACL_Sal_x</Acl> <AddToFolder>/Projects</AddToFolder>"));
        assertTrue(xml, xml.contains("<Name>ACL_Sal_x</Name> <AddToFolder>/valdator/roi/Administration/Role/Sales</AddToFolder>"));
        assertTrue(xml, xml.contains("<Name>GRP_Sal_read</Name>"));
        // a child's ACL and group names extend its parent's
        assertTrue(xml, xml.contains("<Name>ACL_Sal_Int</Name>") && xml.contains("<Name>GRP_Sal_Int</Name>"));
        // ParentAcl names the ACL that the children of that path build on
        assertTrue(xml, xml.contains("<Name>ACL_Common_Docs</Name>") && xml.contains("<Name>GRP_Common_Docs</Name>"));
        // members, and "+" makes the group a member of the parent path's groups
        assertTrue(xml, members(xml, "GRP_Sal").contains(">anna</Ref>") && members(xml, "GRP_Sal").contains(">GRP_Sal_Int</Ref>")
                && members(xml, "GRP_Sal_read").contains(">carl</Ref>") && members(xml, "GRP_Sal_read").contains(">GRP_Sal_Int</Ref>"));
        assertTrue(xml, xml.contains("<Grantee RefType=\"Name\" ClassName=\"DirectoryGroupObject\">GRP_Sal_read</Grantee>")
                && xml.contains(">AG_PB_READ</ArrayElement>"));
    }

    @Test
    public void childOfParentAclPathJoinsParentGroupsAndEscapesNames() throws Exception {
        File in = tmp.newFile("in.txt");
        Files.writeString(in.toPath(), "/Projects\n"
                + "/R&D ParentAcl:Common:ParentAcl\n"
                + "/R&D/Docs ([:erik:+:AG_PB_READ]) [Docs&Co]\n");
        File out = new File(tmp.getRoot(), "out.xml");
        new CreateBaseStructure(in.getPath(), out.getPath()).convert();
        String xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(out).getDocumentElement().getTextContent();
        assertTrue(xml, xml.contains("ACL_Common_Docs&Co") && xml.contains("GRP_Common_Docs&Co") && xml.contains("/Projects/R&D"));
    }
}
