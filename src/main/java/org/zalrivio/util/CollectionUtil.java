package org.zalrivio.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.RandomAccess;
import java.util.Set;

import org.zalrivio.datastruct.AutoInitMap;
import org.zalrivio.datastruct.ImmutableArrayBackedList;
import org.zalrivio.datastruct.Pair;
import org.zalrivio.factories.FactoryCollection;
import org.zalrivio.filter.Filter;
import org.zalrivio.filter.FilterCollection;
import org.zalrivio.generator.Generator;
import org.zalrivio.operator.Operator;
import org.zalrivio.operator.OperatorCollection;
import org.zalrivio.transformer.Transformer;
import org.zalrivio.transformer.TransformerCollection;

/**
 * Provides many functions for easily transforming arrays and collections.
 */
public class CollectionUtil {
	
	private CollectionUtil() {}
	
	/**
	 * Returns null, not an empty target, when in is null. The public overloads pass that null on
	 * to their callers.
	 */
	private static <T, E extends Collection<T>> E applyFilterTo(Iterable<? extends T> in, Filter<T> filter, E target) {
		if (in == null) return null;
		for (T t : in) {
			if (filter.matches(t)) {
				target.add(t);
			}
		}
		return target;
	}
	
	/** Applies the given filter to the given iterable, and returns a list of the elements that match. */
	public static <T> ArrayList<T> applyFilter(Iterable<? extends T> in, Filter<T> filter) {
		return applyFilterTo(in, filter, new ArrayList<T>());
	}
	
	/** Applies the given filter to the given array, and returns a list of the elements that match. */
	public static <T> ArrayList<T> applyFilter(T[] in, Filter<T> filter) {
		// A null array fails with NullPointerException when the loop first calls hasNext, not with
		// a null result.
		return applyFilterTo(iterableArray(in), filter, new ArrayList<T>());
	}
	
	/**
	 * Wraps the given enumeration into an iterable, such that it can be traversed in for-each loops.
	 * The iterator cannot be copied.
	 */
	public static <T> Iterable<T> iterableEnum(final Enumeration<T> e) {
		// Every iterator() call wraps the same enumeration, so a second traversal resumes where
		// the first stopped.
		return new Iterable<T>() {
			public Iterator<T> iterator() {
				return new Iterator<T>() {
					public boolean hasNext() { return e.hasMoreElements(); }
					public T next() { return e.nextElement(); }
					public void remove() { throw new UnsupportedOperationException(); }
				};
			}
		};
	}
	
	/**
	 * Wraps the given iterable into an enumeration, such that it can be passed to legacy methods.
	 */
	public static <T> Enumeration<T> enumIterable(final Iterable<T> i) {
		return new Enumeration<T>() {
			// The iterator is taken once, when the enumeration is created.
			Iterator<T> it = i.iterator();
			public boolean hasMoreElements() {return it.hasNext();}
			public T nextElement() {return it.next();}
		};
	}
	
	/**
	 * Wraps the given array into an iterable, such that it can be traversed in for-each loops.
	 * The iterator cannot be copied.
	 */
	public static <T> Iterable<T> iterableArray(final T[] a) {
		return new Iterable<T>() {
			public Iterator<T> iterator() {
				return new Iterator<T>() {
					private int i = 0;
					public boolean hasNext() { return i < a.length; }
					public T next() {
						// Iterator.next must throw NoSuchElementException past the end, so the
						// array index error is translated into it.
						try {
							return a[i++];
						} catch (IndexOutOfBoundsException e) {
							throw new NoSuchElementException();
						}
					}
					public void remove() { throw new UnsupportedOperationException(); }
				};
			}
		};
	}
	
