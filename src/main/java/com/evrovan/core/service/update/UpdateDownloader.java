/*
 * Turns one JSON update descriptor into a cache entry, but only once the item's data file is fully
 * on disk and passes a checksum. When the local file length differs from the descriptor's size,
 * the download resumes over HTTP with a Range request that starts at the current length and writes
 * from that offset. The finished file is hashed over a 128-byte sample and compared with the
 * descriptor's md5. On a mismatch the file is deleted, so the next attempt starts again from byte
 * zero. Any failure returns null.
 */
package com.evrovan.core.service.update;

import android.text.TextUtils;

import com.evrovan.provider.ProviderHolder;
import com.evrovan.util.Md5Utils;
import com.evrovan.util.file.FileUtils;
import com.evrovan.base.service.cache.model.CacheEntry;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateDownloader {

    /**
     * Requires url, size, date, version, md5 and file in the JSON; if any one is missing, a
     * JSONException is thrown and null is returned. The returned entry carries key, version and
     * date, with the file field as extra info.
     */
    public static CacheEntry parseUpdateItem(String key, String dataPath, JSONObject json) {
        CacheEntry res = null;
        String msg = null;
        try {
            String url = json.getString("url");
            long totalSize = json.getLong("size");
            long date = json.getLong("date");
            String version = json.getString("version");
            String md5 = json.getString("md5");
            String file = json.getString("file");
            // The do-while(false) lets each break jump straight to the shared null-result
            // handling.
            do {
                if (TextUtils.isEmpty(url))
                    break;

                long fileSize = 0;
                File dataFile = new File(dataPath);
                // A missing file is created empty, so fileSize stays 0 and the download requests
                // the whole resource.
                if (dataFile.exists())
                    fileSize = dataFile.length();
                else
                    FileUtils.createFile(dataPath);

                // When the length already matches, no network call is made, but the checksum still
                // runs.
                if(fileSize != totalSize) {
                    if (!downloadFile(key, url, fileSize, dataPath))
                        break;
                }

                byte[] bytes = FileUtils.readBytes(dataPath);

                boolean check = true;
                if (bytes == null)
                    check = false;
                else {
                    if (TextUtils.isEmpty(md5))
                        check = false;
                    else {
                        // 只校验首尾各64字节，不足64字节时内容重复一遍
                        if (bytes.length < 64) {
                            bytes = Arrays.copyOf(bytes, 2 * bytes.length);
                            System.arraycopy(bytes, 0, bytes, bytes.length / 2, bytes.length / 2);
                        } else {
                            // For 64 bytes or more, only the head and tail are hashed. For 1000
                            // bytes that is bytes 0 to 63 followed by 936 to 999; for exactly 64
                            // bytes, both halves are the same bytes.
                            byte[] bytesFix = new byte[128];
                            System.arraycopy(bytes, 0, bytesFix, 0, 64);
                            System.arraycopy(bytes, bytes.length - 64, bytesFix, 64, 64);
                            bytes = bytesFix;
                        }

                        String dataMd5 = Md5Utils.md5Hex(bytes);
                        // String equals is case-sensitive, so the descriptor's md5 must use the
                        // same hex form that Md5Utils produces.
                        if (dataMd5.equals(md5)) {
                            check = true;
                        } else {
                            check = false;
                        }
                    }
                }

                if (check) {
                    res = new CacheEntry(key, version, new Date(date));
                    res.setExtraInfo(file);
                } else {
                    logError(key, "MD5验证失败");
                    // Deleting the bad file makes the next call see length 0 and download
                    // everything again, instead of resuming onto corrupt data.
                    FileUtils.deleteFile(dataPath);
                }
            } while (false);

        } catch (JSONException ex) {
            ex.printStackTrace();
            msg = String.format("%s", ex.getMessage());
        } catch (Exception ex) {
            msg = String.format("%s", ex.getMessage());
            ex.printStackTrace();
        }

        // msg is still null when the url was empty or the checksum failed; logError ignores empty
        // messages.
        if (res == null) {
            logError(key, msg);
        }

        return res;
    }


    /**
     * Writes everything the server sends from offset onward into filePath at that offset. Returns
     * true only when the stream reads to its end without an exception.
     */
    private static boolean downloadFile(String key, String url, long offset, String filePath) {
        boolean downloaded = false;
        String msg = null;
        try {
            URL sourceUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) sourceUrl.openConnection();
            connection.setAllowUserInteraction(true);
            connection.setConnectTimeout(30000);
            connection.setRequestProperty("User-Agent", "NetFox");

            // For example, offset 4096 gives bytes=4096-, which asks for byte 4096 through the
            // end.
            String rangeSet = "bytes=" + offset + "-";
            connection.setRequestProperty("Range", rangeSet);

            // Mode rw keeps existing content, so the prefix already downloaded stays in place, and
            // seek places new bytes right after it.
            RandomAccessFile randomFile = new RandomAccessFile(filePath, "rw");
            randomFile.seek(offset);

            InputStream inputStream = connection.getInputStream();
            BufferedInputStream bufferedStream = new BufferedInputStream(inputStream);

            byte[] buff = new byte[1024];

            int hasRead = 0;
            // Copies in 1 KB chunks until read returns -1 at the end of the stream.
            while ((hasRead = bufferedStream.read(buff, 0, buff.length)) > 0) {
                randomFile.write(buff, 0, hasRead);
            }

            randomFile.close();
            bufferedStream.close();
            connection.disconnect();
            downloaded = true;
        } catch (SocketTimeoutException ex) {
            msg = String.format("%s", ex.getMessage());
        } catch (MalformedURLException ex) {
            msg = String.format("%s", ex.getMessage());
            ex.printStackTrace();
        } catch (IOException ex) {
            msg = String.format("%s", ex.getMessage());
            ex.printStackTrace();
        } catch (Exception ex) {
            msg = String.format("%s", ex.getMessage());
            ex.printStackTrace();
        }

        if (!downloaded) {
            logError(key, msg);
        }

        return downloaded;
    }

    private static void logError(String key, String msg) {
        // Does something only for the key kNumberInfo with a non-empty message. An IOException
        // from the provider descriptor is printed and swallowed.
        if ("kNumberInfo".equals(key) && !TextUtils.isEmpty(msg)) {
            ProviderHolder.getProvider();

            try {
                String.format("%s%s%s", ProviderHolder.getProvider().getDescriptor().getName(), " : ", msg);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }
}
