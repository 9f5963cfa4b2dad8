/*
 * Shows up to eight frequently contacted people from ContactAccessor as two rows of four tappable
 * name cells, and lets the user toggle each one into or out of a RecipientsEditor. The constructor
 * inflates the layout and collects the eight TextViews, in row order, into usually_contacts, so
 * contact index i always maps to cell i. showUsuallySendContact fills and styles the cells and
 * records number-to-cell entries in the caller's map. hideUsuallySendContact hides the panel,
 * turns the editor's typed input into contacts on a background thread, and posts them back to this
 * view's thread for the RecipientList.
 */
package com.chinamobile.contacts.im.mms2.view;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.chinamobile.contacts.im.contacts.data.ContactAccessor;
import com.chinamobile.contacts.im.contacts.model.Contact;
import com.chinamobile.contacts.im.mms2.data.ContactList;
import com.chinamobile.contacts.im.mms2.data.UsuallyContact;
import com.chinamobile.contacts.im.mms2.utils.ThreadPoolMms;
import com.chinamobile.contacts.im.utils.DuplicateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UsContactView extends LinearLayout {
	private Context mcontext;

	// 常用联系人
	private ArrayList usually_contacts;
	private LinearLayout usually_layout;
	private LinearLayout usually_layout2;
	private LinearLayout line;
	private View rootView;
	/**
	 * Created with no looper argument, so it posts to the thread that constructed this view, which
	 * brings background results back to it.
	 */
	Handler mHandler = new Handler();

	public UsContactView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mcontext = context;
		initUsuallyContactLayout();
	}

	/**
	 * A true b gives the selected style (pressed background, blue text) and a false b the
	 * unselected style; v must be a TextView or the cast fails.
	 */
	final void enable(boolean b, View v) {
		TextView tv = (TextView) v;
		if (b == true) {
			tv.setBackgroundResource(R.color.press_us_color);
			tv.setTextColor(mcontext.getResources().getColor(R.color.common_blue));
		} else {
			tv.setBackgroundResource(R.color.white);
			tv.setTextColor(mcontext.getResources().getColor(R.color.common_list_txt));
		}
	}

	private void initUsuallyContactLayout() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// Inflated without a parent, so the MATCH_PARENT params built above decide how it is sized
		// when added at the end of this method.
		rootView = inflate(getContext(), R.layout.us_text, null);
		usually_layout = (LinearLayout) rootView.findViewById(R.id.usually_send_contact);
		usually_layout2 = (LinearLayout) rootView.findViewById(R.id.usually2);

		line = (LinearLayout) rootView.findViewById(R.id.line);
		if (usually_contacts == null) {
			usually_contacts = new ArrayList();
		}
		// Order of the adds matters: showUsuallySendContact gives contact i to cell i, so row-one
		// cells get contacts 0 to 3 and row-two cells get 4 to 7.
		TextView row1_usually_contact1 = (TextView) rootView.findViewById(R.id.row1_usually_contact1);
		usually_contacts.add(row1_usually_contact1);
		TextView row1_usually_contact2 = (TextView) rootView.findViewById(R.id.row1_usually_contact2);
		usually_contacts.add(row1_usually_contact2);
		TextView row1_usually_contact3 = (TextView) rootView.findViewById(R.id.row1_usually_contact3);
		usually_contacts.add(row1_usually_contact3);
		TextView row1_usually_contact4 = (TextView) rootView.findViewById(R.id.row1_usually_contact4);
		usually_contacts.add(row1_usually_contact4);

		TextView row2_usually_contact1 = (TextView) rootView.findViewById(R.id.row2_usually_contact1);
		usually_contacts.add(row2_usually_contact1);
		TextView row2_usually_contact2 = (TextView) rootView.findViewById(R.id.row2_usually_contact2);
		usually_contacts.add(row2_usually_contact2);
		TextView row2_usually_contact3 = (TextView) rootView.findViewById(R.id.row2_usually_contact3);
		usually_contacts.add(row2_usually_contact3);
		TextView row2_usually_contact4 = (TextView) rootView.findViewById(R.id.row2_usually_contact4);
		usually_contacts.add(row2_usually_contact4);
		this.addView(rootView, layoutParams);

	}

	// 隐藏通讯录常联系人
	public void hideUsuallySendContact(RecipientsEditor recipientsEditor, RecipientList addListview) {
		this.setVisibility(View.GONE);
		// Input parsing runs on the mms thread pool, and the resulting list is posted through
		// mHandler so that populate runs on this view's thread.
		ThreadPoolMms.getOrCreateCacheMmsThread().execute(new Runnable() {
			@Override
			public void run() {
				if (recipientsEditor.getVisibility() == View.VISIBLE) {
					final ContactList list = recipientsEditor.constructContactsFromInput();
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// An empty parse result leaves the RecipientList untouched.
							if (!list.isEmpty()) {
								addListview.populate(list);
							}
						}
					});

				}
			}
		});

		usually_layout.setVisibility(View.GONE);
	}

	// 显示常用联系人，按当前收件人状态设置选中样式
	public void showUsuallySendContact(final RecipientsEditor recipientsEditor, final TextWatcher watcher,
			HashMap<String, TextView> uhm) {

		if (ContactAccessor.getInstance().usuallyContacts.size() > 0) {
			this.setVisibility(View.VISIBLE);
			usually_layout.setVisibility(View.VISIBLE);

			// The second row and its divider appear only with more than four contacts; with
			// exactly four, both stay hidden.
			if (ContactAccessor.getInstance().usuallyContacts.size() > 4) {
				usually_layout2.setVisibility(View.VISIBLE);
				line.setVisibility(View.VISIBLE);

			} else {
				usually_layout2.setVisibility(View.GONE);
				line.setVisibility(View.GONE);

			}

			List<UsuallyContact> ucs = ContactAccessor.getInstance().usuallyContacts;
			int count = ucs.size();
			// Capped because only eight cells exist; for example, 11 contacts give count 8, and
			// contacts 8 to 10 are not shown.
			if (ucs.size() >= 8) {
				count = 8;
			}

			for (int i = 0; i < count; i++) {
				final Contact c = ucs.get(i).getContact();
				final TextView tv = (TextView) usually_contacts.get(i);
				final String number = c.getNumber();
				// The starting style reflects whether this number is already a recipient in the
				// editor.
				if (recipientsEditor.ishasRecipient(number)) {
					enable(true, tv);
				} else {
					enable(false, tv);
				}

				// Keyed by number, so a repeated number overwrites the earlier cell; the caller's
				// map is added to here, never cleared.
				uhm.put(c.getNumber(), tv);
				tv.setVisibility(View.VISIBLE);
				// The display name is shortened by formatEllipsisText with a limit of 6.
				tv.setText(DuplicateUtils.formatEllipsisText(c.getName(), 6));
				tv.setTag(c);
				tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Membership is checked when the click happens, not taken from the style
						// set earlier, so edits made directly in the editor are respected.
						if (recipientsEditor.ishasRecipient(number)) {
							enable(false, v);
							recipientsEditor.deleteRecipient(number);
						} else {
							enable(true, v);
							recipientsEditor.inputRecipient(number);
						}
						// The caller's watcher is told by hand because the recipient change came
						// from code; an empty builder is passed as the text.
						watcher.afterTextChanged(new SpannableStringBuilder(""));
					}
				});
			}

		} else {
			// With no contacts only the inner layout is hidden; this view's own visibility is left
			// unchanged.
			usually_layout.setVisibility(View.GONE);
		}

	}
}
