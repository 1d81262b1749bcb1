/*
 * Drives a remote document-management web service through one long scripted sequence and prints
 * each result to standard error. main logs in through the inherited runLogin and, when connected,
 * hands the login response and a test-data directory to runTest. runTest runs two passes, each in
 * its own server transaction: remove leftovers from earlier runs, create admin folders, a user,
 * groups and an ACL, build a folder tree with createTestFolders, upload, download, lock, move,
 * copy and search files, then delete everything and end the transaction. Every service object is
 * built from the same login response, the same MetaDb and the current transaction id. If anything
 * throws, the open transaction is aborted in the finally block.
 */
package valdator.ngos.dynawebservices.client.utils.test;

import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesException;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.agceptit.metadb.client.common.MetaDbEnvironment;
import valdator.agceptit.metadb.client.common.MetaDbException;
import valdator.commons.string.StringUtils;
import valdator.ngos.dynawebservices.client.beans.TransactionResponseBean;
import valdator.ngos.dynawebservices.client.beans.administration.AccessControlEntryBean;
import valdator.ngos.dynawebservices.client.beans.administration.AdministrationResponseBean;
import valdator.ngos.dynawebservices.client.beans.administration.GetAclEntriesResponseBean;
import valdator.ngos.dynawebservices.client.beans.common.ItemBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;
import valdator.ngos.dynawebservices.client.beans.filing.FilingResponseBean;
import valdator.ngos.dynawebservices.client.beans.items.ItemsResponseBean;
import valdator.ngos.dynawebservices.client.beans.parsexml.ParseXMLResponseBean;
import valdator.ngos.dynawebservices.client.beans.search.SearchResponseBean;
import valdator.ngos.dynawebservices.client.utils.administration.WsAddEntriesToAcl;
import valdator.ngos.dynawebservices.client.utils.administration.WsAddMembersToGroup;
import valdator.ngos.dynawebservices.client.utils.administration.WsAddToGroup;
import valdator.ngos.dynawebservices.client.utils.administration.WsCreateACL;
import valdator.ngos.dynawebservices.client.utils.administration.WsCreateGroup;
import valdator.ngos.dynawebservices.client.utils.administration.WsCreateNewUser;
import valdator.ngos.dynawebservices.client.utils.administration.WsDeleteUser;
import valdator.ngos.dynawebservices.client.utils.administration.WsGetAclEntries;
import valdator.ngos.dynawebservices.client.utils.administration.WsGetGroupMembers;
import valdator.ngos.dynawebservices.client.utils.administration.WsModifyUser;
import valdator.ngos.dynawebservices.client.utils.administration.WsRemoveFromGroup;
import valdator.ngos.dynawebservices.client.utils.administration.WsRemoveMembersFromAcl;
import valdator.ngos.dynawebservices.client.utils.administration.WsRemoveMembersFromGroup;
import valdator.ngos.dynawebservices.client.utils.filing.WsAddItemToFolder;
import valdator.ngos.dynawebservices.client.utils.filing.WsCopyObject;
import valdator.ngos.dynawebservices.client.utils.filing.WsCreateFolder;
import valdator.ngos.dynawebservices.client.utils.filing.WsCreateObject;
import valdator.ngos.dynawebservices.client.utils.filing.WsDeleteObject;
import valdator.ngos.dynawebservices.client.utils.filing.WsDownloadFile;
import valdator.ngos.dynawebservices.client.utils.filing.WsGetIdFromFullPath;
import valdator.ngos.dynawebservices.client.utils.filing.WsIsLocked;
import valdator.ngos.dynawebservices.client.utils.filing.WsMoveObject;
import valdator.ngos.dynawebservices.client.utils.filing.WsRemoveItemFromFolder;
import valdator.ngos.dynawebservices.client.utils.filing.WsUpdateObject;
import valdator.ngos.dynawebservices.client.utils.filing.WsUploadFile;
import valdator.ngos.dynawebservices.client.utils.items.WsGetClassNameFromId;
import valdator.ngos.dynawebservices.client.utils.items.WsGetItemsFromFolder;
import valdator.ngos.dynawebservices.client.utils.items.WsGetItemsFromRelation;
import valdator.ngos.dynawebservices.client.utils.login.WsLogout;
import valdator.ngos.dynawebservices.client.utils.search.WsSearch;
import valdator.ngos.dynawebservices.client.utils.system.WsAbortTransaction;
import valdator.ngos.dynawebservices.client.utils.system.WsBeginTransaction;
import valdator.ngos.dynawebservices.client.utils.system.WsEndTransaction;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.StringTokenizer;

/**
 * Sequenztest Test
 */
public class TestAllWsUtils extends TestBaseClass {

  /**
   * Name of the test user created and deleted in each pass; the same string is also used as the
   * user's password and e-mail address and to find the user by name for modification, group
   * membership and deletion.
   */
  private String TESTUSERNAME = "ws.hugo.dies.ist.ein.testuser";

  /**
   * Name given to the three admin folders created under the User, Role and Group administration
   * paths; the leftover cleanup looks them up by this name under each of those paths.
   */
  private String TESTFOLDERNAME = "WS-TestUser.dies ist ein test";

  /**
   * Name of the top folder of the file tree built under the Files path; it is the first path
   * segment passed to createTestFolders, so its id becomes startTestFolder and it is the move
   * target for the test file.
   */
  private String TESTFOLDERDATEIEN = "WS-TestFolder.dies ist ein test";

  /**
   * Group that receives both the test user and group 2 as members, so it holds a nested group; it
   * gets the read and write entries in the ACL.
   */
  private String GROUP_1_TESTNAME = "GROUP_WS-Test_ALL_USER.dies.ist.ein.test";

  /**
   * Group that holds the test user and is itself added as a member to groups 1 and 3; it gets the
   * all and protected entries in the ACL and is later removed from it.
   */
  private String GROUP_2_TESTNAME = "GROUP_WS-Test_USER.dies.ist.ein.test";

  /**
   * Group filled through WsAddToGroup and emptied of the user through WsRemoveFromGroup, the
   * alternative pair of membership calls to the ones used on group 1.
   */
  private String GROUP_3_TESTNAME = "GROUP_WS-Test_USER_XX.dies.ist.ein.test";

  /**
   * Name of the ACL created in the role admin folder, attached to the created file and deleted
   * near the end of each pass.
   */
  private String ACL_1_TESTNAME = "ACL_WS-Test_ALL_USER_READ.dies.ist.ein.test";

  /** Directory with the Testdata */
  private String dataDir = null;

  /**
   * Takes the user name from args[0] and the password from args[1], so args must hold at least two
   * entries; main only calls this after checking for three.
   */
  public TestAllWsUtils (String[] args) {
    super();
    this.setUserName(args[0]);
    this.setPassWord(args[1]);
  }

