/*
 * Builds Generators. One evaluates a list of expressions against the source object and gives one
 * result per expression. The other reads a named bean property and returns it as an Iterable.
 */
package org.zalrivio.generator;

import java.util.ArrayList;
import java.util.List;

import org.zalrivio.transformer.Transformer;
import org.zalrivio.transformer.TransformerCollection;
import org.zalrivio.util.CollectionUtil;

public class GeneratorCollection {

	private GeneratorCollection() {
	}

	public static <S, D> Generator<S, D> el(Class<D> tClass, String accessName,
			List<String> expressions) {
		return new ElGenerator<S, D>(tClass, accessName, expressions);

	}

	private static class ElGenerator<S, D> implements Generator<S, D> {

		private List<Transformer<S, D>> transformers;

		private ElGenerator(Class<D> tClass, String accessName,
				List<String> expressions) {
			// each expression becomes the third argument of TransformerCollection.el(tClass, accessName, expression)
			transformers = CollectionUtil.transform(
					expressions,
					TransformerCollection.constMethodCall(TransformerCollection.class, null, "el",
							new Class<?>[] { Class.class, String.class, String.class },
							2, tClass, accessName, null));
		}

		/**
		 * Results follow the order of the expression list, one per transformer, with null results
		 * included.
		 */
		public Iterable<D> generate(S s) {
			ArrayList<D> r = new ArrayList<D>();
			for (Transformer<S, D> trans : transformers) {
				r.add(trans.transform(s));
			}
			return r;
		}
	}

	public static <A, B> Generator<A, B> iterableProperty(final String propName) {
		return new Generator<A, B>() {
			public Iterable<B> generate(A s) {
				// The property value is cast to Iterable, so a value of any other type fails here
				// with a ClassCastException.
				return (Iterable<B>) TransformerCollection.beanValue(propName).transform(s);
			}
		};
	}
}
