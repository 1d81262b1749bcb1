package com.belbelio.dragonfly.ui.panel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * A button under the progress bar that shows the operation's log in a scrollable dialog. It is
 * enabled once the log has been set.
 */
public class LogPanel extends JPanel {
	JFrame frame;
	JButton show;
	String content = "";

	public LogPanel(JFrame frame) {
		super(new FlowLayout(FlowLayout.LEFT, 0, 8));
		this.frame = frame;
		show = new JButton(Messages.getString("LogPanel.showLog")); //$NON-NLS-1$
		show.setEnabled(false);
		show.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showLog();
			}
		});
		add(show);
	}

	/**
	 * May be called from any thread.
	 */
	public void setLogContent(final String logContent) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				content = logContent;
				show.setEnabled(content.length() > 0);
			}
		});
	}

	void showLog() {
		JTextArea area = new JTextArea(content);
		area.setEditable(false);
		area.setFont(new Font("Monospaced", Font.PLAIN, 11)); //$NON-NLS-1$
		area.setCaretPosition(0);
		final JDialog dialog = new JDialog(frame, Messages.getString("LogPanel.title"), true); //$NON-NLS-1$
		JButton close = new JButton(Messages.getString("LogPanel.close")); //$NON-NLS-1$
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.dispose();
			}
		});
		JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		south.add(close);
		dialog.getContentPane().add(new JScrollPane(area), BorderLayout.CENTER);
		dialog.getContentPane().add(south, BorderLayout.SOUTH);
		dialog.setSize(600, 400);
		dialog.setLocationRelativeTo(frame);
		dialog.setVisible(true);
	}
}
