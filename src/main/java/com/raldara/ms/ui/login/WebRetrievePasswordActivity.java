/*
 * First step of web password retrieval, where a phone number and an SMS code are sent for
 * validation. onCreate registers an SMS receiver feeding smsHandler, so a received code can fill
 * randomPwdEdit, and creates the request callbacks last. CountdownThread posts a tick to
 * timerHandler every second. The receiver is unregistered on the back key and in isTitleEnabled
 * and again in onDestroy, which swallows the exception a second unregister throws.
 */
package com.raldara.ms.ui.login;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.entity.CodeMessage;
import com.raldara.ms.ui.entity.IdName;
import com.raldara.ms.ui.request.GetRandomRequest;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.request.RandomValidateService;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.view.DialogUtil;

public class WebRetrievePasswordActivity extends BjBaseActivity
{
    EditText phoneEdit;
    
    EditText randomPwdEdit;
    
    private TextView identifyView;
    
    Button getPwdButton;
    private TextView hintView;
    
    int flag;
    
    private static final String TAG = WebRetrievePasswordActivity.class.getSimpleName();
    
    public WebRetrievePasswordActivity()
    {
        
    }
    
    public static final void setViewSize(View view, int nWidth, int nHeight)
    {
        ViewGroup.LayoutParams vl = view.getLayoutParams();
        vl.width = nWidth;
        vl.height = nHeight;
        view.setLayoutParams(vl);
    }
    
    IdName phoneParams = new IdName();
    
    private HttpService.DataListener smsRequestCallback;
    
    /**
     * Sends the random-code request for the typed phone number, reusing phoneParams.
     * smsRequestCallback is set only at the end of onCreate, so an earlier call passes null.
     */
    final void getStatusBarHeight()
    {
        if (phoneParams == null)
        {
            phoneParams = new IdName();
        }
        new GetRandomRequest(this, phoneParams, smsRequestCallback)
            .requestRandomCode(phoneEdit.getText().toString());
    }
    
    private HttpService.DataListener resetCallback;
    
    CodeMessage resetParams = new CodeMessage();
    
    /**
     * Shows progress and sends the typed phone number and code to RandomValidateService; the
     * outcome arrives through resetCallback.
     */
    final void submitReset()
    {
        
        DialogUtil.showProgress(this, null, null);
        if (resetParams == null)
        {
            resetParams = new CodeMessage();
        }
        new RandomValidateService(this, resetParams, resetCallback).requestValidate(phoneEdit
            .getText().toString(),
            randomPwdEdit.getText().toString());
        
    }
    
    boolean finished = false;
    
    TextView countdownView = null;
    
    /**
     * Returns the text between the first colon and the first comma: "code:1234,ok" gives "1234".
     * With no colon the start is 0, so "1234,ok" still gives "1234". With no comma, or a comma
     * before the colon, substring throws and the result is "".
     */
    public String extractCode(String message)
    {
        String result = "";
        if (message == null || message.equals(""))
        {
            return result;
        }
        int colonIndex = message.indexOf(":");
        int commaIndex = message.indexOf(",");
        try
        {
            result = message.substring(colonIndex + 1, commaIndex);
        }
        catch (Exception e)
        {
            
        }
        return result;
    }
    
    private AutoControlSMS smsReceiver = null;
    
    private Handler timerHandler = null;
    
    /**
     * Seconds left; CountdownThread resets it to 60 each time it runs and decrements it once per
     * tick.
     */
    int countdown = 60;
    
    /**
     * Set by onDestroy to stop the countdown loop; the thread clears it when it starts.
     */
    private boolean cancelled = false;
    
    CountdownThread timerThread = null;
    
    final void onSmsSent()
    {
        // 不作任何操作
    }
    
    /**
     * Besides returning false, this unregisters the SMS receiver on every call, so a later
     * unregister in onDestroy throws and is swallowed there.
     */
    @Override
    protected boolean isTitleEnabled()
    {
        FileLogger.info(TAG, "onBackButton()");
        // 释放广播
        this.unregisterReceiver(smsReceiver);
        return false;
    }
    
    /**
     * Runs the countdown off the main thread. It posts message 0 to timerHandler after each
     * one-second sleep, and message 1 once it stops by running out, by cancelled or by interrupt.
     */
    class CountdownThread extends Thread
    {
        
