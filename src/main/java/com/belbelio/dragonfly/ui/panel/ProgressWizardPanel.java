/*
 * Wizard page that shows a running task's progress: a phase label, a 0–100 progress bar, an HTML
 * status pane and a log panel, stacked vertically. As an IPhasedProgressListener it receives phase
 * names and percentages from the task, and callers push status text and log content to it
 * directly. The volatile finished flag gates the page: Next and Finish stay disabled until
 * setFinished(true), and Back is always disabled. The optional elapsed-time thread polls the same
 * flag to know when to stop.
 */
package com.belbelio.dragonfly.ui.panel;

import com.belbelio.dragonfly.ui.wizard.AbstractWizardPanel;
import com.belbelio.dragonfly.ui.wizard.Wizard;
import com.belbelio.util.HostInfo;
import com.belbelio.util.IPhasedProgressListener;
import com.belbelio.util.misc.DevSwitches;

import java.awt.GridLayout;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

public class ProgressWizardPanel extends AbstractWizardPanel implements IPhasedProgressListener {
	private static Logger lg = Logger.getLogger(ProgressWizardPanel.class
			.getName());
	/**
	 * Volatile because it is written by whichever thread completes the task and read by the
	 * elapsed-time thread started in onEntry; without it that thread is not guaranteed to see the
	 * change.
	 */
	private volatile boolean finished;
	protected JLabel jpbLabel, timeLabel;
	private JTextPane prgLabel;
	private JProgressBar jpb;
	protected LogPanel lp;

	protected String title, description;

	JPanel main;

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public void setLogContent(String content) {
		lp.setLogContent(content);
	}

	public ProgressWizardPanel(String _title, String _desc, Wizard wizard) {
		final BoxLayout bl = new BoxLayout(this, BoxLayout.PAGE_AXIS);
		this.setLayout(bl);
		setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

		title = _title;
		description = _desc;

		setFinished(false);
		// GridLayout with a non-zero row count ignores the column count, so the three children
		// added below (label, strut, time label) end up in three columns.
		JPanel above = new JPanel(new GridLayout(1, 2));
		above.add(jpbLabel = new JLabel(Messages
				.getString("ProgressWizardPanel.initialising")));
		above.add(Box.createVerticalStrut(32));

		above.add(timeLabel = new JLabel(""));
		jpb = new JProgressBar(0, 100);
		jpb.setStringPainted(true);
		try {
			// The preferred size is set to the minimum size, so the bar is laid out at its
			// smallest natural size.
			jpb.setPreferredSize(jpb.getMinimumSize());
		} catch (NullPointerException npe) {
			// Workaround for a Windows Vista bug in Swing
			if (!HostInfo.isWindowsVista())
				throw npe;
			lg.fine("Ignoring Vista-related NPE from swing: " + npe);
		}
		// The status pane starts empty and gets its HTML text from setStatus.
		prgLabel = createMultiLineLabel("");

		this.add(above);
		this.add(Box.createVerticalStrut(8));
		this.add(jpb);

		this.add(Box.createVerticalStrut(8));
		this.add(prgLabel);

		// setLogContent forwards to this LogPanel, which is built with the wizard's frame.
		this.add((lp = new LogPanel(wizard.getFrame())));
	}

	/**
	 * Builds a read-only JTextPane with an HTML editor kit and the label background colour, so it
	 * looks like a label but still renders markup such as the <br/> tags that setStatus inserts.
	 */
	private JTextPane createMultiLineLabel(String text) {
		final JTextPane jtp = new JTextPane();
		final HTMLEditorKit ek = new HTMLEditorKit();
		final StyleSheet ss = ek.getStyleSheet();

		UIManager.getFont("Label.font");

		ek.setStyleSheet(ss);

		jtp.setEditorKit(ek);
		jtp.setEditable(false);

		jtp.setBackground(UIManager.getColor("Label.background"));

		return jtp;
	}

	public void phaseChanged(String phaseName) {
		jpbLabel.setText(phaseName);
	}

	/**
	 * Only the integer part of perc reaches the bar, so 42.9 shows 42. The bar's model clamps
	 * values outside 0–100, so 150 shows 100. The update runs inside the Runnable handed to
	 * Wizard.doUpdate rather than directly on the caller's thread.
	 */
	public void progressEvent(final String message, final double perc) {
		Wizard.doUpdate(new Runnable() {
			public void run() {
				jpb.setValue((int) perc);
			}
		});
	}

	public void setStatus(String status) {
		// Plain newlines collapse when HTML is rendered, so each one becomes <br/> before the text
		// is set.
		status = status.replaceAll("\n", "<br/>");
		prgLabel.setText(status);
	}

	public void hideProgressBar() {
		jpb.setVisible(false);
	}

	public boolean isFocusable() {
		return true;
	}

	/**
	 * The elapsed-time display appears only when the TUNING_ELAPSED dev switch is present, and
	 * each entry into the page starts a new timer thread.
	 */
	public void onEntry(boolean forward) {
		requestFocus();
		if (DevSwitches.isPresent("TUNING_ELAPSED",
				Messages.getString("ProgressWizardPanel.displayTime")))
			new Thread(new Runnable() {
				public void run() {
					try {
						// Starting from the negated current time lets start + currentTimeMillis()
						// give the elapsed milliseconds directly, e.g. -1000 + 4500 = 3500, which
						// integer division shows as 3 seconds.
						long start = -System.currentTimeMillis();
						while (!isFinished()) {
							// The thread sleeps before its first update, so the label first
							// changes about one second after entry, and the finished flag is
							// checked once per second.
							Thread.sleep(1000);
							final String elapsed = Messages
									.getString("ProgressWizardPanel.elapsed")
									+ (int) ((start + System
											.currentTimeMillis()) / 1000);
							// The text is captured in a final local so that the Runnable passed to
							// Wizard.doUpdate can use it.
							Wizard.doUpdate(new Runnable() {
								public void run() {
									timeLabel.setText(elapsed);
								}
							});
						}
					} catch (InterruptedException e) {
						lg.fine("ProgressWizard elapsed time thread interrupted");
					}
				}
			}, "Time elapsed update thread").start();

	}

	public boolean nextEnabled() {
		return isFinished();
	}

	public boolean backEnabled() {
		return false;
	}

	public boolean canFinish() {
		return isFinished();
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	protected boolean isFinished() {
		return finished;
	}
}
