package com.raldara.ms.ui.data;

import com.raldara.ms.ui.request.HttpService;

/**
 * HttpService under the name some views use for it; BaseRequest.DataListener is HttpService.DataListener.
 */
public class BaseRequest extends HttpService {

    public BaseRequest(ResponseListener listener) {
        super(listener);
    }
}
