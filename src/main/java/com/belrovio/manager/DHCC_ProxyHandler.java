/*
 * Builds a JDK dynamic proxy that forwards every interface call to a wrapped object. Reflection
 * wrappers are stripped from exceptions, so callers see the target's own exception.
 */
package com.belrovio.manager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Wraps an object in a dynamic proxy of every interface its class implements; each call is handed
 * on to the object.
 */
public class DHCC_ProxyHandler implements InvocationHandler {

    private Object target;

    public Object createProxy(Object target) {
        this.target = target;
        Set<Class<?>> interfaces = new LinkedHashSet<>();
        // The loop walks the class and all its superclasses, because getInterfaces returns only
        // directly declared interfaces. The LinkedHashSet drops duplicates, which newProxyInstance
        // would reject.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Class<?> i : c.getInterfaces()) {
                interfaces.add(i);
            }
        }
        return Proxy.newProxyInstance(target.getClass().getClassLoader(), interfaces.toArray(new Class<?>[0]), this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // method.invoke wraps whatever the target throws; rethrowing the cause lets the
            // caller's catch blocks work as if the object were called directly.
            throw e.getCause();
        }
    }
}
