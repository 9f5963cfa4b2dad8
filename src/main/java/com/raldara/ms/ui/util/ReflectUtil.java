package com.raldara.ms.ui.util;

import java.lang.reflect.Method;

/**
 * Calls platform methods that older systems may not have, by name.
 */
public class ReflectUtil {

	/** True when the class exists and declares a public method of that name and signature. */
	public static boolean hasMethod(String className, String methodName, Class<?>[] paramTypes) {
		try {
			Class.forName(className).getMethod(methodName, paramTypes);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** The static method's result, or null when the class or method is missing or the call fails. */
	public static Object invokeStaticByName(String className, String methodName, Class<?>[] paramTypes, Object[] args) {
		try {
			Method method = Class.forName(className).getMethod(methodName, paramTypes);
			return method.invoke(null, args);
		} catch (Exception e) {
			FileLogger.info("ReflectUtil", className + "." + methodName + ": " + e);
			return null;
		}
	}
}
