package valdator.ngos.dynawebservices.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import valdator.agceptit.dynawebservices.client.beans.LoginRequestBean;
import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesException;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesCall;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesClientProperties;
import valdator.agceptit.dynawebservices.client.metadb.beans.IsConnectedRequestBean;
import valdator.agceptit.dynawebservices.server.NgOSServer;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.agceptit.metadb.client.common.MetaDbEnvironment;
import valdator.ngos.dynawebservices.client.beans.TransactionResponseBean;
import valdator.ngos.dynawebservices.client.beans.administration.AccessControlEntryBean;
import valdator.ngos.dynawebservices.client.beans.common.ItemBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;
import valdator.ngos.dynawebservices.client.beans.items.ItemsResponseBean;
import valdator.ngos.dynawebservices.client.beans.object.ObjectResponseBean;
import valdator.ngos.dynawebservices.client.tools.ImportXmlFromDisk;
import valdator.ngos.dynawebservices.client.utils.administration.WsAddEntriesToAcl;
import valdator.ngos.dynawebservices.client.utils.administration.WsAddMembersToGroup;
import valdator.ngos.dynawebservices.client.utils.administration.WsCreateACL;
import valdator.ngos.dynawebservices.client.utils.administration.WsCreateGroup;
import valdator.ngos.dynawebservices.client.utils.administration.WsCreateNewUser;
import valdator.ngos.dynawebservices.client.utils.administration.WsDeleteUser;
import valdator.ngos.dynawebservices.client.utils.administration.WsGetAssociatedAclsOfDirectoryUser;
import valdator.ngos.dynawebservices.client.utils.administration.WsGetAssociatedGroupsOfDirectoryObject;
import valdator.ngos.dynawebservices.client.utils.administration.WsModifyUser;
import valdator.ngos.dynawebservices.client.utils.eventassistance.WsEventAssistanceCreateUserControlObjects;
import valdator.ngos.dynawebservices.client.utils.eventassistance.WsEventAssistanceGetItems;
import valdator.ngos.dynawebservices.client.utils.eventassistance.WsEventAssistanceHasNewItems;
import valdator.ngos.dynawebservices.client.utils.filing.WsCopyObject;
import valdator.ngos.dynawebservices.client.utils.filing.WsCreateFolder;
import valdator.ngos.dynawebservices.client.utils.filing.WsCreateObject;
import valdator.ngos.dynawebservices.client.utils.filing.WsCreateTempFile;
import valdator.ngos.dynawebservices.client.utils.filing.WsDeleteObject;
import valdator.ngos.dynawebservices.client.utils.filing.WsDownloadFile;
import valdator.ngos.dynawebservices.client.utils.filing.WsGetIdFromFullPath;
import valdator.ngos.dynawebservices.client.utils.filing.WsGetTempFile;
import valdator.ngos.dynawebservices.client.utils.filing.WsIsLocked;
import valdator.ngos.dynawebservices.client.utils.filing.WsLockObject;
import valdator.ngos.dynawebservices.client.utils.filing.WsMoveObject;
import valdator.ngos.dynawebservices.client.utils.filing.WsUploadFile;
import valdator.ngos.dynawebservices.client.utils.items.WsGetItemsFromFolder;
import valdator.ngos.dynawebservices.client.utils.items.WsGetItemsFromRelation;
import valdator.ngos.dynawebservices.client.utils.items.WsGetObjectByAttribute;
import valdator.ngos.dynawebservices.client.utils.login.WsLogout;
import valdator.ngos.dynawebservices.client.utils.object.WsObjectGetAllAttributes;
import valdator.ngos.dynawebservices.client.utils.object.WsObjectGetEffectiveAttributes;
import valdator.ngos.dynawebservices.client.utils.search.WsSearch;
import valdator.ngos.dynawebservices.client.utils.system.WsAbortTransaction;
import valdator.ngos.dynawebservices.client.utils.system.WsBeginTransaction;
import valdator.ngos.dynawebservices.client.utils.system.WsEndTransaction;
import valdator.ngos.dynawebservices.client.utils.test.TestAllWsUtils;
import valdator.ngos.dynawebservices.client.utils.test.TestBaseClass;
import valdator.ngos.dynawebservices.client.utils.test.TestXmlService;

