/*
 * Static helpers for network messages that are kept as rows in the system SMS table and for their
 * media files on disk. Message kind is marked by string prefixes, either at the start of the body
 * or in the subject and service_center columns; insertInfoInDB and updateMsgInfo write the same
 * marker to both columns, and the queries match either one. Voice and image metadata travel as
 * semicolon-separated protocol strings, built by the create…Protocol methods and parsed back by
 * the getClient…FromProtocol methods. Media files live under a base folder, then Received or Sent,
 * then a folder per thread id, with names of the form msgid plus .amr or .jpg, and each delete
 * helper follows that layout. Bitmap helpers load, scale and compress images.
 */
package com.chinamobile.contacts.im.mms2.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.text.TextUtils;

import com.dalnetix.cinclient.dialog.ClientImage;
import com.dalnetix.cinclient.dialog.ClientVoice;
import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import android.provider.Telephony;
import com.chinamobile.contacts.im.utils.ApplicationUtils;
import com.chinamobile.contacts.im.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * Every member is static, and the only shared state is the public static string fields, so a
 * change to one of them is seen by every caller.
 */
public class CinUtils {

    /**
     * Each kind has an old and a new prefix, and every detection method checks both; the derived
     * prefixes are built by concatenation when the class loads, so reassigning a base field later
     * does not update the fields built from it.
     */
    public static String CinXinXiOld = "iCloud";

    public static String CinSmsOld = CinXinXiOld + "sms";

    public static String CinImageOld = CinXinXiOld + "pic";

    public static String CinAudioOld = CinXinXiOld + "audio";

    public static String CinXinXiNew = "和";

    public static String CinSmsNew = CinXinXiNew + "信息";

    public static String CinImageNew = CinXinXiNew + "图片：存储在";

    public static String CinAudioNew = CinXinXiNew + "语音：存储在";

    /**
     * Starts each protocol string as its first field; the parsers skip values[0] and never check
     * this prefix.
     */
    public static String CinImageProtocol = CinXinXiNew + "图片属性";

    public static String CinAudioProtocol = CinXinXiNew + "语音属性";

    public static String CinAudioTime = "time";

    public static String CinAudioUnRead = "unread";

    public static String CinFromSms = "";

    public static String CinFromImage = "[图片信息]——来自示例营业厅";

    public static String CinFromAudio = "[语音信息]——来自示例营业厅";

    public static String CinToSms = "";

    public static String CinToImage = "[图片信息]——来自示例营业厅";

    public static String CinToAudio = "[语音信息]——来自示例营业厅";

    public static String CinImageTxt = "图片信息";

    public static String CinAudioTxt = "语音信息";

    /**
     * This extension and the image one below form the file names that deleteFilesByMsgID and
     * deleteFilesBySearch look for.
     */
    public static String CinAudioExtension = ".amr";

    public static String CinImageExtension = ".jpg";

    public static int imageMaxLen = 1024;

    public static int thumbMaxLen = 128;

    public static int maxRecordTime = 58000;

