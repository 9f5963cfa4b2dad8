/*
 * Decides how the recharge WebView handles each navigation. A request for the URL loaded last
 * steps back in history and lets the WebView load it. A share link is parsed into the activity's
 * shareInfo and its image is fetched. Any other URL is loaded manually and remembered in
 * backupUrl.
 */
package com.raldara.ms.ui.baseactivity;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.raldara.ms.ui.openshare.bean.qq.ShareInfo;
import com.raldara.ms.ui.openshare.util.UrlUtil;
import com.raldara.ms.ui.util.FileLogger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

final class ReChargeWebViewClient extends WebViewClient {
	final ReChargeWebActivity activity;
	ReChargeWebViewClient(final ReChargeWebActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning false hands this URL back to the WebView to load. For example, after page A
		// has loaded, a second request for A goes back one page if history allows it.
		if (activity.backupUrl != null && url != null && url.equals(activity.backupUrl)) {
			if (activity.webView.canGoBack()) {
				activity.webView.goBack();
			}
			return false;
		}
		FileLogger.info("web http_url", url);

		// Share links are never displayed. Parameters u and t build the ShareInfo, h becomes its
		// summary, and c is the image to load.
		if (null != url && url.startsWith("http://share.example:20881/share?")) {

			FileLogger.info("share", "to share");
			Map<String, Object> map = UrlUtil.parseParams(url);
			String c = (String) map.get("c");
			if (c != null) {
				try {
					c = URLDecoder.decode(c, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			try {
				// URLDecoder.decode throws on a missing u, t or h. Any absent parameter therefore
				// ends in the "分享失败" (share failed) toast and returns true without sharing.
				String u = URLDecoder.decode((String) map.get("u"), "utf-8");
				String t = URLDecoder.decode((String) map.get("t"), "utf-8");
				activity.shareInfo = new ShareInfo(u, t);
				activity.shareInfo.summary = URLDecoder.decode((String) map.get("h"), "utf-8");
			} catch (Exception e) {
				Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
				return true;
			}

			// 图片缓存到磁盘
			DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).build();

			// The listener receives this client, not the activity, and the image is cached on
			// disk. The method still returns true, so the WebView never opens the share URL.
			ImageLoader.getInstance().loadImage(c, options, new RechargeShareImageListener(this));
			// 分享逻辑
		} else {
			FileLogger.info("ww", "web  webViewClient  loadUrl==" + url);
			// Loading by hand and returning true keeps the WebView from loading the URL a second
			// time. backupUrl records it for the repeat check above.
			view.loadUrl(url);
			activity.backupUrl = url;
		}

		return true;
	}

}
