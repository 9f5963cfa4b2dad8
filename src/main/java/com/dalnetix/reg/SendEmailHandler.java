/*
 * Asks the server to send an email. handle puts the client version, encoded email, oem, name,
 * nickname and password into a GET query, and the callback base64-decodes the reply into a
 * CinMessage. Method -128 passes the string in header 2 to onSendEmailOk. Any other method, or a
 * timeout, calls onHandleFailed.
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

public class SendEmailHandler extends BaseRegHandler {
    public SendEmailHandler(RequestBuilder rb) {
        super(rb);
    }

    public interface SendEmailListener extends BaseRegisterListener{
        public void onSendEmailOk(String address);
    }


    @Override
    public void handle() throws Exception {
        // p here is getBasedPwd, the base64 of the raw password bytes, not the domain-salted
        // digest that RegEmailHandler sends. It throws NullPointerException if setPwd was never
        // called.
        String querystring = String.format("%ssendmail?cver=%s&m=%s&oem=%s&v=1&n=%s&nn=%s&p=%s",_url,
                _rb.getClientTypeVersion(),
                encodeParam(_rb.getEmail()),
                _rb.getOem(),
                encodeParam(_rb.getName()) ,
                encodeParam(_rb.getNickName()),
                _rb.getBasedPwd());
        URL url = new URL(querystring);
        HttpRequest req = new HttpRequest(HttpMethod.GET,url);
        HttpClient.getInstance().sendRequest(req,new HttpResponseReceived() {
            @Override
            public void onTimeout(HttpRequest request) {
                _listener.onHandleFailed(SendEmailHandler.this);
            }

            @Override
            public void onResponseReceived(HttpResponse response) {
                byte [] body = CinBase64.decode(response.getBody());
                CinMessage msg = CinMessageReader.parse(body);
                if(msg.isMethod((byte) -128)){
                    // Header 2 is read without a containsHeader check.
                    String address = msg.getHeader((byte) 2).getString();
                    ((SendEmailListener)_listener).onSendEmailOk(address);
                }else{
                    _listener.onHandleFailed(SendEmailHandler.this);
                }
            }
        });

    }


}
