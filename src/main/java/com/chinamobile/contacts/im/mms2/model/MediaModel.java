package com.chinamobile.contacts.im.mms2.model;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.google.android.mms.ContentType;

import java.io.InputStream;

/**
 * One media part of a slide: text kept as bytes, or a picture, sound or video kept as a content
 * uri with its size.
 */
public class MediaModel extends Model {
    private final String mContentType;
    private final String mSrc;
    private final Uri mUri;
    private byte[] mData;
    private int mSize;

    /** A text part. */
    public MediaModel(String text) {
        mContentType = ContentType.TEXT_PLAIN;
        mSrc = "text.txt";
        mUri = null;
        setText(text);
    }

    /** A part stored at uri; its size is read from the provider or by reading the stream. */
    public MediaModel(Context context, String contentType, String src, Uri uri) {
        mContentType = contentType;
        mSrc = src;
        mUri = uri;
        mSize = measure(context, uri);
    }

    private static int measure(Context context, Uri uri) {
        if (uri == null) {
            return 0;
        }
        Cursor c = null;
        try {
            c = context.getContentResolver().query(uri, new String[] { OpenableColumns.SIZE }, null, null, null);
            if (c != null && c.moveToFirst() && !c.isNull(0)) {
                return c.getInt(0);
            }
        } catch (Exception e) {
            // not every provider knows the size column: count the bytes instead
        } finally {
            if (c != null) {
                c.close();
            }
        }
        int size = 0;
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0;) {
                size += n;
            }
            in.close();
        } catch (Exception e) {
            size = 0;
        }
        return size;
    }

    public String getContentType() {
        return mContentType;
    }

    public String getSrc() {
        return mSrc;
    }

    public Uri getUri() {
        return mUri;
    }

    public byte[] getData() {
        return mData;
    }

    public String getText() {
        return mData == null ? null : new String(mData, java.nio.charset.Charset.forName("UTF-8"));
    }

    public void setText(String text) {
        mData = (text == null ? "" : text).getBytes(java.nio.charset.Charset.forName("UTF-8"));
        mSize = mData.length;
        notifyModelChanged(true);
    }

    public int getMediaSize() {
        return mSize;
    }

    public boolean isText() {
        return ContentType.TEXT_PLAIN.equals(mContentType);
    }

    public boolean isImage() {
        return mContentType != null && mContentType.startsWith("image/");
    }

    public boolean isAudio() {
        return mContentType != null && mContentType.startsWith("audio/");
    }

    public boolean isVideo() {
        return mContentType != null && mContentType.startsWith("video/");
    }
}
