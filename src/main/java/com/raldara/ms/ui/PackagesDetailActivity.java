/*
 * Shows the detail page for one package, chosen by the bizcode extra: a web view area, a main
 * action button, an optional second cancel button and, for listed codes, a family package entry.
 * onCreate fills the OrderState either straight from intent extras (packType 3) or through
 * loadState, which picks one of four sources by packType. initView then builds the views and sets
 * the buttons from that state. refreshButtons turns the state's flags into buttonType, and
 * showError, submitRequest and handleResult all branch on that same value, so the label shown
 * decides which task starts and which result path runs. Results come back through the handler and
 * callback fields, each constructed with this activity.
 */
package com.raldara.ms.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raldara.ms.ui.flow.ChangePackageActivity;
import com.raldara.ms.ui.model.BizItem;
import com.raldara.ms.ui.model.CachedOrderList;
import com.raldara.ms.ui.model.OrderDao;
import com.raldara.ms.ui.model.OrderList;
import com.raldara.ms.ui.request.CancelOrderTask;
import com.raldara.ms.ui.request.FamilyRequest;
import com.raldara.ms.ui.request.OrderSubmitTask;
import com.raldara.ms.ui.request.RequestTask.BillCallback;
import com.raldara.ms.ui.serve.PackageButtonStyler;
import com.raldara.ms.ui.serve.ServeOrderItem;
import com.raldara.ms.ui.util.AppLog;
import com.raldara.ms.ui.view.AlertDialogs;

import java.util.Arrays;

public class PackagesDetailActivity extends BjBaseActivity {
  WebView webView;
  private TextView buttonMain;
  private TextView buttonCancel;
  private LinearLayout packageContainer;
  /**
   * Selects where the order state comes from: 0 the cached order list, 1 the database, 2 the
   * service lists, 3 the intent extras, 4 the current order; any other value leaves OrderState
   * defaults.
   */
  private int packType = 0;
  String bizCode = "";
  /**
   * Read from the intotype extra; only 0 lets the family package entry appear.
   */
  private int intoType = 0;
  /**
   * loadState replaces this with a fresh instance, while packType 3 writes into this initial one.
   */
  PackagesDetailActivity.OrderState state = new PackagesDetailActivity.OrderState();
  /**
   * Set by refreshButtons to 0 for order, 1 for change and 2 for cancel; when the main button is
   * hidden it keeps its previous value, initially 0.
   */
  int buttonType = 0;
  private FamilyRequest familyQuery = null;
  // Biz codes whose detail page also shows the family package entry
  private String[] packageCodes = { "111001001424", "111001001425", "111001001426", "111001001427",
      "111001001428", "111001001429", "111001001430", "111001001431", "111001001432",
      "111001001618", "111001001619", "111001001620", "111001001621", "111001001622",
      "111001001623", "111001001624", "111001001625", "111001001626", "111001001617",
      "111001001609", "111001001610", "111001001611", "111001001612", "111001001613",
      "111001001614", "111001001615", "111001001616", "111001001663", "111001001664",
      "111001001665", "111001001666", "111001001667", "111001001668", "111001001669",
      "111001001670", "111001001671", "111001001672", "111001001673", "111001001674",
      "111001001675", "111001001676", "111001001677", "111001001678", "111001001679",
      "111001001680", "111001001681", "111001001682", "111001001683", "111001001684",
      "111001001685", "111001001686", "111001001687", "111001001688", "111001001689",
      "111002000132", "111002000133", "111002000113", "111002000114", "111002000121",
      "111002000122", "111002003856", "111002003857", "111002003858", "111002003859",
      "111002003860", "111002003861", "111002003862", "111002003863" };
  /**
   * Each listener, handler and callback below is constructed once per activity instance, with this
   * activity as its argument.
   */
  final View.OnClickListener orderClickListener = new OrderClickListener(this);
  final View.OnClickListener changeClickListener = new ChangeClickListener(this);
  private final View.OnClickListener serviceClickListener = new ServiceClickListener(this);
  private final Handler detailHandler = new DetailHandler(this);
  final View.OnClickListener dialogConfirmListener = new DialogConfirmListener(this);
  private final View.OnClickListener settingsClickListener = new SettingsClickListener(this);
  final Handler queryHandler = new QueryHandler(this);
  final BillCallback submitCallback = new SubmitResultCallback(this);
  final Handler submitHandler = new SubmitHandler(this);
  final BillCallback cancelCallback = new CancelResultCallback(this);
  private final BillCallback familyCallback = new FamilyResultCallback(this);
  Handler refreshHandler = new RefreshHandler(this);

