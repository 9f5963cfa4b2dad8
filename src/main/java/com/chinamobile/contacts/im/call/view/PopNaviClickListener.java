/*
 * Handles taps on the four action-bar pop-up items, indexes 0 to 3, whose notice titles read call
 * reminder, ringback tone, colour print and secondary number. When BjApplication reports a process
 * list, the index is passed straight to startBizByType as the business type. Otherwise a custom
 * dialog shows that title, a message saying that fetching the information is slow and asking the
 * user to try again later, and a confirm button wired to the matching notice listener. Any other
 * index is ignored.
 */
package com.chinamobile.contacts.im.call.view;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.view.DialogUtil;
import com.chinamobile.contacts.im.view.actionbar.IcloudActionBarPopNavi;

final class PopNaviClickListener implements IcloudActionBarPopNavi.OnPopNaviItemClickListener {
	final CallLogsActivity activity;

	PopNaviClickListener(CallLogsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void OnPopNaviClick(int index) {
		switch (index) {
		case 0:
			if (BjApplication.hasProcessList() == true)
				BjApplication.startBizByType(activity.context, 0);
			else
				DialogUtil.showCustomDialog(activity.context, "来电提醒",
						"信息获取有点慢哦，请您稍后再试...", "确定", new CallReminderNoticeOkListener(
								this), null, null);
			break;
		case 1:
			if (BjApplication.hasProcessList() == true)
				BjApplication.startBizByType(activity.context, 1);
			else
				DialogUtil.showCustomDialog(activity.context, "彩铃",
						"信息获取有点慢哦，请您稍后再试...", "确定", new RingToneNoticeOkListener(
								this), null, null);
			break;
		case 2:
			if (BjApplication.hasProcessList() == true)
				BjApplication.startBizByType(activity.context, 2);
			else
				DialogUtil.showCustomDialog(activity.context, "彩印",
						"信息获取有点慢哦，请您稍后再试...", "确定", new ColorPrintNoticeOkListener(
								this), null, null);
			break;
		case 3:
			if (BjApplication.hasProcessList() == true)
				BjApplication.startBizByType(activity.context, 3);
			else
				DialogUtil.showCustomDialog(activity.context, "副号码",
						"信息获取有点慢哦，请您稍后再试...", "确定", new SecondaryNumberNoticeOkListener(
								this), null, null);
			break;
		}
	}

}
