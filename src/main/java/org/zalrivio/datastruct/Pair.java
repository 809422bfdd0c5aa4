package org.zalrivio.datastruct;

import java.io.Serializable;

/**
 * Mutable pair of two values. The fields are public, so they can be read and set directly.
 *
 * @param <X>
 *            The type of the first value.
 * @param <Y>
 *            The type of the second value.
 */
public class Pair<X, Y> implements Serializable {
	
	/** the first value */
	public X x;
	/** the second value */
	public Y y;
	
	/**
	 * Create a pair of the two given values.
	 */
	public Pair(X x, Y y) {
		this.x = x;
		this.y = y;
	}
	
}
