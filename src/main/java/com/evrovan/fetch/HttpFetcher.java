/*
 * Downloads a URI with a plain HTTP GET and runs the body through a codec that each subclass
 * supplies from createCodec. fetchBytes returns the decoded bytes, and fetchString also turns them
 * into UTF-8 text. I/O failures come out as an IOException thrown without a declaration, not as a
 * null return.
 */
package com.evrovan.fetch;

import android.text.TextUtils;

import com.evrovan.util.codec.BaseCodec;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public abstract class HttpFetcher {
    private ArrayList listeners = new ArrayList();

    /**
     * Returns null when decoding gives null; listeners are notified only for a non-empty string.
     */
    private String fetchDecodedString(URI uri, BaseCodec codec) {
        byte[] bytes = HttpFetcher.fetchDecodedBytes(uri, codec);
        String str = null;
        if(bytes == null) {
            return str;
        }

        try {
            str = new String(bytes, "utf-8");
            if(!TextUtils.isEmpty(str)) {
                this.notifyListeners();
            }
        }
        catch(UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return str;
    }

    private static HttpResponse execute(HttpUriRequest request) {
        try {
            // A new client is built for each request, with connection and socket timeouts of 20000
            // milliseconds each.
            DefaultHttpClient httpClient = new DefaultHttpClient();
            (httpClient.getParams().setParameter("http.connection.timeout", 20000)).setParameter("http.socket.timeout", 20000);
            try {
                return httpClient.execute(request);
            }
            catch(ClientProtocolException e) {
                // Turns a protocol error into an IOException that names the URI, so the outer
                // catch rethrows it like any other I/O failure.
                throw new IOException(String.format("failed in http: %s", new Object[]{request.getURI().toString()}));
            }
        }
        catch(IOException e) {
            // sneakyThrow lets the checked IOException escape undeclared; the throw keyword
            // satisfies the compiler, since sneakyThrow itself never returns.
            throw HttpFetcher.sneakyThrow(e);
        }
    }

    private static byte[] fetchDecodedBytes(URI uri, BaseCodec codec) {
        byte[] decoded = null;
        HttpGet get = new HttpGet(uri);
        HttpResponse httpResponse = HttpFetcher.execute(get);
        if(httpResponse != null) {
            try {
                // The whole entity is read into memory before decoding, and a null from the codec
                // is passed on as null.
                decoded = codec.decode(EntityUtils.toByteArray(httpResponse.getEntity()));
            }
            catch(IOException e) {
                throw HttpFetcher.sneakyThrow(e);
            }
        }

        return decoded;
    }

    private void notifyListeners() {
        Iterator iter = this.listeners.iterator();
        for(; iter.hasNext(); iter.next()) {
        }
    }

    protected abstract BaseCodec createCodec();

    public final byte[] fetchBytes(URI uri) throws IOException {
        return HttpFetcher.fetchDecodedBytes(uri, this.createCodec());
    }

    public final String fetchString(URI uri) {
        return this.fetchDecodedString(uri, this.createCodec());
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
