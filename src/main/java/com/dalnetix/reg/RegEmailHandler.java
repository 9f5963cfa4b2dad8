/*
 * Registers an account by email. handle sends a GET carrying the client version, encoded email,
 * oem, hashed password, name and nickname, and the callback base64-decodes the reply into a
 * CinMessage. Method -128 hands the int64 user id from header 1 and the byte values of headers 7
 * and 8 to onRegEmailOk. Anything else, or a timeout, calls onHandleFailed.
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

public class RegEmailHandler extends BaseRegHandler {
    public RegEmailHandler(RequestBuilder rb) {
        super(rb);
    }

    public interface RegEmailListener extends BaseRegisterListener{
        public void onRegEmailOk(long userId,byte [] tc, byte [] sipPwd);
    }

    @Override
    public void handle() throws Exception {
        // p is getPwd, the base64 of a SHA digest of the domain, a colon and the password. With
        // the default empty domain and the password abc, the digest input is ":abc". Checked
        // exceptions thrown by getPwd leave handle before the request is built.
        String querystring = String.format("%sregmail?cver=%s&m=%s&oem=%s&v=1&p=%s&n=%s&nn=%s",_url,
                _rb.getClientTypeVersion(),
                encodeParam(_rb.getEmail()),
                _rb.getOem(),
                _rb.getPwd(),
                encodeParam(_rb.getName()),
                encodeParam(_rb.getNickName()));
        URL url = new URL(querystring);
        HttpRequest req = new HttpRequest(HttpMethod.GET,url);
        HttpClient.getInstance().sendRequest(req,new HttpResponseReceived() {

            @Override
            public void onTimeout(HttpRequest request) {
                _listener.onHandleFailed(RegEmailHandler.this);
            }

            @Override
            public void onResponseReceived(HttpResponse response) {
                byte [] body = CinBase64.decode(response.getBody());
                CinMessage msg = CinMessageReader.parse(body);
                if(msg.isMethod((byte) -128)){
                    long userId = msg.getHeader((byte) 1).getInt64();
                    byte [] tc = msg.getHeader((byte) 7).getValue();
                    byte [] sipPwd = msg.getHeader((byte) 8).getValue();
                    ((RegEmailListener)_listener).onRegEmailOk(userId,tc,sipPwd);
                }else{
                    _listener.onHandleFailed(RegEmailHandler.this);
                }
            }
        });
    }


}
