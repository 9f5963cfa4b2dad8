/*
 * Builds a hint dialog with a title, a message, an optional image, an optional checkbox and one or
 * two buttons. The constructor inflates the layout at once, so the image, checkbox and hint views
 * can be set up right after construction. onCreate runs later and fills in a default listener and
 * default button names, then wires the buttons. Listeners and button names must therefore be set
 * before the first show. The style is applied once in the constructor and again in show.
 */
package com.chinamobile.contacts.im.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldara.ms.ui.R;

public class HintsDialog extends BaseDialog {
	/**
	 * Positive callback. If it is still null when onCreate runs, init replaces it with one that
	 * only dismisses.
	 */
	ButtonListener mListener;
	ButtonListener mNegativeListener;

	private TextView tvHints;
	private String mTitle, mHints;
	private Context mContext;
	private String positiveName, negativeName;
	private Button positiveBtn, negativeBtn;
	private CheckBox check_box;
	private ImageView imageView;
	private int tag;

	/**
	 * STYLE_CHECKBOX is 3. Any value other than 1 or 3 leaves the buttons and checkbox as the
	 * layout inflates them.
	 */
	public static int STYLE_DEFAULT = 0, STYLE_SINGLE_BUTTON = 1;
	public static final int STYLE_CHECKBOX = 3;
	private int style;

	public HintsDialog(Context context, String title, String hints) {
		super(context);
		mContext = context;
		mTitle = title;
		mHints = hints;
		style = STYLE_DEFAULT;
		// Building the views here, not in onCreate, is what lets setRes, setCheckBoxText and
		// getTvHints work before show.
		initView();
	}

	public HintsDialog(Context context, int style, String title, String hints) {
		super(context);
		mContext = context;
		mTitle = title;
		mHints = hints;
		this.style = style;
		initView();
	}

	/**
	 * Both steps only fill gaps, so values the caller set earlier win. The listener default must
	 * come before setButton() reads mListener.
	 */
	private void init() {
		setDefaultListenerIfNeed();
		setDefaultButtonNameIfNeed();
	}

	private void initView() {
		this.setContentView(R.layout.hints_dialog);
		imageView = (ImageView) this.findViewById(R.id.image);
		TextView tvTitle = (TextView) this.findViewById(R.id.title);
		tvHints = (TextView) this.findViewById(R.id.hints);

		tvTitle.setText(mTitle);
		tvHints.setText(mHints);
		// Long hints are capped at 10 visible lines.
		tvHints.setMaxLines(10);

		positiveBtn = (Button) this.findViewById(R.id.dialog_btn_positive);
		negativeBtn = (Button) this.findViewById(R.id.dialog_btn_negative);
		check_box = (CheckBox) findViewById(R.id.merger_contacts_dialog_show);
		// The style is read at construction. A later setStyle only takes effect through show.
		if (style == STYLE_SINGLE_BUTTON) {
			negativeBtn.setVisibility(View.GONE);
			positiveBtn.setGravity(Gravity.CENTER);
		} else if (style == STYLE_CHECKBOX) {
			check_box.setVisibility(View.VISIBLE);
		}
	}

	private void setButton() {

		// The names are read once, when onCreate runs. Calling setpositive or setnegativeName
		// after the first show does not change the button text.
		positiveBtn.setText(positiveName);
		negativeBtn.setText(negativeName);

		positiveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// After init this is non-null, but the check keeps the click from failing if a
				// caller cleared it with setButton(null).
				if (mListener != null) {
					mListener.OnPositiveButtonClickListener("");
				}
				dismiss();
			}
		});
		// The negative button calls mNegativeListener through the positive callback. Without a listener
		// it still just dismisses.
		negativeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mNegativeListener != null) {
					mNegativeListener.OnPositiveButtonClickListener("");
				} else {
					dismiss();
				}
				dismiss();
			}
		});
	}

	/**
	 * TextUtils.isEmpty treats null and "" alike, so setpositive("") also falls back to the
	 * default text.
	 */
	private void setDefaultButtonNameIfNeed() {
		if (TextUtils.isEmpty(positiveName)) {
			positiveName = mContext.getString(R.string.sure);
		}
		if (TextUtils.isEmpty(negativeName)) {
			negativeName = mContext.getString(R.string.cancel);
		}
	}

	private void setDefaultListenerIfNeed() {
		if (mListener == null) {
			this.setButton(new ButtonListener() {

				@Override
				public void OnPositiveButtonClickListener(String content) {
					dismiss();
				}
			});
		}
	}

	public CheckBox getCheckBox() {
		return check_box;
	}

	public int getTag() {
		return tag;
	}

	public TextView getTvHints() {
		return tvHints;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// init must run before setButton(). Otherwise the buttons would get null text and a
		// possibly null positive listener.
		super.onCreate(savedInstanceState);
		init();
		setButton();
	}

	public void setButton(ButtonListener l) {
		this.mListener = l;
	}

	/**
	 * An id of 0 keeps the current name. If that name is still empty, the default is filled in
	 * during onCreate.
	 */
	public void setButton(ButtonListener l, int positiveTextId, int negativeTextId) {
		this.mListener = l;
		if (positiveTextId != 0) {
			positiveName = mContext.getString(positiveTextId);
		}
		if (negativeTextId != 0) {
			negativeName = mContext.getString(negativeTextId);
		}
	}

	public void setButton(ButtonListener positiveListener, ButtonListener negListener, int positiveTextId,
			int negativeTextId) {
		this.mListener = positiveListener;
		this.mNegativeListener = negListener;
		if (positiveTextId != 0) {
			positiveName = mContext.getString(positiveTextId);
		}
		if (negativeTextId != 0) {
			negativeName = mContext.getString(negativeTextId);
		}
	}

	/**
	 * names[0] sets the positive text and names[1] the negative text; any further ids are ignored.
	 * With no ids, only the listener changes. For example, setButton(l, R.string.sure) keeps the
	 * negative name.
	 */
	public void setButton(ButtonListener l, int... names) {
		this.mListener = l;

		if (names.length > 0) {
			positiveName = mContext.getString(names[0]);
		}
		if (names.length > 1) {
			negativeName = mContext.getString(names[1]);
		}
	}

	public void setCheckBoxText(String text) {
		check_box.setText(text);
	}

	/**
	 * Only the field changes. tvHints got its text in the constructor and is not touched here, so
	 * getTvHints is the way to change what is shown.
	 */
	public void setHits(String hits) {
		this.mHints = hits;
	}

	public void setNegativeButton(ButtonListener listener) {
		this.mNegativeListener = listener;
	}

	/**
	 * Safe to call before show, because imageView was found in the constructor.
	 */
	public void setRes(int image) {
		imageView.setImageResource(image);
		imageView.setVisibility(View.VISIBLE);
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public void setnegativeName(String name) {
		negativeName = name;
	}

	public void setpositive(String name) {
		positiveName = name;
	}

	@Override
	public void show() {
		// Runs after super.show so that a style set through setStyle after construction is still
		// applied.
		super.show();
		if (style == STYLE_SINGLE_BUTTON) {
			negativeBtn.setVisibility(View.GONE);
			positiveBtn.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) positiveBtn.getLayoutParams();
			// Clearing the left margin centres the only remaining button. The cast means the
			// button's parent must be a LinearLayout.
			params.leftMargin = 0;
		} else if (style == STYLE_CHECKBOX) {
			check_box.setVisibility(View.VISIBLE);
		}
	}
}
