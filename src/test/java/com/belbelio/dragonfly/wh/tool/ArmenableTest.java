package com.belbelio.dragonfly.wh.tool;

import com.belbelio.dragonfly.wh.AbstractPrimitivesFactory;
import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.Component;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Assert;
import org.junit.Test;

/** ArmenableBase's record tests on the JAXB primitives, a Windows root whose backslashes meet the escape letters, and a component without variants. */
public class ArmenableTest extends ArmenableBase {

	public ArmenableTest() throws IOException {
		super(AbstractPrimitivesFactory.getFactory());
	}

	@Test
	public void testRecordKeepsBackslashes() {
		Map<File, Set<Component>> record = new HashMap<File, Set<Component>>();
		record.put(new File("C:\\Program Files\\ARM\\Build"),
				Collections.singleton(new Component(new CNVR("C/N/V/R"), Collections.singletonMap("k", "a\\Sb\\"))));
		Assert.assertEquals(record, Armenable.unpackRecord(Armenable.packRecord(record)));
	}

	@Test
	public void testRecordWithComponentWithoutVariants() {
		Component c = new Component(new CNVR("C/N/V/R"), Collections.singletonMap("k", "v"));
		Set<Component> cs = new HashSet<Component>(Arrays.asList(c, new Component(new CNVR("C2/N/V/R"))));
		Map<File, Set<Component>> record = Armenable.unpackRecord(Armenable.packRecord(Collections.singletonMap(new File("/w"), cs)));
		Assert.assertTrue(record.toString(), record.get(new File("/w")).contains(c));
	}
}
