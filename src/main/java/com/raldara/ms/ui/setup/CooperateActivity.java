/*
 * Presents a seven-field business cooperation form and caps each field's input length in GBK
 * bytes. It validates the phone and email fields and leaves focus, typing and submit handling to
 * listener objects that hold this activity. onCreate takes the title from the "subtitle" extra or
 * a default and inflates the form. It then calls getStatusBarHeight to bind and size every view,
 * and finally setListeners. The edits, check layouts and the two validate methods are
 * package-private, so those listener classes in this package can reach them.
 */
package com.raldara.ms.ui.setup;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.request.HttpService;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CooperateActivity extends BjBaseActivity {
    private static final String TAG = CooperateActivity.class.getSimpleName();

    private View rootView;
    private LinearLayout contentLayout;

    private LinearLayout companyLayout;
    private LinearLayout misdnLayout;
    private LinearLayout usernameLayout;
    private LinearLayout qqLayout;
    private LinearLayout emailLayout;
    private LinearLayout productLayout;
    private LinearLayout cooperateLayout;

    /**
     * Error rows under the phone and email fields. validateMisdn and validateEmail switch them
     * between VISIBLE and GONE.
     */
    LinearLayout misdnCheckLayout;
    LinearLayout emailCheckLayout;
    
    private TextView companyLabel;
    private TextView misdnLabel;
    private TextView usernameLabel;
    private TextView qqLabel;
    private TextView emailLabel;
    private TextView productLabel;
    private TextView cooperateLabel;
    private TextView submitView;

    EditText companyEdit;
    EditText misdnEdit;
    EditText usernameEdit;
    EditText qqEdit;
    EditText emailEdit;
    EditText productEdit;
    EditText cooperateEdit;

    private TextView reminderView;

    /**
     * Pixel heights for single-line rows and for the two larger text areas. Both are set in
     * getStatusBarHeight before any use.
     */
    private int rowHeight;
    private int bigRowHeight;

    private int hintSize;
    private int textSize;
    
    
    /**
     * Built at construction with a reference to this activity. They are final and package-private,
     * so code in this package can reach them through the activity.
     */
    final HttpService.DataListener resultListener = new CooperateLoadListener(this);
    final Handler handler = new CooperateHandler(this);
    final View.OnClickListener finishClickListener = new CooperateFinishClickListener(this);




    /**
     * @Title: getStatusBarHeight
     * @Description: 初始化控件
     */
    private void getStatusBarHeight() {

        contentLayout = (LinearLayout) findViewById(R.id.ll_content);

        companyLayout = (LinearLayout) findViewById(R.id.ll_company);
        misdnLayout = (LinearLayout) findViewById(R.id.ll_misdn);
        usernameLayout = (LinearLayout) findViewById(R.id.ll_username);
        qqLayout = (LinearLayout) findViewById(R.id.ll_qq);
        emailLayout = (LinearLayout) findViewById(R.id.ll_email);
        productLayout = (LinearLayout) findViewById(R.id.ll_product);
        cooperateLayout = (LinearLayout) findViewById(R.id.ll_cooperate);
        
        misdnCheckLayout = (LinearLayout) findViewById(R.id.ll_check_misdn);
        emailCheckLayout = (LinearLayout) findViewById(R.id.ll_check_email);

        companyLabel = (TextView) findViewById(R.id.tv_company);
        misdnLabel = (TextView) findViewById(R.id.tv_misdn);
        usernameLabel = (TextView) findViewById(R.id.tv_username);
        qqLabel = (TextView) findViewById(R.id.tv_qq);
        emailLabel = (TextView) findViewById(R.id.tv_email);
        productLabel = (TextView) findViewById(R.id.tv_product);
        cooperateLabel = (TextView) findViewById(R.id.tv_cooperate);
        submitView = (TextView) findViewById(R.id.tv_submit);

        reminderView = (TextView) findViewById(R.id.tv_reminder);

        companyEdit = (EditText) findViewById(R.id.et_company);
        misdnEdit = (EditText) findViewById(R.id.et_misdn);
        usernameEdit = (EditText) findViewById(R.id.et_username);
        qqEdit = (EditText) findViewById(R.id.et_qq);
        emailEdit = (EditText) findViewById(R.id.et_email);
        productEdit = (EditText) findViewById(R.id.et_product);
        cooperateEdit = (EditText) findViewById(R.id.et_cooperate);


        // Rows get 100 and the product and cooperate areas get 300 on the same scale, making the
        // large areas three times as tall.
        rowHeight = ScreenDimens.scaleToScreen(100);
        bigRowHeight = ScreenDimens.scaleToScreen(300);

        hintSize = ScreenDimens.scaleToScreen(30);
        textSize = ScreenDimens.scaleToScreen(30);

        contentLayout.setPadding(ScreenDimens.scaleToScreen(15), ScreenDimens.scaleToScreen(15),
                ScreenDimens.scaleToScreen(15), ScreenDimens.scaleToScreen(15));

        ScreenDimens.setViewSize(companyLayout, LayoutParams.MATCH_PARENT, rowHeight);
        ScreenDimens.setViewSize(misdnLayout, LayoutParams.MATCH_PARENT, rowHeight);
        ScreenDimens.setViewSize(usernameLayout, LayoutParams.MATCH_PARENT, rowHeight);
        ScreenDimens.setViewSize(qqLayout, LayoutParams.MATCH_PARENT, rowHeight);
        ScreenDimens.setViewSize(emailLayout, LayoutParams.MATCH_PARENT, rowHeight);
        ScreenDimens.setViewSize(productLayout, LayoutParams.MATCH_PARENT, bigRowHeight);
        ScreenDimens.setViewSize(cooperateLayout, LayoutParams.MATCH_PARENT, bigRowHeight);

        companyEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        misdnEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        usernameEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        qqEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        emailEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        productEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        cooperateEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);


        // Byte caps are 11 for the phone field, 50 for company, name, QQ and email, and 200 for
        // the two long fields. In GBK an ASCII character takes one byte and a Chinese character
        // two, so a 50-byte field holds 50 Latin letters or 25 Chinese characters. One filter
        // instance is shared by several fields, which works because remaining is recomputed at the
        // start of every filter call.
        InputFilter[] inputFilters1 = {new ByteLengthFilter(11)};
        InputFilter[] inputFilters2 = {new ByteLengthFilter(50)};
        InputFilter[] inputFilters3 = {new ByteLengthFilter(200)};
        companyEdit.setFilters(inputFilters2);
        misdnEdit.setFilters(inputFilters1);
        usernameEdit.setFilters(inputFilters2);
        qqEdit.setFilters(inputFilters2);
        emailEdit.setFilters(inputFilters2);
        productEdit.setFilters(inputFilters3);
        cooperateEdit.setFilters(inputFilters3);

        // Html.fromHtml renders the font tag so the asterisk marking required fields appears in
        // red.
        reminderView.setText(Html.fromHtml("温馨提示：请注意带<font color=\"red\">*</font>的必选项"));

        companyLabel.setText(Html.fromHtml("公司名称 <font color=\"red\">*</font>"));
        misdnLabel.setText(Html.fromHtml("您的手机 <font color=\"red\">*</font>"));
        usernameLabel.setText(Html.fromHtml("您的姓名 <font color=\"red\">*</font>"));

        submitView.setPadding(ScreenDimens.scaleToScreen(22), ScreenDimens.scaleToScreen(22),
                ScreenDimens.scaleToScreen(22), ScreenDimens.scaleToScreen(22));
        submitView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleToScreen(30));

    }
    
    /*
     * 验证手机号码是否填写正确
     */
    boolean validateMisdn(String misdn) {
        boolean ret = false;

        if (!TextUtils.isEmpty(misdn)) {
            if (isMobileNumber(misdn)) {
                ret = true;
                misdnCheckLayout.setVisibility(View.GONE);
            } else {
                misdnCheckLayout.setVisibility(View.VISIBLE);
            }
        }
        
        return ret;
    }
    
    /**
     * Returns true only for a non-empty address that isEmailAddress accepts. The error row is
     * shown on a mismatch and hidden both on a match and on empty input, so an empty email counts
     * as false yet shows no error.
     */
    boolean validateEmail(String emailStr) {
        boolean ret = false;

        if (!TextUtils.isEmpty(emailStr)) {
            if (isEmailAddress(emailStr)) {
                ret = true;
                emailCheckLayout.setVisibility(View.GONE);
            } else {
                emailCheckLayout.setVisibility(View.VISIBLE);
            }
        } else {
            emailCheckLayout.setVisibility(View.GONE);
        }
        
        return ret;
    }

    /**
     * Must run after getStatusBarHeight, because the edits and submitView used here are assigned
     * there. One focus listener serves both the phone and email fields, and only the email field
     * gets a text watcher.
     */
    private void setListeners() {
        misdnEdit.setOnFocusChangeListener(focusListener);
        emailEdit.setOnFocusChangeListener(focusListener);
        
        submitView.setOnClickListener(submitListener);
        
        emailEdit.addTextChangedListener(textWatcher);

    }

       
    /**
     * These listener fields are initialized at construction, so they are already set when
     * setListeners runs, even though they are declared below it.
     */
    private View.OnFocusChangeListener focusListener = new CooperateFocusListener(this);

    private TextWatcher textWatcher = new CooperateEmailWatcher(this);

    private View.OnClickListener submitListener = new CooperateSubmitClickListener(this);

    /*
     * 验证字符串是否为手机号码
     */
    private boolean isMobileNumber(String strNumber) {
        boolean ret = false;
        Pattern numberPattern;
        Matcher matcher;

        try {
            String regex = "^1[0-9]{10}";
            numberPattern = Pattern.compile(regex);
            matcher = numberPattern.matcher(strNumber);

            ret = matcher.matches();
        } catch (Exception e) {
        }

        return ret;
    }
    
    /** 
     * 验证字符串是否符合email格式 
     */ 
    private boolean isEmailAddress(String email) { 
        boolean ret = false;
        Pattern pattern;
        Matcher matcher;

        try {
            String regex = "^[a-z0-9A-Z](?:[-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
            pattern = Pattern.compile(regex);
            matcher = pattern.matcher(email);

            ret = matcher.matches();
        } catch (Exception e) {
        } 

        return ret; 

    }
    
    // 按GBK编码的字节数限制输入长度
    public class ByteLengthFilter implements InputFilter {
        /**
         * Maximum total GBK bytes for the field. remaining is scratch state overwritten on each
         * filter call.
         */
        int mMax = 0;
        int remaining = 0;

        public ByteLengthFilter(int max) {
            mMax = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            CharSequence ret = null;

            try {
                remaining = mMax - (dest.toString().getBytes("GBK").length - (dend - dstart));
                // No bytes left, so the whole insertion is dropped.
                if (remaining <= 0) {
                    ret = "";
                } else if (remaining < source.subSequence(start, end).toString().getBytes("GBK").length) {
                    int keep = end;
                    // Removes one character at a time from the end until the GBK length fits. A
                    // two-byte character with only one byte free is dropped entirely, which can
                    // leave an empty result.
                    while (keep > start
                            && source.subSequence(start, keep).toString().getBytes("GBK").length > remaining) {
                        keep--;
                    }
                    ret = source.subSequence(start, keep);
                }

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            return ret;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The optional "subtitle" extra overrides the default title. A null or empty value falls
        // back to the default.
        String subTitle = this.getIntent().getStringExtra("subtitle");
        if (TextUtils.isEmpty(subTitle)) {
            setTitle("商务合作", false);
        } else {
            setTitle(subTitle, false);
        }

        LayoutInflater factory = this.getLayoutInflater();

        rootView = factory.inflate(R.layout.activity_cooperate, null);

        addContentView(rootView);

        // Binds and sizes the views. Must come before setListeners, which uses fields assigned
        // here.
        getStatusBarHeight();

        setListeners();
    }

   
}
