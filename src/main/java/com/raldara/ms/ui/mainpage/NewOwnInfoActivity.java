/*
 * Fragment for the user's account page: a header with phone number, avatar, points text and login
 * or logout controls, above a settings list whose taps handleSettingClick dispatches by row
 * position. onCreateView inflates the layout once and keeps it. onActivityCreated then binds the
 * views, publishes the list adapter as BjApplication.bottomMenuView, creates the score service and
 * registers a receiver for the "showDialog" action. Requests for score, messages and service
 * status each get a result holder held in a field (scoreResult, messageInfo, flowWarnStatus) and
 * one of the listeners or handlers built in the constructor with this fragment as owner.
 * refreshUserInfo runs when the page becomes visible, or on resume while tab 4 is current and its
 * flag is set. The receiver starts a CountdownThread that signals countdownHandler when it ends;
 * onDestroy stops the thread and unregisters the receiver.
 */
package com.raldara.ms.ui.mainpage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.WebActivity;
import com.raldara.ms.ui.entity.CountResult;
import com.raldara.ms.ui.entity.ListResult;
import com.raldara.ms.ui.entity.Range;
import com.raldara.ms.ui.entity.SelectionEntity;
import com.raldara.ms.ui.entity.StatCodes;
import com.raldara.ms.ui.entity.new5.CountEntity;
import com.raldara.ms.ui.openshare.ShareActivity;
import com.raldara.ms.ui.openshare.download.DownloadManager;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.request.RemindNotifyFlagService;
import com.raldara.ms.ui.request.RemindService;
import com.raldara.ms.ui.request.ScoreService;
import com.raldara.ms.ui.data.net.QueryPkAndBizStatusService;
import com.raldara.ms.ui.setup.CooperateActivity;
import com.raldara.ms.ui.setup.ModifyAvatarActivity;
import com.raldara.ms.ui.setup.MyInviteActivity;
import com.raldara.ms.ui.setup.SuggestionActivity;
import com.raldara.ms.ui.setup.WebCustomPasswordActivity;
import com.raldara.ms.ui.util.CommonUtils;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.util.GoToActivityUtils;
import com.raldara.ms.ui.util.UserPrefs;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.crypto.DesCodec;
import com.raldara.ms.ui.view.CircleImageView;
import com.raldara.ms.ui.view.DialogUtil;
import com.raldara.ms.ui.view.DownloadDialog;
import com.raldara.ms.ui.view.ListViewInScrollView;
import com.raldara.ms.ui.view.SetupItemAdapter;
import com.raldara.ms.ui.view.new5.ProgressBarView;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;

import org.talravan.ecs.android.activity.FlashActivity;

/**
 * Handles clicks on the header views wired in onActivityCreated: the avatar, the login button and
 * the logout button.
 */