  private void clearPackageState(int paramInt) {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    updateTitle("\u5957\u9910\u8be6\u60c5", false);
    // Missing packType and intotype extras default to 0, which means the cache source and an
    // allowed family entry.
    this.packType = getIntent().getIntExtra("packType", 0);
    this.bizCode = getIntent().getStringExtra("bizcode");
    this.intoType = getIntent().getIntExtra("intotype", 0);
    // Every state field comes from extras here, and a missing servtype gives 0 rather than
    // OrderState's default of 1.
    if (this.packType == 3) {
      this.state.bizCode = this.bizCode;
      this.state.detailUrl = getIntent().getStringExtra("detailurl");
      this.state.isOrder = getIntent().getIntExtra("isorder", 0);
      this.state.isCancel = getIntent().getIntExtra("iscancel", 0);
      this.state.isChange = getIntent().getIntExtra("ischange", 0);
      this.state.servType = getIntent().getIntExtra("servtype", 0);
      this.state.isResub = getIntent().getIntExtra("isresub", 0);
    }
    else
    {
      loadState();
    }
    // initView reads state, so state must be filled before this call.
    initView();
    // 0 is View.VISIBLE.
    if (this.shareContainer != null)
      this.shareContainer.setVisibility(0);
  }

  /**
   * Error code 10001 shows the order-failure text for buttonType 0 and the client_msg_tuiding_fail
   * text for 1, and nothing for other types; for any other code, a message containing the
   * host-resolution failure text gets the no-network message and anything else the common one.
   * paramString is read only when the code is not 10001.
   */
  private void showError(int paramInt, String paramString)
  {
    Log.i("77", "ButtonType==" + this.buttonType);
    String str1 = getResources().getString(R.string.client_msg_nonet);
    String str2 = getResources().getString(R.string.client_msg_common);
    if (paramInt == 10001)
    {
      switch (this.buttonType)
      {
      case 0:
        AlertDialogs.showAlert(this, "\u63d0\u793a", getResources().getString(R.string.client_msg_dinggou_fail), "\u786e\u5b9a", null, "", null);
        break;
      case 1:
        AlertDialogs.showAlert(this, "\u63d0\u793a", getResources().getString(R.string.client_msg_tuiding_fail), "\u786e\u5b9a", null, "", null);
        break;
      default:
        break;
      }
    }
    else if (paramString.indexOf("Unable to resolve host") != -1)
      AlertDialogs.showAlert(this, "\u63d0\u793a", str1, "\u786e\u5b9a", null, "", null);
    else
      AlertDialogs.showAlert(this, "\u63d0\u793a", str2, "\u786e\u5b9a", null, "", null);
  }

  /**
   * Linear search by equals; for packageCodes a null code gives false, since the array holds no
   * null.
   */
  public static boolean containsCode(String[] paramArrayOfString, String paramString)
  {
    return Arrays.asList(paramArrayOfString).contains(paramString);
  }

  /**
   * Walks the groups of the application-wide cached order list in order and copies the flags of
   * the first item whose bizCode matches, forcing servType to 2. bizCode and extra stay at their
   * defaults, and with no match the whole state keeps its defaults.
   */
  private void findBizInCache()
  {
    CachedOrderList cachedOrderList = BjApplication.cachedOrderList;
    for (int i = 0; i < cachedOrderList.groups.size(); i++)
    {
      CachedOrderList.CachedOrderGroup localCachedOrderGroup = (CachedOrderList.CachedOrderGroup)cachedOrderList.groups.get(i);
      for (int j = 0; j < localCachedOrderGroup.items.size(); j++)
      {
        CachedOrderList.CachedOrderItem localCachedOrderItem = (CachedOrderList.CachedOrderItem)localCachedOrderGroup.items.get(j);
        if (this.bizCode.equals(localCachedOrderItem.bizCode))
        {
          AppLog.debug("PackagesDetailActivity", "bizcode is" + this.bizCode);
          this.state.detailUrl = localCachedOrderItem.detailUrl;
          this.state.isCancel = localCachedOrderItem.isCancel;
          this.state.isOrder = localCachedOrderItem.isOrder;
          this.state.isChange = localCachedOrderItem.isChange;
          this.state.isResub = localCachedOrderItem.isResub;
          AppLog.debug("PackagesDetailActivity", "iscancel is " + this.state.isCancel + "change is " + this.state.isChange + "order is " + this.state.isOrder);
          this.state.servType = 2;
          return;
        }
      }
    }
  }

