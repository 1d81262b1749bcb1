/*
 * Abstract patch test whose subclasses choose the primitives factory. testPatch1 installs base c1
 * into two fresh warehouses and adds c3 to the second. It then builds a patch mapping c3 to c1,
 * applies it to the first warehouse, and checks the result against a stored expected tree and
 * against the warehouse where c3 was installed directly.
 */
package com.belbelio.dragonfly.wh.tool;

import com.belbelio.dragonfly.wh.DefaultWarehouse;
import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.IPrimitivesFactory;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;
import com.belbelio.io.Files;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Patch base class
 * Installs products from the <tt>Patch</tt> test warehouses, patches them
 * and compares the result with the expected warehouses.
 */
public abstract class PatchBase extends CommonToolBase  {
	/**
	 * If the wh.testbase property is unset, the parent is null and this resolves to a relative
	 * "Patch" directory.
	 */
	protected File patchBase=new File(System.getProperty("wh.testbase"),"Patch"); //$NON-NLS-1$ //$NON-NLS-2$
	protected PatchBase(IPrimitivesFactory f) throws IOException {
		super(f);
	}

	public void testPatch1() throws IOException, ExecutableTool.ToolException {
		File source=new File(patchBase,"Source_Patch1"); //$NON-NLS-1$
		File patch=Files.freshFile("patch1",".armpatch");  //$NON-NLS-1$//$NON-NLS-2$
		File install_P=Files.freshDir("Result_Patch1_P"); //$NON-NLS-1$
		File install_I=Files.freshDir("Result_Patch1_I"); //$NON-NLS-1$

		Map vars=new HashMap();
		vars.put("aaxis","yes"); //$NON-NLS-1$ //$NON-NLS-2$
		vars.put("baxis","yes"); //$NON-NLS-1$ //$NON-NLS-2$
		vars.put("platform","all-all"); //$NON-NLS-1$ //$NON-NLS-2$
		int bases[]=new int [] {1,2};
		// c2 and c3 get their own copies of vars, so removing "platform" afterwards affects only
		// c1, which keeps just aaxis and baxis.
		Component c2=new Component(cnvr(2),new HashMap(vars));
		Component c3=new Component(cnvr(3),new HashMap(vars));
		vars.remove("platform"); //$NON-NLS-1$
		Component c1=new Component(cnvr(1),vars);
		
		// install_P holds the unpatched base, while install_I holds the state the patch should
		// produce.
		install(source,install_P,c1);
		install(source,install_I,c1);
		install(source,install_I,c3);

		// Declares that patch component c3 replaces base component c1.
		Map mapping=new HashMap();
		Set sources=new HashSet();
		sources.add(c1);
		mapping.put(c3,sources);		
		makepatch(source,patch,c2.variants,
			cnvr(3),cnvrs(bases),mapping);
		
		patch(patch,install_P);
		
		assertWarehouseEquivalent(install_P, 
			unsvn(new File(patchBase,"Target_Patch1"),false), false,true, //$NON-NLS-1$
			new String[] {
				".armroot/C/N/V/1/1943256510.properties", //$NON-NLS-1$
				".armroot/C/N/V/3/3630439360.properties", //$NON-NLS-1$
			}
		);
		// repair Target ad hoc
		new File(install_P,".armroot/C/N/V/3/patch.xml").delete(); //$NON-NLS-1$

		// The patch record written under release 3 is deleted just above, because the directly
		// installed warehouse has no such record.
		assertWarehouseEquivalent(install_P, 
			install_I, 
			new String[] {
				".armroot/C/N/V/1/1943256510.properties",  //$NON-NLS-1$
				".armroot/C/N/V/3/3630439360.properties", //$NON-NLS-1$
		});
	}
	/**
	 * setTarget must precede setSource, because Patch.setSource builds its PatchWarehouse from the
	 * current target.
	 */
	private static void patch(File source,File target) throws IOException, ExecutableTool.ToolException {
		Patch patch=new Patch();
		patch.setOutputStream(null);
		patch.setTarget(target);
		List list=new ArrayList();
		list.add(source.getAbsolutePath());
		patch.setSource(new DefaultWarehouse(list,false));
		patch.execute();
	}
	/**
	 * A null component falls back to C/N/V/R with platform all-all. The product passed on is
	 * rebuilt from c's cnvr and variants, and environment setup is disabled.
	 */
	private void install(File source,File target,Component c) throws IOException, ExecutableTool.ToolException {
		IWarehouse sourcew=factory.createWarehouse(source,true);
		Install i=new Install();
		i.setOutputStream(null);
		if(c==null) {
			Map varieties=new HashMap();
			varieties.put("platform","all-all"); //$NON-NLS-1$ //$NON-NLS-2$
			c=new Component(new CNVR("C/N/V/R"),varieties); //$NON-NLS-1$
		}
		i.setSource(sourcew);
		i.setSourceMedia(source);
		i.setProduct(new Component(c.cnvr,c.variants),null);
		i.setEnvironmentSetupType(Armenv.EnvType.NONE);
		i.setTarget(target);
		i.execute();
	}
	private static CNVR cnvr(int n) {
		return new CNVR("C","N","V",String.valueOf(n)); //$NON-NLS-1$ //$NON-NLS-2$
	}
	/**
	 * Turns release numbers into C/N/V/n identifiers; repeated numbers collapse in the set.
	 */
	private static Set cnvrs(int numbers[]) {
		Set result=new HashSet();
		for(int i=0;i<numbers.length;i++) result.add(cnvr(numbers[i]));
		return result;
	}
}
