/*
 * Runs a chat screen with a shopping cart. The user types, taps an emoticon or speaks, and the
 * question goes to AskReplyDataProvider. Replies come back through onDataResponse, which turns
 * them into HistoryItem entries in the shared histories list that HistoryListAdapter shows. Two
 * full-screen popup menus, settings and cart, open from buttons or horizontal swipes; the
 * OnSetting and OnShopCar flags record which is open, disable the input and block most clicks.
 * Other code adds to the chat through the ADD_CHAT_HISTORY broadcast, and commands embedded in
 * replies are routed by send(String,String) to satisfaction feedback or to a login round trip that
 * onActivityResult finishes by resending the question.
 */
package org.talravan.ecs.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalravan.MVC.MVCMessage;
import com.zalravan.MVC.MVCResult;
import com.zalravan.MVC.MVCView;
import com.zalravan.MVC.MVCViewListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.talravan.dev.framework.android.activity.AbstractBaseActivity;
import org.talravan.dev.framework.android.data.DataProvider;
import org.talravan.dev.framework.android.data.IDataListener;
import org.talravan.ecs.android.IECSApplication;
import org.talravan.ecs.android.R;
import org.talravan.ecs.android.adapter.EmoticonsGridAdapter;
import org.talravan.ecs.android.adapter.EmoticonsPageAdapter;
import org.talravan.ecs.android.adapter.HistoryListAdapter;
import org.talravan.ecs.android.adapter.ShoppingCartListAdapter;
import org.talravan.ecs.android.adapter.TipsAdapter;
import org.talravan.ecs.android.data.provider.AskReplyDataProvider;
import org.talravan.ecs.android.data.provider.InputAssociateDataProvider;
import org.talravan.ecs.android.data.provider.PromotionDataProvider;
import org.talravan.ecs.android.data.provider.SatisfactionReplyDataProvider;
import org.talravan.ecs.android.data.provider.ShareDataProvider;
import org.talravan.ecs.android.dto.Emoticon;
import org.talravan.ecs.android.dto.HistoryItem;
import org.talravan.ecs.android.utils.Base64;
import org.talravan.ecs.android.utils.ConfigUtils;
import org.talravan.ecs.android.utils.Des3;
import org.talravan.ecs.android.utils.EmoticonUtils;
import org.talravan.ecs.android.utils.Utils;
import org.talravan.ecs.android.ws.dto.Answer;
import org.talravan.ecs.android.ws.dto.AnswerModel;
import org.talravan.ecs.android.ws.dto.AskReplyRequest;
import org.talravan.ecs.android.ws.dto.AskReplyResponse;
import org.talravan.ecs.android.ws.dto.Faq;
import org.talravan.ecs.android.ws.dto.Marketing;
import org.talravan.ecs.android.ws.dto.Relateqa;

/**
 * 聊天主界面
 */
@SuppressWarnings("deprecation")
public class ChatActivity extends AbstractBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, IDataListener, View.OnTouchListener, ViewPager.OnPageChangeListener, MVCViewListener{

    // ------------------------界面------------------------
    public static ChatActivity chatActivity;
    /** 主界面 */
    public View vMainView;
    
    /** 标题栏 */
    public View vHeaderBar;

    /** 设置·通知按钮 */
    private Button vNewSetting;
    
    /** 分享按钮 */
    private Button vNewshare;
    
    /**
     * Back control in the title bar; clicking it finishes the activity.
     */
    private View vNewBack;
    
    /** 标题 */
    public TextView vNewbartitle;
    
    /** 语音识别按钮 */
    private Button vSpeech;
    
    /** 发送消息按钮 */
    private Button vSend;

    /** 历史记录列表 */
    public ListView vHistoryList;

    /** 表情组件 */
    public ViewPager vEmoticonsPager;

    /** 表情当前页游标 */
    public LinearLayout vEmoticonsPagePoints;

    /** 对话框图片列表 */
    public View vPhoneImageList;

    /** 操作浮动提示框 */
    private View vOperationDialog;

    /** 浮动操作列表 */
    public View vOperationList;

    public PopupWindow vOperationPopupWindow;

    private View vCopy;

    private View vShare;

    /** 商品推荐层 */
    public View vGoodsRecommend;
    
    /** 商品推荐列表(新) */
    public View vNewGoodsRecommendList;
    
    /** 商品推荐列表，点击其列表项后在对话框显示商品购买信息 */
    public ListView vGoodsRecommendList;

    /** 购物车层 */
    public View vShoppingCartLayout;
    /**
     * Cart icon; it is shown only while the cart has items and no menu covers it, and onPause
     * hides it.
     */
    public LinearLayout vShopCar;
    public ImageView shopCarImg;
    /**
     * Label with the cart item count, refreshed after items are deleted or cleared.
     */
    public TextView vShopcarcount;

    // 购物车列表
    public ListView vShoppingCartList;
    // 清空按钮
    private Button vClearCartItems;
    // 删除按钮
    private Button vDeleteCartItems;
    // 全选
    private CheckBox vSelectAllCartItems;
    // 确认购买
    private Button vConfirmOrder;

    /** 操作标签 */
    public View vOperationTag;

    /** 分享设置列表项 */
    public View vShareSetting;

    /** 意见反馈列表项 */
    public View vFeedback;

    /** 系统设置列表项 */
    public View vSystemSetting;

    /** 帮助列表项 */
    public View vHelp;

    /** 聊天输入框 */
    public AutoCompleteTextView vChat;

    //输入预测列表
    public ListView vGuessList;

    public PopupWindow vTipsPopupWindow;

    /**
     * Button that opens the emoticon pager and builds its pages on first use.
     */
    private Button vEmoticons;

    // ------------------------适配器------------------------
    /** 商品推荐列表适配器 */
    private ArrayAdapter<String> goodsRecommendAdapter;
    /** 历史记录列表适配器 */
    private HistoryListAdapter historyListAdapter;
    /** 表情适配器 */
    private EmoticonsPageAdapter emoticonsPageAdapter;

    /** 购物车列表适配器 */
    public ShoppingCartListAdapter shoppingCartListAdapter;
    
    //输入预测列表适配器
    private TipsAdapter guessAdapter;
    // 广播
    private AddChatHistoryBroadcastReceiver addChatHistoryBroadcastReceiver;
    
    /**
     * Handler message codes for input suggestions: one shows the drop-down, the other runs a
     * suggestion query.
     */
    public final int SHOW_TIPS_DROP_DOWN_LIST = 1;
    public final int QUERY_TIPS = 2;

    // ------------------------数据------------------------
    /** 智能问答数据提供者 */
    private AskReplyDataProvider askReplyDataProvider;
    /** 满意度回复数据提供者 */
    private SatisfactionReplyDataProvider satisfactionReplyDataProvider;
    /** 商品推荐数据提供者 */
    private PromotionDataProvider promotionDataProvider;
    /** 分享数据提供者 */
    private ShareDataProvider shareDataProvider;
    //输入预测数据提供者
    private InputAssociateDataProvider inputAssociateDataProvider;

    // 声明菜单
    public PopupWindow vShopCarPopupWindow;
    /**
     * Records which full-screen menu is open; the show and hide methods set these flags, and while
     * either is true the input is disabled and the send, speech and emoticon clicks do nothing.
     */
    public boolean OnSetting = false, OnShopCar = false;
    private PopupWindow shopMenuPopupWindow, settingMenuPopupWindow;
    /**
     * Tells onResume whether to bring the cart icon back; onPause writes it.
     */
    public Boolean resume_shop_car = true;

    // ------------------------聊天历史记录------------------------

    /** 商品推荐列表数据 */
    private List<Marketing> goodsRecommendList;

    /** 聊天历史记录 */
    private List<HistoryItem> histories = new ArrayList<HistoryItem>();

    /**
     * Request settings reused by every question; initUI fixes the type and threshold, and each
     * send refreshes the answer count.
     */
    private AnswerModel answerModel = new AnswerModel();

    /** 聊天初始记录长度 */
    private int initLength = -1;
    
    public int shopcarcount = 0;
    
    /**
     * Speech recognition view; showSpeechDialog replaces it each time it opens.
     */
    MVCView speechDialog;

