package org.zalrivio.datastruct;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.zalrivio.transformer.Transformer;
import org.zalrivio.transformer.TransformerCollection;
import org.zalrivio.util.CollectionUtil;

/**
 * Map that automatically removes elements, based on some specified criteria.
 * When most of this map's methods are used, a pluggable {@link RemoveDecider} is consulted to decide
 * whether entries should be removed from the map, based on the key, value and value criteria.
 * The map saves these criteria by wrapping them in a {@link Pair} with the values.
 *
 * @param <K, V, D>
 *            The key, value and criteria types.
 */
public class AutoRemoverMap<K, V, D> implements Map<K,V>, Serializable {
	
	/**
	 * Each value is stored paired with its criteria: x holds the value and y the criteria made by
	 * the decider.
	 */
	private Map<K,Pair<V,D>> backingMap;
	private RemoveDecider<K,V,D> decider;
	
	/**
	 * Create a new AutoRemoverMap with the given RemoveDecider plugin.
	 */
	public AutoRemoverMap(RemoveDecider<K,V,D> decider) {
		this.backingMap = new HashMap<K,Pair<V,D>>();
		this.decider = decider;
	}
	
	@Override
	public int size() {
		// Purges first, so the count leaves out entries the decider would now remove.
		removeElements();
		return backingMap.size();
	}
	
	@Override
	public boolean isEmpty() {
		removeElements();
		return backingMap.isEmpty();
	}
	
	@Override
	public boolean containsKey(Object key) {
		removeElements();
		return backingMap.containsKey(key);
	}
	
	@Override
	public boolean containsValue(Object value) {
		removeElements();
		// Compares against x of each pair, which is the value, not the criteria.
		return CollectionUtil.transform(backingMap.values(), TransformerCollection.beanValue("x")).contains(value);
	}
	
	@Override
	public V get(Object key) {
		removeElements();
		final Pair<V,D> val = backingMap.get(key);
		return val != null ? val.x : null;
	}
	
	@Override
	public V put(K key, V value) {
		removeElements();
		// Criteria are computed afresh on every put. The previous pair is discarded together with
		// its criteria.
		final Pair<V, D> prev = backingMap.put(key, new Pair<V, D>(value, decider.createCriteria(key, value)));
		return prev != null ? prev.x : null;
	}
	
	@Override
	public V remove(Object key) {
		removeElements();
		final Pair<V,D> prev = backingMap.remove(key);
		return prev != null ? prev.x : null;
	}
	
	@Override
	public void putAll(Map<? extends K, ? extends V> m) {
		removeElements();
		for(Map.Entry<? extends K, ? extends V> entry : m.entrySet()) {
			// Goes through put so each entry gets its own criteria. Every put also runs the purge
			// again.
			this.put(entry.getKey(), entry.getValue());
		}
	}
	
	@Override
	public void clear() {
		// No purge is needed when every entry goes.
		backingMap.clear();
	}
	
	/**
	 * Key set of the backing map.
	 */
	@Override
	public Set<K> keySet() {
		// Returned without a purge, so entries the decider would remove can still appear here.
		return backingMap.keySet();
	}
	
	/**
	 * Values of this map, without their criteria.
	 */
	@Override
	public Collection<V> values() {
		return CollectionUtil.transform(backingMap.values(), TransformerCollection.beanValue("x"));
	}
	
	/**
	 * Set view of this map's entries.
	 */
	@Override
	public Set<Map.Entry<K, V>> entrySet() {
		// Entries are wrapped so callers see plain values, and setValue keeps the criteria
		// current.
		return CollectionUtil.transformToSet(backingMap.entrySet(), new EntryTransformer<K, V, D>(decider));
	}
	
	@Override
	public boolean equals(Object o) {
		return new HashMap<K,V>(this).equals(o);
	}
	
	@Override
	public int hashCode() {
		return new HashMap<K,V>(this).hashCode();
	}
	
	private void removeElements() {
		ArrayList<K> keysToRemove = new ArrayList<K>();
		// Keys are collected first and removed after the loop. Removing from the HashMap while
		// iterating its entry set would throw ConcurrentModificationException.
		for(Map.Entry<K, Pair<V,D>> entry : backingMap.entrySet()) {
			K key = entry.getKey();
			Pair<V,D> value = entry.getValue();
			if(decider.shallRemove(key, value.x, value.y)) {
				keysToRemove.add(key);
			}
		}
		CollectionUtil.removeAllKeys(backingMap, keysToRemove);
	}
	
	/**
	 * Used by {@link AutoRemoverMap#entrySet()} to wrap the backing entries,
	 * hiding the criteria {@link Pair}s from the caller and recalculating the
	 * criteria when a value is set.
	 */
	private static class EntryTransformer<K, V, D> implements Transformer<Entry<K,Pair<V,D>>, Entry<K,V>>, Serializable {
		
		private RemoveDecider<K,V,D> decider;
		
		public EntryTransformer(RemoveDecider<K,V,D> decider) {
			this.decider = decider;
		}
		
		@Override
		public Entry<K, V> transform(Entry<K,Pair<V,D>> backingEntry) {
			return new WrapperEntry<K, V, D>(backingEntry, decider);
		}
		
	}
	
	/**
	 * Entry exposing the value of a backing entry without its criteria.
	 */
	private static class WrapperEntry<K, V, D> implements Map.Entry<K, V>, Serializable {
		
		private final Entry<K, Pair<V, D>> backingEntry;
		private RemoveDecider<K, V, D> decider;
		
		public WrapperEntry(Entry<K, Pair<V, D>> backingEntry, RemoveDecider<K, V, D> decider) {
			this.backingEntry = backingEntry;
			this.decider = decider;
		}
		
		@Override
		public K getKey() {
			return backingEntry.getKey();
		}
		
		@Override
		public V getValue() {
			return backingEntry.getValue().x;
		}
		
		@Override
		public V setValue(V value) {
			Pair<V, D> curr = backingEntry.getValue();
			V old = curr.x;
			// Changes the pair shared with the backing map, so the new value is visible there
			// without a put.
			curr.x = value;
			// Recomputes the criteria, so the decider judges the new value rather than the old
			// one.
			curr.y = decider.createCriteria(getKey(), value);
			return old;
		}
		
		@Override
		public boolean equals(Object o) {
			return new AbstractMap.SimpleEntry<K, V>(this).equals(o);
		}
		
		@Override
		public int hashCode() {
			return new AbstractMap.SimpleEntry<K, V>(this).hashCode();
		}
		
	}
	
	/**
	 * Plugin class to decide whether or not an element should be removed from
	 * the map.
	 */
	public static interface RemoveDecider<K, V, D> extends Serializable {
		
		/**
		 * Defines how to generate criteria for a new entry to the map.
		 */
		public D createCriteria(K key, V value);
		
		/**
		 * Defines if an entry with the given criteria should be removed from
		 * the map.
		 */
		public boolean shallRemove(K key, V value, D criteria);
		
	}
}
