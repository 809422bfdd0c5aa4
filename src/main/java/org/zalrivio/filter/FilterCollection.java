/*
 * Supplies ready-made Filter implementations behind static factory methods. They cover equality on
 * a bean property or on the object itself, regex matching on toString and type checks. They also
 * include the combinators not, and, or, plus one that applies a filter to a transformed value.
 * Combinators hold other filters and call them in array order, so filters nest into trees, and all
 * implementations are private and Serializable.
 */
package org.zalrivio.filter;

import java.io.Serializable;
import java.util.regex.Pattern;

import org.zalrivio.caches.PropertyAccessorCache;
import org.zalrivio.transformer.Transformer;

public class FilterCollection {

	private FilterCollection() {
	}

	private static class BeanValueEqualsFilter<T, V> implements Filter<T>,
			Serializable {
		private final PropertyAccessorCache<V> pac;
		private final V comparisonValue;

		public BeanValueEqualsFilter(String beanValue, V comparisonValue) {
			this.comparisonValue = comparisonValue;
			this.pac = new PropertyAccessorCache<V>(beanValue);
		}

		/**
		 * Equality is null-aware. A null object never matches, and a null property value matches
		 * only a null comparison value. Otherwise identity or equals decides, so for comparison
		 * value 5 a property reading 5 matches and one reading null does not.
		 */
		public boolean matches(T t) {
			if (t != null) {
				V v = pac.readValue(t);
				if (v == null && comparisonValue == null) {
					return true;
				} else if (comparisonValue != null && v == null) {
					return false;
				} else if (comparisonValue == null && v != null) {
					return false;
				} else {
					if (comparisonValue == v) {
						return true;
					} else {
						return comparisonValue.equals(v);
					}
				}
			} else {
				return false;
			}
		}
	}

	public static <T, V> Filter<T> beanValueEqualsFilter(
			String beanValue, V comparisonValue) {
		return new BeanValueEqualsFilter<T, V>(beanValue, comparisonValue);
	}

	private static class Not<T> implements Filter<T>, Serializable {
		private Filter<T> reference;

		public Not(Filter<T> reference) {
			this.reference = reference;
		}

		/**
		 * The object is passed on unchanged, null included, and the inner result is inverted.
		 */
		public boolean matches(T t) {
			return !reference.matches(t);
		}
	}

	public static <T> Filter<T> not(Filter<T> f) {
		return new Not<T>(f);
	}

	private static class And<T> implements Filter<T>, Serializable {
		private Filter<T>[] f;

		public And(Filter<T>... f) {
			this.f = f;
		}

		/**
		 * Stops at the first rejecting filter. Null entries are skipped, so an empty or all-null
		 * array matches everything.
		 */
		public boolean matches(T t) {
			for (Filter<T> fi : f) {
				if (fi != null && !fi.matches(t)) {
					return false;
				}
			}
			return true;
		}
	}

	public static <T> Filter<T> and(Filter<T>... f) {
		return new And<T>(f);
	}

	private static class Or<T> implements Filter<T>, Serializable {
		private Filter<T>[] f;

		public Or(Filter<T>... f) {
			this.f = f;
		}

		/**
		 * Stops at the first accepting filter. Null entries are skipped, so an empty or all-null
		 * array matches nothing.
		 */
		public boolean matches(T t) {
			for (Filter<T> fi : f) {
				if (fi != null && fi.matches(t)) {
					return true;
				}
			}
			return false;
		}
	}

	public static <T> Filter<T> or(Filter<T>... f) {
		return new Or<T>(f);
	}

	private static class Yes<T> implements Filter<T>, Serializable {
		public boolean matches(T t) {
			return true;
		}
	}

	public static <T> Filter<T> yes() {
		return new Yes<T>();
	}

	public static <T> Filter<T> matches(String match) {
		return new StringMatchFilter<T>(match);
	}

	private static class StringMatchFilter<T> implements Filter<T>, Serializable {
		private Pattern pat;
		
		public StringMatchFilter(String s) {
			pat = Pattern.compile(s);
		}

		/**
		 * The whole string must match, not just a part of it: pattern "a.c" matches "abc" but not
		 * "abcd".
		 */
		public boolean matches(T t) {
			if (t == null) {
				return false;
			} else {
				return pat.matcher(t.toString()).matches();
			}
		}
	}

	public static <T, S> Filter<T> transformMatches(Transformer<T, S> transformer, Filter<S> filter) {
		return new TransformMatchesFilter<T, S>(transformer, filter);
	}

	private static class TransformMatchesFilter<T, S> implements Filter<T>, Serializable {

		private Transformer<T, S> transformer;
		private Filter<S> filter;

		public TransformMatchesFilter(Transformer<T, S> transformer, Filter<S> filter) {
			this.transformer = transformer;
			this.filter = filter;
		}

		/**
		 * Null handling is left to the transformer and the inner filter.
		 */
		public boolean matches(T t) {
			return filter.matches(transformer.transform(t));
		}

	}

	public static <T, C> Filter<T> isAssignableFromFilter(Class<C> c) {
		return new IsAssignableFromFilter<T, C>(c);
	}

	private static class IsAssignableFromFilter<T, C> implements Filter<T>, Serializable {

		private Class<C> c;

		public IsAssignableFromFilter(Class<C> c) {
			this.c = c;
		}

		/**
		 * A null object is accepted whatever the class.
		 */
		public boolean matches(T t) {
			return t == null || c.isAssignableFrom(t.getClass());
		}

	}
	
	public static <T> Filter<T> equalsFilter(T val) {
		return new EqualsFilter<T>(val);
	}
	
	private static class EqualsFilter<T> implements Filter<T>, Serializable {
		private T val;

		public EqualsFilter(T val) {
			this.val = val;
		}
		
		/**
		 * Two nulls count as equal, and a null on only one side never matches.
		 */
		public boolean matches(T t) {
			return val == null && t == null
				|| val != null && t != null && val.equals(t);
		}
	}
	
	/**
	 * Matches null and nothing else.
	 */
	public static <T> Filter<T> nullFilter() {
		return equalsFilter(null);
	}

}
