package org.zalrivio.datastruct;

import java.io.Serializable;
import java.util.Iterator;

/**
 * Half-open range of longs [a, b). The public fields can be changed directly, and the methods
 * assume a <= b, which only the constructor enforces.
 */
public class LongRange implements Iterable<Long>, Serializable {
	
	/**
	 * Create a number range.
	 * 
	 * @param a
	 *            The lower bound of the range, included in the range.
	 * @param b
	 *            The higher bound of the range, not included in the range.
	 */
	public LongRange(long a, long b) {
		// The bounds are put in order, so LongRange(5, 2) holds 2, 3 and 4.
		this.a = Math.min(a, b);
		this.b = Math.max(a, b);
	}
	
	/** the lower bound of the range, included in the range */
	public long a;
	/** the upper bound of the range, not included in the range */
	public long b;
	
	/**
	 * Check if a Number is included in this range.
	 */
	public boolean contains(Long l) {
		return a <= l && l < b;
	}
	
	/**
	 * Return the intersection of this argument and the given argument.
	 */
	public LongRange intersection(LongRange r) {
		// Swaps the arguments so that this range has the lower or equal start.
		if(r.a < a) return r.intersection(this);
		// Ranges that do not touch give the empty range [0, 0).
		if(b < r.a) return new LongRange(0L, 0L); // disjunct, return empty range
		// Example: [2,5) ∩ [4,9) gives new LongRange(4, 5). If b == r.a, the result is the empty
		// range [b, b).
		if(r.b <= b) return r;
		else return new LongRange(r.a, b);
	}
	
	/**
	 * Return a range containing all Numbers from this range and the given
	 * range.
	 */
	public LongRange join(LongRange r) {
		// Any gap is filled: [0,2) joined with [5,7) gives [0,7).
		return new LongRange(Math.min(a, r.a), Math.max(b, r.b));
	}
	
	/**
	 * Convert this range to an array of {@code long} values.
	 */
	public long[] toArray() {
		if(b <= a) return new long[0];
		// The length b - a is cast to int. Example: [3,6) yields {3, 4, 5}.
		final long[] array = new long[(int) (b - a)];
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
	public Iterator<Long> iterator() {
		return new Iterator<Long>() {
			
			/** the next value that will be returned */
			private long current = a;
			
			@Override
			public boolean hasNext() {
				return current < b;
			}
			
			@Override
			public Long next() {
				return current++;
			}
			
			@Override
			public void remove() {
				throw new UnsupportedOperationException("Cannot remove a value from a number range!");
			}
			
		};
	}
	
}
