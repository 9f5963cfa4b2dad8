/*
 * Sends and cancels login requests for a phone number. The constructor captures the context, the
 * caller's Handler and BjApplication.loginEntity, then builds one callback per login kind.
 * serviceLogin and dynaLogin each sign the number and password, URL-encode the result, create the
 * matching request, record loginType and send the request at once. commitLogin cancels whichever
 * request loginType names, and CommitThread sends that same request again. clearCallbacks nulls
 * only the fields, so requests built earlier keep the callback they were given.
 */
package com.raldara.ms.ui.login;

import android.content.Context;
import android.os.Handler;
import android.telephony.SmsManager;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.LoginEntity;
import com.raldara.ms.ui.request.DynamicLoginRequest;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.request.LoginService;
import com.raldara.ms.ui.request.LoginSilenceRequest;
import com.raldara.ms.ui.request.WebsitePwdLoginRequest;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.crypto.DesCodec;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 登录控制类
 */
public class LoginManager {
    /**
     * Used as the log tag for this manager's FileLogger entries.
     */
    final String className = getClass().getSimpleName();
    Handler handler = null;
    private Context context = null;

    // 回调监听器 一次注册登录 免密登录 网厅密码 动态密码
    private HttpService.DataListener loginCallback = null;
    private HttpService.DataListener silenceCallback = null;
    private HttpService.DataListener serviceCallback = null;
    private HttpService.DataListener dynamicCallback = null;

    // 登陆 一次注册登录 免密登录 网厅密码 动态密码
    private LoginService oneRegLogin = null;
    private LoginSilenceRequest silenceLogin = null;
    private WebsitePwdLoginRequest serviceLogin = null;
    private DynamicLoginRequest dynamicLogin = null;

    // 短信管理
    private SmsManager smsManager = null;
    // 记住上次登录的方式 0 一次注册登录 1 免密登录 2 网厅密码 3 动态密码
    private int loginType = -1;
    // 用户登录信息
    private LoginEntity userInfo = null;

    /**
     * Holds the last string signed by signWithTimestamp, before URL encoding; every login call
     * overwrites it.
     */
    private String uinfo = "";

    // 异步执行的线程
    private CommitThread commitThread = null;

    public LoginManager(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        // 获取短信对象
        this.smsManager = SmsManager.getDefault();
        this.userInfo = BjApplication.loginEntity;
        // 初始化线程
        this.commitThread = new LoginManager.CommitThread();
        // 初始化回调函数
        this.initCallbacks();
    }

    /**
     * Called once from the constructor, so every callback exists before any request is built with
     * it.
     */
    private void initCallbacks() {
        // 打包各个回调函数
        this.loginCallback = new LoadDataToastCallback(this);
        this.silenceCallback = new SilenceLoginCallback(this);
        this.serviceCallback = new ServicePwdLoginCallback(this);
        this.dynamicCallback = new DynamicLoginCallback(this);
    }

    /**
     * 取消上次发起的登录请求
     */
    public void commitLogin() {

        // Cancels only the request of the last recorded type; a request of a different type sent
        // earlier is left running.
        switch (this.loginType) {

            case 0:
                if (oneRegLogin != null) oneRegLogin.cancel();
                break;

            case 1:
                if (silenceLogin != null) silenceLogin.cancel();
                break;

            case 2:
                if (serviceLogin != null) serviceLogin.cancel();
                break;

            case 3:
                if (dynamicLogin != null) dynamicLogin.cancel();
                break;
            default:
                break;
        }
    }

    /**
     * 服务密码登录
     */
    public void serviceLogin(String misdn, String pwd) {

        FileLogger.info(this.className, "serviceLogin commit");

        // 生成uiinfo信息
        uinfo = DesCodec.signWithTimestamp(misdn, pwd);

        FileLogger.info(this.className, "serviceLogin commit  加密后的uinfo已生成");

        String encoderUinfo = null;
        try {
            // UTF-8 is a charset every Java platform must support, so the catch is not expected to
            // run. If it did, no request would be sent and loginType would stay as it was.
            encoderUinfo = URLEncoder.encode(uinfo, "UTF-8");
            FileLogger.info("initLogin", "encoderUinfo encoded");
            this.serviceLogin = new WebsitePwdLoginRequest(context, this.userInfo, this.serviceCallback, encoderUinfo);
            // loginType is set before request() so that a cancel issued while the request runs
            // targets this one.
            this.loginType = 2;

            this.serviceLogin.request();


        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


    }

    /**
     * 清除所有的回调函数
     */
    public void clearCallbacks() {
        this.loginCallback = null;
        this.silenceCallback = null;
        this.serviceCallback = null;
        this.dynamicCallback = null;
    }

    /**
     * 动态密码登陆
     */
    public void dynaLogin(String misdn, String pwd) {
        FileLogger.info(this.className, "dynaLogin commit");

        String encoderUinfo = null;
        // 生成uiinfo信息
        uinfo = DesCodec.signWithTimestamp(misdn, pwd);
        try {
            encoderUinfo = URLEncoder.encode(uinfo, "UTF-8");
            FileLogger.info("initLogin", "encoderUinfo:" + encoderUinfo);
            // Same flow as serviceLogin, but it builds a DynamicLoginRequest with dynamicCallback
            // and records loginType 3.
            this.dynamicLogin = new DynamicLoginRequest(context, this.userInfo, this.dynamicCallback, encoderUinfo);
            this.loginType = 3;

            this.dynamicLogin.request();


        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * 异步提交
     */
    class CommitThread extends Thread {

        /**
         * Reads loginType when run, not when constructed, so the type at that moment decides which
         * request is sent. Case 0 calls requestLogin, while the other cases call request.
         */
        @Override
        public void run() {
            // 提交至服务器
            switch (LoginManager.this.loginType) {

                case 0:
                    if (LoginManager.this.oneRegLogin != null) {
                        FileLogger.info(LoginManager.this.className, "LoginOneReg.commit");
                        LoginManager.this.oneRegLogin.requestLogin();
                    }
                    break;

                case 1:
                    if (LoginManager.this.silenceLogin != null) {
                        FileLogger.info(LoginManager.this.className, "LoginSilence.commit");
                        LoginManager.this.silenceLogin.request();
                    }
                    break;

                case 2:
                    if (LoginManager.this.serviceLogin != null) {
                        FileLogger.info(LoginManager.this.className, "LoginService.commit");
                        LoginManager.this.serviceLogin.request();
                    }
                    break;

                case 3:
                    if (LoginManager.this.dynamicLogin != null) {
                        FileLogger.info(LoginManager.this.className, "DynamicLoginservice.commit");
                        LoginManager.this.dynamicLogin.request();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