  /**
   * Runs both passes against an already logged-in session and stores dataDir, which must contain
   * WsTest.doc and under which an output directory is written. Errors are caught here and printed
   * rather than passed on; on success the transaction has been ended and the session logged out,
   * on failure any open transaction is aborted and the logout is skipped.
   */
  public void runTest (LoginResponseBean loginResponseBean, String dataDir) throws DynaWebservicesException, MetaDbException {
    // Used only to strip double-quote characters from ids returned by the service before they are
    // parsed into Long values.
    StringUtils su = new StringUtils();
    this.dataDir = dataDir;

    // Holds the id of the currently open transaction; null means none is open, which the loop head
    // and the finally block both test.
    String transactionId = null;
    // MetaDb bound to the web service session

    MetaDbEnvironment mdbEnv = new MetaDbEnvironment();
    // The session id from the login response is passed to the MetaDb environment under the key
    // wsSessionId; getInstance builds the MetaDb from that environment, and the same instance is
    // handed to every service object in this method.
    String wsSessionId = loginResponseBean.getWsSessionId();
    mdbEnv.setParameter("wsSessionId", wsSessionId);
    MetaDb metaDb = MetaDb.getInstance(mdbEnv);

    // start Transaction
    try {
      WsBeginTransaction wsBeginTransaction = new WsBeginTransaction(loginResponseBean, metaDb);
      // The second pass begins its own transaction with the same timeout value of 30.
      wsBeginTransaction.setTransactionTimeout(30);
      TransactionResponseBean beginResponse = wsBeginTransaction.doWs();
      // Every response in this method is passed to the inherited checkResponseError before its
      // values are read.
      checkResponseError(beginResponse);
      transactionId = beginResponse.getTransactionId();

      // Two passes: each pass creates and then deletes the same names, so the second pass repeats
      // the whole sequence on what the first left behind, after the first pass has ended its
      // transaction at the bottom of the loop.
      for (int k1 = 0; k1 < 2; k1++) {

        System.err.println("Starting testloop: " + k1);

        // Only the second pass gets here with a null id, because the end of the first pass ends
        // the transaction and clears transactionId.
        if (transactionId == null) {
          WsBeginTransaction wsBeginTransactionL = new WsBeginTransaction(loginResponseBean, metaDb);
          wsBeginTransactionL.setTransactionTimeout(30);
          TransactionResponseBean beginResponseL = wsBeginTransactionL.doWs();
          checkResponseError(beginResponseL);
          transactionId = beginResponseL.getTransactionId();
        }

        // Shared by the four leftover-cleanup blocks below, each of which looks a folder up by
        // path and deletes it by id.
        WsGetIdFromFullPath wsgidffpL = null;
        ObjectLookupBean deleteObjectL = null;
        WsDeleteObject wsdoL = null;
        ParseXMLResponseBean parseXMLResponseBeanL = null;
        Long myIdL = null;

        // ----------------------------------------------------------------------------------------------------------------------------------------------
        // delete Folder for onetime Files
        wsgidffpL = new WsGetIdFromFullPath(loginResponseBean, transactionId, metaDb);
        // First cleanup target is the top folder of the test file tree, left over if an earlier
        // run stopped before its final deletions.
        wsgidffpL.setFullpath("/valdator/roi/Files/" + TESTFOLDERDATEIEN);
        myIdL = wsgidffpL.doWs();

        // A missing folder is the normal case and needs nothing done; any other error key goes to
        // checkResponseError, and a deletion is only attempted when the lookup also returned an
        // id.
        if (wsgidffpL.getItemsResponseBean().getErrorKey() != null && wsgidffpL.getItemsResponseBean().getErrorKey().equals("OBJECT_NOT_FOUND")) {
          // OK
        } else {
          checkResponseError(wsgidffpL.getItemsResponseBean());
          if (myIdL != null) {
            wsdoL = new WsDeleteObject(loginResponseBean, transactionId, metaDb);
            deleteObjectL = new ObjectLookupBean();
            deleteObjectL.setObjectId(myIdL);
            // The folder is deleted by id as a FolderObject with both deleteIfExists and
            // deleteAllReferences set, the same flags used for every folder deletion in this
            // method.
            deleteObjectL.setClassName("FolderObject");
            wsdoL.setDeleteObject(deleteObjectL);
            wsdoL.setDeleteIfExists(true);
            wsdoL.setDeleteAllReferences(true);
            parseXMLResponseBeanL = wsdoL.doWs();
            checkResponseError(parseXMLResponseBeanL);
            System.err.println("delete Folder" + " LogError : " + parseXMLResponseBeanL.getLogError() + "\nErrorKey : " + parseXMLResponseBeanL.getErrorKey());
          }
        }
        // ----------------------------------------------------------------------------------------------------------------------------------------------
        // delete User
        wsgidffpL = new WsGetIdFromFullPath(loginResponseBean, transactionId, metaDb);
        // Second cleanup target is the user admin folder; users inside it must be deleted one by
        // one before the folder itself.
        wsgidffpL.setFullpath("/valdator/roi/Administration/User/" + TESTFOLDERNAME);
        myIdL = wsgidffpL.doWs();
        if (wsgidffpL.getItemsResponseBean().getErrorKey() != null && wsgidffpL.getItemsResponseBean().getErrorKey().equals("OBJECT_NOT_FOUND")) {
          // OK
        } else {
          checkResponseError(wsgidffpL.getItemsResponseBean());
          if (myIdL != null) {
            // delete user from Folder
            WsGetItemsFromFolder wsgiff = new WsGetItemsFromFolder(loginResponseBean, transactionId, metaDb);
            ObjectLookupBean fL = new ObjectLookupBean();
            fL.setObjectId(myIdL);
            wsgiff.setFolder(fL);
            // The ID and NAME attributes are requested, so index 0 holds the id and index 1 the name.
            String[] attr = { "ID", "NAME" };
            // Asks for DirectoryUserObject entries sorted ascending by ID.
            wsgiff.setSortAttribute("ID");
            wsgiff.setSortClassName("DirectoryUserObject");
            wsgiff.setSortOrder("ascending");
            wsgiff.setAttributeNames(attr);
            ItemsResponseBean itemsResponseBean = wsgiff.doWs();
            checkResponseError(itemsResponseBean);

            ItemBean[] items = itemsResponseBean.getItems();
            // With a null item list no users are deleted, but the folder below is still deleted.
            if (items != null) {
              int len = items.length;
              for (int i = 0; i < len; i++) {
                // this is the user-id
                new Long(su.strReplace(items[i].getAttributes()[0], "\"", ""));
                // delete user
                WsDeleteUser wsduL = new WsDeleteUser(loginResponseBean, transactionId, metaDb);
                // Each listed user is deleted by its name, together with its home folder.
                wsduL.setUser(su.strReplace(items[i].getAttributes()[1], "\"", ""));
                // Each leftover user is deleted with the same owning user and home-folder setting
                // as the user deletion at the end of the pass.
                wsduL.setOwningUser("roi");
                wsduL.setDeleteHomeFolder(true);
                AdministrationResponseBean administrationResponseBeanL = wsduL.doWs();
                checkResponseError(administrationResponseBeanL);
                System.err.println("Löschen Error : " + administrationResponseBeanL.getLogError());
              }
            }
            // delete folder
            wsdoL = new WsDeleteObject(loginResponseBean, transactionId, metaDb);
            deleteObjectL = new ObjectLookupBean();
            deleteObjectL.setObjectId(myIdL);
            deleteObjectL.setClassName("FolderObject");
            wsdoL.setDeleteObject(deleteObjectL);
            wsdoL.setDeleteIfExists(true);
            wsdoL.setDeleteAllReferences(true);
            parseXMLResponseBeanL = wsdoL.doWs();
            checkResponseError(parseXMLResponseBeanL);
            System.err.println("delete Folder" + " LogError : " + parseXMLResponseBeanL.getLogError() + "\nErrorKey : " + parseXMLResponseBeanL.getErrorKey());
          }
        }

        wsgidffpL = new WsGetIdFromFullPath(loginResponseBean, transactionId, metaDb);
        // Third cleanup target is the group admin folder; its groups are not listed and deleted
        // one by one, only the folder is deleted with the usual flags.
        wsgidffpL.setFullpath("/valdator/roi/Administration/Group/" + TESTFOLDERNAME);
        myIdL = wsgidffpL.doWs();
        if (wsgidffpL.getItemsResponseBean().getErrorKey() != null && wsgidffpL.getItemsResponseBean().getErrorKey().equals("OBJECT_NOT_FOUND")) {
          // OK
        } else {
          checkResponseError(wsgidffpL.getItemsResponseBean());
          if (myIdL != null) {
            wsdoL = new WsDeleteObject(loginResponseBean, transactionId, metaDb);
            deleteObjectL = new ObjectLookupBean();
            deleteObjectL.setObjectId(myIdL);
            deleteObjectL.setClassName("FolderObject");
            wsdoL.setDeleteObject(deleteObjectL);
            wsdoL.setDeleteIfExists(true);
            wsdoL.setDeleteAllReferences(true);
            parseXMLResponseBeanL = wsdoL.doWs();
            checkResponseError(parseXMLResponseBeanL);
            System.err.println("delete Folder" + " LogError : " + parseXMLResponseBeanL.getLogError() + "\nErrorKey : " + parseXMLResponseBeanL.getErrorKey());
          }
        }
        // ----------------------------------------------------------------------------------------------------------------------------------------------
        wsgidffpL = new WsGetIdFromFullPath(loginResponseBean, transactionId, metaDb);
        // Fourth cleanup target is the role admin folder, which holds the test ACL.
        wsgidffpL.setFullpath("/valdator/roi/Administration/Role/" + TESTFOLDERNAME);
        myIdL = wsgidffpL.doWs();
        if (wsgidffpL.getItemsResponseBean().getErrorKey() != null && wsgidffpL.getItemsResponseBean().getErrorKey().equals("OBJECT_NOT_FOUND")) {
          // OK
        } else {
          checkResponseError(wsgidffpL.getItemsResponseBean());
          if (myIdL != null) {
            wsdoL = new WsDeleteObject(loginResponseBean, transactionId, metaDb);
            deleteObjectL = new ObjectLookupBean();
            deleteObjectL.setObjectId(myIdL);
            deleteObjectL.setClassName("FolderObject");
            wsdoL.setDeleteObject(deleteObjectL);
            wsdoL.setDeleteIfExists(true);
            wsdoL.setDeleteAllReferences(true);
            parseXMLResponseBeanL = wsdoL.doWs();
            checkResponseError(parseXMLResponseBeanL);
            System.err.println("delete Folder" + " LogError : " + parseXMLResponseBeanL.getLogError() + "\nErrorKey : " + parseXMLResponseBeanL.getErrorKey());
          }
        }

        // ---------------------------------------------- Create Folder for User als ganz normaler User ----------------------------------------------------------------
        WsCreateFolder wscf = new WsCreateFolder(loginResponseBean, transactionId, metaDb);
        wscf.setName(TESTFOLDERNAME);
        wscf.setDescription("Test");
        ObjectLookupBean destinationFolder = new ObjectLookupBean();
        destinationFolder.setFullPath("/valdator/roi/Administration/User");
        wscf.setDestinationFolder(destinationFolder);
        ParseXMLResponseBean parseXMLResponseBean = wscf.doWs();
        checkResponseError(parseXMLResponseBean);
        String[] folderUserId = parseXMLResponseBean.getReturnValues();
        Long fuId = null;
        if (folderUserId != null) {
          // The first return value carries the new id, possibly in quotes: a value of "\"4711\""
          // becomes 4711 after the quotes are removed, and a value that is not numeric makes the
          // Long constructor throw NumberFormatException. If no values come back the id stays
          // null.
          fuId = new Long(su.strReplace(folderUserId[0], "\"", ""));
        }
        System.err.println("Folder has been created with Id :" + fuId);

        // ---------------------------------------------- Create Folder for Acl als ganz normaler User ----------------------------------------------------------------
        wscf = new WsCreateFolder(loginResponseBean, transactionId, metaDb);
        wscf.setName(TESTFOLDERNAME);
        wscf.setDescription("Test");
        destinationFolder = new ObjectLookupBean();
        destinationFolder.setFullPath("/valdator/roi/Administration/Role");
        wscf.setDestinationFolder(destinationFolder);
        parseXMLResponseBean = wscf.doWs();
        checkResponseError(parseXMLResponseBean);
        String[] folderRoleId = parseXMLResponseBean.getReturnValues();
        Long frId = null;
        if (folderRoleId != null) {
          frId = new Long(su.strReplace(folderRoleId[0], "\"", ""));
        }
        System.err.println("Folder for ACL has been created with Id :" + frId);

        // ---------------------------------------------- Create Folder for Group als ganz normaler User ----------------------------------------------------------------
        wscf = new WsCreateFolder(loginResponseBean, transactionId, metaDb);
        wscf.setName(TESTFOLDERNAME);
        wscf.setDescription("Test");
        destinationFolder = new ObjectLookupBean();
        destinationFolder.setFullPath("/valdator/roi/Administration/Group");
        wscf.setDestinationFolder(destinationFolder);
        parseXMLResponseBean = wscf.doWs();
        checkResponseError(parseXMLResponseBean);
        String[] folderGroupId = parseXMLResponseBean.getReturnValues();
        Long fgId = null;
        if (folderGroupId != null) {
          fgId = new Long(su.strReplace(folderGroupId[0], "\"", ""));
        }
        System.err.println("Folder created with Id :" + fgId);

        // ---------------------------------------------- Create User als ganz normaler User ----------------------------------------------------------------
        WsCreateNewUser wscnu = new WsCreateNewUser(loginResponseBean, transactionId, metaDb);
        wscnu.setUserName(TESTUSERNAME);
        wscnu.setPassWord(TESTUSERNAME);
        wscnu.setAdminEnabled(false);

        destinationFolder = new ObjectLookupBean();
        destinationFolder.setFullPath("/valdator/roi/Administration/User/" + TESTFOLDERNAME);
        wscnu.setDestinationFolder(destinationFolder);
        wscnu.setDirectoryUserDescription("Beschreibung");
        wscnu.setEmailAddresses(TESTUSERNAME);
        // One event assistance path is set for the user.
        wscnu.setEventAssistancePaths(new String[] { "/valdator/roi/files" });
        wscnu.setFamilyName("hugo");
        wscnu.setGivenName("ws");
        wscnu.setLanguage("de");

        parseXMLResponseBean = wscnu.doWs();
        checkResponseError(parseXMLResponseBean);
        String[] userId = parseXMLResponseBean.getReturnValues();
        Long uId = null;
        if (userId != null) {
          uId = new Long(su.strReplace(userId[0], "\"", ""));
        }
        System.err.println("User created with Id :" + uId);
        // ---------------------------------------------- Modify User ----------------------------------------------------------------

        WsModifyUser wsmu = new WsModifyUser(loginResponseBean, transactionId, metaDb);
        // The user is looked up by name and class instead of by the uId returned above.
        ObjectLookupBean myUser = new ObjectLookupBean();
        myUser.setName(TESTUSERNAME);
        myUser.setClassName("DirectoryUserObject");
        wsmu.setUser(myUser);
        wsmu.setPassWord("newPassword");
        AdministrationResponseBean modifyUserResponse = wsmu.doWs();

        // A missing user is turned into a plain Exception, which the outer catch prints and which
        // leads to the transaction being aborted in the finally block; any other error key goes to
        // checkResponseError.
        if (modifyUserResponse.getErrorKey() != null && modifyUserResponse.getErrorKey().equals("ADMINISTRATION_USER_NOT_FOUND")) {
          throw new Exception(modifyUserResponse.getErrorKey());
        } else {
          checkResponseError(modifyUserResponse);
          System.err.println("Password of Users changed."
              + " LogError : " + modifyUserResponse.getLogError() + "\nErrorKey : " + modifyUserResponse.getErrorKey());
        }

        // ---------------------------------------------- Create Group ----------------------------------------------------------------
        WsCreateGroup wscg = new WsCreateGroup(loginResponseBean, transactionId, metaDb);
        // Groups are placed in the group admin folder by its id fgId rather than by path; the same
        // pattern repeats for groups 2 and 3.
        wscg.setName(GROUP_1_TESTNAME);
        wscg.setDescription("Test Group for WebServices");
        destinationFolder = new ObjectLookupBean();
        destinationFolder.setClassName("FolderObject");
        destinationFolder.setObjectId(fgId);
        wscg.setDestinationFolder(destinationFolder);
        parseXMLResponseBean = wscg.doWs();
        checkResponseError(parseXMLResponseBean);
        String[] groupGIdArr = parseXMLResponseBean.getReturnValues();
        Long groupGId = null;
        if (groupGIdArr != null) {
          // Parsed the same way as the folder ids: quotes removed, then converted to Long.
          groupGId = new Long(su.strReplace(groupGIdArr[0], "\"", ""));
        }
        System.err.println(GROUP_1_TESTNAME + " created with Id :" + groupGId);

        // ---------------------------------------------- Create Group2 ----------------------------------------------------------------
        WsCreateGroup wscg2 = new WsCreateGroup(loginResponseBean, transactionId, metaDb);
        wscg2.setName(GROUP_2_TESTNAME);
        wscg2.setDescription("Test Group for WebServices");
        destinationFolder = new ObjectLookupBean();
        destinationFolder.setClassName("FolderObject");
        destinationFolder.setObjectId(fgId);
        wscg2.setDestinationFolder(destinationFolder);
        parseXMLResponseBean = wscg2.doWs();
        checkResponseError(parseXMLResponseBean);
        String[] groupGIdArr2 = parseXMLResponseBean.getReturnValues();
        Long groupGId2 = null;
        if (groupGIdArr2 != null) {
          groupGId2 = new Long(su.strReplace(groupGIdArr2[0], "\"", ""));
        }
        System.err.println(GROUP_2_TESTNAME + " created with Id :" + groupGId2);

        // ---------------------------------------------- Create Group3 ----------------------------------------------------------------
        WsCreateGroup wscg3 = new WsCreateGroup(loginResponseBean, transactionId, metaDb);
        wscg3.setName(GROUP_3_TESTNAME);
        wscg3.setDescription("Test Group for WebServices");
        destinationFolder = new ObjectLookupBean();
        destinationFolder.setClassName("FolderObject");
        destinationFolder.setObjectId(fgId);
        wscg3.setDestinationFolder(destinationFolder);
        parseXMLResponseBean = wscg3.doWs();
        checkResponseError(parseXMLResponseBean);
        String[] groupGIdArr3 = parseXMLResponseBean.getReturnValues();
        Long groupGId3 = null;
        if (groupGIdArr3 != null) {
          groupGId3 = new Long(su.strReplace(groupGIdArr3[0], "\"", ""));
        }
        System.err.println(GROUP_3_TESTNAME + " created with Id :" + groupGId3);

        // ---------------------------------------------- add user to group2 ----------------------------------------------------------------
        // Hugo ist in Group2 ( Group_WS-~~
        WsAddMembersToGroup wsamtg = new WsAddMembersToGroup(loginResponseBean, transactionId, metaDb);
        // Group 2 is addressed by its id, while each member is addressed by name and class, here
        // the test user as a DirectoryUserObject.
        ObjectLookupBean groupObject = new ObjectLookupBean();
        groupObject.setObjectId(groupGId2);
        wsamtg.setGroup(groupObject);
        ObjectLookupBean[] members = new ObjectLookupBean[1];
        members[0] = new ObjectLookupBean();
        members[0].setName(TESTUSERNAME);
        members[0].setClassName("DirectoryUserObject");
        wsamtg.setMembers(members);
        parseXMLResponseBean = wsamtg.doWs();
        checkResponseError(parseXMLResponseBean);
        System.err.println("Members added to group 2." + " LogError : " + parseXMLResponseBean.getLogError() + "\nErrorKey : " + parseXMLResponseBean.getErrorKey());

        // ---------------------------------------------- add users and group2 to group ----------------------------------------------------------------
        wsamtg = new WsAddMembersToGroup(loginResponseBean, transactionId, metaDb);
        groupObject = new ObjectLookupBean();
        groupObject.setObjectId(groupGId);
        wsamtg.setGroup(groupObject);
        members = new ObjectLookupBean[2];
        members[0] = new ObjectLookupBean();
        members[0].setName(GROUP_2_TESTNAME);
        members[0].setClassName("DirectoryGroupObject");
        members[1] = new ObjectLookupBean();
        members[1].setName(TESTUSERNAME);
        members[1].setClassName("DirectoryUserObject");
        wsamtg.setMembers(members);
        parseXMLResponseBean = wsamtg.doWs();
        checkResponseError(parseXMLResponseBean);
        System.err.println("Members added to group1." + " LogError : " + parseXMLResponseBean.getLogError() + "\nErrorKey : " + parseXMLResponseBean.getErrorKey());

        // ---------------------------------------------- displays a list of all members of a group ----------------------------------------------------------------
        WsGetGroupMembers wsggm = new WsGetGroupMembers(loginResponseBean, transactionId, metaDb);
        groupObject = new ObjectLookupBean();
        groupObject.setObjectId(groupGId);
        wsggm.setGroup(groupObject);
        ItemsResponseBean allMembers = wsggm.doWs();
        checkResponseError(allMembers);
        System.err.println("GetGroupMembers" + " LogError : " + allMembers.getLogError() + "\nErrorKey : " + allMembers.getErrorKey());
        ItemBean[] itemsMembers = allMembers.getItems();
        if (itemsMembers != null) {
          int len = itemsMembers.length;
          for (int i = 0; i < len; i++) {
            System.err.println("------- Member " + i + " ----------------");
            // Each returned item must carry at least three attribute values, printed as id, class
            // name and name in that order; fewer would throw ArrayIndexOutOfBoundsException.
            System.err.println("ID        : " + itemsMembers[i].getAttributes()[0]);
            System.err.println("CLASSNAME : " + itemsMembers[i].getAttributes()[1]);
            System.err.println("NAME      : " + itemsMembers[i].getAttributes()[2]);
          }
        }
        // ---------------------------------------------- add user and group as members to group3 ----------------------------------------------------------------
        // Hugo ist in Group2 ( Group_WS-~~ und in Gruppe3
        WsAddToGroup wsatg = new WsAddToGroup(loginResponseBean, transactionId, metaDb);
        groupObject = new ObjectLookupBean();
        groupObject.setObjectId(groupGId3);
        wsatg.setGroup(groupObject);
        members = new ObjectLookupBean[2];
        members[0] = new ObjectLookupBean();
        members[0].setName(GROUP_2_TESTNAME);
        members[0].setClassName("DirectoryGroupObject");
        members[1] = new ObjectLookupBean();
        members[1].setName(TESTUSERNAME);
        members[1].setClassName("DirectoryUserObject");
        wsatg.setMembers(members);
        AdministrationResponseBean administrationResponseBean3 = wsatg.doWs();
        checkResponseError(administrationResponseBean3);
        System.err.println("Members added to group3." + " LogError : " + administrationResponseBean3.getLogError() + "\nErrorKey : " + administrationResponseBean3.getErrorKey());

        // ---------------------------------------------- displays a list of all members of a group ----------------------------------------------------------------
        WsGetGroupMembers wsggm3 = new WsGetGroupMembers(loginResponseBean, transactionId, metaDb);
        groupObject = new ObjectLookupBean();
        groupObject.setObjectId(groupGId3);
        wsggm3.setGroup(groupObject);
        ItemsResponseBean allMembers3 = wsggm3.doWs();
        checkResponseError(allMembers3);
        System.err.println("GetGroupMembers" + " LogError : " + allMembers3.getLogError() + "\nErrorKey : " + allMembers3.getErrorKey());
        ItemBean[] itemsMembers3 = allMembers3.getItems();
        if (itemsMembers3 != null) {
          int len = itemsMembers3.length;
          for (int i = 0; i < len; i++) {
            System.err.println("------- Member " + i + " ----------------");
            System.err.println("ID        : " + itemsMembers3[i].getAttributes()[0]);
            System.err.println("CLASSNAME : " + itemsMembers3[i].getAttributes()[1]);
            System.err.println("NAME      : " + itemsMembers3[i].getAttributes()[2]);
          }
        }

        // ---------------------------------------------- remove user from group3 ----------------------------------------------------------------
        WsRemoveFromGroup wsrfg = new WsRemoveFromGroup(loginResponseBean, transactionId, metaDb);
        groupObject = new ObjectLookupBean();
        groupObject.setObjectId(groupGId3);
        wsrfg.setGroup(groupObject);
        members = new ObjectLookupBean[1];
        members[0] = new ObjectLookupBean();
        members[0].setName(TESTUSERNAME);
        members[0].setClassName("DirectoryUserObject");
        wsrfg.setMembers(members);
        administrationResponseBean3 = wsrfg.doWs();
        checkResponseError(administrationResponseBean3);
        System.err.println("Members of group3 removed." + " LogError : " + administrationResponseBean3.getLogError() + "\nErrorKey : " + administrationResponseBean3.getErrorKey());

        // ---------------------------------------------- displays a list of remaining members of a group ----------------------------------------------------------------
        wsggm3 = new WsGetGroupMembers(loginResponseBean, transactionId, metaDb);
        groupObject = new ObjectLookupBean();
        groupObject.setObjectId(groupGId3);
        wsggm3.setGroup(groupObject);
        allMembers3 = wsggm3.doWs();
        checkResponseError(allMembers3);
        System.err.println("GetGroupMembers" + " LogError : " + allMembers3.getLogError() + "\nErrorKey : " + allMembers3.getErrorKey());
        itemsMembers3 = allMembers3.getItems();
        if (itemsMembers3 != null) {
          int len = itemsMembers3.length;
          for (int i = 0; i < len; i++) {
            System.err.println("------- Members after RemoveFromGroup " + i + " ----------------");
            System.err.println("ID        : " + itemsMembers3[i].getAttributes()[0]);
            System.err.println("CLASSNAME : " + itemsMembers3[i].getAttributes()[1]);
            System.err.println("NAME      : " + itemsMembers3[i].getAttributes()[2]);
          }
        }

        // ---------------------------------------------- remove user from group ----------------------------------------------------------------
        WsRemoveMembersFromGroup wsrmfg = new WsRemoveMembersFromGroup(loginResponseBean, transactionId, metaDb);
        groupObject = new ObjectLookupBean();
        groupObject.setObjectId(groupGId);
        wsrmfg.setGroup(groupObject);
        members = new ObjectLookupBean[1];

        members[0] = new ObjectLookupBean();
        members[0].setName(TESTUSERNAME);
        members[0].setClassName("DirectoryUserObject");

        wsrmfg.setMembers(members);
        parseXMLResponseBean = wsrmfg.doWs();
        checkResponseError(parseXMLResponseBean);
        System.err.println("Members of group1 removed." + " LogError : " + parseXMLResponseBean.getLogError() + "\nErrorKey : " + parseXMLResponseBean.getErrorKey());

        // ---------------------------------------------- Create ACL ----------------------------------------------------------------
        WsCreateACL wsca = new WsCreateACL(loginResponseBean, transactionId, metaDb);
        // The ACL takes its name and description through addAttribute, where groups and folders
        // use setName and setDescription, and it is placed in the role admin folder by id frId.
        wsca.addAttribute("Name", ACL_1_TESTNAME);
        wsca.addAttribute("Description", "Test ACL for WebServices");
        destinationFolder = new ObjectLookupBean();
        destinationFolder.setClassName("FolderObject");
        destinationFolder.setObjectId(frId);
        wsca.setDestinationFolder(destinationFolder);
        parseXMLResponseBean = wsca.doWs();
        checkResponseError(parseXMLResponseBean);
        String[] aclRIdArr = parseXMLResponseBean.getReturnValues();
        Long aclRId = null;
        if (aclRIdArr != null) {
          aclRId = new Long(su.strReplace(aclRIdArr[0], "\"", ""));
        }
        System.err.println(ACL_1_TESTNAME + " created with Id :" + aclRId);

        // ---------------------------------------------- add Entries to ACL ----------------------------------------------------------------
        WsAddEntriesToAcl wsaeta = new WsAddEntriesToAcl(loginResponseBean, transactionId, metaDb);
        // Two grant entries: group 2 gets the AG_PB_ALL bundle and group 1 gets AG_PB_READ, both
        // members given by id only.
        AccessControlEntryBean[] accessControlEntryBean = new AccessControlEntryBean[2];
        accessControlEntryBean[0] = new AccessControlEntryBean();
        ObjectLookupBean g2 = new ObjectLookupBean();
        g2.setObjectId(groupGId2);
        accessControlEntryBean[0].setMember(g2);
        accessControlEntryBean[0].setPermissionBundle("AG_PB_ALL");
        accessControlEntryBean[0].setMode("grant");

        accessControlEntryBean[1] = new AccessControlEntryBean();
        ObjectLookupBean g1 = new ObjectLookupBean();
        g1.setObjectId(groupGId);
        accessControlEntryBean[1].setMember(g1);
        accessControlEntryBean[1].setPermissionBundle("AG_PB_READ");
        accessControlEntryBean[1].setMode("grant");

        ObjectLookupBean acl1 = new ObjectLookupBean();
        acl1.setObjectId(aclRId);
        wsaeta.setAccessControlEntryBeans(accessControlEntryBean);
        wsaeta.setAcl(acl1);
        AdministrationResponseBean administrationResponseBeanAcl = wsaeta.doWs();
        checkResponseError(administrationResponseBeanAcl);
        System.err.println("AddEntrysToAcl Error : " + administrationResponseBeanAcl.getLogError());

        // ---------------------------------------------- add Entries to ACL ----------------------------------------------------------------
        wsaeta = new WsAddEntriesToAcl(loginResponseBean, transactionId, metaDb);
        accessControlEntryBean = new AccessControlEntryBean[2];
        accessControlEntryBean[0] = new AccessControlEntryBean();
        g2 = new ObjectLookupBean();
        g2.setObjectId(groupGId2);
        accessControlEntryBean[0].setMember(g2);
        accessControlEntryBean[0].setPermissionBundle("AG_PB_PROTECTED");
        accessControlEntryBean[0].setMode("grant");

        accessControlEntryBean[1] = new AccessControlEntryBean();
        g1 = new ObjectLookupBean();
        g1.setObjectId(groupGId);
        accessControlEntryBean[1].setMember(g1);
        accessControlEntryBean[1].setPermissionBundle("AG_PB_WRITE");
        accessControlEntryBean[1].setMode("grant");

        acl1 = new ObjectLookupBean();
        acl1.setObjectId(aclRId);
        wsaeta.setAccessControlEntryBeans(accessControlEntryBean);
        wsaeta.setAcl(acl1);
        administrationResponseBeanAcl = wsaeta.doWs();
        checkResponseError(administrationResponseBeanAcl);
        System.err.println("AddEntrysToAcl Error : " + administrationResponseBeanAcl.getLogError());

        // ---------------------------------------------- List ACL ----------------------------------------------------------------
        WsGetAclEntries wsGetAclEntries = new WsGetAclEntries(loginResponseBean, transactionId, metaDb);
        ObjectLookupBean myAcl = new ObjectLookupBean();
        myAcl.setObjectId(aclRId);
        wsGetAclEntries.setAcl(myAcl);
        GetAclEntriesResponseBean aclEntriesResp = wsGetAclEntries.doWs();
        checkResponseError(aclEntriesResp);
        AccessControlEntryBean[] allEntries = aclEntriesResp.getAccessControlEntries();
        if (allEntries != null) {
          int len = allEntries.length;
          for (int i = 0; i < len; i++) {
            System.err.println("------- ACL Entry " + i + " ----------------");
            System.err.println("GRANTEE     : " + allEntries[i].getMember().getName());
            System.err.println("OBJECTTYPE  : " + allEntries[i].getMember().getClassName());
            System.err.println("GRANTED     : " + allEntries[i].getMode());
            System.err.println("PERM_BUNDLE : " + allEntries[i].getPermissionBundle());
          }
        }

        // ---------------------------------------------- Remove group2 from ACL ----------------------------------------------------------------
        WsRemoveMembersFromAcl wsrmfa = new WsRemoveMembersFromAcl(loginResponseBean, transactionId, metaDb);

        // Group 2 is removed from the ACL by id, one member in the array.
        ObjectLookupBean[] membersRemove = new ObjectLookupBean[1];
        g2 = new ObjectLookupBean();
        g2.setObjectId(groupGId2);
        membersRemove[0] = g2;
        acl1 = new ObjectLookupBean();
        acl1.setObjectId(aclRId);
        wsrmfa.setMembers(membersRemove);
        wsrmfa.setAcl(acl1);
        administrationResponseBeanAcl = wsrmfa.doWs();
        checkResponseError(administrationResponseBeanAcl);
        System.err.println("RemoveMembersFromAcl Error : " + administrationResponseBeanAcl.getLogError());

        // ---------------------------------------------- Create Test Folders ----------------------------------------------------------------

        Long startTestFolder = this.createTestFolders(loginResponseBean, metaDb, TESTFOLDERDATEIEN + "/test/lib/classes", "/valdator/roi/Files", aclRId, transactionId);
        // These three calls build further chains inside the top folder, addressing it by full
        // path; their return values are not kept.
        createTestFolders(loginResponseBean, metaDb, "hugo/lib/classes", "/valdator/roi/Files/" + TESTFOLDERDATEIEN, aclRId, transactionId);
        createTestFolders(loginResponseBean, metaDb, "boss/lib/classes/client/beans", "/valdator/roi/Files/" + TESTFOLDERDATEIEN, aclRId, transactionId);
        // BigFolder erzeugen
        createTestFolders(loginResponseBean, metaDb, "BigFolder/lib/classes/client/beans/lib/classes/client/beans/lib/classes/client/beans/lib/classes/client/beans/lib/classes/client/beans",
                "/valdator/roi/Files/" + TESTFOLDERDATEIEN, aclRId, transactionId);

        // ---------------------------------------------- GetItemId from FullPath ----------------------------------------------------------------

        WsGetIdFromFullPath wsgidffp = new WsGetIdFromFullPath(loginResponseBean, transactionId, metaDb);

        // The deepest ancestor looked up here, client under BigFolder, becomes the folder that
        // receives the uploaded file and the created file.
        wsgidffp.setFullpath("/valdator/roi/Files/" + TESTFOLDERDATEIEN + "/BigFolder/lib/classes/client");
        Long myId = wsgidffp.doWs();
        checkResponseError(wsgidffp.getItemsResponseBean());
        System.err.println("ID from Doc-Path : " + myId);

        // ---------------------------------------------- UploadFile ----------------------------------------------------------------
        WsUploadFile wsuf = new WsUploadFile(loginResponseBean, transactionId, metaDb);
        // Uploading with a folder id and a file name stores WsTest.doc from the data directory as
        // a new file; a missing file makes the FileInputStream constructor throw
        // FileNotFoundException.
        File f = new File(dataDir + File.separator + "WsTest.doc");
        FileInputStream fis = new FileInputStream(f);
        wsuf.setFileInputStream(fis);
        wsuf.setFileLength((int) f.length());
        wsuf.setFileName("WsTest.doc");
        wsuf.setFolderId(myId);
        Long fileId = null;
        try {
          // The returned id goes into fileId, which is replaced again by the created object below.
          fileId = wsuf.doWs();
        } finally {
          // The stream is handed to doWs, so it is closed once the upload call has returned or thrown.
          fis.close();
        }
        System.err.println("ID from WsTest.doc : " + fileId);

        // ---------------------------------------------- CreateObject (Leeres Word) ----------------------------------------------------------------
        WsCreateObject wsco = new WsCreateObject(loginResponseBean, transactionId, metaDb);
        // Creates an empty FileObject named Hugo.doc in the same folder, with the test ACL
        // attached through the Acl attribute as a CustomAclObject lookup.
        ObjectLookupBean folderObject = new ObjectLookupBean();
        folderObject.setObjectId(myId);
        folderObject.setClassName("FolderObject");
        wsco.setDestinationFolder(folderObject);
        ObjectLookupBean aclObject = new ObjectLookupBean();
        aclObject.setObjectId(aclRId);
        aclObject.setClassName("CustomAclObject");
        wsco.addAttribute("Acl", aclObject);
        wsco.addAttribute("Name", "Hugo.doc");
        wsco.setClassName("FileObject");

        parseXMLResponseBean = wsco.doWs();
        checkResponseError(parseXMLResponseBean);
        String[] fileArr = parseXMLResponseBean.getReturnValues();
        // If return values come back, fileId now names the created object instead of the uploaded
        // file; if not, it keeps the id from the upload.
        if (fileArr != null) {
          fileId = new Long(su.strReplace(fileArr[0], "\"", ""));
        }

        System.err.println("ID from Hugo.doc : " + fileId);

        // ------------------------------------------------- Upload was in Hugo.doc -------------------------------------
        wsuf = new WsUploadFile(loginResponseBean, transactionId, metaDb);
        f = new File(dataDir + File.separator + "WsTest.doc");
        fis = new FileInputStream(f);
        wsuf.setFileInputStream(fis);
        wsuf.setFileLength((int) f.length());
        wsuf.setFileId(fileId);
        try {
          fileId = wsuf.doWs();
        } finally {
          fis.close();
        }
        System.err.println("ID from WsTest.doc : " + fileId);

        // ---------------------------------------------- DownloadFile ----------------------------------------------------------------
        WsDownloadFile wsdf = new WsDownloadFile(loginResponseBean, transactionId, metaDb);
        // Downloads the file last selected by fileId in its stored format.
        wsdf.setFileId(fileId);
        InputStream inStream;
        inStream = wsdf.doWs();
        // Both downloads write into an output directory below the data directory.
        String outputDir = dataDir + File.separator + "output";
        if (inStream != null) {
          File testDir = new File(outputDir);
          // mkdirs also creates missing parent directories; its boolean result is not checked.
          testDir.mkdirs();
          FileOutputStream fos = null;
          try {
            fos = new FileOutputStream(outputDir + File.separator + "hugo.doc");
            // Copies in chunks of up to 1024 bytes until read returns -1; a 2500-byte file is
            // written as 1024, 1024 and 452 bytes, then the loop ends.
            byte[] buffer = new byte[1024];
            while (true) {
              int read = inStream.read(buffer);
              if (read < 0) {
                break;
              }
              fos.write(buffer, 0, read);
            }
          } finally {
            // The nested try/finally closes the input stream even when closing the output file
            // throws.
            try {
              if (fos != null) {
                fos.close();
              }
            } finally {
              inStream.close();
            }
          }
          System.err.println("File has been sucessfully downloaded");
        } else {
          System.err.println("Error downloading file with id: " + fileId);
        }

        // ---------------------------------------------- Download as pdf ----------------------------------------------------------------
        wsdf = new WsDownloadFile(loginResponseBean, transactionId, metaDb);
        wsdf.setFileId(fileId);
        wsdf.setTargetFormat("pdf");
        inStream = wsdf.doWs();
        if (inStream != null) {
          FileOutputStream fos = null;
          try {
            fos = new FileOutputStream(outputDir + File.separator + "hugo.pdf");
            byte[] buffer = new byte[1024];
            while (true) {
              int read = inStream.read(buffer);
              if (read < 0) {
                break;
              }
              fos.write(buffer, 0, read);
            }
          } finally {
            try {
              if (fos != null) {
                fos.close();
              }
            } finally {
              inStream.close();
            }
          }
          System.err.println("File has been sucessfully downloaded");
        } else {
          System.err.println("Error downloading file as pdf with id: " + fileId);
        }

        // ---------------------------------------------- Get Classname ----------------------------------------------------------------
        WsGetClassNameFromId wsgcfi = new WsGetClassNameFromId(loginResponseBean, transactionId, metaDb);
        // The class name is returned directly by doWs, while the error status is read afterwards
        // from getItemsResponseBean.
        wsgcfi.setId(fileId);
        String myClassName = wsgcfi.doWs();
        checkResponseError(wsgcfi.getItemsResponseBean());
        System.err.println("classname : " + myClassName);

        // ---------------------------------------------- is locked ----------------------------------------------------------------
        WsIsLocked wsil = new WsIsLocked(loginResponseBean, transactionId, metaDb);
        ObjectLookupBean fileObject = new ObjectLookupBean();
        fileObject.setObjectId(fileId);
        wsil.setObject(fileObject);
        System.err.println("isLocked : " + wsil.doWs());
        // ---------------------------------------------- update object (Locked) ----------------------------------------------------------------
        WsUpdateObject wsuo = new WsUpdateObject(loginResponseBean, transactionId, metaDb);
        fileObject = new ObjectLookupBean();
        fileObject.setObjectId(fileId);
        fileObject.setClassName("FileObject");
        wsuo.setObject(fileObject);
        wsuo.addAttribute("LOCKSTATE", "1");
        parseXMLResponseBean = wsuo.doWs();
        checkResponseError(parseXMLResponseBean);

        // ---------------------------------------------- is locked ----------------------------------------------------------------
        wsil = new WsIsLocked(loginResponseBean, transactionId, metaDb);
        fileObject = new ObjectLookupBean();
        fileObject.setObjectId(fileId);
        wsil.setObject(fileObject);
        System.err.println("isLocked : " + wsil.doWs());

        // ---------------------------------------------- GetItemsFromRelation ----------------------------------------------------------------

        WsGetItemsFromRelation wsgifr = new WsGetItemsFromRelation(loginResponseBean, transactionId, metaDb);
        // Asks for the id and path of up to 100 objects related to the file through
        // FolderPathRelationObject in the leftWard direction, starting at item 0.
        String[] attributes = { "ID", "ANYPATH" };
        wsgifr.setAttributeNames(attributes);
        wsgifr.setItemsPerRequest(100);
        wsgifr.setListDirection("leftWard");
        wsgifr.setRelationClass("FolderPathRelationObject");
        fileObject = new ObjectLookupBean();
        fileObject.setObjectId(fileId);
        wsgifr.setObject(fileObject);
        wsgifr.setStartItem(0);
        ItemsResponseBean parents = wsgifr.doWs();
        checkResponseError(parents);
        ItemBean[] itemsParents = parents.getItems();
        Long fromFolderID = null;
        if (itemsParents != null) {
          int len = itemsParents.length;
          for (int i = 0; i < len; i++) {

            System.err.println("------- parent " + i + " ----------------");
            System.err.println("ID      : " + itemsParents[i].getAttributes()[0]);
            System.err.println("ANYPATH : " + itemsParents[i].getAttributes()[1]);
            // Only the last listed id survives the loop: with items whose ids are "\"10\"" and
            // "\"20\"" fromFolderID ends as 20. With no items it stays null.
            fromFolderID = new Long(su.strReplace(itemsParents[i].getAttributes()[0], "\"", ""));
          }
        }
        // ---------------------------------------------- move object ----------------------------------------------------------------
        // beamen
        WsMoveObject wsmo = new WsMoveObject(loginResponseBean, transactionId, metaDb);
        fileObject = new ObjectLookupBean();
        fileObject.setObjectId(fileId);
        wsmo.setObject(fileObject);
        ObjectLookupBean fromFolder = new ObjectLookupBean();
        fromFolder.setObjectId(fromFolderID);
        wsmo.setFromFolder(fromFolder);

        // The target folder is looked up by full path after the move request is prepared but
        // before it is sent.
        WsGetIdFromFullPath wsTo = new WsGetIdFromFullPath(loginResponseBean, transactionId, metaDb);
        wsTo.setFullpath("/valdator/roi/Files/" + TESTFOLDERDATEIEN);
        Long toFolderID = wsTo.doWs();
        checkResponseError(wsTo.getItemsResponseBean());

        ObjectLookupBean toFolder = new ObjectLookupBean();
        toFolder.setObjectId(toFolderID);
        wsmo.setToFolder(toFolder);
        FilingResponseBean moveResponse = wsmo.doWs();
        checkResponseError(moveResponse);
        System.err.println("MoveObject" + " LogError : " + moveResponse.getLogError() + "\nErrorKey : " + moveResponse.getErrorKey());

        // ---------------------------------------------- CopyFile ----------------------------------------------------------------
        // duplicate object
        WsCopyObject wscopy = new WsCopyObject(loginResponseBean, transactionId, metaDb);
        fileObject = new ObjectLookupBean();
        fileObject.setObjectId(fileId);
        wscopy.setObject(fileObject);
        toFolder = new ObjectLookupBean();
        toFolder.setObjectId(fromFolderID);
        wscopy.setToFolder(fromFolder);
        ItemsResponseBean responseCopy = wscopy.doWs();
        checkResponseError(responseCopy);
        System.err.println("CopyObject" + " LogError : " + responseCopy.getLogError() + "\nErrorKey : " + responseCopy.getErrorKey());
        // The copy's id is taken from the first attribute of the first returned item, with quotes
        // removed.
        Long copyId = new Long(su.strReplace(responseCopy.getItems()[0].getAttributes()[0], "\"", ""));

        // ---------------------------------------------- change Name ----------------------------------------------------------------
        // change Name of this file
        WsUpdateObject changeName = new WsUpdateObject(loginResponseBean, transactionId, metaDb);
        // Renames the copy by setting its Name attribute; the original file keeps its name.
        fileObject = new ObjectLookupBean();
        fileObject.setObjectId(copyId);
        fileObject.setClassName("FileObject");
        changeName.setObject(fileObject);
        changeName.addAttribute("Name", "MeinCopyFile.doc");
        ParseXMLResponseBean changeResponse = changeName.doWs();
        checkResponseError(changeResponse);
        System.err.println("ChangeName" + " LogError : " + changeResponse.getLogError() + "\nErrorKey : " + changeResponse.getErrorKey());

        // ---------------------------------------------- AddItemToFolder ----------------------------------------------------------------
        // Object wird in weiteren Folder gelegt
        WsAddItemToFolder wsaitf = new WsAddItemToFolder(loginResponseBean, transactionId, metaDb);
        // Adds the copy to the top test folder as a further folder holding it.
        fileObject = new ObjectLookupBean();
        fileObject.setObjectId(copyId);
        wsaitf.setObject(fileObject);
        toFolder = new ObjectLookupBean();
        toFolder.setObjectId(toFolderID);
        wsaitf.setToFolder(toFolder);
        FilingResponseBean addItemResponse = wsaitf.doWs();
        checkResponseError(addItemResponse);
        System.err.println("AddItemToFolder" + " LogError : " + addItemResponse.getLogError() + "\nErrorKey : " + addItemResponse.getErrorKey());

        // ---------------------------------------------- RemoveItemFromFolder ----------------------------------------------------------------
        // Object wird aus einem Folder genommen
        WsRemoveItemFromFolder wsremoveItem = new WsRemoveItemFromFolder(loginResponseBean, transactionId, metaDb);
        // Takes the copy out of the folder in fromFolderID, the folder the original was moved away
        // from.
        fileObject = new ObjectLookupBean();
        fileObject.setObjectId(copyId);
        wsremoveItem.setObject(fileObject);
        fromFolder = new ObjectLookupBean();
        fromFolder.setObjectId(fromFolderID);
        wsremoveItem.setFromFolder(fromFolder);
        FilingResponseBean removeItemResponse = wsremoveItem.doWs();
        checkResponseError(removeItemResponse);
        System.err.println("RemoveItemFromFolder" + " LogError : " + removeItemResponse.getLogError() + "\nErrorKey : " + removeItemResponse.getErrorKey());

        // ---------------------------------------------- search ----------------------------------------------------------------
        WsSearch wss = new WsSearch(loginResponseBean, transactionId, metaDb);
        // The search runs from the root path, returns up to 100 items from item 0, and each item's
        // attributes come back in the order of the four names set below.
        wss.setQuery("d4wdemo* ancestors:directoryuserobject");
        wss.setItemsPerRequest(100);
        wss.setStartItem(0);
        wss.setStartPath("/");
        String[] attributeNames = { "ID", "NAME", "LASTMODIFYDATE", "ANYPATH" };
        wss.setAttributes(attributeNames);
        SearchResponseBean searchResponseBean = wss.doWs();
        checkResponseError(searchResponseBean);

        System.err.println("Number of Items: " + searchResponseBean.getResultCount());
        ItemBean[] items = searchResponseBean.getItems();
        if (items != null) {
          int len = items.length;
          for (int i = 0; i < len; i++) {
            // Indexes 0 to 3 match the attribute names ID, NAME, LASTMODIFYDATE and ANYPATH.
            String[] attributeValues = items[i].getAttributes();
            System.err.println("------  item : " + i + " ---------------");
            System.err.println("ID: " + attributeValues[0]);
            System.err.println("Name: " + attributeValues[1]);
            System.err.println("LastModifyDate: " + attributeValues[2]);
            System.err.println("Path: " + attributeValues[3]);
          }
        }

        // ---------------------------------------------- delete Folder der das Ganze enthält ----------------------------------------------------------------
        WsDeleteObject wsdo = new WsDeleteObject(loginResponseBean, transactionId, metaDb);
        // Deletes the top test folder created by the first createTestFolders call, with
        // deleteIfExists and deleteAllReferences set.
        ObjectLookupBean deleteObject = new ObjectLookupBean();
        deleteObject.setObjectId(startTestFolder);
        deleteObject.setClassName("FolderObject");
        wsdo.setDeleteObject(deleteObject);
        wsdo.setDeleteIfExists(true);
        wsdo.setDeleteAllReferences(true);
        parseXMLResponseBean = wsdo.doWs();
        checkResponseError(parseXMLResponseBean);
        System.err.println("Group-Admin-Folder delete" + " LogError : " + parseXMLResponseBean.getLogError() + "\nErrorKey : " + parseXMLResponseBean.getErrorKey());

        // ---------------------------------------------- DeleteUser ----------------------------------------------------------------

        // delete User
        WsDeleteUser wsdu = new WsDeleteUser(loginResponseBean, transactionId, metaDb);
        // Deletes the test user by name together with its home folder, under the same owning user
        // as in the leftover cleanup.
        wsdu.setUser(TESTUSERNAME);
        wsdu.setOwningUser("roi");
        wsdu.setDeleteHomeFolder(true);
        AdministrationResponseBean administrationResponseBean = wsdu.doWs();
        checkResponseError(administrationResponseBean);
        System.err.println("Delete Error : " + administrationResponseBean.getLogError());

        // ---------------------------------------------- DeleteGroup ----------------------------------------------------------------
        // delete group
        wsdo = new WsDeleteObject(loginResponseBean, transactionId, metaDb);
        // The three groups are deleted by id as DirectoryGroupObject, without the deleteIfExists
        // and deleteAllReferences flags used for folders.
        deleteObject = new ObjectLookupBean();
        deleteObject.setObjectId(groupGId);
        deleteObject.setClassName("DirectoryGroupObject");
        wsdo.setDeleteObject(deleteObject);
        parseXMLResponseBean = wsdo.doWs();
        checkResponseError(parseXMLResponseBean);
        System.err.println(GROUP_1_TESTNAME + " delete" + " LogError : " + parseXMLResponseBean.getLogError() + "\nErrorKey : " + parseXMLResponseBean.getErrorKey());

        // ---------------------------------------------- DeleteGroup ----------------------------------------------------------------
        // delete group
        wsdo = new WsDeleteObject(loginResponseBean, transactionId, metaDb);
        deleteObject = new ObjectLookupBean();
        deleteObject.setObjectId(groupGId2);
        deleteObject.setClassName("DirectoryGroupObject");
        wsdo.setDeleteObject(deleteObject);
        parseXMLResponseBean = wsdo.doWs();
        checkResponseError(parseXMLResponseBean);
        System.err.println(GROUP_2_TESTNAME + " delete" + " LogError : " + parseXMLResponseBean.getLogError() + "\nErrorKey : " + parseXMLResponseBean.getErrorKey());

        // ---------------------------------------------- DeleteGroup ----------------------------------------------------------------
        // delete group
        wsdo = new WsDeleteObject(loginResponseBean, transactionId, metaDb);
        deleteObject = new ObjectLookupBean();
        deleteObject.setObjectId(groupGId3);
        deleteObject.setClassName("DirectoryGroupObject");
        wsdo.setDeleteObject(deleteObject);
        parseXMLResponseBean = wsdo.doWs();
        checkResponseError(parseXMLResponseBean);
        System.err.println(GROUP_3_TESTNAME + " delete" + " LogError : " + parseXMLResponseBean.getLogError() + "\nErrorKey : " + parseXMLResponseBean.getErrorKey());

        // ---------------------------------------------- DeleteACL ----------------------------------------------------------------

        // delete acl
        wsdo = new WsDeleteObject(loginResponseBean, transactionId, metaDb);
        // The ACL is deleted by id as CustomAclObject, after the test file folder that used it has
        // been deleted.
        deleteObject = new ObjectLookupBean();
        deleteObject.setObjectId(aclRId);
        deleteObject.setClassName("CustomAclObject");
        wsdo.setDeleteObject(deleteObject);
        parseXMLResponseBean = wsdo.doWs();
        checkResponseError(parseXMLResponseBean);
        System.err.println(ACL_1_TESTNAME + " delete" + " LogError : " + parseXMLResponseBean.getLogError() + "\nErrorKey : " + parseXMLResponseBean.getErrorKey());

        // ---------------------------------------------- delete Folder for users ----------------------------------------------------------------
        wsdo = new WsDeleteObject(loginResponseBean, transactionId, metaDb);
        // The three admin folders are deleted last, after the user, the groups and the ACL that
        // were placed in them.
        deleteObject = new ObjectLookupBean();
        deleteObject.setObjectId(fuId);
        deleteObject.setClassName("FolderObject");
        wsdo.setDeleteObject(deleteObject);
        wsdo.setDeleteIfExists(true);
        wsdo.setDeleteAllReferences(true);
        parseXMLResponseBean = wsdo.doWs();
        checkResponseError(parseXMLResponseBean);
        System.err.println("User-Admin-Folder delete" + " LogError : " + parseXMLResponseBean.getLogError() + "\nErrorKey : " + parseXMLResponseBean.getErrorKey());

        // ---------------------------------------------- delete Folder for ACL ----------------------------------------------------------------
        // delete system-acl folder
        wsdo = new WsDeleteObject(loginResponseBean, transactionId, metaDb);
        deleteObject = new ObjectLookupBean();
        deleteObject.setObjectId(frId);
        deleteObject.setClassName("FolderObject");
        wsdo.setDeleteObject(deleteObject);
        wsdo.setDeleteIfExists(true);
        wsdo.setDeleteAllReferences(true);
        parseXMLResponseBean = wsdo.doWs();
        checkResponseError(parseXMLResponseBean);
        System.err.println("Role-Admin-Folder delete" + " LogError : " + parseXMLResponseBean.getLogError() + "\nErrorKey : " + parseXMLResponseBean.getErrorKey());

        // ---------------------------------------------- delete Folder for group ----------------------------------------------------------------
        wsdo = new WsDeleteObject(loginResponseBean, transactionId, metaDb);
        deleteObject = new ObjectLookupBean();
        deleteObject.setObjectId(fgId);
        deleteObject.setClassName("FolderObject");
        wsdo.setDeleteObject(deleteObject);
        wsdo.setDeleteIfExists(true);
        wsdo.setDeleteAllReferences(true);
        parseXMLResponseBean = wsdo.doWs();
        checkResponseError(parseXMLResponseBean);
        System.err.println("Group-Admin-Folder delete" + " LogError : " + parseXMLResponseBean.getLogError() + "\nErrorKey : " + parseXMLResponseBean.getErrorKey());

        // Ending the transaction and clearing the id lets the next pass begin a new one and keeps
        // the finally block from aborting a transaction that has already ended.
        if (transactionId != null) {
          // end transaction
          WsEndTransaction wsEndTransaction = new WsEndTransaction(loginResponseBean, transactionId, metaDb);
          TransactionResponseBean responseEnd = wsEndTransaction.doWs();
          checkResponseError(responseEnd);
          transactionId = null;
        }
      }
      // Logout happens only after both passes have completed; an exception skips it.
      WsLogout wsLogout = new WsLogout(loginResponseBean, metaDb);
      wsLogout.doWs();
    } catch (Exception e) {
      e.printStackTrace(System.err);
      System.err.println("Aborted: Message : " + e.getMessage());
    } catch (Throwable ta) {
      ta.printStackTrace(System.err);
    } finally {
      // A non-null id here means a pass stopped between beginning and ending its transaction, for
      // example when a call failed midway through the second pass, so that transaction is aborted.
      if (transactionId != null) {
        System.err.println("\n\n ------- Transaction ABORT ----------\n\n");
        WsAbortTransaction wsAbortTransaction = new WsAbortTransaction(loginResponseBean, transactionId, metaDb);
        wsAbortTransaction.doWs();
        transactionId = null;
      }
    }
  }

