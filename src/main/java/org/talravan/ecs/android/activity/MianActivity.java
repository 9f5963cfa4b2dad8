/*
 * Image viewer for the "iconId" extra. initUI hides the chat screen's cart view and requests the
 * image list. A successful list response hands its URLs to ImgShowDataProvider. Its completion
 * fills the gallery and sets the title to "1 / count". onDataResponse handles both replies and
 * tells them apart by data key. Closing, by the back view or the back key, shuts any open image
 * stream and connection. It then restores the chat screen's cart view when ImageResource is 0 and
 * the cart has items. onTouch resizes the selected gallery view on a two-finger pinch.
 */
package org.talravan.ecs.android.activity;

import android.os.Bundle;
import android.util.FloatMath;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.TextView;

import org.talravan.dev.framework.android.activity.AbstractBaseActivity;
import org.talravan.dev.framework.android.data.DataProvider;
import org.talravan.dev.framework.android.data.IDataListener;
import org.talravan.ecs.android.IECSApplication;
import org.talravan.ecs.android.R;
import org.talravan.ecs.android.data.provider.GetImgDataProvider;
import org.talravan.ecs.android.data.provider.ImgShowDataProvider;
import org.talravan.ecs.android.ws.XmlToDto;
import org.talravan.ecs.android.ws.dto.GetImgsResponse;

