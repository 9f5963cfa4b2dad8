/*
 * On a cell image click, sends the cell's item and trackKey to a new ClickActionHandler, hides
 * both corner marks at once, then calls UserPrefs.saveFlagIfFuture for the item.
 */
package com.raldara.ms.ui.modelview;

import android.view.View;

import com.raldara.ms.ui.util.UserPrefs;

final class TitleItemClickListener implements View.OnClickListener {
	final TitleImageItemView itemView;

	TitleItemClickListener(TitleImageItemView itemView) {
		this.itemView = itemView;
	}

	@Override
	public void onClick(View view) {
		com.raldara.ms.ui.entity.new5.ClickActionHandler handler = new com.raldara.ms.ui.entity.new5.ClickActionHandler(itemView.context);
		handler.onItemClick(itemView.data, itemView.trackKey);
		itemView.imageView.hideCorner();
		itemView.cornerImage.setVisibility(View.GONE);
		UserPrefs.saveFlagIfFuture(itemView.context, itemView.data, true);
	}
}
