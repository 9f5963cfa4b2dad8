/*
 * Shows a pull-to-refresh list of packages and business offers loaded from a URL, and routes taps
 * on its rows to a detail screen or to an order handler. onCreate takes the title and URL from the
 * intent, builds the scroll view and its vertical container, then posts a delayed refresh.
 * onRefresh calls requestPackList, which hands a fresh SectionEntity, the URL and dataCallback to
 * PackOrBusListService. setData rebuilds the container from that SectionEntity's children, laying
 * each out by whether its title is "1", "2" or "3", and onOfferClicked handles row taps. The login
 * screen opened by openLogin reports back through onActivityResult, which either refreshes or
 * shows the network error view.
 */
package com.raldara.ms.ui.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.Dimens;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseFragmentActivity;
import com.raldara.ms.ui.baseactivity.PackagesDetailActivity;
import com.raldara.ms.ui.data.net.PackOrBusListService;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.entity.ServiceItem;
import com.raldara.ms.ui.entity.new5.GroupEntity;
import com.raldara.ms.ui.entity.new5.NewsItem;
import com.raldara.ms.ui.entity.new5.OfferIdInfoEntity;
import com.raldara.ms.ui.entity.new5.PackageListEntity;
import com.raldara.ms.ui.entity.new5.SectionEntity;
import com.raldara.ms.ui.entity.new5.SubTypeIdInfoEntity;
import com.raldara.ms.ui.login.LoginDialogActivity;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.util.CommonUtils;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.util.OrderItemHandler;
import com.raldara.ms.ui.util.UserPrefs;
import com.raldara.ms.ui.view.ExpandableHeaderLayout;
import com.raldara.ms.ui.view.new5.ProgressBarView;
import com.raldara.ms.ui.view.new5.WangLuoErrorItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 套餐业务列表界面
 */
public class PackOrBusListActivity extends BjBaseFragmentActivity implements PullToRefreshBase.OnRefreshListener {

	/**
	 * Passed as the tag to OrderItemHandler when a type 3 offer is tapped.
	 */
	public static String TAG = "PackOrBusListActivity";
	PullToRefreshScrollView pullToRefreshView;
	WangLuoErrorItem networkErrorItem;
	// 内容区类型列表
	private LinearLayout listContainer;
	private ProgressBarView loadingProgress;

	/**
	 * Set when the intent carries a NewsItem under "BAInfoEntity"; its title and url then take the
	 * place of the plain "title" and "url" extras.
	 */
	private NewsItem baInfo = null;
	/**
	 * The request address given to PackOrBusListService on every request; it is set only in
	 * onCreate.
	 */
	private String url = "";
	/**
	 * Replaced by a new object on each request; setData reads dateTime, title and children from
	 * it.
	 */
	SectionEntity packList = null;
	// 总的类型可能有三种1，2，3
	private PackageListEntity typeEntity = null;
	/**
	 * Like typeEntity, overwritten for each child in the setData loop, so after the loop both hold
	 * the last child.
	 */
	private String typeId = "";
	/**
	 * 标题
	 */
	private String title = "";
	/**
	 * Created once and reused for every PackOrBusListService request.
	 */
	HttpService.DataListener dataCallback = new ListDataCallback(this);