/**
 * The Ws* helpers and the NgOS tools against the stand-in server, started in-process on a free port.
 */
public class NgOSClientTest {
	private static NgOSServer server;
	private static String url;
	private static LoginResponseBean login;
	private static MetaDb metaDb;
	private static final String FILES = "/valdator/roi/Files";

	@BeforeClass
	public static void start() throws Exception {
		server = new NgOSServer(0, true);
		url = "http://127.0.0.1:" + server.getPort() + "/dynawebservices/call";
		System.setProperty(DynaWebservicesClientProperties.URL_PROPERTY, url);
		login = new TestBaseClass().runLogin("roi", "roi");
		MetaDbEnvironment env = new MetaDbEnvironment();
		env.setParameter("wsSessionId", login.getWsSessionId());
		metaDb = MetaDb.getInstance(env);
	}

	@AfterClass
	public static void stop() {
		server.stop();
		System.clearProperty(DynaWebservicesClientProperties.URL_PROPERTY);
	}

	private static ObjectLookupBean ref(long id, String path, String cls, String name) {
		ObjectLookupBean bean = new ObjectLookupBean();
		bean.setObjectId(id);
		bean.setFullPath(path);
		bean.setClassName(cls);
		bean.setName(name);
		return bean;
	}

	private static Long id(String path, String tx) throws Exception {
		WsGetIdFromFullPath ws = new WsGetIdFromFullPath(login, tx, metaDb);
		ws.setFullpath(path);
		return ws.doWs();
	}

	private static long create(WsCreateObject ws, String name, String folder) throws Exception {
		ws.setName(name);
		ws.setDestinationFolder(ref(-1, folder, null, null));
		String[] ids = ws.doWs().getReturnValues();
		return Long.parseLong(ids[0]);
	}

	private static long folder(String name, String parent, String tx) throws Exception {
		return create(new WsCreateFolder(login, tx, metaDb), name, parent);
	}

	private static List<String> column(ItemBean[] items, int index) {
		List<String> values = new ArrayList<String>();
		for (ItemBean item : items) {
			values.add(item.getAttributes()[index].replace("\"", ""));
		}
		return values;
	}

	@Test
	public void transactionAbortUndoesAndEndKeeps() throws Exception {
		for (boolean abort : new boolean[] { true, false }) {
			WsBeginTransaction begin = new WsBeginTransaction(login, metaDb);
			begin.setTransactionTimeout(30);
			String tx = begin.doWs().getTransactionId();
			folder("tx" + abort, FILES, tx);
			TransactionResponseBean r = abort ? new WsAbortTransaction(login, tx, metaDb).doWs() : new WsEndTransaction(login, tx, metaDb).doWs();
			assertNull(r.getErrorKey());
			assertEquals(abort, id(FILES + "/tx" + abort, null) == null);
		}
		assertEquals("TRANSACTION_NOT_FOUND", new WsEndTransaction(login, "no-such-tx", metaDb).doWs().getErrorKey());
	}

	@Test
	public void loginChecksPasswordAndLogoutEndsSession() throws Exception {
		assertFalse(new TestBaseClass().runLogin("roi", "wrong").getConnected());
		LoginResponseBean other = new TestBaseClass().runLogin("demo", "<password>");
		DynaWebservicesCall call = new DynaWebservicesCall();
		assertTrue(call.isConnected(other.getWsSessionId(), new IsConnectedRequestBean()).getIsConnected());
		new WsLogout(other, metaDb).doWs();
		assertFalse(call.isConnected(other.getWsSessionId(), new IsConnectedRequestBean()).getIsConnected());
		LoginRequestBean bad = new LoginRequestBean();
		assertEquals("LOGIN_FAILED", call.login(null, bad).getErrorKey());
	}

