/*
 * Routes a URL coming from web content or app code to a native screen or a web page. goTo stores
 * the caller's context, the login requirement and a subtitle in static fields. For URLs with the
 * app's custom scheme, it drops the first six characters of the host, reads the rest as a number
 * and switches on it; any other URL opens in WebActivity. The private helpers startTargetActivity,
 * startLoginDialog, queryBalance and showMessageDialog read the static context, mustLogin and
 * subtitle that goTo last wrote, so they only make sense after a goTo call, and every caller
 * shares one set of these values. A screen that needs a login is replaced by the login dialog when
 * mustLogin is 1 and no user is logged in.
 */
package com.raldara.ms.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.BjMainActivity;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.request.OperateRechargeService;
import com.raldara.ms.ui.data.net.QueryPkAndBizStatusService;
import com.raldara.ms.ui.baseactivity.MessageCenterActivity;
import com.raldara.ms.ui.baseactivity.WebActivity;
import com.raldara.ms.ui.business.BusinessMainActivity;
import com.raldara.ms.ui.business.PhoneNumBelongActivity;
import com.raldara.ms.ui.business.ShutQueryActivity;
import com.raldara.ms.ui.business.WifiEntranceActivity;
import com.raldara.ms.ui.camera.CaptureActivity;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.entity.ShareTemplet;
import com.raldara.ms.ui.entity.a.OperateEntity;
import com.raldara.ms.ui.entity.new5.CountEntity;
import com.raldara.ms.ui.flow.FlowActivity;
import com.raldara.ms.ui.flow.FlowAddActivity;
import com.raldara.ms.ui.flow.FlowQueryActivity;
import com.raldara.ms.ui.flow.FlowQueryPackageActivity;
import com.raldara.ms.ui.flow.FlowQueryTypeFragment;
import com.raldara.ms.ui.flow.FlowQueryUseActivity;
import com.raldara.ms.ui.login.LoginDialogActivity;
import com.raldara.ms.ui.login.WebRetrievePasswordActivity;
import com.raldara.ms.ui.mainpage.PersonSetUpActivity;
import com.raldara.ms.ui.openshare.SelectionContactActivity;
import com.raldara.ms.ui.openshare.ShareActivity;
import com.raldara.ms.ui.service.ManagePasswordActivity;
import com.raldara.ms.ui.service.MyBillActivity;
import com.raldara.ms.ui.service.MyBizFreeActivity;
import com.raldara.ms.ui.service.MyBizOrderedActivity;
import com.raldara.ms.ui.service.MyComboActivity;
import com.raldara.ms.ui.service.MyScoreActivity;
import com.raldara.ms.ui.service.MyTheBillActivity;
import com.raldara.ms.ui.service.NewRechargeActivity;
import com.raldara.ms.ui.service.PackOrBusListActivity;
import com.raldara.ms.ui.setup.CooperateActivity;
import com.raldara.ms.ui.setup.CustomPasswordActivity;
import com.raldara.ms.ui.setup.ModifyAvatarActivity;
import com.raldara.ms.ui.setup.MyInviteActivity;
import com.raldara.ms.ui.setup.SuggestionActivity;
import com.raldara.ms.ui.setup.WebCustomPasswordActivity;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.Map;

import org.cache.util.DataCache;
import org.talravan.ecs.android.activity.FlashActivity;

/**
 * Every member is static, so all callers share the same fields; a second goTo call overwrites the
 * context, titles and login flag written by the first.
 */
public class GoToActivityUtils {

    /**
     * Shared by the web-page cases (114, 405, 502, 1003, 1014 to 1016). Each of them rewrites it
     * from the current URL before use, so a value from an earlier call never reaches an Intent.
     */
    private static String pageTitle;// H5 页面标题
    private static String pageUrl; // H5页面路径
    private static BjMainActivity mainActivity;
    /**
     * Set on every goTo call and kept afterwards. startTargetActivity, startLoginDialog,
     * queryBalance and showMessageDialog use this field instead of taking a context parameter.
     */
    static Context context;
    /**
     * Sent as the "subtitle" extra by startTargetActivity. It comes from the URL's subTitle
     * parameter or from the caller's tempTitle, depending on AppState.useUrlParams.
     */
    private static String subtitle;

    /**
     * startLoginDialog sends this as the "tag" extra when AppState.useUrlParams is off, and sends
     * gotoActivityExtraTag when it is on.
     */
    public static String gotoActivityTag = "gotoActivity";
    public static String gotoActivityExtraTag = "gotoActivity_extra";

