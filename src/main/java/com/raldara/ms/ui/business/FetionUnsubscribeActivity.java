/*
 * Builds and runs the detail screen for one business. The screen shows the user's online state,
 * mood phrase and unread count, a row to launch or download a client app, a website link, a list
 * of related services to order, and a hidden unsubscribe button. onCreate reads the intent extras
 * and loads the strings, builds the whole view tree, then starts the user-status and
 * business-detail requests. Each request gets its own DataListener inner class, which turns
 * success or failure into a Message code posted to messageHandler, and
 * FetionUnsubscribeMessageHandler handles those codes. buildContentView reads the shared fields
 * presence and subscribedItems each time it runs, so calling it again redraws the screen from
 * their current values.
 */
package com.raldara.ms.ui.business;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.baseactivity.WebActivity;
import com.raldara.ms.ui.entity.ContentItem;
import com.raldara.ms.ui.entity.CountResult;
import com.raldara.ms.ui.entity.IndexedList;
import com.raldara.ms.ui.entity.SubscribeItem;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.request.OrderService;
import com.raldara.ms.ui.request.QueryFetionRequest;
import com.raldara.ms.ui.request.RelationQueryService;
import com.raldara.ms.ui.request.SetFetionService;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;
import com.raldara.ms.ui.view.ExpandableHeaderLayout;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Every view field is reassigned on each buildContentView call, so any reference kept from an
 * earlier build points at a view that has been detached from the ScrollView.
 */
public class FetionUnsubscribeActivity extends BjBaseActivity {
    
    /**
     * Result codes come in pairs: each success code is positive and its error code is the same
     * number negated (104/-104 here, then 102, 100, 101 and 105). Every error message also carries
     * the request's error code in arg1 and its text in obj.
     */
    private static final int FETION_GET_BIZDETAIL_SUCCESS = 104;   //获得业务详情成功
    private static final int FETION_GET_BIZDETAIL_ERROR = -104;    //获得业务详情失败
    
    private static final int FETION_GET_FETIONDETAIL_SUCCESS = 102;   //提交心情成功
    private static final int FETION_GET_FERIONDETAIL_ERROR = -102;    //提交心情失败

	/**
	 * Both keys are read from the application URL config when this class is first initialised, so
	 * BjApplication.urlConfig must already be set by then.
	 */
	static final String serviceNameKey = 		BjApplication.urlConfig.urlFor(19);
	static final String serviceCodeKey = 		BjApplication.urlConfig.urlFor(20);
	private String businessName;
    /**
     * Business code taken from the launching intent. It is sent with the detail query, built into
     * the detail page address and added to both tracking events.
     */
    String bizCode;
    String serialNo;
    /**
     * 用户状态数据
     */
    ContentItem presence = new ContentItem();
    /**
     * Passed to SetFetionService on every mood submission; the same instance is reused for each
     * one.
     */
    final CountResult bizRequest = new CountResult();
    /**
     * Created on the first detail load and reused by later loads.
     */
    IndexedList bizDetail = null;

    final RefreshCallback refreshCallback=new RefreshCallback();//刷新回调事件
    
    /**
     * 页面视图
     */
    private ScrollView scrollView;
    private LinearLayout contentLayout;
    private RelativeLayout subscribedLayout;
    private TextView orderButton;
    private TextView unsubscribeButton;
    
    private RelativeLayout websiteLayout;
    private TextView fetionButton;
    EditText moodEdit;//心情短语输入框
    private String detailUrl;

    /**
     * Each callback is made once with the activity and reused for every request of its kind, so
     * overlapping requests of one kind report through the same listener and the same message
     * codes.
     */
    private final QueryCallback queryCallback = new QueryCallback();
    private final StatusCallback statusCallback = new StatusCallback();//查询飞信信息事件
    private final UnsubscribeCallback unsubscribeCallback = new UnsubscribeCallback();//业务办理事件
    private final DetailCallback detailCallback = new DetailCallback();//获取业务详情事件
    // States
    int layoutMode = 2;
    boolean busy=false;