    // 合并成最后的发送音频包列表
    public static boolean BuffersToAmrFile(List buffers, String file) {
        // Returns false for a null or empty list, or for any exception while writing; null or
        // empty chunks inside the list are skipped rather than treated as failures.
        if (buffers == null || buffers.size() == 0) {
            return false;
        }

        boolean result = false;
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(file);
            // The standard AMR file header goes first, so the raw frames written after it form a
            // playable .amr file.
            fos.write("#!AMR\n".getBytes());
            Iterator it = buffers.iterator();
            while (it.hasNext()) {
                byte[] bs = (byte[]) it.next();
                if (bs != null && bs.length > 0) {
                    fos.write(bs);
                    fos.flush();
                }
            }
            fos.close();
            result = true;
        } catch (Exception ex) {
            ex.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * 异步线程执行文件删除操作，删除指定thread下的所有文件。
     * 
     * @param threadid
     *            要删除的消息对应的thread id
     */
    public static void anycDeleteFilesByThreadId(final long threadid) {
        // Deletion runs on a new thread and the method returns at once, with no signal when the
        // files are gone.
        Thread tDel = new Thread() {
            @Override
            public void run() {
                deleteFilesByThreadId(threadid);
            }
        };
        tDel.start();
    }

    /**
     * Bitmap转byte
     */
    public static byte[] bitmapToBytes(Bitmap bmp) {
        // A null bitmap yields null; otherwise the image is encoded as JPEG at quality 70.
        byte[] bb = null;
        if (bmp == null) {
            return bb;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(CompressFormat.JPEG, 70, baos);
        bb = baos.toByteArray();
        return bb;
    }

    /**
     * 更新符合条件的网络短信在数据库中的状态与类型
     * 
     * @param context
     *            上下文对象
     */
    public static void calcSmsStatus(Context context) {
        // Rows of type 1 or 4 with status 64 whose subject or service_center starts with either
        // base prefix are collected, and two bulk updates are then run on those ids.
        Cursor cursor = null;
        try {
            Uri uri = Telephony.Sms.CONTENT_URI;
            String selection = "(type= 1 or type= 4)" + "and (status = 64)" + "and (subject like  '"
                    + CinXinXiOld + "%' or service_center like  '" + CinXinXiOld
                    + "%' or subject like  '" + CinXinXiNew + "%' or service_center like  '"
                    + CinXinXiNew + "%' )";
            LogUtils.d("Maple", "calcSmsStatus selection:" + selection);
            cursor = context.getContentResolver().query(uri, null, selection,
                        null, null);
            ContentValues values;
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    StringBuffer sb = new StringBuffer();
                    do {
                        // Column 0 is read as the row id, and a trailing comma is added each time;
                        // for rows 5 and 9 this builds "5,9," and the substring below trims it to
                        // "5,9".
                        sb.append(cursor.getLong(0) + ",");
                    } while (cursor.moveToNext());
                    if (sb != null) {
                        String ids = sb.substring(0, sb.length() - 1);
                        values = new ContentValues();
                        // The first update, filtered on Sms.TYPE != 1, sets status 128 and type 5;
                        // the second, filtered on Sms.TYPE = 1, sets only status 128.
                        values.put("status", 128);
                        values.put("type", 5);
                        String selectionSuccessSms = " _id in ( " + ids
                                + " ) " + "and (Sms.TYPE != 1)";
                        context.getContentResolver().update(Telephony.Sms.CONTENT_URI, values,
                                selectionSuccessSms, null);

                        values = new ContentValues();
                        values.put("status", 128);
                        String selectionSms = " _id in ( " + ids
                                + " ) " + "and (Sms.TYPE = 1)";
                        context.getContentResolver().update(Telephony.Sms.CONTENT_URI,
                                values, selectionSms, null);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e("TAG", e.toString());
        } finally {
            ApplicationUtils.closeCursor(cursor);
        }
    }

    /**
     * 创建一个语音标识 ，语音标识格式为String：语音属性;语音接收方;语音格式;音频采样率;语音时间;语音唯一标识
     * 
     * @param voice
     *            语音对象
     */
    public static String createAudioProtocol(ClientVoice voice) {
        // Builds prefix;peerId;type;rate;dateTime and then one field per message-id byte, written
        // as a signed decimal; ids {1, -2} end the string with ";1;-2". getClientAudioFromProtocol
        // reads this exact order back.
        String strProtocol = CinAudioProtocol;
        // peerId
        strProtocol += ";" + voice.getPeerId();
        // type
        strProtocol += ";" + voice.getType();
        // 采样率 rate
        strProtocol += ";" + voice.getRate();
        // 时间戳
        strProtocol += ";" + voice.getDateTime();
        // messageId
        byte[] bMessageId = voice.getMessageId();
        for (int i = 0; i < bMessageId.length; i++) {
            strProtocol += ";" + bMessageId[i];
        }
        LogUtils.d("Maple", "strProtocol: " + strProtocol);
        return strProtocol;
    }

    /**
     * 创建一个图片标识 ，图片标识格式为String：图片属性;图片接收方;图片名称;图片大小;图片总包数;接收时间;图片唯一标识
     * 
     * @param image
     *            图片对象
     */
    public static String createImageProtocol(ClientImage image) {
        // The field order is prefix;peerId;filename;filesize;packageSize;dateTime and then the
        // message-id bytes, and it must match getClientImageFromProtocol. A filename containing a
        // semicolon would move every field after it.
        String strProtocol = CinImageProtocol;

        // PeerId
        strProtocol += ";" + image.getPeerId();
        // FileName
        strProtocol += ";" + image.getFilename();
        // FileSize
        strProtocol += ";" + image.getFilesize();
        // PackageSize
        strProtocol += ";" + image.getPackageSize();
        // DateTime
        strProtocol += ";" + image.getDateTime();

        byte[] bMessageId = image.getMessageId();
        for (int i = 0; i < bMessageId.length; i++) {
            strProtocol += ";" + bMessageId[i];
        }
        LogUtils.d("Maple", "createImageProtocol: " + strProtocol);
        return strProtocol;
    }

    /**
     * 删除指定文件
     * 
     * @param filename
     *            文件路径
     * */
    public static void deleteFile(String filename) {
        // The result of File.delete is ignored, so a missing file and a failed delete both pass
        // without any sign.
        File file = new File(filename);
        file.delete();
    }

    /**
     * 删除指定文件夹或者文件
     * 
     * @param filename
     *            文件路径
     * */
    public static void deleteFiles(String filename) {
        // Only the direct children of a folder are deleted. A child folder that still holds files
        // stays, and then the parent stays too, since File.delete removes only empty folders.
        File file = new File(filename);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File child : files) {
                    child.delete();
                }
            }
        }
        file.delete();
    }

