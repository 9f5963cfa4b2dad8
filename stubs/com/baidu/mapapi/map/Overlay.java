// Stand-in for the Baidu map SDK: something added onto the map.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
