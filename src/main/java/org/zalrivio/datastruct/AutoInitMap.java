package org.zalrivio.datastruct;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

import org.zalrivio.factories.Factory;
import org.zalrivio.transformer.Transformer;

/**
 * Map whose get makes the value of a key that is not present, stores it under that key and
 * returns it. The value comes from a {@link Factory} or from a {@link Transformer} applied to the
 * key.
 *
 * @param <K, V>
 *            The key and value types.
 */
public class AutoInitMap<K, V> extends AbstractMap<K, V> {
	
	/**
	 * Holds the entries. Every value put here by this map is a V.
	 */
	private final Map<K, V> backingMap;
	private final Transformer<? super K, ? extends V> init;
	
	/**
	 * Create a map over the given backing map, making new values with the given factory.
	 */
	public AutoInitMap(Map<K, ? super V> backingMap, final Factory<? extends V> factory) {
		this(backingMap, new Transformer<K, V>() {
			public V transform(K k) {
				return factory.create();
			}
		});
	}
	
	/**
	 * Create a map over the given backing map, making new values by transforming their keys.
	 */
	@SuppressWarnings("unchecked")
	public AutoInitMap(Map<K, ? super V> backingMap, Transformer<? super K, ? extends V> init) {
		this.backingMap = (Map<K, V>) backingMap;
		this.init = init;
	}
	
	/**
	 * Return the value of the given key, made and stored first if the key is not present.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public V get(Object key) {
		if (backingMap.containsKey(key)) return backingMap.get(key);
		final V v = init.transform((K) key);
		backingMap.put((K) key, v);
		return v;
	}
	
	@Override
	public Set<Map.Entry<K, V>> entrySet() {
		return backingMap.entrySet();
	}
	
}
