/*
 * Handles a click on a banner page from BannerPagerAdapter. The stored position, reduced modulo
 * the page count, picks the NewsItem. That item goes to a new ClickActionHandler with the
 * adapter's pageKey, its corner badge is hidden, and it is recorded through UserPrefs. Finally the
 * code builds a Webtrends event name from a per-screen prefix, the 1-based page index and the
 * pinyin of the item title, and reports it.
 */
package com.raldara.ms.ui.modelview;

import android.view.View;

import com.raldara.ms.ui.entity.new5.ClickActionHandler;
import com.raldara.ms.ui.entity.new5.NewsItem;
import com.raldara.ms.ui.mainpage.HomeFragment;
import com.raldara.ms.ui.mainpage.LifeServiceFragment;
import com.raldara.ms.ui.mainpage.NewGoodNewsFragment;
import com.raldara.ms.ui.mainpage.ServiceFragment;
import com.raldara.ms.ui.util.CommonUtils;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.util.UserPrefs;
import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class CyclePlayClickListener implements View.OnClickListener {
    final int position;

    final UIImageViewWithCorner cornerImageView;

    final BannerPagerAdapter cycleAdapter;

    CyclePlayClickListener(BannerPagerAdapter cycleAdapter, int position,
            UIImageViewWithCorner cornerImageView) {
        this.cycleAdapter = cycleAdapter;
        this.position = position;
        this.cornerImageView = cornerImageView;
    }

    @Override
    public void onClick(View view) {
        // The modulo lets position run past the page count: with 3 pages, position 7 selects index
        // 1.
        NewsItem item = (NewsItem) this.cycleAdapter.pages
            .get(position % cycleAdapter.pages.size());
        FileLogger.info("UICyclePlayAdpter", "position=="
                    + this.cycleAdapter.pages
                        .get(position % cycleAdapter.pages.size()));
        new ClickActionHandler(cycleAdapter.context).onItemClick(item,
            cycleAdapter.pageKey);

        cornerImageView.hideCorner();

        UserPrefs.saveFlagIfFuture(cycleAdapter.context,
            (NewsItem) this.cycleAdapter.pages
                .get(position % this.cycleAdapter.pages.size()), true);

        String key = CommonUtils.toPinyin(item.title);

        String pageEvent = "";
        // pos is 1-based. Index 1 on the HomeFragment screen with title pinyin k gives "SY_GG2_k".
        int pos = (position % cycleAdapter.pages.size()) + 1;
        if (cycleAdapter.pageKey.equals(HomeFragment.TAG)) {
            pageEvent = "SY_GG" + pos + "_" + key;
        } else if (cycleAdapter.pageKey.equals(ServiceFragment.tag)) {
            pageEvent = "FW_GG" + pos + "_" + key;
        } else if (cycleAdapter.pageKey.equals(LifeServiceFragment.tag)) {
            pageEvent = "SH_GG" + pos + "_" + key;
        } else if (cycleAdapter.pageKey.equals(NewGoodNewsFragment.pageName)) {
            pageEvent = "YH_GG" + pos + "_" + key;
        }
        // When pageKey matches none of the four screens, pageEvent stays empty and the empty event
        // name is still tracked.
        HashMap<String, String> strMap = new HashMap<String, String>();
        strMap.put(WebtrendsTracker.paramEvent, pageEvent);
        WebtrendsTracker.trackButtonClick(strMap);
    }
}
