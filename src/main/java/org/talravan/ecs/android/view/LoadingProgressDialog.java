/*
 * Shows a progress dialog using the library's loading layout and, when a message was given at
 * construction, puts it into the layout's tips text view.
 */
package org.talravan.ecs.android.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import org.talravan.ecs.android.R;
import org.talravan.ecs.android.utils.Utils;

public class LoadingProgressDialog extends ProgressDialog {

	private String tipsText;
	
	/**
	 * Only the first vararg is kept. With none, tipsText stays null and the layout's own tips text
	 * is left as it is.
	 */
	public LoadingProgressDialog(Context context, String... tipsText) {
		super(context);
		if(tipsText != null && tipsText.length > 0) {
			this.tipsText = tipsText[0];
		}
	}
	public LoadingProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ecs_lib_dialog_loading_progress);
		// The tips view is not looked up when no message was given, which is always the case for
		// dialogs made with the theme constructor.
		if(!Utils.isEmpty(tipsText)) {
			TextView mTips = (TextView) findViewById(R.id.tips);
			mTips.setText(tipsText);
		}
	}

}
