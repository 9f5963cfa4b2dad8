/*
 * Sends the app's contact-sync and login traffic over HTTP and holds the endpoint URLs that those
 * requests use. Most requests go through doRequest, which POSTs a body written by a
 * ContentProducer and returns the raw response bytes, gunzipping them when the server says so. The
 * ConnObservable passed in lets other code cancel a request in flight, because an observer
 * attached for the call's duration disconnects it. The authenticate variants build credentials
 * into a JSON body, a URL-encoded query or a form, send them, and fill an Auth from the reply. The
 * rest is helpers for hashing, user-agent text, avatar download and XML parsing of an older login
 * reply.
 */
package com.chinamobile.icloud.im.sync.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.internal.util.HexDump;

import com.chinamobile.icloud.im.aoe.util.AOEHelperUtils;
import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.JSONObjectFactory;
import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.icloud.im.sync.platform.SyncContactJsonProducer;
import com.chinamobile.icloud.im.sync.platform.VCardParser;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLHandshakeException;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.ContentProducer;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.BasicHttpProcessor;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;

/**
 * HttpUtils the Http request class , implement get and post
 */
public final class HttpUtils {
    /**
     * Chunk size used by copy and by the buffered output streams that collect response bodies.
     */
    private static final int IO_BUFFER_SIZE = 4096;

    /** for test environment */
    private static final String BASE_URL_INNER_TEST = "http://10.9.20.73/";

    /** for 139 outer test environment */
    private static final String BASE_URL_OUTER_TEST = "http://test-api.example:9080/";

    /** for 139 environment for older version */
    private static final String BASE_URL_OLDER = "http://203.0.113.35/";

    /** for release environment */
    private static final String BASE_URL_OUTER = "http://api.example/";

    /** baseurl change when testing */
    public static String BASE_URL = BASE_URL_OUTER;
    /**
     * Computed once, when the class loads, from the initial BASE_URL; later calls to setBaseUrl do
     * not change it.
     */
    public static final String BASE_URL_MCLOUD = BASE_URL + "mcloud/jsonrpc_api.php";

    /** for 139 environment */
    public static final String SYNC_URI_OLDER = BASE_URL_OLDER
            + "/m139/client_index.php?apiVersion=2.0";

    /** for contact count query */
    public static final String API_URI = BASE_URL_OLDER + "/139api.php?apiVersion=2.0";
    /**
     * The five %s slots are filled in order with the from value, the client version, the action
     * name, the session parameter name and the session value.
     */
    public static final String QUERY_URI = BASE_URL_OLDER
            + "mcontact_api.php?from=%s&platform=mcontact&client_id=4&version=%s&action=%s&%s=%s";
    public static final String QUERYACTION = "queryContactCount";
    public static final String PARAM_USERNAME = "username";
    public static final String PARAM_PASSWORD = "password";
    public static final String PARAM_TYPE = "authType";
    public static final String PARAM_UID = "userId";
    /**
     * Has the same key as PARAM_PASSWORD, so a token and a password go to the server under the
     * same parameter name.
     */
    public static final String PARAM_TOKEN = "password";
    public static final String PARAM_QUERY = "query";
    public static final String PARAM_MOBILE = "mobile";

    /** for import and backup environment */
    private static final String SYNC_URL_1 = BASE_URL + HttpUtils.URL_SYNC;
    /**
     * Like the other BASE_URL-based constants here, this string is fixed at class load and does
     * not follow later changes to BASE_URL.
     */
    private static final String LOGIN_URL_1 = BASE_URL + HttpUtils.URL_SYNC;
    // for rpc api
    private static final String LOGIN_URI_INNER = BASE_URL + HttpUtils.URL_RPC;
    private static final String SYNC_URL_QA = BASE_URL + HttpUtils.URL_SYNC_QA;
    private static final String SYNC_URL_DEV = BASE_URL + HttpUtils.URL_SYNC_DEV;
    private static final String RPC_URL_DEV = BASE_URL + HttpUtils.URL_RPC_DEV;
    private static final String RPC_URL_QA = BASE_URL + HttpUtils.URL_RPC_QA;

