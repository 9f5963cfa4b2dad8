// Stand-in for the Baidu map SDK: a city where an ambiguous search would find results.
package com.baidu.mapapi.search.core;

public class CityInfo {
    public String city;
}
