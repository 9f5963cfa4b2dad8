/*
 * Dialog that shows a message passed in at construction. The text is applied only in onCreate,
 * after the base setup and the layout inflation, so it appears once the dialog is first created.
 */
package com.chinamobile.contacts.im.call.view;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.chinamobile.contacts.im.view.BaseDialog;

public class WaitAlertDialog extends BaseDialog {
	private String TAG = this.getClass().getSimpleName();
	private TextView tv_content;
	private String mContent;

	public WaitAlertDialog(Context context, String content) {
		super(context);
		mContent = content;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.wait_alert_dialog);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_content.setText(mContent);
	}
}
