/*
 * Shows a titled list backed by the caller's adapter. Tapping an item forwards the click to the
 * listener and then dismisses. The layout is built in the constructor, so getListView,
 * setDialogTitle and showNegativeBtn work before show. The second constructor adapts a
 * position-only callback into an item-click listener.
 */
package com.chinamobile.contacts.im.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.raldara.ms.ui.R;

public class ListDialog extends BaseDialog implements AdapterView.OnItemClickListener {
	/**
	 * May be null, in which case a tap only dismisses.
	 */
	private AdapterView.OnItemClickListener mListener;

	private String mTitle;
	private TextView tvTitle;
	private Button negativeBtn;
	private ListView mListview;
	private BaseAdapter mAdapter;

	public ListDialog(Context context, BaseAdapter adapter,
			AdapterView.OnItemClickListener listener, String title) {
		super(context);
		mTitle = title;
		mListener = listener;
		mAdapter = adapter;
		initView();
	}

	private void initView() {
		this.setContentView(R.layout.list_dialog);
		tvTitle = (TextView) this.findViewById(R.id.title);
		tvTitle.setText(mTitle);
		negativeBtn = (Button) this.findViewById(R.id.dialog_btn_negative);

		mListview = (ListView) this.findViewById(R.id.datalist);
		mListview.setAdapter(mAdapter);
		mListview.setOnItemClickListener(this);

		negativeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only closes; no callback is told about the cancel.
				dismiss();
			}
		});
	}

	/** Told the position of the picked item. */
	public interface OnClickListener {
		void onClick(int position);
	}

	/**
	 * The wrapped listener must not be null, or the first item tap throws before the dialog can
	 * dismiss.
	 */
	public ListDialog(Context context, BaseAdapter adapter, final OnClickListener listener, String title) {
		this(context, adapter, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				listener.onClick(position);
			}
		}, title);
	}

	public ListView getListView() {
		return mListview;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		if (mListener != null) {
			// The listener runs before dismiss, so it still sees the dialog and list in their
			// shown state.
			mListener.onItemClick(parent, view, position, id);
		}
		dismiss();
	}

	/** 设置标题 */
	public void setDialogTitle(String title) {
		mTitle = title;
		// tvTitle is set in the constructor, so this check only matters if the layout lacks the
		// title view.
		if (tvTitle != null) {
			tvTitle.setText(mTitle);
		}
	}

	/** 显示取消按钮 */
	public void showNegativeBtn() {
		// The layout sets the default visibility. This method is the only place that shows the
		// button.
		negativeBtn.setVisibility(View.VISIBLE);
	}
}
