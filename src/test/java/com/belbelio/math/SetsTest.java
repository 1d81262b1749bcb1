package com.belbelio.math;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class SetsTest {
	@Test
	public void permutationsOfDistinctElements() {
		Set<List<String>> expected = new HashSet<List<String>>(Arrays.asList(
				Arrays.asList("a", "b", "c"), Arrays.asList("a", "c", "b"), Arrays.asList("b", "a", "c"),
				Arrays.asList("b", "c", "a"), Arrays.asList("c", "a", "b"), Arrays.asList("c", "b", "a")));
		assertEquals(expected, Sets.permutations(new HashSet<String>(Arrays.asList("a", "b", "c", "a"))));
		assertEquals(Collections.singleton(Collections.emptyList()), Sets.permutations(Collections.emptySet()));
	}
}
