package org.zalrivio.proxies;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Map;

import org.zalrivio.transformer.TransformerCollection;
import org.zalrivio.util.CollectionUtil;

public class MulticallProxy<L> extends ArrayList<L> implements InvocationHandler {

	private Class< ? super L> ifcClass;
	private L proxy;

	public MulticallProxy(Class< ? super L> ifcClass) {
		this.ifcClass = ifcClass;
	}

	public synchronized L getProxyInterface() {
		if (proxy == null)
			proxy = (L) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{ifcClass}, this);
		return proxy;
	}


	/**
	 * Forwards the call to each element in order over a copy, so list changes made during the call
	 * are not seen. Returns the last result, or null when empty. Names not declared by ifcClass
	 * throw NoSuchMethodError.
	 */
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		final Map<String, Method> methods = CollectionUtil.generateLookupMap(CollectionUtil.asList(ifcClass.getDeclaredMethods()), TransformerCollection.<Method, String>beanValue("name"));
		if (methods.containsKey(method.getName())) {
			Object lastRes = null;
			for (L l : new ArrayList<L>(this)) {
				lastRes = methods.get(method.getName()).invoke(l, args);
			}
			return lastRes;
		}
		throw new NoSuchMethodError();
	}

}
