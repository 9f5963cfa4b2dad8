/*
 * Base for data providers: each instance builds its own WebServiceAgent for subclasses, takes a
 * log tag from its runtime class, and shares the status codes reported to IDataListener.
 */
package org.talravan.dev.framework.android.data;

import org.talravan.ecs.android.ws.WebServiceAgent;

/**
 * DataProvider Abstract Class<br>
 * 
 * <pre>
 * DataProvider是数据提供者的抽象类,为子类提供WebServiceAgent,
 *		TAG及操作返回码。
 * 子类可覆盖规定接口实现数据请求方式，同时实现IDataSource接口以提供RequestSyncData和RequestAsyncData方法
 * </pre>
 * 
 */

public abstract class DataProvider {

    /**
     * getClass() is resolved at runtime, so each subclass logs under its own simple name.
     */
    public final String TAG = getClass().getSimpleName();

    protected WebServiceAgent webServiceAgent;

    public DataProvider() {
	super();
	webServiceAgent = new WebServiceAgent();
    }

    public static final int RESULT_CODE_FAIL = -1;

    public static final int RESULT_CODE_NO_NETWORK = -2;

    public static final int RESULT_CODE_NO_DATA = -3;

    public static final int RESULT_CODE_NO_DATA_CHANGE = 0;

    public static final int RESULT_CODE_SUCCESS = 1;

    public static final int RESULT_NO_LOGIN = 9;

}
