/*
 * Requests a mobile number from the server using a code. handle sends a GET with the client
 * version and the getCode text as k, and the reply is base64-decoded and parsed as a CinMessage.
 * Method -128 delivers the number, the expiry and two optional strings to onGetMobileOk. Any other
 * method, or a timeout, ends in onHandleFailed.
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

public class GetNoHandler extends BaseRegHandler {
    public GetNoHandler(RequestBuilder rb) {
        super(rb);
    }

    public interface GetNoListener extends BaseRegisterListener{
        public void onGetMobileOk(long mobile,String smsCode,long expire,String credential);
    }

    @Override
    public void handle() throws Exception {
      // k carries getCode, which is the raw text last given to setPwd, not the hashed value that
      // getPwd returns.
      String querystring = String.format("%sgetno?cver=%s&k=%s",_url,
              _rb.getClientTypeVersion(),_rb.getCode());
      URL url = new URL(querystring);
      HttpRequest req = new HttpRequest(HttpMethod.GET,url);
      HttpClient.getInstance().sendRequest(req,new HttpResponseReceived() {
          @Override
          public void onTimeout(HttpRequest request) {
              _listener.onHandleFailed(GetNoHandler.this);
          }

          @Override
          public void onResponseReceived(HttpResponse response) {
                byte [] body = CinBase64.decode(response.getBody());
                CinMessage msg = CinMessageReader.parse(body);
                if(msg.isMethod((byte) -128)){
                    long mobile = msg.getHeader((byte) 1).getInt64();
                    // Headers 2 and 4 are optional, so their values stay null when absent. Header
                    // 2 goes into the second argument of onGetMobileOk and header 4 into its
                    // fourth. Headers 1 and 3 are read unconditionally.
                    String name = null;
                    if(msg.containsHeader((byte) 2))
                        name = msg.getHeader((byte) 2).getString();
                    long expire = msg.getHeader((byte) 3).getInt64();
                    String nickName = null;
                    if(msg.containsHeader((byte) 4)){
                        nickName = msg.getHeader((byte) 4).getString();
                    }
                    ((GetNoListener)_listener).onGetMobileOk(mobile,name,expire,nickName);

                }else{
                    _listener.onHandleFailed(GetNoHandler.this);
                }
          }
      });

    }


}
