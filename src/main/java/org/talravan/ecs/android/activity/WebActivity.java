/*
 * Shows the web page named by the "clickCmd" intent extra, with a spinner dialog while it loads.
 * initUI builds a handler that shows or hides the spinner and sets up a WebView with JavaScript
 * on. Every link the page follows is routed back through loadurl, so it loads in this view and
 * shows the spinner again. Downloads of .apk, .zip or .rar URLs go to a view intent, and the
 * chrome client hides the spinner at full progress. The floating cart from ChatActivity is hidden
 * while this screen is open. The back view or back key shows it again when the application has
 * cart items.
 */
package org.talravan.ecs.android.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.talravan.dev.framework.android.activity.AbstractBaseActivity;
import org.talravan.ecs.android.IECSApplication;
import org.talravan.ecs.android.R;

public class WebActivity extends AbstractBaseActivity implements View.OnClickListener {
	private View vBack;
	WebView wv;
	ProgressDialog pd;
	
	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.ecs_lib_layout_web);
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initUI() {
		vBack = findViewById(R.id.back);
		vBack.setOnClickListener(this);
		// Any exception, such as ChatActivity or its cart view not being set, is swallowed so the
		// page still opens.
		try {
			ChatActivity.chatActivity.vShopCar.setVisibility(View.GONE);
		} catch (Exception e) {
		}
		
		pd=new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候！");
		// Message 0 shows the spinner and 1 hides it; loadurl and the progress callback post here so
		// the dialog is touched only on the main thread.
		handler = new Handler(){  
			  @Override
			  public void handleMessage(Message msg){  
			    if (!Thread.currentThread().isInterrupted()){  
			      switch (msg.what){  
			      case 0:  
			       pd.show();
			       break;  
			      case 1:  
			        pd.hide();  
			       break;  				             
			       }  
			    }  
			    super.handleMessage(msg);  
			  }  
			};  

		
		wv =(WebView) findViewById(R.id.wv);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		wv.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				loadurl(view, url);
				return true;
			}

		});
		
		wv.setDownloadListener(new DownloadListener(){

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype, long contentLength) {
				 if (url == null) {
					 return;
				 }
				
				 // indexOf greater than 0 matches the extension anywhere after the first
				 // character, including in a query. For example, ".../app.apk" opens in whatever
				 // app takes a view intent, and other downloads are ignored.
				 if(url.indexOf(".apk") > 0 ||url.indexOf(".zip") > 0 || url.indexOf(".rar") > 0) {
					 startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				 }
			}
			
		});
		
		wv.setWebChromeClient(new WebChromeClient(){

			@Override
			public void onProgressChanged(WebView view, int progress) {
				// The spinner is hidden only on reaching 100, so it stays up through partial
				// progress.
				if (progress == 100){
					handler.sendEmptyMessage(1);  
				}
				super.onProgressChanged(view, progress);
			}
			
		});
		
		String weburl=getIntent().getStringExtra("clickCmd");
		loadurl(wv,weburl);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			try {
				if (IECSApplication.getInstance() != null && IECSApplication.getInstance().getCartItems() != null
						&& IECSApplication.getInstance().getCartItems().size() > 0) {
					ChatActivity.chatActivity.vShopCar.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
			}
			try {
				// Dismissing in a try lets the activity finish even if the dialog call throws.
				pd.dismiss();
			} catch (Exception e) {
			}
			finish();
		}
	}
	/**
	 * Needs handler, which initUI creates, so it must not run before initUI. Because the work is
	 * posted, a caller on any thread gets the load done on the handler's thread.
	 */
	public void loadurl(final WebView view,final String url){
		handler.post(new Runnable(){
		public void run(){
			// Posts message 0 so the spinner shows while the page loads; the load runs on the main
			// thread, where the WebView was made.
			handler.sendEmptyMessage(0);
		view.loadUrl(url);
		}
		});
		
	}
	/**
	 * The back key first restores the floating cart if the application holds items. Every key then
	 * gets the default handling, so back still closes the activity.
	 */
	public boolean onKeyDown(int keyCode,KeyEvent event){
		try {
			if (keyCode==KeyEvent.KEYCODE_BACK && IECSApplication.getInstance() != null && IECSApplication.getInstance().getCartItems() != null && IECSApplication.getInstance().getCartItems().size() > 0) {
				ChatActivity.chatActivity.vShopCar.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
		}
		return super.onKeyDown(keyCode,event);
	}

}
