/*
 * Builds query URLs for the app's server and runs blocking HTTP GET and POST calls through Apache
 * HttpClient, passing each response body to a ResponseListener. The static build methods join the
 * caller's map, user and device fields and commonParams into one query, then append it either as
 * plain text or as a single ef pair from encryptParams, and always add ver last. An instance's
 * doGet, doGetWithFlag or doPost reads the whole body into memory and runs it through
 * parseAndClose and parseResult, which decrypt it, strip a BOM, record transactionid and may open
 * the login screen. Only after that check does the listener get the body, so parsing must come
 * before onData. Static flags here and static fields of BjApplication steer every instance at
 * once.
 */
package com.raldara.ms.ui.request;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.login.LoginDialogActivity;
import com.raldara.ms.ui.util.CommonUtils;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.util.HttpClientFactory;
import com.raldara.ms.ui.util.TripleDesUtil;
import com.raldara.ms.ui.util.UserPrefs;
import com.raldara.ms.ui.view.DialogUtil;
import com.raldara.ms.storage.VersionStore;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpService{
    
    /**
     * Counter appended to each transaction id; it is static and only nextTransId, which is
     * synchronized, changes it, so ids from all instances share one sequence.
     */
    private static int TransIdNo = 0;
    
    /**
     * Every constructor call sets this back to true, whatever any earlier instance left in it.
     */
    public static boolean sessionReady = true;
    
    
    /**
     * When true, doPost URL-encodes its body. Setting it to false skips encoding for one doPost
     * only, because that call sets it back to true.
     */
    public static boolean encodeRequest = true;
    
    /**
     * When true, GET and POST treat startUrl as the whole URL, without baseUrl, and send it to a
     * fixed target host through a fixed HTTP proxy.
     */
    public static boolean useProxy = false;
    
    /** Set to fetch from the server even where the version store holds the interface's data. */
    public static boolean forceRefresh = false;
    
    /**
     * Counts GET attempts on this instance. doGet and doGetWithFlag raise it at their start,
     * retries included, and it is never lowered, so it is already 1 when the first failure is
     * checked.
     */
    private int retryCount = 0;
    
    /**
     * Limit for retries after exceptions whose message contains one of BjApplication's two error
     * keys. It is compared with retryCount after that count has been raised.
     */
    private int maxRetries = 0;
    
    /**
     * Limit for retries of requests whose interface name, the text between the last '/' and the
     * '?', appears in BjApplication.keywordList.
     */
    private int maxKeywordRetries = 0;
    
    public static int pendingCount = 0;
    
    /**
     * Holds the live response body first, then a byte-array copy of it that is handed to
     * parseAndClose.
     */
    private InputStream stream;
    
    /**
     * The decoded body that parseResult builds. doGet and doGetWithFlag give this, not the raw
     * bytes, to onData.
     */
    private ByteArrayInputStream newInputStream;
    
    /**
     * Receives results. When it is null the network paths skip parsing and callbacks, but the
     * cache path in doGet calls it without a null check.
     */
    private ResponseListener dataReady = null;
    
    /**
     * The last HttpGet, kept so that abort() can cancel it from another thread. doPost does not
     * set it.
     */
    private HttpGet request = null;
    
    /**
     * Full URL of the last GET. parseResult skips the login redirect when it contains "logout".
     * doPost leaves it unchanged, so a POST checks the previous GET's URL.
     */
    private String m_LastUrl = "";
    
    /**
     * The caller's startUrl, before baseUrl is added. The retry paths pass it back to doGet.
     * Inside doGet a local url shadows it, so this field keeps the short form.
     */
    String url = "";
    
    /**
     * 获取transactionId，用于判断是不是过期的TransactionId
     */
    private String transactionId = "";
    
    /**
     * 点击刷新页面的监听
     */
    private final View.OnClickListener clickListener = new ClickRefreshListener(this);
    private String jsonDataIn = "";
    
    private HttpService.DataListener dataListener = new RefreshOnFinishListener(this);
    /**
     * Keeps the listener for all later requests on this instance.
     */
    public HttpService(ResponseListener listener) {
        this.dataReady = listener;
        sessionReady = true;
    }
    /** 读取响应流数据，转化成String类型的字符串返回 */
    public static String readStream(InputStream is) throws IOException {
        long startTime = System.currentTimeMillis();
        byte[] buffer = new byte[2 * 1024]; // 一次读取2Kb
        // Reads the first block of up to 2 KB. An empty stream returns -1 here, and the method
        // returns "" at once.
        int pos = is.read(buffer);
        String jsonDataInStr = "";
        if (pos < 0) {
            return jsonDataInStr;
        }
        // Each later read grows the buffer to exactly pos + count and copies both parts into it.
        // Reads of 2048, 2048 and 500 bytes give buffers of 2048, 4096 and 4596 bytes.
        byte[] nbuffer = new byte[2 * 1024];
        int count = is.read(nbuffer);
        while (count >= 0) {
            byte[] newDdata = new byte[pos + count];
            System.arraycopy(buffer, 0, newDdata, 0, pos);
            System.arraycopy(nbuffer, 0, newDdata, pos, count);
            
            buffer = newDdata;
            pos += count;
            count = is.read(nbuffer);
        }
        // Turns the bytes into text with the platform's default charset, not an explicit one.
        jsonDataInStr = new String(buffer, 0, pos);
        FileLogger.info("arrayCopy_duration",System.currentTimeMillis() - startTime+"");
        long startTimeTwo = System.currentTimeMillis();
        FileLogger.info("decode_duration",System.currentTimeMillis() - startTimeTwo+"");
        
        return jsonDataInStr;
    }
    
    /**
     * Joins name and value as they are, with no URL encoding. A null value becomes the text "null"
     * through string concatenation.
     */
    public static String joinPair(String paramName, String paramValue) {
        return paramName + "=" + paramValue;
    }
    
    /**
     * Query order is caller params, brand, imei, then commonParams. This builder never adds misdn
     * or token. With params {a:"1"} the plain form is "url?a=1&brand=B&imei=I&ua=..." and the
     * encrypted form is "url?ef=...". Both end in "&ver=N".
     */
    public static String buildUrl(String strUrl, Map<String, String> params) {
        // "?" is added every time, so strUrl must not hold a query yet. buildSignedUrl,
        // buildUrlWithToken and buildLoginUrl check for an existing "?".
        String urlString = strUrl + "?";
        String param = "";
        param += buildQuery(params);
        param += joinPair("brand", BjApplication.userInfo.brand);
        param += "&";
        param += joinPair("imei", BjApplication.imei);
        String sendParam = param.toString(); 
        sendParam += commonParams();
        // Logs the plain query, before any encryption, with ver added.
        FileLogger.info("HttpService", urlString + sendParam + "&" + joinPair("ver", String.valueOf(BjApplication.version)));
        
        if (BjApplication.directRequest) {
            urlString += sendParam;
        } else {
            // The whole query, commonParams included, goes to encryptParams. It becomes one ef
            // pair, and only ver stays readable after it.
            urlString += encryptParams("https://service.example", sendParam);
        }
        
        urlString += "&"; 
        urlString += joinPair("ver", String.valueOf(BjApplication.version));
        
        return urlString;
    }
    
    /**
     * A non-empty path is appended straight after strUrl with no "?" inserted, so the path must
     * carry its own separator before the query. When logged in, misdn and token come before brand.
     */
    public static String buildUrlWithPath(String strUrl, Map<String, String> params, String path) {
        String urlString = "";
        if (path == null || path.equals("")) {
            urlString = strUrl + "?";
        } else {
            urlString = strUrl + path;
        }
        String param = "";
        param += buildQuery(params);
        
        // isLoggedIn decides whether the credentials are sent. When logged out they are left out
        // entirely, where buildSignedUrl sends empty values.
        if (BjApplication.isLoggedIn()) {
            param += joinPair("misdn", BjApplication.userInfo.misdn);
            param += "&";
            param += joinPair("token", BjApplication.userInfo.token);
            param += "&";
        }
        
        param += joinPair("brand", BjApplication.userInfo.brand);
        param += "&";
        param += joinPair("imei", BjApplication.imei);
        
        String sendParam = param.toString(); 
        sendParam += commonParams();
        FileLogger.info("HttpService", urlString + "&" + joinPair("ver", String.valueOf(BjApplication.version)));
        
        if (BjApplication.directRequest) {
            urlString += sendParam;
        } else {
            urlString += encryptParams("https://service.example", sendParam);
        }
        
        urlString += "&"; 
        urlString += joinPair("ver", String.valueOf(BjApplication.version));
        
        return urlString;
    }
    
    /**
     * withUserInfo=false sends only the caller's params, imei and commonParams. true also adds
     * brand, plus misdn and token when logged in.
     */
    public static String buildUrlWithAuth(String strUrl, Map<String, String> params, boolean withUserInfo) {
        FileLogger.info("00", "imei===" + BjApplication.imei);
        String urlString = strUrl + "?";
        String param = "";
        param += buildQuery(params);
        if (withUserInfo) {
            if (BjApplication.isLoggedIn()) {
                param += joinPair("misdn", BjApplication.userInfo.misdn);
                param += "&";
                param += joinPair("token", BjApplication.userInfo.token);
                param += "&";
            }    
            
            param += joinPair("brand", BjApplication.userInfo.brand);
            param += "&";
        }
        param += joinPair("imei", BjApplication.imei);
        
        String sendParam = param.toString(); 
        sendParam += commonParams();
        FileLogger.info("HttpService", urlString + "&" + joinPair("ver", String.valueOf(BjApplication.version)));
        
        if (BjApplication.directRequest) {
            urlString += sendParam;
        } else {
            urlString += encryptParams("https://service.example", sendParam);
        }
        
        urlString += "&"; 
        urlString += joinPair("ver", String.valueOf(BjApplication.version));
        
        return urlString;
    }
    
    /**
     * Joins with "&" when strUrl already has a query and with "?" otherwise. Logged-out users
     * still send misdn when misdnReady is set, and an empty token.
     */
    public static String buildSignedUrl(String strUrl, Map params) {
        FileLogger.info("..", "imei==" + BjApplication.imei + "  url==" + strUrl);
        String urlString = "";
        if (!strUrl.contains("?")) {
            urlString = strUrl + "?";
        } else {
            urlString = strUrl + "&";
        }
        String param = "";
        param += buildQuery(params);
        
        if (BjApplication.isLoggedIn()) {
            param += joinPair("misdn", BjApplication.userInfo.misdn);
            param += "&";
            param += joinPair("token", BjApplication.userInfo.token);
            param += "&";
        } else {
            if (BjApplication.misdnReady) {
                param += joinPair("misdn", BjApplication.userInfo.misdn);
            } else {
                param += joinPair("misdn", "");
                BjApplication.misdnReady = false;
            }    
            param += "&";
            param += joinPair("token", "");
            param += "&";
        }
        param += joinPair("brand", BjApplication.userInfo.brand);
        param += "&";
        param += joinPair("imei", BjApplication.imei);
        
        String sendParam = param.toString(); 
        sendParam += commonParams();
        FileLogger.info("HttpService", urlString + "&" + joinPair("ver", String.valueOf(BjApplication.version)));
        // directRequest lasts for one URL here. This builder clears it after sending the plain
        // query, so the next URL is encrypted. The other builders leave it set.
        if (BjApplication.directRequest) {
            urlString += sendParam;
            BjApplication.directRequest = false;
        } else {
            urlString += encryptParams("https://service.example", sendParam);
        }
        
        urlString += "&"; 
        urlString += joinPair("ver", String.valueOf(BjApplication.version));
        
        return urlString;
    }
    
    /**
     * Order follows the map's keySet iteration, which a HashMap does not fix. Every pair is
     * followed by "&", so a non-empty result ends in "&" and the next pair can be appended
     * directly. {a:"1", b:""} gives "a=1&".
     */
    public static String buildQuery(Map<String,String> params) {
        StringBuilder paramsBuilder = new StringBuilder();
        if(params != null) {
            Set<String> set = params.keySet();
            for(String key:set)
            {
                String value = params.get(key);
                // A null value is replaced by a fixed placeholder and sent, while an empty string
                // value leaves its key out.
                if (value == null) {
                    value = "000000000000000";
                }
                if (value != null && value.length() > 0) {
                    paramsBuilder.append(joinPair(key, value));
                    paramsBuilder.append("&");
                }
            }
        }
        return paramsBuilder.toString();
    }
    
    /**
     * Cancels the GET in flight, which makes its blocked execute or read throw inside doGet. It
     * has no effect on doPost.
     */
    public void abort() {
        if (request != null) {
            request.abort();
        }
    }
    
    /**
     * onData gets the full body as an in-memory stream. onError gets the HTTP status for non-200
     * replies, or 1001 when an exception was caught, together with a message.
     */
    public interface ResponseListener {
        public void onData(InputStream is);
        
        public void onError(int what, String extra);
    }
    
    /**
     * Adds no methods to ResponseListener.
     */
    public interface HttpCallback extends ResponseListener {
    }
    
    /**
     * 发起 GET 请求，版本缓存中有数据时直接使用缓存
     */
    public void doGet(String startUrl) {
        int read = 0;
        /*
         * 更新Request已经请求次数
         */
        retryCount++;
        /*
         * 更新Url
         */
        url = startUrl;
        
        // The relative startUrl is appended to the configured base URL. With useProxy it is
        // replaced by startUrl alone just below.
        String tempUrl = BjApplication.serverConfig.baseUrl;
        String url = tempUrl;
        url += startUrl;
        FileLogger.info("HttpService", "url =" + url);
        if (HttpService.useProxy) {
            url = startUrl;
        }
        
        m_LastUrl = url;
        // Looks up cached data by the interface name parsed from the full URL. A hit skips the
        // network unless forceRefresh is set.
        VersionStore versionStore = new VersionStore(BjApplication.getAppContext());
        String jsonData = versionStore.getInterfaceData(versionStore.parseInterfaceName(url));
        if (jsonData == null || forceRefresh) {
            HttpClient client = null;
            HttpResponse response = null;
            try {
              // Both hosts are built on every call but are used only on the useProxy branch.
              HttpHost cmwap = new HttpHost("10.0.0.172", 80, "http");
              final HttpHost target = new HttpHost("service.example", 12065, "http");
              request = new HttpGet(url);
              client = HttpClientFactory.getClient();
              // Connect timeout is 30 s and read timeout 12 s, both in milliseconds. They are set
              // on whatever client the factory returns.
              client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);
              client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 12000);
              
              if (HttpService.useProxy) {
                  client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, cmwap);
                  // Sends to the fixed target host through the proxy. The request's URL is used as
                  // given.
                  response = client.execute(target, request);
              } else {
                  long startTime = System.currentTimeMillis();
                  response = client.execute(request);
                  FileLogger.info("request_duration",System.currentTimeMillis()-startTime+"");
              }
              
              onHeaders(response.getAllHeaders());
              // Only status 200 counts as success. Any other code reaches onError with that code
              // and the no-network message.
              if (response.getStatusLine().getStatusCode() == 200) {
                  long startTime = System.currentTimeMillis();
                  stream = response.getEntity().getContent();
                  byte[] data;
                  // The content length is cast to int. A length of -1, meaning unknown, takes the
                  // growing-buffer branch.
                  int len = (int) response.getEntity().getContentLength();
                  if (len >= 0) {
                      data = new byte[len];
                      int pos = 0;
                      read = 0;
                      // Loops because one read may return fewer bytes than asked for, until len
                      // bytes have arrived or the stream ends.
                      while (pos < len && read >= 0) {
                          read = stream.read(data, pos, len - pos);
                          pos += read;
                      }
                  } else {
                      // read all of the data
                      data = new byte[2 * 1024];
                      // Capacity grows by 2 KB each round: 2, 4, 6 KB and so on. For a 5000-byte
                      // body the reads give pos 2048, then 4096, then 5000, and the fourth read
                      // returns -1, so len becomes 5000.
                      int pos = 0;
                      int count = 2;
                      read = stream.read(data);
                      while (read >= 0) {
                          pos += read;
                          byte[] newdata = new byte[2 * 1024 * count];
                          System.arraycopy(data, 0, newdata, 0, pos);
                          data = newdata;
                          read = stream.read(data, pos, 2 * 1024 * count - pos);
                          count++;
                      }
                      len = pos;
                  }
                  stream.close();
                  
                  if (dataReady != null) {
                      stream = new ByteArrayInputStream(data, 0, len);
                      // 解析响应；token 失效并已转去登录时直接结束
                      boolean tokenExpired = parseAndClose(stream);
                      stream.close();
                      if (tokenExpired) {
                          return;
                      }
                  }
                  
                  // parseAndClose swallows parse failures, so this runs even for bodies that are
                  // not valid JSON. newInputStream is set before the JSON parse, so a body that is
                  // not JSON still reaches the listener.
                  if (dataReady != null) {
                      dataReady.onData(newInputStream);
                      FileLogger.info("parseStream_duration",System.currentTimeMillis() - startTime+"");
                      newInputStream.close();
                  }
              } else {
                  FileLogger.info("HttpService", "http return error, returncode="
                          + response.getStatusLine().getStatusCode());
                  if (dataReady != null) {
                      dataReady.onError(response.getStatusLine().getStatusCode(),
                              BjApplication.getAppContext().getResources().getString(
        	                                R.string.client_msg_nonet));
                  }
              }
            } catch (Exception e) {
                // Derives the interface name from the short url. "/user/info?a=1" gives "info". A
                // URL with no '?' makes substring throw, which is caught, and the name stays "".
                String strUrlType = "";
                
                String strTempUrl = this.url;
                FileLogger.info("HttpService", "m_RetryUrl:" + this.url);
                if (strTempUrl != null && !strTempUrl.equals("")) {
                    try {
                        strUrlType = strTempUrl.substring(strTempUrl.lastIndexOf('/') + 1, strTempUrl.indexOf('?'));
                    } catch (Exception exception) {
                    }
                }
                
                FileLogger.info("HttpService", strUrlType + " doGet Exception:" + e.getMessage());
                e.printStackTrace();
                
                FileLogger.debug("doGet", "m_RetryCounts is:" + retryCount);
                
                // These retries call doGet recursively with the same short url. That raises
                // retryCount, so depth is bounded by maxRetries.
                if (e != null && e.getMessage() != null && (e.getMessage().indexOf(BjApplication.errorKeyFirst) >= 0 || e.getMessage().indexOf(
                        BjApplication.errorKeySecond) >= 0)) {
                    //cm wap 沒有信号抛出的异常回调方法，做特殊处理
                    if (retryCount < maxRetries) {
                        FileLogger.debug("doGet", "url is:" + this.url + "------ retry");
                        doGet(this.url);
                        return;
                    }
                }
                
                // A second retry rule: the lowercased interface name must be found in
                // BjApplication.keywordList and retryCount must be below maxKeywordRetries.
                if (retryCount < maxKeywordRetries && BjApplication.keywordList.indexOf(strUrlType.toLowerCase()) != -1) {
                    FileLogger.debug("doGet", "url is:" + this.url + "------ retry");
                    doGet(this.url);
                } else {
                    if (dataReady != null) {
                        try {
                            // Pauses the calling thread for 500 ms before reporting 1001. The call
                            // already blocks on network I/O, so it must run off the UI thread.
                            Thread.sleep(500);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                        dataReady.onError(1001, BjApplication.getAppContext().getResources().getString(
                                R.string.client_msg_nonet));
                    }
                }
            } finally {
                // Runs on every path, early returns included. It closes the response content and
                // ignores any error from closing.
                FileLogger.info("HttpService", "finally=========");
              try {
                  if (response != null) {
                      response.getEntity().getContent().close();
                  }
              } catch (IllegalStateException ex) {
              } catch (IOException e) {
              }
            }
        } else {
            try {
                // A cache hit is delivered as UTF-8 bytes without parseResult, so it gets no
                // decryption, no BOM strip and no token check.
                dataReady.onData(new ByteArrayInputStream(jsonData.getBytes("UTF-8")));
            } catch (UnsupportedEncodingException e) {
                FileLogger.error("HttpService", "UnsupportedEncodingException", e);
            }
        }
    }
    
    /**
     * Like doGet, but startUrl is used as the full URL, the cache is never consulted, and the
     * finally block also closes the stream and aborts the request. Its retries go through doGet,
     * which adds baseUrl and checks the cache.
     */
    public void doGetWithFlag( String startUrl, boolean gzip) {
        int read = 0;
        /*
         * 更新Request已经请求次数
         */
        retryCount++;
        /*
         * 更新Url
         */
        url = startUrl;
        
        String url = startUrl;
        FileLogger.info("HttpService", "url =" + url);
        if (!HttpService.useProxy) {
        }
        
        m_LastUrl = url;
        
        HttpClient client = null;
        HttpResponse response = null;
        try {
            HttpHost cmwap = new HttpHost("10.0.0.172", 80, "http");
            final HttpHost target = new HttpHost("service.example", 12065, "http");
            request = new HttpGet(url);
            client = HttpClientFactory.getClient();
            client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);
            client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 12000);
            
            if (HttpService.useProxy) {
                client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, cmwap);
                response = client.execute(target, request);
            } else {
                response = client.execute(request);
            }
            
            // Headers are passed before the status check, the same way doGet does it.
            onHeaders(response.getAllHeaders());
            if (response.getStatusLine().getStatusCode() == 200) {
                
                stream = response.getEntity().getContent();
                byte[] data;
                int len = (int) response.getEntity().getContentLength();
                if (len >= 0) {
                    data = new byte[len];
                    int pos = 0;
                    read = 0;
                    while (pos < len && read >= 0) {
                        read = stream.read(data, pos, len - pos);
                        pos += read;
                    }
                } else {
                    // read all of the data
                    data = new byte[2 * 1024];
                    int pos = 0;
                    int count = 2;
                    read = stream.read(data);
                    while (read >= 0) {
                        pos += read;
                        byte[] newdata = new byte[2 * 1024 * count];
                        System.arraycopy(data, 0, newdata, 0, pos);
                        data = newdata;
                        read = stream.read(data, pos, 2 * 1024 * count - pos);
                        count++;
                    }
                    len = pos;
                }
                stream.close();
                
                if (dataReady != null) {
                    stream = new ByteArrayInputStream(data, 0, len);
                    // 解析响应；token 失效并已转去登录时直接结束
                    boolean tokenExpired = parseAndClose(stream);
                    stream.close();
                    if (tokenExpired) {
                        return;
                    }
                    
                }
                
                if (dataReady != null) {
                    dataReady.onData(newInputStream);
                    newInputStream.close();
                }
            } else {
                FileLogger.info("HttpService", "http return error, returncode="
                        + response.getStatusLine().getStatusCode());
                if (dataReady != null) {
                    dataReady.onError(response.getStatusLine().getStatusCode(),
                            BjApplication.getAppContext().getResources().getString(
    	                                R.string.client_msg_nonet));
                }
            }
        } catch (Exception e) {
            String strUrlType = "";
            
            String strTempUrl = this.url;
            if (strTempUrl != null && !strTempUrl.equals("")) {
                try {
                    strUrlType = strTempUrl.substring(strTempUrl.lastIndexOf('/') + 1, strTempUrl.indexOf('?'));
                } catch (Exception exception) {
                }
            }
            
            FileLogger.info("HttpService", strUrlType + " doGet Exception:" + e.getMessage());
            e.printStackTrace();
            
            FileLogger.debug("doGet", "m_RetryCounts is:" + retryCount);
            
            
            if (e.getMessage() != null && (e.getMessage().indexOf(BjApplication.errorKeyFirst) >= 0 || e.getMessage().indexOf(
                    BjApplication.errorKeySecond) >= 0)) {
                //cm wap 沒有信号抛出的异常回调方法，做特殊处理
                if (retryCount < maxRetries) {
                    FileLogger.debug("doGet", "url is:" + this.url + "------ retry");
                    // The retry calls doGet, not this method, and passes the stored short url.
                    doGet(this.url);
                    return;
                }
            }
            
            if (retryCount < maxKeywordRetries && BjApplication.keywordList.indexOf(strUrlType.toLowerCase()) != -1) {
                FileLogger.debug("doGet", "url is:" + this.url + "------ retry");
                doGet(this.url);
            } else {
                if (dataReady != null) {
                    try {
                        Thread.sleep(500);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                    }
                    dataReady.onError(1001, BjApplication.getAppContext().getResources().getString(
    	                    R.string.client_msg_nonet));
                }
            }
        } finally {
            FileLogger.info("HttpService", "finally=========");
            try {
                // Closes the body stream and aborts the GET even after a normal return, which
                // releases the connection behind request.
                if(stream!=null){
                    stream.close();
                }
                this.abort();
                if(response!=null){
                    response.getEntity().getContent().close();
                }
            } catch (IllegalStateException ex) {
            } catch (IOException ex) {
            }
        }
    }
    
    private void onHeaders(Header[] headers) {
    }
    
    /**
     * True only when an active network exists and is available, its type name is "mobile" and its
     * extra info equals "cmwap". All other cases, no network included, give false.
     */
    public static boolean isCmwapNetwork(Context context) {
        ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMan.getActiveNetworkInfo();
        
        boolean isCmwapNetwork = false;
        if (netInfo == null || !netInfo.isAvailable()) {
            isCmwapNetwork = false;
        } else if (netInfo.getTypeName().equals("mobile") && "cmwap".equals(netInfo.getExtraInfo())) {
            isCmwapNetwork = true; // cm wap apn
        } else {
            isCmwapNetwork = false;
        }
        return isCmwapNetwork;
    }
    
    /**
     * Every pair starts with "&", so the result follows the imei pair directly. Of these values
     * only card is URL-encoded.
     */
    public static String commonParams() {
        StringBuilder sb = new StringBuilder();
        
        sb.append("");
        sb.append("&").append(HttpService.joinPair("ua",CommonUtils.getDeviceInfo(BjApplication.appContext)));
        
        String timestamp = CommonUtils.currentTimestamp();
        sb.append("&").append(HttpService.joinPair("timestamp",timestamp));
        
        // Each call takes a new id from nextTransId, so every built URL carries a fresh
        // transactionid.
        sb.append("&").append(HttpService.joinPair("transactionid",HttpService.nextTransId()));
        
        sb.append("&").append(HttpService.joinPair("channelid",BjApplication.channelId));
        
        sb.append("&").append(HttpService.joinPair("os","android"));
        
        sb.append("&").append(HttpService.joinPair("card",CommonUtils.urlEncode(BjApplication.userInfo.card)));
        
        sb.append("&").append(HttpService.joinPair("pixels",BjApplication.pixels));
        
        return sb.toString();
        
    }
    
    /**
     * When logged in, only token is sent and misdn is left out. When logged out, both are sent as
     * empty values. It does not read or change directRequest beyond choosing plain or encrypted
     * form.
     */
    public static String buildUrlWithToken(String strUrl, Map params) {
        FileLogger.info("..", "imei==" + BjApplication.imei + "  url==" + strUrl);
        String urlString = "";
        if (!strUrl.contains("?")) {
            urlString = strUrl + "?";
        } else {
            urlString = strUrl + "&";
        }
        String param = "";
        param += buildQuery(params);
        
        if (BjApplication.isLoggedIn()) {
            param += joinPair("token", BjApplication.userInfo.token);
            param += "&";
        } else {
            param += joinPair("misdn", "");
            param += "&";
            param += joinPair("token", "");
            param += "&";
        }
        param += joinPair("brand", BjApplication.userInfo.brand);
        param += "&";
        param += joinPair("imei", BjApplication.imei);
        
        String sendParam = param.toString(); 
        sendParam += commonParams();
        FileLogger.info("HttpService", urlString + "&" + joinPair("ver", String.valueOf(BjApplication.version)));
        
        if (BjApplication.directRequest) {
            urlString += sendParam;
        } else {
            urlString += encryptParams("https://service.example", sendParam);
        }
        
        urlString += "&"; 
        urlString += joinPair("ver", String.valueOf(BjApplication.version));
        
        return urlString;
    }
    
    /**
     * 当前 transId 为空、本地 transId 为空，或当前 transId 比本地保存的更新时返回 true
     */
    public static boolean isTransIdStale(String transId){
        // The stored id is compared with the id from the current response.
        String localTransId = BjApplication.getWebsiteTransactionId();
        FileLogger.info("HttpService", "当前TransId: " + transId);
        FileLogger.info("HttpService", "本地TransId: " + localTransId);
        // Compares the first 17 characters as strings. "11111111111111112..." against a stored
        // "11111111111111111..." is stale (true), and equal prefixes give false. Both ids need at
        // least 17 characters, or substring throws StringIndexOutOfBoundsException.
        if (transId == null || "".equals(transId) || localTransId == null || localTransId.equals("")  
                || transId.substring(0, 17).compareTo(localTransId.substring(0, 17)) > 0) 
        {
            return true;
        } else {  
            return false;
        }
    }
    
    
    /**
     * synchronized, so callers on different threads get distinct counter values.
     */
    public static synchronized String nextTransId() {
        
        TransIdNo++;
        FileLogger.info("transid", "id=="+CommonUtils.timestampWithMillis());
        // The counter is appended without padding or a separator. Timestamp T with counter 7 gives
        // T followed by "7", so ids grow longer as the counter grows.
        String transid = CommonUtils.timestampWithMillis()+TransIdNo;
        FileLogger.info("transid", "transid=="+transid);
        return transid;
    }
    
    @SuppressLint("ShowToast")
    public boolean parseResult(InputStream dataIn0) throws IOException, JSONException {
        
        // Consumes the stream completely, so the stream can't be read again. The rest of the
        // method works on the string.
        String dataIn = readStream(dataIn0);
        
        FileLogger.info("HttpService", "解密前 ======  dataIn==" + dataIn);
        // 对数据进行解密,判断是否进行了加密，如果进行了加密则进行解密操作
        String jsonDataIn = HttpService.decryptResponse("https://service.example", dataIn);
        FileLogger.info("HttpService", "解密后 ======  dataIn==" + jsonDataIn);
                
        if (jsonDataIn != null) {
            // Removes a leading BOM, which new JSONObject would not accept.
            if (jsonDataIn.startsWith("\ufeff")) {
                jsonDataIn = jsonDataIn.substring(1);
            }
            
            // Built before the JSON parse with the default charset, so this stream exists even
            // when the parse below throws.
            newInputStream = new ByteArrayInputStream(jsonDataIn.getBytes());
	        
            JSONObject responseJSON = new JSONObject(jsonDataIn);
            
            // An absent transactionid keeps the value from this instance's previous response.
            if (responseJSON.has("transactionid")) {
                transactionId = responseJSON.getString("transactionid");
            }
            
            // getInt throws when "result" is missing. parseAndClose turns that into false, and the
            // body is delivered as usual.
            if (responseJSON.getInt("result") == -99999) {
                if (BjApplication.topActivity != null && BjApplication.loginEnabled) {
                    
	                // Responses to logout URLs never trigger the login screen.
	                if (m_LastUrl.indexOf("logout") == -1) {
                        if (!isTransIdStale(transactionId)) {
                            FileLogger.info("HttpService", "Token失效不处理，因为TransId时间小于最近登录成功获取的TransId！！！");
                        } else {
                            FileLogger.info("HttpService", "Token失效重新登录！！！");
                            // ignoreTokenOnce absorbs one expired-token response and is then
                            // cleared, so the next one opens the login screen.
                            if (BjApplication.ignoreTokenOnce) {
                                BjApplication.ignoreTokenOnce = false;
                            } else {
                                startLoginActivity();
                                return true;
                            }
                        }
                    }
                } 
            }
            
        }
        
        return false;
    }
    
    /**
     * Shared by all instances and synchronized, so two responses can't run it at the same time. It
     * needs BjApplication.topActivity to be non-null, which parseResult checks before calling.
     */
    public synchronized static void startLoginActivity() {
        if (BjApplication.loginEnabled) {
            DialogUtil.dismiss();
            
            FileLogger.info("HttpService", "HttpService startLoginActivity");
            UserPrefs.getIntOrZero(BjApplication.topActivity, "lastloginmodel");
            
            // The extras tell the login screen that it was opened because the token became
            // invalid.
            Intent intent = new Intent(BjApplication.topActivity, LoginDialogActivity.class);
            intent.putExtra("model", "0");
            intent.putExtra("cometype", 0);
            intent.putExtra("tokeninvalid", 1);
            
            BjApplication.topActivity.startActivity(intent);
        }
    }
    
    /**
     * Unlike doGet it leaves retryCount, url, m_LastUrl and request unchanged, skips the cache,
     * sets no timeouts, and reports any failure once without retrying.
     */
    public void doPost(String startUrl, String data) {
        int read = 0;
        
        String tempUrl = BjApplication.serverConfig.baseUrl;
        String url = tempUrl;
        url += startUrl;
        if (useProxy) {
            url = startUrl;
        }
        
        HttpClient client = null;
        HttpResponse response = null;
        try {
            HttpHost cmwap = new HttpHost("10.0.0.172", 80, "http");
            final HttpHost target = new HttpHost("service.example", 12065, "http");
            
            HttpPost post = new HttpPost(url);
            
            post.addHeader("Content-Type", "text/html");
            
            
            FileLogger.info("encoderJson", data);
            if (encodeRequest) {
                // The whole body is URL-encoded as UTF-8. The result is ASCII, so the entity's
                // default charset doesn't change it.
                data = URLEncoder.encode(data, "UTF-8");
            } else {
                encodeRequest = true;
            }
            FileLogger.info("encoderJson", data);
            
            // The content type is set twice, once as a header and once on the entity, and the
            // encoding header carries a content-type value. Change them together.
            StringEntity entity = new StringEntity(data);
            entity.setContentType("text/json");
            entity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,"text/html"));
            post.setEntity(entity);
            
            client = HttpClientFactory.getClient();
            if (useProxy) {
                client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, cmwap);
                response = client.execute(target, post);
            } else {
                response = client.execute(post);
            }
            
            onHeaders(response.getAllHeaders());
            if (response.getStatusLine().getStatusCode() == 200) {
                
                InputStream content = response.getEntity().getContent();
                byte[] bt = null;
                int len = (int) response.getEntity().getContentLength();
                if (len >= 0) {
                    bt = new byte[len]; // 里面存放的是返回的字节
                    int pos = 0;
                    read = 0;
                    while (pos < len && read >= 0) {
                        read = content.read(bt, pos, len - pos);
                        pos += read;
                    }
                } else {
                    int count = 2;
                    bt = new byte[2 * 1024]; // 数据数组
                    read = content.read(bt);
                    
                    int pos = 0;
                    while (read >= 0) {
                        pos += read;
                        byte[] newdata = new byte[2 * 1024 * count];
                        System.arraycopy(bt, 0, newdata, 0, pos);
                        bt = newdata;
                        read = content.read(bt, pos, 2 * 1024 * count - pos);
                        count++;
                    }
                    
                    len = pos;
                }
                
                if (dataReady != null) {
                    InputStream checkStream = new ByteArrayInputStream(bt, 0, len);
                    
                    // Used only for the token check. The body given to the listener is rebuilt
                    // from the raw bytes below.
                    boolean tokenExpired = parseAndClose(checkStream);
                    checkStream.close();
                    if (tokenExpired) {
                        return;
                    }
                }
                
                // Decoded as UTF-8 from the raw bytes, so POST listeners receive the body without
                // decryptResponse applied.
                String strResult = new String(bt, 0, len, "UTF-8");
                
                if (strResult != null && strResult.startsWith("\ufeff")) {
                    strResult = strResult.substring(1);
                    }
                // getBytes uses the platform charset, so the listener's bytes can differ from the
                // received UTF-8 bytes.
                InputStream stream = new ByteArrayInputStream(strResult.getBytes());
                
                if (dataReady != null) {
                    dataReady.onData(stream);
                }
            } else {
                if (dataReady != null) {
         
                    FileLogger.verbose("HttpService", " response.getStatusLine().getStatusCode() is :"+response.getStatusLine().getStatusCode());
                    dataReady.onError(response.getStatusLine().getStatusCode(), "http post request error!");
                }
            }
        } catch (Exception e) {
            // Any exception, including a failed read or a failed URL encode, ends in one 1001
            // error.
            FileLogger.verbose("HttpService", " Http response data error :1001");
            if (dataReady != null) {
                dataReady.onError(1001, BjApplication.getAppContext().getResources().getString(
    	                R.string.client_msg_nonet));
            }
        } finally {
			try {
			if(response != null) {
				response.getEntity().getContent().close();
			}
		} catch (IllegalStateException ex) {
		} catch (IOException e) {
		}
        }
    }
    
    /**
     * Any exception from reading, decrypting or parsing becomes false, which tells the caller to
     * deliver the body as usual. It closes the stream only on success, and callers close it again.
     */
    private boolean parseAndClose(InputStream stream) {
        boolean result = false;
        try {
            result = parseResult(stream);
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }
    
    /**
     * 数据加载结果的监听接口
     */
    public interface DataListener {
        // 数据加载完成
        void loadDataFinish();
        
        // 数据加载失败
        void loadDataError(int error, String errorMsg);
    }
    
    /**
     * The second argument carries the whole query string despite its name. The result is "ef="
     * followed by the URL-encoded ciphertext. If encoding fails, efValue stays "" and "ef=" is
     * returned.
     */
    private static String encryptParams(String strUrl, String transactionId) {
        String efValue = ""; 
        if (strUrl.equals("http://203.0.113.10:12630") || strUrl.equals("http://203.0.113.10:12630")) {
            return transactionId;
        }        
        //加密参数
        String ef = TripleDesUtil.encrypt(transactionId);
        //对其进行URLEncoder.encode
        try {
            efValue = URLEncoder.encode(ef, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return joinPair("ef", efValue);
    }
    
    /**
     * Same layout as buildSignedUrl, but when logged out it always sends an empty misdn, ignoring
     * misdnReady, and it leaves directRequest set.
     */
    public static String buildLoginUrl(String strUrl, Map params) { 
        String urlString = "";
        if (!strUrl.contains("?")) {
            urlString = strUrl + "?";
        } else {
            urlString = strUrl + "&";
        }
        String param = "";
        param += buildQuery(params);
        
        if (BjApplication.isLoggedIn()) {
            param += joinPair("misdn", BjApplication.userInfo.misdn);
            param += "&";
            param += joinPair("token", BjApplication.userInfo.token);
            param += "&";
        } else {
            param += joinPair("misdn", "");
            param += "&";
            param += joinPair("token", "");
            param += "&";
        }
        param += joinPair("brand", BjApplication.userInfo.brand);
        param += "&";
        param += joinPair("imei", BjApplication.imei);
        
        String sendParam = param.toString(); 
        sendParam += commonParams();
        FileLogger.info("HttpService", urlString + "&" + joinPair("ver", String.valueOf(BjApplication.version)));
        
        if (BjApplication.directRequest) {
            urlString += sendParam;
        } else {
            urlString += encryptParams("https://service.example", sendParam);
        }
        
        urlString += "&";  
        urlString += joinPair("ver", String.valueOf(BjApplication.version));
        
        return urlString;
    }
    
    /**
     * 解密返回数据
     */
    private static String decryptResponse(String strUrl, String dataIn) {
        // In direct mode responses are taken as plain text, matching requests that were sent
        // without encryption.
        if (BjApplication.directRequest) {
            return dataIn;
        } else if (strUrl.equals("http://203.0.113.10:12630")) {
            return dataIn;
        }
        try {
            // Expects a JSON envelope. When it can't be parsed, the catch below returns the
            // original text.
            JSONObject oribinDataJO = new JSONObject(dataIn);
            int isef = oribinDataJO.optInt("isef");
            if(oribinDataJO.has("data")){
                String  data =  oribinDataJO.optString("data");
                // Literal '+' becomes a space here, and the loop turns every space back into '+'.
                // So "ab%2Bc+d" decodes to "ab+c d" and comes out as "ab+c+d", and an encoded
                // space (%20) also ends up as '+'.
                data = java.net.URLDecoder.decode(data, "UTF-8");
                String tmpOribingData = "";
                for(int i = 0; i < data.length(); i ++) {
                    String tmpStr = data.substring(i, i+1);
                    // URLDecoder.decode 会把 + 解码成空格，这里还原成 +
                    if (tmpStr.equals(" ")) {
                        tmpStr = "+";
                    }
                    tmpOribingData += tmpStr;
                }
                
                // Only isef == 1 replaces dataIn. Any other value returns the whole original
                // envelope, not its data field.
                if(isef == 1){
                    FileLogger.info("HttpService", "数据进行了加密，请解密！！！");
                    dataIn = TripleDesUtil.decrypt(tmpOribingData);
                } else {
                    FileLogger.info("HttpService", "数据没有进行加密！！！");
                    }
            }
        } catch (Exception e) {
            // Errors from decoding or decryption are logged and swallowed, so callers get the
            // original text back.
            FileLogger.info("HttpService", "解密出异常了----");
            e.printStackTrace();
        }
        return dataIn;
    }
    
}
