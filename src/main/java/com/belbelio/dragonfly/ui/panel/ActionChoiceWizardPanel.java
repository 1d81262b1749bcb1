/*
 * Builds a wizard page that offers maintenance actions for an existing install. The constructor
 * picks which actions to offer and passes them to a SetupTypePanel inside a borderless scroll
 * pane. Each query method compares that panel's current selection by reference against the shared
 * constants below. shouldSkip lets the wizard skip the page when only one action is on offer.
 */
package com.belbelio.dragonfly.ui.panel;

import com.belbelio.dragonfly.ui.wizard.AbstractWizardPanel;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;

public class ActionChoiceWizardPanel extends AbstractWizardPanel {
	/**
	 * Shared instances. Queries use ==, so setMode and the selection must use these exact objects,
	 * not equal copies.
	 */
	public static final SetupTypePanel.SetupType MODIFY = new SetupTypePanel.SetupType("Modify", Messages.getString("ActionChoiceWizardPanel.modifyInstallation"), SetupTypePanel.getStandard()); //$NON-NLS-1$ //$NON-NLS-2$
	public static final SetupTypePanel.SetupType REPAIR = new SetupTypePanel.SetupType("Repair", Messages.getString("ActionChoiceWizardPanel.repairInstallation"), SetupTypePanel.getStandard()); //$NON-NLS-1$ //$NON-NLS-2$
	public static final SetupTypePanel.SetupType UNINSTALL = new SetupTypePanel.SetupType("Uninstall", Messages.getString("ActionChoiceWizardPanel.removeProduct"), SetupTypePanel.getStandard()); //$NON-NLS-1$ //$NON-NLS-2$
	public static final SetupTypePanel.SetupType BACK_OUT_PATCH = new SetupTypePanel.SetupType("Switch patch level", Messages.getString("ActionChoiceWizardPanel.backOutPatch"), SetupTypePanel.getStandard()); //$NON-NLS-1$ //$NON-NLS-2$
	SetupTypePanel stp;
	List options;
	boolean isPatch;

	/**
	 * Option order is fixed: for example, configurable and patch gives MODIFY, BACK_OUT_PATCH,
	 * UNINSTALL, while neither flag gives UNINSTALL alone.
	 */
	public ActionChoiceWizardPanel(boolean isConfigurable, boolean isPatch) {
		super(new BorderLayout(0, 0));
		this.isPatch = isPatch;
		options = new ArrayList();
		if (isConfigurable) {
			options.add(MODIFY);
		}
		if (isPatch) {
			options.add(BACK_OUT_PATCH);
		}
		options.add(UNINSTALL);
		// stp is assigned inline here, and every query method dereferences it.
		JScrollPane jsp = new JScrollPane(stp = new SetupTypePanel(options, false));
		jsp.setViewportBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jsp.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		add(jsp, BorderLayout.CENTER);
	}

	public boolean isTargetAPatchInstall() {
		return isPatch;
	}

	public boolean isModify() {
		return stp.getSelected() == MODIFY;
	}

	public boolean isRepair() {
		return stp.getSelected() == REPAIR;
	}

	public boolean isUninstall() {
		return stp.getSelected() == UNINSTALL;
	}

	public boolean isSwitchPatchLevel() {
		return stp.getSelected() == BACK_OUT_PATCH;
	}

	public void setMode(SetupTypePanel.SetupType newMode) {
		stp.setSelected(newMode);
	}

	public String getDescription() {
		return Messages.getString("ActionChoiceWizardPanel.chooseAction"); //$NON-NLS-1$
	}

	public String getTitle() {
		return Messages.getString("ActionChoiceWizardPanel.productSetup"); //$NON-NLS-1$
	}

	/**
	 * With neither flag set, options holds only UNINSTALL (size 1), so the page is skipped.
	 */
	public boolean shouldSkip() {
		return options.size() < 2;
	}
}
