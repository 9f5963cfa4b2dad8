/*
 * Lists the offers of one sub-type under a single ExpandableHeaderLayout. onCreate builds a
 * vertical root with a hidden progress bar above a scroll view that holds listLayout. It then
 * reads the "list", "subTypeName" and "lable" extras and calls addEntityViews. That method turns
 * each entity into a row with buildEntityItem: name, hot/new icons, an ordered mark and an arrow.
 * The tags field is refilled for each entity just before its row is built, so the two steps must
 * stay in that order. onEntityClick sends type 2 offers to PackagesDetailActivity and type 3
 * offers to OrderItemHandler.
 */
package com.raldara.ms.ui.service;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.entity.ServiceItem;
import com.raldara.ms.ui.entity.new5.OfferIdInfoEntity;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.util.OrderItemHandler;
import com.raldara.ms.ui.view.ExpandableHeaderLayout;
import com.raldara.ms.ui.view.new5.ProgressBarView;

import java.util.ArrayList;

import org.json.JSONArray;

public class SubTypeInfoEntityListActivity extends BjBaseFragmentActivity {
	
	/**
	 * Passed to OrderItemHandler.handleItem as the caller tag.
	 */
	public static String TAG = "SubTypeInfoEntityListActivity";
	private LinearLayout listLayout;//收纳底层页面的 列表
	private LinearLayout pageRootLayout;//收纳__进度条_____列表
	LinearLayout contentLayout;
	private ScrollView scrollView;//收纳__内容___列表
	/**
	 * Untyped list; addEntityViews casts every element to OfferIdInfoEntity, so any other element
	 * type throws ClassCastException.
	 */
	private ArrayList entities;

	private String subTypeName = null;
	private String label = null;
	/**
	 * Shared between the two methods: addEntityViews fills it with the current entity's two tag
	 * values, and buildEntityItem reads it for the row it builds.
	 */
	private ArrayList tags = null;
	private ProgressBarView loadingProgress;
	
