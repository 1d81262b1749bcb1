/*
 * Builds a wizard page that shows a block of text read-only. The whole input stream is read into
 * memory, markup is stripped by Detag, and the result is shown in a word-wrapping, scrollable text
 * area. The page's title and description come from message-bundle lookups.
 */
package com.belbelio.dragonfly.ui.panel;

import com.belbelio.dragonfly.ui.util.Detag;
import com.belbelio.dragonfly.ui.wizard.AbstractWizardPanel;
import com.belbelio.dragonfly.ui.wizard.Wizard;

import java.awt.BorderLayout;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;

public class TextWizardPanel extends AbstractWizardPanel {
    public TextWizardPanel(String title, String description, 
                           InputStream bodyText, Wizard wizard) 
        throws IOException
    {
        super(new BorderLayout(8,8));
        
        // The title and description arguments are message keys, resolved through Messages rather
        // than shown as given.
        wpTitle = Messages.getString(title);
        wpDescription = Messages.getString(description);
        
        // Uses the platform default charset. The stream is read to its end but is not closed here,
        // so the caller still owns it.
        BufferedReader br = 
            new BufferedReader(new InputStreamReader(bodyText));
        StringBuffer lines = new StringBuffer();
        String line = null;
        while((line = br.readLine()) != null) {
            // readLine strips each line terminator, so appending a newline rejoins the lines with
            // plain newlines whatever terminators the source used.
            lines.append(line + "\n");
        }
        String plainText = Detag.detag(lines.toString());
        
        JTextArea jta = new JTextArea(plainText);
        jta.setEditable(false);
        jta.setLineWrap(true);
        jta.setWrapStyleWord(true);
        Font newFont = new Font("Serif", Font.PLAIN, 11);
        jta.setFont(newFont);
        JScrollPane jsp = new JScrollPane(jta);
        add(jsp, BorderLayout.CENTER);
        
        jsp.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(8, 8, 0, 8), 
                BorderFactory.createBevelBorder(BevelBorder.LOWERED)));
    }
}
