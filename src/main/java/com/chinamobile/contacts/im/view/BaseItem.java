package com.chinamobile.contacts.im.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

/**
 * A list row that inflates its layout into itself and binds one data object.
 */
public abstract class BaseItem extends LinearLayout {

	public BaseItem(Context context, int layoutId) {
		super(context);
		LayoutInflater.from(context).inflate(layoutId, this);
		initVar();
		initView();
	}

	protected abstract void initVar();

	protected abstract void initView();

	public abstract void bind(Object data, int position, Object tag);

	public abstract void unbind();
}
