/*
 * Decides how to send a message or place a call for a contact or phone number, based on the
 * app-wide auxiliary number list in BjApplication.auxiliaryNumbers. When that list is null and the
 * call did not come from the handler, SelectAuxiliaryNumber shows a progress dialog and starts a
 * query with one of three listeners. Each listener posts to mHandler and tags arg1 with the option
 * it serves. mHandler then calls SelectAuxiliaryNumber again with fromHandler true, so a second
 * query cannot start, and mMode decides which overload it calls. A failed query sets the shared
 * list back to null, so the next selection queries again.
 */
package com.chinamobile.contacts.im.contacts.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.business.AuxiliaryNumberOrderActivity;
import com.raldara.ms.ui.entity.FlowUsage;
import com.raldara.ms.ui.entity.Sequence;
import com.raldara.ms.ui.view.DialogUtil;
import com.chinamobile.contacts.im.call.adapter.ChoicePhoneAdapter;
import com.chinamobile.contacts.im.call.view.ChoicePhoneDialog;
import com.chinamobile.contacts.im.contacts.model.SimpleContact;
import com.chinamobile.contacts.im.mms2.ui.CreateMmsActivity;
import com.chinamobile.contacts.im.utils.ApplicationUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

public final class QueryAuxiliaryNumberUtils {
	private static String TAG = QueryAuxiliaryNumberUtils.class.getSimpleName();
	Context mContext;
	SimpleContact mContact;
	String mPhone;
	/**
	 * 0 makes the handler re-enter through the phone-string overload using mPhone; any other value
	 * uses the contact overload with mContact.
	 */
	int mMode;
	/**
	 * Message what codes that the listeners post and mHandler switches on.
	 */
	private static final int REQUIRE_QUERY_NUM_FAIL = -100;
	private static final int REQUIRE_QUERY_NUM_SUCCESS = 102;
	
	public QueryAuxiliaryNumberUtils(Context context, SimpleContact contact, int mode) {
		mContext = context;
		mContact = contact;
		mMode = mode;
	}
	
	public QueryAuxiliaryNumberUtils(Context context, String phone, int mode) {
		mContext = context;
		mPhone = phone;
		mMode = mode;
	}

	/**
	 * 选择副号（使用构造时传入的联系人）
	 * @param contact
	 * @param option 0 短信 1 拨号
	 * @param fromHandler 是否从handler里调用该函数。如果不是且尚无副号数据，则先查询
	 */
	public void SelectAuxiliaryNumber(SimpleContact contact, int option, Boolean fromHandler)
	{
		Sequence auxInfo = new Sequence();
	    // A null list means no query has finished yet, or the last one failed and cleared it.
	    auxInfo = BjApplication.auxiliaryNumbers;
	    if (auxInfo != null)
	    {
	    	
			if (auxInfo.items.size() > 0)
			{
				Vector<FlowUsage> tempVt = auxInfo.items;
				// Sorts the shared vector in place, so BjApplication.auxiliaryNumbers keeps this
				// order for later callers.
				Collections.sort(tempVt, new AuxiliaryNumberItemComparator()); 
				ChoicePhoneAdapter adapter = new ChoicePhoneAdapter(mContext);
				adapter.changeDataSource(tempVt);
				// The dialog gets mContact from the constructor, not the contact argument.
				new ChoicePhoneDialog(mContext,adapter, mContact,option).show();
			}else if (auxInfo.items.size() == 0) {
				// With an empty list, option 0 opens the composer with the contact's raw id, and
				// option 1 opens the ordering screen instead of a call.
				if(option == 0){
					ArrayList<Integer> ids = new ArrayList<Integer>();
					ids.add((int) mContact.getRawId());
					Intent intent = CreateMmsActivity.createNewIntent(
							mContext, null, -1L);
					intent.putIntegerArrayListExtra(
							"RAW_CONTACT_ID_LIST_KEY", ids);
					mContext.startActivity(intent);
				}else if (option == 1) {
					Intent intent = new Intent(mContext, AuxiliaryNumberOrderActivity.class);
					intent.putExtra("bizcode", "111002999011");
					intent.putExtra("name", "副号码");
					mContext.startActivity(intent);
				}
			}
		}else if(!fromHandler && option == 1) {
			DialogUtil.showProgress(mContext, null, null);
			BjApplication.queryAuxiliaryNumbers(mContext, queryObserver);
		}else if (!fromHandler && option == 0) {
			DialogUtil.showProgress(mContext, null, null);
			BjApplication.queryAuxiliaryNumbers(mContext, mQueryObserver);
		}
	}
	
