/*
 * A screen for adding a secondary card number to the family service. The user either types an
 * 11-digit number or picks a contact. A picked contact's name is written into the input box and
 * the real number is kept in contactNumber. On the add button, onClick decides which of the two to
 * trust by checking the box text against contactName. It then sends an AddMemberFamilyRequest
 * whose reply goes to loadCallback, and showError turns failures into a message dialog.
 */
package com.raldara.ms.ui.service;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.request.AddMemberFamilyRequest;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.util.CommonUtils;
import com.raldara.ms.ui.view.DialogUtil;
import com.chinamobile.contacts.im.contacts.utils.DialogListAdapter;
import com.chinamobile.contacts.im.view.ListDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("ShowToast")
public class AndFamilyAddVActivity extends BjBaseActivity  implements View.OnClickListener{
	private LinearLayout addvLayout;
	private LinearLayout addLayout;
	private TextView contactButton;
	private TextView addButton;
	private TextView titleText;
	private LinearLayout rootLayout;

	/**
	 * Passed as the second button text to every message dialog shown by showError.
	 */
	private String emptyText = "";
	/**
	 * contactName is what the input box shows after a contact pick, and contactNumber is the
	 * number actually sent. onClick compares the box text with contactName to tell whether the
	 * user edited it.
	 */
	String contactName = "";// 联系人名字
	String contactNumber;// 联系人电话号码

	EditText phoneEdit;
	/**
	 * Reply listener handed to each AddMemberFamilyRequest. The Handler and the two click
	 * listeners are built with a reference to this activity as well.
	 */
	private final HttpService.DataListener loadCallback = new AddFamilyLoadCallback(this);
	final Handler handler = new AddFamilyResultHandler(this);
	
	final View.OnClickListener addListener = new AddFamilyCancelClickListener(this);
	final View.OnClickListener contactListener = new ClearInputClickListener(this);

	/**
	 * Kind 10001 shows the server text as is. Any other kind shows the no-network string when the
	 * text contains "Unable to resolve host", and the common error string otherwise.
	 */
	void showError(int errorKind, String errorinfo) {
		Resources resource = this.getResources();
		String msgNoNet = resource.getString(R.string.client_msg_nonet);
		String msgCommon = resource.getString(R.string.client_msg_common);
		if (errorKind == 10001) {
			DialogUtil.showMessageDialog(this, "提示", errorinfo, "确定", null, emptyText, null);
		} else {
			if (errorinfo.indexOf("Unable to resolve host") != -1)
				DialogUtil.showMessageDialog(this, "提示", msgNoNet, "确定", null, emptyText, null);
			else
				DialogUtil.showMessageDialog(this, "提示", msgCommon, "确定", null, emptyText, null);
		}

	}

	// 供本包中的回调类调用 showError
	static void access$4000(AndFamilyAddVActivity activity, int errorKind, String errorinfo) {
		activity.showError(errorKind, errorinfo);
	}


