/*
 * Runs the login screen, which has two panels: one takes a phone number and service password, the
 * other a phone number and SMS code, and tabs switch between them. onCreate reads the intent
 * extras (model, cometype, tag, flag, tokeninvalid), finds views, binds listeners, then sizes and
 * prefills the form from UserPrefs. It then creates the handler, LoginManager and SMS receiver
 * that the click listeners depend on. Each login button validates the number and secret, shows a
 * loading dialog and hands off to loginTask; requesting a code registers smsReceiver, calls
 * DynamicService and starts the countdown task. onLoginSuccess records the login and uses the tag
 * extra to pick a result, broadcast or next screen before finishing.
 */
package com.raldara.ms.ui.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.BjMainActivity;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.WebActivity;
import com.raldara.ms.ui.entity.LoginEntity;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.request.DynamicService;
import com.raldara.ms.ui.request.HttpService.DataListener;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.util.CommonUtils;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.util.GoToActivityUtils;
import com.raldara.ms.ui.util.TripleDesUtil;
import com.raldara.ms.ui.util.UserPrefs;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.crypto.DesCodec;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.HashMap;

public class LoginDialogActivity extends Activity {
	/**
	 * Log tag taken from the runtime class name, so a subclass logs under its own name.
	 */
	String TAG = getClass().getSimpleName();

	private RelativeLayout svrLayout = null;// 服务密码登录层
	private RelativeLayout smsLayout = null;// 短信登录层
	private TextView titleText = null;// 登录界面标题
	private TextView titleSubText = null;
	private TextView remPwdText = null;// 记住密码标题
	private TextView svrTabText = null;// 服务密码标题
	private TextView smsTabText = null;// 短信登录标题
	private TextView userLabel = null;// 用户名标签
	private TextView pwdLabel = null;// 密码标签
	EditText userEdit = null;// 用户名
	EditText pwdEdit = null;// 密码
	private TextView smsUserLabel = null;// 用户名标签
	private TextView smsPwdLabel = null;// 密码标签
	private EditText smsUserEdit = null;// 用户名
	EditText smsPwdEdit = null;// 密码
	private ImageView userBox = null;// 用户名框
	private ImageView pwdBox = null;// 密码框
	private ImageView smsUserBox = null;// 用户名框
	private ImageView smsPwdBox = null;// 密码框
	private ImageView remPwdImage = null;// 记住密码
	private ImageView autoLoginImage = null;// 自动登录
	private TextView loginButton = null;// 登录按钮
	private TextView settingText;// 密码设置按钮
	private ImageView backImage = null;// 返回按钮

	private View svrPanel = null;
	private View smsPanel = null;

	private TextView smsLoginButton = null;// 短信登录按钮
	ImageView getSmsButton = null;// 获取短信按钮

	LoginEntity sessionInfo = null;// 会话信息
	private LoginEntity requestInfo = null;// 请求信息

	private DataListener smsCallback = null;// 请求短信回调
	AutoControlSMS smsReceiver = null;// 短信接收广播

	private String smsSenderNumber = "10658283";// 短信发送者号码
	TextView smsCountdownText = null;// 短信倒计时文本
	/**
	 * Static, so the value outlives this instance; GetSmsClickListener resets it to 60 before
	 * every countdown starts.
	 */
	static int smsCountdown = 60;// 短信等待计数器
	Handler countdownHandler = null;
	Runnable countdownTask = null;

	/**
	 * Set from the "model" extra in onCreate and defaults to "0" when that extra is absent;
	 * applyLayout opens the service-password panel only for "1".
	 */
	private String loginModel = "0";// 登录方式：1服务密码登录，其他为短信登录
	private String pendingPhone = "";
	private String pendingPwd = "";

	private SmsManager smsManager = null;// 短信管理器
	String lastSmsCode = "";
	private String lastLoginInfo = "";

	/**
	 * From the "cometype" extra: 1 makes the back key close only this screen, while any other
	 * value also closes the stored caller and parent activities.
	 */
	private int comeType = 0;
	private View.OnClickListener dialogListener = null;
	/**
	 * Cleared just before each login request is sent.
	 */
	boolean loginCancelled = false;
	/**
	 * Set false whenever a code is requested; onDestroy unregisters smsReceiver only while it is
	 * false.
	 */
	boolean smsPending = false;
	private TextView titleTextView = null;// 登录界面标题
	private LinearLayout imgtitlenew;// 标题
	String lastErrorMsg = null;
	String lastTagValue = null;
	private LinearLayout titleBar = null;
	private TextView tipText = null;
	private TextView remAutoText = null;
	private BroadcastReceiver connectivityReceiver = null;
	private String colorBlue = "#0194dc";
	private String colorWhite = "#ffffff";
	private String colorActive = "#0085CF";// 标签文字激活状态颜色
	private String colorInactive = "#344051";// 标签文字未激活状态颜色

	private boolean loggedIn = false;
	LoginManager loginTask = null;
	Handler loginHandler = null;

	String phoneNumber = "";
	private String tagExtra = "";

	private int smsRequestCount = 0;

	private int screenHeight;
	/**
	 * Set in onKeyDown on the home key and read in onPause; onCreate clears it for each new
	 * instance.
	 */
	private boolean homePressed = false;

	private long lastTime = 0;

	/**
	 * Shows the safety option dialog at most once, guarded by the "visitorfirstlogin" preference.
	 * The value 1 is written before the dialog appears, so later calls do nothing even if the user
	 * dismisses it. Any open dialog is dismissed first so the two don't stack, and the dialog's
	 * setting button goes through OpenWebRetrievePasswordClickListener.
	 */
	private void showSafetyDialog(String message) {
		int visitorfirstlogin = UserPrefs.getIntOrZero(LoginDialogActivity.this,
				"visitorfirstlogin");
		FileLogger.info("firstlog", "firstlogin==" + visitorfirstlogin);
		if (visitorfirstlogin == 0) {
			UserPrefs.putInt(LoginDialogActivity.this, "visitorfirstlogin", 1);
			DialogUtil.dismissDialog();
			DialogUtil.showOptionDialog(LoginDialogActivity.this,
					BjApplication.getResString(R.string.tip_safetymsg),
					message,
					BjApplication.getResString(R.string.tip_setting),
					new OpenWebRetrievePasswordClickListener(
							LoginDialogActivity.this), null, null, null, false,
					true);
		}
	}

