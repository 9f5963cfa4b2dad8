/*
 * Splits a flat item list into pages for a ViewPager, each page a RecommendGroupView showing up to
 * pageSize items. The page count is computed once in the constructor, so later changes to the
 * list's size do not change it. instantiateItem builds each page from a subList window and stores
 * it in viewMap by position, so destroyItem can remove it from the container.
 */
package com.raldara.ms.ui.modelview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.raldara.ms.ui.entity.new5.BusinessInfoEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CyclePagerAdapter extends PagerAdapter {
    /**
     * Items per page, shared by all instances. The constructor sets it to 10 for type 2.
     */
    public static int pageSize = 8;
    int pageCount = 0;
    Context context;
    LayoutInflater inflater;
    List items;
    Map viewMap;
    private String tag;
    public CyclePagerAdapter(List items, Context context, int type,
                             String tag) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.tag = tag;
        if (type == 2){
            pageSize = 10;

        }
        if (this.items == null || this.items.size() == 0) {
            pageCount = 0;
        } else {
            // Ceiling division: 17 items with pageSize 8 give 17 / 8 = 2, plus 1 for the remainder
            // of 1, so 3 pages.
            pageCount = this.items.size() / pageSize;
            if (this.items.size() % pageSize > 0) {
                pageCount = 1 + pageCount;
            }

        }
        this.viewMap = new HashMap();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) this.viewMap.get(position % pageCount));
        this.viewMap.remove((position % pageCount));

    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
    }

    @Override
    public int getCount() {
        return this.pageCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        RecommendGroupView goodNewsGroupView = new RecommendGroupView(
                context, 2, tag);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        goodNewsGroupView.setLayoutParams(linearLayoutParams);
        int pos = position * pageSize;
        int size;
        // The last page takes only what is left: with 17 items and pageSize 8, page 2 starts at 16
        // and gets size 1.
        if (items.size() - pos >= pageSize) {
            size = pageSize;
        } else {
            size = items.size() - pos;
        }

        BusinessInfoEntity businessInfoEntity = new BusinessInfoEntity();
        // subList is a view backed by items, not a copy, so the page shows the list's current
        // elements in that range.
        businessInfoEntity.children = items.subList(pos, pos + size);
        goodNewsGroupView.setData(businessInfoEntity);
        container.addView(goodNewsGroupView);
        this.viewMap.put(position, goodNewsGroupView);
        return goodNewsGroupView;

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        return view == object;
    }

    @Override
    public void startUpdate(View view) {

        super.startUpdate(view);
    }

}