	/**
	 * 创建包含offer_name以及图标的节点
	 */
	private FrameLayout buildOfferItem(OfferIdInfoEntity offerIdInfoEntity) {
		// Builds one offer row: a FrameLayout holding a horizontal row with the name and any
		// "hot"/"new" icons, then an "ordered" badge if it applies, then a right-aligned arrow,
		// and only the inner row gets the click listener.
		FrameLayout offerFrameLayout = new FrameLayout(this);

		// 一条业务的业务名称与图标信息
		LinearLayout offerLayout = new LinearLayout(this);
		offerLayout.setOrientation(LinearLayout.HORIZONTAL);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		offerLayout.setLayoutParams(layoutParams);

		TextView titleText = new TextView(this);
		titleText.getId();
		// 设置offer名称
		titleText.setText(offerIdInfoEntity.name);
		// 设置正常状态的字体颜色
		titleText.setTextColor(Dimens.textColorNormal);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.textSizeMedium);
		offerLayout.addView(titleText);

		
		// Each "hot" or "new" tag adds its single icon; removing before adding moves the icon to
		// the end instead of adding it twice, which would throw because the view already has a
		// parent. For tags ["hot","new","hot"] the row ends up as text, new, hot.
		JSONArray tags = offerIdInfoEntity.tags;
		ImageView hot = new ImageView(this);
		ImageView newImage = new ImageView(this);
		if (tags.length() > 0) {
			for (int j = 0; j < tags.length(); j++) {
				String tag;
				try {
					tag = tags.getString(j);

					if (tag.equals("hot")) {
						hot.setBackgroundResource(R.drawable.icon_hot);
						// Only the hot icon gets an id; the new icon keeps none.
						hot.setId(200);
						LinearLayout.LayoutParams mvLayoutParams = new LinearLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT, ScreenDimens.textSizeMedium - 4);
						mvLayoutParams.gravity = Gravity.CENTER_VERTICAL;
						mvLayoutParams.leftMargin = 5;
						hot.setLayoutParams(mvLayoutParams);
						offerLayout.removeView(hot);
						offerLayout.addView(hot);
					} else if (tag.equals("new")) {
						newImage.setBackgroundResource(R.drawable.icon_new);
						LinearLayout.LayoutParams mvLayoutParams = new LinearLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT, ScreenDimens.textSizeMedium - 4);
						mvLayoutParams.gravity = Gravity.CENTER_VERTICAL;
						mvLayoutParams.leftMargin = 5;
						newImage.setLayoutParams(mvLayoutParams);
						offerLayout.removeView(newImage);
						offerLayout.addView(newImage);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}

		// 业务名称与图标父控件添加到offer_name父Item中
		offerFrameLayout.addView(offerLayout);

		// The badge appears only when isOrder is 1 and the user is logged in.
		if (offerIdInfoEntity.isOrder == 1) {
			// 已订购
			ImageView yidinggou = new ImageView(this);
			yidinggou.setImageResource(R.drawable.yidinggou);
			FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams1.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			// Badge and arrow both use right gravity; the 80 px margin sets the badge off from the
			// right edge where the arrow sits.
			layoutParams1.rightMargin = 80;
			yidinggou.setLayoutParams(layoutParams1);
			if (BjApplication.isLoggedIn()) {
				offerFrameLayout.addView(yidinggou);
			} else {
				offerFrameLayout.removeView(yidinggou);
			}
		}
		// 添加箭头到子item最右侧
		ImageView arrow = new ImageView(this);
		arrow.setBackgroundResource(R.drawable.arrow);
		FrameLayout.LayoutParams arrowLayoutParams = new FrameLayout.LayoutParams(
				ScreenDimens.scaleToScreen(26),
				ScreenDimens.scaleToScreen(26));
		arrowLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		arrowLayoutParams.rightMargin = ScreenDimens.itemPaddingHorizontal;
		arrow.setLayoutParams(arrowLayoutParams);
		offerFrameLayout.addView(arrow);

		// Top and bottom padding equal the medium text size, so the row's height grows with the
		// text size.
		offerLayout.setPadding(ScreenDimens.itemPaddingHorizontal, ScreenDimens.textSizeMedium,
				ScreenDimens.itemPaddingHorizontal, ScreenDimens.textSizeMedium);
		
		

		// 添加offer_name的Item点击响应
		offerLayout.setTag(offerIdInfoEntity);
		// The entity is also stored as the row's tag; the listener gets it directly.
		offerLayout.setOnClickListener(new OfferClickListener(this,offerIdInfoEntity));
		return offerFrameLayout;

	}

	final Handler handler = new PackListResultHandler(this);

	private View.OnClickListener clickListener = new PackListCloseClickListener(this);

	/**
	 * 延迟刷新
	 */
	private void delayedRefresh(String title) {
		// Posting to the view's queue means the task runs only after onCreate has returned and
		// finished the layout setup that follows this call.
		pullToRefreshView.postDelayed(new RefreshTask(this), 500);
	}

	/**
	 * 加载数据
	 */
	private void requestPackList() {
		FileLogger.info("PackOrBusListActivity", "套餐业务列表界面");
		// Sets the app-wide flag before every request, including each pull-to-refresh.
		BjApplication.packListRequested = true;
		// A new object per request, so setData reads what this request returns and not the
		// previous one.
		packList = new SectionEntity();
		new PackOrBusListService(this, packList, url, dataCallback)
				.requestPackOrBusList();
		FileLogger.info("TAG", "packorcombListService.commit();");
	}

