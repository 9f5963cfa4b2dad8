/*
 * Lets the user replace the alias on their broadband account. onCreate inflates the layout, then
 * getStatusBarHeight binds the views, reads the user name from the Intent extras and the current
 * alias from BjApplication.broadInfo, and wires the set and clear buttons. onClick checks the
 * trimmed input against empty and against the current alias before showing a confirmation dialog
 * whose confirm button uses confirmListener. submitAlias starts an AliasSetTask that carries the
 * callback built at the end of onCreate.
 */
package com.raldara.ms.ui.serve;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.BjBaseActivity;
import com.raldara.ms.ui.Dimens;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.data.BroadRequest;
import com.raldara.ms.ui.task.AliasSetTask;
import com.raldara.ms.ui.task.BaseTask.BillCallback;
import com.raldara.ms.ui.view.AlertDialogs;

public class MyBroadAlsActivity extends BjBaseActivity implements View.OnClickListener{
	private View contentView;
    private String userName;
    String newAlias;
    private BroadRequest helper;
    private BillCallback callback;
    private String requestTag;
	private String currentAlias;
	EditText aliasEdit;
	TextView currentAliasTv;
	TextView noAliasTip;
	Handler handler = new AliasHandler(this);
	final View.OnClickListener clickListener = new AliasClickListener(this);
	
	/**
	 * Code 10001 shows the server's own tip text, a tip containing "Unable to resolve host" shows
	 * the no-network string, and any other tip shows the common error string; ResultTip must be
	 * non-null whenever ecode is not 10001, because indexOf is called on it.
	 */
	private void showError( int ecode,String ResultTip ){
		String error_nonet = getResources().getString(R.string.client_msg_nonet);
		String error_common = getResources().getString(R.string.client_msg_common);
		if(ecode == 10001) {
			AlertDialogs.show(MyBroadAlsActivity.this, "提示", ResultTip, "确定", null, "", null);
		} else if (ResultTip.indexOf("Unable to resolve host") != -1) {// 服务器无网络
			AlertDialogs.show(MyBroadAlsActivity.this, "提示", error_nonet, "确定", null, "", null);
		} else if (ResultTip.indexOf("") != -1) { // 全部返回失败，提示服务器繁忙
			AlertDialogs.show(MyBroadAlsActivity.this, "提示", error_common, "确定", null,"", null);
		}
	}
	
	/* 提交别名 */
	final void submitAlias( String alias ){
		// The progress dialog appears before the task starts. helper is created on the first
		// submit and reused after that, and callback is only set in onCreate, so this must not run
		// before onCreate has finished.
		AlertDialogs.showProgress(MyBroadAlsActivity.this, null, null);
		if (helper == null){
			helper = new BroadRequest();
		}
		new AliasSetTask(MyBroadAlsActivity.this, helper, callback, requestTag).start(userName, alias);
	}
	
	private void getStatusBarHeight() {
		LinearLayout mLayout = (LinearLayout) findViewById(R.id.linearlayout);
		mLayout.setPadding(Dimens.padding/2, Dimens.padding/2, Dimens.padding/2, Dimens.padding/2);
		
		/* 控件 */
		TextView usernumber = (TextView) findViewById(R.id.numbertv);
        TextView submit = (TextView) findViewById(R.id.settv);
        TextView empty = (TextView) findViewById(R.id.cleartv);
        currentAliasTv = (TextView) findViewById(R.id.nowalstv);
        noAliasTip = (TextView) findViewById(R.id.nowalsrighttv);
        aliasEdit = (EditText) findViewById(R.id.alsedit);
        
        /* 获取上个页面的数据接口，显示用户手机号，列出当前别名 */
    	userName=this.getIntent().getExtras().getString("username");
    	// BjApplication.broadInfo and its account must already be filled in before this screen
    	// opens, or this line throws.
    	currentAlias=BjApplication.broadInfo.account.alias;
        usernumber.setText(userName);
        currentAliasTv.setText("当前别名: " + currentAlias);
        // A null or empty alias also shows noAliasTip.
        if (currentAlias == null || currentAlias.equals("")) {
        	currentAliasTv.setText("当前别名: " + currentAlias);
        	noAliasTip.setVisibility(View.VISIBLE);
		}
        
        submit.setOnClickListener(this);
        empty.setOnClickListener(this);
	}
	
	/**
	 * A field initializer, so it is built while the activity is constructed, before onCreate runs.
	 */
	private final View.OnClickListener confirmListener = new AliasConfirmListener(this);   //alertdialog确定按钮的监听器
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.settv:
				{
					// Trimming makes input of only spaces count as empty; the comparison with
					// currentAlias is exact and case-sensitive, against the value read during
					// setup.
					newAlias = aliasEdit.getText().toString().trim();
					if (newAlias.isEmpty()) {
						Toast.makeText(MyBroadAlsActivity.this, "别名不能为空",
								Toast.LENGTH_SHORT).show();
					} else if (newAlias.equals(currentAlias)){
						Toast.makeText(MyBroadAlsActivity.this, "不能与当前别名相同",
								Toast.LENGTH_SHORT).show();
						
						/* 获取焦点 清空输入框 */
						aliasEdit.setFocusableInTouchMode(true);
						aliasEdit.setText("");
					} else {
						AlertDialogs.show(MyBroadAlsActivity.this, "提示", "确定将别名设置为: " + newAlias + " ", "确定", confirmListener, "取消", null);
					}
				}
			break;
			case R.id.cleartv:
				{
					aliasEdit.setText("");
				}
	        break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
        updateTitle("别名设置", false);
        LayoutInflater inflater = getLayoutInflater();
        contentView = inflater.inflate(R.layout.broad_aliaseslayout, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(params);
        addContent(contentView);
       // Must follow addContent, because every lookup inside it uses the activity's findViewById.
       getStatusBarHeight();

       // The only place callback is assigned; submitAlias passes it to AliasSetTask.
       callback = new AliasCallback(MyBroadAlsActivity.this);
	}
}
