package com.chinamobile.contacts.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The dial pad's number field: it takes focus and a cursor but never opens the soft keyboard, the
 * pad's own keys type into it.
 */
public class DigitsEditText extends EditText {

	public DigitsEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setShowSoftInputOnFocus(false);
	}
}
