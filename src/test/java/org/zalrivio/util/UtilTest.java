/*
 * Tests the util helpers: CollectionUtil's filtering, searching, transforming, folding, grouping,
 * partitioning and map reshaping; ELAccessor's EL evaluation with string and collection function
 * libraries; StringUtil's null and empty handling, joining and splitting; and TypeUtil's element
 * type check. The LENGTH transformer and SHORT filter are shared by several tests.
 */
package org.zalrivio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.Test;
import org.zalrivio.datastruct.Pair;
import org.zalrivio.filter.Filter;
import org.zalrivio.filter.FilterCollection;
import org.zalrivio.generator.Generator;
import org.zalrivio.operator.OperatorCollection;
import org.zalrivio.transformer.Transformer;
import org.zalrivio.transformer.TransformerCollection;

public class UtilTest {
	
	/**
	 * Calls length() on each string; serves both as a value and as a grouping key.
	 */
	private static final Transformer<String, Integer> LENGTH = TransformerCollection.methodCall("length");
	/**
	 * The pattern must cover the whole string, so it accepts strings of zero or one character.
	 */
	private static final Filter<String> SHORT = FilterCollection.matches(".?");
	
	@Test
	public void filtersSearchesTransformsAndFolds() {
		// The lengths here are 2, 1, 3, 1, so SHORT keeps "a" and "d".
		List<String> l = Arrays.asList("bb", "a", "ccc", "d");
		assertEquals(Arrays.asList("a", "d"), CollectionUtil.applyFilter(l, SHORT));
		assertEquals(Arrays.asList("a", "d"), CollectionUtil.applyFilter(l.toArray(new String[0]), SHORT));
		// indexOf gives the position of the first match, 1 for "a", and -1 when nothing matches;
		// firstElement gives null in that case.
		assertEquals(1, CollectionUtil.indexOf(l, SHORT));
		assertEquals(-1, CollectionUtil.indexOf(l, FilterCollection.<String> nullFilter()));
		assertEquals("a", CollectionUtil.firstElement(l, SHORT));
		assertNull(CollectionUtil.firstElement(l, FilterCollection.<String> nullFilter()));
		assertEquals(Arrays.asList(2, 1, 3, 1), CollectionUtil.transform(l, LENGTH));
		assertEquals(Arrays.asList(2, 1), CollectionUtil.transform(new String[] {"bb", "a"}, LENGTH));
		// Collecting the lengths into a set drops the repeated 1.
		assertEquals(CollectionUtil.asSet(1, 2, 3), CollectionUtil.transformToSet(l, LENGTH));
		// Folds the lengths with integer addition: 2 + 1 + 3 + 1 = 7.
		assertEquals(Integer.valueOf(7), CollectionUtil.operate(CollectionUtil.transform(l, LENGTH), OperatorCollection.sumInt));
		assertTrue(CollectionUtil.in("a", "x", "a"));
		// in compares with null-safe equality, so null is found among "x", null, while "a" is not.
		assertTrue(CollectionUtil.in(null, "x", null));
		assertFalse(CollectionUtil.in("a", "x", null));
		// Natural order gives a, bb, ccc, d; reverseOrder gives the opposite.
		assertEquals(Arrays.asList("a", "bb", "ccc", "d"), CollectionUtil.sort(new ArrayList<String>(l)));
		assertEquals(Arrays.asList("d", "ccc", "bb", "a"), CollectionUtil.sort(new ArrayList<String>(l), Collections.reverseOrder()));
		// Order is kept within each part: matches go to x and the rest to y.
		Pair<ArrayList<String>, ArrayList<String>> parts = CollectionUtil.partitionByFilter(l, SHORT);
		assertEquals(Arrays.asList("a", "d"), parts.x);
		assertEquals(Arrays.asList("bb", "ccc"), parts.y);
	}
	
