// Stand-in for the Baidu location SDK (no location service here): it starts and stops, but no fix ever comes, so its listeners are never called.
package com.baidu.location;

import android.content.Context;

public class LocationClient {
    private LocationClientOption option;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
    }

    public void start() {
    }

    public void stop() {
    }
}
