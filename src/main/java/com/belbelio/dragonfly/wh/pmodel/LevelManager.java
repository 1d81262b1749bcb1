package com.belbelio.dragonfly.wh.pmodel;

import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Manages a set of named installation levels of a product.
 * 
 * 
 */
public class LevelManager implements Serializable {

	private static final long serialVersionUID = -8933293391913314931L;
	private static String TYPICAL_LEVEL = Messages.getString("LevelManager.TypicalLevelName"); //$NON-NLS-1$

	/**
	 * the {@link TreeView} to which this manager is delegated for selectedness purposes.
	 */
	private TreeView tv;

	private Map name2cs;

	private Map name2vis;

	/**
	 * construct a <code>LevelManager</code> by combining an ordering from the warehouse and a list of total order levels with names.
	 * 
	 * @param c
	 *            the top-level component.
	 * @param pComponents
	 *            the logical levels for which definitions are supplied.
	 * @param tv
	 *            the tree view holding the selection
	 * @throws IOException
	 */
	private LevelManager(IWarehouse wh, Component c, Set pComponents, TreeView tv) throws IOException {
		this.tv = tv;

		// various levels we can build to
		this.name2cs = wh.getOperations().getLevel2Components(c, pComponents);

		if (name2cs.size() == 0) {
			name2cs.put(TYPICAL_LEVEL, pComponents);
		}

		// set up complete set of levels to name2vis attribute
		name2vis = new LinkedHashMap();
		for (Iterator i = name2cs.keySet().iterator(); i.hasNext();) {
			String name = (String) i.next();
			tv.setSelected((Set) name2cs.get(name));
			name2vis.put(name, tv.getValidInstallSet());
		}

		boolean error = false;

		// error check 1:: distinct sets of components
		Map vis2name = new HashMap();
		for (Iterator i = name2vis.entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			if (!vis2name.containsKey(entry.getValue())) {
				vis2name.put(entry.getValue(), new HashSet());
			}
			Set s = (Set) vis2name.get(entry.getValue());
			s.add(entry.getKey());
		}
		StringBuffer errorString = new StringBuffer(Messages.getString("LevelManager.equalComponentSets")); //$NON-NLS-1$
		for (Iterator i = vis2name.keySet().iterator(); i.hasNext();) {
			Object key = i.next();
			Set v = (Set) vis2name.get(key);
			if (v.size() > 1) {
				errorString.append("   " + v + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
				error = true;
			}
		}

		if (error) {
			throw new IllegalArgumentException(errorString.toString());
		}

		// error check 2:: distinct level names ignoring case
		Set ignoringCase = new HashSet();
		for (final Iterator i = name2vis.keySet().iterator(); i.hasNext();) {
			ignoringCase.add(((String) i.next()).toLowerCase());
		}

		// are any of them equal when compared ignoring case ?
		if (ignoringCase.size() != name2vis.keySet().size()) {
			throw new IllegalArgumentException(Messages.getString("LevelManager.equalModuloCase")); //$NON-NLS-1$
		}

	}

	/**
	 * construct a <code>LevelManager</code> by combining an ordering from the warehouse and a list of total order levels with names.
	 * 
	 * @param c
	 *            the top-level component.
	 * @param pComponents
	 *            the logical levels for which definitions are supplied.
	 * @throws IOException
	 */
	public LevelManager(IWarehouse wh, Component c, Set pComponents) throws IOException {
		this(wh, c, pComponents, new TreeView(wh, c, wh.getOperations().getTreeOrdering(c)));
	}

	public void trySelect(List target) {
		((TreeView) getTreeViewModel()).trySelect(target);
	}

	/**
	 * the names of all the levels
	 * 
	 * @return the set of level names.
	 */
	public Set getLevels() {
		return name2cs.keySet();
	}

	/**
	 * the default (ie "preferred") level.
	 * 
	 * @return the level that is shown to the user that you should default to (so you avoid the combo box).
	 */
	public String getDefaultLevel() {
		return (name2cs.keySet().contains(TYPICAL_LEVEL)) ? TYPICAL_LEVEL : (String) name2cs.keySet().iterator().next();
	}

	/**
	 * return the name of the level as set.
	 * 
	 * @return a string for the value that is currently set, possibly <code>null</code> if the set of things to install (perhaps after being clicked on) doesn't correspond to one of the preferred levels.
	 * 
	 */
	public String getLevel() {
		// return iff we find a level by an exact match...
		for (Iterator i = name2vis.keySet().iterator(); i.hasNext();) {
			String s = (String) i.next();
			if ((name2vis.get(s)).equals(tv.getValidInstallSet())) {
				return s;
			}
		}
		return null;
	}

	/**
	 * set the level from among the pre-defined ones.
	 * 
	 * @param name
	 *            the level's name which matches one of the pre-defined level strings (case insensitive). If <code>null</code> then we will just leave the model as is.
	 * @throws IOException
	 */
	public void setLevel(String name) throws IOException {
		if (name != null) {

			Set cs = null;
			String knownLevels = ""; //$NON-NLS-1$
			for (Iterator i = name2cs.entrySet().iterator(); i.hasNext();) {
				Map.Entry e = (Map.Entry) i.next();
				String s = (String) e.getKey();
				knownLevels += (knownLevels.equals("")) ? s : ", " + s; //$NON-NLS-1$ //$NON-NLS-2$
				Set tmp = (Set) (e.getValue());
				if (s.equalsIgnoreCase(name)) {
					cs = tmp;
				}
			}

			if (cs == null) {
				if (knownLevels.equals("")) { //$NON-NLS-1$
					throw new IllegalArgumentException("\"" + name + Messages.getString("LevelManager.notDefinedLevelName")); //$NON-NLS-1$
				} else {
					throw new IllegalArgumentException("\"" + name + Messages.getString("LevelManager.notDefinedLevelNameDefinedLevelsAre") + knownLevels + "."); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}

			tv.setSelected(cs);
		}
	}

	public ITreeViewModel getTreeViewModel() {
		return tv;
	}

	public boolean equals(Object o) {
		LevelManager lm = (LevelManager) o;
		boolean same = tv.equals(lm.tv);
		same = same && name2cs.equals(lm.name2cs);
		return same;
	}

	public boolean isConfigurable() {
		return !tv.isSingleValidInstallationSet();
	}

}
