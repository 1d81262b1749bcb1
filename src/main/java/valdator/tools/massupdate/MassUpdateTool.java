package valdator.tools.massupdate;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;

/**
 * 
 * This tool works on a list of paths in ROI and sets flags and/or system flags,
 * and does the same for all items of folders recursively if inherit=true.
 * 
 */
public class MassUpdateTool
{

  /**
   * Runs the update on all configured paths
   */
  public void doUpdate()
  {
    // One transaction covers every path, so an exception anywhere stops the whole run and aborts
    // it instead of ending it. The log collected so far is still printed afterwards.
    RoiTransactionHandler rth = null;
    StringBuffer sBuffer = new StringBuffer();
    try
    {
      rth = new RoiTransactionHandler();
      rth.begin();

      // ==================================================================================================================
      // Get the roi.properties
      // ==================================================================================================================
      RoiProperties rp = new RoiProperties();
      String userName = rp.getRoiSystemUser();
      String passWord = rp.getRoiSystemPassword();

      // ==================================================================================================================
      // Set the parameter for the run
      // ==================================================================================================================
      // List containing all paths of the items we want to modify in separate
      // lines
      String paths = "/Home/roi/MyFiles/xxx\n" + "/Home/roi/MyFiles/xx1";
      
      // Do you want to inherit the value to all items?
      boolean inherit = new Boolean("true");
      
      // Do you want to set the values on folders only?
      boolean inheritFoldersOnly = new Boolean("false");
      
      // Do you want to modify flags?
      boolean setFlags = new Boolean("true");
      
      // Do you want to modify systemflags?
      boolean setSystemFlags = new Boolean("true");

      // Integer value associated with the flags
      int flags = Integer.parseInt("6");            

      // Integer value associated with the systemflags
      int systemFlags = Integer.parseInt("4");      

      // ==================================================================================================================
      // Connect to the roi server
      // ==================================================================================================================
      CredentialObject credential = new CredentialObject();
      credential.setUserName(userName);
      credential.setPassWord(passWord);
      credential.setModulInfo("MassUpdateTool");

      SessionController sessionController = SessionController.connect(credential);

      // ==================================================================================================================
      // Get all objects
      // ==================================================================================================================
      String[] pathList = paths.split("\n");
      int len = pathList.length;
      for (int i = 0; i < len; i++)
      {
        String path = pathList[i];
        
        GlobalObjectClientBean obj = sessionController.findGlobalObjectByPath(path);
        
        // ==================================================================================================================
        // Call the recursive method to inherit the properties
        // ==================================================================================================================
        inherit(sessionController, obj, inherit, inheritFoldersOnly, setFlags, setSystemFlags, flags, systemFlags, sBuffer);
      }

      rth.end();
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
          rth.abort();
          rth = null;
        }
        catch (Exception e)
        {
        }
      }
    }
    System.err.println("Output: " + sBuffer.toString());
  }

  /**
   * 
   * this method has to be called recursively for folders
   * 
   */
  void inherit(SessionController sessionController, GlobalObjectClientBean obj,
               boolean inherit,
               boolean inheritFoldersOnly,
               boolean setFlags, boolean setSystemFlags,
               int flags, int systemFlags, StringBuffer sBuffer)
      throws Exception
  {
    // An object counts as a folder only if it is a FolderObjectClientBean and getIsFolder() is
    // true. Folders are always set; other objects are set only when inheritFoldersOnly is false.
    // With inherit on, the children are handled before their folder, so a folder's own log lines
    // follow those of its contents.
    boolean doSet = false;

    // inherit on folder
    if (obj instanceof FolderObjectClientBean && obj.getIsFolder())
    {
      doSet = true;
      // With inheritFoldersOnly set, the recursion still walks every subfolder, but only folders
      // get values.
      if (inherit == true)
      {
        // Iterate through all items in the folder.
        FolderObjectClientBean folder = (FolderObjectClientBean)obj;
        GlobalObjectClientBean[] items = folder.getItems();
        // A null item array is treated as an empty folder.
        if (items != null)
        {
          int len = items.length;
          for (int i = 0; i < len; i++)
          {
            // Call again recursively this method with the item in the iteration
            inherit(sessionController,
                    items[i],
                    inherit, inheritFoldersOnly,
                    setFlags, setSystemFlags,
                    flags, systemFlags,
                    sBuffer);
          }
        }
      }
    }
    else
    if (!inheritFoldersOnly)
    {
      doSet = true;
    }

    if (doSet)
    {
      if (setFlags)
      {
        // The log line is appended before the call, so after a failure the last line names the
        // object that was being changed.
        sBuffer.append("Set Flags on " + obj.getAnyFolderPath() + "\n");
        obj.setFlags(flags);
      }
      if (setSystemFlags)
      {
        sBuffer.append("Set SystemFlags on " + obj.getAnyFolderPath() + "\n");
        obj.setSystemFlags(systemFlags);
      }
    }

  }

  /**
   * Main-Methode
   */
  public static void main(String[] args)
  {
    // The paths and values are fixed in doUpdate, and the command-line arguments are ignored.
    MassUpdateTool mat = new MassUpdateTool();
    mat.doUpdate();

    System.err.println("Finished");
  }

}
