/*
 * Broadband account login page. onCreateView inflates the form and prepares it with
 * showLoadingView. When the isautologin preference is false and a stored user name and password
 * are both non-empty, it logs in at once through loadData. Otherwise the user fills the form, and
 * onClick checks the input before starting a UserVerifyService. Results arrive through
 * loadListener and handler3. statusBarHeight fills the account details from
 * AppState.broadbandInfo. onClick also handles navigation to related broadband pages and the
 * preference toggles, keyed by view id.
 */
package com.raldara.ms.ui.service;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.Dimens;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BaseFragment;
import com.raldara.ms.ui.entity.BroadbandInfo;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.request.UserVerifyService;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.util.CommonUtils;
import com.raldara.ms.ui.util.UserPrefs;
import com.raldara.ms.ui.view.DialogUtil;

/**
 * 宽带用户登录
 */
public class BroadLoginFragment extends BaseFragment implements View.OnClickListener {
	
	LinearLayout pageRootLayout;
	View loginView;
	Activity activity;
	private EditText userNameEdit,passwordEdit;
	private ImageView rememberUserImg,rememberPwdImg,autoLoginImg;
	private TextView nameValue;
	private TextView phoneValue;
	private TextView addressValue;
	private TextView packageValue;
	private TextView effectiveTimeValue;
	private TextView failTimeValue;
	private LinearLayout forgetPwdLayout;
	private TextView forgetPwdText;
	String userName;
	String password;
	private String savedKey;
	private UserVerifyService loginTask = null;
	boolean loginStarted;
	private boolean loginInProgress = false;
	/**
	 * True only when onCreateView found both stored credentials non-empty; loadData needs it
	 * before it starts a login without user input.
	 */
	private boolean hasSavedCredentials;

	/**
	 * 宽带用户信息
	 */
	BroadbandInfo broadInfo = null;

	/**
	 * 宽带数据加载监听
	 */
	HttpService.DataListener loadListener = new LoginLoadCallback(this);
	Handler handler3 = new LoginHandler(this);
	
	/**
	 * Code 10001 shows the server's own message. For other codes, a message containing the
	 * host-resolution error text shows the no-network string, and anything else shows the common
	 * one. errorMsg must be non-null for that second case.
	 */
	void showError(int errorCode, String errorMsg){
		String noNetMsg = getResources().getString(R.string.client_msg_nonet);
		String commonMsg = getResources().getString(R.string.client_msg_common);
		if (errorCode == 10001) {
			DialogUtil.showAlert(getActivity(), "提示", errorMsg,"确定", null, "", null);
		}
		else{
			if(errorMsg.indexOf("Unable to resolve host")!=-1){
				DialogUtil.showAlert(getActivity(), "提示", noNetMsg,"确定", null, "", null);
			}else{
				DialogUtil.showAlert(getActivity(), "提示", commonMsg,"确定", null, "", null);
			}
		}
	}

	/**
	 * The listener receives both the fragment and the row layout, so the layout behind the field
	 * can change as it gains or loses focus.
	 */
	private void setFocusHighlight(EditText focusedView,final LinearLayout background){
		focusedView.setOnFocusChangeListener(new BroadLoginFocusBackgroundListener(this,background));
	}
	
	private void applyTextStyle(TextView textView){
		textView.setTextColor(ScreenDimens.colorBlueAlt);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
	}