  /**
   * Copies from the application-wide current BizItem without comparing its bizCode to this page's;
   * a null item leaves the defaults.
   */
  private void loadFromCurrentOrder()
  {
    BizItem bizItem = BjApplication.currentBizItem;
    if (bizItem == null)
      return;
    state.detailUrl = bizItem.detailUrl;
    state.isCancel = bizItem.isCancel;
    state.isOrder = bizItem.isOrder;
    state.isChange = bizItem.isChange;
    state.servType = bizItem.servType;
    state.isResub = bizItem.isResub;
  }

  /**
   * Looks up this page's bizCode through OrderDao; unlike the list sources, servType is taken from
   * the stored item. No row leaves the defaults.
   */
  private void loadFromDatabase()
  {
    BizItem localBizItem = OrderDao.findByBizCode(this.bizCode);
    if (localBizItem == null)
      return;
    this.state.detailUrl = localBizItem.detailUrl;
    this.state.isCancel = localBizItem.isCancel;
    this.state.isOrder = localBizItem.isOrder;
    this.state.isChange = localBizItem.isChange;
    this.state.servType = localBizItem.servType;
    this.state.isResub = localBizItem.isResub;
  }

  /**
   * Searches serviceOrderList first and then otherServiceOrderList, and the first match returns.
   * Both paths force servType to 2, but only a match in the second list also copies bizCode and
   * extra.
   */
  private void loadFromServiceList()
  {
    OrderList localOrderList1 = BjApplication.serviceOrderList;
    for (int i = 0; i < localOrderList1.items.size(); i++)
    {
      ServeOrderItem localServeOrderItem1 = (ServeOrderItem)localOrderList1.items.get(i);
      if (this.bizCode.equals(localServeOrderItem1.bizCode))
      {
        this.state.detailUrl = localServeOrderItem1.detailUrl;
        this.state.isCancel = localServeOrderItem1.isCancel;
        this.state.isOrder = localServeOrderItem1.isOrder;
        this.state.isChange = localServeOrderItem1.isChange;
        this.state.servType = 2;
        this.state.isResub = localServeOrderItem1.isResub;
        AppLog.debug("PackagesDetailActivity", "xx'sbizcode is " + this.bizCode + "iscancel is " + this.state.isCancel + "change is " + this.state.isChange + "order is " + this.state.isOrder);
        return;
      }
    }
    OrderList localOrderList2 = BjApplication.otherServiceOrderList;
    for (int k = 0; k < localOrderList2.items.size(); k++)
    {
      ServeOrderItem localServeOrderItem2 = (ServeOrderItem)localOrderList2.items.get(k);
      if (this.bizCode.equals(localServeOrderItem2.bizCode))
      {
        this.state.bizCode = this.bizCode;
        this.state.detailUrl = localServeOrderItem2.detailUrl;
        this.state.isCancel = localServeOrderItem2.isCancel;
        this.state.isOrder = localServeOrderItem2.isOrder;
        this.state.isChange = localServeOrderItem2.isChange;
        this.state.servType = 2;
        this.state.isResub = localServeOrderItem2.isResub;
        this.state.extra = localServeOrderItem2.extra;
        AppLog.debug("PackagesDetailActivity", "xx'sbizcode is " + this.bizCode + "iscancel is " + this.state.isCancel + "change is " + this.state.isChange + "order is " + this.state.isOrder);
        return;
      }
    }
  }

  private void loadState()
  {
    // A fresh instance means a source that finds nothing leaves detailUrl empty, every flag 0 and
    // servType 1; packType 3 never reaches here because onCreate handles it.
    this.state = new PackagesDetailActivity.OrderState();
    switch (this.packType)
    {
    case 0:
      findBizInCache();
      break;
    case 1:
      loadFromDatabase();
      break;
    case 2:
      loadFromServiceList();
      break;
    case 4:
      loadFromCurrentOrder();
      break;
    default:
      break;
    }
  }

  /**
   * The checks run in priority order. isResub 1 or isOrder 0 gives type 0 (order). Otherwise
   * isChange 1 gives type 1 and also shows the second button when cancelling is allowed. Otherwise
   * isCancel 1 puts cancel on the main button as type 2. Otherwise the main button becomes
   * INVISIBLE (4) and keeps its space. Example: isOrder 1, isChange 0, isCancel 1 gives type 2.
   */
  private void refreshButtons()
  {
    if ((this.state.isResub == 1) || (this.state.isOrder == 0))
    {
      this.buttonType = 0;
      this.buttonMain.setText("订购套餐");
    }
    else if (this.state.isChange == 1)
    {
      this.buttonType = 1;
      this.buttonMain.setText("变更套餐");
      if (this.state.isCancel == 1)
        this.buttonCancel.setVisibility(0);
    }
    else if (this.state.isCancel == 1)
    {
      this.buttonType = 2;
      this.buttonMain.setText("退订套餐");
    }
    else
    {
      this.buttonMain.setVisibility(4);
    }
  }

