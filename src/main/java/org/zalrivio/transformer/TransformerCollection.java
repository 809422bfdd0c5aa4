package org.zalrivio.transformer;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;
import org.zalrivio.caches.PropertyAccessorCache;
import org.zalrivio.datastruct.Pair;
import org.zalrivio.util.CollectionUtil;
import org.zalrivio.util.ELAccessor;

/**
 * Collection of common, simple transformers.
 */
public class TransformerCollection {

	// deny instantiation
	private TransformerCollection(){}

	/**
	 * Get a transformer that returns a property value of passed objects.
	 * @param propertyName the property to be read
	 * @param <BeanClass> The bean class.
	 * @param <ValueClass> The class of the property value.
	 * @return Transformer that takes objects and returns the value of the specified property.
	 */
	public static <BeanClass, ValueClass> Transformer<BeanClass, ValueClass> beanValue(final String propertyName) {
		return new BeanValueTransformer<BeanClass, ValueClass>(propertyName);
	}

	private static class BeanValueTransformer<BeanClass, ValueClass> implements Transformer<BeanClass, ValueClass>, Serializable {
		private PropertyAccessorCache<ValueClass> pac;

		private BeanValueTransformer(String propertyName) {
			pac = new PropertyAccessorCache<ValueClass>(propertyName);
		}

		public ValueClass transform(BeanClass s) {
			// A null bean yields null and its property is never read.
			if (s == null)
				return null;
			return pac.readValue(s);
		}
	}

	/**
	 * Get an identity transformer.
	 * @param <T> any object type.
	 * @return An identity transformer.
	 */
	public static <T> Transformer<T, T> id() {
		return new IdTransformer<T>();
	}

	private static class IdTransformer<T> implements Transformer<T, T>, Serializable {
		public T transform(T s) {
			return s;
		}

	}

	/**
	 * Transformer that casts the passed object to the defined class.
	 * @param <S> the source class.
	 * @param <T> the true class of passed objects
	 * @param tClass Should represent class T
	 * @return a Transformer that casts objects to cast-type class T.
	 */
	public static <S, T> Transformer<S, T> cast(Class<T> tClass) {
		return new CastTransformer<S, T>(tClass);
	}

	private static class CastTransformer<S, T> implements Transformer<S, T>, Serializable {

		private Class<T> tClass;

		public CastTransformer(final Class<T> tClass) {
			this.tClass = tClass;
		}

		/**
		 * Null passes through. An object not assignable to tClass throws ClassCastException.
		 */
		public T transform(S s) {
			return s == null ? null : tClass.cast(s);
		}
	}

	/**
	 * Returns a transformer that transforms an object from source to target class by
	 * using constructor with single argument of the source type.
	 * @param sourceClass object type to convert.
	 * @param destClass target bean class.
	 * @param <S> object type to convert.
	 * @param <T> target bean class.
	 * @return transformer that transforms source object into destClass instance.
	 */
	public static <S, T> Transformer<S, T> constructorCall(final Class<S> sourceClass, final Class<T> destClass) {
		// The one-element args array is only a slot that the source object is written into on
		// every call.
		return new ConstructorCallTransformer<S, T>(sourceClass, destClass, new Class<?>[] {sourceClass}, 0, new Object[] {null});
	}

	public static <S, T> Transformer<S, T> constructorCall(final Class<S> sourceClass, final Class<T> destClass, final Class<?>[] argTypes, final int index, final Object ... args) {
		return new ConstructorCallTransformer<S, T>(sourceClass, destClass, argTypes, index, args);
	}

	/**
	 * Every reflective failure, whether at creation or at call time, is wrapped in a
	 * RuntimeException.
	 */
	private static class ConstructorCallTransformer<S, T> implements Transformer<S, T>, Serializable {

		/**
		 * A Constructor is not serializable, so it is looked up again from destClass and argTypes
		 * when the transformer is read back.
		 */
		private transient Constructor<T> theConstructor;
		private final Class<T> destClass;
		private final Class<?>[] argTypes;
		private final int index;
		private final Object[] args;

		public ConstructorCallTransformer(final Class<S> sourceClass, final Class<T> destClass, final Class<?>[] argTypes, final int index, final Object ... args) {
			this.destClass = destClass;
			this.argTypes = argTypes;
			this.index = index;
			this.args = args;
			try {
				theConstructor = destClass.getConstructor(argTypes);
			} catch (SecurityException e) {
				throw new RuntimeException(e);
			} catch (NoSuchMethodException e) {
				throw new RuntimeException(e);
			}
		}