	// 停止下拉刷新
	final void stopRefresh() {
		// Ends the pull-to-refresh indicator; it touches the view, so it must run on the UI
		// thread.
		pullToRefreshView.onRefreshComplete();
	}

	// 打开登录界面
	final void openLogin() {
		UserPrefs.getIntOrZero(BjApplication.appContext, "lastloginmodel");
		// Request code 1 is the one onActivityResult checks; the extras mark the launch as caused
		// by an invalid token.
		Intent intent = new Intent(PackOrBusListActivity.this,LoginDialogActivity.class);
		intent.putExtra("model", "0");
		intent.putExtra("cometype", 0);
		intent.putExtra("tokeninvalid", 1);
		intent.putExtra("tag", "PackagesDetailActivity");
		startActivityForResult(intent, 1);
	}
	

	/**
	 * 点击offer_name之后的响应
	 * 
	 * @param offerIdInfoEntity
	 */
	public void onOfferClicked(OfferIdInfoEntity offerIdInfoEntity) {
		// Type 2 opens PackagesDetailActivity with packType 3 and the entity's fields as extras,
		// and type 3 goes through OrderItemHandler. Both log a click as "2:" plus bizCode, and any
		// other type does nothing.
		int type = offerIdInfoEntity.type;
		FileLogger.info("detail", "type==" + type);
		if (type == 2) {
			BjApplication.sendMessage(ProductCodes.BIZ_CLICK, "2:"
					+ offerIdInfoEntity.bizCode);
			Intent intent = new Intent(PackOrBusListActivity.this,
					PackagesDetailActivity.class);
			intent.putExtra("packType", 3);
			intent.putExtra("bizcode", offerIdInfoEntity.bizCode);
			intent.putExtra("subtitle", offerIdInfoEntity.name);
			intent.putExtra("detailurl", offerIdInfoEntity.detailUrl);
			intent.putExtra("isorder", offerIdInfoEntity.isOrder);
			intent.putExtra("iscancel", offerIdInfoEntity.isCancel);
			intent.putExtra("ischange", offerIdInfoEntity.isChange);
			intent.putExtra("servtype", type);
			intent.putExtra("isresub", offerIdInfoEntity.isResub);
			startActivity(intent);
		} else if (type == 3) {
			BjApplication.sendMessage(ProductCodes.BIZ_CLICK, "2:"
					+ offerIdInfoEntity.bizCode);
			// AppState.BizState is a shared object. Every field the handler reads is overwritten
			// here, and remark is cleared, so values from a previously clicked item do not leak
			// in.
			AppState.BizState.remark = "";
			AppState.BizState.name = offerIdInfoEntity.name;
			AppState.BizState.bizCode = offerIdInfoEntity.bizCode;
			AppState.BizState.detailUrl = offerIdInfoEntity.detailUrl;
			AppState.BizState.status = offerIdInfoEntity.status;
			AppState.BizState.isOrder = offerIdInfoEntity.isOrder;
			// This is the shared object itself, so later clicks overwrite what the handler was
			// given.
			ServiceItem item = AppState.BizState;
			new OrderItemHandler()
					.handleItem(item, PackOrBusListActivity.this, TAG);

		}

	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		new Date().toLocaleString();
		// Every pull starts a new request.
		requestPackList();
	}

	/**
	 * Returns the progress view created in onCreate.
	 */
	public ProgressBarView getStatusBarHeight() {
		return loadingProgress;
	}
	
	/**
	 * 组织列表数据
	 */
	public void setData() {
		
		// Clearing the container also removes the loading progress view that onCreate added, so it
		// is gone after the first rebuild.
		FileLogger.info("PackOrBusListActivity", "setData()=");
		
		listContainer.removeAllViews();

		// 数据刷新时间
		TextView upTime = new TextView(this);
		// The query-time row is added only when dateTime is non-empty.
		if (!TextUtils.isEmpty(packList.dateTime)) {
			// 格式化查询时间
			String formatTime = CommonUtils.formatDateTime(packList.dateTime);
			FileLogger.info("PackOrBusListActivity", "查询时间==" + formatTime);
			upTime.setText("查询时间：" + formatTime);
			upTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.textSizeSmall);
			upTime.setTextColor(ScreenDimens.textColorSecondary);
			LinearLayout.LayoutParams upTimeLParampBottom = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			upTimeLParampBottom.setMargins(0, 0, 0, Dimens.spacingMedium);
			upTime.setLayoutParams(upTimeLParampBottom);
			upTime.setGravity(Gravity.CENTER_HORIZONTAL);
			listContainer.addView(upTime);
		}
		// When the response has no title, the title from the intent is applied again.
		if (TextUtils.isEmpty(packList.title)) {
			setTitleText(title, false);
		}