public class NewOwnInfoActivity extends Fragment implements View.OnClickListener {
    View rootView;
    private CircleImageView userPhoto;
    private TextView loginButton;
    private LinearLayout loggedInLayout;
    private LinearLayout notLoggedInLayout;
    TextView phoneNumberText;
    TextView pointsText;
    ProgressBarView progressView;
    private Button quitButton;
    private View userInfoLayout;
    private ListViewInScrollView settingsList;
    private TextView versionText;
    private final CountResult userAccount;
    private View.OnClickListener updateCancelListener;
    public ScoreService scoreService;
    ListResult scoreResult;
    /**
     * Seconds left in the running countdown; CountdownThread resets it to 5 when it starts.
     */
    private int countdownSeconds = 5;
    /**
     * Set by onDestroy and polled by CountdownThread once per loop, so the thread stops at its
     * next check.
     */
    boolean countdownCancelled = false;
    /**
     * Holds only the most recently started thread, which is the one onDestroy interrupts.
     */
    CountdownThread countdownThread = null;
    private RemindService messageTask = null;
    private RemindNotifyFlagService pendingTask = null;
    SelectionEntity messageInfo = null;
    Range pushSwitchResult = null;
    CountEntity flowWarnStatus = null;
    private View.OnClickListener remindOkListener;
    private Handler countdownHandler;
    private HttpService.DataListener scoreListener;
    final Handler refreshHandler;
    private HttpService.DataListener flowWarnStatusListener;
    HttpService.DataListener messageListener;
    HttpService.DataListener pushSwitchListener;
    private SmsBroadCastReceiver smsReceiver;
    private long lastClickTime;
    private long currentClickTime;
    int pendingAction;
    /**
     * Login state captured when the layout is first inflated in onCreateView.
     */
    boolean initialLoginState;
    private boolean wasLoggedIn;
    /**
     * Static, so it outlives any one fragment instance; set once the update row finds a newer
     * version.
     */
    public static boolean updateChecked = false;
    /** Rows of the settings list, in the positions handleSettingClick dispatches on. */
    private static final int[] SETTING_ICONS = { R.drawable.more_icon1, R.drawable.more_icon2, R.drawable.setup_share,
            R.drawable.more_icon3, R.drawable.more_icon4, R.drawable.more_icon5, R.drawable.more_icon6, R.drawable.more_icon7,
            R.drawable.more_icon8, R.drawable.more_icon9, R.drawable.more_icon10, R.drawable.setup_arrow };
    /**
     * Parallel to SETTING_ICONS: entry i of each array builds row i, and both have twelve entries.
     * The empty title at index 4 sits on a row that handleSettingClick ignores.
     */
    private static final String[] SETTING_TITLES = { "我的邀请码", "我的卡券", "好友分享", "我的客服", "", "登录提醒",
            "流量短信设置", "修改密码", "帮助信息", "意见建议", "商务合作", "版本更新" };

    /**
     * The listeners and handlers are created here with this fragment as owner, so they exist
     * before any view is bound or request is sent. The receiver's dialogs use remindOkListener.
     */
    public NewOwnInfoActivity() {
        userAccount = new CountResult();
        updateCancelListener = null;
        scoreResult = new ListResult();
        remindOkListener = new CancelLoadClickListener(this);
        countdownHandler = new LoadingDialogHandler(this);
        scoreListener = new ScoreLoadCallback(this);
        refreshHandler = new OwnInfoMessageHandler(this);
        flowWarnStatusListener = new FlowWarnStatusCallback(this);
        messageListener = new MessageRemindCallback(this);
        pushSwitchListener = new PushSwitchCallback(this);
        smsReceiver = null;
    }

    /**
     * Counts down from 5 once per second and then posts message 1 to countdownHandler. It exits
     * early on cancel or interrupt.
     */
    class CountdownThread extends Thread {

        @Override
        public void run() {
            super.run();
            // Resets the shared counter and flag so every new thread starts a full count, even
            // after an earlier one was cancelled.
            countdownSeconds = 5;
            countdownCancelled = false;
            while (true) {
                try {
                    // The flag is checked before each sleep. A cancel without an interrupt
                    // therefore takes effect up to one second later.
                    if (countdownCancelled)
                        break;
                    Thread.sleep(1000L);
                    countdownSeconds--;
                    FileLogger.info("timethread", "mTimes==" + countdownSeconds);
                    // Trace: the counter goes 5, 4, 3, 2, 1, 0, -1 and the loop breaks after the
                    // sixth one-second sleep, about six seconds in all.
                    if (countdownSeconds < 0)
                        break;
                } catch (InterruptedException e) {
                    // An interrupt, such as the one sent from onDestroy, ends the loop at once
                    // instead of waiting for the next tick.
                    break;
                }
            }
            // Reached on every exit path (timeout, cancel flag or interrupt), so the handler gets
            // message 1 in each case.
            countdownHandler.sendEmptyMessage(1);
        }
    }


    /**
     * Passes a list tap on to onDebouncedItemClick only when more than 3000 ms have passed since
     * the last tap it passed. Taps inside that window are dropped, not delayed. Subclasses
     * override onDebouncedItemClick; the default body does nothing.
     */
    public abstract class DebouncedItemClickListener implements android.widget.AdapterView.OnItemClickListener {

        /**
         * Starts at 0, so the first tap always passes the check.
         */
        private long lastClickTime = 0L;