  /**
   * Creates one folder for each slash-separated segment of path, each inside the one before,
   * starting in the folder at basePath, and returns the id of the first folder created. For path
   * "a/b" and basePath "/x" it creates a in /x and b in /x/a, and returns the id of a.
   */
  private Long createTestFolders (LoginResponseBean loginResponseBean, MetaDb metaDb, String path, String basePath, Long aclId, String transactionId)
      throws Throwable {
    Long startFolder = null;
    // StringTokenizer returns no empty tokens, so leading, trailing or doubled slashes produce no
    // empty folder names.
    StringTokenizer st = new StringTokenizer(path, "/");
    String name = null;
    int count = 0;
    while (st.hasMoreTokens()) {
      WsCreateFolder wscf = new WsCreateFolder(loginResponseBean, transactionId, metaDb);
      name = st.nextToken();
      // Name and description are set through addAttribute, with the description built from the
      // segment name.
      wscf.addAttribute("Name", name);
      wscf.addAttribute("Description", "Testfolder " + name);
      ObjectLookupBean destinationFolder = new ObjectLookupBean();
      destinationFolder.setFullPath(basePath);
      wscf.setDestinationFolder(destinationFolder);
      ParseXMLResponseBean parseXMLResponseBean = wscf.doWs();
      checkResponseError(parseXMLResponseBean);
      String[] folderId = parseXMLResponseBean.getReturnValues();
      Long id = null;
      if (folderId != null) {
        StringUtils su = new StringUtils();
        id = new Long(su.strReplace(folderId[0], "\"", ""));
      }
      // Only the first segment's id is kept; if that creation returned no values, the method
      // returns null.
      if (count == 0) {
        startFolder = id;
      }
      count++;
      // Extending basePath by the new folder's name makes the next segment's folder a child of
      // this one.
      basePath = basePath + "/" + name;
    }
    return startFolder;
  }

  /**
   * Needs three arguments: user name, password and the directory holding the test files.
   */
  public static void main (String[] args) {
    if (args.length < 3) {
      System.err.println("Usage: TestAllWsUtils <UserName> <PassWord> <Test-Files-Dir>");
    } else {
      try {
        TestAllWsUtils test = new TestAllWsUtils(args);
        // Logs in through the inherited runLogin with the stored credentials; the test only runs
        // when the returned bean reports a connection.
        LoginResponseBean loginResponseBean = test.runLogin(test.getUserName(), test.getPassWord());
        if (loginResponseBean.getConnected()) {
          test.runTest(loginResponseBean, args[2]);
        }
      } catch (Throwable e) {
        // Any failure from construction, login or runTest is printed here, and the finishing
        // message below is still written.
        e.printStackTrace(System.err);
      }
      // End of test
      System.err.println("test finished");
    }
  }
}
