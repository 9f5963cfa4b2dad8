/*
 * Community confirmation screen for booking a broadband installation. onCreate wraps the inflated
 * layout in a padded vertical LinearLayout, creates the dialog listener, data callback and
 * handler, then calls bindViews to wire the search field and the underlined link. setupLayout
 * styles the list panel and calls loadPackageList, which builds one expandable row per group in
 * AppState.BroadBizInfo and stores the first group as the default selection in communityCode,
 * communityName and certAddress. onClick runs a community query through CommunityRequest, jumps to
 * MyBroadProgActivity, or passes the selection on to MyBroadBizQueryActivity; a result code of 10
 * coming back closes this screen as well.
 */
package com.raldara.ms.ui.service;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldara.ms.ui.Dimens;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.entity.ProductList;
import com.raldara.ms.ui.request.CommunityRequest;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.Vector;

public class MyBroadBizActivity extends BjBaseActivity implements View.OnClickListener{
	View contentView;
	LinearLayout pageRootLayout;
	
	private View.OnClickListener dialogListener=null;

    boolean queryPending=false;
	CommunityRequest queryTask=null;

    private HttpService.DataListener queryCallback=null;
    Handler uiHandler=null;
    
	/**
	 * Same branching as elsewhere: code 10001 shows the tip itself, a host-resolution failure
	 * shows the no-network string, and otherwise the common error string is shown; ResultTip must
	 * be non-null unless ecode is 10001.
	 */
	void showErrorDialog(int ecode,String ResultTip){
		String error_nonet = getResources().getString(R.string.client_msg_nonet);
		String error_common = getResources().getString(R.string.client_msg_common);
		if(ecode == 10001) {
			DialogUtil.showDialog(MyBroadBizActivity.this, "提示", ResultTip, "确定", null, "", null);
		} else if (ResultTip.indexOf("Unable to resolve host") != -1) {// 服务器无网络
			DialogUtil.showDialog(MyBroadBizActivity.this, "提示", error_nonet, "确定", null, "", null);
		} else if (ResultTip.indexOf("") != -1) { // 全部返回失败，提示服务器繁忙
			DialogUtil.showDialog(MyBroadBizActivity.this, "提示", error_common, "确定", null,"", null);
		}
	}
	
	private void bindViews(){
		TextView modError=(TextView)contentView.findViewById(R.id.progtv);
		// setFlags replaces the paint's whole flag set with the underline flag rather than adding
		// it to the existing flags.
		modError.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		
		TextView enter=(TextView)contentView.findViewById(R.id.intotv);
		ImageView communityImage=(ImageView) contentView.findViewById(R.id.loginedtuserbox);
		// communityInput is only assigned here, and the intotv branch of onClick reads it, so
		// bindViews must run before any click arrives.
		communityInput=(EditText)contentView.findViewById(R.id.loginedtuser);
		
		enter.setOnClickListener(this);
		modError.setOnClickListener(this);
	}
	
	/**
	 * Every lookup goes through contentView, so this must run after onCreate has inflated it.
	 */
	final void setupLayout(){
		setTitle("小区确认", false);
		LinearLayout mainLayout = (LinearLayout) contentView.findViewById(R.id.loginlayout);
        Dimens.setRoundBackground(mainLayout, LinearLayout.LayoutParams.MATCH_PARENT, Dimens.cornerRadius, Dimens.cornerRadius, 0, 0, Dimens.borderColor,1);
        
        LinearLayout upLayout = (LinearLayout) contentView.findViewById(R.id.layup);
        // packageListLayout must be set here before loadPackageList is called at the end of this
        // method, because rows are added to it.
        packageListLayout = (LinearLayout) contentView.findViewById(R.id.alllayout);
        TextView titleTv = (TextView) contentView.findViewById(R.id.tvup);
        upLayout.setPadding(Dimens.padding, Dimens.padding, Dimens.padding, Dimens.padding);
        Dimens.setRoundBackground(upLayout, 0xfff8f8f8, Dimens.cornerRadius, Dimens.cornerRadius, 0, 0, Dimens.borderColor,1);
        packageListLayout.setPadding(1, 0, 1, 0);
        titleTv.setTextColor(Dimens.titleColor);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.titleTextSize);
        
