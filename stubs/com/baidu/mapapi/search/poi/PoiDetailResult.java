// Stand-in for the Baidu map SDK: the details of one place.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
    private String name;
    private String address;
    private String shopHours;
    private LatLng location;

    public PoiDetailResult(ERRORNO error) {
        super(error);
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getShopHours() {
        return shopHours;
    }

    public LatLng getLocation() {
        return location;
    }
}
