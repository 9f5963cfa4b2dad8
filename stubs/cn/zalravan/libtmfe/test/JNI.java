// Plain stand-in for the native MFE speech front-end (libmfe.so, not available here): it keeps parameters, never opens and never detects speech.
package cn.zalravan.libtmfe.test;

import java.util.HashMap;
import java.util.Map;

public class JNI {

	/** MVCError.MFE_ERROR_UNKNOWN: there is no engine to open. */
	private static final int NO_ENGINE = -100;

	private final Map<Integer, Integer> params = new HashMap<Integer, Integer>();

	public int mfeSetParam(int key, int value) {
		params.put(key, value);
		return 0;
	}

	public int mfeGetParam(int key) {
		Integer value = params.get(key);
		return value == null ? 0 : value;
	}

	public int mfeSetCallbackDatLen(int len) {
		return 0;
	}

	public int mfeInit(int sampleRate, int codingFormat) {
		return 0;
	}

	public int mfeOpen() {
		return NO_ENGINE;
	}

	/** Takes samples and keeps none. */
	public int mfeSendData(short[] data, int len) {
		return 0;
	}

	/** 0: no speech start or end found in the samples sent. */
	public int mfeDetect() {
		return 0;
	}

	/** Copies the engine's encoded speech into buf and gives its length: none here. */
	public int mfeGetCallbackData(byte[] buf) {
		return 0;
	}

	public int mfeStop() {
		return 0;
	}

	public int mfeClose() {
		return 0;
	}

	public int mfeExit() {
		return 0;
	}
}
