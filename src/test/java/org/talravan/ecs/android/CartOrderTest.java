package org.talravan.ecs.android;

import static com.raldara.ms.ui.MsCoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.talravan.ecs.android.EcsTestSupport.SERVER;
import static org.talravan.ecs.android.EcsTestSupport.ask;
import static org.talravan.ecs.android.EcsTestSupport.history;
import static org.talravan.ecs.android.EcsTestSupport.historyHas;
import static org.talravan.ecs.android.EcsTestSupport.openChat;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.talravan.dev.framework.android.data.DataProvider;
import org.talravan.ecs.android.activity.AddToShoppingCartActivity;
import org.talravan.ecs.android.activity.ChatActivity;
import org.talravan.ecs.android.activity.Mser;
import org.talravan.ecs.android.activity.OrderActivity;
import org.talravan.ecs.android.activity.TableShowView;
import org.talravan.ecs.android.adapter.HistoryListAdapter;
import org.talravan.ecs.android.adapter.ShoppingCartListAdapter;
import org.talravan.ecs.android.data.provider.AddToCartDataProvider;
import org.talravan.ecs.android.dto.CartItem;
import org.talravan.ecs.android.ws.dto.AddToCartResponse;

@RunWith(RobolectricTestRunner.class)
public class CartOrderTest {

	@Test
	public void itemAddedToTheCartShowsInTheOrder() {
		ChatActivity chat = openChat();
		IECSApplication.getInstance().clearCart();
		int stock = SERVER.stock("1001");
		// the floating cart that the chat starts two seconds after opening
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent floatingCart = shadowOf(chat).getNextStartedService();
		assertEquals(Mser.class.getName(), floatingCart.getComponent().getClassName());
		Robolectric.buildService(Mser.class, floatingCart).create();
		AddToShoppingCartActivity add = openAddToCart(chat, "星辰S1手机");

		add.findViewById(R.id.addition).performClick();
		add.findViewById(R.id.packages_table).findViewWithTag("12").performClick();
		add.findViewById(R.id.submit).performClick();

		CartItem item = IECSApplication.getInstance().getCartItem("1001");
		assertEquals(2, item.count);
		assertEquals("58元合约", item.packageName);
		waitFor(() -> historyHas(chat, "您选择的产品已加入购物车"));

		assertEquals("1", chat.vShopcarcount.getText().toString());
		tap(TableShowView.tableShowView.windowView);
		assertTrue(chat.OnShopCar);
		((View) chat.vShoppingCartList.getParent()).findViewById(R.id.select_all_cart_items).performClick();
		((View) chat.vShoppingCartList.getParent().getParent()).findViewById(R.id.confirm_order).performClick();
		Intent confirm = shadowOf(chat).getNextStartedActivity();
		OrderActivity order = Robolectric.buildActivity(OrderActivity.class, confirm).setup().get();
		ListView items = (ListView) order.findViewById(R.id.shopping_cart_list);
		assertEquals("1001", ((CartItem) items.getAdapter().getItem(0)).productId);
		assertEquals("￥3198.0", ((TextView) order.findViewById(R.id.price)).getText().toString());

		fill(order, R.id.name, "张三");
		fill(order, R.id.id_number, "110101199001011234");
		fill(order, R.id.mobile, "13800138000");
		fill(order, R.id.address, "北京市西城区");
		order.findViewById(R.id.submit).performClick();

		waitFor(() -> historyHas(chat, "您的订单已提交"));
		assertTrue(SERVER.orderItems.containsValue(java.util.Arrays.asList("1001 x 2")));
		assertEquals(stock - 2, SERVER.stock("1001"));
		assertNull(IECSApplication.getInstance().getCartItem("1001"));
	}

	@Test
	public void quantityAboveTheStockOrNoPackageIsRefused() {
		ChatActivity chat = openChat();
		IECSApplication.getInstance().clearCart();
		AddToShoppingCartActivity add = openAddToCart(chat, "星辰Note手机");

		add.findViewById(R.id.submit).performClick();
		assertEquals("请选择一个您喜欢的套餐。", ShadowToast.getTextOfLatestToast());

		add.findViewById(R.id.packages_table).findViewWithTag("21").performClick();
		fill(add, R.id.count, String.valueOf(SERVER.stock("1002") + 1));
		add.findViewById(R.id.submit).performClick();
		assertEquals("购买数量不能大于库存数量。", ShadowToast.getTextOfLatestToast());
		assertTrue(IECSApplication.getInstance().getCartItems().isEmpty());
	}

