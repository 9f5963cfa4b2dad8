package com.dalnetix.cinclient.service.event;

import com.dalnetix.cinclient.service.CinPortrait;

/**
 * Upload callbacks, one per step: thumbnail, package index, then each image package by number.
 */
public interface Event4PortraitUpload {

	/**
	 * 缩略图发送成功
	 * 
	 * @param portrait
	 */
	void onSendThumbOK(CinPortrait portrait);
	
	/**
	 * 缩略图发送失败
	 * 
	 * @param portrait
	 */
	void onSendThumbFailed(CinPortrait portrait);
	
	/**
	 * 包索引表发送成功
	 * 
	 * @param portrait
	 */
	void onSendIndexOK(CinPortrait portrait);
	
	/**
	 * 包索引表发送失败
	 * 
	 * @param portrait
	 */
	void onSendIndexFailed(CinPortrait portrait);
	
	/**
	 * 原始图单包发送成功
	 * 
	 * @param portrait
	 * @param packageIndex
	 */
	void onSendPackageOK(CinPortrait portrait, int packageIndex);
	
	/**
	 * 原始图单包发送失败
	 * 
	 * @param portrait
	 * @param packageIndex
	 */
	void onSendPackageFailed(CinPortrait portrait, int packageIndex);

}
