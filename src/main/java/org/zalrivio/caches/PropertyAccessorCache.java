package org.zalrivio.caches;

import java.io.Serializable;
import java.util.HashMap;

import org.zalrivio.introspect.Introspector;
import org.zalrivio.introspect.PropertyAccessor;

/**
 * Cache of PropertyAccessors for a certain named property for a growing number of possible types.
 *
 * @param <V>
 *            The value type of the property in the underlying type.
 */
public class PropertyAccessorCache<V> implements Serializable {
	
	private final String property;
	/**
	 * Created on first use. It is keyed by exact runtime class, so each subclass gets its own
	 * entry. Its accessors hold reflective members, which are not serializable, so it is not
	 * written and is created again after the cache is read back.
	 */
	private transient HashMap<Class<?>,PropertyAccessor> propertyAccessors;
	
	/**
	 * Create a new cache for the given property name.
	 */
	public PropertyAccessorCache(String property) {
		this.property = property;
	}
	
	public PropertyAccessor getPropertyAccessor(Class<?> cl) {
		if(propertyAccessors == null) propertyAccessors = new HashMap<Class<?>,PropertyAccessor>();
		PropertyAccessor accessor = propertyAccessors.get(cl);
		if(accessor != null) return accessor;
		try {
			// The first accessor whose name matches is used and cached.
			for(PropertyAccessor pa : Introspector.introspect(cl)) {
				if(pa.getName().equals(property)) {
					propertyAccessors.put(cl,  pa);
					return pa;
				}
			}
			// This is thrown inside the try, so the catch below wraps it. Callers find this
			// message in the cause.
			throw new RuntimeException("No accessor for property \""+property+"\" found in class "+cl.getCanonicalName());
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	public String getProperty() {
		return property;
	}
	
	/**
	 * Apply the property to an object of the given type and return the resulting value.
	 */
	@SuppressWarnings("unchecked")
	public V readValue(Object t) {
		try {
			// A null t fails at getClass and is rethrown wrapped in a RuntimeException.
			// The cast is unchecked, so a wrong V shows up as a ClassCastException where the
			// caller uses the result.
			return (V) getPropertyAccessor(t.getClass()).getPropertyValue(t);
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Apply the property to an object of the given type to set the given value.
	 */
	public void writeValue(Object t, Object v) {
		try {
			final PropertyAccessor pa = getPropertyAccessor(t.getClass());
			if(!pa.isWritable()) {
				throw new RuntimeException("Property \""+property+"\" is not "
						+ "writable for class "+t.getClass().getCanonicalName());
			}
			pa.setPropertyValue(t, v);
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
	}
	
}
