package com.raldara.ms.ui.service;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.entity.CountResult;
import com.raldara.ms.ui.request.WbPreAcceptService;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 宽带预约安装：为 MyBroadBizActivity 选中的小区填写联系人、资费、带宽和预约时间并提交预受理。
 */
public class MyBroadBizQueryActivity extends BjBaseActivity implements View.OnClickListener {
	final String idKey = "id";
	final String textKey = "title";
	int chargeType = 1;
	int rateType = 1;
	TextView lineTypeText;
	TextView bandwidthText;
	TextView timeEdit;
	private EditText userEdit;
	private EditText phoneEdit;
	private String para15;
	private String certAddress;
	final CountResult order = new CountResult();
	final Handler handler = new BroadQueryHandler(this);
	View.OnClickListener dateClickListener;

	void handlerError(int code, String msg) {
		handlerError(this, code, msg);
	}

	/** Code 10001 shows the server's text; anything else the common or no-network text. */
	static void handlerError(android.app.Activity activity, int code, String msg) {
		String text = activity.getResources().getString(R.string.client_msg_common);
		if (code == 10001) {
			text = msg;
		} else if (msg != null && msg.indexOf("Unable to resolve host") != -1) {
			text = activity.getResources().getString(R.string.client_msg_nonet);
		}
		DialogUtil.showAlert(activity, "提示", text, "确定", null, "", null);
	}

	private ArrayList<HashMap<String, String>> options(String... titles) {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < titles.length; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(idKey, String.valueOf(i + 1));
			map.put(textKey, titles[i]);
			list.add(map);
		}
		return list;
	}

	private void bindList(int id, ArrayList<HashMap<String, String>> list, ListView.OnItemClickListener listener) {
		ListView listView = (ListView) findViewById(id);
		listView.setAdapter(new SimpleAdapter(this, list, android.R.layout.simple_list_item_1,
				new String[] { textKey }, new int[] { android.R.id.text1 }));
		listView.setOnItemClickListener(listener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_time:
			Calendar c = Calendar.getInstance();
			new DatePickerDialog(this, new DateSetListener(this), c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.querytv:
			String user = userEdit.getText().toString().trim();
			String phone = phoneEdit.getText().toString().trim();
			if (user.length() == 0 || phone.length() == 0 || timeEdit.getText().length() == 0) {
				Toast.makeText(this, "请填写联系人、联系电话和预约时间", Toast.LENGTH_SHORT).show();
				return;
			}
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("username", user);
			params.put("contactphone", phone);
			params.put("custaddress", certAddress);
			params.put("para15", para15);
			params.put("busitype", "1");
			params.put("chargetype", String.valueOf(chargeType));
			params.put("ratetype", String.valueOf(rateType));
			params.put("predate", timeEdit.getText().toString());
			params.put("misdn", BjApplication.userInfo.misdn);
			DialogUtil.showLoading(this, null, null);
			new WbPreAcceptService(this, order, new BroadQueryCallback(this)).requestWbPreAccept(params);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("预约安装", false);
		addContentView(getLayoutInflater().inflate(R.layout.broad_bizquerylayout, null));
		para15 = getIntent().getStringExtra("para15");
		certAddress = getIntent().getStringExtra("certaddress");
		((TextView) findViewById(R.id.namecttv)).setText(getIntent().getStringExtra("communityname"));
		((TextView) findViewById(R.id.addresscttv)).setText(certAddress);
		userEdit = (EditText) findViewById(R.id.loginedtuser);
		phoneEdit = (EditText) findViewById(R.id.loginedtuser2);
		lineTypeText = (TextView) findViewById(R.id.taoccttv);
		bandwidthText = (TextView) findViewById(R.id.tv_flowtype_name);
		timeEdit = (TextView) findViewById(R.id.tv_time);
		ArrayList<HashMap<String, String>> lineTypes = options("包整月", "包半年", "包整年", "包两年", "包三年");
		ArrayList<HashMap<String, String>> bandwidths = options("2M", "4M", "10M", "20M");
		lineTypeText.setText(lineTypes.get(0).get(textKey));
		bandwidthText.setText(bandwidths.get(0).get(textKey));
		bindList(R.id.listview, lineTypes, new BroadItemSelectListener(this, lineTypes));
		bindList(R.id.datalist, bandwidths, new BroadSpinnerSelectListener(this, bandwidths));
		dateClickListener = new CancelClickListener(this);
		timeEdit.setOnClickListener(this);
		findViewById(R.id.querytv).setOnClickListener(this);
		findViewById(R.id.cleartv).setOnClickListener(dateClickListener);
	}
}
