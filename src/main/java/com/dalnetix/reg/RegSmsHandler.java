/*
 * Registers a user through the regsms endpoint. handle sends a GET with the hashed password,
 * nickname, client version, oem, name and encoded mobile number, and the callback base64-decodes
 * the reply into a CinMessage. On method -128, the user id from header 1 and the byte values of
 * headers 7 and 8 go to onRegSmsUserOk. Otherwise, and on timeout, onHandleFailed runs.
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

public class RegSmsHandler extends BaseRegHandler {
    public RegSmsHandler(RequestBuilder rb) {
        super(rb);
    }

    public interface RegSmsListener extends BaseRegisterListener{
        public void onRegSmsUserOk(long userId,byte [] tc, byte [] sipPwd);
    }

    @Override
    public void handle() throws Exception {
        // The nickname goes through encodeParam, but the name is base64-encoded from its
        // default-charset bytes, so a null name throws NullPointerException here. p is the digest
        // from getPwd, and its exceptions also leave handle.
        String querystring = String.format("%sregsms?p=%s&v=1&nn=%s&cver=%s&oem=%s&n=%s&no=%s",_url,
                _rb.getPwd(),
                encodeParam(_rb.getNickName()),
                _rb.getClientTypeVersion(),
                _rb.getOem(),
                CinBase64.encode(_rb.getName().getBytes()),
                CinBase64.base64MobileNum(_rb.getMobileNo()));
        URL url = new URL(querystring);
        HttpRequest req = new HttpRequest(HttpMethod.GET,url);
        HttpClient.getInstance().sendRequest(req, new HttpResponseReceived() {
            @Override
            public void onTimeout(HttpRequest request) {
                _listener.onHandleFailed(RegSmsHandler.this);
            }

            @Override
            public void onResponseReceived(HttpResponse response) {
                byte [] body = CinBase64.decode(response.getBody());
                CinMessage msg = CinMessageReader.parse(body);
                if(msg.isMethod((byte) -128)){
                    long userId = msg.getHeader((byte) 1).getInt64();
                    byte [] tc = msg.getHeader((byte) 7).getValue();
                    byte [] sipPwd = msg.getHeader((byte) 8).getValue();
                    ((RegSmsListener)_listener).onRegSmsUserOk(userId,tc,sipPwd);
                }else{
                    _listener.onHandleFailed(RegSmsHandler.this);
                }
            }
        });
    }


}
