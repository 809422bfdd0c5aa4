package org.zalrivio.datastruct;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.RandomAccess;

/**
 * List view of an array that refuses every change with an UnsupportedOperationException.
 *
 * @param <T>
 *            The element type.
 */
public class ImmutableArrayBackedList<T> extends AbstractList<T> implements RandomAccess, Serializable {
	
	/**
	 * The array as given, not a copy.
	 */
	private final T[] array;
	
	/**
	 * Create a list over the given array.
	 */
	public ImmutableArrayBackedList(T[] array) {
		this.array = array;
	}
	
	@Override
	public T get(int index) {
		return array[index];
	}
	
	@Override
	public int size() {
		return array.length;
	}
	
}
