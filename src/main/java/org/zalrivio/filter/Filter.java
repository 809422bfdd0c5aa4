package org.zalrivio.filter;

/**
 * A Filter tests object of the type specified. For a given object, the filter
 * returns <code>true</code> if the filter is matched by the object or false if
 * the object is rejected by the filter.
 * 
 * @param <T>
 *            The type of objects to filter.
 */
public interface Filter<T> {
	
	/**
	 * Tests the specified object for the "match" or "matched" property, depending
	 * on the semantics of the filter. A filter that returns <code>true</code> is
	 * matched by the object, false is a filter denies the object.
	 * 
	 * <p>
	 * Some implementations of filters also allow to "chain" filters, by using
	 * other filters as delegates.
	 * </p>
	 * 
	 * @param t
	 *            the object to filter
	 * @return whether the filter is matched by the object or not
	 */
	boolean matches(T t);

}
