/*
 * Puts a draggable floating cart button in a system overlay window above the chat screen.
 * showFloatingCart inflates the window view and hands its cart container and counter views to the
 * static ChatActivity instance. It then attaches a touch listener and adds the view through
 * WindowManager at ChatActivity's topX and topY. Dragging moves the window, with y clamped between
 * ChatActivity's topY and bottomY. A release within 40 pixels of the start point counts as a tap
 * and opens the cart. The constructor stores each new instance in the static tableShowView field.
 */
package org.talravan.ecs.android.activity;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.talravan.ecs.android.IECSApplication;
import org.talravan.ecs.android.R;

public class TableShowView extends View{
	/**
	 * Holds the most recently constructed instance, set in the constructor.
	 */
	public static TableShowView tableShowView;
	public WindowManager mWM;
	WindowManager.LayoutParams mWMParams; 
	public View windowView; 
	
	/**
	 * Window position at the start of the current gesture, compared with the position on release
	 * to tell a tap from a drag.
	 */
	int oldOffsetX;
	int oldOffsetY;
	
	/**
	 * Is 0 until an ACTION_MOVE in the gesture sets it to 1, and is reset to 0 only when a release
	 * ends a drag.
	 */
	int moved=0;
	Context context;
	public TableShowView(Context context) {
		super(context);
		this.context = context;
		tableShowView = this;
	}
	
	public void showFloatingCart(){
		mWM = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Both branches inflate the same layout, so defaultDisplayFlag only changes the window
		// size set further down.
		if (ChatActivity.chatActivity.defaultDisplayFlag == 1) {
			windowView = LayoutInflater.from(context).inflate(R.layout.ecs_lib_layout_shopcar_popup_window, null);
		} else {
			windowView = LayoutInflater.from(context).inflate(R.layout.ecs_lib_layout_shopcar_popup_window, null);
		}
		ChatActivity.chatActivity.vShopCar = (LinearLayout) windowView.findViewById(R.id.shopcarwindow);
		ChatActivity.chatActivity.vShopcarcount = (TextView) windowView.findViewById(R.id.shopcarcount);
		// The listener reads mWMParams, which is assigned below before addView, so it is set
		// before any touch can reach the window.
		windowView.setOnTouchListener(new OnTouchListener(){
			float lastX,lastY;
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				final int action = event.getAction();
				final float x = event.getX();
				final float y = event.getY();
				try {
					//关闭表情窗口
					ChatActivity.chatActivity.vEmoticonsPager.setVisibility(View.GONE);
					ChatActivity.chatActivity.vEmoticonsPagePoints.setVisibility(View.GONE);
				} catch (Exception e) {
				}
				
				// moved is 0 until a drag moves the window, so the position is recorded as the start
				// point once per gesture.
				if(moved==0){
					oldOffsetX = mWMParams.x; 
					oldOffsetY = mWMParams.y;
				}
				
				if (action == MotionEvent.ACTION_DOWN){
					lastX = x;
					lastY = y;
				}else if (action == MotionEvent.ACTION_MOVE){
						// lastX and lastY stay at the down point because getX and getY are
						// relative to the view. Once the window shifts by the delta, the finger
						// sits at that point again. For example, down at x=30 and a move to x=45
						// shifts the window 15 to the right, and the finger reads 30 again.
						mWMParams.x +=(int)( x - lastX); 
						mWMParams.y +=(int)( y - lastY);
					if (mWMParams.y <= ChatActivity.chatActivity.topY){
						mWMParams.y = ChatActivity.chatActivity.topY;
					}else if(mWMParams.y >= ChatActivity.chatActivity.bottomY){
						mWMParams.y = ChatActivity.chatActivity.bottomY;
					}
						moved=1;
						mWM.updateViewLayout(windowView, mWMParams);
				}else if (action == MotionEvent.ACTION_UP){
					int newOffsetX = mWMParams.x; 
			    	int newOffsetY = mWMParams.y;
			    	// Each axis must differ by less than 40 pixels in either direction for a tap.
			    	// Start (100,200) and end (120,210) differ by -20 and -10, so the cart opens
			    	// unless settings or the cart is already showing. End (150,200) differs by -50
			    	// on x, which counts as a drag, so moved becomes 0.
			    	if(!((oldOffsetX - newOffsetX<40)&&(oldOffsetX - newOffsetX)>-40)||!((oldOffsetY - newOffsetY)<40&&(oldOffsetY - newOffsetY)>-40)){
			    		moved=0;
			    	}else{
			    		if (!ChatActivity.chatActivity.OnSetting && !ChatActivity.chatActivity.OnShopCar) {
			    			ChatActivity.chatActivity.shoppingCartShow(ChatActivity.chatActivity.vHistoryList);
			    		}
			    	}
				}
				// Consuming every event keeps the rest of the gesture coming to this listener.
				return true;
				}
			}
		);
			
		mWMParams = new WindowManager.LayoutParams();
		// TYPE_PHONE is a system overlay window type.
		mWMParams.type=WindowManager.LayoutParams.TYPE_PHONE;
		mWMParams.gravity=Gravity.LEFT | Gravity.TOP;
		// The window never takes focus or the input method, so keys still go to the window below.
		// Touches outside its bounds pass through to windows behind.
		mWMParams.flags=WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
		| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
		| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
	
		mWMParams.format = PixelFormat.TRANSLUCENT;
		// Flag 1 gives a 100 by 86 window (38*2.27 is 86.26, truncated). Any other flag gives 80
		// by 70.
		if (ChatActivity.chatActivity.defaultDisplayFlag == 1) {
			mWMParams.x = ChatActivity.chatActivity.topX;
			mWMParams.y = ChatActivity.chatActivity.topY;
			mWMParams.width = 100;
			mWMParams.height = (int)(38*2.27);
		} else {
			mWMParams.x = ChatActivity.chatActivity.topX;
			mWMParams.y = ChatActivity.chatActivity.topY;
			mWMParams.width = 80;
			mWMParams.height = 70;
		}
		
		mWM.addView(windowView, mWMParams);
		// The cart button starts hidden and is shown only when the application holds at least one
		// cart item.
		ChatActivity.chatActivity.vShopCar.setVisibility(View.GONE);
		if (IECSApplication.getInstance() != null && IECSApplication.getInstance().getCartItems() != null && IECSApplication.getInstance().getCartItems().size() > 0) {
			ChatActivity.chatActivity.vShopCar.setVisibility(View.VISIBLE);
		}
	}


}
