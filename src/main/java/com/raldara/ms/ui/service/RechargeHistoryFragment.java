/*
 * Shows recharge history as a three-column table: time, channel and amount. setRecords must give
 * it the list before the view is made, because onCreateView inflates the layout and fills it
 * straight away. Sizes come from ScreenDimens.scaleTable, indexed by pixel values from a 720-wide
 * design. Colours and padding come from Dimens.
 */
package com.raldara.ms.ui.service;

import android.util.TypedValue;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.Dimens;
import com.raldara.ms.ui.ScreenDimens;

import java.util.List;

public class RechargeHistoryFragment extends Fragment {
	private View rootView;
	/**
	 * A raw List of RechargeActivity.AccountInfo. It is null until setRecords runs, and
	 * populateTable then fails when it calls size.
	 */
	private List records;

	/**
	 * Needs rootView to be inflated. Rows are added to the values layout without clearing it, so
	 * each call adds another full set.
	 */
	public void populateTable() {
		LinearLayout layout = (LinearLayout) rootView
				.findViewById(R.id.boundary);
		layout.setPadding(Dimens.padding, Dimens.padding,
				Dimens.padding, Dimens.padding);

		layout = (LinearLayout) rootView.findViewById(R.id.tablelayout);
		float radius = Dimens.cornerRadius;
		// The table body gets white fill, all four corners rounded with the same radius, and a
		// 1-wide border.
		ScreenDimens.setRoundedBackground(
				layout,
				Color.WHITE,
				radius,
				radius,
				radius,
				radius, Dimens.borderColor, 1);

		layout = (LinearLayout) rootView.findViewById(R.id.titlelayout);
		MyMobileFragment
				.setHeight(layout, ScreenDimens.scaleTable[80]);
		// Only the top two corners of the title row are rounded, so it meets the square-topped
		// body below.
		ScreenDimens.setRoundedBackground(
				layout,
				Dimens.titleBgColor, radius, radius,
				0, 0, Dimens.borderColor, 1);

		TextView label = (TextView) rootView.findViewById(R.id.text1);
		// three equal columns across the 720px design width
		int width = ScreenDimens.scaleTable[(720 - Dimens.padding * 2) / 3];
		MyMobileFragment.setWidth(label, width);
		label.setText("交费时间");
		label.setTextColor(Dimens.textColor);
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[28]);

		label = (TextView) rootView.findViewById(R.id.text2);
		MyMobileFragment.setWidth(label, width);
		label.setText("交费渠道");
		label.setTextColor(Dimens.textColor);
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[28]);

		label = (TextView) rootView.findViewById(R.id.text3);
		MyMobileFragment.setWidth(label, width);
		label.setText("交费金额");
		label.setTextColor(Dimens.textColor);
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenDimens.scaleTable[28]);

		LinearLayout items = (LinearLayout) rootView.findViewById(R.id.values);
		ViewGroup.LayoutParams params;

		// Every row except the first gets a 1-high separator above it, so n records give n - 1
		// lines. An empty list adds nothing.
		for (int i = 0; i < records.size(); ++i) {
			if (i != 0) {
				params = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, 1);
				ImageView line = new ImageView(getActivity());
				line.setLayoutParams(params);
				line.setBackgroundResource(R.drawable.mymobile_line);
				items.addView(line);
			}

			// Each element is cast to AccountInfo, so any other type fails here.
			RechargeActivity.AccountInfo info = (RechargeActivity.AccountInfo) records
					.get(i);

			params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ScreenDimens.scaleTable[75]);
			LinearLayout lItem = new LinearLayout(getActivity());
			lItem.setLayoutParams(params);
			lItem.setOrientation(LinearLayout.HORIZONTAL);
			items.addView(lItem);

			params = new ViewGroup.LayoutParams(width,
					ViewGroup.LayoutParams.MATCH_PARENT);
			TextView text = new TextView(getActivity());
			text.setLayoutParams(params);
			text.setText(info.time);
			text.setTextColor(Dimens.textColor);
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.contentTextSize);
			text.setGravity(Gravity.CENTER);
			lItem.addView(text);

			params = new ViewGroup.LayoutParams(width,
					ViewGroup.LayoutParams.MATCH_PARENT);
			text = new TextView(getActivity());
			text.setLayoutParams(params);
			text.setText(info.channel);
			text.setTextColor(Dimens.textColor);
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.contentTextSize);
			text.setGravity(Gravity.CENTER);
			lItem.addView(text);

			// The amount column is MATCH_PARENT and takes the width left after the two fixed
			// columns. It is right-aligned, with top and right padding.
			params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			text = new TextView(getActivity());
			text.setLayoutParams(params);
			text.setText(info.amount);
			text.setTextColor(ScreenDimens.valueColor);
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.contentTextSize);
			text.setGravity(Gravity.RIGHT);
			text.setPadding(0, ScreenDimens.scaleTable[18],
					ScreenDimens.scaleTable[60], 0);
			lItem.addView(text);
		}
	}

	/**
	 * Stores the list itself as given. Call it before the fragment creates its view.
	 */
	public void setRecords(List recs) {
		records = recs;
	}

	@Override
	public View onCreateView(android.view.LayoutInflater inflater,
			android.view.ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null parent leaves the layout's root layout parameters unapplied.
		// populateTable runs only after rootView has been set.
		rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.rechargehistory, null);
		populateTable();

		return rootView;
	}
}
