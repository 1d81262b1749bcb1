/*
 * Command-line tool that logs in with a user name and password, visits each directory user's
 * "/home/<name>/MyFiles/" folder and calls RoiFileSystem.leaveOwner on it for that user inside a
 * transaction. Without an explicit user, a folder is handled when its first item has the ACL named
 * "Private" and an owner other than the folder's user. With an explicit user, only that user's
 * folder is handled, whatever its ACL. Errors go to standard error.
 */
package valdator.tools.user;

import valdator.roi.ejb.client.beans.AccessControlListObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiFileSystem;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;

public class CorrectUserHomeAcls {

  /**
   * Null unless a third command-line argument was given; it switches correctAcls from the
   * ACL/owner check to matching one user id.
   */
  private String explicitOwner = null;

  public static void main(String[] args) {
    CorrectUserHomeAcls model = new CorrectUserHomeAcls();
    SessionController sessionController = null;

    if (args.length >= 2) {
      sessionController = model.connect(args[0], args[1]);

      if (sessionController != null) {
        // Only exactly three arguments set the explicit user; with four or more the extras are
        // ignored and the default check runs.
        if (args.length == 3) {
          model.setExplicitOwner(args[2]);
        }
        model.correctAcls(sessionController);
      } else {
        System.out.println("Konnte keinen SessionController erhalten.");
      }

    } else {
      System.out.println("Usage: valdator.tools.user.CorrectUserHomeAcls UserName Password [ExplicitUser]");
    }

    System.out.println("Finished.");
  }

  private void correctAcls(SessionController sessionController) {
    try {
      DirectoryUserObjectClientBean[] users = sessionController.getAllDirectoryUsers();

      FolderObjectClientBean myFilesOfUser = null;
      GlobalObjectClientBean[] arItems = null;
      int countUsers = users.length;
      int countItems = 0;

      // Stays 0 without an explicit user and is then never compared.
      long oid = 0L;

      if (explicitOwner != null) {
        oid = sessionController.getUserByName(explicitOwner).getId();
      }

      for (int cntUsers = 0; cntUsers < countUsers; cntUsers++) {
        myFilesOfUser = (FolderObjectClientBean) sessionController.findGlobalObjectByPath("/home/" + users[cntUsers].getName() + "/MyFiles/");

        System.err.println("Pruefe User : " + users[cntUsers].getName());

        // An exception here or below, outside the inner try, ends the loop for all remaining
        // users.
        arItems = myFilesOfUser.getItems();
        if (arItems != null) {
          countItems = arItems.length;
          // The first item alone decides for the whole folder.
          AccessControlListObjectClientBean aclBean = arItems[0].getAcl();
          if (explicitOwner != null || aclBean.getName().equals("Private")) {
            DirectoryUserObjectClientBean owner = arItems[0].getOwner();

            // Example: user id 7 whose first item is owned by id 3 with ACL "Private" is handled
            // by default; with an explicit user of id 7, only user 7 is handled.
            if ((explicitOwner == null && owner.getId().longValue() != users[cntUsers].getId().longValue()) ||
                (explicitOwner != null && (oid == users[cntUsers].getId().longValue()))) {
              System.err.println("     --> Owner wird gesetzt");

              RoiFileSystem roiFileSystem = new RoiFileSystem(sessionController);
              RoiTransactionHandler trans = null;
              
              try {
                trans = new RoiTransactionHandler();
                trans.begin();

                roiFileSystem.leaveOwner(myFilesOfUser, users[cntUsers]);
                
                trans.end();
                // Clearing trans after end marks the commit, so the finally block aborts only when
                // begin, leaveOwner or end threw.
                trans = null;
              } catch(Exception e) {
                e.printStackTrace(System.err);
              } finally {
                try {
                  if (trans != null) { trans.abort(); trans = null;}
                } catch(Exception e) {}
              }
            }
          }

        }
      }
    } catch (Exception e) {
      e.printStackTrace(System.err);
    }
  }

  /**
   * Returns null when the connection fails, which main reports instead of running the correction.
   */
  private SessionController connect(String username, String password) {
    CredentialObject credential = new CredentialObject();

    System.err.println("Username: " + username);
    credential.setPassWord(password);
    credential.setUserName(username);
    credential.setModulInfo("CorrectUserHomeAcls.java");

    try {
      System.err.println("Try to connect.");
      return SessionController.connect(credential);
    } catch (Exception e) {
      System.err.println("Connect fails.");
      e.printStackTrace(System.err);
    }

    return null;
  }

  public void setExplicitOwner(String explicitOwner) {
    this.explicitOwner = explicitOwner;
  }
}