    /**
     * These path constants are compile-time constants, so the BASE_URL-based fields above can use
     * them even though they are declared further down.
     */
    public static final String URL_SYNC = "mcloud/jsonrpc_api.php";
    public static final String URL_SYNC_DEV = "dev/mcloud/jsonrpc_api.php";
    public static final String URL_SYNC_QA = "qa/mcloud/jsonrpc_api.php";
    public static final String URL_RPC_DEV = "dev/mcloud/jsonrpc_api.php";
    public static final String URL_RPC_QA = "qa/mcloud/jsonrpc_api.php";
    public static final String URL_RPC = "mcloud/jsonrpc_api.php";
    /**
     * Built from the dev path, not from URL_RPC.
     */
    private static final String RPC_LOGIN_MCLOUD_URI = BASE_URL + URL_RPC_DEV;
    public static final String URL_MCLOUD = "dev/mcloud/jsonrpc_api.php";

    /** connection timeout */
    public static final int HTTP_REQUEST_TIMEOUT_MS = 60 * 1000;

    /** the time to read data */
    public static final int SO_TIMEOUT_MS = 120 * 1000;

    /**
     * Mutable target of sync requests; setSyncUrl replaces it together with SYNC_URI, so the two
     * stay equal.
     */
    private static String SYNC_URL = SYNC_URL_1;
    /**
     * Endpoint that loginRequset posts to; being public and non-final, any caller can repoint it.
     */
    public static String SYNC_URI = SYNC_URL;
    public static final String AUTH_URI = SYNC_URL_1;
    /**
     * The %s takes the whole JSON-RPC request after URL encoding, so the request travels in the
     * query string.
     */
    private static final String LOGIN_URI = "c/jsonrpc_api.php?%s";
    /** the version used when the release name does not start with a digit */
    private static final double PREVIOUS_VERSION = 3.1;

    /**
     * change between test and real environment
     * 
     * @param url
     */
    public static void setSyncUrl(String url) {
        // Both sync fields are updated first, then the base URL is derived from the same string so
        // that getReportUrl and the login URL point at the same host.
        SYNC_URL = url;
        SYNC_URI = SYNC_URL;
        setBaseUrl(url);
    }

    /**
     * url change
     * 
     * @param url
     */
    public static void setBaseUrl(String url) {
        if (url != null) {
            int index = url.indexOf("/", 9);
            if (index != -1) {
                BASE_URL = url.substring(0, index + 1);
            } else {
                BASE_URL = url;
            }
        }
    }

