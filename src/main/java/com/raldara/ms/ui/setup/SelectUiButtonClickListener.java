/*
 * Switches between two themes when one of the two theme buttons is pressed. The pressed button is
 * restyled as in use with a grey label, and the other as selectable with a green label. The static
 * ScreenDimens.themeType is then set, and the matching large preview bitmap is shown. The choice
 * is saved under the themechangetype preference before the activity's updateTheme runs.
 */
package com.raldara.ms.ui.setup;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.flow.BitmapLoader;
import com.raldara.ms.ui.util.UserPrefs;

/**
 * 业务/幸福主题切换按钮点击处理
 */
final class SelectUiButtonClickListener implements View.OnClickListener {
	final SelectUIActivity activity;

	SelectUiButtonClickListener(SelectUIActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		TextView btn = (TextView) v;
		Bitmap bitmap = null;
		// A button already labelled as in use is ignored, so pressing the current theme again
		// changes nothing.
		if (!btn.getText().toString().equals("使用中")) {
			// The business button selects theme type 0, and any other view reaching this listener
			// selects type 1.
			if (v.getId() == R.id.businessbtn) {
				// All four corner radii derive from 31 and the stroke from 2, so the two buttons
				// share one shape and differ only in fill and stroke color.
				ScreenDimens.setRoundedBackground(activity.businessBtn, Color.parseColor("#f2f2f2"),
						ScreenDimens.scaleToScreen(31), ScreenDimens.scaleToScreen(31), ScreenDimens.scaleToScreen(31),
						ScreenDimens.scaleToScreen(31), Color.parseColor("#cacaca"), ScreenDimens.scaleToScreen(2));
				ScreenDimens.setRoundedBackground(activity.happlyBtn, Color.parseColor("#f3f3f3"),
						ScreenDimens.scaleToScreen(31), ScreenDimens.scaleToScreen(31), ScreenDimens.scaleToScreen(31),
						ScreenDimens.scaleToScreen(31), Color.parseColor("#aeaeae"), ScreenDimens.scaleToScreen(2));
				activity.businessBtn.setText("使用中");
				activity.businessBtn.setTextColor(Color.parseColor("#b5b5b5"));
				activity.happlyBtn.setText("使用");
				activity.happlyBtn.setTextColor(Color.parseColor("#7cb772"));
				ScreenDimens.themeType = 0;
				bitmap = BitmapLoader.loadBitmap(activity, R.drawable.selectuibig);
			} else {
				ScreenDimens.setRoundedBackground(activity.happlyBtn, Color.parseColor("#f2f2f2"),
						ScreenDimens.scaleToScreen(31), ScreenDimens.scaleToScreen(31), ScreenDimens.scaleToScreen(31),
						ScreenDimens.scaleToScreen(31), Color.parseColor("#cacaca"), ScreenDimens.scaleToScreen(2));
				ScreenDimens.setRoundedBackground(activity.businessBtn, Color.parseColor("#f3f3f3"),
						ScreenDimens.scaleToScreen(31), ScreenDimens.scaleToScreen(31), ScreenDimens.scaleToScreen(31),
						ScreenDimens.scaleToScreen(31), Color.parseColor("#aeaeae"), ScreenDimens.scaleToScreen(2));
				activity.happlyBtn.setText("使用中");
				activity.happlyBtn.setTextColor(Color.parseColor("#b5b5b5"));
				activity.businessBtn.setText("使用");
				activity.businessBtn.setTextColor(Color.parseColor("#7cb772"));
				ScreenDimens.themeType = 1;
				bitmap = BitmapLoader.loadBitmap(activity, R.drawable.hselectuibig);
			}

			// When loadBitmap returns null, the previous preview image stays in place.
			if (bitmap != null) {
				activity.selectUiBig.setImageBitmap(bitmap);
			}
			UserPrefs.putInt(activity, "themechangetype", ScreenDimens.themeType);
			activity.updateTheme();
			activity.contentView.setBackgroundColor(Color.parseColor("#eeeeee"));
		}
	}
}
