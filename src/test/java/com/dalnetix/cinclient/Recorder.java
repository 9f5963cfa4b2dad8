package com.dalnetix.cinclient;

import static org.junit.Assert.fail;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Listener for the tests: records each callback by name and lets the test wait for one.
 */
public class Recorder implements InvocationHandler {
	private final List<Object[]> calls = new ArrayList<Object[]>();

	/** A listener of the given interfaces whose every call is recorded here. */
	@SuppressWarnings("unchecked")
	public <T> T listener(Class<T> type, Class<?>... more) {
		Class<?>[] types = Arrays.copyOf(more, more.length + 1);
		types[more.length] = type;
		return (T) Proxy.newProxyInstance(type.getClassLoader(), types, this);
	}

	public synchronized void record(String name, Object... args) {
		Object[] call = new Object[args.length + 1];
		call[0] = name;
		System.arraycopy(args, 0, call, 1, args.length);
		calls.add(call);
		notifyAll();
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		if (method.getName().equals("hashCode"))
			return System.identityHashCode(proxy);
		if (method.getName().equals("equals"))
			return proxy == args[0];
		if (method.getName().equals("toString"))
			return "Recorder";
		record(method.getName(), args == null ? new Object[0] : args);
		return null;
	}

	/** The arguments of the first call of that name not yet taken, waiting up to 10 s for it. */
	public synchronized Object[] await(String name) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			for (Object[] call : calls) {
				if (call[0].equals(name)) {
					calls.remove(call);
					return Arrays.copyOfRange(call, 1, call.length);
				}
			}
			long left = end - System.currentTimeMillis();
			if (left <= 0)
				fail("no " + name + "; calls: " + names());
			wait(left);
		}
	}

	public synchronized boolean has(String name) {
		for (Object[] call : calls)
			if (call[0].equals(name))
				return true;
		return false;
	}

	private List<String> names() {
		List<String> names = new ArrayList<String>();
		for (Object[] call : calls)
			names.add((String) call[0]);
		return names;
	}
}
