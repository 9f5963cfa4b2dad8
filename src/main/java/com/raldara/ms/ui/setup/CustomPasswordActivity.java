/*
 * Runs the screen for changing a logged-in user's password. onCreate loads message strings and
 * inflates the form. It then attaches a commit click listener, focus listeners on the three edit
 * fields and a modify-password data callback, and finally sizes the views. The helper listener,
 * callback and handler classes sit in this package and each receives this activity, so they can
 * reach its package-visible fields and the methods submitModify, getStoredPassword and
 * logoutAndExit. The modify flow runs through ModifyPwdRequest and reports to callback. The logout
 * flow runs through LogoutService and reports to listener.
 */
package com.raldara.ms.ui.setup;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.raldara.ms.storage.ClearCacheTask;
import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.BjMainActivity;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.entity.CountResult;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.request.LogoutService;
import com.raldara.ms.ui.request.ModifyPwdRequest;
import com.raldara.ms.ui.util.CommonUtils;
import com.raldara.ms.ui.util.GoToActivityUtils;
import com.raldara.ms.ui.util.UserPrefs;
import com.raldara.ms.ui.crypto.DesCodec;
import com.raldara.ms.ui.view.DialogUtil;

/**
 * @Description:修改定制密码界面
 */
public class CustomPasswordActivity extends BjBaseActivity {

    final static String tag = CustomPasswordActivity.class.getSimpleName();

    /**
     * Result listener for the modify-password request; it is null until onCreate assigns it, so
     * submitModify relies on onCreate having run first.
     */
    private HttpService.DataListener callback;
    /**
     * Result object passed to ModifyPwdRequest; submitModify creates it the first time it is
     * needed and reuses it afterwards.
     */
    CountResult pwdInfo;
    private String account;
    /**
     * Result object handed to every logout request made by logoutRequest.
     */
    CountResult info = new CountResult();
    private LinearLayout modifyLayout;
    String oldPassword;
    String newPassword;
    private TextView commitButton;

    String serverPassword;

    private String titleText;
    String emptyMsg, sameMsg, differentMsg;
    private String updateCheckText, noHighVerMsg;

    EditText oldPwdEdit;
    EditText newPwdEdit;
    EditText assurePwdEdit;
    private TextView numberView;
    /**
     * Read once when the activity is constructed and read again in onCreate before initViews shows
     * it in numberView.
     */
    private String phoneNumber = BjApplication.userInfo.misdn;

    ImageView bkImage1;
    ImageView bkImage2;
    ImageView bkImage3;


    /**
     * Listener for the logout request only, kept apart from callback, which handles password
     * changes.
     */
    private HttpService.DataListener listener = new LogoutDataCallback(this);




    /**
     * Decodes the value stored under the preference key "ppssys" with DesCodec; after
     * logoutAndExit has run, that key holds an empty string.
     */
    final String getStoredPassword() {
        return DesCodec.decode(UserPrefs.getString(this, "ppssys"));
    }



    /**
     * Shows a progress dialog, then sends oldPassword and newPassword exactly as they stand, so
     * both must be set before this is called.
     */
    final void submitModify() {
        DialogUtil.showProgress(this,null, null);

        if (pwdInfo == null) {
            pwdInfo = new CountResult();
        }

        new ModifyPwdRequest(this, pwdInfo, callback, account).changePassword(oldPassword, newPassword);
    }




