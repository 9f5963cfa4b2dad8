/*
 * Main-thread receiver for MyBizAllActivity's request results; every message first counts one
 * finished request. what 0 and 1 carry the menu-tree outcome, and what 2 and 3 carry the
 * business-list outcome. A zero result renders the matching list and, if no request is still
 * pending, marks everything loaded. A result of -99999 opens the login screen. Other results,
 * failures and what 3 start a StatusPollThread carrying the server's message.
 */
package com.raldara.ms.ui.service.new5;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.util.AppState;

final class MyBizAllHandler extends Handler
{
  final MyBizAllActivity activity;
  
  MyBizAllHandler(MyBizAllActivity activity)
  {
    this.activity = activity;
  }
  
  public void handleMessage(Message message)
  {
    super.handleMessage(message);
    // This runs for every message, including unknown what values, so each one lowers
    // pendingRequests.
    activity.onRequestFinished();
    switch (message.what)
    {
    default: 
      break;
    case 0: 
      if (AppState.menuTree.resultCode == 0)
      {
        activity.setNetworkErrorVisible(false);
        if (activity.pendingRequests <= 0) {
          activity.allLoaded = true;
        }
        activity.renderCategories();
      }
      else if (AppState.menuTree.resultCode == -99999)
      {
        activity.loadingHelper.launchLogin("PackagesDetailActivity", true);
      }
      else
      {
        activity.startStatusPoll();
      }
      break;
    case 1: 
      activity.startStatusPoll();
      break;
    case 2: 
      if (BjApplication.operateResult.status == 0)
      {
        activity.setNetworkErrorVisible(false);
        if (activity.pendingRequests <= 0) {
          activity.allLoaded = true;
        }
        activity.renderSubscribed();
      }
      else if (BjApplication.operateResult.status == -99999)
      {
        activity.loadingHelper.launchLogin("PackagesDetailActivity", true);
      }
      else
      {
        MyBizAllActivity.StatusPollThread statusPollThread1 = activity.new StatusPollThread();
        statusPollThread1.data = BjApplication.operateResult.remark;
        statusPollThread1.start();
      }
      break;
      case 3: 
    	String data = BjApplication.checkErrorMsg((String)message.obj);
    	MyBizAllActivity.StatusPollThread statusPollThread2 = activity.new StatusPollThread();
    	statusPollThread2.data = data;
    	statusPollThread2.start();
    	break;
    }
  }
}
