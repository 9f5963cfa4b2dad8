/*
 * Turns a tapped item's url into a numeric page id and routes on it: ids 1 to 4 switch the main
 * pager tab, most others start a native activity, some read an optional query value, and unknown
 * or unparsable ids do nothing. Id 1002 instead starts a bill recharge query whose outcome comes
 * back through LoadCallback and RechargeHandler. Parse results are kept in instance fields, so
 * they stay on the object between clicks.
 */
package com.raldara.ms.ui.entity.a;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.BjMainActivity;
import com.raldara.ms.ui.request.OperateRechargeService;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.util.TripleDesUtil;
import com.raldara.ms.ui.view.DialogUtil;
import com.raldara.ms.ui.baseactivity.WebActivity;
import com.raldara.ms.ui.baseactivity.MessageCenterActivity;
import com.raldara.ms.ui.business.BusinessMainActivity;
import com.raldara.ms.ui.business.PhoneNumBelongActivity;
import com.raldara.ms.ui.business.ShutQueryActivity;
import com.raldara.ms.ui.business.WifiEntranceActivity;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.flow.FlowActivity;
import com.raldara.ms.ui.flow.FlowAddActivity;
import com.raldara.ms.ui.flow.FlowQueryActivity;
import com.raldara.ms.ui.flow.FlowQueryTypeFragment;
import com.raldara.ms.ui.flow.FlowQueryUseActivity;
import com.raldara.ms.ui.mainpage.PersonSetUpActivity;
import com.raldara.ms.ui.service.MyBillActivity;
import com.raldara.ms.ui.service.MyBizActivity;
import com.raldara.ms.ui.service.MyBizAllSubActivity;
import com.raldara.ms.ui.service.MyComboActivity;
import com.raldara.ms.ui.service.MyScoreActivity;
import com.raldara.ms.ui.service.MyTheBillActivity;
import com.raldara.ms.ui.service.NewRechargeActivity;
import com.raldara.ms.ui.setup.CooperateActivity;
import com.raldara.ms.ui.setup.CustomPasswordActivity;
import com.raldara.ms.ui.setup.FlowWarnSetupActivity;
import com.raldara.ms.ui.setup.MyInviteActivity;
import com.raldara.ms.ui.setup.SuggestionActivity;

import org.talravan.ecs.android.activity.FlashActivity;

public class NativePageItem extends OperateDataBaseEntity {

    /**
     * Result of splitting url at its first // into at most two pieces.
     */
    private String[] urlParts;
    private String[] queryParts;
    /**
     * Everything after the first // in url: the page path plus an optional query string.
     */
    private String query;
    private String path;
    /**
     * Path with its first six characters dropped; it must parse as an int to route anywhere.
     */
    private String pageId;
    /**
     * First and second query pairs and the values cut from them, used by ids 405 and 1003.
     */
    private String paramOne;
    private String paramOneValue;
    private String paramTwo;
    private String paramTwoValue;
    /**
     * Sent as currenttab for id 105; stays 0 until a query value sets it.
     */
    private int tabIndex;//选项卡位置
    /**
     * Sent as currtab for id 302; stays 0 until a query value sets it.
     */
    private int flowTab;
    /**
     * Sent as maptype for id 111; stays 1 when no query value is given.
     */
    private int mapType = 1;// 联网点模式

    /**
     * Static, so shared by every item; when true, RechargeHandler drops the next recharge result
     * and resets the flag.
     */
    static boolean rechargeFlag = false;// 充值时，取消后不做任何操作

