package com.raldara.ms.ui.request;

/**
 * HttpService under the name some screens use for it; DataRequest.DataListener is HttpService.DataListener.
 */
public class DataRequest extends HttpService {

    public DataRequest(ResponseListener listener) {
        super(listener);
    }
}
