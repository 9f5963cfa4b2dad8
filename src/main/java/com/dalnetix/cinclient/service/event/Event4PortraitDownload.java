package com.dalnetix.cinclient.service.event;

import com.dalnetix.cinclient.service.CinPortrait;

/**
 * Download callbacks: a thumbnail first, then the full image in numbered packages, each reported
 * on its own.
 */
public interface Event4PortraitDownload {

	/**
	 * 缩略图获取成功
	 * 
	 * @param portrait
	 * @param thumbImage
	 */
	void onThumbReceived(CinPortrait portrait, byte[] thumbImage);
	
	/**
	 * 缩略图接收失败
	 * 
	 * @param portrait
	 */
	void onThumbReceiveFailed(CinPortrait portrait);
	
	/**
	 * 原始图接收成功
	 * 
	 * @param portrait
	 * @param packageIndex
	 * @param packageData
	 */
	void onPackageReceived(CinPortrait portrait, int packageIndex, byte[] packageData);
	
	/**
	 * 原始图接收失败
	 * 
	 * @param portrait
	 * @param packageIndex
	 */
	void onPackageReceiveFailed(CinPortrait portrait, int packageIndex);

}