public class MianActivity extends AbstractBaseActivity implements
		View.OnClickListener, View.OnTouchListener,
		IDataListener<GetImgsResponse> {

	public static MianActivity mianActivity;
	private View vBack;

	private MyGallery gallery;

	/**
	 * Set from the window's display once the images have loaded.
	 */
	public static int screenWidth;
	public static int screenHeight;

	public TextView vImageViewTitle;
	public TextView vImageLoadingTitle;

	// 图片放大缩小标志位
	private boolean isScale = false;
	// 图片缩放比例
	private float beforeLength = 0.0f;
	private float afterLength = 0.0f;
	/**
	 * Cumulative factor applied to the 480 by 854 base size; it is reset to 1 whenever another
	 * gallery item is selected.
	 */
	private float currentScale = 1.0f;

	private String iconId;

	private GetImgDataProvider getImgDataProvider;

	private ImgShowDataProvider imgShowDataProvider;

	/**
	 * Number of URLs from the list reply; it is copied to XmlToDto.imageCount and shown in the
	 * title once the images load.
	 */
	private int imageCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.ecs_lib_image_view);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initUI() {

		try {
			// ChatActivity.chatActivity may be null, so the failure is swallowed and the viewer
			// still opens.
			ChatActivity.chatActivity.vShopCar.setVisibility(View.GONE);
		} catch (Exception e) {	
		
		}
		
		
		vBack = findViewById(R.id.back);
		vBack.setOnClickListener(this);

		vImageViewTitle = (TextView) findViewById(R.id.image_view_title);
		vImageLoadingTitle = (TextView) findViewById(R.id.image_loading_title);

		iconId = getIntent().getStringExtra("iconId");

		getImgDataProvider = new GetImgDataProvider(this);

		getImgDataProvider.getImg(iconId, this);

		imgShowDataProvider = new ImgShowDataProvider(this);

		// The static reference is published only after all views and providers are set up.
		mianActivity = this;
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.back) {

			try {
				// Each close runs in its own try, so a null or failing stream does not stop the
				// disconnect or the finish.
				ImgShowDataProvider.in.close();
			} catch (Exception e) {
			}
			try {
				ImgShowDataProvider.httpURLconnection.disconnect();
			} catch (Exception e) {
			}
			finish();
			
			try {
				// One try covers all of this, so a null chatActivity skips both the cart restore
				// and vShoppingCartBack.
				if (ChatActivity.chatActivity.ImageResource==0) {
					
					if (IECSApplication.getInstance() != null && 
							IECSApplication.getInstance().getCartItems() != null
							&& IECSApplication.getInstance().getCartItems()
									.size() > 0) {
						ChatActivity.chatActivity.vShopCar
								.setVisibility(View.VISIBLE);
					}
					
				}
				ChatActivity.chatActivity.vShoppingCartBack();

			} catch (Exception e) {

			}
		}
	}

	@Override
	// 返回键监听
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				ImgShowDataProvider.in.close();
			} catch (Exception e) {
			}
			try {
				ImgShowDataProvider.httpURLconnection.disconnect();
			} catch (Exception e) {
			}
			finish();
			
			try {
				if (ChatActivity.chatActivity.ImageResource==0) {
					
					if (IECSApplication.getInstance() != null && 
							IECSApplication.getInstance().getCartItems() != null
							&& IECSApplication.getInstance().getCartItems()
									.size() > 0) {
						ChatActivity.chatActivity.vShopCar
								.setVisibility(View.VISIBLE);
					}
					
				}
				ChatActivity.chatActivity.vShoppingCartBack();

			} catch (Exception e) {

			}
		}
		return true;
	}

	/**
	 * Distance between the first two pointers, so the event must carry two pointers; points (0,0)
	 * and (30,40) give 50.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Masking strips the pointer-index bits, so a second finger's down and up match these
		// cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		// 当有多点触控的时候会调用此消息
		case MotionEvent.ACTION_POINTER_DOWN:

			beforeLength = spacing(event);
			// Scaling starts only if the fingers begin more than 5 px apart.
			if (beforeLength > 5f) {
				isScale = true;

			}

			break;

		case MotionEvent.ACTION_MOVE:
			Animation scaleAnimation = null;
			if (isScale) {
				float gapLength = 0;
				afterLength = spacing(event);
				if (afterLength < 5) {
					break;
				}
				gapLength = afterLength - beforeLength;
				if (gapLength == 0) {
					break;
				}
				// Gaps of 5 px or less leave beforeLength unchanged, so small moves add up until
				// they pass the threshold.
				if (Math.abs(gapLength) > 5f) {
					// Spreading from 100 to 185 px gives a gap of 85 and a rate of 85/854, about
					// 0.0995; the view grows to roughly 528 by 939.
					float scaleRate = gapLength / 854f;

					scaleAnimation = new ScaleAnimation(currentScale,
							currentScale + scaleRate, currentScale, currentScale
									+ scaleRate, ScaleAnimation.RELATIVE_TO_SELF,
							0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);

					scaleAnimation.setDuration(100);
					scaleAnimation.setFillAfter(true);
					scaleAnimation.setFillEnabled(true);
					currentScale += scaleRate;
					// 下面设置图片的大小，以达到放大缩小的目的
					Gallery.LayoutParams layoutParams = new Gallery.LayoutParams(
							(int) (480 * currentScale),
							(int) (854 * currentScale));
					gallery.getSelectedView().setLayoutParams(layoutParams);
					beforeLength = afterLength;
				}
				// Moves are consumed while scaling; the early breaks above return false instead.
				return true;
			}
			break;

		case MotionEvent.ACTION_POINTER_UP:

			isScale = false;
			break;

		}
		return false;
	}

	private class GalleryChangeListener implements
			AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Clears the zoom state, so each newly selected image starts at base size.
			currentScale = 1.0f;
			isScale = false;
			beforeLength = 0.0f;
			afterLength = 0.0f;

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	}

	public Boolean imageFlag = false;

	@Override
	public void onDataResponse(String dataKey, int result,
			GetImgsResponse getImgsResponse) {
		if (GetImgDataProvider.DATA_KEY_GET_IMG.equals(dataKey)) {
			if (result == DataProvider.RESULT_CODE_SUCCESS) {
				// A reply whose retCode is not "1", or whose list is empty, leaves imagePaths
				// null; the viewer then shows a load-failure toast and closes.
				imageCount = 0;
				String[] imagePaths = null;
				if (getImgsResponse.getRetCode().equals("1")) {
					if (getImgsResponse.getImageList() != null
							&& getImgsResponse.getImageList().size() > 0) {
						imageCount = getImgsResponse.getImageList().size();
						imagePaths = new String[imageCount];
						for (int i = 0; i < imageCount; i++) {
							imagePaths[i] = getImgsResponse.getImageList().get(
									i).getImgUrl();
						}
					}
				}

				if (imagePaths != null) {
					// Loading starts at index 0; the result comes back to this method under
					// DATA_KEY_IMG_SHOW, carrying the display data.
					imgShowDataProvider.getImg(imagePaths, 0, this);
				} else {
					showToast("数据加载失败");
					finish();
				}

			} else {
				showToast("数据加载失败");
				finish();
			}

		} else if (ImgShowDataProvider.DATA_KEY_IMG_SHOW.equals(dataKey)) {

			if (result == DataProvider.RESULT_CODE_SUCCESS) {

				// The gallery is looked up only here, once the display data exists.
				gallery = (MyGallery) findViewById(R.id.mygallery);
				gallery.setVerticalFadingEdgeEnabled(false);
				gallery.setHorizontalFadingEdgeEnabled(false);
				gallery.setAdapter(new GalleryAdapter(this, getImgsResponse
						.getImgShowDataList()));

				screenWidth = getWindow().getWindowManager()
						.getDefaultDisplay().getWidth();
				screenHeight = getWindow().getWindowManager()
						.getDefaultDisplay().getHeight();

				XmlToDto.imageCount = imageCount;

				vImageViewTitle.setText("1 / " + imageCount);
				vImageLoadingTitle.setVisibility(View.GONE);
				imageFlag = true;
			} else {
				// On failure the viewer stays open and shows the failure text instead of closing.
				vImageLoadingTitle.setText("图片加载失败");
			}

		}
	}

}
