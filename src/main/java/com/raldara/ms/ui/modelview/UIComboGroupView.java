/*
 * Lays out three tiles in a row. The first slot shows either a plain image tile, a flow tile or a
 * family tile, picked by layoutType, and the second and third slots are always image tiles.
 * setLayoutType chooses which first-slot view is visible, and bindData fills the tiles from
 * data.children, but only when there are exactly three children. Clicks go to separate listener
 * classes that each get this view, along with the index, posId or tile they need. An error view
 * covers the same area and reacts to taps through EmptyClickListener.
 */
package com.raldara.ms.ui.modelview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.entity.new5.BusinessInfoEntity;
import com.raldara.ms.ui.entity.new5.ClickActionHandler;
import com.raldara.ms.ui.entity.new5.NewsItem;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.util.FileLogger;

import java.util.Calendar;

public class UIComboGroupView extends LinearLayout {

	private UIImageViewWithCorner btnView1,btnView2,btnView3;
	private UIFlowViewWithNews flowView;
	UIAndFamilyViewWithCorner familyView;

	private LinearLayout groupLayout;
	private UiLoadingAnimation errorView;
	BusinessInfoEntity data;
	private String tag = getClass().getSimpleName();
	ClickActionHandler helper  = null;
   boolean loading = false;

	Context context;
	public UIComboGroupView(Context context) {
		super(context);
		this.context=context;
		initViews();
	}

	public UIComboGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initViews();
	}

	public UIComboGroupView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		initViews();
	}
	/**
	 * Defaults to 0 until setLayoutType runs; bindData reads it, so the type must be set before
	 * binding.
	 */
	private  int layoutType;
	private void initViews(){
		setOrientation(LinearLayout.HORIZONTAL);
		inflate(context, R.layout.combo_group_view, this);
		btnView1 = (UIImageViewWithCorner) findViewById(R.id.btn_view1);
		flowView = (UIFlowViewWithNews) findViewById(R.id.btn_flow_view1);
		familyView = (UIAndFamilyViewWithCorner) findViewById(R.id.btn_andfamily_view1);
		btnView2 = (UIImageViewWithCorner) findViewById(R.id.btn_view2);
		btnView3 = (UIImageViewWithCorner) findViewById(R.id.btn_view3);
		
		groupLayout = (LinearLayout)findViewById(R.id.ll_combo_group);
		
		errorView = (UiLoadingAnimation)findViewById(R.id.image_error);
		errorView.setOnClickListener(new EmptyClickListener(UIComboGroupView.this));
	}


    /**
     * Type 3 shows the flow tile and type 5 shows the family tile. Every other value, 4 included,
     * shows btnView1 and hides both alternatives.
     */
    public void setLayoutType(int layoutType){
		this.layoutType = layoutType;
		switch (layoutType) {
			case 3:
					   btnView1.setVisibility(GONE);
				flowView.setVisibility(VISIBLE);
					familyView.setVisibility(GONE);
				break;
			case 5:
				btnView1.setVisibility(GONE);
				flowView.setVisibility(GONE);
				familyView.setVisibility(VISIBLE);
				break;

			default:
				btnView1.setVisibility(VISIBLE);
				flowView.setVisibility(GONE);
				familyView.setVisibility(GONE);
				break;
		}

	}
	/**
	 * data and data.children must be non-null. With any count other than 3, the group is shown,
	 * the error view is hidden, and no tile is bound, so earlier content stays.
	 */
	public void bindData(final BusinessInfoEntity data, boolean isStart, String posId) {

		this.data = data;
		// A fresh ClickActionHandler is created on every bind, replacing the previous one.
		helper = new ClickActionHandler(context);
		if(this.data.children.size()!=3){
			groupLayout.setVisibility(VISIBLE);
			errorView.setVisibility(GONE);
		}else{
			//init group layout
			int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
			int height ;
			if (layoutType == 3) {
				height = width * 348 / 720;
			} else
			{
				height =  width * 382 / 720;
			}
			LayoutParams groupLayoutParams = new LayoutParams(width, height);
			groupLayout.setLayoutParams(groupLayoutParams);

			// The error view gets the same size as the group so it can take the group's place
			// exactly.
			LayoutParams errorViewParams = new LayoutParams(width, height);
			errorView.setLayoutParams(errorViewParams);

		    // The first child goes to whichever first-slot view the type selects; for any type
		    // other than 3, 4 or 5 nothing is bound to the first slot.
		    if (layoutType == 4){
				// Children are cast to NewsItem, so any other element type throws
				// ClassCastException here.
				btnView1.bindNews((NewsItem) this.data.children.get(0), layoutType, R.drawable.idx_limg_placeholder, R.drawable.idx_limg_netoff);
				bindCornerClick(btnView1,0,posId,layoutType);
			} else if (layoutType == 3) {
				flowView.updateFlow((NewsItem) this.data.children.get(0),isStart);
				flowView.getFlowView().setOnClickListener(new FlowClickListener(UIComboGroupView.this,posId));
			}
		    else if (layoutType == 5) {
				familyView.bindCorner((NewsItem) this.data.children.get(0),isStart);
				familyView.setOnClickListener(new HjtClickListener(UIComboGroupView.this, posId));
			}

			// Children 1 and 2 always go to btnView2 and btnView3 with the right-hand placeholder
			// and offline images, whatever the type.
			btnView2.bindNews((NewsItem) this.data.children.get(1), layoutType, R.drawable.idx_rimg_placeholder, R.drawable.idx_rimg_netoff);
			bindCornerClick(btnView2,1,posId,layoutType);
			btnView3.bindNews((NewsItem) this.data.children.get(2), layoutType, R.drawable.idx_rimg_placeholder, R.drawable.idx_rimg_netoff);
			bindCornerClick(btnView3,2,posId,layoutType);
		}
	}

	// Ignores clicks that follow the previous accepted click within 3 seconds
	public abstract class ThrottledClickListener implements View.OnClickListener {

		/**
		 * Starts at 0, so the first click always passes; each listener instance keeps its own
		 * timer.
		 */
		private long lastClickTime = 0;

		/**
		 * No-op by default; subclasses override it to act on accepted clicks.
		 */
		public void onThrottledClick(View v) {
		}

		@Override
		public void onClick(View v) {

			long now = Calendar.getInstance().getTimeInMillis();
			FileLogger.info("time", "currentTime-lastClickTime==" + (now - lastClickTime));

			// The comparison is strict, so a click exactly 3000 ms later is dropped. Dropped
			// clicks do not move the timer, so the window counts from the last accepted click.
			if(now - lastClickTime > 3000){
				lastClickTime = now;
				onThrottledClick(v);
			}
		}
	}

	/**
	 * Each tile's listener gets its child index and the tile itself, so a tap can be matched to
	 * data.children at that index.
	 */
	public void bindCornerClick(UIImageViewWithCorner btnView, final int index, final  String posId, final int layoutType){
		btnView.setOnClickListener(new ComboItemClickListener(UIComboGroupView.this, index, posId, btnView));
	}
	public int index = 0;
	/**
	 * Both are built once per view instance and keep a reference to this view for later callbacks.
	 */
	final HttpService.DataListener callback = new ComboDataListener(UIComboGroupView.this);
	final Handler handler = new ComboHandler(UIComboGroupView.this);

}
