/*
 * Asks the registration server for connection addresses. handle builds a GET query from the client
 * version and the encoded mobile number and sends it through the shared HttpClient. The
 * asynchronous callback base64-decodes the reply into a CinMessage. A reply with method -128
 * yields two address strings for getNavOk, and -127 triggers forceUpdate. Any other reply, or a
 * timeout, reports onHandleFailed.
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

public class GetNavHandler extends BaseRegHandler {
    public GetNavHandler(RequestBuilder rb){
        super(rb);
    }

    /**
     * Listeners given to this handler must implement this interface, because the success and
     * update branches cast _listener to it.
     */
    public interface GetNavListener extends BaseRegisterListener{
        public void getNavOk(String tcpAddr,String cfsAddr);
        public void forceUpdate();
    }

    @Override
    public void handle() throws Exception {
        // _url is joined to "nav" with no separator, so it must already end where the path segment
        // starts.
        String querystring = String.format("%snav?cver=%s&no=%s",_url,
                _rb.getClientTypeVersion(),
                CinBase64.base64MobileNum( _rb.getMobileNo()));
        URL url = new URL(querystring);
        HttpRequest req = new HttpRequest(HttpMethod.GET,url);
        HttpClient.getInstance().sendRequest(req,new HttpResponseReceived() {
            @Override
            public void onTimeout(HttpRequest request) {
                _listener.onHandleFailed(GetNavHandler.this);
            }

            @Override
            public void onResponseReceived(HttpResponse response) {
                byte [] body = CinBase64.decode(response.getBody());
                CinMessage msg = CinMessageReader.parse(body);
                if(msg.isMethod((byte) -128)){
                    String tcpAddr = msg.getHeader((byte) 1).getString();
                    String cfsAddr = msg.getHeader((byte) 3).getString();
                    ((GetNavListener)_listener).getNavOk(tcpAddr, cfsAddr);
                }else if(msg.isMethod((byte) -127)){
                     // server demands a client update
                     ((GetNavListener)_listener).forceUpdate();
                } else{
                    _listener.onHandleFailed(GetNavHandler.this);
                }
            }
        });

    }

}
