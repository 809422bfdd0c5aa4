package org.zalrivio.caches;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Cache of read methods for a certain named bean value for a growing number of possible bean types.
 *
 * @param <V>
 *            The value type of the bean value in the underlying bean.
 */
public class ReadMethodCache<V> {
	
	private final String beanValue;
	/**
	 * Created on first use and keyed by exact runtime class.
	 */
	private HashMap<Class<?>,Method> readMeths;
	
	/**
	 * Create a new read method cache for the given bean value name.
	 */
	public ReadMethodCache(String beanValue) {
		this.beanValue = beanValue;
	}
	
	public Method getReadMethod(Class<?> cl) {
		if(readMeths == null) readMeths = new HashMap<Class<?>,Method>();
		Method m = readMeths.get(cl);
		if(m != null) return m;
		try {
			final BeanInfo bi = Introspector.getBeanInfo(cl);
			for(PropertyDescriptor p : bi.getPropertyDescriptors()) {
				// Properties without a getter are skipped, so a property of that name with only a
				// setter counts as missing.
				if(p.getName().equals(beanValue) && p.getReadMethod() != null) {
					m = p.getReadMethod();
					readMeths.put(cl,  m);
					return m;
				}
			}
			// The catch below wraps this again, so the message appears as the cause.
			throw new RuntimeException("No read method for property \""+beanValue+"\" found in class "+cl.getCanonicalName());
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	public String getBeanValue() {
		return beanValue;
	}
	
	/**
	 * Apply the getter to an object of the given type and return the resulting value.
	 */
	@SuppressWarnings("unchecked")
	public V invoke(Object t) {
		try {
			// An exception thrown by the getter arrives as an InvocationTargetException, which is
			// then wrapped in a RuntimeException.
			return (V) getReadMethod(t.getClass()).invoke(t);
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
	}
	
}
