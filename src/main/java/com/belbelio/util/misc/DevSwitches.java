package com.belbelio.util.misc;

import com.belbelio.io.Environment;
import com.belbelio.io.Files;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <P>
 * This class defines a number of utility methods for
 * development tasks. In particular, it provides a
 * facility for developers to define and use a set of
 * switches that may be used to turn on/off source code
 * features on a selective basis.
 * </P>
 * Example: When developing new code that may affect
 * performance, it is often useful to disable this
 * code when measuring performance. This could be
 * accomplished by hand-editing files, but that is
 * prone to error and can cause maintenance problems.
 * This utility can be used both to mark a region
 * of code, and to give a switch string that "one or
 * the other" gets enabled.
 */
 
public class DevSwitches {


   /**
    * Private constructor
    */
    private DevSwitches() {
    }

   
   /**
    * Check for the presence of a named switch. This checks both system properties
    * and environment variables. A system property of "devswitch.<switch>"
    *  or an equivalent upper-case environment variable will set the switch.
    * 
    * The system property can be set, for example, from an ANT build xml like this: 
    *                  <sysproperty key="devswitch.POPUP_PERF_SAMPLING" value=""/>   
    *
    * @param sw1tch string, the name of the switch
    * @param description string, a description of the switch
    * @return boolean, if the switch is present
    */
   public static boolean isPresent(String sw1tch, String description) {
      boolean result = System.getProperties().containsKey(getJavaProperty(sw1tch));
      result |= Environment.getEnv(sw1tch.toUpperCase()) != null;
      return result;
   }
   
   public interface SwitchMenu {
      List getSwitches();
      String getDescription(String sw1tch);
   }

   /*
    * Returns a buffer containing the source of a class that implements
    * the DevSwitches.SwitchMenu interface.
    */
   static StringBuffer getSwitchMenuClass(String fqn, Map switches) {
      StringBuffer result = new StringBuffer();
      
      int lastDot = fqn.lastIndexOf('.');
      String packageName = "";
      String className = "";
      
      if (lastDot == -1)
         className = fqn;
      else {
         packageName = fqn.substring(0, lastDot);
         className = fqn.substring(lastDot+1, fqn.length());
      }
      
      if (!packageName.equals(""))
         result.append("package "+packageName+";\n");
         
      result.append("\n\n      /* GENERATED FILE - DO NOT EDIT or CHECK IN */");
      
      result.append("\n\n\nimport java.util.*;");
      result.append("\n\npublic class " + className + " implements com.belbelio.util.misc.DevSwitches.SwitchMenu {");
   
      result.append("\n   Map switches; ");
      
      result.append("\n\n   public " + className + "() {");
      result.append("\n      switches = new HashMap(); ");
      
      //
      // Set up the mapping among all the possible switches
      //
      for (Iterator i = switches.entrySet().iterator(); i.hasNext(); ) {
         Map.Entry entry = (Map.Entry) i.next();
         result.append("\n      switches.put(" + entry.getKey() + "," + entry.getValue() + ");");   
      }
      
      result.append("\n   }\n");
      result.append("\n   public List getSwitches() {");
      result.append("\n      List result = new ArrayList(switches.keySet());");
      result.append("\n      Collections.sort(result);");
      result.append("\n      return result;");
      result.append("\n   }");   
      
      result.append("\n");
      result.append("\n   public String getDescription(String sw1tch) {");
      result.append("\n      return (String) switches.get(sw1tch);");
      result.append("\n   }");
      
      result.append("\n");
      result.append("\n   public void dump() {");         
      result.append("\n      for(Iterator i = getSwitches().iterator(); i.hasNext(); ) {");
      result.append("\n         Object key = i.next();");
      result.append("\n         System.out.println(\" \"+key);");
      result.append("\n         System.out.println(\"    \"+switches.get(key));");
      result.append("\n      }");
      result.append("\n   }");         
      
      result.append("\n");
      result.append("}");
      return result;   
   }



   
   private static String getJavaProperty(String s) {
      return "devswitch." + s;
   }
   
   /**
    * Provides a means for creating a minimal "dev switch menu", viz., a Java class
    * that can list all the DevSwitches isPresent(String[,String]) calls that
    * were found.
    *
    * @param arg String[], the arguments
    */
   public static void main(String[] arg) throws IOException {
   
      if (arg.length < 2) {
         System.out.println("Usage: <targetDir> <fully-qualified-classname> [<srcDir>+]");
         return;
      }
         
      
      //
      // Parse the command line
      //   
      File tgtDir = new File(arg[0]);
      String fqn = arg[1];
      // The switch name is a string literal; the call may span lines, with line comments after
      // the comma.
      Pattern p = Pattern.compile("DevSwitches.isPresent\\(\\s*(\"[^\"]*\")\\s*,(?:\\s|//[^\n]*)*(.*?)\\)");
      Pattern pkgSeeker = Pattern.compile("package\\s+(.*?)\\s*;");
   
         
      Map map = new HashMap();
      List l = Arrays.asList(arg).subList(2, arg.length);
               
      
      Set files = new HashSet();
      for(Iterator i = l.iterator(); i.hasNext(); ) {            
         File srcDir = new File((String) i.next());
         //
         // Get all the Java files in the tree.
         //
         files.addAll(Files.getDescendants(srcDir));
         
         Iterator j = files.iterator();
         while(j.hasNext()) {
            File f = (File) j.next();
            if (f.getName().endsWith(".java")) {
               //
               // Set up parse strategy.
               //
               String s = new String(Files.getContent(f),"UTF-8");            
               Matcher m = p.matcher(s);
                
               while (m.find()) {
                  String message = m.group(2).trim();
                  
                  //
                  // Handle a special case of lookup where the text is fetched from a resource.
                  //
                  String prefix = "Messages.getString(";
                  if (message.startsWith(prefix)) {
                  
                     //
                     // Look through the source for package name.
                     //
                     Matcher pkgMatcher = pkgSeeker.matcher(s);
                     
                     //
                     // Create a package-qualified reference to the message lookup.
                     //
                     String pkgQualifier = pkgMatcher.find() ? pkgMatcher.group(1) + "." : "";
                     message =  "  " + pkgQualifier + message + ")";
                  }
                  map.put(m.group(1), message);
               }
            }
         }
      }      
      
      FileWriter fw = new FileWriter(new File(tgtDir, fqn.replace('.',File.separatorChar)+ ".java"));
      fw.write(getSwitchMenuClass(fqn, map).toString());
      fw.close();
   }
}
