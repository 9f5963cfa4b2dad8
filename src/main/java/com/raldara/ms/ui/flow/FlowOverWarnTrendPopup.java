package com.raldara.ms.ui.flow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.modelview.ScreenConfig;
import com.raldara.ms.ui.modelview.ScreenUtil;
import com.raldara.ms.ui.util.DensityUtil;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.util.GoToActivityUtils;

import java.net.URLDecoder;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 流量详情弹出框
 *
 */
public class FlowOverWarnTrendPopup extends PopupWindow{
	private static String TAG = "FlowOverWarnTrendPopupWindow";
	Context context;
	private DialogInterface.OnKeyListener keyListener = new TrendPopupKeyListener(this);
	private WebView webView;
    View.OnClickListener confirmListener, secondaryListener;
	/**
	 * The context is cast to Activity three times, so it must be an Activity. The position value
	 * ends up as the close image's tag.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public FlowOverWarnTrendPopup(Context context, String content, View.OnClickListener confirmListener,
			View.OnClickListener secondaryListener, final int position) {
		super(context);
		this.context = context;
		// Must run before ScreenConfig.screenWidth is read on the next line.
		ScreenUtil.initScreen((Activity)context);
		int PopupWidth = ScreenConfig.screenWidth;
		this.confirmListener = confirmListener;
		this.secondaryListener = secondaryListener;
		RelativeLayout relativelayout = new RelativeLayout(context);
		LinearLayout innerLayout = new LinearLayout(context);
		ScreenDimens.setBackgroundStyle(innerLayout, Color.WHITE,
				true, false);
		innerLayout.setOrientation(LinearLayout.VERTICAL);
		//webview
		webView = new WebView(context);
		// The WebView's height comes from ScreenDimens.scaleTable at index 420; its width fills
		// the card.
		webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenDimens.scaleTable[420]));
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebChromeClient(new WebChromeClient());
		webView.getSettings().setSavePassword(false);
		// Exposes JsBridge to page scripts under the name aspireweb. Only its @JavascriptInterface
		// method viewcall is callable.
		webView.addJavascriptInterface(new JsBridge(), "aspireweb");
		bindWebViewClient();
		FileLogger.info("vendor-debug","contentStr : "+content);
		// With a null base URL, content is treated as inline HTML markup in UTF-8 rather than as
		// an address.
		webView.loadDataWithBaseURL(null,content,"text/html","UTF-8",null);
		innerLayout.addView(webView);

		RelativeLayout.LayoutParams innerLayoutparams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		innerLayoutparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		innerLayoutparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// The card is inset 12.5dp on the left, right and top. That is half the 25dp close image,
		// so the card's top-right corner lies at the image's center.
		innerLayoutparams.leftMargin = DensityUtil.dpToPx(context, 12.5f);
		innerLayoutparams.rightMargin = DensityUtil.dpToPx(context, 12.5f);
		innerLayoutparams.topMargin=DensityUtil.dpToPx(context,12.5f);
		innerLayout.setLayoutParams(innerLayoutparams);
		relativelayout.addView(innerLayout);

		ImageView closeView = new ImageView(context);
		closeView.setImageResource(R.drawable.flow_over_close);
		RelativeLayout.LayoutParams closeViewparams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		closeViewparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeViewparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		closeViewparams.width = DensityUtil.dpToPx(context, 25);
		closeViewparams.height = DensityUtil.dpToPx(context, 25);
		// The position passed to the constructor travels to PopupConfirmClickListener through this
		// tag.
		closeView.setTag(position);
		closeView.setOnClickListener(new PopupConfirmClickListener(this));
		closeView.setLayoutParams(closeViewparams);
		relativelayout.addView(closeView);

		relativelayout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		setContentView(relativelayout);
		// The popup is the screen width minus 25dp per side. For example, on a 1080-pixel-wide
		// screen at 3 pixels per dp it is 1080 - 150 = 930 pixels.
		setWidth(PopupWidth-DensityUtil.dpToPx(context, 25)*2);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置外部不可点击
		setOutsideTouchable(false);
		setIgnoreCheekPress();
		getContentView().setBackgroundResource(R.drawable.transparent);
		setBackgroundDrawable(new ColorDrawable(0));
		setAnimationStyle(R.style.dialogWindowAnim);
		setBackgroundDrawable(new ColorDrawable(0));
		WindowManager.LayoutParams lp = ((Activity) context).getWindow()
				.getAttributes();
		// Sets alpha 0.4 on the whole host activity window while the popup is up.
		lp.alpha = 0.4f;
		((Activity) context).getWindow().setAttributes(lp);
		this.setOnDismissListener(new PopupDismissListener(this));
	}

	/**
	 * 设置WeViewClient
	 */
	private void bindWebViewClient() {
		// Assigns a TelWebViewClient that receives this popup.
		TelWebViewClient webViewClient = new TelWebViewClient(this);
		this.webView.setWebViewClient(webViewClient);
	}
	/**
	 * H5活动页面
	 */
	class JsBridge{
		public JsBridge() {
		}

		/**
		 * 原生界面跳转json
		 * @param json
		 */
		@JavascriptInterface
		@SuppressLint( {"JavascriptInterface", "SetJavaScriptEnabled"} )
		public void viewcall (String json) {
			FileLogger.info(TAG, "原生界面跳转json: " + json);
			try{
				JSONObject jsonObject = new JSONObject (json);
				String urlParamStr = "";
				Iterator it = jsonObject.keys();
				while( it.hasNext()) {  //遍历JSONObject
					String key = (String) it.next();
					// Only pageid is left out of the query, so a title key appears both in the
					// query and as the separate title argument.
					if( ! key.equals("pageid")) {
						String value = jsonObject.optString(key);
						if( key.equals("url")) {
							// Only the value under the key url is URL-decoded before it is
							// appended.
							value = URLDecoder.decode(value, "UTF-8");
						}
						urlParamStr = urlParamStr + key + "=" + value + "&";
					}
				}
				String pageid = jsonObject.optString( "pageid");
				String title = jsonObject.optString( "title");
				String url ;
				// Cuts off the trailing "&" left by the loop. With no other keys, the URL is just
				// the scheme and pageid.
				if( ! urlParamStr.equals("")) {
					url = "bjcmcc://" + pageid + "?" + urlParamStr.subSequence(0, urlParamStr.length() - 1);
				}else{
					url = "bjcmcc://" + pageid;
				}
				FileLogger.info(TAG, "跳转原生界面url: " + url);
				GoToActivityUtils.goTo( context, url, 0, title, false);
			} catch ( Exception e) {
				e.printStackTrace();
			}
		}
	}
}
