/*
 * Click listener that stores the MapSection tagged on the clicked view in the static
 * BjApplication.selectedSection. Only then does it start MapItemActivity, passing the activity's
 * mapType as the "maptype" extra.
 */
package com.raldara.ms.ui.business;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.MapInfo;

/**
 * 地图区域 - 打开列表项详情
 */
final class MapItemOpenListener implements View.OnClickListener {
    final MapAreaActivity activity;

    MapItemOpenListener(MapAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BjApplication.selectedSection = (MapInfo.MapSection) v.getTag();
        Intent intent = new Intent(activity, MapItemActivity.class);
        intent.putExtra("maptype", activity.mapType);
        activity.startActivity(intent);
    }
}