    /**
     * Kept between calls: case 111 only overwrites it when the URL has a maptype parameter, so a
     * URL without one reuses the last value, which starts at 1.
     */
    private static int mapType = 1;
    /**
     * Kept between calls like mapType: case 403 only changes it when telnum is present, so it
     * otherwise stays at its last value, starting from 0.
     */
    private static int selectMode = 0;
    /**
     * Cleared by case 1002 just before a new recharge load starts.
     */
    static  boolean billLoading = false;
    /**
     * The value 1 means the target needs a login; any other value skips the check. goTo rewrites
     * it at the start of every call, before any case reads it.
     */
    private static int mustLogin = 0;
    /**
     * Reused by most cases and by startTargetActivity; each one assigns a new Intent before
     * putting extras on it.
     */
    private static Intent intent = null;

    static Handler handler = new RechargeResultHandler();
    /**
     * Dialog 点击事件
     */
    static View.OnClickListener clickListener = new FinishClickListener();

    /**
     * 通过Activity 获取到当前页面对应的 View
     *
     * @param context
     * @return
     */
    private static View currentPageView(Context context) {
        // Default result: a blank View built on the static context. It is returned unchanged for
        // pager page 4, for a WebActivity (after its WebView is reloaded) and for any other
        // context type, so the caller always gets a non-null View.
        View view = new View(GoToActivityUtils.context);
        // For the main screen, returns the progress bar of the fragment on the current pager page.
        // Pages 0 to 3 map to the home, business, shop and service fragments in that order.
        if (context instanceof BjMainActivity) {
            if (BjMainActivity.pager.getCurrentItem() == 0)
                view = ((BjMainActivity) context).getHomeFragment().getProgressBar();
            else if (BjMainActivity.pager.getCurrentItem() == 1)
                view = ((BjMainActivity) context).getBusinessFragment().getProgressBar();
            else if (BjMainActivity.pager.getCurrentItem() == 2)
                view = ((BjMainActivity) context).getShopFragment().getProgressBar();
            else if (BjMainActivity.pager.getCurrentItem() == 3)
                view = ((BjMainActivity) context).getServiceFragment().getProgressBar();
        } else if (context instanceof WebActivity) {
            ((WebActivity) context).getWebView().reload();
        }
        return view;
    }