	@Test
	public void wrapsEnumerationsArraysAndGenerates() {
		Enumeration<String> e = CollectionUtil.enumIterable(Arrays.asList("a", "b"));
		// Arguments are evaluated left to right and both sides draw on the same enumeration, so
		// the iterator's next gives "a" and nextElement then gives "b".
		assertEquals(Arrays.asList("a", "b"), CollectionUtil.asList(CollectionUtil.iterableEnum(e).iterator().next(), e.nextElement()));
		List<String> fromEnum = new ArrayList<String>();
		for (String s : CollectionUtil.iterableEnum(new Vector<String>(Arrays.asList("x", "y")).elements())) fromEnum.add(s);
		assertEquals(Arrays.asList("x", "y"), fromEnum);
		// iterableArray lets an array be added like any other iterable.
		List<String> fromArray = CollectionUtil.addAll(new ArrayList<String>(), CollectionUtil.iterableArray(new String[] {"p", "q"}));
		assertEquals(Arrays.asList("p", "q"), fromArray);
		Generator<String, String> twice = new Generator<String, String>() {
			public Iterable<String> generate(String s) {
				return Arrays.asList(s, s + s);
			}
		};
		// The outputs for each input are joined in input order.
		assertEquals(Arrays.asList("a", "aa", "b", "bb"), CollectionUtil.generate(Arrays.asList("a", "b"), twice));
		// Repeats are dropped, so two "a" inputs give a and aa once each, in first-appearance
		// order.
		assertEquals(Arrays.asList("a", "aa"), new ArrayList<String>(CollectionUtil.generateSet(Arrays.asList("a", "a"), twice)));
	}
	
	@Test
	public void pairIterableWithAndWithoutPad() {
		List<String> xs = Arrays.asList("a", "b");
		List<Integer> ys = Arrays.asList(1);
		List<String> cut = new ArrayList<String>();
		// Without padding, pairing stops at the end of the shorter list, giving only "a1".
		for (Pair<String, Integer> p : CollectionUtil.pairIterable(xs, ys, false)) cut.add(p.x + p.y);
		assertEquals(Arrays.asList("a1"), cut);
		List<String> padded = new ArrayList<String>();
		// With padding, the shorter side is filled with null, so "b" pairs with null and prints as
		// "bnull".
		for (Pair<String, Integer> p : CollectionUtil.pairIterable(xs, ys, true)) padded.add(p.x + p.y);
		assertEquals(Arrays.asList("a1", "bnull"), padded);
	}
	
	@Test
	public void partitionListAndOperateOnEmpty() {
		List<List<Integer>> expected = Arrays.asList(Arrays.asList(1, 2, 3), Arrays.asList(4, 5, 6), Arrays.asList(7));
		List<Integer> seven = Arrays.asList(1, 2, 3, 4, 5, 6, 7);
		// Seven items in chunks of 3 give sizes 3, 3, 1; ArrayList and LinkedList inputs give the
		// same chunks.
		assertEquals(expected, CollectionUtil.partitionList(new ArrayList<Integer>(seven), 3));
		assertEquals(expected, CollectionUtil.partitionList(new LinkedList<Integer>(seven), 3));
		// A list whose length equals the chunk size gives one chunk and no empty one after it.
		assertEquals(Arrays.asList(Arrays.asList(1, 2)), CollectionUtil.partitionList(new LinkedList<Integer>(Arrays.asList(1, 2)), 2));
		try {
			// A chunk size of 0 is refused with IllegalArgumentException.
			CollectionUtil.partitionList(seven, 0);
			fail();
		} catch (IllegalArgumentException e) {
			// expected
		}
		// Folding an empty list gives null.
		assertNull(CollectionUtil.operate(new ArrayList<Integer>(), OperatorCollection.sumInt));
	}
	
	@Test
	public void groupsByKeyInFirstAppearanceOrder() {
		List<String> words = Arrays.asList("bb", "a", "cc", "d", "eee");
		Map<Integer, ArrayList<String>> split = CollectionUtil.split(words, LENGTH);
		// Keys come in first-appearance order, 2 from "bb", then 1, then 3, and each group keeps
		// input order.
		assertEquals("{2=[bb, cc], 1=[a, d], 3=[eee]}", split.toString());
		Map<Integer, ArrayList<String>> grouped = CollectionUtil.groupBy(words, LENGTH);
		assertEquals(Arrays.asList(2, 1, 3), new ArrayList<Integer>(grouped.keySet()));
		assertEquals(Arrays.asList("a", "d"), grouped.get(1));
	}
	
