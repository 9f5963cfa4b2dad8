package com.zalravan.Recognizer;

/**
 * One piece of encoded speech that the engine handed back while recording.
 */
public class CallbackData {

	public byte[] data;

	public CallbackData(byte[] data) {
		this.data = data;
	}
}
