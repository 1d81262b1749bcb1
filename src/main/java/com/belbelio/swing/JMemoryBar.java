package com.belbelio.swing;

import com.belbelio.util.misc.SIFormat;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 *  A simple swingComponent that displays the current memory usage
 */
public class JMemoryBar extends JComponent {  
    private Color maxColor = new Color(50,150,50);
    private Color totColor = Color.RED;
    private Color freColor = new Color(125,225,125);  
    
    
    /**
     * initialise the JMemoryBar
     */
    
    public JMemoryBar(int refreshPhase) {
        addMouseListener(new MouseAdapter(){
	    public void mouseClicked(MouseEvent e){
                JMemoryBar.this.repaint();
	    }	    
	});
	
	// refreshPhase is in milliseconds. With zero or less no thread is started, and the bar only
	// updates on a click or a normal repaint.
	if(refreshPhase>0) {    
	    Thread daemon = new Thread(new Runnable(){
		public void run(){
		    try{
			while(true){
			    // repaint only queues a paint request, so calling it from this thread is allowed.
			    repaint();
                            Thread.sleep(refreshPhase);
			}
                    } catch (InterruptedException e){  
			e.printStackTrace();
		    }
		}      
	    }, Messages.getString("JMemoryBar.JMemoryBarDaemonThread")); //$NON-NLS-1$
	    // As a daemon the thread does not keep the JVM alive after the frame closes.
	    daemon.setDaemon(true);
	    daemon.start();      
	}    
	setBorder(BorderFactory.createLoweredBevelBorder());		
    }	
   
    /**
     * paints the memory bar: the background stands for the maximum memory, the red gauge for the
     * total memory currently allocated, and the light green part at its end for the free memory within it
     * 
     */    
    public void paintComponent(Graphics g) {
        long maxMemory = Runtime.getRuntime().maxMemory();
	long totMemory = Runtime.getRuntime().totalMemory();
	long freMemory = Runtime.getRuntime().freeMemory();
	
	int width= getWidth();
	// Example: max 1024 MB, total 256 MB, free 64 MB at width 200 gives tot=50 and fre=12. The
	// free segment is drawn from 38 to 50 inside the red gauge.
	int tot = (int) (width*((double)totMemory/maxMemory));
	int fre = (int) (width*((double)freMemory/maxMemory));
	
	g.setColor(maxColor);
	g.fillRect(0,0,getWidth(),getHeight());
	g.setColor(totColor);
	g.fillRect(0,0,tot,getHeight());
	g.setColor(freColor);
	g.fillRect(tot-fre,0,fre,getHeight());
	
	g.setColor(Color.WHITE);
	FontMetrics fm = g.getFontMetrics(g.getFont());
	String str = SIFormat.format(maxMemory);
	// Centers the text: the font's full height is centered, then the ascent gives the baseline.
	g.drawString(str,(getSize().width-fm.stringWidth(str))/2,(getSize().height-fm.getHeight())/2+fm.getAscent());
    }

    /**
     *  show and test the JMemoryBar
     */
    public static void main(String[] args) throws Exception{
        JFrame frame = new JFrame("Hello"); //$NON-NLS-1$
	frame.getContentPane().add(new com.belbelio.swing.JMemoryBar(100));
	frame.pack();
	frame.setVisible(true);
	List l=new ArrayList();
	int i=0;
	// Allocates forever so the bar visibly grows. The sleep every 400 objects slows growth down
	// enough to watch.
	while(true){
	    l.add(new Object());
	    if((i%400)==0) {
                Thread.sleep(10);
            }	
	    i++;
	}	
    }	
}