    /**
     * 根据消息ID删除音频、图片文件
     * 
     * @param threadid
     *            接收thread id
     * @param msgid
     *            消息id
     * */
    public static void deleteFilesByMsgID(long threadid, long msgid) {
        // Tries all four possible files for one message: received and sent, audio and image.
        // getReceivedPath and getSentPath create the thread folders as a side effect, so this call
        // can leave empty folders behind.
        String filename = getReceivedPath(threadid) + "/" + msgid
                + CinAudioExtension;
        File file = new File(filename);
        file.delete();
        filename = getSentPath(threadid) + "/" + msgid + CinAudioExtension;
        file = new File(filename);
        file.delete();
        filename = getReceivedPath(threadid) + "/" + msgid
                + CinImageExtension;
        file = new File(filename);
        file.delete();
        filename = getSentPath(threadid) + "/" + msgid + CinImageExtension;
        file = new File(filename);
        file.delete();

    }

    /**
     * Each element must be a Uri whose last path segment is the message id. The list is copied
     * first, so changes the caller makes to its own list afterwards do not affect the background
     * loop.
     */
    public static void deleteFilesByMsgUris(final List msgUris,
            final long threadid) {
        final List localmsgUris = new ArrayList(msgUris);
        Thread tDel = new Thread() {
            @Override
            public void run() {
                long msgid;
                for (int i = 0; i < localmsgUris.size(); i++) {
                    msgid = ContentUris.parseId((Uri) localmsgUris.get(i));
                    deleteFilesByMsgID(threadid, msgid);
                }
            }
        };
        tDel.start();
    }

