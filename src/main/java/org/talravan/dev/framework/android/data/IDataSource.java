package org.talravan.dev.framework.android.data;

/**
 * 数据源接口<br>
 * 
 * <pre>
 * 数据提供者需要实现IDataSource接口提供数据同异步请求接口,参考{@link DataProvider}
 * 。
 * </pre>
 * 
 */
public interface IDataSource {

    /**
     * 异步请求request数据
     * 
     * @param isReload
     *            是否从服务器更新数据
     * @param listener
     *            数据返回监听器
     */
    public void requestAsyncData(boolean isReload, IDataListener listener);

    /**
     * 同步请求request数据
     * 
     * @param isReload
     *            是否从服务器更新数据
     * @return 请求到的数据
     */
    public Object requestSyncData(boolean isReload);

}
