/*
 * Holds a list of CallerInfoQuery call-log entries and renders each one into a recycled list-item
 * view. changeDataSource installs the list and keeps a copy as the filter's full set; getFilter's
 * CallLogFilter narrows that copy by numeric call type and publishes the result back into
 * mObjects, then notifies the list and an optional FilterCallLogs listener. getView inflates rows
 * through newView, which stores a RecentCallsListItemViews holder as the view's tag; bindView
 * passes the entry to that holder, whose bind fills in the name, notes, count, date and icon.
 * mLock guards the swaps of mObjects and mOriginalValues between filtering and data changes.
 */
package com.chinamobile.contacts.im.call.adapter;

import android.content.Context;
import android.database.CharArrayBuffer;
import android.os.Bundle;
import android.provider.CallLog.Calls;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.chinamobile.contacts.im.call.data.MarkNumberInfoCache;
import com.chinamobile.contacts.im.call.model.CallerInfoQuery;
import com.chinamobile.contacts.im.call.model.MarkNumberInfo;
import com.chinamobile.contacts.im.call.view.RecentCallsDetailDialog;
import com.chinamobile.contacts.im.contacts.data.ContactAccessor;
import com.chinamobile.contacts.im.contacts.model.BaseContact;
import com.chinamobile.contacts.im.jni.Jni;
import com.chinamobile.contacts.im.utils.ApplicationUtils;
import com.chinamobile.contacts.im.utils.ContactsUtils;
import com.chinamobile.contacts.im.utils.MultiNumberUtils;
import com.chinamobile.contacts.im.utils.PhoneNumUtilsEx;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class RecentCallsAdapter extends BaseAdapter implements Filterable {
	/**
	 * The column order matches the index constants below: _id is at 0, display_name at 1, type at
	 * 2, label at 3 and number at 4.
	 */
	static final String[] PHONES_PROJECTION = new String[] { "_id", // 0
			"display_name", // 1
			"type", // 2
			"label", // 3
			"number", // 4
	};

	/**
	 * These values begin with '-'. bind shows the raw number instead of the contact name whenever
	 * the contact's number starts with '-'.
	 */
	public static final String UNKNOWN_NUMBER = "-1";

	public static final String PRIVATE_NUMBER = "-2";

	public static final String PAYPHONE_NUMBER = "-3";

	static final int PERSON_ID_COLUMN_INDEX = 0;

	static final int NAME_COLUMN_INDEX = 1;

	static final int PHONE_TYPE_COLUMN_INDEX = 2;

	static final int LABEL_COLUMN_INDEX = 3;

	static final int MATCHED_NUMBER_COLUMN_INDEX = 4;

	/**
	 * Entries currently shown, which is either the full list or the last filter result.
	 */
	private Set mCheckItems;

	private FilterCallLogs listener;

	private boolean mDataValid;

	private ArrayList mObjects;

	/**
	 * Full list that filter passes narrow. It is set by changeDataSource, or by the first filter
	 * pass when that is null, so filtering by one type never loses entries of the other types.
	 */
	private ArrayList mOriginalValues;

	/**
	 * One expand flag per entry, allocated to the list size in changeDataSource and read and
	 * toggled by position.
	 */
	private boolean[] mCheckStates;

	/**
	 * getView passes this reference's current value to newView and bindView. bind returns without
	 * drawing when that value is null.
	 */
	private WeakReference mContext;

	/**
	 * -1 means no row is checked. getView then leaves every flag in mCheckStates as it is.
	 */
	private int mCheckedPosition;

	private Filter mFilter;

	private final Object mLock = new Object();

	private HashMap mMarkNumberData;

	private String TAG = RecentCallsAdapter.class.getSimpleName();

	/**
	 * Row holder that owns the child views of one list item together with the entry currently
	 * bound to it. It also serves as the click listener for the row body and the detail button.
	 */
	public final class RecentCallsListItemViews implements View.OnClickListener {
		private WeakReference mActivity;

		private Context mContext;

		private RelativeLayout mItemLayout;

		public TextView countView;

		public TextView operatorView;

		private TextView dateView;

		private View dividerView;

		private TextView durationView;

		private View detailView;

		private ImageView iconView;

		private TextView line1View;

		private TextView locView;

		private TextView numberView;

		private TextView virtualPhoneView;

		public TextView mSimTypeView;

		public CheckBox mCheckView;

		private CallerInfoQuery ciq;

		/**
		 * bind formats the same call date with these patterns. Which pattern it picks depends on
		 * how the call's day compares with today.
		 */
		private SimpleDateFormat date_format = new SimpleDateFormat("MM-dd");

		private SimpleDateFormat full_date_format = new SimpleDateFormat(
				"yyyy-MM-dd ");

		private SimpleDateFormat time_format = new SimpleDateFormat("HH:mm");

		private SimpleDateFormat day_format = new SimpleDateFormat(
				"yyyy-MM-dd");

		/**
		 * A cached mark is shown only for entries whose contact has raw id 0. Mark type 3 gets a
		 * prefix before its content, and the mark replaces the location while hiding the operator
		 * and duration. bind runs the call-type switch afterwards, so for missed calls the
		 * duration view can become visible again.
		 */
		private void bindCallLogNotes() {
			MarkNumberInfoCache cache = MarkNumberInfoCache.getInstance();
			MarkNumberInfo markInfo = cache.queryMarkNumberInfoFromCache(ciq
					.getNumber());
			if (ciq.getContact().getRawId() == 0 && markInfo != null) {
				if (markInfo.getMarkType() == 3) {
					locView.setText("已标记为 " + markInfo.getMarkContent());
				} else {
					locView.setText(markInfo.getMarkContent().toString());
				}
				locView.setVisibility(View.VISIBLE);
				operatorView.setVisibility(View.GONE);
				durationView.setVisibility(View.GONE);
			} else {
				bindLocationView();
				bindOperatorView();
			}
		}

		/**
		 * Shows "(n)" only when the last-missed count is above 1, for example 3 gives "(3)". For
		 * other call types the text stays empty.
		 */
		private void bindLastMissedLogsCount() {
			countView.setText("");
			// 3: missed call, 105: merged missed calls
			if (ciq.getCallType() == Calls.MISSED_TYPE
					|| ciq.getCallType() == 105) {
				if (ciq.getLastMissedCount() > 1) {
					countView.setText("(" + ciq.getLastMissedCount() + ")");
				}
			}
		}

		/**
		 * Only the digits of the number are passed to the location lookup. An empty result hides
		 * the view so the row doesn't keep another entry's location.
		 */
		private void bindLocationView() {
			String phone = PhoneNumUtilsEx.onlyKeepDigits(ciq.getContact().getNumber(), true);
			String location = Jni.findLoc(phone);
			if (!TextUtils.isEmpty(location)) {
				locView.setText(location);
				locView.setVisibility(View.VISIBLE);
			} else {
				locView.setText("");
				locView.setVisibility(View.GONE);
			}
		}

		/**
		 * The operator name comes from the contact's number. When it is empty the view is cleared
		 * and hidden.
		 */
		private void bindOperatorView() {
			String businessName = ContactsUtils.queryMobileOperators(ciq
					.getContact().getNumber());
			if (!TextUtils.isEmpty(businessName)) {
				operatorView.setText(businessName);
				operatorView.setVisibility(View.VISIBLE);
			} else {
				operatorView.setText("");
				operatorView.setVisibility(View.GONE);
			}
		}


		private void updateMultiChoiceView() {
			detailView.setVisibility(View.VISIBLE);
			dividerView.setVisibility(View.VISIBLE);
		}

		/**
		 * Fills every child view from ciq. Because rows are recycled, each branch sets both the
		 * text and the visibility of a view so that none keeps state from the entry it showed
		 * before.
		 */
		public void bind(Context context) {

			mContext = context;
			if (mContext == null) {
				return;
			}
			String number = ciq.getNumber();
			int type = ciq.getCallType();
			String name = ciq.getContact().getName();
			String nameType = "";
			// 1: incoming, 2: outgoing, 3: missed
			if (type == 1) {
				// Types 1 and 3 use the incoming lookup and type 2 uses the outgoing one. Other
				// types leave nameType empty.
				nameType = MultiNumberUtils.GetVirtualNumberInComingType(number);
			} else if (type == 2) {
				nameType = MultiNumberUtils.GetVirtualNumberType(number);
			} else if (type == 3) {
				nameType = MultiNumberUtils.GetVirtualNumberInComingType(number);
			}
			// A non-empty nameType swaps the number for the real number and looks up the contact
			// name by that number. The name tag is then shown in virtualPhoneView.
			if (!TextUtils.isEmpty(nameType)) {
				number = MultiNumberUtils.GetRealNumber(number, type);
				BaseContact basecontact = new BaseContact();
				basecontact = ContactAccessor.getInstance()
						.getContactInfoForPhoneNumber(number);
				name = basecontact.getName();
				if (!TextUtils.isEmpty(name)) {
					line1View.setText(name);
				} else {
					line1View.setText(number);
				}
				virtualPhoneView.setText(nameType);
				virtualPhoneView.setVisibility(View.VISIBLE);
			} else {
				if (!TextUtils.isEmpty(name)&&!ciq.getContact().getNumber().startsWith("-")) {
					line1View.setText(name);
				} else {
					line1View.setText(number);
				}
				virtualPhoneView.setText("");
				virtualPhoneView.setVisibility(View.GONE);
			}

			// line1View is set again here, so this rule decides the final title: the name when it
			// is non-empty and the contact's number doesn't start with '-', otherwise the possibly
			// rewritten number.
			if (!TextUtils.isEmpty(name)&&!ciq.getContact().getNumber().startsWith("-")) {
				line1View.setText(name);
			} else {
				line1View.setText(number);
			}
			bindCallLogNotes();
			// Merged entries show their size, so a count of 4 gives "(4)".
			if (ciq.getCount() > 1) {
				countView.setText("(" + ciq.getCount() + ")");
			} else {
				countView.setText("");
			}
			// The yyyy-MM-dd strings are compared part by part. Today shows only HH:mm, and a
			// different year shows the full date. The same year and month with a day one less than
			// today shows the yesterday label plus time, and anything else shows MM-dd. A call on
			// the last day of the previous month therefore takes the MM-dd branch.
			String now = day_format.format(new Date(System
					.currentTimeMillis()));
			String[] now_time = now.split("-");
			String time_string = day_format.format(new Date(
					ciq.getDate()));
			String[] time_string_arr = time_string.split("-");
			if (now.equals(time_string)) {
				dateView.setText(time_format.format(new Date(ciq.getDate())));
			} else if (!now_time[0].equals(time_string_arr[0])) {
				dateView.setText(full_date_format.format(new Date(ciq.getDate())));
			} else if (now_time[0].equals(time_string_arr[0])
					&& now_time[1].equals(time_string_arr[1])
					&& Integer.parseInt(now_time[2]) == Integer
							.parseInt(time_string_arr[2]) + 1) {
				dateView.setText("昨天" + "  "
						+ time_format.format(new Date(ciq.getDate())));
			} else {
				dateView.setText(date_format.format(new Date(ciq.getDate())));
			}

			// Types 4 and 5 get the same icon and colors as incoming calls. Only missed calls get
			// the red color.
			switch (type) {
			case Calls.INCOMING_TYPE:
			case 4:
			case 5:
				// Set the icon
				iconView.setImageResource(R.drawable.ic_call_log_list_incoming_call);
				// Set the text color
				line1View.setTextColor(mContext.getResources().getColor(
						R.color.black));
				countView.setTextColor(mContext.getResources()
						.getColor(R.color.black));
				durationView.setVisibility(View.GONE);
				break;
			case Calls.OUTGOING_TYPE:
				// Set the icon
				iconView.setImageResource(R.drawable.ic_call_log_list_outgoing_call);
				// Set the text color
				line1View.setTextColor(mContext.getResources().getColor(
						R.color.black));
				countView.setTextColor(mContext.getResources()
						.getColor(R.color.black));
				durationView.setVisibility(View.GONE);
				break;
			case Calls.MISSED_TYPE:
				// Set the icon
				iconView.setImageResource(R.drawable.ic_call_log_list_missed_call);
				// Set the text color
				line1View.setTextColor(mContext.getResources().getColor(
						R.color.red_missing_call));
				countView.setTextColor(mContext.getResources().getColor(
						R.color.red_missing_call));
				// A missed call whose duration is under 6 gets the short-ring label. Longer ones
				// hide the duration view.
				if (ciq.getDuration() < 6) {
					durationView.setText("响一声");
					durationView.setVisibility(View.VISIBLE);
				}else{
					durationView.setVisibility(View.GONE);
				}
				break;
			}

			dividerView.setVisibility(View.VISIBLE);
			detailView.setVisibility(View.VISIBLE);
		}

		/**
		 * Tapping the row places a call to the number derived from the stored number and call
		 * type. The detail button opens a dialog for this entry's number, backed by a new detail
		 * adapter.
		 */
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.listview_rl:
				String toPhoneNumber = MultiNumberUtils.GetCallNumber(ciq
						.getContact().getNumber(), ciq.getCallType());
				ApplicationUtils.placeCall(
						(Context) mActivity.get(), toPhoneNumber);
				break;
			case R.id.call_detail:
				RecentCallsDetailAdapter adapter = new RecentCallsDetailAdapter(
						mContext);
				RecentCallsDetailDialog detailDialog = new RecentCallsDetailDialog(
						mContext, adapter, ciq.getNumber());
				detailDialog.show();
				break;
			}

		}

	}

	/**
	 * The constraint is a call type written as a decimal string, and a null constraint restores
	 * the full list. For example "3" keeps only entries whose getCallType() is 3. A non-numeric
	 * constraint makes Integer.parseInt throw NumberFormatException.
	 */
	private class CallLogFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();

			// The full list is copied when the data is handed over (changeDataSource), or here if
			// none was. Passes filter that copy, so narrowing by one type never loses the others.
			if (mOriginalValues == null) {
				synchronized (mLock) {
					mOriginalValues = new ArrayList(mObjects);
				}
			}

			if (prefix == null) {
				results.values = mOriginalValues;
				results.count = mOriginalValues.size();
			} else {
				int callType = Integer.parseInt(prefix.toString());

				ArrayList allValues;
				synchronized (mLock) {
					// The copy is taken under the lock, so the loop below isn't affected if
					// changeDataSource replaces mOriginalValues meanwhile.
					allValues = new ArrayList(mOriginalValues);
				}

				final int count = allValues.size();
				final ArrayList newValues = new ArrayList();

				for (int i = 0; i < count; i++) {
					final CallerInfoQuery value = (CallerInfoQuery) allValues
							.get(i);
					if (value.getCallType() == callType) {
						newValues.add(value);
					}
				}

				results.values = newValues;
				results.count = newValues.size();
			}
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {

			// An empty result invalidates the list and doesn't call the listener. A non-empty one
			// refreshes the list and hands the new list to the listener.
			synchronized (mLock) {
				mObjects = (ArrayList) results.values;
			}
			if (results.count > 0) {
				notifyDataSetChanged();
				if (listener != null) {
					listener.onFilterCallLogsComplete(mObjects);
				}
			} else {
				notifyDataSetInvalidated();
			}
		}
	}

	public interface FilterCallLogs {
		public void onFilterCallLogsComplete(List allCallLogs);
	}

	/**
	 * The bundle is not read. getCount returns 0 and getView throws until changeDataSource
	 * supplies a list.
	 */
	public RecentCallsAdapter(Bundle bundle, Context context) {
		mContext = new WeakReference(context);
	}

	/**
	 * The holder is created once per inflated view and kept in its tag. bindView depends on that
	 * tag.
	 */
	private void findAndCacheViews(Context context, View view) {
		// Get the view references
		RecentCallsListItemViews views = new RecentCallsListItemViews();
		views.mActivity = new WeakReference(context);
		views.line1View = (TextView) view.findViewById(R.id.line1);
		views.countView = (TextView) view.findViewById(R.id.count);
		views.operatorView = (TextView) view.findViewById(R.id.operator);
		views.locView = (TextView) view.findViewById(R.id.loc);
		views.numberView = (TextView) view.findViewById(R.id.number);
		views.dateView = (TextView) view.findViewById(R.id.date);
		views.durationView = (TextView) view.findViewById(R.id.duration);
		views.iconView = (ImageView) view.findViewById(R.id.call_type_icon);
		views.detailView = view.findViewById(R.id.call_detail);
		views.detailView.setOnClickListener(views);
		views.dividerView = view.findViewById(R.id.divider);
		views.virtualPhoneView = (TextView) view.findViewById(R.id.virtualPhone);
		views.mItemLayout = (RelativeLayout) view.findViewById(R.id.listview_rl);
		views.mCheckView = (CheckBox) view.findViewById(android.R.id.checkbox);
		views.mSimTypeView = (TextView) view.findViewById(R.id.sim_type);
		views.mItemLayout.setOnClickListener(views);
		view.setTag(views);
	}

	/**
	 * Normalizes the specified number removing all non-dialable characters.
	 * 
	 * @param number
	 *            original number
	 * @return normalized number
	 */
	public static String normalizeNumber(String number) {
		// keep digits and a leading '+'; letters are converted to keypad digits
		StringBuilder newNumber = new StringBuilder();
		int len = number.length();
		for (int i = 0; i < len; i++) {
			char c = number.charAt(i);
			// '+' is kept only at index 0. On the first letter the whole input is converted with
			// the keypad mapping and normalized again: "+1-800-FLOWERS" becomes "+1-800-3569377",
			// then "+18003569377". "+1 (800) 555" becomes "+1800555".
			if ((i == 0 && c == '+') || PhoneNumberUtils.isISODigit(c)) {
				newNumber.append(c);
			} else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
				// convert letters to digits
				return normalizeNumber(PhoneNumberUtils
						.convertKeypadLettersToDigits(number));
			}
		}
		return newNumber.toString();
	}

	/**
	 * convertView must come from newView, because its tag has to be a RecentCallsListItemViews.
	 */
	public void bindView(Context context, View convertView,
			ViewGroup viewGroup, CallerInfoQuery ciq, boolean notCache) {
		RecentCallsListItemViews views = (RecentCallsListItemViews) convertView
				.getTag();
		views.ciq = ciq;
		views.bind(context);
	}

	/**
	 * The new data is copied as the filter's original values at once: a pass over the old data
	 * that publishes later is then followed by one over the new. Check states are resized to the
	 * new size and the checked position is reset.
	 */
	public void changeDataSource(ArrayList cursor) {
		synchronized (mLock) {
			if (mObjects != null) {
				mObjects = null;
			}
			mOriginalValues = cursor == null ? null : new ArrayList(cursor);
		}
		mObjects = cursor;

		mDataValid = mObjects != null;
		if (mDataValid) {
			mCheckedPosition = -1;
			mCheckStates = new boolean[mObjects.size()];
			notifyDataSetChanged();
		} else {
			notifyDataSetInvalidated();
		}
	}

	/**
	 * Only the first sizeCopied characters of each buffer are compared.
	 */
	protected boolean equalPhoneNumbers(CharArrayBuffer buffer1,
			CharArrayBuffer buffer2) {

		return PhoneNumUtilsEx.compare(new String(buffer1.data, 0,
				buffer1.sizeCopied), new String(buffer2.data, 0,
				buffer2.sizeCopied));
	}

	/**
	 * Returns 0 when no valid list has been installed, for example after changeDataSource(null).
	 */
	public int getCount() {
		return mDataValid && mObjects != null ? mObjects.size() : 0;
	}

	@Override
	public Filter getFilter() {
		if (mFilter == null) {
			mFilter = new CallLogFilter();
		}
		return mFilter;
	}

	public Object getItem(int position) {
		return mDataValid && mObjects != null ? mObjects.get(position) : null;
	}

	public long getItemId(int position) {
		return mDataValid && mObjects != null ? position : 0;
	}

	/**
	 * An existing convertView is reused as it is. Only a null one is inflated through newView.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		if (!mDataValid) {
			throw new IllegalStateException(
					"this should only be called when the cursor is valid");
		}
		View v;
		if (convertView == null) {
			v = newView((Context) mContext.get(), parent);
		} else {
			v = convertView;
		}

		// While some row is marked checked, every other row that gets drawn has its expand flag
		// cleared. The checked row keeps its flag.
		if (mCheckedPosition != -1 && mCheckedPosition != position
				&& mCheckStates != null) {
			mCheckStates[position] = false;
		}
		// Rows past the end of the current list are returned without binding.
		if (mObjects != null && mObjects.size() > position) {
			bindView((Context) mContext.get(), v, parent, (CallerInfoQuery) mObjects
					.get(position), false);
		}
		return v;
	}

	public boolean isEmpty() {
		return super.isEmpty();
	}

	/**
	 * position must be below the size passed to the last changeDataSource, which allocated
	 * mCheckStates.
	 */
	public boolean isToggleExpanded(int position) {
		return mCheckStates[position];
	}

	public View newView(Context context, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.recent_calls_list_item, null, false);
		findAndCacheViews(context, view);
		return view;
	}

	public void setFilterCallLogsListener(FilterCallLogs listener) {
		this.listener = listener;
	}

	public void setItemChecked(int position) {
		mCheckedPosition = position;
	}

	public void toggleExpanded(int position) {
		mCheckStates[position] = !mCheckStates[position];
	}

}
