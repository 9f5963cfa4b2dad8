// Stand-in for the Baidu map SDK: a route found by a search, with its length in metres.
package com.baidu.mapapi.search.core;

public class RouteLine {
    private int distance;

    public int getDistance() {
        return distance;
    }
}