	@Test
	public void lookupMapKeyCollisionWithAndWithoutOperator() {
		List<String> words = Arrays.asList("bb", "a", "cc");
		// Without an operator the later element wins a key clash: "bb" and "cc" both have length
		// 2, and "cc" is kept.
		assertEquals("cc", CollectionUtil.generateLookupMap(words, LENGTH).get(2));
		// With the first operator the earlier value "bb" is kept instead.
		assertEquals("bb", CollectionUtil.generateLookupMap(words, LENGTH, TransformerCollection.<String> id(),
				OperatorCollection.<String> first()).get(2));
		// Here the element is the key and its length the value, so "cc" maps to 2.
		assertEquals(Integer.valueOf(2), CollectionUtil.generateLookupMap(words, TransformerCollection.<String> id(), LENGTH).get("cc"));
	}
	
	@Test
	public void makesAndReshapesMapsAndCollections() {
		assertEquals(Arrays.asList("a", "b"), CollectionUtil.addAll(new ArrayList<String>(), "a", "b"));
		assertEquals(Arrays.asList("a", "b"), CollectionUtil.asImmutableList("a", "b"));
		// The entries keep the order given, as the returned map is a LinkedHashMap.
		LinkedHashMap<String, Integer> m = CollectionUtil.asMap("a", 1, "b", 2, "c", 3);
		assertEquals("{a=1, b=2, c=3}", m.toString());
		// Listed keys the map lacks, like "x", are ignored.
		assertEquals(Collections.singletonMap("a", 1), CollectionUtil.removeAllKeys(new HashMap<String, Integer>(m), Arrays.asList("b", "c")));
		assertEquals(Collections.singletonMap("b", 2), CollectionUtil.retainAllKeys(new HashMap<String, Integer>(m), Arrays.asList("b", "x")));
		// An entry is kept only if its key passes the first filter and its value the second; only
		// "a"=1 passes both.
		assertEquals(Collections.singletonMap("a", 1), CollectionUtil.filterMap(m, SHORT, FilterCollection.equalsFilter(1)));
		assertEquals(Collections.singletonMap("c", 3), CollectionUtil.filterMapKeys(m, FilterCollection.<String> matches("c")));
		assertEquals(Collections.singletonMap("b", 2), CollectionUtil.filterMapValues(m, FilterCollection.equalsFilter(2)));
		// The filter calls above gave new maps and left m with all three entries.
		assertEquals(3, m.size());
		HashMap<String, Integer> copy = new HashMap<String, Integer>(m);
		// Returns the same map it was given, now holding only the entries that pass.
		assertSame(copy, CollectionUtil.filterMapInPlace(copy, FilterCollection.<String> yes(), FilterCollection.equalsFilter(3)));
		assertEquals(Collections.singletonMap("c", 3), copy);
		// Keys and values are both transformed into the given target map: "c" to 1 and 3 to "3".
		assertEquals(Collections.singletonMap(1, "3"), CollectionUtil.transformMap(copy, new HashMap<Integer, String>(), LENGTH,
				TransformerCollection.<Integer, String> methodCall("toString")));
		assertEquals(Collections.singletonMap("c", "3"), CollectionUtil.transformMapValues(copy, TransformerCollection.<Integer, String> methodCall("toString")));
		List<String> l = new ArrayList<String>();
		assertSame(l, CollectionUtil.emptyListIfNull(l));
		// Null gives an empty list or set; a non-null list comes back as the same instance.
		assertTrue(CollectionUtil.emptyListIfNull(null).isEmpty());
		assertTrue(CollectionUtil.emptySetIfNull(null).isEmpty());
	}
	