	@Test
	public void packageWithoutAPriceGoesInTheCart() {
		ChatActivity chat = openChat();
		IECSApplication.getInstance().clearCart();
		AddToShoppingCartActivity add = openAddToCart(chat, "星辰S1手机");
		AddToCartResponse response = new AddToCartResponse();
		response.setOfferName("星辰S1手机");
		response.setOfferNum(5);
		response.setPackageData("{\"title\":\"套餐\",\"datas\":[{\"display\":\"赠品\",\"packageId\":\"13\",\"packageName\":\"赠品\"}]}");
		add.onDataResponse(AddToCartDataProvider.DATA_KEY_ADD_TO_CART, DataProvider.RESULT_CODE_SUCCESS, response);

		add.findViewById(R.id.packages_table).findViewWithTag("13").performClick();
		add.findViewById(R.id.submit).performClick();

		assertEquals("赠品", IECSApplication.getInstance().getCartItem("1001").packageName);
	}

	@Test
	public void quantityChosenBeforeTheProductArrivesIsKept() {
		ChatActivity chat = openChat();
		IECSApplication.getInstance().clearCart();
		org.robolectric.android.controller.ActivityController<AddToShoppingCartActivity> controller = Robolectric
				.buildActivity(AddToShoppingCartActivity.class,
						new Intent(chat, AddToShoppingCartActivity.class).putExtra("productId", "1001"))
				.create();
		AddToShoppingCartActivity add = controller.get();

		add.findViewById(R.id.addition).performClick();
		fill(add, R.id.count, "2");
		controller.start().resume().visible();
		waitFor(() -> add.findViewById(R.id.packages_table).findViewWithTag("11") != null);
		add.findViewById(R.id.packages_table).findViewWithTag("11").performClick();
		add.findViewById(R.id.submit).performClick();

		assertEquals(2, IECSApplication.getInstance().getCartItem("1001").count);
	}

	@Test
	public void orderWithoutContactNameIsNotSent() {
		ChatActivity chat = openChat();
		CartItem item = new CartItem();
		item.productId = "1002";
		item.count = 1;
		item.inventory = 3;
		IECSApplication.getInstance().addToCart(item);
		int orders = SERVER.orderItems.size();
		java.util.HashSet<String> ids = new java.util.HashSet<String>(java.util.Arrays.asList("1002"));
		OrderActivity order = Robolectric.buildActivity(OrderActivity.class,
				new Intent(chat, OrderActivity.class).putExtra("productIds", ids)).setup().get();

		order.findViewById(R.id.submit).performClick();
		waitFor(() -> true);

		assertEquals("联系人姓名不能为空。", ShadowToast.getTextOfLatestToast());
		assertEquals(orders, SERVER.orderItems.size());
	}

	@Test
	public void deletingSelectedCartItemsKeepsTheOthers() {
		ChatActivity chat = openChat();
		IECSApplication.getInstance().clearCart();
		for (String id : new String[] { "1001", "1002" }) {
			CartItem item = new CartItem();
			item.productId = id;
			item.count = 1;
			item.inventory = 3;
			IECSApplication.getInstance().addToCart(item);
		}
		ShoppingCartListAdapter cart = chat.shoppingCartListAdapter;
		cart.notifyDataSetChanged();
		cart.getSelectedItems().add("1001");

		((View) chat.vShoppingCartList.getParent()).findViewById(R.id.delete_cart_items).performClick();

		List<CartItem> left = IECSApplication.getInstance().getCartItems();
		assertEquals(1, left.size());
		assertEquals("1002", left.get(0).productId);
		assertEquals(1, cart.getCount());
	}

	/** Asks for phones and presses "add to cart" on the product row with that name. */
	private static AddToShoppingCartActivity openAddToCart(ChatActivity chat, String name) {
		ask(chat, "我想买手机");
		waitFor(() -> historyHas(chat, name));
		HistoryListAdapter adapter = (HistoryListAdapter) chat.vHistoryList.getAdapter();
		int row = history(chat).lastIndexOf(name);
		adapter.getView(row, null, chat.vHistoryList).findViewById(R.id.add_to_shopping_cart).performClick();
		Intent intent = shadowOf(chat).getNextStartedActivity();
		AddToShoppingCartActivity add = Robolectric.buildActivity(AddToShoppingCartActivity.class, intent).setup()
				.get();
		waitFor(() -> add.findViewById(R.id.packages_table).findViewWithTag("11") != null
				|| add.findViewById(R.id.packages_table).findViewWithTag("21") != null);
		return add;
	}

	private static void tap(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	private static void fill(android.app.Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}
}
