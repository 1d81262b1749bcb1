package com.belbelio.dragonfly.ui.panel;

import com.belbelio.dragonfly.ui.wizard.AbstractWizardPanel;
import com.belbelio.swing.DefaultHyperlinkListener;

import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;

/**
 * Shows an HTML page (warnings, licence, description, readme) read-only in a scroll pane. Links
 * within the page scroll to their anchor, others open in a browser.
 */
public class HtmlWizardPanel extends AbstractWizardPanel {
	protected JEditorPane jep;

	/**
	 * The stream is read to its end with the platform charset, and left open for the caller.
	 */
	public HtmlWizardPanel(String title, String description, InputStream html) throws IOException {
		this(title, description, read(html));
	}

	/**
	 * A null page leaves the panel empty. A page that cannot be opened throws IOException.
	 */
	public HtmlWizardPanel(String title, String description, URL page) throws IOException {
		this(title, description, "");
		if (page != null) {
			jep.setPage(page);
		}
	}

	public HtmlWizardPanel(String title, String description, String html) {
		super(new BorderLayout(8, 8));
		wpTitle = title;
		wpDescription = description;

		jep = new JEditorPane();
		jep.setEditable(false);
		jep.setContentType("text/html"); //$NON-NLS-1$
		jep.setText(html);
		jep.setCaretPosition(0);
		jep.addHyperlinkListener(new DefaultHyperlinkListener(jep));

		JScrollPane jsp = new JScrollPane(jep);
		add(jsp, BorderLayout.CENTER);
		jsp.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(8, 8, 0, 8),
				BorderFactory.createBevelBorder(BevelBorder.LOWERED)));
	}

	private static String read(InputStream in) throws IOException {
		BufferedReader br = new BufferedReader(new InputStreamReader(in));
		StringBuffer lines = new StringBuffer();
		String line;
		while ((line = br.readLine()) != null) {
			lines.append(line + "\n");
		}
		return lines.toString();
	}
}
