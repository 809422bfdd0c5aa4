package org.zalrivio.builder;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeSet;

import org.zalrivio.util.CollectionUtil;

/**
 * Convenience class to build a set.
 *
 * @param <E>
 *            The type stored in the set.
 * @param <S>
 *            The set type to build
 */
public class SetBuilder<E, S extends Set<E>> {
	
	/**
	 * The target set. Adding an element equal to one already present leaves the set unchanged.
	 */
	private final S s;
	
	/**
	 * Create a set builder that will fill the given set.
	 */
	public static <E, S extends Set<E>> SetBuilder<E, S> create(S s) {
		return new SetBuilder<>(s);
	}
	
	/**
	 * Create a set builder that will build a HashSet.
	 */
	public static <E> SetBuilder<E, HashSet<E>> createHash() {
		return create(new HashSet<E>());
	}
	
	/**
	 * Create a set builder that will build a LinkedHashSet.
	 */
	public static <E> SetBuilder<E, LinkedHashSet<E>> createLinkedHash() {
		return create(new LinkedHashSet<E>());
	}
	
	/**
	 * Create a set builder that will build a TreeSet.
	 */
	public static <E> SetBuilder<E, TreeSet<E>> createTree() {
		// A TreeSet without a comparator needs mutually comparable, non-null elements. Any other
		// element throws an exception on add.
		return create(new TreeSet<E>());
	}
	
	private SetBuilder(S s) {
		this.s = s;
	}
	
	/**
	 *
	 * Add an element to the set and return this builder.
	 */
	public SetBuilder<E, S> add(E e) {
		s.add(e);
		return this;
	}
	
	/**
	 * Add elements to the set and return this builder.
	 */
	public SetBuilder<E, S> add(@SuppressWarnings("unchecked") E... e) {
		CollectionUtil.addAll(s, e);
		return this;
	}
	
	/**
	 *
	 * Add elements to the set and return this builder.
	 */
	public SetBuilder<E, S> add(Iterable<E> e) {
		CollectionUtil.addAll(s, e);
		return this;
	}
	
	/**
	 * Return the set as built up to now.
	 */
	public S build() {
		// Returns the same set, not a copy, so later add calls keep changing it.
		return s;
	}
}
