/*
 * Listens for the share-template request and sets the application singleton's result field to 0
 * whether the request fails or succeeds, logging each outcome under the debug tag "get_share".
 */
package com.raldara.ms.ui.mainpage;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.request.HttpService;

final class ShareTempletLoadListener implements HttpService.DataListener {
    final StartupManager owner;

    ShareTempletLoadListener(StartupManager fragment) {
        this.owner = fragment;
    }
    
    @Override
    public void loadDataError(int result, String resultMsg) {
    	//取分享模板错误，只把标志清零
    	FileLogger.debug("get_share", "++++++++++share templet loadDataError");
    	BjApplication.getBsSingleton().result = 0;
    }

    @Override
    public void loadDataFinish() {
    	FileLogger.debug("get_share", "++++++++++share templet ok");
    	BjApplication.getBsSingleton().result = 0;
    }

}
