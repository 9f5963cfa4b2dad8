/*
 * On click, stores the view's tag, which must be a MenuSection, as the shared AppState.ShareState.
 * It then opens MyBizAllSubActivity with no extras, so the section reaches it only through
 * ShareState.
 */
package com.raldara.ms.ui.service;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.raldara.ms.ui.entity.MenuTree.MenuSection;
import com.raldara.ms.ui.util.AppState;

//子菜单点击跳转
final class SubItemClickListener implements OnClickListener {
	final ServiceBaseFragment owner;

	SubItemClickListener(ServiceBaseFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(View view) {
		AppState.ShareState = (MenuSection) view.getTag();
		Intent intent = new Intent(owner.getActivity(),
				MyBizAllSubActivity.class);
		owner.getActivity().startActivity(intent);
	}
}
