/*
 * Lets the user choose a quantity and one package of a product, then puts it into the shared cart.
 * initUI reads the product id from the intent, looks up any cart item already stored for it, wires
 * the buttons and requests the product details. onDataResponse keeps the reply, and loadDataToUi
 * fills in name, stock and quantity and builds a table of radio-button rows from JSON inside the
 * package data. Submit writes a CartItem into IECSApplication, broadcasts a chat history entry and
 * closes. Leaving also updates the chat screen's cart icon and state.
 */
package org.talravan.ecs.android.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.talravan.dev.framework.android.activity.AbstractBaseActivity;
import org.talravan.dev.framework.android.data.DataProvider;
import org.talravan.dev.framework.android.data.IDataListener;
import org.talravan.ecs.android.IECSApplication;
import org.talravan.ecs.android.R;
import org.talravan.ecs.android.data.provider.AddToCartDataProvider;
import org.talravan.ecs.android.dto.CartItem;
import org.talravan.ecs.android.dto.HistoryItem;
import org.talravan.ecs.android.utils.Utils;
import org.talravan.ecs.android.ws.dto.AddToCartResponse;

public class AddToShoppingCartActivity extends AbstractBaseActivity
implements View.OnClickListener, IDataListener<AddToCartResponse> {
	
	private View vBack;

	private ImageButton vReduce;

	private ImageButton vAddition;

	private TextView vName;

	private TextView vInventory;

	private ImageView vIcon;

	private EditText vCount;

	private TableLayout vPackagesTable;

	private Button vSubmit;

	private String productId;

	private AddToCartResponse addToCartResponse;

	private FinalBitmap finalBitmap;
	
	private AddToCartDataProvider addToCartDataProvider;
	
	private CartItem cartItem;
	
	/**
	 * Maps each package id to whether its radio button is checked. The keys are the ids of rows
	 * built in loadDataToUi, and the same ids are the radio buttons' view tags, which is how the
	 * buttons are found again.
	 */
	private Map<String, Boolean> packageIdMap = new HashMap<String, Boolean>();
	
	private int count = 1;
	
	/**
	 * Mirrors the raw text of the count field. An emptied field therefore reads as "" rather than
	 * as the last parsed count, and submit refuses it.
	 */
	private String countStr = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.ecs_lib_layout_add_to_shopping_cart);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void initUI() {
		// Sets the chat screen's ImageResource to 1 while this screen is open; both ways of
		// leaving reset it to 0.
		ChatActivity.chatActivity.ImageResource = 1;
		// Hides the chat screen's cart icon. Any exception from reaching the chat screen is
		// ignored, so setup goes on.
		try {
			ChatActivity.chatActivity.vShopCar.setVisibility(View.GONE);
		} catch(Exception e) {
			
		}
	
		
		vBack = this.findViewById(R.id.back);
		vBack.setOnClickListener(this);
		
		productId = this.getIntent().getStringExtra("productId");
		
		Log.d(TAG, "productId=" + productId);
		
		// This is null when the product is not in the cart yet. Then no package is preselected,
		// and submit creates a new CartItem.
		cartItem = IECSApplication.getInstance().getCartItem(productId);
		
		finalBitmap = FinalBitmap.create(this);
		
		vBack = this.findViewById(R.id.back);
		vReduce = (ImageButton) this.findViewById(R.id.reduce);
		vAddition = (ImageButton) this.findViewById(R.id.addition);
		vName = (TextView) this.findViewById(R.id.name);
		vInventory = (TextView) this.findViewById(R.id.inventory);
		vIcon = (ImageView) this.findViewById(R.id.icon);
		vCount = (EditText) this.findViewById(R.id.count);
		vPackagesTable = (TableLayout) this.findViewById(R.id.packages_table);
		vSubmit = (Button) this.findViewById(R.id.submit);
		
		vBack.setOnClickListener(this);
		vIcon.setOnClickListener(this);
		vReduce.setOnClickListener(this);
		vAddition.setOnClickListener(this);
		vSubmit.setOnClickListener(this);
		
		vCount.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Parses the typed text into count. A negative value is clamped to 0 and written
				// back: "-3" gives count 0 and text "0". The rewrite fires this watcher again with
				// "0", which matches count and stops.
				if(!Utils.isEmpty(s.toString())) {
					countStr = s.toString();
					count = Integer.parseInt(s.toString());
					if(count<=0) {
						count = 0;
					}
					if(!Utils.isEmpty(s.toString()) && count != Integer.parseInt(s.toString())) {
						vCount.setText(String.valueOf(count));
					}
				}else{
					// An empty field keeps the previous count, but the empty countStr makes submit
					// show a prompt instead.
					countStr="";
				}
			}
		});
		
		addToCartDataProvider = new AddToCartDataProvider(this);
		// The request's reply arrives in onDataResponse, which fills the screen.
		addToCartDataProvider.addToCart(productId, this);
	}

	@Override
	public void onClick(View v) {
		// Closes the screen. If the cart has items, the chat screen's cart icon is shown again.
		// Then ImageResource is reset and vShoppingCartBack is called, and errors there are
		// ignored.
		if(v.getId() == R.id.back) {
			this.finish();
			try {
				if(IECSApplication.getInstance()!=null&&IECSApplication.getInstance().getCartItems()!=null&&IECSApplication.getInstance().getCartItems().size()>0){
					ChatActivity.chatActivity.vShopCar.setVisibility(View.VISIBLE);
				}
				ChatActivity.chatActivity.ImageResource=0;
				ChatActivity.chatActivity.vShoppingCartBack();
			} catch(Exception e) {
				
			}
		} else if(v.getId() == R.id.icon && addToCartResponse != null) {
			Intent intent = new Intent(this,MianActivity.class);
			intent.putExtra("iconId", addToCartResponse.getIconId());
			this.startActivity(intent);
		} else if(v.getId() == R.id.reduce) {
			// The minus button stops at 0.
			if(count > 0) {
				count--;
			}
			vCount.setText(String.valueOf(count));
		} else if(v.getId() == R.id.addition) {
			// The plus button stops at the stock count and does nothing before the reply arrives.
			// With stock 3 and count 3, the count stays 3.
			if(addToCartResponse != null && count< addToCartResponse.getOfferNum()) {
				count++;
			}
			vCount.setText(String.valueOf(count));
		} else if(v.getId() == R.id.submit && addToCartResponse != null) {
			addToShoppingCart();
		}
		
		// Walks every package row. The clicked radio button is checked and all others are
		// unchecked, with packageIdMap kept in step, so at most one package stays selected after a
		// click.
		if(v instanceof RadioButton) {
			Iterator<String> iter = packageIdMap.keySet().iterator();
			while(iter.hasNext()) {
				String packageId = iter.next();
				View radioView = vPackagesTable.findViewWithTag(packageId);
				RadioButton radioButton = (RadioButton)radioView;
				if(v != radioView) { 
					radioButton.setChecked(false);
					packageIdMap.put((String)radioButton.getTag(), false);
				} else {
					radioButton.setChecked(true);
					packageIdMap.put((String)radioButton.getTag(), true);
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles the back key like the back button. Returning true for every key code consumes
		// all key events here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			try {
			if(IECSApplication.getInstance()!=null&&IECSApplication.getInstance().getCartItems()!=null&&IECSApplication.getInstance().getCartItems().size()>0){
				ChatActivity.chatActivity.vShopCar.setVisibility(View.VISIBLE);
			}
			ChatActivity.chatActivity.ImageResource=0;
			ChatActivity.chatActivity.vShoppingCartBack();
			}catch(Exception e) {
				
			}
		}
		return true;
	}

	@Override
	public void onDataResponse(String dataKey, int result,
			AddToCartResponse addToCartResponse) {
		// A failed load shows a toast and closes the screen.
		if(result == DataProvider.RESULT_CODE_SUCCESS) {
			this.addToCartResponse = addToCartResponse;
			loadDataToUi();
		} else {
			showToast("数据加载失败");
			this.finish();
		}
	}
	

	private void loadDataToUi() {
		try {
			if(!Utils.isEmpty(addToCartResponse.getPhoneIcon())) {
				finalBitmap.display(vIcon, addToCartResponse.getPhoneIcon());
			}
			
			vName.setText(addToCartResponse.getOfferName());
			vInventory.setText("(库存" + addToCartResponse.getOfferNum() + "件)");
			
			// The stock count decides the quantity controls. With a stock of 1 the count is fixed
			// at 1 and the plus and minus buttons are hidden. With more stock and an existing cart
			// item, the saved count is shown, capped at the stock: saved 5 with stock 3 shows 3.
			// The text watcher then updates count.
			switch(addToCartResponse.getOfferNum()) {
			case 0:vCount.setText("0");
					count = 0;
			case 1:
					vCount.setText("1");
					count = 1;
					vReduce.setVisibility(View.INVISIBLE);
					vAddition.setVisibility(View.INVISIBLE);
					break;
			default: 
				if(addToCartResponse.getOfferNum() > 1 && cartItem!=null){
					if(cartItem.count <= addToCartResponse.getOfferNum()){
						vCount.setText(String.valueOf(cartItem.count));
					}else{
						vCount.setText(String.valueOf(addToCartResponse.getOfferNum()));
					}
				}
				break;
			}
			
			
			Log.d(TAG, "CartTemplete="+addToCartResponse.getPackageData());
			
			// 设置tableLayout参数
			Pattern pattern = Pattern.compile("(\\{.*\\})");
			Matcher m = pattern.matcher(addToCartResponse.getPackageData());
			String tableStr = null;
			if(m.find())
			{
				tableStr = m.group();
			}
			if(!Utils.isEmpty(tableStr)) {
				JSONObject tableObj = new JSONObject(tableStr);
				// "title" is a comma-separated header row. Its first cell is blank, so the header
				// lines up above the radio-button column.
				if(tableObj.has("title")) {
					String[] titleArr = tableObj.getString("title").split(",");
					TableRow vTableRow = new TableRow(this);
					TextView vTableItem = new TextView(this);
					TextView vTableItemNull = new TextView(this);
					vTableItemNull.setText(" ");
					vTableRow.addView(vTableItemNull);
					for(String title : titleArr) {
						 vTableItem = new TextView(this);
						vTableItem.setText(title);
						vTableItem.setTextColor(Color.rgb(136, 197, 215));
						vTableItem.setGravity(Gravity.CENTER_HORIZONTAL | 
								Gravity.CENTER_VERTICAL);
						// The chat screen's defaultDisplayFlag of 1 selects larger padding and
						// text for header cells.
						if(ChatActivity.chatActivity.defaultDisplayFlag == 1){
							vTableItem.setPadding(8, 10, 8, 10);
							vTableItem.setTextSize(14);
						}else{
							vTableItem.setPadding(6, 10, 6, 10);
							vTableItem.setTextSize(12);
						}
						vTableRow.addView(vTableItem);
					}
					vPackagesTable.addView(vTableRow);
					vTableItem = new TextView(this);
					vTableItem.setBackgroundColor(Color.rgb(136, 197, 215));
					vTableItem.setLayoutParams(new ViewGroup.LayoutParams(
			                 ViewGroup.LayoutParams.FILL_PARENT, 2));
		            vPackagesTable.addView(vTableItem);
				
					if(tableObj.has("datas")) {
						JSONArray datas = tableObj.getJSONArray("datas");
						for(int i = 0; i < datas.length(); i ++) {
							JSONObject data = datas.getJSONObject(i);
							// Entries without both "display" and "packageId" get no row.
							if(data.has("display") && data.has("packageId")) {
								String packageId = data.getString("packageId");	
								// Preselects the row whose package matches the one saved in the
								// cart.
								if(cartItem!=null&&cartItem.packageId.equals(packageId)){
									packageIdMap.put(packageId, true);
								}else{
									packageIdMap.put(packageId, false);
								}
								String[] displayArr = data.getString("display").split(",");
								// Each row must have as many display cells as there are titles. On
								// a mismatch the id is dropped and building stops, and rows
								// already added stay.
								if(titleArr.length != displayArr.length) {
									showToast("标题与数据不一致");
									packageIdMap.remove(packageId);
									return;
								}
								TableRow vPackageRow = new TableRow(this);
								RadioButton vRadioButton = new RadioButton(this);
								// The package id tag is used for lookup. Name and price go in
								// keyed tags that addToShoppingCart reads back.
								vRadioButton.setTag(packageId);
								if(data.has("packageName")) {
									vRadioButton.setTag(R.id.ecs_lib_key_package_name, data.getString("packageName"));
								}
								if(data.has("price")) {
									vRadioButton.setTag(R.id.ecs_lib_key_price, data.getString("price"));
								}

								vRadioButton.setChecked(packageIdMap.get(packageId));
								vRadioButton.setOnClickListener(this);
								vPackageRow.addView(vRadioButton);
								
								for(String value : displayArr) {
									TextView vPackageItem = new TextView(this);
									vPackageItem.setText(value);
									vPackageItem.setTextColor(Color.BLACK);
									vPackageItem.setGravity(Gravity.CENTER_HORIZONTAL | 
											Gravity.CENTER_VERTICAL);
									vPackageRow.addView(vPackageItem);
								}
								 vPackagesTable.addView(vPackageRow);
								 TextView vPackageItem = new TextView(this);
									vPackageItem.setBackgroundColor(Color.rgb(136, 197, 215));
									vPackageItem.setLayoutParams(new ViewGroup.LayoutParams(
							                 ViewGroup.LayoutParams.FILL_PARENT, 2));
									vPackagesTable.addView(vPackageItem);
								
							}
						}
					}
				
				}
			}
			
			
		} catch(Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}
	
	/**
	 * Checks run in this order: the field must not be empty, the count must not exceed the stock,
	 * and a package must be selected.
	 */
	private void addToShoppingCart() {
		if(countStr.equals("")){
			showToast("请输入购买数量。");
		}else if(count > addToCartResponse.getOfferNum()) {
			showToast("购买数量不能大于库存数量。");
		} else if(packageIdMap.containsValue(true)){
			if(cartItem==null){
				cartItem = new CartItem();
			}
			// Copies the first checked package's id, name and price into the cart item.
			for(String packageId : packageIdMap.keySet()) {
				if(packageIdMap.get(packageId)) {
					View view = vPackagesTable.findViewWithTag(packageId);
					cartItem.packageId = packageId;
					cartItem.packageName = (String)view.getTag(R.id.ecs_lib_key_package_name);	
					// A package without a "price" entry has no price tag and goes in at 0.
					String price = (String)view.getTag(R.id.ecs_lib_key_price);
					cartItem.price = price == null ? 0 : Double.parseDouble(price);
					break;
				}
			}
			cartItem.name = addToCartResponse.getOfferName();
			cartItem.iconUrl = addToCartResponse.getPhoneIcon();
			cartItem.iconId = addToCartResponse.getIconId();
			cartItem.count = count;
			cartItem.productId = productId;
			// Stores the stock as inventory. A stock of 0 makes addToCart remove the product
			// instead of storing it.
			cartItem.inventory = addToCartResponse.getOfferNum();
			IECSApplication.getInstance().addToCart(cartItem);
			
			Intent intent = new Intent("ADD_CHAT_HISTORY");
			Bundle bundle = new Bundle();
			bundle.putSerializable("historyItem", new HistoryItem(3, "您选择的产品已加入购物车，请进入购物车查看。"));
			intent.putExtras(bundle);
			// The cart size after adding is shown on the chat screen's cart counter.
			int shopProductCount = 0;
			if(IECSApplication.getInstance()!=null&&IECSApplication.getInstance().getCartItems()!=null){
				shopProductCount = IECSApplication.getInstance().getCartItems().size();
			}

			try{
			ChatActivity.chatActivity.vShopcarcount.setText(shopProductCount+"");
			}catch(Exception e){
				
			}
			this.sendBroadcast(intent);
			
			this.finish();
		}else{
			showToast("请选择一个您喜欢的套餐。");
		}
	}

}
