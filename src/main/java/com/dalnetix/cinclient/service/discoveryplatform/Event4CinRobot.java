package com.dalnetix.cinclient.service.discoveryplatform;

/**
 * 机器人列表
 */
public interface Event4CinRobot {

	/**
	 * 拉取机器人成功
	 */
	public void initWithoutVersionOK();

	/**
	 * 拉取机器人失败
	 */
	public void initWithoutVersionFailed();

	/**
	 * 带版本拉取机器人成功
	 */
	public void initWithVersionOK();

	/**
	 * 带版本拉取机器人失败
	 */
	public void initWithVersionFailed();

	/**
	 * 机器人列表到期
	 */
	public void robotListExpired();
}