    /**
     * Requires commitButton to be assigned already; onCreate finds it before calling this method,
     * and the calls on commitButton near the end would fail if it were null.
     */
    private synchronized void initViews() {
        LinearLayout nLayout = (LinearLayout) findViewById(R.id.linearlayout);
        // Applies ScreenDimens.dimen10 * 5 as padding on all four sides of the form.
        nLayout.setPadding(ScreenDimens.dimen10 * 5,ScreenDimens.dimen10*5,ScreenDimens.dimen10 *5,ScreenDimens.dimen10*5);

        numberView = (TextView) findViewById(R.id.setup_txtview_number);
        numberView.setText(phoneNumber);

        bkImage1 = (ImageView)findViewById(R.id.setup_imageView_edt_bk_1) ;
        LayoutParams aa = new LayoutParams(LayoutParams.MATCH_PARENT, ScreenDimens.dimen76);
        bkImage1.setLayoutParams(aa);
        // Only the first field starts with the focused background; the second and third start with
        // the gray "off" background.
        bkImage1.setBackgroundResource(R.drawable.bg_focus);
        TextView tv_1 = (TextView)findViewById(R.id.setup_txtView_edt_bk_1);
        tv_1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
        EditText et_1 = (EditText) findViewById(R.id.setup_editText_old_pwd);
        et_1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
        //  setup_editText_old_pwd输入数字键盘
        et_1.setInputType(EditorInfo.TYPE_CLASS_PHONE);
        bkImage2 = (ImageView)findViewById(R.id.setup_imageView_edt_bk_2) ;
        bkImage2.setBackgroundResource(R.drawable.bigbuttongray_off_new);
        LayoutParams bb = new LayoutParams(LayoutParams.MATCH_PARENT,ScreenDimens.dimen76);
        bkImage2.setLayoutParams(bb);
        TextView tv_2 = (TextView)findViewById(R.id.setup_txtView_edt_bk_2);
        tv_2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
        EditText et_2 = (EditText) findViewById(R.id.setup_editText_new_pwd);
        et_2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
        //  setup_editText_new_pwd 输入数字键盘
        et_2.setInputType(EditorInfo.TYPE_CLASS_PHONE);
        bkImage3 = (ImageView)findViewById(R.id.setup_imageView_edt_bk_3) ;
        bkImage3.setBackgroundResource(R.drawable.bigbuttongray_off_new);
        LayoutParams cc = new LayoutParams(LayoutParams.MATCH_PARENT,ScreenDimens.dimen76);
        bkImage3.setLayoutParams(cc);
        TextView tv_3 = (TextView)findViewById(R.id.setup_txtView_edt_bk_3);
        tv_3.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
        EditText et_3 = (EditText) findViewById(R.id.setup_editText_assure_pwd);
        et_3.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
        //  setup_editText_assure_pwd 输入数字键盘
        et_3.setInputType(EditorInfo.TYPE_CLASS_PHONE);

        RelativeLayout relativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams)relativeLayout1.getLayoutParams();
        // Sets the layout params back unchanged, with no margin added, unlike the second and third
        // rows below, which get a top margin of dimen12Scaled * 2.
        relativeLayout1.setLayoutParams(layoutParams1);
        /*
         * 设置主要部分控件获得焦点
         */
        relativeLayout1.setFocusable(true);
        relativeLayout1.setFocusableInTouchMode(true);
        relativeLayout1.requestFocus();
        relativeLayout1.requestFocusFromTouch();

        RelativeLayout relativeLayout2 = (RelativeLayout) findViewById(R.id.relativeLayout2);
        LinearLayout.LayoutParams layoutParams22 = (LinearLayout.LayoutParams) relativeLayout2
                .getLayoutParams();
        layoutParams22.setMargins(0, ScreenDimens.dimen12Scaled * 2, 0, 0);
        relativeLayout2.setLayoutParams(layoutParams22);

        RelativeLayout relativeLayout3 = (RelativeLayout) findViewById(R.id.relativeLayout3);
        LinearLayout.LayoutParams layoutParams33 = (LinearLayout.LayoutParams) relativeLayout3
                .getLayoutParams();
        layoutParams33.setMargins(0, ScreenDimens.dimen12Scaled * 2, 0, 0);
        relativeLayout3.setLayoutParams(layoutParams33);