    /**
     * Sets up the window and the speech view; the chat content itself is built in initUI.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        // Sends uncaught exceptions from any thread that has no handler of its own to the
        // application's handler.
        Thread.setDefaultUncaughtExceptionHandler(IECSApplication.sUncaughtExceptionHandler);
        setContentView(R.layout.ecs_lib_layout_chat);
        
        DisplayMetrics dm = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenWidth = dm.widthPixels;  
        int mScreenHeight = dm.heightPixels;  
    
        
        // On a 720x1280 display the touch thresholds replace their field defaults: topY 69 becomes
        // 91, closeLeft 185 becomes 300, closeRight 435 becomes 650 and moveWidth 190 becomes 235,
        // together with the other values set here.
        if (mScreenWidth==720 && mScreenHeight==1280){
        	defaultDisplayFlag = 1;
        	topY = 91;
        	topX = 606;
        	bottomY = 1042;
        	closeLeft = 300;
        	closeRight = 650;
        	moveWidth = 235;
        }

        super.onCreate(savedInstanceState);
        
        speechDialog = new MVCView(ChatActivity.this);
       	if (speechDialog != null){
    		speechDialog.MVCSetListener(ChatActivity.this);
    	}
		// Clears the speech guard so the first tap on the speech button can open the dialog.
		bRunning = false;
    }

    /**
     * Builds the first conversation from the faqs and marketings extras, looks up views, wires
     * listeners, creates providers and adapters, registers the broadcast receiver, then requests
     * promotions and adds a greeting. The two menu init calls must come first because they assign
     * the menu views (vShareSetting, vConfirmOrder, vGoodsRecommendList and others) that get
     * listeners and adapters further down.
     */
    @Override
    public void initUI(){
    	shoppingCartMenuInit();
    	settingMenuInit();
    	
        @SuppressWarnings("unchecked")
        ArrayList<Faq> faqs = (ArrayList<Faq>) getIntent().getSerializableExtra("faqs");
        @SuppressWarnings("unchecked")
        ArrayList<Marketing> marketings = (ArrayList<Marketing>) getIntent().getSerializableExtra("marketings");

        // Each FAQ becomes a type 1 item, which onItemClick sends as a question when tapped; a
        // type 5 item holding a single space follows the block.
        if(!Utils.collectionIsNullOrEmpty(faqs)){
            for(Faq faq : faqs){
                histories.add(new HistoryItem(1, faq));
            }
            histories.add(new HistoryItem(5, " ", null));
        }

        // Marketing entries with tmpId 1 are text and are joined with <br> into one type 3 item
        // added after the loop, while every other entry is added at once as a type 4 product item.
        // For the entries text A, product P, text B, the list gains P and then A<br>B.
        if(!Utils.collectionIsNullOrEmpty(marketings)){
        	String sum_marketing_content = "";
            for(Marketing marketing : marketings){
            	if (marketing.getDisplayContent().getTmpId().equals("1")){
                    if (sum_marketing_content.equals("")){
                    	sum_marketing_content = marketing.getDisplayContent().getDisplay(); 
                	} else {
                		sum_marketing_content += "<br>" + marketing.getDisplayContent().getDisplay(); 
                	}
            	} else {
            		histories.add(new HistoryItem(4, marketing.getDisplayContent().getProduct(), new Date()));	
            	}
            }
            histories.add(new HistoryItem(3, sum_marketing_content, new Date()));
        }
        
        // These values stay fixed for every question; send only fills in the answer count.
        answerModel.setanswerModelType("1");
        answerModel.setDisplayThreshold("0.9");

        /******************************* 根据ID查找View *********************************/
        vHeaderBar = findViewById(R.id.header_bar);
        vSpeech = (Button) findViewById(R.id.speech);
        vSend = (Button) findViewById(R.id.send);
        vEmoticons = (Button) findViewById(R.id.emoticons);
        
        vNewSetting = (Button)findViewById(R.id.newsetting);
        vNewshare = (Button)findViewById(R.id.newshare);
        vNewBack = findViewById(R.id.newback);
        vNewBack.setOnClickListener(this);
        
        vHistoryList = (ListView) findViewById(R.id.history_list);
        vEmoticonsPager = (ViewPager) findViewById(R.id.emoticons_pager);
        vEmoticonsPagePoints = (LinearLayout) findViewById(R.id.emoticons_page_points);
        vChat = (AutoCompleteTextView) findViewById(R.id.chat);
        // A threshold of 1 lets the suggestion drop-down appear after a single typed character.
        vChat.setThreshold(1);
        vNewbartitle = (TextView) findViewById(R.id.newbartitle);
        vNewbartitle.setOnClickListener(this);
        /******************************* 事件监听 *********************************/
        vEmoticonsPager.setOnPageChangeListener(this);
        vShareSetting.setOnClickListener(this);
        vFeedback.setOnClickListener(this);
        vSystemSetting.setOnClickListener(this);
        vHelp.setOnClickListener(this);
        vSpeech.setOnClickListener(this);
        vSend.setOnClickListener(this);
        vEmoticons.setOnClickListener(this);
        vNewSetting.setOnClickListener(this);
        vNewshare.setOnClickListener(this);
        vGoodsRecommend.setOnClickListener(this);
        vConfirmOrder.setOnClickListener(this);
        vClearCartItems.setOnClickListener(this);
        vDeleteCartItems.setOnClickListener(this);
        vSelectAllCartItems.setOnClickListener(this);
        vHistoryList.setOnTouchListener(this);
        registerForContextMenu(vHistoryList);
        
        /******************************* 适配器和数据提供者 *********************************/
        askReplyDataProvider = new AskReplyDataProvider(this);
        satisfactionReplyDataProvider = new SatisfactionReplyDataProvider(this);
        promotionDataProvider = new PromotionDataProvider(this);
        shareDataProvider = new ShareDataProvider(this);
        inputAssociateDataProvider = new InputAssociateDataProvider(this);

        goodsRecommendAdapter = new ArrayAdapter<String>(this, R.layout.ecs_lib_item_goods_recommend, R.id.goods_name);
        historyListAdapter = new HistoryListAdapter(this,this);
        shoppingCartListAdapter = new ShoppingCartListAdapter(this);
        guessAdapter = new TipsAdapter(this);
        // A type 0 item goes in at index 0, ahead of the FAQ and marketing items, and initLength
        // counts the list including it.
        histories.add(0, new HistoryItem(0));
        initLength = histories.size();

        historyListAdapter.setData(histories);
        vHistoryList.setAdapter(historyListAdapter);
        vGoodsRecommendList.setAdapter(goodsRecommendAdapter);
        vShoppingCartList.setAdapter(shoppingCartListAdapter);
        vChat.setAdapter(guessAdapter); 
        vHistoryList.setOnItemClickListener(this);
        vGoodsRecommendList.setOnItemClickListener(this);
        vShoppingCartList.setOnItemClickListener(this);
        addChatHistoryBroadcastReceiver = new AddChatHistoryBroadcastReceiver();
        // On API 33 and later the receiver is registered as not exported, so other apps cannot
        // reach it; older versions use the two-argument form. onDestroy unregisters it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(addChatHistoryBroadcastReceiver, new IntentFilter("ADD_CHAT_HISTORY"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(addChatHistoryBroadcastReceiver, new IntentFilter("ADD_CHAT_HISTORY"));
        }
        
        
        // Promotions arrive later in onDataResponse under DATA_KEY_PROMOTIONS and fill the goods
        // recommendation list.
        promotionDataProvider.getPromotions(this);
        
        histories.add(new HistoryItem(3, "您好，我是小e机器人，请问有什么问题咨询。我很高兴为您服务。", new Date()));
        historyListAdapter.setData(histories);
        // Selecting the last position scrolls to the newest entry; every append in this class is
        // followed by setData and this step.
        vHistoryList.setSelection(historyListAdapter.getCount() - 1);
        
