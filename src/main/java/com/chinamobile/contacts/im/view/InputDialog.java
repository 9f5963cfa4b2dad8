/*
 * Shows a one-line text entry dialog with a title, a hint or prefilled text, an optional
 * highlighted label, and save and cancel buttons. Unlike HintsDialog, every view is built in
 * onCreate, so hot text, input type, edit content and button names must be set before the first
 * show. Until then, getInputEditText and getNegativeButton return null. The dialog watches its own
 * edit field: the positive button is enabled only while the length qualifies, and text beyond the
 * maximum is cut off. The positive button hands the typed text to mListener, clears the field and
 * dismisses.
 */
package com.chinamobile.contacts.im.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.raldara.ms.ui.R;

import java.lang.reflect.Field;

public class InputDialog extends BaseDialog implements TextWatcher {
	EditText etContent;
	ButtonListener mListener;
	private String mTitle, mHints;
	private Context mContext;

	private TextView hotView;
	private String hotContent;
	/**
	 * -1 means keep the input type from the layout.
	 */
	private int inputType = -1;
	private String editContent; // 编辑内容

	private Button positiveBtn, negativeBtn;
	private String positiveName, negativeName;

	/**
	 * While this is false, any non-empty text enables the positive button and no maximum is
	 * enforced.
	 */
	private boolean limitSize = false;
	private int minSize, maxSize;

	/**
	 * Optional. When it is null, cancel just dismisses.
	 */
	NegativeButtonListener mNegativeButtonListener;

	public InputDialog(Context context, String title, String hints) {
		super(context);
		mContext = context;
		mTitle = title;
		mHints = hints;
	}

	private void init() {
		setDefaultListenerIfNeed();
		setDefaultButtonNameIfNeed();
	}

