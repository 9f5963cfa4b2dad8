/*
 * Opens MapActivity for one map spot from MapItemActivity. It passes the activity's mapType and
 * the spot's name and coordinates as extras, and it stores the tapped view's tag in
 * BjApplication.selectedSpot.
 */
package com.raldara.ms.ui.business;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.MapInfo;
import com.raldara.ms.ui.util.FileLogger;

final class MapItemClickListener implements View.OnClickListener {
    final MapItemActivity activity;
    final MapInfo.MapSpot item;

    MapItemClickListener(MapItemActivity activity, MapInfo.MapSpot item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        BjApplication.selectedSpot = (MapInfo.MapSpot) v.getTag();
        Intent intent = new Intent(this.activity, MapActivity.class);
        intent.putExtra("maptype", this.activity.mapType);
        intent.putExtra("name", this.item.name);
        // y is read as latitude and x as longitude. A non-numeric string makes Double.parseDouble
        // throw NumberFormatException before the activity starts.
        intent.putExtra("lat", Double.parseDouble(this.item.y));
        intent.putExtra("lon", Double.parseDouble(this.item.x));
        FileLogger.info("1", "item.m_lat==>" + this.item.y + "item.m_lon" + this.item.x);
        this.activity.startActivity(intent);
    }
}