		private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
			in.defaultReadObject();
			try {
				theConstructor = destClass.getConstructor(argTypes);
			} catch (NoSuchMethodException e) {
				throw new RuntimeException(e);
			}
		}

		public T transform(S x) {
			try {
				// The source object is written into the shared args array at index before each
				// call. Other positions keep the values given at creation. There is no null check,
				// so null reaches the constructor.
				args[index] = x;
				return theConstructor.newInstance(args);
			} catch (IllegalArgumentException e) {
				throw new RuntimeException(e);
			} catch (InstantiationException e) {
				throw new RuntimeException(e);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			} catch (InvocationTargetException e) {
				throw new RuntimeException(e);
			}

		}

	}

	/**
	 * Returns transformer transforming objects of source class into an object of value returned by passed method.
	 * @param methodName method which will be called to get the result.
	 * @param <S> source class.
	 * @param <T> target class.
	 * @return transformer calling the named method on passed objects.
	 */
	public static <S, T> Transformer<S, T> methodCall(final String methodName) {
		return new MethodCallTransformer<S, T>(methodName, new Class<?>[0]);
	}

	/**
	 * Method call transformer with support for passing arguments to the method call.
	 * @param methodName name of the method to be called during transformation.
	 * @param argTypes method formal argument classes.
	 * @param <S> source class.
	 * @param <T> target class.
	 * @param args arguments to the method call.
	 * @return transformer.
	 */
	public static <S, T> Transformer<S, T> methodCall(final String methodName, final Class<?>[] argTypes, final Object ... args) {
		return new MethodCallTransformer<S, T>(methodName, argTypes, args);
	}

	/**
	 * The public method is looked up by the runtime class of each object and cached per class, so
	 * objects of different classes each get their own Method.
	 */
	private static class MethodCallTransformer<S, T> implements Transformer<S, T>, Serializable {
		private final String methodName;
		/**
		 * A Method is not serializable, so the cache is not written and starts empty again when
		 * the transformer is read back.
		 */
		private transient HashMap<Class<?>, Method> methodCache;
		private final Class<?>[] argTypes;
		private final Object[] constantArgs;

		public MethodCallTransformer(final String methodName, final Class<?>[] argTypes, final Object ... constantArgs) {
			this.methodName = methodName;
			methodCache = new HashMap<Class<?>, Method>();
			this.argTypes = argTypes;
			this.constantArgs = constantArgs;
		}

		/**
		 * Because of erasure the cast is not checked here, so a wrong return type fails later
		 * where the result is used.
		 */
		@SuppressWarnings("unchecked")
		public T transform(S x) {
			if (x == null)
				return null;
			if (methodCache == null)
				methodCache = new HashMap<Class<?>, Method>();
			try {
				Method m = methodCache.get(x.getClass());
				if (m == null) {
					m = x.getClass().getMethod(methodName, argTypes);
					methodCache.put(x.getClass(), m);
				}
				// The same constantArgs are passed on every call, and the source object is only
				// the receiver.
				return (T) m.invoke(x, constantArgs);
			} catch (SecurityException e) {
				throw new RuntimeException(e);
			} catch (NoSuchMethodException e) {
				throw new RuntimeException(e);
			} catch (IllegalArgumentException e) {
				throw new RuntimeException(e);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			} catch (InvocationTargetException e) {
				throw new RuntimeException(e);
			}
		}
	}

	public static <S, T> Transformer<S, T> constMethodCall(final Class<?> methodClass, final Object classInstance, final String methodName, final Class<?> argType) {
		// The null in args is only a slot for the source object at index 0.
		return new ConstMethodCallTransformer<S, T>(methodClass, classInstance, methodName, new Class[] {argType}, 0, (Object) null);
	}

	public static <S, T> Transformer<S, T> constMethodCall(final Class<?> methodClass, final Object classInstance, final String methodName, final Class<?>[] argTypes, final int index, final Object ... args) {
		return new ConstMethodCallTransformer<S, T>(methodClass, classInstance, methodName, argTypes, index, args);		
	}

	private static class ConstMethodCallTransformer<S, T> implements Transformer<S, T>, Serializable {

		private final Object classInstance;
		private final int index;
		private final Object[] args;
		/**
		 * A Method is not serializable, so it is looked up again from methodClass, methodName and
		 * argTypes when the transformer is read back.
		 */
		private transient Method method;
		private final Class<?> methodClass;
		private final String methodName;
		private final Class<?>[] argTypes;

		/**
		 * The method is resolved once against methodClass. classInstance is the receiver, and
		 * Method.invoke ignores it when the method is static.
		 */
		public ConstMethodCallTransformer(final Class<?> methodClass, final Object classInstance, final String methodName, final Class<?>[] argTypes, final int index, final Object ... args) {
			this.classInstance = classInstance;
			this.index = index;
			this.args = args;
			this.methodClass = methodClass;
			this.methodName = methodName;
			this.argTypes = argTypes;
			try {
				method = methodClass.getMethod(methodName, argTypes);
			} catch (SecurityException e) {
				throw new RuntimeException(e);
			} catch (NoSuchMethodException e) {
				throw new RuntimeException(e);
			}
		}

		private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
			in.defaultReadObject();
			try {
				method = methodClass.getMethod(methodName, argTypes);
			} catch (NoSuchMethodException e) {
				throw new RuntimeException(e);
			}
		}

		public T transform(S x) {
			if (x == null)
				return null;
			try {
				// As in the constructor call, only position index changes per call and the other
				// arguments stay fixed.
				args[index] = x;
				return (T) method.invoke(classInstance, args);
			} catch (IllegalArgumentException e) {
				throw new RuntimeException(e);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			} catch (InvocationTargetException e) {
				throw new RuntimeException(e);
			}

		}

	}

	/**
	 * Returns an EL based transformer.
	 * @param tClass expected resulting class.
	 * @param accessName name that will be used to refer to the source object within the EL expression.
	 * @param expression the evaluated expression.
	 * @param <S> source class.
	 * @param <T> target class.
	 * @return transformer evaluating the EL string.
	 */
	public static <S, T> Transformer<S, T> el(final Class<T> tClass, final String accessName, final String expression) {
		return new ELTransformer<S, T>(tClass, accessName, expression);
	}

	private static class ELTransformer<S, T> implements Transformer<S, T>, Serializable {
		private Class<T> tClass;
		private String accessName;
		private String expression;
		private ELAccessor elAccessor;

		private ELTransformer(Class<T> tClass, String accessName, String expression) {
			this.tClass = tClass;
			this.accessName = accessName;
			this.expression = expression;
			elAccessor = new ELAccessor();
		}

		/**
		 * The variable is bound on the shared accessor before evaluation, so the expression sees
		 * the current source object.
		 */
		public T transform(S s) {
			elAccessor.setVariable(accessName, s);
			return elAccessor.evaluateExpression(expression, tClass);
		}
	}

	/**
	 * Returns a bean initializing transformer. The transformer takes a bean,
	 * creates a new instance and copies passed properties there. The source object's
	 * properties are read using bean property expressions.
	 * @param targetClass target class.
	 * @param propMap maps object's property names to corresponding source property expressions.
	 * @param constMap maps property names to corresponding constant values.
	 * @param <S> source class.
	 * @param <T> target class.
	 * @return transformer expecting a bean as an argument, producing a bean of the specified type.
	 */
	public static <S, T> Transformer<S, T> beanInit(Class<T> targetClass, Map<String, String> propMap, Map<String, Object> constMap) {
		return new BeanInitTransformer<S, T>(targetClass, propMap, constMap);
	}

	/**
	 * The target is created through its public no-argument constructor. Keys of propMap name
	 * target properties, and its values are property expressions read on the source.
	 */
	private static class BeanInitTransformer<S, T> implements Transformer<S, T>, Serializable {
		private Class<T> targetClass;
		private Map<String, String> propMap;
		private Map<String, Object> constMap;

		private BeanInitTransformer(Class<T> targetClass, Map<String, String> propMap, Map<String, Object> constMap) {
			this.targetClass = targetClass;
			this.propMap = propMap;
			this.constMap = constMap;
		}

		public T transform(S s) {
			try {
				T t = targetClass.newInstance();
				// Constant values are set first and copied values second, so a property named in
				// both maps ends up with the value read from the source. Either map may be null
				// and is then skipped.
				if (constMap != null)
					for (String prop : constMap.keySet())
						PropertyUtils.setProperty(t, prop, constMap.get(prop));
				if (propMap != null)
					for (String prop : propMap.keySet())
						PropertyUtils.setProperty(t, prop, PropertyUtils.getProperty(s, propMap.get(prop)));
				return t;
			} catch (InstantiationException e) {
				throw new RuntimeException(e);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			} catch (InvocationTargetException e) {
				throw new RuntimeException(e);
			} catch (NoSuchMethodException e) {
				throw new RuntimeException(e);
			}
		}

	}

	public static <A, B, X, Y> Transformer<Pair<A, X>, Pair<B, Y>> paired(Transformer<A, B> tx, Transformer<X, Y> ty) {
		// The constructor takes ty before tx. tx is applied to the pair's x and ty to its y.
		return new PairedTransformer<A, X, B, Y>(ty, tx);
	}

	private static final class PairedTransformer<A, X, B, Y> implements Transformer<Pair<A, X>, Pair<B, Y>>, Serializable {
		private final Transformer<X, Y> ty;
		private final Transformer<A, B> tx;

		private PairedTransformer(Transformer<X, Y> ty, Transformer<A, B> tx) {
			this.ty = ty;
			this.tx = tx;
		}

		public Pair<B, Y> transform(Pair<A, X> s) {
			// A null pair throws NullPointerException. Null parts are handed to the transformers
			// as they are.
			return new Pair<B, Y>(tx.transform(s.x), ty.transform(s.y));
		}
	}

	public static <A, B, C> Transformer<A, C> chainLink(final Transformer<A, B> t1, final Transformer<B, C> t2) {
		return new ChainLinkTransformer<A, C, B>(t1, t2);
	}

	private static final class ChainLinkTransformer<A, C, B> implements Transformer<A, C>, Serializable {
		private final Transformer<A, B> t1;
		private final Transformer<B, C> t2;

		private ChainLinkTransformer(Transformer<A, B> t1, Transformer<B, C> t2) {
			this.t1 = t1;
			this.t2 = t2;
		}

		/**
		 * t1 runs first and its result goes to t2. A null from t1 is passed on, not stopped.
		 */
		public C transform(A a) {
			return t2.transform(t1.transform(a));
		}
	}

	public static <K, V> Transformer<K, V> mapLookup(Map<K, V> backingMap) {
		return new MapLookupTransformer<K, V>(backingMap);
	}

	private static class MapLookupTransformer<K, V> implements Transformer<K, V>, Serializable {
		private Map<K, V> backingMap;

		private MapLookupTransformer(Map<K, V> backingMap) {
			this.backingMap = backingMap;
		}

		/**
		 * A missing key and a key mapped to null both yield null.
		 */
		public V transform(K s) {
			return backingMap.get(s);
		}
	}

	public static <A, X, Y> Transformer<A, Pair<X, Y>> toPair(Transformer<A, X> xTransformer, Transformer<A, Y> yTransformer) {
		return new ToPairTransformer<A, X, Y>(xTransformer, yTransformer);
	}

	private static class ToPairTransformer<A, X, Y> implements Transformer<A, Pair<X, Y>>, Serializable {

		private Transformer<A, X> xTransformer;
		private Transformer<A, Y> yTransformer;

		private ToPairTransformer(Transformer<A, X> xTransformer, Transformer<A, Y> yTransformer) {
			this.xTransformer = xTransformer;
			this.yTransformer = yTransformer;
		}

		/**
		 * The same source object goes to both transformers, with the x transformer called first.
		 */
		public Pair<X, Y> transform(A s) {
			return new Pair<X, Y>(xTransformer.transform(s), yTransformer.transform(s));
		}

	}

	/**
	 * Creates a transformer that transforms a list of one type into a list of another type.
	 * @param elementTransformer element transformer.
	 * @param <S> source class.
	 * @param <D> destination class.
	 * @return list transformer.
	 */
	public static <S, D> Transformer<List<S>, ArrayList<D>> listTransformer(final Transformer<S, D> elementTransformer) {
		return new ListTransformer<S, D>(elementTransformer);
	}

	private static class ListTransformer<S, D> implements Transformer<List<S>, ArrayList<D>> {
		private final Transformer<S, D> elementTransformer;

		public ListTransformer(final Transformer<S, D> elementTransformer) {
			this.elementTransformer = elementTransformer;
		}

		/**
		 * Each element of s goes through elementTransformer, and the results are returned in a new
		 * ArrayList.
		 */
		public ArrayList<D> transform(List<S> s) {
			return CollectionUtil.transform(s, elementTransformer);
		}
	}

}