	/**
	 * 选择副号
	 * @param phone
	 * @param option 0 短信 1 拨号 2直接拨号
	 * @param fromHandler 是否从handler里调用该函数。如果不是且尚无副号数据，则先查询
	 */
	public void SelectAuxiliaryNumber(String phone, int option, Boolean fromHandler)
	{
		Sequence auxInfo = new Sequence();
	    auxInfo = BjApplication.auxiliaryNumbers;
		if (auxInfo != null) {
			if (auxInfo.items.size() > 0) {
				// A single auxiliary number with option 1 skips the dialog and dials at once. The
				// number is the prefix, then the item's remain, then phone; for example remain 3
				// and phone "12345" give "95096312345".
				if(option == 1 && auxInfo.items.size() == 1) {
					String realPhone = "95096" + ((FlowUsage) auxInfo.items.get(0)).remain +phone;
					ApplicationUtils.placeCall(mContext, realPhone);
				}else{
					Vector<FlowUsage> tempVt = auxInfo.items;
					Collections.sort(tempVt, new AuxiliaryNumberItemComparator()); 
					ChoicePhoneAdapter adapter = new ChoicePhoneAdapter(mContext);
					adapter.changeDataSource(tempVt);
					new ChoicePhoneDialog(mContext,adapter, phone,option).show();
				}
			}else if (auxInfo.items.size() == 0) {
				if(option == 0){
					Intent sendIntent = new Intent(mContext,CreateMmsActivity.class);
					sendIntent.putExtra("tel", phone);		
					mContext.startActivity(sendIntent);
				} else if (option == 1) {
					Intent intent = new Intent(mContext, AuxiliaryNumberOrderActivity.class);
					intent.putExtra("bizcode", "111002999011");
					intent.putExtra("name", "副号码");
					mContext.startActivity(intent);
				}else if(option == 2){
					// Dials mPhone from the constructor, not the phone argument.
					ApplicationUtils.placeCall(mContext,mPhone);
				}
			}
		}else if(!fromHandler && option == 1) {
			DialogUtil.showProgress(mContext, null, null);
			BjApplication.queryAuxiliaryNumbers(mContext, queryObserver);
		}else if (!fromHandler && option == 0) {
			BjApplication.queryAuxiliaryNumbers(mContext, mQueryObserver);
			DialogUtil.showProgress(mContext, null, null);
		}else if(!fromHandler && option == 2) {
			DialogUtil.showProgress(mContext, null, null);
			BjApplication.queryAuxiliaryNumbers(mContext, callInfoObserver);
		}
	}
	    
	//按 remain 升序排序
    public class AuxiliaryNumberItemComparator implements Comparator<FlowUsage> {

