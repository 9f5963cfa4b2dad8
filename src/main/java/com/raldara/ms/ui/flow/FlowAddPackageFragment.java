/*
 * Shows one group from BjApplication.flowQueryResult, picked by position, either as a
 * pull-to-refresh web page or as a native card with images, a title, a subtitle and a horizontal
 * row of package entries. newInstance copies the group's type and name into the fragment.
 * onCreateView then branches on typeId and binds only the views of the chosen branch. After that
 * it sizes them with adjustLayout, looks the group up again with findItem, and fills the screen.
 * In the native branch, updateUi picks artwork by type, populateSubItems fills the row, and the
 * public scrollToSelected scrolls that row. Views bound in one branch stay null in the other, so
 * the layout methods may only run for the branch onCreateView took.
 */
package com.raldara.ms.ui.flow;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.entity.FlowQueryResult;
import com.raldara.ms.ui.util.FileLogger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

import java.util.Iterator;
import java.util.Vector;

/**
 * 增加包Fragment使用现在增加包界面xml
 *
 */
public class FlowAddPackageFragment extends Fragment {

	/**
	 * Tag for FileLogger, taken from the runtime class, so a subclass logs under its own name.
	 */
	private final String logTag = this.getClass().getSimpleName();

	/**
	 * Reads groups.get(position) twice, so BjApplication.flowQueryResult must already be filled
	 * and position must index an existing group. Only type and name are copied here; the full
	 * group is fetched later by findItem(typeId).
	 */
	public static FlowAddPackageFragment newInstance(int position) {
		FlowAddPackageFragment f = new FlowAddPackageFragment();
		f.position = position;
		f.typeId = ((FlowQueryResult.FlowQueryItem) BjApplication.flowQueryResult.groups.get(position)).type;
		f.title = ((FlowQueryResult.FlowQueryItem) BjApplication.flowQueryResult.groups.get(position)).name;
		return f;
	}

	/**
	 * Values of 1000 or more select the web-page branch. In the native branch, 0 to 3 select their
	 * own artwork in updateUi and any other value gets the generic artwork.
	 */
	int typeId = 0;

	public int position = 0;

	public String title = "";

	/**
	 * Set by findItem in onCreateView and read by updateUi, populateSubItems and scrollToSelected,
	 * so those must run after it is set.
	 */
	private FlowQueryResult.FlowQueryItem packageData = null;

	private View rootView = null;

	private TextView titleText = null;
	
	private ImageView rtImg = null;	
	
	private ImageView ltImg1 = null;
	
	private ImageView ltImg2 = null;
	
	private ImageView ltImg3 = null;
	
	private ImageView bigImg = null;
	
	private TextView moreText = null;
	
	private TextView subtitleText = null;
	
	private LinearLayout leftArrow = null;
	
	private LinearLayout rightArrow = null;
	
	private LinearLayout subLayout = null;
	
	private LinearLayout dotLayout = null;
	
	private ImageView line = null;

	private LinearLayout outSubLayout = null;
	
	private final ImageView placeholderImg1 = null;
	
	private final ImageView placeholderImg2 = null;
	
	/**
	 * Bound only in the native branch, which is why scrollToSelected checks it for null.
	 */
	HorizontalScrollView scrollView = null;
	
	private ImageView bottomImg = null;
	
	private ImageView rightArrowImg = null;
	
	private ImageView leftArrowImg = null;

	private RelativeLayout layout = null;
	
	private FrameLayout zhichongLayout = null;
	
	/**
	 * Taken from webContainer.getRefreshableView(), so the pull-to-refresh wrapper owns this
	 * WebView.
	 */
	private WebView webView = null;
	
	PullToRefreshWebView webContainer;
	
