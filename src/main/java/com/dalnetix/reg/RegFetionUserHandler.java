/*
 * Registers a user by mobile number and password. handle builds a GET from the hashed password,
 * encoded mobile number, client version, name, oem and nickname, and the callback base64-decodes
 * the reply into a CinMessage. Method -128 yields the int64 from header 1 and the byte values of
 * headers 7 and 8 for onRegFetionUserOk. Other methods and timeouts call onHandleFailed.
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

public class RegFetionUserHandler extends BaseRegHandler {
    public RegFetionUserHandler(RequestBuilder rb) {
        super(rb);
    }

    public interface RegFetionUserListener extends BaseRegisterListener{
        public void onRegFetionUserOk(long id,byte [] tk,byte[] spwd);
    }

    @Override
    public void handle() throws Exception {
        // Name and nickname are base64-encoded straight from their default-charset bytes rather
        // than through encodeParam, so both must be set. A null value throws NullPointerException
        // before the request is built.
        String querystring = String.format("%sregfetionuser?p=%s&no=%s&cver=%s&n=%s&oem=%s&v=1&nn=%s",_url,
                _rb.getPwd(),
                CinBase64.base64MobileNum(_rb.getMobileNo()),
                _rb.getClientTypeVersion(),
                CinBase64.encode(_rb.getName().getBytes()),
                _rb.getOem(),
                CinBase64.encode(_rb.getNickName().getBytes()));
        URL url = new URL(querystring);
        HttpRequest req = new HttpRequest(HttpMethod.GET,url);
        HttpClient.getInstance().sendRequest(req,new HttpResponseReceived() {
            @Override
            public void onTimeout(HttpRequest request) {
                _listener.onHandleFailed(RegFetionUserHandler.this);
            }

            @Override
            public void onResponseReceived(HttpResponse response) {
                byte [] body = CinBase64.decode(response.getBody());
                CinMessage msg = CinMessageReader.parse(body);
                if(msg.isMethod((byte) -128)){
                    // Headers 1, 7 and 8 are read without a containsHeader check.
                    long userId = msg.getHeader((byte) 1).getInt64();
                    byte [] tk = msg.getHeader((byte) 7).getValue();
                    byte [] spwd =msg.getHeader((byte) 8).getValue();
                    ((RegFetionUserListener)_listener).onRegFetionUserOk(userId,tk,spwd);

                }else{
                    _listener.onHandleFailed(RegFetionUserHandler.this);
                }
            }

        });

    }


}
