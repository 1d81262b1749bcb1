package com.belbelio.swing;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 *  A JList extension made to look like a JCheckBox
 * */
public class JCheckBoxList extends JList {
    
    /** creates a new JCheckBoxList 
     */    
    public JCheckBoxList() {
        super();
        init();
    }

    /** creates a new JCheckBoxList
     * @param objects - the items in the list
     * all items should be instances of <code>com.belbelio.swing.JCheckBoxList.CheckableItem</code>
     */
    public JCheckBoxList(Object[] objects) {
        super(objects);
        init();
    }
    
    private void init(){
	setCellRenderer(new CheckBoxRenderer());
        addMouseListener(new MouseAdapter(){
	    public void mouseClicked(MouseEvent e){
                // locationToIndex returns the nearest cell and gives -1 only for an empty list, so
                // a click below the last row toggles the last item.
                int index = locationToIndex(e.getPoint());
		if (index != -1) {
		    // Every model element must be a CheckableItem, otherwise a click throws
		    // ClassCastException.
		    CheckableItem ci = (CheckableItem)getModel().getElementAt(index);
		    // The checked state lives in the item and not in the list selection model. The model
		    // fires no change event, so the explicit repaint is what shows the new state.
		    ci.setSelected(!ci.isSelected());
		    repaint();
                }	    
	    }	
	});
	// List selection only decides which row is highlighted. Any number of items can be checked at
	// once.
	setSelectionMode(ListSelectionModel.SINGLE_SELECTION);	
    }

    /**
     * just used to show a basic example of how to use JCheckBoxList 
     */
    public static void main (String[] args)throws Exception{
	UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
	JFrame frame = new JFrame ();
	CheckableItem i1 = new CheckableItem(Messages.getString("JCheckBoxList.one")); //$NON-NLS-1$
	CheckableItem i2 = new CheckableItem(Messages.getString("JCheckBoxList.two")); //$NON-NLS-1$
	CheckableItem i3 = new CheckableItem(Messages.getString("JCheckBoxList.threeFour")); //$NON-NLS-1$
	JCheckBoxList jcbl = new JCheckBoxList(new Object[]{i1,i2,i3});
	frame.getContentPane().add(jcbl);
	frame.pack();
	frame.setVisible(true);      
    }
    
    public static class CheckableItem{
	
        private String display;
	private boolean isSelected = false;
	private Object userObject;
	
	/**
         * Creates a <code>JCheckBoxList.CheckableItem</code> given an object to represent.
	 * @param userObject -  Must not be null  The object that you want to represent
	 */	
	public CheckableItem(Object userObject) {
	    this(userObject,null);
	}
	
	/**
         * Creates a <code>JCheckBoxList.CheckableItem</code> given an object to represent.
	 * @param userObject -  Must not be null  The object that you want to represent
	 * @param display -  The <code>String</code> to display if different from the Object
	 */
	public CheckableItem(Object userObject,String display) {
	    this.userObject = userObject;
	    this.display = display;
	    // The fields are set before the check, but the object is discarded when the exception is
	    // thrown.
	    if (userObject == null)
		throw new IllegalArgumentException(Messages.getString("JCheckBoxList.userObjectCannotBeNull")); //$NON-NLS-1$
	}
	/**
         * Selects or deselects this <code>JCheckBoxList.CheckableItem</code>
	 * @param b  <code>true</code> If the <code>JCheckBoxList.CheckableItem</code> is selected
	 */
	public void setSelected(boolean b) {
	    isSelected = b;
	}
	
	/**
         * Determines the selection status of this <code>JCheckBoxList.CheckableItem</code>
	 * @return isSelected  - <code>true</code> If the <code>JCheckBoxList.CheckableItem</code> is selected
	 */
	public boolean isSelected() {
            return isSelected;
        }

	/**
         * returns the Object represented by this <code>JCheckBoxList.CheckableItem</code>
	 * @return Object
	 */
	public Object getUserObject() {
	    return userObject;
	}	
	
	/**
         * returns the String representation of this <code>JCheckBoxList.CheckableItem</code>
	 * @return String
	 */	
	public String toString() {
            // A null display falls back to the user object's toString().
            return display==null?userObject.toString():display;
	}
    }
    
    /**
     * returns an array of CheckableItems, each of which wrap the corresponding array of Objects
     * @param o - the array of objects to wrap
     * @return   the array of CheckableItems
     */
    public static Object[] wrapInCheckableItems(Object[] o){
	// A null array throws NullPointerException. A null element throws IllegalArgumentException
	// from CheckableItem.
	Object[] result = new Object[o.length];
	for(int i = 0;i<o.length;i++){
	    result[i] = new CheckableItem(o[i]);
	}
	return result;	
    }    
   
    protected static Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);
    
    /* 
     * simply returns a JCheckBox
     */
    protected class CheckBoxRenderer implements ListCellRenderer{
	
	JCheckBox checkbox;

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus){
	    CheckableItem item = (CheckableItem)value;	
	    // A new JCheckBox is built on every call, so a stored component never carries state from
	    // one row to the next.
	    checkbox = new JCheckBox();	    
	    // Colors, enabled state and font come from this JCheckBoxList, not from the list argument.
	    checkbox.setBackground(isSelected ? getSelectionBackground() : getBackground());
	    checkbox.setForeground(isSelected ? getSelectionForeground() : getForeground());
	    checkbox.setEnabled (isEnabled());
	    checkbox.setSelected(item.isSelected());
	    checkbox.setFont(getFont());
	    checkbox.setFocusPainted(false);
	    checkbox.setBorderPainted(true);
	    checkbox.setText(item.toString());
	    // The highlight border follows the selected row rather than cellHasFocus.
	    checkbox.setBorder (isSelected ? 
                    UIManager.getBorder("List.focusCellHighlightBorder") : noFocusBorder); //$NON-NLS-1$
	    return checkbox;	    
	}
    }    
}
