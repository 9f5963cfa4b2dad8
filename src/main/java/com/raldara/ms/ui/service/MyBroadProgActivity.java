package com.raldara.ms.ui.service;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.request.PreAcceptStatusService;
import com.raldara.ms.ui.view.DialogUtil;

/**
 * 宽带报装进度查询：按联系人和联系电话查询预受理单，前三单列在页面上，更多的在 MyBroadProgMoreActivity。
 */
public class MyBroadProgActivity extends BjBaseActivity implements View.OnClickListener {
	EditText userEdit;
	EditText phoneEdit;
	LinearLayout allLayout;
	final Handler handler = new ProgQueryHandler(this);
	private final HttpService.DataListener loadCallback = new LoadDataCallback(this);
	boolean querying = false;
	Thread queryTask = null;

	void showMessage(int code, String msg) {
		MyBroadBizQueryActivity.handlerError(this, code, msg);
	}

	String serviceTypeName(int type) {
		return MyBroadProgMoreActivity.getBizTypeName(type);
	}

	String businessTypeName(int type) {
		return MyBroadProgMoreActivity.getPackageTypeName(type);
	}

	String speedName(int type) {
		return MyBroadProgMoreActivity.getBandwidthText(type);
	}

	String orderStatusName(int type) {
		return MyBroadProgMoreActivity.getStatusText(type);
	}

	@Override
	public void onClick(View v) {
		final String user = userEdit.getText().toString().trim();
		final String phone = phoneEdit.getText().toString().trim();
		if (user.length() == 0 || phone.length() == 0) {
			Toast.makeText(this, "请输入用户姓名和联系电话", Toast.LENGTH_SHORT).show();
			return;
		}
		allLayout.removeAllViews();
		DialogUtil.showLoading(this, null, null);
		queryTask = new Thread(new Runnable() {
			public void run() {
				new PreAcceptStatusService(MyBroadProgActivity.this, loadCallback).requestPreAccept(user, phone);
			}
		});
		new QueryClickListener(this).onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("办理进度", false);
		addContentView(getLayoutInflater().inflate(R.layout.broad_proglayout, null));
		userEdit = (EditText) findViewById(R.id.loginedtuser);
		phoneEdit = (EditText) findViewById(R.id.loginedtuser2);
		allLayout = (LinearLayout) findViewById(R.id.alllayout);
		userEdit.setOnFocusChangeListener(new FocusBackgroundListener(this, (RelativeLayout) findViewById(R.id.loginedtuserbox)));
		phoneEdit.setOnFocusChangeListener(new FocusBackgroundListener(this, (RelativeLayout) findViewById(R.id.loginedtuserbox2)));
		findViewById(R.id.querytv).setOnClickListener(this);
	}
}