	/**
	 * Calls onEntityClick only when the clicked view's tag is an OfferIdInfoEntity; a null tag or
	 * any other tag does nothing.
	 */
	private final View.OnClickListener itemClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			Object object = v.getTag();
			if ((object != null) && (object instanceof OfferIdInfoEntity)) {
				onEntityClick((OfferIdInfoEntity) object);
			}
		}
	};

	/**
	 * Creates one header before the loop, so every entity row ends up inside that same header.
	 * With an empty list the header is never added to listLayout, and the page shows only the
	 * title text.
	 */
	private void addEntityViews(ArrayList list) {
		setTitleText(subTypeName, false);
		ExpandableHeaderLayout headerLayout = new ExpandableHeaderLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, Dimens.pageMargin, 0, Dimens.pageMargin);
        headerLayout.setLayoutParams(lp);
        headerLayout.setTitle(subTypeName);
		// A non-empty label is shown in brackets, for example "abc" becomes "[abc]".
		if (!TextUtils.isEmpty(label)) {
			headerLayout.setValue("["+label+"]");
		}
		for (int i = 0; i < list.size(); i++) {
			OfferIdInfoEntity entity = (OfferIdInfoEntity) list.get(i);
			FileLogger.info("PackOrBus", "tag1==" + entity.tagFirst + " tag2==" + entity.tagSecond);
			// A new two-element list is made for each entity, holding tagFirst then tagSecond;
			// either may be null.
			tags = new ArrayList();
			tags.add(entity.tagFirst);
			tags.add(entity.tagSecond);
			
			FrameLayout entityLayout = buildEntityItem(entity);
			LinearLayout vS = new LinearLayout(this);
			vS.setOrientation(LinearLayout.VERTICAL);
			View view = new View(this);
			// Zero height, so this divider view takes no space in the row.
			LinearLayout.LayoutParams lp1 =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
			view.setLayoutParams(lp1);		
			view.setBackgroundColor(ScreenDimens.dividerColor);
			
			vS.addView(view);
			// vS was created in this pass, so it has no parent here and these checks remove
			// nothing.
			ViewGroup pa = (ViewGroup) vS.getParent();
			if (pa != null) {
				pa.removeAllViews();
			}
			vS.addView(entityLayout);
			pa = (ViewGroup) vS.getParent();
			if (pa != null) {
				pa.removeAllViews();
			}
			headerLayout.addContentView(vS);
			// the same header is added on every pass, so detach it from its previous parent first
			pa = (ViewGroup) headerLayout.getParent();
			if (pa != null) {
				pa.removeAllViews();
			}
	        // After the loop listLayout has exactly one child, the header, because each pass
	        // empties the header's parent before adding it again.
	        listLayout.addView(headerLayout);	
		}
	}

	/**
	 * Returns the progress bar view, not a height; it is null until onCreate has run.
	 */
	public ProgressBarView getStatusBarHeight() {
		return loadingProgress;
	}
	
	/**
	 * Stacks a horizontal row (name and tag icons) in a FrameLayout, with the ordered mark and the
	 * arrow laid over it on the right. Depends on the tags field having been set for this same
	 * entity.
	 */
	private FrameLayout buildEntityItem(OfferIdInfoEntity entity) {
		FrameLayout entityLayout = new FrameLayout(this);
		
		LinearLayout rowLayout = new LinearLayout(this);
		rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		rowLayout.setLayoutParams(lp);
		
		TextView title = new TextView(this);
		title.getId();
		title.setText(entity.name);
		
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.itemTextSize);
		rowLayout.addView(title);
		
		JSONArray subArray = entity.tags;
		ImageView imageViewHot = new ImageView(this);
		ImageView imageViewNew = new ImageView(this);
		// Each tag value "hot" or "new" adds the matching icon. removeView before addView keeps a
		// repeated tag from adding the same view twice, which would throw because it already has a
		// parent. For example, tags "hot","hot" give one hot icon, and "new","hot" put new before
		// hot.
		if (tags.size() > 0) {
			for (int i = 0; i < tags.size(); i++) {
				try {
					String key = (String) tags.get(i);
					if (key != null && !key.equals("") && key.equals("hot")) {	
						imageViewHot.setBackgroundResource(R.drawable.icon_hot);
						imageViewHot.setId(200);
						// The icon height is 4 pixels less than the item text size, so it stays a
						// little shorter than the text.
						LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Dimens.itemTextSize -4);			
						lp1.gravity = Gravity.CENTER_VERTICAL;
						lp1.leftMargin = 5;
						imageViewHot.setLayoutParams(lp1);
						rowLayout.removeView(imageViewHot);
						rowLayout.addView(imageViewHot);
					} else if (key != null && !key.equals("") && key.equals("new")) {
						imageViewNew.setBackgroundResource(R.drawable.icon_new);
						LinearLayout.LayoutParams lp1 =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Dimens.itemTextSize -4);
						lp1.gravity = Gravity.CENTER_VERTICAL;
						lp1.leftMargin = 5;
						imageViewNew.setLayoutParams(lp1);
						rowLayout.removeView(imageViewNew);
						rowLayout.addView(imageViewNew);
					} 
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		entityLayout.addView(rowLayout);
		// The ordered mark is added only when isOrder is 1 and BjApplication.isLoggedIn() is true;
		// in the other branch the new view was never added, so the removal does nothing.
		if (entity.isOrder == 1) {

			ImageView imageView = new ImageView(this);
			imageView.setImageResource(R.drawable.yidinggou);
			FrameLayout.LayoutParams imageLayoutPara =  new FrameLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			imageLayoutPara.gravity = Gravity.RIGHT
					| Gravity.CENTER_VERTICAL;
			// Raw 80-pixel margin from the right edge; the arrow sits at itemPadding from the same
			// edge.
			imageLayoutPara.rightMargin = 80;
			imageView.setLayoutParams(imageLayoutPara);
			if (BjApplication.isLoggedIn()) {
				entityLayout.addView(imageView);
			} else {
				entityLayout.removeView(imageView);
			}
		}
		// Scaled 26-unit square arrow, right-aligned and vertically centered over the row.
		ImageView arrowImage = new ImageView(this);//标记图片
		arrowImage.setBackgroundResource(R.drawable.arrow);
		FrameLayout.LayoutParams cm =new FrameLayout.LayoutParams (Dimens.scale(26), Dimens.scale(26));
        cm.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        cm.rightMargin = Dimens.itemPadding;
        arrowImage.setLayoutParams(cm);
		entityLayout.addView(arrowImage);
		
		// The vertical padding reuses the item text size, so rows get taller as the text gets
		// larger.
		rowLayout.setPadding(Dimens.itemPadding, Dimens.itemTextSize, Dimens.itemPadding, Dimens.itemTextSize);
		// The entity is stored as the row's tag, and the click listener is set on the row only,
		// not on the surrounding FrameLayout.
		rowLayout.setTag(entity);
		rowLayout.setOnClickListener(new SubTypeOfferClickListener(this,entity));
		return entityLayout;
	}

	/**
	 * Only types 2 and 3 do anything beyond logging. Both first send code40210 with "2:" plus the
	 * bizCode, for example "2:X1".
	 */
	public void onEntityClick(OfferIdInfoEntity entity) {
		int type = entity.type;
		FileLogger.info("detail", "type==" + type);
		if (type == 2) { 
			BjApplication.sendMessage(ProductCodes.code40210, "2:" + entity.bizCode);
			Intent intent = new Intent(this, PackagesDetailActivity.class);
			intent.putExtra("packType", 3);//entity中的OfferEntity 调用PackagesDetailActivity
			intent.putExtra("bizcode", entity.bizCode);
			intent.putExtra("detailurl", entity.detailUrl);
			intent.putExtra("isorder", entity.isOrder);
			intent.putExtra("iscancel", entity.isCancel);
			intent.putExtra("ischange", entity.isChange);
			intent.putExtra("servtype", 2);
			intent.putExtra("isresub", entity.isResub);
			startActivity(intent);
		} else if (type == 3) {
			BjApplication.sendMessage(ProductCodes.code40210, "2:" + entity.bizCode);
			// Replaces the static AppState.BizState with a new item, dropping any earlier value,
			// and then passes that same object to handleItem.
			AppState.BizState = new ServiceItem();
			AppState.BizState.remark = "";
			AppState.BizState.name = entity.name;
			AppState.BizState.bizCode = entity.bizCode;
			AppState.BizState.detailUrl = entity.detailUrl;
			AppState.BizState.menuCode =  entity.menuCode;
			AppState.BizState.isOrder = entity.isOrder;
			ServiceItem element = AppState.BizState;
			new OrderItemHandler().handleItem(element, this, TAG);
		}
	}

	@Override
	protected boolean isBackEnabled() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		FileLogger.info("SubTypeInfoEntityLisActivity", "onCreate()");

		// View tree: pageRootLayout holds loadingProgress and then scrollView, and scrollView
		// holds listLayout, where the header goes.
		pageRootLayout = new LinearLayout(this);
		pageRootLayout.setOrientation(LinearLayout.VERTICAL);
		pageRootLayout.setBackgroundColor(ScreenDimens.pageBackgroundColor);
		
		listLayout = new LinearLayout(this);
		listLayout.setOrientation(LinearLayout.VERTICAL);
		listLayout.setPadding(Dimens.pageMargin, Dimens.pageMargin, Dimens.pageMargin, 0);
		
		loadingProgress = new ProgressBarView(this);
		// Starts hidden, and this class never shows it; other code can reach it through
		// getStatusBarHeight.
		loadingProgress.setVisibility(View.GONE);
		pageRootLayout.addView(loadingProgress);
		
		scrollView = new ScrollView(this);
		scrollView.setBackgroundColor(ScreenDimens.pageBackgroundColor);
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.addView(listLayout);
		pageRootLayout.addView(scrollView);

		addToContent(pageRootLayout);
		
		Intent intent = getIntent();
		entities = new ArrayList();
		// The "list" extra must be present, because addAll with a null collection throws
		// NullPointerException.
		entities.addAll((ArrayList)intent.getSerializableExtra("list"));
		subTypeName =  intent.getStringExtra("subTypeName");
		// The label is read from the extra key "lable", so senders must use exactly that key.
		label = intent.getStringExtra("lable");
		// Runs last, because addEntityViews adds the header to listLayout, which must already
		// exist.
		addEntityViews(entities);
	}
	
}
