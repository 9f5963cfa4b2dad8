/*
 * Change-password screen. onCreate inflates the layout and gives the three password fields a
 * scaled text size and the transform from PasswordTransformFactory. It reads the "shoufill"
 * preference through DesCodec.decode into savedFillValue, then calls setupViews and finally
 * attaches the commit listener. setupViews sizes the field backgrounds and hooks focus listeners
 * and text watchers that link the fields to imageView2-4 and the strength views. submitChange puts
 * oldPassword and newPassword into a reused ResultInfo and sends it through ModifyPasswordLoader
 * with WebPasswordDataCallback as the listener. The helper classes get this activity and use its
 * package-private fields.
 */
package com.raldara.ms.ui.setup;

import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.entity.ResultInfo;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.request.ModifyPasswordLoader;
import com.raldara.ms.ui.util.PasswordTransformFactory;
import com.raldara.ms.ui.util.UserPrefs;
import com.raldara.ms.ui.crypto.DesCodec;
import com.raldara.ms.ui.view.DialogUtil;

public class WebCustomPasswordActivity extends BjBaseActivity{
	private static final String TAG = WebCustomPasswordActivity.class
			.getSimpleName();
	
	EditText oldPasswordEdit;
	EditText newPasswordEdit;
	EditText verifyPasswordEdit;
	
	/**
	 * Not assigned in this class. submitChange sends whatever these hold, so they must be set
	 * before it is called.
	 */
	String oldPassword;
	/** 新密码 */
	String newPassword;
	String  lastInput ;
	ResultInfo passwordEntity;

	private TextView identifyButton;
	CharSequence strengthHint;
	/** 保存之前手填数字 */
	String savedFillValue;
	/** 密码强弱图标, 密码强弱字样，密码强弱等级 */
	ImageView strengthIcon;
	TextView strengthLabel;
	private TextView strengthText;
	LinearLayout strengthLayout;

	HttpService.DataListener callback = new WebPasswordDataCallback(
			this);
	Handler handler = new WebCustomPasswordHandler(this);


	/**
	 * Changes the view's existing params, so the view must already have some, such as those from
	 * inflation. Otherwise getLayoutParams gives null and this throws.
	 */
	public static final void setViewSize(View view, int width, int height) {
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = height;
		view.setLayoutParams(layoutParams);

	}

	/**
	 * Despite its name, it returns the "ppssys" preference decoded by DesCodec, reading storage on
	 * each call.
	 */
	final String getStatusBarHeight() {

		return DesCodec.decode(UserPrefs.getString(WebCustomPasswordActivity.this, "ppssys"));

	}

	final void submitChange() {
		DialogUtil.showLoading(WebCustomPasswordActivity.this, null,
				null);
		if (passwordEntity == null) {
			passwordEntity = new ResultInfo();
		}
		// The old password goes in msg and the new one in detail. The same entity object is reused
		// on every submit.
		passwordEntity.msg = oldPassword;
		passwordEntity.detail = newPassword;
		ModifyPasswordLoader modifyPasswordRequeset = new ModifyPasswordLoader(
				this, passwordEntity, callback);
		modifyPasswordRequeset.submit();

	}

	/**
	 * Must run after identifyButton is found in onCreate, since it is used at once.
	 */
	private synchronized void setupViews() {
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
		linearLayout.setPadding(ScreenDimens.dimen10 * 5, ScreenDimens.dimen10 * 5,
				ScreenDimens.dimen10 * 5, ScreenDimens.dimen10 * 5);

		identifyButton
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen42);

		// One scaled height, scaleTable entry 87, is shared by the three field backgrounds and the
		// button.
		int regionTop = ScreenDimens.scaleTable[87];
		ImageView imageView2 = (ImageView) findViewById(R.id.imageView2);
		setViewSize(imageView2, LayoutParams.MATCH_PARENT, regionTop);
		ImageView imageView3 = (ImageView) findViewById(R.id.imageView3);
		setViewSize(imageView3, LayoutParams.MATCH_PARENT, regionTop);
		ImageView imageView4 = (ImageView) findViewById(R.id.imageView4);
		setViewSize(imageView4, LayoutParams.MATCH_PARENT, regionTop);

		setViewSize(identifyButton, LayoutParams.MATCH_PARENT, regionTop);

		/* 新密码强弱提示信息 */
		strengthIcon = (ImageView) findViewById(R.id.img_pwdstrength);
		strengthLabel = (TextView) findViewById(R.id.tv_pwdstrengthstr);
		strengthText = (TextView) findViewById(R.id.tv_pwdstrength);
		strengthLayout = (LinearLayout) findViewById(R.id.lin_pwdstrength);
		/* 设置焦点及聚焦变化事件处理器。 */
		oldPasswordEdit.setOnFocusChangeListener(new WebPasswordBorderFocusChangeListener(
						this, imageView2, imageView3, imageView4));

		// 监听密码输入位数
		oldPasswordEdit
				.addTextChangedListener(new WebPasswordLengthWatcher(
						this, imageView3, imageView4));

		newPasswordEdit
				.setOnFocusChangeListener(new WebPasswordInputFocusChangeListener(
						this, imageView3, imageView2));
		newPasswordEdit
				.addTextChangedListener(new WebPasswordStrengthWatcher(
						this, imageView4));

		// 聚焦状态改变监听器
		verifyPasswordEdit.setOnFocusChangeListener(new PasswordFocusListener(
						this, imageView4, imageView2, imageView3));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("修改密码", false);
		View content = getLayoutInflater().inflate(R.layout.activity_custom_password_web,
				null);
		content.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		addContentView(content);

		oldPasswordEdit = (EditText) findViewById(R.id.EditText_password_old);
		oldPasswordEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
		oldPasswordEdit.setTransformationMethod(PasswordTransformFactory.getInstance());

		newPasswordEdit = (EditText) findViewById(R.id.EditText_password_new);
		newPasswordEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
		newPasswordEdit.setTransformationMethod(PasswordTransformFactory.getInstance());

		verifyPasswordEdit = (EditText) findViewById(R.id.EditText_password_vertify);
		verifyPasswordEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
		verifyPasswordEdit.setTransformationMethod(PasswordTransformFactory.getInstance());

		// Decoded once at creation, so later preference changes are not seen by this screen.
		savedFillValue = DesCodec.decode(UserPrefs.getString(WebCustomPasswordActivity.this, "shoufill"));
		identifyButton = (TextView) findViewById(R.id.textView_identify);

		// identifyButton must be found before setupViews. The click listener is attached only
		// after all views are set up.
		setupViews();
		identifyButton.setOnClickListener(new WebPasswordCommitClickListener(this));
	}

}