		@Override
		public int compare(FlowUsage al1, FlowUsage al2) {
			// Ascending by remain: a negative result puts al1 first.
			return al1.remain - al2.remain;
		}

		
	}
	//副号查询观察者（拨号）
	private HttpService.DataListener queryObserver = new HttpService.DataListener() {
		
		@Override
		public void loadDataFinish() {
			// arg1 1 makes the handler call again with option 1 (dial).
			Message msg = mHandler.obtainMessage();
			msg.what = REQUIRE_QUERY_NUM_SUCCESS;
			// 用arg1来区分是哪个请求函数执行完
			msg.arg1 = 1;
			mHandler.sendMessage(msg);
		}

		@Override
		public void loadDataError(int resever, String msg) {
			Message message = mHandler.obtainMessage();
			message.what = REQUIRE_QUERY_NUM_FAIL;
			message.arg1 = resever;
			message.obj = msg;
			// The message was obtained from mHandler, so sendToTarget delivers it there. arg1
			// carries the error code, but the handler does not read it on failure.
			message.sendToTarget();
		}
	};
	//副号查询观察者（直接拨号）
	private HttpService.DataListener callInfoObserver = new HttpService.DataListener() {
		
		@Override
		public void loadDataFinish() {
			Message msg = mHandler.obtainMessage();
			msg.what = REQUIRE_QUERY_NUM_SUCCESS;
			// 用arg1来区分是哪个请求函数执行完
			msg.arg1 = 2;
			mHandler.sendMessage(msg);
		}

		@Override
		public void loadDataError(int resever, String msg) {
			Message message = mHandler.obtainMessage();
			message.what = REQUIRE_QUERY_NUM_FAIL;
			message.arg1 = resever;
			message.obj = msg;
			message.sendToTarget();
		}
	};
	//副号查询观察者（短信）
	private HttpService.DataListener mQueryObserver = new HttpService.DataListener() {
		@Override
		public void loadDataFinish() {
			Message message = mHandler.obtainMessage();
			message.what = REQUIRE_QUERY_NUM_SUCCESS;
			message.arg1 = 0;
			// The empty message arrives with arg1 0, which the handler reads as the SMS path.
			mHandler.sendEmptyMessage(REQUIRE_QUERY_NUM_SUCCESS);
		}
		@Override
		public void loadDataError(int resever, String msg) {
			Message message = mHandler.obtainMessage();
			message.what = REQUIRE_QUERY_NUM_FAIL;
			message.arg1 = resever;
			message.obj = msg;
			message.sendToTarget();
		}
	};
	
	/**
	 * The no-argument Handler binds to the looper of the thread that builds this object, so
	 * construction must happen on a looper thread such as the UI thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int from = msg.arg1;
			switch (msg.what) {
				case REQUIRE_QUERY_NUM_SUCCESS:
					
					// An index of 0 is the only value treated as a usable result. Any other index
					// shows the failure toast and clears the list, just like a transport error.
					if(BjApplication.auxiliaryNumbers.index == 0){
						if (from == 0) {
							if(mMode == 0){
								SelectAuxiliaryNumber(mPhone, 0, true);
							}else{
								SelectAuxiliaryNumber(mContact, 0, true);
							}
						}else if (from == 1) {
							if(mMode == 0){
								// Dialing needs a number; an empty or null mPhone only shows a
								// toast.
								if(mPhone != null && mPhone.length() > 0){
									SelectAuxiliaryNumber(mPhone, 1, true);
								}else{
									Toast.makeText(mContext, "号码不能为空", Toast.LENGTH_SHORT).show();
								}
							}else{
								SelectAuxiliaryNumber(mContact, 1, true);
							}
						}else if (from == 2) {
							// Direct dial is handled only in mode 0 with a non-empty mPhone. An
							// empty list places the call to mPhone with no choice dialog.
							if(mMode == 0){
								if(mPhone != null && mPhone.length() > 0){
									if(BjApplication.auxiliaryNumbers.items.size() > 0) {
										SelectAuxiliaryNumber(mPhone, 2, true);
									}else{
										ApplicationUtils.placeCall(mContext, mPhone);
									}
								}
							}
						}
					}else {
						Toast.makeText(mContext, "查询副号码失败", Toast.LENGTH_SHORT).show();
						BjApplication.auxiliaryNumbers = null;
			        }
					// The progress dialog is dismissed after whichever branch ran, whether it
					// succeeded or failed.
					DialogUtil.dismissProgress();
					
					break;
				case REQUIRE_QUERY_NUM_FAIL:
					DialogUtil.dismissProgress();
					Toast.makeText(mContext, "查询副号码失败", Toast.LENGTH_SHORT).show();
					// Clearing the shared list makes the next SelectAuxiliaryNumber call run a new
					// query.
					BjApplication.auxiliaryNumbers = null;
					break;
				default:
					break;
			}
		}
	};
	
}
