/*
 * Decides where the business screen goes once its data load ends. On what -2 it shows an error
 * toast, or none when rows is -99999, and closes the screen. On what 2 it copies depth into
 * item.kind and matches item.bizCode against a fixed set of codes to pick the next screen. For
 * most codes, kind 0 opens an order screen and any other kind opens an unsubscribe or add screen,
 * each given the same five extras. The activity then finishes, so only the new screen remains.
 * Codes not matched leave the screen open with nothing started.
 */
package com.raldara.ms.ui.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.business.AuxiliaryNumberAddActivity;
import com.raldara.ms.ui.business.AuxiliaryNumberOrderActivity;
import com.raldara.ms.ui.business.CallReminderOrderActivity;
import com.raldara.ms.ui.business.CallReminderUnsubscribeActivity;
import com.raldara.ms.ui.business.ColorPrintingOrderActivity;
import com.raldara.ms.ui.business.ColorPrintingUnsubscribeActivity;
import com.raldara.ms.ui.business.ColorRingOrderActivity;
import com.raldara.ms.ui.business.ColorRingUnsubscribeActivity;
import com.raldara.ms.ui.business.FetionOrderActivity;
import com.raldara.ms.ui.business.FetionUnsubscribeActivity;
import com.raldara.ms.ui.business.GeneralBizOrderActivity;
import com.raldara.ms.ui.business.GeneralBizUnsubscribeActivity;
import com.raldara.ms.ui.business.MailBox139OrderActivity;
import com.raldara.ms.ui.business.MailBoxUnsubscribeActivity;
import com.raldara.ms.ui.business.QinQingTongOrderActivity;
import com.raldara.ms.ui.business.QinQingTongUnsubscribeActivity;
import com.raldara.ms.ui.business.SmsReceiptOrderActivity;
import com.raldara.ms.ui.business.SmsReceiptUnsubscribeActivity;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.view.DialogUtil;

final class MyBizProcRouteHandler extends Handler {
	final MyBizProcActivity activity;