    /**
     * Runs before every request sent by a client from getHttpClient. It throws when called on the
     * main looper's thread, which makes network calls on the UI thread fail at once. Requests sent
     * through doRequest use HttpURLConnection and never pass through this check.
     */
    private static final HttpRequestInterceptor sThreadCheckInterceptor = new HttpRequestInterceptor() {

        public void process(HttpRequest request, HttpContext context) {
            // Prevent the HttpRequest from being sent on the main thread
            if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
                throw new RuntimeException("This thread forbids HTTP requests");
            }
        }
    };

    /**
     * login with a json request object
     * 
     * @param context
     * @param type
     * @param username
     * @param password
     * @param observable
     * @return
     */
    public static Auth authenticate(Context context, int type, String username, String password,
            ConnObservable observable) {
        // The login JSON carries the login type, the credentials, this device's UUID and fixed
        // from and version strings; its exact shape is set by JSONObjectFactory.
        JSONObject params = JSONObjectFactory.getInstance().createLoginJSONObject(type, username,
                password, AOEHelperUtils.getUUID(context), "wwwmcontacts", "v3.1.1");
        // The login is posted to SYNC_URI through the String-body HttpPost, which uses its own new
        // ConnObservable, so the observable passed here is never attached and cannot cancel this
        // request.
        return loginRequset(context, params, observable);
    }

    /**
     * login with json format
     * 
     * @param context
     * @param username
     * @param password
     * @param observable
     * @return
     */
    public static Auth authenticate(Context context, String username, String password,
            ConnObservable observable) {
        // The password bytes are hex-encoded, then Base64-encoded with flag 2, which is Android's
        // NO_WRAP, so the result has no line breaks and fits inside the JSON string.
        String md5Pass = HexDump.toHexString(password.getBytes());
        String netpass = Base64.encodeToString(md5Pass.getBytes(), 2);

        // The device UUID is joined straight into the format pattern, and only the pass and mobile
        // values are passed in through %s.
        String json = String
                .format("{\"jsonrpc\":\"2.0\",\"method\":\"auth/weibo\",\"params\":{\"from\":\"wwwmcontact\",\"version\":\"v2.2.2\",\"aoi_token\":\"12323\",\"device_id\":\""
                        + AOEHelperUtils.getUUID(context)
                        + "\",\"pass\":\"%s\",\"mobile\":\"%s\"},\"id\":\"1\"}", netpass, username);
        String result = null;
        try {
            // HttpGet still sends a POST with no body, and the JSON request reaches the server
            // only inside the URL-encoded query string. Any exception leaves result null, and then
            // the returned Auth is marked unauthenticated.
            result = HttpGet(context, String.format(BASE_URL + LOGIN_URI, URLEncoder.encode(json, "UTF-8")),
                    observable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("ContactManager", "" + result);
        Auth auth = new Auth();
        if (result != null) {
            // ContactManager reads the JSON reply into the Auth, and that step decides whether it
            // counts as authenticated.
            ContactManager.getInstance().initAuth(auth, result, true);
        } else
            auth.setAuth(false);
        return auth;
    }

    /**
     * login with a token
     * 
     * @param context
     * @param username
     * @param password
     * @param observable
     * @return
     */
    public static Auth authenticateToken(Context context, String username, String password,
            ConnObservable observable) {
        String result = null;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Auth type 7 selects token login, and the token goes in the password parameter with a
        // fixed prefix added in front.
        params.add(new BasicNameValuePair(PARAM_TYPE, String.valueOf(7)));
        params.add(new BasicNameValuePair(PARAM_MOBILE, username));
        params.add(new BasicNameValuePair(PARAM_PASSWORD, "FETIONTOKEN_" + password));
        // Parameters are URL-encoded as UTF-8 and added as a query string; the request itself is a
        // POST with no body.
        result = HttpGet(context, BASE_URL + URL_SYNC + "?" + URLEncodedUtils.format(params, "UTF-8"), observable);
        Auth auth = new Auth();
        if (result != null) {
            ContactManager.getInstance().initAuth(auth, result, true);
            // A reply counts as a login only when its result code is exactly 1; any other code, or
            // no reply, gives an Auth with auth set to false.
            if (auth.getResult_code() == 1) {
                auth.setAuth(true);
            } else {
                auth.setAuth(false);
            }
        } else
            auth.setAuth(false);
        return auth;
    }

    /**
     * convert new and obsolete language codes
     */
    private static String convertObsoleteLanguageCodeToNew(String languageCode) {
        // A null code passes through as null; codes other than the three listed are returned
        // unchanged.
        if (languageCode == null) {
            return null;
        }

        // The following are the known changes in language codes from the iso 639 spec
        if ("iw".equals(languageCode)) {
            // Hebrew
            return "he";
        } else if ("in".equals(languageCode)) {
            // Indonesian
            return "id";
        } else if ("ji".equals(languageCode)) {
            // Yiddish
            return "yi";
        }
        return languageCode;
    }

    /**
     * Copy the content of the input stream into the output stream, using a
     * temporary byte array buffer whose size is defined by {@link #IO_BUFFER_SIZE}.
     * 
     * @param in
     *            The input stream to copy from.
     * @param out
     *            The output stream to copy to.
     * @throws IOException
     *             If any error occurs during the copy.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        // Reads until end of stream and closes neither stream, so the caller must flush and close
        // them.
        byte[] b = new byte[IO_BUFFER_SIZE];
        int read;
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);
        }
    }

    /**
     * use Http get operation
     * 
     * @param context
     * @param url
     * @param observable
     * @return
     */
    public static String HttpGet(Context context, String url, ConnObservable observable) {
        // Only the part before the first '?' is logged, so query parameters such as credentials
        // stay out of the log.
        Log.e("ContactManager", " " + String.valueOf(url).split("\\?")[0]);
        try {
            // No producer and no compression, so the request is a POST with an empty body. Any
            // failure, including a response that cannot be decoded, gives null rather than an
            // exception.
            byte[] responseBytes = doRequest(context, url, observable, null, false);
            if (responseBytes != null)
                return new String(responseBytes, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * use Http post operation
     * 
     * @param context
     * @param url
     * @param observable
     * @param producer
     *            writes the request body
     * @param isCompress
     * @return response
     */
    public static String HttpPost(Context context, String url, ConnObservable observable,
            ContentProducer producer, boolean isCompress) {
        try {
            // The body is decoded as UTF-8; null means the request failed or threw, and the
            // exception is only printed.
            byte[] responseBytes = doRequest(context, url, observable, producer, isCompress);
            if (responseBytes != null)
                return new String(responseBytes, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Posts a fixed string body with a throwaway ConnObservable, so nothing outside can cancel
     * this request.
     */
    public static String HttpPost(Context context, String url, final String content) {
        try {
            byte[] responseBytes = doRequest(context, url, new ConnObservable(),
                    new ContentProducer() {

                        @Override
                        public void writeTo(OutputStream outputStream) throws IOException {
                            // getBytes uses the platform default charset, not UTF-8. The producer
                            // closes the stream itself, before doRequest closes it again.
                            outputStream.write(content.getBytes());
                            outputStream.flush();
                            outputStream.close();
                        }
                    }, false);
            if (responseBytes != null)
                return new String(responseBytes, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Same request with no extra headers.
     */
    public static byte[] doRequest(Context context, String url, ConnObservable observable,
            ContentProducer producer, boolean isCompress) throws ClientProtocolException,
            IOException, Exception {
        return doRequest(context, url, observable, producer, isCompress, null);
    }

    /**
     * Every request goes out as a POST with text/html content-type and GB2312 charset headers.
     * Entries in optionHeader are set after these defaults, so a matching key replaces a default.
     * Both connect and read timeouts use HTTP_REQUEST_TIMEOUT_MS, not SO_TIMEOUT_MS.
     */
    public static byte[] doRequest(Context context, String url, ConnObservable observable,
            ContentProducer producer, boolean isCompress, HashMap<String, String> optionHeader)
            throws ClientProtocolException, IOException, Exception {
        byte[] responseBytes = null;
        // getURLConnection returns null for a malformed URL, and the next calls then fail with a
        // NullPointerException that reaches the caller.
        final HttpURLConnection connection = (HttpURLConnection) getURLConnection(context, url);
        // When the observable signals a change, the connection is disconnected, which makes a read
        // or write in progress here throw and ends the request early.
        final ConnObserver observer = new ConnObserver() {

            @Override
            public void connChange() {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        };
        try {
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Charset", "GB2312");
            connection.setRequestProperty("content-type", "text/html");
            if (optionHeader != null) {
                for (String key : optionHeader.keySet()) {
                    connection.setRequestProperty(key, optionHeader.get(key));
                }
            }
            connection.setConnectTimeout(HTTP_REQUEST_TIMEOUT_MS);
            connection.setReadTimeout(HTTP_REQUEST_TIMEOUT_MS);
            if (isCompress)
                connection.setRequestProperty("Compress", "gzip");

            connection.connect();
            // The observer is attached only after connect, so a cancel signal sent before that
            // point has no effect on this request.
            observable.attach(observer);
            OutputStream outputStream = connection.getOutputStream();
            if (producer != null) {
                producer.writeTo(outputStream);
                // After writing, a SyncContactJsonProducer is closed here, so callers should not
                // close it again.
                if (producer instanceof SyncContactJsonProducer) {
                    SyncContactJsonProducer data = (SyncContactJsonProducer) producer;
                    data.close();
                }
            }
            // Reading the input stream sends the request and waits for the reply. For a status of
            // 400 or above this call throws, and the error reaches the caller.
            InputStream inputStream = connection.getInputStream();
            connection.getResponseCode();
            String compress = connection.getHeaderField("Compress");
            boolean isGzip = false;
            // Only the exact value "gzip" (case-sensitive) enables unpacking; any other value
            // returns the raw bytes.
            if (compress != null && compress.equals("gzip")) {
                Log.e("ContactManager", "Compress:" + compress);
                isGzip = true;
            }
            if (isGzip && inputStream != null) {
                InputStream in = new BufferedInputStream(inputStream);
                in = new GZIPInputStream(in);

                ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
                OutputStream out = new BufferedOutputStream(dataStream, IO_BUFFER_SIZE);
                copy(in, out);
                out.flush();
                responseBytes = dataStream.toByteArray();
                in.close();
            } else {
                ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
                OutputStream out = new BufferedOutputStream(dataStream, IO_BUFFER_SIZE);
                copy(inputStream, out);
                out.flush();
                responseBytes = dataStream.toByteArray();
                out.close();
            }

            // The request stream is closed only on success; the finally block's disconnect
            // releases the connection in every case.
            outputStream.close();
        } finally {
            // Detaching first keeps a late cancel signal from acting on a connection that is
            // already finished.
            if (observer != null) {
                observable.detach(observer);
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return responseBytes;
    }

    /**
     * use Http post operation
     * 
     * @param context
     * @param url
     * @param observable
     * @param producer
     *            writes the request body
     * @param isCompress
     * @return response
     */
    public static byte[] doRequestEx(Context context, String url, ConnObservable observable,
            ContentProducer producer, boolean isCompress) throws ClientProtocolException,
            IOException {
        // Each call builds a new client, and the finally block shuts down its connection manager,
        // so a client is never reused across calls.
        final HttpClient client = getHttpClient(context);
        final HttpPost httppost = new HttpPost(url);
        if (isCompress)
            httppost.addHeader("COMPRESS", "GZIP");
        httppost.addHeader("User-Agent", android.os.Build.MODEL);
        // use the observer to close the request.
        ConnObserver observer = new ConnObserver() {

            @Override
            public void connChange() {
                if (httppost != null) {
                    httppost.abort();
                }
                if (client != null) {
                    client.getConnectionManager().shutdown();
                }
            }
        };
        observable.attach(observer);

        byte[] respByte = null;
        try {
            if (producer != null) {
                httppost.setEntity(new EntityTemplate(producer));
            }
            HttpResponse response = client.execute(httppost);
            int statusCode = response.getStatusLine().getStatusCode();
            // Any status other than 200 leaves respByte null, so a caller cannot tell a failed
            // status from an empty entity.
            if (statusCode == 200) {
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    InputStream responseStream = null;
                    OutputStream out = null;
                    try {
                        responseStream = entity.getContent();
                        if (isCompress) {
                            InputStream in = new BufferedInputStream(responseStream);
                            in = new GZIPInputStream(in);

                            ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
                            out = new BufferedOutputStream(dataStream, IO_BUFFER_SIZE);
                            copy(in, out);
                            out.flush();
                            respByte = dataStream.toByteArray();
                        } else {
                            ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
                            out = new BufferedOutputStream(dataStream, IO_BUFFER_SIZE);
                            copy(responseStream, out);
                            out.flush();
                            respByte = dataStream.toByteArray();
                        }
                    } finally {
                        if (responseStream != null) {
                            responseStream.close();
                        }
                        if (out != null) {
                            out.close();
                        }
                        // Consuming the entity after closing the streams frees the pooled
                        // connection before the manager is shut down.
                        entity.consumeContent();
                    }
                }
            }
        } finally {
            if (observer != null) {
                observable.detach(observer);
            }
            if (httppost != null) {
                httppost.abort();
            }
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
        return respByte;
    }

    /**
     * get HttpClient object.
     * 
     * @param context
     * @return
     */
    public static HttpClient getHttpClient(Context context) {
        // Stale checking is off to save a round trip per request; the 60-second connect and
        // 120-second read timeouts limit how long a dead connection can block.
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setStaleCheckingEnabled(params, false);
        HttpConnectionParams.setConnectionTimeout(params, HTTP_REQUEST_TIMEOUT_MS);
        HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT_MS);
        HttpConnectionParams.setSocketBufferSize(params, 8192);

        // Don't handle redirects -- return them to the caller.
        HttpClientParams.setRedirecting(params, false);

        // Set the specified user agent and register standard protocols.
        HttpProtocolParams.setUserAgent(params, HttpUtils.getCurrentUserAgent());

        // Only plain http on port 80 is registered, so this client cannot send https requests.
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

        final ClientConnectionManager manager = new ThreadSafeClientConnManager(params,
                schemeRegistry);

        final AbstractHttpClient client = new DefaultHttpClient(manager, params) {

            @Override
            protected HttpContext createHttpContext() {
                HttpContext context = new BasicHttpContext();
                // The context carries only the auth schemes, cookie specs and credentials
                // provider, with no cookie store, so cookies are not kept between requests.
                context.setAttribute(ClientContext.AUTHSCHEME_REGISTRY, getAuthSchemes());
                context.setAttribute(ClientContext.COOKIESPEC_REGISTRY, getCookieSpecs());
                context.setAttribute(ClientContext.CREDS_PROVIDER, getCredentialsProvider());
                return context;
            }

            @Override
            protected BasicHttpProcessor createHttpProcessor() {
                // Add interceptor to prevent making requests from main thread.
                BasicHttpProcessor processor = super.createHttpProcessor();
                processor.addRequestInterceptor(sThreadCheckInterceptor);
                return processor;
            }

        };

        // Decides whether a failed execution is repeated.
        client.setHttpRequestRetryHandler(new HttpRequestRetryHandler() {

            public boolean retryRequest(IOException exception, int executionCount,
                    HttpContext context) {
                // Five tries at most in total: on the fifth failure, executionCount is 5 and the
                // request is given up.
                if (executionCount >= 5) {
                    return false;
                }
                // A server that closed without replying is always retried, even for a POST that
                // has a body.
                if (exception instanceof NoHttpResponseException) {
                    return true;
                }
                if (exception instanceof SSLHandshakeException) {
                    return false;
                }
                HttpRequest request = (HttpRequest) context
                        .getAttribute(ExecutionContext.HTTP_REQUEST);
                // Other I/O errors are retried only for requests without a body; a POST carrying
                // an entity is not resent, so its data is never sent twice.
                boolean idempotent = !(request instanceof HttpEntityEnclosingRequest);

                return idempotent;
            }
        });

        return client;
    }

    public static final String getReportUrl() {
        // Read each time it is called, so unlike the constant URLs it follows changes made by
        // setBaseUrl.
        return BASE_URL + "pim/jsonrpc_api.php";
    }

    /**
     * Create by specify URL address connection
     * 
     * @param context
     * @param syncUrl
     * @return
     */
    public static URLConnection getURLConnection(Context context, String syncUrl) {
        // Any error while parsing or opening is printed and turned into a null return, which
        // callers must handle.
        URL url;
        URLConnection urlConnection = null;
        try {
            url = new URL(syncUrl);
            urlConnection = url.openConnection();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return urlConnection;
    }

    /**
     * whether the active network uses the cmwap access point
     * 
     * @param context
     * @return
     */
    public static boolean isCmwap(Context context) throws Exception {
        // The active network is checked; with none, the result is false.
        NetworkInfo networkInfo = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (networkInfo != null) {
            String extraInfo = networkInfo.getExtraInfo();
            // The extra info is compared without regard to case, so "CMWAP" also matches.
            if (!TextUtils.isEmpty(extraInfo) && extraInfo.toLowerCase().equals("cmwap")) {
                return true;
            }
        }
        return false;
    }

    /**
     * use MD5 to hash the content
     * 
     * @param content
     * @return
     */
    public static String MD5(String content) {
        // If no MD5 digest is available, an empty string is returned instead of a hash.
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        // Each char is cast to a byte, keeping only its low 8 bits, so the hash matches the UTF-8
        // hash only for characters up to U+007F; characters above U+00FF lose their high bits.
        char[] contentBytes = content.toCharArray();
        byte[] bytes = new byte[contentBytes.length];
        for (int i = 0; i < contentBytes.length; ++i) {
            bytes[i] = (byte) contentBytes[i];
        }
        byte[] digest = messageDigest.digest(bytes);
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < digest.length; ++i) {
            // Masking turns the signed byte into 0 to 255, and values below 0x10 get a leading
            // zero, so 0x0a becomes "0a" and the result always has 32 hex digits.
            int b = 0xff & digest[i];

            if (b < 0x10) {
                hexString.append("0");
            }
            hexString.append(Integer.toHexString(b));
        }
        return hexString.toString();
    }

    public static String Sha1(String content) {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("SHA-1");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        // Unlike MD5, the input is encoded with the platform default charset before hashing.
        messageDigest.update(content.getBytes());

        // Each of the 20 digest bytes becomes two zero-padded hex digits, giving 40 characters.
        byte digest[] = messageDigest.digest();
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < digest.length; ++i) {
            int b = 0xff & digest[i];

            if (b < 0x10) {
                hexString.append("0");
            }
            hexString.append(Integer.toHexString(b));
        }
        return hexString.toString();
    }

    /**
     * generate default user agent.
     * 
     * @return
     */
    public static String getCurrentUserAgent() {
        // Builds a browser-style user agent from the OS release, the locale and the build fields.
        Locale locale = Locale.getDefault();
        StringBuffer buffer = new StringBuffer();

        String version = android.os.Build.VERSION.RELEASE;
        if (version.length() > 0) {
            // A release name that does not begin with a digit is replaced by PREVIOUS_VERSION,
            // which appends as "3.1"; an empty release becomes "1.0".
            if (Character.isDigit(version.charAt(0))) {
                buffer.append(version);
            } else {
                buffer.append(PREVIOUS_VERSION);
            }
        } else {
            buffer.append("1.0");
        }
        buffer.append("; ");
        // For Android 4.4 with a Chinese locale for China, this part becomes "4.4; zh-cn". An
        // empty country still adds the dash, giving "zh-".
        String language = locale.getLanguage();
        if (language != null) {
            buffer.append(convertObsoleteLanguageCodeToNew(language));
            String country = locale.getCountry();
            if (country != null) {
                buffer.append("-");
                buffer.append(country.toLowerCase());
            }
        } else {
            // default to "en"
            buffer.append("en");
        }

        // add the model for the release build
        buffer.append(";");
        // The model is added only for release builds; the " Build/" id is added for any build that
        // has one.
        if ("REL".equals(android.os.Build.VERSION.CODENAME)) {
            String model = android.os.Build.MODEL;
            if (model.length() > 0) {
                buffer.append(" ");
                buffer.append(model);
            }
        }
        String id = android.os.Build.ID;
        if (id.length() > 0) {
            buffer.append(" Build/");
            buffer.append(id);
        }
        // The finished buffer fills the Android version slot, and a fixed "Mobile " fills the
        // second one.
        return String
                .format(
                        "Mozilla/5.0 (Linux; U; Android %s)AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 %s Safari/534.30",
                        buffer, "Mobile ");
    }

    /**
     * generate a string of random numbers.
     * 
     * @param length
     *            The count of random numbers to append.
     * @return the concatenated random numbers.
     */
    public static String generateString(int length) {
        // length counts numbers, not characters: each pass appends a full random int that may be
        // negative, so length 2 could give "-12345678942" with variable total length.
        StringBuffer buffer = new StringBuffer();
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            buffer.append(random.nextInt());
        }
        return buffer.toString();
    }

    /**
     * login request
     * 
     * @param context
     * @param jsonObject
     * @param observable
     * @return
     */
    private static Auth loginRequset(Context context, JSONObject jsonObject,
            ConnObservable observable) {
        // On any failure the Auth comes back partly or wholly empty, with no flag set here to mark
        // the failure.
        Auth auth = new Auth();
        try {
            String requestStr = jsonObject.toString();
            // A null response makes the JSONObject constructor throw, and that path leaves the
            // Auth unfilled.
            String response = HttpPost(context, SYNC_URI, requestStr);
            JSONObject jsonObj = new JSONObject(response);
            // Session and user id are read from the "result" object. The device id is this
            // device's UUID, and the channel id and token are fixed values.
            auth.setSession(jsonObj.getJSONObject("result").getString("session"));
            auth.setUserId(jsonObj.getJSONObject("result").getString("user_id"));
            auth.setDeviceId(AOEHelperUtils.getUUID(context));
            auth.setChannelId("wwwcontacts");
            auth.setToken("0000000000000000000000000000");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return auth;
    }

    /**
     * Walks the tree depth-first. Each text node is assigned by the name of its parent element, so
     * a later element with the same name overwrites an earlier value.
     */
    private static void stepThrough(Node node, Auth auth) {
        String localName = node.getNodeName();
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() != Node.TEXT_NODE) {
                stepThrough(child, auth);
            } else {
                if (localName.equals("phonenumber")) {
                    auth.setUsername(((Text) child).getData());
                } else if (localName.equals("session")) {
                    auth.setSession(((Text) child).getData());
                } else if (localName.equals("user_id_139")) {
                    auth.setUserId(((Text) child).getData());
                } else if (localName.equals("session_key")) {
                    auth.setSessionkey(((Text) child).getData());
                } else if (localName.equals("error_response")) {
                    // Both error element names mark the Auth as failed and keep the text as the
                    // message.
                    auth.setAuth(false);
                    auth.setMessage(((Text) child).getData());
                } else if (localName.equals("error")) {
                    auth.setAuth(false);
                    auth.setMessage(((Text) child).getData());
                }
            }
        }
    }

    public static void transformXmlToDom(String xmlResult, Auth auth) {
        try {
            // Removes every U+FEFF byte-order mark, which would otherwise make the parser reject
            // text before the root element.
            Pattern pattern = Pattern.compile("\\ufeff", Pattern.UNICODE_CASE);
            Matcher matcher = pattern.matcher(xmlResult);
            xmlResult = matcher.replaceAll("");

            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            // External entities are turned off where the parser supports it. Parsers without the
            // feature throw ParserConfigurationException, which is ignored, so parsing continues
            // with their defaults.
            try {
                // do not resolve external entities from the response
                documentBuilderFactory.setFeature(
                        "http://xml.org/sax/features/external-general-entities", false);
                documentBuilderFactory.setFeature(
                        "http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException ignored) {
                // feature not supported by this parser
            }
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            InputSource inputSource = new InputSource(new StringReader(xmlResult.trim()));
            Document doc = documentBuilder.parse(inputSource);
            // fetching the document root
            Element root = doc.getDocumentElement();
            stepThrough(root, auth);
        } catch (Exception e) {
            // Parse errors go to ContactManager and leave the Auth unchanged.
            ContactManager.getInstance().onThrowException(e);
            e.printStackTrace();
        }
    }

    public static String syncContacts(Context context, String syncUrl, ConnObservable observable,
            ContentProducer producer) throws ClientProtocolException, IOException, Exception {
        // Only a SyncContactJsonProducer can request compression; any other producer, or null,
        // sends an uncompressed request.
        boolean isCompress = false;
        if (producer instanceof SyncContactJsonProducer) {
            isCompress = ((SyncContactJsonProducer) producer).getCompressStatus();
        }
        byte[] responseBytes = doRequest(context, syncUrl, observable, producer, isCompress);
        if (responseBytes != null)
            return new String(responseBytes, "UTF-8");
        return null;
    }

    // query the number of contacts stored in the cloud
    public static int queryCloundContactCnt(Context context, Auth auth) {
        // Returns -1 on any failure or when the result code is not 1.
        int ret = -1;
        HttpURLConnection httpURLConnection;
        URL url;
        try {
            // fall back to the mcontact session when there is no session
            String cont_session = TextUtils.isEmpty(auth.getSession()) ? "mcontact_session" : "session";
            String cont_session_val = TextUtils.isEmpty(auth.getSession()) ? auth.getmContact_session()
                    : auth.getSession();
            String request = String.format(QUERY_URI, ContactManager.getInstance().getFrom(),
                    ContactManager.getInstance().getVersion(), QUERYACTION, cont_session,
                    cont_session_val);
            url = new URL(request);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            if (httpURLConnection != null) {
                httpURLConnection.setConnectTimeout(HTTP_REQUEST_TIMEOUT_MS);
                // Same 60-second limit as the connect timeout, written as a literal.
                httpURLConnection.setReadTimeout(60 * 1000);
                httpURLConnection.connect();
                BufferedReader in = new BufferedReader(new InputStreamReader(
                        httpURLConnection.getInputStream()));
                String line;
                StringBuilder sb = new StringBuilder();
                while ((line = in.readLine()) != null)
                    sb.append(line);
                in.close();
                JSONObject json = VCardParser.getJsonObj(sb.toString());
                // A result code that is not numeric throws NumberFormatException and ends with -1.
                int code = json.getString("result") == null ? 0 : Integer.parseInt(json
                        .getString("result"));
                if (code == 1) {
                    String contact_cnt = json.optString("contact_count");
                    // A missing or empty contact_count counts as 0, so a successful reply always
                    // gives a number of at least 0.
                    contact_cnt = TextUtils.isEmpty(contact_cnt) ? "0" : contact_cnt.toString();
                    ret = Integer.valueOf(contact_cnt);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * get avatar from netWork.
     * 
     * @param avatarUrl
     * @return avatar byte data.
     */
    public static byte[] downloadAvatar(String avatarUrl) {
        URL url;
        HttpURLConnection connection = null;
        try {
            byte[] memory = null;
            // Opens a plain GET with the connection's default timeouts.
            url = new URL(avatarUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();
            try {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                Bitmap bmp = BitmapFactory
                        .decodeStream(connection.getInputStream(), null, opts);
                // Width times height times 4 is the size of an ARGB_8888 bitmap, an upper bound
                // that keeps the buffer from growing while the JPEG is written.
                ByteArrayOutputStream baos = new ByteArrayOutputStream(bmp.getWidth()
                        * bmp.getHeight() * 4);
                bmp.compress(Bitmap.CompressFormat.JPEG, 95, baos);
                baos.flush();
                baos.close();
                bmp.recycle();
                memory = baos.toByteArray();
            } finally {
                // Disconnecting in finally frees the connection even when decoding fails. If the
                // stream is not an image, decodeStream returns null, the catch below reports the
                // error, and the method returns null.
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return memory;
        } catch (Exception e) {
            ContactManager.getInstance().onThrowException(e);
            e.printStackTrace();
        }
        return null;
    }
}
