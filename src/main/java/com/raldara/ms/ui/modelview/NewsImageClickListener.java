/*
 * On click, looks up the group's child at the stored position and hands it to the shared
 * ClickActionHandler with the group's pageType. It then hides that image's corner badge and
 * records the item through UserPrefs.saveFlagIfFuture.
 */
package com.raldara.ms.ui.modelview;

import android.view.View;

import com.raldara.ms.ui.entity.new5.ClickActionHandler;
import com.raldara.ms.ui.entity.new5.NewsItem;
import com.raldara.ms.ui.util.UserPrefs;

final class NewsImageClickListener implements View.OnClickListener {
    final ClickActionHandler loader;

    final int position;

    final UIImageViewWithCorner imageView;

    final UIImgTittleCommergGroupView groupView;

    NewsImageClickListener(UIImgTittleCommergGroupView groupView,
            int position, ClickActionHandler loader, UIImageViewWithCorner imageView) {
        this.groupView = groupView;
        this.position = position;
        this.loader = loader;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View view) {
        // The index is captured at construction, so it must still be valid in group.children when
        // the click comes.
        NewsItem item = (NewsItem) this.groupView.group.children
            .get(this.position);
        this.loader.onItemClick(item, this.groupView.pageType);
        this.imageView.hideCorner();
        UserPrefs.saveFlagIfFuture(this.groupView.context,
            (NewsItem) this.groupView.group.children.get(this.position), true);

    }
}
