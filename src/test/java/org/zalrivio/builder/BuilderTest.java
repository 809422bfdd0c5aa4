/*
 * Tests the fluent list, set and map builders: each chain of add or put calls is checked against
 * the collection that build returns. A second test shows that build hands back the live collection
 * rather than a snapshot, so add or put calls made after build still change it.
 */
package org.zalrivio.builder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

import org.junit.Test;
import org.zalrivio.datastruct.Pair;

public class BuilderTest {
	
	@Test
	public void buildsListSetAndMap() {
		List<String> l = ListBuilder.<String> createArray().add("a").add("b", "c").add(Arrays.asList("d")).build();
		assertEquals(Arrays.asList("a", "b", "c", "d"), l);
		// add(2, 1) repeats 1, so the linked-hash set keeps 1 only once and its insertion order
		// gives 1, 2, 3.
		LinkedHashSet<Integer> s = SetBuilder.<Integer> createLinkedHash().add(1).add(2, 1).add(Arrays.asList(3)).build();
		assertEquals(Arrays.asList(1, 2, 3), new ArrayList<Integer>(s));
		List<Pair<? extends String, ? extends Integer>> pairs = new ArrayList<Pair<? extends String, ? extends Integer>>();
		pairs.add(new Pair<String, Integer>("c", 3));
		// The map gets one entry from each kind of put: a single key and value, another map, and a
		// list of pairs.
		HashMap<String, Integer> m = MapBuilder.<String, Integer> createHash().put("a", 1)
				.put(Collections.singletonMap("b", 2)).put(pairs).build();
		assertEquals(3, m.size());
		assertEquals(Integer.valueOf(3), m.get("c"));
	}
	
	@Test
	public void buildReturnsSameInstanceAndLaterPutOverwrites() {
		ListBuilder<String, ArrayList<String>> lb = ListBuilder.createArray();
		ArrayList<String> l = lb.build();
		lb.add("x");
		assertSame(l, lb.build());
		assertEquals(Arrays.asList("x"), l);
		MapBuilder<String, Integer, HashMap<String, Integer>> mb = MapBuilder.createHash();
		// The put from another map comes after put("k", 1) and wins on the shared key, so "k"
		// holds 2 until the later put of 3.
		HashMap<String, Integer> m = mb.put("k", 1).put(Collections.singletonMap("k", 2)).build();
		assertEquals(Integer.valueOf(2), m.get("k"));
		mb.put("k", 3);
		assertSame(m, mb.build());
		assertEquals(Integer.valueOf(3), m.get("k"));
	}
}