    /**
     * Only the subfolders of the given root are searched, for example each thread folder under
     * Received. Files placed directly in the root are not touched.
     */
    public static void deleteFilesBySearch(long msgid, String filename) {
        File file = new File(filename);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File child : files) {
                    if (child.isDirectory()) {
                        // The filter matches the id followed by a dot, so an id such as 12 does
                        // not delete files named 123.amr. Only one level of subfolders is
                        // searched.
                        File[] delFiles = child
                                .listFiles(new CinFileFilter("" + msgid + "."));
                        if (delFiles != null && delFiles.length > 0) {
                            for (File delFile : delFiles) {
                                delFile.delete();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 删除指定的会话的所有文件
     * 
     * @param threadid
     *            会话的thread id
     */
    public static void deleteFilesByThreadId(long threadid) {
        // Removes the thread folder on both the received side and the sent side, using
        // deleteFiles, which goes only one level deep.
        deleteFiles(getReceivedPath(threadid));
        deleteFiles(getSentPath(threadid));
    }

    /**
     * 去除语音信息中的协议头部，得到音频路径
     * 
     * @param path
     *            音频文件路径
     * @return 去除协议头部后的音频路径
     */
    public static String getAudioPath(String path) {
        // replace removes every occurrence of the prefix, not just a leading one:
        // "和语音：存储在/a/1.amr" becomes "/a/1.amr". If the old prefix appears anywhere, only that
        // prefix is stripped.
        String strPath = path;
        if (path.contains(CinAudioOld)) {
            strPath = path.replace(CinAudioOld, "");
        } else {
            strPath = path.replace(CinAudioNew, "");
        }

        return strPath;
    }

    /**
     * 获取本地文件存储基地址
     * 
     * @return 本地文件存储基地址
     */
    public static String getBasePath() {
        // Falls back to the app's internal files folder when external storage is not mounted.
        // mkdirs runs on every call, and the path is returned even if the folder could not be
        // made.
        String base = null;
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            base = BjApplication.getInstance().getFilesDir() + "/Icloud";
        } else {
            base = Environment.getExternalStorageDirectory() + "/Icloud";
        }

        if (base != null) {
            new File(base).mkdirs();
        }
        return base;
    }

    /**
     * When maxRadio is greater than 0, the bounds are decoded first and then used to pick
     * inSampleSize; when it is 0 or less, the image is decoded at full size. A missing or empty
     * path returns null.
     */
    public static Bitmap getBitmapFromSdcard(String path, int maxRadio) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            if (maxRadio > 0) { // maxRadio<=0代表不压缩
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, opt);
                opt.inJustDecodeBounds = false;
                // Each side is divided by maxRadio and truncated. A 2048x1536 image with maxRadio
                // 1024 gives 1 for the height and 2 for the width, so the larger value, 2, becomes
                // the sample size. Images smaller than maxRadio give 0, which falls back to 1.
                int outHeight = (int) ((float) opt.outHeight / maxRadio);
                int outWidth = (int) ((float) opt.outWidth / maxRadio);

                int maxZoom = outHeight >= outWidth ? outHeight : outWidth;
                opt.inSampleSize = maxZoom > 0 ? maxZoom : 1;
                bitmap = BitmapFactory.decodeFile(path, opt);
            } else {
                bitmap = BitmapFactory.decodeFile(path);
            }
        }
        return bitmap;
    }

    /**
     * 通过语音标识获取一个语音对象
     * 
     * @param strProtocol
     *            语音标识
     * @return 语音对象
     */
    public static ClientVoice getClientAudioFromProtocol(String strProtocol) {
        // Expects the layout from createAudioProtocol: values[1] to values[4] are numbers, and
        // every remaining field is one id byte in the range -128 to 127. Any fewer fields, or any
        // field that is not a number, throws, and nothing here catches it.
        String[] values = strProtocol.split(";");
        // peerid
        long peerId = Long.parseLong(values[1]);
        // type
        long type = Long.parseLong(values[2]);
        // rate
        long rate = Long.parseLong(values[3]);
        // date time
        long dateTime = Long.parseLong(values[4]);
        // messageid
        byte[] messageid = new byte[values.length - 5];
        for (int i = 0; i < messageid.length; i++) {
            messageid[i] = Byte.parseByte(values[i + 5]);
        }

        return ClientVoice.createVoice4Receive(peerId, messageid,
                type, rate, dateTime);
    }

