package com.chinamobile.contacts.im.mms2.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Telephony.Mms;

import com.chinamobile.contacts.im.mms2.data.WorkingMessage;
import com.chinamobile.contacts.im.mms2.interfaces.ResizeImageResultCallback;
import com.chinamobile.contacts.im.mms2.model.MediaModel;
import com.chinamobile.contacts.im.mms2.model.MmsConfig;
import com.google.android.mms.ContentType;
import com.google.android.mms.pdu.PduPart;
import com.raldara.ms.ui.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

/**
 * Helpers of the message screen: the camera intent, picture scaling for a multimedia message,
 * attachment viewing and address checks.
 */
public class MessageUtils {
    /** Longest side of a picture put into a message. */
    private static final int MAX_IMAGE_SIDE = 640;

    /**
     * The camera intent; type 0 writes the photo to photograph.jpg, any other type to
     * photograph_notNet.jpg, both under CinUtils.getBasePath().
     */
    public static Intent createMmsIntent(int type, Context context) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String name = type == 0 ? "photograph.jpg" : "photograph_notNet.jpg";
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(CinUtils.getBasePath(), name)));
        return intent;
    }

    /**
     * Scales the picture at uri down to fit a message, in the background, and hands the JPEG part
     * (or null when it can't be read) to callback on handler's thread.
     */
    public static void resizeImageAsync(final Context context, final Uri uri, final Handler handler,
            final ResizeImageResultCallback callback, final boolean append) {
        new Thread(new Runnable() {
            public void run() {
                final PduPart part = resizeImage(context, uri);
                handler.post(new Runnable() {
                    public void run() {
                        callback.onResizeResult(part, append);
                    }
                });
            }
        }).start();
    }

    static PduPart resizeImage(Context context, Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, bounds);
            in.close();
            BitmapFactory.Options options = new BitmapFactory.Options();
            while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize == 0 ? 1 : options.inSampleSize) > MAX_IMAGE_SIDE) {
                options.inSampleSize = options.inSampleSize == 0 ? 2 : options.inSampleSize * 2;
            }
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            if (bitmap == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int quality = 90; quality >= 10; quality -= 20) {
                out.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                if (out.size() <= MmsConfig.getMaxMessageSize()) {
                    break;
                }
            }
            PduPart part = new PduPart();
            part.setContentType(ContentType.IMAGE_JPEG.getBytes());
            String name = "image" + System.currentTimeMillis() + ".jpg";
            part.setContentLocation(name.getBytes());
            part.setName(name.getBytes());
            part.setData(out.toByteArray());
            return part;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap createAudioThumbnail(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_missing_thumbnail_picture);
    }

    public static Bitmap createDefaultVedioThumbnail(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_missing_thumbnail_picture);
    }

    /** Opens the message's first attachment in the viewer the system has for its type. */
    public static void viewMmsMessageAttachment(Context context, WorkingMessage msg) {
        if (msg == null || msg.getSlideshow() == null || msg.getSlideshow().isEmpty()) {
            return;
        }
        MediaModel media = msg.getSlideshow().get(0).getMedia();
        if (media == null || media.getUri() == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(media.getUri(), media.getContentType());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** A phone number or an e-mail address. */
    public static boolean isValidMmsAddress(String address) {
        return address != null && (Mms.isPhoneNumber(address) || Mms.isEmailAddress(address));
    }

    /** An e-mail alias: a letter, then letters, digits or dots. */
    public static boolean isAlias(String string) {
        if (string == null || string.length() == 0 || !Character.isLetter(string.charAt(0))) {
            return false;
        }
        for (char c : string.toCharArray()) {
            if (!Character.isLetterOrDigit(c) && c != '.') {
                return false;
            }
        }
        return true;
    }
}
