package org.talravan.ecs.android.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

import org.talravan.ecs.android.ws.XmlToDto;

/**
 * Picture gallery of MianActivity: a fling moves one picture, the title shows "n / count", and
 * touches go to MianActivity for zooming.
 */
@SuppressWarnings("deprecation")
public class MyGallery extends Gallery {

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (MianActivity.mianActivity != null) {
					MianActivity.mianActivity.vImageViewTitle.setText((position + 1) + " / " + XmlToDto.imageCount);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		onKeyDown(e2.getX() > e1.getX() ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (MianActivity.mianActivity != null && MianActivity.mianActivity.onTouch(this, event)) {
			return true;
		}
		return super.onTouchEvent(event);
	}
}
