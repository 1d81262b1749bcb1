package valdator.tools.massdelete;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;

import java.util.StringTokenizer;

/**
 * 
 * this tool deletes objects in ROI, given by the list of object IDs.
 * 
 */
public class MassDelete
{
  /**
   * sessionController
   */
  private SessionController  sessionController = null;

  /**
   * constructor
   */
  public MassDelete()
  {
    // If reading the properties or connecting fails, the error is only printed and
    // sessionController stays null.
    try
    {
      // read the username and password from the roi properties
      RoiProperties rp = new RoiProperties();
      String userName = rp.getRoiSystemUser();
      String passWord = rp.getRoiSystemPassword();

      // define credentials for logging into roi
      CredentialObject credential = new CredentialObject();
      credential.setUserName(userName);
      credential.setPassWord(passWord);
      credential.setModulInfo("MassUpdateTool");

      // connect to the server
      sessionController = SessionController.connect(credential);
    }
    catch (Exception e)
    {
      e.printStackTrace(System.err);
    }
  }

  /**
   * deletes a list of objects, each in its own transaction
   * 
   * @param ids   list of object IDs, separated by comma [,]
   */
  public void delete(String ids) throws Exception
  {
    if (sessionController == null)
    {
      throw new IllegalStateException("not connected to the server");
    }
    RoiTransactionHandler rth = null;
    // StringTokenizer skips empty tokens, so "1,,2" deletes 1 and 2; a token containing spaces
    // fails in new Long and is reported.
    StringTokenizer st = new StringTokenizer(ids, ",");

    // iterate through all IDs in the list
    while (st.hasMoreTokens())
    {
      try
      {
        // Each ID gets its own transaction, so a failing ID is printed and the loop goes on with
        // the next.
        rth = new RoiTransactionHandler();
        rth.begin();

        // get an instance of the GlobalObjectClientBean
        GlobalObjectClientBean gocb = sessionController.getGlobalObjectById(new Long(st.nextToken()));

        // delete the object
        System.out.print("  Object " + gocb.getDisplayName() + " (" + gocb.getId() + ") will be deleted...");
        gocb.delete();
        System.out.println("...done!");

        rth.end();
        // Clearing rth marks the commit as done, so the finally block aborts only a transaction
        // that did not reach end().
        rth = null;
      }
      catch (Exception e)
      {
        e.printStackTrace(System.err);
      }
      finally
      {
        if (rth != null)
        {
          try
          {
            // Errors from abort are ignored so that the remaining IDs are still processed.
            rth.abort();
          }
          catch (Exception e)
          {
          }
          rth = null;
        }
      }
    }
  }

  /**
   * Main-Methode
   * 
   * @param args   list of object IDs to delete, separated by comma [,]
   */
  public static void main(String[] args)
  {
    try
    {
      // Exactly one argument holds the whole comma list; spaces after the commas would split it
      // into several arguments.
      if (args.length != 1)
      {
        System.err.println("usage : MassDelete <ID1,ID2,ID3,...>");
      }
      else
      {
        MassDelete massDelete = new MassDelete();
        massDelete.delete(args[0]);
      }
    }
    catch (Exception ex)
    {
      System.err.println("An exception has been intercepted");
      ex.printStackTrace();
    }
    System.err.println("Programm Ende");
  }

}
