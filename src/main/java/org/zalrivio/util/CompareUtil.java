package org.zalrivio.util;

/**
 * Provides functions for comparing objects.
 */
public class CompareUtil {
	
	/** Not instantiatable. */
	private CompareUtil() {}
	
	/** Returns true if both a and b are null, or if a equals b. */
	public static boolean nullSafeEquals(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
	
}