	// 判断是否为数字
	private boolean isNumeric(String str) {
		// The whole string must consist of digits, commas and plus signs. "+8613800000000"
		// matches, but its 14 characters then fail the 11-length check in onClick. An empty string
		// also matches, but onClick rejects empty input first.
		Pattern pattern = Pattern.compile("[0-9,+]*");
		Matcher isNum = pattern.matcher(str);
		if (isNum.matches()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Only binds the view fields from the inflated layout. It must run after addContentView,
	 * because the lookups return null before the layout is attached.
	 */
	private void getStatusBarHeight() {
		addvLayout = (LinearLayout)findViewById(R.id.addv_layout);
		titleText = (TextView)findViewById(R.id.addv_titletv) ;
		addLayout = (LinearLayout)findViewById(R.id.addlayout);
		// 号码输入框
		phoneEdit = (EditText)findViewById(R.id.phone);				
		// 确认添加按钮
		addButton = (TextView)findViewById(R.id.add);
		// 通讯录按钮
		contactButton = (TextView)findViewById(R.id.txl);
	}


	/**
	 * Binds the views first, because every step after this dereferences them. It then applies
	 * margins, padding and rounded backgrounds from ScreenDimens, and finally routes both buttons
	 * to this activity's onClick.
	 */
	private void setupViews(){
		getStatusBarHeight();
		
		
		LinearLayout.LayoutParams addvLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		addvLayoutParams.setMargins(ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled);
		addvLayout.setLayoutParams(addvLayoutParams);
		ScreenDimens.setRoundedBackground(addvLayout, Color.WHITE, 
				ScreenDimens.defaultCornerRadius, ScreenDimens.defaultCornerRadius, 
				ScreenDimens.defaultCornerRadius, ScreenDimens.defaultCornerRadius, 
				ScreenDimens.colorGreyBorder, 1);
		
		titleText.setPadding(ScreenDimens.dimen10,ScreenDimens.dimen10,ScreenDimens.dimen10,ScreenDimens.dimen10);
		ScreenDimens.setRoundedBackground(titleText, ScreenDimens.colorPinkLight, 
				ScreenDimens.defaultCornerRadius, ScreenDimens.defaultCornerRadius, 
				0f, 0f, 
				ScreenDimens.colorGreyBorder, 1);
		
		addLayout.setPadding(ScreenDimens.dimen10,ScreenDimens.dimen10,ScreenDimens.dimen10,0);
		
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
		titleText.setTextColor(ScreenDimens.colorBlueMid);
		
		LinearLayout.LayoutParams phoneEditLP = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		phoneEditLP.setMargins(ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
		phoneEditLP.weight = 1;
		phoneEdit.setLayoutParams(phoneEditLP);
		
		phoneEdit.setPadding(ScreenDimens.dimen12Scaled, 0, 0, 0);
		
		LinearLayout.LayoutParams contactButtonLP=new LinearLayout.LayoutParams(
				ScreenDimens.toDp(82), ScreenDimens.toDp(32));
		contactButtonLP.setMargins(0, ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
		
		contactButton.setLayoutParams(contactButtonLP);
		// Only bottom padding is set, at half of dimen12Scaled.
		contactButton.setPadding(0, 0, 0, ScreenDimens.dimen12Scaled/2);
		
		
		addButton.setOnClickListener(this);
		contactButton.setOnClickListener(this);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked, so any successful result is treated as a contact pick
		// from the txl button.
		if (resultCode == RESULT_OK) {
			String contactId;
			ContentResolver reContentResolverol = getContentResolver();
			Uri contactUri = data.getData();
			Cursor cursor = this.managedQuery(contactUri, null, null, null, null);

			try {
				// The single picked contact is read from the first row. Its _ID selects that
				// contact's phone rows below.
				cursor.moveToFirst();

				contactName = cursor.getString(cursor
						.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)); // 获得联系人姓名

				contactId = cursor.getString(cursor
						.getColumnIndex(ContactsContract.Contacts._ID));

				// 查找第几个联系人并取出号码
				Cursor phones = reContentResolverol.query(
						ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						null,
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = "
								+ contactId, null, null);
				// The phone row count picks the path: no number shows a toast, one number is taken
				// directly, and several numbers open a chooser.
				if (phones.getCount() == 0) {
					Toast.makeText(AndFamilyAddVActivity.this, "此联系人无号码！",
							Toast.LENGTH_SHORT).show();
				} else if (phones.getCount() == 1) {
					// A fresh cursor sits before the first row, so moveToNext visits the only row
					// once.
					while (phones.moveToNext()) {
						contactNumber = phones
								.getString(phones
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)); // 获得联系人号码

						// The box shows the name, not the number. The cursor goes to the end of
						// the name but no further than 11; for example, a 15-character name puts
						// it at 11.
						phoneEdit.setText(contactName);
						if (contactName.length() > 11)
							phoneEdit.setSelection(11);
						else
							phoneEdit.setSelection(contactName.length());

					}
				} else if (phones.getCount() > 1) {
					if (phones.moveToFirst()) {
						// Each number becomes a map with an empty location, shaped for
						// DialogListAdapter's two display fields.
						List<Map<String, String>> phoneData = new ArrayList<Map<String, String>>();
						do {
							Map<String, String> dataMap = new HashMap<String, String>();
							dataMap.put("number", phones.getString(
									phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
							dataMap.put("location", "");
							phoneData.add(dataMap);
						} while (phones.moveToNext());
						String[] arys = { "number", "location" };// 创建一个String类型数组，存放显示的字段名称
						DialogListAdapter adapter = new DialogListAdapter(AndFamilyAddVActivity.this, phoneData, 
								arys);
						ListDialog dialog = new ListDialog(AndFamilyAddVActivity.this, adapter,
								new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										// The dialog does not block. contactNumber changes only
										// when the user taps an entry, and an entry with an empty
										// number leaves the earlier value in place.
										Map map = phoneData.get(position);
										if (!TextUtils.isEmpty((String) map
												.get("number"))) {
											contactNumber = (String) map
													.get("number");
											phoneEdit.setText(contactName);
											if (contactName.length() > 11)
												phoneEdit.setSelection(11);
											else
												phoneEdit
														.setSelection(contactName
																.length());

										}
									}
								}, "请选择号码");
						dialog.show();

					}

				}
			} catch (Exception e) {
				// Any exception in the lookup, including an empty cursor or denied contacts
				// access, is reported as the permission message.
				Toast.makeText(AndFamilyAddVActivity.this, "读取联系人权限未打开",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) { // 确定点击的是哪一个按钮
		case R.id.txl:// 通讯录添加
			try {
				// Request code 0 is not read back in onActivityResult.
				startActivityForResult(new Intent(Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI), 0);
			} catch (Exception e) {
				Toast.makeText(AndFamilyAddVActivity.this, "读取联系人权限未打开",
						Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.add:// 确定添加按钮
			// The whole add branch is skipped when CommonUtils.isRapidClick reports a rapid
			// repeat.
			if(!CommonUtils.isRapidClick()){
				String str = phoneEdit.getText().toString().trim();
				if (str.length() == 0) {
					Toast.makeText(AndFamilyAddVActivity.this, "副卡号码不能为空", Toast.LENGTH_SHORT).show();
				} else if (isNumeric(str) == true) {
					if (str.length() != 11) {
						Toast.makeText(AndFamilyAddVActivity.this,
								"输入的副卡号码格式有误！", Toast.LENGTH_SHORT).show();
					} else {
						DialogUtil.showProgressDialog(this, null, null);
						
						AddMemberFamilyRequest request = new AddMemberFamilyRequest(this, loadCallback);
						request.request(str);
					}
				} else {

					// Other text is taken as a contact name. For names of at most 11 characters,
					// the box must equal contactName exactly; "Zhang Sa" against "Zhang San" gives
					// the name-changed toast.
					if (contactName.length() <= 11) {
						if (!str.equals(contactName)) {
							Toast.makeText(AndFamilyAddVActivity.this,"姓名已修改，请重新选择通讯录添加！",
									Toast.LENGTH_SHORT).show();
						} else if (contactNumber == null) {
							Toast.makeText(AndFamilyAddVActivity.this, "此联系人无号码！",
									Toast.LENGTH_SHORT).show();
						} else if (contactNumber.length() < 20) {
							DialogUtil.showProgressDialog(this, null, null);
							
							AddMemberFamilyRequest request = new AddMemberFamilyRequest(this, loadCallback);
							request.request(contactNumber);
						} else
							Toast.makeText(AndFamilyAddVActivity.this, "通讯录联系方式过长！",Toast.LENGTH_SHORT).show();
					} else {
						// For names longer than 11 characters, only a box length of exactly 11 is
						// checked, not the text itself.
						if (str.length() != 11) {
							Toast.makeText(AndFamilyAddVActivity.this,
									"姓名已修改，请重新选择通讯录添加！",
									Toast.LENGTH_SHORT).show();
						} else if (contactNumber == null) {
							Toast.makeText(AndFamilyAddVActivity.this, "此联系人无号码！",
									Toast.LENGTH_SHORT).show();
						} else if (contactNumber.length() < 20) {
							DialogUtil.showProgressDialog(this, null, null);
							
							AddMemberFamilyRequest request = new AddMemberFamilyRequest(this, loadCallback);
							request.request(contactNumber);
						} else
							Toast.makeText(AndFamilyAddVActivity.this, "通讯录联系方式过长！",
									Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        setTitle("和家庭",false);
        // The layout is inflated and attached before setupViews, which depends on findViewById
        // finding these views.
        rootLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.andfamily_addvlayout, null);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.MATCH_PARENT);
		rootLayout.setLayoutParams(lp);
        
        addContentView(rootLayout);
        setupViews();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
}
