package com.chinamobile.contacts.im.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.raldara.ms.ui.R;

/**
 * Base of the part's dialogs: a title-less dialog, and the button callbacks they share.
 */
public class BaseDialog extends Dialog {

	public BaseDialog(Context context) {
		this(context, R.style.NoTitleDialog);
	}

	public BaseDialog(Context context, int theme) {
		super(context, theme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public interface ButtonListener {
		void OnPositiveButtonClickListener(String content);
	}

	public interface NegativeButtonListener {
		void OnNegativeButtonClickListener();
	}
}
