/*
 * A menu screen for managing the customer service password. Its title comes from the "subtitle"
 * extra or a default. Two menu rows share one click listener. On each resume it shows a
 * weak-password icon when the user's weakPwdFlag is "1", and it records a per-user, per-week key
 * under "modifypwdweak" in UserPrefs.
 */
package com.raldara.ms.ui.service;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.util.CommonUtils;
import com.raldara.ms.ui.util.UserPrefs;

import java.util.Date;

public class ManagePasswordActivity extends BjBaseActivity {
	private ImageView weakIcon;
	private RelativeLayout modifyLayout;
	private RelativeLayout resetLayout;


	/**
	 * A single listener shared by both the modify row and the reset row.
	 */
	private View.OnClickListener menuClickListener = new PasswordMenuClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String subTitle = getIntent().getStringExtra("subtitle");
		// isEmpty covers both a missing extra (null) and an empty one.
		if (TextUtils.isEmpty(subTitle)) {
			setTitle("管理客服密码",false);
		}else{
			setTitle(subTitle,false);
		}
		addContentView(getLayoutInflater().inflate(R.layout.activity_manage_password, null));
		
		modifyLayout = (RelativeLayout) findViewById(R.id.rl_passw_modify);
		weakIcon = (ImageView) findViewById(R.id.iv_weak);
		resetLayout = (RelativeLayout) findViewById(R.id.rl_reset_passw);
		modifyLayout.setOnClickListener(menuClickListener);
		resetLayout.setOnClickListener(menuClickListener);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// This is checked on every resume, so the icon follows the current flag value each time
		// the screen returns to the front.
		if (BjApplication.userInfo.weakPwdFlag.equals("1")) {
			int week = CommonUtils.DateFormatHelper.getInstance().getWeekOfYear(new Date());
			// The key is the user's number, then the year text, then the week number, so the stored
			// value changes once a week per user.
			String weekKey = BjApplication.userInfo.misdn + CommonUtils.DateFormatHelper.getInstance().getYearText() + week;
			String savedKey = UserPrefs.getString(this, "modifypwdweak");
			// A missing preference is treated as an empty string so the comparison below always
			// has a value.
			if (savedKey == null)
				savedKey = "";
			// The preference is written only when the week key changes, at most once per user per
			// week. The icon is shown either way.
			if (!weekKey.equals(savedKey)) {
				UserPrefs.putString(this, "modifypwdweak", weekKey);
			}
			this.weakIcon.setVisibility(View.VISIBLE);
		} else {
			this.weakIcon.setVisibility(View.GONE);
		}

	}

}