        public void onDebouncedItemClick(AdapterView parent, View view, int position, long id) {
        }

        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            long now = Calendar.getInstance().getTimeInMillis();
            com.raldara.ms.ui.util.FileLogger.info("doubleclick", "currentTime-lastClickTime==" + (now - lastClickTime));
            // Example: the last tap passed at 10,000 ms. A tap at 12,500 gives a gap of 2,500 and
            // is dropped, and lastClickTime stays at 10,000. A tap at 13,001 passes and becomes
            // the new reference.
            if (now - lastClickTime > 3000L) {
                lastClickTime = now;
                onDebouncedItemClick(parent, view, position, id);
            }
        }

    }

    /**
     * Registered in onActivityCreated for the "showDialog" action. It shows a confirm dialog whose
     * text depends on the "remind_msg_login" flag, then starts a new countdown thread.
     */
    public class SmsBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (com.raldara.ms.ui.util.UserPrefs.isFlagSet(context, "remind_msg_login")) {
                DialogUtil.showConfirm(context, "温馨提示", BjApplication.getResString(R.string.setup_login_msg_remind_close), "确定", remindOkListener, null, null);
            } else {
                DialogUtil.showConfirm(context, "温馨提示", BjApplication.getResString(R.string.setup_login_msg_remind_open), "确定",
                        remindOkListener, null, null);
            }
            // Each broadcast starts another thread and replaces the reference in countdownThread.
            countdownThread = new CountdownThread();
            countdownThread.start();
        }
    }

    /**
     * Dispatches a settings list tap by row position. Positions 4 and 5 and anything unlisted do
     * nothing, so reordering the adapter's rows changes which action runs. Most rows send the user
     * to login first when BjApplication.isLoggedIn() is false.
     */
    final void handleSettingClick(int position) {
        switch (position) {
            case 0:
                BjApplication.sendMessageAlt(StatCodes.MY_INVITE_CLICK);
                HashMap inviteEvent = new HashMap();
                inviteEvent.put(WebtrendsTracker.KEY_EVENT, "WD_1_WDYQM");
                WebtrendsTracker.trackButtonClick(inviteEvent);
                if (BjApplication.isLoggedIn())
                    startActivity(new Intent(getActivity(), MyInviteActivity.class));
                else
                    CommonUtils.startLoginActivity(getActivity(), GoToActivityUtils.gotoActivityTag);
                break;
            case 1:
                HashMap ticketEvent = new HashMap();
                ticketEvent.put(WebtrendsTracker.KEY_EVENT, "WD_2_WDKJ");
                WebtrendsTracker.trackButtonClick(ticketEvent);
                if (BjApplication.isLoggedIn()) {
                    Intent intent = new Intent(getActivity(), com.raldara.ms.ui.baseactivity.WebActivity.class);
                    intent.putExtra("url", BjApplication.urlConfig.urlFor(35));
                    intent.putExtra("title", "我的卡券");
                    startActivity(intent);
                } else {
                    CommonUtils.startLoginActivity(getActivity(), GoToActivityUtils.gotoActivityTag);
                }
                break;
            case 2:
                // Keeps the times of the last two share taps. They are only written to the log;
                // they never block the tap.
                lastClickTime = currentClickTime;
                currentClickTime = System.currentTimeMillis();
                FileLogger.info("MySettingActivity", (new StringBuilder("last click=")).append(lastClickTime).toString());
                FileLogger.info("MySettingActivity", (new StringBuilder("current click=")).append(currentClickTime).toString());
                FileLogger.info("MySettingActivity", (new StringBuilder("current-last=")).append(currentClickTime - lastClickTime).toString());
                FileLogger.info("MySettingActivity", "setup_friendshare onClick");
                BjApplication.sendMessageAlt(StatCodes.FRIEND_SHARE_CLICK);
                HashMap shareEvent = new HashMap();
                shareEvent.put(WebtrendsTracker.KEY_EVENT, "WD_3_HYFX");
                WebtrendsTracker.trackButtonClick(shareEvent);
                startActivity(new Intent(getActivity(), ShareActivity.class));
                break;
            case 3:
                // Any exception from tracking, encryption or launching returns quietly, so the tap
                // then does nothing.
                try {
                    BjApplication.sendMessageAlt(StatCodes.CUSTOMER_SERVICE_CLICK);
                    HashMap serviceEvent = new HashMap();
                    serviceEvent.put(WebtrendsTracker.KEY_EVENT, "WD_4_WDKF");
                    WebtrendsTracker.trackButtonClick(serviceEvent);
                    if (BjApplication.isLoggedIn()) {
                        // The phone number is triple-DES encrypted with the bytes of
                        // BjApplication.desKey, in the platform default charset, before it goes to
                        // FlashActivity as "userPhoneNo".
                        byte keyBytes[] = BjApplication.desKey.getBytes();
                        String encryptedPhone = com.raldara.ms.ui.util.TripleDesUtil.encryptWithKey(BjApplication.userInfo.misdn, keyBytes);
                        Intent flashIntent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("userPhoneNo", encryptedPhone);
                        flashIntent.putExtras(bundle);
                        flashIntent.setClass(getActivity(), FlashActivity.class);
                        startActivity(flashIntent);
                    } else {
                        CommonUtils.startLoginActivity(getActivity(), GoToActivityUtils.gotoActivityTag);
                    }
                } catch (Exception exception) {
                    return;
                }
                break;
            case 4:
            case 5:
            default:
                break;

            case 6:
                FileLogger.info("MySettingActivity", "layout_flowwarnsetup_person onClick");
                BjApplication.sendMessageAlt(StatCodes.MY_FLOW_WARN_CLICK);
                HashMap flowWarnEvent = new HashMap();
                flowWarnEvent.put(WebtrendsTracker.KEY_EVENT, "WD_7_LLDXSZ");
                WebtrendsTracker.trackButtonClick(flowWarnEvent);
                // The status result comes back through flowWarnStatusListener, not here.
                if (BjApplication.isLoggedIn()) {
                    queryFlowWarnStatus();
                } else {
                    CommonUtils.startLoginActivity(getActivity(), GoToActivityUtils.gotoActivityTag);
                }
                break;
            case 7:
                HashMap passwordEvent = new HashMap();
                passwordEvent.put(WebtrendsTracker.KEY_EVENT, "WD_8_XGMM");
                WebtrendsTracker.trackButtonClick(passwordEvent);
                // A second tracking call records a scenario name and step, apart from the button
                // event sent just before.
                HashMap passwordScenario = new HashMap();
                passwordScenario.put(WebtrendsTracker.KEY_SCENARIO_NAME, "XGMM");
                passwordScenario.put(WebtrendsTracker.KEY_SCENARIO_STEP, "29");
                WebtrendsTracker.trackButtonClick(passwordScenario);
                if (BjApplication.isLoggedIn()) {
                    Intent passwordIntent = new Intent();
                    passwordIntent.setClass(getActivity(), WebCustomPasswordActivity.class);
                    startActivity(passwordIntent);
                } else {
                    CommonUtils.startLoginActivity(getActivity(), GoToActivityUtils.gotoActivityTag);
                }
                break;
            case 8:
                BjApplication.sendMessageAlt(StatCodes.HELP_CLICK);
                HashMap helpEvent = new HashMap();
                helpEvent.put(WebtrendsTracker.KEY_EVENT, "WD_9_BZXX");
                WebtrendsTracker.trackButtonClick(helpEvent);
                Intent helpIntent = new Intent(getActivity(), com.raldara.ms.ui.baseactivity.WebActivity.class);
                helpIntent.putExtra("url", BjApplication.urlConfig.urlFor(15));
                helpIntent.putExtra("title", "帮助");
                startActivity(helpIntent);
                break;
            case 9:
                BjApplication.sendMessageAlt(StatCodes.SUGGESTION_CLICK);
                HashMap suggestionEvent = new HashMap();
                suggestionEvent.put(WebtrendsTracker.KEY_EVENT, "WD_10_YJJY");
                WebtrendsTracker.trackButtonClick(suggestionEvent);
                Intent suggestionIntent = new Intent();
                suggestionIntent.setClass(getActivity(), SuggestionActivity.class);
                startActivity(suggestionIntent);
                break;
            case 10:
                BjApplication.sendMessageAlt(StatCodes.COOPERATE_CLICK);
                HashMap cooperateEvent = new HashMap();
                cooperateEvent.put(WebtrendsTracker.KEY_EVENT, "WD_11_SWHZ");
                WebtrendsTracker.trackButtonClick(cooperateEvent);
                startActivity(new Intent(getActivity(), CooperateActivity.class));
                break;
            case 11:
                HashMap updateEvent = new HashMap();
                updateEvent.put(WebtrendsTracker.KEY_EVENT, "WD_12_BBGX");
                WebtrendsTracker.trackButtonClick(updateEvent);
                // When BjApplication.checkTimestamp() returns false, only the "latest version"
                // toast shows. Otherwise updateChecked is set and the shared list adapter redraws
                // its rows.
                if (BjApplication.checkTimestamp()) {
                    updateChecked = true;
                    BjApplication.bottomMenuView.notifyDataSetChanged();
                    // If a file for the update URL is already downloaded, the system package
                    // installer opens on it. Otherwise a download dialog opens, with
                    // updateCancelListener, which the constructor sets to null.
                    if (DownloadManager.findDownloadedFile(BjApplication.appUpdate.versionInfo.url) != null) {
                        Uri apkUri = Uri.fromFile(new File(DownloadManager.findDownloadedFile(BjApplication.appUpdate.versionInfo.url)));
                        Intent installIntent = new Intent("android.intent.action.VIEW");
                        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                        getActivity().startActivity(installIntent);
                    } else {
                        DownloadDialog.show(getActivity(), BjApplication.appUpdate.versionInfo.versionName,
                                BjApplication.appUpdate.versionInfo.url,
                                "下载更新", "取消",
                                updateCancelListener, null, true);
                    }
                } else {
                    Toast.makeText(getActivity(), "已是最新版本", 3000).show();
                }
                // Runs in both branches and reads BjApplication.appUpdate.versionInfo even when no
                // update was found.
                FileLogger.info("MySettingActivity", (new StringBuilder(String.valueOf(BjApplication.appUpdate.versionInfo.url))).append("===").append(BjApplication.appUpdate.versionInfo.versionName).toString());
                break;
        }
    }

    /**
     * Shows the progress view and queries service status with a fresh result holder each time.
     * flowWarnStatusListener handles the reply, so hiding the progress view is up to that callback.
     */
    private void queryFlowWarnStatus() {
        progressView.setVisibility(View.VISIBLE);
        flowWarnStatus = new CountEntity();
        (new QueryPkAndBizStatusService(getActivity(), "111002000090", flowWarnStatus, flowWarnStatusListener)).requestPkStatus();
    }

    /**
     * Uses a fresh SelectionEntity for every request; messageListener handles the reply, and the
     * task stays in messageTask.
     */
    private void queryMessages() {
        messageInfo = new SelectionEntity();
        messageTask = new RemindService(getActivity(), messageInfo, messageListener);
        messageTask.requestRemind();
    }

    /**
     * Confirming runs LogoutClickListener; cancelling has no listener, so the dialog just closes.
     */
    private void showLogoutConfirm() {
        BjApplication.sendMessageAlt(StatCodes.LOGOUT_CLICK);
        DialogUtil.showConfirm(getActivity(), "提示", "是否确认注销当前用户?", "确定", new LogoutClickListener(this), "取消", null);
    }

    /**
     * The score request is skipped while scoreService is null, which holds until onActivityCreated
     * creates it. Login state is refreshed whether or not the user is logged in.
     */
    public void refreshUserInfo() {
        if (BjApplication.isLoggedIn()) {
            if (scoreService != null)
                scoreService.requestScore();
            refreshMessageState();
        }
        refreshLoginState();
    }

    /**
     * Returns early until onActivityCreated has bound the views, since phoneNumberText is null
     * before then.
     */
    public void refreshLoginState() {
        if (phoneNumberText == null)
            return;
        if (BjApplication.isLoggedIn()) {
            // When userInfo.misdn is empty, the number shown is the stored "shoufill" preference
            // run through DesCodec.decode.
            phoneNumberText.setText(TextUtils.isEmpty(BjApplication.userInfo.misdn) ? DesCodec.decode(UserPrefs.getString(getActivity(), "shoufill")) : BjApplication.userInfo.misdn);
            loggedInLayout.setVisibility(View.VISIBLE);
            notLoggedInLayout.setVisibility(View.GONE);
            quitButton.setVisibility(View.VISIBLE);
            // The avatar choice is stored for each number under "ModifyAvatarActivity" plus misdn.
            // It defaults to -1, which shows the default picture.
            setAvatar(UserPrefs.getIntValue(getActivity(), (new StringBuilder("ModifyAvatarActivity")).append(BjApplication.userInfo.misdn).toString(), -1));
        } else {
            notLoggedInLayout.setVisibility(View.VISIBLE);
            loggedInLayout.setVisibility(View.GONE);
            quitButton.setVisibility(View.GONE);
            userPhoto.setImageResource(R.drawable.avatar_default);
        }
    }

    private void refreshMessageState() {
        queryMessages();
        if (UserPrefs.isFlagSet(getActivity(), "has_remind_msg_login"))
            BjApplication.bottomMenuView.notifyDataSetChanged();
    }

    /**
     * -1 selects the default avatar. Any other value must be a valid index into
     * ModifyAvatarActivity.avatarResIds.
     */
    public void setAvatar(int avatarId) {
        if (avatarId == -1)
            userPhoto.setImageResource(R.drawable.avatar_default);
        else
            userPhoto.setImageResource(ModifyAvatarActivity.avatarResIds[avatarId]);
    }

    /**
     * Needs rootView from onCreateView. Sizes, margins and text sizes are base values scaled by
     * ScreenDimens.scaleToScreen to fit the screen.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        progressView = rootView.findViewById(R.id.progressBarView);
        userInfoLayout = rootView.findViewById(R.id.ll_mysetting_userinfo);
        ScreenDimens.setViewSize(userInfoLayout, -1, ScreenDimens.scaleToScreen(220));
        userPhoto = rootView.findViewById(R.id.user_photo);
        ScreenDimens.setViewSize(userPhoto, ScreenDimens.scaleToScreen(144), ScreenDimens.scaleToScreen(144));
        LinearLayout.LayoutParams parm = (LinearLayout.LayoutParams) userPhoto.getLayoutParams();
        parm.setMargins(ScreenDimens.scaleToScreen(30), ScreenDimens.scaleToScreen(0), ScreenDimens.scaleToScreen(0), ScreenDimens.scaleToScreen(0));
        loggedInLayout = rootView.findViewById(R.id.ll_login);
        notLoggedInLayout = rootView.findViewById(R.id.ll_not_login);

        phoneNumberText = rootView.findViewById(R.id.tv_msdn);
        phoneNumberText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleToScreen(36));
        phoneNumberText.setTextColor(Color.WHITE);

        pointsText = rootView.findViewById(R.id.tv_user_jf);
        pointsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleToScreen(32));
        pointsText.setTextColor(Color.WHITE);

        loginButton = rootView.findViewById(R.id.bt_login);
        loginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleToScreen(42));
        TextView userInfoText = rootView.findViewById(R.id.tv_userinfo_text);
        userInfoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleToScreen(32));

        settingsList = rootView.findViewById(R.id.lv_setting);

        // Placeholder text, disabled until a score result replaces it.
        pointsText.setText("剩余积分:  --");
        pointsText.setEnabled(false);

        userPhoto.setOnClickListener(this);
        quitButton = rootView.findViewById(R.id.setup_quit);
        quitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleToScreen(42));
        quitButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        versionText = rootView.findViewById(R.id.tv_test_version);
        settingsList.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The adapter is stored statically so handleSettingClick and refreshMessageState can
        // redraw the list through BjApplication.bottomMenuView.
        BjApplication.bottomMenuView = new SetupItemAdapter(getActivity(), SETTING_ICONS, SETTING_TITLES);
        settingsList.setAdapter(BjApplication.bottomMenuView);
        settingsList.setOnItemClickListener(new OwnInfoItemClickListener(this));
        // After this line, refreshUserInfo also requests the score; scoreListener receives it into
        // scoreResult.
        scoreService = new ScoreService(getActivity(), scoreResult, scoreListener);
        if (BjApplication.isLoggedIn()) {
            loggedInLayout.setVisibility(View.VISIBLE);
            notLoggedInLayout.setVisibility(View.GONE);
        } else {
            notLoggedInLayout.setVisibility(View.VISIBLE);
            loggedInLayout.setVisibility(View.GONE);
        }
        versionText.setText((new StringBuilder("版本号  V")).append(CommonUtils.getVersionName(getActivity())).toString());
        // Registers the receiver only while none is held; onDestroy clears the field, so a later
        // call registers again.
        if (smsReceiver == null) {
            smsReceiver = new SmsBroadCastReceiver();
            IntentFilter filter = new IntentFilter("showDialog");
            // From API 33 the receiver is registered as not exported, so broadcasts from other
            // apps don't reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getActivity().registerReceiver(smsReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(smsReceiver, filter);
            }
        }
    }

    /**
     * Only request code 1 is handled; other codes, including the avatar request 401, are only
     * logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        FileLogger.info("MySettingActivity", (new StringBuilder("requestCode=")).append(requestCode).toString());
        switch (requestCode) {
            default:
                break;

            case 1:
                if (resultCode == -1) {
                    String scanResult = data.getStringExtra("result");
                    if (scanResult != null && scanResult.length() > 0) {
                        if (scanResult.startsWith("http://") || scanResult.startsWith("https://")) {
                            Intent it = new Intent(getActivity(), WebActivity.class);
                            it.putExtra("url", scanResult);
                            it.putExtra("title", "扫一扫");
                            startActivity(it);
                        } else {
                            DialogUtil.showConfirm(getActivity(), "扫一扫", scanResult, "确定", null, null, null);
                        }
                    } else {
                        FileLogger.info("MySettingActivity", "Scan null.");
                    }
                } else {
                    FileLogger.info("MySettingActivity", "No result.");
                }
                break;
        }
    }

    /**
     * Logout is guarded by CommonUtils.isRapidClick. The avatar opens ModifyAvatarActivity with
     * request code 401 when logged in and sends the user to login otherwise.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;


            case R.id.setup_quit:
                FileLogger.info("MySettingActivity", "setup_quit onClick");
                if (!CommonUtils.isRapidClick())
                    showLogoutConfirm();
                break;
            case R.id.user_photo:
                BjApplication.sendMessageAlt(StatCodes.AVATAR_CLICK);
                HashMap hashmap = new HashMap();
                hashmap.put(WebtrendsTracker.KEY_EVENT, "WD_TX_XZXXTX");
                WebtrendsTracker.trackButtonClick(hashmap);
                if (BjApplication.isLoggedIn())
                    startActivityForResult(new Intent(getActivity(), ModifyAvatarActivity.class), 401);
                else
                    CommonUtils.startLoginActivity(getActivity(), GoToActivityUtils.gotoActivityTag);
                break;

            //登录
            case R.id.bt_login:
                BjApplication.sendMessageAlt(StatCodes.LOGIN_CLICK);
                // Passes the tag "MySettingActivity" instead of GoToActivityUtils.gotoActivityTag,
                // which the other login redirects use.
                CommonUtils.startLoginActivity(getActivity(), "MySettingActivity");
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated only once. Later calls return the same view, so bound fields and
        // listeners stay valid.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.mysetting, container, false);
            initialLoginState = BjApplication.isLoggedIn();
        }
        return rootView;
    }

    /**
     * Sets the cancel flag and interrupts the countdown thread so it exits, then unregisters the
     * receiver and clears its field.
     */
    @Override
    public void onDestroy() {
        try {
            countdownCancelled = true;
            if (countdownThread != null)
                countdownThread.interrupt();
        } catch (Exception exception) {
        }
        getActivity().unregisterReceiver(smsReceiver);
        smsReceiver = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        super.onResume();
        // Refreshes only when tab 4 is current and its flag is set, then clears the flag so later
        // resumes skip the refresh until the flag is set again.
        if (BjApplication.currentTab == 4 && BjApplication.getFlag(4)) {
            refreshUserInfo();
            if (BjApplication.isLoggedIn()) ;
            BjApplication.clearFlag(4);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Records the login state at the time the fragment stops.
        wasLoggedIn = BjApplication.isLoggedIn();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before the views exist; refreshLoginState then returns early.
        if (getUserVisibleHint()) {
            refreshUserInfo();
        }
    }
}
