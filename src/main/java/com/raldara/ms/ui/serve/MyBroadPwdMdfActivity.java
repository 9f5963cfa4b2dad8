/*
 * Lets the user change a broadband account password. onCreate loads message strings, inflates and
 * attaches the form, binds the fields, reads the account name from the intent extras, and creates
 * the result callback. A click on the modify text reads the three password fields and checks them
 * in order. Only when every check passes does submitPasswordChange show a progress dialog and hand
 * the old password, the new password and the account name to BroadPwdChangeTask, together with the
 * shared BroadRequest and the callback. The password fields are shared between onClick and the
 * submit step.
 */
package com.raldara.ms.ui.serve;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldara.ms.ui.BjBaseActivity;
import com.raldara.ms.ui.Dimens;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.account.BillTask;
import com.raldara.ms.ui.account.BroadPwdChangeTask;
import com.raldara.ms.ui.config.BroadRequest;
import com.raldara.ms.ui.util.PrefUtil;
import com.raldara.ms.ui.view.AlertDialogs;

public class MyBroadPwdMdfActivity extends BjBaseActivity implements
		android.view.View.OnClickListener {

	private ImageView newPwd1Image;
	private EditText newPwdEdit2;
	private ImageView newPwd2Image;
	private EditText oldPwdEdit;
	private View modifyView;
	private ImageView oldPwdImage;
	private EditText newPwdEdit1;
	/**
	 * Set in onClick just before validation; submitPasswordChange reads oldPassword and
	 * newPassword from here.
	 */
	private String oldPassword;
	private String newPassword;
	private String confirmPassword;
	private String username;
	BroadRequest broadRequest;
	private String token;
	private String samePwdMsg;
	private String noHigherVerMsg;
	private BillTask.BillCallback resultCallback;
	private String diffPwdMsg;
	private String emptyPwdMsg;
	private String checkTitle;
	private String checkText;

	Handler handler = new PwdMdfHandler(this);

	/**
	 * Error code 10001 shows the given text as it is. For other codes, text containing "Unable to
	 * resolve host" shows the no-network message, and any other text shows the common message. For
	 * codes other than 10001, errorText must be non-null, or indexOf throws.
	 */
	private void showErrorDialog(int errorCode, String errorText) {
		Resources res = getResources();
		String noNet = res.getString(R.string.client_msg_nonet);
		String common = res.getString(R.string.client_msg_common);
		if (errorCode == 10001) {
			AlertDialogs.showAlert(this, "提示", errorText, "确定", null, "", null);
		} else if (errorText.indexOf("Unable to resolve host") != -1) {
			AlertDialogs.showAlert(this, "提示", noNet, "确定", null, "", null);
		} else {
			AlertDialogs.showAlert(this, "提示", common, "确定", null, "", null);
		}
	}

	/**
	 * Only editText and highlightedImage reach the listener, which is built with this activity and
	 * the image paired with that field.
	 */
	private void bindFocusHighlight(EditText editText,
			ImageView highlightedImage, ImageView imgA, ImageView imgB) {
		editText.setOnFocusChangeListener(new FocusHighlightListener(this,
				highlightedImage));
	}

	/**
	 * Looks views up through the activity, so modifyView must already be attached. The launching
	 * intent must carry extras, because getExtras returns null when there are none and getString
	 * would then throw.
	 */
	private void getStatusBarHeight() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.linearlayout);
		layout.setPadding(Dimens.itemSpacing / 2, Dimens.itemSpacing / 2,
				Dimens.itemSpacing / 2, Dimens.itemSpacing / 2);
		TextView numberText = (TextView) findViewById(R.id.numbertv);
		TextView modifyText = (TextView) findViewById(R.id.modifytv);
		oldPwdImage = (ImageView) findViewById(R.id.oldpwdimg);
		newPwd1Image = (ImageView) findViewById(R.id.newpwd1img);
		newPwd2Image = (ImageView) findViewById(R.id.newpwd2img);
		oldPwdEdit = (EditText) findViewById(R.id.oldpwdedt);
		newPwdEdit1 = (EditText) findViewById(R.id.newpwdedt1);
		newPwdEdit2 = (EditText) findViewById(R.id.newpwdedt2);
		bindFocusHighlight(oldPwdEdit, oldPwdImage, newPwd1Image, newPwd2Image);
		bindFocusHighlight(newPwdEdit1, newPwd1Image, oldPwdImage, newPwd2Image);
		bindFocusHighlight(newPwdEdit2, newPwd2Image, newPwd1Image, oldPwdImage);
		Bundle bundle = getIntent().getExtras();
		username = bundle.getString("username");
		numberText.setText(username);
		modifyText.setOnClickListener(this);
	}

	private void submitPasswordChange() {
		AlertDialogs.showProgress(this, null, null);
		// The request object is created once and reused on later submissions.
		if (broadRequest == null) {
			broadRequest = new BroadRequest();
		}
		BroadPwdChangeTask task = new BroadPwdChangeTask(this, broadRequest,
				resultCallback, token);
		task.changePassword(oldPassword, newPassword, username);
	}

	private String getSavedPassword() {
		return PrefUtil.getString(this, "password");
	}

	private void loadMessages() {
		checkTitle = getString(R.string.client_msg_update_check_title);
		emptyPwdMsg = getString(R.string.client_msg_password_change_empty);
		samePwdMsg = getString(R.string.client_msg_password_change_same);
		diffPwdMsg = getString(R.string.client_msg_password_change_diffrent);
		checkText = getString(R.string.client_msg_update_check_text);
		noHigherVerMsg = getString(R.string.client_msg_update_check_nohighver);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.modifytv:
			// Checks run in a fixed order: the old password matches the saved one, the new one is
			// non-empty, both new fields have at least 6 characters, they match, and the new one
			// differs from the old. The first failure shows a toast and leaves without submitting.
			oldPassword = oldPwdEdit.getText().toString();
			String lastPassword = getSavedPassword();
			// The field text is never null. If the saved value is null, the comparison fails every
			// time and no submission happens.
			if (!oldPassword.equals(lastPassword)) {
				Toast.makeText(this, "旧密码输入错误", Toast.LENGTH_SHORT).show();
				oldPwdEdit.setFocusableInTouchMode(true);
				break;
			}
			newPassword = newPwdEdit1.getText().toString();
			confirmPassword = newPwdEdit2.getText().toString();
			if (newPassword.isEmpty()) {
				Toast.makeText(this, emptyPwdMsg, Toast.LENGTH_SHORT).show();
				break;
			} else if (newPassword.length() < 6 || confirmPassword.length() < 6) {
				Toast.makeText(this, "密码长度不能少于6位，请重新输入", Toast.LENGTH_SHORT)
						.show();
				break;
			} else if (!newPassword.equals(confirmPassword)) {
				Toast.makeText(this, diffPwdMsg, Toast.LENGTH_SHORT).show();
				newPwdEdit1.setFocusableInTouchMode(true);
				break;
			} else if (newPassword.equals(oldPassword)) {
				Toast.makeText(this, samePwdMsg, Toast.LENGTH_SHORT).show();
				break;
			}
			submitPasswordChange();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		updateTitle("密码修改", false);
		// Messages load before any click can use them.
		loadMessages();
		modifyView = getLayoutInflater().inflate(R.layout.broad_pwdmdflayout,
				null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		modifyView.setLayoutParams(params);
		addContent(modifyView);
		// Must follow addContent, because getStatusBarHeight finds views through the activity.
		getStatusBarHeight();
		resultCallback = new PwdChangeCallback(this);
	}
}
