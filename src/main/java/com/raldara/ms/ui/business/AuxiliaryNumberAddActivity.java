/*
 * Shows one subscribed business with its auxiliary numbers, and lets the user open the business
 * detail page, add or delete numbers, switch do-not-disturb for each number, order recommended
 * products and unsubscribe. onCreate reads the intent extras, caches message strings and builds
 * the view once. It then starts two asynchronous loads: FhmLoader fills numberData and
 * RelationQueryService fills subscribeData. Each request gets one of the inner callback classes,
 * which turns success or failure into a Message with its own code and posts it to handler, so
 * AuxNumberAddMessageHandler deals with every response. buildContentView throws away and recreates
 * the whole layout from numberData and subscribedProducts each time it runs.
 */
package com.raldara.ms.ui.business;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.Dimens;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.baseactivity.WebActivity;
import com.raldara.ms.ui.entity.FlowUsage;
import com.raldara.ms.ui.entity.SubscribeItem;
import com.raldara.ms.ui.entity.ValueEntity;
import com.raldara.ms.ui.request.CancelServiceQuery;
import com.raldara.ms.ui.request.FhmLoader;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.request.OrderService;
import com.raldara.ms.ui.request.RelationQueryService;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;
import com.raldara.ms.ui.view.ExpandableHeaderLayout;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Screen state lives in package-private fields so the listener and handler classes constructed
 * with this activity can reach it.
 */
