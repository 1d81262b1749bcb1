/*
 * Switches a warehouse from one set of top-level components to another by disabling what the peers
 * reach, less what the new component reaches, and then enabling everything the new component
 * reaches. Both steps run Armenable with file setup off and machine setup on; on Windows they also
 * drop the peers' system environment and then apply the new component's. setTarget, setToDisable
 * and setToEnable must be called before execute. A ToolException from either Armenable run is held
 * so the other step still runs, then rethrown at the end.
 */
package com.belbelio.dragonfly.wh.tool;

import com.belbelio.dragonfly.wh.AbstractPrimitivesFactory;
import com.belbelio.dragonfly.wh.metadata.IRecipeListener;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.IDiskWarehouse;
import com.belbelio.dragonfly.wh.primitives.Link;
import com.belbelio.dragonfly.wh.primitives.TraversalMode;
import com.belbelio.math.Sets;
import com.belbelio.util.FanoutProxy;
import com.belbelio.util.HostInfo;
import com.belbelio.util.IPhasedProgressListener;
import com.belbelio.util.IntervalPhasedProgressListener;

import java.io.File;
import java.io.IOException;
import java.util.Set;
import java.util.logging.Logger;

public class SwitchPatchLevel extends ProductAction implements ExecutableTool{
	
	private static Logger lg = Logger.getLogger(SwitchPatchLevel.class.getName());
	
	/**
	 * The caller's set is stored directly, so execute removes tlc from that same set.
	 */
	Set<Component> peers;
	private IDiskWarehouse target;
	Component tlc;
	
	public void setToDisable(Set<Component> cs){
		peers = cs;
	}
	
	public void setToEnable(Component c){
		tlc = c;
	}
	
	public void setTarget(File f) throws IOException{
		target = AbstractPrimitivesFactory.getFactory().createDiskWarehouse(f, false);
	}

	@Override
	public void execute() throws IOException, ToolException {
		ToolException te = null;
		// Keeps the component being enabled out of the starting set of the disable closure.
		peers.remove(tlc);
		IPhasedProgressListener mpl = FanoutProxy.createFanoutPhasedProgressListener(progressListeners);
		mpl.phaseChanged("Examining list of components");
		Set<Component> toEnable = target.getOperations().closure(tlc, Link.ANY, TraversalMode.HERE_FORGIVING);
		Set<Component> toDisable = target.getOperations().closure(peers, Link.ANY, TraversalMode.HERE_FORGIVING);
		toDisable = Sets.less(toDisable, toEnable);
		mpl.progressEvent("Setting up components", 10.0);
		// Gives disabling a share in proportion to its size. For example, 3 to disable and 1 to
		// enable gives 10 + 270/4 = 77.5.
		double pc = 10.0 + 90.0*toDisable.size()/(toDisable.size() + toEnable.size());
		// Disabling runs first and gets 0 to pc of the progress range; enabling gets pc to 100.
		if (!toDisable.isEmpty()){
			mpl.phaseChanged("Disabling old patch level");
			Armenable ae = new Armenable(parent);
			ae.addProgressListener(new IntervalPhasedProgressListener(0.0, pc, mpl));
			ae.setTarget(target.getFileRoot());
			ae.setComponents(toDisable);
			ae.setPositive(false);
			ae.setExecuteFileSetup(false);
			ae.setExecuteMachineSetup(true);
			for (IRecipeListener rl : recipeListeners)
				ae.addRecipeListener(rl);
			try{
				ae.execute();
			}catch(ToolException t){
				lg.fine(t.getMessage());
				te = t;
			}
			// Environment removal covers the peers as given, not their closure.
			if (HostInfo.isWindows()){
				Armenv aev = new Armenv(target);
				aev.setEnvType(Armenv.EnvType.SYSTEM);
				aev.setUnenv(true);
				for (Component c : peers)
					aev.addComponent(c);
				// Armenv failures are not caught here and end the switch at once.
				aev.execute(pwl);
			}
		}
		if (!toEnable.isEmpty()){
			mpl.phaseChanged("Enabling new patch level");
			Armenable ae = new Armenable(parent);
			ae.addProgressListener(new IntervalPhasedProgressListener(pc, 100.0, mpl));
			ae.setTarget(target.getFileRoot());
			ae.setComponents(toEnable);
			ae.setPositive(true);
			ae.setExecuteFileSetup(false);
			ae.setExecuteMachineSetup(true);
			for (IRecipeListener rl : recipeListeners)
				ae.addRecipeListener(rl);
			try{
				ae.execute();
			}catch(ToolException t){
				lg.fine(t.getMessage());
				te = t;
			}
			if (HostInfo.isWindows()){
				mpl.phaseChanged("Restoring environment");
				Armenv aev = new Armenv(target);
				aev.setEnvType(Armenv.EnvType.SYSTEM);
				aev.setUnenv(false);
				aev.addComponent(tlc);
				aev.execute(pwl);
			}
			mpl.progressEvent("complete", 100.0);
		}
		// If both runs failed, only the enable failure is thrown; the disable failure is only
		// logged at fine level.
		if (te != null) throw te;
	}
}