        @Override
        public void run()
        {
            super.run();
            countdown = 60;
            
            cancelled = false;
            try
            {
                while (true)
                {
                    if (cancelled)
                    {
                        break;
                    }
                    Thread.sleep(1000L);
                    
                    timerHandler.sendEmptyMessage(0);
                    // Decrementing after posting means a start at 60 posts 61 tick messages, the
                    // last when countdown goes from 0 to -1.
                    if (--countdown < 0)
                    {
                        break;
                    }
                }
            }
            catch (InterruptedException e)
            {
                
            }
            
            // Always reached, so the handler sees a final 1 even after cancellation or
            // interruption.
            timerHandler.sendEmptyMessage(1);
        }
    }
    
    /**
     * Fills the code field with extractCode of the SMS text in msg.obj; text without the expected
     * colon and comma sets the field to "".
     */
    private void handleSmsCode(Message msg)
    {
        String message =
            extractCode( (String) msg.obj);
        FileLogger.info(TAG, "dynamicloginpwd received");
        
        randomPwdEdit.setText(message);
    }
    
    // Lets the SMS handler of this package fill in the received code
    static void handleSmsCode(WebRetrievePasswordActivity activity, Message msg)
    {
        activity.handleSmsCode(msg);
    }
    
    Handler smsHandler = new WebRetrievePasswordHandler(this);
    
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
        
        setViewSize(getPwdButton, ScreenDimens.scaleTable[162], ScreenDimens.scaleTable[63]);
        setViewSize(identifyView, ViewGroup.LayoutParams.MATCH_PARENT, ScreenDimens.scaleTable[87]);
        
        phoneEdit.setOnFocusChangeListener(new WebRetrievePasswordFocusListener(this, v1));
        randomPwdEdit.setOnFocusChangeListener(new WebRetrievePasswordBgFocusListener(this,
            v2));
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Kept in BjApplication so the next step's enterMainPage can finish this screen.
        BjApplication.webRetrieveActivity = this;
        Intent intent = getIntent();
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
        
        View parent = factory.inflate(R.layout.login_retrieve_pwd_web, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        parent.setLayoutParams(params);
        this.addContentView(parent);
        // An optional phoneNumb extra pre-fills the phone field; an empty or absent value leaves
        // it blank.
        String phoneNumb = getIntent().getStringExtra("phoneNumb");
        
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // AutoControlSMS receives smsHandler, the sender number shown and false, and is registered
        // for incoming SMS broadcasts.
        smsReceiver = new AutoControlSMS(smsHandler, "10086", false);
        this.registerReceiver(smsReceiver, filter);
        
        countdownView = (TextView) parent.findViewById(R.id.forgetpwdtimetext);
        
        phoneEdit = (EditText) parent.findViewById(R.id.EditText_phone_number);
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
        
        if (!TextUtils.isEmpty(phoneNumb))
        {
            phoneEdit.setText(phoneNumb);
        }
        
        randomPwdEdit = (EditText) parent.findViewById(R.id.textView_random_pwd);
        randomPwdEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
        
        getPwdButton = (Button) parent.findViewById(R.id.imageView_require_pwd);
        
        identifyView = (TextView) parent.findViewById(R.id.textView_identify);
        hintView = (TextView) parent.findViewById(R.id.tv_hint);
        if (flag == 1
            || flag == 2)
        {
            identifyView.setText("验证");
            hintView.setText("您正在设置示例客户端的新密码，请您先验证手机号及动态验证码。");
        }
        initViews();
        
        // Must exist before any CountdownThread runs, because run posts to it without a null
        // check.
        timerHandler = new WebRetrievePasswordCountdownHandler(this);
        
        getPwdButton.setOnClickListener(new WebRetrievePasswordSendCodeListener(this));
        
        identifyView.setOnClickListener(new WebRetrievePasswordNextListener(this));
        
        // getStatusBarHeight and submitReset pass these callbacks on, so neither should run before
        // this point.
        smsRequestCallback = new WebRetrievePasswordLoadListener(this);
        
        resetCallback = new WebRetrievePasswordCheckListener(this);
    }
    
    @Override
    protected void onDestroy()
    {
        try
        {
            // Stops the countdown both by flag and by interrupt; the interrupt wakes the sleep,
            // and the thread still posts its final 1.
            cancelled = true;
            if (timerThread != null)
            {
                timerThread.interrupt();
            }
            // 释放广播（返回键或标题返回已释放时，这里抛出的异常被忽略）
            this.unregisterReceiver(smsReceiver);
        }
        catch (Exception e)
        {
            
        }
        super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back unregisters the receiver and finishes; onDestroy then unregisters again and ignores
        // the resulting exception.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            
            this.unregisterReceiver(smsReceiver);
            finish();
            return true;
        }
        
        return super.onKeyDown(keyCode, event);
    }
}
