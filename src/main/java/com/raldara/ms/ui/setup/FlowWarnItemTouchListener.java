/*
 * Performs the same level toggle as the click listener, but on touch-down. Levels 27, 28 and 29
 * also switch timeCircle1, timeCircle2 or timeCircle3 between a green and a gray dot.
 */
package com.raldara.ms.ui.setup;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.raldara.ms.ui.R;

final class FlowWarnItemTouchListener implements View.OnTouchListener
{
	final FlowWarnSetupActivity activity;

	FlowWarnItemTouchListener (FlowWarnSetupActivity activity)
	{
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent ev) {
		// Only ACTION_DOWN toggles, and returning true consumes it, so one press flips the state
		// once. All other actions return false.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			int level = ((Integer) v.getTag()).intValue();
			if (activity.orderList.indexOf(String.valueOf(level)) == -1) {
				activity.orderList.add(String.valueOf(level));
				((ImageView) v).setImageResource(R.drawable.checkbox_on);
				// Any other level changes only the checkbox.
				if (level == 27)
					((ImageView) activity.timeCircle1)
							.setImageResource(R.drawable.greenpoint);
				else if (level == 28)
					((ImageView) activity.timeCircle2)
							.setImageResource(R.drawable.greenpoint);
				else if (level == 29)
					((ImageView) activity.timeCircle3)
							.setImageResource(R.drawable.greenpoint);
			} else {
				// Removes the first matching string. The add above only runs when the string is
				// absent.
				activity.orderList.remove(String.valueOf(level));
				((ImageView) v).setImageResource(R.drawable.checkbox_off);
				if (level == 27)
					((ImageView) activity.timeCircle1)
							.setImageResource(R.drawable.graypoint);
				else if (level == 28)
					((ImageView) activity.timeCircle2)
							.setImageResource(R.drawable.graypoint);
				else if (level == 29)
					((ImageView) activity.timeCircle3)
							.setImageResource(R.drawable.graypoint);
			}
			return true;
		}
		return false;
	}
}
