/*
 * A white header strip that shows a bold title and an indented description, laid out as two equal
 * rows, with an icon beside them on the side the caller names. Wizard code sets both texts through
 * setText, which hides the whole strip unless both texts are present. A quadruple click on the
 * strip builds a modal report dialog listing sorted system properties, environment entries and
 * runtime memory figures.
 */
package com.belbelio.dragonfly.ui.wizard;

import com.belbelio.io.Environment;
import com.belbelio.swing.Borders;
import com.belbelio.swing.Positioning;
import com.belbelio.util.misc.SIFormat;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * The title and description text are kept in fields so a later setText call can hold either one
 * unchanged.
 */
class TopPanel extends JPanel {
    /**
     * The last accepted text for each label; a "/.." argument to setText leaves the matching field
     * as it is.
     */
    String titleText, descText;
    JLabel title, desc;
    JPanel texts;

    TopPanel(ImageIcon image, String iconPosition) {
        super(new BorderLayout(8, 8));

        setOpaque(true);
        setBackground(Color.white);

        // The etched line marks the lower edge, and the white matte inside it pads the content by
        // 3, 6, 2 and 6 pixels.
        setBorder(BorderFactory.createCompoundBorder(Borders
                .createEtchedBottomBorder(), BorderFactory.createMatteBorder(3, 6, 2, 6, Color.white)));

        title = new JLabel();
        title.setOpaque(true);
        title.setBackground(Color.white);
        desc = new JLabel();
        desc.setOpaque(true);
        desc.setBackground(Color.white);
        // The description is indented 24 pixels under the title, with 8 pixels below it.
        desc.setBorder(BorderFactory.createEmptyBorder(0, 24, 8, 0));

        // The two-row grid gives the title and description equal heights.
        texts = new JPanel(new GridLayout(2, 1));
        texts.setOpaque(false);
        texts.add(title);
        texts.add(desc);

        JLabel icon = new JLabel(image);
        icon.setHorizontalAlignment(SwingConstants.LEFT);

        add(texts, BorderLayout.CENTER);
        add(icon, iconPosition);

        // Both texts start as null, so the strip is hidden until a caller supplies a title and a
        // description.
        setText(null, null);

        // A quadruple click shows a system information dialog
        addMouseListener(new MouseAdapter() {
            // Appends one indented "key = value" line per entry, sorted by key; the cast means
            // every key must be a String.
            private void addProperties(StringBuffer report, Properties p) {
                List keys = Collections.list(p.keys());
                Collections.sort(keys);
                Iterator it = keys.iterator();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    report.append("   " + key + " = " + p.getProperty(key) + "\n");
                }
            }

            public void mouseClicked(MouseEvent e) {
                // Only a click count of exactly four opens the report; the fifth and later clicks
                // in the same burst do nothing.
                if (e.getClickCount() == 4) {
                    StringBuffer report = new StringBuffer();
                    report.append(Messages.getString("TopPanel.javaProperties")); //$NON-NLS-1$
                    addProperties(report, System.getProperties());
                    report.append(Messages.getString("TopPanel.environmentVariables")); //$NON-NLS-1$
                    // Environment is passed where a Properties is expected, so its entries are
                    // listed the same way as the system properties.
                    addProperties(report, new Environment());
                    report.append(Messages.getString("TopPanel.memory")); //$NON-NLS-1$
                    report.append(Messages.getString("TopPanel.maxMemory")
                                                  + SIFormat.format(Runtime.getRuntime().maxMemory())
                                                  + "\n");
                    report.append(Messages.getString("TopPanel.freeMemory")
                                                  + SIFormat.format(Runtime.getRuntime().freeMemory())
                                                  + "\n");
                    report.append(Messages.getString("TopPanel.totalMemory")
                                                  + SIFormat.format(Runtime.getRuntime().totalMemory())
                                                  + "\n");

                    // Word wrapping keeps long values, such as class paths, inside the dialog
                    // width instead of making one very wide line.
                    final JTextArea area = new JTextArea(report.toString());
                    area.setRows(3);
                    area.setBackground(Color.white);
                    area.setForeground(Color.black);
                    area.setEditable(false);
                    area.setBorder(null);
                    area.setFont(new Font(Messages.getString("TopPanel.mono"), Font.PLAIN, 11)); //$NON-NLS-1$
                    area.setLineWrap(true);
                    area.setWrapStyleWord(true);
                    area.setAlignmentX(LEFT_ALIGNMENT);

                    final JScrollPane scrollPane = new JScrollPane(area);

                    final JButton ok = new JButton(Messages.getString("TopPanel.ok")); //$NON-NLS-1$

                    final JDialog dialog;
                    // The dialog is owned by the enclosing Frame when there is one; otherwise it
                    // has no owner.
                    Window window = SwingUtilities.getWindowAncestor(TopPanel.this);
                    if (window instanceof Frame) {
                        Frame frame = (Frame) window;
                        dialog = new JDialog(frame, Messages.getString("TopPanel.sysInfo"), true); //$NON-NLS-1$
                    } else {
                        dialog = new JDialog((Frame) null, Messages.getString("TopPanel.sysInfo"), true); //$NON-NLS-1$
                    }

                    dialog.getContentPane().setLayout(new BorderLayout(8, 8));
                    dialog.getContentPane().add(Messages.getString("TopPanel.centre"), //$NON-NLS-1$
                                                scrollPane);
                    dialog.getContentPane().add(Messages.getString("TopPanel.south"),  //$NON-NLS-1$
                                                new JPanel(new GridBagLayout()) {
                                                    { add(ok); }
                                               });

                    // The size is fixed at 600 by 280 pixels, and the text area scrolls inside it.
                    dialog.setSize(600, 280);
                    Positioning.centerWithinScreen(dialog);

                    // OK disposes the dialog; a new dialog is built on every quadruple click.
                    ok.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            dialog.dispose();
                        }
                    });

                    dialog.setVisible(true);
                }
            }
        });
    }

    /**
     * Only the height of 64 matters when the strip sits in a BorderLayout north slot, where the
     * width is stretched to fill.
     */
    public Dimension getMinimumSize() {
        return new Dimension(30, 64);
    }

    public Dimension getPreferredSize() {
        return new Dimension(30, 64);
    }

    /**
     * Sets the title and description, where "/.." for either one keeps its current text but shows
     * it in gray. For example, setText("/..", "Pick a file") keeps the old title in gray and shows
     * the new description in black.
     */
    public void setText(String newTitle, String newDesc) {
        boolean preserve1 = (newTitle != null) && newTitle.equals("/..");
        boolean preserve2 = (newDesc != null) && newDesc.equals("/..");

        titleText = preserve1 ? titleText : newTitle;
        descText = preserve2 ? descText : newDesc;

        // The font is looked up from the look and feel on every call, with a 10-point plain font
        // as the fallback.
        Font defFont = UIManager.getFont("Label.font");
        if (defFont == null) {
            defFont = new Font("Lucida", Font.PLAIN, 10);
        }

        title.setFont(defFont.deriveFont(Font.BOLD));
        title.setText(titleText);
        title.setForeground(preserve1 ? Color.GRAY : Color.BLACK);

        desc.setText(descText);
        desc.setForeground(preserve2 ? Color.GRAY : Color.BLACK);

        // The strip is shown only while both stored texts are non-null, so passing null for either
        // one hides it.
        setVisible((titleText != null) && (descText != null));
    }
}
