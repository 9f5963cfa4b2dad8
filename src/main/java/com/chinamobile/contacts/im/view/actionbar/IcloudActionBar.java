/*
 * Builds a themed title bar whose body is one of three layouts, inflated per mode by
 * setNavigationMode. That method must run before the other setters: it adds the chosen layout to
 * the container, and refreshChildViews then looks up the child views that the getters and setters
 * use. Any view missing from the current layout stays null. Setters that take a resource id and a
 * listener show their control only when the id is non-negative and the listener is non-null, and
 * hide it otherwise. ScreenDimens.themeType picks between two looks for the background, divider
 * line, title colour and back icon, and mVisible holds the bar's own visibility.
 */
package com.chinamobile.contacts.im.view.actionbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.chinamobile.contacts.im.utils.ApplicationUtils;
import com.chinamobile.contacts.im.utils.LogUtils;

/** 
 * 自定义actionbar 
 */
public class IcloudActionBar extends RelativeLayout implements View.OnClickListener
{
	
	private Context context;

	/**
	 * Container inside the inflated iab_custom_view; per-mode layouts and custom views are added
	 * to and removed from it.
	 */
	private ViewGroup parentView;

	private View contentView;
	
	private ViewGroup extensionArea;
	
	private ViewGroup actionArea;
	
	private ViewGroup tvArea; //标题布局
	
	private TextView navDropDown;
	private ImageButton navMoreBtn;
	private ImageButton navActionBtn;
	
	private ImageView titleBack;
	private TextView  titleNote;
	private TextView  titleSubNote;
	private Button 	  titleBtn;

	private View line_happy;
	private ImageButton titleIvAction;
	private ImageButton titleIvMore;
	private Button yellowButton;
	private ViewGroup titleBackLayout;
	/**
	 * Left, top, right and bottom padding of the back area as inflated, kept so setDisplayAsUpBack
	 * can restore it after shrinking it to a 4dp left inset.
	 */
	private int[] backAreaPadding;
	
	private LayoutInflater inflater;

	private BaseAdapter dropAdapter;
	
	/**
	 * Mode values also serve as switch keys in setNavigationMode, which inflates a layout only for
	 * 0, 2 and 3.
	 */
	public static final int NAVIGATION_MODE_LIST = 0;
	public static final int NAVIGATION_MODE_EXP_LIST = 4;

	public static final int DISPLAY_USE_LOGO = 1;
	public static final int DISPLAY_AS_UP_TITLE_BTN = 2;
	public static final int DISPLAY_AS_UP_TITLE_IV = 3;
	public static final int DISPLAY_SHOW_CUSTOM = 16;	
	
	// childView IDs
	public static final int ID_NAVIGATION_LIST_DROP_DOWN = 1000;
	public static final int ID_NAVIGATION_LIST_IMG_BTN_ACTION = 1001;
	public static final int ID_NAVIGATION_LIST_IMG_BTN_MORE = 1002;
	
	public static final int ID_DISPLAY_AS_UP_BACK = 1003;
	public static final int ID_DISPLAY_AS_UP_BTN_ACTION = 1004;
	public static final int ID_DISPLAY_AS_UP_BTN_MORE = 1005;
	
	/**
	 * Visibility as last recorded by setVisibility(int, boolean); starts at 0, which equals
	 * View.VISIBLE.
	 */
	private int mVisible;

	private RelativeLayout rltbg;

	
	@Override
	public void onClick(View v) {

	}

