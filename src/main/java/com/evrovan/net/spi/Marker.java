package com.evrovan.net.spi;

/** 标记接口
 */
public interface Marker {
}
