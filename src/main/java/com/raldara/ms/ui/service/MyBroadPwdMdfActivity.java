/*
 * Lets the user change the broadband password. onCreate caches message strings, inflates and
 * attaches the layout, then getStatusBarHeight finds the fields, binds focus listeners and takes
 * the username from the launching intent. Tapping modifytv runs the checks in order: the old
 * password must equal the stored one, and the new one must be non-empty, at least 6 characters,
 * equal to the confirmation and different from the old. Only then does submitPasswordChange show a
 * wait dialog and start ModifyPasswordTask with changeListener. showError chooses an alert text
 * from the error type or message.
 */
package com.raldara.ms.ui.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.entity.CountResult;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.request.ModifyPasswordTask;
import com.raldara.ms.ui.util.UserPrefs;
import com.raldara.ms.ui.view.DialogUtil;

/**
 * 修改密码
 */

public class MyBroadPwdMdfActivity extends BjBaseActivity implements
		View.OnClickListener {

	private ImageView oldPwdImg;
	private ImageView newPwd1Img;
	private ImageView newPwd2Img;
	private EditText oldPwdEdt;
	private EditText newPwdEdt1;
	private EditText newPwdEdt2;
	private String username;
	private View rootView;
	private String titleText;
	private String emptyPwdMsg;
	private String samePwdMsg;
	private String diffPwdMsg;
	private String updateCheckText;
	private String noHigherVerMsg;

	private String oldPassword;
	private String newPassword;
	private String confirmPassword;
	
	/**
	 * Error type 10001 shows the given message as is. Otherwise a message containing "Unable to
	 * resolve host" gets the no-network text and anything else gets the common text. errorMessage
	 * must be non-null whenever the type is not 10001, since indexOf is called on it.
	 */
	void showError(int errorType, String errorMessage) {
		String messageNonet = getResources().getString(
				R.string.client_msg_nonet);
		String messageCommon = getResources().getString(
				R.string.client_msg_common);

		if (errorType == 10001) {
			DialogUtil.showAlertDialog(MyBroadPwdMdfActivity.this, "提示",
					errorMessage, "确定", null, "", null);
		} else if (errorMessage.indexOf("Unable to resolve host") != -1) {
			DialogUtil.showAlertDialog(MyBroadPwdMdfActivity.this, "提示",
					messageNonet, "确定", null, "", null);
		} else {
			DialogUtil.showAlertDialog(MyBroadPwdMdfActivity.this, "提示",
					messageCommon, "确定", null, "", null);
		}
	}

	/**
	 * Attaches a PwdFieldFocusListener bound to this activity and img1 to the field.
	 */
	private void bindFocusListener(EditText editText, ImageView img1,ImageView img2, ImageView img3) {
		editText.setOnFocusChangeListener(new PwdFieldFocusListener(this, img1));
	}

	/**
	 * Pads the outer layout by half of dimen10 on every side, then caches the three password
	 * fields and their icons for onClick.
	 */
	private void getStatusBarHeight() {
		((LinearLayout) findViewById(R.id.linearlayout)).setPadding(
				ScreenDimens.dimen10 / 2, ScreenDimens.dimen10 / 2,
				ScreenDimens.dimen10 / 2, ScreenDimens.dimen10 / 2);
		TextView numberTv = (TextView) findViewById(R.id.numbertv);
		TextView modifyTv = (TextView) findViewById(R.id.modifytv);
		oldPwdImg = (ImageView) findViewById(R.id.oldpwdimg);
		newPwd1Img = (ImageView) findViewById(R.id.newpwd1img);
		newPwd2Img = (ImageView) findViewById(R.id.newpwd2img);
		oldPwdEdt = (EditText) findViewById(R.id.oldpwdedt);
		newPwdEdt1 = (EditText) findViewById(R.id.newpwdedt1);
		newPwdEdt2 = (EditText) findViewById(R.id.newpwdedt2);

		// Each field is paired with its own icon as the first image, for example newPwdEdt2 with
		// newPwd2Img.
		bindFocusListener(oldPwdEdt, oldPwdImg, newPwd1Img, newPwd2Img);
		bindFocusListener(newPwdEdt1, newPwd1Img, oldPwdImg, newPwd2Img);
		bindFocusListener(newPwdEdt2, newPwd2Img, newPwd1Img, oldPwdImg);

		// The launching intent must carry extras with a "username" entry. Without extras, bundle
		// is null and getString throws.
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		username = bundle.getString("username");
		numberTv.setText(username);
		modifyTv.setOnClickListener(this);
	}
	
	/**
	 * Assigned at the end of onCreate, before any click can reach submitPasswordChange, so the
	 * task receives it non-null.
	 */
	private HttpService.DataListener changeListener;
	
	/**
	 * Created on the first submission and reused by later ones.
	 */
	CountResult countResult;
	private String pendingArg;

	private void submitPasswordChange() {
		// The wait dialog is shown before the request starts.
		DialogUtil.showSimpleDialog(this, null, null);
		
		if (countResult == null) {
			countResult = new CountResult();
		}
		
		new ModifyPasswordTask(this, countResult, changeListener, pendingArg).modifyPassword(oldPassword,
				newPassword, username);
		
	}
	
	/**
	 * Reads the saved password from the secondary preference store under a fixed key. If it is
	 * null, the equals check in onClick fails for any input.
	 */
	private String getStoredPassword() {
		String password = UserPrefs.getSecondaryString(this,
				"broaddjaofdjl");
		
		return password;
	}
	
	/**
	 * Built at field initialisation with a reference to this activity.
	 */
	Handler handler = new BroadPwdModifyHandler(this);

	/**
	 * Must run before any click, because onClick shows these cached messages. onCreate calls it
	 * first.
	 */
	private void loadStrings() {
		titleText = getString(R.string.client_msg_update_check_title);
		emptyPwdMsg = getString(R.string.client_msg_password_change_empty);
		samePwdMsg = getString(R.string.client_msg_password_change_same);
		diffPwdMsg = getString(R.string.client_msg_password_change_diffrent);
		updateCheckText = getString(R.string.client_msg_update_check_text);
		noHigherVerMsg = getString(R.string.client_msg_update_check_nohighver);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.modifytv:

			oldPassword = oldPwdEdt.getText().toString();
			// 读取用户密码
			String password = getStoredPassword();

			// For example, stored "abc123" and typed "abc12" give the wrong-password toast, and
			// nothing further is checked.
			if (!oldPassword.equals(password)) {
				Toast.makeText(MyBroadPwdMdfActivity.this, "旧密码输入错误",
						Toast.LENGTH_SHORT).show();
				oldPwdEdt.setFocusableInTouchMode(true);
			} else {
				newPassword = newPwdEdt1.getText().toString();
				confirmPassword = newPwdEdt2.getText().toString();
				// Only the new password is tested for emptiness. An empty confirmation is caught
				// by the length check that follows.
				if (newPassword.isEmpty()) {
					Toast.makeText(MyBroadPwdMdfActivity.this, emptyPwdMsg,
							Toast.LENGTH_SHORT).show();
				} else {
					// For example, "12345" fails here, "123456" against "123457" fails the
					// equality check, and a new password equal to the old one gets samePwdMsg.
					if (newPassword.length() < 6 || confirmPassword.length() < 6) {
						Toast.makeText(MyBroadPwdMdfActivity.this, "密码长度不能少于6位，请重新输入",
								Toast.LENGTH_SHORT).show();
					} else {
						if (!newPassword.equals(confirmPassword)) {
							Toast.makeText(MyBroadPwdMdfActivity.this,
									diffPwdMsg, Toast.LENGTH_SHORT).show();
							newPwdEdt1.setFocusableInTouchMode(true);
						} else {
							if (!newPassword.equals(oldPassword)) {
								submitPasswordChange();
							} else {
								Toast.makeText(MyBroadPwdMdfActivity.this,
										samePwdMsg, Toast.LENGTH_SHORT).show();
							}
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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("密码修改", false);
		
		loadStrings();
		
		// getStatusBarHeight looks up views through the activity rather than rootView, so it runs
		// only after rootView has been attached here.
		rootView = getLayoutInflater().inflate(R.layout.broad_pwdmdflayout, null);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		rootView.setLayoutParams(layoutParams);
		addContentView(rootView);
		
		getStatusBarHeight();
		
		// The listener is the last thing created, after all views are wired.
		changeListener = new BroadPwdModifyListener(this);
	}
}
