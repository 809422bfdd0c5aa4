package org.zalrivio.datastruct;

import java.io.Serializable;
import java.util.Iterator;

/**
 * Half-open range of ints [a, b). The public fields can be changed directly, and the methods
 * assume a <= b, which only the constructor enforces.
 */
public class IntRange implements Iterable<Integer>, Serializable {
	
	/**
	 * Create a number range.
	 * 
	 * @param a
	 *            The lower bound of the range, included in the range.
	 * @param b
	 *            The higher bound of the range, not included in the range.
	 */
	public IntRange(int a, int b) {
		// The bounds are put in order, so IntRange(5, 2) holds 2, 3 and 4.
		this.a = Math.min(a, b);
		this.b = Math.max(a, b);
	}
	
	/** the lower bound of the range, included in the range */
	public int a;
	/** the upper bound of the range, not included in the range */
	public int b;
	
	/**
	 * Check if a Number is included in this range.
	 */
	public boolean contains(Integer i) {
		return a <= i && i < b;
	}
	
	/**
	 * Return the intersection of this argument and the given argument.
	 */
	public IntRange intersection(IntRange r) {
		// Swaps the arguments so that this range has the lower or equal start.
		if(r.a < a) return r.intersection(this);
		// Ranges that do not touch give the empty range [0, 0).
		if(b < r.a) return new IntRange(0, 0); // disjunct, return empty range
		// Example: [2,5) ∩ [4,9) gives new IntRange(4, 5) because r.b=9 > 5. If b == r.a, the
		// result is the empty range [b, b).
		if(r.b <= b) return r;
		else return new IntRange(r.a, b);
	}
	
	/**
	 * Return a range containing all Numbers from this range and the given
	 * range.
	 */
	public IntRange join(IntRange r) {
		// Any gap between the ranges is filled: [0,2) joined with [5,7) gives [0,7), which
		// includes 2 to 4.
		return new IntRange(Math.min(a, r.a), Math.max(b, r.b));
	}
	
	/**
	 * Convert this range to an array of {@code int} values.
	 */
	public int[] toArray() {
		if(b <= a) return new int[0];
		// Example: [3,6) has length b - a = 3 and yields {3, 4, 5}.
		final int[] array = new int[b - a];
		for(int i = 0; i < array.length; i++) {
			array[i] = a + i;
		}
		return array;
	}
	
	@Override
	public String toString() {
		return "["+a+", "+b+"]";
	}
	
	@Override
	public Iterator<Integer> iterator() {
		return new Iterator<Integer>() {
			
			/** the next value that will be returned */
			private int current = a;
			
			@Override
			public boolean hasNext() {
				return current < b;
			}
			
			@Override
			public Integer next() {
				return current++;
			}
			
			@Override
			public void remove() {
				throw new UnsupportedOperationException("Cannot remove a value from a number range!");
			}
			
		};
	}
	
}
