package org.zalrivio.builder;

import java.util.HashMap;
import java.util.Map;

import org.zalrivio.datastruct.Pair;

/**
 * Convenience class to build a map.
 *
 * @param <K, V>
 *            The key and value types stored in the map.
 * @param <M>
 *            The map type to build
 */
public class MapBuilder<K, V, M extends Map<K, V>> {
	
	/**
	 * The target map. A later put for an equal key overwrites the earlier value, as Map.put does.
	 */
	private final M m;
	
	/**
	 * Create a map builder that will fill the given map.
	 */
	public static <K, V, M extends Map<K, V>> MapBuilder<K, V, M> create(M m) {
		return new MapBuilder<>(m);
	}
	
	/**
	 * Create a map builder that will build a HashMap.
	 */
	public static <K, V> MapBuilder<K, V, HashMap<K, V>> createHash() {
		return create(new HashMap<K, V>());
	}
	
	private MapBuilder(M m) {
		this.m = m;
	}
	
	/**
	 * Add a key-value pair to the map and return this builder.
	 */
	public MapBuilder<K, V, M> put(K k, V v) {
		m.put(k, v);
		return this;
	}
	
	/**
	 * Add a map of key-value pairs to the map and return this builder.
	 */
	public MapBuilder<K, V, M> put(Map<? extends K, ? extends V> map) {
		// Entries are copied one by one, so a key that m already holds takes the value from the
		// source map.
		for(Map.Entry<? extends K,? extends V> e : map.entrySet()) {
			m.put(e.getKey(), e.getValue());
		}
		return this;
	}
	
	/**
	 * Add a collection of key-value pairs to the map and return this builder.
	 */
	public MapBuilder<K, V, M> put(Iterable<Pair<? extends K,? extends V>> keyValPairs) {
		for(Pair<? extends K,? extends V> p : keyValPairs) {
			// The x of each pair is the key and its y is the value.
			m.put(p.x, p.y);
		}
		return this;
	}
	
	/**
	 * Return the map as built up to now.
	 */
	public M build() {
		// Returns the same map, not a copy, so later put calls keep changing it.
		return m;
	}
}
