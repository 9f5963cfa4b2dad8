/*
 * Password reset screen that reads validatecode, brand and msisdn from the launching intent. It
 * builds a form with three phone fields and two password fields, each with a delete icon. onCreate
 * loads two validation messages first, then inflates the layout and binds one listener object to
 * each field, each icon and the commit button, all holding this activity. Finally it creates the
 * data listener and applies sizes. The helper classes reach the package-private views, messages,
 * resetInfo and handler, so these must be set before a click arrives.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.entity.CountResult;
import com.raldara.ms.ui.request.HttpService;

public class MZonePasswordResetActivity extends BjBaseActivity {

    private static final String TAG = MZonePasswordResetActivity.class.getSimpleName();

    /**
     * validateCode, brand and msisdn are filled from intent extras in onCreate, and each is null
     * when its extra is missing.
     */
    String validateCode;

    String brand;

    String msisdn;

    /**
     * Result holder created with the activity, so it exists before any helper class in this
     * package touches it.
     */
    CountResult resetInfo = new CountResult();

    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper.
     */
    Handler handler = new MZonePasswordResetHandler(this);

    /**
     * Assigned at the end of onCreate and null before that.
     */
    HttpService.DataListener dataCallback;

    /**
     * Loaded from the password_change_empty string resource by getStatusBarHeight at the start of
     * onCreate.
     */
    String emptyMsg;

    /**
     * Loaded from the password_change_diffrent string resource together with emptyMsg.
     */
    String differentMsg;

    /**
     * The phone and password views are package-private so that classes in this package can reach
     * them.
     */
    TextView phone1View;

    TextView phone2View;

    TextView phone3View;

    TextView pwd1View;

    TextView pwd2View;

    private View linearLayout1;

    private View linearLayout2;

    private TextView commitView;

    private ImageView deleteIcon1;

    private ImageView deleteIcon2;

    private ImageView deleteIcon3;

    private ImageView deleteIcon4;

    private ImageView deleteIcon5;

    /**
     * 布局特殊界面的尺寸
     */
    private void applyLayout(View parent) {
        // Both field groups get the same white rounded background, with equal corner radii and a
        // blue stroke of width 1.
        linearLayout1 = parent.findViewById(R.id.linearlayout_1);
        ScreenDimens.setRoundedBackground(linearLayout1, Color.WHITE, ScreenDimens.defaultCornerRadius,
                ScreenDimens.defaultCornerRadius, ScreenDimens.defaultCornerRadius, ScreenDimens.defaultCornerRadius,
                ScreenDimens.colorBlueMid, 1);

        linearLayout2 = parent.findViewById(R.id.linearlayout_2);
        ScreenDimens.setRoundedBackground(linearLayout2, Color.WHITE, ScreenDimens.defaultCornerRadius,
                ScreenDimens.defaultCornerRadius, ScreenDimens.defaultCornerRadius, ScreenDimens.defaultCornerRadius,
                ScreenDimens.colorBlueMid, 1);
        ((LinearLayout) findViewById(R.id.linearLayout)).setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10 * 2,
                ScreenDimens.dimen10, ScreenDimens.dimen10 * 2);

        ((TextView) findViewById(R.id.textView_info0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
        ((TextView) findViewById(R.id.textView_info)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
        ((TextView) findViewById(R.id.textView_info1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen24);

        // commitView and the five delete icons must already be found when this runs, so
        // applyLayout stays at the end of onCreate.
        commitView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen42);
        // The commit button fills the width at a fixed scaled height, with a top margin of twice
        // dimen12Scaled and a bottom margin of dimen10.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ScreenDimens.dimen76);
        layoutParams.setMargins(0, ScreenDimens.dimen12Scaled * 2, 0, ScreenDimens.dimen10);
        commitView.setLayoutParams(layoutParams);

        // Each of the five delete icons is made square, with the side taken from scaleTable entry
        // 40.
        RetrievePasswordActivity.setViewSize(deleteIcon1, ScreenDimens.scaleTable[40], ScreenDimens.scaleTable[40]);
        RetrievePasswordActivity.setViewSize(deleteIcon2, ScreenDimens.scaleTable[40], ScreenDimens.scaleTable[40]);
        RetrievePasswordActivity.setViewSize(deleteIcon3, ScreenDimens.scaleTable[40], ScreenDimens.scaleTable[40]);
        RetrievePasswordActivity.setViewSize(deleteIcon4, ScreenDimens.scaleTable[40], ScreenDimens.scaleTable[40]);
        RetrievePasswordActivity.setViewSize(deleteIcon5, ScreenDimens.scaleTable[40], ScreenDimens.scaleTable[40]);
    }

    /**
     * Reads the two validation messages from string resources into fields; it measures nothing.
     */
    private void getStatusBarHeight() {
        emptyMsg = getString(R.string.client_msg_password_change_empty);
        differentMsg = getString(R.string.client_msg_password_change_diffrent);
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the activity's resources are ready for getString.
        getStatusBarHeight();
        setTitle(getResources().getString(R.string.tip_resetpassword), false);
        LayoutInflater li = getLayoutInflater();
        View layout = li.inflate(R.layout.login_mzone_pwd_reset, null);
        // The root is inflated with a null parent and so has no layout params of its own;
        // MATCH_PARENT params are set here before it is added.
        layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        addContentView(layout);
        // Each extra is null if the launching intent did not carry it.
        Intent intent = getIntent();
        validateCode = intent.getStringExtra("validatecode");
        brand = intent.getStringExtra("brand");
        msisdn = intent.getStringExtra("msisdn");

        // Each of the three phone fields uses phone input and has its own click listener class.
        phone1View = (TextView) layout.findViewById(R.id.textView_phone_num1);
        phone1View.setInputType(InputType.TYPE_CLASS_PHONE);
        phone1View.setOnClickListener(new Phone1FieldClickListener(this));

        phone2View = (TextView) layout.findViewById(R.id.textView_phone_num2);
        phone2View.setInputType(InputType.TYPE_CLASS_PHONE);
        phone2View.setOnClickListener(new Phone2FieldClickListener(this));

        phone3View = (TextView) layout.findViewById(R.id.textView_phone_num3);
        phone3View.setInputType(InputType.TYPE_CLASS_PHONE);
        phone3View.setOnClickListener(new Phone3FieldClickListener(this));

        // The password fields keep the input type from the layout and only get click listeners.
        pwd1View = (TextView) layout.findViewById(R.id.textView_pwd1);
        pwd1View.setOnClickListener(new Pwd1FieldClickListener(this));
        pwd2View = (TextView) layout.findViewById(R.id.textView_pwd2);
        pwd2View.setOnClickListener(new Pwd2FieldClickListener(this));

        commitView = (TextView) layout.findViewById(R.id.textView_commit);
        // The submit listener may rely on dataCallback, which is assigned below, because no click
        // is delivered before onCreate returns.
        commitView.setOnClickListener(new ResetPasswordSubmitListener(this));

        // Each of the five delete icons gets its own listener object that holds this activity.
        deleteIcon1 = (ImageView) layout.findViewById(R.id.imageView_delete_text1);
        deleteIcon1.setOnClickListener(new ClearPhone1ClickListener(this));
        deleteIcon2 = (ImageView) layout.findViewById(R.id.imageView_delete_text2);
        deleteIcon2.setOnClickListener(new ClearPhone2ClickListener(this));
        deleteIcon3 = (ImageView) layout.findViewById(R.id.imageView_delete_text3);
        deleteIcon3.setOnClickListener(new ClearPhone3ClickListener(this));

        deleteIcon4 = (ImageView) layout.findViewById(R.id.imageView_delete_text4);
        deleteIcon4.setOnClickListener(new MZonePasswordClearListener(this));
        deleteIcon5 = (ImageView) layout.findViewById(R.id.imageView_delete_text5);
        deleteIcon5.setOnClickListener(new ClearTextClickListener(this));
        // Created once here, after every view and listener is in place.
        dataCallback = new MZonePasswordResetLoadListener(this);
        // Runs last because it sizes commitView and the delete icons found above.
        applyLayout(layout);
    }
}
