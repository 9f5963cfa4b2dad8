/*
 * Deletes stored files for a list of Uris on a background thread, choosing for each Uri between
 * whole-thread, per-message and path-search deletion.
 */
package com.chinamobile.contacts.im.mms2.utils;

import android.content.ContentUris;
import android.net.Uri;

import android.provider.Telephony;

import java.util.ArrayList;
import java.util.Iterator;

final class DeleteUrisThread extends Thread{
	final long threadId;
	final ArrayList list;
	DeleteUrisThread(ArrayList uris, long id) {
		list = uris;
		threadId = id;
	}

	@Override
	public void run() {
		for (Iterator i = list.iterator(); i.hasNext(); ) {
			Uri uri = (Uri)i.next();
			// A Uri containing the Telephony threads URI names a whole conversation, so its
			// trailing id is used as a thread id.
			if (uri.toString().contains(Telephony.Threads.CONTENT_URI.toString())) {
				CinUtils.deleteFilesByThreadId(ContentUris.parseId(uri));
			} else {
				if (threadId != -1L) {
					CinUtils.deleteFilesByMsgID(threadId, ContentUris.parseId(uri));
				} else {
					CinUtils.deleteFilesBySearch(ContentUris.parseId(uri),
							CinUtils.getReceivedBasePath());
					CinUtils.deleteFilesBySearch(ContentUris.parseId(uri),
							CinUtils.getSentBasePath());
				}
			}

		}
	}
}
