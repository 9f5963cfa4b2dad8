package com.chinamobile.contacts.im.view.actionbar;

import android.view.View;
import android.widget.TextView;

import com.chinamobile.contacts.im.ui.ICloudActivity;
import com.raldara.ms.ui.R;

/**
 * The selection mode an ICloudActivity shows over its action bar: the menu views are the ones the
 * callback chose in onCreateActionMode, and their clicks go to onActionItemClicked.
 */
public class IcloudActionMode implements View.OnClickListener {
	private final ICloudActivity mActivity;
	private final Callback mCallback;

	public interface Callback {
		boolean onCreateActionMode(IcloudActionMode mode, IcloudActionMenu menu);

		boolean onPrepareActionMode(IcloudActionMode mode, IcloudActionMenu menu);

		boolean onActionItemClicked(IcloudActionMode mode, View item);

		void onDestroyActionMode(IcloudActionMode mode);
	}

	public IcloudActionMode(ICloudActivity activity, Callback callback) {
		mActivity = activity;
		mCallback = callback;
		for (int id : new int[] { R.id.mca_ib_select, R.id.mca_ex_area }) {
			View v = activity.findViewById(id);
			if (v != null) {
				v.setOnClickListener(this);
			}
		}
	}

	public View getViewById(int id) {
		return mActivity.findViewById(id);
	}

	/** Shows how many items are selected in the mode's title. */
	public void updateCount(int count) {
		TextView title = (TextView) getViewById(R.id.mca_title);
		if (title != null) {
			title.setText("已选(" + count + ")");
		}
	}

	public void finish() {
		mActivity.destoryIcloudActionMode();
	}

	@Override
	public void onClick(View v) {
		mCallback.onActionItemClicked(this, v);
	}
}
