package com.chinamobile.contacts.im.contacts.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Data;
import android.widget.ImageView;

import com.chinamobile.contacts.im.Main;
import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Loads the photo of a raw contact from the contacts provider off the UI thread and keeps it in a
 * cache; a contact without photo shows the default picture. While paused (a list is flinging) only
 * cached photos are shown, and resume loads the rest.
 */
public class ContactPhotoLoader {
    private static final int[] RANDOM_RES = new int[] { R.drawable.avatar1_normal, R.drawable.avatar2_normal,
            R.drawable.avatar3_normal, R.drawable.avatar4_normal, R.drawable.avatar5_normal,
            R.drawable.avatar6_normal, R.drawable.avatar7_normal, R.drawable.avatar8_normal };
    private static ContactPhotoLoader sInstance;

    /** Photo by raw contact id; a present key with a null value means the contact has none. */
    private final HashMap<Long, Bitmap> mCache = new HashMap<Long, Bitmap>();
    private final HashMap<ImageView, Long> mPending = new HashMap<ImageView, Long>();
    private final HashMap<ImageView, Integer> mDefaults = new HashMap<ImageView, Integer>();
    private final HashSet<Long> mLoading = new HashSet<Long>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mPaused;

    public static synchronized ContactPhotoLoader getInstance() {
        if (sInstance == null) {
            sInstance = new ContactPhotoLoader();
        }
        return sInstance;
    }

    public int getRandomRes(long position) {
        return RANDOM_RES[(int) (Math.abs(position) % RANDOM_RES.length)];
    }

    public void loadPhoto(ImageView view, long rawId) {
        loadPhoto(view, rawId, R.drawable.avatar_default);
    }

    /** With random set, a contact without photo gets one of the coloured defaults chosen by id. */
    public void loadPhoto(ImageView view, long rawId, boolean random) {
        loadPhoto(view, rawId, random ? getRandomRes(rawId) : R.drawable.avatar_default);
    }

    public void loadPhoto(ImageView view, long rawId, int defaultRes) {
        synchronized (mCache) {
            if (mCache.containsKey(rawId)) {
                mPending.remove(view);
                show(view, mCache.get(rawId), defaultRes);
                return;
            }
            view.setImageResource(defaultRes);
            mPending.put(view, rawId);
            mDefaults.put(view, defaultRes);
        }
        if (!mPaused) {
            request(rawId);
        }
    }

    private void show(ImageView view, Bitmap photo, int defaultRes) {
        if (photo != null) {
            view.setImageBitmap(photo);
        } else {
            view.setImageResource(defaultRes);
        }
    }

    private void request(final long rawId) {
        synchronized (mCache) {
            if (!mLoading.add(rawId)) {
                return;
            }
        }
        Main.mExecutor.execute(new Runnable() {
            public void run() {
                final Bitmap photo = queryPhoto(rawId);
                synchronized (mCache) {
                    mCache.put(rawId, photo);
                    mLoading.remove(rawId);
                }
                mHandler.post(new Runnable() {
                    public void run() {
                        deliver();
                    }
                });
            }
        });
    }

    private Bitmap queryPhoto(long rawId) {
        ContentResolver cr = BjApplication.getAppContext().getContentResolver();
        Cursor c = null;
        try {
            c = cr.query(Data.CONTENT_URI, new String[] { Photo.PHOTO }, Data.RAW_CONTACT_ID + "=? AND "
                    + Data.MIMETYPE + "=?", new String[] { String.valueOf(rawId), Photo.CONTENT_ITEM_TYPE }, null);
            if (c != null && c.moveToFirst()) {
                byte[] data = c.getBlob(0);
                if (data != null) {
                    return BitmapFactory.decodeByteArray(data, 0, data.length);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }

    /** Shows every finished photo on the views still waiting for it. */
    private void deliver() {
        synchronized (mCache) {
            for (ImageView view : new HashSet<ImageView>(mPending.keySet())) {
                Long rawId = mPending.get(view);
                if (mCache.containsKey(rawId)) {
                    mPending.remove(view);
                    show(view, mCache.get(rawId), mDefaults.remove(view));
                }
            }
        }
    }

    public void pause() {
        mPaused = true;
    }

    public void resume() {
        mPaused = false;
        HashSet<Long> ids;
        synchronized (mCache) {
            ids = new HashSet<Long>(mPending.values());
        }
        for (Long rawId : ids) {
            request(rawId);
        }
    }

    /** Forgets every cached photo, after the contacts changed. */
    public void clear() {
        synchronized (mCache) {
            mCache.clear();
        }
    }
}
