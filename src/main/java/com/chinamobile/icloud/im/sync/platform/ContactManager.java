/*
 * Coordinates contact synchronization between the device's contact store and a remote JSON-RPC
 * sync service, and also offers standalone requests for sync status, the auto-sync switch, contact
 * counts and user id lookup. A single shared instance, created by init, owns at most one
 * background SyncThread at a time. The thread runs a fixed sequence: checkUserData validates the
 * session, commitUserData builds and posts the contact payload, updateUserData applies the reply
 * locally, updateUserState acknowledges automatic syncs, and dealWithGroupChange removes groups
 * the sync emptied. Progress, results and errors go back to the caller through the SyncListener
 * held by the running thread. Shared state includes the mCanceled and isRunning flags, the cache
 * file cache_data.txt, the "token_setting" preferences mapping user id to sync token, and an
 * append-mode log file.
 */
package com.chinamobile.icloud.im.sync.platform;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.chinamobile.icloud.im.aoe.util.AOEHelperUtils;
import com.chinamobile.icloud.im.log.util.LogDatabaseManager;
import com.chinamobile.icloud.im.log.util.LogHttpManager;
import com.chinamobile.icloud.im.sync.data.ContactAccessor;
import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.GroupKind;
import com.chinamobile.icloud.im.sync.model.GroupList;
import com.chinamobile.icloud.im.sync.model.JSONObjectFactory;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.sync.model.SyncAction;
import com.chinamobile.icloud.im.sync.provider.SyncStateContract;
import com.chinamobile.icloud.im.sync.util.ConnObservable;
import com.chinamobile.icloud.im.sync.util.HttpUtils;
import com.chinamobile.icloud.im.sync.util.LogUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactManager {
    public static final int FIRST = 0x01;
    /**
     * Sync action codes carried by SyncListener.getAction; createJsonContentParam turns each into
     * a sync_mode value and getActionMap gives each a display label.
     */
    public static final int CONTACT_SYNC1 = 2, CONTACT_SYNC2 = 3, CONTACT_UPLOAD = 4,
            CONTACT_DOWNLOAD = 5, CONTACT_UPLOAD_APPEND = 23,
            CONTACT_DOWNLOAD_APPEND = 24,
            CONTACT_DOWNLOAD_FORCE = 25;
    /**
     * Request kinds handed to SyncContentProducer by addContactList (CONTACT_ADD) and
     * updateContacts (CONTACT_REP).
     */
    public static final int CONTACT_DEL = 14, CONTACT_ADD = 13, CONTACT_REP = 15;
    /**
     * Request kinds for the JSON producers. CONTACT_FASTSYNC_VALIDATE also acts as the listener's
     * resting action, written back after every ack attempt and at the end of each run;
     * CONTACT_QUERY and CONTACT_QUERY_COUNTS drive the list and count queries.
     */
    public static final int READ_CONTACT = 0x10,
            ADD_CONTACT = 0x11, REP_CONTACT = 0x12,
            DEL_CONTACT = 0x13, ACK_STATE = 0x14,
            CONTACT_FASTSYNC_VALIDATE = 0x15,
            CONTACT_QUERY_COUNTS = 0x16,
            CONTACT_QUERY = 11;

    /**
     * Static and refreshed from the listener's Auth in SyncThread.init. When it is true,
     * SyncThread.init builds a fresh Auth from getAuthToken, getVersion returns a fixed string and
     * getFrom returns the vendor source.
     */
    private static boolean isThirdParty = false;
    /**
     * 同步操作的显示名称
     */
    private static HashMap<Integer, String> actionMap = new HashMap<Integer, String>();
    LogUtils log = new LogUtils("ContactManager");
    /**
     * Passed to most HTTP calls made here; cancel() notifies its observers.
     */
    private ConnObservable observable;// 用于中间处理
    /**
     * Supplies the device id stored as the IMEI in SyncThread.init.
     */
    private TelephonyManager tm = null;
    private Context mContext = null;
    /**
     * Non-null only while a sync runs: syncContacts creates it and the thread clears it in its
     * finally block. onProgress, onThrowException, httpResponseText and getFrom consult it to
     * reach the current listener.
     */
    private SyncThread mVCardReadThread = null;
    /**
     * Exposed through hasloseTask and setHasLoseTask; nothing else here reads it.
     */
    private boolean hasLoseTask = false;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat(
            "yyyy-MM-dd hh:mm:ss");
    /**
     * When false, writeToLogJson returns at once, so even the close request (a null object) is
     * ignored.
     */
    private boolean isWriteFile = true;// 是否写日志

    /**
     * Opened lazily by getPrintWriter and closed again at the end of every writeToLogJson call, so
     * each log entry reopens the file in append mode.
     */
    private PrintWriter outputStream = null;
    /**
     * Set and cleared inside the report thread started by getContactList; while it is true,
     * further calls do not start another report.
     */
    private boolean isQuerying = false;// 通讯录查询

    /**
     * 版本号
     */
    private static String sdk_version = "3.0.0";

    /**
     * Caches the telephony service and creates the observable shared by the requests; normally
     * reached through init, so only one instance exists.
     */
    public ContactManager(Context context) {
        super();
        observable = new ConnObservable();
        mContext = context;
        tm = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);

        ContactAccessor.getFilterArgs(context);
        // Joins the SIM selection arguments with commas, e.g. {"1","2"} becomes "1,2", so
        // getContactFilter can later return them from preferences.
        StringBuffer sb = new StringBuffer();
        for (int i = 0, n = ContactAccessor.getSimSelectionArgs().length; i < n; i++) {
            sb.append(ContactAccessor.getSimSelectionArgs()[i]);
            if (i != n - 1) {
                sb.append(",");
            }
        }

        setContactFilter(mContext, sb.toString());
    }

    /**
     * Posts a CONTACT_ADD request. It returns 1 when the reply carries the auth:ok block, 0 when
     * it does not, and -1 when no reply arrived.
     */
    private int addContactList(String token, String jsonbuffer) {
        int result = 1;
        String url = HttpUtils.BASE_URL + HttpUtils.URL_SYNC;
        Auth auth = new Auth();
        auth.setmContact_session(token);
        String response = HttpUtils.HttpPost(mContext, url, observable,
                new SyncContentProducer(CONTACT_ADD, auth, jsonbuffer), false);
        log.e(response);
        if (response != null) {
            // Without DOTALL, the captured auth body must sit on a single line between BEGIN:AUTH
            // and END:AUTH for find() to succeed.
            Pattern pattern = Pattern
                    .compile("auth:ok\n\nBEGIN:AUTH\n(.*?)\nEND:AUTH\n");
            Matcher matcher = pattern.matcher(response);
            result = (matcher.find()) ? 1 : 0;
        } else {
            result = -1;
        }
        return result;
    }

    /**
     * Splits the text into lines and each line at its first colon, so "result:1\ncount:a:b" yields
     * result=1 and count="a:b". Lines without a colon are dropped, and a repeated key keeps its
     * last value.
     */
    public static HashMap<String, String> parseResultStatus(String value) {
        HashMap<String, String> map = new HashMap<String, String>();
        StringTokenizer stringTokenizer = new StringTokenizer(value, "\n");
        while (stringTokenizer.hasMoreTokens()) {
            String token = stringTokenizer.nextToken();
            int index = token.indexOf(":");
            if (index != -1) {
                String key = token.substring(0, index);
                String mValue = token.substring(index + 1);
                map.put(key, mValue);
            }
        }

        return map;
    }

    /**
     * Builds a JSON-RPC 2.0 call to contact/sync/status carrying the session and the device UUID.
     * It returns the raw reply, or the literal "JSONException" when the request could not be
     * built.
     */
    public static String querySyncStatus(Context context, Auth auth) {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObjectParams = new JSONObject();
        String ret = "JSONException";
        try {
            jsonObjectParams.put("session", auth.getSession());
            jsonObjectParams.put("device_id", AOEHelperUtils.getUUID(context));
            jsonObject.put("id", HttpUtils.generateString(2));
            jsonObject.put("jsonrpc", "2.0");
            jsonObject.put("params", jsonObjectParams);
            jsonObject.put("method", "contact/sync/status");
            ret = HttpUtils.HttpPost(context, HttpUtils.SYNC_URI,
                    jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Same request shape as querySyncStatus, with the method picked by isEnabled to set or unset
     * server-side automatic sync.
     */
    public static String openSyncSwitchStatus(Context context, Auth auth, boolean isEnabled) {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObjectParams = new JSONObject();
        String ret = "JSONException";
        try {
            jsonObjectParams.put("session", auth.getSession());
            jsonObjectParams.put("device_id", AOEHelperUtils.getUUID(context));
            jsonObject.put("id", HttpUtils.generateString(2));
            jsonObject.put("jsonrpc", "2.0");
            jsonObject.put("params", jsonObjectParams);
            jsonObject.put("method", isEnabled ? "contact/auto/sync/set" : "contact/auto/sync/unset");
            ret = HttpUtils.HttpPost(context, HttpUtils.SYNC_URI,
                    jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Scans the text by string search rather than full parsing and fills up to three keys: result,
     * enable_sync and sync_result. Each line-based value is expected to end with a newline.
     */
    public static HashMap<String, String> parseVerify(String value) {
        HashMap<String, String> map = new HashMap<String, String>();
        int key = 0, vale = 0;
        /* json结构 */
        if (value.contains("\"result\":")) {
            // For {"result":"1"} the key index points at the marker's opening quote, so key + 10
            // skips the nine-character marker plus the value's opening quote. The value then runs
            // to the next quote, giving "1".
            key = value.indexOf("\"result\":");
            if (key != -1) {
                vale = value.indexOf("\"", key + 10);
                String v = value.substring(key + 9 + 1, vale);
                map.put("result", v);
            }
        }

        /* 服务器返回 */
        key = value.indexOf("enable_sync=", vale);
        // The enable_sync search starts at vale, after any JSON result value, and key + 12 skips
        // the twelve-character "enable_sync=" prefix up to the line's newline.
        if (key != -1) {
            vale = value.indexOf("\n", key);
            String v = value.substring(key + 12, vale);
            map.put("enable_sync", v);
        }

        /* 服务器返回 */
        key = value.indexOf("result:");
        // A plain "result:" cannot match the quoted JSON marker, so this search from the start
        // only finds a "result:" line; its value after the seven-character prefix becomes
        // sync_result.
        if (key != -1) {
            vale = value.indexOf("\n", key);
            String v = value.substring(key + 7, vale);
            map.put("sync_result", v);
        }

        return map;
    }

    /**
     * Returns the comma-joined filter stored by the constructor, or null if none was ever stored.
     */
    public static String getContactFilter(Context context) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences("setting_contact_sync",
                        Context.MODE_PRIVATE);
        return sharedPreferences.getString("load_contact_filter", null);
    }

    public static void clearAutoSyncRelationMap(Context context, String number) {
        // Removes every sync-state mapping row for this user id, then blanks the user's saved sync
        // token so the next payload built by createJsonContentParam omits sync_token.
        ContentResolver cr = context.getContentResolver();
        cr.delete(SyncStateContract.SyncState.CONTENT_URI, "userid = ? ",
                new String[]{number});
        if (sInstance != null) {
            // Logging happens only once init has created the shared instance.
            sInstance.writeToLogJson("删除映射关系完成", 0);
        }
        Context ctx = context;
        SharedPreferences shared = ctx.getSharedPreferences(
                "token_setting", Context.MODE_PRIVATE);
        shared.edit().putString(number, "").commit();
    }

    /**
     * ack 产生增量json格式的数据
     *
     * @param json
     * @param property
     * @throws Exception
     */
    public static void createACKJson(JSONObject json, VCardProperty property)
            throws Exception {
        // Collects each contact's map item, a JSON object with key and value, into three maps for
        // added, updated and deleted contacts; a repeated key keeps the last value. json must
        // already hold a "params" object, otherwise getJSONObject throws JSONException. All three
        // maps are added even when empty.
        JSONObject add_ids = new JSONObject();
        JSONObject update_ids = new JSONObject();
        JSONObject delete_ids = new JSONObject();
        if (property.getNewContacts() != null) {
            for (RawContact rawContact : property.getNewContacts()) {
                JSONObject jsonObject = rawContact.getJsonMapItem();
                add_ids.put(jsonObject.getString("key"),
                        jsonObject.getString("value"));
            }
        }

        if (property.getUpdateContacts() != null) {
            for (RawContact rawContact : property.getUpdateContacts()) {
                JSONObject jsonObject = rawContact.getJsonMapItem();
                update_ids.put(jsonObject.getString("key"),
                        jsonObject.getString("value"));
            }
        }

        if (property.getDeleteContacts() != null) {
            for (RawContact rawContact : property.getDeleteContacts()) {
                JSONObject jsonObject = rawContact.getJsonMapItem();
                delete_ids.put(jsonObject.getString("key"),
                        jsonObject.getString("value"));
            }
        }
        JSONObject jsonObject = json.getJSONObject("params");
        jsonObject.put("add_ids", add_ids);
        jsonObject.put("update_ids", update_ids);
        jsonObject.put("delete_ids", delete_ids);

    }

    /**
     * 获取同步操作的显示名称
     *
     * @param type
     * @return
     */
    public static String getActionMap(int type) {
        // The map is filled on the first call only; a type without an entry, such as
        // CONTACT_QUERY, returns null.
        if (actionMap.size() == 0) {
            actionMap.put(CONTACT_SYNC1, "合并联系人");
            actionMap.put(CONTACT_SYNC2, "自动同步");
            actionMap.put(CONTACT_UPLOAD, "上传通讯录");
            actionMap.put(CONTACT_DOWNLOAD, "下载通讯录");
            actionMap.put(CONTACT_UPLOAD, "上传通讯录");
            actionMap.put(CONTACT_UPLOAD_APPEND, "通讯录增量上传");
            actionMap.put(CONTACT_DOWNLOAD_APPEND, "通讯录增量下载");
            actionMap.put(CONTACT_DOWNLOAD_FORCE, "通讯录还原下载");
            actionMap.put(CONTACT_FASTSYNC_VALIDATE, "验证");
        }
        return actionMap.get(type);
    }

    /**
     * Returns null until init has run.
     */
    public static ContactManager getInstance() {
        return sInstance;
    }

    public static void init(Context context) {
        // Only the first call creates the instance and initializes the log database; later calls,
        // even with another context, change nothing.
        if (sInstance == null) {
            sInstance = new ContactManager(context);
            LogDatabaseManager.init(context);
        }
    }

    /**
     * Returns true whatever commit reports.
     */
    private static boolean setContactFilter(Context context, String contactFilter) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences("setting_contact_sync",
                        Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("load_contact_filter", contactFilter)
                .commit();
        return true;

    }

    /**
     * Posts a CONTACT_REP request; a result of 1 needs an AUTH block and a JSON block whose result
     * is nonzero, failcount is 0 and successcount is nonzero, e.g.
     * {"result":1,"failcount":0,"successcount":5}. A JSON block with successcount 0, a missing key
     * or unparsable JSON gives 0, and no reply gives -1.
     */
    private int updateContacts(String token, String buffer) {
        int result = 1;
        String url = HttpUtils.SYNC_URI;
        Auth auth = new Auth();
        auth.setmContact_session(token);
        String response = HttpUtils.HttpPost(mContext, url, observable,
                new SyncContentProducer(CONTACT_REP, auth, buffer), false);
        if (response != null) {
            // This pattern has no DOTALL either, so each captured block must be a single line.
            Pattern pattern = Pattern
                    .compile("BEGIN:AUTH\n(.*?)\nEND:AUTH\nBEGIN:JSON\n(.*?)\nEND:JSON");
            Matcher matcher = pattern.matcher(response);
            boolean isValidateSuccess = matcher.find();
            if (isValidateSuccess) { // 包含auth
                try {
                    JSONObject jsonObject = new JSONObject(matcher.group(2));
                    if (jsonObject != null
                            && (jsonObject.getInt("result") != 0
                            && jsonObject.getInt("failcount") == 0 && jsonObject
                            .getInt("successcount") != 0)) {
                        isValidateSuccess = true;
                    } else {
                        isValidateSuccess = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    isValidateSuccess = false;
                }

            }
            result = (isValidateSuccess) ? 1 : 0;
        } else {
            result = -1;
        }
        return result;
    }

    /**
     * False when no instance exists yet.
     */
    public static boolean isCanceled() {
        return getInstance() == null ? false : getInstance().isCancel();
    }

    public static String getSdkVersion() {
        return sdk_version;
    }

    /**
     * 写Json到缓存文件
     *
     * @param file
     * @param md5
     * @return 写入内容的长度
     */
    private int wirteToCacheJsonFile(File file, JSONObject md5) {
        // Overwrites the file with the JSON text; the returned length counts characters of that
        // text, not bytes written.
        PrintWriter printWriter = null;
        int length = 0;
        try {
            String content = md5.toString();
            length = content.length();
            printWriter = new PrintWriter(new FileWriter(file));
            printWriter.write(content);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (printWriter != null) {
                printWriter.flush();
                printWriter.close();
            }
        }

        return length;
    }

    /**
     * Overwrites the cache file with every contact not marked DEL. For CONTACT_SYNC2 and
     * CONTACT_FASTSYNC_VALIDATE, a BEGIN:MAP ... END:MAP block with every contact's map item,
     * deleted ones included, follows the bodies. It needs mVCardReadThread to be set, because the
     * action is read from its listener.
     */
    private void writeToCacheFile(File file, List<RawContact> rawContacts) {
        PrintWriter printWriter = null;
        try {
            StringBuilder builder = null;
            if (mVCardReadThread.getListener().getAction() == CONTACT_SYNC2
                    || mVCardReadThread.getListener().getAction() == CONTACT_FASTSYNC_VALIDATE) {
                builder = new StringBuilder();
                builder.append("BEGIN:MAP\n");
            }

            if (rawContacts != null) {
                printWriter = new PrintWriter(new FileWriter(file));
                for (int i = 0, len = rawContacts.size(); i < len; i++) {
                    if (rawContacts.get(i).getState() != SyncAction.DEL) {
                        printWriter.write(rawContacts.get(i).toString());
                        log.i(rawContacts.get(i).toString());
                    }
                    if (builder != null) {// 自动同步
                        builder.append(rawContacts.get(i).getMApItem());
                        log.i(rawContacts.get(i).getMApItem());
                    }
                }
            }
            if (builder != null) {
                builder.append("END:MAP\n");
                log.i(builder.toString());
                printWriter.write(builder.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (printWriter != null) {
                printWriter.flush();
                printWriter.close();
            }
        }
    }

    /**
     * 写Json到缓存
     *
     * @param file
     * @param json
     */
    private void wirteToCacheJsonItemFile(File file, String json) {
        PrintWriter printWriter = null;
        try {
            // Opens in append mode, so successive calls build one comma-separated fragment. The
            // file must be emptied with setRetry(false) before a new payload, or older fragments
            // stay in front.
            printWriter = new PrintWriter(new FileWriter(file, true));
            printWriter.write(json);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (printWriter != null) {
                printWriter.flush();
                printWriter.close();
            }
        }
    }

    /**
     * Only false has an effect: it deletes cache_data.txt, the file that createJsonContentParam
     * appends contact bodies to. true leaves any existing file in place.
     */
    public void setRetry(boolean retry) {
        File file = new File(mContext.getCacheDir() + "/cache_data.txt");
        if (!retry) {// 不重试的话删除文件
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * 取消同步处理
     *
     * @return
     */
    public boolean cancel() {
        // Sets the flag the sync thread checks between steps, notifies the shared observable's
        // observers, and drops the cache file so a later sync rebuilds it; the return value is
        // always true.
        mCanceled = true;
        getInstance().getObservable().notifyObservers();
        setRetry(false);// 取消后需要从头开始
        return this.mCanceled;
    }

    public boolean isCancel() {
        return mCanceled;
    }

    /**
     * Forwards progress to the running thread's listener, mapping currentCount, totalCount and
     * errorCount onto its dataSize, processCount and state arguments in that order; does nothing
     * when no sync runs.
     */
    public void onProgress(int currentCount, int totalCount, int errorCount) {
        if (mVCardReadThread != null) {
            SyncListener syncListener = mVCardReadThread.getListener();
            syncListener.onProgress(syncListener.getAuth(), currentCount,
                    totalCount, errorCount);
        }
    }

    /**
     * Only one sync runs at a time: a busy manager reports isRuning to the new listener, and when
     * isRunning is false but a thread object is still set, the call does nothing. isRunning
     * becomes true in the SyncThread constructor, before start, so a second call right after the
     * first already sees it.
     */
    public void syncContacts(SyncListener syncListener) {
        if (isRunning) {
            syncListener.isRuning(syncListener.getAuth());
        } else if (mVCardReadThread == null) {
            mVCardReadThread = new SyncThread(mContext, syncListener);
            mVCardReadThread.start();
        }
    }

    public void setWriteFileLog(boolean isWriteFile) {
        this.isWriteFile = isWriteFile;
    }

    /**
     * 写入日志文件
     *
     * @param object 为null时关闭日志文件
     * @param statuscode
     */
    public void writeToLogJson(Object object, int statuscode) {
        // When logging is off the call is a no-op, including the close request.
        if (!isWriteFile) {
            return;
        }

        if (object == null) {// 关闭日志文件
            if (outputStream != null) {
                outputStream.close();
                outputStream = null;
            }
            return;
        }

        try {
            // A null writer from getPrintWriter skips the entry silently.
            if (getPrintWriter() != null) {
                // An exception is written as a timestamped message followed by one timestamped
                // line per stack frame. A byte array is written raw in the default charset without
                // a timestamp, and anything else as a timestamped toString line.
                if (object instanceof Exception) {
                    Exception exception = (Exception) object;
                    outputStream.write("\r\n"
                            + mDateFormat.format(new Date()) + " "
                            + exception.getMessage());
                    StackTraceElement[] stackTrace = exception.getStackTrace();
                    for (StackTraceElement e : stackTrace) {
                        outputStream.write(mDateFormat.format(new Date()) + " "
                                + e.toString() + "\r\n");
                    }
                } else if (object instanceof byte[]) {
                    outputStream.write(new String((byte[]) object));
                } else {
                    outputStream.write("\r\n" + mDateFormat.format(new Date())
                            + " " + object.toString());
                }
                outputStream.flush();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            return;
        } finally {
            // Closing here after every entry means the next call reopens the file through
            // getPrintWriter.
            if (outputStream != null) {
                outputStream.close();
                outputStream = null;
            }
        }
    }

    /**
     * Reuses the open writer or opens sync_contact.log in the app's files directory in append
     * mode; returns null if opening fails.
     */
    private PrintWriter getPrintWriter() {
        PrintWriter writer = null;
        // 日志写入应用私有目录
        if (outputStream != null) {
            writer = outputStream;
        } else {
            try {
                File file = new File(mContext.getFilesDir(), "sync_contact.log");
                String path = file.getPath();
                // Once the log exceeds 12 * 1024 * 1024 = 12,582,912 bytes, it is deleted and
                // recreated empty, so logging restarts instead of growing further.
                if (file.length() > (12 * 1024 * 1024)) {
                    file.delete();
                    log.i("delete file size:" + path);
                    file.createNewFile();
                }
                writer = new PrintWriter(new FileWriter(file, true));
                outputStream = writer;
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        return writer;
    }

    /**
     * Requests one page of the server contact list through a CONTACT_QUERY producer and returns
     * the raw reply, or null when both attempts failed.
     */
    public String getContactList(final Auth auth, int page, int pageSize) {
        int retryCount = 0;
        String response = null;
        // The loop posts again only when the first reply is null, so at most two requests are
        // made.
        do {
            // 获取通讯录
            String url = HttpUtils.BASE_URL + HttpUtils.URL_SYNC;
            response = HttpUtils.HttpPost(mContext, url, observable,
                    new SyncContactJsonProducer(auth, CONTACT_QUERY, true,
                            page, pageSize), true);
            retryCount++;
        } while (response == null && retryCount < 2);
        if (response == null) {// response==null 表示为网络异常
            LogDatabaseManager.getInstance().insert(13, 0, -99);
        } else if (!response.contains("result")
                && !response.contains("error")) {
            // 登录服务器不正常，未返回正常Json数据
            LogDatabaseManager.getInstance().insert(13, 0, -92);
        }
        // A failure-log report is sent on a background thread unless one is already in progress;
        // the reply is returned without waiting for it.
        if (!isQuerying) {
            new Thread() {
                public void run() {
                    /**
                     * 用于异常日志上传的处理
                     */
                    isQuerying = true;

                    LogHttpManager.report(mContext, HttpUtils.getReportUrl(),
                            null, auth);

                    isQuerying = false;
                }
            }.start();
        }
        return response;

    }

    public int getContactChanged(Auth auth) {
        return getContectChanged(auth);
    }

    /**
     * Returns -1 without a context, without a cursor, or when the user has no sync-state rows,
     * since moveToLast fails on an empty cursor. Otherwise it returns the count of changed
     * contacts from ContactAccessor. An exception leaves the last value, -1 or the row count.
     */
    private int getContectChanged(Auth auth) {
        if (mContext == null) return -1;
        int changeCount = -1;
        try {
            Cursor cursor = mContext.getContentResolver().query(SyncStateContract.SyncState.CONTENT_URI, null, "userid=?",
                    new String[]{auth.getUserId()}, null);
            if (cursor != null && cursor.moveToLast()) {
                changeCount = cursor.getCount();
                cursor.close();
                if (changeCount > 0) {
                    changeCount = ContactAccessor.getInstance().loadContactIdsByChangedState(mContext.getContentResolver(), auth);
                }
            } else {
                return -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return changeCount;
    }

    /**
     * Most callbacks are invoked on SyncThread, not on the thread that called syncContacts.
     */
    public interface SyncListener {
        /**
         * Read once when the thread starts; the thread writes CONTACT_FASTSYNC_VALIDATE back after
         * each ack attempt and after every run.
         */
        int getAction();

        void setAction(int action);

        String getFrom();

        Auth getAuth();

        /**
         * Used only when isThirdParty is set, as the session for a fresh Auth.
         */
        String getAuthToken();

        void onExecuting(Auth auth, int action);

        /**
         * Receives the values passed to ContactManager.onProgress.
         */
        void onProgress(Auth auth, int dataSize, int processCount, int state);

        void onPreExecuteAuthSession(Auth auth);

        /**
         * isOnline is true after a successful validation and also when no reply arrived without
         * cancellation; it is false on a server error or on cancellation.
         */
        void onAuthSession(Auth auth, boolean isOnline);

        void onPreAck(Auth auth);

        /**
         * ackInfo is the raw ack reply, and is null when all three attempts got none.
         */
        void onAck(Auth auth, String ackInfo);

        void onSync(Auth auth, int action, boolean isok);

        void onThrowException(Auth auth, int action, Exception exception);

        /**
         * Called on a new listener when syncContacts finds a sync already running.
         */
        void isRuning(Auth auth);

        /**
         * Fed from ContactManager.httpResponseText while a sync runs.
         */
        void httpResponseText(String url, String jsonMap);

        String getUser_2();
    }

    /**
     * Set by init; used by static helpers such as isCanceled and clearAutoSyncRelationMap.
     */
    private static ContactManager sInstance = null;

    /**
     * Raised by cancel, and cleared when a thread is constructed and again in its finally block.
     */
    private boolean mCanceled;

    /**
     * True from SyncThread construction until its finally block; syncContacts uses it to refuse a
     * second sync.
     */
    private boolean isRunning;

    public boolean hasloseTask() {
        return hasLoseTask;
    }

    public Context getContext() {
        return mContext;
    }

    public static boolean getisThirdParty() {
        return isThirdParty;
    }

    public boolean isRunning() {
        return isRunning;
    }

    /**
     * Posts a contact/count JSON-RPC call to the mcloud endpoint with a fresh ConnObservable, so
     * cancel() does not reach it. It returns result.count as an int, -1 when count is empty, and
     * -1 for any exception, including a reply without result or a non-numeric count.
     */
    public int getContactListcount(Auth auth) {
        int count = -1;
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObjectParams = new JSONObject();

        try {
            jsonObjectParams.put("session", auth.getSession());
            jsonObjectParams.put("from", auth.getChannelId());
            jsonObjectParams.put("version", getSdkVersion());
            jsonObject.put("id", HttpUtils.generateString(2));
            jsonObject.put("jsonrpc", "2.0");
            jsonObject.put("params", jsonObjectParams);
            jsonObject.put("method", "contact/count");
            SyncContactJsonProducer jsonProducer = new SyncContactJsonProducer(auth, CONTACT_QUERY_COUNTS, false,
                    jsonObject);
            log.e("getContactListcount:" + jsonObject.toString());
            // doRequest returns raw bytes, decoded below with the platform default charset.
            byte[] result = HttpUtils.doRequest(mContext, HttpUtils.BASE_URL + "mcloud/" + "jsonrpc_api.php", new ConnObservable(), jsonProducer, false);
            String response = new String(result);
            log.e("getContactListcount:" + response);
            JSONObject jsonObject1 = VCardParser.getJsonObj(response
                    .toString());
            if (jsonObject1.getString("result") != null) {
                String num = jsonObject1.getJSONObject("result").optString(
                        "count");
                num = (TextUtils.isEmpty(num) ? "-1" : num.toString());
                return Integer.valueOf(num).intValue();
            } else if (jsonObject1.getString("error") != null) {
                String num = jsonObject1.getJSONObject("error").optString(
                        "code");
                num = (TextUtils.isEmpty(num) ? "-1" : num);
                return Integer.valueOf(num).intValue();
            }
        } catch (Exception e) {
        }
        return count;
    }

    /**
     * Older GET variant: the token is URL-encoded with the platform default encoding. It returns
     * contact_count, or 0 when that is empty, only when result parses to 1; otherwise it returns
     * -1.
     */
    @Deprecated
    public int getContactListcount(String token) {
        Auth auth = new Auth();
        auth.setmContact_session(URLEncoder.encode(token));
        int count = -1;
        // name and value are chosen together, so the query carries either session or
        // mcontact_session, never both.
        String name = TextUtils.isEmpty(auth.getSession()) ? "mcontact_session"
                : "session";
        String value = TextUtils.isEmpty(auth.getSession()) ? auth
                .getmContact_session() : auth.getSession();
        String url = String
                .format("http://203.0.113.10/mcontact_api.php?from=%s&platform=mcontact&client_id=4&version=%s&action=%s&%s=%s",
                        getFrom(), getInstance().getVersion(),
                        "queryContactCount", name, value);
        try {
            String result = HttpUtils.HttpGet(mContext, url, observable);
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = VCardParser.getJsonObj(result);
                int success = jsonObject.optString("result") == null ? 0
                        : Integer.parseInt(jsonObject.getString("result"));
                if (success == 1) {
                    String num = jsonObject.optString("contact_count");
                    num = (TextUtils.isEmpty(num) ? "0" : num.toString());
                    return Integer.valueOf(num).intValue();
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return count;
    }

    /**
     * Runs one sync pass and shares the outer instance's mCanceled, isRunning and mVCardReadThread
     * fields.
     */
    private class SyncThread extends Thread {
        private static final String LOG_TAG = "SyncThread";
        /**
         * action starts as the listener's action and may become CONTACT_SYNC2 in checkUserData.
         * SYNC_MODE, set in commitUserData, is passed to VCardParser.parse: 2 when sync is
         * enabled, 1 for automatic sync without it, 0 otherwise.
         */
        private int action, SYNC_MODE = 0;
        private SyncListener listener;
        private Context context;
        private Auth auth;
        private ContentResolver cr;
        private Pattern pattern;

        public SyncThread(Context context, SyncListener listener) {
            init(context, listener);
        }

        /**
         * Marks the manager busy and clears cancellation before the thread starts, then assembles
         * the Auth sent with every request of this run.
         */
        private void init(Context c, SyncListener l) {
            isRunning = true;
            this.context = c;
            this.listener = l;
            this.cr = context.getContentResolver();
            mCanceled = false;

            // This test sees isThirdParty as left by the previous run, because the flag is
            // refreshed from the listener's Auth a few lines below.
            if (isThirdParty) {
                auth = new Auth();
                auth.setmContact_session(l.getAuthToken());
            } else {
                auth = l.getAuth();
            }
            auth.setApkVersion(ContactManager.this.getVersion());
            // The saved sync token is keyed by user id in token_setting; clearAutoSyncRelationMap
            // blanks it and updateUserData stores a new one.
            SharedPreferences shared = mContext.getSharedPreferences(
                    "token_setting", Context.MODE_PRIVATE);
            String token = shared.getString(auth.getUserId(), null);
            auth.setToken(token);
            // TelephonyManager.getDeviceId requires the phone-state permission.
            auth.setImei(tm.getDeviceId());
            this.action = l.getAction();
            auth.setChannelId(l.getAuth().getChannelId());
            auth.setThirdPart(l.getAuth().getThirdPart());
            isThirdParty = l.getAuth().getThirdPart();
            auth.setSession(l.getAuth().getSession());
            auth.setDeviceId(l.getAuth().getDeviceId());

            pattern = Pattern
                    .compile("(?ms)BEGIN:AUTH\n(.*?)\nEND:AUTH\n(BEGIN:INFO\nuuid=(.*?)\nenable_sync=(.*?)\n(token=(.*?)\n)?END:INFO)?");
        }

        /**
         * Validates the session before any contact data is sent. Afterwards, auth's result code is
         * 1 only when the server returned a result object, and run continues only in that case.
         */
        private void checkUserData() throws Exception {
            // An automatic sync started locally with no changed contacts ends here with result
            // code 0, so no request is made and run stops.
            if (action == CONTACT_SYNC2 && auth.isLocalIntent()
                    && auth.isAutoSync()
                    && ContactAccessor.getInstance()
                    .loadContactIdsByState(cr, auth).size() == 0) {
                auth.setResult_code(0);
                return;
            }

            listener.onPreExecuteAuthSession(auth);
            JSONObject jsonObject = JSONObjectFactory.getInstance().create(
                    auth, 2);
            writeToLogJson(jsonObject, 0);
            SyncContactJsonProducer producer = new SyncContactJsonProducer(
                    auth, action, false, jsonObject);
            String response = HttpUtils.HttpPost(mContext, HttpUtils.SYNC_URI,
                    observable, producer, false);
            log.e(response);
            if (!mCanceled && response != null) {
                jsonObject = new JSONObject(response);
                writeToLogJson(jsonObject, 0);
                JSONObject result = VCardParser.getJSONObject("result",
                        jsonObject);
                if (result != null) {
                    auth.setResult_code(1);
                    if (action == CONTACT_FASTSYNC_VALIDATE
                            || action == CONTACT_SYNC2) {
                        listener.onAuthSession(auth, true);
                        // enable_sync must equal "1" exactly; any other value counts as disabled.
                        boolean isEnabled = (jsonObject.getJSONObject("result")
                                .getString("enable_sync").equals("1")) ? true
                                : false;
                        auth.setEnableSync(isEnabled);

                        if (isEnabled) {
                            // A validation run with sync enabled turns into a real automatic sync.
                            if (listener.getAction() == CONTACT_FASTSYNC_VALIDATE) {
                                action = CONTACT_SYNC2;
                            }

                            if (action == CONTACT_SYNC2) {
                                ContactManager.this.setRetry(false);// 清空之前的缓存数据
                            }

                        } else {// 没有打开自动同步,清空本地的映射关系
                            // Forcing CONTACT_SYNC2 with mappings and token cleared makes
                            // commitUserData load the full initial contact set and send it in "di"
                            // mode.
                            action = CONTACT_SYNC2;
                            ContactManager.this.setRetry(false);// 清空之前的缓存数据
                            ContactManager.clearAutoSyncRelationMap(mContext,
                                    auth.getUserId());
                        }
                    } else {
                        auth.setResult_code(1);
                    }
                } else {
                    JSONObject error = VCardParser.getJSONObject("error",
                            jsonObject);
                    if (error != null) {
                        try {
                            auth.setError_code(Integer.parseInt(error
                                    .getString("code")));
                            auth.setError_message(error.getString("message"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    auth.setResult_code(0);
                    listener.onAuthSession(auth, false);
                }
            } else if (mCanceled) {
                // -3 marks a cancelled validation.
                auth.setError_code(-3);
                listener.onAuthSession(auth, false);
            } else {
                // With no reply and no cancellation, the result code is 0, yet the listener is
                // told the session is online.
                auth.setResult_code(0);
                listener.onAuthSession(auth, true);
            }
        }

        /**
         * Builds the sync payload and submits it. It returns null when cancelled or not validated,
         * otherwise the first non-empty reply, or the last reply when none was non-empty.
         */
        private String commitUserData() throws Exception {
            String response = null;
            if (mCanceled || auth.getResult_code() != 1) {
                return null;
            }

            log.e("action:" + action + ":" + getActionMap(action));
            File file = new File(
                    mContext.getCacheDir() + "/cache_data.txt");
            if (auth.getEnableSync()) {
                setRetry(false); // 启用后缓存数据就不再可用
            }
            // Full-mode actions drop stored mappings and the token, so the request carries no
            // sync_token.
            if (action == CONTACT_UPLOAD || action == CONTACT_DOWNLOAD
                    || action == CONTACT_SYNC1
                    || action == CONTACT_UPLOAD_APPEND
                    || action == CONTACT_DOWNLOAD_APPEND
                    || action == CONTACT_DOWNLOAD_FORCE) {
                log.e("清除映射关系");
                ContactManager.this.writeToLogJson("清除映射关系", 0);
                // The lock is this thread object, so it only orders work done through this same
                // thread.
                synchronized (this) {
                    // 初始化需要将缓存的映射关系删除
                    ContactManager.clearAutoSyncRelationMap(mContext,
                            auth.getUserId());
                    auth.setToken("");
                    ContactManager.this.setRetry(false); // 清空数据
                }
            }

            List<RawContact> rawcontacts;
            JSONObject json = new JSONObject();
            JSONObject params = null;
            log.e("cache file not exists! create ag!");
            // With sync enabled, only the contacts ContactAccessor selects for this action are
            // loaded; otherwise the full initial contact set is loaded.
            if (auth.getEnableSync()) {
                rawcontacts = ContactAccessor.getInstance()
                        .loadContacts(cr, action, auth);// 载入需要处理的数据
                SYNC_MODE = 2;
            } else {
                rawcontacts = ContactAccessor.getInstance()
                        .loadInitContactsDatas(cr, null);
                SYNC_MODE = (action == CONTACT_FASTSYNC_VALIDATE || action == CONTACT_SYNC2) ? 1
                        : 0;
            }
            createJsonContentHeader(json, auth);// 设置请求头
            params = new JSONObject();// 请求体
            // Besides filling params, this appends the bodies of added and updated contacts to the
            // cache file, which the producer below receives along with json.
            createJsonContentParam(params, rawcontacts, auth, action,
                    file);// 设置请求参数
            // The list is cleared once its content lives in params and in the cache file.
            rawcontacts.clear();
            json.put("params", params);// -json的最后一个参数

            if (mCanceled) {
                setRetry(false); // 取消后缓存数据就不再可用
                return null;
            }

            // 最多提交两次（i = 0, 2），第二次失败时抛出异常
            for (int i = 0; i < 3 && !mCanceled; i += 2) {
                // Each attempt signals onExecuting with the listener's action. A null reply makes
                // response.length() throw, which the catch treats like any failed attempt, and the
                // first non-empty reply returns at once.
                listener.onExecuting(auth, listener.getAction());
                try {
                    log.i("commitUserData Submit:");
                    response = HttpUtils
                            .syncContacts(mContext, HttpUtils.SYNC_URI, observable,
                                    new SyncContactJsonProducer(auth,
                                            action, true, json, file).setContactManager(ContactManager.this));

                    writeToLogJson(response, 0);
                    if (response.length() < 10240) {
                        log.e("commitUserData Resp:" + response);
                    } else {
                        log.e("commitUserData Resp:" + response.length()
                                + "超大数据量");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (i == 2) {
                        throw e; // 最后一次抛出异常
                    }
                }
                if (!TextUtils.isEmpty(response)) {
                    return response;
                }
            }
            return response;
        }

        /**
         * Parses the reply with the mode chosen in commitUserData and applies it to local
         * contacts; a null result without cancellation reports a failed sync.
         */
        private VCardProperty updateUserData(String response) throws Exception {
            VCardProperty vCardProperty = VCardParser.parse(mContext, response,
                    auth, SYNC_MODE);
            if (mCanceled || vCardProperty == null) {
                if (!mCanceled) {
                    listener.onSync(auth, listener.getAction(), false);
                }
            } else {
                // The token saved is whatever auth holds after parsing, keyed by user id, so the
                // next run sends it as sync_token.
                if (action == CONTACT_SYNC2
                        || action == CONTACT_FASTSYNC_VALIDATE) {// 自动同步时保存token
                    SharedPreferences shared = mContext
                            .getSharedPreferences("token_setting",
                                    Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = shared.edit();
                    editor.putString(auth.getUserId(), auth.getToken());
                    editor.commit();
                }
                ContactAccessor.getInstance().updateContacts(mContext,
                        vCardProperty);// 更新联系人
            }
            return vCardProperty;

        }

        /**
         * Finishes the run. For CONTACT_SYNC2 it updates local sync states and acknowledges the
         * server's changes before reporting; for other actions it reports success directly. The
         * cache file is deleted in every case.
         */
        private void updateUserState(VCardProperty vCardProperty)
                throws Exception {
            if (mCanceled || vCardProperty == null) {
                setRetry(false); // 取消后缓存数据就不再可用
                return;
            } else {
                if (action == CONTACT_SYNC2) {
                    ContactAccessor.getInstance().updateStates(cr,
                            vCardProperty, auth);
                    JSONObject jsonObject = JSONObjectFactory.getInstance()
                            .create(auth, 3);
                    createACKJson(jsonObject, vCardProperty);
                    writeToLogJson(jsonObject, 0);
                    String response2 = null;
                    log.i("ACK Request:");
                    getListener().onPreAck(auth);// ack提示
                    // Up to three ack posts, waiting 2 seconds after each empty reply, so a silent
                    // server costs about six seconds. The listener's action is reset to
                    // CONTACT_FASTSYNC_VALIDATE after each post, so the onSync calls below report
                    // that action.
                    for (int index = 0; index < 3; index++) {
                        response2 = HttpUtils
                                .HttpPost(
                                        mContext,
                                        HttpUtils.SYNC_URI,
                                        observable,
                                        new SyncContactJsonProducer(auth,
                                                action, false, jsonObject),
                                        false);
                        listener.setAction(CONTACT_FASTSYNC_VALIDATE);
                        if (TextUtils.isEmpty(response2)) {
                            Thread.sleep(2000);
                        } else {
                            break;
                        }
                    }
                    ContactManager.this.writeToLogJson(response2, 0);
                    getListener().onAck(auth, response2);// ack提示完成

                    if (response2 != null) {
                        if (response2.length() < 10240) {
                            log.e("ACK Resp:" + response2);
                        } else {
                            log.e("ACK Resp:" + response2.length() + "超大数据量");
                        }
                        // A non-JSON ack reply throws JSONException up to run, which reports it
                        // through onThrowException.
                        JSONObject jsonObject2 = new JSONObject(response2);
                        String result = VCardParser.getJSONString("result",
                                jsonObject2);
                        // Only a result string equal to "1" counts as success.
                        if (result != null && result.equals("1")) {
                            listener.onSync(auth, listener.getAction(), true);// 同步成功
                        } else {
                            listener.onSync(auth, listener.getAction(), false);// 同步失败
                        }
                    } else {
                        listener.onSync(auth, listener.getAction(), false);// 同步失败
                    }
                } else {
                    listener.onSync(auth, listener.getAction(), true);// 同步成功
                }
                vCardProperty.clear();
            }
            setRetry(false);

        }

        /**
         * 删除同步后由有联系人变为空的分组
         *
         * @param table 同步前有联系人的分组
         */
        private void dealWithGroupChange(Hashtable<Long, GroupKind> table) {
            // table holds groups that had contacts before the sync; it is empty when no snapshot
            // was taken, as for non-automatic actions.
            if (table.size() <= 0) {
                return;
            }
            // The list is read again after the sync, so each entry's count is the current one.
            GroupList lookUpList = ContactAccessor.getInstance().getGroupList(
                    context.getContentResolver(), false);
            if (lookUpList == null || lookUpList.size() <= 0) {
                return;
            }

            List<Long> groupIds = new ArrayList<Long>();
            for (int i = 0; i < lookUpList.size(); i++) {// 遍历查询到的group列表
                GroupKind beforeGroup = lookUpList.get(i);
                // A group that is now empty and had a positive count in the snapshot is deleted.
                // For example, group 7 with 3 contacts before and 0 now goes into groupIds, while
                // a group that was empty before the sync was never in the table and survives.
                if (beforeGroup.getCount() == 0) {// 说明这个组已经是空组、可以删除
                    GroupKind afterGroup = table
                            .get(beforeGroup.getGroupId());
                    if (afterGroup != null && afterGroup.getCount() > 0) {// 表有明这个组是从有联系人变成没联系人
                        log.e("add del group id:"
                                + afterGroup.getGroupId());
                        groupIds.add(afterGroup.getGroupId());
                    }
                }
            }
            log.e("start to delete group.");
            ContactAccessor.getInstance().deleteGroupByIds(context,
                    context.getContentResolver(), groupIds);
            table.clear();
            lookUpList.clear();
            groupIds.clear();

        }

        /**
         * Snapshots groups only for automatic sync actions; other actions return null, which
         * groupListToHashtable turns into an empty table.
         */
        private GroupList getBeforeGroupList(int action) {
            GroupList beforeGroup = null;
            if (action == CONTACT_FASTSYNC_VALIDATE || action == CONTACT_SYNC2) {
                beforeGroup = ContactAccessor.getInstance().getGroupList(
                        context.getContentResolver(), false);
            }
            return beforeGroup;
        }

        /**
         * Keys groups by id and keeps only those with at least one contact, which is what
         * dealWithGroupChange compares against.
         */
        private Hashtable<Long, GroupKind> groupListToHashtable(
                GroupList lookUpList) {
            Hashtable<Long, GroupKind> table = new Hashtable<Long, GroupKind>();
            if (lookUpList != null) {
                log.e("auto sync. lookup group list convert to hash.");
                for (int i = 0; i < lookUpList.size(); i++) {
                    if (lookUpList.get(i).getCount() > 0) {
                        table.put(lookUpList.get(i).getGroupId(),
                                lookUpList.get(i));
                    }
                }
            }
            return table;
        }

        public SyncListener getListener() {
            return listener;
        }

        @Override
        public void run() {
            isRunning = true;

            // The group snapshot is taken after checkUserData, because that step may switch action
            // to CONTACT_SYNC2, and before the reply is applied, so it reflects the pre-sync
            // state.
            try {
                // Clears the error code left by a previous run on the listener's Auth, which is
                // the same object as auth unless isThirdParty.
                listener.getAuth().setError_code(0);
                checkUserData();
                if (auth.getResult_code() == 1) {
                    Hashtable<Long, GroupKind> table = groupListToHashtable(getBeforeGroupList(action));
                    // commitUserData may return null, which updateUserData passes to
                    // VCardParser.parse unchanged.
                    VCardProperty vProperty = updateUserData(commitUserData());
                    updateUserState(vProperty);
                    if (vProperty != null) {
                        vProperty.clear();
                    }
                    dealWithGroupChange(table);
                }
            } catch (IOException e) {
                e.printStackTrace();
                writeToLogJson(e, 0);

                // I/O failures are reported to the listener only when the run was not cancelled.
                if (!mCanceled) {
                    ContactManager.this.onThrowException(e);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
                writeToLogJson(e, 0);
                // -22000 together with a retry message tells the listener an IllegalStateException
                // ended the run.
                listener.getAuth().setError_message("联系人同步失败，请稍候重试！");
                listener.getAuth().setError_code(-22000);
                ContactManager.this.onThrowException(e);
            } catch (Exception e) {
                e.printStackTrace();
                writeToLogJson(e, 0);
                listener.getAuth().setError_message("未知异常！");
                ContactManager.this.onThrowException(e);
            } finally {
                // These resets run after the catch blocks, so onThrowException above still finds
                // mVCardReadThread and its listener. Clearing the field lets syncContacts start
                // the next thread.
                mCanceled = false;
                isRunning = false;
                mVCardReadThread = null;
                isRunning = false;
                System.gc();
            }
            // Runs after finally whenever no exception escapes, leaving the listener at
            // CONTACT_FASTSYNC_VALIDATE for its next use.
            listener.setAction(CONTACT_FASTSYNC_VALIDATE);
        }
    }

    /**
     * Passes an HTTP reply to the running listener; without a sync it is dropped.
     */
    public void httpResponseText(String url, String jsonMap) {
        if (mVCardReadThread != null) {
            mVCardReadThread.getListener().httpResponseText(url, jsonMap);
        }
    }

    /**
     * Copies the parsed login reply into auth. A reply without code gives result code 1; one with
     * code gives 0 and that code as error code, e.g. code=5 yields result 0 and error 5.
     * Non-numeric code, upgrade_status or password values throw NumberFormatException to the
     * caller.
     */
    public void initAuth(Auth auth, String loginText, boolean isSaveSession) {
        HashMap<String, String> loginParams = VCardParser.getLoginMap(loginText);
        int resultCode = loginParams.get("code") == null ? 1 : 0;
        auth.setResult_code(resultCode);
        if (resultCode == 0) {// 登录失败
            Object loginCodeObj = loginParams.get("code");
            auth.setError_code(Integer.parseInt(loginCodeObj == null ? "0"
                    : loginCodeObj.toString()));
        }
        Object loginUpgradeObj = loginParams.get("upgrade_status");
        auth.setUpgrade_status(Integer
                .parseInt(loginUpgradeObj == null ? "0" : loginUpgradeObj
                        .toString()));
        auth.setError_message(loginParams.get("message"));
        auth.setUpgrade_title(loginParams.get("title"));
        auth.setUpgrade_content(loginParams.get("content"));
        auth.setUpgrade_url(loginParams.get("upgrade_url"));
        // The session is replaced only when asked, so a caller can keep the session it already
        // holds.
        if (isSaveSession) {
            auth.setSession(loginParams.get("session"));
        }
        auth.isAutoSync();
        auth.setSession_key(loginParams.get("session_key"));
        auth.setUser_id_139(loginParams.get("user_id"));
        // An empty user_id leaves the current user id in place, though user_id_139 is still
        // overwritten.
        if (!TextUtils.isEmpty(loginParams.get("user_id"))) {
            auth.setUserId(loginParams.get("user_id"));
        }
        auth.setCcid(loginParams.get("ccid"));
        auth.setmContact_session(loginParams.get("mcontact_session"));
        if (loginParams.get("password") != null) {
            auth.setPasswordState(Integer.parseInt(loginParams.get("password")
                    .toString()));
        }
        auth.setUsername(loginParams.get("mobile"));
        auth.setContactUserId(loginParams.get("contact_user_id"));
        loginParams.clear();
    }

    public ConnObservable getObservable() {
        return observable;
    }

    public void setHasLoseTask(boolean value) {
        hasLoseTask = value;
    }

    /**
     * Returns the vendor source for third-party use or when no sync runs; otherwise the listener's
     * source, with "mcontact_www" as the fallback for an empty value.
     */
    public String getFrom() {
        if (isThirdParty || mVCardReadThread == null) {
            return "mcontact_sdk_vendor";
        }
        String from = mVCardReadThread.getListener().getFrom();
        return TextUtils.isEmpty(from) ? "mcontact_www" : from;

    }

    /**
     * Resolves the user id for auth's session with a login-type request (type 4). On success it
     * stores and returns the id with result code 0. A server error copies its code and message; a
     * reply with neither result nor error sets code -1 with the raw reply in the message. Both
     * failure cases set result code -1, and auth is left untouched when there is no reply or it is
     * not JSON.
     */
    public String getUserIdBySession(Auth auth) {
        String result = null;
        // Falls back to sdk_version when auth carries no apk version.
        String apkVersion = TextUtils.isEmpty(auth.getApkVersion()) ? sdk_version
                : auth.getApkVersion();
        JSONObject jsonObject = JSONObjectFactory.getInstance()
                .createLoginJSONObject(4,
                        auth.getSession(), "", auth.getDeviceId(),
                        auth.getChannelId(), apkVersion);

        SyncContactJsonProducer producer = new SyncContactJsonProducer(auth,
                0, false, jsonObject);
        log.i(jsonObject.toString());
        // 此操作为同步操作
        String response = HttpUtils.HttpPost(mContext, HttpUtils.SYNC_URI,
                observable, producer, false);
        if (response != null) {

            log.e("result:" + response);

            try {
                JSONObject jsonObject2 = new JSONObject(response);
                if (jsonObject2 != null) {
                    JSONObject results = VCardParser.getJSONObject("result",
                            jsonObject2);
                    if (results != null) {
                        result = VCardParser.getJSONString("user_id", results);
                        auth.setUserId(result);
                        auth.setResult_code(0);
                        return result;
                    }
                    JSONObject error = VCardParser.getJSONObject("error",
                            jsonObject2);
                    if (error != null) {
                        auth.setError_code(Integer.valueOf(error
                                .getString("code")));
                        auth.setError_message(error.getString("message"));
                    } else {
                        auth.setError_code(-1);
                        auth.setError_message("未知错误  返回串:"
                                + response);
                    }
                    auth.setResult_code(-1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Third-party callers always get "3.0.0"; others get the host package's versionName, with
     * "3.0.0" kept if the package lookup fails.
     */
    public String getVersion() {
        if (isThirdParty) {
            return "3.0.0";
        }
        PackageManager manager = mContext.getPackageManager();
        String version = "3.0.0";
        try {
            PackageInfo info;
            info = manager.getPackageInfo(mContext.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 用于异常的抛出
     *
     * @param e
     */
    public void onThrowException(Exception e) {
        // Delivers the exception to the running listener with its Auth and action; without a sync
        // it is dropped.
        if (mVCardReadThread != null) {
            SyncListener syncListener = mVCardReadThread.getListener();
            syncListener.onThrowException(syncListener.getAuth(),
                    syncListener.getAction(), e);
        }
    }

    /**
     * 创建发送联系人的json
     *
     * @param json
     * @param md5
     * @param auth
     * @param action
     * @param file
     * @throws Exception
     */
    private void createJsonContentParam(JSONObject json, List<RawContact> md5,
                                        Auth auth, int action, File file) throws Exception {
        // Fills the contact/sync params. md5 is the list of contacts whose states decide which map
        // each id lands in, and file receives the bodies of added and updated contacts.
        json.put("session", auth.getSession());
        json.put("push_sn", auth.getSyncSn());
        json.put("client_id", "4");
        json.put("contact_count", "" + ContactAccessor.getInstance().getLocalContactsCount(mContext));
        json.put("device_id", auth.getDeviceId());
        // CONTACT_FASTSYNC_VALIDATE has no case and would get no sync_mode. After a successful
        // validation, checkUserData normally switches it to CONTACT_SYNC2, so it arrives here as
        // "d" or "di" depending on enable_sync.
        switch (action) {
            case CONTACT_SYNC1:
                json.put("sync_mode", "m");
                break;
            case CONTACT_SYNC2:
                String sync_mode = auth.getEnableSync() ? "d" : "di";
                json.put("sync_mode", sync_mode);
                break;
            case CONTACT_UPLOAD:
                json.put("sync_mode", "i");
                break;
            case CONTACT_DOWNLOAD:
                json.put("sync_mode", "o");
                break;
            case CONTACT_DOWNLOAD_FORCE:
                json.put("sync_mode", "or");
                break;
            case CONTACT_UPLOAD_APPEND:
                json.put("sync_mode", "id");
                break;
            case CONTACT_DOWNLOAD_APPEND:
                json.put("sync_mode", "od");
                break;
        }
        json.put("from", auth.getChannelId());
        writeToLogJson("current channel:" + auth.getChannelId(), 0);
        json.put("format", "json");
        // An empty token, as left by clearAutoSyncRelationMap, omits sync_token altogether.
        if (!TextUtils.isEmpty(auth.getToken())) {
            json.put("sync_token", auth.getToken());
        }
        json.put("version", TextUtils.isEmpty(auth.getApkVersion()) ? getVersion()
                : auth.getApkVersion());
        JSONObject equalItems = new JSONObject();
        JSONObject deleteMap = new JSONObject();
        JSONObject updateMap = new JSONObject();
        log.i("start write file:");
        JSONArray add_ids = new JSONArray();
        boolean hasItem = false;
        // Each contact maps its local id to its server id: DEL into delete_id_map, REP into
        // update_id_map plus a body in the file, EQUAL into equal_id_map, and any other state into
        // add_ids plus a body. The loop stops early on cancellation, and commitUserData then
        // discards the partial payload.
        for (int i = 0, iSize = md5.size(); i < iSize && !mCanceled; i++) {
            RawContact rawContact = md5.get(i);
            String key = Long.toString(rawContact.getContactId());
            String value = Long.toString(rawContact.getServerContactId());
            if (rawContact.getState() == SyncAction.DEL) {
                deleteMap.put(key, value);
            } else if (rawContact.getState() == SyncAction.REP) {
                updateMap.put(key, value);
                // The first body is written without a leading comma and later ones with one. For
                // an updated contact 12 and a new contact 15, the file holds
                // "12":{...},"15":{...}, the members of a JSON object without its braces.
                if (!hasItem) {
                    hasItem = true;
                    wirteToCacheJsonItemFile(file, "\"" + key + "\"" + ":"// 创建增量更新内容
                            + rawContact.toJSONObject().toString());
                } else {
                    wirteToCacheJsonItemFile(file, ",\"" + key + "\""
                            + ":"// 创建增量更新内容
                            + rawContact.toJSONObject().toString());
                }
            } else if (rawContact.getState() == SyncAction.EQUAL) {
                equalItems.put(key, value);
            } else {
                add_ids.put(key);
                if (!hasItem) {
                    hasItem = true;
                    wirteToCacheJsonItemFile(file, "\"" + key + "\"" + ":"// 创建增量更新内容
                            + rawContact.toJSONObject().toString());
                } else {
                    wirteToCacheJsonItemFile(file, ",\"" + key + "\""
                            + ":"// 创建增量更新内容
                            + rawContact.toJSONObject().toString());
                }
            }
        }
        log.i("write file over:");
        json.put("add_ids", add_ids);
        json.put("delete_id_map", deleteMap);
        json.put("update_id_map", updateMap);
        json.put("equal_id_map", equalItems);
    }

    private void createJsonContentHeader(JSONObject json, Auth auth)
            throws Exception {
        // JSON-RPC 2.0 envelope for contact/sync; commitUserData adds params afterwards.
        json.put("jsonrpc", "2.0");
        json.put("method", "contact/sync");
        json.put("id", "" + HttpUtils.generateString(2));
    }

}
