// Stand-in for the Baidu map SDK: a place of the map's own that was tapped (never, here).
package com.baidu.mapapi.map;

public class MapPoi {
}
