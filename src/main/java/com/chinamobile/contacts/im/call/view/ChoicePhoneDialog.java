/*
 * Dialog that lets the user choose between a local-number row and one of the FlowUsage entries
 * from the supplied adapter, either to start a message or to place a call. The int type given at
 * construction drives both onCreate, which shows or hides the local row, and the click handlers:
 * type 0 opens CreateMmsActivity, and types 1 and 2 dial through ApplicationUtils.placeCall. The
 * target is either a SimpleContact or a plain number string, depending on which constructor was
 * used.
 */
package com.chinamobile.contacts.im.call.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.entity.FlowUsage;
import com.chinamobile.contacts.im.contacts.model.SimpleContact;
import com.chinamobile.contacts.im.mms2.ui.CreateMmsActivity;
import com.chinamobile.contacts.im.utils.ApplicationUtils;
import com.chinamobile.contacts.im.utils.MultiNumberUtils;
import com.chinamobile.contacts.im.view.BaseDialog;

import java.util.ArrayList;

public class ChoicePhoneDialog extends BaseDialog implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private String TAG = this.getClass().getSimpleName();
	private Context mContext;
	private ListView mListview;
	private Button calBtn;
	private SimpleContact mContact;
	private BaseAdapter mAdapter;
	private int mType;
	private String mNumber;
	private LinearLayout mLocalNumLinearLayout;

	public ListView getListView() {
		return mListview;
	}

	/**
	 * 创建一个电话选择对话框
	 * 
	 * @param context
	 * @param contact
	 * @param type
	 *            0 短信 1 电话（不显示本机号码） 2 电话
	 */
	public ChoicePhoneDialog(Context context, BaseAdapter adapter,
			SimpleContact contact, int type) {
		super(context);
		mContext = context;
		mAdapter = adapter;
		mContact = contact;
		mType = type;
	}

	public ChoicePhoneDialog(Context context, BaseAdapter adapter,
			String number, int type) {
		super(context);
		mContext = context;
		mAdapter = adapter;
		mNumber = number;
		mType = type;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_btn_cancel:
			ChoicePhoneDialog.this.dismiss();
			break;

		case R.id.local_num_linearLayout:
			// Zero marks the local line in this static flag, and the value stays set for the whole
			// process until something assigns it again.
			if (mType == 0) {
				MultiNumberUtils.auxiliaryNumFlag = 0;
				Intent intent = null;
				// A null mContact means the String constructor was used, so the message is
				// addressed by the raw number under the "tel" extra. Otherwise the contact's raw
				// id, narrowed to int, goes in a one-element list.
				if (mContact == null) {
					intent = new Intent(mContext, CreateMmsActivity.class);
					intent.putExtra("tel", mNumber);
				} else {
					ArrayList<Integer> rawContactIds = new ArrayList<Integer>();
					rawContactIds.add((int) mContact.getRawId());

					intent = CreateMmsActivity.createNewIntent(mContext, null,
							-1);
					intent.putIntegerArrayListExtra(
							"RAW_CONTACT_ID_LIST_KEY",
							rawContactIds);
				}
				mContext.startActivity(intent);
			} else if (mType == 1) {
				ApplicationUtils.placeCall(mContext, mNumber);
			} else if (mType == 2) {
				ApplicationUtils.placeCall(mContext, mNumber);
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.phone_choice_dialog);
		
		mLocalNumLinearLayout = (LinearLayout) findViewById(R.id.local_num_linearLayout);
		// Type 1 hides the local row. Types 0 and 2 show it and route its clicks to onClick. Any
		// other value keeps the layout's default visibility with no listener attached.
		if (mType == 1) {
			mLocalNumLinearLayout.setVisibility(View.GONE);
		} else if (mType == 0) {
			mLocalNumLinearLayout.setVisibility(View.VISIBLE);
			mLocalNumLinearLayout.setOnClickListener(this);
		} else if (mType == 2) {
			mLocalNumLinearLayout.setVisibility(View.VISIBLE);
			mLocalNumLinearLayout.setOnClickListener(this);
		}

		TextView addText = (TextView) findViewById(R.id.add_text);
		mListview = (ListView) findViewById(R.id.datalist);
		mListview.setAdapter(mAdapter);
		mListview.setOnItemClickListener(this);
		calBtn = (Button) findViewById(R.id.dialog_btn_cancel);
		calBtn.setOnClickListener(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Each list item must be a FlowUsage or the cast throws ClassCastException; its name is
		// forwarded as the virtual number extra, and its remain value is used as the dial prefix.
		FlowUsage vo = (FlowUsage) parent.getItemAtPosition(position);
		String virtualNumber = vo.name;
		int number = vo.remain;

		if (mType == 0) {
			// The chosen item's remain value replaces the 0 that the local row would store in the
			// same static flag.
			MultiNumberUtils.auxiliaryNumFlag = number;
			Intent intent = null;
			if (mContact == null) {
				intent = new Intent(mContext, CreateMmsActivity.class);
				intent.putExtra("tel", mNumber);
				intent.putExtra("virualNumber", virtualNumber);
			} else {
				ArrayList<Integer> rawContactIds = new ArrayList<Integer>();
				rawContactIds.add((int) mContact.getRawId());

				intent = CreateMmsActivity.createNewIntent(mContext, null, -1);
				intent.putIntegerArrayListExtra(
						"RAW_CONTACT_ID_LIST_KEY", rawContactIds);
				intent.putExtra("virualNumber", virtualNumber);
			}
			mContext.startActivity(intent);
			this.dismiss();
		} else if (mType == 1) {
			this.dismiss();
			// The dial string is plain concatenation: with remain 2 and mNumber "123" it becomes
			// "95096" + "2" + "123" = "950962123". mNumber itself is overwritten with the result.
			mNumber = "95096" + number + mNumber;
			ApplicationUtils.placeCall(mContext, mNumber);
		} else if (mType == 2) {
			this.dismiss();
			mNumber = "95096" + number + mNumber;
			ApplicationUtils.placeCall(mContext, mNumber);
		}
	}
}