  private void initView()
  {
    View localView = getLayoutInflater().inflate(R.layout.packages_detail, null);
    localView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
    addContent(localView);
    ((LinearLayout)localView.findViewById(R.id.boundary)).setPadding(Dimens.padding, Dimens.padding, Dimens.padding, Dimens.scaledPx[25]);
    LinearLayout localLinearLayout = (LinearLayout)localView.findViewById(R.id.container);
    ((ScrollView)localLinearLayout.getParent()).setPadding(0, 0, 0, Dimens.scaledPx[25]);
    // packageContainer is created only when the page is entered with intoType 0 and bizCode is
    // listed, so showFamilyPackage has a container only on this path.
    if ((this.intoType == 0) && (containsCode(this.packageCodes, this.bizCode)))
    {
      this.packageContainer = new LinearLayout(this);
      // 0 is horizontal orientation and 16 is Gravity.CENTER_VERTICAL.
      this.packageContainer.setOrientation(0);
      this.packageContainer.setGravity(16);
      localLinearLayout.addView(this.packageContainer);
      queryFamilyStatus();
    }
    this.webView = ((WebView)localView.findViewById(R.id.webview_packages));
    // Both buttons are looked up on the activity, not on the inflated view, so they must be in the
    // window once addContent has run.
    this.buttonMain = ((TextView)findViewById(R.id.packagesButton));
    PackageButtonStyler.setSize(this.buttonMain, Dimens.scaledPx[680], Dimens.scaledPx[90]);
    this.buttonCancel = ((TextView)findViewById(R.id.packagesButton2));
    this.buttonCancel.setText("退订套餐");
    // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is taken as raw pixels.
    this.buttonCancel.setTextSize(0, Dimens.buttonTextSize);
    PackageButtonStyler.setSize(this.buttonCancel, Dimens.scaledPx[680], Dimens.scaledPx[90]);
    this.buttonCancel.setOnClickListener(new CancelViewListener(this));
    this.webView.onResume();
    // resumeTimers acts on the timers of every WebView in the process, not only this one.
    this.webView.resumeTimers();
    WebSettings settings = this.webView.getSettings();
    settings.setUseWideViewPort(false);
    settings.setLoadWithOverviewMode(false);
    settings.setJavaScriptEnabled(true);
    settings.setSupportZoom(false);
    WebViewClientImpl2 client = new WebViewClientImpl2(this);
    this.webView.setWebViewClient(client);
    AppLog.debug("taocanxiangqing", "" + this.state.detailUrl);
    setVisible(false);
    String url = "http://www.sina.com.cn";
    if ((url != null) && (url.length() != 0))
    {
      // A non-empty URL posts message 1 to detailHandler and shows a progress dialog wired to
      // serviceClickListener; an empty one would finish the activity.
      this.detailHandler.obtainMessage(1, null).sendToTarget();
      AlertDialogs.showProgress(this, this.serviceClickListener, null);
    }
    else
    {
      finish();
    }
    this.buttonMain.setOnClickListener(new DetailClickListener(this));
    // This must come after both buttons are assigned, since it writes their text and visibility.
    refreshButtons();
    this.buttonMain.setTextSize(0, Dimens.buttonTextSize);
  }

  /**
   * Returns nothing itself; it posts message 0 to detailHandler, which handles it there.
   */
  public void getStatusBarHeight()
  {
    this.detailHandler.obtainMessage(0, null).sendToTarget();
  }

  /**
   * Type 0 starts an order task and type 2 a cancel task that passes state.servType; both report
   * to submitCallback and first show a progress dialog with no listener. Type 1 starts no task
   * here.
   */
  final void submitRequest()
  {
    switch (this.buttonType)
    {
    case 0:
      AlertDialogs.showProgress(this, null, null);
      new OrderSubmitTask(this, this.submitCallback, "0", this.bizCode, "", 0).start();
      break;
    case 2:
      AlertDialogs.showProgress(this, null, null);
      new CancelOrderTask(this, this.submitCallback, "", this.bizCode, this.state.servType).start();
      break;
    default:
      break;
    }
  }