    /**
     * 通过图片信息获取一个图片对象
     * 
     * @param strProtocol
     *            图片信息
     * @return 接收图片对象
     */
    public static ClientImage getClientImageFromProtocol(String strProtocol) {
        // The id bytes start at index 6 here, because the image layout has one more field than the
        // audio one. A string with fewer than six fields throws ArrayIndexOutOfBoundsException.
        String[] values = strProtocol.split(";");
        // peerid
        long peerId = Long.parseLong(values[1]);
        // filename
        String filename = values[2];
        // filesize
        int filesize = Integer.parseInt(values[3]);
        // packagesize
        int packagesize = Integer.parseInt(values[4]);
        // date time
        long dateTime = Long.parseLong(values[5]);
        // messageid
        byte[] messageid = new byte[values.length - 6];
        for (int i = 0; i < messageid.length; i++) {
            messageid[i] = Byte.parseByte(values[i + 6]);
        }
        return ClientImage.createImage4Receive(peerId, filename,
                filesize, packagesize, messageid, dateTime);

    }

    /**
     * 去除图片信息中的协议头部，得到图片路径
     * 
     * @param path
     *            图片文件路径
     * @return 去除协议头部后的图片路径
     */
    public static String getImagePath(String path) {
        // Works the same way as getAudioPath, but strips the image prefixes instead.
        String strPath = path;
        if (path.contains(CinImageOld)) {
            strPath = path.replace(CinImageOld, "");
        } else {
            strPath = path.replace(CinImageNew, "");
        }

        return strPath;
    }

    /**
     * 通过threadID获取对应thread下的全部消息ID
     */
    public static List getMsgIDSByThreadID(Context context, long threadid) {
        // Returns the message ids as boxed Long values. The list is empty when the thread has no
        // rows or when the query fails.
        List msgids = new ArrayList();
        Cursor cursor = null;
        try {
            Uri uri = Telephony.Sms.CONTENT_URI;
            String selection = "(thread_id = " + threadid + ")";
            cursor = context.getContentResolver().query(uri, null, selection,
                    null, null);
            if (cursor != null) {
                if ((cursor.moveToFirst())) {
                    do {
                        msgids.add(cursor.getLong(cursor.getColumnIndex("_id")));
                    } while ((cursor.moveToNext()));
                }
            }
        } catch (Exception e) {
            LogUtils.e("TAG", e.toString());
        } finally {
            ApplicationUtils.closeCursor(cursor);
        }

        return msgids;
    }

    /**
     * 获取本地文件接收基地址
     * 
     * @return 本地文件接收基地址
     */
    public static String getReceivedBasePath() {
        // Uses the same storage choice as getBasePath and creates the folder on each call.
        String base = null;
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            base = BjApplication.getInstance().getFilesDir() + "/Icloud"
                    + "/Received";
        } else {
            base = Environment.getExternalStorageDirectory() + "/Icloud"
                    + "/Received";
        }

