package org.zalrivio.generator;

/**
 * Generates 0..n values from <code>S</code> values.
 *
 * @param <S> The type of values to use for generating "new" values.
 * @param <D> The type of generated values.
 */
public interface Generator<S, D> {

	/**
	 * Zero values is a valid result; the returned iterable may be empty.
	 */
	Iterable<D> generate(S s);

}
