/*
 * Lets the user pick a path by typing it into an editable combo box that remembers earlier
 * entries, or by browsing with a JFileChooser that writes the chosen absolute path back into the
 * box. The history is kept in user Preferences under one key as a single string joined by the
 * platform path separator. The constructor only reads that history; addAndWriteThrough and
 * addToHistory store it again. The combo box's first entry is a "clear history" item that empties
 * both the list and the stored key. An optional warning text sits below the browse button and is
 * shown only after setEnabled(true).
 */
package com.belbelio.swing;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.filechooser.FileFilter;

/**
 * A panel allowing to enter a directory The user can type in the directory
 * in the text field, or use the browse button to choose it with a JFileChooser
 */
public class DirectoryChoicePanel extends JPanel {    
    Frame parent;
    JButton browse;
    JComboBoxHistory jcbh;
    JTextArea warn_txt;
    boolean dirOnly;
    String prefPath;
    String Warning_msg;

    
    /**
     * get the selected directory 
     * @return the selected directory
     */
    public String getDirectory() {	
	// Reads the editor rather than the selected item, so text the user has typed but not yet
	// committed is returned too.
	return (String)jcbh.getEditor().getItem();
    }	

    /**
     * set the text of the text field to the given value
     * @param s
     */
    public void setDirectory(String s) {
        jcbh.setSelectedItem(s);	
    }	
    
    @Override
    public void setEnabled(boolean enabled) {
	super.setEnabled(enabled);
        browse.setEnabled(enabled);
        jcbh.setEnabled(enabled);
	// warn_txt is created only when a warning message was given; enabling the panel shows the
	// warning and disabling hides it.
	if(Warning_msg!=null) {
            warn_txt.setVisible(enabled);
            warn_txt.setEnabled(enabled);  
        }	    
    }
    
    /**
     * create a new DirectoryChoicePanel
     */
    public DirectoryChoicePanel(Frame parent,String def,final FileFilter filter,final boolean dirOnly){
	// new File(def) throws NullPointerException for a null String, so callers wanting no default
	// must use a File-based constructor.
	this(parent,new File(def),filter,dirOnly,"arm.installer.location.history",null);
    }	

    /**
     * create a new DirectoryChoicePanel
     */
    public DirectoryChoicePanel(Frame parent,File def,final FileFilter filter, final boolean dirOnly,String _prefPath) {
	this(parent,def,filter,dirOnly,_prefPath,null);
    }	

    public DirectoryChoicePanel(Frame parent,File def,final FileFilter filter_, final boolean dirOnly,String _prefPath,String _Warning_msg) {
	super(new GridBagLayout());
	GridBagLayout gbl=(GridBagLayout)getLayout();
	GridBagConstraints gbc=new GridBagConstraints();
	prefPath=_prefPath; 
	Warning_msg=_Warning_msg;
	Preferences myPrefs = Preferences.userRoot();
	this.parent=parent;
	jcbh=new JComboBoxHistory(myPrefs,prefPath);	
	browse=new JButton(Messages.getString("DirectoryChoicePanel.browse")); //$NON-NLS-1$
	this.dirOnly=dirOnly;
	if(Warning_msg!=null) {
            warn_txt=new JTextArea(Warning_msg);
            warn_txt.setRows(2);
            warn_txt.setBackground(new JLabel().getBackground());
            warn_txt.setForeground(new JLabel().getForeground());    
            warn_txt.setEditable(false);
            warn_txt.setBorder(null);
            warn_txt.setFont(new JLabel().getFont());
            
            warn_txt.setLineWrap(true);
            warn_txt.setWrapStyleWord(true);
            warn_txt.setAlignmentX(JTextArea.LEFT_ALIGNMENT);
	    warn_txt.setVisible(false);
        }
	// With a null default the combo box keeps the empty text it set for itself.
	if(def!=null) {   
            jcbh.setSelectedItem(def.getAbsolutePath());
        }
	browse.setSize(150,30);
                	
        final FileFilter ffilter;	
        // The default filter accepts directories, every file when dirOnly is set, and otherwise
        // only names ending in ".xml".
        if(filter_==null){
            ffilter=new FileFilter(){
                public boolean accept(File f){
                    return f.isDirectory() || dirOnly || f.getName().endsWith(".xml"); //$NON-NLS-1$
                }    

		public String getDescription() {
		    return (dirOnly?"":Messages.getString("DirectoryChoicePanel.xmlAnd"))+ //$NON-NLS-1$ //$NON-NLS-2$
			Messages.getString("DirectoryChoicePanel.directories"); //$NON-NLS-1$
		}	
	    };
	} else {
            ffilter = filter_;
        }
	final int mode=dirOnly?JFileChooser.DIRECTORIES_ONLY:JFileChooser.FILES_AND_DIRECTORIES; 
	browse.addActionListener(new ActionListener(){
	    public void actionPerformed(ActionEvent e) {
                // The chooser opens at the currently selected path.
                JFileChooser chooser=new JFileChooser((String)jcbh.getSelectedItem());
	        // In directory-only mode the chooser's built-in filters are removed, so ffilter is the
	        // only choice listed.
	        if(dirOnly) {
	            FileFilter[] filters = chooser.getChoosableFileFilters();

	            for (int i = 0 ; i< filters.length ; i++){
	                chooser.removeChoosableFileFilter(filters[i]);
	            }
	        }
		chooser.addChoosableFileFilter(ffilter);
		chooser.setFileSelectionMode(mode);
		chooser.setFileFilter(ffilter);
		// Only an approved choice changes the combo box; the chosen path is not written to
		// Preferences here.
		if (chooser.showOpenDialog(parent)==JFileChooser.APPROVE_OPTION ) {
		    jcbh.setSelectedItem(chooser.getSelectedFile().getAbsolutePath());
		}	
	    }	
	});

	gbc.gridy=0;
	gbc.gridx=0;
	gbc.fill=GridBagConstraints.HORIZONTAL;
	gbc.weighty=1.0; gbc.weightx=1.0;
	gbc.anchor=GridBagConstraints.NORTH;
	gbl.setConstraints(jcbh,gbc);
	add(jcbh);

	gbc.gridx=0;
	gbc.gridy=1;
	gbc.weightx=0.0;
	// Row weights are 1, 50 and 1, so the browse row takes about 50/52 of any extra height.
	gbc.weighty=50.0;
	gbc.fill=GridBagConstraints.NONE;
	gbc.anchor=GridBagConstraints.NORTHEAST;
	gbl.setConstraints(browse,gbc);
	add(browse);
	if(Warning_msg!=null) {
	   gbc.gridx=0;
	    gbc.gridy=2;
	    gbc.fill=GridBagConstraints.BOTH;
	    gbc.weightx=1.0;
	    gbc.weighty=1.0;	    
	    gbc.gridheight=2;
	    gbc.anchor=GridBagConstraints.SOUTHEAST;
	    gbl.setConstraints(warn_txt,gbc);
	    add(warn_txt);
           
	}
    }
    
