/*
 * Wraps one EL expression factory and one shared context: the constructors register static methods
 * of library classes as EL functions, setVariable binds values into that same context, and
 * evaluateExpression parses and evaluates against it, so functions and variables must be
 * registered before an expression that uses them is evaluated.
 */
package org.zalrivio.util;

import de.odysseus.el.ExpressionFactoryImpl;
import de.odysseus.el.util.SimpleContext;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import javax.el.ExpressionFactory;

import org.zalrivio.util.ellibs.CollectionLib;
import org.zalrivio.util.ellibs.StringLib;

public class ELAccessor implements Serializable {
	private static final String LIB_SUFFIX = "lib";
	
	private ExpressionFactory factory = new ExpressionFactoryImpl();
	private SimpleContext context = new SimpleContext();
	
	public ELAccessor() {
		this(StringLib.class, CollectionLib.class);
	}
	
	public ELAccessor(Class<?> ... libraryClasses) {
		for (Class<?> libraryClass : libraryClasses) {
			addLibraryClass(context, libraryClass);
		}
	}
	
	/** Registers the static methods of the given class as functions, prefixed by the class name without "lib". */
	public void addLibraryClass(SimpleContext context, Class<?> libraryClass) {
		// The prefix is the lowercased simple name with a trailing "lib" cut off, e.g. StringLib
		// becomes "stringlib", then "string".
		String basename = libraryClass.getSimpleName().toLowerCase();
		if (basename.endsWith(LIB_SUFFIX)) {
			basename = basename.substring(0, basename.length() - LIB_SUFFIX.length());
		}
		for (Method func : libraryClass.getDeclaredMethods()) {
			// Only static methods are registered, since EL functions are called without an
			// instance.
			if ((func.getModifiers() & Modifier.STATIC) != 0) {
				context.setFunction(basename, func.getName(), func);
			}
		}
	}
	
	public void setVariable(String name, Object v) {
		// A null value has no class, so it is bound with type Object.
		context.setVariable(name, factory.createValueExpression(v, v != null ? v.getClass() : Object.class));
	}
	
	public <R> R evaluateExpression(String exp, Class<R> resultClass) {
		return resultClass.cast(factory.createValueExpression(context, exp, resultClass).getValue(context));
	}
	
	public Object evaluateExpression(String exp) {
		return evaluateExpression(exp, Object.class);
	}
	
}
