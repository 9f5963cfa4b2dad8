/*
 * Opens one child item of the combo view. On click it passes the item at the stored position, with
 * the stored tag, to the view's helper. It then hides the image's corner badge and records the
 * item through UserPrefs.saveFlagIfFuture.
 */
package com.raldara.ms.ui.modelview;

import android.view.View;

import com.raldara.ms.ui.entity.new5.NewsItem;
import com.raldara.ms.ui.util.UserPrefs;

final class ComboItemClickListener implements View.OnClickListener {

    final UIComboGroupView comboView;

    final int position;

    final String tag;

    final UIImageViewWithCorner imageView;

    ComboItemClickListener(UIComboGroupView comboAndFaView, int i,
            String tag, UIImageViewWithCorner imageViewWithCorner) {
        this.comboView = comboAndFaView;
        this.position = i;
        this.tag = tag;
        this.imageView = imageViewWithCorner;
    }

    @Override
    public void onClick(View view) {
        // position is fixed at construction, so the children list must still hold an item at that
        // index when the click comes.
        NewsItem item = (NewsItem) this.comboView.data.children
            .get(this.position);
        this.comboView.helper.onItemClick(item, this.tag);
        this.imageView.hideCorner();

        UserPrefs.saveFlagIfFuture(this.comboView.context,
            (NewsItem) this.comboView.data.children.get(this.position), true);

    }
}
