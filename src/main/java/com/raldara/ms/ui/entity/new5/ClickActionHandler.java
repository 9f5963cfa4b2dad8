/*
 * Turns a tap on a NewsItem into analytics events and a screen launch, and sends badge and
 * unread-clear messages for the four main pages. onItemClick is the entry point: after a
 * rapid-click filter it calls reportPageTag, which tracks a page-prefixed code and then the code
 * from resolveReportCode. It then switches on the item's type to record a section click through
 * recordClick and start a web, list, package-detail or order flow, or the login dialog when the
 * item needs login and no user is logged in. The fields reportCode and urlCode carry over between
 * calls on the same instance, so a value left by one click can be reported for the next. In each
 * method that reports or clears, the page tag passed in picks the ProductCodes constant or prefix.
 */
package com.raldara.ms.ui.entity.new5;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.UrlLauncher;
import com.raldara.ms.ui.baseactivity.PackagesDetailActivity;
import com.raldara.ms.ui.baseactivity.WebActivity;
import com.raldara.ms.ui.entity.ServiceItem;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.login.LoginDialogActivity;
import com.raldara.ms.ui.mainpage.HomeFragment;
import com.raldara.ms.ui.mainpage.LifeServiceFragment;
import com.raldara.ms.ui.mainpage.NewGoodNewsFragment;
import com.raldara.ms.ui.mainpage.ServiceFragment;
import com.raldara.ms.ui.service.PackOrBusListActivity;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.util.CommonUtils;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.util.GoToActivityUtils;
import com.raldara.ms.ui.util.OrderItemHandler;
import com.raldara.ms.ui.util.UserPrefs;
import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

public class ClickActionHandler{

	/**
	 * Context that every intent and toast in this class is launched from.
	 */
	private Context context;
	/**
	 * Set only by type-3 clicks, to the shared AppState.BizState object itself, just before it is
	 * handed to OrderItemHandler.
	 */
	private ServiceItem packEntity;
	private String lastUrl = null;
	private String pageTag = "";
	/**
	 * Last tracking code; reportPageTag overwrites it with a page-prefixed code and then with
	 * resolveReportCode's result, which returns it unchanged unless a type-6 item maps to 102 or
	 * 114.
	 */
	private String reportCode = "";
	/**
	 * Number parsed from a type-6 url by resolveReportCode; being a field, it keeps the last
	 * parsed value when a later url yields no number.
	 */
	private int urlCode;
	
	public ClickActionHandler(Context ctx){
		this.context = ctx;
	}

	/**
	 * Opens LoginDialogActivity with model "0", cometype 0 and the tag held in
	 * GoToActivityUtils.gotoActivityTag; nothing about the clicked item is passed, so this class
	 * does not repeat the click after login.
	 */
	private void startLogin() {
		if (UserPrefs.getIntOrZero(context, "lastloginmodel") == 3) {
		} 		
		Intent intent = new Intent(context, LoginDialogActivity.class);
		intent.putExtra("model", "0");
		intent.putExtra("cometype", 0);
		intent.putExtra("tag", GoToActivityUtils.gotoActivityTag);
		context.startActivity(intent);
	}
	