    /**
     * Raw Vector of SubscribeItem. buildContentView casts each element, so any other type stored
     * here throws ClassCastException during the build. When the Vector is empty, the
     * recommendations section is hidden.
     */
    Vector subscribedItems = new Vector();

    SubscribeItem selectedService;
    String pendingMessage;
    
    
    /** 标题（退定业务）*/
    String dialogTitle;
    /** 退定业务提示文本 */
    private String unsubscribeText; 
    /** 订购业务提示文本 */ 
    String subscribeText;
    /** 其他提示文本*/
    private String commonMessage;
    /** 修改心情修改使用者提示 */
    String hintText;
    /** 订购成功信息 */
    String subscribeSuccessMsg;
    /**退定成功信息 */
    String unsubscribeSuccessMsg;
    
    //业务办理成功
    static final int FETION_UPDATE_SUCCESS = 100; 
    //业务办理出错 
    static final int FETION_UPDATE_ERROR = -100; 
    
    //获取用户状态成功
    static final int FETION_GET_STATUS_SUCCESS = 101; 
    //获取用户状态出错 
    static final int FETION_GET_STATUS_ERROR = -101; 
    
    //刷新出错 
    static final int FETION_REFRESH_ERROR = -105; 
    //刷新成功
    static final int FETION_REFRESH_SUCCESS = 105; 
    

    /**
     * The handler is created with the activity and bound to the Looper of the constructing thread,
     * normally the main thread. Callbacks that post here therefore have their results processed on
     * that thread, whatever thread they were called on.
     */
    private final Handler messageHandler = new Handler(new FetionUnsubscribeMessageHandler(this));
    
    /**
     * 更新飞信业务信息
     * @param message 
     */
    void submitBizCode(String message)
    {	
        // The loading dialog gets no listeners. The submission's outcome comes back through
        // queryCallback as FETION_GET_FETIONDETAIL_SUCCESS or FETION_GET_FERIONDETAIL_ERROR.
        DialogUtil.showLoading(this, null, null);
        new SetFetionService(this, bizRequest, queryCallback).sendContent(message);
    }
    
    /**
     * 订购飞信业务  调用订购接口
     * @param payment
     */
    void subscribeService(String payment)
    {
        // Unlike the other loading dialogs, this one receives a FetionPlaceholderClickListener.
        // The order result comes back through unsubscribeCallback, so ordering shares the
        // FETION_UPDATE_SUCCESS and FETION_UPDATE_ERROR codes with any other request using that
        // callback.
        DialogUtil.showLoading(this, new FetionPlaceholderClickListener(this), null);
        new OrderService(this, unsubscribeCallback, String.valueOf(0), payment, "", 0).requestOrder();
        //----------------------------------统计部分---------------------------
        HashMap<String, String> WTparams = new HashMap<String, String>();
        WTparams.put(WebtrendsTracker.paramSiN,bizCode);
        WTparams.put(WebtrendsTracker.paramSiX,"20");
        WTparams.put(WebtrendsTracker.paramSiT,"开通");
        WebtrendsTracker.trackButtonClick(WTparams);
    }
    
    /**
     * 调用飞信初始化数据
     */
    private void loadUserStatus()
    {
        DialogUtil.showLoading(this, null, null);
        // Guards against presence having been set to null, so the status request always receives
        // an object.
        if (presence == null) {
            presence = new ContentItem();
        }
        // In onCreate, buildContentView runs before this call, so the first screen shows presence
        // as it was before this request answered.
        new QueryFetionRequest(this, presence, statusCallback).query();
    }
    
    /**
     *  请求业务详情
     */
    private void loadBizDetail() 
    {
        if (bizDetail == null) {
            bizDetail = new IndexedList();
        }
        // No loading dialog is shown here. In onCreate, loadUserStatus runs just before this and
        // has already shown one.
        new RelationQueryService(this, bizDetail, detailCallback).query(bizCode);
    }

