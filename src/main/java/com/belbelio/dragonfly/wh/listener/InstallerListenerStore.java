package com.belbelio.dragonfly.wh.listener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This stores known listeners and allows their retrieval by listener id. Its
 * is responsible for enabling and disabling to listeners to determine which should
 * receive events.
 */
class InstallerListenerStore {
	/** Maps all known listeners by id */
	private final Map<InstallerListenerId, InstallerListener> id2instance;

	public InstallerListenerStore() {
		id2instance = new HashMap<InstallerListenerId, InstallerListener>();
	}

	/** Add a listener to the store and update the listeners' isEnabled() flags */
	public synchronized void put(InstallerListener instance) {
		// The details' class name must equal the wrapped object's runtime class name. A mismatch
		// throws before any flag or entry changes.
		String detailsClassName = instance.getId().getClassName();
		String instanceClassName = instance.getUnderlyingInstance().getClass().getName();
		if (!detailsClassName.equals(instanceClassName)) {
			throw new IllegalArgumentException("listener details says "+
					detailsClassName+" whereas instance is "+
					instanceClassName);
		}

		// Enabled first; the loop below turns it off if a stored listener outranks it. A pair
		// where neither outranks the other keeps its flags.
		instance.enable();

		// Disable all worse listeners
		Set<Map.Entry<InstallerListenerId, InstallerListener>> entries = this.id2instance.entrySet();
		InstallerListener stored;
		for (Map.Entry<InstallerListenerId, InstallerListener> entry : entries) {
			stored = entry.getValue();
			if (instance.isBetterThan(stored)) {
				stored.disable();
			}
			else if (stored.isBetterThan(instance)){
				// This is a worse listener than an existing one. Disable it
				instance.disable();
			}
		}

		// Stored only after the loop, so the new listener is never compared with itself.
		this.id2instance.put(instance.getId(), instance);
	}

	/** Removes the listener which matches the specified key. Enables or disables all listeners. */
	public synchronized boolean remove(InstallerListenerId key) {
		boolean removed = false;
		// An unknown key returns false and leaves every flag as it was.
		if (this.id2instance.containsKey(key)) {
			this.id2instance.remove(key);
			removed = true;

			// Reevaluate the isEnabled() / isDisabled() flags
			Set<Map.Entry<InstallerListenerId, InstallerListener>> entries = this.id2instance.entrySet();
			InstallerListener instance;
			for (Map.Entry<InstallerListenerId, InstallerListener> entry : entries) {
				instance = entry.getValue();
				// Putting an existing key again only replaces its value, which is no structural
				// change to the HashMap, so this iteration does not throw
				// ConcurrentModificationException. The nested synchronized call re-enters the same
				// lock.
				this.put(instance);
			}
		}

		return removed;
	}

	/** Returns all listeners in the store */
	public synchronized List<InstallerListener> getAll() {
		// A new list in HashMap order, so changes to it do not touch the store.
		List<InstallerListener> instances = new ArrayList<InstallerListener>(this.id2instance.size());
		Set<Map.Entry<InstallerListenerId, InstallerListener>> entries = this.id2instance.entrySet();
		for (Map.Entry<InstallerListenerId, InstallerListener> entry : entries) {
			instances.add(entry.getValue());
		}

		return instances;
	}

	/** Returns true if the store contains a listener matching the specified id */
	public synchronized boolean contains(InstallerListenerId id) {
		return this.id2instance.containsKey(id);
	}

	/** Returns the number of listeners in the store */
	public synchronized int size() {
		return this.id2instance.size();
	}

	/** Returns the listener with the specified id or NULL if none exists */
	public synchronized InstallerListener get(InstallerListenerId id) {
		return this.id2instance.get(id);
	}

	/** Removes all listeners from the store */
	public synchronized void clear() {
		this.id2instance.clear();
	}

	/** Returns a human readable list of listener details */
	@Override
	public synchronized String toString() {
		List<InstallerListener> listeners = getAll();
		return listeners.toString();
	}
}
