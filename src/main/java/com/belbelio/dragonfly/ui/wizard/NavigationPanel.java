package com.belbelio.dragonfly.ui.wizard;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The Back, Next, Finish and Cancel buttons under the wizard's panels. update() enables them from
 * the wizard's state; Finish needs a last panel that can finish, and Cancel asks before it ends
 * the wizard (Wizard.end).
 */
class NavigationPanel extends JPanel {
    Wizard wizard;
    JButton back, next, finish, cancel;
    boolean cancelEnabled = true;

    NavigationPanel(Wizard w) {
        super(new FlowLayout(FlowLayout.RIGHT, 6, 0));
        wizard = w;
        setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

        back = new JButton(Messages.getString("NavigationPanel.back")); //$NON-NLS-1$
        next = new JButton(Messages.getString("NavigationPanel.next")); //$NON-NLS-1$
        finish = new JButton(Messages.getString("NavigationPanel.finish")); //$NON-NLS-1$
        cancel = new JButton(Messages.getString("NavigationPanel.cancel")); //$NON-NLS-1$

        back.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                wizard.back();
            }
        });
        next.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                wizard.next();
            }
        });
        ActionListener end = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                wizard.end();
            }
        };
        finish.addActionListener(end);
        cancel.addActionListener(end);

        add(back);
        add(next);
        add(finish);
        add(cancel);
        // The wizard is still being built here, so the first update() comes with its first move.
        back.setEnabled(false);
        next.setEnabled(false);
        finish.setEnabled(false);
    }

    /**
     * Reads the wizard's state; call it on the event thread (Wizard.updateNavigationPanel).
     */
    void update() {
        back.setEnabled(wizard.backEnabled());
        next.setEnabled(wizard.nextEnabled());
        finish.setEnabled(wizard.cIndex >= 0 && !wizard.hasNext() && wizard.canFinish());
        cancel.setEnabled(cancelEnabled);
    }

    void setCancelEnabled(boolean cancelEnabled) {
        this.cancelEnabled = cancelEnabled;
        cancel.setEnabled(cancelEnabled);
    }
}
