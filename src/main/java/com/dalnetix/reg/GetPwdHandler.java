/*
 * Requests account credentials for a mobile number. handle packs the client version, code, encoded
 * mobile number, oem, name and nickname into a GET query, and the asynchronous reply is
 * base64-decoded into a CinMessage. On method -128, the int64 user id from header 1 and the raw
 * byte values of headers 7 and 8 reach onGetPwdOk. Other methods and timeouts go to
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

public class GetPwdHandler extends BaseRegHandler {
    public GetPwdHandler(RequestBuilder rb) {
        super(rb);
    }

    public interface GetPwdListener extends BaseRegisterListener{
        public void onGetPwdOk(long userId,byte [] tk,byte[] spwd);
    }

    @Override
    public void handle() throws Exception {
        // k is the raw setPwd text taken through getCode. oem is a primitive long, so an unset
        // value is formatted as 0. If the URL constructor rejects the string, handle throws before
        // any request is sent and neither callback runs.
        String querystring = String.format("%sgetpwd?cver=%s&k=%s&no=%s&v=1&oem=%s&n=%s&nn=%s",_url,
                _rb.getClientTypeVersion(),
                _rb.getCode(),
                CinBase64.base64MobileNum(_rb.getMobileNo()),
                _rb.getOem(),
                encodeParam(_rb.getName()),
                encodeParam(_rb.getNickName()));
        URL url = new URL(querystring);
        HttpRequest req = new HttpRequest(HttpMethod.GET,url);
        HttpClient.getInstance().sendRequest(req,new HttpResponseReceived() {
            @Override
            public void onTimeout(HttpRequest request) {
                _listener.onHandleFailed(GetPwdHandler.this);
            }

            @Override
            public void onResponseReceived(HttpResponse response) {
                byte [] body = CinBase64.decode(response.getBody());
                CinMessage msg = CinMessageReader.parse(body);
                if(msg.isMethod((byte) -128)){
                    long userid = msg.getHeader((byte) 1).getInt64();
                    byte [] tk = msg.getHeader((byte) 7).getValue();
                    byte [] spwd = msg.getHeader((byte) 8).getValue();
                    ((GetPwdListener)_listener).onGetPwdOk(userid,tk,spwd);

                }else{
                    _listener.onHandleFailed(GetPwdHandler.this);
                }
            }
        });

    }

}