public class AuxiliaryNumberAddActivity
  extends BjBaseActivity
{
  static final String TAG = AuxiliaryNumberAddActivity.class.getSimpleName();
  /**
   * Listener for the auxiliary-number load; it stays null until onCreate assigns it, which happens
   * before loadNumbers passes it to FhmLoader.
   */
  private com.raldara.ms.ui.request.HttpService.DataListener businessCallback;
  String bizCode;
  private String businessName;
  private String businessNo;
  private final AuxiliaryNumberAdapter bizHelper = null;
  private String commonMsg;
  private LinearLayout contentLayout;
  ValueEntity bizData = null;
  String closeDisturbSuccessMsg;
  /**
   * Holds the FlowUsage entries that FhmLoader fills; buildContentView renders them and
   * toggleNumberState edits their total field in place.
   */
  com.raldara.ms.ui.entity.Sequence numberData = new com.raldara.ms.ui.entity.Sequence();
  private final boolean enabled = false;
  ScrollView scrollView = null;
  /**
   * Overwritten on every pass of the row loop in buildContentView, so afterwards it refers to the
   * last rendered entry, or keeps its old value when the list is empty.
   */
  private com.raldara.ms.ui.entity.FlowUsage selectedNumber;
  private String detailUrl;
  private final String defaultText = null;
  String titleText;
  final UnsubscribeCallback unsubscribeCallback = new UnsubscribeCallback();
  /**
   * Filled by RelationQueryService from loadBusinessDetail; it is created lazily there if it is
   * null.
   */
  com.raldara.ms.ui.entity.IndexedList subscribeData = null;
  private String unsubscribeSuccessMsg;
  final AddNumberCallback addCallback = new AddNumberCallback();
  int mode = 2;
  private TextView addNumberButton;
  String unsubscribeText;
  final RemoveNumberCallback removeCallback = new RemoveNumberCallback();
  String subscribeText;
  boolean loading = false;
  SubscribeItem productInfo;
  private RelativeLayout headerLayout;
  /**
   * SubscribeItem entries for the recommendation section; while it is empty that section is
   * hidden.
   */
  Vector subscribedProducts = new Vector();
  private final QueryBusinessCallback queryCallback = new QueryBusinessCallback();
  /**
   * The entry chosen for deletion, set by showDeleteDialog before the confirmation dialog appears.
   */
  FlowUsage pendingNumber;
  /**
   * Every callback below posts its result here, so responses are handled one at a time on this
   * handler's thread.
   */
  final Handler handler;
  private TextView orderButton;
  private TextView deleteNumberButton;
  private String subscribeSuccessMsg;
  private TextView unsubscribeButton;
  String addNumberSuccessMsg;
  private final ChangeNumberCallback changeCallback = new ChangeNumberCallback();
  private final boolean showHint = false;
  int state = 1;
  String deleteNumberSuccessMsg;
  String openDisturbSuccessMsg;
  /**
   * Name of the number whose do-not-disturb state toggleNumberState flips; it must be non-null
   * when that method runs.
   */
  String targetNumber;
  private final OrderCallback orderCallback = new OrderCallback();
  private final ListView numberListView = null;
  
  public AuxiliaryNumberAddActivity()
  {
    // Handler(Callback) binds to the looper of the constructing thread; Android constructs
    // activities on the main thread, so posted results are handled there.
    this.handler = new Handler(new AuxNumberAddMessageHandler(this));
  }
  
  void showDeleteDialog(FlowUsage number)
  {
    // Stored before the dialog opens, so the entry is already set whenever either dialog button is
    // pressed.
    pendingNumber = number;
    // The number's name is embedded in a coloured font tag, and the text is turned into styled
    // text with Html.fromHtml.
    DialogUtil.showConfirmDialog(this, 
      "删除副号码", 
      Html.fromHtml("您即将删除副号码<font color=\"#0194dc\">" + number.name + "</font>,即时生效，删除后下月起不再收费"), 
      "确定", new AuxNumberAddNewEntityClickListener(this), 
      "取消", new AuxNumberDialogCancelListener(this));
  }
  
  void removeNumber(String number)
  {
    // The progress dialog gets its own listener object bound to this activity, as orderBusiness
    // does for its dialog.
    DialogUtil.showProgressDialog(this, new AuxNumberRemoveProgressListener(this), null);
    // The request reports through changeCallback, so its outcome reaches the handler as 105 on
    // success or -105 on failure, not through removeCallback's codes.
    new OrderService(this, this.changeCallback,String.valueOf( 0), number, "", 0).requestOrder();
  }
  
  private void loadNumbers()
  {
    // Opens a progress dialog with no listeners before loading; closing it is left to whoever
    // handles the load result.
    DialogUtil.showProgressDialog(this, null, null);
    // Recreated only if something has nulled it; normally the instance from the field initializer
    // is reused, so the loader writes into the same object that buildContentView reads.
    if (this.numberData == null) {
      this.numberData = new com.raldara.ms.ui.entity.Sequence();
    }
    // businessCallback must already be assigned, which is why onCreate sets it on the line just
    // before calling this method.
    FhmLoader loader = new FhmLoader(this, this.numberData, this.businessCallback);
    loader.load();
  }
  
  /**
   * Looks up related business data by bizCode; the result arrives as message 104, or -101 on
   * failure, and this method opens no progress dialog of its own.
   */
  private void loadBusinessDetail()
  {
    if (this.subscribeData == null) {
      this.subscribeData = new com.raldara.ms.ui.entity.IndexedList();
    }
    RelationQueryService queryService = new RelationQueryService(this, this.subscribeData, this.queryCallback);
    queryService.query(this.bizCode);
  }
  
  /**
   * Opens WebActivity with a fixed title and detailUrl, so readIntentExtras must have run first or
   * the url extra is null.
   */
  final void openDetailPage()
  {
    Intent intent = new Intent(this, WebActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString("title", "业务详情");
    bundle.putString("url", this.detailUrl);
    intent.putExtras(bundle);
    // Starts a copy of the prepared intent, which carries the same extras.
    startActivity(new Intent(intent));
  }
  
  final void showAddNumberDialog()
  {
    // The confirm button's listener takes this activity so it can start the add flow; cancel only
    // dismisses.
    DialogUtil.showConfirmDialog(this, "添加副号码", "11位手机号码,15元/月/个,订购收取整月费用", "确定", new AuxNumberAddFhmRequestClickListener(this), "取消", new AuxNumberAddCancelListener(this));
  }
  
  final void orderBusiness()
  {
    DialogUtil.showProgressDialog(this, new AuxNumberOrderProgressListener(this), null);
    // Sends businessNo and bizCode with the constant 1 through orderCallback; the result comes
    // back as message 106, or -106 on failure.
    CancelServiceQuery cancelQuery = new CancelServiceQuery(this, this.orderCallback, this.businessNo, this.bizCode, 1);
    cancelQuery.startQuery();
  }
  
  /**
   * Can be called repeatedly: each call clears the scroll view and rebuilds every child from the
   * current numberData and subscribedProducts.
   */
  final void buildContentView()
  {
    // The ScrollView is created and attached only on the first call; later calls reuse it and
    // clear it on the following line.
    if (this.scrollView == null) {
      this.scrollView = new ScrollView(this);
      addContentView(this.scrollView);
    }
    this.scrollView.removeAllViews();
    this.contentLayout = new LinearLayout(this);
    // Horizontal padding is dimen12Scaled and vertical padding is twice that.
    this.contentLayout.setPadding(ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled * 2, ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled * 2);
    this.contentLayout.setOrientation(LinearLayout.VERTICAL);
    this.scrollView.addView(this.contentLayout);
    this.headerLayout = new RelativeLayout(this);
    this.headerLayout.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
    // The whole header row is one click target, not only the arrow or the detail label.
    this.headerLayout.setOnClickListener(new AuxNumberAddSubmitClickListener(this));
    TextView headerText = new TextView(this);
    headerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
    headerText.setText("您已订购该业务!");
    headerText.setTextColor(ScreenDimens.colorBlueMid);
    this.headerLayout.addView(headerText);
    ImageView arrowView = new ImageView(this);
    // The arrow needs an id so the detail label can be placed LEFT_OF it; ids are resolved within
    // each RelativeLayout, so reusing textView_info for the row labels below causes no clash.
    arrowView.setId(R.id.textView_info);
    arrowView.setBackgroundResource(R.drawable.arrow);
    RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(
      ScreenDimens.scaleToScreen(26), ScreenDimens.scaleToScreen(26));
    arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
    this.headerLayout.addView(arrowView, arrowParams);
    TextView detailText = new TextView(this);
    detailText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
    detailText.setText("详情");
    RelativeLayout.LayoutParams detailParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    detailParams.addRule(RelativeLayout.LEFT_OF, R.id.textView_info);
    detailParams.rightMargin = ScreenDimens.dimen12Scaled;
    this.headerLayout.addView(detailText, detailParams);
    // The header gets a light pink background through the shared style helper.
    ScreenDimens.setBackgroundStyle(this.headerLayout, ScreenDimens.colorPinkLight, true, false);
    this.contentLayout.addView(this.headerLayout);

    TextView numbersTitle = new TextView(this);
    numbersTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
    numbersTitle.setText("您已经开通的副号码有:");
    numbersTitle.setTextColor(ScreenDimens.colorBlueMid);
    numbersTitle.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
    LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    titleParams.setMargins(0, ScreenDimens.dimen12Scaled, 0, 0);
    numbersTitle.setLayoutParams(titleParams);
    // Only the top corners are rounded, so this title and the bottom-rounded list below it at 306
    // look like one block.
    ScreenDimens.setRoundedBackground(numbersTitle, ScreenDimens.colorPinkLight, Dimens.cornerRadius, Dimens.cornerRadius, 0.0F, 0.0F, 0, 0);
    this.contentLayout.addView(numbersTitle);
    LinearLayout numberListLayout = new LinearLayout(this);
    numberListLayout.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
    numberListLayout.setOrientation(LinearLayout.VERTICAL);
    com.raldara.ms.ui.util.FileLogger.info("AuxiliaryNumber", "number.size==" + this.numberData.items.size());
    int index = 0;
    int row = 1;
    // Each entry becomes one card made of a number row on top and a do-not-disturb row underneath.
    while (index < this.numberData.items.size())
    {
      this.selectedNumber = ((com.raldara.ms.ui.entity.FlowUsage) numberData.items.get(index));
      
      LinearLayout itemLayout = new LinearLayout(this);
      itemLayout.setOrientation(LinearLayout.VERTICAL);
      int greenColor = getResources().getColor(R.color.modify_user_pwd_bk_green);
      int grayColor = getResources().getColor(R.color.modify_user_pwd_text_gray);
      RelativeLayout numberRow = new RelativeLayout(this);
      numberRow.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
      TextView labelText = new TextView(this);
      labelText.setId(R.id.textView_info);
      // The label joins the fixed prefix with the entry's remain value, so two entries with
      // different remain values get different labels.
      labelText.setText("副号码" + selectedNumber.remain);
      labelText.setTextColor(greenColor);
      labelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
      labelText.getPaint().setFakeBoldText(true);
      RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      labelParams.addRule(RelativeLayout.CENTER_VERTICAL);
      numberRow.addView(labelText, labelParams);
      TextView numberText = new TextView(this);
      numberText.setText(this.selectedNumber.name);
      RelativeLayout.LayoutParams numberParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      numberParams.addRule(RelativeLayout.RIGHT_OF, R.id.textView_info);
      numberParams.leftMargin = ScreenDimens.dimen12Scaled;
      numberParams.addRule(RelativeLayout.CENTER_VERTICAL);
      numberText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen24);
      numberRow.addView(numberText, numberParams);

      this.deleteNumberButton = new TextView(this);
      this.deleteNumberButton.setTextColor(greenColor);
      this.deleteNumberButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
      this.deleteNumberButton.setGravity(Gravity.CENTER);
      this.deleteNumberButton.getPaint().setFakeBoldText(true);
      this.deleteNumberButton.setBackgroundResource(R.drawable.selector_delete_btn);
      // The tag carries this row's own entry, because selectedNumber and deleteNumberButton are
      // overwritten on the next pass.
      this.deleteNumberButton.setTag(this.selectedNumber);
      this.deleteNumberButton.setOnClickListener(new AuxiliaryNumberItemClickListener(this));
      // Entries whose remain equals 6 get no delete button; the view is GONE, so it takes no
      // space.
      if (this.selectedNumber.remain == 6) {
        this.deleteNumberButton.setVisibility(View.GONE);
      }
      // Button size comes from scaleTable entries 164 and 64, the same size the order buttons use
      // at 341.
      RelativeLayout.LayoutParams deleteParams = new RelativeLayout.LayoutParams(ScreenDimens.scaleTable[164], ScreenDimens.scaleTable[64]);
      deleteParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      numberRow.addView(this.deleteNumberButton, deleteParams);

      // -1 is opaque white; only the top corners are rounded and the border is 1 wide, so together
      // with disturbRow at 278 each entry forms a single bordered card.
      ScreenDimens.setRoundedBackground(numberRow, -1, Dimens.cornerRadius, Dimens.cornerRadius, 0.0F, 0.0F, ScreenDimens.colorGreyBorder, 1);
      itemLayout.addView(numberRow);
      RelativeLayout disturbRow = new RelativeLayout(this);
      disturbRow.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
      getResources().getColor(R.color.auxi_number_add_list_item_background);
      TextView disturbText = new TextView(this);
      disturbText.setText("免打扰");
      disturbText.setTextColor(grayColor);
      disturbText.setGravity(Gravity.CENTER_VERTICAL);
      disturbText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
      RelativeLayout.LayoutParams disturbParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      disturbParams.addRule(RelativeLayout.CENTER_VERTICAL);
      disturbRow.addView(disturbText, disturbParams);
      ImageView switchView = new ImageView(this);
      // total holds the do-not-disturb state: 1 shows the "off" image, 2 the "on" image
      if (this.selectedNumber.total == 1)
      {
        switchView.setBackgroundResource(R.drawable.business_num_turn_off);
      }
      else if (this.selectedNumber.total == 2)
      {
        switchView.setBackgroundResource(R.drawable.business_num_turn_on);
      }
      // As with the delete button, the switch's tag identifies its entry for the click listener; a
      // total other than 1 or 2 leaves the switch without a background image.
      switchView.setTag(this.selectedNumber);
      switchView.setOnClickListener(new AuxiliaryNumberToggleClickListener(this));
      RelativeLayout.LayoutParams switchParams = new RelativeLayout.LayoutParams(ScreenDimens.scaleTable[102], ScreenDimens.scaleTable[61]);
      switchParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      disturbRow.addView(switchView, switchParams);

      ScreenDimens.setRoundedBackground(disturbRow, ScreenDimens.colorPinkLight, 0.0F, 0.0F, Dimens.cornerRadius, Dimens.cornerRadius, ScreenDimens.colorGreyBorder, 1);

      itemLayout.addView(disturbRow);

      LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      itemParams.setMargins(0, 0, 0, ScreenDimens.dimen12Scaled);
      itemLayout.setLayoutParams(itemParams);
      
      // The card is added to the list container, so each rebuild shows every entry of numberData
      // in list order.
      numberListLayout.addView(itemLayout);
      index++;
      row++;
    }

    this.addNumberButton = new TextView(this);
    this.addNumberButton.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
    // These params are replaced at 303 by a second set with the same size plus side and top
    // margins, so only the second set takes effect.
    LinearLayout.LayoutParams addParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenDimens.dimen76);
    this.addNumberButton.setLayoutParams(addParams);
    this.addNumberButton.setText("+添加副号码");
    this.addNumberButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen42);
    this.addNumberButton.setGravity(Gravity.CENTER);
    this.addNumberButton.setTextColor(Color.WHITE);
    this.addNumberButton.setOnClickListener(new AddAuxiliaryNumberClickListener(this));
    this.addNumberButton.setBackgroundResource(R.drawable.loginbtn);
    LinearLayout.LayoutParams addMarginParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenDimens.dimen76);
    addMarginParams.setMargins(ScreenDimens.dimen10, ScreenDimens.dimen12Scaled, ScreenDimens.dimen10, 0);
    this.addNumberButton.setLayoutParams(addMarginParams);
    // The add button sits inside the list container, below the last card, so it moves down as
    // numbers are added.
    numberListLayout.addView(this.addNumberButton);
    this.contentLayout.addView(numberListLayout);
    ScreenDimens.setRoundedBackground(numberListLayout, -1, 0.0F, 0.0F, Dimens.cornerRadius, Dimens.cornerRadius, 0, 0);
    ExpandableHeaderLayout recommendLayout = new ExpandableHeaderLayout(this);
    recommendLayout.setTitle("订购了该业务的用户还订购了");
    LinearLayout.LayoutParams recommendParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    recommendParams.setMargins(0, ScreenDimens.dimen12Scaled, 0, 0);
    recommendLayout.setLayoutParams(recommendParams);
    // The section starts collapsed; when subscribedProducts is empty it is also hidden but still
    // added to the layout.
    recommendLayout.setExpanded(false);
    if (this.subscribedProducts.size() == 0) {
      recommendLayout.setVisibility(View.GONE);
    }
    Iterator iterator = this.subscribedProducts.iterator();
    while (iterator.hasNext())
    {
      SubscribeItem product = (SubscribeItem)iterator.next();
      // Each product inflates a fresh subscribe_item layout, so all its child lookups below are
      // local to that product.
      LinearLayout productLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.subscribe_item, null);
      productLayout.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);

      TextView nameText = (TextView)productLayout.findViewById(R.id.textView_name);
      nameText.setText(product.name);
      nameText.getPaint().setFakeBoldText(true);
      nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
      TextView feeText = (TextView)productLayout.findViewById(R.id.textView_fee);
      feeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen24);
      feeText.setText(Html.fromHtml("<font color=\"#a1a1a1\">资费:</font><font color=\"#0194dc\">" + product.feeDesc + "</font>"));
      // orderButton is reassigned for each product and ends up pointing at the last one; the
      // product itself travels in the button's tag.
      this.orderButton = (TextView) productLayout.findViewById(R.id.imageView1);
      this.orderButton.setTextColor(Color.WHITE);
      // The single-argument setTextSize uses scaled pixels; the pixel-unit call at 336 replaces
      // this size.
      this.orderButton.setTextSize(com.raldara.ms.ui.ScreenDimens.dimen26);

      this.orderButton.setGravity(Gravity.CENTER);
      this.orderButton.setText("立即订购");
      this.orderButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen24);
      
      this.orderButton.setTag(product);
      this.orderButton.setOnClickListener(new AuxiliaryNumberCancelClickListener(this));
      
      // RelativeLayout params aligning the button to the right edge, sized like the delete
      // buttons.
      RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ScreenDimens.scaleTable[164], ScreenDimens.scaleTable[64]);
      
      layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
      this.orderButton.setLayoutParams(layoutParams1);
      TextView infoText = (TextView)productLayout.findViewById(R.id.textView_info);
      infoText.setTextColor(Color.LTGRAY);
      infoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen24);
      infoText.setSingleLine();
      // Description is forced onto a single line by the call above.
      infoText.setText(product.desc);
      recommendLayout.addContentView(productLayout);
    }
    this.contentLayout.addView(recommendLayout);

    this.unsubscribeButton = new TextView(this);
    this.unsubscribeButton.setText("退订业务");
    this.unsubscribeButton.setTextColor(ScreenDimens.colorBlueNav);
    this.unsubscribeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen42);
    this.unsubscribeButton.setGravity(Gravity.CENTER);
    LinearLayout.LayoutParams unsubscribeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenDimens.dimen76);
    unsubscribeParams.setMargins(ScreenDimens.dimen10, ScreenDimens.dimen12Scaled, ScreenDimens.dimen10, 0);
    this.unsubscribeButton.setLayoutParams(unsubscribeParams);
    // Clicking this button goes through AuxiliaryNumberOrderClickListener, which receives this
    // activity.
    this.unsubscribeButton.setOnClickListener(new AuxiliaryNumberOrderClickListener(this));
    // This reads a colour and throws the result away; the text colour comes from
    // Dimens.buttonTextColor on the next line.
    getResources().getColor(R.color.modify_user_pwd_bk_green);
    this.unsubscribeButton.setTextColor(Dimens.buttonTextColor);
    this.unsubscribeButton.setBackgroundResource(R.drawable.bigbuttongray_off);
    this.contentLayout.addView(this.unsubscribeButton);
    // The same grey is used for both the hint title and the hint text.
    int hintColor = getResources().getColor(R.color.modify_user_pwd_text_gray);
    TextView hintTitle = new TextView(this);
    hintTitle.setText("温馨提示:");
    hintTitle.setTextColor(hintColor);
    hintTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen24);
    LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    hintParams.setMargins(0, ScreenDimens.dimen12Scaled, 0, 0);
    hintTitle.setLayoutParams(hintParams);
    this.contentLayout.addView(hintTitle);
    TextView hintText = new TextView(this);
    hintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen24);
    hintText.setText("副号码设为免打扰状态后，不能接收来电和短信，仅可以对外呼叫和发送短信。");
    hintText.setTextColor(hintColor);
    this.contentLayout.addView(hintText);
  }
  
  /**
   * Missing extras leave the fields null; a null bizCode is concatenated as the text "null" into
   * detailUrl.
   */
  private void readIntentExtras()
  {
    Intent intent = getIntent();
    this.businessName = intent.getStringExtra("name");
    this.bizCode = intent.getStringExtra("bizcode");
    this.businessNo = intent.getStringExtra("no");
    this.detailUrl = ("http://portal.example:12065/detail/" + this.bizCode + ".html");
  }
  
  // Flips the do-not-disturb state (1 <-> 2) of the number equal to targetNumber
  final void toggleNumberState()
  {
      // Scans the whole list without stopping at a match, so duplicate names all flip; a total of
      // 1 becomes 2 and 2 becomes 1, and any other value stays as it is.
      for (int i = 0; i < this.numberData.items.size(); i++)
      {
          FlowUsage number = (FlowUsage)this.numberData.items.get(i);
          // targetNumber is the receiver of equals, so a null targetNumber throws, while an entry
          // with a null name simply does not match.
          if (this.targetNumber.equals(number.name))
          {
              int j = ((FlowUsage)this.numberData.items.get(i)).total;
              if (j == 1)
              {
                  ((FlowUsage)this.numberData.items.get(i)).total = 2;
              }
              else if (j == 2)
              {
                  ((FlowUsage)this.numberData.items.get(i)).total = 1;
              }
          }
      }
  }
  
  /**
   * Resolves all user-facing message strings once; the success messages are kept in fields for
   * later use.
   */
  private void loadMessages()
  {

    this.titleText = getString( R.string.client_msg_yewu_title);
    this.subscribeText = getString(R.string.client_msg_yewu_dinggou_text);
    this.unsubscribeText = getString(R.string.client_msg_yewu_tuiding_text);
    this.commonMsg = getString(R.string.client_msg_common);
    this.subscribeSuccessMsg = getString( R.string.client_msg_yewu_dinggou_success);
    this.unsubscribeSuccessMsg = getString(R.string.client_msg_yewu_tuiding_success);
    this.addNumberSuccessMsg = getString(R.string.client_msg_fuhaoma_tianjia_success);
    this.deleteNumberSuccessMsg = getString(R.string.client_msg_fuhaoma_shanchu_success);
    this.closeDisturbSuccessMsg = getString(R.string.client_msg_fuhaoma_miandarao_close_success);
    this.openDisturbSuccessMsg = getString(R.string.client_msg_fuhaoma_miandarao_open_success);
  }
  
  @Override
  public void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    readIntentExtras();
    loadMessages();
    // Must follow readIntentExtras because the title is the businessName extra.
    setTitle(this.businessName, false);
    // Built before any data arrives, so the first layout shows whatever numberData and
    // subscribedProducts already hold.
    buildContentView();
    // Assigned before loadNumbers, which hands this listener to FhmLoader.
    this.businessCallback = new AuxNumberAddLoadCallback(this);
    loadNumbers();
    loadBusinessDetail();
    // Records a tracking event carrying bizCode and the fixed value "20".
    HashMap trackParams = new HashMap();
    trackParams.put(WebtrendsTracker.paramSiN, this.bizCode);
    trackParams.put(WebtrendsTracker.paramSiX, "20");
    WebtrendsTracker.trackButtonClick(trackParams);
  }
  
  /**
   * Result listener for adding a number: success posts 100, failure posts -103 with the error code
   * in arg1 and the error text in obj.
   */
  class AddNumberCallback
    implements HttpService.DataListener
  {
    AddNumberCallback() {}
    
    @Override
    public void loadDataError(int errorCode, String errorText)
    {
      Message msg = AuxiliaryNumberAddActivity.this.handler.obtainMessage();
      // Failure codes are negative and unique per callback, so the handler can tell which request
      // failed.
      msg.what = -103;
      msg.arg1 = errorCode;
      msg.obj = errorText;
      msg.sendToTarget();
    }
    
    @Override
    public void loadDataFinish()
    {
      AuxiliaryNumberAddActivity.this.handler.sendEmptyMessage(100);
    }
  }
  
  /**
   * Result listener for unsubscribing: success posts 101, failure posts -102 with the error code
   * and text.
   */
  class UnsubscribeCallback
    implements HttpService.DataListener
  {
    UnsubscribeCallback() {}
    
    @Override
    public void loadDataError(int errorCode, String errorText)
    {
      Message msg = AuxiliaryNumberAddActivity.this.handler.obtainMessage();
      msg.what = -102;
      msg.arg1 = errorCode;
      msg.obj = errorText;
      msg.sendToTarget();
    }
    
    @Override
    public void loadDataFinish()
    {
      AuxiliaryNumberAddActivity.this.handler.sendEmptyMessage(101);
    }
  }
  
  /**
   * Result listener for removing a number: success posts 103, failure posts -104 with the error
   * code and text.
   */
  class RemoveNumberCallback
    implements HttpService.DataListener
  {
    RemoveNumberCallback() {}
    
    @Override
    public void loadDataError(int errorCode, String errorText)
    {
      Message msg = AuxiliaryNumberAddActivity.this.handler.obtainMessage();
      msg.what = -104;
      msg.arg1 = errorCode;
      msg.obj = errorText;
      msg.sendToTarget();
    }
    
    @Override
    public void loadDataFinish()
    {
      AuxiliaryNumberAddActivity.this.handler.sendEmptyMessage(103);
    }
  }
  
  /**
   * Result listener for the business query made in loadBusinessDetail: success posts 104, failure
   * posts -101.
   */
  class QueryBusinessCallback
    implements HttpService.DataListener
  {
    QueryBusinessCallback() {}
    
    @Override
    public void loadDataError(int errorCode, String errorText)
    {
      Message msg = AuxiliaryNumberAddActivity.this.handler.obtainMessage();
      msg.what = -101;
      msg.arg1 = errorCode;
      msg.obj = errorText;
      msg.sendToTarget();
    }
    
    @Override
    public void loadDataFinish()
    {
      AuxiliaryNumberAddActivity.this.handler.sendEmptyMessage(104);
    }
  }
  
  /**
   * Result listener for orderBusiness: success posts 106, failure posts -106 with the error code
   * and text.
   */
  class OrderCallback
    implements HttpService.DataListener
  {
    OrderCallback() {}
    
    @Override
    public void loadDataError(int errorCode, String errorText)
    {
      Message msg = AuxiliaryNumberAddActivity.this.handler.obtainMessage();
      msg.what = -106;
      msg.arg1 = errorCode;
      msg.obj = errorText;
      msg.sendToTarget();
    }
    
    @Override
    public void loadDataFinish()
    {
      AuxiliaryNumberAddActivity.this.handler.sendEmptyMessage(106);
    }
  }
  
  /**
   * Result listener used by removeNumber: success posts 105, failure posts -105 with the error
   * code and text.
   */
  class ChangeNumberCallback
    implements HttpService.DataListener
  {
    ChangeNumberCallback() {}
    
    @Override
    public void loadDataError(int errorCode, String errorText)
    {
      Message msg = AuxiliaryNumberAddActivity.this.handler.obtainMessage();
      msg.what = -105;
      msg.arg1 = errorCode;
      msg.obj = errorText;
      msg.sendToTarget();
    }
    
    @Override
    public void loadDataFinish()
    {
      AuxiliaryNumberAddActivity.this.handler.sendEmptyMessage(105);
    }
  }
  
}
