package com.raldara.ms.ui.mainpage;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** The visitor area's pages; each data load replaces all of them. */
final class VisitorPagerAdapter extends FragmentStatePagerAdapter {

    private List fragments = new ArrayList();

    VisitorPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
    }

    void setFragments(List fragments) {
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