	/**
	 * 登录后显示的宽带信息页面
	 */
	final void statusBarHeight(){
		// AppState.broadbandInfo.account must already be filled, since every field below is read
		// from it without checks.
		userName = AppState.broadbandInfo.account.userName;
		savedKey = AppState.broadbandInfo.account.key;
		LinearLayout tvbglayout=(LinearLayout) loginView.findViewById(R.id.layup);
		TextView tvtv = (TextView) loginView.findViewById(R.id.tvup);
		tvbglayout.setPadding(ScreenDimens.titlePadding, ScreenDimens.titlePadding, ScreenDimens.titlePadding, ScreenDimens.titlePadding);
		ScreenDimens.setRoundedBackground(tvbglayout, 0xFFF8F8F8, Dimens.cornerRadius, Dimens.cornerRadius, 0, 0, Dimens.borderColor, 1);
		applyTextStyle(tvtv);
		
		TextView lb1=(TextView) loginView.findViewById(R.id.nametv);
		nameValue=(TextView) loginView.findViewById(R.id.namecttv);
		nameValue.setText(AppState.broadbandInfo.account.name);
		TextView lb2=(TextView) loginView.findViewById(R.id.phonetv);
		phoneValue=(TextView) loginView.findViewById(R.id.phonecttv);
		phoneValue.setText(AppState.broadbandInfo.account.phone);
		TextView lb3=(TextView) loginView.findViewById(R.id.addresstv);
		addressValue=(TextView) loginView.findViewById(R.id.addresscttv);
		addressValue.setText(AppState.broadbandInfo.account.address);
		TextView lb4=(TextView) loginView.findViewById(R.id.taoctv);
		packageValue=(TextView) loginView.findViewById(R.id.taoccttv);
		packageValue.setText(AppState.broadbandInfo.account.packageName);
		TextView lb5=(TextView) loginView.findViewById(R.id.efftimetv);
		effectiveTimeValue=(TextView) loginView.findViewById(R.id.efftimecttv);
		effectiveTimeValue.setText(AppState.broadbandInfo.account.effectiveTime);
		TextView lb6=(TextView) loginView.findViewById(R.id.failtimetv);
		failTimeValue=(TextView) loginView.findViewById(R.id.failtimecttv);
		failTimeValue.setText(AppState.broadbandInfo.account.failTime);
		// Each value gets the same pixel size, dimen26, as the labels styled at the end of this
		// method, but not their colour.
		nameValue.setTextSize( TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
		phoneValue.setTextSize( TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
		addressValue.setTextSize( TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
		packageValue.setTextSize( TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
		effectiveTimeValue.setTextSize( TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
		failTimeValue.setTextSize( TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
		// The modify and settings links go to onClick, which passes the account's userName on to
		// the next page.
		TextView mdftv = (TextView) loginView.findViewById(R.id.mdftv);
		TextView settv = (TextView) loginView.findViewById(R.id.settv);
		mdftv.setOnClickListener(this);
		settv.setOnClickListener(this);
		
		applyTextStyle(lb1);
		applyTextStyle(lb2);
		applyTextStyle(lb3);
		applyTextStyle(lb4);
		applyTextStyle(lb5);
		applyTextStyle(lb6);
	}
	/**
	 * 登录前显示页面
	 */
	private void showLoadingView(){
		LinearLayout tvbglayout=(LinearLayout) loginView.findViewById(R.id.layup);
		TextView tvtv = (TextView) loginView.findViewById(R.id.tvup);
		tvbglayout.setPadding(ScreenDimens.titlePadding, ScreenDimens.titlePadding, ScreenDimens.titlePadding, ScreenDimens.titlePadding);
		ScreenDimens.setRoundedBackground(tvbglayout, 0xFFF8F8F8, Dimens.cornerRadius, Dimens.cornerRadius, 0, 0, Dimens.borderColor, 1);
		applyTextStyle(tvtv);
		TextView checktv = (TextView) loginView.findViewById(R.id.checktv);
		checktv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		TextView progtv = (TextView) loginView.findViewById(R.id.progtv);
		progtv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		TextView forgetpwdtv = (TextView) loginView.findViewById(R.id.broad_loginforgetpwd);
		forgetpwdtv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		TextView logintv = (TextView) loginView.findViewById(R.id.logintv);
		userNameEdit = (EditText) loginView.findViewById(R.id.loginedtuser);
		passwordEdit = (EditText) loginView.findViewById(R.id.loginedtpwd);
		forgetPwdLayout = (LinearLayout) loginView.findViewById(R.id.forgetpwd);
		forgetPwdText = (TextView) loginView.findViewById(R.id.forgettv);
		LinearLayout numImg = (LinearLayout) loginView.findViewById(R.id.numimg);
		LinearLayout pwdImg = (LinearLayout) loginView.findViewById(R.id.pwdimg);
		rememberUserImg = (ImageView) loginView.findViewById(R.id.loginremnumimg);
		rememberPwdImg = (ImageView) loginView.findViewById(R.id.broad_loginrempwdimg);
		autoLoginImg = (ImageView) loginView.findViewById(R.id.broad_isautologin);
		checktv.setOnClickListener(this);
		progtv.setOnClickListener(this);
		forgetpwdtv.setOnClickListener(this);
		logintv.setOnClickListener(this);
		
		rememberUserImg.setOnClickListener(this);
		rememberPwdImg.setOnClickListener(this);
		autoLoginImg.setOnClickListener(this);
		setFocusHighlight(userNameEdit, numImg);
		setFocusHighlight(passwordEdit, pwdImg);
		// The remember flags are strings: empty means off, "1" means on. When the flag is empty,
		// the field is filled from the stored value. When it is set, only the icon changes to
		// rempwdoff, the same icon onClick shows when it stores "1".
		if(UserPrefs.getSecondaryString(activity,"rememberuser").isEmpty()){
			String jsu = UserPrefs.getSecondaryString(activity,"broaddssjdy");
			userNameEdit.setText(jsu);
		}else{
			rememberUserImg.setImageResource(R.drawable.rempwdoff);
		}
		if(UserPrefs.getSecondaryString(activity,"rememberpwd").isEmpty()){
			String jsu = UserPrefs.getSecondaryString(activity,"broaddjaofdjl");
			passwordEdit.setText(jsu);
		}else{
			rememberPwdImg.setImageResource(R.drawable.rempwdoff);
		}
		// isautologin true shows rempwdoff; onClick keeps this same pairing when the flag is
		// toggled.
		if(UserPrefs.getSecondaryBoolean(activity,"isautologin")){
			autoLoginImg.setImageResource(R.drawable.rempwdoff);
		}else{
			autoLoginImg.setImageResource(R.drawable.rempwdon);
		}
	}

	@Override
	protected void loadData() {
		// Runs only after onCreateView found saved credentials and while the fragment is visible.
		// broadInfo, userName and password must already be set.
		if(!loginStarted && hasSavedCredentials && visible) {
			DialogUtil.showLoading(getActivity(), null, null);
			loginTask = new UserVerifyService(activity, broadInfo,loadListener, userName, password);
			loginTask.verify();
		}

	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.settv://设置
			intent.setClass(getActivity(), MyBroadAlsActivity.class);
			intent.putExtra("username", userName);
			startActivity(intent);
			break;
		case R.id.progtv://进度
			startActivity(new Intent(getActivity(), MyBroadProgActivity.class));
			break;
		case R.id.mdftv://修改密码
			intent.setClass(getActivity(), MyBroadPwdMdfActivity.class);
			intent.putExtra("username", userName);
			startActivity(intent);
			break;
		case R.id.checktv://账号校验
			startActivity(new Intent(getActivity(), MyBroadBizActivity.class));
			break;
//登陆界面记住用户和密码
		case R.id.loginremnumimg:
				// Each tap flips the stored flag between "" and "1" and sets the matching icon, so
				// the preference and the image stay paired.
				if(UserPrefs.getSecondaryString(activity,"rememberuser").isEmpty()){
					rememberUserImg.setImageResource(R.drawable.rempwdoff);
					UserPrefs.putSecondaryString(activity,"rememberuser", "1");
				}else{
					rememberUserImg.setImageResource(R.drawable.rempwdon);
					UserPrefs.putSecondaryString(activity,"rememberuser","");
				}
			break;
		case R.id.broad_loginrempwdimg:
				if(UserPrefs.getSecondaryString(activity,"rememberpwd").isEmpty()){
					rememberPwdImg.setImageResource(R.drawable.rempwdoff);
					UserPrefs.putSecondaryString(activity,"rememberpwd", "1");
				}else{
					rememberPwdImg.setImageResource(R.drawable.rempwdon);
					UserPrefs.putSecondaryString(activity,"rememberpwd","");
				}
			break;
		case R.id.broad_loginforgetpwd:
			// Any state other than GONE, including INVISIBLE, is switched to GONE.
			if(forgetPwdLayout.getVisibility() == View.GONE)
				forgetPwdLayout.setVisibility(View.VISIBLE);
			else
				forgetPwdLayout.setVisibility(View.GONE);
			break;
		case R.id.broad_isautologin://每次需登录
				// Switching isautologin from true to false also clears both remember flags and
				// resets their icons; switching it on leaves them alone.
				if(UserPrefs.getSecondaryBoolean(activity,"isautologin")){
					autoLoginImg.setImageResource(R.drawable.rempwdon);
					UserPrefs.putSecondaryBoolean(activity,"isautologin",false);
					rememberUserImg.setImageResource(R.drawable.rempwdon);
					UserPrefs.putSecondaryString(activity,"rememberuser","");
					rememberPwdImg.setImageResource(R.drawable.rempwdon);
					UserPrefs.putSecondaryString(activity,"rememberpwd","");
				}else{
					autoLoginImg.setImageResource(R.drawable.rempwdoff);
					UserPrefs.putSecondaryBoolean(activity,"isautologin",true);
				}
			break;
		case R.id.logintv://登录
			// The checks run in order and stop at the first failure: empty account, empty
			// password, password under 6 characters, no network. For example, "abc12" (5
			// characters) stops at the length check, while "abc123" passes on to the network
			// check.
			userName=userNameEdit.getText().toString();
			if(userName.equals("")){
				userNameEdit.requestFocus();
				DialogUtil.showAlert(activity, "提示",
						"您还没有输入宽带账号或别名", "确定",null, null, null);
			}else {
				password = passwordEdit.getText().toString();
				if (password.equals("")) {
					passwordEdit.requestFocus();
					DialogUtil.showAlert(activity, "提示",
							"您还没有输入宽带密码", "确定", null, null, null);
				}else{
					if(password.length()<6){
						passwordEdit.requestFocus();
						DialogUtil.showAlert(activity, "提示",
								"宽带密码长度大于6位", "确定", null, null, null);
					}else{
						if (!CommonUtils.isNetworkConnected(activity)) {
							DialogUtil.showAlert(activity, "提示",
									getResources().getString(R.string.client_msg_nonet), "确定", null, null, null);
						}
						else{
							DialogUtil.showLoading(getActivity(), null, null);
							loginTask = null;
							// The password is read again from the edit field, which holds the same
							// text checked above.
							loginTask = new UserVerifyService(activity, broadInfo,loadListener, userName, passwordEdit.getText().toString());
							loginTask.verify();							
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		activity = getActivity();
		pageRootLayout = new LinearLayout(activity);
		pageRootLayout.setOrientation(LinearLayout.VERTICAL);
		pageRootLayout.setPadding(Dimens.pagePadding, Dimens.pagePadding, Dimens.pagePadding, Dimens.pagePadding);
		loginView = (View)getActivity().getLayoutInflater().inflate(R.layout.broad_loginlayout, null);
		showLoadingView();
		pageRootLayout.addView(loginView);
		// Assigned before the saved-credential check below, because loadData passes broadInfo to
		// UserVerifyService.
		broadInfo = AppState.broadbandInfo;
		// Stored credentials are read here only when isautologin is false; both must be non-empty
		// to start a login with no user input.
		if(!UserPrefs.getSecondaryBoolean(activity,"isautologin")){
			userName = UserPrefs.getSecondaryString(activity,"broaddssjdy");
			password = UserPrefs.getSecondaryString(activity,"broaddjaofdjl");
			if (!userName.equals("") && !password.equals("")) {
				hasSavedCredentials = true;
				loadData();
			} 
		}
		addContent(pageRootLayout);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
