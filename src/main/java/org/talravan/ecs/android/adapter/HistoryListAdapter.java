/*
 * Binds a list of chat history entries to list rows of six kinds: header, FAQ entry, sent bubble,
 * received bubble, product card and opening message. setData hands over the list and refreshes the
 * view. getView inflates a layout for each row kind once, caches its child views in a Holder kept
 * as the view's tag, and fills them again on every call. Message HTML goes through ImageLoader,
 * which loads images from the emoticon folder, and EcsTagHandler, which turns giantFont tags into
 * clickable spans. Listeners read and change flags and views on the static
 * ChatActivity.chatActivity, so that instance must exist before any row is touched or tapped.
 */
package org.talravan.ecs.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import net.tsz.afinal.FinalBitmap;

import org.talravan.ecs.android.IECSApplication;
import org.talravan.ecs.android.R;
import org.talravan.ecs.android.activity.AddToShoppingCartActivity;
import org.talravan.ecs.android.activity.ChatActivity;
import org.talravan.ecs.android.activity.MianActivity;
import org.talravan.ecs.android.activity.WebActivity;
import org.talravan.ecs.android.common.Consts;
import org.talravan.ecs.android.dto.HistoryItem;
import org.talravan.ecs.android.utils.EmoticonUtils;
import org.talravan.ecs.android.ws.dto.Faq;
import org.talravan.ecs.android.ws.dto.Product;
import org.xml.sax.XMLReader;

public class HistoryListAdapter extends BaseAdapter{

	/**
	 * Row kind codes compared with HistoryItem.type; every item's type must lie in 0..5, the range
	 * that getViewTypeCount announces and the getView switches handle.
	 */
	private final static int HEADER = 0, FAQ = 1, SEND = 2, RECEIVER = 3,  PRODUCT = 4 , BEGIN = 5;

