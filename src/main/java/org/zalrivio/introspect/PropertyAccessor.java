package org.zalrivio.introspect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Accessor for one named property of a class. The value is read through the getter or else the
 * public field, and written through the setter or else the public field.
 */
public class PropertyAccessor {
	
	private final String name;
	private Method readMethod;
	private Method writeMethod;
	private Field publicField;
	
	/**
	 * Create an accessor for the property of the given name, with no getter, setter or field yet.
	 */
	public PropertyAccessor(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	public Method getReadMethod() {
		return readMethod;
	}
	
	public void setReadMethod(Method readMethod) {
		this.readMethod = readMethod;
	}
	
	public void setWriteMethod(Method writeMethod) {
		this.writeMethod = writeMethod;
	}
	
	public Field getPublicField() {
		return publicField;
	}
	
	public void setPublicField(Field publicField) {
		this.publicField = publicField;
	}
	
	/**
	 * Whether the property has a setter, or a public field that is not final.
	 */
	public boolean isWritable() {
		return writeMethod != null || publicField != null && !Modifier.isFinal(publicField.getModifiers());
	}
	
	/**
	 * Read the property of the given object. Reflective failures are wrapped in a RuntimeException.
	 */
	public Object getPropertyValue(Object o) {
		try {
			return readMethod != null ? readMethod.invoke(o) : publicField.get(o);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Write the property of the given object. Reflective failures are wrapped in a RuntimeException.
	 */
	public void setPropertyValue(Object o, Object v) {
		try {
			if (writeMethod != null) {
				writeMethod.invoke(o, v);
			} else {
				publicField.set(o, v);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public String toString() {
		return name;
	}
	
}
