/*
 * Shows a vertical block made of a title bar over a content group, both inflated from combo_common
 * and stretched to the screen width. setViewType passes the type on to the group view. The
 * constructor that takes viewType only stores it and never passes it on. bindData hands the same
 * entity and posId to the title bar and to the group, which then fill themselves.
 */
package com.raldara.ms.ui.modelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.entity.new5.BusinessInfoEntity;

public class UIComboCommonView extends LinearLayout {
	private UIComboGroupTitleView titleView;
	private UIComboGroupView groupView;

	private BusinessInfoEntity data;
	private String tag = getClass().getSimpleName();
	private Context context;
	private int viewType;

	public UIComboCommonView(Context context) {
		super(context);
		init(context);
	}

	public UIComboCommonView(Context context, int viewType) {
		super(context);
		this.context = context;
		this.viewType = viewType;

		init(context);
	}

	public UIComboCommonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context);
	}

	public UIComboCommonView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		inflate(context, R.layout.combo_common, this);
		// Raw pixel width of the default display; both children are forced to exactly this width
		// rather than following the parent's size.
		int width = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

		// init title view
		titleView = (UIComboGroupTitleView) findViewById(R.id.combo_title);
		LayoutParams titleViewParams = (LayoutParams) titleView.getLayoutParams();
		titleViewParams.width = width;
		// Keeps the title at a fixed 66:720 ratio of screen width, e.g. 720 px wide gives 66 px,
		// 1080 px gives 99 px (integer division truncates).
		titleViewParams.height = (width * 66) / 720;
		titleView.setLayoutParams(titleViewParams);

		// init group view
		groupView = (UIComboGroupView) findViewById(R.id.combo_group);
		LayoutParams groupViewParams = (LayoutParams) groupView.getLayoutParams();
		groupViewParams.width = width;
		groupView.setLayoutParams(groupViewParams);
	}

	/**
	 * The group view must already be inflated, so this is only valid after construction; it also
	 * sets the type later read by bindData for the title.
	 */
	public void setViewType(int viewType) {
		this.viewType = viewType;
		groupView.setLayoutType(this.viewType);
	}

	/**
	 * A null entity binds nothing and leaves whatever both children showed before; isRefresh is
	 * passed to the group only.
	 */
	public void bindData(BusinessInfoEntity data, boolean isRefresh, String posId) {

		this.data = data;

		if (this.data != null) {
			titleView.bind(this.data, viewType,posId);
			groupView.bindData(this.data, isRefresh,posId);
		}
	}

}
