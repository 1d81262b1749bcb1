/*
 * Turns two HTML texts into one HTML text that marks word changes: tags become placeholder words,
 * the words are matched, unmatched old words are wrapped in deletion markup and unmatched new
 * words in insertion markup. diffString drives the work: replaceWithFunction fills the shared
 * replacedTags map, diff links words by putting DiffBean objects into the lists, and getText,
 * getRow and getString read those links back while the result is written. Only the tags of the
 * second text reach the result. main runs the same path on files.
 */
package valdator.tools.diff;

import valdator.commons.string.StringUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlDiffTool {

  /**
   * Maps each distinct tag text to its placeholder; diffString makes a new map per call, and its
   * last loop uses the map to put the tags back.
   */
  public Hashtable replacedTags=null;
  /**
   * Not reset between calls, so placeholder numbers keep rising on one instance; the closing |E
   * keeps S|ReplacedTag1|E from matching inside S|ReplacedTag10|E.
   */
  private long counter=0;
  
  private String deletedPreTag = "<del style=\"background:#FF8888;\">";
  private String deletedPostTag = "</del>";
  private String insertedPreTag = "<ins style=\"background:#88FF88;\">";
  private String insertedPostTag = "</ins>";
  
  public HtmlDiffTool() {
    
  }
  
  public String diffString(String text1, String text2) {
    this.replacedTags = new Hashtable();
    
    //Wir hängen noch zwei newline Zeichen an, damit in jedem Fall am Ende des Dokuments etwas zum vergleichen vorhanden ist
    text1=text1+"\n\n";
    text2=text2+"\n\n";
    
    //Tags mit Placeholder ersetzen
    text1 = replaceWithFunction(text1, "\\<(.+?)\\>");
    // Both texts share one map, so the same tag gets the same placeholder in both, and the spaces
    // around each placeholder make it a word of its own.
    text2 = replaceWithFunction(text2, "\\<(.+?)\\>");
    
    //Strings in wortbezogene Arrays umwandeln
    String[] oArrOrg=text1.split("\\s+");
    String[] nArrOrg=text2.split("\\s+");
    
    ArrayList o=new ArrayList();

    for (int i=0;i<oArrOrg.length;i++) {
      // Old placeholders are dropped, so tags of the first text never appear in the output.
      if (oArrOrg[i].indexOf("S|ReplacedTag") == -1) {
        o.add(oArrOrg[i]);
      }
    }

    Hashtable insertHash = new Hashtable();
    ArrayList n=new ArrayList();
    
    //Nun fügen wir pro stelle, an der Tags eingefügt wurden diese zu einem String zusammen, um sie später ordentlich in die Ergebnisse hinzuzufügen
    int c = 0;
    // Each run of tags is stored under the count of real words before it, with adjacent tags
    // joined. Example on a fresh instance: <p>Hello</p> world gives words "", Hello, world and
    // tags under keys 1 and 2.
    for (int i=0;i<nArrOrg.length;i++) {
      if (nArrOrg[i].indexOf("S|ReplacedTag") == -1) {
          n.add(nArrOrg[i]);
          c++;
      } else {
        String s="";
        if (insertHash.containsKey(""+c)) s=(String)insertHash.get(""+c);
        s=s+nArrOrg[i];
        insertHash.put(""+c,s);
      }
    }
    
    //Haupt Diff
    diff(o, n);
    
    // After diff, linked entries in o and n are DiffBean objects and unlinked ones are still
    // Strings; getText tells them apart.
    String str="";
    
    //Zurückschreiben (split drops the empty last word the appended newlines were meant to give,
    //so every word is written)
    // Unlinked old words before the first linked old word are written as deleted, after the tags
    // before the first new word.
    for (int i1=0;i1<o.size()&&getText(o.get(i1))==null;i1++) {
      // Tags before the first new word go first and are removed, so the main loop does not write
      // them again.
      if (insertHash.containsKey("0")) {
        str=str+(String)insertHash.get("0");
        insertHash.remove("0");
      }
      str=str+" "+deletedPreTag+getString(o.get(i1))+" "+deletedPostTag;
    }
    for (int i=0;i<n.size();i++) {
      if (insertHash.containsKey(""+i)) {
        str=str+(String)insertHash.get(""+i);
        insertHash.remove(""+i);
      }
      // A null text means the new word stayed a String with no old partner, so it is written as
      // inserted.
      if (getText(n.get(i))==null) {
        str=str+insertedPreTag+" "+getString(n.get(i))+insertedPostTag;
      } else {
        String pre="";
        // Old words after this word's old position, up to the next linked one, are written as
        // deleted here, after the tags meant before new word i+1. Example: old the cat the dog,
        // new the cat the bird gives the, cat, the, then dog deleted and bird inserted.
        for(int i1=getRow(n.get(i))+1;i1<o.size()&&getText(o.get(i1))==null;i1++) {
          if (insertHash.containsKey(""+(i+1))) {
            pre=pre+(String)insertHash.get(""+(i+1));
            insertHash.remove(""+(i+1));
          }         
          pre=pre+" "+deletedPreTag+getString(o.get(i1))+" "+deletedPostTag;
        }
        str=str+" " + getText(n.get(i))+pre;
      }
    }
    // Tags after the last word.
    if (insertHash.containsKey(""+n.size())) str=str+(String)insertHash.get(""+n.size());
    
    //Entfernen der Replaced Tags
    Enumeration enumer = replacedTags.keys();
    StringUtils su = new StringUtils();
    while (enumer.hasMoreElements()) {
      String code = (String)enumer.nextElement();
      String replKey = (String)replacedTags.get(code);
      str=su.strReplace(str, replKey, code);
    }
    
    return str;
  }
  
  /**
   * Replaces each shortest run from < to > with its space-padded placeholder, reusing the
   * placeholder of a tag already seen; the text between matches is copied unchanged.
   */
  private String replaceWithFunction(String s, String regEx) {
    int options = 42;
    int lastEnd = 0;
    StringBuffer myStringBuffer = new StringBuffer();

    Pattern pattern = Pattern.compile(regEx, options);
    Matcher myMatcher = pattern.matcher(s);

    while(myMatcher.find()) {
      String founder = myMatcher.group();
      int actStart = myMatcher.start();
      String key = null;
      if (replacedTags.containsKey(founder)) {
        key = (String)replacedTags.get(founder);
      } else {
        key = "S|ReplacedTag"+counter+"|E";
        replacedTags.put(founder, key);
        counter=counter+1;
      }
      myStringBuffer.append(s.substring(lastEnd, actStart)+" "+key+" ");
      lastEnd = myMatcher.end();
    }
    myStringBuffer.append(s.substring(lastEnd));
    return myStringBuffer.toString();
  }
  
  /**
   * Links equal words by replacing both entries with DiffBean objects whose row is the partner's
   * index in the other list. Words found exactly once in each list are linked first; the two
   * passes after that extend each link to equal unlinked neighbours.
   */
  private void diff(ArrayList o, ArrayList n) {
 	  Hashtable ns=new Hashtable();
 	  Hashtable os=new Hashtable();
 	  
 	  //Erzeugen der DiffWordsBeans pro Wort im neuen Array
 	  for (int i=0;i<n.size();i++) {
 	    DiffWordsBean dob=null;
 	    if (!ns.containsKey(n.get(i))) {
 	      dob=new DiffWordsBean();
 	      ns.put(n.get(i),dob);
 	    } else {
 	      dob=(DiffWordsBean)ns.get(n.get(i));
 	    }
 	    dob.getRows().add(i);
 	  }

 	  //Erzeugen der DiffWordsBeans pro Wort
 	  for (int i=0;i<o.size();i++) {
 	    DiffWordsBean dob=null;
 	    if (!os.containsKey(o.get(i))) {
 	      dob=new DiffWordsBean();
 	      os.put(o.get(i),dob);
 	    } else {
 	      dob=(DiffWordsBean)os.get(o.get(i));
 	    }
 	    dob.getRows().add(i);
 	  }
 	  
 	  
 	  //Eine Zeile Replacen
 	  Enumeration enumer = ns.keys();
 	  
 	  while(enumer.hasMoreElements()) {
 	    try {
 	      String i=(String)enumer.nextElement();
 	      DiffWordsBean dobNs=(DiffWordsBean)ns.get(i);
 	      DiffWordsBean dobOs=(DiffWordsBean)os.get(i);
 	      
 	      // A word repeated in either list is not linked here and stays a String for the neighbour
 	      // passes.
 	      if (dobNs!=null&&dobOs!=null&&dobNs.getRows().size()==1&&dobOs.getRows().size()==1) {
   	      DiffBean dbN=new DiffBean();
   	      int nPos=(Integer)dobNs.getRows().get(0);
   	      dbN.setText((String)n.get(nPos));
   	      int oPos=(Integer)dobOs.getRows().get(0);
   	      dbN.setRow(oPos);
   	      n.set(nPos,dbN);

   	      DiffBean dbO=new DiffBean();
   	      dbO.setText((String)o.get(oPos));
   	      dbO.setRow(nPos);
   	      o.set(oPos,dbO);
   	    }
 	    } catch (Exception e) {
 	    }
 	  }

 	  //Von vorne arbeiten
 	  for (int i=0;i<n.size()-1;i++) {
 	    try {
 	      // If word i is linked and the words right after it in both lists are unlinked and equal,
 	      // they are linked too, so a chain grows forward. Example: in the cat the dog against the
 	      // cat the bird, cat links first and this pass links the second the.
 	      if (n.size()>i+1&&o.size()>getRow(n.get(i))+1&&getText(n.get(i))!=null&&getText(n.get(i+1))==null&&getText(o.get(getRow(n.get(i))+1))==null&&n.get(i+1).equals(o.get(getRow(n.get(i))+1)))
 	      {
   	      DiffBean dbN=new DiffBean();
   	      dbN.setText(getString(n.get(i+1)));
   	      dbN.setRow(getRow(n.get(i))+1);
   	      n.set(i+1,dbN);

   	      DiffBean dbO=new DiffBean();
   	      dbO.setText(getString(o.get(getRow(n.get(i))+1)));
   	      dbO.setRow(i+1);
   	      o.set(getRow(n.get(i))+1,dbO);
 	      }
 	    } catch (Exception e) {
   	  }
 	  }
 	    
 	    //Von hinten arbeiten
 	    for (int i=n.size()-1;i>0;i--) {
   	    try {
   	      // Same step using the words before each link, which links the first the in that example;
   	      // when the linked old row is 0, o.get(-1) throws and the catch leaves that position
   	      // unlinked.
   	      if (n.size()>i&&o.size()>getRow(n.get(i))-1&&getText(n.get(i))!=null&&getText(n.get(i-1))==null&&getText(o.get(getRow(n.get(i))-1))==null&&n.get(i-1).equals(o.get(getRow(n.get(i))-1)))
   	      {
   	      DiffBean dbN=new DiffBean();
   	      dbN.setText(getString(n.get(i-1)));
   	      dbN.setRow(getRow(n.get(i))-1);
   	      n.set(i-1,dbN);

   	      DiffBean dbO=new DiffBean();
   	      dbO.setText(getString(o.get(getRow(n.get(i))-1)));
   	      dbO.setRow(i-1);
   	      o.set(getRow(n.get(i))-1,dbO);
   	     }
   	    } catch (Exception e) {
   	    }
 	  }

  }

  private ArrayList buildArrayList(Object[] oArr) {
    ArrayList al=new ArrayList();
    for (int i=0;i<oArr.length;i++) {
      al.add(oArr[i]);
    }
    return al;
  }
    
  /**
   * A null result marks an entry that diff did not link.
   */
  private String getText(Object o) {
    String text=null;
    if (o instanceof DiffBean) {
      text=((DiffBean)o).getText();
    }
    return text;
  }
  
  private int getRow(Object o) {
    int row=0;
    if (o instanceof DiffBean) {
      row=((DiffBean)o).getRow();
    }
    return row;
  }
  
  private String getString(Object o) {
    String s="";
    if (o instanceof String) {
      s=(String)o;
    }
    return s;
  }
  
  /**
   * Diffs the files named by the first two arguments into the third; a failure is printed and
   * Finished is still written.
   */
  public static void main(String[] args) {
   HtmlDiffTool diffTool = new HtmlDiffTool();
   try {
     FileInputStream fis1 = new FileInputStream(args[0]);
     FileInputStream fis2 = new FileInputStream(args[1]);
     StringUtils su = new StringUtils();
     String s1 = su.streamToString(fis1);
     String s2 = su.streamToString(fis2);
     fis1.close();
     fis2.close();
     String out = diffTool.diffString(s1, s2);
     
     FileOutputStream fos = new FileOutputStream(args[2]);
     fos.write(out.getBytes());
     fos.close();
   } catch (Exception e) {
     e.printStackTrace(System.err);
   }
   System.err.println("Finished");
  }

  public String getDeletedPreTag() {
    return deletedPreTag;
  }

  public void setDeletedPreTag(String deletedPreTag) {
    this.deletedPreTag = deletedPreTag;
  }

  public String getDeletedPostTag() {
    return deletedPostTag;
  }

  public void setDeletedPostTag(String deletedPostTag) {
    this.deletedPostTag = deletedPostTag;
  }

  public String getInsertedPreTag() {
    return insertedPreTag;
  }

  public void setInsertedPreTag(String insertedPreTag) {
    this.insertedPreTag = insertedPreTag;
  }

  public String getInsertedPostTag() {
    return insertedPostTag;
  }

  public void setInsertedPostTag(String insertedPostTag) {
    this.insertedPostTag = insertedPostTag;
  }
}
