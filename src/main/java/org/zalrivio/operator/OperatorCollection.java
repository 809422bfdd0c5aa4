package org.zalrivio.operator;

/**
 * A collection of predefined Operator objects.
 */
public class OperatorCollection {

	// deny instantiation
	private OperatorCollection(){}

	/**
	 * Get an operator that yields the maximum value.
	 * @param <T> any Comparable object type
	 * @return A maximum finder.
	 */
	public static <T extends Comparable<T>> Operator<T> max() {
		// On a tie (compareTo returns 0) the right operand wins. A null left operand throws
		// NullPointerException.
		return new Operator<T>() {
			public T exec(T l, T r) {
				return l.compareTo(r) > 0 ? l : r;
			}
		};
	}

	/**
	 * Get an operator that yields the minimum value.
	 * @param <T> any Comparable object type
	 * @return A minimum finder.
	 */
	public static <T extends Comparable<T>> Operator<T> min() {
		// On a tie the right operand wins here too, so for equal inputs max and min both return
		// the same object.
		return new Operator<T>() {
			public T exec(T l, T r) {
				return l.compareTo(r) < 0 ? l : r;
			}
		};
	}

	/**
	 * Get an operator that returns the left object.
	 * @param <T> any object type
	 * @return An operator returning the left object.
	 */
	public static <T> Operator<T> first() {
		return new Operator<T>() {
			public T exec(T l, T r) {
				return l;
			}
		};
	}

	/**
	 * Get an operator that returns the right object.
	 * @param <T> any object type
	 * @return An operator returning the right object.
	 */
	public static <T> Operator<T> second() {
		return new Operator<T>() {
			public T exec(T l, T r) {
				return r;
			}
		};
	}
	
	
	/**
	 * An operator that adds two integers. 
	 */
	public static final Operator<Integer> sumInt = new Operator<Integer>() {
		// Unboxing a null operand throws NullPointerException. Overflow wraps, e.g.
		// Integer.MAX_VALUE + 1 gives Integer.MIN_VALUE.
		public Integer exec(Integer l, Integer r) {
			return l + r;
		}
	};
	
	/**
	 * An operator that adds two longs. 
	 */
	public static final Operator<Long> sumLong = new Operator<Long>() {
		// Long addition wraps on overflow in the same way.
		public Long exec(Long l, Long r) {
			return l + r;
		}
	};
	
	/**
	 * An operator that adds two floats. 
	 */
	public static final Operator<Float> sumFloat = new Operator<Float>() {
		public Float exec(Float l, Float r) {
			return l + r;
		}
	};
	
	/**
	 * An operator that adds two doubles. 
	 */
	public static final Operator<Double> sumDouble = new Operator<Double>() {
		public Double exec(Double l, Double r) {
			return l + r;
		}
	};


	
}
