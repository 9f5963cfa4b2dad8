/*
 * Order form for the cart items whose ids arrive in the "productIds" extra. initUI lists only
 * those items, totals their price, and writes each one as JSON into the request's order detail.
 * submit checks the form, copies the contact fields into the same request, updates the chat
 * screen's cart count, and sends it. On success the items leave the cart and an ADD_CHAT_HISTORY
 * broadcast goes out. The chat's cart is then hidden and this screen finishes.
 */
package org.talravan.ecs.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.talravan.dev.framework.android.activity.AbstractBaseActivity;
import org.talravan.dev.framework.android.data.DataProvider;
import org.talravan.dev.framework.android.data.IDataListener;
import org.talravan.ecs.android.IECSApplication;
import org.talravan.ecs.android.R;
import org.talravan.ecs.android.adapter.ShoppingCartListAdapter;
import org.talravan.ecs.android.data.provider.OrderDataProvider;
import org.talravan.ecs.android.dto.CartItem;
import org.talravan.ecs.android.dto.HistoryItem;
import org.talravan.ecs.android.utils.Utils;
import org.talravan.ecs.android.ws.dto.SubmitOrderRequest;
import org.talravan.ecs.android.ws.dto.SubmitOrderResponse;

public class OrderActivity extends AbstractBaseActivity implements
		View.OnClickListener, IDataListener<SubmitOrderResponse> {

	private ShoppingCartListAdapter shoppingCartListAdapter;
	/**
	 * Must be non-null; initUI calls contains on it for every cart item.
	 */
	private HashSet<String> productIds;

	private EditText vName;
	private EditText vIdNumber;
	private EditText vMobile;
	private EditText vPhone;
	private EditText vAddress;

	private Button vSubmit;

	private View vBack;
	private ListView vShoppingCartList;
	private TextView vPrice;

	private OrderDataProvider orderDataProvider;

	/**
	 * Shared by initUI and submit; a retry after failure overwrites the same fields.
	 */
	private SubmitOrderRequest submitOrderRequest = new SubmitOrderRequest();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.ecs_lib_layout_order);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initUI() {
		productIds = (HashSet<String>) getIntent().getSerializableExtra(
				"productIds");

		vBack = findViewById(R.id.back);
		vName = (EditText) findViewById(R.id.name);
		vIdNumber = (EditText) findViewById(R.id.id_number);
		vMobile = (EditText) findViewById(R.id.mobile);
		vPhone = (EditText) findViewById(R.id.phone);
		vAddress = (EditText) findViewById(R.id.address);
		vSubmit = (Button) findViewById(R.id.submit);

		vShoppingCartList = (ListView) findViewById(R.id.shopping_cart_list);
		vPrice = (TextView) findViewById(R.id.price);

		vBack.setOnClickListener(this);
		vSubmit.setOnClickListener(this);

		orderDataProvider = new OrderDataProvider(this);

		shoppingCartListAdapter = new ShoppingCartListAdapter(this);
		shoppingCartListAdapter.setIsShowCheckBox(false);
		shoppingCartListAdapter.setIsOnlyShowSelectedItems(true);
		shoppingCartListAdapter.setSelectedItems(productIds);
		shoppingCartListAdapter.notifyDataSetChanged();
		vShoppingCartList.setAdapter(shoppingCartListAdapter);

		List<CartItem> cartItems = IECSApplication.getInstance()
				.getCartItems();

		// Sums price times count over the selected items; 12.5 x 2 plus 30 x 1 gives 55.0, shown
		// as "￥55.0".
		double totalPrice = 0;

		JSONArray orderDetail = new JSONArray();
		for (CartItem cartItem : cartItems) {
			if (productIds.contains(cartItem.productId)) {
				totalPrice += cartItem.price * cartItem.count;
				orderDetail.put(orderItem(cartItem));
			}
		}
		submitOrderRequest.setOrderDetailJson(orderDetail.toString());

		vPrice.setText("￥" + totalPrice);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.submit) {
			submit();
		}
	}

	/**
	 * A put that throws leaves the object with only the keys added before it.
	 */
	private JSONObject orderItem(CartItem cartItem) {
		JSONObject item = new JSONObject();
		try {
			item.put("offerId", cartItem.productId);
			item.put("packageId", cartItem.packageId);
			item.put("count", cartItem.count);
			item.put("price", cartItem.price);
		} catch (JSONException e) {
		}
		return item;
	}

	private void submit() {
		// Only the first failing check's message is shown; at least one of the mobile and
		// fixed-line numbers is required.
		if (Utils.isEmpty(vName.getText().toString())) {
			showToast("联系人姓名不能为空。");
		} else if (Utils.isEmpty(vIdNumber.getText().toString())) {
			showToast("身份证不能为空。");
		} else if (Utils.isEmpty(vMobile.getText().toString())
				&& Utils.isEmpty(vPhone.getText().toString())) {
			showToast("手机号码和固定电话不能同时为空。");
		} else if (Utils.isEmpty(vAddress.getText().toString())) {
			showToast("配送地址不能为空。");
		} else {
			submitOrderRequest.setCustomerName(vName.getText().toString());
			submitOrderRequest.setIdentityCard(vIdNumber.getText().toString());
			submitOrderRequest.setMobilePhone(vMobile.getText().toString());
			submitOrderRequest.setTelePhone(vPhone.getText().toString());
			submitOrderRequest.setAddress(vAddress.getText().toString());

			try {
				// Badge count is the cart size minus the selected ids, so 5 items with 2 selected
				// shows "3"; it is set before the request is sent.
				ChatActivity.chatActivity.vShopcarcount.setText(IECSApplication
						.getInstance().getCartItems().size()
						- productIds.size() + "");

			} catch (Exception e) {
			}
			orderDataProvider.submitOrder(submitOrderRequest, this);
		}
	}

	@Override
	public void onDataResponse(String dataKey, int result,
			SubmitOrderResponse data) {
		if (DataProvider.RESULT_CODE_SUCCESS == result) {
			IECSApplication.getInstance().removeCartItems(productIds);
			Intent intent = new Intent("ADD_CHAT_HISTORY");
			Bundle bundle = new Bundle();
			// A history entry of type 3 is added only when tmpId is "1"; otherwise the broadcast
			// carries an empty bundle.
			if (data.getTip().getTmpId().equals("1")) {
				bundle
						.putSerializable("historyItem", new HistoryItem(
								3, data
										.getTip().getDisplay()));
			}
			intent.putExtras(bundle);
			sendBroadcast(intent);
			try {
				ChatActivity.chatActivity.shoppingCartHide();
			} catch (Exception e) {
			}
			finish();
		} else {
			// The form stays open with its entries, so the user can submit again.
			showToast("提交失败，请稍后再试。");
		}

	}
}
