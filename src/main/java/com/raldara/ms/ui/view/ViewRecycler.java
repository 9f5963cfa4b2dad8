/*
 * Holds detached views for reuse, one SparseArray pile per view type with views keyed by an int,
 * and hands them back preferring an exact key match. setViewTypeCount must run first, since it
 * creates the piles that getScrapView, addScrapView and moveActiveToScrap use. moveActiveToScrap
 * empties the active arrays into the piles, then trims each pile to the active array's length.
 */
package com.raldara.ms.ui.view;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;

/**
 * Keeps views that can be reused across positions, with one scrap pile per
 * view type, keyed by position.
 */
public class ViewRecycler {

    /**
     * Parallel arrays: slot i holds a view and the int that moveActiveToScrap uses as its view
     * type.
     */
    private View[] activeViews = new View[0];
    private int[] activePositions = new int[0];

    private int viewTypeCount;
    private SparseArray scrapViews;
    /**
     * scrapViews is the same object as scrapArrays[0], so single-type and type-0 access share one
     * pile.
     */
    private SparseArray[] scrapArrays;

    static View retrieveFromScrap(SparseArray scrapViews, int position) {
        int size = scrapViews.size();
        if (size > 0) {
            // See if we still have a view for this position.
            for (int i = 0; i < size; i++) {
                int fromPosition = scrapViews.keyAt(i);
                View view = (View) scrapViews.get(fromPosition);
                if (fromPosition == position) {
                    scrapViews.remove(fromPosition);
                    return view;
                }
            }
            // No exact match: SparseArray keeps keys ascending, so the last entry has the largest
            // key. Example: keys 2, 5, 9 and position 7 return and remove the view under 9.
            int index = size - 1;
            View view = (View) scrapViews.valueAt(index);
            scrapViews.remove(scrapViews.keyAt(index));
            return view;
        } else {
            return null;
        }
    }

    private void pruneScrap() {
        final int scrapHeapSize = activeViews.length;
        final int typeCount = this.viewTypeCount;
        final SparseArray[] scrapArrays = this.scrapArrays;

        for (int i = 0; i < typeCount; i++) {
            final SparseArray scrap = scrapArrays[i];
            final int scrapCount = scrap.size();
            // Each pile keeps at most activeViews.length entries, dropping the largest keys first;
            // with the empty starting arrays every pile is emptied. Example: five entries and a
            // cap of three remove the two highest keys.
            final int extras = scrapCount - scrapHeapSize;
            int j = scrapCount - 1;
            for (int k = 0; k < extras; k++) {
                scrap.remove(scrap.keyAt(j));
                j--;
            }
        }
    }

    /**
     * Takes a scrapped view for the given position and view type, preferring
     * one that was used for the same position.
     *
     * @return the reusable view, or null if none is available
     */
    View getScrapView(int position, int viewType) {
        // With one type, viewType is ignored; with several, a type outside 0 to count-1 yields
        // null instead of throwing.
        if (viewTypeCount == 1) {
            return retrieveFromScrap(scrapViews, position);
        } else if (viewType >= 0 && viewType < scrapArrays.length) {
            return retrieveFromScrap(scrapArrays[viewType], position);
        }
        return null;
    }

    /**
     * Moves all active views into the scrap piles of their view types and
     * then trims the piles.
     */
    @SuppressWarnings("unchecked")
    void moveActiveToScrap() {
        final View[] activeViews = this.activeViews;
        final int[] activePositions = this.activePositions;
        final boolean multipleScraps = (viewTypeCount > 1);
        SparseArray scrapViews = this.scrapViews;

        for (int i = activeViews.length - 1; i >= 0; i--) {
            final View victim = activeViews[i];
            if (victim != null) {
                int whichScrap = activePositions[i];
                activeViews[i] = null;
                activePositions[i] = -1;

                // A negative type drops the view; otherwise it is stored under its slot index i.
                if (!isViewTypeRecyclable(whichScrap)) {
                    continue;
                }
                if (multipleScraps) {
                    scrapViews = scrapArrays[whichScrap];
                }

                scrapViews.put(i, victim);
                // setAccessibilityDelegate exists from API 14; clearing it stops a reused view
                // keeping its old delegate.
                if (Build.VERSION.SDK_INT >= 14) {
                    victim.setAccessibilityDelegate(null);
                }
            }
        }

        pruneScrap();
    }

    @SuppressWarnings("rawtypes")
    public void setViewTypeCount(int viewTypeCount) {
        // Each call replaces every pile, so views already scrapped are dropped.
        if (viewTypeCount < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }
        SparseArray[] scrapViews = new SparseArray[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++) {
            scrapViews[i] = new SparseArray();
        }
        this.viewTypeCount = viewTypeCount;
        this.scrapViews = scrapViews[0];
        this.scrapArrays = scrapViews;
    }

    @SuppressWarnings("unchecked")
    void addScrapView(View scrap, int position, int viewType) {
        if (viewTypeCount == 1) {
            // A view already stored under the same position is replaced; with several types,
            // viewType must be in range or the array index throws.
            scrapViews.put(position, scrap);
        } else {
            scrapArrays[viewType].put(position, scrap);
        }

        if (Build.VERSION.SDK_INT >= 14) {
            scrap.setAccessibilityDelegate(null);
        }
    }

    protected boolean isViewTypeRecyclable(int viewType) {
        return viewType >= 0;
    }
}
