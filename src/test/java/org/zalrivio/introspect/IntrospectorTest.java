/*
 * Tests Introspector.introspect, which gives one PropertyAccessor per property of a class. The
 * names helper turns the list into a set of names, so list order does not matter. Checks cover
 * properties taken from interfaces, public fields, leaving out write-only properties, writing
 * through a field accessor, and what Introspector.main prints.
 */
package org.zalrivio.introspect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.zalrivio.util.CollectionUtil;
import org.zalrivio.util.StringUtil;

public class IntrospectorTest {
	
	/** Sample bean: a public field and a write-only property. */
	public static class Sample {
		public String field;
		public void setHidden(String h) {
		}
	}
	
	private static HashSet<String> names(Class<?> c) {
		// Joins the accessors with "," and splits the text again, which assumes no property name
		// contains a comma.
		return new HashSet<String>(StringUtil.toCollection(StringUtil.asString(Introspector.introspect(c), ","), ","));
	}
	
	@Test
	public void listsPropertiesOfAClass() {
		assertEquals(CollectionUtil.asSet("ueberdings", "ueberpubliza", "dings", "publiza", "totalTopLevelJawoll", "class",
				"supi", "subi"), names(Introspector.Dingsda.class));
	}
	
	@Test
	public void inheritsInterfacePropertiesKeepsFieldsDropsWriteOnly() {
		assertEquals(CollectionUtil.asSet("supi", "subi"), names(Introspector.SubI.class));
		// Sample yields "field" from its public field and "class" from getClass; setHidden has no
		// getter and is left out.
		assertEquals(CollectionUtil.asSet("field", "class"), names(Sample.class));
		List<PropertyAccessor> pas = Introspector.introspect(Sample.class);
		Sample s = new Sample();
		for (PropertyAccessor pa : pas) {
			// field has no setter, so the write goes straight to the public field.
			if (pa.getName().equals("field")) pa.setPropertyValue(s, "v");
		}
		assertEquals("v", s.field);
	}
	
	@Test
	public void demoPrintsPropertyValues() {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Standard output is swapped for a buffer so the demo's text can be checked, and put back
		// in finally even if main throws.
		System.setOut(new PrintStream(buf));
		try {
			Introspector.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String printed = buf.toString();
		assertTrue(printed, printed.contains("[supi, subi]"));
		assertTrue(printed, printed.contains("dings: dings_Value"));
		assertTrue(printed, printed.contains("totalTopLevelJawoll: totalTopLevelJawoll_Value"));
	}
}
