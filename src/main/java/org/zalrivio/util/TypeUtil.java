package org.zalrivio.util;

import java.util.List;

/**
 * Contains methods to aid with type casting.
 */
public class TypeUtil {

	/** Not instantiatable. */
	private TypeUtil() {}
	
	/**
	 * Casts all elements in the given List to the given type, possibly throwing a ClassCastException.
	 * This is useful when casting to a generic type, since the raw type of the List will be cast to the desired type.
	 * If the given List is null, null will be returned.
	 */
	@SuppressWarnings("unchecked")
	public static <T> List<T> typecheck(List<?> in, Class<T> tClass) {
		if (in != null) {
			for (Object t : in) {
				// Checks every element now, so a wrong type fails here rather than at a later use.
				// Null elements pass. The same list is returned, not a copy.
				tClass.cast(t);
			}
		}
		return (List<T>) in;
	}

}