	@Test
	public void asMapOddCountThrowsAndImmutableListRefusesChanges() {
		try {
			// An odd number of arguments leaves a key without a value and is refused.
			CollectionUtil.asMap("a", 1, "b");
			fail();
		} catch (IllegalArgumentException e) {
			// expected
		}
		// The returned list refuses both add and set.
		List<String> l = CollectionUtil.asImmutableList("a");
		try {
			l.add("b");
			fail();
		} catch (UnsupportedOperationException e) {
			// expected
		}
		try {
			l.set(0, "b");
			fail();
		} catch (UnsupportedOperationException e) {
			// expected
		}
	}
	
	@Test
	public void evaluatesElWithLibraries() {
		ELAccessor el = new ELAccessor();
		el.setVariable("s", "Abc");
		el.setVariable("c", Arrays.asList(1, 2));
		assertEquals("ABC", el.evaluateExpression("${string:upcase(s)}"));
		assertEquals("abc", el.evaluateExpression("${string:downcase(s)}", String.class));
		assertEquals("bc", el.evaluateExpression("${string:substring(s, 1, 3)}", String.class));
		// Functions from both libraries combine in one expression: length of "Abc" is 3, plus size
		// of [1, 2], 2, gives 5 as a Long.
		assertEquals(Long.valueOf(5), el.evaluateExpression("${string:length(s) + collection:size(c)}", Long.class));
		// The number 3 is coerced to the requested String type.
		assertEquals("3", el.evaluateExpression("${string:length(s)}", String.class));
	}
	
	@Test
	public void elFunctionsHandleNull() {
		ELAccessor el = new ELAccessor();
		el.setVariable("n", null);
		// size and length of null both give -1, while upcase of null gives null.
		assertEquals(Integer.valueOf(-1), el.evaluateExpression("${collection:size(n)}", Integer.class));
		assertEquals(Integer.valueOf(-1), el.evaluateExpression("${string:length(n)}", Integer.class));
		assertNull(el.evaluateExpression("${string:upcase(n)}"));
	}
	
	@Test
	public void tidiesStrings() {
		assertEquals("", StringUtil.emptyStringIfNull(null));
		assertEquals("s", StringUtil.emptyStringIfNull("s"));
		assertNull(StringUtil.nullIfEmpty(""));
		assertNull(StringUtil.nullIfEmpty(null));
		assertEquals("s", StringUtil.nullIfEmpty("s"));
		assertEquals("d", StringUtil.defaultIfNull(null, "d"));
		// defaultIfNull keeps an empty string; defaultIfNullOrEmpty replaces it.
		assertEquals("", StringUtil.defaultIfNull("", "d"));
		assertEquals("d", StringUtil.defaultIfNullOrEmpty("", "d"));
		assertEquals("s", StringUtil.defaultIfNullOrEmpty("s", "d"));
		assertEquals("a-b", StringUtil.asString(Arrays.asList("a", "b"), "-"));
		// A null collection joins to the empty string.
		assertEquals("", StringUtil.asString(null, "-"));
		assertEquals(Arrays.asList("a", "b"), StringUtil.toCollection("a.b", "."));
		// Splitting keeps empty pieces between separators but drops a trailing one: "a||b|" gives
		// a, "", b.
		assertEquals(Arrays.asList("a", "", "b"), StringUtil.toCollection("a||b|", "|"));
		assertTrue(StringUtil.toCollection(null, ".").isEmpty());
		// Empty strings are skipped, but null is kept.
		assertEquals(Arrays.asList("a", null, "b"), StringUtil.nonEmptyIterable("", "a", null, "", "b"));
	}
	
	@Test
	public void typecheckChecksEveryElement() {
		List<?> raw = Arrays.asList("a", null);
		// The same list comes back with its null element accepted, and a null list gives null.
		List<String> checked = TypeUtil.typecheck(raw, String.class);
		assertSame(raw, checked);
		assertNull(TypeUtil.typecheck(null, String.class));
		try {
			// An element of another type, here 1, makes the check throw ClassCastException.
			TypeUtil.typecheck(Arrays.asList("a", 1), String.class);
			fail();
		} catch (ClassCastException e) {
			// expected
		}
	}
}
