/*
 * Tests FactoryCollection: a clone factory copies its prototype, constructor-call factories pick a
 * constructor either by given parameter types or by the types of the arguments, and a constant
 * factory returns the same object. The Two and Prim sample classes reach overload choice, boxing
 * to a primitive parameter, and the errors for no matching and for more than one matching
 * constructor.
 */
package org.zalrivio.factories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class FactoryTest {
	
	/** Sample class with two one-argument constructors. */
	public static class Two {
		public final Object arg;
		public Two(String s) {
			arg = s;
		}
		public Two(Integer i) {
			arg = i;
		}
	}
	
	@Test
	public void factoriesMakeObjects() {
		ArrayList<String> base = new ArrayList<String>(Arrays.asList("a"));
		ArrayList<String> clone = FactoryCollection.cloneFactory(base).create();
		assertEquals(base, clone);
		assertNotSame(base, clone);
		Factory<StringBuilder> byTypes = FactoryCollection.constructorCallFactory(StringBuilder.class,
				new Class<?>[] {String.class}, new Object[] {"x"});
		assertEquals("x", byTypes.create().toString());
		// The Integer argument 3 selects Two(Integer) over Two(String).
		assertEquals(Integer.valueOf(3), FactoryCollection.constructorCallFactory(Two.class, 3).create().arg);
		Object o = new Object();
		assertSame(o, FactoryCollection.constFactory(o).create());
	}
	
	/** Sample class whose constructor takes a primitive. */
	public static class Prim {
		public final int i;
		public Prim(int i) {
			this.i = i;
		}
	}
	
	@Test
	public void boxedArgumentMatchesPrimitiveParameter() {
		// The boxed 4 is accepted by the int parameter of Prim.
		assertEquals(4, FactoryCollection.constructorCallFactory(Prim.class, 4).create().i);
	}
	
	@Test
	public void noMatchingOrAmbiguousConstructorNamesArguments() {
		// A Double fits neither constructor; a null fits both String and Integer, so that call is
		// ambiguous.
		assertRefused("No constructor found", 2.5);
		assertRefused("ambiguous", (Object) null);
	}
	
	private static void assertRefused(String message, Object arg) {
		try {
			FactoryCollection.constructorCallFactory(Two.class, arg);
			fail();
		} catch (IllegalArgumentException e) {
			assertTrue(e.getMessage(), e.getMessage().contains(message));
			// Either error message ends by listing the arguments, for example "arguments [2.5]".
			assertTrue(e.getMessage(), e.getMessage().endsWith("arguments [" + arg + "]"));
		}
	}
}
