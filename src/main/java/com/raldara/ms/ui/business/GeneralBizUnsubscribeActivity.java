/*
 * Shows a subscribed business's detail page with ways to request resending of past content and to
 * unsubscribe. onCreate reads the name, code and "no" extras, loads texts, builds the screen with
 * buildContent and starts a relation query that is handed timeInfo. Each request reports through
 * its own DataListener inner class, and each class posts its own success code (100, 101, 104 or
 * 105) or that code's negation on error to one Handler, so UnsubscribeResultHandler can tell which
 * request ended and how. buildContent keeps the ScrollView but recreates everything inside it, so
 * it can be rerun when subscriptions changes.
 */
package com.raldara.ms.ui.business;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.entity.CountResult;
import com.raldara.ms.ui.entity.IndexedList;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.entity.SubscribeItem;
import com.raldara.ms.ui.request.BfInfoLoader;
import com.raldara.ms.ui.request.CancelServiceQuery;
import com.raldara.ms.ui.request.HttpService.DataListener;
import com.raldara.ms.ui.request.OrderService;
import com.raldara.ms.ui.request.RelationQueryService;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;
import com.raldara.ms.ui.view.ExpandableHeaderLayout;
import com.raldara.ms.ui.view.OptionListDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * 业务退订查询页面
 *
 */
public class GeneralBizUnsubscribeActivity extends BjBaseActivity {

  /**
   * Static initializers run once when the class is initialized, so BjApplication.urlConfig must
   * already be set by then.
   */
  private static final String noticeTitle = BjApplication.urlConfig.urlFor(13);
  private static final String noticeText = BjApplication.urlConfig.urlFor(14);
  private ScrollView scrollView;
  private LinearLayout contentLayout;
  private TextView subscribeButton;
  private TextView refundButton;
  SubscribeItem product;
  /**
   * Raw Vector that buildContent casts element by element to SubscribeItem. When it is empty, the
   * "also ordered" section is hidden.
   */
  Vector subscriptions = new Vector();
  private String name, url, no, commonText;
  String bizCode, titleText, orderText, refundText, successText, refundSuccessText;
  private final ListLoadListener listListener = new ListLoadListener();
  private final InfoLoadListener infoListener = new InfoLoadListener();
  private final CancelLoadListener cancelListener = new CancelLoadListener();
  private final TimeLoadListener timeListener = new TimeLoadListener();
  /**
   * Created lazily on the first request that needs it, then the same object is reused by later
   * requests.
   */
  CountResult orderInfo = null;
  IndexedList timeInfo = null;
  int dayOffset = 1;
  /**
   * Set by buildDateList to the label of the day before today each time the picker list is built.
   */
  String queryDate;
  /**
   * Created once and reused by every date picker dialog.
   */
  private final AdapterView.OnItemClickListener itemClickListener = new GeneralBizItemClickListener(this);
  private final View.OnClickListener confirmClickListener = new GeneralBizQueryClickListener(this);
  private final View.OnClickListener cancelClickListener = new GeneralBizNoopClickListener(this);
  private final Handler handler = new Handler(new UnsubscribeResultHandler(this));

  /**
   * Converts a picker label to the yyyyMMdd form used in requests: the year, month and day from a
   * "yyyy年MM月dd日" label are re-emitted as eight digits. The "当天" entry returns null, and so does a
   * label that fails to parse (the stack trace is printed). src must be non-null, because equals
   * is called on it.
   */
  String toQueryDate(String src) {
    String strDate = null;
    if (!src.equals("当天")) {
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
      Date date;
      try {
        date = sdf.parse(src);
        sdf = new SimpleDateFormat("yyyyMMdd");
        strDate = sdf.format(date);
      } catch (ParseException e) {
        e.printStackTrace();
      }
    }
    return strDate;
  }

