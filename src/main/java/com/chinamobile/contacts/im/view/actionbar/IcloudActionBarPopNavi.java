/*
 * Shows an adapter-backed list in a focusable popup, with a stub for an optional extra layout.
 * Each item click passes the position to the registered listener and then dismisses the popup, and
 * releasing the menu key while it is showing also dismisses it. The constructors taking only an
 * adapter or a type string build the content through initView; the one taking a resource id does
 * not. On API levels below 14, each instance uses reflection to swap the popup's scroll listener
 * for one that forwards only while the anchor view is still referenced.
 */
package com.chinamobile.contacts.im.view.actionbar;

import android.content.Context;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.raldara.ms.ui.R;
import com.chinamobile.contacts.im.utils.ApplicationUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class IcloudActionBarPopNavi extends PopupWindow implements
		AdapterView.OnItemClickListener {
	private Context mContext;
	private IcloudActionBarPopAdapter mAdapter;
	private ListView mListView;
	private OnPopNaviItemClickListener mListener;
	private View view;
	private ViewStub mViewStub;
    private int mResId;

	/**
	 * Chooses the background in initView: "1" selects the drop-down list background and anything
	 * else the default one; it must not be null.
	 */
	private String mType = "";
	private View mExtraView;

	public interface OnPopNaviItemClickListener {
		public void OnPopNaviClick(int position);
	}

	public void changeAdapterData(IcloudActionBarPopAdapter adapter) {
		// Notifies the new adapter; the list view is not re-pointed here, so it keeps the adapter
		// passed to it in initView.
		this.mAdapter = adapter;
		this.mAdapter.notifyDataSetChanged();
	}

	private void dispatchKeyEvent() {
		// Focusable in touch mode so the list can receive the key listener's events.
		mListView.setFocusableInTouchMode(true);
		mListView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((keyCode == KeyEvent.KEYCODE_MENU && isShowing())
						&& event.getAction() == KeyEvent.ACTION_UP) {
					dismiss();
					return true;
				}
				return false;
			}
		});
	}

	private void fixPopupWindow(final PopupWindow popWindow) {
		// The scroll listener is forwarded only while the popup's weak reference to its anchor
		// still holds a view; a reflection failure is printed and the popup is left unchanged.
		if (Build.VERSION.SDK_INT < 14) {
			try {
				final Field anchorField = PopupWindow.class
						.getDeclaredField("mAnchor");
				anchorField.setAccessible(true);
				Field onScrollChangedListenerFild = PopupWindow.class
						.getDeclaredField("mOnScrollChangedListener");
				onScrollChangedListenerFild.setAccessible(true);
				final ViewTreeObserver.OnScrollChangedListener onScrollChangedListener = (ViewTreeObserver.OnScrollChangedListener) onScrollChangedListenerFild
						.get(popWindow);
				ViewTreeObserver.OnScrollChangedListener onScrollChangedListenerReplace = new ViewTreeObserver.OnScrollChangedListener() {
					@Override
					public void onScrollChanged() {
						try {
							WeakReference weakReference = (WeakReference) anchorField
									.get(popWindow);
							// only forward while the anchor view is still alive
							if (weakReference != null
									&& weakReference.get() != null) {
								onScrollChangedListener.onScrollChanged();
							}
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						}

					}
				};
				onScrollChangedListenerFild.set(popWindow,
						onScrollChangedListenerReplace);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public ListView getListView() {
		return mListView;
	}

	private void initView() {
		if (mType.equals("1")) {
			this.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.dropdown_list_bg));
		} else {
			this.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.pop_bg));
		}

		view = LinearLayout.inflate(mContext, R.layout.iab_pop_navi_layout,
				null);
		mListView = (ListView) view.findViewById(R.id.pop_list);
		mViewStub = (ViewStub) view.findViewById(R.id.pop_stub);
		mListView.setVerticalScrollBarEnabled(false);
		mListView.setOnItemClickListener(this);
		mListView.setAdapter(mAdapter);
		this.setContentView(view);
		
		// Width is 2.1/5 of the width ApplicationUtils.phoneWidth reports, e.g. 720 px gives 302
		// px after truncation.
		this.setWidth((int) (ApplicationUtils.phoneWidth(mContext) * 2.1 / 5));
		this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		dispatchKeyEvent();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	public IcloudActionBarPopNavi(Context context, IcloudActionBarPopAdapter adapter) {
		super(context);
		mContext = context;
		mAdapter = adapter;
		initView();
		this.setFocusable(true);
		fixPopupWindow(this);
	}

	public IcloudActionBarPopNavi(Context context, IcloudActionBarPopAdapter adapter, int resId) {
		super(context);
		mContext = context;
		mAdapter = adapter;
		mResId = resId;
		// Does not call initView, so no content view, list or stub is created, and getListView
		// returns null.
		this.setFocusable(true);
		fixPopupWindow(this);
	}
	
	public IcloudActionBarPopNavi(Context context,
			IcloudActionBarPopAdapter adapter, String type) {
		super(context);
		mContext = context;
		mAdapter = adapter;
		mType = type;
		initView();
		this.setFocusable(true);
		fixPopupWindow(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (mListener != null) {
			mListener.OnPopNaviClick(position);
		}
		// Dismisses after every item click, with or without a listener.
		dismiss();
	}

	public void setOnPopNaviItemClickListener(
			OnPopNaviItemClickListener listener) {
		this.mListener = listener;
	}

	public void setPopExtraLayout(int resId) {
		// A ViewStub can inflate only once, so later calls reuse the first extra view and ignore a
		// different resId.
		if (mExtraView == null) {
			mViewStub.setLayoutResource(resId);
			mExtraView = mViewStub.inflate();
		}
		mExtraView.setVisibility(View.VISIBLE);
	}

	public void setPopLayoutParams(int width, int height) {
		setWidth(width);
		setHeight(height);
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		// Offsets are in pixels, so a requested yoff of 0 places the popup 3 px higher.
		super.showAsDropDown(anchor, xoff, yoff - 3);
	}
}
