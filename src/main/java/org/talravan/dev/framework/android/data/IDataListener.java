package org.talravan.dev.framework.android.data;

/**
 * Data Listener Interface<br>
 * 
 * <pre>
 * 数据响应事件监听接口，数据提供者将数据封装为Object提交给监听器进行处理，同时提供了
 * 请求数据是否失败的返回码以及请求数据所使用的URL。
 * </pre>
 * 
 * @param <T>
 *            数据提供者所提供的数据
 */
public interface IDataListener<T> {

    /**
     * 请求数据响应事件
     * 
     * @param url
     *            请求数据使用的URL
     * 
     * @param statusCode
     *            请求数据返回码，参考{@link DataProvider#RESULT_CODE_FAIL}
     *            ,{@link DataProvider#RESULT_CODE_NO_DATA}
     *            ,{@link DataProvider#RESULT_CODE_NO_DATA_CHANGE}
     *            ,{@link DataProvider#RESULT_CODE_SUCCESS}
     * @param data
     *            请求数据
     */
    public void onDataResponse(String url, int statusCode, T data);
}
