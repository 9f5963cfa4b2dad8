/*
 * Draws a vertical index bar from the Letters string array and reports which entry the finger is
 * over. The constructor loads the words and display metrics. onFinishInflate then sizes the bar
 * from the screen height and creates one TextView per word. Touch events map the Y position to a
 * word, which goes to the listener and, optionally, to a pop-up view. The first word's row can be
 * hidden, and the setters for width, span height, text size and that row all rebuild every row.
 */
package com.chinamobile.contacts.im.contacts.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.chinamobile.contacts.im.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Index bar
 * 
 */

public class IndexBarView extends LinearLayout implements View.OnTouchListener {

	/**
	 * Receives the word under the touch on each touch event, moves included, whose position maps
	 * to a valid word.
	 */
	public interface OnIndexTouchListener {

		public void onIndex(String letter);
	}

	// 480x320
	public static final float TEXT_SIZE_480_320 = 8;
	// 960x640
	public static final float TEXT_SIZE_960_640 = 10;
	// 800X480
	public static final float TEXT_SIZE_800_480 = 11;
	// 960X540
	public static final float TEXT_SIZE_960_540 = 12;
	// 320X240
	public static final float TEXT_SIZE_320_240 = 7;
	// 1280X720
	public static final float TEXT_SIZE_1280_720 = 12;
	// 1184X720
	public static final float TEXT_SIZE_1184_720 = 11;
	// 1920X1080
	public static final float TEXT_SIZE_1920_1080 = 12;

	private LinearLayout mContainer;
	private int mCurrentIndex;
	private Display mDisplay;
	private Drawable mIndexBg;
	private Drawable mIndexOnTouchBg;
	private int mIndexHeight;
	/**
	 * Row width in dp; it is multiplied by the screen density when rows are created.
	 */
	private int mIndexWidth = 25;
	private IndexPopView mIndexPopView;
	private boolean mInsideTouching;
	private int mItemHeight;
	private int mLastIndex;
	// 屏幕高度中不用于索引栏的预留高度
	private int mSpanHeight = 180;
	/**
	 * Fallback text size in dp, used only when the screen matches none of the listed resolutions.
	 */
	private float mTextSize = 11;
	private WindowManager mWindowManager;
	private float mScale;
	private int mTextColor;
	/**
	 * Index i here is child i of mContainer, because every word gets a row even when that row is
	 * hidden.
	 */
	private final String[] mIndexWords;
	private final String TAG = IndexBarView.class.getSimpleName();
	/**
	 * Maps each word to its position so setIndexWordPosition can find a row by word.
	 */
	private final Map<String, Integer> mWordIndexMap = new HashMap<String, Integer>();

	private OnIndexTouchListener mListener;

	private boolean DEBUG = true;
	private boolean mIsWordHightLight = false;
	private boolean mIsShowPopWhenTouch = false;
	
	//隐藏星标联系人
	private boolean isHideStar = true;

	public IndexBarView(Context context, AttributeSet set) {
		super(context, set);
		// initVar runs in the constructor so that mDisplay and mScale exist before onFinishInflate
		// sizes the rows.
		mIndexWords = getContext().getResources().getStringArray(
				R.array.Letters);
		LayoutInflater.from(getContext()).inflate(R.layout.contact_index_bar,
				this);
		initVar();
	}

	private void addListener() {
		setOnTouchListener(this);
	}

	private void initWordIndexMap() {
		for (int i = 0; i < mIndexWords.length; i++) {
			mWordIndexMap.put(mIndexWords[i], i);
		}
	}

	private boolean isFitDisplay(int height, int width) {
		// Requires an exact pixel match in this order. For example, a screen reporting height 1280
		// and width 720 matches (1280, 720), but the same screen reporting 720 by 1280 does not.
		if (mDisplay.getHeight() == height && mDisplay.getWidth() == width)
			return true;
		else
			return false;
	}