	@Test
	public void searchMatchesWildcardAndClass() throws Exception {
		WsSearch ws = new WsSearch(login, null, metaDb);
		ws.setQuery("d4wdemo* ancestors:directoryuserobject");
		ws.setStartPath("/");
		ws.setAttributes(new String[] { "NAME", "ANYPATH" });
		assertEquals(1, ws.doWs().getResultCount());
		assertEquals("/valdator/roi/Administration/User/d4wdemo_gl", column(ws.doWs().getItems(), 1).get(0));
		ws.setQuery("* ancestors:DirectoryUserObject");
		ws.setStartPath("/valdator/roi/Administration/User");
		ws.setItemsPerRequest(1);
		ws.setStartItem(1);
		assertEquals(3, ws.doWs().getResultCount());
		assertEquals(List.of("demo"), column(ws.doWs().getItems(), 0));
	}

	@Test
	public void itemsByAttributeFolderAndRelation() throws Exception {
		WsGetObjectByAttribute byAttr = new WsGetObjectByAttribute(login, null, metaDb);
		byAttr.setAttributeName("NAME");
		byAttr.setAttributeValue("D%");
		byAttr.setOperator("like");
		byAttr.setIgnoreCase(true);
		byAttr.setObjectClassName("DirectoryUserObject");
		byAttr.setAttributeNames(new String[] { "NAME" });
		assertEquals(List.of("demo", "d4wdemo_gl"), column(byAttr.doWs().getItems(), 0));

		WsGetItemsFromFolder inFolder = new WsGetItemsFromFolder(login, null, metaDb);
		inFolder.setFolder(ref(-1, "/valdator/roi/Administration/User", null, null));
		inFolder.setSortAttribute("NAME");
		inFolder.setSortClassName("DirectoryUserObject");
		inFolder.setSortOrder("descending");
		inFolder.setAttributeNames(new String[] { "NAME" });
		assertEquals(List.of("roi", "demo", "d4wdemo_gl"), column(inFolder.doWs().getItems(), 0));

		WsGetItemsFromRelation parents = new WsGetItemsFromRelation(login, null, metaDb);
		parents.setObject(ref(-1, "/valdator/roi/Administration/User/demo", null, null));
		parents.setRelationClass("FolderPathRelationObject");
		parents.setListDirection("leftWard");
		parents.setAttributeNames(new String[] { "ANYPATH" });
		assertEquals(List.of("/valdator/roi/Administration/User"), column(parents.doWs().getItems(), 0));
	}

	@Test
	public void filingMovesCopiesLocksAndDeletes() throws Exception {
		long a = folder("filingA", FILES, null);
		long b = folder("filingB", FILES, null);
		long doc = create(new WsCreateObject(login, null, metaDb) {
			{
				setClassName("FileObject");
			}
		}, "doc.txt", FILES + "/filingA");
		WsMoveObject move = new WsMoveObject(login, null, metaDb);
		move.setObject(ref(doc, null, null, null));
		move.setFromFolder(ref(a, null, null, null));
		move.setToFolder(ref(b, null, null, null));
		assertNull(move.doWs().getErrorKey());
		assertEquals("OBJECT_NOT_IN_FOLDER", move.doWs().getErrorKey());
		WsCopyObject copy = new WsCopyObject(login, null, metaDb);
		copy.setObject(ref(doc, null, null, null));
		copy.setToFolder(ref(b, null, null, null));
		assertEquals("OBJECT_ALREADY_EXISTS", copy.doWs().getErrorKey());
		copy.setToFolder(ref(a, null, null, null));
		Long copyId = Long.valueOf(column(copy.doWs().getItems(), 0).get(0));
		assertEquals(id(FILES + "/filingA/doc.txt", null), copyId);

		WsIsLocked locked = new WsIsLocked(login, null, metaDb);
		locked.setObject(ref(doc, null, null, null));
		assertFalse(locked.doWs());
		WsLockObject lock = new WsLockObject(login, null, metaDb);
		lock.setObject(ref(doc, null, "FileObject", null));
		lock.doWs();
		assertTrue(locked.doWs());

		WsDeleteObject delete = new WsDeleteObject(login, null, metaDb);
		delete.setDeleteObject(ref(b, null, "FolderObject", null));
		assertEquals("FOLDER_NOT_EMPTY", delete.doWs().getErrorKey());
		delete.setDeleteAllReferences(true);
		assertNull(delete.doWs().getErrorKey());
		assertNull(id(FILES + "/filingB/doc.txt", null));
		assertNotNull(id(FILES + "/filingA/doc.txt", null));
	}

