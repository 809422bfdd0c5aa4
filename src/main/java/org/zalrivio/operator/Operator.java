package org.zalrivio.operator;

/**
 * An interface that represents operations on some data
 * where the operated type is the same as the return type.
 * @param <S> The type of data on which the operation works
 */
public interface Operator<S> {

	/**
	 * Processes 2 source objects and yields a result.
	 * @param x The first source object.
	 * @param y The second source object.
	 * @return The resulting object.
	 */
	public S exec(S x, S y);

}
