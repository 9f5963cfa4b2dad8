/*
 * Handles a click on one recommended item. It passes the item and the group's trackKey to a new
 * ClickActionHandler, hides the corner on the clicked button, and saves the item's flag through
 * UserPrefs, all using the group's context.
 */
package com.raldara.ms.ui.modelview;

import android.view.View;

import com.raldara.ms.ui.entity.new5.ClickActionHandler;
import com.raldara.ms.ui.entity.new5.NewsItem;
import com.raldara.ms.ui.util.UserPrefs;

final class ItemClickListener implements View.OnClickListener {
    final RecommendGroupView adapter;
    final NewsItem item;
    final CornerButtonView holder;

    ItemClickListener(RecommendGroupView outer, NewsItem newsItem, CornerButtonView v) {
        adapter = outer;
        item = newsItem;
        holder = v;
    }

    @Override
    public void onClick(View v) {
        ClickActionHandler handler = new ClickActionHandler(adapter.context);
        handler.onItemClick(item, adapter.trackKey);

        holder.hideCorner();
        UserPrefs.saveFlagIfFuture(adapter.context, item, true);
        
    }
}