    /**
     * js 跳转为对应的本地功能
     *
     * bjcmcc:// 开头的地址按 host 去掉前 6 个字符后的跳转码打开本地相应的 activity，其他地址在 WebActivity 中打开
     *
     */
    public static void goTo(Context tempContext, String url, int specComtype, String tempTitle, boolean isSelected) {
        // Logs the raw inputs before parsing. specComtype is labelled mustLogin because it becomes
        // mustLogin when URL parameters are not used.
        FileLogger.info("GoToActivityUtils", "url = " + url + ",mustLogin =  " + specComtype + ",subtitle = " + tempTitle);
        // Parsed once; the same Uri supplies the scheme, the host and every query parameter read
        // below.
        Uri uri = Uri.parse(url);

        // Must be stored before the switch runs, because startTargetActivity and startLoginDialog
        // read this field rather than tempContext.
        context =   tempContext;


        //////////////////////////////////////////////////// 1.是否必须登录 ////////////////////////////////////////////////////
        if (AppState.useUrlParams) {
            // Reset first so a login requirement from the previous call does not carry over. Only
            // the exact lowercase "true" sets it, so ismustlogin=TRUE or ismustlogin=1 leaves it
            // at 0.
            mustLogin = 0;
            String mustLoginStr = uri.getQueryParameter("ismustlogin");
            if (!TextUtils.isEmpty(mustLoginStr) && mustLoginStr.equals("true")) {
                mustLogin = 1;
            }
            // A missing or empty subTitle gives "" rather than keeping the previous call's
            // subtitle.
            String subTitleStr = uri.getQueryParameter("subTitle");
            if (!TextUtils.isEmpty(subTitleStr)) {
                subtitle = subTitleStr;
            } else {
                subtitle = "";
            }
        } else {
            // In this mode the caller's specComtype and tempTitle replace the URL parameters
            // entirely; ismustlogin and subTitle in the URL are ignored.
            mustLogin = specComtype;
            subtitle = tempTitle;
        }

        /////////////////////////////////////////////////////  2.处理bjcmcc://协议头 ////////////////////////////////////////////////////
        if (uri.getScheme().equals("bjcmcc")) {

            String host = uri.getHost();

            // An empty host, or one of six characters or fewer, matches no case, and the call ends
            // without starting anything.
            if (!TextUtils.isEmpty(host)) {

                if(host.length() > 6){
                    // The first six characters of the host are a fixed prefix that is dropped. For
                    // a host such as "abcdef301", the remainder "301" selects the flow-add case.
                    String codeStr =host.substring(6,host.length());

                    // Integer.valueOf throws NumberFormatException for a non-numeric remainder.
                    // goTo does not catch it, so the exception reaches the caller.
                    int code = Integer.valueOf(codeStr);

                    switch (code) {


                        //////////////////////////////////////// （1-5）为主页Tab ////////////////////////////////////////

                        /**
                         * 首页第1个 Tab
                         */
                        case 1:
                            // isSelected switches the static pager of the running main screen at
                            // once. The preference flag and jump page below are recorded before
                            // BjMainActivity is started.
                            if (isSelected) {
                                BjMainActivity.pager.setCurrentItem(0);
                            }

                            // commit() writes synchronously, so the "isJump" flag is stored before
                            // startActivity is called.
                            SharedPreferences.Editor editor = tempContext.getSharedPreferences("JavaScripJump", Context.MODE_PRIVATE).edit();
                            editor.putBoolean("isJump", true);
                            editor.commit();
                            // The page index is the case code minus one: case 1 selects page 0 and
                            // case 5 selects page 4.
                            BjMainActivity.setJumpPage(0);
                            intent = new Intent(tempContext, BjMainActivity.class);
                            tempContext.startActivity(intent);
                            break;

                        /**
                         * 第2个 Tab
                         */
                        case 2:
                            if (isSelected) {
                                BjMainActivity.pager.setCurrentItem(1);
                            }
                            // Same steps as case 1, with page index 1; cases 3 to 5 repeat them
                            // with indexes 2 to 4.
                            editor = tempContext.getSharedPreferences("JavaScripJump", Context.MODE_PRIVATE).edit();
                            editor.putBoolean("isJump", true);
                            editor.commit();
                            BjMainActivity.setJumpPage(1);
                            intent = new Intent(tempContext, BjMainActivity.class);
                            tempContext.startActivity(intent);
                            break;
                        /**
                         * 第3个 Tab
                         */
                        case 3:
                            if (isSelected) {
                                BjMainActivity.pager.setCurrentItem(2);
                            }
                            editor = tempContext.getSharedPreferences("JavaScripJump", Context.MODE_PRIVATE).edit();
                            editor.putBoolean("isJump", true);
                            editor.commit();
                            BjMainActivity.setJumpPage(2);
                            intent = new Intent(tempContext, BjMainActivity.class);
                            tempContext.startActivity(intent);
                            break;

                        /**
                         * 第4个 Tab
                         */
                        case 4:
                            if (isSelected) {
                                BjMainActivity.pager.setCurrentItem(3);
                            }
                            editor = tempContext.getSharedPreferences("JavaScripJump", Context.MODE_PRIVATE).edit();
                            editor.putBoolean("isJump", true);
                            editor.commit();
                            BjMainActivity.setJumpPage(3);
                            intent = new Intent(tempContext, BjMainActivity.class);
                            tempContext.startActivity(intent);
                            break;

                        /**
                         * 第5个 Tab
                         */
                        case 5:
                            if (isSelected) {
                                BjMainActivity.pager.setCurrentItem(4);
                            }
                            editor = tempContext.getSharedPreferences("JavaScripJump", Context.MODE_PRIVATE).edit();
                            editor.putBoolean("isJump", true);
                            editor.commit();
                            BjMainActivity.setJumpPage(4);
                            intent = new Intent(tempContext, BjMainActivity.class);
                            tempContext.startActivity(intent);
                            break;

                        //////////////////////////// ( 100-- 199 ) /////////////////////////////////////
                        /**
                         * 流量详情
                         */
                        case 100:
                            // startTargetActivity applies the mustLogin check itself, so the
                            // simple cases that call it need no guard of their own.
                            startTargetActivity(FlowActivity.class);

                            break;

                        /**
                         * 我的话费
                         */
                        case 101:
                            startTargetActivity(MyTheBillActivity.class);
                            break;
                        /**
                         * 话费记录
                         */
                        case 102:
                            startTargetActivity(MyBillActivity.class);
                            break;
                        /**
                         * 积分记录
                         */
                        case 103:
                            startTargetActivity(MyScoreActivity.class);
                            break;
                        /**
                         * 我的套餐
                         */
                        case 104:
                            // Cases that build their own Intent repeat the login guard inline.
                            // They use return rather than break, so goTo ends with only the login
                            // dialog started.
                            if (mustLogin == 1 && !BjApplication.isLoggedIn()) {//必须登录
                                startLoginDialog();
                                return;
                            }

                            intent = new Intent(tempContext, MyComboActivity.class);
                            intent.putExtra("showlist", 1);
                            // Uses the caller's tempTitle directly, not the subtitle field. With
                            // AppState.useUrlParams on, the URL's subTitle parameter is therefore
                            // not used for this screen.
                            intent.putExtra("subtitle", tempTitle);
                            tempContext.startActivity(intent);
                            break;

                        /**
                         * 消息中心
                         */
                        case 106:
                            if (mustLogin == 1 && !BjApplication.isLoggedIn()) {//必须登录
                                startLoginDialog();
                                return;
                            }

                            intent = new Intent(tempContext, MessageCenterActivity.class);
                            // MessageCenterActivity is opened with item set to 1, with no subtitle
                            // extra.
                            intent.putExtra("item", 1);
                            tempContext.startActivity(intent);
                            break;
                        /**
                         * 营业厅
                         */
                        case 107:
                            // The click is recorded before startTargetActivity runs, so it is
                            // counted even when the login dialog opens instead of the target.
                            BjApplication.msgSender.addClick(ProductCodes.code513510);
                            startTargetActivity(ShutQueryActivity.class);
                            break;
                        /**
                         * 号码归属地
                         */
                        case 108:
                            BjApplication.msgSender.addClick(ProductCodes.code513610);
                            startTargetActivity(PhoneNumBelongActivity.class);
                            break;
                        /**
                         * 地图
                         */
                        case 109:
                            // Opens the map screen without a maptype extra; case 111 opens the
                            // same activity with maptype and subtitle added.
                            startTargetActivity(BusinessMainActivity.class);
                            break;
                        /**
                         * wifi 热点
                         */
                        case 110:
                            startTargetActivity(WifiEntranceActivity.class);
                            break;
                        /**
                         * js 地图 跳转
                         */
                        case 111:
                            String maptype = uri.getQueryParameter("maptype");
                            if (!TextUtils.isEmpty(maptype)) {
                                // A non-numeric maptype makes Integer.valueOf throw out of goTo.
                                // An absent one keeps mapType from the previous call.
                                mapType = Integer.valueOf(maptype);
                            }
                            intent = new Intent(tempContext, BusinessMainActivity.class);
                            intent.putExtra("maptype", mapType);
                            intent.putExtra("subtitle", tempTitle);
                            tempContext.startActivity(intent);
                            break;

                        /**
                         * 新建或编辑联系人
                         */
                        case 113:
                            intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
                            intent.setType("vnd.android.cursor.item/person");
                            intent.setType("vnd.android.cursor.item/contact");
                            intent.setType("vnd.android.cursor.item/raw_contact");
                            // The phone extra is everything after the first "=" in the whole URL:
                            // for "...?phone=12345" it is "12345". With no "=" at all, indexOf
                            // gives -1, so the full URL is passed.
                            intent.putExtra("phone", url.substring(url.indexOf("=") + 1));
                            tempContext.startActivity(intent);
                            break;

                        /**
                         * 打开经过处理的 H5 页面
                         */
                        case 114:

                            if (mustLogin == 1 && !BjApplication.isLoggedIn()) {//必须登录
                                startLoginDialog();
                                return;
                            }
                            // A missing or empty title or url becomes "" rather than null.
                            pageTitle = TextUtils.isEmpty(uri.getQueryParameter("title")) ? "" : uri.getQueryParameter("title");
                            pageUrl = TextUtils.isEmpty(uri.getQueryParameter("url")) ? "" : uri.getQueryParameter("url");
                            // The url taken from the query is passed through
                            // HttpService.buildSignedUrl with a null parameter map. It is then
                            // handed to WebActivity with no_token set and the numeric case code.
                            pageUrl = HttpService.buildSignedUrl(pageUrl, (Map) null);
                            intent = new Intent(tempContext, WebActivity.class);
                            intent.putExtra("title", pageTitle);
                            intent.putExtra("url", pageUrl);
                            intent.putExtra("no_token", true);
                            intent.putExtra("code", code);
                            tempContext.startActivity(intent);

                            break;

                        //////////////////////////// ( 200-- 299 ) /////////////////////////////////////
                        /**
                         * 账户管理
                         */
                        case 201:
                            startTargetActivity(CustomPasswordActivity.class);

                            break;

                        /**
                         * 邀请
                         */
                        case 202:
                            startTargetActivity(MyInviteActivity.class);

                            break;
                        /**
                         * 我的信息
                         */
                        case 203:
                            startTargetActivity(PersonSetUpActivity.class);
                            break;

                        /**
                         * 当前页面查询
                         */
                        case 204:
                            if (mustLogin == 1 && !BjApplication.isLoggedIn()) {//必须登录
                                startLoginDialog();
                                return;
                            }
                            // Runs against the static context, so the query targets whichever
                            // screen last called goTo.
                            queryBalance();
                            break;


                        /**
                         * 阅读
                         */
                        case 205:
                            if (mustLogin == 1 && !BjApplication.isLoggedIn()) {//必须登录
                                startLoginDialog();
                                return;
                            }
                            // The key bytes come from String.getBytes() with the platform default
                            // charset. The encrypted misdn is handed to FlashActivity in a Bundle
                            // under "userPhoneNo".
                            byte[] keyByteArray = BjApplication.encryptKey.getBytes();
                            String encryptPhone = TripleDesUtil.encryptWithKey(BjApplication.userInfo.misdn, keyByteArray);
                            Intent readIntent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("userPhoneNo", encryptPhone);
                            readIntent.putExtras(bundle);
                            readIntent.setClass(tempContext, FlashActivity.class);
                            tempContext.startActivity(readIntent);
                            break;


                        /**
                         * 意见反馈
                         */
                        case 206:
                            startTargetActivity(SuggestionActivity.class);
                            break;
                        /**
                         * 密码管理
                         */
                        case 207:
                            startTargetActivity(WebCustomPasswordActivity.class);
                            break;

                        /**
                         * 找回密码
                         */
                        case 208:
                            if (mustLogin == 1 && !BjApplication.isLoggedIn()) {//必须登录
                                startLoginDialog();
                                return;
                            }
                            // Uses the static context field, which goTo set to tempContext earlier
                            // in this call, so it is the same object.
                            intent = new Intent(context, WebRetrievePasswordActivity.class);
                            intent.putExtra("flag", 2);
                            context.startActivity(intent);
                            break;

                        /**
                         * js分享
                         */
                        case 209:
                            if (mustLogin == 1 && !BjApplication.isLoggedIn()) {//必须登录
                                startLoginDialog();
                                return;
                            }
                            intent = new Intent(context, ShareActivity.class);
                            // Share details are only added when the caller is a WebActivity that
                            // has a share template; otherwise ShareActivity starts with no share
                            // extras and no "share_web" action. The keys "tile" and "tragetUrl"
                            // are spelled as they stand, and the receiving screen must read the
                            // same names.
                            if (context instanceof WebActivity) {
                                if (((WebActivity) context).getShareTemplate() != null) {
                                    ShareTemplet templet = ((WebActivity) context).getShareTemplate();
                                    // The share link is the WebActivity's current URL. The
                                    // template's targetUrl is passed separately under "tragetUrl".
                                    intent.putExtra("share_url", ((WebActivity) context).getUrl());
                                    intent.setAction("share_web");
                                    intent.putExtra("tile", templet.tile);
                                    intent.putExtra("content", templet.content);
                                    intent.putExtra("picurl", templet.picUrl);
                                    intent.putExtra("tragetUrl", templet.targetUrl);
                                }
                            }
                            context.startActivity(intent);
                            break;



                        //////////////////////////// ( 300-- 399 ) 流量
                        /**
                         * 添加流量
                         */
                        case 301:
                            startTargetActivity(FlowAddActivity.class);

                            break;

                        /**
                         * 流量查询
                         */
                        case 303:
                            FileLogger.info("GoToActivity", " mustlogin==" + mustLogin);
                            if (mustLogin == 1 && !BjApplication.isLoggedIn()) {//必须登录
                                startLoginDialog();
                                return;
                            }
                            // Passes flag as the String "1" and isJs as a marker string, so the
                            // receiving class must read both as strings.
                            intent = new Intent(tempContext, FlowQueryTypeFragment.class);
                            intent.putExtra("flag","1");
                            intent.putExtra("isJs","isJs");
                            intent.putExtra("subtitle", tempTitle);
                            tempContext.startActivity(intent);
                            break;

                        /**
                         * 流量--->使用详情
                         */
                        case 304:
                            if (mustLogin == 1 && !BjApplication.isLoggedIn()) {//必须登录
                                startLoginDialog();
                                return;
                            }
                            // An empty remaint becomes null, so the extra is present but null
                            // rather than "".
                            String remainFlow = uri.getQueryParameter("remaint");
                            if (TextUtils.isEmpty(remainFlow)) {
                                remainFlow = null;
                            }
                            intent = new Intent(tempContext, FlowQueryUseActivity.class);
                            intent.putExtra("remainflow", remainFlow);
                            // The same urlConfig key is used by case 401, which opens it in
                            // WebActivity instead.
                            intent.putExtra("url", BjApplication.urlConfig.urlFor(33));

                            tempContext.startActivity(intent);
                            break;

                        /**
                         * 流量 H5 页面
                         */
                        case 305:
                            // No login guard here. mustLogin is passed as the "mustlogin" extra,
                            // so WebActivity receives the requirement itself.
                            intent = new Intent(tempContext, WebActivity.class);
                            intent.putExtra("subtitle", tempTitle);
                            intent.putExtra("mustlogin", mustLogin);
                            intent.putExtra("url", BjApplication.urlConfig.urlFor(30));
                            tempContext.startActivity(intent);
                            break;

                        /**
                         * 流量查询
                         */
                        case 306:
                            startTargetActivity(FlowQueryActivity.class);

                            break;

                        /**
                         * 流量套餐查询
                         */
                        case 307:
                            startTargetActivity(FlowQueryPackageActivity.class);
                            break;

                        //////////////////////////// ( 400-- 499 ) /////////////////////////////////////
                        /**
                         * 使用详情 H5 页面
                         */
                        case 401:
                            if (mustLogin == 1 && !BjApplication.isLoggedIn()) {//必须登录
                                startLoginDialog();
                                return;
                            }
                            intent = new Intent(tempContext, WebActivity.class);
                            intent.putExtra("subtitle", tempTitle);
                            intent.putExtra("url", BjApplication.urlConfig.urlFor(33));

                            tempContext.startActivity(intent);

                            break;

                        /**
                         * H5 页面
                         */
                        case 402:
                            if (mustLogin == 1 && !BjApplication.isLoggedIn()) {//必须登录
                                startLoginDialog();
                                return;
                            }
                            // Same shape as case 401 but with a different urlConfig key.
                            intent = new Intent(tempContext, WebActivity.class);
                            intent.putExtra("subtitle", tempTitle);
                            intent.putExtra("url", BjApplication.urlConfig.urlFor(27));
                            tempContext.startActivity(intent);
                            break;

                        /**
                         * 选择联系人
                         */
                        case 403:
                            Intent contactsintent = new Intent(tempContext,SelectionContactActivity.class);
                            String telnum = uri.getQueryParameter("telnum");
                            if (!TextUtils.isEmpty(telnum)) {
                                // A non-numeric telnum makes Integer.valueOf throw out of goTo.
                                selectMode = Integer.valueOf(telnum);
                            }
                            FileLogger.info("gotoActivity","telnum=="+selectMode);
                            // The web_type and select_mode extras go to SelectionContactActivity.
                            // The 10086 request code below ties the result to this launch.
                            contactsintent.putExtra("web_type", 10087);
                            contactsintent.putExtra("select_mode",selectMode);
                            ((Activity) tempContext).startActivityForResult(contactsintent, 10086);
                            break;

                        /**
                         * 合作
                         */
                        case 404:

                            startTargetActivity(CooperateActivity.class);
                            break;

                        /**
                         * 套餐或业务列表
                         */
                        case 405:
                            if (mustLogin == 1 && !BjApplication.isLoggedIn()) {//必须登录
                                startLoginDialog();
                                return;
                            }
                            // This case reads the title from "titlename", not "title" as the other
                            // web-page cases do.
                            pageTitle = uri.getQueryParameter("titlename");
                            if (TextUtils.isEmpty(pageTitle)) {
                                pageTitle = "";
                            }
                            pageUrl = uri.getQueryParameter("url");
                            if (TextUtils.isEmpty(pageUrl)) {
                                pageUrl = "";
                            }
                            FileLogger.info("GoToActivityUtils", "mainUrl =" + pageUrl);
                            intent = new Intent(tempContext, PackOrBusListActivity.class);
                            intent.putExtra("title", pageTitle);
                            intent.putExtra("url", pageUrl);
                            tempContext.startActivity(intent);
                            break;


                        //////////////////////////// ( 500-- 599 ) /////////////////////////////////////
                        /**
                         * 密码管理
                         */
                        case 501:
                            startTargetActivity(ManagePasswordActivity.class);
                            break;

                        /**
                         * H5 页面
                         */
                        case 502:
                            if (mustLogin == 1 && !BjApplication.isLoggedIn()) {//必须登录
                                startLoginDialog();
                                return;
                            }
                            pageTitle = uri.getQueryParameter("title");
                            if (TextUtils.isEmpty(pageTitle)) {
                                pageTitle = "";
                            }
                            pageUrl = uri.getQueryParameter("url");
                            if (TextUtils.isEmpty(pageUrl)) {
                                pageUrl = "";
                            }
                            // Cases 502 and 1003 build identical Intents: title and url only, with
                            // no signing and no no_token flag.
                            intent = new Intent(tempContext, WebActivity.class);
                            intent.putExtra("title", pageTitle);
                            intent.putExtra("url", pageUrl);
                            tempContext.startActivity(intent);
                            break;

                        /**
                         * 扫一扫
                         */
                        case 503:
                            intent = new Intent(tempContext, CaptureActivity.class);
                            // The caller must be a BjMainActivity or a WebActivity, because any
                            // other context goes to the WebActivity cast. The scan result returns
                            // with request code 666.
                            if (tempContext instanceof BjMainActivity) {
                                ((BjMainActivity) tempContext).startActivityForResult(intent, 666);
                            } else {
                                ((WebActivity) tempContext).startActivityForResult(intent, 666);
                            }
                            break;

                        /**
                         * 修改头像
                         */
                        case 504:

                            if (mustLogin == 1 && !BjApplication.isLoggedIn()) {//必须登录
                                startLoginDialog();
                                return;
                            }

                            // Like case 104, passes tempTitle directly rather than the subtitle
                            // field.
                            intent = new Intent(tempContext, ModifyAvatarActivity.class);
                            intent.putExtra("subtitle", tempTitle);
                            tempContext.startActivity(intent);
                            break;

                        /**
                         * 已订业务
                         */
                        case 505:

                            startTargetActivity(MyBizOrderedActivity.class);

                            break;


                        /**
                         * 退订业务
                         */
                        case 506:

                            startTargetActivity(MyBizFreeActivity.class);

                            break;

                        /**
                         * 找回密码
                         */
                        case 507:

                            startTargetActivity(WebRetrievePasswordActivity.class);
                            break;



                        //////////////////////////// ( 1001-- .... ) /////////////////////////////////////
                        /**
                         * 话费充值
                         */
                        case 1001:
                            // Opens the recharge screen, while case 1002 starts a recharge query
                            // service from the current screen without opening a new one.
                            startTargetActivity(NewRechargeActivity.class);
                            break;

                        /**
                         * 在 Js 中点击话费充值
                         */
                        case 1002:
                            if (mustLogin == 1 && !BjApplication.isLoggedIn()) {//必须登录
                                startLoginDialog();
                                return;
                            }

                            new ContextFinishListener(tempContext);
                            // Cleared before each new recharge load.
                            billLoading = false;
                            FileLogger.debug("bill", "==");
                            BjApplication.msgSender.addClick(ProductCodes.code40106);
                            OperateEntity entity = (OperateEntity) BjApplication.getData("operateRecharge");
                            // A new entity with actionCode 9, status -1 and an empty item list
                            // replaces whatever was stored under "operateRecharge". The service
                            // below is given this same object.
                            OperateEntity rechargeEntity = new OperateEntity();
                            rechargeEntity.actionCode = 9;
                            rechargeEntity.status = -1;
                            rechargeEntity.items.clear();
                            // Stored with the label and false as the last argument before the
                            // service is created, so the service and other readers of
                            // "operateRecharge" see the same object.
                            BjApplication.putData("operateRecharge", rechargeEntity, "话费充值", false);

                            OperateRechargeService operateService = new OperateRechargeService(tempContext, rechargeEntity, new RefreshSignalListener());
                            String rechargeKey = BjApplication.userInfo.misdn + "operateRecharge";
                            // The cache key joins the misdn, "operateRecharge", the action code
                            // and the sequence as strings. For misdn "X" and sequence s it is
                            // "XoperateRecharge9" followed by s. The entry is removed before
                            // load() runs.
                            DataCache.get(tempContext).remove(rechargeKey + rechargeEntity.actionCode + rechargeEntity.sequence);
                            // The outcome goes to the RefreshSignalListener passed to the service.
                            operateService.load();
                            break;

                        /**
                         * H5 页面
                         */
                        case 1003:
                            if (mustLogin == 1 && !BjApplication.isLoggedIn()) {//必须登录
                                startLoginDialog();
                                return;
                            }
                            pageTitle = uri.getQueryParameter("title");
                            if (TextUtils.isEmpty(pageTitle)) {
                                pageTitle = "";
                            }
                            pageUrl = uri.getQueryParameter("url");
                            if (TextUtils.isEmpty(pageUrl)) {
                                pageUrl = "";
                            }
                            intent = new Intent(tempContext, WebActivity.class);
                            intent.putExtra("title", pageTitle);
                            intent.putExtra("url", pageUrl);
                            tempContext.startActivity(intent);
                            break;

                        /**
                         * 可带分享按钮的 H5 页面
                         */
                        case 1014:
                            if (mustLogin == 1 && !BjApplication.isLoggedIn()) {//必须登录
                                startLoginDialog();
                                return;
                            }
                            pageTitle = TextUtils.isEmpty(uri.getQueryParameter("title")) ? "" : uri.getQueryParameter("title");
                            pageUrl = TextUtils.isEmpty(uri.getQueryParameter("url")) ? "" : uri.getQueryParameter("url");
                            // An absent isshowsharebutton gives 0. A non-numeric value makes
                            // Integer.parseInt throw NumberFormatException out of goTo.
                            int isClickShareButton = TextUtils.isEmpty(uri.getQueryParameter("isshowsharebutton")) ? 0 : Integer.parseInt(uri
                                    .getQueryParameter("isshowsharebutton"));
                            intent = new Intent(tempContext, WebActivity.class);
                            intent.putExtra("title", pageTitle);
                            intent.putExtra("url", pageUrl);
                            intent.putExtra("isshowsharebutton", isClickShareButton);
                            tempContext.startActivity(intent);
                            break;

                        /**
                         * 可带分享按钮、经过处理的 H5 页面
                         */
                        case 1015:
                            if (mustLogin == 1 && !BjApplication.isLoggedIn()) {//必须登录
                                startLoginDialog();
                                return;
                            }
                            pageTitle = TextUtils.isEmpty(uri.getQueryParameter("title")) ? "" : uri.getQueryParameter("title");
                            pageUrl = TextUtils.isEmpty(uri.getQueryParameter("url")) ? "" : uri.getQueryParameter("url");
                            // Same as case 1014, except the url goes through
                            // HttpService.buildSignedUrl with a null map and no_token is set, as
                            // in case 114.
                            pageUrl = HttpService.buildSignedUrl(pageUrl, (Map) null);
                            isClickShareButton = TextUtils.isEmpty(uri.getQueryParameter("isshowsharebutton")) ? 0 : Integer.parseInt(uri
                                    .getQueryParameter("isshowsharebutton"));
                            intent = new Intent(tempContext, WebActivity.class);
                            intent.putExtra("title", pageTitle);
                            intent.putExtra("url", pageUrl);
                            intent.putExtra("isshowsharebutton", isClickShareButton);
                            intent.putExtra("no_token", true);
                            tempContext.startActivity(intent);
                            break;

                        /**
                         * 可带分享按钮的 H5 页面（no_token）
                         */
                        case 1016:
                            if (mustLogin == 1 && !BjApplication.isLoggedIn()) {//必须登录
                                startLoginDialog();
                                return;
                            }
                            pageTitle = TextUtils.isEmpty(uri.getQueryParameter("title")) ? "" : uri.getQueryParameter("title");
                            pageUrl = TextUtils.isEmpty(uri.getQueryParameter("url")) ? "" : uri.getQueryParameter("url");
                            // Reuses the isClickShareButton variable declared in case 1014; Java
                            // switch cases share one scope.
                            isClickShareButton = TextUtils.isEmpty(uri.getQueryParameter("isshowsharebutton")) ? 0 : Integer.parseInt(uri
                                    .getQueryParameter("isshowsharebutton"));
                            intent = new Intent(tempContext, WebActivity.class);
                            intent.putExtra("title", pageTitle);
                            intent.putExtra("url", pageUrl);
                            intent.putExtra("isshowsharebutton", isClickShareButton);
                            // Unlike case 1015, the url is passed unchanged, with no_token still
                            // set.
                            intent.putExtra("no_token", true);
                            tempContext.startActivity(intent);
                            break;
                        // Unknown codes start nothing and return silently.
                        default:
                            break;
                    }
                }

            }

            /////////////////////////////////////////////////////  3.其他地址在 WebActivity 中打开 ////////////////////////////////////////////////////
        } else {
            // Non-custom URLs open as they are, with no title, no subtitle and no login check.
            intent = new Intent(tempContext, WebActivity.class);
            intent.putExtra("url", url);
            tempContext.startActivity(intent);
        }
    }