	/**
	 * Combines the two given iterables I and J into a new iterable of Pair&lt;I, J&gt;.
	 * I and J are traversed at the same time, and each pair holds the next element of each of them.
	 * If pad is given as false, the new iterator stops as soon as one of the input iterators stops.
	 * If pad is given as true, the new iterator continues until both iterators have ended, and if one of the
	 * iterators has ended, null is returned for its value for the rest of the iteration.
	 */
	public static <A, B> Iterable<Pair<A, B>> pairIterable(Iterable<A> a, Iterable<B> b, final boolean pad) {
		// Both iterators are created once, here. Every iterator() call shares them, so the pairs
		// can only be traversed once.
		final Iterator<A> itA = a.iterator();
		final Iterator<B> itB = b.iterator();
		return new Iterable<Pair<A, B>>() {
			public Iterator<Pair<A, B>> iterator() {
				return new Iterator<Pair<A, B>>() {
					public boolean hasNext() {
						if (pad) return itA.hasNext() || itB.hasNext();
						return itA.hasNext() && itB.hasNext();
					}
					public Pair<A, B> next() {
						// With pad true, a side that has run out yields null while the other side
						// still advances.
						return new Pair<A, B>(itA.hasNext() ? itA.next() : null, itB.hasNext() ? itB.next() : null);
					}
					public void remove() { throw new UnsupportedOperationException(); }
				};
			}
		};
	}
	
	/** Returns the index of the first element that matches the given filter, or -1 if no such element exists. */
	public static <T> int indexOf(Iterable<T> in, Filter<T> f) {
		// Positions count from 0 in iteration order.
		int i = 0;
		for (T t : in) {
			if (f.matches(t)) return i;
			i++;
		}
		return -1;
	}
	
	/** Returns the first element that matches the given filter, or null if no such element exists. */
	public static <T> T firstElement(Iterable<T> in, Filter<T> f) {
		for (T t : in) {
			if (f.matches(t)) return t;
		}
		return null;
	}
	
	private static <S, D, C extends Collection<D>> C transformTo(Iterable<S> s, Transformer<S, D> t, C res) {
		for (S e : s) {
			res.add(t.transform(e));
		}
		return res;
	}
	
	/** Applies the given Transformer to each element of s in order, returning an output ArrayList. */
	public static <S, D> ArrayList<D> transform(Iterable<S> s, Transformer<S, D> t) {
		return transformTo(s, t, new ArrayList<D>());
	}
	
	/** Applies the given Transformer to each element of s in order, returning an output ArrayList. */
	public static <S, D> ArrayList<D> transform(S[] s, Transformer<S, D> t) {
		return transformTo(iterableArray(s), t, new ArrayList<D>());
	}
	
	/** Applies the given Transformer to each element of s in order, returning an output HashSet. */
	public static <S, D> HashSet<D> transformToSet(Iterable<S> s, Transformer<S, D> t) {
		return transformTo(s, t, new HashSet<D>());
	}
	
	/** Applies the given Transformer to each element of s in order, returning an output HashSet. */
	public static <S, D> HashSet<D> transformToSet(S[] s, Transformer<S, D> t) {
		return transformTo(iterableArray(s), t, new HashSet<D>());
	}
	
	/**
	 * Applies keyTrans and valueTrans to each element in scoll in order, and puts the resulting (key, value) pairs
	 * into a HashMap.
	 * If multiple elements produce equal keys, then keyCollisionValueOperator combines the earlier value
	 * with the later one.
	 */
	public static <S, K, V> HashMap<K, V> generateLookupMap(Iterable<S> scoll,
			Transformer<S, K> keyTrans, Transformer<S, V> valueTrans, Operator<V> keyCollisionValueOperator) {
		HashMap<K, V> res = new HashMap<K, V>();
		for (S s : scoll) {
			K key = keyTrans.transform(s);
			V val = valueTrans.transform(s);
			// containsKey is used rather than a null check, so a key already mapped to a null
			// value still goes through the operator. The operator gets the earlier value first and
			// the later one second.
			if (res.containsKey(key)) {
				val = keyCollisionValueOperator.exec(res.get(key), val);
			}
			res.put(key, val);
		}
		return res;
	}
	
	/**
	 * Applies keyTrans and valueTrans to each element in scoll in order, and puts the resulting (key, value) pairs
	 * into a HashMap.
	 * If multiple elements produce equal keys, then later values overwrite earlier values for that key.
	 */
	public static <S, K, V> HashMap<K, V> generateLookupMap(Iterable<S> scoll,
			Transformer<S, K> keyTrans, Transformer<S, V> valueTrans) {
		return CollectionUtil.generateLookupMap(scoll, keyTrans, valueTrans, OperatorCollection.<V>second());
	}
	
	/**
	 * Applies keyTrans to each element in scoll in order, and puts the resulting (key, value) pairs into a HashMap.
	 * If multiple elements produce equal keys, then later values overwrite earlier values for that key.
	 */
	public static <S, K> HashMap<K, S> generateLookupMap(Iterable<S> scoll, Transformer<S, K> keyTrans) {
		return CollectionUtil.generateLookupMap(scoll, keyTrans, TransformerCollection.<S>id());
	}
	