        TextView txtView_Info = (TextView) findViewById(R.id.textView_info);
        txtView_Info.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);

        TextView txtView_Info1 = (TextView) findViewById(R.id.txtView_Info1);
        txtView_Info1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen24);


        commitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen42);
        // Gives the button full width, dimen76 height and dimen10 * 2 margins above and below.
        LinearLayout.LayoutParams lp22 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                ScreenDimens.dimen76);
        lp22.topMargin = ScreenDimens.dimen10 * 2;
        lp22.bottomMargin = ScreenDimens.dimen10 * 2;
        commitButton.setLayoutParams(lp22);
    }


    private void logoutRequest() {
        // Sends the logout request, and listener receives its result.
        new LogoutService(this, info, listener).requestLogout();
    }


    /**
     * The order of steps is: send the logout message, start the server logout, clear the stored
     * password under "ppssys", set the login and app flags, refresh the main activity, clear the
     * server table and open the login screen.
     */
    final void logoutAndExit() {
        BjApplication.sendMessageAlt(ProductCodes.LOGOUT);
        logoutRequest();

        UserPrefs.putString(this, "ppssys", "");
        BjApplication.setLoggedIn(false);
        BjApplication.setAllFlags(true);
        ((BjMainActivity) BjApplication.mainActivity).refreshUserInfo(false);
        new ClearCacheTask(this).clearServerTable();
        CommonUtils.startLoginActivity(this, GoToActivityUtils.gotoActivityTag);
    }


    /**
     * Caches the message strings once so the listeners and handler can read them from fields.
     */
    private void loadMessages() {
        titleText = getString(R.string.client_msg_update_check_title);
        emptyMsg = getString(R.string.client_msg_password_change_empty);
        sameMsg = getString(R.string.client_msg_password_change_same);
        differentMsg = getString(R.string.client_msg_password_change_diffrent);
        updateCheckText = getString(R.string.client_msg_update_check_text);
        noHighVerMsg = getString(R.string.client_msg_update_check_nohighver);
    }



    /**
     * Created with this activity like the other helpers; the shown code does not send it any
     * messages.
     */
    Handler handler = new CustomPasswordResultHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Refreshes phoneNumber, because the value read at construction may be out of date by the
        // time onCreate runs.
        phoneNumber = BjApplication.userInfo.misdn;
        loadMessages();
        String title = getIntent().getStringExtra("subtitle");
        // TextUtils.isEmpty treats both a missing extra (null) and "" as empty, so either case
        // falls back to the default title.
        if (TextUtils.isEmpty(title)) {
            setTitle("修改客服密码", false);
        } else {
            setTitle(title, false);
        }


        View contentView = this.getLayoutInflater().inflate(R.layout.activity_setup_modify_user_pwd, null);
        contentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Adds the inflated form through the base activity, so every findViewById call below must
        // come after this line.
        addContentView(contentView);


        modifyLayout = (LinearLayout) findViewById(R.id.ll_modify);
        commitButton = (TextView) findViewById(R.id.btn_commit);
        commitButton.setOnClickListener(new CustomPasswordCommitClickListener(this));

        oldPwdEdit = (EditText) findViewById(R.id.setup_editText_old_pwd);
        // Each edit field gets its own focus listener; the listener class names stand as declared
        // and do not follow the field order.
        oldPwdEdit.setOnFocusChangeListener(new ConfirmPasswordFocusChangeListener(this));

        newPwdEdit = (EditText) findViewById(R.id.setup_editText_new_pwd);
        newPwdEdit.setOnFocusChangeListener(new NewPasswordFocusChangeListener(this));

        assurePwdEdit = (EditText) findViewById(R.id.setup_editText_assure_pwd);
        assurePwdEdit.setOnFocusChangeListener(new OldPasswordFocusChangeListener(this));

        callback = new ChangePasswordDataCallback(this);

        // Runs last, because it needs commitButton and the inflated views that the steps above
        // provide.
        initViews();
    }


}
