/*
 * Sends the inherited share content to Weibo through an IWeiboShareAPI, using the ShareActivity
 * given at construction as the sending context. sendWebpage sends a single webpage message;
 * sendMultiMessage combines text, an optional image and a webpage. In both, a null API is only
 * logged and nothing is sent. Each request is tagged with the current time in milliseconds as its
 * transaction id.
 */
package com.raldara.ms.ui.openshare.bean.weibo;

import com.raldara.ms.ui.openshare.ShareActivity;
import com.raldara.ms.ui.openshare.bean.qq.ShareInfo;
import com.raldara.ms.ui.util.FileLogger;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.utils.Utility;

public class WeiboShareInfo extends ShareInfo {
	/**
	 * Passed to sendRequest as the activity the Weibo share is launched from.
	 */
	private ShareActivity activity;
	
	public WeiboShareInfo( ShareActivity activity, final String targetUrl, final String title){
		super(targetUrl, title);
	    this.activity = activity;
	}

	/**
	 * 发送网页。
	 * 
	 * @see {@link #sendMultiMessage}
	 */
	public void sendWebpage( IWeiboShareAPI api ) {
		if ( api == null ) {
			FileLogger.debug("share_to_weibo", "api is null");
		} else {
			// 初始化微博的分享消息
			WebpageObject mediaObject = new WebpageObject();
			// A fresh GUID on each call, so repeated sends never reuse an object identity.
			mediaObject.identify = Utility.generateGUID();
			mediaObject.title = title;
			mediaObject.description = summary;
			mediaObject.actionUrl = targetUrl;
			// Fixed text, independent of the share content.
			mediaObject.defaultText = "示例通讯";
			// The schema field reuses the summary.
			mediaObject.schema = summary;
			// 2. 初始化从第三方到微博的消息请求
			WeiboMessage weiboMessage = new WeiboMessage();
			weiboMessage.mediaObject = mediaObject;
			SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
			// Two sends within the same millisecond would share this id.
			request.transaction = String.valueOf(System.currentTimeMillis());
			request.message = weiboMessage;
			api.sendRequest(activity, request);		
		}
	}

	/**
	 * 第三方应用发送请求消息到微博，唤起微博分享界面，以组合消息的方式。
	 * 
	 * @see {@link #sendWebpage}
	 */
	public void sendMultiMessage(IWeiboShareAPI api) {     
		if ( api == null ) {
			FileLogger.debug("share_to_weibo", "api is null");
		} else {
			// 1. 初始化微博的分享消息
			WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
			TextObject textObject = new TextObject();
			// The post text is the summary, not the title.
			textObject.text = summary;
			weiboMessage.textObject = textObject;
			// Without a thumbnail the message carries only text and the webpage.
			if ( thumbnail != null ) {
	            ImageObject imageObject = new ImageObject();
	            imageObject.setImageObject(thumbnail);
	            weiboMessage.imageObject = imageObject;
			}
			// 网页对象

			WebpageObject mediaObject = new WebpageObject();
			mediaObject.identify = Utility.generateGUID();
			mediaObject.title = title;
			mediaObject.description = summary;
			// 设置缩略图
			if ( thumbnail != null ) {
				mediaObject.setThumbImage(thumbnail);
			}
			mediaObject.actionUrl = targetUrl;
			mediaObject.defaultText = "示例通讯";
			mediaObject.schema = summary;
			weiboMessage.mediaObject = mediaObject;

			// 2. 初始化从第三方到微博的消息请求
			SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
			// Same transaction scheme as sendWebpage.
			request.transaction = String.valueOf(System.currentTimeMillis());
			request.multiMessage = weiboMessage;   
			api.sendRequest(activity, request);
		}
	}

}
