/*
 * Decides how the web activity's WebView follows links. A link equal to the last one loaded steps
 * back in history and is left for the WebView to load. Share links are parsed into the activity's
 * share info and their image is fetched. Any other link is loaded here and remembered as
 * pendingUrl.
 */
package com.raldara.ms.ui.baseactivity;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.raldara.ms.ui.openshare.bean.qq.ShareInfo;
import com.raldara.ms.ui.openshare.util.UrlUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

final class ShareUrlWebViewClient extends WebViewClient
{

	final WebActivity activity;

	ShareUrlWebViewClient(WebActivity act)
	{
		activity = act;
	}

	public void onPageFinished(WebView view, String url)
	{
		super.onPageFinished(view, url);
	}

	public boolean shouldOverrideUrlLoading(WebView view, final String url)
	{
		boolean opened = true;

		// Returning false hands loading back to the WebView; every other path returns true.
		if (activity.pendingUrl != null && url != null
				&& url.equals(activity.pendingUrl))
		{
			if (activity.webView.canGoBack())
			{
				activity.webView.goBack();
			}
			opened = false;

		}
		else
		{
			if (url != null && url.startsWith("http://share-host.example:20881/share?"))
			{
				// 解析链接中的数据
				Map<String, String> params = UrlUtil.parseParams(url);
				String encodedContent = (String) params.get("c");

				if (encodedContent != null)
				{
					try
					{
						// If decoding fails, the parameter keeps its encoded form and is still
						// used as the image address.
						encodedContent = URLDecoder.decode(encodedContent, "utf-8");
					}
					catch (UnsupportedEncodingException e1)
					{
						e1.printStackTrace();
					}
				}

				// 分享
				try
				{
					// A missing u, t or h parameter makes decode throw, which lands in the catch
					// below and ends the share with a toast.
					String shareUrl = (String) params.get("u");
					shareUrl = URLDecoder.decode(shareUrl, "utf-8");
					String shareTitle = (String) params.get("t");
					shareTitle = URLDecoder.decode(shareTitle, "utf-8");
					activity.shareInfo = new ShareInfo(shareUrl, shareTitle);
					String summary = (String) params.get("h");
					summary = URLDecoder.decode(summary, "utf-8");
					activity.shareInfo.summary = summary;
				}
				catch (Exception e)
				{
					Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
					return true;
				}

				DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).build();

				// The image is loaded with disk caching, and the listener receives this client.
				ImageLoader.getInstance().loadImage(encodedContent, options, new PageShareImageListener(this));

			}
			else
			{
				view.loadUrl(url);
				activity.pendingUrl = url;
			}
		}

		return opened;
	}
}
