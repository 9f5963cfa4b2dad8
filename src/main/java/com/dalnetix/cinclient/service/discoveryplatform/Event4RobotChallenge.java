/*
 * Callbacks that report whether a subscribe or unsubscribe request succeeded or failed.
 */
package com.dalnetix.cinclient.service.discoveryplatform;

public interface Event4RobotChallenge {

	/**
	 * 订阅成功.
	 */
	public void subOK();

	/**
	 * 订阅失败.
	 */
	public void subFailed();

	/**
	 * 解订阅成功.
	 */
	public void unSubOK();

	/**
	 * 解订阅失败
	 */

	public void unSubFailed();
}
