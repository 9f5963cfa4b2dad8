/*
 * Logs an uncaught throwable at error level under the class's simple name, then kills the current
 * process. A single instance is created lazily by the synchronized getInstance and is meant to be
 * installed as a thread's uncaught-exception handler.
 */
package org.talravan.dev.framework.android.core;

import android.content.Context;
import android.util.Log;

/**
 * UncaughtExceptionHandler：线程未捕获异常控制器是用来处理未捕获异常的，如果程序出现了未捕获异常默认情况下则
 * 会出现强行关闭对话框,实现该接口并注册为程序中的默认未捕获异常处理 这样当未捕获异常发生时，就可以做些异常处理操作。
 * 本类在发生Uncaught异常时记录异常日志并结束当前进程.
 */
public class EshoreUncaughtExceptionHandler implements
	Thread.UncaughtExceptionHandler {
    private static EshoreUncaughtExceptionHandler eshoreUncaughtExceptionHandler;
    private final String TAG = EshoreUncaughtExceptionHandler.class
	    .getSimpleName();
    private Context context;

    private EshoreUncaughtExceptionHandler(Context context) {
	this.context = context;
    }

    /**
     * Only the context from the first call is stored; later calls return the same instance and
     * ignore their argument.
     */
    public static synchronized EshoreUncaughtExceptionHandler getInstance(
	    Context context) {
	if (eshoreUncaughtExceptionHandler == null) {
	    eshoreUncaughtExceptionHandler = new EshoreUncaughtExceptionHandler(
		    context);
	}
	return eshoreUncaughtExceptionHandler;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
	Log.e(TAG, "程序挂掉了 ", e);
	android.os.Process.killProcess(android.os.Process.myPid());
    }
}
