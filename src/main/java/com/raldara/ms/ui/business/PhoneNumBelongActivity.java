/*
 * Looks up the province and city of a phone number that the user types. onCreate makes one
 * TripleInfo result holder and a QueryLocationRequest bound to it, then builds the input box with
 * a clear icon, a tip, three result rows and a query button in code. The input, clear, query and
 * empty-input listeners are each handed this activity. Load callbacks post message 0 for finish or
 * 1 for error to a PhoneNumQueryHandler. loadDataError2Handle blanks the three result fields and
 * toasts phoneQuery.message.
 */
package com.raldara.ms.ui.business;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.UiConstants;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.entity.TripleInfo;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.request.QueryLocationRequest;

/**
 * 手机号码归属地查询界面
 */
public class PhoneNumBelongActivity extends BjBaseActivity implements HttpService.DataListener {
    /**
     * Package-visible so the helper listeners and handler given this activity can reach them; the
     * three result TextViews are assigned during onCreate.
     */
    EditText phoneInput;
    TextView phoneText;
    TextView provinceText;
    TextView cityText;
    /**
     * queryTask holds this same instance from onCreate. Reassigning the field would leave
     * loadDataError2Handle reading a different object from the one the request was given.
     */
    TripleInfo phoneQuery;

    /**
     * The field initializer runs before onCreate, so the handler exists before any request is
     * built.
     */
    private Handler handler = new PhoneNumQueryHandler(this);

    /**
     * Clears all three result fields so stale results from an earlier query are not shown beside
     * the error toast. The message comes from phoneQuery.message, not from the msg passed to
     * loadDataError.
     */
    final void loadDataError2Handle() {
        phoneText.setText("");
        provinceText.setText("");
        cityText.setText("");
        Toast.makeText(this, BjApplication.orDefaultMsg(phoneQuery.message), Toast.LENGTH_SHORT).show();
    }

    QueryLocationRequest queryTask;

    @Override
    public void loadDataError(int typeId, String msg) {
        // Error is message 1 here, unlike -1 in the section list. typeId and msg are not used.
        handler.sendEmptyMessage(1);
    }