	protected String resolveReportCode(NewsItem newsItem){
		if (newsItem.type == 6) {
			// the code is the part between "//" and "?", after its first 6 characters
			String codeText = "", hostAndPath = "";
			try {
				if(!TextUtils.isEmpty(newsItem.url)){
					// A url without "//" makes index 1 throw; the catch leaves codeText empty so the
					// number parse is skipped.
					hostAndPath = newsItem.url.split("//", 2)[1];
				}
				if(!TextUtils.isEmpty(hostAndPath)){
					hostAndPath = hostAndPath.split("\\?", 2)[0];
					// When the trimmed text is shorter than six characters, substring throws and
					// the catch leaves codeText empty; exactly six characters gives an empty
					// codeText.
					codeText = hostAndPath.substring(6, hostAndPath.length());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// An empty codeText skips parsing, so urlCode keeps whatever an earlier call stored.
			if(!TextUtils.isEmpty(codeText)){
				try{
					urlCode = Integer.valueOf(codeText);
				}catch(NumberFormatException e){
					e.printStackTrace();
					Toast.makeText(context, "解析错误", 300).show();
				}
			}
			if(urlCode == 102){
				reportCode="ZDCX";
			}else if(urlCode == 114){
				reportCode="JFCX";
			}
		}
		return reportCode;
	}

	/**
	 * 新闻条目点击响应函数
	 */
	public void onItemClick(NewsItem info, String tag) {

		// The tag names the page the item was tapped on and chooses every reporting code below.
		pageTag = tag;
		if (CommonUtils.isRapidClick()) {
			// ignore rapid repeated clicks

		} else {
			// Tracking runs before the type switch, so an item of an unhandled type is still
			// reported but opens nothing.
			reportPageTag(info, tag);
			// Each case records the section click first, then opens the login dialog only when
			// mustLogin is 1 and BjApplication reports no login; types outside 0 to 6 fall through
			// with nothing opened.
			switch (info.type) {
			case 0:
				recordClick(info, tag, "0:" + info.url);
				FileLogger.info("UIOnClick", "type==0时   url==" + info.url + "  title==" + info.title);
				// Login is skipped while BjApplication.isLoggedIn() is true, even for items that
				// require it.
				if (info.mustLogin == 1 && !BjApplication.isLoggedIn()) {
					startLogin();
				} else {
					// An empty url opens nothing; UrlLauncher.openSysUrl gets the first chance,
					// and the in-app WebActivity opens only when it returns false.
					if (info.url.length() > 0) {
						if (!UrlLauncher.openSysUrl(context, info.url)) {
							Intent intent = new Intent(context, WebActivity.class);
							intent.putExtra("subtitle", info.title);
							intent.putExtra("title", info.name);
							intent.putExtra("url", info.url);
							intent.putExtra("type", info.type);
							context.startActivity(intent);
						}
					}
				}
				break;

			case 1:
				recordClick(info, tag, "1:" + info.url);
				FileLogger.info("UIOnClick", "type==1");
				if (info.mustLogin == 1 && !BjApplication.isLoggedIn()) {
					startLogin();
				} else {
					Intent intent = new Intent(context, PackOrBusListActivity.class);
					Bundle bundle = new Bundle();
					// The whole item goes to PackOrBusListActivity as a Serializable under the key
					// BAInfoEntity, which requires NewsItem to stay Serializable.
					bundle.putSerializable("BAInfoEntity", info);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
				break;

			case 2:
				// Types 2 and 3 dereference info.biz, so for them it must be non-null.
				recordClick(info, tag, "2:" + info.biz.bizCode);
				if (info.mustLogin == 1 && !BjApplication.isLoggedIn()) {
					startLogin();
				} else {
					FileLogger.info("UIOnClick", "type==2时   mustlogin==" + info.mustLogin + " bizcode==" + info.biz.bizCode);
					Intent intent = new Intent(context, PackagesDetailActivity.class);
					// packType 3 and servtype 2 are fixed for this path; the biz flags and
					// mustLogin are copied through unchanged.
					intent.putExtra("packType", 3);
					intent.putExtra("bizcode", info.biz.bizCode);

					intent.putExtra("detailurl", info.biz.detailUrl);
					intent.putExtra("isorder", info.biz.isOrder);
					intent.putExtra("iscancel", info.biz.isCancel);
					intent.putExtra("ischange", info.biz.isChange);
					intent.putExtra("servtype", 2);
					intent.putExtra("isresub", info.biz.isResub);
					intent.putExtra("mustlogin", info.mustLogin);
					intent.putExtra("subtitle", info.name);
					context.startActivity(intent);
				}

				break;

			case 3:
				recordClick(info, tag, "3:" + info.biz.bizCode);
				FileLogger.info("UIOnClick", "type==3时   detailurl==" + info.biz.detailUrl + " BizCode=" + info.biz.bizCode);

				if (info.mustLogin == 1 && !BjApplication.isLoggedIn()) {
					startLogin();
				} else {

					// AppState.BizState is a shared global, created on first use and then reused:
					// each type-3 click overwrites these six fields, while any other fields keep
					// values from earlier use.
					if (AppState.BizState == null) {
						AppState.BizState = new ServiceItem();
					}
					AppState.BizState.remark = "";
					AppState.BizState.name = info.biz.bizName;
					AppState.BizState.bizCode = info.biz.bizCode;
					AppState.BizState.detailUrl = info.biz.detailUrl;
					AppState.BizState.status = info.biz.status;
					AppState.BizState.isOrder = info.biz.isOrder;
					packEntity = AppState.BizState;
					OrderItemHandler orderItem = new OrderItemHandler();
					// OrderItemHandler receives the same shared object together with the page tag.
					orderItem.handleItem(packEntity, context, tag);
				}
				break;

			case 4:
				// Type 4 reports only the prefix 4: without a url.
				recordClick(info, tag, "4:");
				if (info.mustLogin == 1 && !BjApplication.isLoggedIn()) {
					startLogin();
				} else {
					FileLogger.info("UIOnClick", "type==4时   url==" + info.url + " title==" + info.title);
					Intent intent = new Intent(context, WebActivity.class);
					intent.putExtra("title", info.title);
					intent.putExtra("url", info.url);
					intent.putExtra("type", info.type);
					context.startActivity(intent);
				}
				break;
			case 5:
				// Type 5 reuses the 0: prefix, so its clicks are reported like type 0; unlike type
				// 0 it skips openSysUrl and goes straight to WebActivity.
				recordClick(info, tag, "0:" + info.url);
				if (info.mustLogin == 1 && !BjApplication.isLoggedIn()) {
					startLogin();
				} else {
					FileLogger.info("UIOnClick", "type==5时   url==" + info.url + " title="+ info.title);
					Intent intent = new Intent(context, WebActivity.class);
					intent.putExtra("title", info.title);
					intent.putExtra("url", info.url);
					intent.putExtra("type", info.type);
					context.startActivity(intent);
				}
				break;

			case 6:
				// Parses the same number as resolveReportCode, but into a local that starts at 0
				// instead of into the urlCode field.
				String codeText = "", hostAndPath = "";
				int code = 0;
				try {
					if(!TextUtils.isEmpty(info.url)){
						hostAndPath = info.url.split("//", 2)[1];
					}
					if(!TextUtils.isEmpty(hostAndPath)){
						hostAndPath = hostAndPath.split("\\?", 2)[0];
						codeText = hostAndPath.substring(6, hostAndPath.length());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(!TextUtils.isEmpty(codeText)){
					try{
						code = Integer.valueOf(codeText);
					}catch(NumberFormatException e){
						e.printStackTrace();
						Toast.makeText(context, "解析错误", 300).show();
						// A non-numeric tail stops the click here: nothing is recorded and nothing
						// opens, though reportPageTag has already run.
						return;
					}
				}
				// Records under the 5: prefix with the parsed number, e.g. a tail of 102 gives
				// 5:102, or 5:0 when the url gave no number.
				recordClick(info, tag, "5:" + code);
				FileLogger.info("UIOnClick", "type==6时   url==" + info.url);
				// Login is not checked in this case; mustLogin is passed on to
				// GoToActivityUtils.goTo with the title and true.
				GoToActivityUtils.goTo(context, info.url, info.mustLogin,
						info.title, true);
				break;

			}
		}
	}

	/*****
	 * 在按钮点击时埋点
	 */
	public void recordClick(NewsItem newsItem, String fragmentTag, String eventValue) {
		// Picks the click event from the item's section (1 to 12) and the page tag, e.g. section 3
		// on ServiceFragment.tag sends SERVICE_SECTION_3_CLICK with eventValue; an empty tag, a
		// section outside 1 to 12 or a tag matching none of the four pages sends nothing.
		if (TextUtils.isEmpty(fragmentTag)) {
			return;
		}
		// Each section branch tests the same four tags in the same order: HomeFragment.TAG,
		// ServiceFragment.tag, LifeServiceFragment.tag, NewGoodNewsFragment.pageName.
		if (newsItem.sectionType == 1) {
			if (fragmentTag.equals(HomeFragment.TAG)) {
				BjApplication.sendMessage(ProductCodes.HOME_SECTION_1_CLICK, eventValue);
			} else if (fragmentTag.equals(ServiceFragment.tag)) {
				BjApplication.sendMessage(ProductCodes.SERVICE_SECTION_1_CLICK, eventValue);
			} else if (fragmentTag.equals(LifeServiceFragment.tag)) {
				BjApplication.sendMessage(ProductCodes.LIFE_SECTION_1_CLICK, eventValue);
			} else if (fragmentTag.equals(NewGoodNewsFragment.pageName)) {
				BjApplication.sendMessage(ProductCodes.GOOD_NEWS_SECTION_1_CLICK, eventValue);
			}

		} else if (newsItem.sectionType == 2) {
			if (fragmentTag.equals(HomeFragment.TAG)) {
				BjApplication.sendMessage(ProductCodes.HOME_SECTION_2_CLICK, eventValue);
			} else if (fragmentTag.equals(ServiceFragment.tag)) {
				BjApplication.sendMessage(ProductCodes.SERVICE_SECTION_2_CLICK, eventValue);
			} else if (fragmentTag.equals(LifeServiceFragment.tag)) {
				BjApplication.sendMessage(ProductCodes.LIFE_SECTION_2_CLICK, eventValue);
			} else if (fragmentTag.equals(NewGoodNewsFragment.pageName)) {
				BjApplication.sendMessage(ProductCodes.GOOD_NEWS_SECTION_2_CLICK, eventValue);
			}

		} else if (newsItem.sectionType == 3) {
			if (fragmentTag.equals(HomeFragment.TAG)) {
				BjApplication.sendMessage(ProductCodes.HOME_SECTION_3_CLICK, eventValue);
			} else if (fragmentTag.equals(ServiceFragment.tag)) {
				BjApplication.sendMessage(ProductCodes.SERVICE_SECTION_3_CLICK, eventValue);
			} else if (fragmentTag.equals(LifeServiceFragment.tag)) {
				BjApplication.sendMessage(ProductCodes.LIFE_SECTION_3_CLICK, eventValue);
			} else if (fragmentTag.equals(NewGoodNewsFragment.pageName)) {
				BjApplication.sendMessage(ProductCodes.GOOD_NEWS_SECTION_3_CLICK, eventValue);
			}

		} else if (newsItem.sectionType == 4) {
			if (fragmentTag.equals(HomeFragment.TAG)) {
				BjApplication.sendMessage(ProductCodes.HOME_SECTION_4_CLICK, eventValue);
			} else if (fragmentTag.equals(ServiceFragment.tag)) {
				BjApplication.sendMessage(ProductCodes.SERVICE_SECTION_4_CLICK, eventValue);
			} else if (fragmentTag.equals(LifeServiceFragment.tag)) {
				BjApplication.sendMessage(ProductCodes.LIFE_SECTION_4_CLICK, eventValue);
			} else if (fragmentTag.equals(NewGoodNewsFragment.pageName)) {
				BjApplication.sendMessage(ProductCodes.GOOD_NEWS_SECTION_4_CLICK, eventValue);
			}

		} else if (newsItem.sectionType == 5) {
			if (fragmentTag.equals(HomeFragment.TAG)) {
				BjApplication.sendMessage(ProductCodes.HOME_SECTION_5_CLICK, eventValue);
			} else if (fragmentTag.equals(ServiceFragment.tag)) {
				BjApplication.sendMessage(ProductCodes.SERVICE_SECTION_5_CLICK, eventValue);
			} else if (fragmentTag.equals(LifeServiceFragment.tag)) {
				BjApplication.sendMessage(ProductCodes.LIFE_SECTION_5_CLICK, eventValue);
			} else if (fragmentTag.equals(NewGoodNewsFragment.pageName)) {
				BjApplication.sendMessage(ProductCodes.GOOD_NEWS_SECTION_5_CLICK, eventValue);
			}

		} else if (newsItem.sectionType == 6) {
			if (fragmentTag.equals(HomeFragment.TAG)) {
				BjApplication.sendMessage(ProductCodes.HOME_SECTION_6_CLICK, eventValue);
			} else if (fragmentTag.equals(ServiceFragment.tag)) {
				BjApplication.sendMessage(ProductCodes.SERVICE_SECTION_6_CLICK, eventValue);
			} else if (fragmentTag.equals(LifeServiceFragment.tag)) {
				BjApplication.sendMessage(ProductCodes.LIFE_SECTION_6_CLICK, eventValue);
			} else if (fragmentTag.equals(NewGoodNewsFragment.pageName)) {
				BjApplication.sendMessage(ProductCodes.GOOD_NEWS_SECTION_6_CLICK, eventValue);
			}

		} else if (newsItem.sectionType == 7) {
			if (fragmentTag.equals(HomeFragment.TAG)) {
				BjApplication.sendMessage(ProductCodes.HOME_SECTION_7_CLICK, eventValue);
			} else if (fragmentTag.equals(ServiceFragment.tag)) {
				BjApplication.sendMessage(ProductCodes.SERVICE_SECTION_7_CLICK, eventValue);

			} else if (fragmentTag.equals(LifeServiceFragment.tag)) {
				BjApplication.sendMessage(ProductCodes.LIFE_SECTION_7_CLICK, eventValue);
			} else if (fragmentTag.equals(NewGoodNewsFragment.pageName)) {
				BjApplication.sendMessage(ProductCodes.GOOD_NEWS_SECTION_7_CLICK, eventValue);
			}

		} else if (newsItem.sectionType == 8) {
			if (fragmentTag.equals(HomeFragment.TAG)) {
				BjApplication.sendMessage(ProductCodes.HOME_SECTION_8_CLICK, eventValue);
			} else if (fragmentTag.equals(ServiceFragment.tag)) {
				BjApplication.sendMessage(ProductCodes.SERVICE_SECTION_8_CLICK, eventValue);

			} else if (fragmentTag.equals(LifeServiceFragment.tag)) {
				BjApplication.sendMessage(ProductCodes.LIFE_SECTION_8_CLICK, eventValue);
			} else if (fragmentTag.equals(NewGoodNewsFragment.pageName)) {
				BjApplication.sendMessage(ProductCodes.GOOD_NEWS_SECTION_8_CLICK, eventValue);
			}

		} else if (newsItem.sectionType == 9) {
			if (fragmentTag.equals(HomeFragment.TAG)) {
				BjApplication.sendMessage(ProductCodes.HOME_SECTION_9_CLICK, eventValue);
			} else if (fragmentTag.equals(ServiceFragment.tag)) {
				BjApplication.sendMessage(ProductCodes.SERVICE_SECTION_9_CLICK, eventValue);
			} else if (fragmentTag.equals(LifeServiceFragment.tag)) {
				BjApplication.sendMessage(ProductCodes.LIFE_SECTION_9_CLICK, eventValue);
			} else if (fragmentTag.equals(NewGoodNewsFragment.pageName)) {
				BjApplication.sendMessage(ProductCodes.GOOD_NEWS_SECTION_9_CLICK, eventValue);
			}

		} else if (newsItem.sectionType == 10) {
			if (fragmentTag.equals(HomeFragment.TAG)) {
				BjApplication.sendMessage(ProductCodes.HOME_SECTION_10_CLICK, eventValue);
			} else if (fragmentTag.equals(ServiceFragment.tag)) {
				BjApplication.sendMessage(ProductCodes.SERVICE_SECTION_10_CLICK, eventValue);
			} else if (fragmentTag.equals(LifeServiceFragment.tag)) {
				BjApplication.sendMessage(ProductCodes.LIFE_SECTION_10_CLICK, eventValue);
			} else if (fragmentTag.equals(NewGoodNewsFragment.pageName)) {
				BjApplication.sendMessage(ProductCodes.GOOD_NEWS_SECTION_10_CLICK, eventValue);
			}

		} else if (newsItem.sectionType == 11) {
			if (fragmentTag.equals(HomeFragment.TAG)) {
				BjApplication.sendMessage(ProductCodes.HOME_SECTION_11_CLICK, eventValue);
			} else if (fragmentTag.equals(ServiceFragment.tag)) {
				BjApplication.sendMessage(ProductCodes.SERVICE_SECTION_11_CLICK, eventValue);
			} else if (fragmentTag.equals(LifeServiceFragment.tag)) {
				BjApplication.sendMessage(ProductCodes.LIFE_SECTION_11_CLICK, eventValue);
			} else if (fragmentTag.equals(NewGoodNewsFragment.pageName)) {
				BjApplication.sendMessage(ProductCodes.GOOD_NEWS_SECTION_11_CLICK, eventValue);
			}
		} else if (newsItem.sectionType == 12) {
			if (fragmentTag.equals(HomeFragment.TAG)) {
				BjApplication.sendMessage(ProductCodes.HOME_SECTION_12_CLICK, eventValue);
			} else if (fragmentTag.equals(ServiceFragment.tag)) {
				BjApplication.sendMessage(ProductCodes.SERVICE_SECTION_12_CLICK, eventValue);
			} else if (fragmentTag.equals(LifeServiceFragment.tag)) {
				BjApplication.sendMessage(ProductCodes.LIFE_SECTION_12_CLICK, eventValue);
			} else if (fragmentTag.equals(NewGoodNewsFragment.pageName)) {
				BjApplication.sendMessage(ProductCodes.GOOD_NEWS_SECTION_12_CLICK, eventValue);
			}

		}
	}
	
	/**
	 * Sends the page's unread-clear code through sendMessageAlt, which takes no event value; the
	 * tag must be non-null because equals is called on it, and an unmatched tag sends nothing.
	 */
	public void clearUnread(String fragmentTag){
		if (fragmentTag.equals(HomeFragment.TAG)) {
			BjApplication.sendMessageAlt(ProductCodes.HOME_UNREAD);
		} else if (fragmentTag.equals(ServiceFragment.tag)) {
			BjApplication.sendMessageAlt(ProductCodes.SERVICE_UNREAD);
		} else if (fragmentTag.equals(LifeServiceFragment.tag)) {
			BjApplication.sendMessageAlt(ProductCodes.LIFE_UNREAD);
		} else if (fragmentTag.equals(NewGoodNewsFragment.pageName)) {
			BjApplication.sendMessageAlt(ProductCodes.GOOD_NEWS_UNREAD);
		}
	}
	
	/**
	 * Sends two tracking events per click, none for sections 1 and 8. The first joins a page
	 * prefix (SY_ home, FW_ service, SH_ life, YH_ good news) with the pinyin of groupName and
	 * name, e.g. pinyin g and n on HomeFragment.TAG give SY_g_n; the second is resolveReportCode's
	 * result, which repeats that code unless a type-6 code maps it.
	 */
	public void reportPageTag(NewsItem newsItem, String fragmentTag){
		String groupPinyin = "";
		// Pinyin is computed before the section check, so it runs even for sections 1 and 8.
		groupPinyin = CommonUtils.toPinyin(newsItem.groupName);
		String namePinyin = CommonUtils.toPinyin(newsItem.name);
		if (newsItem.sectionType == 1 || newsItem.sectionType == 8) {
			return;
		}
		// If the tag matches none of the four pages, reportCode keeps its previous value and that
		// value is tracked.
		if (fragmentTag.equals(HomeFragment.TAG)) {
			reportCode = "SY_" + groupPinyin + "_" + namePinyin;
		} else if (fragmentTag.equals(ServiceFragment.tag)) {
			reportCode = "FW_" + groupPinyin + "_" + namePinyin;
		} else if (fragmentTag.equals(LifeServiceFragment.tag)) {
			reportCode = "SH_" + groupPinyin + "_" + namePinyin;
		} else if (fragmentTag.equals(NewGoodNewsFragment.pageName)) {
			reportCode = "YH_" + groupPinyin + "_" + namePinyin;
		}
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put(WebtrendsTracker.paramEvent, reportCode);
		WebtrendsTracker.trackButtonClick(paramsMap);
		HashMap<String, String> summaryMap = new HashMap<String, String>();
		// The result is stored back into reportCode, so it is also the starting value for the next
		// click.
		reportCode = resolveReportCode(newsItem);
		summaryMap.put(WebtrendsTracker.paramEvent, reportCode);
		WebtrendsTracker.trackButtonClick(summaryMap);
	}
	
	/**
	 * Uses the same page mapping as clearUnread, but sends the page's new-badge code.
	 */
	public void clearNewBadge(String tag){
		if (tag.equals(HomeFragment.TAG)) {
			BjApplication.sendMessageAlt(ProductCodes.HOME_NEW_BADGE);
		} else if (tag.equals(ServiceFragment.tag)) {
			BjApplication.sendMessageAlt(ProductCodes.SERVICE_NEW_BADGE);
		} else if (tag.equals(LifeServiceFragment.tag)) {
			BjApplication.sendMessageAlt(ProductCodes.LIFE_NEW_BADGE);
		} else if (tag.equals(NewGoodNewsFragment.pageName)) {
			BjApplication.sendMessageAlt(ProductCodes.GOOD_NEWS_NEW_BADGE);
		}
	}
	
	/**
	 * Only sections 3, 4 and 5 have badge codes; other sections and unmatched tags send nothing.
	 * E.g. section 5 on HomeFragment.TAG sends HOME_SECTION_5_BADGE.
	 */
	public void clearBadgeCount(NewsItem newsItem, String pageTab){
		if (newsItem.sectionType == 4) {
			if (pageTab.equals(HomeFragment.TAG)) {
				BjApplication.sendMessageAlt(ProductCodes.HOME_SECTION_4_BADGE);
			} else if (pageTab.equals(ServiceFragment.tag)) {
				BjApplication.sendMessageAlt(ProductCodes.SERVICE_SECTION_4_BADGE);
			} else if (pageTab.equals(LifeServiceFragment.tag)) {
				BjApplication.sendMessageAlt(ProductCodes.LIFE_SECTION_4_BADGE);
			} else if (pageTab.equals(NewGoodNewsFragment.pageName)) {
				BjApplication.sendMessageAlt(ProductCodes.GOOD_NEWS_SECTION_4_BADGE);
			}
		} else if (newsItem.sectionType == 3) {
			if (pageTab.equals(HomeFragment.TAG)) {
				BjApplication.sendMessageAlt(ProductCodes.HOME_SECTION_3_BADGE);
			} else if (pageTab.equals(ServiceFragment.tag)) {
				BjApplication.sendMessageAlt(ProductCodes.SERVICE_SECTION_3_BADGE);
			} else if (pageTab.equals(LifeServiceFragment.tag)) {
				BjApplication.sendMessageAlt(ProductCodes.LIFE_SECTION_3_BADGE);
			} else if (pageTab.equals(NewGoodNewsFragment.pageName)) {
				BjApplication.sendMessageAlt(ProductCodes.GOOD_NEWS_SECTION_3_BADGE);
			}

		} else if (newsItem.sectionType == 5) {
			if (pageTab.equals(HomeFragment.TAG)) {
				BjApplication.sendMessageAlt(ProductCodes.HOME_SECTION_5_BADGE);
			} else if (pageTab.equals(ServiceFragment.tag)) {
				BjApplication.sendMessageAlt(ProductCodes.SERVICE_SECTION_5_BADGE);
			} else if (pageTab.equals(LifeServiceFragment.tag)) {
				BjApplication.sendMessageAlt(ProductCodes.LIFE_SECTION_5_BADGE);
			} else if (pageTab.equals(NewGoodNewsFragment.pageName)) {
				BjApplication.sendMessageAlt(ProductCodes.GOOD_NEWS_SECTION_5_BADGE);
			}
		}
	}

}
