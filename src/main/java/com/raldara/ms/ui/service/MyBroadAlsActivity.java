/*
 * Lets the user change the alias of a broadband account. It shows the user name from the
 * "username" extra and the alias from AppState.broadbandInfo.account. It checks the typed alias
 * and asks for confirmation, then sends it through WbuAliasLoader with aliasCallback as the
 * listener. handler turns outcomes into UI by message code: 0 is a generic error, 1 is success, 2
 * is a verification failure and 3 is an error with a code and text.
 */
package com.raldara.ms.ui.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.entity.CountResult;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.request.WbuAliasLoader;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.view.DialogUtil;

/***
 * 宽带别名设置
 */
public class MyBroadAlsActivity extends BjBaseActivity implements View.OnClickListener {
    private View contentView;
    private String currentAlias;

    String newAlias;
    private String userName;
    EditText aliasEdit;
    TextView nowAlsTv;

    CountResult aliasEntity;
    private HttpService.DataListener aliasCallback;

    private String sessionKey;

    /**
     * Picks the dialog text from the error. Code 10001 shows the server's own message, and a
     * message containing "Unable to resolve host" (a DNS lookup failure) shows the no-network
     * text. For example, code 500 with "timeout" falls through to the common error text.
     */
    void showError(int code, String message) {
        String result_nonet = getResources().getString(R.string.client_msg_nonet);
        String result_common = getResources().getString(R.string.client_msg_common);
        if (code == 10001) {
            DialogUtil.showDialog(MyBroadAlsActivity.this, "提示", message, "确定", null, "", null);
        } else if (message.indexOf("Unable to resolve host") != -1) {
            DialogUtil.showDialog(MyBroadAlsActivity.this, "提示", result_nonet, "确定", null, "", null);
        } else {
            DialogUtil.showDialog(MyBroadAlsActivity.this, "提示", result_common, "确定", null, "", null);
        }
    }

    final View.OnClickListener clearListener = new View.OnClickListener() {
        @SuppressWarnings("deprecation")
        @Override
        public void onClick(View v) {
            aliasEdit.setText("");
        }
    };

    /**
     * The callback returns true for every message, so the handler treats each one as consumed.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    String result_common = getResources().getString(R.string.client_msg_common);
                    DialogUtil.showDialog(MyBroadAlsActivity.this, "提示", result_common, "确定", null, "", null);
                    break;
                case 1:
                    // On success the new alias is written to AppState.broadbandInfo.account so other
                    // screens see it. currentAlias itself is not updated, so the same-alias check
                    // still compares against the alias read at startup.
                    currentAliasText.setText("当前别名: " + newAlias);
                    aliasEdit.setText("");
                    currentAliasRightText.setVisibility(View.GONE);
                    AppState.broadbandInfo.account.alias = newAlias;
                    Toast.makeText(MyBroadAlsActivity.this, "别名修改成功!", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    // Confirming calls BjApplication.exit, while cancelling closes only this
                    // screen.
                    DialogUtil.showDialog(MyBroadAlsActivity.this, "验证失败", "请退出后重新进入", "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BjApplication.exit();
                        }
                    },"取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                    break;
                case 3:
                    // For code 3, arg1 carries the error code and obj carries the message string
                    // passed to showError.
                    String data = (String)msg.obj;
                    showError(msg.arg1, data);
                    break;
            }

            return true;
        }
    });

    private final View.OnClickListener confirmListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // newAlias was already set and checked in onClick before the confirmation dialog
            // appeared.
            setAlias(newAlias);

        }
    };

    /**
     * Shows a progress dialog and starts the alias request. The CountResult holder is created on
     * first use and reused on later attempts. aliasCallback is set at the end of onCreate, so it
     * exists before any button can trigger this.
     */
    void setAlias(String alias) {

        DialogUtil.showProgress(this, null, null);

        if (aliasEntity == null)
            aliasEntity = new CountResult();
        WbuAliasLoader mAliasLoader = new WbuAliasLoader(MyBroadAlsActivity.this, aliasEntity, aliasCallback,
                sessionKey);
        mAliasLoader.queryAlias(userName, alias);

    }

    TextView currentAliasText;
    TextView currentAliasRightText;

    /**
     * Binds the views, applies half of dimen10 as padding and reads the user name and current
     * alias. It requires intent extras to be present and AppState.broadbandInfo.account to be
     * non-null.
     */
    private void getStatusBarHeight() {
        ((LinearLayout) findViewById(R.id.linearlayout)).setPadding(ScreenDimens.dimen10/2,ScreenDimens.dimen10/2,ScreenDimens.dimen10/2,ScreenDimens.dimen10/2);
        TextView numbertv = (TextView) findViewById(R.id.numbertv);
        TextView settv = (TextView) findViewById(R.id.settv);
        TextView cleartv = (TextView) findViewById(R.id.cleartv);
        currentAliasText = (TextView) findViewById(R.id.nowalstv);
        currentAliasRightText = (TextView) findViewById(R.id.nowalsrighttv);
        aliasEdit = (EditText) findViewById(R.id.alsedit);
        Bundle bundle = getIntent().getExtras();
        userName = bundle.getString("username");
        currentAlias = AppState.broadbandInfo.account.alias;

        numbertv.setText(userName);
        currentAliasText.setText("当前别名: "+currentAlias);
        // When no alias is set, the extra right-side label is shown. The success handler hides it
        // again.
        if (currentAlias == null || currentAlias.equals("")){
            currentAliasText.setText("当前别名: "+currentAlias);
            currentAliasRightText.setVisibility(View.VISIBLE);
        }
        settv.setOnClickListener(this);
        cleartv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settv:
                // The input is trimmed before checks. Example: " abc " becomes "abc", and if the
                // current alias is "abc", it is rejected and the field is cleared.
                newAlias = aliasEdit.getText().toString().trim();
                if (newAlias.isEmpty()){
                    Toast.makeText(this, "别名不能为空", Toast.LENGTH_SHORT).show();
                }else if (newAlias.equals(currentAlias)){
                    Toast.makeText(this, "不能与当前别名相同", Toast.LENGTH_SHORT).show();
                    aliasEdit.setFocusableInTouchMode(true);
                    aliasEdit.setText("");
                }else{
                    // Sending happens only through confirmListener. Cancel just closes the dialog
                    // with newAlias left as typed.
                    DialogUtil.showDialog(this, "提示", "确定将别名设置为: "+newAlias+" ", "确定", confirmListener,
                            "取消", null);
                }
                break;
            case R.id.cleartv:
                aliasEdit.setText("");
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is sized to fill its parent before it is added. View binding then runs,
        // and the loader callback is created last.
        setTitle("别名设置", false);
        contentView = getLayoutInflater().inflate(R.layout.broad_aliaseslayout, null);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        contentView.setLayoutParams(layoutParams);

        addContentView(contentView);
        this.getStatusBarHeight();
        aliasCallback = new BroadAlsLoadCallback(MyBroadAlsActivity.this);
    }

}
