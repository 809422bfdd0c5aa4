/*
 * Tests MulticallProxy, which gives one proxy object for an interface and passes each call on to
 * every listener added. The tests pin call order and which result comes back, overloads and
 * inherited methods, equals, hashCode and toString answered by the proxy itself, exceptions from a
 * listener, and the result when no listener was added.
 */
package org.zalrivio.proxies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class MulticallProxyTest {
	
	/** Listener interface for the test. */
	public interface Listener {
		String heard(String s);
	}
	
	@Test
	public void sendsCallToAllListenersInOrderAndReturnsLastResult() {
		final List<String> calls = new ArrayList<String>();
		MulticallProxy<Listener> mp = new MulticallProxy<Listener>(Listener.class);
		// Each listener logs its name with the argument and returns its name, so the test sees
		// both the call order and whose result comes back.
		for (final String name : Arrays.asList("first", "second")) {
			mp.add(new Listener() {
				public String heard(String s) {
					calls.add(name + ":" + s);
					return name;
				}
			});
		}
		// Listeners run in the order they were added, and the proxy returns the last one's result,
		// "second".
		assertEquals("second", mp.getProxyInterface().heard("x"));
		assertEquals(Arrays.asList("first:x", "second:x"), calls);
	}
	
	/** Inherits heard and adds an overload of it. */
	public interface Overloaded extends Listener {
		String heard(int i);
	}
	
	@Test
	public void callsTheCalledOverloadAndInheritedMethods() {
		MulticallProxy<Overloaded> mp = new MulticallProxy<Overloaded>(Overloaded.class);
		mp.add(new Overloaded() {
			public String heard(String s) {
				return "s" + s;
			}
			public String heard(int i) {
				return "i" + i;
			}
		});
		Overloaded p = mp.getProxyInterface();
		assertEquals("sx", p.heard("x"));
		// Each overload reaches the listener method with the matching parameter type.
		assertEquals("i1", p.heard(1));
	}
	
	@Test
	public void proxyAnswersObjectMethodsItself() {
		Listener p = new MulticallProxy<Listener>(Listener.class).getProxyInterface();
		assertTrue(p.equals(p));
		// equals goes by identity, so a proxy from another MulticallProxy is not equal; hashCode
		// is the identity hash, and toString starts with the interface name.
		assertFalse(p.equals(new MulticallProxy<Listener>(Listener.class).getProxyInterface()));
		assertEquals(System.identityHashCode(p), p.hashCode());
		assertTrue(p.toString().startsWith(Listener.class.getName()));
	}
	
	@Test
	public void listenerExceptionIsThrownUnwrapped() {
		MulticallProxy<Listener> mp = new MulticallProxy<Listener>(Listener.class);
		mp.add(new Listener() {
			public String heard(String s) {
				// This exception reaches the caller as is, not wrapped, and keeps its message.
				throw new IllegalStateException(s);
			}
		});
		try {
			mp.getProxyInterface().heard("x");
			fail();
		} catch (IllegalStateException e) {
			assertEquals("x", e.getMessage());
		}
	}
	
	@Test
	public void emptyListGivesNull() {
		// With no listeners the call returns null.
		assertNull(new MulticallProxy<Listener>(Listener.class).getProxyInterface().heard("x"));
	}
}
