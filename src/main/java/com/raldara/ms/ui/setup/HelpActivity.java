/*
 * Shows a full-screen help page in a WebView whose address comes from the app's URL config under
 * key 15. onCreate inflates and pads the layout, sets up the WebView and its HelpWebViewClient,
 * and hides the window. It then either finishes at once when the address is null or empty, or
 * queues message 1 to HelpHandler and opens a dialog wired to HelpDialogClickListener.
 * getStatusBarHeight queues message 0 to the same handler.
 */
package com.raldara.ms.ui.setup;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.view.DialogUtil;

public class HelpActivity extends BjBaseActivity 
{
	private static final String TAG = HelpActivity.class.getSimpleName();
	
	static final String helpUrl;
	
	static
	{
		// Resolved once, when the class is first initialized, and shared by every instance.
		helpUrl = BjApplication.urlConfig.urlFor(15);
	}
	
	public void getStatusBarHeight() 
	{
		// Queues a message with what 0 and no payload; it runs later on the handler's thread, not
		// inside this call.
		handler.obtainMessage(0, null).sendToTarget();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setTitle("帮助", false);
		
		LayoutInflater inflater = getLayoutInflater();
		View helpLayout = inflater.inflate(R.layout.activity_help, null);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		helpLayout.setLayoutParams(lp);
		
		addContentView(helpLayout);
		
		LinearLayout linearLayout = (LinearLayout) helpLayout.findViewById(R.id.boundary);
		
		linearLayout.setPadding(ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled, 
				ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled);
		
		// Looked up through the activity rather than helpLayout, so it relies on addContentView
		// having attached helpLayout first.
		webView = (WebView) findViewById(R.id.webview_help);

		webView.setBackgroundColor(ScreenDimens.colorLightGrey);

		WebSettings webSettings = webView.getSettings();
		 
		//使页面适应屏幕
		if (BjApplication.sdkVersion > 10) 
		{
			webSettings.setUseWideViewPort(true);
		}
		webSettings.setLoadWithOverviewMode(true);

		webView.setWebViewClient(new HelpWebViewClient(this));
		
		// The window stays hidden until something makes it visible again.
		setVisible(false);
		
		//没有帮助的url时直接关闭页面
		if(helpUrl == null || helpUrl.length() == 0){
			finish();
		}else{
			// The message is queued before the dialog is shown, so its handling happens after
			// onCreate returns.
			handler.obtainMessage(1, null).sendToTarget();
			//弹出对话框
			DialogUtil.showDialog(this, dialogClickListener, null);
		}
	}
	
	//对话框的点击监听
	private final View.OnClickListener dialogClickListener = new HelpDialogClickListener(this);
	
	/**
	 * Field initializers run at construction, before onCreate, so handler and the dialog listener
	 * already exist when onCreate uses them.
	 */
	private final Handler handler = new HelpHandler(this);
	
	WebView webView;
}
