/*
 * Swaps the large preview image for the tapped layout. The business layout shows one drawable, and
 * any other clicked view shows the other.
 */
package com.raldara.ms.ui.setup;

import android.graphics.Bitmap;
import android.view.View;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.flow.BitmapLoader;

final class SelectUIBackgroundListener implements View.OnClickListener
{
	final SelectUIActivity activity;

	SelectUIBackgroundListener (SelectUIActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Bitmap bitmap;
		if (view.getId() == R.id.businesslayout) {
			bitmap = BitmapLoader.decode(activity, R.drawable.selectuibig);
		} else {
			bitmap = BitmapLoader.decode(activity,R.drawable.hselectuibig);
		}
		// A null bitmap from decode leaves the current preview unchanged.
		if(bitmap!=null)
			activity.selectUiBig.setImageBitmap(bitmap);
	}
}
