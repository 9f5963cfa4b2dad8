/*
 * Deletes the files stored for one thread id, on its own background thread once started.
 */
package com.chinamobile.contacts.im.mms2.utils;

final class DeleteThreadFilesThread extends Thread{
	final long threadId;
	DeleteThreadFilesThread(long id) {
		threadId = id;
	}

	@Override
	public void run() {
		CinUtils.deleteFilesByThreadId(threadId);
	}
}