	@Test
	public void parseErrorRollsBackWholeObjectList() throws Exception {
		WsCreateFolder ws = new WsCreateFolder(login, null, metaDb);
		ws.setName("rolledBack");
		ws.setDestinationFolder(ref(-1, FILES, null, null));
		ws.addAttribute("Acl", ref(-1, null, "CustomAclObject", "noSuchAcl"));
		assertEquals("OBJECT_NOT_FOUND", ws.doWs().getErrorKey());
		assertNull(id(FILES + "/rolledBack", null));
	}

	@Test
	public void parseResolvesVariablesAndBaseClassReferences() throws Exception {
		WsCreateObject ws = new WsCreateObject(login, null, metaDb) {
			@Override
			public String getXml() {
				return "<ObjectList><FolderObject><InternalVariables>" + FILES + "</InternalVariables>"
						+ "<InternalVariable VariableName=\"${files}\">ID</InternalVariable></FolderObject>"
						+ "<MenuEntry SavePoint=\"${m}\"><Name>menu</Name><AddToFolder>" + FILES + "</AddToFolder>"
						+ "<Acl RefType=\"Name\" ClassName=\"AccessControlListObject\">ACLd4wdemoDevelopment</Acl>"
						+ "<Targets><ArrayElement refType=\"InternalVariable\">${files}</ArrayElement><ArrayElement>x</ArrayElement></Targets>"
						+ "</MenuEntry><MenuEntry><XMLReturn RefType=\"SavePoint\">${m}</XMLReturn>"
						+ "<XMLReturnValue>TARGETS</XMLReturnValue><XMLReturnValue>ACL</XMLReturnValue></MenuEntry></ObjectList>";
			}
		};
		String[] values = ws.doParsXMLService(null).getReturnValues();
		assertEquals(id(FILES, null) + ",x", values[0]);
		assertEquals(id("/valdator/roi/Administration/Role/ACLd4wdemoDevelopment", null).toString(), values[1]);
	}

