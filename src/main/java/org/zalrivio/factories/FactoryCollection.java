/*
 * Builds Factory objects of three kinds. One clones a template object through reflection on each
 * create, one calls a chosen public constructor with a fixed argument array, and one returns the
 * same value every time. The implementing classes are private and Serializable and are reached
 * only through the static methods. A reflection failure during create is rethrown as a
 * RuntimeException wrapping the original, while failing to choose a constructor is reported when
 * the factory is built.
 */
package org.zalrivio.factories;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.MethodUtils;
import org.zalrivio.datastruct.ImmutableArrayBackedList;

public class FactoryCollection {

	private FactoryCollection() {
	}

	@SuppressWarnings("unchecked")
	private static final class CloneFactory<T> implements Factory<T>, Serializable {

		private final T baseObject;

		private CloneFactory(T baseObject) {
			this.baseObject = baseObject;
		}

		/**
		 * clone is looked up with getDeclaredMethod on the template's runtime class, so that class
		 * must declare clone itself. It is invoked anew for each call. An exception thrown by
		 * clone arrives wrapped in InvocationTargetException and then in RuntimeException.
		 */
		public T create() {
			Exception x = null;
			try {
				Class<?> c = baseObject.getClass();
				Method m = c.getDeclaredMethod("clone");
				return (T) m.invoke(baseObject);
			} catch (SecurityException e) {
				x = e;
			} catch (IllegalArgumentException e) {
				x = e;
			} catch (NoSuchMethodException e) {
				x = e;
			} catch (IllegalAccessException e) {
				x = e;
			} catch (InvocationTargetException e) {
				x = e;
			}
			throw new RuntimeException(x);
		}
	}

	/**
	 * The Cloneable bound is only checked at compile time, and the factory keeps the given object
	 * itself.
	 */
	public static <T extends Cloneable> Factory<T> cloneFactory(T baseObject) {
		return new CloneFactory<T>(baseObject);
	}

	private static final class ConstructorCallFactory<T> implements Factory<T>, Serializable {

		/**
		 * A Constructor is not serializable, so it is looked up again from its class and parameter
		 * types when the factory is read back.
		 */
		private transient Constructor<T> theConstructor;
		private final Class<T> constructorClass;
		private final Class<?>[] parameterTypes;
		private final Object[] constructorArguments;

		/**
		 * The class and parameter types are kept next to the constructor so readObject can look it
		 * up again. The argument array is stored as given, so later changes to its elements show
		 * up in later creations.
		 */
		private ConstructorCallFactory(Constructor<T> theConstructor,
				Object[] constructorArguments) {
			this.theConstructor = theConstructor;
			this.constructorClass = theConstructor.getDeclaringClass();
			this.parameterTypes = theConstructor.getParameterTypes();
			this.constructorArguments = constructorArguments;
		}

		/**
		 * getConstructor finds public constructors only, which agrees with how both factory
		 * methods obtain the constructor.
		 */
		private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
			in.defaultReadObject();
			try {
				theConstructor = constructorClass.getConstructor(parameterTypes);
			} catch (NoSuchMethodException e) {
				throw new RuntimeException(e);
			}
		}

		/**
		 * Every call passes the same argument objects, so all created instances share them.
		 */
		public T create() {
			Exception x = null;
			try {
				return theConstructor.newInstance(constructorArguments);
			} catch (IllegalArgumentException e) {
				x = e;
			} catch (InstantiationException e) {
				x = e;
			} catch (IllegalAccessException e) {
				x = e;
			} catch (InvocationTargetException e) {
				x = e;
			}
			throw new RuntimeException(x);
		}

	}

	/**
	 * Takes the public constructor whose parameter types equal the given array exactly, with no
	 * compatibility matching. A missing one is reported at once as a RuntimeException.
	 */
	public static <T> Factory<T> constructorCallFactory(Class<T> tClass,
			Class<?>[] constructorArgTypes, Object[] constructorArguments) {
		try {
			Constructor<T> theConstructor = tClass.getConstructor(constructorArgTypes);
			return new ConstructorCallFactory<T>(theConstructor, constructorArguments);
		} catch (SecurityException e) {
			throw new RuntimeException(e);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Keeps each public constructor whose parameter count equals the argument count and whose
	 * parameters accept every non-null argument's class, and fails unless exactly one is left. For
	 * example, with public constructors taking String and Object, the argument "a" fits both and
	 * is rejected as ambiguous, while an Integer fits only the Object one.
	 */
	@SuppressWarnings("unchecked")
	public static <T> Factory<T> constructorCallFactory(Class<T> tClass, Object... constructorArguments) {
		// getConstructors() only returns public constructors
		Constructor<T>[] cons = (Constructor<T>[]) tClass.getConstructors();
		List<Constructor<T>> matchedConstructors = new ArrayList<Constructor<T>>();
		for (Constructor<T> c : cons) {
			Class<?>[] parameterTypes = c.getParameterTypes();
			if (parameterTypes.length == constructorArguments.length) {
				// TODO DI: Namen in Parametertypen? InstanceFactory? InjectionFactory?
				boolean match = true;
				for (int i = 0; i < constructorArguments.length && match; i++) {
					// A null argument matches any parameter type, so nulls can make several
					// constructors match and trigger the ambiguity error below.
					// A boxed argument also matches its primitive parameter type.
					if (constructorArguments[i] != null
							&& !MethodUtils.isAssignmentCompatible(parameterTypes[i], constructorArguments[i]
									.getClass())) {
						match = false;
					}
				}
				if (match) {
					matchedConstructors.add(c);
				}
			}
		}
		if (matchedConstructors.isEmpty()) {
			throw new IllegalArgumentException("No constructor found for class " + tClass
					+ " and arguments " + new ImmutableArrayBackedList<Object>(constructorArguments));
		} else if (matchedConstructors.size() > 1) {
			throw new IllegalArgumentException("Constructor call ambiguous: multiple constructors found for class " + tClass
					+ " and arguments " + new ImmutableArrayBackedList<Object>(constructorArguments));
		} else {
			Constructor<T> theConstructor = matchedConstructors.get(0);
			return new ConstructorCallFactory<T>(theConstructor, constructorArguments);
		}
	}

	private static final class ConstFactory<T> implements Factory<T>, Serializable {

		private final T value;

		private ConstFactory(T value) {
			this.value = value;
		}

		public T create() {
			return value;
		}
	}

	/**
	 * The same instance comes back from every create, so a change made by one caller is seen by
	 * all.
	 */
	public static <T> Factory<T> constFactory(T value) {
		return new ConstFactory<T>(value);
	}
}
