package org.zalrivio.builder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import org.zalrivio.util.CollectionUtil;

/**
 * Convenience class to build a list.
 *
 * @param <E>
 *            The type stored in the list.
 * @param <L>
 *            The list type to build
 */
public class ListBuilder<E, L extends List<E>> {
	
	/**
	 * The list passed in or made by a factory. Every add call writes straight into it.
	 */
	private final L l;
	
	/**
	 * Create a list builder that will fill the given list.
	 */
	public static <E, L extends List<E>> ListBuilder<E, L> create(L l) {
		// Elements already in l are kept, and new ones are appended after them.
		return new ListBuilder<>(l);
	}
	
	/**
	 * Create a list builder that will build an ArrayList.
	 */
	public static <E> ListBuilder<E, ArrayList<E>> createArray() {
		return create(new ArrayList<E>());
	}
	
	/**
	 * Create a list builder that will build a LinkedList.
	 */
	public static <E> ListBuilder<E, LinkedList<E>> createLinked() {
		return create(new LinkedList<E>());
	}
	
	/**
	 * Create a list builder that will build a Vector.
	 */
	public static <E> ListBuilder<E, Vector<E>> createVector() {
		return create(new Vector<E>());
	}
	
	private ListBuilder(L l) {
		this.l = l;
	}
	
	/**
	 *
	 * Add an element to the list and return this builder.
	 */
	public ListBuilder<E, L> add(E e) {
		l.add(e);
		return this;
	}
	
	/**
	 * Add elements to the list and return this builder.
	 */
	public ListBuilder<E, L> add(@SuppressWarnings("unchecked") E... e) {
		CollectionUtil.addAll(l, e);
		return this;
	}
	
	/**
	 *
	 * Add elements to the list and return this builder.
	 */
	public ListBuilder<E, L> add(Iterable<E> e) {
		CollectionUtil.addAll(l, e);
		return this;
	}
	
	/**
	 * Return the list as built up to now.
	 */
	public L build() {
		// Returns the same instance, not a copy, so later add calls also change a list already
		// returned.
		return l;
	}
}
