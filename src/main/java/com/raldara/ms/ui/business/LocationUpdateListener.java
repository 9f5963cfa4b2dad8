/*
 * Location callback that copies latitude, longitude and address text from each non-null fix into
 * LocationHelper's static fields; a null fix leaves them unchanged.
 */
package com.raldara.ms.ui.business;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * Stores the received location in {@link LocationHelper}.
 */
final class LocationUpdateListener implements BDLocationListener {

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null) {
			LocationHelper.latitude = location.getLatitude();
			LocationHelper.longitude = location.getLongitude();
			LocationHelper.city = location.getAddrStr();

		}

	}

}
