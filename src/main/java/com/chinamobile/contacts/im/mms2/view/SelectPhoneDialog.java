/*
 * A dialog for picking phone numbers from a contact list, with one row per number. The contacts
 * are flattened so that each entry carries a single address. Rows record their checked state in a
 * shared SparseBooleanArray keyed by list position. The positive button gathers the selected
 * entries and hands them to the listener twice, once as numbers and once as contacts, and a click
 * on either button closes the dialog.
 */
package com.chinamobile.contacts.im.mms2.view;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.chinamobile.contacts.im.contacts.data.ContactList;
import com.chinamobile.contacts.im.contacts.model.SimpleContact;
import com.chinamobile.contacts.im.mms2.adapter.SelectPhoneDialogAdapter;
import com.chinamobile.contacts.im.utils.LogUtils;
import com.chinamobile.contacts.im.view.BaseDialog;

import java.util.ArrayList;

public class SelectPhoneDialog extends BaseDialog implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private final static String TAG = "SelectPhoneDialog";

	private ListView mListView;
	private Context mContext;
	private Button mPositiveBtn;
	private Button mNegativeBtn;
	private ContactList mContactList;

	private OnSelectPhoneFinishedListener mListener;
	/**
	 * Holds only the positions that are checked, each mapped to true. Rows delete unchecked
	 * positions instead of storing false, so keyAt walks exactly the selection.
	 */
	private SparseBooleanArray mSelectionStates = new SparseBooleanArray();
	private SelectPhoneDialogAdapter mAdapter;
	/**
	 * Read by each row when its box is checked: together with the launching activity's extra, a
	 * value of 0 makes a new check clear earlier selections.
	 */
	private int selectMode;

	public interface OnSelectPhoneFinishedListener {
		public void onSelectPhoneFinished(ArrayList numberList);

		public void onSelectPhoneFinished(ContactList contactList);
	}

	public interface OnSelectPhoneCancelListener {
		public void oncancel();
	}

	/**
	 * The data list is converted before the listener is checked, so a null listener throws only
	 * after that work. mAdapter is still null here, so setDataList only stores the list.
	 */
	public SelectPhoneDialog(Context context, ContactList datalist,
			OnSelectPhoneFinishedListener lsn) {
		super(context);
		mContext = context;
		setDataList(datalist);
		if (lsn == null) {
			throw new NullPointerException("listener is null");
		}
		mListener = lsn;
	}
	
	private void clearSelectionStates() {
		mSelectionStates.clear();
	}
	
	/**
	 * Used by a row when a new check must replace any earlier selection.
	 */
	public void clearSelectionState() {
		mSelectionStates.clear();
	}

	// Expands every contact into one entry per phone number
	private ContactList convertToSingleNumberContactList(ContactList mcontactList) {
		ContactList dataList = new ContactList();
		for (int i = 0; i < mcontactList.size(); i++) {
			SimpleContact contact = mcontactList.get(i);
			LogUtils.e(TAG, "contact:" + contact.getName());
			// For example, a contact with two addresses yields two entries with the same name and
			// one address each, while a contact with no address yields no entry. Positions here
			// therefore differ from those of the input list.
			for (int j = 0; j < contact.getAddressCount(); j++) {
				SimpleContact dataContact = new SimpleContact();
				dataContact.setName(contact.getName());
				dataContact.addAddress(contact.getAddress(j));
				dataList.add(dataContact);
			}
		}
		return dataList;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_phone_dialog);
		TextView tv = (TextView) this.findViewById(R.id.title);
		tv.setText("选择号码");
		mListView = (ListView) this.findViewById(R.id.datalist);
		// The dialog is handed to the adapter, and each row expects a SelectPhoneDialog as its
		// bind tag to reach the selection states and the mode.
		mAdapter = new SelectPhoneDialogAdapter(mContext, mContactList, this);
		mListView.setAdapter(mAdapter);
		mListView.setSelection(0);
		mListView.setOnItemClickListener(this);
		mPositiveBtn = (Button) findViewById(R.id.dialog_btn_positive);
		mNegativeBtn = (Button) findViewById(R.id.dialog_btn_negative);

		mPositiveBtn.setOnClickListener(this);
		mNegativeBtn.setOnClickListener(this);
	}

	public SparseBooleanArray getSelectionStates() {
		return mSelectionStates;
	}

	public SelectPhoneDialogAdapter getmAdapter() {
		return mAdapter;
	}

	/**
	 * The selection must be reset because positions refer to the new flattened list. The adapter
	 * is refreshed only once onCreate has built it.
	 */
	public void setDataList(ContactList mcontactList) {
		mContactList = convertToSingleNumberContactList(mcontactList);
		clearSelectionStates();
		if (mAdapter != null) {
			mAdapter.changeDataSet(mContactList);
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * A click on a row is forwarded to its checkbox, so the checkbox listener alone updates the
	 * selection states.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SelectPhoneDialogItem item = (SelectPhoneDialogItem) view;
		item.clickCheckBox();
	}

	@Override
	public void onClick(View v) {
		if (v == mPositiveBtn) {
			ArrayList numList = new ArrayList();
			ContactList contactList = new ContactList();
			// SparseBooleanArray returns keys in ascending order, so the results follow list
			// order. After flattening, address 0 is each entry's only address.
			for (int i = 0; i < mSelectionStates.size(); i++) {
				int index = mSelectionStates.keyAt(i);
				numList.add(mContactList.get(index)
						.getAddress(0));
				contactList.add(mContactList.get(index));
			}

			// Both listener overloads are always invoked, the number list first, even when nothing
			// is selected.
			mListener.onSelectPhoneFinished(numList);
			mListener.onSelectPhoneFinished(contactList);
		}

		// This is reached for either button, so the negative button only closes the dialog.
		dismiss();
	}

	public void setSelectMode(int i) {
		this.selectMode = i;
	}

	public int getSelectMode() {
		return selectMode;
	}

	public Button getNegativeBtn() {		
		return mNegativeBtn;
	}
}