	/** Adds all of the given elements to the given Collection, then returns it. */
	public static <T, C extends Collection<? super T>> C addAll(C targetCollection, Iterable<T> elements) {
		for (T t : elements) {
			targetCollection.add(t);
		}
		return targetCollection;
	}
	
	/** Adds all of the given elements to the given Collection, then returns it. */
	public static <T, C extends Collection<? super T>> C addAll(C targetCollection, T... elements) {
		// Elements are added in array order. A null varargs array throws NullPointerException.
		return addAll(targetCollection, iterableArray(elements));
	}
	
	/** Returns an ArrayList containing the given elements. */
	public static <T> ArrayList<T> asList(T... els) {
		return addAll(new ArrayList<T>(), iterableArray(els));
	}
	
	/** Returns a HashSet containing the given elements. */
	public static <T> HashSet<T> asSet(T... els) {
		return addAll(new HashSet<T>(), iterableArray(els));
	}
	
	/** Returns an ImmutableArrayBackedList containing the given elements. */
	public static <T> ImmutableArrayBackedList<T> asImmutableList(T... els) {
		return new ImmutableArrayBackedList<T>(els);
	}
	
	/** Sorts the given list using the natural ordering of its elements. */
	public static <T extends Comparable<? super T>, L extends List<T>> L sort(L list) {
		Collections.sort(list);
		return list;
	}
	
	/** Sorts the given list using the given comparator. */
	public static <T, L extends List<T>> L sort(L list, Comparator<? super T> c) {
		Collections.sort(list, c);
		return list;
	}
	
