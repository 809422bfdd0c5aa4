package org.zalrivio.proxies;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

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
	 * are not seen. Returns the last result, or null when empty. An exception thrown by an element
	 * is thrown on unwrapped. equals, hashCode and toString are answered by the proxy's own
	 * identity; other methods not declared by ifcClass or its super-interfaces throw
	 * NoSuchMethodError.
	 */
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		if (method.getDeclaringClass() == Object.class) {
			if (method.getName().equals("equals"))
				return proxy == args[0];
			if (method.getName().equals("hashCode"))
				return System.identityHashCode(proxy);
			return ifcClass.getName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
		}
		if (method.getDeclaringClass().isAssignableFrom(ifcClass)) {
			Object lastRes = null;
			for (L l : new ArrayList<L>(this)) {
				try {
					lastRes = method.invoke(l, args);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
			}
			return lastRes;
		}
		throw new NoSuchMethodError();
	}

}
