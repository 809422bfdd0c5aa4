/*
 * Tests AutoRemoverMap, IntRange, LongRange and Tree. The map is driven by NegativeRemover, which
 * records at put time whether a value is negative and later reports that record; the tests check
 * that such entries vanish from get, size, containsValue and entrySet, and that the map still
 * equals a plain map. Range tests show bounds being put in order with the end left out, and tree
 * tests walk and reshape a small hierarchy.
 */
package org.zalrivio.datastruct;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class DatastructTest {
	
	/** Removes every entry whose value, as recorded in its criteria, is negative. */
	private static class NegativeRemover implements AutoRemoverMap.RemoveDecider<String, Integer, Boolean> {
		/**
		 * Computed once from the value: true for any negative number.
		 */
		public Boolean createCriteria(String key, Integer value) {
			return value < 0;
		}
		/**
		 * Uses only the stored criteria, not the current value, so the decision rests on what was
		 * recorded for the entry.
		 */
		public boolean shallRemove(String key, Integer value, Boolean criteria) {
			return criteria;
		}
	}
	
	@Test
	public void autoRemoverMapDropsEntriesByDecider() {
		AutoRemoverMap<String, Integer, Boolean> m = new AutoRemoverMap<String, Integer, Boolean>(new NegativeRemover());
		assertNull(m.put("a", 1));
		// -1 is negative, so "b" is dropped and get gives null as for an absent key.
		m.put("b", -1);
		assertNull(m.get("b"));
		assertEquals(Integer.valueOf(1), m.get("a"));
		m.put("c", -2);
		// Only "a" with 1 is left, since "b" and "c" both got negative values.
		assertEquals(1, m.size());
		m.put("d", -3);
		assertFalse(m.containsValue(-3));
		assertTrue(m.containsValue(1));
	}
	
	@Test
	public void autoRemoverMapEntrySetValueRecomputesCriteria() {
		AutoRemoverMap<String, Integer, Boolean> m = new AutoRemoverMap<String, Integer, Boolean>(new NegativeRemover());
		m.put("a", 1);
		m.put("b", 2);
		for (Map.Entry<String, Integer> e : m.entrySet()) {
			// setValue returns the old value 1; the new value -1 yields fresh criteria of true, so
			// afterwards only "b" remains.
			if (e.getKey().equals("a")) assertEquals(Integer.valueOf(1), e.setValue(-1));
		}
		assertEquals(1, m.size());
		assertEquals(Integer.valueOf(2), m.get("b"));
	}
	
	@Test
	public void autoRemoverMapEqualsPlainMapOfSameEntries() {
		AutoRemoverMap<String, Integer, Boolean> m = new AutoRemoverMap<String, Integer, Boolean>(new NegativeRemover());
		m.put("a", 1);
		Map<String, Integer> plain = Collections.singletonMap("a", 1);
		// The map compares equal to a plain map holding the same single entry and has the same
		// hash code, as the Map contract requires.
		assertTrue(m.equals(plain));
		assertTrue(m.equals(m));
		assertEquals(plain.hashCode(), m.hashCode());
	}
	
	@Test
	public void rangesOrderBoundsIterateAndConvert() {
		// Bounds given as 5, 2 are swapped to a = 2, b = 5; the end is exclusive, so the array and
		// the iteration give 2, 3, 4 and contains(5) is false.
		IntRange r = new IntRange(5, 2);
		assertEquals(2, r.a);
		assertEquals(5, r.b);
		assertArrayEquals(new int[] {2, 3, 4}, r.toArray());
		List<Integer> it = new ArrayList<Integer>();
		for (Integer i : r) it.add(i);
		assertEquals(Arrays.asList(2, 3, 4), it);
		assertTrue(r.contains(2));
		assertFalse(r.contains(5));
		LongRange l = new LongRange(6L, 3L);
		assertArrayEquals(new long[] {3L, 4L, 5L}, l.toArray());
		List<Long> lit = new ArrayList<Long>();
		for (Long i : l) lit.add(i);
		assertEquals(Arrays.asList(3L, 4L, 5L), lit);
	}
	
	@Test
	public void rangeIntersectionAndJoin() {
		// The overlap of 2..5 and 4..9 is 4..5, whichever range is the receiver.
		assertRange(4, 5, new IntRange(2, 5).intersection(new IntRange(4, 9)));
		assertRange(4, 5, new IntRange(4, 9).intersection(new IntRange(2, 5)));
		IntRange inner = new IntRange(3, 4);
		// When the argument lies wholly inside the receiver, intersection returns that same
		// instance.
		assertSame(inner, new IntRange(0, 10).intersection(inner));
		// Disjoint ranges give the empty range 0..0 rather than failing.
		assertRange(0, 0, new IntRange(0, 2).intersection(new IntRange(5, 7)));
		// join spans from the lowest start to the highest end, 0 to 7, even across the gap from 2
		// to 5.
		assertRange(0, 7, new IntRange(5, 7).join(new IntRange(0, 2)));
		// The argument given as 9, 4 is ordered to 4..9, so the overlap with 2..5 is 4..5.
		LongRange l = new LongRange(2L, 5L).intersection(new LongRange(9L, 4L));
		assertEquals(4L, l.a);
		assertEquals(5L, l.b);
		assertEquals(0L, new LongRange(0L, 2L).intersection(new LongRange(5L, 7L)).b);
		assertEquals(7L, new LongRange(0L, 2L).join(new LongRange(5L, 7L)).b);
	}
	
	private static void assertRange(int a, int b, IntRange r) {
		assertEquals(a, r.a);
		assertEquals(b, r.b);
	}
	
	@Test
	public void treeBuildsAndWalks() {
		Tree<String> root = new Tree<String>("root");
		root.addChild("a");
		root.addChild("b");
		Tree<String> a = root.getChildren().get(0);
		a.addChild("a1");
		// Depth-first visits a and its child a1 before b; breadth-first lists the whole level a, b
		// before a1.
		assertEquals(Arrays.asList("root", "a", "a1", "b"), root.depthFirst());
		assertEquals(Arrays.asList("root", "a", "b", "a1"), root.breadthFirst());
		Tree<String> a1 = a.getChildren().get(0);
		// The path runs from the root down to and including the node itself.
		assertEquals(Arrays.asList(root, a, a1), a1.pathFromRoot());
		assertEquals(root.depthFirst().size(), root.depthFirstNodes().size());
		assertSame(a1, root.breadthFirstNodes().get(3));
	}
	
	@Test
	public void treeInsertsAndRemovesChildren() {
		Tree<String> root = new Tree<String>("root");
		root.addChild("b");
		root.insertChild(0, "a");
		// A null value may be inserted; index 1 puts it before "b", giving a, null, b.
		root.insertChild(1, (String) null);
		assertEquals(Arrays.asList("root", "a", null, "b"), root.depthFirst());
		// Removal by value finds the null child; a value not present gives false.
		assertTrue(root.removeChild((String) null));
		assertFalse(root.removeChild("x"));
		Tree<String> b = root.getChildren().get(1);
		assertTrue(root.removeChild(b));
		// A removed subtree becomes a root of its own, and removing it a second time gives false.
		assertTrue(b.isRoot());
		assertFalse(root.removeChild(b));
		Tree<String> c = new Tree<String>("c");
		// Inserting an existing node makes root its parent and puts it first.
		root.insertChild(0, c);
		assertSame(root, c.getParent());
		assertEquals(Arrays.asList("root", "c", "a"), root.breadthFirst());
	}
}
