/*
 * Intercepts navigations in the activity's WebView and routes each URL to one handler. Phone links
 * and URLs accepted by UrlLauncher.openSysUrl leave the WebView. Share-endpoint links are parsed
 * into the activity's shareInfo and start an image load whose listener receives this client. Other
 * URLs on the page's own host are reloaded in token-appended form. The activity's pendingUrl is
 * shared state: each ordinary navigation sets it, and the next call checks it first.
 */
package com.raldara.ms.ui.baseactivity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.raldara.ms.ui.UrlLauncher;
import com.raldara.ms.ui.openshare.bean.qq.ShareInfo;
import com.raldara.ms.ui.openshare.util.UrlUtil;
import com.raldara.ms.ui.util.FileLogger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

final class WebActivityViewClient extends WebViewClient {
	final WebActivity activity;
	WebActivityViewClient(final WebActivity activity){
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// A repeat of the last recorded URL steps the history back, then returns false so the
		// WebView loads it itself.
		if (activity.pendingUrl != null && url != null && url.equals(activity.pendingUrl)) {
			if (activity.webView.canGoBack()) {
				activity.webView.goBack();
			}
			return false;
		}
		if (url.startsWith("tel:")) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			activity.startActivity(intent);
			return true;
		} else if(UrlLauncher.openSysUrl(activity, url)){
			return true;
		} else if (null != url && url.startsWith("http://share.example:20881/share?")) {
			FileLogger.info(activity.simpleName, "to share");
			Map<String, Object> map = UrlUtil.parseParams(url);
			String c = (String) map.get("c");
			
			// If decoding fails, c keeps its raw value and is still used as the image address.
			if (c != null) {
				try {
					c = URLDecoder.decode(c, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			// URLDecoder.decode rejects a null argument, so a missing u, t or h also lands in the
			// catch and aborts the share.
			try {
				String u = URLDecoder.decode((String) map.get("u"), "utf-8");
				String t = URLDecoder.decode((String) map.get("t"), "utf-8");
				activity.shareInfo = new ShareInfo(u, t);
				activity.shareInfo.summary = URLDecoder.decode((String) map.get("h"), "utf-8");
			} catch (Exception e) {
				Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
				return true;
			}

			
			DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).build();

			// Disk caching is enabled for this image load.
			ImageLoader.getInstance().loadImage(c, options, new ShareImageLoadingListener(this));
			// 分享逻辑
			return true;
		} else {
			FileLogger.info(activity.simpleName, "web  webViewClient  loadUrl");
			// pendingUrl stores the untokenized URL, so the check at the top compares against what
			// the page requested.
			String tokenUrl = activity.appendTokenIfNeeded(url);
			
			activity.pendingUrl = url;
			// 只给本页面所在的主机加token
			if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(activity.getUrl()).getHost())) {
				view.loadUrl(tokenUrl);
				return true;
			}
		}
		// Reached for foreign hosts, leaving the WebView to load the original URL without a token.
		return false;
	}

}
