/*
 * Screen with a login button and a retrieve-password button. onCreate inflates the
 * registed_phonenumber layout and adds it as content, records this activity in
 * BjApplication.currentActivity, finds the header, tabs and buttons, and binds listeners. The
 * login button gets OpenLoginDialogClickListener and the retrieve button gets
 * NoOpRegistedClickListener.
 */
package com.raldara.ms.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;

//登录重置页面
public class RegistedPwdActivity extends BjBaseActivity {

    private TextView headText;
    private TextView loginTab;
    
    private Button loginButton;
    private Button retrieveButton;

    private TextView retrieveTab;

    /**
     * Finds the header text, the two tabs and the two buttons. It must run after the layout is
     * added and before setListeners, which uses the buttons.
     */
    private void getStatusBarHeight() {
        headText = (TextView) findViewById(R.id.text_head);
        
        loginTab = (TextView) findViewById(R.id.tv_login);
        retrieveTab = (TextView) findViewById(R.id.tv_retrieve_pwd);
        
        loginButton = (Button) findViewById(R.id.btn_login);
        retrieveButton = (Button) findViewById(R.id.btn_retrieve_pwd);
    }

    /**
     * 设置跳转监听
     */
    private void setListeners() {
        // Each listener holds this activity; setListeners needs getStatusBarHeight to have run
        // first, or the buttons are null.
        loginButton.setOnClickListener(new OpenLoginDialogClickListener(this));
        retrieveButton.setOnClickListener(new NoOpRegistedClickListener(this));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getResources().getString(R.string.tip_register), false);
        LayoutInflater li = getLayoutInflater();
        View layout = li.inflate(R.layout.registed_phonenumber, null);
        addContentView(layout);
        // Stored before the views are looked up; onDestroy only calls the superclass, so this
        // reference is left as it is.
        BjApplication.currentActivity = this;
        getStatusBarHeight();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();        
    }
}