	/** 初始化按钮的事件 */
	private void setButton() {
		positiveBtn.setText(positiveName);
		negativeBtn.setText(negativeName);
		positiveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mListener is non-null here because init runs before setButton() in onCreate.
				mListener.OnPositiveButtonClickListener(etContent.getText()
						.toString());
				// Clearing the field fires afterTextChanged, which disables the positive button
				// again for the next show.
				etContent.setText(null);
				dismiss();
				// showSoftKeyBord casts the focused view to EditText. A null focus does nothing,
				// and a focused view of another type throws inside its try and is ignored.
				showSoftKeyBord(getCurrentFocus());
			}
		});
		negativeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != mNegativeButtonListener) {
					mNegativeButtonListener.OnNegativeButtonClickListener();
				}
				dismiss();

				if (getCurrentFocus() != null) {
					showSoftKeyBord(getCurrentFocus());
				}
			}
		});
	}

	/** 设置默认的按键文字，如果没有设置 */
	private void setDefaultButtonNameIfNeed() {
		if (TextUtils.isEmpty(positiveName)) {
			positiveName = mContext.getString(R.string.dialog_btn_save);
		}
		if (TextUtils.isEmpty(negativeName)) {
			negativeName = mContext.getString(R.string.cancel);
		}
	}

	/** 设置默认的按键事件，如果没有设置 */
	private void setDefaultListenerIfNeed() {
		if (null == mListener) {
			this.setButton(new ButtonListener() {

				@Override
				public void OnPositiveButtonClickListener(String content) {
					dismiss();
				}
			});
		}
	}

	/**
	 * Any exception, including a failed cast, is swallowed, so a keyboard that cannot be shown
	 * never breaks the click that called this.
	 */
	final void showSoftKeyBord(View v) {
		if (null != v) {
			try {
				EditText ev = (EditText) v;
				ev.setFocusableInTouchMode(true);
				ev.requestFocus();
				InputMethodManager imm = (InputMethodManager) ev
						.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(ev, 0);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Chooses SHOW_FORCED when the input method manager reports itself active, and SHOW_IMPLICIT
	 * otherwise.
	 */
	private void toggleSoftInput(View v) {
		if (null != v) {
			v.requestFocus();
			InputMethodManager imm = (InputMethodManager) getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive())
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			else
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.input_dialog);
		hotView = (TextView) findViewById(R.id.hot);
		if (!TextUtils.isEmpty(hotContent)) {
			hotView.setText(hotContent);
			hotView.setVisibility(View.VISIBLE);
		}
		TextView tvTitle = (TextView) this.findViewById(R.id.title);
		tvTitle.setText(mTitle);
		positiveBtn = (Button) this.findViewById(R.id.dialog_btn_positive);
		negativeBtn = (Button) this.findViewById(R.id.dialog_btn_negative);

		// Disabled until the watcher sees qualifying text. A prefilled editContent turns it back
		// on at setText below, because the watcher is added first.
		positiveBtn.setEnabled(false);

		etContent = (EditText) this.findViewById(R.id.content);
		etContent.addTextChangedListener(this);
		if (inputType != -1) {
			etContent.setInputType(inputType);
		}

		etContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					etContent
							.setBackgroundResource(R.drawable.edittext_pressed);
				} else {
					etContent
							.setBackgroundResource(R.drawable.edittext_normal);
				}
			}
		});
		// The title takes focus so the field starts unfocused and keeps the normal background
		// until the user taps it.
		tvTitle.setFocusableInTouchMode(true);
		tvTitle.setFocusable(true);
		tvTitle.requestFocus();
		etContent.clearFocus();

		// A prefilled value replaces the hint. For example, setEditContent("abc") shows "abc" with
		// the positive button already enabled.
		if (TextUtils.isEmpty(editContent)) {
			etContent.setHint(mHints);
		} else {
			etContent.setText(editContent);
		}

		init();
		setButton();
		showSoftKeyBord(etContent);// 自动弹出软键盘

		// super.onCreate is called last, after all views are wired.
		super.onCreate(savedInstanceState);
	}

	public void setButton(ButtonListener l) {
		this.mListener = l;
	}

	/**
	 * Both ids go straight to getString, with no zero check, so both must be real string
	 * resources.
	 */
	public void setButton(ButtonListener l, int posR, int nevR) {
		this.mListener = l;
		positiveName = mContext.getString(posR);
		negativeName = mContext.getString(nevR);
	}

	public void setDialogNotClosing(boolean notClosing) {
		try {
			// Writes Dialog's private mShowing field by reflection: passing true writes false and
			// passing false writes true. Any failure, such as the field not existing, only prints
			// a stack trace.
			Field field = Dialog.class.getDeclaredField("mShowing"); //利用反射找到父类中的变量
			field.setAccessible(true);
			if (notClosing) {
				field.set(this, false);
			} else {
				field.set(this, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setEditContent(String content) {
		// Null or empty input is ignored, so an earlier value stays.
		if (!TextUtils.isEmpty(content)) {
			editContent = content;
		}
	}

	/** 在调用show方法前调用 */
	public void setEditInputType(int type) {
		this.inputType = type;
	}

	public void setHotText(String text) {
		hotContent = text;
	}

	/**
	 * Example with min 2 and max 5: "a" leaves save disabled, "ab" enables it, and pasting
	 * "abcdefg" is cut to "abcde".
	 */
	public void setLimitedSize(boolean limited, int min, int max) {
		limitSize = limited;
		minSize = min;
		maxSize = max;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) { // 限制字数
		if (limitSize) {
			// length > min - 1 is the same as length >= min. With min 0 or less, even an empty
			// field enables the button.
			if (s != null && s.length() > (minSize - 1)) {
				positiveBtn.setEnabled(true);
			} else {
				positiveBtn.setEnabled(false);
			}
			if (s != null && s.length() > (maxSize)) {
				// delete changes the Editable, which calls this method again with the shortened
				// text. That second pass only re-checks the enable state.
				s.delete(maxSize, s.length());
			}
		} else {
			if (s != null && s.length() > 0) {
				positiveBtn.setEnabled(true);
			} else {
				positiveBtn.setEnabled(false);
			}
		}
	}

	public EditText getInputEditText() {
		return etContent;
	}

	public Button getNegativeButton() {
		return negativeBtn;
	}

	public void setNegativeButton(NegativeButtonListener l) {
		this.mNegativeButtonListener = l;
	}
}
