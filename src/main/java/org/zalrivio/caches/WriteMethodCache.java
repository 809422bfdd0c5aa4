package org.zalrivio.caches;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Cache of write methods for a certain named bean value for a growing number of possible bean types.
 *
 * @param <V>
 *            The value type of the bean value in the underlying bean.
 */
public class WriteMethodCache<V> {
	
	private final String beanValue;
	private HashMap<Class<?>,Method> writeMeths;
	
	/**
	 * Create a new write method cache for the given bean value name.
	 */
	public WriteMethodCache(String beanValue) {
		this.beanValue = beanValue;
	}
	
	public Method getWriteMethod(Class<?> cl) {
		if(writeMeths == null) writeMeths = new HashMap<Class<?>,Method>();
		Method m = writeMeths.get(cl);
		if(m != null) return m;
		try {
			final BeanInfo bi = Introspector.getBeanInfo(cl);
			for(PropertyDescriptor p : bi.getPropertyDescriptors()) {
				// Properties without a setter are skipped, so a property of that name with only a
				// getter counts as missing.
				if(p.getName().equals(beanValue) && p.getWriteMethod() != null) {
					m = p.getWriteMethod();
					writeMeths.put(cl,  m);
					return m;
				}
			}
			// The catch below wraps this again, so the message appears as the cause.
			throw new RuntimeException("No write method for property \""+beanValue+"\" found in class "+cl.getCanonicalName());
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	public String getBeanValue() {
		return beanValue;
	}
	
	/**
	 * Apply the setter to an object of the given type to set the given value.
	 */
	public void invoke(Object t, Object v) {
		try {
			// A null t, or a v of the wrong type, fails here and is rethrown wrapped in a
			// RuntimeException.
			getWriteMethod(t.getClass()).invoke(t, v);
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
	}
	
}
