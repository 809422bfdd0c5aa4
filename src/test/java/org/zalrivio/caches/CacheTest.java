/*
 * Tests the reflective caches: GenCache memoises lookups through a provider, PropertyAccessorCache
 * reads and writes a named bean property, and ReadMethodCache and WriteMethodCache call a getter
 * or setter by name. A counter field records provider calls, and the Bean class gives one property
 * of each kind so that both the working and the refused paths are reached.
 */
package org.zalrivio.caches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class CacheTest {
	
	/** Sample bean: a getter and setter pair, a read-only getter, a write-only setter and public fields. */
	public static class Bean {
		private String name;
		public int count;
		public final String fixed = "f";
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getReadOnly() {
			return "r";
		}
		public void setWriteOnly(String s) {
			name = s;
		}
	}
	
	/**
	 * Counts calls to the lookup provider; JUnit makes a new test instance for each test method,
	 * so the count starts at zero in each.
	 */
	private int lookups;
	
	@Test
	public void genCacheMemoisesIncludingNullAndClearForgets() {
		GenCache<String, Integer> c = new GenCache<String, Integer>(new GenCache.LookupProvider<String, Integer>() {
			public Integer lookup(String k) {
				lookups++;
				// The empty key yields null, so the test can check that a null result is
				// remembered and not looked up again.
				return k.isEmpty() ? null : k.length();
			}
		});
		assertEquals(Integer.valueOf(3), c.get("abc"));
		assertEquals(Integer.valueOf(3), c.get("abc"));
		assertNull(c.get(""));
		assertNull(c.get(""));
		// Four gets cost two lookups: one for "abc" and one for "".
		assertEquals(2, lookups);
		c.clear();
		c.get("abc");
		assertEquals(3, lookups);
	}
	
	@Test
	public void propertyAccessorCacheReadsAndWritesGetterAndField() {
		Bean b = new Bean();
		PropertyAccessorCache<String> name = new PropertyAccessorCache<String>("name");
		name.writeValue(b, "n");
		assertEquals("n", name.readValue(b));
		PropertyAccessorCache<Integer> count = new PropertyAccessorCache<Integer>("count");
		// Bean has no getter or setter for count, so the value goes to and comes from the public
		// field.
		count.writeValue(b, 7);
		assertEquals(Integer.valueOf(7), count.readValue(b));
	}
	
	@Test
	public void propertyAccessorCacheRefusesUnknownAndNonWritable() {
		// The helper looks for the text in the cause of the thrown RuntimeException; "readOnly"
		// has only a getter and "fixed" is a final public field, so both are refused as not
		// writable.
		assertThrows(new PropertyAccessorCache<Object>("nothing"), "No accessor for property \"nothing\"");
		assertThrows(new PropertyAccessorCache<Object>("readOnly"), "not writable");
		assertThrows(new PropertyAccessorCache<Object>("fixed"), "not writable");
	}
	
	private static void assertThrows(PropertyAccessorCache<Object> pac, String message) {
		try {
			pac.writeValue(new Bean(), "v");
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.toString(), e.getCause().getMessage().contains(message));
		}
	}
	
	@Test
	public void readAndWriteMethodCachesCallBeanMethods() {
		Bean b = new Bean();
		new WriteMethodCache<String>("name").invoke(b, "x");
		assertEquals("x", new ReadMethodCache<String>("name").invoke(b));
	}
	
	@Test
	public void missingGetterOrSetterThrows() {
		try {
			new ReadMethodCache<String>("writeOnly").invoke(new Bean());
			fail();
		} catch (RuntimeException e) {
			// For the method caches the message sits two levels down, in the cause of the cause.
			assertTrue(e.getCause().getCause().getMessage().startsWith("No read method"));
		}
		try {
			new WriteMethodCache<String>("readOnly").invoke(new Bean(), "x");
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getCause().getCause().getMessage().startsWith("No write method"));
		}
	}
}
