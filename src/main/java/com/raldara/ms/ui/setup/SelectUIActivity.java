/*
 * Lets the user pick between two skins, chosen by ScreenDimens.themeType. onCreate inflates the
 * layout and then runs initViews, getStatusBarHeight, loadImage, bindListeners and updateButtons.
 * After those it records the theme in effect in currentStyle. The click-listener classes receive
 * this activity and reach its package-private fields: businessBtn, happlyBtn, selectUiBig and
 * contentView. On back, or whenever isTitleEnabled is queried, the result is RESULT_CANCELED if
 * the theme still equals currentStyle and 1 if it changed. This lets the caller tell whether a
 * reload is needed.
 */
package com.raldara.ms.ui.setup;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.flow.BitmapLoader;

public class SelectUIActivity extends BjBaseActivity{
	
	private RelativeLayout businessLayout = null;
	private RelativeLayout happlyLayout = null;
	private ImageView businessSmallIcon = null;
	private ImageView happlySmallIcon = null;
	private TextView businessText = null;
	private TextView happlyText = null;
	/**
	 * These are package-private, unlike the other views, so the listener classes in this package
	 * can reach them.
	 */
	TextView businessBtn = null;
	TextView happlyBtn = null;
	private TextView selectUiLine1 = null;
	private TextView selectUiLine2 = null;
	private TextView selectUiLine3 = null;
	ImageView selectUiBig = null;
	/**
	 * The theme in effect when the screen opened. It stays 0 until the end of onCreate.
	 */
	private int currentStyle = 0;
	View contentView = null;
	private void initViews(View view) {
		businessLayout = (RelativeLayout) view.findViewById(R.id.businesslayout);
		happlyLayout = (RelativeLayout) view.findViewById(R.id.happlylayout);
		businessSmallIcon = (ImageView) view.findViewById(R.id.businesssmallid);
		happlySmallIcon = (ImageView) view.findViewById(R.id.happlysmallid);
		businessText = (TextView) view.findViewById(R.id.businesstext);
		happlyText = (TextView) view.findViewById(R.id.happlytext);
		businessBtn = (TextView) view.findViewById(R.id.businessbtn);
		happlyBtn = (TextView) view.findViewById(R.id.happlybtn);
		selectUiLine1 = (TextView) view.findViewById(R.id.selectuiline1);
		selectUiLine2 = (TextView) view.findViewById(R.id.selectuiline2);
		selectUiLine3 = (TextView) view.findViewById(R.id.selectuiline3);
		selectUiBig = (ImageView) view.findViewById(R.id.SelectUIBig);
	}
	/**
	 * Despite its name, it only applies fixed sizes, text sizes and margins scaled from design
	 * units by ScreenDimens.scaleToScreen.
	 */
	private void getStatusBarHeight() {
		// The three divider lines are 2 design units high and as wide as their parent.
		ScreenDimens.setViewSize(selectUiLine1,LayoutParams.MATCH_PARENT,ScreenDimens.scaleToScreen(2));
		ScreenDimens.setViewSize(selectUiLine2,LayoutParams.MATCH_PARENT,ScreenDimens.scaleToScreen(2));
		ScreenDimens.setViewSize(selectUiLine3,LayoutParams.MATCH_PARENT,ScreenDimens.scaleToScreen(2));
		ScreenDimens.setViewSize(businessLayout,LayoutParams.MATCH_PARENT,ScreenDimens.scaleToScreen(210));
		ScreenDimens.setViewSize(happlyLayout,LayoutParams.MATCH_PARENT,ScreenDimens.scaleToScreen(210));
		ScreenDimens.setViewSize(businessSmallIcon,ScreenDimens.scaleToScreen(150),ScreenDimens.scaleToScreen(150));
		ScreenDimens.setViewSize(happlySmallIcon,ScreenDimens.scaleToScreen(150),ScreenDimens.scaleToScreen(150));
		ScreenDimens.setViewSize(businessBtn,ScreenDimens.scaleToScreen(142),ScreenDimens.scaleToScreen(62));
		ScreenDimens.setViewSize(happlyBtn,ScreenDimens.scaleToScreen(142),ScreenDimens.scaleToScreen(62));
		// The preview image is 665 by 552 design units; scaleToScreen turns these into pixels for
		// the screen.
		ScreenDimens.setViewSize(selectUiBig,ScreenDimens.scaleToScreen(665),ScreenDimens.scaleToScreen(552));
		

		businessText
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleToScreen(30));
		happlyText
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleToScreen(30));
		businessBtn
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleToScreen(30));
		happlyBtn
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleToScreen(30));

		// The divider and preview casts assume a LinearLayout parent. The icon, text and button
		// casts below assume RelativeLayout parents. If the layout differs, these casts throw
		// ClassCastException.
		LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) selectUiLine1
				.getLayoutParams();
		linearLayoutParams.topMargin = ScreenDimens.scaleToScreen(15);
		selectUiLine1.setLayoutParams(linearLayoutParams);

		RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) businessSmallIcon
				.getLayoutParams();
		relativeLayoutParams.leftMargin = ScreenDimens.scaleToScreen(30);
		businessSmallIcon.setLayoutParams(relativeLayoutParams);
		RelativeLayout.LayoutParams relativeLayoutParams1 = (RelativeLayout.LayoutParams) happlySmallIcon
				.getLayoutParams();
		relativeLayoutParams1.leftMargin = ScreenDimens.scaleToScreen(30);
		happlySmallIcon.setLayoutParams(relativeLayoutParams1);
		
		RelativeLayout.LayoutParams relativeLayoutParams2 = (RelativeLayout.LayoutParams) businessText
				.getLayoutParams();
		relativeLayoutParams2.leftMargin = ScreenDimens.scaleToScreen(30);
		businessText.setLayoutParams(relativeLayoutParams2);
		RelativeLayout.LayoutParams relativeLayoutParams3 = (RelativeLayout.LayoutParams) happlyText
				.getLayoutParams();
		relativeLayoutParams3.leftMargin = ScreenDimens.scaleToScreen(30);
		happlyText.setLayoutParams(relativeLayoutParams3);
		
		// Buttons take a right margin while icons and text take a left margin, keeping each button
		// at the opposite edge of its panel.
		RelativeLayout.LayoutParams relativeLayoutParams4 = (RelativeLayout.LayoutParams) businessBtn
				.getLayoutParams();
		relativeLayoutParams4.rightMargin = ScreenDimens.scaleToScreen(30);
		businessBtn.setLayoutParams(relativeLayoutParams4);
		RelativeLayout.LayoutParams relativeLayoutParams5 = (RelativeLayout.LayoutParams) happlyBtn
				.getLayoutParams();
		relativeLayoutParams5.rightMargin = ScreenDimens.scaleToScreen(30);
		happlyBtn.setLayoutParams(relativeLayoutParams5);
		
		LinearLayout.LayoutParams linearLayoutParams1 = (LinearLayout.LayoutParams) selectUiBig
				.getLayoutParams();
		linearLayoutParams1.topMargin = ScreenDimens.scaleToScreen(25);
		selectUiBig.setLayoutParams(linearLayoutParams1);
		
	}
	/**
	 * Picks the preview image by theme. Type 0 loads selectuibig; any other value loads
	 * hselectuibig.
	 */
	private void loadImage(){
		Bitmap bitmapSelectUI = null;
		if(ScreenDimens.themeType == 0){
			bitmapSelectUI = BitmapLoader.load(this, R.drawable.selectuibig);
		}else{
			bitmapSelectUI = BitmapLoader.load(this, R.drawable.hselectuibig);
		}
		// Any bitmap shown before is replaced here and not recycled in this class.
		selectUiBig.setImageBitmap(bitmapSelectUI);
	}
	/**
	 * One listener instance serves both panels and another serves both buttons, so each must tell
	 * the two apart by the view it receives.
	 */
	private void bindListeners() {
		SelectUIBackgroundListener selectUIBackgroundListener = new SelectUIBackgroundListener(this);
		businessLayout.setOnClickListener(selectUIBackgroundListener);
		happlyLayout.setOnClickListener(selectUIBackgroundListener);
		SelectUiButtonClickListener selectUiButtonClickListener = new SelectUiButtonClickListener(this);
		businessBtn.setOnClickListener(selectUiButtonClickListener);
		happlyBtn.setOnClickListener(selectUiButtonClickListener);
	}
	/**
	 * Marks the active skin. With themeType 0 the business button reads "使用中" in grey and the
	 * other reads "使用" in green; any other value swaps the texts, colours and backgrounds. The
	 * active button takes #f2f2f2 with #cacaca and the inactive one takes #f3f3f3 with #aeaeae.
	 */
	private void updateButtons(){
		if(ScreenDimens.themeType == 0){
			ScreenDimens.setRoundedBackground(businessBtn, Color.parseColor("#f2f2f2"),ScreenDimens.scaleToScreen(31), ScreenDimens
					.scaleToScreen(31), ScreenDimens.scaleToScreen(31), ScreenDimens
					.scaleToScreen(31), Color.parseColor("#cacaca"), ScreenDimens
					.scaleToScreen(2));
			ScreenDimens.setRoundedBackground(happlyBtn, Color.parseColor("#f3f3f3"),ScreenDimens.scaleToScreen(31), ScreenDimens
					.scaleToScreen(31), ScreenDimens.scaleToScreen(31), ScreenDimens
					.scaleToScreen(31), Color.parseColor("#aeaeae"), ScreenDimens
					.scaleToScreen(2));
			businessBtn.setText("使用中");
			businessBtn.setTextColor(Color.parseColor("#b5b5b5"));
			happlyBtn.setText("使用");
			happlyBtn.setTextColor(Color.parseColor("#7cb772"));
		}else{
			ScreenDimens.setRoundedBackground(happlyBtn, Color.parseColor("#f2f2f2"),ScreenDimens.scaleToScreen(31), ScreenDimens
					.scaleToScreen(31), ScreenDimens.scaleToScreen(31), ScreenDimens
					.scaleToScreen(31), Color.parseColor("#cacaca"), ScreenDimens
					.scaleToScreen(2));
			ScreenDimens.setRoundedBackground(businessBtn, Color.parseColor("#f3f3f3"),ScreenDimens.scaleToScreen(31), ScreenDimens
					.scaleToScreen(31), ScreenDimens.scaleToScreen(31), ScreenDimens
					.scaleToScreen(31), Color.parseColor("#aeaeae"), ScreenDimens
					.scaleToScreen(2));
			happlyBtn.setText("使用中");
			happlyBtn.setTextColor(Color.parseColor("#b5b5b5"));
			businessBtn.setText("使用");
			businessBtn.setTextColor(Color.parseColor("#7cb772"));
		}
	}
	/**
	 * It sets the activity result as a side effect each time the base class asks this. For
	 * example, opened at theme 0 and switched to 1, it sets result 1.
	 */
	@Override
	protected boolean isTitleEnabled() {
		if(currentStyle == ScreenDimens.themeType){
			setResult(Activity.RESULT_CANCELED,null);
		}else{
			setResult(1,null);
		}
		return super.isTitleEnabled();
	}
	/**
	 * This matches isTitleEnabled, so leaving by the back key reports a theme change the same way.
	 */
	@Override
	public void onBackPressed() {
		if(currentStyle == ScreenDimens.themeType){
			setResult(Activity.RESULT_CANCELED,null);
		}else{
			setResult(1,null);
		}
		super.onBackPressed();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("皮肤切换", false);
		contentView = getLayoutInflater().inflate(R.layout.activity_select_ui,null);
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		contentView.setLayoutParams(layoutParams);
		contentView.setBackgroundColor(Color.parseColor("#eeeeee"));
		addContentView(contentView);
		
		initViews(contentView);
		getStatusBarHeight();
		loadImage();
		bindListeners();
		updateButtons();
		// currentStyle is set last, after the listeners are bound. Any comparison made before this
		// line sees 0.
		currentStyle = ScreenDimens.themeType;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
