/*
 * Runs startup work on its own thread. run requests app basic info and interface version data,
 * reads the stored account and password from UserPrefs, decodes them with DesCodec, reads the
 * auto-login flag and may pass the credentials to LoginManager.serviceLogin. The constructor
 * resets the shared BjApplication.loginInfo, keeps it as userInfo and builds a LoginResultHandler
 * that it hands to LoginManager, so login results are posted to that handler. goToMain opens
 * BjMainActivity and finishes the activity held in BjApplication.activeActivity.
 */
package com.raldara.ms.ui.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.SmsManager;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.BjMainActivity;
import com.raldara.ms.ui.entity.LoginEntity;
import com.raldara.ms.ui.crypto.DesCodec;
import com.raldara.ms.ui.data.net.AppBasicInfoService;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.request.InterfaceVersionService;
import com.raldara.ms.ui.util.UserPrefs;

/**
 * 后台登录线程
 *
 */
public class BackgroundLoginThread extends Thread {
    /**
     * Used to read preferences, send requests and start the main activity.
     */
    Context context = null;
    final String tag = getClass().getSimpleName();

    // 管理器新建后的状态
    private int status = -1;
    String savedAccount = "";
    private String savedPassword = "";
    private String pendingPassword = "";
    private SmsManager smsManager = null;

    LoginEntity userInfo = null;
    private Handler loginHandler = null;

    private boolean autoLogin = true;
    LoginManager loginTask = null;

    final Handler startHandler = new StartImageHandler(this);

    /**
     * Passed to AppBasicInfoService as the listener for the basic-info request.
     */
    private HttpService.DataListener loadCallback = new LoginLoadCallback(this);

    public BackgroundLoginThread(Context parentView) {
        context = parentView;
        BjApplication.loginInfo.reset();
        BjApplication.loginInfo.reset();
        userInfo = BjApplication.loginInfo;
        smsManager = SmsManager.getDefault();
        // initHandler must run before LoginManager is built; otherwise loginHandler would still be
        // null when it is passed in.
        initHandler();
        loginTask = new LoginManager(context, loginHandler);
    }

    private void fetchData(Context context, HttpService.DataListener callback) {
        // The request fills BjApplication.startImageInfo and reports to the loadCallback field.
        new AppBasicInfoService(context, BjApplication.startImageInfo, loadCallback).requestAppBasicInfo();
    }

    /**
     * 尝试登录，如果不适合重新登录，直接返回false
     */
    private boolean tryLogin() {
        // Returns false without logging in when autoLogin is set or when either stored credential
        // is empty; otherwise it starts a login and returns true.
        if (autoLogin) {
            return false;
        }

        // 没有账号密码，不应该进行登录
        if (savedAccount.equals("") || savedPassword.equals("")) {
            return false;
        }

        // Set before serviceLogin, so the flag is already on when the login request starts.
        BjApplication.setFirstDataLoading(true);
        loginTask.serviceLogin(savedAccount, savedPassword);

        return true;
    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        loginHandler = new LoginResultHandler(this);
    }

    public void login() {
        try {
            // Only clears the LoginManager callbacks; any exception thrown there is ignored.
            loginTask.clearCallbacks();
        } catch (Exception e) {

        }
    }

    public void startLoginThread() {
        // The login runs on a separate LoginThread that wraps this object.
        new LoginThread(this).start();
    }

    /**
     * 在适当环境下跳到主窗口
     */
    public void goToMain() {
        // 设置必要标志
        BjApplication.setAllFlags(true);
        // 进入主窗口
        Intent mainIntent = new Intent(context, BjMainActivity.class);
        context.startActivity(mainIntent);
        // 移除启动activity
        if (BjApplication.activeActivity != null) {
            // The main activity is started first, and the static reference is then cleared so the
            // same activity is not finished twice.
            BjApplication.activeActivity.finish();
            BjApplication.activeActivity = null;
        }
    }

    @Override
    public void run() {
        // 初始化启动图片状态
        BjApplication.startImageState = 0;
        // 获取网络数据
        fetchData(context, loadCallback);
        // 获取版本相关信息
        new InterfaceVersionService(context).loadVersion();
        // 读取保存的账号密码
        savedAccount = DesCodec.decode(UserPrefs.getString(context, "shoufill"));
        String password = "";
        // A missing or empty stored password leaves savedPassword empty, and a decode failure also
        // falls back to empty, which tryLogin treats as having no credentials.
        password = UserPrefs.getString(context, "ppssys");
        if (password == null || password.equals(""))
            savedPassword = "";
        else {
            try {
                savedPassword = DesCodec.decode(password);
            } catch (Exception e) {
                savedPassword = "";
            }
        }
        autoLogin = UserPrefs.isFlagSet(context, "isautologin");
        // 尝试自动登录
        if (!autoLogin) {
            // Runs only when the stored flag is false.
            tryLogin();
        }
    }
}
