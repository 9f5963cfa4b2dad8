/*
 * Shows a detail page in a WebView whose address comes from the "detailurl" intent extra. onCreate
 * inflates the layout, hands it to addContent and then runs initLayout, which calls loadDetail to
 * find the views, resume and configure the WebView, and attach webViewClient. Without a URL the
 * activity finishes; otherwise message 1 goes to the handler and a dialog wired to retryListener
 * is shown.
 */
package com.raldara.ms.ui.serve;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.raldara.ms.ui.BjBaseActivity;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.view.AlertDialogs;

public class AndFamilyIntroActivity extends BjBaseActivity {
	WebView webView;
    WebViewClient webViewClient = new DetailWebViewClient(this);
    private LinearLayout rootLayout4;  
    private LinearLayout contentLayout3;
    private LinearLayout buttonLayout; 
    
    String detailUrl;
    private final Handler handler = new DetailHandler(this);
	final View.OnClickListener retryListener = new RetryClickListener2(this);
	
	private void loadDetail() {
		// These two layouts are looked up through the activity's own view hierarchy, while the
		// WebView below is looked up inside rootLayout4, so rootLayout4 must already be inflated.
		contentLayout3 = (LinearLayout) this.findViewById(R.id.atvlayout);
		buttonLayout = (LinearLayout) this.findViewById(R.id.btnlayout);
		webView = (WebView) rootLayout4.findViewById(R.id.webview); 

	    	webView.onResume();
	        webView.resumeTimers();
		
		WebSettings webset4 = webView.getSettings();  
		webset4.setUseWideViewPort(false);		  
		webset4.setLoadWithOverviewMode(false);
		webset4.setJavaScriptEnabled(true);
		webset4.setSupportZoom(false);
		
		webView.setWebViewClient(webViewClient); 
		// Activity.setVisible(false) hides the activity window.
		setVisible(false);
		// A missing or empty extra ends the activity at once, and no handler message is sent.
		if(detailUrl == null || detailUrl.length() == 0)
    		this.finish();
    	else
    	{
	        // Message code 1; getStatusBarHeight sends code 0 to the same handler.
	        handler.obtainMessage(1, null).sendToTarget();
	        AlertDialogs.showDialog(this,retryListener,null);
    	}		
	}
	
	private void initLayout() {
		loadDetail();
		// These fields are set inside loadDetail, so hiding them must come after that call.
		contentLayout3.setVisibility(View.GONE);
		buttonLayout.setVisibility(View.GONE);
	}
	
	public void getStatusBarHeight() {
    	handler.obtainMessage(0, null).sendToTarget();
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		updateTitle("业务详情",false);
		// This is null when the extra is absent; loadDetail treats that like an empty string.
		detailUrl = getIntent().getStringExtra("detailurl");
		rootLayout4 = (LinearLayout) getLayoutInflater().inflate(
				R.layout.andfamily_introlayout, null);
		ViewGroup.LayoutParams p4 = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		rootLayout4.setLayoutParams(p4);
		addContent(rootLayout4);
			// Runs after addContent so the lookups in loadDetail can reach the inflated views.
			initLayout();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
