/*
 * A single recipient cell that shows a contact's name and keeps the bound Contact so its number
 * can be read back. The name view is found in onFinishInflate, so bind must only be called after
 * inflation from a layout holding recipient_item_name.
 */
package com.chinamobile.contacts.im.mms2.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.chinamobile.contacts.im.contacts.model.Contact;

public class RecipientListItem extends RelativeLayout{
	private final String TAG = "RecipientListItem";
	
	private Context mContext;
	private Contact mContact;
	private TextView mName;
	private Handler mHandler = new Handler();
	
	
	public RecipientListItem(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.mContext = context;
	}
	public void bind(Contact contact) {
		mContact = contact;
		String contactName = contact.getName();
		mName.setText(contactName);
	}
	
	public Contact getContact() {
		return mContact;
	}
	
	
	
	/**
	 * Requires bind to have run first; mContact is null before that.
	 */
	public String getNumber() {
		return mContact.getNumber();
	}
	
	protected void onFinishInflate() {
		super.onFinishInflate();

		mName = (TextView) findViewById(R.id.recipient_item_name);
	}
}