    public static void main(String args[])throws Exception{
	
	JFrame frame=new JFrame("DirectoryChoicePanelFrame"); //$NON-NLS-1$
	DirectoryChoicePanel dcp=new DirectoryChoicePanel(frame,(File)null,null,false,"arm.installer.location.history",null); //$NON-NLS-1$
	frame.getContentPane().add(dcp);
	frame.pack();
	frame.show();
    }	

    /**
     * The duplicate check uses equals over every entry, including the clear-history label. A new
     * item goes to index 1, just under that label, so the newest entry comes first: [clear, a, b]
     * plus c gives [clear, c, a, b], stored as "c" then "a" then "b".
     */
    public void addAndWriteThrough(String item) {
	boolean already=false;
	for(int i=0;i<jcbh.getItemCount();i++) {
	    if(jcbh.getItemAt(i).equals(item)) already=true;
	}   	
	if(!already) jcbh.insertItemAt(item,1);
	jcbh.writeThrough();
    }	
    
    class JComboBoxHistory extends JComboBox{
	Preferences root;
	String prefPath;

	public JComboBoxHistory(Preferences _root,String _prefPath) {
	    // Index 0 always holds the clear-history label; the removal and save loops start at 1 to
	    // skip it.
	    super(new Object[]{Messages.getString("DirectoryChoicePanel.clearHistory")}); //$NON-NLS-1$	
	    root=_root;
	    prefPath=_prefPath;
	    String history = root.get(prefPath,""); //$NON-NLS-1$
	    Iterator i=History.getItems(history).iterator();
	    while(i.hasNext()) addItem(i.next()); 
	    setEditable(true);
	    // Starts with empty text instead of showing the first history entry.
	    setSelectedItem(""); //$NON-NLS-1$
	    addPopupMenuListener(new PopupMenuListener(){
		public void popupMenuWillBecomeVisible(PopupMenuEvent e) {		    
		}		
		public void popupMenuWillBecomeInvisible(PopupMenuEvent e){
		    // Picking the clear-history item is detected when the popup closes. Removing index 1
		    // size-1 times empties everything below it. The editor is reset to empty later on the
		    // event queue, after the current selection handling has finished.
		    if(getSelectedIndex()==0) {
			/* clear history */ 
			int size=getItemCount();
			for(int i=1;i<size;i++)
			    removeItemAt(1);
			SwingUtilities.invokeLater(new Runnable(){
			    public void run() {
			    setSelectedItem("");} //$NON-NLS-1$
			});
			root.put(prefPath,""); //$NON-NLS-1$
		    }	 
		}
		
		public void popupMenuCanceled(PopupMenuEvent e){	
		}		
	    });
	}

	/**
	 * Saves entries 1 to the end in list order, leaving out the label.
	 */
	public synchronized void writeThrough(){
	    List items=new ArrayList();
	    for(int i=1;i<getItemCount();i++) {
		items.add(getItemAt(i));
	    }	      
	    root.put(prefPath,History.getString(items));
	}
    }    
    
    /**
     * Appends item to the end of the list stored under prefPath if it is absent. It also adds item
     * through addAndWriteThrough, which writes the combo box's own key. The final put runs last,
     * so if both keys are the same, the appended order is what stays stored.
     */
    public void addToHistory(String prefPath,String item) {
        Preferences myPrefs = Preferences.userRoot();
	String history = myPrefs.get(prefPath,""); //$NON-NLS-1$
	List items=History.getItems(history);
	if(!items.contains(item)) items.add(item);
	addAndWriteThrough(item);	
	jcbh.setSelectedItem(item);	
	myPrefs.put(prefPath,History.getString(items));   
    }
    
    private static class History {
	/**
	 * StringTokenizer skips empty tokens, so an empty string gives an empty list and doubled
	 * separators add nothing.
	 */
	static List getItems(String s) {
	    List items=new ArrayList();
	    StringTokenizer st = new StringTokenizer(s,File.pathSeparator);
	    while(st.hasMoreTokens()) items.add(st.nextToken());
	    return items;    
	}	      
    
	/**
	 * Puts the separator only between items, so ["a","b"] becomes "a", separator, "b", and an
	 * empty list gives "".
	 */
	static String getString(List items) {
	    int i;
	    StringBuffer result=new StringBuffer();
	    for(i=0;i<items.size();i++) {
		result.append(items.get(i)+(i==items.size()-1?"":File.pathSeparator)); //$NON-NLS-1$
	    }
	    return result.toString();
	}    
    }    
}