    @Override
    public void loadDataFinish() {
        handler.sendEmptyMessage(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-empty "subtitle" extra replaces the default title; a missing or empty one falls
        // back to "号码归属地查询".
        String title = getIntent().getStringExtra("subtitle");
        if (TextUtils.isEmpty(title))
            setTitle("号码归属地查询", false);
        else
            setTitle(title, false);

        // Must exist before queryTask, which is built with it on the next line.
        phoneQuery = new TripleInfo();
        queryTask = new QueryLocationRequest(PhoneNumBelongActivity.this, phoneQuery, PhoneNumBelongActivity.this);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(ScreenDimens.colorGreyLight2);
        LinearLayout titleLayout = new LinearLayout(this);
        titleLayout.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
        titleLayout.setBackgroundColor(ScreenDimens.colorTitleBlue);
        RelativeLayout titlelayoutRelative = new RelativeLayout(this);
        // height sets both sides of the square clear icon placed at the right of the input.
        int height = ScreenDimens.scaleTable[50];
        int round = (ScreenDimens.dimen12Scaled + height) / 2;
        titlelayoutRelative.setBackgroundResource(R.drawable.bigbuttongray_off_new);

        LayoutParams titleStyle = new LayoutParams(
                LayoutParams.MATCH_PARENT, ScreenDimens.scaleTable[60]);
        titleStyle.rightMargin = ScreenDimens.dimen10;
        titleStyle.leftMargin = ScreenDimens.dimen10;
        titlelayoutRelative.setLayoutParams(titleStyle);
        phoneInput = new EditText(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, ScreenDimens.scaleTable[60]);
        phoneInput.setLayoutParams(layoutParams);
        phoneInput.setBackgroundColor(Color.TRANSPARENT);
        // TYPE_CLASS_NUMBER brings up a numeric keyboard but does not limit length.
        phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneInput.setSingleLine(true);
        phoneInput.setTextColor(Color.BLACK);
        phoneInput.setPadding(ScreenDimens.dimen10, 0, 0, 0);
        // Pressing the keyboard action key goes to PhoneNumSearchEditorListener, alongside the
        // query button below.
        phoneInput.setOnEditorActionListener(new PhoneNumSearchEditorListener(this));
        titlelayoutRelative.addView(phoneInput);
        ImageView queryInfo = new ImageView(this);
        queryInfo.setBackgroundResource(R.drawable.login_retrieve_pwd_delete);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                height, height);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        queryInfo.setLayoutParams(lp);
        // The delete-style icon is wired to ClearPhoneNumClickListener, not to a query.
        queryInfo.setOnClickListener(new ClearPhoneNumClickListener(this));
        titlelayoutRelative.addView(queryInfo);
        titleLayout.addView(titlelayoutRelative);
        layout.addView(titleLayout);
        TextView tip = new TextView(this);
        tip.setPadding(ScreenDimens.dimen10 * 2, ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
        tip.setTextColor(ScreenDimens.colorGreyText);
        tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiConstants.dimenSmall);
        tip.setText("温馨提示：\n1、目前仅支持示例通信业务手机号码归属地查询。\n2、查询结果仅供参考，详细的内容以当地营业厅查询内容为准！");
        // setLineSpacing(add, mult) adds dimenSmall pixels between lines, with multiplier 1, so
        // each gap matches the text size.
        tip.setLineSpacing(UiConstants.dimenSmall, 1);
        layout.addView(tip);

        LinearLayout infoLayout = new LinearLayout(this);
        infoLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams loStyle = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        loStyle.setMargins(0 + ScreenDimens.dimen10, 0, 0 + ScreenDimens.dimen10, 0);
        infoLayout.setLayoutParams(loStyle);
        // padding equals textSize, so each result row has one text height of space above and below
        // the text.
        int textSize = ScreenDimens.dimen32b;
        int padding = textSize;
        ScreenDimens.setBackgroundStyle(infoLayout, Color.WHITE, true, true);
        // 一行 电话号码
        LinearLayout l = new LinearLayout(this);
        l.setOrientation(LinearLayout.HORIZONTAL);
        l.setPadding(ScreenDimens.dimen10, padding, ScreenDimens.dimen10, padding);
        TextView textView = new TextView(this);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTextColor(ScreenDimens.colorGreyText);
        textView.setText("手机号码：");
        l.addView(textView);
        TextView textView4PhoneVal = new TextView(this);
        // Only the three value views are kept in fields; the labels stay local because they never
        // change.
        phoneText = textView4PhoneVal;
        textView4PhoneVal.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView4PhoneVal.setTextColor(ScreenDimens.colorDarkGrey);
        textView4PhoneVal.setText("");
        l.addView(textView4PhoneVal);
        infoLayout.addView(l);
        // 间隔线
        View view = new View(this);
        view.setBackgroundColor(ScreenDimens.colorGreyBorder);
        // A 1-pixel full-width divider between result rows.
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        infoLayout.addView(view);
        // 一行 归属省份
        l = new LinearLayout(this);
        l.setOrientation(LinearLayout.HORIZONTAL);
        l.setPadding(ScreenDimens.dimen10, padding, ScreenDimens.dimen10, padding);
        textView = new TextView(this);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTextColor(ScreenDimens.colorGreyText);
        textView.setText("所属省份：");
        l.addView(textView);
        TextView textView4ProvinceVal = new TextView(this);
        provinceText = textView4ProvinceVal;
        textView4ProvinceVal.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // Province and city values use the deep blue; the number value uses dark grey.
        textView4ProvinceVal.setTextColor(ScreenDimens.colorBlueDeep);
        textView4ProvinceVal.setText("");
        l.addView(textView4ProvinceVal);
        infoLayout.addView(l);
        // 间隔线
        view = new View(this);
        view.setBackgroundColor(ScreenDimens.colorGreyBorder);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        infoLayout.addView(view);
        // 一行 归属城市
        l = new LinearLayout(this);
        l.setOrientation(LinearLayout.HORIZONTAL);
        l.setPadding(ScreenDimens.dimen10, padding, ScreenDimens.dimen10, padding);
        textView = new TextView(this);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTextColor(ScreenDimens.colorGreyText);
        textView.setText("所属城市：");
        l.addView(textView);
        TextView textView4CityVal = new TextView(this);
        cityText = textView4CityVal;
        textView4CityVal.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView4CityVal.setTextColor(ScreenDimens.colorBlueDeep);
        textView4CityVal.setText("");
        l.addView(textView4CityVal);
        infoLayout.addView(l);
        layout.addView(infoLayout);

        // 查 询 按 钮
        TextView qureyButton = new TextView(this);
        qureyButton.setText("查询");
        qureyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen42);
        qureyButton.setGravity(Gravity.CENTER);
        qureyButton.setTextColor(Color.WHITE);
        qureyButton.setOnClickListener(new PhoneNumSearchClickListener(this));
        int px2 = ScreenDimens.dimen42 / 2;
        int marginLeft = ScreenDimens.dimen10 + px2;

        qureyButton.setBackgroundResource(R.drawable.loginbtn);
        LayoutParams loginLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, ScreenDimens.scaleToScreen(90));
        loginLayoutParams.setMargins(ScreenDimens.dimen10, ScreenDimens.dimen12Scaled * 2, ScreenDimens.dimen10, ScreenDimens.dimen12Scaled * 2);
        qureyButton.setLayoutParams(loginLayoutParams);
        layout.addView(qureyButton);

        // The whole tree is handed to the base activity only after every row and the button are
        // added.
        addContentView(layout);
        setRightVisibility(1);
    }

    /**
     * Built at construction with this activity.
     */
    View.OnClickListener inputActionListener = new EmptyPhoneNumClickListener(this);

}
