/*
 * Toggles one flow-warning level on click. The view's Integer tag is the level, its string form is
 * added to or removed from orderList, and the checkbox image follows that state.
 */
package com.raldara.ms.ui.setup;

import android.view.View;
import android.widget.ImageView;

import com.raldara.ms.ui.R;

final class FlowWarnItemClickListener implements View.OnClickListener
{
	final FlowWarnSetupActivity activity;

	FlowWarnItemClickListener (FlowWarnSetupActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v) {
		int level = ((Integer) v.getTag()).intValue();
		// orderList holds strings, so lookup and removal use String.valueOf(level); a tag of 5 is
		// stored as "5".
		if (activity.orderList.indexOf(String.valueOf(level)) == -1) {
			activity.orderList.add(String.valueOf(level));
			((ImageView) v).setImageResource(R.drawable.checkbox_on);
		} else {
			activity.orderList.remove(String.valueOf(level));
			((ImageView) v).setImageResource(R.drawable.checkbox_off);
		}
	}
}