	MyBizProcRouteHandler(MyBizProcActivity activity) {
		super();
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		// Any exception below, such as a null item or newBizEntity, is only printed; the user sees
		// nothing and the activity stays open.
		try {
			// Runs first, so the loading state ends even for an unlisted what or when a later step
			// throws.
			DialogUtil.dismissLoading();
			switch (msg.what) {
			case -2:

				FileLogger.info("status", "error");
				// A rows value of -99999 closes the screen at once without any toast; the return
				// skips the rest of the case.
				if (this.activity.newBizEntity.rows == -99999) {
					this.activity.finish();
					return;
				}
				String errorMsg = (String) msg.obj;
				// A null or empty error text is replaced by a fixed fallback message before the
				// toast.
				if (TextUtils.isEmpty(errorMsg)) {
					errorMsg = "信息获取有点儿慢,请稍后重试....";
				}

				Toast.makeText(this.activity, errorMsg, Toast.LENGTH_SHORT)
						.show();
				this.activity.finish();

				break;
			case 2:

				FileLogger.info("status", "success");

				// kind must be set here, before the code checks, because each branch below reads
				// it. Depth 0 leads to an order screen; for example, depth 1 leads to the
				// unsubscribe or add screen.
				this.activity.item.kind = this.activity.newBizEntity.depth;

				// The constant is on the left, so a null bizCode fails every test instead of
				// throwing.
				if ("111002999011".equals(this.activity.item.bizCode)) {
					Intent intent = null;
					// For this code, a non-zero kind opens the add screen rather than an
					// unsubscribe screen.
					if (this.activity.item.kind == 0) {
						intent = new Intent(this.activity,
								AuxiliaryNumberOrderActivity.class);
					} else {
						intent = new Intent(this.activity,
								AuxiliaryNumberAddActivity.class);
					}
					// The same five keys are set in every order and unsubscribe branch below, so a
					// renamed key must change in each of them.
					intent.putExtra("no", this.activity.item.no);
					intent.putExtra("name", this.activity.item.name);
					intent.putExtra("bizcode", this.activity.item.bizCode);
					intent.putExtra("detailurl", this.activity.item.detailUrl);
					intent.putExtra("isty", this.activity.item.isTy);

					this.activity.startActivity(intent);

					// Finishing after the start means Back from the new screen skips this one.
					this.activity.finish();
				} else if ("111004022749".equals(this.activity.item.bizCode)) {
					Intent intent = null;
					intent = new Intent(this.activity,
							MailBoxUnsubscribeActivity.class);
					intent.putExtra("no", this.activity.item.no);
					intent.putExtra("name", this.activity.item.name);
					intent.putExtra("bizcode", this.activity.item.bizCode);
					intent.putExtra("detailurl", this.activity.item.detailUrl);
					intent.putExtra("isty", this.activity.item.isTy);
					this.activity.startActivity(intent);

					this.activity.finish();
				} else if (("111004022748")
						.equals(this.activity.item.bizCode)
						|| ("111004022750")
								.equals(this.activity.item.bizCode)) {
					Intent intent = null;
					if (this.activity.item.kind == 0) {
						intent = new Intent(this.activity,
								MailBox139OrderActivity.class);
					} else {
						intent = new Intent(this.activity,
								MailBoxUnsubscribeActivity.class);
					}
					intent.putExtra("no", this.activity.item.no);
					intent.putExtra("name", this.activity.item.name);
					intent.putExtra("bizcode", this.activity.item.bizCode);
					intent.putExtra("detailurl", this.activity.item.detailUrl);
					intent.putExtra("isty", this.activity.item.isTy);
					this.activity.startActivity(intent);
					this.activity.finish();
				} else if (("111004209196")
						.equals(this.activity.item.bizCode)
						|| ("111004210662")
								.equals(this.activity.item.bizCode)) {
					Intent intent = null;
					if (this.activity.item.kind == 0) {
						intent = new Intent(this.activity,
								ColorPrintingOrderActivity.class);
					} else {
						intent = new Intent(this.activity,
								ColorPrintingUnsubscribeActivity.class);
					}
					intent.putExtra("no", this.activity.item.no);
					intent.putExtra("name", this.activity.item.name);
					intent.putExtra("bizcode", this.activity.item.bizCode);
					intent.putExtra("detailurl", this.activity.item.detailUrl);
					intent.putExtra("isty", this.activity.item.isTy);
					this.activity.startActivity(intent);

					this.activity.finish();
				} else if (("111002000200")
						.equals(this.activity.item.bizCode)
						|| ("111002000201")
								.equals(this.activity.item.bizCode)) {
					Intent intent = null;
					if (this.activity.item.kind == 0) {
						intent = new Intent(this.activity,
								ColorRingOrderActivity.class);
					} else {
						intent = new Intent(this.activity,
								ColorRingUnsubscribeActivity.class);
					}
					intent.putExtra("no", this.activity.item.no);
					intent.putExtra("name", this.activity.item.name);
					intent.putExtra("bizcode", this.activity.item.bizCode);
					intent.putExtra("detailurl", this.activity.item.detailUrl);
					intent.putExtra("isty", this.activity.item.isTy);
					this.activity.startActivity(intent);

					this.activity.finish();
				} else if ("111002000049".equals(this.activity.item.bizCode)) {
					Intent intent = null;
					if (this.activity.item.kind == 0) {
						intent = new Intent(this.activity,
								SmsReceiptOrderActivity.class);
					} else {
						intent = new Intent(this.activity,
								SmsReceiptUnsubscribeActivity.class);
					}
					intent.putExtra("no", this.activity.item.no);
					intent.putExtra("name", this.activity.item.name);
					intent.putExtra("bizcode", this.activity.item.bizCode);
					intent.putExtra("detailurl", this.activity.item.detailUrl);
					intent.putExtra("isty", this.activity.item.isTy);
					this.activity.startActivity(intent);
					this.activity.finish();
				} else if ("111004018657".equals(this.activity.item.bizCode)) {
					Intent intent = null;
					if (this.activity.item.kind == 0) {
						intent = new Intent(this.activity,
								QinQingTongOrderActivity.class);
					} else {
						intent = new Intent(this.activity,
								QinQingTongUnsubscribeActivity.class);
					}
					intent.putExtra("no", this.activity.item.no);
					intent.putExtra("name", this.activity.item.name);
					intent.putExtra("bizcode", this.activity.item.bizCode);
					intent.putExtra("detailurl", this.activity.item.detailUrl);
					intent.putExtra("isty", this.activity.item.isTy);
					this.activity.startActivity(intent);
					this.activity.finish();
				} else if ("111004021121".equals(this.activity.item.bizCode)) {
					Intent intent = null;
					if (this.activity.item.kind == 0) {
						intent = new Intent(this.activity, FetionOrderActivity.class);
					} else {
						intent = new Intent(this.activity,
								FetionUnsubscribeActivity.class);
					}
					intent.putExtra("no", this.activity.item.no);
					intent.putExtra("name", this.activity.item.name);
					intent.putExtra("bizcode", this.activity.item.bizCode);
					intent.putExtra("detailurl", this.activity.item.detailUrl);
					intent.putExtra("isty", this.activity.item.isTy);
					this.activity.startActivity(intent);
					this.activity.finish();
				} else if ("111004037166".equals(this.activity.item.bizCode)
						|| "111004000908".equals(this.activity.item.bizCode)) {
					Intent intent = null;
					if (this.activity.item.kind == 0) {
						intent = new Intent(this.activity,
								GeneralBizOrderActivity.class);
					} else {
						intent = new Intent(this.activity,
								GeneralBizUnsubscribeActivity.class);
					}
					intent.putExtra("no", this.activity.item.no);
					intent.putExtra("name", this.activity.item.name);
					intent.putExtra("bizcode", this.activity.item.bizCode);
					intent.putExtra("detailurl", this.activity.item.detailUrl);
					intent.putExtra("isty", this.activity.item.isTy);
					this.activity.startActivity(intent);
					this.activity.finish();
				}

				else if ("111002000214".equals(this.activity.item.bizCode)
						|| "111002000215"
								.equals(this.activity.item.bizCode)) {
					Intent intent = null;
					if (this.activity.item.kind == 0) {
						intent = new Intent(this.activity,
								CallReminderOrderActivity.class);
					} else {
						intent = new Intent(this.activity,
								CallReminderUnsubscribeActivity.class);
					}
					intent.putExtra("no", this.activity.item.no);
					intent.putExtra("name", this.activity.item.name);
					intent.putExtra("bizcode", this.activity.item.bizCode);
					intent.putExtra("detailurl", this.activity.item.detailUrl);
					intent.putExtra("isty", this.activity.item.isTy);
					this.activity.startActivity(intent);
					this.activity.finish();
				}

				else if ("111001001744".equals(this.activity.item.bizCode)) {
					// nothing is opened for this code
				} else if ("9000000".equals(this.activity.item.bizCode)) {
					// This code ignores kind and opens AndFamilyOnlineActivity with pkgType 0 and
					// none of the five extras.
					Intent i = new Intent(this.activity,
							AndFamilyOnlineActivity.class);
					i.putExtra("pkgType", 0);
					this.activity.startActivity(i);
					this.activity.finish();
				} else if ("1003".equals(this.activity.item.bizCode)) {
					// This code ignores kind, reports a product code first, and starts
					// MyBroadTemporaryActivity without extras.
					BjApplication.sendMessageAlt(ProductCodes.code515110);
					Intent intent = new Intent(this.activity,
							MyBroadTemporaryActivity.class);
					this.activity.startActivity(intent);
					this.activity.finish();
				}
				// Codes matched by no branch end here with nothing started and the activity left
				// open.
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
