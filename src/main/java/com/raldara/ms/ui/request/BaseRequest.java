package com.raldara.ms.ui.request;

/**
 * HttpService under the name some screens use for it; BaseRequest.DataListener is HttpService.DataListener.
 */
public class BaseRequest extends HttpService {

    public BaseRequest(ResponseListener listener) {
        super(listener);
    }
}