	@Test
	public void wsfilingUploadsDownloadsAndKeepsTempFiles() throws Exception {
		long folder = folder("wsfiling", FILES, null);
		File file = Files.createTempFile("ws", ".doc").toFile();
		Long id = null;
		for (String text : new String[] { "first", "second" }) {
			Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
			WsUploadFile up = new WsUploadFile(login, null, metaDb);
			try (FileInputStream in = new FileInputStream(file)) {
				up.setFileInputStream(in);
				up.setFileLength((int) file.length());
				up.setFileName("a b.doc");
				if (id == null) {
					up.setFolderId(folder);
				} else {
					up.setFileId(id);
				}
				id = up.doWs();
			}
		}
		assertEquals(id, id(FILES + "/wsfiling/a b.doc", null));
		WsDownloadFile down = new WsDownloadFile(login, null, metaDb);
		down.setFileId(id);
		try (InputStream in = down.doWs()) {
			assertEquals("second", new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		down.setTargetFormat("pdf");
		assertNull(down.doWs());

		WsCreateTempFile temp = new WsCreateTempFile(login, null, metaDb);
		temp.setInputStream(new ByteArrayInputStream(new byte[] { 1, 2, 3 }));
		temp.setFileLength(3);
		WsGetTempFile get = new WsGetTempFile(login, null, metaDb);
		get.setTmpFile(temp.doWs());
		try (InputStream in = get.doWs()) {
			assertArrayEquals(new byte[] { 1, 2, 3 }, in.readAllBytes());
		}
		get.setTmpFile("../../etc/passwd");
		assertNull(get.doWs());

		// a failed upload is the declared exception, not a null id or path
		LoginResponseBean loggedOut = new LoginResponseBean();
		loggedOut.setWsSessionId("no-such-session");
		WsUploadFile up = new WsUploadFile(loggedOut, null, metaDb);
		try (FileInputStream in = new FileInputStream(file)) {
			up.setFileInputStream(in);
			up.setFileLength((int) file.length());
			up.setFileId(id);
			up.doWs();
			fail("upload without a session");
		} catch (DynaWebservicesException expected) {
		}
		temp = new WsCreateTempFile(loggedOut, null, metaDb);
		temp.setInputStream(new ByteArrayInputStream(new byte[] { 1 }));
		temp.setFileLength(1);
		try {
			temp.doWs();
			fail("temp file without a session");
		} catch (DynaWebservicesException expected) {
		}
	}

	@Test
	public void administrationUsersGroupsAndAcls() throws Exception {
		WsCreateNewUser user = new WsCreateNewUser(login, null, metaDb);
		user.setUserName("adm.user");
		user.setPassWord("pw1");
		user.setDestinationFolder(ref(-1, "/valdator/roi/Administration/User", null, null));
		assertNull(user.doWs().getErrorKey());
		assertEquals("OBJECT_ALREADY_EXISTS", user.doWs().getErrorKey());
		assertNotNull(id("/Home/adm.user/MyFiles", null));
		WsModifyUser modify = new WsModifyUser(login, null, metaDb);
		modify.setUser(ref(-1, null, "DirectoryUserObject", "adm.user"));
		modify.setPassWord("pw2");
		assertNull(modify.doWs().getErrorKey());
		assertFalse(new TestBaseClass().runLogin("adm.user", "pw1").getConnected());
		assertTrue(new TestBaseClass().runLogin("adm.user", "pw2").getConnected());

		long group = create(new WsCreateGroup(login, null, metaDb), "adm.group", "/valdator/roi/Administration/Group");
		WsAddMembersToGroup members = new WsAddMembersToGroup(login, null, metaDb);
		members.setGroup(ref(group, null, null, null));
		members.setMembers(new ObjectLookupBean[] { ref(-1, null, "DirectoryUserObject", "adm.user") });
		assertNull(members.doWs().getErrorKey());
		long acl = create(new WsCreateACL(login, null, metaDb), "adm.acl", "/valdator/roi/Administration/Role");
		AccessControlEntryBean ace = new AccessControlEntryBean();
		ace.setMember(ref(group, null, null, null));
		ace.setPermissionBundle("AG_PB_READ");
		ace.setMode("grant");
		WsAddEntriesToAcl entries = new WsAddEntriesToAcl(login, null, metaDb);
		entries.setAcl(ref(acl, null, null, null));
		entries.setAccessControlEntryBeans(new AccessControlEntryBean[] { ace });
		assertNull(entries.doWs().getErrorKey());
		WsGetAssociatedAclsOfDirectoryUser acls = new WsGetAssociatedAclsOfDirectoryUser(login, null, metaDb);
		acls.setDirectoryUser(ref(-1, null, "DirectoryUserObject", "adm.user"));
		acls.setAttributeNames(new String[] { "NAME" });
		assertEquals(List.of("adm.acl"), column(acls.doWs().getItems(), 0));
		// the call goes in the transaction it was built with: one that is not open is refused
		WsGetAssociatedGroupsOfDirectoryObject groups = new WsGetAssociatedGroupsOfDirectoryObject(login, "no-such-tx", metaDb);
		groups.setDirectoryObject(ref(-1, null, "DirectoryUserObject", "adm.user"));
		assertEquals("TRANSACTION_NOT_FOUND", groups.doWs().getErrorKey());

		WsDeleteUser delete = new WsDeleteUser(login, null, metaDb);
		delete.setUser("adm.user");
		delete.setOwningUser("roi");
		delete.setDeleteHomeFolder(true);
		assertNull(delete.doWs().getErrorKey());
		assertEquals("ADMINISTRATION_USER_NOT_FOUND", delete.doWs().getErrorKey());
		assertNull(id("/Home/adm.user", null));
	}

	@Test
	public void objectServiceListsOwnAndInheritedAttributes() throws Exception {
		WsObjectGetAllAttributes all = new WsObjectGetAllAttributes(login, null, metaDb);
		all.setClassname("mailobject");
		ObjectResponseBean r = all.doWs();
		assertEquals("ID", r.getAttributeNames()[0]);
		assertTrue(List.of(r.getAttributeNames()).contains("SUBJECT"));
		WsObjectGetEffectiveAttributes own = new WsObjectGetEffectiveAttributes(login, null, metaDb);
		own.setClassname("MAILOBJECT");
		assertFalse(List.of(own.doWs().getAttributeNames()).contains("ID"));
		own.setClassname("NoSuchObject");
		assertEquals("CLASS_NOT_FOUND", own.doWs().getErrorKey());
	}

	@Test
	public void eventAssistanceTellsOfChangesBelowWatchedFolder() throws Exception {
		long watched = folder("watched", FILES, null);
		WsEventAssistanceCreateUserControlObjects watch = new WsEventAssistanceCreateUserControlObjects(login, null, metaDb);
		watch.addObjectLookupBean(ref(watched, null, null, null));
		assertNull(watch.doWs().getErrorKey());
		folder("elsewhere", FILES, null);
		folder("inner", FILES + "/watched", null);
		assertTrue(new WsEventAssistanceHasNewItems(login, null, metaDb).doWs().getHasNewItems());
		WsEventAssistanceGetItems items = new WsEventAssistanceGetItems(login, null, metaDb);
		assertEquals(1, items.doWs().getResultCount());
		assertEquals(id(FILES + "/watched/inner", null).longValue(), items.doWs().getEventAssistanceBeans()[0].getObjectId());
	}

	@Test
	public void importXmlFromDiskStopsAtFirstFailingFile() throws Throwable {
		File dir = Files.createTempDirectory("import").toFile();
		String[] xml = { "<ObjectList><FolderObject><Name>imp1</Name><AddToFolder>" + FILES + "</AddToFolder></FolderObject></ObjectList>",
				"<ObjectList><FolderObject><Name>imp2</Name><AddToFolder>/no/such/folder</AddToFolder></FolderObject></ObjectList>",
				"<ObjectList><FolderObject><Name>imp3</Name><AddToFolder>" + FILES + "</AddToFolder></FolderObject></ObjectList>" };
		String[] paths = new String[xml.length];
		for (int i = 0; i < xml.length; i++) {
			paths[i] = new File(dir, i + ".xml").getPath();
			Files.write(new File(paths[i]).toPath(), xml[i].getBytes(StandardCharsets.ISO_8859_1));
		}
		new ImportXmlFromDisk().doImport("roi", "roi", url, paths);
		assertNotNull(id(FILES + "/imp1", null));
		assertTrue(new String(Files.readAllBytes(new File(paths[1] + ".error.txt").toPath())).contains("OBJECT_NOT_FOUND"));
		assertNull(id(FILES + "/imp3", null));
	}

	@Test
	public void testDriversRunThroughAgainstStandIn() throws Throwable {
		new TestXmlService().test(url, "demo", "<password>");
		assertNotNull(id("/Home/demo/MyFiles/TestFolderPerWebService und XML", null));

		File dir = Files.createTempDirectory("wstest").toFile();
		Files.write(new File(dir, "WsTest.doc").toPath(), "WsTest".getBytes(StandardCharsets.UTF_8));
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setErr(new PrintStream(log, true));
		try {
			TestAllWsUtils test = new TestAllWsUtils(new String[] { "roi", "roi" });
			test.runTest(test.runLogin("roi", "roi"), dir.getPath());
		} finally {
			System.setErr(err);
		}
		String out = log.toString();
		assertTrue(out, out.contains("Starting testloop: 1") && !out.contains("Aborted") && !out.contains("ABORT"));
		assertEquals("WsTest", new String(Files.readAllBytes(new File(dir, "output/hugo.doc").toPath()), StandardCharsets.UTF_8));
		assertNull(id(FILES + "/WS-TestFolder.dies ist ein test", null));
	}
}
