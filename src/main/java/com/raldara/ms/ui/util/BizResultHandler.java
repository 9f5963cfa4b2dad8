/*
 * Turns the outcome of a business query into UI: a toast on failure, or a page launch on success
 * chosen by msg.what and the item's bizCode. Every message first calls
 * controller.hideTabForType(). The handler then reads state from the controller (context,
 * orderItem, pendingEntity) or from the static BjApplication.operateEntity, so those must be
 * filled before the message is sent. For what 2, the order item's subStatus is set from
 * pendingEntity.depth, and that value picks between an order page and an unsubscribe page. Any
 * exception thrown along the way is printed and the message is dropped.
 */
package com.raldara.ms.ui.util;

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
import com.raldara.ms.ui.service.AndFamilyOnlineActivity;
import com.raldara.ms.ui.service.MyBroadTemporaryActivity;
import com.raldara.ms.ui.service.new5.NewAndFamilyEndActivity;
import com.raldara.ms.ui.setup.FlowWarnSetupActivity;

/**
 * 业务回调处理
 */
final class BizResultHandler extends Handler {

	/**
	 * Supplies the context used to start pages, plus the orderItem and pendingEntity fields; these
	 * are read when each message is handled.
	 */
	final OrderItemHandler controller;

	BizResultHandler(OrderItemHandler controller) {
		this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			// Runs for every message, including what values that the switch ignores.
			controller.hideTabForType();
			switch (msg.what) {
			case -2:
				FileLogger.info("status", "error");
				// A resultCode of -99999 on the pending entity ends handling here, with no toast
				// and no page.
				if (controller.pendingEntity.resultCode == -99999) {
					return;
				}

				// For this bizCode a failure still opens FlowWarnSetupActivity, passing only the
				// title; every other code shows the error text instead.
				if ("111002000090".equals(controller.orderItem.bizCode)) {
					Intent intent = new Intent();
					intent.setClass(controller.context,
							FlowWarnSetupActivity.class);
					intent.putExtra("title", controller.orderItem.name);
					controller.context.startActivity(intent);
				} else {
					// msg.obj is expected to be a String. A null or empty value falls back to the
					// default message, while a non-String value would throw and be caught below.
					String error = (String) msg.obj;
					if (TextUtils.isEmpty(error)) {
						error = "信息获取有点儿慢,请稍后重试....";
					}
					Toast.makeText(controller.context, error,
							Toast.LENGTH_SHORT).show();
				}
				break;

			case -1:
				// Unlike case -2, the -99999 check here reads the result of the static
				// operateEntity.
				if (BjApplication.operateEntity.result == -99999) {
					return;
				}

				String error = (String) msg.obj;
				if (TextUtils.isEmpty(error)) {
					error = "信息获取有点儿慢,请稍后重试....";
				}
				Toast.makeText(controller.context, error, Toast.LENGTH_SHORT)
						.show();
				break;

			case 1:
				// Copies status fields from the static operateEntity, so it must already hold the
				// response this message refers to. The intent variable declared here is reused by
				// case 2, because all cases share one switch scope.
				Intent intent = new Intent();
				intent.putExtra("subcount",
						BjApplication.operateEntity.subCount);

				intent.putExtra("subscribe_status",
						BjApplication.operateEntity.subscribeStatus);
				intent.putExtra("status", BjApplication.operateEntity.status);
				intent.putExtra("isorder188",
						BjApplication.operateEntity.isOrder188);
				intent.putExtra("isorderFlow100",
						BjApplication.operateEntity.isOrderFlow100);
				intent.putExtra("bizcode", BjApplication.operateEntity.bizCode);
				intent.putExtra("detailurl",
						BjApplication.operateEntity.detailUrl);
				intent.setClass(controller.context,
						NewAndFamilyEndActivity.class);
				controller.context.startActivity(intent);
				break;
			case 2:
				FileLogger.info("status", "success");
				// subStatus is overwritten before branching. In each paired branch below, 0 opens
				// the order page and any other value opens the unsubscribe (or add) page. Example:
				// bizCode "111002000200" with depth 0 opens ColorRingOrderActivity; with depth 1
				// it opens ColorRingUnsubscribeActivity.
				controller.orderItem.subStatus = controller.pendingEntity.depth;
				if ("111002999011".equals(controller.orderItem.bizCode)) {
					if (controller.orderItem.subStatus == 0) {
						// 0 opens AuxiliaryNumberOrderActivity; any other value opens
						// AuxiliaryNumberAddActivity rather than an unsubscribe page.
						intent = new Intent(controller.context,
								AuxiliaryNumberOrderActivity.class);
					} else {
						intent = new Intent(controller.context,
								AuxiliaryNumberAddActivity.class);
					}
					// The same five extras (no, name, bizcode, detailurl, isty) are passed in
					// every paired branch.
					intent.putExtra("no", controller.orderItem.no);
					intent.putExtra("name", controller.orderItem.name);
					intent.putExtra("bizcode", controller.orderItem.bizCode);
					intent.putExtra("detailurl",
							controller.orderItem.detailUrl);
					intent.putExtra("isty", controller.orderItem.isTy);
					controller.context.startActivity(intent);
				} else if ("111004022749".equals(controller.orderItem.bizCode)) {
					// This code skips the subStatus test and always opens
					// MailBoxUnsubscribeActivity.
					intent = new Intent(controller.context,
							MailBoxUnsubscribeActivity.class);
					intent.putExtra("no", controller.orderItem.no);
					intent.putExtra("name", controller.orderItem.name);
					intent.putExtra("bizcode", controller.orderItem.bizCode);
					intent.putExtra("detailurl",
							controller.orderItem.detailUrl);
					intent.putExtra("isty", controller.orderItem.isTy);
					controller.context.startActivity(intent);
				} else if ("111004022748".equals(controller.orderItem.bizCode)
						|| "111004022750"
								.equals(controller.orderItem.bizCode)) {
					if (controller.orderItem.subStatus == 0) {
						intent = new Intent(controller.context,
								MailBox139OrderActivity.class);
					} else {
						intent = new Intent(controller.context,
								MailBoxUnsubscribeActivity.class);
					}
					intent.putExtra("no", controller.orderItem.no);
					intent.putExtra("name", controller.orderItem.name);
					intent.putExtra("bizcode", controller.orderItem.bizCode);
					intent.putExtra("detailurl",
							controller.orderItem.detailUrl);
					intent.putExtra("isty", controller.orderItem.isTy);
					controller.context.startActivity(intent);
				} else if ("111004209196".equals(controller.orderItem.bizCode)
						|| "111004210662".equals(controller.orderItem.bizCode)) {
					if (controller.orderItem.subStatus == 0) {
						intent = new Intent(controller.context,
								ColorPrintingOrderActivity.class);
					} else {
						intent = new Intent(controller.context,
								ColorPrintingUnsubscribeActivity.class);
					}
					intent.putExtra("no", controller.orderItem.no);
					intent.putExtra("name", controller.orderItem.name);
					intent.putExtra("bizcode", controller.orderItem.bizCode);
					intent.putExtra("detailurl",
							controller.orderItem.detailUrl);
					intent.putExtra("isty", controller.orderItem.isTy);
					controller.context.startActivity(intent);
				} else if ("111002000200".equals(controller.orderItem.bizCode)
						|| "111002000201".equals(controller.orderItem.bizCode)) {// 彩铃
					if (controller.orderItem.subStatus == 0) {
						intent = new Intent(controller.context,
								ColorRingOrderActivity.class);
					} else {
						intent = new Intent(controller.context,
								ColorRingUnsubscribeActivity.class);
					}
					intent.putExtra("no", controller.orderItem.no);
					intent.putExtra("name", controller.orderItem.name);
					intent.putExtra("bizcode", controller.orderItem.bizCode);
					intent.putExtra("detailurl",
							controller.orderItem.detailUrl);
					intent.putExtra("isty", controller.orderItem.isTy);
					controller.context.startActivity(intent);
				} else if ("111002000049".equals(controller.orderItem.bizCode)) {
					if (controller.orderItem.subStatus == 0) {
						intent = new Intent(controller.context,
								SmsReceiptOrderActivity.class);
					} else {
						intent = new Intent(controller.context,
								SmsReceiptUnsubscribeActivity.class);
					}
					intent.putExtra("no", controller.orderItem.no);
					intent.putExtra("name", controller.orderItem.name);
					intent.putExtra("bizcode", controller.orderItem.bizCode);
					intent.putExtra("detailurl",
							controller.orderItem.detailUrl);
					intent.putExtra("isty", controller.orderItem.isTy);
					controller.context.startActivity(intent);
				} else if ("111004018657".equals(controller.orderItem.bizCode)) {// 亲情通
					if (controller.orderItem.subStatus == 0) {
						intent = new Intent(controller.context,
								QinQingTongOrderActivity.class);
					} else {
						intent = new Intent(controller.context,
								QinQingTongUnsubscribeActivity.class);
					}
					intent.putExtra("no", controller.orderItem.no);
					intent.putExtra("name", controller.orderItem.name);
					intent.putExtra("bizcode", controller.orderItem.bizCode);
					intent.putExtra("detailurl",
							controller.orderItem.detailUrl);
					intent.putExtra("isty", controller.orderItem.isTy);
					controller.context.startActivity(intent);
				} else if ("111004021121".equals(controller.orderItem.bizCode)) {// 飞信
					if (controller.orderItem.subStatus == 0) {
						intent = new Intent(controller.context,
								FetionOrderActivity.class);
					} else {
						intent = new Intent(controller.context,
								FetionUnsubscribeActivity.class);
					}
					intent.putExtra("no", controller.orderItem.no);
					intent.putExtra("name", controller.orderItem.name);
					intent.putExtra("bizcode", controller.orderItem.bizCode);
					intent.putExtra("detailurl",
							controller.orderItem.detailUrl);
					intent.putExtra("isty", controller.orderItem.isTy);
					controller.context.startActivity(intent);
				} else if ("111004037166".equals(controller.orderItem.bizCode) || "111004000908".equals(controller.orderItem.bizCode)) {
					// Both codes share the generic order and unsubscribe pages.
					if (controller.orderItem.subStatus == 0) {
						intent = new Intent(controller.context,
								GeneralBizOrderActivity.class);
					} else {
						intent = new Intent(controller.context,
								GeneralBizUnsubscribeActivity.class);
					}
					intent.putExtra("no", controller.orderItem.no);
					intent.putExtra("name", controller.orderItem.name);
					intent.putExtra("bizcode", controller.orderItem.bizCode);
					intent.putExtra("detailurl",
							controller.orderItem.detailUrl);
					intent.putExtra("isty", controller.orderItem.isTy);
					controller.context.startActivity(intent);
				} else if ("111001001744".equals(controller.orderItem.bizCode)) {
					// no page is opened for this business
				} else if ("111002000214".equals(controller.orderItem.bizCode)
						|| "111002000215".equals(controller.orderItem.bizCode)) {// 来电提醒
					if (controller.orderItem.subStatus == 0) {
						intent = new Intent(controller.context,
								CallReminderOrderActivity.class);
					} else {
						intent = new Intent(controller.context,
								CallReminderUnsubscribeActivity.class);
					}
					intent.putExtra("no", controller.orderItem.no);
					intent.putExtra("name", controller.orderItem.name);
					intent.putExtra("bizcode", controller.orderItem.bizCode);
					intent.putExtra("detailurl",
							controller.orderItem.detailUrl);
					intent.putExtra("isty", controller.orderItem.isTy);
					controller.context.startActivity(intent);
				} else if ("9000000".equals(controller.orderItem.bizCode)) {
					// Ignores subStatus and opens AndFamilyOnlineActivity with pkgType 0 and none
					// of the item extras.
					intent = new Intent(controller.context,
							AndFamilyOnlineActivity.class);
					intent.putExtra("pkgType", 0);
					controller.context.startActivity(intent);
				} else if ("1003".equals(controller.orderItem.bizCode)) {
					// Records a click for ProductCodes.code515110 before opening the page.
					BjApplication.msgSender.addClick(ProductCodes.code515110);
					intent = new Intent(controller.context,
							MyBroadTemporaryActivity.class);
					controller.context.startActivity(intent);
				} else if ("111002000090".equals(controller.orderItem.bizCode)) {
					// This is the same bizCode as the failure branch of case -2, but here depth is
					// also passed as isorder. A bizCode that matches no branch opens nothing.
					intent = new Intent();
					intent.setClass(controller.context,
							FlowWarnSetupActivity.class);
					intent.putExtra("isorder", controller.pendingEntity.depth);
					intent.putExtra("title", controller.orderItem.name);
					controller.context.startActivity(intent);
				}
				break;
			// Other what values change nothing beyond the hideTabForType call above.
			default:
				break;

			}

		} catch (Exception e) {
			// Catches cast errors, null fields and launch failures from every branch; after
			// printing, nothing further is shown.
			e.printStackTrace();
		}
	}

}