  /**
   * Types 0 and 2 re-run refreshButtons and show a success alert whose confirm goes to
   * dialogConfirmListener, passing 1 to clearPackageState after an order and 0 after a cancel.
   * Type 1 opens ChangePackageActivity.
   */
  final void handleResult()
  {
    switch (this.buttonType)
    {
    case 0:
      clearPackageState(1);
      refreshButtons();
      AlertDialogs.showAlert(this, "提示", getResources().getString(R.string.client_msg_dinggou_success), "确定", this.dialogConfirmListener, "", null);
      break;
    case 1:
      startActivity(new Intent(this, ChangePackageActivity.class));
      break;
    case 2:
      clearPackageState(0);
      refreshButtons();
      AlertDialogs.showAlert(this, "提示", getResources().getString(R.string.client_msg_tuiding_success), "确定", this.dialogConfirmListener, "", null);
      break;
    default:
      break;
    }
  }

  private void queryFamilyStatus()
  {
    // The service URL is the configured base URL with the service name appended.
    String url = BjApplication.serverConfig.baseUrl + "QueryFamilyStatusService";
    String cache = org.b.a.a.a(this).a(url);
    // When the value obtained for that URL is non-empty and familyStatus.status is 0, the entry is
    // built at once; otherwise a FamilyRequest reports to familyCallback.
    if ((cache != null) && (!cache.equals("")) && (BjApplication.familyStatus.status == 0))
    {
      showFamilyPackage();
    }
    else
    {
      this.familyQuery = new FamilyRequest(this, this.familyCallback);
      this.familyQuery.start(0);
    }
  }

  /**
   * Rebuilds the family entry each time, clearing the container first so repeated calls don't
   * stack views. The row holds an icon, a text column weighted 1 to fill the width between the
   * icon and an 82 by 32 dp buy button, and that button. Requires packageContainer to be non-null.
   */
  private void showFamilyPackage()
  {
    this.packageContainer.removeAllViews();
    Dimens.setRoundBackground(this.packageContainer, Dimens.backgroundColor, Dimens.cornerRadius, Dimens.cornerRadius, Dimens.cornerRadius, Dimens.cornerRadius, Dimens.borderColor, 1);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
    this.packageContainer.setLayoutParams(params);
    this.packageContainer.setPadding(Dimens.padding, Dimens.padding, Dimens.padding, Dimens.padding);
    ImageView icon = new ImageView(this);
    icon.setBackgroundResource(R.drawable.andf_tuijian_logo);
    this.packageContainer.addView(icon);
    LinearLayout textLayout = new LinearLayout(this);
    // 1 is vertical orientation, so the title sits above the description.
    textLayout.setOrientation(1);
    LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-2, -2);
    textParams.weight = 1.0F;
    textLayout.setLayoutParams(textParams);
    textLayout.setPadding(Dimens.padding, 0, Dimens.padding, 0);
    TextView titleView = new TextView(this);
    titleView.setTextSize(0, Dimens.itemTextSize);
    titleView.setText("和家庭");
    textLayout.addView(titleView);
    TextView descView = new TextView(this);
    // The single-argument form uses sp, unlike the pixel sizes set elsewhere.
    descView.setTextSize(13.0F);
    descView.setTextColor(getResources().getColor(R.color.setup_text_gray));
    textLayout.addView(descView);
    this.packageContainer.addView(textLayout);
    TextView buyButton = new TextView(this);
    LinearLayout.LayoutParams buyParams = new LinearLayout.LayoutParams(Dimens.dpToPx(82.0F), Dimens.dpToPx(32.0F));
    buyButton.setLayoutParams(buyParams);
    buyButton.setBackgroundResource(R.drawable.busi_auxi_num_del_button);
    buyButton.setText("立即订购");
    buyButton.setTextColor(Dimens.buttonTextColor);
    // 17 is Gravity.CENTER.
    buyButton.setGravity(17);
    buyButton.setTextSize(0, Dimens.itemTextSize);
    this.packageContainer.addView(buyButton);
    // An empty tariff from familyStatus falls back to the built-in description text.
    if (BjApplication.familyStatus.tariff.length() == 0)
      descView.setText("资费：开通免费，添加副卡10元/月/副卡一人付费，流量共享，通话免费");
    else
      descView.setText(BjApplication.familyStatus.tariff);
    buyButton.setOnClickListener(new BuyClickListener(this));
  }

  /**
   * Flags are ints compared against 0 and 1 in refreshButtons; servType defaults to 1, while the
   * list and cache sources set 2.
   */
  public static class OrderState
  {
    public String detailUrl = "";
    public String bizCode = "";
    public int isOrder = 0;
    public int isCancel = 0;
    public int isChange = 0;
    public int servType = 1;
    public int isResub = 0;
    public String extra = "";
  }
}
