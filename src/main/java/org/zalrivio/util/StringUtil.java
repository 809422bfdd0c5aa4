package org.zalrivio.util;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.zalrivio.filter.FilterCollection;

/**
 * Provides functions for string manipulation.
 */
public class StringUtil {
	
	/** Not instantiatable. */
	private StringUtil() {}
	
	/** If the given string s is null, this returns the empty string, otherwise it returns s. */
	public static String emptyStringIfNull(String s) {
		return s == null ? "" : s;
	}
	
	/** If the given string s is null or empty, this returns null, otherwise it returns s. */
	public static String nullIfEmpty(String s) {
		return s == null || s.length() == 0 ? null : s;
	}
	
	/** If the given string s is null, this returns def, otherwise it returns s. */
	public static String defaultIfNull(String s, String def) {
		return s != null ? s : def;
	}
	
	/** If the given string s is null or empty, this returns def, otherwise it returns s. */
	public static String defaultIfNullOrEmpty(String s, String def) {
		return StringUtil.defaultIfNull(StringUtil.nullIfEmpty(s), def);
	}
	
	/** Concatenates the string representation of each element in coll, using delim between each string. */
	public static <T> String asString(Iterable<T> coll, String delim) {
		// A null collection gives the empty string. An empty one gives it as well.
		if (coll == null) return "";
		StringBuilder sb = new StringBuilder();
		Iterator<T> i = coll.iterator();
		while (i.hasNext()) {
			// A null element throws NullPointerException.
			sb.append(i.next().toString());
			if (i.hasNext()) {
				sb.append(delim);
			}
		}
		return sb.toString();
	}
	
	/** Splits the string s at each occurrence of d, returning the pieces as a list. */
	public static List<String> toCollection(String s, String d) {
		// Pattern.quote makes d literal, so "." splits only on dots. String.split drops trailing
		// empty pieces: "a,b,," gives [a, b]. A null s gives an immutable empty list. Any other s
		// gives a modifiable ArrayList.
		return s == null ? Collections.<String> emptyList() : CollectionUtil.asList(s.split(Pattern.quote(d)));
	}
	
	/** Returns an iterable that iterates over the given strings, omitting empty strings. */
	public static Iterable<String> nonEmptyIterable(String ... strings) {
		return CollectionUtil.applyFilter(strings, FilterCollection.not(FilterCollection.matches("")));
	}
	
}
