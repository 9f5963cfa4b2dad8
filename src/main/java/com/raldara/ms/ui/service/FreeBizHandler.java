/*
 * Turns the trial-list load result of MyBizFreeActivity into UI changes on the handler's thread.
 * Every message first dismisses the loading dialog. Message 0 with resultCode 0 marks the data as
 * pending, hides the network error and resets the fragments. A non-zero resultCode, or message 1,
 * shows the error view.
 */
package com.raldara.ms.ui.service;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.view.DialogUtil;

final class FreeBizHandler extends Handler {
  final MyBizFreeActivity bizFreeActivity;

  @Override
  public void handleMessage(Message message) {
      super.handleMessage(message);
      DialogUtil.dismissLoading();

      switch (message.what) {
      case 0:
    	  if(AppState.refreshState.resultCode == 0)
    	  {
    		bizFreeActivity.pending = true;
    		bizFreeActivity.setNetworkErrorVisible(false);
    	    bizFreeActivity.resetFragments();
    	  }
    	  else
    		bizFreeActivity.showNetworkError();
        break;
      case 1:
        bizFreeActivity.showNetworkError();
        break;
      }
    }
  FreeBizHandler(MyBizFreeActivity bizFreeActivity) {
    super();
    this.bizFreeActivity = bizFreeActivity;
  }
}