	private final String TAG = getClass().getSimpleName();
	/**
	 * Held by reference from setData; null is treated as an empty list.
	 */
	private List<HistoryItem> histories;
	private Context context;
	/**
	 * Shows only the hour and minute on a 24-hour clock, e.g. 14:05; the date part of a time is
	 * dropped.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
	private LayoutInflater inflater;
	/**
	 * Loads product icons, with Consts.IMG_TEMP_FOLDER_PATH as its cache folder.
	 */
	private FinalBitmap finalBitmap;
	private EmoticonUtils emoticonUtils;
	private View.OnClickListener onClickListener;
	private int falseFlag = 1;
	private int curPosition;
	/**
	 * The context is also kept for starting activities and sending the broadcast from
	 * GiantFontSpan.
	 */
	public HistoryListAdapter(Context context, View.OnClickListener onClickListener) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		finalBitmap = FinalBitmap.create(context, Consts.IMG_TEMP_FOLDER_PATH);
		emoticonUtils = EmoticonUtils.getInstance(context);
		this.onClickListener = onClickListener;
	}

	/**
	 * Returning false makes the ListView ask isEnabled for each row rather than treating every row
	 * as selectable.
	 */
	public boolean areAllItemsEnabled() {
		return false;
	};
	/**
	 * Position 0 is never enabled; elsewhere only HEADER, FAQ and BEGIN rows are, so a FAQ at
	 * position 3 can be selected while a SEND row at any position cannot.
	 */
	public boolean isEnabled(int position) {
        return (position != 0 && getItemViewType(position) !=  SEND && getItemViewType(position) !=  PRODUCT && getItemViewType(position) !=  RECEIVER);  
    }  
	@Override
	public int getCount() {
		// A null list yields zero rows, so the framework never calls the position-based methods
		// before setData.
		return histories != null ? histories.size() : 0;
	}

	@Override
	public HistoryItem getItem(int position) {
		// Valid only for positions below getCount; a larger position throws from List.get.
		return histories != null ? histories.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not follow an item when the list changes.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Valid only for positions below getCount, since it dereferences the item directly.
		return getItem(position).type;
	}

	@Override
	public int getViewTypeCount() {
		// Must be greater than the largest type code (BEGIN = 5), because ListView keeps a
		// separate recycle pool for each type.
		return 6;
	}

	/**
	 * Works in two steps: when no view can be reused it inflates the layout for the row's type and
	 * records its child views in a new Holder, then it binds the item's data into that holder's
	 * views.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HistoryItem historyItem = getItem(position);
		Holder holder;
 		
		// ListView hands back only views of the same type, so a recycled view's Holder always has
		// the fields that type's binding step needs.
		if(convertView == null) {
			holder = new Holder();
			switch(getItemViewType(position)) {
			case HEADER:
				// Inflating with a null parent means the root layout parameters from the XML are
				// not applied.
				convertView = inflater.inflate(R.layout.ecs_lib_item_history_header, null);
				break;
			case FAQ:
				convertView = inflater.inflate(R.layout.ecs_lib_item_history_faq, null);
				// Even positions get a translucent background (alpha 196 of 255). It is set only
				// at inflation, so a recycled FAQ row keeps the shade of the position it was first
				// created for.
				if (position % 2 == 0) {
					convertView.setBackgroundColor(Color.argb(196, 234, 242, 245));
				}
				holder.vIcon = (ImageView) convertView.findViewById(R.id.icon);
				holder.vQuestion = (TextView) convertView.findViewById(R.id.question);
				break;
			case SEND:
				convertView = inflater.inflate(R.layout.ecs_lib_item_history_send_bubble, null);
				holder.vContent = (TextView) convertView.findViewById(R.id.content);
				holder.vTime = (TextView) convertView.findViewById(R.id.time);
				break;
			case RECEIVER:
				convertView = inflater.inflate(R.layout.ecs_lib_item_history_receiver_bubble, null);
				holder.vContent = (TextView) convertView.findViewById(R.id.content);
				holder.vTime = (TextView) convertView.findViewById(R.id.time);
				break;
			case PRODUCT: 
				convertView = inflater.inflate(R.layout.ecs_lib_item_history_product, null);    
				holder.vIcon = (ImageView) convertView.findViewById(R.id.phoneIcon);
				holder.vName = (TextView) convertView.findViewById(R.id.name);
				holder.vPrice = (TextView) convertView.findViewById(R.id.price);
				holder.vAddToShoppingCart = (Button) convertView.findViewById(R.id.add_to_shopping_cart);
				holder.vIntroduction = (TextView) convertView.findViewById(R.id.introduction);
				holder.vTime = (TextView) convertView.findViewById(R.id.time);
				break;
			case BEGIN:
				convertView = inflater.inflate(R.layout.ecs_lib_item_history_begin, null);
				holder.vContent = (TextView) convertView.findViewById(R.id.content);
				
				break;
			}
			// The tag lets the else branch reuse the child view lookups instead of calling
			// findViewById again.
			convertView.setTag(holder);
		} else {
			holder = (Holder)convertView.getTag();
		}
		// Holds the position of the row bound most recently. The touch listeners use the
		// position of their own row instead.
		curPosition = position;
		switch(getItemViewType(position)) {
		case HEADER:
			break;
		case FAQ:
			Faq faq = (Faq)historyItem.content;
			// If the icon name matches none of these, no image is set, so a recycled row keeps its
			// previous icon.
			if("faq_banance".equals(faq.getIconName())) {	//余额查询
				holder.vIcon.setImageResource(R.drawable.ecs_lib_faq_banance);
			} else if("faq_search".equals(faq.getIconName())) {	//业务查询
				holder.vIcon.setImageResource(R.drawable.ecs_lib_faq_search);
			} else if("faq_spend".equals(faq.getIconName())) {	//消费查询
				holder.vIcon.setImageResource(R.drawable.ecs_lib_faq_spend);
			} else if("faq_music".equals(faq.getIconName())) {	//音乐
				holder.vIcon.setImageResource(R.drawable.ecs_lib_faq_music);
			} else if("faq_weather".equals(faq.getIconName())) {	//天气
				holder.vIcon.setImageResource(R.drawable.ecs_lib_faq_weather);
			}  else if("faq_weibo".equals(faq.getIconName())) {	//微博
				holder.vIcon.setImageResource(R.drawable.ecs_lib_faq_weibo);
			}  else if("faq_flow".equals(faq.getIconName())) {	//流量查询
				holder.vIcon.setImageResource(R.drawable.ecs_lib_faq_flow);
			}  else if("faq_gprs".equals(faq.getIconName())) {	//GPRS上网
				holder.vIcon.setImageResource(R.drawable.ecs_lib_faq_gprs);
			}  else if("faq_pay".equals(faq.getIconName())) {	//支付充值
				holder.vIcon.setImageResource(R.drawable.ecs_lib_faq_pay);
			}  else if("faq_wlan".equals(faq.getIconName())) {	//WLAN上网
				holder.vIcon.setImageResource(R.drawable.ecs_lib_faq_wlan);
			}  
			holder.vQuestion.setText(faq.getQuestion());
			break;
		case SEND:
			// The content must be a String for this type. A fresh tag handler is made for each
			// bind, so its clickCmd and queue belong to this message alone.
			holder.vContent.setText(Html.fromHtml((String)historyItem.content, new ImageLoader(), new EcsTagHandler()));
			holder.vContent.setClickable(true);
			// LinkMovementMethod lets the text view pass taps on to ClickableSpans such as
			// GiantFontSpan.
			holder.vContent.setMovementMethod(LinkMovementMethod.getInstance());
			// Here only the time view is hidden; the RECEIVER and PRODUCT branches hide the time's
			// parent instead.
			if(historyItem.time != null) {
				holder.vTime.setText(sdf.format(historyItem.time));
				holder.vTime.setVisibility(View.VISIBLE);
			} else {
				holder.vTime.setVisibility(View.GONE);
			}
			break;
		// The time's parent is first made visible again because a recycled row may have had it
		// hidden by the null-time branch below.
		case RECEIVER:
			((ViewGroup) holder.vTime.getParent()).setVisibility(View.VISIBLE);
			holder.vContent.setText(Html.fromHtml((String)historyItem.content, new ImageLoader(), new EcsTagHandler()));
			holder.vContent.setClickable(true);
			holder.vContent.setMovementMethod(LinkMovementMethod.getInstance());
			holder.vContent.setOnTouchListener(new OnTouchListener(){
				public boolean onTouch(View v, MotionEvent event) {
					// Returning true consumes the event, so the text view's own touch handling and
					// its movement method do not see it; returning false passes it on to them.
					switch(event.getAction()){
			        case MotionEvent.ACTION_DOWN:
			        	ChatActivity.chatActivity.DownX = event.getX();
			            ChatActivity.chatActivity.DownY = event.getY();
			            break;
			        case MotionEvent.ACTION_UP:
			        	ChatActivity.chatActivity.UpX = event.getX();
			        	ChatActivity.chatActivity.UpY = event.getY();
			        	// a short horizontal move counts as a tap, a long one as a swipe
			        	if(ChatActivity.chatActivity.DownX - event.getX()< 50 && ChatActivity.chatActivity.DownX - event.getX()>-50 && !ChatActivity.chatActivity.OnSetting && !ChatActivity.chatActivity.OnShopCar){
			        		// Example: a press at x = 300 and a release at x = 280 differ by 20,
			        		// which lies inside ±50, so with no panel open the pop window opens
			        		// for this row with kind 1.
			        		ChatActivity.chatActivity.showOperationPopWindow(v,position,1);
			        		return false;
			        	}else if(ChatActivity.chatActivity.DownX - event.getX() > ChatActivity.chatActivity.moveWidth && !ChatActivity.chatActivity.OnSetting&& !ChatActivity.chatActivity.OnShopCar){
			        		// A leftward move longer than moveWidth (e.g. from 400 to 100) opens
			        		// the settings menu when neither panel is open.
			        		ChatActivity.chatActivity.settingMenuShow(ChatActivity.chatActivity.vHistoryList);
			        	}else if(event.getX() - ChatActivity.chatActivity.DownX> ChatActivity.chatActivity.moveWidth && ChatActivity.chatActivity.OnSetting){
			        		ChatActivity.chatActivity.settingMenuHide();
			        		
			        	}else if(event.getX() - ChatActivity.chatActivity.DownX> ChatActivity.chatActivity.moveWidth && !ChatActivity.chatActivity.OnSetting&& !ChatActivity.chatActivity.OnShopCar){
			        		// A rightward move longer than moveWidth opens the shopping cart when
			        		// neither panel is open.
			        		ChatActivity.chatActivity.shoppingCartShow(ChatActivity.chatActivity.vHistoryList);
			        	}else if(ChatActivity.chatActivity.DownX - event.getX() > ChatActivity.chatActivity.moveWidth && ChatActivity.chatActivity.OnShopCar){
			        		ChatActivity.chatActivity.shoppingCartHide();
		        			
			        	}else if(ChatActivity.chatActivity.OnSetting && event.getX() < ChatActivity.chatActivity.closeLeft){
			        		// With settings open, releasing left of closeLeft also closes it.
			        		ChatActivity.chatActivity.settingMenuHide();
		        			
			        	}else if(ChatActivity.chatActivity.OnShopCar && event.getX() > ChatActivity.chatActivity.closeRight){
			        		// With the cart open, releasing right of closeRight closes it.
			        		ChatActivity.chatActivity.shoppingCartHide();
			        	}else if(!ChatActivity.chatActivity.OnShopCar && !ChatActivity.chatActivity.OnSetting){
			        		return false;
			        	}
			        	break;
					}
					return true;
				}
			});

			// Hides the whole time container when there is no time, which undoes the VISIBLE set
			// at the start of this branch.
			if(historyItem.time != null) {
				holder.vTime.setText(sdf.format(historyItem.time));
				holder.vTime.setVisibility(View.VISIBLE);
			} else {
				((ViewGroup) holder.vTime.getParent()).setVisibility(View.GONE);
			}
			
			break;
			
		case PRODUCT:
			// The content must be a Product for this type; the final local lets the listeners
			// below capture it.
			final Product product = (Product)historyItem.content;
			((ViewGroup) holder.vTime.getParent()).setVisibility(View.VISIBLE);
			
			// Loads the image named by getPhoneIcon into the recycled icon view, replacing
			// whatever image it showed before.
			finalBitmap.display(holder.vIcon, product.getPhoneIcon());
			
			// With no panel open, a tap hides the cart view and opens MianActivity with the
			// product's iconId; with settings open, the tap only closes settings by hand; with
			// only the cart open, nothing happens.
			holder.vIcon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!ChatActivity.chatActivity.OnSetting &&!ChatActivity.chatActivity.OnShopCar){
						// Any exception here, for instance a null vShopCar, is ignored so the
						// activity still starts.
						try {
							ChatActivity.chatActivity.vShopCar.setVisibility(View.GONE);
						} catch (Exception e) {
						}
					Intent intent = new Intent(context, MianActivity.class);
					intent.putExtra("iconId", product.getIconId());
					context.startActivity(intent);
					}else if(ChatActivity.chatActivity.OnSetting){
						// Closes settings by hand: clears the flag, enables the chat view and
						// hides both lists.
						ChatActivity.chatActivity.OnSetting = false;
						ChatActivity.chatActivity.vChat.setEnabled(true);
						ChatActivity.chatActivity.vOperationList.setVisibility(View.GONE);
						ChatActivity.chatActivity.vNewGoodsRecommendList.setVisibility(View.GONE);
						try {
						// The cart view comes back only when the application instance and its cart
						// list exist and the cart holds at least one item.
						if(IECSApplication.getInstance()!=null&&IECSApplication.getInstance().getCartItems()!=null&&IECSApplication.getInstance().getCartItems().size()>0){
							ChatActivity.chatActivity.vShopCar.setVisibility(View.VISIBLE);
						}
						} catch (Exception e) {
						}
					}
				}
			});
			holder.vName.setText(product.getOfferName());
			// The market price is appended as-is after a full-width yen sign.
			holder.vPrice.setText("￥"+product.getMarketPrice());
			// Starts AddToShoppingCartActivity with the product's offer number, but only when no
			// panel is open.
			holder.vAddToShoppingCart.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				
						if(!ChatActivity.chatActivity.OnSetting &&!ChatActivity.chatActivity.OnShopCar){
							try {
								ChatActivity.chatActivity.vShopCar.setVisibility(View.GONE);
							} catch (Exception e) {
							}
							Intent intent = new Intent(context, AddToShoppingCartActivity.class);
							intent.putExtra("productId", product.getOfferNo());
							context.startActivity(intent);
						}
				}
			});
			// Every action other than ACTION_UP returns true, so the button's own touch handling
			// sees only the up events this listener passes on with false.
			holder.vAddToShoppingCart.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch(event.getAction()){
					case MotionEvent.ACTION_UP:
						Log.d("event.getX():", ""+event.getX());
						// v.getLeft() plus the touch x turns a button-relative x into the parent's
						// coordinates; e.g. a left edge at 200 and a touch at 30 give 230, which
						// is compared with closeLeft.
						if(ChatActivity.chatActivity.OnSetting &&v.getLeft()+event.getX() < ChatActivity.chatActivity.closeLeft){
							ChatActivity.chatActivity.settingMenuHide();
				        }else {
				        	if(!ChatActivity.chatActivity.OnSetting &&!ChatActivity.chatActivity.OnShopCar){
				        	 Intent intent = new Intent(context, AddToShoppingCartActivity.class);
								intent.putExtra("productId", product.getOfferNo());
								context.startActivity(intent);
				        	}
				        	// Returns false so the up event reaches the button's own handling.
				        	return false;
				        }
						
					break;
					}
					
					return true;
				}
			});
			// No image getter is given here, so images in the introduction are not loaded from the
			// emoticon folder.
			holder.vIntroduction.setText(Html.fromHtml(product.getIntroduce().getDisplay(), null, new EcsTagHandler()));
			holder.vIntroduction.setClickable(true);
			holder.vIntroduction.setMovementMethod(LinkMovementMethod.getInstance());
			holder.vIntroduction.setOnTouchListener(new OnTouchListener(){
				public boolean onTouch(View v, MotionEvent event) {
					switch(event.getAction()){
			        case MotionEvent.ACTION_DOWN:
			        	ChatActivity.chatActivity.DownX = event.getX();
			            ChatActivity.chatActivity.DownY = event.getY(); 
			            break;
			        case MotionEvent.ACTION_UP:
			        	ChatActivity.chatActivity.UpX = event.getX();
			        	ChatActivity.chatActivity.UpY = event.getY();
			        	// a short horizontal move counts as a tap, a long one as a swipe
			        	if(ChatActivity.chatActivity.DownX - event.getX()< 50 && ChatActivity.chatActivity.DownX - event.getX()>-50 && !ChatActivity.chatActivity.OnSetting && !ChatActivity.chatActivity.OnShopCar){
			        		// Same gesture rules as the received bubble, but the pop window is
			        		// opened with kind 2.
			        		ChatActivity.chatActivity.showOperationPopWindow(v,position,2);
			        		return false;
			        	}else if(ChatActivity.chatActivity.DownX - event.getX() > ChatActivity.chatActivity.moveWidth && !ChatActivity.chatActivity.OnSetting && !ChatActivity.chatActivity.OnShopCar){
			        		ChatActivity.chatActivity.settingMenuShow(ChatActivity.chatActivity.vHistoryList);
			        	}else if(event.getX() - ChatActivity.chatActivity.DownX> ChatActivity.chatActivity.moveWidth && ChatActivity.chatActivity.OnSetting){
			        		ChatActivity.chatActivity.settingMenuHide();
			        	}else if(event.getX() - ChatActivity.chatActivity.DownX> ChatActivity.chatActivity.moveWidth && !ChatActivity.chatActivity.OnSetting && !ChatActivity.chatActivity.OnShopCar){
			        		ChatActivity.chatActivity.shoppingCartShow(ChatActivity.chatActivity.vHistoryList);
			        	}else if(ChatActivity.chatActivity.DownX - event.getX() > ChatActivity.chatActivity.moveWidth && ChatActivity.chatActivity.OnShopCar){
			        		ChatActivity.chatActivity.shoppingCartHide();
		        			
			        	}else if(ChatActivity.chatActivity.OnSetting && event.getX() < ChatActivity.chatActivity.closeLeft){
			        		ChatActivity.chatActivity.settingMenuHide();
		        			
			        	}else if(ChatActivity.chatActivity.OnShopCar && event.getX() > ChatActivity.chatActivity.closeRight){
			        		ChatActivity.chatActivity.shoppingCartHide();
			        	}else if(!ChatActivity.chatActivity.OnShopCar && !ChatActivity.chatActivity.OnSetting){
			        		return false;
			        	}
			        	break;
					}
					return true;
				}
			});
			

			if(historyItem.time != null) {
				holder.vTime.setText(sdf.format(historyItem.time));
				holder.vTime.setVisibility(View.VISIBLE);
			} else {
				((ViewGroup) holder.vTime.getParent()).setVisibility(View.GONE);
			}
			
			break;
		case BEGIN:
			// Rendered like a sent bubble, but this layout has no time view.
			holder.vContent.setText(Html.fromHtml((String)historyItem.content, new ImageLoader(), new EcsTagHandler()));
			holder.vContent.setClickable(true);
			holder.vContent.setMovementMethod(LinkMovementMethod.getInstance());
			break;
		}		    
		
		return convertView;
	}
	
	/**
	 * Html calls handleTag for each tag it does not handle itself, once when the tag opens and
	 * once when it closes. Only giantFont and giantImg are handled, in any letter case; all other
	 * tags are ignored. Since clickCmd is a single field, each closing giantFont takes the command
	 * of the most recent opening one.
	 */
	private class EcsTagHandler implements Html.TagHandler {
		/**
		 * Collects the name attribute of each giantImg tag in document order; this class only ever
		 * adds to it.
		 */
		private Queue<String> imgSrcQueue = new LinkedList<String>();;
		String clickCmd = "";
		
		@Override
		public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
			// Any failure is logged and parsing of the remaining HTML continues.
			try {
				if(tag.equalsIgnoreCase("giantFont")) {
					processGiantFont(opening, output, xmlReader);
				} else if(tag.equalsIgnoreCase("giantImg")) {
					processGiantImg(opening, output, xmlReader);
				}
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
		
		/**
		 * On opening, queues the tag's name attribute; on closing, removes the most recent
		 * marker-flagged ImageSpan found by getLast.
		 */
		private void processGiantImg(boolean opening, Editable output, XMLReader xmlReader) {
			int len = output.length();
			if(opening) {
				String imgSrc = null;
				
				try {
					// the tag's attributes are only reachable through the parser's private fields;
					// each attribute takes five slots in "data", the local name at +1 and the value at +4
					Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");
		            elementField.setAccessible(true);
		            Object element = elementField.get(xmlReader);
		            Field attsField = element.getClass().getDeclaredField("theAtts");
		            attsField.setAccessible(true);
		            Object atts = attsField.get(element);
		            Field dataField = atts.getClass().getDeclaredField("data");
		            dataField.setAccessible(true);
		            String[] data = (String[])dataField.get(atts); 
		            Field lengthField = atts.getClass().getDeclaredField("length");
		            lengthField.setAccessible(true);
		            int attCount = (Integer)lengthField.get(atts);
		            // Example: with attCount 2, the second attribute's name is at data[6] and its
		            // value at data[9].
		            for(int i = 0; i < attCount; i++) {
		            	if("name".equals(data[i * 5 + 1])) {
		            		imgSrc = data[i * 5 + 4];
		            		imgSrcQueue.offer(imgSrc);
		            	} 
		            }
				} catch (Exception e) {
					Log.e(TAG, e.getMessage(), e);
				}
                // Logs the last matched value, or null when no name attribute was found.
                Log.d(TAG, "imgSrc = " + imgSrc);
               
			} else {
				Object span = getLast(output, ImageSpan.class);
			     int where = output.getSpanStart(span);
				 output.removeSpan(span);
			}
		}
		
		/**
		 * Marks where a giantFont tag opens, and when it closes covers the text it enclosed with a
		 * clickable span that carries the tag's clickcmd.
		 */
		private void processGiantFont(boolean opening, Editable output, XMLReader xmlReader) {
			try {
			// At opening, len is where the marker is placed; at closing it is the end of the
			// enclosed text.
			int len = output.length();
			if(opening) {
				
					// same attribute layout as in processGiantImg
					Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");
					elementField.setAccessible(true);
		            Object element = elementField.get(xmlReader);
		            Field attsField = element.getClass().getDeclaredField("theAtts");
		            attsField.setAccessible(true);
		            Object atts = attsField.get(element);
		            Field dataField = atts.getClass().getDeclaredField("data");
		            dataField.setAccessible(true);
		            String[] data = (String[])dataField.get(atts); 
		            Field lengthField = atts.getClass().getDeclaredField("length");
		            lengthField.setAccessible(true);
		            int attCount = (Integer)lengthField.get(atts);
		            // Reset so that a tag without clickcmd does not inherit the value of an
		            // earlier tag.
		            clickCmd = "";
		            for(int i = 0; i < attCount; i++) {
		            	// Attribute names are compared in lower case, so ClickCmd and CLICKCMD
		            	// also match.
		            	if("clickcmd".equals(data[i * 5 + 1].toLowerCase())) {
		            		clickCmd = data[i * 5 + 4];
		            	} 
		            }
		            
		         
				// empty marker span, replaced by a sized span when the tag closes
				output.setSpan(new GiantFontSpan(), len, len, Spannable.SPAN_MARK_MARK);
			} else {
				// Example: a marker at 10 and len 16 give a span over characters 10 to 16, whose
				// six characters become the span's content.
				Object span = getLast(output, GiantFontSpan.class);
			    int where = output.getSpanStart(span);
				output.removeSpan(span);
				// An empty tag (where equals len) produces no span.
				if (where != len) {
					output.setSpan(new GiantFontSpan(output.subSequence(where, len).toString(), clickCmd), where, len,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		} catch (Exception e) {
		}
		}
		
		// returns the most recent marker span of the given kind, or null
		private Object getLast(Editable text, Class kind) {
			// The loop walks the array from its end, e.g. indexes 2, 1, then 0 for three spans,
			// and returns the first span whose flags are exactly SPAN_MARK_MARK.
			Object[] objs = text.getSpans(0, text.length(), kind);
			if (objs.length == 0) {
				return null;
			} else {
				for (int i = objs.length; i > 0; i--) {
					if (text.getSpanFlags(objs[i - 1]) == Spannable.SPAN_MARK_MARK) {
						return objs[i - 1];
					}
				}
				return null;
			}
		}
		
		/**
		 * Being a ClickableSpan, it is drawn in the link style by default and is reached through
		 * LinkMovementMethod; it keeps the enclosed text and the command for onClick.
		 */
		private class GiantFontSpan extends
	    ClickableSpan implements OnClickListener{
			private String spanClickCmd = "";
			private String content;
			
			/**
			 * Used only as the empty marker placed when the tag opens.
			 */
			public GiantFontSpan() {
				super();
			}
			
			public GiantFontSpan(String content) {
				super();
				this.content = content;
			}
			
			public GiantFontSpan(String content, String clickCmd) {
				super();
				this.content = content;
				spanClickCmd = clickCmd;
			}
	        @Override
	        public void onClick(View widget) {
	        	// Taps are ignored while the settings menu or the cart is open.
	        	if(!ChatActivity.chatActivity.OnSetting &&!ChatActivity.chatActivity.OnShopCar){
	        		if(spanClickCmd != null && (spanClickCmd.toLowerCase().indexOf("http://")>= 0 || spanClickCmd.toLowerCase().indexOf("https://")>= 0)) {
			        	Intent intent = new Intent(ChatActivity.chatActivity, WebActivity.class);
			        	Bundle bundle = new Bundle();
			        	bundle.putString("clickCmd", spanClickCmd);
			        	intent.putExtras(bundle);
			        	ChatActivity.chatActivity.startActivity(intent);
			        } else {
			        	// Otherwise the enclosed text is broadcast as a new SEND history item,
			        	// together with the command, under the ADD_CHAT_HISTORY action.
			        	Intent intent = new Intent("ADD_CHAT_HISTORY");
			        	Bundle bundle = new Bundle();
			        	bundle.putSerializable("historyItem", new HistoryItem(SEND, content));
			        	bundle.putString("clickCmd", spanClickCmd);
			        	intent.putExtras(bundle);
			        	context.sendBroadcast(intent);
					}
	        	}
	        }
		}

	}
	
	private class ImageLoader implements Html.ImageGetter {

		@Override
		public Drawable getDrawable(String source) {
			Log.e(TAG, "source=2222" + source);
			Drawable drawable = null;
			try {
				if(source.startsWith("emoticon://")) {
					drawable = Drawable.createFromPath(Consts.EMOTICONS_FOLDER_PATH + "/" 
							+ source.replaceFirst("emoticon://", "") + ".gif");
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth() + 20, drawable.getIntrinsicHeight() + 20);
				} else {
					drawable = Drawable.createFromPath(Consts.EMOTICONS_FOLDER_PATH + "/" 
							+ "ecs_lib_" + source + ".png");
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth() + 8, drawable.getIntrinsicHeight() + 8);
				}
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
			}
			return drawable;
			
		}

	}

	/**
	 * One holder per inflated row; only the fields assigned for that row's type are set, and the
	 * rest stay null.
	 */
	private class Holder {
		View vPhoneImageList;
		Button vShare, vAddToShoppingCart;
		ImageView vIcon;
		TextView vQuestion, vName, vPrice, vContent, vTime, vIntroduction;
		
	}

	/**
	 * Keeps a reference to the list rather than a copy and redraws the rows; passing null empties
	 * the view.
	 */
	public void setData(List<HistoryItem> histories) {
		this.histories = histories;
		notifyDataSetChanged();
	}

}
