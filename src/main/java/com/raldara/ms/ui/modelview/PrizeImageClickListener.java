/*
 * On a prize image click, reads the item at the stored position from the holder's group children,
 * sends it to the handler with the label, hides the cell's corner and saves the item's flag
 * through UserPrefs.
 */
package com.raldara.ms.ui.modelview;

import android.view.View;

import com.raldara.ms.ui.entity.new5.NewsItem;
import com.raldara.ms.ui.util.UserPrefs;

final class PrizeImageClickListener implements View.OnClickListener {
	final GoodNewsPrizeView holder;
	final int position;
	final com.raldara.ms.ui.entity.new5.ClickActionHandler recordTool;
	final String label;
	final UIImageViewWithCorner cornerView;

	PrizeImageClickListener(GoodNewsPrizeView prizeView, int position, com.raldara.ms.ui.entity.new5.ClickActionHandler recordTool, String label, UIImageViewWithCorner cornerView) {
		this.holder = prizeView;
		this.position = position;
		this.recordTool = recordTool;
		this.label = label;
		this.cornerView = cornerView;
	}

	@Override
	public void onClick(View view) {
		// Looked up at click time: the index must still be in range and the child must be a
		// NewsItem.
		final NewsItem dataItem = (NewsItem) holder.group.children.get(position);
		recordTool.onItemClick(dataItem, label);
		cornerView.hideCorner();
		UserPrefs.saveFlagIfFuture(holder.context, (NewsItem) holder.group.children.get(position), true);
	}
}
