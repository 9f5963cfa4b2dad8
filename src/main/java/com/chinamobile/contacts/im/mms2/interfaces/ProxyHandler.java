package com.chinamobile.contacts.im.mms2.interfaces;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Wraps an object behind its interfaces so that every call runs on the UI thread (onUiThread) or
 * on a background thread of its own; calls return at once and their results are dropped.
 */
public class ProxyHandler implements InvocationHandler {
    private static Handler sBackground;
    private final Object mTarget;
    private final Handler mHandler;

    public ProxyHandler(Object target, boolean onUiThread) {
        mTarget = target;
        mHandler = onUiThread ? new Handler(Looper.getMainLooper()) : background();
    }

    private static synchronized Handler background() {
        if (sBackground == null) {
            HandlerThread thread = new HandlerThread("ProxyHandler");
            thread.start();
            sBackground = new Handler(thread.getLooper());
        }
        return sBackground;
    }

    public Object getProxy() {
        return Proxy.newProxyInstance(mTarget.getClass().getClassLoader(), mTarget.getClass().getInterfaces(), this);
    }

    @Override
    public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            return method.invoke(mTarget, args);
        }
        Runnable call = new Runnable() {
            public void run() {
                try {
                    method.invoke(mTarget, args);
                } catch (InvocationTargetException e) {
                    e.getCause().printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        };
        if (Looper.myLooper() == mHandler.getLooper()) {
            call.run();
        } else {
            mHandler.post(call);
        }
        return null;
    }
}