        /*******************************输入预测**************************************/
        vChat.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count){
			}

			@Override
			public void afterTextChanged(Editable s){
				// Pending QUERY_TIPS messages are removed before a new one is posted, so several
				// edits made before the handler runs lead to one query. An empty field posts
				// nothing.
				handler.removeMessages(QUERY_TIPS);
				if(s.length() > 0){
					handler.sendEmptyMessageDelayed(QUERY_TIPS, 0);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after){
			}
		});
        
        
		// After 2000 ms the cart service is started through showShopCarPopWindow; any exception is
		// swallowed so the chat is unaffected.
		new  Handler().postDelayed(new Runnable(){  
		    public void run() {  
		    	try{
					showShopCarPopWindow(vHistoryList);
		    	}catch(Exception e){
		    		
		    	}
		    }   
		}, 2000);  
		
        // onResume, onPause and backPressed reach fields through this static reference. It is set
        // only at the end of setup, and their try blocks absorb the null it holds before then.
        chatActivity = this;
    }
    
    /**
     * Runs on the main thread and serves both steps of input suggestion. QUERY_TIPS strips
     * emoticon codes from the input and asks InputAssociateDataProvider for matches.
     * SHOW_TIPS_DROP_DOWN_LIST, posted from onDataResponse when the matches arrive, shows the
     * drop-down under the input.
     */
    private Handler handler = new Handler(){
    	public void handleMessage(Message msg){
    		switch(msg.what){
    		case SHOW_TIPS_DROP_DOWN_LIST:
    			//TIPS显示
    			vChat.setDropDownBackgroundResource(R.drawable.ecs_lib_tips_bg);
    		    vChat.showDropDown();
    			
    			break;
    		case QUERY_TIPS:
    			// 去掉表情文字后查询输入联想
					if(vChat.getText()!=null && !vChat.getText().equals("")){
						// Old suggestions are cleared and the drop-down closed before the new
						// query, so stale matches are not shown while the request is pending.
						guessAdapter.clear();
	    			    vChat.dismissDropDown(); 
	    				    // chatText is a field so that onDataResponse can check the input was
	    				    // still non-blank when the matches return. Each emoticon code becomes
	    				    // a space rather than vanishing, so hi/微笑there is queried as hi there.
	    				    chatText = vChat.getText().toString();
	    					chatText = chatText.replaceAll("/微笑"," ");
	    					chatText = chatText.replaceAll("/憨笑"," ");
	    					chatText = chatText.replaceAll("/瞪眼"," ");
	    					chatText = chatText.replaceAll("/惊讶"," ");
	    					chatText = chatText.replaceAll("/奸笑"," ");
	    					chatText = chatText.replaceAll("/咒骂"," ");
	    					chatText = chatText.replaceAll("/怒"," ");
	    					chatText = chatText.replaceAll("/快哭了"," ");
	    					chatText = chatText.replaceAll("/大哭"," ");
	    					chatText = chatText.replaceAll("/尴尬"," ");
	    					chatText = chatText.replaceAll("/鄙视"," ");
	    					chatText = chatText.replaceAll("/饥饿"," ");
	    					chatText = chatText.replaceAll("/呲牙"," ");
	    					chatText = chatText.replaceAll("/哈欠"," ");
	    					chatText = chatText.replaceAll("/闭嘴"," ");
	    					chatText = chatText.replaceAll("/吓"," ");
	    					chatText = chatText.replaceAll("/困"," ");
	    					chatText = chatText.replaceAll("/流泪"," ");
	    					chatText = chatText.replaceAll("/抓狂"," ");
	    					chatText = chatText.replaceAll("/色"," ");
	    					chatText = chatText.replaceAll("/难过"," ");
	    					chatText = chatText.replaceAll("/发呆"," ");
	    					chatText = chatText.replaceAll("/吐"," ");
	    					chatText = chatText.replaceAll("/抓狂"," ");
	    					chatText = chatText.replaceAll("/晕"," ");
	    					chatText = chatText.replaceAll("/再见"," ");
	    					chatText = chatText.replaceAll("/鼓掌"," ");
	    					chatText = chatText.replaceAll("/右哼哼"," ");
	    					chatText = chatText.replaceAll("/左哼哼"," ");
	    					chatText = chatText.replaceAll("/亲亲"," ");
	    					chatText = chatText.replaceAll("/可爱"," ");
	    					chatText = chatText.replaceAll("/骷髅"," ");
	    					chatText = chatText.replaceAll("/嘘"," ");
	    					chatText = chatText.replaceAll("/流汗"," ");
	    					chatText = chatText.replaceAll("/憨笑"," ");
	    					chatText = chatText.replaceAll("/擦汗"," ");
	    					chatText = chatText.replaceAll("/大兵"," ");
	    					chatText = chatText.replaceAll("/奋斗"," ");
	    					chatText = chatText.replaceAll("/可怜"," ");
	    					chatText = chatText.replaceAll("/敲打"," ");
	    					chatText = chatText.replaceAll("/惊恐"," ");
	    					chatText = chatText.replaceAll("/睡"," ");
	    					chatText = chatText.replaceAll("/衰"," ");
	    					chatText = chatText.replaceAll("/撇嘴"," ");
	    					chatText = chatText.replaceAll("/偷笑"," ");
	    					chatText = chatText.replaceAll("/傲慢"," ");
	    					chatText = chatText.replaceAll("/害羞"," ");
	    					chatText = chatText.replaceAll("/疑问"," ");
	    					chatText = chatText.replaceAll("/得意"," ");
	    					chatText = chatText.replaceAll("/调皮"," ");
	    					chatText = chatText.replaceAll("/溴大了"," ");
	    					chatText = chatText.replaceAll("/酷"," ");
	    					// Input made only of emoticon codes and spaces trims to empty, and no
	    					// query is sent.
	    					if (!chatText.trim().equals("")){
		        				inputAssociateDataProvider.getInputAssociate(chatText.trim(), ChatActivity.this);
	    				    }
					}
    			break;
    		}
    		super.handleMessage(msg);
    	}
    };

    /**
     * Dispatches on the view id. Speech, send and emoticon clicks are ignored while either menu is
     * open, to match the disabled input in that state.
     */
    @Override
    public void onClick(View v){
    	if (v.getId() == R.id.speech){
    		if(!OnSetting && !OnShopCar){
				showSpeechDialog();
			}
    	}else if (v.getId() == R.id.newback){
    		finish();
    	}else if (v.getId() == R.id.send){
    		if(!OnSetting && !OnShopCar){
				// 隐藏软键盘
				try{
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}catch(Exception e){
				}
				
				// 隐藏表情组件
				try{
					vEmoticonsPager.setVisibility(View.GONE);
					vEmoticonsPagePoints.setVisibility(View.GONE);
				}catch(Exception e){
				}
				send(vChat.getText().toString());
			}
    	}else if (v.getId() == R.id.emoticons){
    		if(!OnSetting && !OnShopCar){
				// 隐藏软键盘
				try{
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}catch(Exception e){
				}
				
				// The emoticon pages are built once, on the first tap after EmoticonUtils reports
				// it is ready; later taps only show the pager.
				if(EmoticonUtils.isInitFinished()){
					// 显示表情组件
					try{
						if(emoticonsPageAdapter == null){
							emoticonsPageAdapter = new EmoticonsPageAdapter();
							LayoutInflater inflater = LayoutInflater.from(this);
							// Each page holds 27 emoticons. Every page adds one GridView to the
							// pager and one dot image to vEmoticonsPagePoints, with the first dot
							// selected, so a dot's index equals its page's index for
							// onPageSelected.
							int pageSize = 27;
							int maxPage = EmoticonUtils.getInstance(this).getMaxPage(pageSize);
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							lp.setMargins(10, 5, 10, 5);
							for(int page = 1; page <= maxPage; page++){
								ImageView vPagePoint = new ImageView(this);
								vPagePoint.setImageResource(R.drawable.ecs_lib_page_point);
								vPagePoint.setLayoutParams(lp);
								vPagePoint.setSelected(page == 1);
								GridView vEmoticonsGrid = (GridView) inflater.inflate(R.layout.ecs_lib_item_emoticon_page, null);
								vEmoticonsGrid.setSelector(R.drawable.ecs_lib_transparent);
								EmoticonsGridAdapter emoticonsGridAdapter = new EmoticonsGridAdapter(this, page, pageSize);
								vEmoticonsGrid.setAdapter(emoticonsGridAdapter);
								vEmoticonsGrid.setOnItemClickListener(this);
								emoticonsPageAdapter.addView(vEmoticonsGrid);
								vEmoticonsPagePoints.addView(vPagePoint);
							}
							vEmoticonsPager.setAdapter(emoticonsPageAdapter);
							emoticonsPageAdapter.notifyDataSetChanged();
						}
					}catch(Exception e){
						Log.e(TAG, e.getMessage(), e);
					}
					vEmoticonsPager.setVisibility(View.VISIBLE);
					vEmoticonsPagePoints.setVisibility(View.VISIBLE);
				}else{
					showToast("表情初始化中，请稍候。");
				}
			}
    	}else if (v.getId() == R.id.newsetting){
    		// The settings button toggles its menu, but it will not open the menu while the cart
    		// menu is open.
    		if(OnSetting){
    			settingMenuHide();
    		}else if(!OnShopCar){
    			settingMenuShow(vHistoryList);
    		}
    	}else if (v.getId() == R.id.goods_recommend){
    		// Switches the settings menu from the operation list to the goods recommendation list.
    		vOperationList.setVisibility(View.GONE);
    		vNewGoodsRecommendList.setVisibility(View.VISIBLE);
    	}else if (v.getId() == R.id.share_setting){
    		// 分享最近一条回答
    		for(int i = histories.size() - 1; i >= 0; i--){
    			if(histories.get(i).type == 3 && histories.get(i).content instanceof String){
    				shareDataProvider.share(Html.fromHtml((String) histories.get(i).content).toString(), this);
    				break;
    			}
    		}
    	}else if (v.getId() == R.id.feed_back){
    		startActivity(new Intent(this, FeedbackActivity.class));
    	}else if (v.getId() == R.id.system_setting){
    		startActivity(new Intent(this, SystemSettingActivity.class));
    	}else if (v.getId() == R.id.help){
    		startActivity(new Intent(this, HelpActivity.class));
    	}else if (v.getId() == R.id.select_all_cart_items){
    		// The checkbox state after the click decides whether every cart row is selected or
    		// cleared.
    		if(vSelectAllCartItems.isChecked()){
    			shoppingCartListAdapter.selectAllItems();
    		}else{
    			shoppingCartListAdapter.unselectAllItems();
    		}
    		shoppingCartListAdapter.notifyDataSetChanged();
    	}else if (v.getId() == R.id.delete_cart_items || v.getId() == R.id.clear_cart_items){
    		// Clear empties the whole cart, while delete removes only the selected rows. Either
    		// way the selections and the select-all box are reset, the count label is refreshed,
    		// and the cart menu closes when nothing is left.
    		if(v.getId() == R.id.clear_cart_items){
    			IECSApplication.getInstance().clearCart();
    		}else{
    			IECSApplication.getInstance().removeCartItems(shoppingCartListAdapter.getSelectedItems());
    		}
    		shoppingCartListAdapter.unselectAllItems();
    		vSelectAllCartItems.setChecked(false);
    		shoppingCartListAdapter.notifyDataSetChanged();
    		try{
    			vShopcarcount.setText(IECSApplication.getInstance().getCartItems().size() + "");
    		}catch(Exception e){
    		}
    		if(IECSApplication.getInstance().getCartItems().isEmpty()){
    			shoppingCartHide();
    		}
    	}else if (v.getId() == R.id.confirm_order){
    		// The selected product ids are copied into a HashSet, which is Serializable, and
    		// passed as the productIds extra.
    		if(shoppingCartListAdapter.getSelectedItems().isEmpty()){
    			showToast("请选择要购买的商品。");
    		}else{
    			Intent intent = new Intent(this, OrderActivity.class);
    			intent.putExtra("productIds", new HashSet<String>(shoppingCartListAdapter.getSelectedItems()));
    			startActivity(intent);
    		}
    	}
    }

    /**
     * Routes clicks by the adapter type of the clicked list: chat history, an emoticon grid page,
     * the goods recommendation ArrayAdapter, or the cart list, which does nothing here.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
    	Log.d(TAG, "position=" + position);
        if(parent.getAdapter() instanceof HistoryListAdapter){
        	if(!OnSetting && !OnShopCar){
				HistoryItem historyItem = historyListAdapter.getItem(position);
				// Only view type 1, an FAQ entry built in initUI, reacts; its question is sent as
				// if the user had typed it.
				switch(historyListAdapter.getItemViewType(position)){
				case 1:
					// 常见问题项，点击后发送该问题
					Faq faq = (Faq) historyItem.content;
					send(faq.getQuestion());
					break;
				}
			}
        }else if(parent.getAdapter() instanceof EmoticonsGridAdapter){
        	if(!OnSetting && !OnShopCar){
				Emoticon emoticon = (Emoticon) parent.getAdapter().getItem(position);
				// The grid's close cell hides the emoticon pager, filler cells named empty do
				// nothing, and any other cell appends its display text to the end of the input.
				if(emoticon.emoticonName.equals("close")){
					// 隐藏表情组件
					try{
						vEmoticonsPager.setVisibility(View.GONE);
						vEmoticonsPagePoints.setVisibility(View.GONE);
					}catch(Exception e){
					}
				}else if(emoticon.emoticonName.equals("empty")){
				}else{
					vChat.requestFocus();
					vChat.append(emoticon.display);
				}
			}
        }else if(parent.getAdapter() instanceof ArrayAdapter){
            // Positions match goodsRecommendList because the adapter was filled from that same
            // list, in order, when the promotions arrived. tmpId 1 adds a text item, tmpId 2 a
            // product item, and other values add nothing; the settings menu then closes so the new
            // item is visible.
            Marketing goods = goodsRecommendList.get(position);
            if(goods.getDisplayContent().getTmpId().equals("1"))
            	histories.add(new HistoryItem(3, goods.getDisplayContent().getDisplay(), new Date()));
            else if(goods.getDisplayContent().getTmpId().equals("2"))
                histories.add(new HistoryItem(4, goods.getDisplayContent().getProduct(), new Date()));
            
			settingMenuHide();
			historyListAdapter.notifyDataSetChanged();
			historyListAdapter.setData(histories);
			vHistoryList.setSelection(historyListAdapter.getCount() - 1);
			onClick(vNewshare);
        }else if(parent.getAdapter() instanceof ShoppingCartListAdapter){
        }
    }

    /**
     * Moves the selected state to the dot whose index equals the new page.
     */
    @Override
    public void onPageSelected(int position){
        for(int i = 0; i < vEmoticonsPagePoints.getChildCount(); i++){
            vEmoticonsPagePoints.getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state){
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){
    }

    /**
     * One callback serves every data provider: dataKey says which request finished and result
     * gives its outcome. Each successful chat-related response appends HistoryItem entries to
     * histories and then scrolls to the end.
     */
    @Override
	public void onDataResponse(String dataKey, int result, Object data){
    	Log.d(TAG, "dataKey=" + dataKey + " result=" + result + " data=" + data);
        if(AskReplyDataProvider.DATA_KEY_ASK_REPLY.equals(dataKey)){
            if(result == DataProvider.RESULT_CODE_SUCCESS){
                // 将应答追加到历史记录
                String defaultContent_TmpId = "1";
            	// defaultContent_TmpId stays 1 until a product default or a marketing block is
            	// shown. Together with an empty text, it decides at the end whether errMsg is
            	// shown instead.
            	Answer answer;
            	AskReplyResponse askReplyResponse = (AskReplyResponse) data;
            	answer = askReplyResponse.getAnswer();
            	String charId = askReplyResponse.getChatId();

				String sum_answer_content = "";
				// With hasAnswer 1 the matched answer is used. tmpId 2 becomes a product item; any
				// other value supplies the display text, to which related questions and the
				// satisfaction text are appended.
				if (answer != null && answer.getHasAnswer().equals("1")) {
					if(answer.getQa().getAnswer().getTmpId().equals("2")){
						histories.add(new HistoryItem(4, answer.getQa().getAnswer().getProduct(), new Date()));
					}else{
						sum_answer_content = answer.getQa().getAnswer().getDisplay();
					}
					//相关问题
					List<Relateqa> relateqas = askReplyResponse.getAnswer().getRelateqaList();
					// Related questions follow a heading, one per <br>-separated line. The heading
					// opens the text when the answer text is empty, so answer X with questions Q1
					// and Q2 gives X<br>heading<br>Q1<br>Q2.
					if(relateqas!=null && relateqas.size()>0){
						if (sum_answer_content.equals("")){
							sum_answer_content = "为您找到如下可能相关问题：";
	            		} else {
	            			sum_answer_content += "<br>为您找到如下可能相关问题：";
	            		}
					    for(Relateqa relateqa: relateqas) {
	    					sum_answer_content += "<br>";
	    					sum_answer_content += relateqa.getQuestion().getDisplay();
	    				}	
					}
					//满意度回复
					if (askReplyResponse.getAnswer().getSatisfactionContent() != null && !askReplyResponse.getAnswer().getSatisfactionContent().equals("")){
						String satisfactionContent = askReplyResponse.getAnswer().getSatisfactionContent().getDisplay();
						// Tabs become spaces, and then each pair of spaces becomes one space.
						satisfactionContent = satisfactionContent.replaceAll("\t", " ");
						satisfactionContent = satisfactionContent.replaceAll("  ", " ");
						//__satisfactionOption__
						satisfactionContent = satisfactionContent.replaceAll("__satisfactionOption__", "__satisfactionOption__"+charId+"xx_satisfactionOption_xx");
						sum_answer_content += "<br>" + satisfactionContent;
					}
					if (!Utils.isEmpty(sum_answer_content)) {
						// Text answers pass through replaceEmoticon before display, and an empty
						// combined text adds no item.
						sum_answer_content = EmoticonUtils.getInstance(ChatActivity.this).replaceEmoticon(sum_answer_content, 2, 1);
						histories.add(new HistoryItem(3, sum_answer_content, new Date()));
					}
				} else if (answer != null && answer.getHasAnswer().equals("0")) {
					if(answer.getDefaultContent().getTmpId().equals("2")){
						defaultContent_TmpId = "2";
						histories.add(new HistoryItem(4, answer.getDefaultContent().getProduct(), new Date()));
					}else{
						sum_answer_content = answer.getDefaultContent().getDisplay();
					}
					//相关问题
					List<Relateqa> relateqas = askReplyResponse.getAnswer().getRelateqaList();
					if(relateqas!=null && relateqas.size()>0){
						if (sum_answer_content.equals("")){
							sum_answer_content = "为您找到如下可能相关问题：";
	            		} else {
	            			sum_answer_content += "<br>为您找到如下可能相关问题：";
	            		}
					    for(Relateqa relateqa: relateqas) {
	    					sum_answer_content += "<br>";
	    					sum_answer_content += relateqa.getQuestion().getDisplay();
	    				}	
					}
					if (!Utils.isEmpty(sum_answer_content)) {
						sum_answer_content = EmoticonUtils.getInstance(ChatActivity.this).replaceEmoticon(sum_answer_content, 2, 1);
						histories.add(new HistoryItem(3, sum_answer_content, new Date()));
					}
				}

				// Marketing entries are merged as in initUI: text entries are joined into one type
				// 3 item added last, and products are added as type 4 items as they are met. Any
				// marketing list sets the flag to 2, which suppresses the errMsg fallback.
				List<Marketing> marketings = askReplyResponse.getMarketingList();
				if(marketings!=null && marketings.size()>0){
	            	String sum_marketing_content = "";
                	defaultContent_TmpId = "2";
		            for(Marketing marketing : marketings){
		            	if (marketing.getDisplayContent().getTmpId().equals("1")){
		                    if (sum_marketing_content.equals("")){
		                    	sum_marketing_content = marketing.getDisplayContent().getDisplay(); 
		                	} else {
		                		sum_marketing_content += "<br>" + marketing.getDisplayContent().getDisplay(); 
		                	}
		            	} else {
		            		histories.add(new HistoryItem(4, marketing.getDisplayContent().getProduct(), new Date()));
		            	}
		            }
		            histories.add(new HistoryItem(3, sum_marketing_content, new Date()));
				}

				// If no text was built and no product default or marketing block was shown, the
				// trimmed errMsg is displayed in their place.
				if(sum_answer_content.equals("") && !defaultContent_TmpId.equals("2")){
					sum_answer_content = EmoticonUtils.getInstance(ChatActivity.this).replaceEmoticon(askReplyResponse.getErrMsg().trim(), 2, 1);
					histories.add(new HistoryItem(3, sum_answer_content, new Date()));
				}

                historyListAdapter.setData(histories);
                vHistoryList.setSelection(historyListAdapter.getCount() - 1);
			}else if(result == DataProvider.RESULT_NO_LOGIN){
				try {
					AskReplyResponse askReplyResponse = (AskReplyResponse) data;
					Answer answer = askReplyResponse.getAnswer();
					if ((answer.getQa().getQuestion() != null) && (!answer.getQa().getQuestion().trim().equals(""))){
						ConfigUtils.newSendContent = answer.getQa().getQuestion();
					}
				}catch(Exception e){
					
				}
				String needloginString = "尊敬的客户您好，此业务需要登录，请先 <giantFont isClick=\"true\" color=\"green\" size=\"+1\" clickCmd=\"__needlogin__"+ConfigUtils.newSendContent+"\">登录</giantFont>。";
				Log.e("needloginString=======:", "needloginString=======:"+needloginString);
				histories.add(new HistoryItem(3, needloginString, new Date()));
                historyListAdapter.setData(histories);
                vHistoryList.setSelection(historyListAdapter.getCount() - 1);
			}else{
                showToast("发送失败");
            }
        }else if(PromotionDataProvider.DATA_KEY_PROMOTIONS.equals(dataKey)){
            if(result == DataProvider.RESULT_CODE_SUCCESS){
                @SuppressWarnings("unchecked")
                List<Marketing> goodsRecommendList = (List<Marketing>) data;

                // The list is kept so that onItemClick can map a clicked title's position back to
                // its Marketing entry; only the titles go into the adapter.
                this.goodsRecommendList = goodsRecommendList;
                goodsRecommendAdapter.clear();
                for(Marketing goods : goodsRecommendList){
                	goodsRecommendAdapter.add(goods.getTitle());
                }
                vGoodsRecommendList.setAdapter(goodsRecommendAdapter);
            }
        }else if(ShareDataProvider.DATA_KEY_SHARE.equals(dataKey)){
            if(result == DataProvider.RESULT_CODE_SUCCESS){
                histories.add(new HistoryItem(3, data, new Date()));
                historyListAdapter.setData(histories);
                vHistoryList.setSelection(historyListAdapter.getCount() - 1);
            }else{
                showToast("分享失败");
            }
        }else if(SatisfactionReplyDataProvider.DATA_KEY_ASK_REPLY.equals(dataKey)){
            if(result == DataProvider.RESULT_CODE_SUCCESS){
            	AskReplyResponse askReplyResponse = (AskReplyResponse) data;
            	for (int i=historyListAdapter.getCount() - 1; i>=0; i--){
            		HistoryItem newHistoryItem = histories.get(i);
            		try{
	            		String newHistoryItemContent = (String) newHistoryItem.getContent();
	            		if (newHistoryItemContent!=null && newHistoryItemContent.indexOf("dddd_aa=\"111\" color=\"green\"") >= 0 &&
	            				newHistoryItemContent.indexOf(askReplyResponse.getChatId()) >= 0){
	            			// The clickable green option tags first become non-clickable grey
	            			// ones, then the loop removes each such tag and keeps its inner text,
	            			// and finally the green font tags turn grey. A string of a, a grey tag
	            			// holding Good, its closing tag and b becomes aGoodb.
	            			newHistoryItemContent = newHistoryItemContent.replaceAll("<giantFont isClick=\"true\" dddd_aa=\"111\" color=\"green\"", "<giantFont isClick=\"false\" dddd_aa=\"111\" color=\"#999999\"");
	            			try{
	            				int giantFont_blue_i = 0;
	            				String before = null, inner = null, after = null;
	            				while(newHistoryItemContent.indexOf("<giantFont isClick=\"false\" dddd_aa=\"111\" color=\"#999999\"", giantFont_blue_i) > 0){
	            					before = newHistoryItemContent.substring(0, newHistoryItemContent.indexOf("<giantFont isClick=\"false\" dddd_aa=\"111\" color=\"#999999\"", giantFont_blue_i)+0);
	            					int tagIndex = newHistoryItemContent.indexOf("<giantFont isClick=\"false\" dddd_aa=\"111\" color=\"#999999\"", giantFont_blue_i);
	            					// inner starts after the first > that follows the tag's start
	            					// and ends at the next </giantFont>; after skips the 12
	            					// characters of that closing tag. The search position is then
	            					// taken again in the shortened string.
	            					inner = newHistoryItemContent.substring(newHistoryItemContent.indexOf(">", tagIndex+6)+1, newHistoryItemContent.indexOf("</giantFont>", tagIndex));
	            					after = newHistoryItemContent.substring(newHistoryItemContent.indexOf("</giantFont>", tagIndex)+12, newHistoryItemContent.length());
	            					newHistoryItemContent = before+inner+after;
	            					giantFont_blue_i = newHistoryItemContent.indexOf("<giantFont isClick=\"false\" dddd_aa=\"111\" color=\"#999999\"", giantFont_blue_i);
	            				}
            					newHistoryItemContent = newHistoryItemContent.replaceAll("<font color=\"#90c320\">", "<font color=\"#999999\">");
	            			}catch(Exception e){}
            				
            				// The edited text is stored back, and the list scrolls to that item
            				// rather than to the end.
            				newHistoryItem.setContent(newHistoryItemContent);
            				histories.set(i, newHistoryItem);
            				historyListAdapter.setData(histories);
            				vHistoryList.setSelection(i);
	            		}
            		}catch(Exception e){
            			
            		}
            	}
			}
        }
        else if(InputAssociateDataProvider.DATA_KEY_GET_INPUT_ASSOCIATE.equals(dataKey))
        {
            // Matches are shown only if the input was still non-blank when they arrived, by
            // posting SHOW_TIPS_DROP_DOWN_LIST; otherwise, or on failure, the suggestions are
            // cleared and the drop-down closed.
            if(result == DataProvider.RESULT_CODE_SUCCESS && !chatText.trim().equals(""))
            {
            	guessAdapter.clear();
            	guessAdapter.add((List) data);
            	handler.sendEmptyMessage(SHOW_TIPS_DROP_DOWN_LIST);
            }
            else
            {
            	guessAdapter.clear();
            	vChat.dismissDropDown();
            }
        }
    }

    /**
     * 发送文本
     * 
     * @param sendContent
     *            发送文本内容
     */
    private void send(String sendContent){
        // Sends typed or chosen text as a question, and does nothing when Utils.isEmpty holds for
        // it. The text is kept in ConfigUtils.newSendContent for a possible login round trip. The
        // request carries the shared answerModel with the current related-question count, the
        // user's bubble is added as a type 2 item, and the input is cleared once the request is
        // issued; the reply arrives in onDataResponse.
        if(!Utils.isEmpty(sendContent)){
        	ConfigUtils.newSendContent = sendContent;
            int beginIndex = histories.size();
            AskReplyRequest askReplyRequest = new AskReplyRequest();
            // Two different replaceEmoticon conversions are used, one for the text sent in the
            // request and one for the bubble shown in the list.
            askReplyRequest.setQuestion(EmoticonUtils.getInstance(this).replaceEmoticon(sendContent, 3, 2));
        	answerModel.setAnswerNum(String.valueOf(spu.getCountOfRelatedIssues()));
        	askReplyRequest.setAnswerModel(answerModel);
            histories.add(new HistoryItem(2, EmoticonUtils.getInstance(this).replaceEmoticon(sendContent, 3, 1),
                    new Date()));
            historyListAdapter.setData(histories);
            vHistoryList.setSelection(historyListAdapter.getCount() - 1);
            askReplyDataProvider.askReply(askReplyRequest, this);
            vChat.getText().clear();
        }
    }

    /**
     * 发送文本
     * 
     * @param sendContent
     *            发送文本内容
     */
    private void reLoginSend(String sendContent){
        // Resends the question saved before login. Unlike send it adds no bubble, because the
        // question was shown before the login prompt. It empties ConfigUtils.loginSendContent, so
        // a later onActivityResult passes an empty string and sends nothing.
        if(!Utils.isEmpty(sendContent)){
            int beginIndex = histories.size();
            AskReplyRequest askReplyRequest = new AskReplyRequest();
            askReplyRequest.setQuestion(EmoticonUtils.getInstance(this).replaceEmoticon(sendContent, 3, 2));
        	answerModel.setAnswerNum(String.valueOf(spu.getCountOfRelatedIssues()));
        	askReplyRequest.setAnswerModel(answerModel);
            ConfigUtils.loginSendContent = "";
            vHistoryList.setSelection(historyListAdapter.getCount() - 1);
            askReplyDataProvider.askReply(askReplyRequest, this);
        }
    }
    
    
    /**
     * 发送文本
     * 
     * @param sendContent
     *            发送文本内容
     */
    private void send(String sendContent, String clickCmd){
    	// Handles a tap on a command inside a reply, delivered through the broadcast receiver. The
    	// clickCmd prefix picks one of three paths: satisfaction feedback, login, or an ordinary
    	// command sent along with the question. Only the third path adds a user bubble.
    	Log.e("clickCmd=================", "clickCmd=================:"+clickCmd);
        if(!Utils.isEmpty(sendContent)){
        	ConfigUtils.newSendContent = sendContent;
            int beginIndex = histories.size();
            if (clickCmd.indexOf("__satisfactionOption__")>=0){
	            AskReplyRequest askReplyRequest = new AskReplyRequest();
	            // The satisfaction marker must open clickCmd: 22 is the length of
	            // __satisfactionOption__ and 24 is the length of xx_satisfactionOption_xx. For
	            // __satisfactionOption__C7xx_satisfactionOption_xxok the chat id is C7 and the
	            // command is ok.
	            String newChatId = clickCmd.substring(22, clickCmd.indexOf("xx_satisfactionOption_xx"));
	            String command = clickCmd.substring(clickCmd.indexOf("xx_satisfactionOption_xx")+24, clickCmd.length());
	            askReplyRequest.setChatId(newChatId);
	            askReplyRequest.setCommand(command);
	            askReplyRequest.setQuestion(EmoticonUtils.getInstance(this).replaceEmoticon(sendContent, 3, 2));
	        	answerModel.setAnswerNum(String.valueOf(spu.getCountOfRelatedIssues()));
	        	askReplyRequest.setAnswerModel(answerModel);
	            satisfactionReplyDataProvider.askReply(askReplyRequest, this);
	            vChat.getText().clear();
            }else if (clickCmd.indexOf("__needlogin__")>=0){
            	// 13 is the length of __needlogin__, so the rest is the question embedded by the
            	// RESULT_NO_LOGIN branch. It is kept for reLoginSend, which onActivityResult calls
            	// when the screen started with request code 1 returns.
            	ConfigUtils.loginSendContent = clickCmd.substring(13, clickCmd.length());
        		Intent intent = new Intent("com.raldara.ui.login", Uri.parse("from://ecs"));
        		intent.putExtra("value", "");
        		startActivityForResult(intent, 1);
            }else{
                AskReplyRequest askReplyRequest = new AskReplyRequest();
                askReplyRequest.setCommand(clickCmd);
                askReplyRequest.setQuestion(EmoticonUtils.getInstance(this).replaceEmoticon(sendContent, 3, 2));
            	answerModel.setAnswerNum(String.valueOf(spu.getCountOfRelatedIssues()));
            	askReplyRequest.setAnswerModel(answerModel);
                histories.add(new HistoryItem(2, EmoticonUtils.getInstance(this).replaceEmoticon(sendContent, 3, 1),
                        new Date()));
                historyListAdapter.setData(histories);
                vHistoryList.setSelection(historyListAdapter.getCount() - 1);
                askReplyDataProvider.askReply(askReplyRequest, this);
                vChat.getText().clear();
            }
        }
    }

	/**
	 * True while a speech dialog is open; showSpeechDialog sets it and onMVCMessage clears it on
	 * MVC_MSG_QUIT_VOICE, so a second tap cannot open another dialog.
	 */
	private boolean bRunning = false;
	/**
	 * Creates a fresh speech view, registers this activity for its messages and results, applies
	 * the settings from SetMFE and shows it. onMVCResult receives the recognised text.
	 */
	public void showSpeechDialog(){
		if(!bRunning){
			bRunning = true;
			speechDialog = new MVCView(ChatActivity.this);
	       	if (speechDialog != null){
	    		speechDialog.MVCSetListener(ChatActivity.this);
	    	}
			SetMFE(speechDialog);
			if (speechDialog != null){
				speechDialog.MVCShowView();
			}
		}
	}
	
	/**
	 * Through MVCSetParam, turns off the view's logging and data saving, sets the recognizer's
	 * name, coding format, server and type, and passes Rec_OtherResult as false.
	 */
	void SetMFE(MVCView MFEObj){
		if (MFEObj != null){
	    	MFEObj.MVCSetParam("logcat",	   	false);
	    	MFEObj.MVCSetParam("savedata",		false);
	    	MFEObj.MVCSetParam("Keylogcat",	   	false);
	    	MFEObj.MVCSetParam("Keysavedata",	false);
	    	
			MFEObj.MVCSetParam("Rec_Name", "xiaoe"); 
			MFEObj.MVCSetParam("CodingFormat", 0);
			MFEObj.MVCSetParam("Rec_IP", "203.0.113.10");
			MFEObj.MVCSetParam("Rec_Type", "10000");
	    	
	    	MFEObj.MVCSetParam("Rec_OtherResult", false);
	    }
	}
	
    /**
     * 获取mEditText当前光标的位置
     * 
     * @param mEditText
     * @return
     */
    private int getEditTextCursorIndex(EditText mEditText) {
        // Gives the cursor position at which onMVCResult inserts the recognised text.
        return mEditText.getSelectionStart();
    }

    /**
     * Shows the cart icon again only if onPause saw it visible and the cart still has items, so a
     * screen left with the icon hidden comes back hidden.
     */
    @Override
    protected void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
        try{
        	if (chatActivity.resume_shop_car){
        		if (IECSApplication.getInstance() != null && IECSApplication.getInstance().getCartItems() != null && IECSApplication.getInstance().getCartItems().size() > 0){
        			chatActivity.vShopCar.setVisibility(View.VISIBLE);
        		}
        	}
        }catch(Exception e){
        	
        }
    }
    
    /**
     * Records in resume_shop_car whether the cart icon was visible, then hides the icon while the
     * screen is in the background.
     */
    protected void onPause() {
    	super.onPause();
    	MobclickAgent.onPause(this);
		try{
			if(chatActivity.vShopCar.getVisibility() == View.VISIBLE){
				chatActivity.resume_shop_car = true;
			}else{
				chatActivity.resume_shop_car = false;
			}	
			chatActivity.vShopCar.setVisibility(View.GONE);
		}catch(Exception e){
			
		}
	}

    /**
     * Unregisters the receiver that initUI registered.
     */
    protected void onDestroy(){
        unregisterReceiver(addChatHistoryBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * Coordinates of the last down and up events, written by onTouch and by both popup touch
     * listeners; the up handlers compare the up position against DownX to detect swipes.
     */
    public float DownX, DownY, UpX, UpY;
    int oldOffsetX, oldOffsetY, mX, mY, lastX, lastY;
    String chatText = "";
    int mScreenX = 10, mScreenY = 10;
    int tag = 0;
    /**
     * Pixel thresholds for touch handling. onTouch applies its gesture logic only when y is
     * greater than topY. closeLeft and closeRight mark where a tap closes the settings or cart
     * menu, and a horizontal move longer than moveWidth counts as a swipe.
     */
    public int topY = 69, topX = 393, bottomY = 670; 
    public int defaultDisplayFlag = 9;
    public int closeLeft = 185, closeRight = 435;
    public int ImageResource = 0;
    public int moveWidth = 190;
    
    /**
     * Touch handler for the history list; every touch first hides the keyboard and the emoticon
     * pager. Returning true consumes the event so the list's own handling does not run. That
     * happens for down events, for touches with y up to topY, and for up events that are swipes or
     * arrive while a menu is open. A plain tap up, or a mostly vertical move, with no menu open
     * returns false.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event){
        try{
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}catch(Exception e){
		}
		
		// 隐藏表情组件
		try{
			vEmoticonsPager.setVisibility(View.GONE);
			vEmoticonsPagePoints.setVisibility(View.GONE);
		}catch(Exception e){
		}
		
		if (event.getY() > topY){
			
			switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					DownX = event.getX();
					DownY = event.getY();
					break;
				case MotionEvent.ACTION_UP:
					UpX = event.getX();
					UpY = event.getY();
					// With moveWidth 190, a down at x 500 and an up at x 250 is a 250-pixel left
					// swipe and is consumed. An up at x 450 with no menu open falls through to
					// return false.
					if ((DownX - event.getX() > moveWidth) && !OnSetting && !OnShopCar){
						return true;
					}else if ((event.getX() - DownX > moveWidth) && OnSetting){
						return true;
					}else if ((event.getX() - DownX > moveWidth) && !OnSetting && !OnShopCar){
						return true;
					}else if ((DownX - event.getX() > moveWidth) && OnShopCar){
						return true;
					}else if ((OnSetting && event.getX() < closeLeft)){
						return true;
					}else if ((OnShopCar && event.getX() > closeRight)){
						return true;
					}else if (OnShopCar){
						return true;
					}else if (OnSetting){
						return true;
					}
					return false;
				case MotionEvent.ACTION_MOVE:
					// A move counts as scrolling when it has gone more than 60 pixels up or down
					// and less than 130 sideways; with no menu open it returns false so the list
					// scrolls. Down at (100,500) and a move to (150,600) is 100 vertical and 50
					// sideways.
					if((DownY - event.getY() > 60 || event.getY() - DownY > 60) && (DownX - event.getX() < 130) && (event.getX() - DownX < 130)){
						if(!OnSetting && !OnShopCar){
							vHistoryList.setOnScrollListener(new AbsListView.OnScrollListener(){
								@Override
								public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount){
									
								}

								@Override
								public void onScrollStateChanged(AbsListView view, int scrollState){
								}
					        });
							return false;
				        }
					}
					break;
			}
		}

        // Down events, touches within topY of the top and moves that are not vertical scrolls all
        // end here and are consumed.
        return true;
    }
	
	public void showOperationPopWindow(View view, int position, int type){
	}
	
	/**
	 * Starts the Mser service, which backPressed stops. An exception is logged, not thrown, so the
	 * delayed call from initUI cannot crash the screen.
	 */
	public void showShopCarPopWindow(View view){
		try{
			startService(new Intent(ChatActivity.this, Mser.class));
		}catch(Exception e){
			Log.e(TAG, e.getMessage(), e);
		}
	}
	
	/**
	 * Refreshes and reattaches the cart list, but only while the cart menu is open.
	 */
	public void vShoppingCartBack(){
		if(OnShopCar){
			try{
				shoppingCartListAdapter.notifyDataSetChanged();
				vShoppingCartList.setVisibility(View.VISIBLE);
				vShoppingCartList.setAdapter(shoppingCartListAdapter);
			}catch(Exception e){}
		}
	}
	
    /**
     * backPressed sets this to 1; onKeyDown hands keys to the superclass only after that.
     */
    int exitFlag = 0;
    
    /**
     * Back and Home both go through backPressed, which sets exitFlag to 1 so the key then reaches
     * super.onKeyDown. Other keys are consumed while exitFlag is still 0.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
   
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
        	backPressed();
        }
        return exitFlag == 1 ? super.onKeyDown(keyCode, event) : true;
    }
    
	/**
	 * Marks the screen as exiting, removes the window view held by TableShowView.tableShowView
	 * through its window manager, stops the Mser service started by showShopCarPopWindow, and
	 * finishes. Each step's exceptions are ignored, so finish always runs.
	 */
	@Override
	public void backPressed(){
		exitFlag = 1;
		try{
			TableShowView.tableShowView.mWM.removeViewImmediate(TableShowView.tableShowView.windowView);
		}catch(Exception e){
			
		}
		try{
			chatActivity.stopService(new Intent(chatActivity, Mser.class));
		}catch(Exception e){}
		
		finish();
	}
	
	/**
	 * Closes the cart menu: clears OnShopCar, re-enables input, hides the list, shows the cart
	 * icon again if items remain, and dismisses the popup.
	 */
	public void shoppingCartHide(){
		OnShopCar = false;
		vChat.setEnabled(true);
		vShoppingCartList.setVisibility(View.GONE);

		try{
			if(IECSApplication.getInstance() != null && IECSApplication.getInstance().getCartItems() != null && IECSApplication.getInstance().getCartItems().size() > 0){
				vShopCar.setVisibility(View.VISIBLE);
			}
			shopMenuPopupWindow.dismiss();
		}catch(Exception e){
			
		}
	}
	
	/**
	 * Opens the cart menu only when the application's cart has items; an empty or missing cart
	 * leaves everything unchanged. The input is disabled and the cart icon hidden while the
	 * full-screen popup shows.
	 */
	public void shoppingCartShow(View view){
		if(IECSApplication.getInstance() != null && IECSApplication.getInstance().getCartItems() != null && IECSApplication.getInstance().getCartItems().size() > 0){
			OnShopCar = true;
			vChat.setEnabled(false);
			
			shoppingCartListAdapter.notifyDataSetChanged();
			vShoppingCartList.setVisibility(View.VISIBLE);
			vShoppingCartList.setAdapter(shoppingCartListAdapter);

			try{
				vShopCar.setVisibility(View.GONE);
				// The popup fills the screen from position 0,0 and is made focusable after it is
				// shown.
				shopMenuPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
				shopMenuPopupWindow.setFocusable(true);
			}catch(Exception e){}
		}
	}
	
	/**
	 * Inflates the cart popup and assigns the cart list and its buttons, which initUI then wires,
	 * so it must run before those fields are used. Its touch listener turns horizontal swipes into
	 * menu changes.
	 */
	public void shoppingCartMenuInit(){
		LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupWindow_view = layoutInflater.inflate(R.layout.ecs_lib_layout_shopmenu, null);

		shopMenuPopupWindow = new PopupWindow(popupWindow_view, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		shopMenuPopupWindow.setAnimationStyle(R.style.ecs_lib_AnimationFade);

		popupWindow_view.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event){
				switch (event.getAction()) {  
	            case MotionEvent.ACTION_DOWN:  
	            	DownX = event.getX();  
	            	DownY = event.getY();  
	                break;  
	            case MotionEvent.ACTION_UP:  
	            	UpX = event.getX();  
	            	UpY = event.getY();  
	                // Up events are checked in order. A left swipe with no menu opens settings, a
	                // right swipe with settings open closes it, a right swipe with no menu opens
	                // the cart, and a left swipe with the cart open closes it. After that, a tap
	                // left of closeLeft closes settings and a tap right of closeRight closes the
	                // cart. Any other tap is consumed while a menu is open and passed on
	                // otherwise.
	                if ((DownX - event.getX() > moveWidth) && !OnSetting && !OnShopCar) {  
	                	settingMenuShow(vHistoryList);
	                }else if ((event.getX() - DownX > moveWidth) && OnSetting){
	                	settingMenuHide();
	                }else if ((event.getX() - DownX > moveWidth) && !OnSetting && !OnShopCar){
	                	shoppingCartShow(vHistoryList);
	                }else if ((DownX - event.getX() > moveWidth) && OnShopCar){
	                	shoppingCartHide();
	                }else if ((OnSetting && event.getX() < closeLeft)){
	                	settingMenuHide();
	                }else if ((OnShopCar && event.getX() > closeRight)){
	                	shoppingCartHide();
	                }else if (OnShopCar || OnSetting){
	                	return true;
	                }else{
	                	return false;
	                }  
	                break;
	            }

	            return true;
			}
		});

		vShoppingCartList = (ListView)popupWindow_view.findViewById(R.id.shopping_cart_list);
		
		vSelectAllCartItems = (CheckBox)popupWindow_view.findViewById(R.id.select_all_cart_items);
		vDeleteCartItems = (Button)popupWindow_view.findViewById(R.id.delete_cart_items);
		vClearCartItems = (Button)popupWindow_view.findViewById(R.id.clear_cart_items);
		vConfirmOrder = (Button)popupWindow_view.findViewById(R.id.confirm_order);
	}
	
	/**
	 * Inflates the settings popup and assigns the operation list, its items and the goods
	 * recommendation lists used by initUI, onClick and the show and hide methods. Its touch
	 * listener applies the same swipe rules as the cart popup.
	 */
	public void settingMenuInit(){
		LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupWindow_view = layoutInflater.inflate(R.layout.ecs_lib_layout_settingmenu, null);

		settingMenuPopupWindow = new PopupWindow(popupWindow_view, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		settingMenuPopupWindow.setAnimationStyle(R.style.ecs_lib_AnimationFadeRight);


		popupWindow_view.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event){
				switch (event.getAction()) {  
	            case MotionEvent.ACTION_DOWN:  
	            	DownX = event.getX();  
	            	DownY = event.getY();  
	                break;  
	            case MotionEvent.ACTION_UP:  
	            	UpX = event.getX();  
	            	UpY = event.getY();  
	                if ((DownX - event.getX() > moveWidth) && !OnSetting && !OnShopCar) {  
	                	settingMenuShow(vHistoryList);
	                }else if ((event.getX() - DownX > moveWidth) && OnSetting){
	                	settingMenuHide();
	                }else if ((event.getX() - DownX > moveWidth) && !OnSetting && !OnShopCar){
	                	shoppingCartShow(vHistoryList);
	                }else if ((DownX - event.getX() > moveWidth) && OnShopCar){
	                	shoppingCartHide();
	                }else if ((OnSetting && event.getX() < closeLeft)){
	                	settingMenuHide();
	                }else if ((OnShopCar && event.getX() > closeRight)){
	                	shoppingCartHide();
	                }else if (!OnShopCar && !OnSetting){
	                	return false;
	                }  
	            	return true;
	            }

	            return true;
			}
		});

		vOperationList = popupWindow_view.findViewById(R.id.operation_list);
		vShareSetting = popupWindow_view.findViewById(R.id.share_setting);
		vGoodsRecommend = popupWindow_view.findViewById(R.id.goods_recommend);
		vFeedback = popupWindow_view.findViewById(R.id.feed_back);
		vSystemSetting = popupWindow_view.findViewById(R.id.system_setting);
		vHelp = popupWindow_view.findViewById(R.id.help);
		vNewGoodsRecommendList = popupWindow_view.findViewById(R.id.newgoods_recommend_list);
		vGoodsRecommendList = (ListView)popupWindow_view.findViewById(R.id.goods_recommend_list);
	}
	
	/**
	 * Sets OnSetting, disables the input, shows the operation list instead of the goods list,
	 * hides the cart icon and shows the full-screen popup anchored to the given view.
	 */
	public void settingMenuShow(View view){
		OnSetting = true;
		vChat.setEnabled(false);
		
		vOperationList.setVisibility(View.VISIBLE);
		vNewGoodsRecommendList.setVisibility(View.GONE);
		
		try{
			vShopCar.setVisibility(View.GONE);
			settingMenuPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
			settingMenuPopupWindow.setFocusable(true);
		}catch(Exception e){}
	}
	
	/**
	 * Reverses settingMenuShow; the cart icon comes back only when the cart still has items.
	 */
	public void settingMenuHide(){
		OnSetting = false;
		vChat.setEnabled(true);
		
		vOperationList.setVisibility(View.GONE);
		vNewGoodsRecommendList.setVisibility(View.GONE);

		try{
			if(IECSApplication.getInstance() != null && IECSApplication.getInstance().getCartItems() != null && IECSApplication.getInstance().getCartItems().size() > 0){
				vShopCar.setVisibility(View.VISIBLE);
			}
			settingMenuPopupWindow.dismiss();
		}catch(Exception e){}
	}

	/**
	 * Handles speech view messages. Only MVC_MSG_QUIT_VOICE changes state, clearing bRunning so
	 * the speech button works again; the rest are only logged. MVC_MSG_DATA_BACK carries audio
	 * samples as a short array.
	 */
	public void onMVCMessage(int message, Object msg1, Object msg2) {
		if (message==MVCMessage.MVC_MSG_QUIT_VOICE)
		{
			bRunning = false;
		}
		else if (message==MVCMessage.MVC_MSG_BEGIN_TO_SAY)
		{
			Log.e("**MVC**", "Begin to Speak");
		}
		else if (message==MVCMessage.MVC_MSG_DATA_BACK)
		{
			Log.e("**MVC**", "wav data callback = "+((short[])msg1).length);
		}
		else
		{
			Log.e("*MVC*", "ID = "+message+", obje"+msg1);
		}
	}

	/**
	 * Handles recognition results only. The first recognised text is inserted at the cursor and,
	 * when non-empty, kept in ConfigUtils.newSpeechContent. When no menu is open the whole input
	 * is then sent at once, as if send had been pressed.
	 */
	public void onMVCResult(MVCResult result) {
		StringBuilder builder = new StringBuilder();
		if(result.rsltType.equals("RecognizeRslt")){
			String mKeyWords = result.recRslt.textLst.get(0);
			Log.e("*mKeyWords*", mKeyWords);
			if(mKeyWords.length()>0){
				builder.append(mKeyWords);
				ConfigUtils.newSpeechContent = mKeyWords;
			}
			Log.e("*builder.toString()*", builder.toString());
			vChat.getText().insert(getEditTextCursorIndex(vChat), builder.toString());

    		if(!OnSetting && !OnShopCar){
				// 隐藏软键盘
				try{
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}catch(Exception e){
				}
				
				// 隐藏表情组件
				try{
					vEmoticonsPager.setVisibility(View.GONE);
					vEmoticonsPagePoints.setVisibility(View.GONE);
				}catch(Exception e){
				}
				send(vChat.getText().toString());
			}
		}
	}
	
	/**
	 * Handles the return from the screen started by send(String,String). The phone extra is
	 * decoded with Base64.decode and then Des3.des3DecodeECB using the UTF-8 bytes of
	 * ConfigUtils.userKey. If any step fails, including a missing intent, a raw value that trims
	 * to 11 characters is kept as the number and anything else clears it. The saved question is
	 * then resent through reLoginSend.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		String encodeString_Base64 = "";
		try {
			encodeString_Base64 = data.getExtras().getString("phone");
			Log.e("ecs_lib", "解密前的数据:"+encodeString_Base64);
			byte[] decodeByte = Base64.decode(encodeString_Base64, 0);
			byte[] decodeByte_ECB = Des3.des3DecodeECB(ConfigUtils.userKey.getBytes("UTF-8"), decodeByte);
			ConfigUtils.userPhoneNo = new String(decodeByte_ECB, "UTF-8");
			Log.e("ecs_lib", "解密后的数据(登录手机号):"+ConfigUtils.userPhoneNo);
		} catch (Exception e) {
			if (encodeString_Base64!=null && encodeString_Base64.trim().length()==11){
				ConfigUtils.userPhoneNo = encodeString_Base64;
			}else{
				ConfigUtils.userPhoneNo = "";
			}
			Log.e("relogin ConfigUtils.userPhoneNo", "ConfigUtils.userPhoneNo:"+ConfigUtils.userPhoneNo);
		}
		Log.e("ConfigUtils.newSendContent", "ConfigUtils.newSendContent:"+ConfigUtils.newSendContent);
		reLoginSend(ConfigUtils.loginSendContent);
	}

    /**
     * Receives ADD_CHAT_HISTORY broadcasts, each carrying a serialized HistoryItem and,
     * optionally, a clickCmd string.
     */
    private class AddChatHistoryBroadcastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent){
            HistoryItem historyItem = (HistoryItem) intent.getSerializableExtra("historyItem");
            String clickCmd = intent.getStringExtra("clickCmd");
            if (clickCmd!=null){
                Log.d("clickCmd:", clickCmd);
            }
            if(historyItem == null){
                return;
            }
            // Type 2 items are questions and go through send, using the clickCmd path when a
            // command is given. Type 4 items are ignored, and any other type is appended and shown
            // at the end of the list.
            if(historyItem.type == 2){
            	if (clickCmd!=null){
            		send((String) historyItem.content, clickCmd);
            	}else{
            		send((String) historyItem.content);
            	}
            }else if(historyItem.type != 4){
                histories.add(historyItem);
                historyListAdapter.setData(histories);
                onClick(vNewshare);
                vHistoryList.setSelection(histories.size() - 1);
            }
        }
    }
}
