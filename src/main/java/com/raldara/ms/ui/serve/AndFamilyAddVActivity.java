/*
 * Lets the user add a secondary number for the family service, either by typing it or by picking a
 * contact. onCreate inflates the layout and styles it through setupViews. The contact button opens
 * the system picker, and onActivityResult fills the field with the chosen contact's name and
 * remembers its number. The add button validates the field, then sends either the typed digits or
 * the remembered contact number through AddVRequest, and loadCallback receives the result.
 */
package com.raldara.ms.ui.serve;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldara.ms.ui.BjBaseActivity;
import com.raldara.ms.ui.Dimens;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.account.AccountManager;
import com.raldara.ms.ui.request.AddVRequest;
import com.raldara.ms.ui.view.AlertDialogs;
import com.chinamobile.contacts.im.contacts.utils.DialogListAdapter;
import com.chinamobile.contacts.im.view.ListDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class AndFamilyAddVActivity extends BjBaseActivity implements View.OnClickListener{
	EditText phoneEdit;
	private LinearLayout addvLayout;
	private LinearLayout addLayout;
	private TextView titleView2;
	private TextView addButton;
	private TextView contactButton;
	private LinearLayout rootLayout2;
	private String emptyValue="";
	String contactName;
	String contactNumber;
	private final AccountManager.BillCallback	loadCallback	= new AddVBillCallback(this);

	final Handler								handler			= new AddVHandler(this);

	final View.OnClickListener clickListener2 = new AddClickListener(this);
	final View.OnClickListener clickListener3 = new ContactClickListener(this);

    /**
     * Picks one alert: for code 10001 the server message itself, for a message containing the
     * host-resolution error the no-network text, and otherwise the common text. The
     * do/while(false) lets each break end the choice. msg must be non-null unless what is 10001.
     */
    private void showError(int what, String msg) {
		String tip = getResources().getString(R.string.client_msg_nonet);
		String commontip = getResources().getString(R.string.client_msg_common);

		do {
			if (what == 10001) {
				AlertDialogs.showAlert(this, "提示", msg, "确定", null, "", null);
				break;
			}
			if (msg.indexOf("Unable to resolve host") != -1) {
				AlertDialogs.showAlert(this, "提示", tip, "确定", null, "", null);
				break;
			}
			AlertDialogs.showAlert(this, "提示", commontip, "确定", null, "", null);
		} while (false);
	}
	
	  private boolean isNumeric(String s) {
            // Accepts only digits, commas and plus signs, and also the empty string. For example,
            // "+8613800138000" matches, while "138 0013 8000" with spaces does not.
            Pattern pattern = Pattern.compile("[0-9,+]*");
            return pattern.matcher(s).matches();
 
       }  
/**
 * Binds the view fields that setupViews uses. It must run after the layout is added, or every
 * lookup returns null.
 */
private void getStatusBarHeight(){
	addvLayout= (LinearLayout) findViewById(R.id.addv_layout);
	titleView2=(TextView) findViewById(R.id.addv_titletv);
	addLayout= (LinearLayout) findViewById(R.id.addlayout);
	phoneEdit= (EditText) findViewById(R.id.phone);
	addButton=(TextView) findViewById(R.id.add);
	contactButton=(TextView) findViewById(R.id.txl);
}

private void setupViews() {
	getStatusBarHeight();
	// The outer card gets even margins and a rounded, bordered background. The title gets padding
	// and a background with two of its four corner radii set to 0.
	LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
	layoutParams1.setMargins(Dimens.marginSize, Dimens.marginSize, Dimens.marginSize, Dimens.marginSize);
	addvLayout.setLayoutParams(layoutParams1);
	Dimens.setRoundBackground(addvLayout,
			-1, Dimens.cornerRadius, Dimens.cornerRadius, Dimens.cornerRadius, Dimens.cornerRadius, Dimens.borderColor, 1);

	titleView2.setPadding(Dimens.paddingSize, Dimens.paddingSize, Dimens.paddingSize, Dimens.paddingSize);
	Dimens.setRoundBackground(titleView2,
			Dimens.titleBgColor, Dimens.cornerRadius, Dimens.cornerRadius, 0, 0, Dimens.borderColor, 1);

	addLayout.setPadding(Dimens.paddingSize, Dimens.paddingSize, Dimens.paddingSize, 0);

	titleView2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
			Dimens.titleTextSize);
	titleView2.setTextColor(Dimens.titleTextColor);

	
	LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
	layoutParams3.setMargins(Dimens.paddingSize, Dimens.paddingSize, Dimens.paddingSize, Dimens.paddingSize);
	// Weight 1 lets the edit field take the width left beside the fixed 82 x 32 dp contact button.
	layoutParams3.weight = 1.0f;
	phoneEdit.setLayoutParams(layoutParams3);
	phoneEdit.setPadding(Dimens.marginSize, 0, 0, 0);
	
	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
			Dimens.dip2px(82), Dimens.dip2px(32));
	lp.setMargins(0, Dimens.paddingSize,Dimens.paddingSize,Dimens.paddingSize);
	contactButton.setLayoutParams(lp);
	contactButton.setPadding(0, 0, 0, Dimens.marginSize /2);
	
	addButton.setOnClickListener(this);
	contactButton.setOnClickListener(this);
}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed pick is handled. requestCode is not checked; the picker is started with
		// code 0.
		if (resultCode == Activity.RESULT_OK) {// RESULT_OK指系统自身常量，允许操作./RESULT_CANCELED取消操作
			ContentResolver reContentResolverol = getContentResolver();
			Uri contactData = data.getData(); // 返回一个Uri对象
			@SuppressWarnings("deprecation")
			Cursor cursor = managedQuery(contactData, null, null, null, null);

			try {
				cursor.moveToFirst();
				// The picked contact's name and id come from the first row, and the id then
				// selects that contact's phone rows.
				contactName = cursor.getString(cursor
						.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
				String contactId = cursor.getString(cursor
						.getColumnIndex(ContactsContract.PhoneLookup._ID));
				Cursor phone = reContentResolverol
						.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
								null,
								ContactsContract.CommonDataKinds.Phone.CONTACT_ID
										+ " = " + contactId, null, null);
				// With no phone rows, only a toast is shown, and contactNumber keeps any earlier
				// value.
				if (phone.getCount() == 0) {
					Toast.makeText(AndFamilyAddVActivity.this, "此联系人无号码！",
							Toast.LENGTH_LONG).show();
				} else if (phone.getCount() == 1) {

					// With exactly one number, it is stored in contactNumber while the field shows
					// the contact's name. The caret goes to position 11 for names longer than 11
					// characters and to the end otherwise. onClick later checks the field against
					// contactName and sends contactNumber.
					while (phone.moveToNext()) {
						contactNumber = phone
								.getString(phone
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						 phoneEdit.setText(contactName);
						 if(contactName.length()>11){
						 phoneEdit.setSelection(11);
						 }else{
							 phoneEdit.setSelection(contactName.length());
						 }
					}
				} else if (phone.getCount() > 1) {
					// With several numbers, each one goes into a map with an empty location, and a
					// list dialog lets the user choose. NumberSelectListener receives that list.
					if (phone.moveToFirst()) {
						List<Map<String, String>> list_number = new ArrayList<Map<String, String>>();
						do {
							Map<String, String> map = new HashMap<String, String>();
							map.put("number", phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
							map.put("location", "");
							list_number.add(map);
						} while (phone.moveToNext());

						String[] from = { "number", "location" };
						DialogListAdapter adapter = new DialogListAdapter(AndFamilyAddVActivity.this, list_number, from);
						ListDialog dialog = new ListDialog(AndFamilyAddVActivity.this, adapter, new NumberSelectListener(AndFamilyAddVActivity.this,list_number),"请选择号码");
						dialog.show();
					}
				}
			} catch (Exception ex) {
				// Any failure in the lookup, including a missing contacts permission, ends here
				// with the same permission toast.
				Toast.makeText(this, "读取联系人权限未打开", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	public void onClick(View view){
		int id = view.getId();
		  switch (id) {
		  case R.id.txl:
	       		try{
	            // ACTION_PICK on the contacts URI opens the system picker, and its result arrives
	            // in onActivityResult with request code 0.
	            Intent i1 = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
	            startActivityForResult(i1,0);
	       		}catch(Exception ex){
	   				Toast.makeText(this, "读取联系人权限未打开", Toast.LENGTH_SHORT).show();
	       		}
			break;
		  case R.id.add:
			  String mobile=phoneEdit.getText().toString().trim();
			  if(mobile.length()==0){
					Toast.makeText(this, "副卡号码不能为空", Toast.LENGTH_SHORT).show();
					return; 
			  }
			  // Text made only of digits, commas or plus signs counts as a typed number and must
			  // be exactly 11 characters long. "13800138000" passes, while "+8613800138000" has 14
			  // characters and is rejected.
			  Boolean flag=isNumeric(mobile);
			  if(flag){
			  if (mobile.length() != 11) {
					Toast.makeText(this, "输入的副卡号码格式有误！", Toast.LENGTH_SHORT).show();
					return;
				   }
			  }else{//非数字
				  // no contact was picked, so the text was typed by hand
				  if(contactName == null){
					  Toast.makeText(this, "输入的副卡号码格式有误！", Toast.LENGTH_SHORT).show();
					  return;
				  }
				  // For a name longer than 11 characters, the field passes when it is 11
				  // characters long. A shorter name must equal the field text exactly. Either
				  // mismatch asks the user to pick the contact again.
				  if(contactName.length()>11){
				  if( !(mobile.length()==11)){
					  Toast.makeText(this, "姓名已修改，请重新选择通讯录添加！", Toast.LENGTH_SHORT).show();
					  return;
				  }
				  }else{
					  if(!mobile.equals(contactName)){
						  Toast.makeText(this, "姓名已修改，请重新选择通讯录添加！", Toast.LENGTH_SHORT).show();
						  return;  
					  }	  
				  }
				  // Contact numbers of 20 characters or more are refused. The request then sends
				  // contactNumber rather than the field text.
				  if( contactNumber.length()>=20){
					  Toast.makeText(this, "通讯录联系方式过长！", Toast.LENGTH_SHORT).show();
					  return;
				  }
					AlertDialogs.showProgress(this, null, null);
		        new AddVRequest(this, loadCallback).request(contactNumber);
				return;
			  }
				// On the numeric path, the trimmed field text itself is sent.
				AlertDialogs.showProgress(this, null, null);
	        new AddVRequest(this, loadCallback).request(phoneEdit.getText().toString().trim());
			break;
		  }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		updateTitle("和家庭", false);
		final LayoutInflater inflater = getLayoutInflater();
		rootLayout2 = (LinearLayout) inflater.inflate(
				R.layout.andfamily_addvlayout, null);
		rootLayout2.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		// setupViews runs after addContent so its findViewById lookups find the inflated layout.
		addContent(rootLayout2);
	
		setupViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	
}
