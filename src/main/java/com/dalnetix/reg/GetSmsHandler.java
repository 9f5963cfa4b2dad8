/*
 * Asks the server to send an SMS to a mobile number. handle sends a GET with the client version,
 * the encoded mobile number and oem, and the callback base64-decodes and parses the reply. Method
 * -128 passes the int64 from header 12 to onGetSmsOk. Any other method, or a timeout, calls
 * onHandleFailed.
 */
package com.dalnetix.reg;

import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.dalnetix.http.HttpClient;
import com.dalnetix.http.common.HttpResponseReceived;
import com.dalnetix.http.message.HttpMethod;
import com.dalnetix.http.message.HttpRequest;
import com.dalnetix.http.message.HttpResponse;

import java.net.URL;

public class GetSmsHandler extends BaseRegHandler {
    public GetSmsHandler(RequestBuilder rb) {

        super(rb);
    }

    public interface GetSmsListener extends BaseRegisterListener{
        public void onGetSmsOk(long credential);
    }

    @Override
    public void handle() throws Exception {
        // If new URL rejects the assembled string, handle throws and no listener method is called.
        String querystring = String.format("%sgetsms?cver=%s&no=%s&oem=%s",_url,
                _rb.getClientTypeVersion(),
                CinBase64.base64MobileNum(_rb.getMobileNo()),
                _rb.getOem());
        URL url = new URL(querystring);
        HttpRequest req = new HttpRequest(HttpMethod.GET,url);
        HttpClient.getInstance().sendRequest(req, new HttpResponseReceived() {
            @Override
            public void onTimeout(HttpRequest request) {
                _listener.onHandleFailed(GetSmsHandler.this);
            }

            @Override
            public void onResponseReceived(HttpResponse response) {
                byte [] body = CinBase64.decode(response.getBody());
                CinMessage msg = CinMessageReader.parse(body);
                if(msg.isMethod((byte) -128)){
                    // Only header 12 is read. The listener must implement GetSmsListener, or the
                    // cast fails on a successful reply.
                    long credential = msg.getHeader((byte) 12).getInt64();
                    ((GetSmsListener)_listener).onGetSmsOk(credential);

                }else{
                    _listener.onHandleFailed(GetSmsHandler.this);
                }
            }
        });

    }


}
