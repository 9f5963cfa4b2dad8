/*
 * Receives the outcome of CinRobotRandomKey's random key request.
 */
package com.dalnetix.cinclient.service.discoveryplatform;

public interface Event4RobotRandomKey {
	public void getRandomKeyOK(byte[] randomKey);

	public void getRandomKeyFailed();
}
