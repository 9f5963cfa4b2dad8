/*
 * A list row for the number picker that shows one flattened contact with its number and a location
 * text, plus a checkbox that mirrors the dialog's selection state. bind records the contact, its
 * position and the owning dialog, then refreshes the name, number and checkbox. Checkbox changes
 * are written back into the dialog's SparseBooleanArray, and the adapter is told to redraw.
 */
package com.chinamobile.contacts.im.mms2.view;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.openshare.SelectionContactActivity;
import com.chinamobile.contacts.im.contacts.model.SimpleContact;
import com.chinamobile.contacts.im.jni.Jni;
import com.chinamobile.contacts.im.view.BaseItem;

public class SelectPhoneDialogItem extends BaseItem implements CompoundButton.OnCheckedChangeListener{
	
	private Context mContext;
	private SimpleContact mContact;
	private int mPosition;
	private TextView mName;
	private TextView mPhone;
	private CheckBox mBox;
	private SelectPhoneDialog mDialog;

	public SelectPhoneDialogItem(Context context) {
		super(context, R.layout.select_phone_dialog_item);
		mContext = context;
	}
	
	@Override
	public void bind(Object data, int position, Object tag) {
		// The generic bind casts its data to SimpleContact and its tag to SelectPhoneDialog, so
		// the adapter must supply those types.
		bind((SimpleContact)data, position, tag);
	}

	@Override
	public void unbind() {
	}

	public void bind(SimpleContact contact, int position, Object dialog) {
		mContact = contact;
		mPosition = position;
		mDialog = (SelectPhoneDialog) dialog;
		
		displayData();
	}
	
	@Override
	protected void initView() {
		mName = (TextView)findViewById(R.id.contact_name);
		mPhone = (TextView)findViewById(R.id.contact_number);
		mBox = (CheckBox)findViewById(R.id.contact_check);
	}
	
	@Override
	protected void initVar() {
	}
	
	private void displayData() {
		displayName();
		displayNumberAndLocal();
		
		displayCheckBox();
	}

	private void displayCheckBox() {
		// The listener is attached before setChecked. When the restored state differs from the
		// box's current state, onCheckedChanged fires, writes the same value back and notifies the
		// adapter.
		mBox.setOnCheckedChangeListener(this);
		// SparseBooleanArray.get returns false for a position that is not in the map, so
		// unselected rows show unchecked.
		boolean state = mDialog.getSelectionStates().get(mPosition);
		mBox.setChecked(state);
	}

	private void displayName() {
		String name = mContact.getName();
		mName.setText(name);
	}

	private void displayNumberAndLocal() {
		// This relies on the flattened entry having an address at index 0.
		String number = mContact.getAddress(0).getValue();
		Jni.getInstance();
		String local = Jni.findLoc(number);
		mPhone.setText(number + " " + local);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if(isChecked){
			// Earlier selections are cleared first only when the context is a
			// SelectionContactActivity whose intent carries web_type 10087 and the dialog's select
			// mode is 0, which leaves just this row checked. Otherwise checks accumulate.
			if(mContext instanceof SelectionContactActivity 
					&& ((SelectionContactActivity)mContext).getIntent().getIntExtra("web_type", 0) == 10087
					&& mDialog.getSelectMode() == 0){
				mDialog.clearSelectionState();
			}
			mDialog.getSelectionStates().put(mPosition, isChecked);
		}else{
			mDialog.getSelectionStates().delete(mPosition);
		}
		mDialog.getmAdapter().notifyDataSetChanged();
	}
	
	/**
	 * performClick toggles the box and so triggers onCheckedChanged, the same path a direct tap
	 * takes.
	 */
	public void clickCheckBox(){
		mBox.performClick();
	}

}