    /**
     * 普通跳转方法
     *
     * @param activity
     */
    private static void startTargetActivity(Class activity) {
        FileLogger.info("GoToActivity", "mustlogin==" + mustLogin);
        // Depends on the mustLogin that the latest goTo call wrote; called outside goTo, it would
        // use whatever values are left over.
        if (mustLogin == 1 && !BjApplication.isLoggedIn()) {//必须登录
            startLoginDialog();
            return;
        }
        // Every screen started this way gets only the "subtitle" extra, taken from the static
        // field.
        intent = new Intent(context, activity);
        intent.putExtra("subtitle", subtitle);
        context.startActivity(intent);
    }

    /**
     * 用来显示对话框的方法
     *
     * @param string :显示文本
     */
    public static synchronized void showMessageDialog(String string) {
        // Closes any open dialog first, so only one message dialog shows at a time. synchronized
        // on the class makes concurrent callers take turns.
        DialogUtil.dismissDialog();
        try {

            // Uses the static context and the shared clickListener for the confirm button. Any
            // exception while showing is swallowed; since the old dialog was already dismissed, no
            // dialog remains.
            DialogUtil.showDialog(context, "提示", string, "确定", clickListener, "", null);
        } catch (Exception ex) {
        }
    }




    /**
     * 在当前页面的 View 上发起查询
     */
    private static void queryBalance() {

        // For the main screen this is the current tab's progress bar. For a WebActivity the page
        // has just been reloaded and a blank View comes back, so making it visible shows nothing.
        View view = currentPageView(context);
        view.setVisibility(View.VISIBLE);
        CountEntity entity = new CountEntity();

        // FlowWarnHandler receives the view and the same CountEntity instance that is passed to
        // the service. HandlerDataListener connects the request's result to that handler.
        FlowWarnHandler handler = new FlowWarnHandler(view, entity);
        HandlerDataListener listener = new HandlerDataListener(handler);
        view.setVisibility(View.VISIBLE);
        // The service code string is passed as it stands.
        new QueryPkAndBizStatusService(context, "111002000090", entity, listener).requestPkStatus();
    }

    /**
     * 开始登录
     */
    private static void startLoginDialog() {
        // This local intent shadows the static field, so opening the login dialog leaves the
        // shared intent untouched.
        Intent intent = new Intent(context, LoginDialogActivity.class);
        intent.putExtra("model", 0);
        intent.putExtra("cometype", 0);
        // Follows the same AppState.useUrlParams switch that decided where mustLogin came from:
        // gotoActivityTag when caller values are used, gotoActivityExtraTag when URL parameters
        // are used.
        if (!AppState.useUrlParams) {
            intent.putExtra("tag", gotoActivityTag);
        } else {
            intent.putExtra("tag", gotoActivityExtraTag);
        }
        context.startActivity(intent);
    }


}
