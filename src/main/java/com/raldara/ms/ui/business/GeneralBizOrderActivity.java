/*
 * Shows the detail page of one business code and offers to order or try it. onCreate reads the
 * name, the code and a mode flag from the launching Intent, loads the dialog texts and builds a
 * full-screen scrolling column: a WebView of the code's detail page, an action button, an optional
 * prompt row and a notice. The flag (0 or 1) picks between the order wording and the trial
 * wording, both for the button label and for the confirmation dialog. Clicks go to separate
 * listener classes that are handed this activity, and request callbacks reach
 * GeneralBizResultHandler as Handler messages.
 */
package com.raldara.ms.ui.business;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.request.HttpService.DataListener;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.HashMap;

public class GeneralBizOrderActivity extends BjBaseActivity {

  private ScrollView scrollView;
  private LinearLayout contentLayout;
  private WebView webView;
  private String name, url, trialText;
  String bizCode;
  /**
   * Mode flag from the Intent: 0 selects the order wording and 1 selects the trial wording; any
   * other value matches neither branch below.
   */
  int type = 0;
  int status = 0;
  String title, orderText, orderSuccessText, orderFailText, trialSuccessText, trialFailText;

  /**
   * Package-private, so other classes in this package can reach the single listener whose
   * callbacks are routed through handler.
   */
  final OrderLoadListener loadListener = new OrderLoadListener();
  /**
   * Built during field initialization, so it is bound to the thread that creates the activity and
   * exists before any listener can post to it.
   */
  private final Handler handler = new Handler(new GeneralBizResultHandler(this));

  /**
   * Requires loadTexts to have run, since the message is taken from those fields. Example: type 1
   * gives trialText; a type other than 0 or 1 leaves the message empty. The positive button goes
   * to GeneralBizSubmitClickListener and the negative one to GeneralBizStatClickListener.
   */
  final void showConfirmDialog() {
    String message = "";
    if (type == 0) {
      message = orderText;
    } else if (type == 1) {
      message = trialText;
    }
    DialogUtil.showOptionDialog(this, title, message, "确定", new GeneralBizSubmitClickListener(this), "取消", new GeneralBizStatClickListener(this));
  }

  class OrderLoadListener implements DataListener {

    public OrderLoadListener() {
    }

    /**
     * obtainMessage binds the message to handler, so sendToTarget delivers it there. The error
     * uses what -105, the negation of the success code, so both outcomes can be told apart. The
     * type travels in arg1 and the text in obj.
     */
    @Override
    public void loadDataError(int eType, String eMsg) {
      Message message = handler.obtainMessage();
      message.what = -105;
      message.arg1 = eType;
      message.obj = eMsg;
      message.sendToTarget();
    }

    @Override
    public void loadDataFinish() {
      handler.sendEmptyMessage(105);
    }
  }

  /**
   * An absent "isty" extra defaults type to 0, the order mode. The detail URL is formed by
   * appending bizCode and ".html" to a fixed path.
   */
  private void parseIntent() {
    Intent intent = getIntent();
    name = intent.getStringExtra("name");
    bizCode = intent.getStringExtra("bizcode");
    type = intent.getIntExtra("isty", 0);
    // 取得url
    url = "http://detail-host.example:12065/detail/" + bizCode + ".html";
  }

