/*
 * Turns request result codes into UI: success dialogs for ordering, cancelling and deleting,
 * failure dialogs or toasts, screen updates after card-list, main-card and option queries, and a
 * delayed close after a status reply. Among the listed codes, 0 and positive ones mean a request
 * finished and negative ones that it failed; arg1 holds the error code and obj the text. Cases 4,
 * 6 and 7 still check a result code of their own. Several cases set activity.operationType and
 * send a WebtrendsTracker event tagged with bizCode. The -8 and 8 cases share activity.count as a
 * one-shot gate.
 */
package com.raldara.ms.ui.service.new5;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.util.LoginLauncher;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.HashMap;

/**
 * 订购结果
 */
final class OrderResultHandler extends Handler {
	final NewAndFamilyEndActivity activity;
	OrderResultHandler(NewAndFamilyEndActivity activity) {
		this.activity=activity;
	}
	public void handleMessage(Message msg) {/*UI线程执行 **/
		// The cast holds because callbacks put only a String or nothing in obj; success messages
		// leave errorMsg null.
		String errorMsg=(String)msg.obj;
		// Closing the dialog before the switch means every code, including those that show
		// nothing, removes the open dialog first.
		DialogUtil.dismiss(); /* 关闭对话框 **/
		switch(msg.what) {
		case 0:	/* 从接口返回 * */
			// Order success records operationType 7, and DialogDismissListener makes the OK button
			// finish the activity.
			activity.operationType=7;
			String successText = activity.getResources().getString( R.string.client_msg_hejt_dinggou_success);
			DialogUtil.showDialog(
					activity, R.drawable.dinggou_successed,"订购成功",
					null,"确定",
					new DialogDismissListener(this));
			// Success is tracked as 99 for an order and 98 for a cancel (cases 2 and 3); failures
			// are tracked as -99 and -98.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(WebtrendsTracker.paramSiN, activity.bizCode);
			map.put(WebtrendsTracker.paramSiX, "99");
			WebtrendsTracker.trackButtonClick(map);
			break;
		// Cases 2 and 3 both set operationType 3, show the cancel-success dialog whose OK runs
		// activity.okListener, and send 98. Only the title source differs: a resource string here,
		// a literal in case 3.
		case 2: 
			activity.operationType=3;
			String mstr = activity.getResources().getString( R.string.client_msg_hejt_tuiding_success);
			DialogUtil.showDialog(
					activity, R.drawable.dinggou_successed, mstr ,
					null, "确定",
					activity.okListener);
			map = new HashMap<String, String>();
			map.put(WebtrendsTracker.paramSiN, activity.bizCode);
			map.put(WebtrendsTracker.paramSiX, "98");
			WebtrendsTracker.trackButtonClick(map);
			break;
		// A delete failure shows a dialog in only two cases. With arg1 10001 it shows the server
		// text; with text containing "Unable to resolve host" it shows the no-network string. Any
		// other failure shows nothing.
		case -5:
			String msgContent = activity.getResources().getString( R.string.client_msg_nonet);
			if(msg.arg1==10001){
				DialogUtil.showDialog(activity, R.drawable.dinggou_failed, "删除失败",errorMsg, "确定", null);
			}else if(errorMsg.indexOf("Unable to resolve host")!=-1){
				DialogUtil.showDialog(activity, R.drawable.dinggou_failed, "删除失败",msgContent, "确定", null);
			}
			break;
		// Cases -3 and -2 both pass the code and text to showRefundError and send event -98; -3
		// also writes a log line.
		case -3:
			FileLogger.info("card", "副卡失败 ");
			activity.showRefundError(msg.arg1,errorMsg);
			map = new HashMap<String, String>();
			map.put(WebtrendsTracker.paramSiN, activity.bizCode);
			map.put(WebtrendsTracker.paramSiX, "-98");
			WebtrendsTracker.trackButtonClick(map);
			break;
		case -2:/* 退订* */
			activity.showRefundError(msg.arg1,errorMsg);
			map = new HashMap<String, String>();
			map.put(WebtrendsTracker.paramSiN, activity.bizCode);
			map.put(WebtrendsTracker.paramSiX, "-98");
			WebtrendsTracker.trackButtonClick(map);
			break;
		case -1:/* 订购 **/
			 FileLogger.info("family", "result=="+BjApplication.resultHolder.value);
  			 // A result value of -99999 opens the login screen instead of the failure dialog, and
  			 // no event is tracked.
  			 if(BjApplication.resultHolder.value==-99999){
  				 LoginLauncher launcher = new LoginLauncher(activity);
  				 launcher.launchLogin("PackagesDetailActivity", false);
  			 }else{

  				DialogUtil.showDialog(activity, R.drawable.dinggou_failed, "订购失败", errorMsg, "确定", null);
  				map = new HashMap<String, String>();
  				map.put(WebtrendsTracker.paramSiN, activity.bizCode);
  				map.put(WebtrendsTracker.paramSiX, "-99");
  				WebtrendsTracker.trackButtonClick(map);

  			 }
			break;
		case 4://查询副卡列表
			// Code 0 in familyDetail means the query succeeded. Otherwise the remark, passed
			// through orDefaultMsg, is toasted and recommendLayout is hidden.
			if( AppState.familyDetail.code==0) {/** 查询成功 */
				activity.showSubCardList();
			}else{
				/** 副卡列表查询失败 */
				Toast.makeText(activity,
						BjApplication.orDefaultMsg(AppState.familyDetail.remark),
						Toast.LENGTH_SHORT).show();
				activity.recommendLayout.setVisibility(View.GONE);
			}
			break;
		// Delete success sets operationType 6 and shows its dialog with no listener passed.
		case 5:	/* 删除 */
			activity.operationType=6;
			String mstr2 = activity.getResources().getString( R.string.client_msg_hejt_delvic_success);
			DialogUtil.showDialog(activity, R.drawable.dinggou_successed, "删除成功", null, "确定", null);
			break;
		// Reads the same familyDetail result as case 4 but shows the main-card info, and it leaves
		// recommendLayout alone on failure.
		case 6:
			if( AppState.familyDetail.code==0) {/** 查询成功 */
				activity.showMainCardInfo();
			}else{
				/** 主卡列表查询失败 */
				Toast.makeText(activity,
						BjApplication.orDefaultMsg(AppState.familyDetail.remark),
						Toast.LENGTH_SHORT).show();
			}
			break;
		// Checks activity.onlineResult rather than familyDetail; a resultCode of 0 shows the
		// package options.
		case 7:
			if( activity.onlineResult.resultCode==0) {/** 查询成功 */
				activity.showSetMealOptions();
			}else{
				Toast.makeText(activity,
						BjApplication.orDefaultMsg(activity.onlineResult.remark),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 3:
			activity.operationType=3;//退订成功
			String msg2 = activity.getResources().getString( R.string.client_msg_hejt_tuiding_success);		
			DialogUtil.showDialog(
					activity, R.drawable.dinggou_successed ,"退订成功",
					null,"确定",
					activity.okListener);
			
			map = new HashMap<String, String>();
			map.put(WebtrendsTracker.paramSiN, activity.bizCode);
			map.put(WebtrendsTracker.paramSiX, "98");
			WebtrendsTracker.trackButtonClick(map);
			break;
		case -8:
			// -8 and 8 share activity.count: the first status reply sets it to 100, and while it
			// stays 100 any later reply is ignored, so only one delayed close is scheduled.
			if(activity.count==100){
				return;
			}
			// The status is asked again five seconds later, posted on this handler so that the UI
			// thread is not blocked meanwhile.
			postDelayed(new Runnable() {
				public void run() {
					activity.dismissRequestDialog();
				}
			}, 5000);
			// Messages are handled one at a time, so setting count after posting still blocks any
			// later -8 or 8 during the 5000 ms delay.
			activity.count=100;
			break;
		case 8:
			if(activity.count!=100){

				FileLogger.info("status", "退订 订购  成功后点确定取状态   status=="+activity.familyStatus.status);
				// The close is scheduled only if familyStatus.status equals activity.status, but
				// count becomes 100 either way, so a mismatched reply still blocks later ones.
				if(activity.familyStatus.status==activity.status){
					postDelayed(new Runnable() {
						public void run() {
							activity.dismissRequestDialog();
						}
					}, 5000);
				}
				activity.count=100;
			}
			break;

		case -4:
			activity.recommendLayout.setVisibility(View.GONE);
			// 继续按默认错误处理
		default:
			// Reached by codes with no case, such as -6 and -7, and by -4 after it hides
			// recommendLayout; logs what, then calls showErrorDialog with arg1 and the text.
			FileLogger.info("test", "what="+msg.what);
			 activity.showErrorDialog(msg.arg1,errorMsg);
		}
	}
}
