package org.zalrivio.proxies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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
		for (final String name : Arrays.asList("first", "second")) {
			mp.add(new Listener() {
				public String heard(String s) {
					calls.add(name + ":" + s);
					return name;
				}
			});
		}
		assertEquals("second", mp.getProxyInterface().heard("x"));
		assertEquals(Arrays.asList("first:x", "second:x"), calls);
	}
	
	@Test
	public void emptyListGivesNull() {
		assertNull(new MulticallProxy<Listener>(Listener.class).getProxyInterface().heard("x"));
	}
}
