package com.dalnetix.cinclient.service.discoveryplatform;

/**
 * Listener for command 52 results; info may be null on success.
 */
public interface Event4RobotInfo {

	/**
	 * 获取信息成功. res的code 为 -128, 没有响应body时info为null
	 * 
	 * @param info
	 */
	public void takeRobotInfoOk(CinRobotInfo info);

	/**
	 * 获取信息失败
	 */
	public void takeRobotInfoFailed();

}
