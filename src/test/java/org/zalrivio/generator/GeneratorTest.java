/*
 * Tests GeneratorCollection: an EL generator binds the input to variable s and gives one result
 * per expression in list order, and iterableProperty yields the elements of an iterable held in a
 * named bean property.
 */
package org.zalrivio.generator;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.zalrivio.datastruct.Pair;

public class GeneratorTest {
	
	@Test
	public void elGivesOneValuePerExpressionInOrder() {
		Generator<String, String> g = GeneratorCollection.el(String.class, "s",
				Arrays.asList("${string:upcase(s)}", "${s}!", "${string:length(s)}"));
		assertEquals(Arrays.asList("AB", "ab!", "2"), g.generate("ab"));
	}
	
	@Test
	public void iterablePropertyGeneratesPropertyElements() {
		Generator<Pair<Iterable<String>, String>, String> g = GeneratorCollection.iterableProperty("x");
		// Field x of the pair holds the list to yield; y is not used and is left null.
		assertEquals(Arrays.asList("a", "b"), g.generate(new Pair<Iterable<String>, String>(Arrays.asList("a", "b"), null)));
	}
}
