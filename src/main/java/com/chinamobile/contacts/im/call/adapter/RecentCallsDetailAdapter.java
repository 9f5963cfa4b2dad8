/*
 * Shows call records as list rows, each with a call-type icon, a duration or status text and a
 * relative date. getView reuses a recycled row or inflates one through newView. newView stores the
 * row's child views in a holder on the view's tag, and bindView then fills that holder from one
 * CallerInfoQuery. The item list comes from init (empty from the constructor) or from
 * changeDataSource. mDataValid records whether a list is present, and getView refuses to run
 * without one.
 */
package com.chinamobile.contacts.im.call.adapter;

import android.content.Context;
import android.provider.CallLog.Calls;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.chinamobile.contacts.im.call.model.CallerInfoQuery;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RecentCallsDetailAdapter extends BaseAdapter {
	/**
	 * Raw list whose items getView casts to CallerInfoQuery.
	 */
	protected List mData;
	/**
	 * Always equals mData != null after init or changeDataSource; while it is false, getCount,
	 * getItem and getItemId return 0, null and 0.
	 */
	protected boolean mDataValid;
	protected Context mContext;
	/**
	 * These formatters are reused on every bind and use the default locale and time zone;
	 * full_date_format ends with a space.
	 */
	private SimpleDateFormat date_format = new SimpleDateFormat("MM-dd HH:mm");
	private SimpleDateFormat full_date_format = new SimpleDateFormat("yyyy-MM-dd ");
	private SimpleDateFormat time_format = new SimpleDateFormat("HH:mm");
	private SimpleDateFormat day_format = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Resolved once in init so bindView does no resource lookups.
	 */
	private int mGray;
	private int mRed;
	
	public RecentCallsDetailAdapter(Context c) {
		init(c, null);
	}

	/**
	 * 设置显示的文本时间
	 */
	private void bindDateView(CallerInfoQuery record, TextView dv) {
		// Days are compared as local yyyy-MM-dd strings split into year, month and day-of-month
		// parts.
		String today = day_format.format(new Date(System.currentTimeMillis()));
		String day[] = today.split("-");

		String modifyDate = day_format.format(new Date(record.getDate()));
		String modifyDay[] = modifyDate.split("-");

		if (today.equals(modifyDate)) {
			dv.setText("今天 " + time_format.format(new Date(record.getDate())));
		} else {
			// A call from another year shows the full date with no time.
			if (!day[0].equals(modifyDay[0])) {
				dv.setText(full_date_format.format(new Date(record.getDate())));
			} else {
				if (day[0].equals(modifyDay[0])) {
					if (day[1].equals(modifyDay[1])) {
						// "Yesterday" means same year and month and a day-of-month exactly one
						// lower: today 10, call on 9 at 14:30 gives "昨天  14:30". A call on the
						// last day of the previous month has a different month, so it falls to
						// date_format.
						if ((Integer.parseInt(day[2])) == (Integer
								.parseInt(modifyDay[2]) + 1)) {
							dv.setText("昨天  "
									+ time_format.format(new Date(record
											.getDate())));
						} else {
							dv.setText(date_format.format(new Date(record
									.getDate())));
						}
					} else {
						dv.setText(date_format.format(new Date(record
								.getDate())));
					}
				}
			}
		}
	}

	/**
	 * Runs once per inflated row; bindView reads this holder back from the tag, so a view that
	 * skipped this step cannot be bound.
	 */
	private void findAndCacheViews(View view) {
		// Get the views to bind to
		RecentCallsListItemViews views = new RecentCallsListItemViews();
		views.dateView = (TextView) view.findViewById(R.id.date);
		views.durationView = (TextView) view.findViewById(R.id.duration);
		views.iconView = (ImageView) view.findViewById(R.id.call_type_icon);
		views.simTypeView = (TextView) view.findViewById(R.id.sim);
		view.setTag(views);
	}

	/**
	 * Format the given duration as a string.
	 * 
	 * @param elapsedSeconds
	 *            The elapsed time in seconds.
	 * @return The duration string.
	 */
	private String formatDuration(long elapsedSeconds) {
		// Splits seconds into whole minutes and remainder: 125 gives 2 and 5, so "2分5秒"; 45 gives
		// "45秒". bindView only passes positive durations (above 5 for missed calls).
		long minutes = 0;
		long seconds = 0;

		if (elapsedSeconds >= 60) {
			minutes = elapsedSeconds / 60;
			elapsedSeconds -= minutes * 60;
		}
		seconds = elapsedSeconds;

		if (minutes != 0) {
			return String.format("%s分%s秒", minutes, seconds);
		} else {
			return String.format("%s秒", seconds);
		}
	}

	/**
	 * Row view holder so that binding does no findViewById lookups.
	 */
	private static final class RecentCallsListItemViews {
		/** The text view for the date of the call */ 

		private TextView dateView;
		/** The view for the call-type icon */
		private ImageView iconView;
		/** The text view for the duration of a call */
		private TextView durationView;
		/** The text view for the SIM of the call */
		public TextView simTypeView;
		
	}

	/**
	 * The view must come from newView, because the holder is read from its tag. Colours are first
	 * set to gray and then to red for type 105, so a recycled row does not keep the colour it
	 * last had.
	 */
	public void bindView(View view, final Context context, final CallerInfoQuery c) {
		final RecentCallsListItemViews views = (RecentCallsListItemViews) view.getTag();
		
		views.dateView.setTextColor(mGray);
		views.durationView.setTextColor(mGray);
		views.simTypeView.setTextColor(mGray);
		// Set the text lines and call icon.
		switch (c.getCallType()) {
		// Incoming, voicemail and rejected calls share the incoming icon; a duration of 0 or less
		// shows the not-connected text.
		case Calls.INCOMING_TYPE:
		case Calls.VOICEMAIL_TYPE:
		case Calls.REJECTED_TYPE:
			views.iconView.setImageResource(R.drawable.ic_call_log_list_incoming_call);
			if (c.getDuration() > 0) {
				views.durationView.setText(formatDuration(c.getDuration()));
			} else {
				views.durationView.setText("未接通");
			}
			break;
		case Calls.OUTGOING_TYPE:
			views.iconView.setImageResource(R.drawable.ic_call_log_list_outgoing_call);
			if (c.getDuration() > 0) {
				views.durationView.setText(formatDuration(c.getDuration()));
			} else {
				views.durationView.setText("未接通");
			}
			break;
		case Calls.MISSED_TYPE:
			views.iconView.setImageResource(R.drawable.ic_call_log_list_missed_call);
			// Missed calls show ring time only above 5 seconds, e.g. 8 gives "响铃 8秒"; 5 or less
			// shows the single-ring text.
			if (c.getDuration() > 5) {
				views.durationView.setText("响铃 "+formatDuration(c.getDuration()));
			} else {
				views.durationView.setText("响一声");
			}
			break;
		case 105: // intercepted call
			views.durationView.setText("已拦截");
			views.iconView.setImageResource(R.drawable.ic_call_log_list_missed_call);
			views.dateView.setTextColor(mRed);
			views.durationView.setTextColor(mRed);
			views.simTypeView.setTextColor(mRed);
			break;
		// Other types set neither icon nor duration text, so those keep whatever the row showed
		// before.
		default:
			break;
		}

		// The date is bound for every type, after the switch.
		bindDateView(c, views.dateView);
	}

	/**
	 * Empties the previous list object before dropping it, so any other holder of that list sees
	 * it cleared.
	 */
	public void changeDataSource(List cursor) {
		if (mData != null) {
			mData.clear();
				mData = null;
		}

		mData = cursor;

		mDataValid = mData != null;

		// A null list invalidates the data set; a non-null one only reports a change.
		if (mDataValid) {
			notifyDataSetChanged();
		} else {
			notifyDataSetInvalidated();
		}
	}

	public int getCount() {
		if (mDataValid && mData != null) {
			return mData.size();
		} else {
			return 0;
		}
	}
	
	public List getDataSource() {
		return mData;
	}

	public Object getItem(int position) {
		if (mDataValid && mData != null) {
			return mData.get(position);
		} else {
			return null;
		}
	}

	/**
	 * Ids are just positions, so they are not stable across data changes.
	 */
	public long getItemId(int position) {
		if (mDataValid && mData != null) {
			return position;
		} else {
			return 0;
		}
		
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Callers must check getCount first; with no list this throws rather than returning a
		// view.
		if (!mDataValid) {
			throw new IllegalStateException(
					"this should only be called when the cursor is valid");
		}
		View v;
		if (convertView == null) {
			v = newView(mContext, parent);
		} else {
			v = convertView;
		}
		bindView(v, mContext, (CallerInfoQuery) getItem(position));
		return v;
	}

	void init(Context context, List c) {
		mData = c;
		mDataValid = mData != null;
		mContext = context;
		mGray = context.getResources().getColor(R.color.common_gray);
		mRed = context.getResources().getColor(R.color.red_missing_call);
	}

	/**
	 * Inflating with attachToRoot false gives the row the parent's layout params without adding it
	 * to the parent.
	 */
	public View newView(Context context, ViewGroup parent) {
		View v = LayoutInflater.from(context).inflate(
				R.layout.recent_calls_detail_list_item, parent, false);
		findAndCacheViews(v);
		return v;
	}

}