	private float measureTextSize() {
		// 根据分辨率确定文字大小
		float textSSize = mTextSize;
		// Checked in order and the first exact match wins; for example, an 800x480 display gets
		// 11.
		if (isFitDisplay(480, 320))
			textSSize = TEXT_SIZE_480_320;
		else if (isFitDisplay(960, 640))
			textSSize = TEXT_SIZE_960_640;
		else if (isFitDisplay(800, 480))
			textSSize = TEXT_SIZE_800_480;
		else if (isFitDisplay(960, 540))
			textSSize = TEXT_SIZE_960_540;
		else if (isFitDisplay(320, 240))
			textSSize = TEXT_SIZE_320_240;
		else if (isFitDisplay(1280, 720))
			textSSize = TEXT_SIZE_1280_720;
		else if (isFitDisplay(1184, 720)){
			textSSize = TEXT_SIZE_1184_720;
		}else if(isFitDisplay(1920, 1080)){
			textSSize = TEXT_SIZE_1920_1080;
		}
		if (DEBUG)
			LogUtils.e(TAG, "text size:" + textSSize);

		return textSSize;

	}

	private void setHightLightState(View indexWord) {
		if (mIsWordHightLight) {
			// Clears the row recorded by the previous setIndexWordPosition call before
			// highlighting the new one; mLastIndex starts at 0.
			TextView lastText = (TextView) mContainer.getChildAt(mLastIndex);
			lastText.setBackgroundColor(Color.TRANSPARENT);
			lastText.setTextColor(Color.GRAY);

			TextView currText = (TextView) indexWord;
			currText.setBackgroundResource(R.drawable.image_shape);
			currText.setTextColor(mTextColor);
		}
	}

	private void showPopView(String popViewText) {
		if (mIndexPopView != null) {
			mIndexPopView.updateShowText(popViewText);
		}
	}

	public void clearIndexWord() {
		if (mContainer != null) {
			mContainer.removeAllViews();
		}
	}

