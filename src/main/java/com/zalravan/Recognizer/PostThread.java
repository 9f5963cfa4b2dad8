package com.zalravan.Recognizer;

import android.app.Activity;
import android.os.Handler;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Takes the encoded speech that RecordThread queues in ZalraVanRecognizer.backDataList and writes
 * it to the data file. The recognition server that would turn it into text is a host outside this
 * project: nothing is sent, so no recognition result follows.
 */
public class PostThread extends Thread {

	/** Cleared to end the thread. */
	public volatile boolean isAlived = true;

	/** 0 waiting for speech, 1 speech being taken, 3 stopped while taking it. */
	public volatile int sendStatus = 0;

	private OutputStream out;

	public PostThread(Handler handler, Activity activity, String datFileName, String ip, String user,
			String recType) throws IOException {
		out = new FileOutputStream(datFileName);
		start();
	}

	public void run() {
		try {
			while (isAlived) {
				CallbackData data = null;
				synchronized (ZalraVanRecognizer.backDataList) {
					if (!ZalraVanRecognizer.backDataList.isEmpty()) {
						data = ZalraVanRecognizer.backDataList.remove(0);
					}
				}
				if (data == null) {
					Thread.sleep(20);
				} else {
					sendStatus = 1;
					out.write(data.data);
				}
			}
		} catch (Exception e) {
		}
		try {
			out.close();
		} catch (IOException e) {
		}
	}

	public void Stop() {
		isAlived = false;
		interrupt();
	}
}
