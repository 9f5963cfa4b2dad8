/*
 * Lays out a list of cell views as a vertical stack of horizontal rows, sized from the screen
 * width, with optional one-unit divider lines. setItems stores the cells and forces a full
 * rebuild; later refresh calls only ask each cell to refresh itself. Each cell must be a View that
 * also implements RefreshListener, since refresh casts it both ways.
 */
package com.raldara.ms.ui.modelview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.ScreenDimens;
import com.raldara.ms.ui.util.FileLogger;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

public class UIGridLayout extends LinearLayout implements RefreshListener {
	private String tag; {
		tag = getClass().getSimpleName();
	}

	private Point screenSize;
	private int itemWidth;
	private int itemHeight;
	private int columns;
	/**
	 * Width divided by height; a cell's height is its width divided by this ratio.
	 */
	private float itemRatio;

	protected int backgroundRes;
	protected int dividerRes;
	private boolean showDividers;


	private List items;
	private int pendingIndex;
	/**
	 * True once the rows are built; setItems clears it so that the next refresh rebuilds them.
	 */
	private boolean laidOut;
	private Context context;

	public UIGridLayout(Context context) {
		super(context);
		this.columns = 4;
		this.itemWidth = 0;
		this.itemRatio = 0.8666667f; // 4列时，stretch充满幅面后的实际宽高比
		this.backgroundRes = R.color.white;
		this.dividerRes = R.color.color_groupbtn_divider;
		this.showDividers = true;
		this.items = new ArrayList();
		this.pendingIndex = -1;
		this.context = context;
		initLayout(context);
	}

	/**
	 * The columns argument replaces the default of 4 before initLayout runs.
	 */
	public UIGridLayout(Context context, int columns) {
		super(context);
		this.columns = 4;
		this.itemWidth = 0;
		this.itemRatio = 0.8666667f; // 4列时，stretch充满幅面后的实际宽高比
		this.backgroundRes = R.color.white;
		this.dividerRes = R.color.color_groupbtn_divider;
		this.showDividers = true;
		this.items = new ArrayList();
		this.pendingIndex = -1;
		this.context = context;
		this.columns = columns;
		initLayout(context);
	}

	@SuppressLint ("NewApi")
    private void initLayout(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		// Both calls cast the context to Activity, so the view must be built with an Activity
		// context or a ClassCastException is thrown.
		ScreenUtil.initScreen((Activity) this.context);
		
		if (screenSize == null) {
			Display display = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			screenSize = new Point();
			display.getSize(screenSize);
		}
		if (ScreenConfig.density == 0.0f) {
			ScreenUtil.initScreen((Activity) this.context);
		}
        // Keeps touches from several fingers from being sent to different cells at the same time.
        setMotionEventSplittingEnabled(false);
	}

    @Override
    public void refresh() {
        if ((items == null) || (screenSize == null)) {
            return;
        }

        setBackgroundResource(backgroundRes);
        if (itemWidth <= 0) {
            // On a 1080-pixel-wide screen with 4 columns, each cell is 270 wide and (int)(270 /
            // 0.8666667) = 311 high.
            itemWidth = screenSize.x / columns;
        }
        itemHeight = (int) (itemWidth / itemRatio);
        if (!laidOut) {
            removeAllViews();

            int count = items.size();
            // Ten cells in 4 columns give ceil(2.5) = 3 rows, and the last row holds 10 - 8 = 2
            // cells.
            int rows = (int) Math.ceil(1.0f * count / columns);
            LinearLayout currRow;
            for (int i = 0; i < rows; i++) {
                // With dividers on, a horizontal line comes before every row.
                if (showDividers) {
                    addHorizontalDivider();
                }

                currRow = new LinearLayout(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight);
                currRow.setOrientation(LinearLayout.HORIZONTAL);
                currRow.setLayoutParams(params);
                currRow.removeAllViews();
                int colSize = count - (columns * i) >= columns ? columns : (count - (columns * i));
                for (int j = 0; j < colSize; j++) {
                    View currCell = (View) items.get(columns * i + j);
                    currCell.setLayoutParams(new LayoutParams(itemWidth, itemHeight));
                    ((RefreshListener) currCell).refresh();
                    // A cell still attached to another parent is detached first, since addView
                    // throws if the child already has a parent.
                    if (currCell.getParent() instanceof ViewGroup) {
                        ((ViewGroup) currCell.getParent()).removeView(currCell);
                    }
                    currRow.addView(currCell);
                    // A vertical divider follows each cell except one placed in the last column.
                    if (showDividers && (j != columns - 1)) {
                        addDivider(currRow);
                    }
                }

                addView(currRow);
                if (showDividers && (i == rows)) {
                    addHorizontalDivider();
                }
            }

            laidOut = true;
        } else {
            // The grid is already built, so cells are only refreshed in place; any exception from
            // a cell ends the loop silently.
            FileLogger.info(tag, "重画来了， 避免了 对不对" );
            try{
	        	for (int i = 0; i < items.size(); i++) {
	                RefreshListener currCell = (RefreshListener) items.get(i);
	                if (currCell != null) {
	
	                	currCell.refresh();
	                }
	            }
	        }catch(Exception e){
	        	
	        }
        }
    }

	/**
	 * Takes effect at the next refresh.
	 */
	public void setItemRatio(float itemRatio) {
		this.itemRatio = itemRatio;
	}

	public void setBackgroundRes(int backgroundRes) {
		this.backgroundRes = backgroundRes;
	}

	/**
	 * Vertical line one scaled unit wide and as tall as the current itemHeight, so it depends on
	 * refresh having computed that height.
	 */
	public void addDivider(LinearLayout parent) {
		View divider = new View(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenDimens.scaleToScreen(1),
				itemHeight);
		params.gravity = Gravity.CENTER;
		divider.setBackgroundDrawable(getResources().getDrawable(dividerRes));
		divider.setLayoutParams(params);
		parent.addView(divider, params);
	}

	/**
	 * Replaces the cells and rebuilds the whole grid immediately.
	 */
	public void setItems(List items) {
		this.items = items;
		this.laidOut = false;
		refresh();
	}

	/**
	 * Read only during a full rebuild, so it must be set before setItems.
	 */
	public void setShowDividers(boolean showDividers) {
		this.showDividers = showDividers;
	}

    /**
     * Full-width line one scaled unit high, appended to the grid itself.
     */
    public void addHorizontalDivider() {
        View divider = new View(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenDimens.scaleToScreen(1));
        params.gravity = Gravity.CENTER;
        divider.setBackgroundDrawable(getResources().getDrawable(dividerRes));
        divider.setLayoutParams(params);

        this.addView(divider);
    }

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		
	}
}
