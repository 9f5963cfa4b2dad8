/*
 * Gathers stateless SMS and MMS helpers behind one lazily created instance. They copy text to the
 * clipboard and delete or mark messages read through the telephony content provider. They also
 * count a conversation's unread rows on a background pool, check selected conversations against
 * the shared collection, show or hide the soft keyboard on the UI thread, and scale bitmaps. Each
 * method receives its own Context, so the instance holds no state between calls.
 */
package com.chinamobile.contacts.im.mms2.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Message;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.chinamobile.contacts.im.mms2.data.Conversation;
import com.chinamobile.contacts.im.mms2.model.SlideshowModel;
import android.provider.Telephony;
import com.chinamobile.contacts.im.utils.ApplicationUtils;
import com.google.android.mms.pdu.EncodedStringValue;
import com.google.android.mms.pdu.MultimediaMessagePdu;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class MessageTools {

	private final String TAG = MessageTools.class.getSimpleName();
	private static MessageTools instance;

	private MessageTools() {

	}

	/**
	 * Treats a missing encoded value as the empty string.
	 */
	private String extractEncStr(Context context, EncodedStringValue encodedStringValue) {
		return encodedStringValue != null ? encodedStringValue.getString() : "";
	}

	/**
	 * Synchronized so concurrent first calls create only one instance.
	 */
	public static synchronized MessageTools getInstance() {
		if (instance == null) {
			instance = new MessageTools();
		}
		return instance;
	}

	/**
	 * Size is measured by building a SlideshowModel from the PDU body; any Throwable during that
	 * yields 0.
	 */
	private int getMmsSize(Context context, MultimediaMessagePdu multimediaMessagePdu) {
		int size = 0;
		try {
			SlideshowModel slideshow = SlideshowModel.createFromPduBody(context, multimediaMessagePdu.getBody());
			size = slideshow.getCurrentMessageSize();
		} catch (Throwable e) {
			size = 0;
		}

		return size;
	}

	/**
	 * Drops the first five characters when the address starts with "12520". Example:
	 * "12520138..." becomes "138...". A null address throws.
	 */
	public String addressFilter(String addrss) {
		String s = "12520";
		if (addrss.startsWith(s)) {
			addrss = addrss.substring(s.length(), addrss.length());
		}
		return addrss;
	}

	/**
	 * From API level 11 it uses the content ClipboardManager, and if that throws it falls back to
	 * the older text ClipboardManager. Below 11 it uses the text one directly. The "copied" toast
	 * is shown after either path.
	 */
	@SuppressLint({"ServiceCast","NewApi"})
	public void copyToClipboard(Context context, String copy) {

		Object clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE);
		if(ApplicationUtils.getSystemVersion()>=11){
			try{
				if (clipboard instanceof ClipboardManager) {
					ClipboardManager cm = (ClipboardManager)clipboard;
					ClipData cd = ClipData.newPlainText(null,copy);
					cm.setPrimaryClip(cd);
				}
			}
			catch(Exception e){
				((android.text.ClipboardManager) clipboard).setText(copy);
			}
		}
		else{
			((android.text.ClipboardManager) clipboard).setText(copy);
		}
		Toast.makeText(context, "文本已复制", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Deletes the row with the given _id under the conversation URI for threadId; returns true
	 * when at least one row was removed.
	 */
	public boolean deleteSmsById(Context context,int id,int threadId){
		int result = context.getContentResolver().delete(
                ContentUris.withAppendedId(
                        Telephony.Sms.Conversations.CONTENT_URI, threadId),
                "_id=" + id, null);
		return result > 0;
	}


    /**
     * Each selected position is cast to int and used as an adapter position whose cursor row
     * becomes a Conversation. Returns true at the first thread id found in CommonTools'
     * collection, and false for an empty set.
     */
    public boolean isExistCollection(Context con, BaseAdapter mAdapter, Set<Long> getSelectPositions) {

        for (long pos : getSelectPositions) {
            Conversation conversation = Conversation.from(con, (Cursor) mAdapter.getItem((int) pos));
            if (CommonTools.getInstance().getCollection().contains(conversation.getThreadId())) {
                return true;
            }
        }
        return false;
    }


	/**
	 * Queries unread SMS and unread MMS rows of the conversation's thread on the lower-priority
	 * pool and stores their combined row count. An exception partway through is swallowed, so the
	 * count covers only rows collected before it. Both cursors are closed in finally.
	 */
	public void loadUnMsgCount(final Context context, final Conversation conversation) {
		ThreadPoolMms.getOrCreateLower().execute(new Runnable() {
			@Override
			public void run() {
				List<Integer> unReadSmsList = new ArrayList<Integer>();
				Cursor unreadSms = null;
				Cursor unreadMms = null;
				try {
					synchronized (this) {
						String[] thread = new String[]{String.valueOf(conversation.getThreadId())};
						unreadSms = context.getContentResolver().query(Telephony.Sms.CONTENT_URI,
								new String[]{"thread_id"}, "read=0 AND thread_id=?",thread, null);
						unreadMms = context.getContentResolver().query(Telephony.Mms.CONTENT_URI,
								new String[]{"thread_id"}, "read=0 AND thread_id=?",thread, null);
					}

					unReadSmsList.clear();
					if (unreadSms.moveToFirst()) {
						do {
							int threadId = unreadSms
									.getInt(unreadSms
											.getColumnIndex("thread_id"));
							unReadSmsList.add(threadId);
						} while (unreadSms.moveToNext());
					}
					if (unreadMms.moveToFirst()) {
						do {
							int threadId = unreadMms
									.getInt(unreadMms
											.getColumnIndex("thread_id"));
							unReadSmsList.add(threadId);

						} while (unreadMms.moveToNext());
					}
				} catch (Exception e) {

				} finally {
					ApplicationUtils.closeCursor(unreadSms);
					ApplicationUtils.closeCursor(unreadMms);
				}

				// Counts the unread SMS and MMS rows of this conversation's thread.
				conversation.setUnreadCount(unReadSmsList.size());
			}
		});
	}

	/**
	 * With a null selection every inbox message is marked read and no message is sent. Otherwise
	 * message.arg1 carries mmsRead's result to the target handler.
	 */
	public void markRead(final Context context,final BaseAdapter adapter,final List<Long> selectPos,final Message message){
		if(selectPos == null){
			MessageTools.getInstance().mmsRead(context, null);
		}else{
			message.arg1 = MessageTools.getInstance().mmsRead(context, selectPos);
			message.sendToTarget();
		}
	}

	/**
	 * Null selectPos updates all unread SMS and MMS inbox rows and returns the number of rows
	 * changed. A list updates the rows of each thread id it holds.
	 */
	public int mmsRead(Context context,List<Long> selectPos) {
		int result = 0;
		if (selectPos == null) {
			ContentValues smsValues = new ContentValues(1);
			smsValues.put("read", 1);
			int smsCount = context.getContentResolver().update(
					Telephony.Sms.Inbox.CONTENT_URI,
					smsValues,
					"read!=1 ", null);
			ContentValues mmsValues = new ContentValues(1);
			mmsValues.put("read", 1);
			int mmsCount = context.getContentResolver().update(
					Telephony.Mms.Inbox.CONTENT_URI,
					mmsValues,
					"read!=1 ", null);
			result = smsCount + mmsCount;
		} else {
			result = 0;
			for (long pos : selectPos) {
				ContentValues smsValues = new ContentValues(1);
				smsValues.put("read", 1);
				context.getContentResolver().update(
						Telephony.Sms.Inbox.CONTENT_URI,
						smsValues,
						"read!=1 and thread_id = " + pos, null);
				ContentValues mmsValues = new ContentValues(1);
				mmsValues.put("read", 1);
				context.getContentResolver().update(
						Telephony.Mms.Inbox.CONTENT_URI,
						mmsValues,
						"read!=1 and thread_id =" + pos, null);
				// In the list case the result counts thread ids processed, not rows updated, e.g.
				// three ids give 3.
				result++;
			}
		}

		return result;
	}

	public void showOrHideSoft(final Context context,final boolean showOrHide){
		showOrHideSoft(context,showOrHide,true);
	}

	/**
	 * Non-Activity contexts get a toast and nothing else. The work runs through
	 * MmsUiThreads.action and does nothing when no view has focus. The first call uses the focused
	 * view's window token, and when it returns false the ...FromInputMethod variant is tried with
	 * the same flag.
	 */
	public void showOrHideSoft(final Context context,final boolean showOrHide,final boolean biPlace){
		if(!(context instanceof Activity)){
			MmsUiThreads.getInstance().mmsToast(context,"Context is not Activity");
			return;
		}
		MmsUiThreads.getInstance().action(context, new Runnable() {
			@Override
			public void run() {
				Activity act = (Activity) context;
				View v = act.getCurrentFocus();
				if(v != null){
					InputMethodManager imm = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					if(showOrHide){
						// biPlace true picks SHOW_FORCED, or HIDE_NOT_ALWAYS when hiding; false
						// picks the implicit-only flags.
						int flag = biPlace ? InputMethodManager.SHOW_FORCED : InputMethodManager.SHOW_IMPLICIT;
						boolean bool = imm.showSoftInput(v, flag);
						if(!bool){
							imm.showSoftInputFromInputMethod(v.getApplicationWindowToken(), flag);
						}
					}else{
						int flag = biPlace ? InputMethodManager.HIDE_NOT_ALWAYS : InputMethodManager.HIDE_IMPLICIT_ONLY;
						boolean bool = imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), flag);
						if(!bool){
							imm.hideSoftInputFromInputMethod(v.getApplicationWindowToken(), flag);
						}
					}
				}
			}
		});

	}

	/**
	 * Scales bm to fit inside a newSize by newSize square while keeping its aspect ratio.
	 */
	public Bitmap zoomSize(Bitmap bm,Context context,int newSize){
		int width = bm.getWidth();
		int height = bm.getHeight();

		int newWidth = newSize;
		int newHeight = newSize;

		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;

		Matrix matrix = new Matrix();
		if(scaleHeight == 0){
			scaleHeight = height*1.0f/newHeight;
		}
		if(scaleWidth == 0){
			scaleWidth = width*1.0f/newWidth;
		}

		// Both axes use the smaller ratio: a 200x100 bitmap with newSize 50 gives 0.25 and 0.5, so
		// 0.25 is used and the result is 50x25.
		if(scaleHeight < scaleWidth){
			scaleWidth = scaleHeight;
		}else if(scaleWidth < scaleHeight){
			scaleHeight = scaleWidth;
		}
		matrix.postScale(scaleWidth, scaleHeight);

		return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
	}

}
