/*
 * Handles the reply messages for the color-printing screen's requests and updates the activity
 * from the result objects that were left on it. Positive what codes are completed replies and
 * negative ones are failures: 100 order, 101 content list, 102 content setting, 103 subscribed
 * list and 105 unsubscribe. The two list queries share a pending count in activity.mode and a
 * shown-once flag in activity.flag. As a result, the progress dialog closes only when that count
 * reaches 0, and at most one list-query error dialog appears until the flag is cleared. Order and
 * unsubscribe outcomes also log a click with a signed button id.
 */
package com.raldara.ms.ui.business;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.entity.SubscribeItem;
import com.raldara.ms.ui.util.ClickTracker;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.HashMap;

final class ColorPrintingResultHandler implements Handler.Callback {
    /**
     * The screen whose fields this callback reads as request results and writes back as list and
     * view state.
     */
    final ColorPrintingUnsubscribeActivity activity;
    ColorPrintingResultHandler(ColorPrintingUnsubscribeActivity activity) {
        this.activity = activity;
    }
    /**
     * Dispatches on msg.what; codes that are not listed reach default and are ignored.
     */
    public boolean handleMessage(Message msg) {
    switch (msg.what) { 
        //-101---内容列表查询失败
        case -101: {
            //请求条目减少1条
            --activity.mode;
            // buildView still runs on failure, drawing whatever lists the activity currently
            // holds.
            activity.buildView();
            // mode counts list queries still pending. With 2 outstanding, for example, this reply
            // brings it to 1 and the spinner stays; the other reply brings it to 0 and closes the
            // spinner.
            if(activity.mode==0){
            DialogUtil.dismissProgress();
            }
            // flag makes the list-query error dialog appear once; after that it stays true, and
            // later failures only rebuild the view.
            if (activity.flag == false) {
                
                DialogUtil.showConfirmDialog(activity,activity.yewuTitle,
                        BjApplication.orDefaultMsg(activity.pagedResult.message),
                        "确定", new EmptyColorPrintingClickListener(activity),
                        null, null);
                activity.flag = true;
            }
        }
            break;
            //-102---彩印设置失败
        case -102:
            // A content-setting reply is not part of the pending count, so the spinner closes at
            // once.
            DialogUtil.dismissProgress();
            DialogUtil.showConfirmDialog(activity,activity.yewuTitle,
                    BjApplication.orDefaultMsg(activity.indexEntity.message),
                    "确定", new EmptyColorPrintingClickListener(activity),
                    null, null);
            break;
        //-103---已订业务查询失败
        case -103: {
            //请求条目减少1条
            --activity.mode;
            activity.buildView();
            if(activity.mode==0){
            DialogUtil.dismissProgress();
            }
            if (activity.flag == false) {
                
                DialogUtil.showConfirmDialog(activity,activity.yewuTitle,
                        BjApplication.orDefaultMsg(activity.indexedList.message),
                        "确定", new EmptyColorPrintingClickListener(activity),
                        null, null);
                activity.flag = true;
            }
        }
            
            break;
        //-105---退订请求失败
        case -105: {
            // A failed unsubscribe request is logged as button -98, the same id that case 105 uses
            // when an unsubscribe is rejected.
            DialogUtil.dismissProgress();
            //提示信息
            DialogUtil.showResultDialog(activity,R.drawable.dinggou_failed,"退订失败",BjApplication.orDefaultMsg(BjApplication.statusMessage.message),"确定",null);
            //打点
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(ClickTracker.pageIdKey,activity.getPageId());//页面Id
            params.put(ClickTracker.buttonIdKey,"-98");//按钮Id
            ClickTracker.trackButtonClick(params);
        }
            break;
            //-100---订购请求失败
        case -100: {
            // A failed order request is logged as button -99, like a rejected order in case 100.
            DialogUtil.dismissProgress();
            //提示信息
            DialogUtil.showResultDialog(activity,R.drawable.dinggou_failed,"订购失败",BjApplication.orDefaultMsg(BjApplication.orderResult.message),"确定",null);
            //打点
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(ClickTracker.pageIdKey,activity.getPageId());//页面Id
            params.put(ClickTracker.buttonIdKey,"-99");//按钮Id
            ClickTracker.trackButtonClick(params);
        }
            break;
        //订购请求返回
        case 100: {
            DialogUtil.dismissProgress();
            // A code of 0 in orderResult marks an accepted order; any other code shows the failure
            // dialog with its message and logs -99.
            if (BjApplication.orderResult.code == 0) {
                BjApplication.stopAllServices(activity);
                //提示信息
                DialogUtil.showResultDialog(activity,R.drawable.dinggou_successed,"订购成功",null,"确定",null);
                //打点
                HashMap<String, String> params = new HashMap<String, String>();
                params.put(ClickTracker.pageIdKey,activity.getPageId());//页面Id
                params.put(ClickTracker.buttonIdKey,"99");//按钮Id
                ClickTracker.trackButtonClick(params);
            } else {
                //提示信息
                DialogUtil.showResultDialog(activity,R.drawable.dinggou_failed,"订购失败",BjApplication.orDefaultMsg(BjApplication.orderResult.message),"确定",null);
                //打点
                HashMap<String, String> params = new HashMap<String, String>();
                params.put(ClickTracker.pageIdKey,activity.getPageId());//页面Id
                params.put(ClickTracker.buttonIdKey,"-99");//按钮Id
                ClickTracker.trackButtonClick(params);
            }
        }

            break;
        //内容列表查询返回
        case 101: {
            //请求条目减少1条
            --activity.mode;
            // The list is cleared before it is refilled, so repeated replies replace the entries
            // instead of appending to them.
            activity.listItems.clear();
            for (int i = 0; i < activity.pagedResult.items.size(); i++) {
                ColorPrintingUnsubscribeActivity.ListItem item = activity.new ListItem();
                // Only the first entry starts selected, in line with the single-choice list; three
                // labels, for example, give the flags true, false, false.
                if(i==0){
                    item.selected = true;
                }
                else{
                    item.selected = false;
                }
                // Each element of pagedResult.items must be a String, or the cast throws.
                item.label = (String) activity.pagedResult.items.get(i);
                activity.listItems.add(item);
            }

            // The adapter is notified only after listItems is rebuilt, so the list redraws with
            // the new labels.
            activity.adapter.notifyDataSetChanged();
            
                activity.buildView();
                if(activity.mode==0){
                DialogUtil.dismissProgress();
                }
                // In this success branch, the message dialog appears only when total is non-zero,
                // and only once under flag.
                if (activity.pagedResult.total != 0) {
                    if (activity.flag == false) {
                        DialogUtil.showConfirmDialog(activity,activity.yewuTitle,
                                BjApplication.orDefaultMsg(activity.pagedResult.message),
                                "确定", new EmptyColorPrintingClickListener(activity),
                                null, null);
                        activity.flag = true;
                    }
                }
            
        }
            break;
        //彩印设置返回
        case 102:
            DialogUtil.dismissProgress();
            // An index of 0 counts as success: the box then shows pendingCode, the content the
            // user confirmed.
            if (activity.indexEntity.index == 0) {
            	activity.editText.setText(activity.pendingCode);
            } else {
                DialogUtil.showConfirmDialog(activity,activity.yewuTitle,
                        BjApplication.orDefaultMsg(activity.indexEntity.message),
                        "确定", new EmptyColorPrintingClickListener(activity),
                        null, null);
            }
            break;
        //已订业务查询返回
        case 103: {
            //请求条目减少1条
            --activity.mode;
            // subscribeItems is replaced only when code is 0; with a non-zero code the earlier
            // entries stay and the message is shown once instead.
            if (activity.indexedList.code == 0) {
                activity.subscribeItems.clear();
                for (int i = 0; i < activity.indexedList.entries.size(); i++) {
                    SubscribeItem item = (SubscribeItem) activity.indexedList.entries.get(i);
                    activity.subscribeItems.add(item);
                }
            }
            //处理完毕

            activity.buildView();
            if(activity.mode==0){
            DialogUtil.dismissProgress();
            }
            if (activity.indexedList.code != 0) {
                if (activity.flag == false) {
                    DialogUtil.showConfirmDialog(activity,activity.yewuTitle,
                            BjApplication.orDefaultMsg(activity.indexedList.message),
                            "确定", new EmptyColorPrintingClickListener(activity),
                            null, null);
                    activity.flag = true;
                }
            }
        }
            
            break;
        //退订请求返回
        case 105: {
            // A status of 0 in statusMessage marks a successful unsubscribe, which logs button 98;
            // any other status logs -98.
            DialogUtil.dismissProgress();
            //判断是否退订成功
            if (BjApplication.statusMessage.status == 0) {
                //退订成功
                BjApplication.stopAllServices(activity);
                //提示信息
                DialogUtil.showResultDialog(activity,R.drawable.dinggou_successed,"退订成功",null,"确定",null);
                //打点
                HashMap<String, String> params = new HashMap<String, String>();
                params.put(ClickTracker.pageIdKey,activity.getPageId());//页面Id
                params.put(ClickTracker.buttonIdKey,"98");//按钮Id
                ClickTracker.trackButtonClick(params);
            } else {
                //退订失败
                //提示信息
                DialogUtil.showResultDialog(activity,R.drawable.dinggou_failed,"退订失败",BjApplication.orDefaultMsg(BjApplication.statusMessage.message),"确定",null);
                //打点
                HashMap<String, String> params = new HashMap<String, String>();
                params.put(ClickTracker.pageIdKey,activity.getPageId());//页面Id
                params.put(ClickTracker.buttonIdKey,"-98");//按钮Id
                ClickTracker.trackButtonClick(params);
            }
        }
            break;
        default: break; 
    }
    // Returning false lets the Handler's own handleMessage run after this callback as well.
    return false;
    }
}
