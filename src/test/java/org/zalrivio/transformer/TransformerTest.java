/*
 * Tests TransformerCollection: bean-property reads, identity and cast, reflective constructor and
 * method calls, EL evaluation, pairing, chaining, map lookup and list transformation. Further
 * tests pin that null input comes out as null, that reflective transformers still work after Java
 * serialisation, and how beanInit fills a new bean from source properties and constants. The
 * Person bean and the copy helper support these.
 */
package org.zalrivio.transformer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.zalrivio.datastruct.Pair;
import org.zalrivio.util.CollectionUtil;

public class TransformerTest {
	
	/** Sample bean for beanInit. */
	public static class Person {
		private String name;
		private String title;
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
	}
	
	@Test
	public void transformsObjects() {
		assertEquals("a", TransformerCollection.<Pair<String, String>, String> beanValue("x").transform(new Pair<String, String>("a", "b")));
		Object o = new Object();
		assertSame(o, TransformerCollection.id().transform(o));
		assertEquals("s", TransformerCollection.cast(String.class).transform("s"));
		// Builds a StringBuilder by calling its String constructor with the input.
		assertEquals("ab", TransformerCollection.constructorCall(String.class, StringBuilder.class).transform("ab").toString());
		assertEquals(Integer.valueOf(2), TransformerCollection.<String, Integer> methodCall("length").transform("ab"));
		// substring(int) is chosen by the given parameter type; with 1 on "ab" it gives "b".
		assertEquals("b", TransformerCollection.<String, String> methodCall("substring", new Class<?>[] {int.class}, 1).transform("ab"));
		// Calls the static String.valueOf(Object) with a null target, passing the input as its
		// argument, so 7 becomes "7".
		assertEquals("7", TransformerCollection.<Integer, String> constMethodCall(String.class, null, "valueOf", Object.class).transform(7));
		assertEquals(Integer.valueOf(3), TransformerCollection.el(Integer.class, "s", "${string:length(s)}").transform("abc"));
		// paired applies the first transformer to x and the second to y: "abc" gives 3 and 5 gives
		// "5".
		Pair<Integer, String> p = TransformerCollection.paired(TransformerCollection.<String, Integer> methodCall("length"),
				TransformerCollection.<Integer, String> methodCall("toString")).transform(new Pair<String, Integer>("abc", 5));
		assertEquals(Integer.valueOf(3), p.x);
		assertEquals("5", p.y);
		// chainLink feeds the first result into the second: "abc" to 3 to "3".
		Transformer<String, String> lenStr = TransformerCollection.chainLink(TransformerCollection.<String, Integer> methodCall("length"),
				TransformerCollection.<Integer, String> methodCall("toString"));
		assertEquals("3", lenStr.transform("abc"));
		assertEquals(Integer.valueOf(1), TransformerCollection.mapLookup(Collections.singletonMap("a", 1)).transform("a"));
		// toPair applies both transformers to the same input: x keeps "ab" and y is its length as
		// text, "2".
		Pair<String, String> both = TransformerCollection.toPair(TransformerCollection.<String> id(), lenStr).transform("ab");
		assertEquals("ab", both.x);
		assertEquals("2", both.y);
		// Each element is transformed in turn: "a" to "1", "bb" to "2".
		assertEquals(Arrays.asList("1", "2"), TransformerCollection.listTransformer(lenStr).transform(Arrays.asList("a", "bb")));
	}
	
	@Test
	public void nullPassesThroughAndWrongCastThrows() {
		// Null input gives null from property reads, casts and method calls rather than failing.
		assertNull(TransformerCollection.beanValue("x").transform(null));
		assertNull(TransformerCollection.cast(String.class).transform(null));
		assertNull(TransformerCollection.methodCall("length").transform(null));
		assertNull(TransformerCollection.constMethodCall(String.class, null, "valueOf", Object.class).transform(null));
		assertNull(TransformerCollection.mapLookup(Collections.emptyMap()).transform("a"));
		// The absent key gives null, and the chained cast passes that null on.
		assertNull(TransformerCollection.chainLink(TransformerCollection.mapLookup(Collections.emptyMap()),
				TransformerCollection.cast(String.class)).transform("a"));
		try {
			// A non-null value of the wrong type is not turned into null; the cast throws
			// ClassCastException.
			TransformerCollection.cast(String.class).transform(1);
			fail();
		} catch (ClassCastException e) {
			// expected
		}
	}
	
	@Test
	public void reflectiveTransformersSurviveSerialization() throws Exception {
		// These transformers are used before they are copied, so the copies below come from
		// instances already in use.
		Transformer<String, Integer> length = TransformerCollection.methodCall("length");
		Transformer<Pair<String, String>, String> x = TransformerCollection.beanValue("x");
		assertEquals(Integer.valueOf(2), length.transform("ab"));
		assertEquals("a", x.transform(new Pair<String, String>("a", "b")));
		assertEquals("ab", copy(TransformerCollection.constructorCall(String.class, StringBuilder.class)).transform("ab").toString());
		assertEquals("7", copy(TransformerCollection.<Integer, String> constMethodCall(String.class, null, "valueOf", Object.class)).transform(7));
		assertEquals(Integer.valueOf(3), copy(length).transform("abc"));
		assertEquals("c", copy(x).transform(new Pair<String, String>("c", "d")));
	}
	
	@SuppressWarnings("unchecked")
	private static <T> T copy(T t) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(t);
		return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
	}
	
	@Test
	public void beanInitSourceValueWinsOverConstant() {
		Person src = new Person();
		src.setName("Ann");
		// Alternating keys and values: "name" to "const", "title" to "Dr".
		Map<String, Object> consts = CollectionUtil.<String, Object> asMap("name", "const", "title", "Dr");
		Person made = TransformerCollection.<Person, Person> beanInit(Person.class,
				Collections.singletonMap("name", "name"), consts).transform(src);
		assertEquals("Ann", made.getName());
		assertEquals("Dr", made.getTitle());
		// With null mappings and constants nothing is copied, so name stays null.
		assertNull(TransformerCollection.<Person, Person> beanInit(Person.class, null, null).transform(src).getName());
	}
}
