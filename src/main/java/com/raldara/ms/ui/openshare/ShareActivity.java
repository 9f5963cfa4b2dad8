/*
 * Shows a bottom panel of share targets for a piece of content described by the launching intent
 * and sends the content to the target the user taps. onCreate builds a ShareTemplet, either from
 * extras when the action is "share_web" or by looking up share_url, and copies it into the static
 * shareInfo. initViews then fills the grid, starts the slide-in animation, installs the dismiss
 * handlers and creates the WeChat, Weibo and QQ clients. onItemClick maps the grid position to a
 * target, prepares a thumbnail, records tracking codes and hands off to a platform share object,
 * or to SelectionContactActivity for SMS. The static shareInfo, weiboShareInfo and shareState
 * outlive this activity so that SMSBroadcastReceiver, WBShareActivity and ResultHandler can
 * complete the success report after it has finished.
 */
package com.raldara.ms.ui.openshare;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.entity.ShareTemplet;
import com.raldara.ms.ui.openshare.bean.qq.QQShareInfo;
import com.raldara.ms.ui.openshare.bean.qq.ShareInfo;
import com.raldara.ms.ui.openshare.bean.weibo.WeiboShareInfo;
import com.raldara.ms.ui.openshare.bean.wx.WxShareInfo;
import com.raldara.ms.ui.openshare.download.DownloadManager;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareActivity extends Activity implements AdapterView.OnItemClickListener {
    private final String tag = this.getClass().getSimpleName();

    /**
     * Static so that SMSBroadcastReceiver, which has no activity reference, can compare sent text
     * with it; each onCreate overwrites it, so only the most recent share can match.
     */
    static ShareInfo shareInfo;//要分享的对象
    /**
     * Set to REQUESTING when a success broadcast goes out and back to REQUEST_OVER by
     * ResultHandler when the report request ends, so at most one SMS-triggered report is in
     * flight.
     */
    public static ShareState shareState = ShareState.REQUEST_OVER;//判断分享是否完成，成功分享是请求上报，只能发起一次

    public enum ShareState {
        REQUEST_OVER,//可以请求
        REQUESTING//请求还未结束
    }

    /**
     * 短信发送广播：发送内容与当前分享内容一致时，只上报一次分享成功
     */
    public static class SMSBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Only "SENT_SMS_ACTION" intents are considered, and only after some share has been
            // built.
            if (intent.getAction().equals("SENT_SMS_ACTION") && shareInfo != null) {
                String content = intent.getStringExtra("content");
                // The text must equal summary immediately followed by targetUrl; with summary "S"
                // and targetUrl "U", only "SU" matches. This is the body SendSmsClickListener
                // builds from the extras ShareActivity passes on.
                if (content.equals(shareInfo.summary + shareInfo.targetUrl)) {
                    if (shareState == ShareState.REQUEST_OVER) {
                        FileLogger.info("ShareActivity", "发送的和分享内容是一样的");
                        // ShareCompleteReceiver handles this action and reports the share to the
                        // server.
                        Intent intent_brocast = new Intent("ACTION_SHARE_SUCCESS");
                        intent_brocast.putExtra("shareInfo", shareInfo);
                        context.sendBroadcast(intent_brocast);
                        // Blocks further SMS broadcasts until ResultHandler resets the state.
                        shareState = ShareState.REQUESTING;
                    }
                } else {
                    FileLogger.info("ShareActivity", "发送的和分享内容不一样");
                }
            }
        }
    }

    String shareUrl;

    /**
     * Parallel to titles; the same index is the grid position handled in onItemClick.
     */
    int[] iconResIds;
    String[] titles;


    /**
     * 把分享内容转化为可以分享的结构
     *
     * @return
     */
    private ShareTemplet buildShareTemplate() {
        ShareTemplet shareTemplet;
        // For "share_web", each template field is taken from its extra only when present, so
        // absent extras leave ShareTemplet's defaults; the keys "tile" and "tragetUrl" must be
        // spelled as the sender writes them.
        if (!TextUtils.isEmpty(getIntent().getAction()) && getIntent().getAction().equals("share_web")) {
            shareTemplet = new ShareTemplet();
            if (getIntent().getStringExtra("tile") != null)
                shareTemplet.tile = getIntent().getStringExtra("tile");
            if (getIntent().getStringExtra("content") != null)
                shareTemplet.content = getIntent().getStringExtra("content");
            if (getIntent().getStringExtra("picurl") != null)
                shareTemplet.picUrl = getIntent().getStringExtra("picurl");
            if (getIntent().getStringExtra("tragetUrl") != null)
                shareTemplet.targetUrl = getIntent().getStringExtra("tragetUrl");

        } else {
            // Any other action, including none, uses the template registered for share_url;
            // onCreate reads its fields directly.
            shareTemplet = BjApplication.getBsSingleton().findByUrl(shareUrl);
        }

        return shareTemplet;
    }

    GridView gridView;
    TextView cancelButton;

    private void initViews() {
        titles = getResources().getStringArray(R.array.shares_open);
        // The array is sized from the string array, but six indices are assigned, so shares_open
        // needs at least six entries.
        iconResIds = new int[titles.length];
        // 以下需和string-array配置对应
        iconResIds[0] = R.drawable.icon_sm;
        // This order fixes the positions onItemClick handles: 0 SMS, 1 WeChat moments, 2 WeChat
        // friend, 3 Weibo, 4 QQ, 5 Qzone.
        iconResIds[1] = R.drawable.logo_wechatmoments;
        iconResIds[2] = R.drawable.logo_wechat;
        iconResIds[3] = R.drawable.logo_sinaweibo;
        iconResIds[4] = R.drawable.logo_qq;
        iconResIds[5] = R.drawable.logo_qzone;

        List<ShareItem> shareItems = new ArrayList<ShareItem>();
        for (int i = 0; i < titles.length; i++) {
            ShareItem item = new ShareItem();
            item.title = titles[i];
            item.iconRes = iconResIds[i];
            shareItems.add(item);
        }
        ShareAdapter adapter = new ShareAdapter(this, shareItems);
        gridView = (GridView) this.findViewById(R.id.gridView1);
        gridView.setOnItemClickListener(this);
        gridView.setAdapter(adapter);
        cancelButton = (TextView) findViewById(R.id.butom_cancel_button);

        cancelButton.setOnClickListener(new FinishClickListener(this));

        View relativeLayout = findViewById(R.id.window_out_relative);
        // The overlay starts in the cancel colour and switches to the draw colour when the
        // slide-in animation ends, through DrawBackgroundAnimationListener.
        relativeLayout.setBackgroundResource(R.color.share_window_cancel_color);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        View linearLayout = relativeLayout;
        linearLayout.startAnimation(animation);
        animation.setAnimationListener(new DrawBackgroundAnimationListener(this, relativeLayout));

        // The whole overlay handles touches; TouchOutsideListener closes the panel when a touch is
        // released above relative_top_hub.
        linearLayout.setOnTouchListener(new TouchOutsideListener(this));


        // The SDK clients are created once per activity; onItemClick recreates a client only if
        // its field is null.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");


        // 实例化IWeiboShareAPI
        weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        weiboApi.registerApp();

        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
    }

    IWeiboShareAPI weiboApi;
    IWXAPI wxApi;
    Tencent tencent;
    public final int requestCode = 546;

    /**
     * Static so WBShareActivity can put the Weibo share in its success broadcast after this
     * activity has finished.
     */
    public static WeiboShareInfo weiboShareInfo;
    public static WxShareInfo wxShareInfo;

    /**
     * 关闭时恢复遮罩背景并使用底部滑出动画
     */
    @Override
    public void finish() {
        // Restores the cancel backdrop before closing; the transition override runs after
        // super.finish so it applies to this close.
        findViewById(R.id.window_out_relative).setBackgroundResource(R.color.share_window_cancel_color);
        super.finish();
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    public void showNotInstalledDialog(String info) {
        // The dialog text is fixed; the button's CancelClickListener closes the whole share
        // activity.
        DialogUtil.show(this, "提示", "您未安装该分享软件！", "确定", new CancelClickListener(this), null, null, null, true, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.open_share_window);

        shareUrl = getIntent().getStringExtra("share_url");
        FileLogger.info("share", "url =" + shareUrl);

        template = buildShareTemplate();
        FileLogger.info("ShareActivity", "share templet : " + template);
        // The template must be non-null here; its fields are copied into the static shareInfo that
        // the receivers read later.
        shareInfo = new ShareInfo(template.targetUrl, template.tile);
        shareInfo.title = template.tile;
        shareInfo.summary = template.content;
        shareInfo.imageUrl = template.picUrl;
        shareInfo.targetUrl = template.targetUrl;

        FileLogger.info("share", "info.targetUrl=" + shareInfo.targetUrl);
        // initViews needs the content view set above, because it looks up the grid, the cancel
        // button and the overlay by id.
        initViews();

    }

    ShareTemplet template;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {

        FileLogger.debug("share", "share ==" + shareInfo);
        // shareInfo is static and set in onCreate; without it the panel just closes.
        if (shareInfo == null) {
            finish();
        } else {

            // The target id sent with the report is position + 1: SMS 1, moments 2, WeChat friend
            // 3, Weibo 4, QQ 5, Qzone 6.
            int flags = position + 1;
            // An uncached image yields an empty path, so decodeFile returns null and the launcher
            // icon is used below.
            String path = DownloadManager.getCachedPath(shareInfo.imageUrl);
            if (path == null) {
                path = "";
            }
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt = new BitmapFactory.Options();
            opt.inPurgeable = true;
            shareInfo.thumbnail = BitmapFactory.decodeFile(path, opt);

            String content = null;
            // Summaries longer than 30 characters become the first 25 plus "..."; a 40-character
            // summary becomes 28 characters, while lengths 26 to 30 stay whole. Only the moments
            // and Qzone shares use this shortened text.
            if (shareInfo.summary != null && shareInfo.summary.length() > 30) {
                content = shareInfo.summary.substring(0, 25) + "...";
            } else {
                content = shareInfo.summary;
            }

            if (shareInfo.thumbnail == null) {
                FileLogger.debug("share", "info is not extext");
                shareInfo.thumbnail = BitmapFactory.decodeResource(getResources(),
                        R.drawable.ic_launcher);
            }

            // SMS goes through the contact picker, which receives targetUrl and summary;
            // SendSmsClickListener joins them into the message body.
            if (position == 0) {
                BjApplication.reportCode(ProductCodes.code23201);
                Intent intent = new Intent(this, SelectionContactActivity.class);
                intent.putExtra("share_url", shareInfo.targetUrl);
                intent.putExtra("content", shareInfo.summary);
                this.startActivity(intent);

                HashMap<String, String> event = new HashMap<String, String>();
                event.put(WebtrendsTracker.paramEvent, "DX");
                WebtrendsTracker.trackButtonClick(event);
                finish();
            }
            //发送给微信好友
            else if (position == 2) {
                BjApplication.reportCode(ProductCodes.code23202);
                HashMap<String, String> event = new HashMap<String, String>();
                event.put(WebtrendsTracker.paramEvent, "WXHY");
                WebtrendsTracker.trackButtonClick(event);

                if (wxApi == null) {
                    wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
                    wxApi.registerApp("YOUR_WECHAT_APP_ID");
                }
                // A supported API level below this threshold, including when WeChat is absent,
                // shows the not-installed dialog and leaves the panel open.
                if (wxApi.getWXAppSupportAPI() >= 553779201) {
                    wxShareInfo = new WxShareInfo(shareInfo.targetUrl, shareInfo.title);
                    wxShareInfo.imageUrl = shareInfo.imageUrl;
                    wxShareInfo.summary = shareInfo.summary;
                    wxShareInfo.flags = flags;
                    if (shareInfo.thumbnail != null) {
                        wxShareInfo.thumbnail = shareInfo.thumbnail;
                        // The thumbnail is moved to the WeChat object and cleared from shareInfo;
                        // a friend share (scene 0) uses the full summary.
                        shareInfo.thumbnail = null;
                    }
                    wxShareInfo.scene = 0;
                    try {
                        // Share failures are only printed; the panel closes either way.
                        wxShareInfo.shareToWx(wxApi);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    finish();
                } else {
                    showNotInstalledDialog("您未安装该分享软件！");
                }
            }
            //发送至朋友圈
            else if (position == 1) {
                BjApplication.reportCode(ProductCodes.code23203);
                HashMap<String, String> event = new HashMap<String, String>();
                event.put(WebtrendsTracker.paramEvent, "WXPYQ");
                WebtrendsTracker.trackButtonClick(event);

                if (wxApi == null) {
                    wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
                    wxApi.registerApp("YOUR_WECHAT_APP_ID");
                }

                if (wxApi.getWXAppSupportAPI() >= 553779201) {
                    wxShareInfo = new WxShareInfo(shareInfo.targetUrl, shareInfo.title);
                    wxShareInfo.imageUrl = shareInfo.imageUrl;
                    // A moments share (scene 1) uses the shortened text and keeps the thumbnail on
                    // shareInfo as well.
                    wxShareInfo.summary = content;
                    wxShareInfo.flags = flags;
                    if (shareInfo.thumbnail != null) {
                        wxShareInfo.thumbnail = shareInfo.thumbnail;
                    }
                    wxShareInfo.scene = 1;

                    try {
                        wxShareInfo.shareToWx(wxApi);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    finish();
                } else {
                    showNotInstalledDialog("您未安装该分享软件！");
                }
            }
            //发送至Qzone
            else if (position == 5) {
                BjApplication.reportCode(ProductCodes.code23206);
                HashMap<String, String> event = new HashMap<String, String>();
                event.put(WebtrendsTracker.paramEvent, "QZONE");
                WebtrendsTracker.trackButtonClick(event);

                FileLogger.info("share", "qq   info.targetUrl==" + shareInfo.targetUrl + "  info.imageUri==" + shareInfo.imageUrl + " info.title==" + shareInfo.title + " info.summary==" + content);

                QQShareInfo shareinfo = new QQShareInfo(QQShareInfo.ShareDestination.QZONE, shareInfo.targetUrl, shareInfo.title);
                shareinfo.imageUrl = shareInfo.imageUrl;
                shareinfo.summary = content;
                shareinfo.flags = flags;
                // With no client, a new one is created and the panel closes without sharing;
                // otherwise the Qzone share starts and this branch does not finish the activity.
                if (tencent == null) {
                    tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
                    finish();
                } else {
                    shareinfo.shareToQzone(new QzoneShare(this, tencent.getQQToken()), this);
                }
            }
            //QQ 好友
            else if (position == 4) {
                BjApplication.reportCode(ProductCodes.code23204);
                HashMap<String, String> event = new HashMap<String, String>();
                event.put(WebtrendsTracker.paramEvent, "QQ");
                WebtrendsTracker.trackButtonClick(event);

                QQShareInfo shareinfo = new QQShareInfo(QQShareInfo.ShareDestination.QQ_FRIEND, shareInfo.targetUrl, shareInfo.title);
                shareinfo.imageUrl = shareInfo.imageUrl;
                shareinfo.summary = shareInfo.summary;
                shareinfo.flags = flags;
                if (tencent == null) {
                    tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
                    // Tells the user the QQ client was not available, then closes without sharing.
                    Toast.makeText(this, "没有正常获取到QQ平台api", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    QQShare qqShare = new QQShare(this, tencent.getQQToken());
                    try {
                        shareinfo.shareToQQFriend(qqShare, this);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // Both the failure path and the normal path end by finishing the activity.
                        finish();
                    }
                    finish();
                }
            }
            //sina-weibo
            else if (position == 3) {
                BjApplication.reportCode(ProductCodes.code23205);
                HashMap<String, String> event = new HashMap<String, String>();
                event.put(WebtrendsTracker.paramEvent, "XLWB");
                WebtrendsTracker.trackButtonClick(event);
                if (weiboApi == null) {
                    // 实例化IWeiboShareAPI
                    weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
                    weiboApi.registerApp();
                }
                // When the Weibo app is missing, the dialog is shown and the panel stays open.
                if (!weiboApi.isWeiboAppInstalled()) {
                    showNotInstalledDialog("您未安装该分享软件！");
                } else {
                    weiboShareInfo = new WeiboShareInfo(this, shareInfo.targetUrl, shareInfo.title);
                    weiboShareInfo.thumbnail = shareInfo.thumbnail;
                    // The thumbnail was already replaced with the launcher icon above when it
                    // could not be decoded; this guards the Weibo object again.
                    if(weiboShareInfo.thumbnail==null){
                        weiboShareInfo.thumbnail = BitmapFactory.decodeResource(getResources(),
                                R.drawable.ic_launcher);
                    }
                    weiboShareInfo.summary = shareInfo.summary;
                    weiboShareInfo.imageUrl = shareInfo.imageUrl;
                    weiboShareInfo.flags = flags;
                    // Newer Weibo API levels receive a multi-message share, older ones a webpage
                    // share; WBShareActivity handles the result.
                    if (weiboApi.getWeiboAppSupportAPI() >= 10351) {
                        weiboShareInfo.sendMultiMessage(weiboApi);
                    } else {
                        weiboShareInfo.sendWebpage(weiboApi);
                    }

                    finish();
                }
            } else {
                // Positions beyond the six configured targets just close the panel.
                finish();
            }
        }
    }
}
