// Replacement for the view-pager-indicator library: a pager adapter that gives each page an icon for its tab.
package com.viewpagerindicator;

public interface IconPagerAdapter {
    int getIconResId(int index);

    int getCount();
}
