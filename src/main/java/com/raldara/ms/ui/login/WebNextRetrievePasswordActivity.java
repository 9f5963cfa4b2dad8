/*
 * Second step of web password retrieval, where the new password is typed twice and a reset is
 * submitted. onCreate reads validatecode, msisdn and flag from the intent, writes msisdn into
 * BjApplication's shared entity, sets the title and button text from flag, and attaches this
 * package's focus, text and click listeners. Those listeners work through the package-visible
 * fields and through goToMain, enterMainPage and showTip. goToMain sends the reset through
 * ResetPasswordService with dataLoadListener as its callback.
 */
package com.raldara.ms.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.BjMainActivity;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.entity.LoginEntity;
import com.raldara.ms.ui.entity.StatusText;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.request.ResetPasswordService;
import com.raldara.ms.ui.util.PasswordTransformFactory;
import com.raldara.ms.ui.view.DialogUtil;

public class WebNextRetrievePasswordActivity extends BjBaseActivity
{
    EditText passwordEdit;
    
    EditText passwordVerifyEdit;
    
    ImageView pwdStrengthImage;
    
    TextView pwdStrengthText;
    
    private TextView identifyView;
    
    private String validateCode;
    
    String msisdn;
    /**
     * Reset request body, created on first use in goToMain and reused on retries; message5 and
     * detail are overwritten on each call.
     */
    StatusText resetParams;
    
    String phoneNumber;
    String sessionToken;
    
    LoginManager loginManager;
    
    LoginEntity userInfo;
    
    /**
     * Taken from the intent extra flag, -1 when absent: 1 and 2 change the title and button text,
     * and any other value keeps the forgotten-password title.
     */
    int flag;
    
    CharSequence hintText;
    
    String errorMessage = "\t\t我们很抱歉的通知您，由于系统原因，无法成功设置您的密码，请点击下方重试按钮或稍后重新尝试操作。";
    
    private TextView pwdStrengthView;
    LinearLayout pwdStrengthLayout;
    
    private static final String TAG = WebNextRetrievePasswordActivity.class.getSimpleName();
    
    public WebNextRetrievePasswordActivity()
    {
        
    }
    
    /**
     * Overwrites both dimensions of the view's existing layout params and reapplies them; if
     * getLayoutParams returns null this throws.
     */
    public static final void setViewSize(View view, int nWidth, int nHeight)
    {
        ViewGroup.LayoutParams vl = view.getLayoutParams();
        vl.width = nWidth;
        vl.height = nHeight;
        view.setLayoutParams(vl);
    }
    
    /**
     * Field initialisers run before onCreate, so these listeners hold this activity before any of
     * its views exist.
     */
    private View.OnClickListener nextClickListener = new PasswordConfirmClickListener(this);
    
    /**
     * One-button tip under the tishi title whose confirm button gets a RetrieveNoopClickListener;
     * the negative text and listener are null.
     */
    void showTip(String tip)
    {
        String title = getResources().getString(R.string.tip_tishi);
        String command = getResources().getString(R.string.tip_confirm);
        DialogUtil.showDialog(this,
            title,
            tip,
            command,
            new RetrieveNoopClickListener(this),
            null,
            null);
    }
    
    final void showDialog(String message, String positiveText, View.OnClickListener positiveListener,
        String negativeText, View.OnClickListener negativeListener)
    {
        String reminderTitle = getResources().getString(R.string.reminder);
        DialogUtil.showDialog(this, reminderTitle, message, positiveText, positiveListener, negativeText, negativeListener);
    }
    
    HttpService.DataListener dataLoadListener = new RetrieveLoadListener(this);
    
    Handler resultHandler = new RetrieveResultHandler(this);
    
    /**
     * Starts the password reset rather than navigating. It shows progress, fills resetParams with
     * the intent's validate code and phoneNumber, sets BjApplication.resetPending and calls
     * submitReset.
     */
    final void goToMain()
    {
        DialogUtil.showProgress(this, null, null);
        if (resetParams == null)
        {
            resetParams = new StatusText();
        }
        resetParams.message5 = this.validateCode;
        resetParams.detail = this.phoneNumber;
        BjApplication.resetPending = true;
        new ResetPasswordService(this, resetParams, dataLoadListener).submitReset();
    }
    
