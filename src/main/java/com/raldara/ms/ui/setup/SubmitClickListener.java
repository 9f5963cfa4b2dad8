/*
 * Sends product code 514310 through the application and calls the activity's getStatusBarHeight,
 * but only when the suggestion text is not blank. Blank input gets a long toast asking for text.
 */
package com.raldara.ms.ui.setup;

import android.view.View;
import android.widget.Toast;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;

/**
 * 提交按钮点击处理
 */
final class SubmitClickListener implements View.OnClickListener {
	final SuggestionActivity activity;

	SubmitClickListener(SuggestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Text made only of whitespace fails the trimmed check.
		if (activity.suggestionEdit.getText().length() != 0
				&& activity.suggestionEdit.getText().toString().trim().length() != 0) {
			BjApplication.sendMessageAlt(ProductCodes.code514310);
			activity.getStatusBarHeight();
		} else {
			Toast.makeText(
					activity,
					"请输入您对本手机营业厅或其他业务的意见建议", Toast.LENGTH_LONG)
					.show();
		}
	}
}
