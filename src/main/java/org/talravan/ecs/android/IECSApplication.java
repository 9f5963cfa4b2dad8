/*
 * Keeps app-wide state for the running process: a static reference to the Application object, a
 * session id, and an in-memory cart of CartItem objects keyed by product id. onCreate stores the
 * instance, so getInstance returns null until the Application has been created. Screens read and
 * change the cart through the methods below. Nothing here saves the cart, so it lives only as long
 * as the process.
 */
package org.talravan.ecs.android;

import android.app.Application;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.talravan.dev.framework.android.core.EshoreUncaughtExceptionHandler;
import org.talravan.ecs.android.dto.CartItem;
import org.talravan.ecs.android.utils.SharedPreferencesUtil;

public class IECSApplication extends Application {

	private SharedPreferencesUtil spu;

	private static IECSApplication instance;

	
	private String sessionId;
	
	/**
	 * Holds one entry per product id, so adding a product again replaces its earlier item.
	 */
	private Map<String, CartItem> cartMap = new HashMap<String, CartItem>();
	
	public static EshoreUncaughtExceptionHandler sUncaughtExceptionHandler;
	
	public static String TAG = "IBtspFaxApplication";

	public static IECSApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		spu = SharedPreferencesUtil.getInstance(this);
		
		sUncaughtExceptionHandler = EshoreUncaughtExceptionHandler.getInstance(this);
		
		//异常崩溃信息捕获
		MobclickAgent.onError(this);
		MobclickAgent.updateOnlineConfig(this);
		
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	
	/**
	 * An item whose inventory is 0 removes that product's entry instead of being stored. Any other
	 * value puts the item, replacing an older one with the same id.
	 */
	public void addToCart(CartItem cartItem) {
		if(cartItem.inventory==0){
			cartMap.remove(cartItem.productId);
		}else{
			cartMap.put(cartItem.productId, cartItem);
		}
	}
	
	public CartItem getCartItem(String productId) {
		return cartMap.get(productId);
	}
	
	/**
	 * Returns a new list, so callers can change it without touching the map. The order follows the
	 * HashMap, not the order items were added.
	 */
	public List<CartItem> getCartItems() {
		return new ArrayList<CartItem>(cartMap.values());
	}
	
	public void removeCartItem(String productId) {
		cartMap.remove(productId);
	}
	
	public void removeCartItems(Set<String> productIds) {
		for(String productId : productIds) {
			this.removeCartItem(productId);
		}
	}
	
	public void clearCart() {
		this.cartMap.clear();
	}
	
	
}