	ProgressBar progressBar;
	/**
	 * Set back to false in onDestroy.
	 */
	boolean loaded = false;
	
	
	/**
	 * Touches only the views bound by the branch onCreateView took for the same typeId, so it must
	 * be called after those findViewById calls. The native branch alone sizes eleven views and
	 * sets several top margins.
	 */
	public void adjustLayout(){
		if(typeId>=1000){
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) zhichongLayout.getLayoutParams();
			// Adds 10 scaled units above and below the web container and none at the sides.
			params.setMargins(0, ScreenDimens.scaleToScreen(10), 0, ScreenDimens.scaleToScreen(10));
			// 调整位置
			zhichongLayout.setLayoutParams(params);
		}else{
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
			// The same dimen12Scaled margin on all four sides of the native card.
			params.setMargins(ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled);
			
			//调整layout
			layout.setLayoutParams(params);
			
			// 大图
			ScreenDimens.setViewSize(bigImg, ScreenDimens.scaleToScreen(322), ScreenDimens.scaleToScreen(322));
			// 小图
			ScreenDimens.setViewSize(rtImg, ScreenDimens.scaleToScreen(140), ScreenDimens.scaleToScreen(140));
			// 小图
			ScreenDimens.setViewSize(ltImg1, ScreenDimens.scaleToScreen(60), ScreenDimens.scaleToScreen(60));
			// 小图
			ScreenDimens.setViewSize(ltImg2, ScreenDimens.scaleToScreen(60), ScreenDimens.scaleToScreen(60));
			// 小图
			ScreenDimens.setViewSize(ltImg3, ScreenDimens.scaleToScreen(60), ScreenDimens.scaleToScreen(60));
			
			// The arrow tap areas are 60 wide and 150 tall before scaling, taller than the
			// 60-square corner icons.
			ScreenDimens.setViewSize(rightArrow, ScreenDimens.scaleToScreen(60), ScreenDimens.scaleToScreen(150));
			ScreenDimens.setViewSize(leftArrow, ScreenDimens.scaleToScreen(60), ScreenDimens.scaleToScreen(150));
			
			ScreenDimens.setViewSize(bottomImg, ScreenDimens.scaleToScreen(143), ScreenDimens.scaleToScreen(46));
		
			//调整titleText
			RelativeLayout.LayoutParams params_textlayout = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
			
			params_textlayout.topMargin = ScreenDimens.scaleToScreen(40);
			
			titleText.setLayoutParams(params_textlayout);
			// 调整位置
			RelativeLayout.LayoutParams params_biglayout = (RelativeLayout.LayoutParams) bigImg.getLayoutParams();
			
			params_biglayout.topMargin = ScreenDimens.scaleToScreen(45);
			// 标题字体大小
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen40);
			
			// 调整位置
			bigImg.setLayoutParams(params_biglayout);
			
			RelativeLayout.LayoutParams params_rightImglayout = (RelativeLayout.LayoutParams) ltImg1.getLayoutParams();
			
			params_rightImglayout.topMargin = ScreenDimens.scaleToScreen(40);
			
			// 调整位置
			ltImg1.setLayoutParams(params_rightImglayout);
			
			// The dots (48), the "more" text (88) and the divider line (128) each get their own
			// top margin before scaling, so they stack at different heights.
			RelativeLayout.LayoutParams params_moreImglayout = (RelativeLayout.LayoutParams) dotLayout.getLayoutParams();
			
			params_moreImglayout.topMargin = ScreenDimens.scaleToScreen(48);
			
			// 调整位置
			dotLayout.setLayoutParams(params_moreImglayout);
			RelativeLayout.LayoutParams params_moretextlayout = (RelativeLayout.LayoutParams) moreText.getLayoutParams();
			
			params_moretextlayout.topMargin = ScreenDimens.scaleToScreen(88);
			
			// 调整位置
			moreText.setLayoutParams(params_moretextlayout);
			
			RelativeLayout.LayoutParams params_lineLayout = (RelativeLayout.LayoutParams) line.getLayoutParams();
			
			params_lineLayout.topMargin = ScreenDimens.scaleToScreen(128);
			
			// 调整位置
			line.setLayoutParams(params_lineLayout);
			
			subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen32b);
			
			RelativeLayout.LayoutParams params_subtitlelayout = (RelativeLayout.LayoutParams) subtitleText.getLayoutParams();
			
			params_subtitlelayout.topMargin = ScreenDimens.scaleToScreen(40);
			// 调整位置
			subtitleText.setLayoutParams(params_subtitlelayout);
			
			
			RelativeLayout.LayoutParams params_bottomimglayout = (RelativeLayout.LayoutParams) outSubLayout.getLayoutParams();
			
			params_bottomimglayout.topMargin = ScreenDimens.scaleToScreen(40);
			
			outSubLayout.setLayoutParams(params_bottomimglayout);
			
			// Bottom padding of 30 scaled units lifts each arrow's content above the bottom of its
			// 150-high box.
			rightArrow.setPadding(0, 0, 0, ScreenDimens.scaleToScreen(30));
			leftArrow.setPadding(0, 0, 0, ScreenDimens.scaleToScreen(30));
		}
	}

	/**
	 * Linear scan that returns the first group whose type equals typeId, or null when none does.
	 * Duplicate types therefore resolve to the earliest group.
	 */
	public FlowQueryResult.FlowQueryItem findItem(int typeId) {
		Iterator iterator = BjApplication.flowQueryResult.groups.iterator();
		while (iterator.hasNext()) {
			FlowQueryResult.FlowQueryItem item = (FlowQueryResult.FlowQueryItem) iterator.next();
			if (item.type == typeId) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Does nothing for fewer than 3 entries. Otherwise it shifts by (count / 2 - 1) item steps,
	 * with integer division, each step being scaled 186 plus scaled 5. For example, 3 entries give
	 * 0 steps, 4 or 5 give 1, and 6 give 2.
	 */
	public void scrollToSelected() {
		if (packageData.packages.size() >= 3) {
			int pos = packageData.packages.size();
			if (scrollView != null) {
				// Jumping back to the start first makes the following scrollBy an absolute offset
				// rather than one added to any earlier scroll.
				scrollView
						.scrollTo(
								0,
								0);
				scrollView.scrollBy(
						(pos / 2 - 1) * ScreenDimens.scaleToScreen(186)
								+ (pos / 2 - 1) * ScreenDimens.scaleToScreen(5), 0);
			}
		}
	}

	/**
	 * Uses the typeId argument for the artwork choice but takes text from packageData, so findItem
	 * must have run first.
	 */
	public void updateUi(int typeId) {
        titleText.setText(packageData.name);
        // 更新内容
        subtitleText.setText(packageData.descr);
        // The "more" text is always hidden, and bottomImg is hidden here and shown again only for
        // type 0.
        moreText.setVisibility(View.INVISIBLE);
        bottomImg.setVisibility(View.GONE);
        FileLogger.info(logTag, "setUIByData type=" + typeId);
        // Type 0 hides the three small left images and is the only type that shows bottomImg.
        if (typeId == 0) {
            bigImg.setImageResource(R.drawable.flowaddpackagebigtuijian);
            rtImg.setImageResource(R.drawable.flowaddpackagerttuijian);
            ltImg1.setVisibility(View.INVISIBLE);
            ltImg2.setVisibility(View.INVISIBLE);
            ltImg3.setVisibility(View.INVISIBLE);
            bottomImg.setVisibility(View.VISIBLE);
            leftArrowImg.setImageResource(R.drawable.flowaddleftarrow0);
            rightArrowImg.setImageResource(R.drawable.flowaddrightarrow0);
        } else if (typeId == 1) {
            bigImg.setImageResource(R.drawable.flowquerytypedetailbigpicfree);
            rtImg.setImageResource(R.drawable.flowaddpackagertfree);
            ltImg1.setImageResource(R.drawable.flowquerytypechpic1);
            ltImg1.setVisibility(View.VISIBLE);
            ltImg2.setImageResource(R.drawable.flowquerytypechpic6);
            ltImg2.setVisibility(View.VISIBLE);
            ltImg3.setImageResource(R.drawable.flowquerytypechpic4);
            ltImg3.setVisibility(View.VISIBLE);
            leftArrowImg.setImageResource(R.drawable.flowaddleftarrow1);
            rightArrowImg.setImageResource(R.drawable.flowaddrightarrow1);
        } else if (typeId == 2) {
            bigImg.setImageResource(R.drawable.flowaddpackageadd);
            rtImg.setImageResource(R.drawable.flowaddpackagertadd);
            ltImg1.setImageResource(R.drawable.flowquerytypechpic1);
            ltImg1.setVisibility(View.VISIBLE);
            ltImg2.setImageResource(R.drawable.flowquerytypechpic2);
            ltImg2.setVisibility(View.VISIBLE);
            ltImg3.setImageResource(R.drawable.flowquerytypechpic3);
            ltImg3.setVisibility(View.VISIBLE);
            leftArrowImg.setImageResource(R.drawable.flowaddleftarrow2);
            rightArrowImg.setImageResource(R.drawable.flowaddrightarrow2);
        } else if (typeId == 3) {
            bigImg.setImageResource(R.drawable.flowaddpackagesel);
            rtImg.setImageResource(R.drawable.flowaddpackagehigh);
            ltImg1.setImageResource(R.drawable.flowquerytypechpic1);
            ltImg1.setVisibility(View.VISIBLE);
            ltImg2.setImageResource(R.drawable.flowquerytypechpic2);
            ltImg2.setVisibility(View.VISIBLE);
            ltImg3.setImageResource(R.drawable.flowquerytypechpic3);
            ltImg3.setVisibility(View.VISIBLE);
            leftArrowImg.setImageResource(R.drawable.flowaddleftarrow3);
            rightArrowImg.setImageResource(R.drawable.flowaddrightarrow3);
        } else {
            // Any type outside 0 to 3 also hides the top-right image, not just the three small
            // ones.
            bigImg.setImageResource(R.drawable.flowaddpackageother);
            ltImg1.setVisibility(View.INVISIBLE);
            ltImg2.setVisibility(View.INVISIBLE);
            ltImg3.setVisibility(View.INVISIBLE);
            rtImg.setVisibility(View.INVISIBLE);
            leftArrowImg.setImageResource(R.drawable.flowaddleftarrowother);
            rightArrowImg.setImageResource(R.drawable.flowaddrightarrowother);
        }
    }

    /**
     * Existing children of subLayout are not removed, so each call appends another set of item
     * views.
     */
    public void populateSubItems(int typeId) {
        // 刷新底部子项目
        leftArrow.setVisibility(View.INVISIBLE);
        rightArrow.setVisibility(View.INVISIBLE);
        subLayout.setVisibility(View.INVISIBLE);
        // With 3 or more entries, the arrows become visible and every item view gets a
        // FlowAddTouchListener bound to this fragment.
        if (packageData.packages.size() >= 3) {
            leftArrow.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.VISIBLE);
            subLayout.setVisibility(View.VISIBLE);
            // 动态添加项目
            for (FlowQueryResult.PackageEntry packageEntry : (Vector<FlowQueryResult.PackageEntry>) packageData.packages) {
                FlowPackageItemView view = new FlowPackageItemView(getActivity(),
                        packageData.type, packageEntry);
                view.setOnTouchListener(new FlowAddTouchListener(this));
                subLayout.addView(view);
            }
        } else if (packageData.packages.size() >= 1
                || packageData.packages.size() < 3) {
            leftArrow.setVisibility(View.INVISIBLE);
            rightArrow.setVisibility(View.INVISIBLE);
            subLayout.setVisibility(View.VISIBLE);
            for (FlowQueryResult.PackageEntry packageEntry : (Vector<FlowQueryResult.PackageEntry>) packageData.packages) {
                FlowPackageItemView view = new FlowPackageItemView(getActivity(),
                        packageData.type, packageEntry);
                subLayout.addView(view);
            }
        }

        // 去掉旧的点
        dotLayout.removeAllViews();
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent; the view is returned from onCreateView, and the fragment system
		// attaches it.
		rootView = inflater.inflate(R.layout.flowaddpackage, null);
		// 主布局
		layout = (RelativeLayout) rootView.findViewById(R.id.flowaddlayout);

		zhichongLayout = (FrameLayout) rootView.findViewById(R.id.flowaddzhichonglayout);

		// The branch is fixed for the life of this view, and only the views of the chosen branch
		// are looked up.
		if(typeId>=1000){
			layout.setVisibility(View.GONE);
			zhichongLayout.setVisibility(View.VISIBLE);
			webContainer = (PullToRefreshWebView)rootView.findViewById(R.id.flowaddzhichongweb);
			webView = webContainer.getRefreshableView();
			
			// Allows a refresh gesture only by pulling down from the top.
			webContainer.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			// A horizontal bar 10 pixels tall. It is added last to the FrameLayout, so it is drawn
			// above the web container. ProgressWebChromeClient receives this fragment.
			progressBar = new ProgressBar(getActivity(),
					null, android.R.attr.progressBarStyleHorizontal);
			progressBar.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, 10));
			zhichongLayout.addView(progressBar);
			
			// In this branch adjustLayout touches only zhichongLayout, which is already bound
			// above.
			adjustLayout();
			// 内部浏览器的设置
			WebSettings settings = webView.getSettings();
			// Wide-viewport mode is enabled only when BjApplication.apiLevel is above 10.
			if (BjApplication.apiLevel > 10) {
				settings.setUseWideViewPort(true);
			}
			settings.setLoadWithOverviewMode(true);
			settings.setJavaScriptEnabled(true);
			settings.setSupportZoom(false);
			settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			PackageWebViewClient client = new PackageWebViewClient(FlowAddPackageFragment.this);
			webView.setWebViewClient(client);
			ProgressWebChromeClient client1 = new ProgressWebChromeClient(FlowAddPackageFragment.this);
			webView.setWebChromeClient(client1);
			// The group must be found before loadUrl, because its descr field is used as the page
			// address here.
			packageData = findItem(typeId);
			webView.onResume();
			// resumeTimers acts on every WebView in the process, not just this one.
			webView.resumeTimers();
			webView.loadUrl(packageData.descr);
			
		} else {
			layout.setVisibility(View.VISIBLE);
			zhichongLayout.setVisibility(View.GONE);
			titleText = (TextView) rootView.findViewById(R.id.flowaddpackagetext1);
			// 右上角图片
			rtImg = (ImageView) rootView.findViewById(R.id.flowaddpackagertimg);
			// 左上角图片1
			ltImg1 = (ImageView) rootView.findViewById(R.id.flowaddpackageltimg1);
			// 左上角图片2
			ltImg2 = (ImageView) rootView.findViewById(R.id.flowaddpackageltimg2);
			// 左上角图片3
			ltImg3 = (ImageView) rootView.findViewById(R.id.flowaddpackageltimg3);
			bigImg = (ImageView) rootView.findViewById(R.id.flowaddpackagebigimg);
			// 右下角文字
			moreText = (TextView) rootView.findViewById(R.id.flowaddpackagemoretext);
			subtitleText = (TextView) rootView.findViewById(R.id.flowaddpackagetext2);
			// 左箭头
			leftArrow = (LinearLayout) rootView.findViewById(R.id.flowaddpackageleftarrow);
			// 右箭头
			rightArrow = (LinearLayout) rootView.findViewById(R.id.flowaddpackagerightarrow);
			// 小包界面
			subLayout = (LinearLayout) rootView.findViewById(R.id.flowaddpackagesublayout);
			// 点指示器
			dotLayout = (LinearLayout) rootView.findViewById(R.id.flowaddpackagedotlayout);
			// 横线
			line = (ImageView) rootView.findViewById(R.id.flowqueryline);
			// 小包界面
			outSubLayout = (LinearLayout) rootView.findViewById(R.id.flowaddpackageoutsublayout);
			scrollView = (HorizontalScrollView) rootView.findViewById(R.id.flowaddhorscrollview);
			bottomImg = (ImageView) rootView.findViewById(R.id.flowaddpackagebottom);
			rightArrowImg = (ImageView) rootView.findViewById(R.id.flowaddpackagerightarrow_img);
			leftArrowImg = (ImageView) rootView.findViewById(R.id.flowaddpackageleftarrow_img);

			// Called only after every native view above is bound, since it resizes them.
			adjustLayout();

			packageData = findItem(typeId);

			// updateUi then populateSubItems, both after packageData is set by findItem.
			updateUi(typeId);

			populateSubItems(typeId);

			// 设置监听器
			leftArrow.setOnClickListener(new ScrollLeftListener(this));
			// Both arrow listeners and the bottom image listener receive this fragment.
			rightArrow.setOnClickListener(new ScrollRightListener(this));

			bottomImg.setOnClickListener(new FlowDetailClickListener(FlowAddPackageFragment.this));
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		loaded = false;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
}
