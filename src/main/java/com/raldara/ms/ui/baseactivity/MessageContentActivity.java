/*
 * Shows one announcement or message handed over in Intent extras: a picture loaded from picUrl,
 * the body rendered as HTML in a WebView, and an optional clickable link line. onCreate calls
 * loadIntentExtras first, which fills the fields and may ask MessageReadService to mark the item
 * read. onCreate then builds the views inside a ScrollView and finally calls saveMessage to store
 * the item in the local announcement or message table. Clicks on the link span open the dialer for
 * tel: links, otherwise a system handler through UrlLauncher, and WebActivity as the fallback.
 */
package com.raldara.ms.ui.baseactivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.UrlLauncher;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.modelview.ScreenUtil;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.request.MessageReadService;
import com.raldara.ms.ui.request.ServiceResponse;
import com.raldara.ms.ui.util.DensityUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.UnsupportedEncodingException;

/**
 * 消息/公告内容展示类,list跳转，以及推送消息系统状态提示的跳转
 */
public class MessageContentActivity extends BjBaseActivity{
	
	private String messageId = null;
	private String isRead = null;
	private String content = null;
	private String title = null;
	private String timestamp = null;
	/**
	 * Chosen by the "type" extra: 1 or 2 picks the placeholder drawable and displayer for the
	 * picture, and any other value builds no display options.
	 */
	private int type=1;
	private String url = null;
	private String href = null;
	private String picUrl = null;
	private DisplayImageOptions displayOptions;
	/**
	 * Parsed as an int in loadIntentExtras and saveMessage, so it must be present and numeric; the
	 * value 5 skips the read request.
	 */
	private String status=null;
	private ServiceResponse response;
	private MessageReadService readService;
	/**
	 * "公告" routes saveMessage to the announcement table and "消息" to the message table; it is also
	 * the screen title and the title passed to WebActivity.
	 */
	private String messageType;
	private String pushFlag;
	
	/**
	 * Handed to MessageReadService, so results of the read request come back through this
	 * listener.
	 */
	public HttpService.DataListener dataListener = new MessageContentLoadListener(this);
	private ScrollView scrollView;
	private LinearLayout contentLayout;
	private WebView webView;
	
	/**
	 * Stores the item as read; when the insert returns -1, it instead marks the existing row with
	 * that id as read. A messageType other than the two known values stores nothing, and a
	 * non-numeric id or status throws NumberFormatException.
	 */
	private void saveMessage(  String messageId, String title, String content,  String timestamp,  String url, String href,int type) {
		if (messageType.equals("公告")) {
			long list =BjApplication.announcementDb.insertAnnouncement(Integer.valueOf(messageId), title, content,  String.valueOf(0), timestamp, 1, url, href, picUrl,Integer.valueOf(status));
			if(list==-1){
				BjApplication.announcementDb.markAsRead(Integer.valueOf(messageId), 1);
		}
		}else if(messageType.equals("消息")){
			long list =BjApplication.messageDb.insertMessage(Integer.valueOf(messageId), title, content, timestamp, 1, url, href, picUrl,Integer.valueOf(status));
			if(list==-1){
				BjApplication.messageDb.markMessageRead(Integer.valueOf(messageId), 1);
		}
	}
	}