	/** Returns true if the given value equals any of the given samples, false otherwise. */
	public static <T> boolean in(T value, T... samples) {
		for (T t : samples) {
			// Null-safe equality: a null value matches only null samples.
			if ((value != null && value.equals(t)) || (value == null && t == null)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Using the given Transformer to compute one key per element of the given Iterable, splits the
	 * elements into an AutoInitMap containing lists according to their keys.
	 */
	public static <K, V> AutoInitMap<K, ArrayList<V>> split(Iterable<V> input, Transformer<? super V, K> keyTransformer) {
		// A LinkedHashMap backs the result, so keys keep the order in which they first appear in
		// the input.
		AutoInitMap<K, ArrayList<V>> mw = new AutoInitMap<K, ArrayList<V>>(
				new LinkedHashMap<K, Object>(), FactoryCollection.cloneFactory(new ArrayList<V>()));
		split(input, keyTransformer, mw);
		return mw;
	}
	
	/**
	 * Using the given Transformer to compute one key per element of the given Iterable, splits the
	 * elements into the given AutoInitMap according to their keys.
	 */
	public static <K, V> void split(Iterable<V> input, Transformer<? super V, K> keyTransformer,
			AutoInitMap<? super K, ? extends Collection<V>> aim) {
		for (V v : input) {
			// Relies on aim.get returning a collection for every key, including keys not seen
			// before.
			aim.get(keyTransformer.transform(v)).add(v);
		}
	}
	
	/**
	* Creates a new LinkedHashMap and adds the key-value pairs given in the arguments.
	* The arguments k, v, k, v, k, ... are alternating keys and values, resp.
	* If values.length is not divisible by 2, an exception is thrown.
	*/
	public static <K, V> LinkedHashMap<K, V> asMap(K k1, V v1, Object... values) {
		// Example: asMap("a", 1, "b", 2) gives {a=1, b=2}. asMap("a", 1, "b") throws because one
		// value is left over.
		if (values.length % 2 != 0) throw new IllegalArgumentException("values.length must be divisible by 2");
		LinkedHashMap<K, V> r = new LinkedHashMap<K, V>();
		// A key that repeats later overwrites the value but keeps its first position, as
		// LinkedHashMap does.
		r.put(k1, v1);
		for (int i = 0; i < values.length; i += 2) {
			// Generic casts are erased, so a wrongly typed argument only fails later where the
			// map's contents are used.
			@SuppressWarnings("unchecked") K k = (K) values[i];
			@SuppressWarnings("unchecked") V v = (V) values[i + 1];
			r.put(k, v);
		}
		return r;
	}
	
	/**
	 * If the given List is null, returns a new ArrayList, otherwise returns the given List.
	 */
	public static <T> List<T> emptyListIfNull(List<T> l) {
		// A fresh list on every call, so callers may modify it without affecting one another.
		if (l == null) return new ArrayList<T>();
		return l;
	}
	
	/**
	 * If the given Set is null, returns a new HashSet, otherwise returns the given Set.
	 */
	public static <T> Set<T> emptySetIfNull(Set<T> i) {
		if (i == null) return new HashSet<T>();
		return i;
	}
	
	private static <S, D, C extends Collection<D>> C generate(C target, Iterable<? extends S> coll, Generator<S, D> gen) {
		for (S s : coll) {
			// Generated elements are appended in input order. In generateSet, duplicates keep
			// their first position.
			addAll(target, gen.generate(s));
		}
		return target;
	}
	
	/**
	 * Applies the given generator to each element of input, merging all generated values into
	 * an output ArrayList.
	 */
	public static <S, D> ArrayList<D> generate(Iterable<? extends S> coll, Generator<S, D> gen) {
		return generate(new ArrayList<D>(), coll, gen);
	}
	
	/**
	 * Applies the given generator to each element of input, merging all generated values into
	 * an output LinkedHashSet.
	 */
	public static <S, D> LinkedHashSet<D> generateSet(Iterable<? extends S> coll, Generator<S, D> gen) {
		return generate(new LinkedHashSet<D>(), coll, gen);
	}
	
	/**
	 * Left-folds the given input list using the given operator. If the given list is empty, null is returned.
	 */
	public static <S> S operate(Iterable<S> l, Operator<S> oper) {
		// Example: [1, 2, 3] with addition gives (1 + 2) + 3 = 6. A single element is returned
		// without calling oper. A null result cannot be told apart from empty input.
		Iterator<S> i = l.iterator();
		if (!i.hasNext()) return null;
		S s = i.next();
		while (i.hasNext()) {
			s = oper.exec(s, i.next());
		}
		return s;
	}
	
	/**
	 * Partitions the given list into sublists of length max. The last subsequence may contain
	 * fewer than max elements.
	 */
	public static <T> ArrayList<List<T>> partitionList(List<T> l, int max) {
		// Also keeps the loop below from spinning forever when max is 0.
		if (max <= 0) throw new IllegalArgumentException("max must be > 0");
		ArrayList<List<T>> res = new ArrayList<List<T>>();
		// This branch returns subList views backed by l, so writes to l show through them, and
		// structural changes to l invalidate them. The other branch copies the elements. Example:
		// size 7 and max 3 give [0,3), [3,6), [6,7). An empty list gives an empty result.
		if (l instanceof RandomAccess) {
			int size = l.size();
			for (int start = 0; start < size; ) {
				int end = Math.min(start + max, size);
				res.add(l.subList(start, end));
				start = end;
			}
		} else {
			ArrayList<T> curr = new ArrayList<T>();
			int cnt = 0;
			for (T t : l) {
				curr.add(t);
				// cnt restarts after each full chunk. The remainder is added after the loop.
				if (++cnt == max) {
					res.add(curr);
					curr = new ArrayList<T>();
					cnt = 0;
				}
			}
			if (!curr.isEmpty()) {
				res.add(curr);
			}
		}
		return res;
	}
	
	/**
	 * Partitions the given iterable into two lists, where the first list contains all elements matching the given
	 * filter and the second list contains all elements not matching the given filter, each list in the same relative
	 * order as elements appeared in the given input.
	 */
	public static <T> Pair<ArrayList<T>, ArrayList<T>> partitionByFilter(Iterable<T> in, Filter<T> splitter) {
		Pair<ArrayList<T>, ArrayList<T>> res = new Pair<ArrayList<T>, ArrayList<T>>(
				new ArrayList<T>(), new ArrayList<T>());
		// Matching elements go to x, the others to y.
		for (T t : in) {
			(splitter.matches(t) ? res.x : res.y).add(t);
		}
		return res;
	}
	
	/**
	 * Removes all keys in the given iterable from the given Map.
	 * Returns the modified Map, for application chaining.
	 */
	public static <K, M extends Map<K, ?>> M removeAllKeys(M map, Iterable<K> keys) {
		for (K key : keys) {
			map.remove(key);
		}
		return map;
	}
	
	/**
	 * Retains only such entries of the given Map whose key is contained in the given iterable.
	 * Returns the modified Map, for application chaining.
	 */
	public static <K, M extends Map<K, ?>> M retainAllKeys(M map, Iterable<K> keys) {
		HashSet<K> keepSet = addAll(new HashSet<K>(), keys);
		// The key set is copied because removing from the map while iterating its own key set
		// would fail.
		for (K key : new ArrayList<K>(map.keySet())) {
			if (!keepSet.contains(key)) {
				map.remove(key);
			}
		}
		return map;
	}
	
	/**
	 * Applies the given keyFilter to all keys in the Map and the given valueFilter
	 * to all values in the Map, and retains only such entries whose key matches 
	 * keyFilter and whose value matches valueFilter.
	 * Returns the modified Map, for application chaining.
	 */
	public static <K, V, M extends Map<K, V>> M filterMapInPlace(M map, Filter<K> keyFilter, Filter<V> valueFilter) {
		// The key set is copied so entries can be removed during the loop. valueFilter is tested
		// only when keyFilter matches.
		for (K key : new ArrayList<K>(map.keySet())) {
			if (!keyFilter.matches(key) || !valueFilter.matches(map.get(key))) {
				map.remove(key);
			}
		}
		return map;
	}
	
	/**
	 * Applies the given keyFilter to all keys in the Map and the given valueFilter
	 * to all values in the Map, and retains only such entries whose key matches 
	 * keyFilter and whose value matches valueFilter.
	 * Returns a new HashMap.
	 */
	public static <K, V> HashMap<K, V> filterMap(Map<K, V> map, Filter<K> keyFilter, Filter<V> valueFilter) {
		// The copy leaves the caller's map untouched.
		return filterMapInPlace(new HashMap<K, V>(map), keyFilter, valueFilter);
	}
	
	/**
	 * Applies the given keyFilter to all keys in the Map and retains only such entries
	 * whose key matches the given keyFilter.
	 * Returns a new HashMap.
	 */
	public static <K, V> HashMap<K, V> filterMapKeys(Map<K, V> map, Filter<K> keyFilter) {
		return filterMap(map, keyFilter, FilterCollection.yes());
	}
	
	/**
	 * Applies the given valueFilter to all values in the Map and retains only such entries
	 * whose value matches the given valueFilter.
	 * Returns a new HashMap.
	 */
	public static <K, V> HashMap<K, V> filterMapValues(Map<K, V> map, Filter<V> valueFilter) {
		return filterMap(map, FilterCollection.yes(), valueFilter);
	}
	
	/**
	 * Applies Transformers keyTransformer and valueTransformer to each of inputMap's mappings into outputMap and
	 * returns outputMap for application chaining.
	 */
	public static <KS, KD, VS, VD, M extends Map<KD, VD>> M transformMap(Map<KS, VS> inputMap, M outputMap,
			Transformer<KS, KD> keyTransformer, Transformer<VS, VD> valueTransformer) {
		for (Map.Entry<KS, VS> e : inputMap.entrySet()) {
			// If two source keys transform to the same key, the later one in inputMap's iteration
			// order wins.
			outputMap.put(keyTransformer.transform(e.getKey()), valueTransformer.transform(e.getValue()));
		}
		return outputMap;
	}
	
	/**
	 * Applies Transformer valueTransformer to each of input's mappings and returns a new HashMap with the transformed
	 * values.
	 */
	public static <K, S, D> HashMap<K, D> transformMapValues(Map<K, S> input, Transformer<S, D> valueTransformer) {
		return transformMap(input, new HashMap<K, D>(), TransformerCollection.<K>id(), valueTransformer);
	}
	
	/**
	 * Groups elements of the iterable by key, and returns an AutoInitMap from keys to lists of elements with that key.
	 * The lists are in the same relative order as they appear in the input iterable.
	 */
	public static <E, K> AutoInitMap<K, ArrayList<E>> groupBy(Iterable<E> in, Transformer<E, K> keyTransformer) {
		// Keys keep their first-appearance order, as in split.
		AutoInitMap<K, ArrayList<E>> res = new AutoInitMap<K, ArrayList<E>>(new LinkedHashMap<K, Object>(),
				FactoryCollection.cloneFactory(new ArrayList<E>()));
		for (E e : in) {
			res.get(keyTransformer.transform(e)).add(e);
		}
		return res;
	}
}
