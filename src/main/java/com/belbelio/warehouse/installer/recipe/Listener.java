/*
 * Adds or removes an installer listener as a recipe step: the action text is parsed once in the
 * constructor, and perform either registers the details or removes the listener with the details'
 * id.
 */
package com.belbelio.warehouse.installer.recipe;

import com.belbelio.dragonfly.wh.listener.InstallerListenerDetails;
import com.belbelio.dragonfly.wh.listener.InstallerListenerException;
import com.belbelio.dragonfly.wh.listener.InstallerListenerManager;

public class Listener {
	public enum Action {
		ADD,
		REMOVE
	};

	private final Action action;
	private final InstallerListenerDetails details;

	public Listener(String action, InstallerListenerDetails details) {
		if (action == null) {
			throw new NullPointerException("action can't be null");
		}

		if (details == null) {
			throw new NullPointerException("details can't be null");
		}

		this.action = getActionFromString(action);
		this.details = details;
	}

	private static Action getActionFromString(String action) {
		// Matching ignores case and surrounding spaces, so " Add " gives ADD; any other text
		// throws IllegalArgumentException.
		final String str = action.toLowerCase().trim();
		final Action result;
		if ("add".equals(str)) {
			result = Action.ADD;
		} else if ("remove".equals(str)) {
			result = Action.REMOVE;
		} else {
			throw new IllegalArgumentException("unknown action: " + action);
		}

		return result;
	}

	public void perform() throws InstallerListenerException {
		if (action == Action.ADD) {
			InstallerListenerManager.getInstance().addListener(details);
		} else {
			// Any action that is not ADD is REMOVE, since parsing admits only these two.
			InstallerListenerManager.getInstance().removeListener(details.getId());
		}
	}
}