	public void createIndexWord() {
		if (DEBUG) {
			LogUtils.e(TAG, mDisplay.getHeight() + "X" + mDisplay.getWidth()
					+ "-" + mScale);
		}
		// Appends rows without removing old ones, so callers clear the container first, as every
		// caller here does.
		for (int i = 0; i < mIndexWords.length; i++) {
			TextView indexWordView = new TextView(getContext());
			indexWordView.setGravity(Gravity.CENTER);
			indexWordView.setText(mIndexWords[i].toString());
			indexWordView.setTextColor(Color.GRAY);
			// Each row is mIndexWidth dp wide and mItemHeight pixels tall; for example, width 25
			// at density 2.0 gives 50 pixels.
			indexWordView.setLayoutParams(new LinearLayout.LayoutParams((int)(mIndexWidth * mScale), mItemHeight));
			indexWordView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, measureTextSize());
			mContainer.addView(indexWordView);
			// The row is hidden with GONE rather than skipped, so child indices still line up with
			// mIndexWords.
			if (isHideStar && i == 0) {
				indexWordView.setVisibility(View.GONE);
			}
		}
	}

	public int getCurrentIndex() {
		return mCurrentIndex;
	}

	public int getIndexWidth() {
		return mIndexWidth;
	}

	public String getIndexWord(int indexPosition) {
		if (indexPosition < mIndexWords.length && indexPosition >= 0) {
			return mIndexWords[indexPosition];
		} else {
			return null;
		}
	}

	public float getScale() {
		// Requires the view's context to be an Activity; any other context type fails the cast.
		return ((Activity) (getContext())).getResources()
				.getDisplayMetrics().density;
	}

	public float getTextSize() {
		return mTextSize;
	}

	protected void initVar() {
		// 初始化图片
		mIndexOnTouchBg = getContext().getResources().getDrawable(
				R.drawable.index_bar_on_touch_bg);
		mIndexBg = getContext().getResources().getDrawable(
				R.drawable.index_bar_bg);
		mWindowManager = ((Activity) (getContext())).getWindowManager();
		mDisplay = mWindowManager.getDefaultDisplay();
		mScale = getScale();
		mTextColor = getResources().getColor(R.color.white);
	}

	protected void initView() {
		clearIndexWord();
		setBackgroundDrawable(mIndexBg);
		mContainer = (LinearLayout) findViewById(R.id.contact_index_bar_container);
		// 根据分辨率设置高度
		 if (isFitDisplay(1280, 720))//1280x720
			 mSpanHeight = 185;
		 else if(isFitDisplay(1280, 800)){
			 mSpanHeight = 225;
		 }

		// On 1280x720 and 1280x800 screens the span set just above overrides any stored value;
		// other screens keep 180 or what setIndexSpanHeight stored. The bar height is the screen
		// height minus the span in pixels, truncated. For example, 1280 - 185 × 2.0 - 0.5 = 909.5
		// becomes 909. Dividing by the word count gives the row height, such as 909 / 27 = 33 for
		// 27 words, and any leftover pixels stay unused at the bottom.
		mIndexHeight = (int) ((mDisplay.getHeight() - mSpanHeight * mScale - 0.5f));
		mContainer.getLayoutParams().height = mIndexHeight;
		mItemHeight = mIndexHeight / mIndexWords.length;
		createIndexWord();

	}

	public boolean isInsideTouching() {
		return mInsideTouching;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Rows are built here, once the layout's container exists.
		initView();
		initWordIndexMap();
		addListener();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		boolean consumed = true;
		int tapY = (int) (event.getY());
		// The touch Y position divided by row height gives the letter; a Y below 0 or beyond the
		// last row sets mInsideTouching to false. Because the star row is hidden and takes no
		// space, the index is shifted by one while isHideStar is true.
		int index = tapY / mItemHeight;
		// For example, with a row height of 33, a Y of 70 gives 70 / 33 = 2, which is shifted to
		// word 3, the third visible row.
		if (isHideStar && tapY >= 0) {
			index++;
		}
		if (index >= 0 && index < mIndexWords.length) {
			mCurrentIndex = index;
			if (mListener != null) {
				mListener.onIndex(mIndexWords[index]);
			}
			if (mIsShowPopWhenTouch) {
				showPopView(mIndexWords[index]);
			}
			mInsideTouching = true;
		} else {
			mInsideTouching = false;
		}
		// Lifting the finger always ends the inside-touch state, even when the last position
		// mapped to a word whose callback has already run.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			mInsideTouching = false;
		}
		return consumed;
	}

	/**
	 * Rebuilds the rows with the current sizes so the first row's visibility follows the new flag.
	 */
	public void setHideStar(boolean szHideStar){
		isHideStar = szHideStar;
		clearIndexWord();
		createIndexWord();
	}
	public void setIndexPopView(IndexPopView indextPopView) {
		mIndexPopView = indextPopView;
	}

	public void setIndexSpanHeight(int mSpanHeight) {
		// Ignored when the value is unchanged. Otherwise it recomputes the heights as initView
		// does, but without initView's resolution overrides.
		if (mSpanHeight != this.mSpanHeight) {
			this.mSpanHeight = mSpanHeight;
			clearIndexWord();
			mIndexHeight = (int) ((mDisplay.getHeight() - this.mSpanHeight
					* mScale - 0.5f));
			mContainer.getLayoutParams().height = mIndexHeight;
			mItemHeight = mIndexHeight / mIndexWords.length;
			createIndexWord();
		}
	}

	public void setIndexWidth(int width) {
		mIndexWidth = width;
		// Rebuilds the whole bar, which also reapplies the resolution-specific span heights.
		initView();
	}

	public void setIndexWordHightLight(boolean SzHightLight) {
		mIsWordHightLight = SzHightLight;
	}

	public void setIndexWordPosition(String positionWord) {
		Integer positionIndex = mWordIndexMap.get(positionWord);
		// An unknown word is ignored and leaves mLastIndex unchanged. A known word becomes
		// mLastIndex even when highlighting is off.
		if (positionIndex != null) {
			View selectView = mContainer.getChildAt(positionIndex);
			setHightLightState(selectView);
			mLastIndex = positionIndex;
		}
	}

	public void setOnIndexTouchListener(
			OnIndexTouchListener onIndexTouchListener) {
		mListener = onIndexTouchListener;
	}

	public void setShowPopWhenTouching(boolean showPop) {
		mIsShowPopWhenTouch = showPop;
	}

	public void setTextSize(float mSTextSize) {
		mTextSize = mSTextSize;
		// Only changes screens without a listed resolution, because measureTextSize prefers the
		// fixed values for those.
		initView();
	}
}
