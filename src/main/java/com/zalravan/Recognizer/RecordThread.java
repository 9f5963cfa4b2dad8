package com.zalravan.Recognizer;

import android.app.Activity;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Log;

import cn.zalravan.libtmfe.test.JNI;

import com.zalravan.MVC.MVCMessage;
import com.zalravan.MVC.MVCString;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Records 16-bit mono speech from the microphone in 100 ms frames, hands each frame to the engine
 * and reports the speech start, end or its absence to the recogniser's handler. The engine's
 * encoded speech is queued for the PostThread, and the raw samples are saved to the file name set.
 */
public class RecordThread implements Runnable {

	/** Set by the recogniser; while true it sends volume messages during recording. */
	public static boolean bShowDlg = true;

	/** No speech start within this time ends the recording with MVC_MSG_NOSPEECH. */
	private static final int NO_SPEECH_MS = 5000;

	private static final int MAX_RECORD_MS = 20000;

	/** Engine detection states: speech start and speech end found. */
	private static final int SPEECH_START = 1, SPEECH_END = 2;

	private static volatile boolean bRecState = false;

	private Handler handler;
	private JNI engine;
	private int sampleRate;
	private String fileName;
	private volatile boolean recording = false;
	private volatile boolean recordOver = false;

	/** Volume of the last frame, 0 (silence) to 6 and more. */
	public volatile int mVolume = 0;

	public RecordThread(Activity activity, Handler handler, JNI engine, int codingFormat) {
		this.handler = handler;
		this.engine = engine;
		// the coding formats that the engine runs at 16K
		sampleRate = (codingFormat > 3 && codingFormat <= 6) ? 16000 : 8000;
	}

	/** False until the recording thread has tried the microphone. */
	public static void SetRecState(boolean state) {
		bRecState = state;
	}

	public static boolean GetRecState() {
		return bRecState;
	}

	public void setRecording(boolean recording) {
		this.recording = recording;
	}

	public boolean isRecording() {
		return recording;
	}

	/** Ends the recording after the current frame. */
	public void setRecordOver(boolean recordOver) {
		this.recordOver = recordOver;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void run() {
		int frameLen = sampleRate / 10;
		AudioRecord recorder = null;
		try {
			int bufferSize = Math.max(frameLen * 2, AudioRecord.getMinBufferSize(sampleRate,
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
			recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, bufferSize);
			recorder.startRecording();
		} catch (Exception e) {
			Log.e("RecordThread", "microphone", e);
		}
		boolean started = recorder != null && recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
		SetRecState(true);
		if (!started) {
			recording = false;
			if (recorder != null) {
				recorder.release();
			}
			handler.obtainMessage(MVCMessage.MVC_MSG_NOSPEECH, MVCString.text_nospeech).sendToTarget();
			return;
		}

		OutputStream pcm = null;
		try {
			pcm = fileName == null ? null : new FileOutputStream(fileName);
		} catch (IOException e) {
			Log.e("RecordThread", fileName, e);
		}
		short[] frame = new short[frameLen];
		byte[] encoded = new byte[frameLen * 2];
		long samples = 0;
		boolean speech = false;
		while (recording && !recordOver) {
			int n = recorder.read(frame, 0, frameLen);
			if (n <= 0) {
				break;
			}
			samples += n;
			mVolume = volume(frame, n);
			write(pcm, frame, n);
			handler.obtainMessage(MVCMessage.MVC_MSG_DATA_BACK, Arrays.copyOf(frame, n)).sendToTarget();

			engine.mfeSendData(frame, n);
			int len = engine.mfeGetCallbackData(encoded);
			if (len > 0) {
				synchronized (ZalraVanRecognizer.backDataList) {
					ZalraVanRecognizer.backDataList.add(new CallbackData(Arrays.copyOf(encoded, len)));
				}
			}
			int state = engine.mfeDetect();
			long ms = samples * 1000 / sampleRate;
			if (state == SPEECH_START && !speech) {
				speech = true;
				handler.obtainMessage(MVCMessage.MVC_MSG_SPD).sendToTarget();
			} else if (state == SPEECH_END || ms >= MAX_RECORD_MS) {
				handler.obtainMessage(MVCMessage.MVC_MSG_EPD).sendToTarget();
				break;
			} else if (!speech && ms >= NO_SPEECH_MS) {
				handler.obtainMessage(MVCMessage.MVC_MSG_NOSPEECH, MVCString.text_nospeech).sendToTarget();
				break;
			}
		}
		recording = false;
		recorder.stop();
		recorder.release();
		try {
			if (pcm != null) {
				pcm.close();
			}
		} catch (IOException e) {
		}
		handler.obtainMessage(MVCMessage.MVC_MSG_STOP_RECORDER).sendToTarget();
	}

	private static int volume(short[] frame, int n) {
		double sum = 0;
		for (int i = 0; i < n; i++) {
			sum += (double) frame[i] * frame[i];
		}
		double rms = Math.sqrt(sum / n);
		// about one step for each factor of 4.6 in amplitude: 32767 gives 6
		return rms < 1 ? 0 : (int) (Math.log10(rms) * 1.5);
	}

	private static void write(OutputStream out, short[] frame, int n) {
		if (out == null) {
			return;
		}
		byte[] bytes = new byte[n * 2];
		for (int i = 0; i < n; i++) {
			bytes[i * 2] = (byte) frame[i];
			bytes[i * 2 + 1] = (byte) (frame[i] >> 8);
		}
		try {
			out.write(bytes);
		} catch (IOException e) {
		}
	}
}