  /**
   * 构建页面内容
   */
  final void buildContent() {
    // 构建内容列表
    if (scrollView == null) {
      scrollView = new ScrollView(this);
      scrollView.setBackgroundColor(ScreenDimens.colorGreyLight2);
      addContentView(scrollView);
    }
    // Clearing first keeps a rebuild from stacking a second content column under the old one,
    // since a ScrollView holds a single child.
    scrollView.removeAllViews();
    contentLayout = new LinearLayout(this);
    contentLayout.setPadding(ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled * 2, ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled * 2);
    contentLayout.setOrientation(LinearLayout.VERTICAL);
    scrollView.addView(contentLayout);

    // A new WebView is created on every rebuild, with the same settings as the order page:
    // JavaScript on, zoom and wide viewport off.
    WebView webView = new WebView(this);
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
    ScreenDimens.setRoundedBackground(webView, Color.WHITE, ScreenDimens.defaultCornerRadius, ScreenDimens.defaultCornerRadius, ScreenDimens.defaultCornerRadius, ScreenDimens.defaultCornerRadius, 0, 0);
    contentLayout.addView(webView);

    // Sent on every rebuild, not only on first creation.
    BjApplication.sendMessageAlt(ProductCodes.code515911);

    LinearLayout llbufa = new LinearLayout(this);
    llbufa.setOrientation(LinearLayout.VERTICAL);
    LayoutParams lparams1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    lparams1.setMargins(0, ScreenDimens.dimen12Scaled * 2, 0, ScreenDimens.dimen12Scaled * 2);
    llbufa.setLayoutParams(lparams1);
    contentLayout.addView(llbufa);

    TextView tvbufa = new TextView(this);
    tvbufa.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
    tvbufa.setText("往期内容补发");
    tvbufa.setTextColor(ScreenDimens.colorBlueMid);
    tvbufa.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
    ScreenDimens.setRoundedBackground(tvbufa, ScreenDimens.colorPinkLight, ScreenDimens.defaultCornerRadius, ScreenDimens.defaultCornerRadius, 0, 0, 0, 0);
    llbufa.addView(tvbufa);

    // Resend row: an edit-box image that spans the row, a hint label and an arrow over it, and the
    // "补发" button at the right.
    RelativeLayout rltime = new RelativeLayout(this);
    rltime.setBackgroundColor(Color.WHITE);
    rltime.setPadding(ScreenDimens.dimen10 * 2, ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
    LayoutParams llparamsBaseLayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    llparamsBaseLayout.setMargins(0, 2, 0, 0);
    rltime.setLayoutParams(llparamsBaseLayout);
    llbufa.addView(rltime);

    ImageView ivedittext = new ImageView(this);
    // The label and the arrow below are positioned with ALIGN_LEFT/ALIGN_RIGHT against id 221, so
    // this id and those rules must change together.
    ivedittext.setId(221);
    ivedittext.setBackgroundResource(R.drawable.edtbox_normal);
    RelativeLayout.LayoutParams rlparamsIvEdittext = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenDimens.scaleTable[60]);
    rlparamsIvEdittext.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    ivedittext.setLayoutParams(rlparamsIvEdittext);
    rltime.addView(ivedittext);
    // Tapping the box is handled by GeneralBizCancelClickListener. The "补发" button below goes to
    // GeneralBizBackClickListener.
    ivedittext.setOnClickListener(new GeneralBizCancelClickListener(this));

    TextView tvedittext = new TextView(this);
    tvedittext.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
    tvedittext.setText("查询补发时间");
    tvedittext.setTextColor(Color.GRAY);
    RelativeLayout.LayoutParams rlparamsTvEdittext = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    rlparamsTvEdittext.addRule(RelativeLayout.ALIGN_LEFT, 221);
    rlparamsTvEdittext.addRule(RelativeLayout.CENTER_VERTICAL);
    rlparamsTvEdittext.leftMargin = ScreenDimens.dimen12Scaled;
    rltime.addView(tvedittext, rlparamsTvEdittext);

    ImageView ivedittext1 = new ImageView(this);
    ivedittext1.setBackgroundResource(R.drawable.arrow);
    RelativeLayout.LayoutParams rlparamsIvEdittext1 = new RelativeLayout.LayoutParams(ScreenDimens.scaleToScreen(26), ScreenDimens.scaleToScreen(26));
    rlparamsIvEdittext1.addRule(RelativeLayout.ALIGN_RIGHT, 221);
    rlparamsIvEdittext1.addRule(RelativeLayout.CENTER_VERTICAL);
    rlparamsIvEdittext1.rightMargin = ScreenDimens.dimen12Scaled;
    rltime.addView(ivedittext1, rlparamsIvEdittext1);

    TextView tvsure = new TextView(this);
    tvsure.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
    tvsure.setText("补发");
    tvsure.setGravity(Gravity.CENTER);
    tvsure.setTextColor(Color.WHITE);
    tvsure.setBackgroundResource(R.drawable.monthon);
    RelativeLayout.LayoutParams rlparamsIvsure = new RelativeLayout.LayoutParams(ScreenDimens.scaleTable[160], ScreenDimens.scaleTable[60]);
    rlparamsIvsure.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    tvsure.setOnClickListener(new GeneralBizBackClickListener(this));
    rltime.addView(tvsure, rlparamsIvsure);

    // 已订该业务的用户还订购了模块
    ExpandableHeaderLayout ehlAlso = new ExpandableHeaderLayout(this);
    ehlAlso.setTitle("订购了该业务的用户还订购了");
    LayoutParams lparamsExh = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    lparamsExh.setMargins(0, ScreenDimens.dimen12Scaled, 0, 0);
    ehlAlso.setLayoutParams(lparamsExh);
    ehlAlso.setExpanded(false);
    contentLayout.addView(ehlAlso);

    if (subscriptions.size() == 0) {
      ehlAlso.setVisibility(View.GONE);
    }

    // 添加已订业务项目
    Iterator iter = subscriptions.iterator();
    // Each item inflates its own subscribe_item row. Because subscribeButton is reassigned on each
    // pass, after the loop the field refers to the last row's button.
    while (iter.hasNext()) {
      SubscribeItem item = (SubscribeItem) iter.next();
      LinearLayout lay = (LinearLayout) this.getLayoutInflater().inflate(R.layout.subscribe_item, null);
      lay.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
      TextView name = (TextView) lay.findViewById(R.id.textView_name);
      name.setText(item.name);
      TextPaint tp = name.getPaint();
      tp.setFakeBoldText(true);
      name.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
      TextView fee = (TextView) lay.findViewById(R.id.textView_fee);
      fee.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen24);
      // The fee line is built as HTML so that the label and the value get different colours.
      fee.setText(Html.fromHtml("<font color=\"#a1a1a1\">" + "资费:" + "</font>" + "<font color=\"#0194dc\">" + item.feeDesc + "</font>"));
      subscribeButton = (TextView) lay.findViewById(R.id.imageView1);
      subscribeButton.setTextColor(Color.WHITE);
      subscribeButton.setTextSize(ScreenDimens.dimen26);
      subscribeButton.setGravity(Gravity.CENTER);
      subscribeButton.setText("立即订购");
      subscribeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen24);
      // The item is stored as the tag, so the one listener class can find out which row's button
      // was pressed.
      subscribeButton.setTag(item);
      // 订购
      RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ScreenDimens.scaleTable[164], ScreenDimens.scaleTable[64]);
      lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      subscribeButton.setLayoutParams(lp);
      subscribeButton.setOnClickListener(new GeneralBizSubscribeClickListener(this));
      TextView info = (TextView) lay.findViewById(R.id.textView_info);
      info.setTextColor(Color.LTGRAY);
      info.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen24);
      info.setSingleLine();
      info.setText(item.info);
      ehlAlso.addContentView(lay);
    }

    // 退订相关按钮
    refundButton = new TextView(this);
    refundButton.setText("退订业务");
    refundButton.setTextColor(Color.WHITE);
    refundButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen42);
    refundButton.setGravity(Gravity.CENTER);
    LayoutParams lpFullScale1 = new LayoutParams(LayoutParams.MATCH_PARENT, ScreenDimens.dimen76);
    lpFullScale1.setMargins(ScreenDimens.dimen10, ScreenDimens.dimen12Scaled, ScreenDimens.dimen10, 0);
    refundButton.setLayoutParams(lpFullScale1);
    refundButton.setOnClickListener(new GeneralBizSelectClickListener(this));
    refundButton.setBackgroundResource(R.drawable.loginbtn);
    contentLayout.addView(refundButton);

    TextView tvtip = new TextView(this);
    tvtip.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
    tvtip.setText("温馨提示:\n本页面数据仅供参考使用，详细内容以营业厅查询内容为准。");
    tvtip.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
    contentLayout.addView(tvtip);
  }

  /**
   * Shows a progress dialog, creates orderInfo if needed and submits a resend for bizCode on date.
   * The result comes back through cancelListener as 101 or -101. date may be null when it comes
   * from toQueryDate for "当天".
   */
  void requestSupplementByDate(String date) {
    DialogUtil.showProgressDialog(this, null, null);
    if (orderInfo == null) {
      orderInfo = new CountResult();
    }
    new BfInfoLoader(this, orderInfo, cancelListener).submitRepair(bizCode, date);
  }

  /**
   * The date list is rebuilt on every call, which also resets queryDate.
   */
  final void showDatePicker() {
    List list = buildDateList();
    OptionListDialog dialog = new OptionListDialog(this, "请选择要补发的时间", list, itemClickListener, "确定", confirmClickListener, "取消", cancelClickListener);
    dialog.show();
  }

  /**
   * Shows a progress dialog whose button goes to GeneralBizOkClickListener, then sends an order
   * request. Its result arrives through infoListener as 100 or -100.
   */
  void requestUnsubscribe(String date) {
    DialogUtil.showProgressDialog(this, new GeneralBizOkClickListener(this), null);
    new OrderService(this, infoListener, String.valueOf(0), date, "", 0).requestOrder();
  }

  // 根据最近一个星期内容创建日期列表
  private List buildDateList() {
    List list = new ArrayList();
    list.add("当天");
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
    long now = System.currentTimeMillis();
    for (int i = 1; i < 7; i++) {
      Date date = new Date(now - i * 24 * 60 * 60 * 1000L);
      String strDate = sdf.format(date);
      list.add(strDate);
      if (i == 1) {
        queryDate = strDate;
      }
    }
    return list;
  }

  /**
   * timeInfo is created once and handed to the query. Completion arrives through timeListener as
   * 104 or -104.
   */
  private void requestOrderInfo() {
    if (timeInfo == null) {
      timeInfo = new IndexedList();
    }
    RelationQueryService rq = new RelationQueryService(this, timeInfo, timeListener);
    rq.query(bizCode);
  }

  /**
   * Queries with the "no" extra and bizCode. The result arrives through listListener as 105 or
   * -105, and the progress dialog's button goes to GeneralBizHelpClickListener.
   */
  final void requestAllRecords() {
    DialogUtil.showProgressDialog(this, new GeneralBizHelpClickListener(this), null);
    CancelServiceQuery cq = new CancelServiceQuery(this, listListener, no, bizCode, 1);
    cq.startQuery();
  }

  class ListLoadListener implements DataListener {

    public ListLoadListener() {
    }

    @Override
    public void loadDataError(int eType, String eMsg) {
      // Error messages carry the error type in arg1 and the text in obj; the other listeners below
      // follow the same pattern with their own codes.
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

  class InfoLoadListener implements DataListener {

    public InfoLoadListener() {
    }

    @Override
    public void loadDataError(int eType, String eMsg) {
      Message message = handler.obtainMessage();
      message.what = -100;
      message.arg1 = eType;
      message.obj = eMsg;
      message.sendToTarget();
    }

    @Override
    public void loadDataFinish() {
      handler.sendEmptyMessage(100);
    }
  }

  class TimeLoadListener implements DataListener {

    public TimeLoadListener() {
    }

    @Override
    public void loadDataError(int eType, String eMsg) {
      Message message = handler.obtainMessage();
      message.what = -104;
      message.arg1 = eType;
      message.obj = eMsg;
      message.sendToTarget();
    }

    @Override
    public void loadDataFinish() {
      handler.sendEmptyMessage(104);
    }
  }

  class CancelLoadListener implements DataListener {

    public CancelLoadListener() {
    }

    @Override
    public void loadDataError(int eType, String eMsg) {
      Message message = handler.obtainMessage();
      message.what = -101;
      message.arg1 = eType;
      message.obj = eMsg;
      message.sendToTarget();
    }

    @Override
    public void loadDataFinish() {
      handler.sendEmptyMessage(101);
    }
  }

  /**
   * "no" is read here only for requestAllRecords. The URL uses the same pattern as the order page.
   */
  private void parseIntent() {
    Intent intent = getIntent();
    name = intent.getStringExtra("name");
    bizCode = intent.getStringExtra("bizcode");
    no = intent.getStringExtra("no");
    // 取得url
    url = "http://detail-host.example:12065/detail/" + bizCode + ".html";
  }

  private void loadTexts() {
    titleText = getString(R.string.client_msg_yewu_title);
    orderText = getString(R.string.client_msg_yewu_dinggou_text);
    refundText = getString(R.string.client_msg_yewu_tuiding_text);
    commonText = getString(R.string.client_msg_common);
    successText = getString(R.string.client_msg_yewu_dinggou_success);
    refundSuccessText = getString(R.string.client_msg_yewu_tuiding_success);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // parseIntent and loadTexts must run before buildContent, which needs url. The relation query
    // is started only after the screen is built.
    parseIntent();
    loadTexts();
    setTitle(name, false);
    buildContent();
    requestOrderInfo();
    // Records the page view with the business code and the fixed value "20", the same values the
    // order page sends.
    HashMap<String, String> params = new HashMap<String, String>();
    params.put(WebtrendsTracker.paramSiN, bizCode);
    params.put(WebtrendsTracker.paramSiX, "20");
    WebtrendsTracker.trackButtonClick(params);
  }

}