    /**
     * 业务详情回调事件，完成后send FETION_GET_BIZDETAIL_SUCCESS  业务详情成功获取
     * loadDataError 时，发送 FETION_GET_BIZDETAIL_ERROR 业务详情获取失败
     */
    class DetailCallback implements HttpService.DataListener {
        //获取详情出错事件
        @Override
        public void loadDataError(int code, String msg) {
            // obtainMessage binds the message to messageHandler, so sendToTarget delivers it
            // there. The same pattern is used in each callback's error path.
            Message message = messageHandler.obtainMessage();
            message.what = FETION_GET_BIZDETAIL_ERROR;
            message.arg1 = code;
            message.obj = msg;
            message.sendToTarget();
        }
        //获取详情成功事件
        @Override
        public void loadDataFinish() 
        {
            messageHandler.sendEmptyMessage(FETION_GET_BIZDETAIL_SUCCESS);
        }
    }
    /**
     * 刷新回调
     * loadDataFinish 时，发送   FETION_REFRESH_SUCCESS
     * loadDataError  时，发送   FETION_REFRESH_ERROR
     */
    class RefreshCallback implements HttpService.DataListener{

		@Override
		public void loadDataError(int errorCode, String errorMessage) {
			 Message message = messageHandler.obtainMessage();
		     message.what = FETION_REFRESH_ERROR;
		     message.arg1 = errorCode;
		     message.obj = errorMessage;
		     message.sendToTarget();
			
		}

		@Override
		public void loadDataFinish() {
		    messageHandler.sendEmptyMessage(FETION_REFRESH_SUCCESS);
		}
    	
    	
    }
    
    /**
     * 业务办理回调事件，完成后send FETION_UPDATE_SUCCESS
     * 失败时，没有区分 ErrorCode  直接发送 FETION_UPDATE_ERROR
     */
    class UnsubscribeCallback implements HttpService.DataListener
    {
        /**
         * Passed to OrderService in subscribeService, so an order's success or failure arrives
         * under the FETION_UPDATE codes.
         */
        @Override
        public void loadDataError(int code, String msg) 
        {
            Message message = messageHandler.obtainMessage();
            message.what = FETION_UPDATE_ERROR;
            message.arg1 = code;
            message.obj = msg;
            message.sendToTarget();
        }
        
        @Override
        public void loadDataFinish()
        {
            messageHandler.sendEmptyMessage(FETION_UPDATE_SUCCESS);
        }
    }
    
    /**
     * 查询用户状态回调，完成后send FETION_GET_STATUS_SUCCESS  用户状态成功获取
     * loadDataError 时，发送   FETION_GET_STATUS_ERROR  用户状态获取失败
     */
    class StatusCallback implements HttpService.DataListener 
    {
        @Override
        public void loadDataError(int code, String msg) {
            Message message = messageHandler.obtainMessage();
            message.what = FETION_GET_STATUS_ERROR;
            message.arg1 = code;
            message.obj = msg;
            message.sendToTarget();
        }

        @Override
        public void loadDataFinish() {
            messageHandler.sendEmptyMessage(FETION_GET_STATUS_SUCCESS);
        }
    }
    
    /**
     * 提交心情回调事件，完成后send FETION_GET_FETIONDETAIL_SUCCESS
     * loadDataError 时，发送   FETION_GET_FERIONDETAIL_ERROR
     */
    class QueryCallback implements HttpService.DataListener 
    {
        @Override
        public void loadDataError(int code, String msg) {
            // Used by the SetFetionService request in submitBizCode, so this pair of codes reports
            // the mood phrase submission.
            Message message = messageHandler.obtainMessage();
            message.what = FETION_GET_FERIONDETAIL_ERROR;
            message.arg1 = code;
            message.obj = msg;
            message.sendToTarget();
        }
        
        @Override
        public void loadDataFinish() {
            messageHandler.sendEmptyMessage(FETION_GET_FETIONDETAIL_SUCCESS);
        }
    }
    
    /**
     * 退定确认对话框
     */
    final void showUnsubscribeConfirm() {
        // dialogTitle and unsubscribeText are filled by loadStrings, so this must not run before
        // onCreate has called it. Confirm and cancel each get a listener object holding this
        // activity.
        DialogUtil.showConfirm(this,
                dialogTitle,
                unsubscribeText,
                "确定", new FetionUnsubscribeQueryClickListener(this),
                "取消", new FetionUnsubscribeStatClickListener(this));
    }
    
