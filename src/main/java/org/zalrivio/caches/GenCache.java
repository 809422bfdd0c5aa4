package org.zalrivio.caches;

import java.util.HashMap;

/**
 * Generic cache for any lookup method. Does not clean unreferenced entries.
 *
 * @param <K>
 *            Lookup key.
 * @param <V>
 *            Lookup value.
 */
public class GenCache<K, V> {
	private LookupProvider<K,V> lookup;
	private HashMap<K,V> map;
	
	public GenCache(LookupProvider<K,V> lookup) {
		this.lookup = lookup;
		this.map = new HashMap<>();
	}
	
	/**
	 * Retrieve the value for a given key.
	 */
	public V get(K k) {
		// Uses containsKey rather than a null check, so a null lookup result is cached and not
		// fetched again.
		if(map.containsKey(k)) return map.get(k);
		// If the lookup throws, nothing is stored and the next get tries again.
		final V v = lookup.lookup(k);
		map.put(k, v);
		return v;
	}
	
	public boolean containsKey(K k) {
		return map.containsKey(k);
	}
	
	/**
	 * Reset the cache.
	 */
	public void clear() {
		map.clear();
	}
	
	/**
	 * Provides a lookup method for the cache.
	 * 
	 * @param <K>
	 *            Lookup key.
	 * @param <V>
	 *            Lookup value.
	 */
	public interface LookupProvider<K, V> {
		public V lookup(K k);
	}
}
