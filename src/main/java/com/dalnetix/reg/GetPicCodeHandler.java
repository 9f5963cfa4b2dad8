/*
 * Fetches a picture code. handle sends a GET with no parameters to the getpiccode endpoint, and
 * the callback base64-decodes the reply and parses it as a CinMessage. On method -128, the int64
 * in header 5 and the raw message body bytes go to onGetPicCodeOk. Any other method, or a timeout,
 * calls onHandleFailed.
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

public class GetPicCodeHandler extends BaseRegHandler {
    public GetPicCodeHandler(RequestBuilder rb) {

        super(rb);
    }

    public interface GetPicCodeListener extends BaseRegisterListener{
        public void onGetPicCodeOk(long picId,byte [] picData);
    }

    @Override
    public void handle() throws Exception {
        // No client version or user data is sent, so handle never reads the RequestBuilder given
        // to the constructor.
        String querystring = String.format("%sgetpiccode",_url);
        URL url = new URL(querystring);
        HttpRequest req = new HttpRequest(HttpMethod.GET,url);
        HttpClient.getInstance().sendRequest(req,new HttpResponseReceived() {
            @Override
            public void onTimeout(HttpRequest request) {
                _listener.onHandleFailed(GetPicCodeHandler.this);
            }

            @Override
            public void onResponseReceived(HttpResponse response) {
                byte [] body = CinBase64.decode(response.getBody());
                CinMessage msg = CinMessageReader.parse(body);
                if(msg.isMethod((byte) -128)){
                    long id = msg.getHeader((byte) 5).getInt64();
                    // The image bytes come from the message body rather than from a header.
                    byte [] data = msg.getBody().getValue();
                    ((GetPicCodeListener)_listener).onGetPicCodeOk(id,data);
                }else{
                    _listener.onHandleFailed(GetPicCodeHandler.this);
                }
            }
        });

    }

}