		List<PackageListEntity> typeInfoEntityList = new ArrayList<PackageListEntity>();
		List<GroupEntity> groupEntityList = new ArrayList<GroupEntity>();
		List<SubTypeIdInfoEntity> subTypeIdInfoEntityList = new ArrayList<SubTypeIdInfoEntity>();
		List<OfferIdInfoEntity> offerIdInfoEntityList = new ArrayList<OfferIdInfoEntity>();

		typeInfoEntityList.clear();

		typeInfoEntityList.addAll(packList.children);
		FileLogger.info("PackOrBusListActivity", "typeInfoEntityList.size=="
				+ typeInfoEntityList.size());
		Intent intent = getIntent();
		// In scan mode (extra 2) no list is built. The first child titled "3" has its first option
		// opened and the activity finishes; for children titled ["1","3","3"] the first "3" child
		// is used.
		int intExtra = intent.getIntExtra("scan_typeId", 0);
		if(intExtra==2){
			// 只取出type==3的数据，然后直接打开其中第一条业务
			List<PackageListEntity> typeThreeEntityList = new ArrayList<PackageListEntity>();
			for(int index=0;index<typeInfoEntityList.size();index++){
				PackageListEntity typeThreeEntity = typeInfoEntityList.get(index);
				if(typeThreeEntity.title.equals("3")){
					typeThreeEntityList.add(typeThreeEntity);
				}
			}
			// With no type 3 child the method stops here, so the container holds at most the
			// query-time row.
			if(typeThreeEntityList.size()==0){
				return;
			}
			if(typeThreeEntityList.get(0)!=null){
				if(typeThreeEntityList.get(0).optionList.get(0)!=null){
					onOfferClicked((OfferIdInfoEntity) typeThreeEntityList.get(0).optionList.get(0));
					// The activity closes right after the click is dispatched.
					finish();
					return;
				}
			}
		}
		// 遍历每一种类型type
		for (int i = 0; i < typeInfoEntityList.size(); i++) {
			typeEntity = typeInfoEntityList.get(i);
			typeId = typeEntity.title;
			FileLogger.info("PackOrBusListActivity", "type==" + typeId);

			// Type 1: each group in offerList becomes a header titled with the group title,
			// holding one row per item with its subtypeName and an arrow.
			if (typeId.equals("1")) {
				// 类型为1时

				// 组装groupEntityList
				groupEntityList.clear();
				// The shared lists are cleared before each fill so entries from an earlier child
				// do not carry over.
				groupEntityList.addAll(this.typeEntity.offerList);

				// 循环组装groupitem
				for (int j = 0; j < groupEntityList.size(); j++) {

					GroupEntity group_item = groupEntityList.get(j);

					ExpandableHeaderLayout headerLayout = new ExpandableHeaderLayout(
							this);
					LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
							LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
					linearLayoutParams.setMargins(0, Dimens.spacingMedium, 0, Dimens.spacingMedium);
					headerLayout.setLayoutParams(linearLayoutParams);
					

					headerLayout.setTitle(group_item.title);

					subTypeIdInfoEntityList.clear();
					subTypeIdInfoEntityList.addAll(group_item
							.items);

					for (int k = 0; k < subTypeIdInfoEntityList.size(); k++) {
					       	
						SubTypeIdInfoEntity offer_name = subTypeIdInfoEntityList
								.get(k);

						// Built like buildOfferItem's rows but without tags, badge or text colour.
						FrameLayout offerFrameLayout = new FrameLayout(this);

						// 一条offer_name横向线性布局，包含业务名称与小箭头
						LinearLayout offerLayout = new LinearLayout(this);
						offerLayout.setOrientation(LinearLayout.HORIZONTAL);
						FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
								LayoutParams.FILL_PARENT,
								LayoutParams.FILL_PARENT);
						layoutParams.gravity = Gravity.LEFT
								| Gravity.CENTER_VERTICAL;
						offerLayout.setLayoutParams(layoutParams);

						TextView textView3 = new TextView(this);
						textView3.setText(offer_name.subtypeName);
						textView3.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								ScreenDimens.textSizeMedium);
						offerLayout.addView(textView3);

						// 添加箭头到子item最右侧
						ImageView arrow = new ImageView(this);
						arrow.setBackgroundResource(R.drawable.arrow);
						FrameLayout.LayoutParams arrowLayoutParams = new FrameLayout.LayoutParams(
								ScreenDimens.scaleToScreen(26),
								ScreenDimens.scaleToScreen(26));
						arrowLayoutParams.gravity = Gravity.RIGHT
								| Gravity.CENTER_VERTICAL;
						arrowLayoutParams.rightMargin = ScreenDimens.itemPaddingHorizontal;
						arrow.setLayoutParams(arrowLayoutParams);
						offerFrameLayout.addView(arrow);

						offerLayout.setPadding(ScreenDimens.itemPaddingHorizontal,
								ScreenDimens.textSizeMedium, ScreenDimens.itemPaddingHorizontal,
								ScreenDimens.textSizeMedium);

						// 添加offer_name的Item点击响应
						offerLayout.setTag(offer_name);
						// Taps on these rows go to SubTypeItemClickListener with the item instead
						// of onOfferClicked.
						offerLayout.setOnClickListener(new SubTypeItemClickListener(this,offer_name));

						ViewParent offerLayoutParent = offerLayout.getParent();
						if(offerLayoutParent !=null){
							((ViewGroup) offerLayoutParent).removeAllViews();
						}
						
						offerFrameLayout.addView(offerLayout);
						
						ViewParent offerFrameLayoutParent = offerFrameLayout.getParent();
						if(offerFrameLayoutParent != null){
							((ViewGroup)offerFrameLayoutParent).removeAllViews();
						}

						headerLayout.addContentView(offerFrameLayout);

					}
					ViewParent headerLayoutParent = headerLayout.getParent();
					if(headerLayoutParent != null){
						((ViewGroup)headerLayoutParent).removeAllViews();
					}
					
					listContainer.addView(headerLayout);

				}
			} else if (typeId.equals("2")) {

				// Type 2: each entry in productList becomes a header whose offers are built by
				// buildOfferItem.
				subTypeIdInfoEntityList.clear();
				subTypeIdInfoEntityList.addAll(this.typeEntity
						.productList);
				FileLogger.info("PackOrBusListActivity", "type==2时 subTypeIdInfoEntityList.size()"
						+ subTypeIdInfoEntityList.size());

				for (int j = 0; j < subTypeIdInfoEntityList.size(); j++) {

					SubTypeIdInfoEntity subTypeIdInfoEntity = subTypeIdInfoEntityList
							.get(j);

					ExpandableHeaderLayout headerLayout = new ExpandableHeaderLayout(this);
					LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
					linearLayoutParams.setMargins(0, Dimens.spacingMedium, 0, Dimens.spacingMedium);
					headerLayout.setLayoutParams(linearLayoutParams);

					headerLayout.setTitle(subTypeIdInfoEntity.subtypeName);
					// A non-empty label is shown in brackets, so label "A" shows as "[A]".
					if (!TextUtils.isEmpty(subTypeIdInfoEntity.label)) {
						headerLayout.setValue("[" + subTypeIdInfoEntity.label
								+ "]");
					}

					offerIdInfoEntityList.clear();
					offerIdInfoEntityList.addAll(subTypeIdInfoEntity
							.offerList);

					FileLogger.info("PackOrBusListActivity",
							"type==2时 offerIdInfoEntityList.size()"
									+ offerIdInfoEntityList.size());

					for (int k = 0; k < offerIdInfoEntityList.size(); k++) {
						OfferIdInfoEntity offerIdInfoEntity = offerIdInfoEntityList
								.get(k);
						FrameLayout offerFrameLayout = buildOfferItem(offerIdInfoEntity);

						headerLayout.addContentView(offerFrameLayout);
					}
					listContainer.addView(headerLayout);
					
				}

			} else if (typeId.equals("3")) {
				// Type 3: a flat list with no header; each offer is wrapped in its own vertical
				// layout.
				offerIdInfoEntityList.clear();
				offerIdInfoEntityList.addAll(typeEntity
						.optionList);

				FileLogger.info("PackOrBusListActivity",
						"type==3时 offerIdInfoEntityList.size()"
								+ offerIdInfoEntityList.size());

				// 多于一条时在每条下方添加分割线
				for (int k = 0; k < offerIdInfoEntityList.size(); k++) {
					OfferIdInfoEntity offerIdInfoEntity = offerIdInfoEntityList
							.get(k);
					FrameLayout offerLayout = buildOfferItem(offerIdInfoEntity);
					LinearLayout linearLayout = new LinearLayout(this);
					linearLayout.setOrientation(LinearLayout.VERTICAL);
					// 在父布局linearLayout里添加分割横线
					View topHeaderDivider1 = new View(
							PackOrBusListActivity.this);
					topHeaderDivider1.setBackgroundColor(ScreenDimens.dividerColor);
					topHeaderDivider1
							.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
									LayoutParams.FILL_PARENT, 1));

					linearLayout.addView(offerLayout);
					// 只有一条时不加分割线
					if (offerIdInfoEntityList.size() != 1) {
						linearLayout.addView(topHeaderDivider1);
					}
					listContainer.addView(linearLayout);
				}

			}

		}
	
	}

	/**
	 * 从登录界面返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 1, from openLogin, is handled. Result 0 schedules a refresh; result 2 shows
		// the network error view, rebuilds from the current packList and makes the error tip
		// retry. Other result codes are ignored.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			if (resultCode == 0) {
				delayedRefresh("正在刷新数据...");
			} else if (resultCode == 2) {
				setNetworkErrorVisible(true);
				setData();
				networkErrorItem.setOnTipClickListener(new RefreshCallback(this));
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FileLogger.info("PackOrBusListActivity", "套餐业务列表界面   onCreate()");
		
		Intent intent = getIntent();
		// A NewsItem extra takes precedence over the plain title and url extras.
		baInfo = (NewsItem) intent.getSerializableExtra("BAInfoEntity");
		if (baInfo == null) {
			this.title = intent.getStringExtra("title");
			this.url = intent.getStringExtra("url");
		} else {
			// 获取上一界面页面点击Item文本中的title
			this.title = baInfo.title;
			this.url = baInfo.url;
		}
		FileLogger.info("PackOrBusList", "title==" + this.title);
		setTitleText(title, false);
		
		loadingProgress = new ProgressBarView(this);
		// Hidden until something makes it visible; setData removes it from the container.
		loadingProgress.setVisibility(View.GONE);
		// 下拉刷新初始化
		pullToRefreshView = new PullToRefreshScrollView(this);
		pullToRefreshView.setBackgroundColor(Dimens.backgroundColor);
		pullToRefreshView.setVerticalScrollBarEnabled(false);
		pullToRefreshView.setOnRefreshListener(this);
		pullToRefreshView.getRefreshableView().setHorizontalScrollBarEnabled(false);
		pullToRefreshView.getRefreshableView().setVerticalScrollBarEnabled(false);
		
		// Error view supplied by the base activity; onActivityResult sets its retry listener.
		networkErrorItem = getNetworkErrorView();
		listContainer = new LinearLayout(this);
		listContainer.setOrientation(LinearLayout.VERTICAL);
		// No bottom padding, so the last row sits at the bottom of the scroll content.
		listContainer.setPadding(Dimens.spacingMedium, Dimens.spacingMedium, Dimens.spacingMedium, 0);
		// 进度条
		listContainer.addView(loadingProgress);
		pullToRefreshView.addView(listContainer);
		addToContent(pullToRefreshView);

		// 设置下拉刷新
		delayedRefresh("正在刷新数据....");
		// Must follow addToContent, which gives the view its parent and layout params; the cast
		// assumes that parent is a LinearLayout.
		LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) pullToRefreshView.getLayoutParams();
		lParams.height = LayoutParams.FILL_PARENT;
		lParams.width = LayoutParams.FILL_PARENT;
		pullToRefreshView.setLayoutParams(lParams);
		
		pullToRefreshView.setOnRefreshListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
