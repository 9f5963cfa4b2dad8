package com.raldara.ms.ui.business;

import android.view.LayoutInflater;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

/**
 * Shows the info window of {@link MapActivity} when a marker is clicked.
 */
final class MapMarkerClickListener implements BaiduMap.OnMarkerClickListener {
	final MapActivity activity;

	MapMarkerClickListener(MapActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMarkerClick(final Marker marker) {
		// The inflater and marker position are got but not used; the window shown is the same for
		// any marker.
		LayoutInflater.from(activity);

		marker.getPosition();

		activity.baiduMap.showInfoWindow(activity.infoWindow);

		// Returning true tells the map the click was handled.
		return true;
	}

}
