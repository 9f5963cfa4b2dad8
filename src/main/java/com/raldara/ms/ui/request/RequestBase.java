package com.raldara.ms.ui.request;

/**
 * HttpService under the name some screens use for it; RequestBase.DataListener is HttpService.DataListener.
 */
public class RequestBase extends HttpService {

    public RequestBase(ResponseListener listener) {
        super(listener);
    }
}