	/**
	 * Every loading dialog the login buttons open gets this listener; onCreate creates it after
	 * listeners are bound but before any click can arrive.
	 */
	private void initDialogListener() {
		dialogListener = new LoginDialogClickListener(this);
	}

	/**
	 * Creates the countdown runnable together with the handler it is posted on;
	 * GetSmsClickListener posts the task and onDestroy removes it from this same handler.
	 */
	private void initCountdownTask() {
		countdownTask = new LoginCountdownRunnable(this);
		countdownHandler = new CountdownHandler(this);
	}

	/**
	 * smsCallback is the listener handed to DynamicService when a code is requested in
	 * GetSmsClickListener.
	 */
	private void initLoginCallback() {
		smsCallback = new LoginDataCallback(this);
	}

	/**
	 * loginHandler is shared: onCreate passes it to both LoginManager and AutoControlSMS, so this
	 * must run before either is constructed.
	 */
	@SuppressLint("HandlerLeak")
	private void initLoginHandler() {
		loginHandler = new LoginHandler(this);
	}

	/**
	 * 根据解码后字符串获取第一个":"与第一个","之间的字符
	 * 
	 * @param message
	 *            解码后的字符串
	 */
	public String extractValue(String message) {
		String value = "";
		if (message == null || message.equals(""))
			return value;
		// For "code:4821,ok" colonIndex is 4 and commaIndex is 9, so substring(5, 9) gives "4821".
		// With no comma (index -1), or with the comma before the colon, substring throws.
		int colonIndex = message.indexOf(":");
		int commaIndex = message.indexOf(",");
		// Any out-of-range pair of indices ends in the catch, and the method returns the empty
		// string, as it does for null or empty input.
		try {
			value = message.substring(colonIndex + 1, commaIndex);
		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * Caches every view that applyLayout and the listeners touch; must run after setContentView
	 * and before bindListeners, which would otherwise work on null fields.
	 */
	public void findViews() {
		remPwdText = (TextView) findViewById(R.id.loginrempwdtext);
		svrTabText = (TextView) findViewById(R.id.logintabsvr);
		smsTabText = (TextView) findViewById(R.id.logintabsms);
		svrLayout = (RelativeLayout) findViewById(R.id.loginsvrlayout);
		smsLayout = (RelativeLayout) findViewById(R.id.loginsmslayout);

		userLabel = (TextView) findViewById(R.id.loginusertext);
		pwdLabel = (TextView) findViewById(R.id.loginpwdtext);
		userEdit = (EditText) findViewById(R.id.loginedtuser);
		pwdEdit = (EditText) findViewById(R.id.loginedtpwd);
		smsUserLabel = (TextView) findViewById(R.id.loginusertext2);
		smsPwdLabel = (TextView) findViewById(R.id.loginpwdtext2);
		smsUserEdit = (EditText) findViewById(R.id.loginedtuser2);
		smsPwdEdit = (EditText) findViewById(R.id.loginedtpwd2);
		userBox = (ImageView) findViewById(R.id.loginedtuserbox);
		pwdBox = (ImageView) findViewById(R.id.loginedtpwdbox);
		smsUserBox = (ImageView) findViewById(R.id.loginedtuserbox2);
		smsPwdBox = (ImageView) findViewById(R.id.loginedtpwdbox2);
		remPwdImage = (ImageView) findViewById(R.id.loginrempwdimg);
		autoLoginImage = (ImageView) findViewById(R.id.isautologin);
		loginButton = (TextView) findViewById(R.id.loginbtn);

		settingText = (TextView) findViewById(R.id.tv_seting);
		// Colors characters 11 through 15 of the layout's setting label; the label must be at
		// least 16 characters long, or setSpan throws.
		String settingLabel = settingText.getText().toString();
		SpannableString span = new SpannableString(settingLabel);
		span.setSpan(new ForegroundColorSpan(ScreenDimens.colorAccentBlue), 11,
				16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		settingText.setText(span);

		smsLoginButton = (TextView) findViewById(R.id.loginbtn2);
		getSmsButton = (ImageView) findViewById(R.id.logingetsmsbtn);
		smsCountdownText = (TextView) findViewById(R.id.logingetsmstime);
		titleTextView = (TextView) findViewById(R.id.logintitletext);
		tipText = (TextView) findViewById(R.id.wxtstext);
		// The tip line ends with the version name that CommonUtils reports for this package.
		tipText.setText("温馨提示：本手机营业厅仅限示例通信客户使用\n版本号  V"
				+ CommonUtils.getVersionName(this));
		backImage = (ImageView) findViewById(R.id.img_back);
		// The back icon is forced to a 44-unit square, converted to pixels by ScreenDimens.
		LinearLayout.LayoutParams backLp = new LinearLayout.LayoutParams(ScreenDimens.scaleToScreen(44),
				 ScreenDimens.scaleToScreen(44));
		backImage.setLayoutParams(backLp);
		titleBar = (LinearLayout) findViewById(R.id.logintoplayout);
		remAutoText = (TextView) findViewById(R.id.loginremautotext);
		svrPanel = findViewById(R.id.view_ser);
		smsPanel = findViewById(R.id.view_msg);

	}

	/**
	 * 根据用户名变化情况刷新提示文字
	 * 
	 * @param flag
	 *            1：密码，2：短信
	 */
	public void refreshUserHint(int flag) {
		// The hint label shows only while the field is empty; flags other than 1 and 2 change
		// nothing.
		if (flag == 1) {
			if (userEdit.getText().toString().isEmpty()) {
				userLabel.setVisibility(View.VISIBLE);
			} else {
				userLabel.setVisibility(View.GONE);
			}
		} else if (flag == 2) {
			if (smsUserEdit.getText().toString().isEmpty()) {
				smsUserLabel.setVisibility(View.VISIBLE);
			} else {
				smsUserLabel.setVisibility(View.GONE);
			}
		}
	}

	public void applyLayout() {

		// Sizes are given in design units and converted by ScreenDimens.scaleToScreen, so the four
		// input boxes and both login buttons share the same 90-unit height.
		ScreenDimens
				.setViewSize(userBox, LayoutParams.MATCH_PARENT, ScreenDimens.scaleToScreen(90));
		ScreenDimens.setViewSize(smsUserBox, LayoutParams.MATCH_PARENT,
				 ScreenDimens.scaleToScreen(90));

		ScreenDimens
				.setViewSize(pwdBox, LayoutParams.MATCH_PARENT, ScreenDimens.scaleToScreen(90));

		ScreenDimens.setViewSize(smsPwdBox, LayoutParams.MATCH_PARENT,
				 ScreenDimens.scaleToScreen(90));

		ScreenDimens.setViewSize(loginButton, LayoutParams.MATCH_PARENT,
				 ScreenDimens.scaleToScreen(90));

		ScreenDimens.setViewSize(smsLoginButton,
				LayoutParams.MATCH_PARENT,
				ScreenDimens.scaleToScreen(90));

		ScreenDimens.setViewSize(remPwdImage,
				ScreenDimens.scaleToScreen(102),
				ScreenDimens.scaleToScreen(61));

		ScreenDimens.setViewSize(autoLoginImage,
				ScreenDimens.scaleToScreen(48),
				ScreenDimens.scaleToScreen(48));

		ScreenDimens.setViewSize(getSmsButton,
				ScreenDimens.scaleToScreen(162),
				ScreenDimens.scaleToScreen(63));
		// getLayoutParams is cast to RelativeLayout.LayoutParams, so these views must sit directly
		// inside a RelativeLayout, or the cast throws.
		RelativeLayout.LayoutParams param1 = (RelativeLayout.LayoutParams) remPwdImage
				.getLayoutParams();
		param1.topMargin = ScreenDimens.scaleToScreen(13);
		param1.rightMargin = ScreenDimens.scaleToScreen(13);
		remPwdImage.setLayoutParams(param1);

		RelativeLayout.LayoutParams param4 = (RelativeLayout.LayoutParams) getSmsButton
				.getLayoutParams();
		param4.topMargin = ScreenDimens.scaleToScreen(13);
		param4.rightMargin = ScreenDimens.scaleToScreen(13);
		getSmsButton.setLayoutParams(param4);

		RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams) autoLoginImage
				.getLayoutParams();
		autoLoginImage.setLayoutParams(param2);

		RelativeLayout.LayoutParams param3 = (RelativeLayout.LayoutParams) loginButton
				.getLayoutParams();
		param3.topMargin = ScreenDimens.scaleToScreen(52);
		loginButton.setLayoutParams(param3);

		svrTabText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenDimens.scaleToScreen(36));

		smsTabText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenDimens.scaleToScreen(36));

		titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenDimens.scaleToScreen(42));
		loginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenDimens.dimen42b);
		smsLoginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenDimens.dimen42b);
		pwdEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenDimens.dimen32b);
		smsPwdEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenDimens.dimen32b);
		userEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenDimens.dimen32b);
		smsUserEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenDimens.dimen32b);
		userLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenDimens.dimen32b);
		smsUserLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenDimens.dimen32b);
		pwdLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenDimens.dimen32b);
		smsPwdLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenDimens.dimen32b);

		remPwdText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenDimens.dimen32b);
		remAutoText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenDimens.dimen32b);
		tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenDimens.dimen26d);
		smsCountdownText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenDimens.dimen32b);
		// The SMS code field accepts digits only and masks them like a password.
		smsPwdEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		smsPwdEdit.setTransformationMethod(PasswordTransformationMethod
				.getInstance());

		// loginModel "1" opens the service-password panel; any other value, including the default
		// "0", opens the SMS panel and also sends code511112.
		if (loginModel != null && loginModel.equals("1")) {
			smsTabText.setTextColor(Color.parseColor(colorInactive));

			smsPanel.setVisibility(View.GONE);

			svrTabText.setTextColor(Color.parseColor(colorActive));

			svrPanel.setVisibility(View.VISIBLE);

			svrLayout.setVisibility(View.VISIBLE);
			smsLayout.setVisibility(View.GONE);
		} else {
			BjApplication.sendMessageAlt(ProductCodes.code511112);
			svrTabText.setTextColor(Color.parseColor(colorInactive));

			svrPanel.setVisibility(View.GONE);

			smsTabText.setTextColor(Color.parseColor(colorActive));
			smsPanel.setVisibility(View.VISIBLE);

			svrLayout.setVisibility(View.GONE);
			smsLayout.setVisibility(View.VISIBLE);
		}
		smsCountdownText.setVisibility(View.INVISIBLE);
		{
			// The saved phone number is decoded and put into both panels, so switching tabs shows
			// the same number.
			String phoneEncode = UserPrefs.getString(
					getApplicationContext(), "shoufill");
			// 手机号码进行解码
			String phoneDecode = DesCodec.decode(phoneEncode);
			userEdit.setText(phoneDecode);
			smsUserEdit.setText(phoneDecode);

			String rememberPwd = UserPrefs.getString(
					getApplicationContext(), "rememberpwd");
			// isEmpty and equals("") test the same thing. An empty "rememberpwd" value is the
			// state that shows rempwd_on and prefills the stored password;
			// RememberPwdClickListener writes "1" for the other state.
			if (rememberPwd.isEmpty() || rememberPwd.equals("")) {// 如果记住密码标签没有值
				remPwdImage.setImageResource(R.drawable.rempwd_on);// 密码设置为不记住状态

				String pwdDecode = "";
				String pwdEncode = UserPrefs.getString(
						getApplicationContext(), "ppssys");
				// A failed decode is swallowed and leaves pwdDecode empty.
				if (pwdEncode != null && !pwdEncode.equals("")) {// 获取本地保存的密码是否为空
					try {
						// 解码
						pwdDecode = DesCodec.decode(pwdEncode);
					} catch (Exception e) {
					}
				}

				// The stored password is filled in only when "lastloginmodel" is 2; any other
				// value, or no value (read as 0), clears the field.
				if (UserPrefs.getIntOrZero(
						getApplicationContext(), "lastloginmodel") == 2) {// 如果是服务密码登录方式
					pwdEdit.setText(pwdDecode);
				} else {
					pwdEdit.setText("");
				}

			} else {// 如果记住密码标签有值

				remPwdImage.setImageResource(R.drawable.rempwd_off);// 密码勾选
			}
			// Each branch refreshes the hints of the panel that is hidden; the four calls below
			// then set all four labels either way.
			if (loginModel.equals("1")) {
				refreshSmsHints();
			} else {
				refreshSvrHints();
			}
			refreshUserHint(1);
			refreshPwdHint(1);
			refreshUserHint(2);
			refreshPwdHint(2);
		}
		// A set "isautologin" flag shows autlogin_repressed; AutoLoginClickListener flips the
		// preference and keeps the same image pairing.
		if (UserPrefs.isFlagSet(
				getApplicationContext(), "isautologin")) {
			autoLoginImage.setImageResource(R.drawable.autlogin_repressed);
		} else {
			autoLoginImage.setImageResource(R.drawable.autlogin_pressed);
		}
	}

	/**
	 * 根据密码信息刷新界面上密码提示
	 * 
	 * @param flag
	 *            1：服务密码，2：短信
	 */
	public void refreshPwdHint(int flag) {
		// Same rule as refreshUserHint, applied to the password or code field.
		if (flag == 1) {// 服务密码登录
			if (pwdEdit.getText().toString().isEmpty()) {
				pwdLabel.setVisibility(View.VISIBLE);
			} else {
				pwdLabel.setVisibility(View.GONE);
			}
		} else if (flag == 2) {// 短信方式登录
			if (smsPwdEdit.getText().toString().isEmpty()) {
				smsPwdLabel.setVisibility(View.VISIBLE);
			} else {
				smsPwdLabel.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 刷新服务密码界面提示文字
	 */
	public void refreshSvrHints() {
		// Equivalent to refreshUserHint(1) followed by refreshPwdHint(1).
		if (userEdit.getText().toString().isEmpty()) {
			userLabel.setVisibility(View.VISIBLE);
		} else {
			userLabel.setVisibility(View.GONE);
		}
		if (pwdEdit.getText().toString().isEmpty()) {
			pwdLabel.setVisibility(View.VISIBLE);
		} else {
			pwdLabel.setVisibility(View.GONE);
		}
	}

	/**
	 * 刷新短信登录界面提示文字
	 */
	public void refreshSmsHints() {
		// Equivalent to refreshUserHint(2) followed by refreshPwdHint(2).
		if (smsUserEdit.getText().toString().isEmpty()) {
			smsUserLabel.setVisibility(View.VISIBLE);
		} else {
			smsUserLabel.setVisibility(View.GONE);
		}
		if (smsPwdEdit.getText().toString().isEmpty()) {
			smsPwdLabel.setVisibility(View.VISIBLE);
		} else {
			smsPwdLabel.setVisibility(View.GONE);
		}
	}

	/**
	 * imgtitlenew is looked up in onCreate, not in findViews, and must be set before this runs.
	 * The text watchers are added before applyLayout, so its setText calls already fire
	 * beforeTextChanged and hide the labels until the refresh calls set them again.
	 */
	public void bindListeners() {
		svrTabText.setOnClickListener(new SvrTabClickListener());
		smsTabText.setOnClickListener(new SmsTabClickListener());
		userEdit.setOnFocusChangeListener(new UserFocusListener());
		userEdit.addTextChangedListener(new UserTextWatcher());
		pwdEdit.setOnFocusChangeListener(new PwdFocusListener());
		pwdEdit.addTextChangedListener(new PwdTextWatcher());
		smsUserEdit.setOnFocusChangeListener(new SmsUserFocusListener());
		smsUserEdit.addTextChangedListener(new SmsUserTextWatcher());
		smsPwdEdit.setOnFocusChangeListener(new SmsPwdFocusListener());
		smsPwdEdit.addTextChangedListener(new SmsPwdTextWatcher());
		remPwdImage.setOnClickListener(new RememberPwdClickListener());
		autoLoginImage.setOnClickListener(new AutoLoginClickListener());
		loginButton.setOnClickListener(new PwdLoginClickListener());
		smsLoginButton.setOnClickListener(new SmsLoginClickListener());
		getSmsButton.setOnClickListener(new GetSmsClickListener());
		imgtitlenew.setOnClickListener(new BackClickListener());
		settingText.setOnClickListener(new SettingClickListener());
	}

	/**
	 * 提交短信登录信息
	 */
	public void submitSmsLogin() {
		// Stores into the phoneNumber field, which the password path does not update.
		phoneNumber = smsUserEdit.getText().toString();
		// Checks run in order: empty number, length other than 11, empty code, no network. The
		// first failure shows a tip and returns without a request, so a 10-digit number such as
		// "1380013800" stops at the second check.
		if (phoneNumber.equals(""))// 验证本地手机号码
		{
			smsUserEdit.requestFocus();
			DialogUtil.showTipDialog(LoginDialogActivity.this,
					getResources().getString(R.string.tip_tishi),
					getResources().getString(R.string.client_msg_phone_empty),
					getResources().getString(R.string.tip_confirm), null,
					null, null);
		} else if (phoneNumber.length() != 11) {
			smsUserEdit.requestFocus();
			DialogUtil.showTipDialog(LoginDialogActivity.this,
					getResources().getString(R.string.tip_tishi),
					getResources().getString(R.string.tip_numberiswrong),
					getResources().getString(R.string.tip_confirm), null,
					null, null);

		} else {
			String pwd = smsPwdEdit.getText().toString();
			if (pwd.equals("")) {
				smsPwdEdit.requestFocus();
				DialogUtil.showTipDialog(LoginDialogActivity.this,
						getResources().getString(R.string.tip_tishi),
						getResources()
								.getString(R.string.client_msg_sms_empty),
						getResources().getString(R.string.tip_confirm), null,
						null, null);
			} else if (!CommonUtils.isNetworkConnected(getApplicationContext())) {
				DialogUtil.showTipDialog(LoginDialogActivity.this,
						getResources().getString(R.string.tip_tishi),
						getResources().getString(R.string.client_msg_nonet),
						getResources().getString(R.string.tip_confirm), null,
						null, null);
			} else {
				// Cleared right before the request so the flag applies only to this attempt.
				loginCancelled = false;
				DialogUtil.showLoadingDialog(LoginDialogActivity.this, dialogListener,
						getResources().getString(R.string.tip_tishi),
						getResources().getString(R.string.tip_logining));
				// loginTask was built with loginHandler in onCreate, so its outcome is delivered
				// through that handler.
				loginTask.dynaLogin(phoneNumber, pwd);
			}
		}
	}

	public void onLoginSuccess() {
		FileLogger
				.info(TAG, getResources().getString(R.string.tip_loginsucess));
		// The login state goes both into this field and into the "isLogin" preference.
		loggedIn = true;
		UserPrefs.putBoolean(LoginDialogActivity.this, "isLogin", loggedIn);
		// The main screen is refreshed only if one is registered in BjApplication.
		if(BjApplication.mainActivity!=null){
			BjApplication.setLoggedIn(true);
			((BjMainActivity)BjApplication.mainActivity).refreshUserInfo(false);
			
			
		}
		BjApplication.setAllFlags(true);
		// The "tag" extra names the screen that asked for login and decides what happens next;
		// null falls through to opening BjMainActivity.
		tagExtra = getIntent().getStringExtra("tag");
		Intent intent = new Intent(LoginDialogActivity.this, BjMainActivity.class);

		if ("com.raldara.ui.login".equals(getIntent().getAction())) {
			// Started by the chat's 登录 link: the number goes back encrypted, as ChatActivity reads it.
			setResult(RESULT_OK, new Intent().putExtra("phone", TripleDesUtil.encryptWithKey(
					BjApplication.userInfo.misdn, BjApplication.desKey.getBytes())));
		} else if (tagExtra != null) {

			if (tagExtra.equals(WebActivity.TAG)) {
				intent.putExtra("url", getIntent().getStringExtra("url"));
				// Result code 0 is the value of RESULT_CANCELED; on these branches the
				// "login_success" broadcast carries the success, and for WebActivity the broadcast
				// repeats the requested url.
				setResult(0, intent);
				Intent broadcast = new Intent("login_success");
				broadcast.putExtra("url", getIntent().getStringExtra("url"));
				sendBroadcast(broadcast);
			} else if (tagExtra.equals("PackagesDetailActivity")) {
				setResult(0);
				Intent broadcast = new Intent("login_success");
				sendBroadcast(broadcast);
			} else if (tagExtra.equals("BusinessCommonActivity")) {
				setResult(0);
				Intent broadcast = new Intent("login_success");
				sendBroadcast(broadcast);
			} else if (tagExtra.equals("MessageCenterActivity")) {
				setResult(0);
				Intent broadcast = new Intent("login_success");
				sendBroadcast(broadcast);

			} else if (tagExtra.equals(GoToActivityUtils.gotoActivityTag)) {
				setResult(0);
			} else if (tagExtra.equals(GoToActivityUtils.gotoActivityExtraTag)) {
				setResult(0);
				// useUrlParams is true only for the duration of the goTo call and is reset at
				// once, so later navigation is unaffected.
				AppState.useUrlParams = true;
				GoToActivityUtils.goTo(LoginDialogActivity.this, AppState.gotoTarget,
						0, "", true);
				AppState.useUrlParams = false;
			} else if (tagExtra.equals("MySettingActivity")) {
				// MySettingActivity gets BjMainActivity started with a marker extra instead of a
				// result.
				intent.putExtra("MySettingActivity", "MySettingActivity");
				startActivity(intent);
			} else if (tagExtra.equals("AndFamilyEndActivity")) {
				setResult(0);
				Intent broadcast = new Intent("login_success");
				sendBroadcast(broadcast);

			} else if (tagExtra.equals("MyBizOrderedActivity")) {
				setResult(0);
				Intent broadcast = new Intent("login_success");
				sendBroadcast(broadcast);
			} else if (tagExtra.equals(BjMainActivity.logTag)) {
				setResult(0);
			} else if (tagExtra.equals("FlowActivity")) {
				setResult(0);
				Intent broadcast = new Intent("login_success");
				sendBroadcast(broadcast);
			} else if (tagExtra.equals("MyBillCurrentFragment")) {
				setResult(0);
			} else {
				// An unrecognised tag opens BjMainActivity, the same as having no tag.
				startActivity(intent);
			}
		} else {
			startActivity(intent);
		}
		// Every branch ends here, so the login screen always closes after success.
		finish();
	}

	@Override
	public void onBackPressed() {
		// With cometype 1 only this screen closes. Otherwise callerActivity and parentActivity are
		// finished and their static references cleared, so back leaves the whole flow that asked
		// for login; any exception there is swallowed so finish still runs.
		if (comeType == 1) {
			finish();
		} else {
			try {
				if (BjApplication.callerActivity != null) {
					BjApplication.callerActivity.finish();
					BjApplication.callerActivity = null;
				}
				if (BjApplication.parentActivity != null) {
					BjApplication.parentActivity.finish();
					BjApplication.parentActivity = null;
				}
			} catch (Exception e) {
			}
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must come before setContentView; the window rejects it once content
		// is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		BjApplication.currentActivity = this;

		FileLogger.info(TAG, "LoginDialogActivity   onCreate()---");
		setContentView(R.layout.logindialoglayout_new);
		setTitle(R.string.title_login);
		homePressed = false;

		BjApplication.sendMessageAlt(ProductCodes.code511110);
		{
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(WebtrendsTracker.paramSiN, "TYMMDL");
			map.put(WebtrendsTracker.paramSiX, "20");
			WebtrendsTracker.trackButtonClick(map);
		}

		// imgtitlenew is found here because bindListeners uses it and findViews does not set it.
		imgtitlenew = (LinearLayout) findViewById(R.id.imgtitlenew);
		screenHeight = ScreenDimens.getScreenWidth(this);

		// The title bar height is one eighth of the value from getScreenWidth; a reading of 720
		// pixels gives a 90-pixel bar.
		int titlweHeight = screenHeight / 8;
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, titlweHeight);
		imgtitlenew.setLayoutParams(rl);

		titleText = (TextView) findViewById(R.id.logintitletext);
		// Theme 0, also the value when none is stored, uses a solid blue bar with white text; any
		// other theme uses the title2_bg2 image with dark text.
		if (UserPrefs.getIntOrZero(
				this, "themechangetype") == 0) {
			imgtitlenew.setBackgroundColor(ScreenDimens.colorBlueStrong);
			titleText.setTextColor(ScreenDimens.colorWhiteHi);
		} else {
			imgtitlenew.setBackgroundResource(R.drawable.title2_bg2);
			titleText.setTextColor(0xff3e474e);
		}

		loginModel = getIntent().getStringExtra("model");
		if (loginModel == null) {
			loginModel = "0";
		}

		comeType = getIntent().getIntExtra("cometype", 0);

		// Order matters: views are found, then listeners bound, then applyLayout reads loginModel
		// and the saved preferences to fill the fields.
		findViews();
		bindListeners();
		applyLayout();

		BjApplication.loginActivity = this;
		// sessionInfo points at the application's shared login entity, while requestInfo is a
		// fresh entity for the code request.
		sessionInfo = BjApplication.loginInfo;
		requestInfo = new LoginEntity();
		smsManager = SmsManager.getDefault();
		smsSenderNumber = "10658283";

		// 验证本地网络连接
		if (!CommonUtils.isNetworkConnected(getApplicationContext())) {
			DialogUtil.showTipDialog(LoginDialogActivity.this,
					getResources().getString(R.string.tip_tishi),
					getResources().getString(R.string.client_msg_nonet),
					getResources().getString(R.string.tip_confirm), null, null,
					null);
		}
		// The objects the click handlers need are created here, after the views are live; clicks
		// cannot arrive before onCreate returns.
		initDialogListener();
		initLoginHandler();
		loginTask = new LoginManager(this, loginHandler);
		// The SMS receiver reports through the same handler as loginTask.
		smsReceiver = new AutoControlSMS(loginHandler, "10086", false);
		initLoginCallback();
		initCountdownTask();

		String flag = getIntent().getStringExtra("flag");
		if (!TextUtils.isEmpty(flag) && flag.equals("uinfo")) {
			Toast.makeText(LoginDialogActivity.this, "获取用户信息失败，请重试!",
					Toast.LENGTH_LONG).show();
		}

		int tokeninvalid = getIntent().getIntExtra("tokeninvalid", 0);
		// tokeninvalid 1 marks the app as logged out and refreshes the main screen, if one exists,
		// before the user signs in again.
		if (tokeninvalid == 1) {
			BjApplication.setLoggedIn(false);
			BjApplication.setAllFlags(true);
			if(BjApplication.mainActivity!=null){
				((BjMainActivity)BjApplication.mainActivity).refreshUserInfo(false);
			}
			
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so the menu stays empty.
		return true;
	}

	@Override
	protected void onDestroy() {
		// All releases share one try, so an exception in an earlier step skips the later ones, but
		// super.onDestroy always runs.
		try {
			if (connectivityReceiver != null) {
				unregisterReceiver(connectivityReceiver);
				connectivityReceiver = null;
			}
			if (countdownTask != null) {
				// Removes any pending countdown post from the handler, so the task does not run
				// again after the screen is destroyed.
				countdownHandler.removeCallbacks(countdownTask);
			}
			// 短信等待中关闭时，计时结束不再到来，在此释放短信接收广播
			if (!smsPending) {
				unregisterReceiver(smsReceiver);
			}
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	/**
	 * 服务密码登录标签点击事件
	 */
	class SvrTabClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Opening this tab may show the one-time safety dialog first.
			showSafetyDialog(BjApplication
					.getResString(R.string.tip_safetycontent));
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(WebtrendsTracker.paramEvent, "DLY_FWMMDL");
			WebtrendsTracker.trackButtonClick(map);

			svrTabText.setTextColor(Color.parseColor(colorActive));
			svrPanel.setVisibility(View.VISIBLE);

			smsTabText.setTextColor(Color.parseColor(colorInactive));
			smsPanel.setVisibility(View.GONE);

			svrLayout.setVisibility(View.VISIBLE);
			smsLayout.setVisibility(View.GONE);
			refreshSvrHints();

			String user = userEdit.getText().toString();
			String smsUser = smsUserEdit.getText().toString();
			// If the password panel's number is empty, it takes the one typed in the SMS panel; a
			// number already present is left as is.
			if ((user == null || user.equals("")) && smsUser != null
					&& !smsUser.equals("")) {
				userEdit.setText(smsUser);
			}
			// All four hint labels are rechecked because the setText above may have filled a
			// field.
			refreshUserHint(1);
			refreshPwdHint(1);
			refreshUserHint(2);
			refreshPwdHint(2);
		}
	}

	/**
	 * Mirror of SvrTabClickListener without the safety dialog; the number is copied the other way,
	 * into the SMS panel.
	 */
	class SmsTabClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			{
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(WebtrendsTracker.paramEvent, "DLY_DTMMDL");
				WebtrendsTracker.trackButtonClick(map);
			}

			smsTabText.setTextColor(Color.parseColor(colorActive));
			smsPanel.setVisibility(View.VISIBLE);

			svrTabText.setTextColor(Color.parseColor(colorInactive));
			svrPanel.setVisibility(View.GONE);

			svrLayout.setVisibility(View.GONE);
			smsLayout.setVisibility(View.VISIBLE);
			refreshSmsHints();

			String user = userEdit.getText().toString();
			String smsUser = smsUserEdit.getText().toString();
			if ((smsUser == null || smsUser.equals("")) && user != null
					&& !user.equals("")) {
				smsUserEdit.setText(user);
			}
			refreshUserHint(1);
			refreshPwdHint(1);
			refreshUserHint(2);
			refreshPwdHint(2);
		}
	}

	class UserFocusListener implements OnFocusChangeListener {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Focus swaps the box image and hides the hint; losing focus shows the hint again only
			// if the field is still empty, through refreshSvrHints.
			if (hasFocus) {
				userBox.setImageResource(R.drawable.loginboxonnew);
				userLabel.setVisibility(View.GONE);
				// 热词
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(WebtrendsTracker.paramEvent, "DLY_FWMMY_SJHMSR");
				WebtrendsTracker.trackButtonClick(map);
			} else {
				userBox.setImageResource(R.drawable.loginboxoffnew);
				refreshSvrHints();
			}
		}
	}

	class UserTextWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
			// Hides the hint as soon as any edit begins, including setText from code; only focus
			// loss or the refresh methods can show it again.
			userLabel.setVisibility(View.GONE);
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
		}
	}

	class PwdFocusListener implements OnFocusChangeListener {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Same pattern as UserFocusListener, for the service password field.
			if (hasFocus) {
				pwdBox.setImageResource(R.drawable.loginboxonnew);
				pwdLabel.setVisibility(View.GONE);
				// 热词
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(WebtrendsTracker.paramEvent, "DLY_FWMMY_KFHMSR");
				WebtrendsTracker.trackButtonClick(map);
			} else {
				pwdBox.setImageResource(R.drawable.loginboxoffnew);
				refreshSvrHints();
			}
		}
	}

	class PwdTextWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
			// Same rule as UserTextWatcher, for the password hint.
			pwdLabel.setVisibility(View.GONE);
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
		}
	}

	class SmsUserFocusListener implements OnFocusChangeListener {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Same pattern for the SMS panel's number field, refreshed through refreshSmsHints on
			// focus loss.
			if (hasFocus) {
				smsUserBox.setImageResource(R.drawable.loginboxonnew);
				smsUserLabel.setVisibility(View.GONE);
				// 热词
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(WebtrendsTracker.paramEvent, "DLY_DTMMY_SJHMSR");
				WebtrendsTracker.trackButtonClick(map);
			} else {
				smsUserBox.setImageResource(R.drawable.loginboxoffnew);
				refreshSmsHints();
			}
		}
	}

	class SmsUserTextWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
			// Same rule as UserTextWatcher, for the SMS panel's number hint.
			smsUserLabel.setVisibility(View.GONE);
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
		}
	}

	class SmsPwdFocusListener implements OnFocusChangeListener {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Same pattern for the SMS code field.
			if (hasFocus) {
				smsPwdBox.setImageResource(R.drawable.loginboxonnew);
				smsPwdLabel.setVisibility(View.GONE);
				// 热词
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(WebtrendsTracker.paramEvent, "DLY_DTMMY_DXYZMSR");
				WebtrendsTracker.trackButtonClick(map);
			} else {
				smsPwdBox.setImageResource(R.drawable.loginboxoffnew);
				refreshSmsHints();
			}
		}
	}

	class SmsPwdTextWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
			// Same rule as UserTextWatcher, for the SMS code hint.
			smsPwdLabel.setVisibility(View.GONE);
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
		}
	}


	class RememberPwdClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			BjApplication.sendMessageAlt(ProductCodes.code511131);
			String inrem = UserPrefs.getString(getApplicationContext(),
					"rememberpwd");
			// From the empty state, writing "1" also blanks the stored password "ppssys", so
			// applyLayout has nothing to prefill; writing "" returns to the state in which
			// applyLayout prefills it.
			if (inrem.isEmpty() || inrem.equals("")) {
				remPwdImage.setImageResource(R.drawable.rempwd_off);
				UserPrefs.putString(getApplicationContext(), "rememberpwd", "1");
				UserPrefs.putString(
						getApplicationContext(), "ppssys", "");
			} else {
				remPwdImage.setImageResource(R.drawable.rempwd_on);
				UserPrefs.putString(
						getApplicationContext(), "rememberpwd", "");

				HashMap<String, String> map = new HashMap<String, String>();
				map.put(WebtrendsTracker.paramEvent, "DLY_JZMM");
				WebtrendsTracker.trackButtonClick(map);
			}
		}
	}

	class AutoLoginClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			BjApplication.sendMessageAlt(ProductCodes.code511132);

			// Turning auto login off also resets "rememberpwd" to "", the value applyLayout treats
			// as the prefill state; turning it on leaves that preference alone.
			if (UserPrefs.isFlagSet(
					getApplicationContext(), "isautologin")) {
				autoLoginImage.setImageResource(R.drawable.autlogin_pressed);
				UserPrefs.putBoolean(
						getApplicationContext(), "isautologin", false);
				// 不自动登录时清除记住密码
				remPwdImage.setImageResource(R.drawable.rempwd_on);
				UserPrefs.putString(
						getApplicationContext(), "rememberpwd", "");

				HashMap<String, String> map = new HashMap<String, String>();
				map.put(WebtrendsTracker.paramEvent, "DLY_ZDDLGX");
				WebtrendsTracker.trackButtonClick(map);
			} else {
				autoLoginImage.setImageResource(R.drawable.autlogin_repressed);
				UserPrefs.putBoolean(
						getApplicationContext(), "isautologin", true);
			}
		}
	}

	class PwdLoginClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Nothing happens when CommonUtils.isRapidClick returns true.
			if (!CommonUtils.isRapidClick()) {
				{
					BjApplication.sendMessageAlt(ProductCodes.code511134);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put(WebtrendsTracker.paramSiN, "DLY_DL");
					map.put(WebtrendsTracker.paramSiX, "20");
					WebtrendsTracker.trackButtonClick(map);
				}
				// This local hides the phoneNumber field, so a password login leaves the field
				// untouched.
				String phoneNumber = userEdit.getText().toString();
				if (phoneNumber.equals(""))// 验证本地号码
				{
					userEdit.requestFocus();
					DialogUtil.showTipDialog(LoginDialogActivity.this,
							getResources().getString(R.string.tip_tishi),
							getResources().getString(
									R.string.client_msg_phone_empty),
							getResources().getString(R.string.tip_confirm),
							null, null, null);
				} else if (phoneNumber.length() != 11) {
					userEdit.requestFocus();
					DialogUtil.showTipDialog(LoginDialogActivity.this,
							getResources().getString(R.string.tip_tishi),
							getResources().getString(
									R.string.tip_netnumberiswrong),
							getResources().getString(R.string.tip_confirm),
							null, null, null);
				} else {
					String pwd = pwdEdit.getText().toString();
					if (pwd.equals("")) {
						pwdEdit.requestFocus();
						DialogUtil.showTipDialog(
								LoginDialogActivity.this,
								getResources().getString(R.string.tip_tishi),
								getResources()
										.getString(
												R.string.client_msg_password_empty),
								getResources().getString(R.string.tip_confirm),
								null, null, null);
					} else if (!CommonUtils
							.isNetworkConnected(getApplicationContext())) {
						DialogUtil.showTipDialog(LoginDialogActivity.this, getResources()
										.getString(R.string.tip_tishi),
								getResources().getString(
										R.string.client_msg_nonet),
								getResources().getString(R.string.tip_confirm),
								null, null, null);
					} else {
						loginCancelled = false;
						DialogUtil.showLoadingDialog(LoginDialogActivity.this, dialogListener,
								getResources().getString(R.string.tip_tishi),
								getResources().getString(R.string.tip_logining));
						// serviceLogin is the password counterpart of the dynaLogin call in
						// submitSmsLogin.
						loginTask.serviceLogin(phoneNumber, pwd);
					}
				}
			}
		}
	}

	class SmsLoginClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Same rapid-click guard as the password button; all validation lives in
			// submitSmsLogin.
			if (!CommonUtils.isRapidClick()) {
				{
					BjApplication.sendMessageAlt(ProductCodes.code511122);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put(WebtrendsTracker.paramSiN, "DLY_DL");
					map.put(WebtrendsTracker.paramSiX, "20");
					WebtrendsTracker.trackButtonClick(map);
				}
				submitSmsLogin();
			}
		}
	}

	class GetSmsClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Counts every tap, including ones the checks below reject.
			smsRequestCount++;

			BjApplication.sendMessageAlt(ProductCodes.code511121);
			{
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(WebtrendsTracker.paramEvent, "DLY_DJHQ");
				WebtrendsTracker.trackButtonClick(map);
			}

			String number = smsUserEdit.getText().toString();
			if (number.equals("")) {
				smsUserEdit.requestFocus();
				DialogUtil.showTipDialog(LoginDialogActivity.this,
						getResources().getString(R.string.tip_tishi),
						getResources()
								.getString(R.string.client_msg_phone_empty),
						getResources().getString(R.string.tip_confirm), null,
						null, null);
			} else if (number.length() != 11) {
				smsUserEdit.requestFocus();
				DialogUtil.showTipDialog(LoginDialogActivity.this,
						getResources().getString(R.string.tip_tishi),
						getResources().getString(R.string.tip_numberiswrong),
						getResources().getString(R.string.tip_confirm), null,
						null, null);
			} else {
				// Once the number passes, the screen switches to waiting: focus moves to the code
				// field, the countdown text starts at 60, and the request button is hidden while
				// the countdown shows.
				smsPwdEdit.requestFocus();
				smsCountdown = 60;
				smsCountdownText.setText(String.valueOf(smsCountdown)
						+ getResources().getString(R.string.tip_waitforget));
				smsCountdownText.setVisibility(View.VISIBLE); // 等待短信计时开始
				getSmsButton.setVisibility(View.INVISIBLE);
				smsPwdLabel.setVisibility(View.INVISIBLE);
				// Cleared before registering, which tells onDestroy to unregister smsReceiver.
				smsPending = false;

				// 注册短信接收广播
				IntentFilter filter = new IntentFilter();
				filter.addAction("android.provider.Telephony.SMS_RECEIVED");
				// Each accepted tap registers smsReceiver again with the same filter.
				registerReceiver(smsReceiver, filter);

				// 请求短信
				DynamicService request = new DynamicService(
						getApplicationContext(), requestInfo, smsCallback,
						number);
				// The DynamicService answer arrives through smsCallback, and the countdown is
				// posted immediately without waiting for it.
				request.requestDynamic();

				// 短信等待计数器
				countdownHandler.post(countdownTask);
			}
		}
	}

	class SettingClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			{
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(WebtrendsTracker.paramSiN, "SZMM");
				map.put(WebtrendsTracker.paramSiX, "28");
				WebtrendsTracker.trackButtonClick(map);
			}
			// Opens WebRetrievePasswordActivity with "flag" 2; this screen stays open underneath.
			Intent intent = new Intent(LoginDialogActivity.this, WebRetrievePasswordActivity.class);
			intent.putExtra("flag", 2);
			startActivity(intent);
		}
	}

	class BackClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			tagExtra = getIntent().getStringExtra("tag");
			// Callers tagged as one of five screens get result code 2 before closing, distinct
			// from the 0 set on success; any other tag, or none, just closes.
			if (!TextUtils.isEmpty(tagExtra)) {
				if (tagExtra.equals("PackagesDetailActivity")) {
					setResult(2);
					finish();
				} else if (tagExtra.equals("BusinessCommonActivity")) {
					setResult(2);
					finish();
				} else if (tagExtra.equals("MyBizOrderedActivity")) {
					setResult(2);
					finish();
				} else if (tagExtra.equals("FlowActivity")) {
					setResult(2);
					finish();
				} else if (tagExtra.equals("MyBillCurrentFragment")) {
					setResult(2);
					finish();
				} else {
					finish();
				}
			} else {
				finish();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Records a home key press for onPause; the event is still passed on to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			homePressed = true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// With no recorded home press, nothing is checked.
		if (!homePressed) {
			homePressed = false;
		} else {
			// Compares the first running process name and the top activity of the most recent task
			// against names held in string resources; if either differs, the security tip is shown
			// as a toast.
			ActivityManager am = (ActivityManager) getSystemService(LoginDialogActivity.ACTIVITY_SERVICE);
			String packageName = am.getRunningAppProcesses().get(0).processName;

			ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
			String className = cn.getClassName();

			if (className != null
					&& getResources().getString(R.string.activity_name)
							.equals(className) && packageName != null
					&& getResources().getString(R.string.packge_name).equals(
							packageName)) {

			} else {
				Toast.makeText(this,
						getResources().getString(R.string.security_tip),
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
