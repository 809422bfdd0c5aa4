/*
 * Null-tolerant string helpers: length yields -1 for null, while the case and substring operations
 * return null for null input.
 */
package org.zalrivio.util.ellibs;

public class StringLib {
	private StringLib() {}

	public static int length(String s) {
		return s == null ? -1 : s.length();
	}

	public static String upcase(String s) {
		return s == null ? null : s.toUpperCase();
	}

	public static String downcase(String s) {
		return s == null ? null : s.toLowerCase();
	}

	/**
	 * Out-of-range indices on a non-null string still throw.
	 */
	public static String substring(String s, int beginIndex, int endIndex) {
		return s == null ? null : s.substring(beginIndex, endIndex);
	}
}
