/*
 * Etched-border factories whose painting reaches outside the area Swing passes in, plus a
 * transparent panel that paints an etched frame starting 15 pixels below its top.
 */
package com.belbelio.swing;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

public class Borders {
  private static class MyBorder extends EtchedBorder {
    /**
     * The small insets reserve little space, while painting extends 5 pixels past the left, right
     * and bottom edges.
     */
    Insets insets = new Insets(3,1,1,1);
    MyBorder() {}
    @Override public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) { 
      super.paintBorder(c, g, x-5, y, width+10, height+5); 
    }
    @Override public Insets getBorderInsets(Component j) { return insets; }
  }
  
  private static class MyBorder2 extends EtchedBorder {
    @Override public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) { 
      // Ignores x and y and always draws from (-5,-5).
      super.paintBorder(c, g, -5, -5, width+10, height+5); 
    }
  }
  private static class JPanelOdd extends JPanel {
    EtchedBorder e = (EtchedBorder) BorderFactory.createEtchedBorder();
    JPanelOdd(LayoutManager l)  { super(l); setOpaque(false); }
    /**
     * Paints the frame before the children so they draw over it, which leaves the top 15 pixels
     * outside the frame.
     */
    @Override public void paint(Graphics g) { e.paintBorder(this, g, 0, 15, getWidth(), getHeight()-15); super.paint(g); }
  }
  
  public static Border createEtchedTopBorder()    { return new MyBorder(); }
  public static Border createEtchedBottomBorder() { return new MyBorder2(); }
  public static JPanel createOffsetEtchedBorderPanel(LayoutManager lm) { return new JPanelOdd(lm); }
}
