package com.belbelio.dragonfly.ui.panel;

import com.belbelio.dragonfly.ui.wizard.AbstractWizardPanel;
import com.belbelio.dragonfly.ui.wizard.Wizard;
import com.belbelio.util.IProgressListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * "Please wait" page that joins the user with a background job. The job reports to it as its
 * progress listener and calls complete() when done (or unstick() when it failed and the user has
 * to go back). Next waits for completion; if the user is already waiting on this page, completion
 * moves on by itself, and a completed page is passed over until reset() arms it again. A sticky
 * page also keeps Back disabled while the job runs, because the job works on what the previous
 * page chose.
 */
public class JoinPanel extends AbstractWizardPanel implements IProgressListener {
	Wizard wizard;
	boolean sticky;
	volatile boolean complete, unstuck;
	JLabel message, detail;
	JProgressBar jpb;

	public JoinPanel(String msg, Wizard wizard, boolean sticky) {
		super(new BorderLayout(8, 8));
		this.wizard = wizard;
		this.sticky = sticky;
		// The header keeps the texts of the page that started the job, drawn gray.
		wpTitle = Wizard.PRESERVE_PREVIOUS;
		wpDescription = Wizard.PRESERVE_PREVIOUS;

		message = new JLabel(msg, SwingConstants.CENTER);
		detail = new JLabel(" ", SwingConstants.CENTER);
		jpb = new JProgressBar(0, 100);
		jpb.setIndeterminate(true);
		jpb.setPreferredSize(new Dimension(320, jpb.getPreferredSize().height));

		JPanel rows = new JPanel(new GridLayout(3, 1, 0, 8));
		rows.add(message);
		rows.add(jpb);
		rows.add(detail);
		// A GridBagLayout with one child and default constraints centres it.
		JPanel centre = new JPanel(new GridBagLayout());
		centre.add(rows);
		add(centre, BorderLayout.CENTER);
		setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
	}

	public void reset() {
		complete = false;
		unstuck = false;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				jpb.setValue(0);
				jpb.setIndeterminate(true);
				detail.setText(" ");
			}
		});
		wizard.updateNavigationPanel();
	}

	public void reset(String msg) {
		reset();
		setMessage(msg);
	}

	public void setMessage(final String msg) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				message.setText(msg);
			}
		});
	}

	/**
	 * perc runs from 0 to 100; the message, if any, is shown under the bar.
	 */
	public void progressEvent(final String msg, final double perc) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				jpb.setIndeterminate(false);
				jpb.setValue((int) perc);
				if (msg != null) {
					detail.setText(msg);
				}
			}
		});
	}

	public void complete() {
		complete = true;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				jpb.setIndeterminate(false);
				jpb.setValue(100);
				if (wizard.isCurrentPanel(JoinPanel.this) && wizard.nextEnabled()) {
					wizard.next();
				}
			}
		});
		wizard.updateNavigationPanel();
	}

	/**
	 * Lets the user leave by Back without the job having completed.
	 */
	public void unstick() {
		unstuck = true;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				jpb.setIndeterminate(false);
			}
		});
		wizard.updateNavigationPanel();
	}

	public boolean shouldSkip() {
		return complete;
	}

	public boolean nextEnabled() {
		return complete;
	}

	public boolean backEnabled() {
		return !sticky || complete || unstuck;
	}

	public boolean canFinish() {
		return complete;
	}
}
