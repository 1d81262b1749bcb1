package valdator.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiFileSystem;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.standin.RoiRepositoryServer;
import valdator.tools.exportfiles.ImportExportFilesFromNGFS;
import valdator.tools.massdelete.MassDelete;
import valdator.tools.massdelete.MassDeleteSuperObject;
import valdator.tools.massupdate.MassUpdateTool;
import valdator.tools.user.CorrectUserHomeAcls;

/** The ROI tools against the repository stand-in, seeded with roi-seed.txt. */
public class RoiToolsTest
{
  private RoiRepositoryServer server;
  private SessionController session;

  @Before
  public void startStandIn() throws Exception
  {
    int port;
    try (ServerSocket socket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress()))
    {
      port = socket.getLocalPort();
    }
    System.setProperty("roi.server.port", String.valueOf(port));
    server = RoiRepositoryServer.start(port, new InputStreamReader(getClass().getResourceAsStream("roi-seed.txt"), StandardCharsets.UTF_8));
    CredentialObject credential = new CredentialObject();
    credential.setUserName("roi");
    credential.setPassWord("roi");
    session = SessionController.connect(credential);
  }

  @After
  public void stopStandIn() throws Exception
  {
    server.stop();
    System.clearProperty("roi.server.port");
  }

  /** The store's line of the object filed at path, or null. */
  private String stored(String path) throws Exception
  {
    for (String line : session.getRepository().dump().split("\n"))
    {
      if (Arrays.asList(line.split(" ")[2].split(",")).contains(path))
      {
        return line;
      }
    }
    return null;
  }

  private String id(String path) throws Exception
  {
    return String.valueOf(session.findGlobalObjectByPath(path).getId());
  }

  @Test
  public void massUpdateSetsFlagsDownBothTrees() throws Exception
  {
    MassUpdateTool.main(new String[0]);
    assertTrue(stored("/Home/roi/MyFiles/xxx/docs/plan.txt").contains(" flags=6 systemFlags=4 "));
    assertTrue(stored("/Home/roi/MyFiles/xxx/readme.txt").contains(" flags=6 systemFlags=4 "));
    assertTrue(stored("/Home/roi/MyFiles/xx1").contains(" flags=6 systemFlags=4 "));
    assertTrue(stored("/Home/roi/MyFiles").contains(" flags=0 systemFlags=0 "));
  }

  @Test
  public void massUpdateAbortsEverythingWhenAPathIsMissing() throws Exception
  {
    session.findGlobalObjectByPath("/Home/roi/MyFiles/xx1").delete();
    MassUpdateTool.main(new String[0]);
    assertTrue(stored("/Home/roi/MyFiles/xxx/readme.txt").contains(" flags=0 systemFlags=0 "));
  }

  @Test
  public void massDeleteDeletesEachGlobalObjectOnItsOwn() throws Exception
  {
    String acl = String.valueOf(session.getAclByName("Public").getId());
    MassDelete.main(new String[] {id("/Home/roi/MyFiles/xxx/readme.txt") + "," + acl + "," + id("/Home/bob/MyFiles/todo.txt")});
    assertNull(stored("/Home/roi/MyFiles/xxx/readme.txt"));
    assertNull(stored("/Home/bob/MyFiles/todo.txt"));
    assertEquals("Public", session.getAclByName("Public").getName());
  }

  @Test
  public void massDeleteSuperObjectDeletesInternalObjects() throws Exception
  {
    MassDeleteSuperObject.main(new String[] {"999," + session.getAclByName("Public").getId()});
    assertNull(session.getAclByName("Public"));
    assertTrue(stored("/Home/roi/MyFiles/xxx/readme.txt").contains(" acl=null "));
  }

  @Test
  public void correctUserHomeAclsGivesForeignHomesBack() throws Exception
  {
    CorrectUserHomeAcls.main(new String[] {"roi", "roi"});
    assertTrue(stored("/Home/alice/MyFiles/diary.txt").contains(" owner=alice "));
    assertTrue(stored("/Home/bob/MyFiles/todo.txt").contains(" owner=bob "));
  }

  @Test
  public void exportedTreeImportsElsewhereWithItsLinkAclsAndFlags() throws Exception
  {
    File zip = File.createTempFile("roi-export", ".zip");
    zip.deleteOnExit();
    ImportExportFilesFromNGFS export = new ImportExportFilesFromNGFS();
    export.init("roi", "roi");
    export.doExport("/Home/roi/MyFiles", zip.getPath());
    ImportExportFilesFromNGFS imports = new ImportExportFilesFromNGFS();
    imports.init("bob", "bob");
    imports.doImport("/Home/bob/Import", zip.getPath());
    assertTrue(stored("/Home/bob/Import/xxx/readme.txt").contains(" acl=Public owner=bob content=hello"));
    // one object filed in both folders: the link came along
    assertTrue(stored("/Home/bob/Import/xx1/plan.txt").contains(
        " /Home/bob/Import/xxx/docs/plan.txt,/Home/bob/Import/xx1/plan.txt flags=1 systemFlags=0 acl=Private owner=bob content=plan"));
  }

  @Test
  public void exportedPathWithAnAmpersandImportsWithItsLink() throws Exception
  {
    FolderObjectClientBean rd = new RoiFileSystem(session).createFullpath("R&D<1>", (FolderObjectClientBean) session.findGlobalObjectByPath("/Home/roi/MyFiles"), null);
    rd.addItem(session.findGlobalObjectByPath("/Home/roi/MyFiles/xxx/readme.txt"));
    File zip = File.createTempFile("roi-export", ".zip");
    zip.deleteOnExit();
    ImportExportFilesFromNGFS export = new ImportExportFilesFromNGFS();
    export.init("roi", "roi");
    export.doExport("/Home/roi/MyFiles", zip.getPath());
    ImportExportFilesFromNGFS imports = new ImportExportFilesFromNGFS();
    imports.init("bob", "bob");
    imports.doImport("/Home/bob/Import", zip.getPath());
    assertTrue(stored("/Home/bob/Import/R&D<1>/readme.txt").contains(" acl=Public owner=bob content=hello"));
  }
}
