/*
 * Tests FilterCollection: bean-property equality read by property name from Pair's public fields,
 * not, and, or, whole-string regex matching, matching after a transform, and type and equality
 * checks. Several tests pin how null is treated as a filter entry, as the tested object and as the
 * expected value.
 */
package org.zalrivio.filter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.zalrivio.datastruct.Pair;
import org.zalrivio.transformer.TransformerCollection;

public class FilterTest {
	
	@Test
	@SuppressWarnings("unchecked")
	public void filtersTestObjects() {
		// Reads the public field x of the pair by name and compares it with "a".
		Filter<Pair<String, String>> xIsA = FilterCollection.beanValueEqualsFilter("x", "a");
		assertTrue(xIsA.matches(new Pair<String, String>("a", "b")));
		assertFalse(xIsA.matches(new Pair<String, String>("b", "a")));
		assertTrue(FilterCollection.and(xIsA, FilterCollection.beanValueEqualsFilter("y", "b")).matches(new Pair<String, String>("a", "b")));
	}
	
	@Test
	public void beanValueEqualsHandlesNulls() {
		Filter<Pair<String, String>> xIsNull = FilterCollection.beanValueEqualsFilter("x", null);
		assertTrue(xIsNull.matches(new Pair<String, String>(null, "b")));
		assertFalse(xIsNull.matches(new Pair<String, String>("a", "b")));
		// A null object never matches, even when the expected property value is null.
		assertFalse(xIsNull.matches(null));
		assertFalse(FilterCollection.beanValueEqualsFilter("x", "a").matches(new Pair<String, String>(null, "b")));
	}
	
	@Test
	@SuppressWarnings("unchecked")
	public void notAndOrSkipNullEntries() {
		Filter<String> yes = FilterCollection.yes();
		Filter<String> no = FilterCollection.not(yes);
		assertFalse(no.matches("s"));
		// Null filters are skipped, so and(yes, null) is true and or(no, null) is false; with no
		// filters at all and matches while or does not.
		assertTrue(FilterCollection.and(yes, null).matches("s"));
		assertFalse(FilterCollection.and(null, no).matches("s"));
		assertTrue(FilterCollection.<String> and().matches("s"));
		assertTrue(FilterCollection.or(null, yes).matches("s"));
		assertFalse(FilterCollection.or(no, null).matches("s"));
		assertFalse(FilterCollection.<String> or().matches("s"));
	}
	
	@Test
	public void regexMatchesWholeStringOnly() {
		// The pattern must cover the whole text, so "xabcx" fails; a StringBuilder holding "axc"
		// matches, and null never does.
		Filter<Object> f = FilterCollection.matches("a.c");
		assertFalse(f.matches("xabcx"));
		assertTrue(f.matches(new StringBuilder("axc")));
		assertFalse(f.matches(null));
	}
	
	@Test
	public void transformIsAssignableEqualsAndNull() {
		// Calls length() on the string and checks that the result equals 2.
		Filter<String> lengthTwo = FilterCollection.transformMatches(TransformerCollection.<String, Integer> methodCall("length"),
				FilterCollection.equalsFilter(2));
		assertTrue(lengthTwo.matches("ab"));
		assertFalse(lengthTwo.matches("abc"));
		Filter<Object> number = FilterCollection.isAssignableFromFilter(Number.class);
		assertFalse(number.matches("s"));
		// null counts as assignable to Number, while equalsFilter("a") rejects null.
		assertTrue(number.matches(null));
		assertTrue(FilterCollection.equalsFilter("a").matches("a"));
		assertFalse(FilterCollection.equalsFilter("a").matches(null));
		assertTrue(FilterCollection.nullFilter().matches(null));
		assertFalse(FilterCollection.nullFilter().matches("a"));
	}
}