	/**
	 * Must run before the display options are built, because it sets type, picUrl and the rest
	 * from the extras.
	 */
	private void loadIntentExtras() {
		Intent i = getIntent();
		pushFlag = i.getStringExtra("tuisong");
		messageId = i.getStringExtra("id");
		isRead = i.getStringExtra("isread");
		messageType = i.getStringExtra("title_1");
		title = i.getStringExtra("title");
		content = i.getStringExtra("content");
		timestamp = i.getStringExtra("timestamp");
		type = i.getIntExtra("type", 1);
		url = i.getStringExtra("url");
		href = i.getStringExtra("href");
		picUrl = i.getStringExtra("picurl");
		status = i.getStringExtra("status");
		
		if (this.messageId != null) {
			// Reports the view with the payload "5|" plus the id, e.g. id "42" sends "5|42".
			BjApplication.sendMessage(ProductCodes.code21201, "5" + "|" + messageId);
		}
		//针对推送消息和系统消息
		 response = new ServiceResponse();
		// The request shares response and dataListener, so its outcome is handled outside this
		// class.
		readService = new MessageReadService(this, response, dataListener);
		
		// Requests marking only for unread items that are not status 5, e.g. status "3" with
		// isread "0" is marked. Both extras must be present, or parseInt or equals throws.
		if (!(Integer.parseInt(status)==5) && (!isRead.equals("1"))) {
			readService.markRead(messageId);
		}
		// A non-empty "tuisong" extra requests marking again whatever the status, so a push-opened
		// unread item can be marked twice; exceptions here are only printed.
		try{
			if (pushFlag!=null&&!(pushFlag.equals(""))) {
				readService.markRead(messageId);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	//重写Activity的onCreate()方法
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Runs before the views are built, ahead of the screen-scaled sizes used below.
		ScreenUtil.initScreen(this);
		loadIntentExtras();
		if(type ==2){
			displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.log_cri_default_img) // 设置图片在下载期间显示的图片
					.showImageOnFail(R.drawable.log_cri_default_img) // 设置图片加载/解码过程中错误时候显示的图片
					.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
					.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
					.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
					.displayer(new RoundedBitmapDisplayer(DensityUtil.dip2px(this, 5.0F))) // 设置显示风格，这里是圆角矩形
					.displayer(new ImageScaleDisplayer(this))
					.build();
		}
		if(type ==1){
		 displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.log_cri_default_img_annoncement) // 设置图片在下载期间显示的图片
				.showImageOnFail(R.drawable.log_cri_default_img_annoncement) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.displayer(new RoundedBitmapDisplayer(DensityUtil.dip2px(this, 5.0F))) // 设置显示风格，这里是圆角矩形
				.displayer(new ScaleBitmapDisplayer(this)).build();
		}
		
		setTitle(messageType, false);
		
		// The scroll view wraps one vertical layout so the picture, body and link scroll together;
		// it is attached only by addContentView near the end.
		scrollView = new ScrollView(this);
		
		/** 创建一个线性布局管理器 */
		contentLayout = new LinearLayout(this);
		/** 设置布局管理器的方向为垂直方向 */
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		this.getResources().getColor(R.color.retrieve_pwd_bk_gray);
		contentLayout.setBackgroundColor(ScreenDimens.colorGreyLight2);
		scrollView.addView(contentLayout);
		
		RelativeLayout rlayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		rl.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		// Margins are raw pixels, not dp.
		rl.setMargins(10, 0, 10, 10);
		
		ImageView resultImageView = new ImageView(this);
		resultImageView.setScaleType(ScaleType.FIT_XY);
		resultImageView.setPadding(5, 5, 5, 5);
		// Loads picUrl into the view in the background, using the options chosen by type.
		ImageLoader.getInstance().displayImage(picUrl, resultImageView, displayOptions);
		rlayout.addView(resultImageView, rl);
		contentLayout.addView(rlayout);
		
		//布局中的正文显示
		String tmp = content.replaceAll("\\n", "<br/>").replace(" ", "&nbsp;");
		// Newlines became <br/> and spaces &nbsp; just above, so line breaks and runs of spaces
		// survive HTML whitespace collapsing, e.g. "a  b\nc" becomes "a&nbsp;&nbsp;b<br/>c".
		StringBuilder sb = new StringBuilder();
		sb.append("<html>").append(" <head>").append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/> </head>");
		sb.append("<div style=font-size:20px>");
		sb.append("<p>");
		sb.append(tmp);
		sb.append("</p></div>");
		sb.append("</html>");
		String s = sb.toString();
		
		try {
			new String(s.getBytes(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Transparent so the layout's grey background shows behind the text; no cache so the page
		// is rebuilt from the string each time.
		webView = new WebView(this);
		webView.setBackgroundResource(android.R.color.transparent);
		WebSettings ws = webView.getSettings();
		ws.setDomStorageEnabled(true);
		ws.setDefaultTextEncodingName("UTF-8");
		ws.setJavaScriptCanOpenWindowsAutomatically(true);
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		WebChromeClient wvcc = new WebChromeClient();
		webView.setWebChromeClient(wvcc); 
		// The page carries its charset in the meta tag and is loaded as plain UTF-8 markup, so text
		// outside ASCII and characters such as % # ? render correctly.
		webView.loadDataWithBaseURL(null, s, "text/html", "UTF-8", null);
		contentLayout.addView(webView);
		
		//外链或者电话:
		 RelativeLayout.LayoutParams urlParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		 urlParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		 TextView contentText = new TextView(this);
		 contentText.setGravity(Gravity.CENTER_HORIZONTAL);
		 // Text size is 40 scaled to the screen, set in pixels.
		 contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleToScreen(40));
		 // The visible text is href when given, else url, while the click target is always url;
		 // e.g. href "Call us" with url "tel:123" shows "Call us" and dials.
		 if(url != null){
		// 可点击超链接
				String str = "";
				if (url != null) {
					if (href !=null) {
						str += href;
						href.length();
					} else {
						str += url;
						url.length();
					}
				}
				/** 设置文本点击 */
				SpannableString webString = new SpannableString(str);
				/** 设置可被点击并链接对应的URL */
				webString.setSpan(new MyURLSpan(url), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				/** 将要显示的文本框加入进去 */
				contentText.setText(webString);
				// 对于TextView使用方法setMovementMethod 否则点击是没有作用的。
				contentText.setMovementMethod(LinkMovementMethod.getInstance());
				contentText.setPadding(20, 20, 20, 20);
				/** 设置显示的布局位置 */
				contentLayout.addView(contentText, urlParams);
		 }
		
		addContentView(scrollView);
		
		// Saving is skipped when no id was passed, since the id is the table key.
		if (this.messageId != null) {
			saveMessage(messageId, title, content, timestamp, url, href, type);			
		}
	}
	
	/**
	 * Clicks read the activity's url field, the same value given to the constructor, and
	 * messageType for the fallback page title.
	 */
	private class MyURLSpan extends URLSpan {
		public MyURLSpan(String url) {
			super(url);
		}
		@Override
		public void onClick(View widget) {
			
			// Reports the click before any navigation, whichever route is taken.
			BjApplication.sendMessageAlt(ProductCodes.code520111);
			// tel: links go to the dialer through ACTION_VIEW; any other URL is offered to
			// UrlLauncher first, and WebActivity opens only when that returns false.
			if (url.startsWith("tel:")) {
				Intent it = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
				startActivity(it); 
			}else if(!UrlLauncher.openSysUrl(MessageContentActivity.this, url)){
				//wap
				Intent i = new Intent(MessageContentActivity.this, WebActivity.class);
				i.putExtra("url", url);
				i.putExtra("title", messageType);
				startActivity(i);
			}
		}
	}
}
