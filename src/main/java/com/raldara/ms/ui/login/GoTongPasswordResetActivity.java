/*
 * Password retrieval screen that reads msisdn, brand and validatecode from the launching intent
 * and shows the number. It collects a name and an ID card number, each with its own delete icon.
 * onCreate builds the views, binds listener objects that each hold this activity, creates the data
 * listener and applies sizes last. ResetSubmitClickListener, ResetLoadListener and
 * PasswordResetHandler work through the package-private fields here, so those fields must be set
 * before any click arrives.
 */
package com.raldara.ms.ui.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.entity.CountResult;
import com.raldara.ms.ui.request.HttpService;

public class GoTongPasswordResetActivity extends BjBaseActivity {

    private static final String TAG = GoTongPasswordResetActivity.class.getSimpleName();

    /**
     * Filled from the validatecode extra and null when the extra is missing.
     */
    String validateCode;

    /**
     * Result holder created with the activity, so it already exists when any helper class in this
     * package first reaches it.
     */
    CountResult resetInfo = new CountResult();

    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper and
     * its messages run there.
     */
    Handler handler = new PasswordResetHandler(this);

    /**
     * Assigned near the end of onCreate and null before that.
     */
    HttpService.DataListener dataCallback;

    private View linearLayout1;

    private TextView commitView;

    private ImageView deleteNameIcon;

    private ImageView deleteIdIcon;
    
    /**
     * brand and msisdn come from intent extras in onCreate and are null when the extra is missing.
     */
    String brand ;
    
    String msisdn;
    
    private TextView phoneNumView;

    TextView nameView;

    TextView identifyCardView;

    /**
     * 布局特殊界面的尺寸
     */
    private void applyLayout(View parent) {
        // The field group gets a white rounded background with equal radii on all four corners and
        // a blue stroke of width 1.
        linearLayout1 = parent.findViewById(R.id.gotong_linearlayout_1);
        ScreenDimens.setRoundedBackground(linearLayout1, Color.WHITE,
                ScreenDimens.defaultCornerRadius, ScreenDimens.defaultCornerRadius,
                ScreenDimens.defaultCornerRadius, ScreenDimens.defaultCornerRadius,
                ScreenDimens.colorBlueMid, 1);
        ((LinearLayout) findViewById(R.id.linearLayout)).setPadding(
                ScreenDimens.dimen10, ScreenDimens.dimen10 * 2,
                ScreenDimens.dimen10, ScreenDimens.dimen10 * 2);

        ((TextView)findViewById(R.id.textView_info)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
        ((TextView)findViewById(R.id.textView_info1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen24);
        
        // commitView is only found in onCreate, which is why applyLayout is called last there;
        // calling it earlier would throw a NullPointerException.
        commitView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen42);
        // The commit button fills the width at a fixed scaled height, with a top margin of twice
        // dimen12Scaled and a bottom margin of dimen10.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                ScreenDimens.dimen76);
        layoutParams.setMargins(0, ScreenDimens.dimen12Scaled*2, 0, ScreenDimens.dimen10);
        commitView.setLayoutParams(layoutParams);

        // Both delete icons are made square, with the side taken from scaleTable entry 40.
        RetrievePasswordActivity.setViewSize(deleteNameIcon,ScreenDimens.scaleTable[40],ScreenDimens.scaleTable[40]);
        RetrievePasswordActivity.setViewSize(deleteIdIcon,ScreenDimens.scaleTable[40],ScreenDimens.scaleTable[40]);
    }

    /**
     * Copies the msisdn, brand and validatecode extras of the launching intent into fields; it
     * measures nothing.
     */
    private void getStatusBarHeight() {
        Intent intent = getIntent();
        msisdn = intent.getStringExtra("msisdn");
        brand = intent.getStringExtra("brand");
        validateCode = intent.getStringExtra("validatecode");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getResources().getString(R.string.tip_findpassword), false);
        LayoutInflater li = getLayoutInflater();
        View layout = li.inflate(R.layout.login_gotong_pwd_reset, null);
        addContentView(layout);
        // 获取传递过来的值
        getStatusBarHeight();
        
        phoneNumView = (TextView) layout.findViewById(R.id.textView_phone_num1);
        phoneNumView.setInputType(InputType.TYPE_CLASS_PHONE);
        // msisdn was set by getStatusBarHeight just above; moving that call below this line would
        // show an empty number.
        phoneNumView.setText(msisdn);
        nameView = (TextView) layout.findViewById(R.id.textView_name);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
        // Each listener receives this activity so it can reach the views and fields declared here.
        nameView.setOnClickListener(new EnableFocusClickListener(this));

        identifyCardView = (TextView) layout.findViewById(R.id.textView_identify_card);
        identifyCardView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
        identifyCardView.setInputType(InputType.TYPE_CLASS_TEXT);
        // The ID field gets the text input type, so a letter check character can be entered.
        identifyCardView.setOnFocusChangeListener(new FocusNoopListener(this));

        
        // validatecode and brand are read again with the same values getStatusBarHeight already
        // stored.
        Intent intent = getIntent();
        validateCode = intent.getStringExtra("validatecode");
        brand = intent.getStringExtra("brand");
        commitView = (TextView) layout.findViewById(R.id.textView_commit);
        // The submit listener may use dataCallback, which is assigned below; no click is delivered
        // before onCreate returns.
        commitView.setOnClickListener(new ResetSubmitClickListener(this));

        deleteNameIcon = (ImageView) layout.findViewById(R.id.imageView_delete_text);
        // The name and ID fields each have their own delete icon, with a separate listener class
        // for each.
        deleteNameIcon.setOnClickListener(new ClearConfirmClickListener(this));
        deleteIdIcon = (ImageView) layout.findViewById(R.id.imageView_delete_text1);
        deleteIdIcon.setOnClickListener(new ClearInputClickListener(this));
        
        dataCallback = new ResetLoadListener(this);
        
        // Runs last because it sizes commitView and the delete icons, which are only found above.
        applyLayout(layout);
    }

}