	public IcloudActionBar(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	private void init(){
		inflater = LayoutInflater.from(context);
		// Inflates with this as root, so the layout's children are attached directly under this
		// bar.
		inflater.inflate(R.layout.iab_custom_view, this);
		parentView = (ViewGroup) this.findViewById(R.id.iab_view);
	}
	
	private void refreshChildViews(int mode) {
		// Runs after each mode inflation; every lookup searches the newly added layout, and any id
		// absent from it leaves its field null. rltbg resolves to the same view as parentView.
		rltbg = (RelativeLayout) findViewById(R.id.iab_view);
		
		extensionArea = (ViewGroup) findViewById(R.id.iab_ex_area);
		actionArea  = (ViewGroup) findViewById(R.id.iab_action_area);
		tvArea = (ViewGroup) findViewById(R.id.iab_tv_area);
		
		navDropDown = (TextView) findViewById(R.id.iab_drop_down);
		navMoreBtn = (ImageButton) findViewById(R.id.iab_btn1);
		navActionBtn = (ImageButton) findViewById(R.id.iab_btn2);
		
		titleBackLayout=(ViewGroup) findViewById(R.id.iab_back_area);
		if(titleBackLayout != null)
			backAreaPadding = new int[]{titleBackLayout.getPaddingLeft(), titleBackLayout.getPaddingTop(), titleBackLayout.getPaddingRight(), titleBackLayout.getPaddingBottom()};
		titleBack = (ImageView) findViewById(R.id.iab_back);
		
		titleNote    = (TextView) findViewById(R.id.iab_title);
		titleSubNote = (TextView) findViewById(R.id.iab_sub_title);
		titleBtn     = (Button) findViewById(R.id.iab_btn);
		titleIvAction = (ImageButton) findViewById(R.id.iab_ib_action);
		titleIvMore   = (ImageButton) findViewById(R.id.iab_ib_more);

		// The yellow button is looked up only in the image-title mode, so SetYellowAction does
		// nothing until that mode has been set.
		if(mode == DISPLAY_AS_UP_TITLE_IV)
			yellowButton = (Button) findViewById(R.id.yellow_btn);
		
		line_happy = findViewById(R.id.iab_view_line_happy);

		// Assumes the layout contains iab_view_line_happy; theme 0 hides the divider, and any
		// other theme shows it with the alternate background.
		if(ScreenDimens.themeType==0){
			rltbg.setBackgroundResource(R.drawable.actionBar_common);
			line_happy.setVisibility(View.GONE);
		}else{
			rltbg.setBackgroundResource(R.drawable.actionBar_common_happy);
			line_happy.setVisibility(View.VISIBLE);
		}
	}
	
	public void SetYellowAction(CharSequence text,OnClickListener onClickListener){
		 if(yellowButton != null){
			 // Horizontal padding is a quarter of the scaled 100 unit on each side, e.g. a scale
			 // of 100 px gives 25 px left and right; height and text size come from scaleTable
			 // entries 60 and 28, in pixels.
			 int btn_width = ScreenDimens.getScale100(context);
			 LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,ScreenDimens.scaleTable[60]);
			 yellowButton.setText(text);
			 yellowButton.setPadding(btn_width/4, 0, btn_width/4, 0);
			 yellowButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenDimens.scaleTable[28]);
			 ScreenDimens.setBackgroundStyle(yellowButton, 15527148, true,true);
			 yellowButton.setVisibility(View.VISIBLE);
			 yellowButton.setLayoutParams(param);
			 yellowButton.setOnClickListener(onClickListener);
		 }
	}
	
	public ViewGroup getActionArea(){
		return this.actionArea;
	}
	
	public OnClickListener getActionBarMoreListener(){
		// Returns the listener last given to either more button through setDisplayAsUpTitleIBMore
		// or setListNavigationMoreBtn, or null if neither has been given one; hiding a button does
		// not clear it.
		return mMoreListener;
	}
	
	public ImageView getDisplayAsUpBack(){
		return titleBack;
	}

	public String getDisplayAsUpSubTitle() {
		return titleSubNote.getText().toString();
	}

	public String getDisplayAsUpTitle() {
		return titleNote.getText().toString();
	}
	
	public ViewGroup getDisplayAsUpTitleArea() {
		return tvArea;
	}
	
	public Button getDisplayAsUpTitleBtn(){
		return titleBtn;
	}
	
	public ImageButton getDisplayAsUpTitleIBAction(){
		return titleIvAction;
	}
	
	public ImageButton getDisplayAsUpTitleIBMore(){
		return titleIvMore;
	}
	
	public TextView getDisplayAsUpTitleView(){
		return titleNote;
	}
	
	public ViewGroup getExtensionArea() {
		return extensionArea;
	}

	public ImageButton getListNavigationActionBtn() {
		return navActionBtn;
	}

	public ImageButton getListNavigationMoreBtn() {
		return navMoreBtn;
	}

	public View getNavigationDropDown() {
		return navDropDown;
	}

	public String getNavigationDropDownTitle() {
		return navDropDown.getText().toString();
	}

	@Override
	public int getVisibility() {
		// Reports mVisible rather than the framework's value, so a plain setVisibility(int) call
		// leaves this result unchanged.
		return mVisible;
	}
	
	public Button getYellowButton(){
		return yellowButton;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	/**
	 * Every child is laid out to fill this view's own bounds, so all children overlap.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Coordinates are relative to this view, so with left 10 and right 730 each child
			// spans 0 to 720.
			child.layout(0, 0, right - left, bottom - top);
		}
	}

	/**
	 * 删除所有子View. 
	 */
	public void removeAllChildViews(){
		// Also clears the current mode layout; the cached child fields keep referring to the
		// removed views until setNavigationMode runs again.
		parentView.removeAllViews();
	}
	
	/** 
     * Set a custom View or widget as the contentView.  
	 */
	public void setCustomView(View contentView) {
		this.contentView = contentView;
		// Removing every existing child first leaves the custom view as the container's only
		// child.
		parentView.removeViews(0, parentView.getChildCount());
		parentView.addView(this.contentView);
	}

	public void setCustomView(View contentView, LayoutParams params) {
		this.contentView = contentView;
		parentView.removeViews(0, parentView.getChildCount());
		parentView.addView(this.contentView, params);
		
	}
	
	/**
	 * 
	 * setDisplayAsUp 是否显示 返回键
	 */
	public void setDisplayAsUp(boolean isShowUp){
		// A null back view means the current mode's layout has none, which is logged rather than
		// thrown.
		if (titleBack != null) {
			titleBack.setVisibility(isShowUp ? View.VISIBLE : View.GONE);
		} else {
			LogUtils.e("LOG_TAG", "you cannot set visibility for AsUp,is it choice right Navigation Mode？");
		}
	}
	
	public void setDisplayAsUpBack(int resId, OnClickListener listener){
		if (titleBack != null && titleBackLayout != null) {
			// A negative id or missing listener hides the icon, disables the back area and narrows
			// its padding to a 4dp left inset.
			if(resId < 0 || listener == null){
				titleBack.setVisibility(View.GONE);
				titleBackLayout.setEnabled(false);
				titleBackLayout.setPadding(ApplicationUtils.dip2px(context, 4), 0, 0, 0);
			} else {
				titleBack.setImageResource(resId);
				titleBack.setVisibility(View.VISIBLE);
				titleBackLayout.setEnabled(true);
				// Restores the padding captured in refreshChildViews, undoing an earlier 4dp
				// shrink.
				if(backAreaPadding != null)
					titleBackLayout.setPadding(backAreaPadding[0], backAreaPadding[1], backAreaPadding[2], backAreaPadding[3]);
				titleBackLayout.setOnClickListener(listener);
			}
			// Runs after both branches: the icon set from resId is replaced by the theme's back
			// drawable, and the alternate theme also gives it a 15dp left margin.
			if(ScreenDimens.themeType==0)
				titleBack.setImageResource(R.drawable.iab_green_back);
			else{
				LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT);
		    	lp.setMargins(ApplicationUtils.dip2px(context, 15), 0, 0, 0);
				titleBack.setImageResource(R.drawable.iab_green_back_happy);
				titleBack.setLayoutParams(lp);
			}
		}
	}
	
	public void setDisplayAsUpBackVisibility(int flag){
		// Only non-negative flags are applied; View.VISIBLE, INVISIBLE and GONE are 0, 4 and 8, so
		// a value such as -1 is ignored.
		if(flag > 0 || flag == 0){
			titleBack.setVisibility(flag);
		}
		// GONE also narrows the back area to the same 4dp left inset that setDisplayAsUpBack uses.
		if(flag == View.GONE){
			titleBackLayout.setPadding(ApplicationUtils.dip2px(context, 4), 0, 0, 0);
		}
	}
	
	public void setDisplayAsUpSubTitle(CharSequence text){
		// Null or empty text leaves the previous subtitle and its visibility unchanged.
		if(!TextUtils.isEmpty(text)){
			titleSubNote.setText(text);
			titleSubNote.setVisibility(View.VISIBLE);
		}
	}
	
	public void setDisplayAsUpSubTitleVisibility(int flag){
		titleSubNote.setVisibility(flag);
	}
	
	public void setDisplayAsUpTitle(CharSequence text){
			// Empty text, or a layout without a title view, makes this a no-op, so the colour is
			// not changed either.
			if (TextUtils.isEmpty(text) || titleNote == null) {
				return;
			}
			// Theme 0 uses white; other themes use a fixed ARGB colour int.
			if(ScreenDimens.themeType==0)
				titleNote.setTextColor(Color.WHITE);
			else
			titleNote.setTextColor(-12695730);
			titleNote.setText(text);
	}

	public void setDisplayAsUpTitleBtn(CharSequence text, OnClickListener listener) {
		// The button is shown only when it has both non-empty text and a listener; otherwise it is
		// hidden.
		if(!TextUtils.isEmpty(text) && listener != null){
			titleBtn.setText(text);
			titleBtn.setOnClickListener(listener);
			titleBtn.setVisibility(View.VISIBLE);
		} else {
			titleBtn.setVisibility(View.GONE);
		}
	}
	
	public void setDisplayAsUpTitleBtnVisibility(int flag){
		if(flag > 0 || flag == 0){
			titleBtn.setVisibility(flag);
		}
	}
	
	public void setDisplayAsUpTitleIBAction(int resId, OnClickListener listener){
		if(titleIvAction != null){
			if(resId < 0 || listener == null){
				titleIvAction.setVisibility(View.GONE);
			} else {
				titleIvAction.setImageResource(resId);
				titleIvAction.setOnClickListener(listener);
				titleIvAction.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public void setDisplayAsUpTitleIBActionVisibility(int flag){
		if(flag > 0 || flag == 0){
			titleIvAction.setVisibility(flag);
		}
	}
	
	/**
	 * Shared by both more-button setters and read by getActionBarMoreListener.
	 */
	private OnClickListener mMoreListener;
	public void setDisplayAsUpTitleIBMore(int resId, OnClickListener listener){
		if( resId < 0 || listener == null){
			titleIvMore.setVisibility(View.GONE);
		}else{
			mMoreListener=listener;
			titleIvMore.setImageResource(resId);
			titleIvMore.setOnClickListener(listener);
			titleIvMore.setVisibility(View.VISIBLE);
		}
	}
	
	public void setDisplayAsUpTitleIBMoreVisibility(int flag){
		if(flag > 0 || flag == 0){
			titleIvMore.setVisibility(flag);
		}
	}
	
	public void setListNavigationActionBtn(int resId, OnClickListener listener) {
		if(resId < 0 || listener == null){
			navActionBtn.setVisibility(View.GONE);
		} else {
			navActionBtn.setImageResource(resId);
			navActionBtn.setOnClickListener(listener);
			navActionBtn.setVisibility(View.VISIBLE);
		}
	}
	
	public void setListNavigationActionBtnVisibility(int flag) {
		if(flag > 0 || flag == 0){
			navActionBtn.setVisibility(flag);
		}
	}

	public void setListNavigationCallbacks(BaseAdapter adapter,
			AdapterView.OnItemClickListener listener) {
		dropAdapter = adapter;
		// Requires the adapter to have at least one item; the first item's toString becomes the
		// drop-down text, and clicks go to this bar's onClick.
		navDropDown.setText(dropAdapter.getItem(0).toString());
		navDropDown.setOnClickListener(this);

	}

	
	public void setListNavigationMoreBtn(int resId, OnClickListener listener) {
		if(resId < 0 || listener == null){
			navMoreBtn.setVisibility(View.GONE);
		} else {
			mMoreListener=listener;
			navMoreBtn.setImageResource(resId);
			navMoreBtn.setOnClickListener(listener);
			navMoreBtn.setVisibility(View.VISIBLE);
		}
	}
	
	public void setListNavigationMoreBtnVisibility(int flag){
		if(flag > 0 || flag == 0){
			navMoreBtn.setVisibility(flag);
		}
	}
	
	public void setNavigationDropDownCallBacks(OnClickListener listener ) {
		if(navDropDown != null){
			navDropDown.setOnClickListener(listener);
		}
	}

	public void setActionBarTitle(String title) {
		setNavigationDropDownTitle(title);
	}

	public void setNavigationDropDownTitle(CharSequence title) {
		if(navDropDown != null){
			// Both themes set white text.
			if(ScreenDimens.themeType==0)
				navDropDown.setTextColor(Color.WHITE);
			else
				navDropDown.setTextColor(Color.WHITE);
			navDropDown.setText(title);
		}
	}

	public void setNavigationDropDownVisibility(int flag) {
		if(flag > 0|| flag == 0){
			navDropDown.setVisibility(flag);
		}
	}
	/**
	 * 切换显示模式
	 */
	public void setNavigationMode(int mode) {
		// Clears the previous mode's views before inflating; the order matters because
		// refreshChildViews must search the newly added layout.
		parentView.removeAllViews();
		switch (mode) {
		case NAVIGATION_MODE_LIST:
			contentView = View.inflate(context,
					R.layout.iab_custom_nav_btn_view, null);
			break;

		case DISPLAY_AS_UP_TITLE_BTN:
			contentView = View.inflate(context,
					R.layout.iab_custom_title_btn_view, null);
			break;

		case DISPLAY_AS_UP_TITLE_IV:
			contentView = View.inflate(context,
					R.layout.iab_custom_title_iv_view, null);
			break;
		}
		parentView.addView(contentView);
		refreshChildViews(mode);
		// This also updates mVisible, and thus getVisibility.
		this.setVisibility(View.VISIBLE, false);
	}
	
	public void setTitleDrawableRight(int resId){
		Drawable dr = null;
		// Ids of zero or below leave dr null, which clears the right drawable; the other three
		// sides are always cleared.
		if(resId > 0)
			dr = getResources().getDrawable(resId);
		titleNote.setCompoundDrawablesWithIntrinsicBounds(null, null, dr, null);
	}
	
	public void setTitleMaxWidth(int dp) {
		// The dp value is converted once and applied to the title and subtitle where present.
		int px = ApplicationUtils.dip2px(context, dp);
		if(titleNote != null){
			titleNote.setMaxWidth(px);
		}
		if(titleSubNote != null){
			titleSubNote.setMaxWidth(px);
		}
	}

	public void setVisibility(int visible, boolean checkAnim){
		LogUtils.i("IcloudActionBar", "visible = " + visible);
		// Stored before the switch, so even a value the switch rejects changes what getVisibility
		// returns, while the view's real visibility stays as it was.
		mVisible = visible;
		
		switch (visible) {
		case View.GONE:
		case View.INVISIBLE:
			
			// checkAnim only turns on the animation cache; the visibility change itself is the
			// same with or without it.
			if(checkAnim){
				setAnimationCacheEnabled(true);
			}
			
			// Resolves to View.setVisibility(int), not back to this two-argument overload.
			this.setVisibility(visible);
			
			break;
		case View.VISIBLE:
			
			if(checkAnim){
				setAnimationCacheEnabled(true);
			}
			
			this.setVisibility(visible);
			break;
			
		default:
			LogUtils.e("IcloudActionBar", "Error param. visible = " + visible);
			break;
		}
	}
}