    @Override
    public void onClick(final View v) {
        super.onClick(v);
        FileLogger.debug("tagdd", "进入原生界面");
        final Context ctx = v.getContext();

        // Created on each click with the current thread's Looper; only id 1002 uses it, as the
        // target of LoadCallback's messages.
        final Handler handler = new RechargeHandler(this, ctx);

        try {
            if (!TextUtils.isEmpty(url)) {

                // Limit 2 splits only at the first //, so a later // inside the query stays
                // intact.
                urlParts = url.split("//", 2);
                query = urlParts[1];
            }
            if (!TextUtils.isEmpty(query)) {
                // Splits at the first ? only, so a ? inside a parameter value is kept.
                queryParts = query.split("\\?", 2);

                path = queryParts[0];

                pageId = path.substring(6, path.length());
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        FileLogger.info("GoToNomal", "GoToNomal  url==>>>>" + url);

        FileLogger.info("GoToNomal", "GoToNomal==>>>>" + query);

        FileLogger.info("GoToNomal", "GoToNomal   pageid==>>>>" + path);


        Intent pageIntent = new Intent();
        // 强转为int型后再进行判断
        int myInt = 0;

        if (!TextUtils.isEmpty(pageId)) {
            try {
                // A non-numeric id leaves myInt at 0, which matches no case.
                myInt = Integer.valueOf(pageId);
            } catch (NumberFormatException e) {

                e.printStackTrace();
            }
            switch (myInt) {
                case 1:// 首页
                    // BjMainActivity.pager is static; ids 1, 2, 3 and 4 select pager items 0, 1, 3
                    // and 4.
                    BjMainActivity.pager.setCurrentItem(0);
                    break;
                case 2:// 办业务
                    BjMainActivity.pager.setCurrentItem(1);
                    break;
                case 4:// 我的
                    BjMainActivity.pager.setCurrentItem(4);
                    break;
                case 3:// 商城
                    BjMainActivity.pager.setCurrentItem(3);
                    break;
                case 100:// 流量
                    ctx.startActivity(new Intent(v.getContext(),FlowActivity.class));
                    break;
                case 101:// 账单
                    ctx.startActivity(new Intent(v.getContext(),MyTheBillActivity.class));
                    break;
                case 102:// 话费
                    ctx.startActivity(new Intent(v.getContext(),MyBillActivity.class));
                    break;
                case 103:// 积分
                    ctx.startActivity(new Intent(v.getContext(),MyScoreActivity.class));
                    break;
                case 104:// 套餐
                    pageIntent = new Intent(v.getContext(), MyComboActivity.class);
                    pageIntent.putExtra("showlist", 1);
                    pageIntent.putExtra("title", "我的套餐");
                    ctx.startActivity(pageIntent);
                    break;
                case 105:// 业务订购
                    // param=1订购，2退订，3修改
                    if (queryParts.length > 1 && !TextUtils.isEmpty(queryParts[1])) {
                        tabIndex = Integer.valueOf(queryParts[1].split("\\=", 2)[1]);

                    }
                    pageIntent = new Intent(v.getContext(), MyBizActivity.class);
                    pageIntent.putExtra("currenttab", tabIndex);
                    ctx.startActivity(pageIntent);
                    break;
                case 106:// 消息中心
                    ctx.startActivity(new Intent(v.getContext(), MessageCenterActivity.class));
                    break;
                case 107:// 停复机服务
                    ctx.startActivity(new Intent(v.getContext(),ShutQueryActivity.class));
                    break;
                case 108:// 号码归属地和现行资费
                    ctx.startActivity(new Intent(v.getContext(),PhoneNumBelongActivity.class));
                    break;
                case 109:// 营业厅查询
                    ctx.startActivity(new Intent(v.getContext(),
                            BusinessMainActivity.class));
                    break;
                case 110:// wlan功能登陆页面
                    ctx.startActivity(new Intent(v.getContext(), WifiEntranceActivity.class));
                    break;
                case 111:// param=1联网点模式，2营业厅模式
                    if (queryParts.length > 1 && !TextUtils.isEmpty(queryParts[1])) {
                        // The same first = rule sets mapType, for example param=2 gives 2; without
                        // a query it stays as it is.
                        mapType = Integer.valueOf(queryParts[1].split("\\=", 2)[1]);
                    }
                    pageIntent = new Intent(v.getContext(), BusinessMainActivity.class);
                    pageIntent.putExtra("maptype", mapType);
                    ctx.startActivity(pageIntent);
                    break;
                case 201:// 编辑自定义密码
                    ctx.startActivity(new Intent(v.getContext(), CustomPasswordActivity.class));
                    break;
                case 202:// 我的邀请
                    ctx.startActivity(new Intent(v.getContext(), MyInviteActivity.class));
                    break;
                case 203:// 个人设置
                    ctx.startActivity(new Intent(v.getContext(), PersonSetUpActivity.class));
                    break;
                case 204:// 流量提醒
                    ctx.startActivity(new Intent(v.getContext(), FlowWarnSetupActivity.class));
                    break;
                case 205:// 微博营销
                    // getBytes uses the platform default charset to turn the key string into the
                    // bytes TripleDesUtil takes.
                    byte[] keyword = BjApplication.cryptKey
                            .getBytes();
                    String userPhone = TripleDesUtil
                            .encryptWithKey(
                                    BjApplication.user.misdn,
                                    keyword);
                    // The encrypted subscriber number is the only extra, stored under userPhoneNo
                    // in a Bundle.
                    Intent intent = new Intent();
                    Bundle bb = new Bundle();
                    bb.putString("userPhoneNo", userPhone);
                    intent.putExtras(bb);
                    intent.setClass(v.getContext(),
                            FlashActivity.class);
                    ctx.startActivity(intent);
                    break;
                case 206:// 发表意见
                    ctx.startActivity(new Intent(v.getContext(), SuggestionActivity.class));
                    break;
                case 301:// 流量充值
                    ctx.startActivity(new Intent(v.getContext(),FlowAddActivity.class));
                    break;
                case 302:// 流量查询
                    if (queryParts.length > 1 && !TextUtils.isEmpty(queryParts[1])) {
                        // The value after the first = becomes the flow query tab; otherwise
                        // flowTab keeps its current value.
                        flowTab = Integer.valueOf(queryParts[1].split("\\=", 2)[1]);
                    }
                    pageIntent = new Intent(v.getContext(), FlowQueryActivity.class);
                    pageIntent.putExtra("currtab", flowTab);
                    ctx.startActivity(pageIntent);
                    break;

                case 303:// 流量转赠
                    pageIntent = new Intent(v.getContext(), FlowQueryTypeFragment.class);
                    pageIntent.putExtra("flag", "1");
                    pageIntent.putExtra("isJs", "isJs");
                    ctx.startActivity(pageIntent);
                    break;
                case 304:// 手机流量使用情况
                    ctx.startActivity(new Intent(v.getContext(), FlowQueryUseActivity.class));
                    break;
                case 305:
                    pageIntent = new Intent(v.getContext(), WebActivity.class);
                    pageIntent.putExtra("title", "流量直充");
                    // The page address comes from the url configuration, not from this item.
                    pageIntent.putExtra("url", BjApplication.urlConfig.urlFor(30));
                    ctx.startActivity(pageIntent);
                    break;
                case 404:// 合作查询,
                    ctx.startActivity(new Intent(v.getContext(),CooperateActivity.class));
                    break;
                case 405:// 我的业务

                    if (queryParts.length > 1 && !TextUtils.isEmpty(queryParts[1])) {
                        paramOne = queryParts[1].split("\\&", 2)[0];
                        paramOneValue = paramOne.substring(6, paramOne.length());
                    }

                    // The second parameter is read only when the query holds an "&".
                    if (queryParts.length > 1 && queryParts[1].split("\\&", 2).length > 1
                            && !TextUtils.isEmpty(queryParts[1].split("\\&", 2)[1])) {
                        paramTwo = queryParts[1].split("\\&", 2)[1];
                        paramTwoValue = paramTwo.substring(4, paramTwo.length());
                    }
                    // Unless both values are present both are cleared, so title and url are passed
                    // only as a pair.
                    if (TextUtils.isEmpty(paramOneValue) || TextUtils.isEmpty(paramTwoValue)) {
                        paramOneValue = "";
                        paramTwoValue = "";
                    }

                    // The title goes through shared state and the url as an extra, the same
                    // handover ComboListItem uses.
                    AppState.ShareState.title = paramOneValue;

                    pageIntent = new Intent(v.getContext(), MyBizAllSubActivity.class);
                    pageIntent.putExtra("IntoType", 1);
                    pageIntent.putExtra("url", paramTwoValue);
                    v.getContext().startActivity(pageIntent);
                    break;
                case 1001:// 充话费
                    ctx.startActivity(new Intent(v.getContext(),NewRechargeActivity.class));
                    break;
                case 1002:// 查话费,

                    // Passed to the loading dialog; when invoked it finishes the current activity.
                    final View.OnClickListener finish = new FinishClickListener(this, ctx);

                    // Clears any earlier cancel mark so this query's result is acted on.
                    rechargeFlag = false;// 取消刷新信息标记

                    FileLogger.debug("bill", "==");

					/* 上报数据 */
                    BjApplication.statReporter.report(ProductCodes.billRecharge);

                    final OperateEntity cache = (OperateEntity) BjApplication
                            .getCache("operateRecharge");

                    // Replaces the cached entry with a fresh one, status -1 and no items, so
                    // RechargeHandler shows an error unless the load fills it in; actionCode 9 is
                    // also part of the DataCache key removed below.
                    final OperateEntity entity = new OperateEntity();
                    entity.actionCode = 9;
                    entity.status = -1;
                    entity.items.clear();
                    BjApplication.putCache("operateRecharge",
                            entity, "话费充值", false);

                    // The service gets this entity and a LoadCallback that posts message 1 to the
                    // handler on finish or on error.
                    OperateRechargeService service = new OperateRechargeService(ctx, entity,
                            new LoadCallback(this, handler));

                    // Removes the DataCache entry keyed by user number, operateRecharge,
                    // actionCode and sequence; with misdn X the key is XoperateRecharge9-1, since
                    // sequence stays -1.
                    String seq = BjApplication.user.misdn + "operateRecharge";
                    org.cache.util.DataCache.get(ctx).remove(seq + entity.actionCode + entity.sequence);

                    // The load starts before the loading dialog appears; RechargeHandler dismisses
                    // the dialog when message 1 arrives.
                    service.load();

                    DialogUtil.showLoading(ctx, finish, null);

                    break;
                case 1003:// 直接进入H5
                    // Reads the same two query values as id 405 but opens WebActivity with them
                    // directly as title and url.
                    if (queryParts.length > 1 && !TextUtils.isEmpty(queryParts[1])) {
                        paramOne = queryParts[1].split("\\&", 2)[0];
                        paramOneValue = paramOne.substring(6, paramOne.length());
                    }

                    if (queryParts.length > 1 && queryParts[1].split("\\&", 2).length > 1
                            && !TextUtils.isEmpty(queryParts[1].split("\\&", 2)[1])) {
                        paramTwo = queryParts[1].split("\\&", 2)[1];
                        paramTwoValue = paramTwo.substring(4, paramTwo.length());
                    }
                    if (TextUtils.isEmpty(paramOneValue) || TextUtils.isEmpty(paramTwoValue)) {
                        paramOneValue = "";
                        paramTwoValue = "";
                    }

                    pageIntent = new Intent(v.getContext(), WebActivity.class);
                    pageIntent.putExtra("title", paramOneValue);
                    pageIntent.putExtra("url", paramTwoValue);
                    ctx.startActivity(pageIntent);
                    break;
                // Ids with no case here, including the 0 left by an unparsable pageId, do nothing.
                default:

                    break;
            }

        }
    }

}
