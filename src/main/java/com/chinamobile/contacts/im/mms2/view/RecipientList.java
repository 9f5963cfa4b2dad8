/*
 * Keeps a grid of recipients in step with a RecipientsEditor. On each editor change it rebuilds
 * the contact list from the editor's input, pushes it into its adapter and sizes its own height by
 * how many rows the list needs. The adapter must be a RecipientListAdapter, because getRecipients
 * and populate cast to it. An optional TextWatcher is then signalled so other code can react to
 * the change.
 */
package com.chinamobile.contacts.im.mms2.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.chinamobile.contacts.im.mms2.data.ContactList;
import com.chinamobile.contacts.im.utils.ApplicationUtils;

public class RecipientList extends GridView implements RecipientsEditor.RecipientsEditorChanged {
	private final String TAG = RecipientList.class.getSimpleName();

	private TextWatcher watcher;

	public RecipientList(Context context) {
		super(context);
	}

	public RecipientList(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Spacing is set only in this constructor; the other two keep the GridView defaults.
		int space = ApplicationUtils.px2dip(context, 20);
		setHorizontalSpacing(space);
		setVerticalSpacing(space);
	}

	public RecipientList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void adjustLayoutHigh() {
		// The cast requires the parent to be a LinearLayout.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
		float width = ApplicationUtils.dip2px(getContext(), 80);
		
		int horizontalSpacing = 10;

		Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		int width2 = display.getWidth();
		int allwidth = width2 - getPaddingLeft() - getPaddingRight();

		// Columns are estimated from screen width, not from the grid's own width. For example,
		// 80dp at density 2 is 160px, plus 10 gives 170, so a 720px screen with no padding yields
		// 4 columns.
		int columns = (int) (allwidth / (width + horizontalSpacing));

		ContactList list = getRecipients();
		// With no adapter set, getRecipients returns null and the size counts as 0.
		int size = list == null ? 0 : list.size();
		// With 4 columns, 9 recipients give 2.25 and a 90dp height, 5 give 1.25 and 70dp, 3 give
		// 0.75 and 40dp, and 0 leaves the height unchanged.
		float tmp = (float) size / columns;
		if (tmp > 2) {
			params.height = ApplicationUtils.dip2px(getContext(), 90);
		} else if (tmp > 1) {
			params.height = ApplicationUtils.dip2px(getContext(), 70);
		} else if (tmp > 0) {
			params.height = ApplicationUtils.dip2px(getContext(), 40);
		}
	}

	private void hideOrShow() {
		ContactList list = getRecipients();
		if (list == null || list.isEmpty()) {
		} else {
		}
	}

	public ContactList getRecipients() {
		ListAdapter adapter = getAdapter();
		ContactList list = null;
		if (adapter != null) {
			list = ((RecipientListAdapter) adapter).getRecipints();
		}

		return list;
	}

	@Override
	public void onRecipientsEditorChanged(RecipientsEditor editor) {
		// The list is rebuilt from the editor's current input each time rather than patched.
		ContactList list = editor.constructContactsFromInput();
		populate(list);
		if (watcher != null) {
			// The editable passed carries no recipient data; the call only tells the watcher that
			// recipients changed.
			watcher.afterTextChanged(new SpannableStringBuilder("-"));
		}
	}

	public void populate(ContactList list) {
		RecipientListAdapter adapter = (RecipientListAdapter) getAdapter();
		if (adapter != null) {
			adapter.initDataList(list);
		}
		// The height is adjusted even without an adapter, since the recipient count then counts as
		// 0.
		adjustLayoutHigh();
		hideOrShow();
	}

	public void setRecipientsWatcher(TextWatcher watcher) {
		this.watcher = watcher;
	}

}