        TextView confirmTv = (TextView) contentView.findViewById(R.id.querytv);
        TextView cancelTv = (TextView) contentView.findViewById(R.id.cleartv);
        confirmTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        
        loadPackageList();
	}
	
	private LinearLayout packageListLayout;
	String communityCode;
	String communityName;
	String certAddress;
	ImageView selectedCheck = null;
	private String titleKey = "title";
	private String idKey = "id";
	private int mode = 1;
	 /**
	  * Builds rows only when AppState.BroadBizInfo.count is 0; for any other count the list stays
	  * empty and the selection fields stay null. Each group becomes one broad_bizitem row whose
	  * title is the last dash-separated part of the group title, and whose hidden detail area
	  * lists the group's items.
	  */
	 private void loadPackageList() {   //展示所有小区的详细信息
		 FileLogger.debug(pageSimpleName, "myDrawPackageList()");
			if (AppState.BroadBizInfo.count == 0) {
				
				for (int i = 0; i < AppState.BroadBizInfo.groups.size(); i++) {   //一个界面将所有小区放入packageListLayout 
					LinearLayout listItem;
						listItem = (LinearLayout) getLayoutInflater().inflate(
							R.layout.broad_bizitem, null);
						TextView titleTv = (TextView) listItem.findViewById(R.id.flowquerypackagetitle);
						ImageView checkImg = (ImageView) listItem.findViewById(R.id.checkimg);
						titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,	Dimens.itemTextSize);
						titleTv.setTextColor(Color.parseColor("#239700"));
						ImageView showImg = (ImageView) listItem.findViewById(R.id.flowquerypackagebtn);
						RelativeLayout titlelayout = (RelativeLayout) listItem.findViewById(R.id.flowquerypackagetitlelayout);
						LinearLayout progressLayout = (LinearLayout) listItem.findViewById(R.id.flowquerypackageprogresslayout);
						
						/* 控件高度 */
						Dimens.setSize((RelativeLayout) listItem.findViewById(R.id.flowquerypackagetitlelayout), LinearLayout.LayoutParams.MATCH_PARENT, Dimens.toPx(80));
						
						showImg.setImageResource(R.drawable.flowquerypackageupbtn);
						final String title = ((ProductList.ProductGroup) AppState.BroadBizInfo.groups.get(i)).title;
						// Takes the text after the last dash: a title of "A-B-C" gives "C". With
						// no dash, lastIndexOf returns -1, so +1 gives 0 and the whole title is
						// kept.
						final String nameString = title.substring(title.lastIndexOf("-")+1);
						titleTv.setText(" " + nameString);

						// Unchecked cast of items to Vector. Each item adds three views (address
						// text, divider, coverage text), so a group with 2 items gets 6 views plus
						// the trailing divider added after the loop.
						for (ProductList.ProductTag broadBiz: (Vector<ProductList.ProductTag>) ((ProductList.ProductGroup) AppState.BroadBizInfo.groups.get(i)).items) {
							TextView addrTv = new TextView(this);
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							addrTv.setLayoutParams(lp);
							addrTv.setText("小区地址: " + broadBiz.id);
							addrTv.setTextSize(13);
							addrTv.setTextColor(Dimens.textColor);
							addrTv.setPadding(10, 5, 5, 10);
							
							TextView addrparam = new TextView(this);
							addrparam.setLayoutParams(lp);
							addrparam.setText("覆盖范围: " + broadBiz.name);
							addrparam.setTextSize(13);
							addrparam.setTextColor(Dimens.textColor);
							addrparam.setPadding(10, 5, 5, 10);
							
							ImageView lineview = new ImageView(this);
						 	LinearLayout.LayoutParams lineparams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
						 	lineview.setLayoutParams(lineparams);
						 	lineview.setImageResource(R.drawable.linex);
						 	lineview.setScaleType(ImageView.ScaleType.FIT_XY);

						 	progressLayout.addView(addrTv);
						 	progressLayout.addView(lineview);
						 	progressLayout.addView(addrparam);
						}

						ImageView lineview10=new ImageView(this);
					 	LinearLayout.LayoutParams lineparams10=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
					 	lineview10.setLayoutParams(lineparams10);
					 	lineview10.setImageResource(R.drawable.linex);
					 	lineview10.setScaleType(ImageView.ScaleType.FIT_XY);
					 	progressLayout.addView(lineview10);
						// Each row gets its own listener that holds that row's progressLayout and
						// arrow image.
						titlelayout.setOnClickListener(new ExpandToggleClickListener(this, progressLayout, showImg));
						
						// Read once per group and handed to PackageSelectClickListener, so each
						// row carries its own code, name and summary. The local communityName
						// hides the field, which is why this.communityName is used below.
						final String para15 = ((ProductList.ProductGroup) AppState.BroadBizInfo.groups.get(i)).subtitle;
						final String communityName = nameString;
						final String certaddress = ((ProductList.ProductGroup) AppState.BroadBizInfo.groups.get(i)).summary;
							checkImg.setOnClickListener(new PackageSelectClickListener(this, checkImg, para15, communityName, certaddress));
							
						// The first group is preselected, both visually and in the fields that
						// querytv sends; selectedCheck points at its image.
						if (i==0) {
							checkImg.setImageResource(R.drawable.list_select_icon);
							selectedCheck = checkImg;
							this.communityCode = para15;
							this.communityName = communityName;
							this.certAddress = certaddress;
						}
						listItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
						packageListLayout.addView(listItem);
				}
			}
		}
	 
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode,Intent data) {
			// A result code of 10 from any activity started here also finishes this screen. The
			// request code, including the 100 used for the query screen, is not checked.
			if (10 == resultCode) {
				finish();
			} else {
				super.onActivityResult(requestCode, resultCode, data);
			}

	 }	
	    
	EditText communityInput;

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.intotv:    //输入不能为空
			String community=communityInput.getText().toString().trim();
			// Input made only of spaces is rejected here because it was trimmed.
			if (community.length()==0){
				Toast.makeText(MyBroadBizActivity.this, "请输入小区或街道名称", Toast.LENGTH_SHORT).show();
			}else{
				// The progress dialog appears before the request is sent. queryCallback, built in
				// onCreate, is passed in at click time, so it must already be set.
				DialogUtil.showProgress(this,dialogListener,null);
				queryTask=new CommunityRequest(this,queryCallback);
				queryTask.queryCommunity("",community);
			}
			break;
		case R.id.progtv:
			startActivity(new Intent(MyBroadBizActivity.this,MyBroadProgActivity.class));
			// Finishing after the start means Back from the progress screen does not return here.
			finish();
			break;
		case R.id.querytv:     //进入业务查询界面并带上所选小区的参数
			// Sends the current selection, which is null if no rows were built. It is started for
			// a result so that a code of 10 can close this screen through onActivityResult.
			Intent intent = new Intent(this, MyBroadBizQueryActivity.class);
			intent.putExtra("para15", communityCode);
			intent.putExtra("communityname", communityName);
			intent.putExtra("certaddress", certAddress);
			startActivityForResult(intent, 100);
			break;
		case R.id.cleartv:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("预约安装", false);
		// The extra wrapper exists to put outerPadding around the inflated layout.
		pageRootLayout=new LinearLayout(this);
        pageRootLayout.setOrientation(LinearLayout.VERTICAL);
        pageRootLayout.setPadding(Dimens.outerPadding, Dimens.outerPadding, Dimens.outerPadding, Dimens.outerPadding);

        LayoutInflater inflater = getLayoutInflater();
        contentView = inflater.inflate(R.layout.broad_bizlayout, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(params);
        
        pageRootLayout.addView(contentView);
       
        addContentView(pageRootLayout);
        
        // Created after the content is added and before bindViews; each helper receives this
        // activity.
        dialogListener=new BroadBizQueryClickListener(this);
		queryCallback=new BroadBizLoadCallback(this);
		uiHandler=new BroadBizHandler(this);
		bindViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
