/*
 * Checks RechargeFragment's form before confirming. An empty number or password shows a notice;
 * otherwise a dialog naming the target number opens with a RechargeConfirmListener on 确定.
 */
package com.raldara.ms.ui.service;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.view.DialogUtil;

final class RechargeClickListener implements View.OnClickListener {
	final RechargeFragment fragment;

	RechargeClickListener(RechargeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		BjApplication.sendMessageAlt(ProductCodes.code512513);
		// Concatenating with an empty string turns the editable text into a String for both the
		// length check and the message.
		String target = "" + fragment.numberInput.getText();
		if (target.length() == 0) {
			DialogUtil.showDialog(fragment.getActivity(),
					"提示", "您还没有输入充值号码",
					"确定", null, null, null);
		} else if (fragment.passwordInput.getText().length() == 0) {
			DialogUtil.showDialog(fragment.getActivity(),
					"提示", "您还没有输入充值密码",
					"确定", null, null, null);
		} else {
			String title = "温馨提示";
			String dailog = "将为号码" + target
					+ "充值，并使用本机发送充值短信，是否继续？";
			DialogUtil.showDialog(fragment.getActivity(), title,
					dailog, "确定", new RechargeConfirmListener(this), "取消",
					null);
		}
	}
}
