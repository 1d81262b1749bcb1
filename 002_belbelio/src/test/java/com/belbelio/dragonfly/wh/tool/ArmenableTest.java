package com.belbelio.dragonfly.wh.tool;

import com.belbelio.dragonfly.wh.AbstractPrimitivesFactory;
import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.Component;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.junit.Assert;
import org.junit.Test;

/** ArmenableBase's record tests on the JAXB primitives, and a Windows root whose backslashes meet the escape letters. */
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
}