        if (base != null) {
            new File(base).mkdirs();
        }
        return base;
    }

    /**
     * Creating the folder here means that a caller which only builds a path, such as the delete
     * helpers, still creates the thread folder.
     */
    public static String getReceivedPath(long threadid) {
        String base = null;
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            base = BjApplication.getInstance().getFilesDir() + "/Icloud"
                    + "/Received" + "/" + threadid;
        } else {
            base = Environment.getExternalStorageDirectory() + "/Icloud"
                    + "/Received" + "/" + threadid;
        }

        if (base != null) {
            new File(base).mkdirs();
        }
        return base;
    }

    /**
     * Mirrors getReceivedBasePath, but for the Sent side.
     */
    public static String getSentBasePath() {
        String base = null;
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            base = BjApplication.getInstance().getFilesDir() + "/Icloud"
                    + "/Sent";
        } else {
            base = Environment.getExternalStorageDirectory() + "/Icloud"
                    + "/Sent";
        }

        if (base != null) {
            new File(base).mkdirs();
        }
        return base;
    }

    /**
     * 获取指定会话的本地文件发送地址
     * 
     * @return 返回本地文件发送地址
     */
    public static String getSentPath(long threadid) {
        // Mirrors getReceivedPath, but for the Sent side, and gives the same base/Sent/threadid
        // path on either storage.
        String base = null;
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            base = BjApplication.getInstance().getFilesDir() + "/Icloud"
                    + "/Sent/" + threadid;
        } else {
            base = Environment.getExternalStorageDirectory() + "/Icloud"
                    + "/Sent/" + threadid;
        }

        if (base != null) {
            new File(base).mkdirs();
        }
        return base;
    }

    /**
     * Returns -1 when no row has that id or when the query throws.
     */
    public static long getThreadIDByMsgID(Context context, long msgid) {
        long threadid = -1;
        Cursor cursor = null;
        try {
            Uri uri = Telephony.Sms.CONTENT_URI;
            String selection = "(_id = " + msgid + ")";
            cursor = context.getContentResolver().query(uri, null, selection,
                    null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    threadid = cursor.getLong(cursor
                            .getColumnIndex("thread_id"));
                }
            }
        } catch (Exception e) {
            LogUtils.e("TAG", e.toString());
        } finally {
            ApplicationUtils.closeCursor(cursor);
        }

        return threadid;
    }

    /**
     * 创建一个UUID
     * 
     * @return 返回唯一标识
     */
    public static String getUUID() {

        return UUID.randomUUID().toString();
    }

    /**
     * A time of -1 means the current time. The subject is stored in both subject and
     * service_center, so isIpMsgExist and calcSmsStatus can find the row by either column.
     * Throwable is caught, so the result is -1 only if the insert itself failed. An error in the
     * alert step still returns the new id.
     */
    public static long insertInfoInDB(String address, String body, String subject,
            int status, int type, long time, Context context) {
        long id = -1;
        try {
            ContentValues values = new ContentValues();
            values.put("address", address);
            if (time == -1) {
                values.put("date", (new Date()).getTime());
            } else {
                values.put("date", time);
            }

            values.put("body", body);
            values.put("type", type);
            values.put("read", 0);
            values.put("status", status);
            values.put("subject", subject);
            values.put("service_center", subject);

            Uri uri = context.getContentResolver().insert(Telephony.Sms.CONTENT_URI,
                    values);
            id = ContentUris.parseId(uri);
            // Only type 1 triggers an alert. It vibrates for 500 ms when the ringer settings allow
            // vibration for notifications, and it always tries to play the default notification
            // sound.
            if (1 == type) {
                AudioManager audioManager = (AudioManager) context
                        .getSystemService(Context.AUDIO_SERVICE);

                // 检查该模式下是否允许震动
                if (audioManager.shouldVibrate(AudioManager.VIBRATE_TYPE_NOTIFICATION)) {
                    Vibrator vibrator = (Vibrator) context
                            .getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(500);
                }
                // 播放默认通知音
                Uri defaultUri = RingtoneManager
                        .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone r = RingtoneManager.getRingtone(context, defaultUri);
                r.play();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * 是否是语音短信
     */
    public static boolean isAudioSMS(String msg) {
        // A null or empty message is never a voice message. Only a leading new or old voice prefix
        // counts.
        if (!TextUtils.isEmpty(msg)
                && (msg.startsWith(CinAudioNew) || msg.startsWith(CinAudioOld))) {
            return true;
        }

        return false;
    }

    /**
     * 是否是图片短信
     */
    public static boolean isImageSMS(String msg) {
        if (!TextUtils.isEmpty(msg)
                && (msg.startsWith(CinImageNew) || msg.startsWith(CinImageOld))) {
            return true;
        }

        return false;
    }

    /**
     * The syncID is bound as a query argument. The result is true if any row has it as subject or
     * as service_center, and false on a query error.
     */
    public static boolean isIpMsgExist(Context context, String syncID) {
        Cursor cursor = null;
        try {
            Uri uri = Telephony.Sms.CONTENT_URI;
            String selection = "(subject = ? or service_center = ?)";
            cursor = context.getContentResolver().query(uri, null, selection,
                    new String[] {syncID, syncID}, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            LogUtils.e("TAG", e.toString());
        } finally {
            ApplicationUtils.closeCursor(cursor);
        }

        return false;
    }

    /**
     * 判断是否是网络短信短信
     */
    public static boolean isNetSMS(String msg) {
        // Matches on the base prefixes, so voice, image and text network messages all return true
        // here.
        if (!TextUtils.isEmpty(msg)
                && (msg.startsWith(CinXinXiNew) || msg
                        .startsWith(CinXinXiOld))) {
            return true;
        }

        return false;
    }

    /**
     * 是否是文本网络短信
     */
    public static boolean isTextNetSMS(String msg) {
        if (!TextUtils.isEmpty(msg)
                && (msg.startsWith(CinSmsNew) || msg.startsWith(CinSmsOld))) {
            return true;
        }

        return false;
    }

    /**
     * 读文件
     * 
     * @param filename
     *            文件路径
     */
    public static byte[] readFile(String filename) {
        // Returns null when the file does not exist or cannot be opened. The buffer is sized from
        // available() and filled with a single read call.
        byte[] buffer = null;
        File packet = new File(filename);
        if (packet.exists()) {
            try {
                FileInputStream fis = new FileInputStream(packet);
                int length = fis.available();
                buffer = new byte[length];
                fis.read(buffer);
                fis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return buffer;
    }

    /**
     * 保存文件
     * 
     * @param savePath
     *            保存到的路径
     * @param netfis
     *            文件的InputStream 文件数据源
     */
    public static boolean saveFile(String savePath, InputStream netfis) {
        // Any existing file is deleted first, then the data is copied in 1024-byte chunks until
        // read returns -1. The input stream is left open for the caller to close, and a missing
        // parent folder makes createNewFile throw, which returns false.
        boolean saved = false;
        try {

            File file = new File(savePath);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            byte[] tempbuf = new byte[1024];
            int length = netfis.read(tempbuf);

            while (length != -1) {
                fos.write(tempbuf, 0, length);
                length = netfis.read(tempbuf);
            }
            fos.close();
            saved = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return saved;
    }

    /**
     * 保存文件
     * 
     * @param filename
     *            文件名字
     * @param packetlist
     *            文件块数据
     */
    public static boolean saveFile(String filename, LinkedList packetlist) {
        // Elements are written in list order and must be byte arrays. A null element throws after
        // the earlier chunks are already on disk, and false is returned.
        boolean saved = false;
        try {
            File file = new File(filename);
            if (file.exists()) {
                file.delete();
            }

            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            for (int j = 0; j < packetlist.size(); j++) {
                fos.write((byte[]) packetlist.get(j));
            }
            fos.close();
            saved = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return saved;
    }

    /**
     * 保存文件
     * 
     * @param filename
     *            文件名字
     * @param filedumpmetadata
     *            待保存的文件数据
     */
    public static boolean saveFile(String filename, byte[] filedumpmetadata) {
        // Replaces any existing file with exactly the given bytes. A null array throws and returns
        // false.
        boolean saved = false;
        try {
            File file = new File(filename);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(filedumpmetadata);
            fos.close();
            saved = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return saved;
    }

    /**
     * 信息接收失败时发送通知失败信息
     * 
     * @param context
     *            上下文
     * @param threadID
     *            接收信息的THREADID
     * @param one
     *            一个XXX
     * @param two
     *            失败
     */
    public static void showFailedNotification(Context context, long threadID,
            String one, String two) {
        // one and two are joined into the text: one "图片信息" and two "接收" give "一条图片信息接收失败".
        // threadID is not used in the notification.
        final String CIN_NOTIFICATION = "提示";
        String message =  "一条" + one + two + "失败";
        NotificationManager mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        CharSequence contentTitle = CIN_NOTIFICATION;
        CharSequence contentText = message;

        Intent intent = new Intent();
        // The intent is empty, so tapping the notification only dismisses it, through auto-cancel.
        // FLAG_IMMUTABLE is required for PendingIntents when targeting Android 12 and later.
        PendingIntent contentIntent = PendingIntent
                .getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // 设置 客户端的图标、设置内容概要、时间、和内容详情，以上三个，可以同时出现与Notification的View中
        Notification notify = new Notification.Builder(context).setSmallIcon(R.drawable.ic_launcher)
                .setTicker(CIN_NOTIFICATION).setWhen(System.currentTimeMillis()).setDefaults(Notification.DEFAULT_SOUND)
                .setAutoCancel(true).setContentTitle(contentTitle).setContentText(contentText).setContentIntent(contentIntent).build();
        // A fixed notification id means each new failure replaces the previous notification
        // instead of adding another.
        mNM.notify(2268587, notify);
    }

    /**
     * Returns true only when exactly one row was updated. A null subject leaves both the subject
     * and the service_center columns unchanged.
     */
    public static boolean updateMsgInfo(long msgid, int type, int status,
            String subject, Context context, boolean isupdateDate) {
        boolean result = false;
        try {
            ContentValues values = new ContentValues();
            values.put("type", type);
            values.put("status", status);
            if (isupdateDate) {
                values.put("date", (new Date()).getTime());
            }

            if (subject != null) {
                values.put("subject", subject);
                values.put("service_center", subject);
            }

            if (context.getContentResolver().update(Telephony.Sms.CONTENT_URI, values,
                    " _id =? ", new String[] {String.valueOf(msgid)}) == 1) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 等比缩放bitmap
     * 
     * @param bitmap
     *            原图
     * @param dstSize
     *            目标尺寸
     * @param smallerEqual
     *            true: 允许放大图片 false: 缩放比例大于1时不放大图片
     * @return 等比缩放的图像
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, float dstSize,
            boolean smallerEqual) {
        // 原图的大小
        int bWidth = bitmap.getWidth();
        // The image is scaled by the smaller of the two ratios, so the result fits inside a
        // dstSize square and keeps its shape. A 400x200 image with dstSize 100 gives 0.25 and 0.5,
        // so it uses 0.25 and comes out 100x50.
        int bHeight = bitmap.getHeight();
        float scaleW = 1.0f;
        float scaleH = 1.0f;
        Matrix matrix = new Matrix();

        scaleW = dstSize * 1.0f / bWidth;
        scaleH = dstSize * 1.0f / bHeight;

        float scale = scaleW;
        if (scaleH < scaleW) {
            scale = scaleH;
        }

        float scaleH1 = scale;
        float scaleW1 = scale;

        // 不放大图片
        if (!smallerEqual && scale > 1) {
            scaleH1 = 1f;
            scaleW1 = 1f;
        }
        matrix.postScale(scaleW1, scaleH1);

        return Bitmap.createBitmap(bitmap, 0, 0, bWidth, bHeight,
                matrix, true);
    }

    /**
     * 缩放到指定的宽，高
     * 
     * @param bitmap
     *            原图
     * @param dstWidth
     *            目标宽度
     * @param dstHeight
     *            目标高度
     * @return zoom后的bitmap
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int dstWidth, int dstHeight) {
        // 原图的大小
        int bWidth = bitmap.getWidth();
        // A dstWidth of 0 takes the width scale from the height ratio, and a dstHeight of 0 reuses
        // the width scale, so a 0 on either side keeps the aspect ratio. A 200x100 image with (0,
        // 50) gives 0.5 on both axes, which is 100x50.
        int bHeight = bitmap.getHeight();
        float scaleW = 0f;
        float scaleH = 0f;
        Matrix matrix = new Matrix();
        scaleW = (float) dstWidth / bWidth;

        // 高度默认与宽度一样
        if (scaleW == 0) {
            // 设置int/int 必须强制转换
            scaleW = (float) dstHeight / bHeight;
        }

        scaleH = scaleW;
        if (dstHeight != 0) {
            scaleH = (float) dstHeight / bHeight;
        }
        matrix.postScale(scaleW, scaleH);

        return Bitmap.createBitmap(bitmap, 0, 0, bWidth, bHeight,
                matrix, true);
    }

    // 过滤出文件名以指定前缀开头的文件
    static class CinFileFilter implements FilenameFilter {
        /**
         * The prefix is compared with String.startsWith on the bare file name, so the prefix "12."
         * accepts "12.amr" and "12.jpg" but not "123.amr".
         */
        private final String filter;

        public CinFileFilter(String filter) {
            this.filter = filter;
        }

        @Override
        public boolean accept(File dir, String name) {
            return name.startsWith(this.filter);
        }

    }
}