  private void loadTexts() {
    title = getString(R.string.client_msg_yewu_title);
    orderText = getString(R.string.client_msg_yewu_dinggou_text);
    trialText = getString(R.string.client_msg_yewu_tiyan_text);
    orderSuccessText = getString(R.string.client_msg_yewu_dinggou_success);
    trialSuccessText = getString(R.string.client_msg_yewu_tiyan_success);
    orderFailText = getString(R.string.client_msg_dinggou_fail);
    trialFailText = getString(R.string.client_msg_yewu_tiyan_fail);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Full-screen is requested before any content view is added.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    // Must run first, because setTitle needs name and the WebView needs url.
    parseIntent();
    loadTexts();
    setTitle(name, false);

    // 构建内容列表
    scrollView = new ScrollView(this);
    scrollView.setBackgroundColor(ScreenDimens.colorGreyLight2);
    addContentView(scrollView);
    contentLayout = new LinearLayout(this);
    contentLayout.setPadding(ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled * 2, ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled * 2);
    contentLayout.setOrientation(LinearLayout.VERTICAL);
    scrollView.addView(contentLayout);

    // The page is loaded with JavaScript enabled, with zoom, wide viewport and overview mode off.
    webView = new WebView(this);
    webView.onResume();
    webView.resumeTimers();
    initProgressBar(webView);
    WebSettings setting = webView.getSettings();
    setting.setUseWideViewPort(false);
    setting.setLoadWithOverviewMode(false);
    setting.setJavaScriptEnabled(true);
    setting.setSupportZoom(false);
    webView.loadUrl(url);
    LayoutParams lparamsWeb = new LayoutParams(LayoutParams.MATCH_PARENT, ScreenDimens.scaleTable[700]);
    lparamsWeb.setMargins(0, 2, 0, 0);
    lparamsWeb.weight = 1;
    ScreenDimens.setRoundedBackground(webView, Color.WHITE, 0, 0, ScreenDimens.defaultCornerRadius, ScreenDimens.defaultCornerRadius, 0, 0);
    contentLayout.addView(webView);

    TextView tv = new TextView(this);
    tv.setText("立即订购");
    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen42);
    tv.setGravity(Gravity.CENTER);
    tv.setTextColor(Color.WHITE);
    tv.setBackgroundResource(R.drawable.loginbtn);
    // Overrides the default label that was set above only when type is 0 or 1.
    if (type == 0) {
      tv.setText("立即订购");
    } else if (type == 1) {
      tv.setText("立即体验");
    }
    tv.setOnClickListener(new GeneralBizOrderButtonClickListener(this));
    LayoutParams lparamsTv = new LayoutParams(LayoutParams.MATCH_PARENT, ScreenDimens.dimen76);
    lparamsTv.setMargins(ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled * 2, ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled * 2);
    tv.setLayoutParams(lparamsTv);
    contentLayout.addView(tv);

    // Prompt row with the text on the left and a button aligned right, both vertically centred. It
    // is styled and shown only in trial mode.
    RelativeLayout rlsaoma = new RelativeLayout(this);
    rlsaoma.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
    contentLayout.addView(rlsaoma);

    TextView tvsaoma = new TextView(this);
    tvsaoma.setText("如果您对该业务十分感兴趣,欢迎立即订购!");
    tvsaoma.setTextColor(ScreenDimens.colorBlueDeep);
    tvsaoma.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26d);
    tvsaoma.setPadding(ScreenDimens.dimen10, 0, ScreenDimens.dimen10, 0);
    RelativeLayout.LayoutParams rllparamsTv = new RelativeLayout.LayoutParams(ScreenDimens.scaleTable[460], LayoutParams.WRAP_CONTENT);
    rllparamsTv.addRule(RelativeLayout.CENTER_VERTICAL);
    tvsaoma.setLayoutParams(rllparamsTv);
    rlsaoma.addView(tvsaoma);

    TextView btnsaoma = new TextView(this);
    btnsaoma.setBackgroundResource(R.drawable.monthon);
    btnsaoma.setText("立即订购");
    btnsaoma.setGravity(Gravity.CENTER);
    btnsaoma.setTextColor(Color.WHITE);
    btnsaoma.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26d);
    RelativeLayout.LayoutParams rllparamsSaoMaButton = new RelativeLayout.LayoutParams(ScreenDimens.scaleTable[174], ScreenDimens.scaleTable[64]);
    rllparamsSaoMaButton.addRule(RelativeLayout.CENTER_VERTICAL);
    rllparamsSaoMaButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    btnsaoma.setLayoutParams(rllparamsSaoMaButton);
    rlsaoma.addView(btnsaoma);
    // This button uses its own listener, separate from the main button's
    // GeneralBizOrderButtonClickListener.
    btnsaoma.setOnClickListener(new GeneralBizPayClickListener(this));

    // GONE removes the row from layout entirely in order mode. With any other type the row keeps
    // its default visibility but gets no white background style.
    if (type == 0) {
      // 订购，隐藏订购提示栏
      rlsaoma.setVisibility(View.GONE);
    } else if (type == 1) {
      // 体验，显示订购提示栏
      ScreenDimens.setBackgroundStyle(rlsaoma, Color.WHITE, true, false);
      rlsaoma.setVisibility(View.VISIBLE);
    }

    TextView tvtip = new TextView(this);
    tvtip.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
    tvtip.setText("温馨提示:\n本页面数据仅供参考使用，详细内容以营业厅查询内容为准。");
    tvtip.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
    contentLayout.addView(tvtip);

    // rightLayout comes from the base activity and may be null, so it is shown only when present.
    if (rightLayout != null) {
      rightLayout.setVisibility(View.VISIBLE);
    }

    // Records this page view with the business code and the fixed value "20".
    HashMap<String, String> params = new HashMap<String, String>();
    params.put(WebtrendsTracker.paramSiN, bizCode);
    params.put(WebtrendsTracker.paramSiX, "20");
    WebtrendsTracker.trackButtonClick(params);
  }

}
