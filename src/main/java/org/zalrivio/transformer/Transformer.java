package org.zalrivio.transformer;

/**
 * An interface that represents an operation that transforms
 * its operand into a different object.
 *
 * @param <S> The type from which to transform.
 * @param <D> The type to transform to.
 */
public interface Transformer<S, D> {
	/**
	 * Transform an object.
	 * @param s The object to transform.
	 * @return The transformation target.
	 */
	public D transform(S s);
	
}
