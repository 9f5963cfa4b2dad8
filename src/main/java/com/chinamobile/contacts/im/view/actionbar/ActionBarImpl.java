/*
 * An empty ViewGroup: its onLayout does nothing, so it never positions any child it is given.
 */
package com.chinamobile.contacts.im.view.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class ActionBarImpl extends ViewGroup {
	
	public ActionBarImpl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}
}
