/*
 * Clears the result field on the application singleton when the config request finishes; a failed
 * request leaves that field unchanged.
 */
package com.raldara.ms.ui.mainpage;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.request.HttpService;

final class ConfigLoadListener implements HttpService.DataListener {
    final StartupManager owner;

    ConfigLoadListener(StartupManager fragment) {
        this.owner = fragment;
    }
    
    @Override
    public void loadDataError(int result, String resultMsg) {
    }

    @Override
    public void loadDataFinish() {
    	BjApplication.getBsSingleton().result = 0;
    }

}