    /**
     * 业务详情页
     */
    final void openDetailPage() 
    {
        Intent targetIntent = new Intent(this, WebActivity.class);
        
        Bundle bundle = new Bundle();
        // The page title and address travel as string extras under the keys title and url.
        bundle.putString("title", "业务详情");
        bundle.putString("url", detailUrl);
        
        targetIntent.putExtras(bundle);
        // Starts a copy of targetIntent; the Intent copy constructor keeps the extras bundle.
        startActivity(new Intent(targetIntent));
    }
    
    
    /**
     * 构造页面视图
     */
    final void buildContentView() {
        // The ScrollView is created and attached only on the first call. Later calls keep it and
        // remove its children, so everything below is rebuilt from the current field values.
        if (scrollView == null) {
            scrollView = new ScrollView(this);
            scrollView.setBackgroundColor(ScreenDimens.colorGreyLight2);
            addContentView(scrollView);
        }
        
        scrollView.removeAllViews();
        
        contentLayout = new LinearLayout(this);
        // Vertical padding is twice the horizontal. With dimen12Scaled = 12, that is 12 px left
        // and right and 24 px top and bottom.
        contentLayout.setPadding(ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled*2, ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled*2);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(contentLayout);
        
        subscribedLayout = new RelativeLayout(this);
        subscribedLayout.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
        subscribedLayout.setOnClickListener(new StatAndRefreshListener(this));
        
        TextView line1 = new TextView(this);
        line1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
        line1.setText("您已订购该业务!");
        line1.setTextColor(ScreenDimens.colorBlueMid);
        subscribedLayout.addView(line1);
        
        ImageView arrow = new ImageView(this);
        // Id 1 lets the 详情 label be placed LEFT_OF the arrow. These ids only need to be unique
        // among siblings of the same RelativeLayout.
        arrow.setId(1);
        arrow.setBackgroundResource(R.drawable.arrow);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                ScreenDimens.scaleToScreen(26),
                ScreenDimens.scaleToScreen(26));
        params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        subscribedLayout.addView(arrow, params1);
        
