/*
 * Routes a click on a submenu entry by the kind of the OperateDataBaseEntity in the view's tag.
 * Most kinds first send an analytics message on code41204. URL-based kinds use the "1:" prefix,
 * and business kinds use "2:" with the bizCode. Kind 0 or 5 passes the click to the entity itself.
 * Kind 1 and kind 3 write shared AppState before starting their activity, and kind 2 passes
 * everything as Intent extras.
 */
package com.raldara.ms.ui.service;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.baseactivity.PackagesDetailActivity;
import com.raldara.ms.ui.baseactivity.WebActivity;
import com.raldara.ms.ui.entity.MenuTree.MenuSection;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.entity.a.OperateDataBaseEntity;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.util.GoToActivityUtils;

//子菜单入口点击跳转
final class EntryClickListener implements OnClickListener {
	final ServiceBaseFragment owner;

	EntryClickListener(ServiceBaseFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(View view) {
		// The tag must be an OperateDataBaseEntity, or the cast fails. A null tag fails when kind
		// is read.
		OperateDataBaseEntity operator = (OperateDataBaseEntity) view
				.getTag(); // 操做类型

		// Any kind not listed here, for example 7, does nothing and sends no analytics message.
		switch (operator.kind) { // 根据类型，跳转到不同页面
		case 0:
		case 5:
			// 数据收集
			BjApplication.sendMessage(ProductCodes.code41204, "1:" + operator.url);
			operator.onClick(view);
			break;
		case 1: // 进入二级

			// 数据收集
			BjApplication.sendMessage(ProductCodes.code41204, "1:" + operator.url);
			// extra must be a MenuSection. It replaces the shared ShareState, and the entry's
			// title is written onto it before the sub-activity starts.
			AppState.ShareState = (MenuSection) operator.extra;
			AppState.ShareState.title = operator.title;
			Intent subIntent = new Intent(ServiceBaseFragment.currentActivity,
					MyBizAllSubActivity.class);
			subIntent.putExtra("IntoType", 1);
			subIntent.putExtra("url", operator.url);
			ServiceBaseFragment.currentActivity.startActivity(subIntent);
			break;
		case 3: // 进入业务
		{
			// 数据收集
			BjApplication.sendMessage(ProductCodes.code41204, "2:" + operator.bizCode);

			// The business number is cleared because BizState is shared, so a number left over from
			// an earlier business must not carry over.
			AppState.BizState.no = "";
			AppState.BizState.pageKey = operator.pageKey;
			AppState.BizState.bizCode = operator.bizCode;
			AppState.BizState.detailUrl = operator.detailUrl;
			AppState.BizState.sort = operator.sort;
			AppState.BizState.isOrder = operator.isOrder;

			// No extras are added. Handlers of MyBizProcActivity, such as
			// ConfirmSubmitClickListener, read the business from BizState, so the fields above
			// must be written first.
			Intent intent = new Intent(ServiceBaseFragment.currentActivity, MyBizProcActivity.class);
			ServiceBaseFragment.currentActivity.startActivity(intent);
		}
			break;
		case 2: // 进入套餐

			// 数据收集
			BjApplication.sendMessage(ProductCodes.code41204, "2:" + operator.bizCode);

			// Unlike kind 3, this path puts the order, cancel, change and resubmit flags into
			// extras, with packType 3 and servtype 2, and leaves BizState untouched.
			Intent iBusiness = new Intent(ServiceBaseFragment.currentActivity,
					PackagesDetailActivity.class);
			iBusiness.putExtra("packType", 3);
			iBusiness.putExtra("bizcode",
					operator.bizCode);
			iBusiness.putExtra("detailurl",
					operator.detailUrl);
			iBusiness.putExtra("isorder",
					operator.isOrder);
			iBusiness.putExtra("iscancel",
					operator.isCancel);
			iBusiness.putExtra("ischange",
					operator.isChange);
			iBusiness.putExtra("servtype", 2);
			iBusiness.putExtra("isresub",
					operator.isResub);
			ServiceBaseFragment.currentActivity.startActivity(iBusiness);

			break;
		case 4:
			// 数据收集
			BjApplication.sendMessage(ProductCodes.code41204, "1:" + operator.url);

			// Only this kind starts from owner.getActivity() instead of the static
			// currentActivity.
			Intent mIntent = new Intent(owner.getActivity(), WebActivity.class);
			mIntent.putExtra("title", operator.title);
			mIntent.putExtra("type", 4);
			mIntent.putExtra("url", operator.url);
			owner.getActivity().startActivity(mIntent);
			break;
		case 6:
			// Kind 6 sends no analytics message and navigates through GoToActivityUtils with the
			// entry's url.
			GoToActivityUtils.goTo(ServiceBaseFragment.currentActivity, operator.url, 0,
					"", false);
			break;
		}
	}
}
