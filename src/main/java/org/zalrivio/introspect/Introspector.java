/*
 * Finds the readable properties of a class and caches the list per class. JDK bean introspection
 * describes the class first, then public instance get, is and set methods not yet covered are
 * added, then public instance fields. All three steps share one map keyed by property name, and
 * only entries with a read method or a public field are kept. The nested types and main are a demo
 * that prints results for sample classes and times JDK lookups against cached ones.
 */
package org.zalrivio.introspect;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.zalrivio.caches.GenCache;
import org.zalrivio.datastruct.AutoInitMap;
import org.zalrivio.filter.Filter;
import org.zalrivio.transformer.TransformerCollection;
import org.zalrivio.util.CollectionUtil;

public class Introspector {

	private static final Pattern MPAT = Pattern.compile("(get|is|set)(.*)");
	
	/**
	 * Misses are filled by introspectInternal, and introspect reads only through this cache.
	 */
	private static GenCache<Class<?>, List<PropertyAccessor>> CACHE =
		new GenCache<Class<?>, List<PropertyAccessor>>(new GenCache.LookupProvider<Class<?>, List<PropertyAccessor>>() {
			public List<PropertyAccessor> lookup(Class<?> k) {
				return introspectInternal(k);
			}
		});

	/**
	 * Introspects a class. Results are cached per class.
	 * @param tClass the class to be introspected
	 * @return an unmodifiable list of PropertyAccessors
	 */
	public static List<PropertyAccessor> introspect(final Class<?> tClass) {
		return CACHE.get(tClass);
	}

	private static List<PropertyAccessor> introspectInternal(final Class<?> tClass) {
		// get is called with names that were never put, so the map must create entries itself,
		// here through the constructor-call transformer that takes the name as a String.
		final AutoInitMap<String, PropertyAccessor> accessors =
			new AutoInitMap<String, PropertyAccessor>(new HashMap<String, PropertyAccessor>(),
					TransformerCollection.constructorCall(String.class, PropertyAccessor.class));
		try {
			for (PropertyDescriptor pd : java.beans.Introspector.getBeanInfo(tClass).getPropertyDescriptors()) {
				// Only JDK properties that have a getter are taken. A write-only JDK property is
				// left for the method scan below.
				if (pd.getReadMethod() != null) {
					accessors.get(pd.getName()).setReadMethod(pd.getReadMethod());
					accessors.get(pd.getName()).setWriteMethod(pd.getWriteMethod());
				}
			}
		} catch (IntrospectionException e) {
			throw new RuntimeException(e);
		}
		// This copy is taken before the scan because the scan's get calls add new keys. Without
		// it, a getter found first would make its matching setter look JDK-described, and the
		// setter would be skipped.
		final HashSet<String> beanInfoProps = new HashSet<String>(accessors.keySet());
		for (Method m : tClass.getMethods()) {
			if (!Modifier.isPublic(m.getModifiers())
					|| Modifier.isStatic(m.getModifiers())) {
				continue;
			}
			final Matcher matcher = MPAT.matcher(m.getName());
			if (matcher.matches()) {
				String propName = matcher.group(2);
				if (propName.length() == 0) {
					continue;
				}
				// Only the first letter is lowered: getSupi gives supi, isOpen gives open and
				// setUrl gives url.
				propName = propName.substring(0, 1).toLowerCase() + propName.substring(1);

				// ignore properties that have been described by jdk introspection
				if (beanInfoProps.contains(propName)) {
					continue;
				}

				final boolean isWriteMethod = matcher.group(1).equals("set");

				// Setters need exactly one parameter. get and is methods need none and a non-void
				// return, and an is method need not return boolean.
				if ((!isWriteMethod || m.getParameterTypes().length == 1) &&
						(isWriteMethod || m.getParameterTypes().length == 0) &&
						(isWriteMethod || !m.getReturnType().equals(void.class)))
				{
					if (isWriteMethod) {
						accessors.get(propName).setWriteMethod(m);
					} else {
						accessors.get(propName).setReadMethod(m);
					}
				}
			}
		}
		// getFields includes inherited public fields, so superclass fields are added too. A field
		// may share an entry with a getter of the same name.
		for (Field f : tClass.getFields()) {
			if (Modifier.isPublic(f.getModifiers())
					&& !Modifier.isStatic(f.getModifiers())) {
				accessors.get(f.getName()).setPublicField(f);
			}
		}
		// Write-only entries, from setters without getters, are dropped here.
		ArrayList<PropertyAccessor> res = CollectionUtil.applyFilter(accessors.values(), new Filter<PropertyAccessor>() {
			public boolean matches(PropertyAccessor t) {
				return t.getReadMethod() != null || t.getPublicField() != null;
			}
		});
		return Collections.unmodifiableList(res);
	}
	
	public static interface SupI {
		String getSupi();
		void setSupi(final String x);
	}
	public static interface SubI extends SupI {
		String getSubi();
 		void setSubi(String subi);
	}
	public static abstract class TotalDrueber {
	    public String totalTopLevelJawoll;
	}
	public static class Ueberdings extends TotalDrueber {
		private String ueberdings;
		public String ueberpubliza;
		public String getUeberdings() {
			return ueberdings;
		}
		public void setUeberdings(final String ueberdings) {
			this.ueberdings = ueberdings;
		}
	}
	public static class Dingsda extends Ueberdings implements SubI {
		private String supi;
		private String subi;
		private String dings;
		public String publiza;
		public String getSupi() {
			return supi;
		}
		public void setSupi(final String x) {
			supi = x;
		}
		public String getSubi() {
			return subi;
		}
		public void setSubi(final String subi) {
			this.subi = subi;
		}
		public String getDings() {
			return dings;
		}
		public void setDings(final String dings) {
			this.dings = dings;
		}
	}
	public static void main(final String args[]) {
		System.out.println(introspect(Dingsda.class));
		System.out.println(introspect(SubI.class));
		Dingsda d = new Dingsda();
		final List<PropertyAccessor> pds = introspect(Dingsda.class);
		for (PropertyAccessor p : pds) {
			if (p.isWritable()) {
				// Every writable property is set to its name plus "_Value", then each property is
				// read back and printed.
				p.setPropertyValue(d, p.getName() + "_Value");
			}
		}
		for (PropertyAccessor p : pds) {
			System.out.println(p.getName() + ": " + p.getPropertyValue(d));
		}
		// Times a million JDK bean introspections against a million cached introspect calls for
		// the same class and prints the milliseconds for each.
		int n = 1000000;
		long st1 = System.currentTimeMillis();
		for (int i = 0; i < n; ++i) {
			try {
				java.beans.Introspector.getBeanInfo(Dingsda.class).getPropertyDescriptors();
			} catch (IntrospectionException e) {
				e.printStackTrace();
			}
		}
		long st2 = System.currentTimeMillis();
		for (int i = 0; i < n; ++i) {
			introspect(Dingsda.class);
		}
		long st3 = System.currentTimeMillis();
		System.out.println("BI: " + (st2 - st1));
		System.out.println("IN: " + (st3 - st2));
	}

}