        TextView line2 = new TextView(this);
        line2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
        line2.setText("详情");
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.LEFT_OF, 1);
        params2.rightMargin = ScreenDimens.dimen12Scaled;
        subscribedLayout.addView(line2, params2);
        
        ScreenDimens.setBackgroundStyle(subscribedLayout, ScreenDimens.colorPinkLight, true, false);
        contentLayout.addView(subscribedLayout);
        // The banner is added but hidden, and this method never makes it visible.
        subscribedLayout.setVisibility(View.GONE);

        LinearLayout subscriptionLayout = new LinearLayout(this);
        subscriptionLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params3.setMargins(0, ScreenDimens.dimen12Scaled*2, 0, 0);
        
        subscriptionLayout.setLayoutParams(params3);
        contentLayout.addView(subscriptionLayout);
        
        RelativeLayout statusLayout = new RelativeLayout(this);
        statusLayout.setPadding(ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled, ScreenDimens.dimen12Scaled*2, ScreenDimens.dimen12Scaled);
        subscriptionLayout.addView(statusLayout);
        
        ImageView view3 = new ImageView(this);
        // Ids 100 and 101 chain this row: the name sits RIGHT_OF the icon (100), and the status
        // text sits RIGHT_OF the name (101).
        view3.setId(100);
        view3.setBackgroundResource(R.drawable.icon_fetion_online);
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(ScreenDimens.scaleTable[102],
                ScreenDimens.scaleTable[102]);
        statusLayout.addView(view3, params4);
        
        TextView nameText = new TextView(this);
        nameText.setId(101);
        nameText.setSingleLine(true);
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
        nameText.setText(BjApplication.currentUser.nickName);
        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params5.addRule(RelativeLayout.RIGHT_OF, 100);
        params5.addRule(RelativeLayout.CENTER_VERTICAL);
        params5.leftMargin = ScreenDimens.dimen12Scaled;
        statusLayout.addView(nameText, params5);
        
        TextView statusText = new TextView(this);
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen24);
        
        // The literal "false" gives the offline text, and any other non-null title, even "", gives
        // the online text. A non-zero id or a null title leaves the label empty.
        if(presence.id == 0 && presence.title != null){
        	if(presence.title.equals("false"))
        	statusText.setText("飞信离线");
        	else
        	statusText.setText("飞信在线");
        } else {
        	statusText.setText(""); 
        }
         
        statusText.setTextColor(ScreenDimens.colorBlueMid);
        RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(ScreenDimens.scaleTable[120],
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params6.addRule(RelativeLayout.RIGHT_OF, 101);
        params6.addRule(RelativeLayout.CENTER_VERTICAL);
        params6.leftMargin = ScreenDimens.dimen12Scaled;
        statusLayout.addView(statusText, params6);
        
        ScreenDimens.setRoundedBackground(statusLayout,
                ScreenDimens.colorPinkLight, ScreenDimens.defaultCornerRadius,
                ScreenDimens.defaultCornerRadius, 0, 0, 0, 0);
                
        RelativeLayout moodLayout = new RelativeLayout(this);
        moodLayout.setBackgroundColor(Color.WHITE);
        moodLayout.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
        LinearLayout.LayoutParams params7 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 2 px top and bottom margins leave thin gaps between the white rows, through which
        // the ScrollView's background colour shows.
        params7.setMargins(0, 2, 0, 2);
        moodLayout.setLayoutParams(params7);
        subscriptionLayout.addView(moodLayout);
        
        TextView moodText = new TextView(this);
        moodText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
        moodText.setText("当前心情短语:");
        moodText.setTextColor(ScreenDimens.colorBlueMid);
        moodLayout.addView(moodText);
        
        TextView buttonSubmit = new TextView(this);
        buttonSubmit.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
        buttonSubmit.setText("确定");
        buttonSubmit.setTextColor(Color.WHITE);
        buttonSubmit.setGravity(Gravity.CENTER);
        buttonSubmit.setBackgroundResource(R.drawable.monthon);
        RelativeLayout.LayoutParams params8 = new RelativeLayout.LayoutParams(ScreenDimens.scaleTable[164],
                ScreenDimens.scaleTable[64]);
        params8.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params8.addRule(RelativeLayout.CENTER_VERTICAL);
        moodLayout.addView(buttonSubmit, params8);
        buttonSubmit.setOnClickListener(new ConfirmSignatureListener(this));
        RelativeLayout moodLayout1 = new RelativeLayout(this);
        moodLayout1.setBackgroundColor(Color.WHITE);
        moodLayout1.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
        LinearLayout.LayoutParams params10 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
                params10.setMargins(0, 2, 0, 2);
        moodLayout1.setLayoutParams(params10);
        subscriptionLayout.addView(moodLayout1);
        
        moodEdit = new EditText(this);
        
        
        moodEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
        // The field starts disabled with a transparent background, so it shows the phrase as plain
        // text. Typing is impossible until setEnabled(true) is called on it.
        moodEdit.setEnabled(false);
        moodEdit.setBackgroundColor(Color.TRANSPARENT);
        // The mood phrase comes from presence.url. With id 0 and url "busy", both hint and text
        // become "busy". An empty or null url, or a non-zero id, gives hint "" and no text.
        if(presence.id == 0 && presence.url != null){
        	if(presence.url != null && presence.url.length() == 0){
        		moodEdit.setHint("");
        	}else {
        		moodEdit.setHint(""+presence.url);
        		moodEdit.setText(presence.url);
            }
        } else {
        	moodEdit.setHint("");
        }
        
        // Every branch above sets a hint, so getHint() is non-null here. hintText keeps the phrase
        // shown at build time, or "" when there was none.
        hintText = moodEdit.getHint().toString();
        
        RelativeLayout.LayoutParams params11 = new RelativeLayout.LayoutParams(ScreenDimens.scaleTable[560], 
                ViewGroup.LayoutParams.WRAP_CONTENT);

        moodLayout1.addView(moodEdit, params11);
        
        // edit button
        ImageView editIcon = new ImageView(this);
        editIcon.setBackgroundResource(R.drawable.icon_pen);
        RelativeLayout.LayoutParams params12 = new RelativeLayout.LayoutParams(ScreenDimens.scaleTable[50],
                ScreenDimens.scaleTable[50]);
        params12.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        moodLayout1.addView(editIcon, params12);
        // The pen icon's ShowInputListener is the only click handler attached inside this row.
        editIcon.setOnClickListener(new ShowInputListener(this));
        
        TextView statusText1 = new TextView(this);
        statusText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
        statusText1.setTextColor(ScreenDimens.colorBlueMid);
        // The unread count is the icon string as given. With id 0 and icon "3", this shows
        // 飞信同窗未读:3条. An empty or null icon, or a non-zero id, shows 0.
        if(presence.id == 0 && presence.icon != null){
        	if(presence.icon != null && presence.icon.length() == 0){
        		statusText1.setText("飞信同窗未读:" + "0"+"条");
        	} else{
        		statusText1.setText("飞信同窗未读:" + presence.icon+"条");
        	}
        } else {
        	statusText1.setText("飞信同窗未读:" + "0"+"条");
        }
        statusText1.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
        RelativeLayout.LayoutParams params14 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
                params14.topMargin = 2;
        subscriptionLayout.addView(statusText1, params14);
        ScreenDimens.setRoundedBackground(statusText1,
                Color.WHITE, 0.0f,
                0.0f, ScreenDimens.defaultCornerRadius, ScreenDimens.defaultCornerRadius, 0, 0);

        LinearLayout tipsLayout = new LinearLayout(this);
        tipsLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params9 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params9.setMargins(0, ScreenDimens.dimen12Scaled*2, 0, 0);
        tipsLayout.setLayoutParams(params9);
        contentLayout.addView(tipsLayout);
        
        TextView text2 = new TextView(this);
        text2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
        text2.setText("如需了解更多信息请下载客户端或访问网站");
        text2.setTextColor(ScreenDimens.colorBlueMid);
        text2.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
        
        ScreenDimens.setRoundedBackground(text2,
                ScreenDimens.colorPinkLight, ScreenDimens.defaultCornerRadius,
                ScreenDimens.defaultCornerRadius, 0, 0, 0, 0);

        tipsLayout.addView(text2);
        
        RelativeLayout fetionLayout = new RelativeLayout(this);
        fetionLayout.setBackgroundColor(Color.WHITE);
        fetionLayout.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
        LinearLayout.LayoutParams params13 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params13.setMargins(0, 2, 0, 2);
        fetionLayout.setLayoutParams(params13);
        tipsLayout.addView(fetionLayout);
        
        ImageView fetionLogo = new ImageView(this);
        fetionLogo.setId(2);
        fetionLogo.setBackgroundResource(R.drawable.icon_fetion);
        fetionLayout.addView(fetionLogo, new android.widget.RelativeLayout.LayoutParams(ScreenDimens.scaleTable[98],
                ScreenDimens.scaleTable[98]));
        
        TextView text3 = new TextView(this);
        
        text3.setPadding(ScreenDimens.dimen10, 0, 0, 0);
        text3.setId(3);
        text3.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
        text3.setText("飞信客户端");
        text3.getPaint().setFakeBoldText(true);
        RelativeLayout.LayoutParams params21 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params21.addRule(RelativeLayout.RIGHT_OF, 2);
        params21.leftMargin = ScreenDimens.dimen10;
        fetionLayout.addView(text3, params21);
        
        TextView text4 = new TextView(this);
        text4.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen24);
        text4.setText(" 随时随地，畅聊飞信！ ");
        text4.setTextColor(Color.LTGRAY);
        RelativeLayout.LayoutParams params22 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params22.addRule(RelativeLayout.BELOW, 3);
        params22.addRule(RelativeLayout.ALIGN_LEFT, 3);
        fetionLayout.addView(text4, params22);
        
        fetionButton = new TextView(this);
        fetionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
        // The label is decided once per build, from whether that package is installed at that
        // moment: 启动 when it is, 下载 when not. FetionLaunchListener handles the tap either way.
        if(isPackageInstalled("cn.com.fetion")){
        	fetionButton.setText("启动");
        } else {
        	fetionButton.setText("下载");
        }
        
        fetionButton.setTextColor(Color.WHITE);
        fetionButton.setGravity(Gravity.CENTER);
        fetionButton.setBackgroundResource(R.drawable.monthon);
        RelativeLayout.LayoutParams params15 = new RelativeLayout.LayoutParams(ScreenDimens.scaleTable[164],
                ScreenDimens.scaleTable[64]);
        params15.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params15.addRule(RelativeLayout.CENTER_VERTICAL);
        fetionLayout.addView(fetionButton, params15);
        fetionButton.setOnClickListener(new FetionLaunchListener(this));
        
        websiteLayout = new RelativeLayout(this);
        websiteLayout.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
        websiteLayout.setBackgroundColor(Color.WHITE);
        tipsLayout.addView(websiteLayout);
        
        TextView text5 = new TextView(this);
        
        text5.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
        text5.setText("访问飞信网站");
        text5.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
        websiteLayout.addView(text5);
        
        ImageView image1 = new ImageView(this);
        image1.setBackgroundResource(R.drawable.setup_arrow);
        RelativeLayout.LayoutParams params16 = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params16.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params16.addRule(RelativeLayout.CENTER_VERTICAL);
        websiteLayout.addView(image1, params16);
        
        ScreenDimens.setRoundedBackground(websiteLayout,
                Color.WHITE, 0.0f,
                0.0f, ScreenDimens.defaultCornerRadius, ScreenDimens.defaultCornerRadius, 0, 0);
        websiteLayout.setOnClickListener(new FetionWebLinkListener(this));
        
    
        ExpandableHeaderLayout layout = new ExpandableHeaderLayout(this);
        layout.setTitle("订购了该业务的用户还订购了");
        LinearLayout.LayoutParams params17 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params17.setMargins(0, ScreenDimens.dimen12Scaled, 0, 0);
        layout.setLayoutParams(params17);
        // The section starts collapsed through setExpanded(false) and is hidden when
        // subscribedItems is empty.
        layout.setExpanded(false);
        contentLayout.addView(layout);
        if (subscribedItems.size() == 0) {
            layout.setVisibility(View.GONE);
        }
        for (Iterator iterator = subscribedItems.iterator(); iterator.hasNext();) {
            SubscribeItem item = (SubscribeItem)iterator.next();
            // Each row is inflated from R.layout.subscribe_item with no parent and then added to
            // the expandable layout's content.
            LinearLayout subscribeItem = (LinearLayout)getLayoutInflater().inflate(R.layout.subscribe_item, null);
            subscribeItem.setPadding(ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10, ScreenDimens.dimen10);
            TextView textName = (TextView)subscribeItem.findViewById(R.id.textView_name);
            textName.setText(item.name);
            textName.getPaint().setFakeBoldText(true);
            textName.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen26);
            TextView fee = (TextView)subscribeItem.findViewById(R.id.textView_fee);
            fee.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen24);
            // Html.fromHtml renders the fee line in two colours: the label in grey and
            // item.feeDesc in blue.
            fee.setText(Html.fromHtml((new StringBuilder()).append("<font color=\"#a1a1a1\">资费:</font>" + "<font color=\"#0194dc\">" + item.feeDesc + "</font>").toString()));
            // orderButton is reassigned for every row, so after the loop it holds the last row's
            // button. Each button stores its own SubscribeItem as its tag.
            orderButton = (TextView)subscribeItem.findViewById(R.id.imageView1);
            orderButton.setTextColor(Color.WHITE);
            // This size is in scaled pixels and is replaced by the pixel size set three lines
            // later, which is the one that takes effect.
            orderButton.setTextSize(ScreenDimens.dimen26);
            orderButton.setGravity(Gravity.CENTER);
            orderButton.setText("立即订购");
            orderButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen24);
            orderButton.setTag(item);
            RelativeLayout.LayoutParams params18 = new RelativeLayout.LayoutParams(ScreenDimens.scaleTable[164],
                    ScreenDimens.scaleTable[64]);
            params18.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            orderButton.setLayoutParams(params18);
            orderButton.setOnClickListener(new ShowConfirmDialogListener(this));
            TextView textInfo = (TextView)subscribeItem.findViewById(R.id.textView_info);
            textInfo.setTextColor(Color.LTGRAY);
            textInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen24);
            textInfo.setSingleLine();
            textInfo.setText(item.info);
            layout.addContentView(subscribeItem);
        }
        
        unsubscribeButton = new TextView(this);
        unsubscribeButton.setText("退订业务");
        unsubscribeButton.setTextColor(Color.WHITE);
        unsubscribeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.dimen42);
        unsubscribeButton.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params19 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenDimens.dimen76);              
        
        params19.setMargins(ScreenDimens.dimen10, ScreenDimens.dimen12Scaled, ScreenDimens.dimen10, 0);
        unsubscribeButton.setLayoutParams(params19);
        unsubscribeButton.setOnClickListener(new ReportOrderListener(this));
        unsubscribeButton.setBackgroundResource(R.drawable.loginbtn);
        contentLayout.addView(unsubscribeButton);
        
        // A click on the empty padding of the content area hides the keyboard.
        contentLayout.setOnClickListener(new HideInputListener(this));     
        // Like the subscribed banner, the unsubscribe button is built hidden, and this method
        // never shows it.
        unsubscribeButton.setVisibility(View.GONE);
    }
    
    /**
     * 从Intent中读取业务信息
     */
    private void readIntentExtras() 
    {
        Intent intent = getIntent();
        // Extras are read under the keys name, bizcode and no, and a missing extra leaves its
        // field null.
        businessName = intent.getStringExtra("name");
        bizCode = intent.getStringExtra("bizcode");
        serialNo = intent.getStringExtra("no");
        // Appends bizCode and ".html" to a fixed address. If the extra is missing, string
        // concatenation inserts the text "null" instead.
        detailUrl ="http://portal.example:12065/detail/"+bizCode+".html";
    }
    
    boolean isPackageInstalled(String packagename)  
    {        
           PackageManager pm = getPackageManager();        
           boolean installed = false;        
          try {            
       // getPackageInfo throws NameNotFoundException when the package is absent, and that is the
       // only path that returns false.
       pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);            
      installed =true;        
        } catch(PackageManager.NameNotFoundException e) {            
       installed =false;        
        }        
         return installed;    
          } 
    private void loadStrings()
    {
        // Must run before showUnsubscribeConfirm, whose dialog reads dialogTitle and
        // unsubscribeText. onCreate calls this right after reading the extras.
        dialogTitle = getString(R.string.client_msg_yewu_title);
        subscribeText = getString(R.string.client_msg_yewu_dinggou_text);
        unsubscribeText = getString(R.string.client_msg_yewu_tuiding_text);
        commonMessage = getString(R.string.client_msg_common);
        subscribeSuccessMsg = getString(R.string.client_msg_yewu_dinggou_success);
        unsubscribeSuccessMsg = getString(R.string.client_msg_yewu_tuiding_success);
    }

    @Override
    protected boolean isTitleEnabled() {
    	// 隐藏软键盘
    	try
    	{
            // Each call hides the soft keyboard as a side effect and then returns false.
            InputMethodManager  m = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);    
            // getCurrentFocus() returns null when no view has focus. That exception, and any
            // other, is caught and ignored, so the method still returns false.
            m.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
    	}
    	catch(Exception ex)
    	{
    		
    	}
        return false;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // Extras are read first because setTitle needs businessName and the later requests and
        // tracking need bizCode.
        readIntentExtras();
        loadStrings();
        setTitle(businessName, false);
        
        // Views are built before the two requests start, so the first screen reflects presence and
        // subscribedItems as they are at creation.
        buildContentView();
        loadUserStatus();
        loadBizDetail();
        //----------------------------------统计部分---------------------------
        HashMap<String, String> WTparams = new HashMap<String, String>();
        // The page-view event uses the same name and "20" values as subscribeService but leaves
        // out the action label.
        WTparams.put(WebtrendsTracker.paramSiN,bizCode);
        WTparams.put(WebtrendsTracker.paramSiX,"20");
        WebtrendsTracker.trackButtonClick(WTparams);
    }
}