    /**
     * Finishes and clears the retrieve, web-retrieve and web-next activities held in
     * BjApplication, this one included, so the whole retrieval chain closes behind BjMainActivity.
     */
    final void enterMainPage()
    {
        BjApplication.setAllFlags(true);
        Intent intent = new Intent(this, BjMainActivity.class);
        startActivity(intent);
        if (BjApplication.retrieveActivity != null)
        {
            BjApplication.retrieveActivity.finish();
            BjApplication.retrieveActivity = null;
        }
        if (BjApplication.webRetrieveActivity != null)
        {
            BjApplication.webRetrieveActivity.finish();
            BjApplication.webRetrieveActivity = null;
        }
        if (BjApplication.webNextActivity != null)
        {
            BjApplication.webNextActivity.finish();
            BjApplication.webNextActivity = null;
        }
    }
    
    // Lets the listener classes of this package show a tip dialog
    static void showTip(WebNextRetrievePasswordActivity activity, String tip)
    {
        activity.showTip(tip);
    }
    
    View.OnClickListener retryClickListener = new AutoLoginClickListener(this);
    
    View.OnClickListener returnClickListener = new EnterMainClickListener(this);
    
    View.OnClickListener loginClickListener = new RetrieveBackClickListener(this);
    
    /**
     * Must run after onCreate assigns identifyView, passwordEdit and passwordVerifyEdit, which it
     * uses directly. Padding is five dimen10 units per side, and imageView2, imageView3 and
     * identifyView all get the scaleTable[87] height.
     */
    private void initViews()
    {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        linearLayout.setPadding(5 * ScreenDimens.dimen10,
            5 * ScreenDimens.dimen10,
            5 * ScreenDimens.dimen10,
            5 * ScreenDimens.dimen10);
        
        identifyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen42);
        
        ImageView v1 = (ImageView) findViewById(R.id.imageView2);
        setViewSize(v1, ViewGroup.LayoutParams.MATCH_PARENT, ScreenDimens.scaleTable[87]);
        
        ImageView v2 = (ImageView) findViewById(R.id.imageView3);
        setViewSize(v2, ViewGroup.LayoutParams.MATCH_PARENT, ScreenDimens.scaleTable[87]);
        
        setViewSize(identifyView, ViewGroup.LayoutParams.MATCH_PARENT, ScreenDimens.scaleTable[87]);
        
        pwdStrengthImage = (ImageView) findViewById(R.id.img_pwdstrength);
        pwdStrengthText = (TextView) this.findViewById(R.id.tv_pwdstrengthstr);
        pwdStrengthView = (TextView) this.findViewById(R.id.tv_pwdstrength);
        pwdStrengthLayout = (LinearLayout) this.findViewById(R.id.lin_pwdstrength);
        
        // The images are handed to the listeners so focus and typing can change them; the verify
        // field gets both, v2 first.
        passwordEdit.setOnFocusChangeListener(new FocusImageListener(this, v1));
        passwordEdit.addTextChangedListener(new PasswordTextWatcher(this, v2));
        passwordVerifyEdit.setOnFocusChangeListener(new PasswordVerifyFocusListener(this, v2, v1));
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        BjApplication.webNextActivity = this;
        Intent intent = getIntent();
        this.validateCode = intent.getStringExtra("validatecode");
        
        // userInfo is the same object as BjApplication.sharedEntity, so setting misdn changes it
        // app-wide; sharedEntity must not be null here.
        userInfo = BjApplication.sharedEntity;
        msisdn = intent.getStringExtra("msisdn");
        userInfo.misdn = msisdn;
        flag = intent.getIntExtra("flag", -1);
        if (flag == 1)
        {
            setTitle("登录", false);
        }
        else if (flag == 2)
        {
            setTitle("设置密码", false);
        }
        else
        {
            setTitle(getResources().getString(R.string.tip_forgetwebpassword), false);
        }
        LayoutInflater factory = getLayoutInflater();
        View parent = factory.inflate(R.layout.login_retrieve_pwd_web_next, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        parent.setLayoutParams(params);
        this.addContentView(parent);
        
        passwordEdit = (EditText) parent.findViewById(R.id.EditText_password);
        passwordEdit.setTransformationMethod(PasswordTransformFactory.getInstance());
        passwordEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
        
        passwordVerifyEdit = (EditText) parent.findViewById(R.id.EditText_password_vertify);
        
        passwordVerifyEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
        passwordVerifyEdit.setTransformationMethod(PasswordTransformFactory.getInstance());
        identifyView = (TextView) parent.findViewById(R.id.textView_identify);
        // Only flags 1 and 2 replace the button text; otherwise the layout's own text stays.
        if (flag == 2
            || flag == 1)
        {
            identifyView.setText("完成");
        }
        
        initViews();
        identifyView.setOnClickListener(nextClickListener);
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
    
}
