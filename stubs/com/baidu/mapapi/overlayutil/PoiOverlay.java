// Stand-in for the Baidu map SDK's overlay helpers: one marker for each place of a search result.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlay extends OverlayManager {
    private PoiResult result;

    public PoiOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(PoiResult result) {
        this.result = result;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> markers = new ArrayList<OverlayOptions>();
        if (result != null) {
            for (PoiInfo poi : result.getAllPoi()) {
                markers.add(new MarkerOptions().position(poi.location));
            }
        }
        return markers;
    }
}
