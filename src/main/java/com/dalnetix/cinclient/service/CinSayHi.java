/*
 * Sends a say-hi request to one peer and reports the outcome to an optional listener. The request
 * carries the peer id, a fixed event value and a numeric source code for the chosen SayHiType:
 * search 1, note 2, location 3, shake 4. When the reply, failure or timeout arrives, the source
 * code is read back from the request's header 10 and mapped to the same SayHiType. The last peer
 * id and message sent are kept in fields for the getters.
 */
package com.dalnetix.cinclient.service;

import com.dalnetix.cinclient.CinClient;
import com.dalnetix.cinclient.service.event.Event4SayHi;
import com.dalnetix.cinclient.util.SayHiType;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.CinTransactionEvent;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;

public class CinSayHi implements CinTransactionEvent
{

    /**
     * Written to header 13 for every source type, not only the location one.
     */
    public static final byte Event_SayHi_FromLocation = 32;

    /**
     * Must be set through initialize before sayHi is called, since sayHi sends through it.
     */
    private static CinClient _client;

    public static void initialize(CinClient client)
    {
        _client = client;
    }

    Event4SayHi listener;
    long _peerId;
    long noteId;
    String message;

    public long getPeerId()
    {
        return _peerId;
    }

    public long getNoteId()
    {
        return noteId;
    }

    public String getMessage()
    {
        return message;
    }

    public void setEvent(Event4SayHi event)
    {
        this.listener = event;
    }

    /**
     * Overwrites the stored peer id and message on every call, so the getters reflect the latest
     * request rather than the one a callback belongs to.
     */
    public void sayHi(long peerId, SayHiType type, String sayHiMessage)
    {
        _peerId = peerId;
        message = sayHiMessage;
        CinRequest req = new CinRequest((byte) 19);
        req.addHeader(new CinHeader((byte) 2, _peerId));
        // Switching on a null type throws before anything is sent.
        switch (type)
        {
            case FromShake:
                req.addHeader(new CinHeader((byte) 13, Event_SayHi_FromLocation));
                req.addHeader(new CinHeader((byte) 10, 4L));
                break;
            case FromSearch:
                req.addHeader(new CinHeader((byte) 13, Event_SayHi_FromLocation));
                req.addHeader(new CinHeader((byte) 10, 1L));
                break;
            case FromLocation:
                req.addHeader(new CinHeader((byte) 13, Event_SayHi_FromLocation));
                req.addHeader(new CinHeader((byte) 10, 3L));
                break;
            case FromNote:
                req.addHeader(new CinHeader((byte) 13, Event_SayHi_FromLocation));
                req.addHeader(new CinHeader((byte) 10, 2L));
                break;
        }
        // A null message sends the request without a body.
        if (null != sayHiMessage)
        {
            req.addBody(new CinBody(sayHiMessage));
        }

        _client.createTransaction(req, this).sendRequest();
    }

    @Override
    public void onResponseReceived(CinTransaction trans)
    {
        if (trans.response().isResponseCode((byte) -128))
        {
            // Reads the first byte of header 10's value and maps 1 to 4 back to the source type
            // that sayHi wrote. With no listener, or with any other value, nothing is reported.
            byte type = trans.request().getHeader((byte) 10).getValue()[0];
            switch (type)
            {
                case 3:
                    if (null != listener)
                    {
                        // The peer id passed to the listener is taken from the request's To
                        // header.
                        listener.sayHiOK(trans.request().To.getInt64(), SayHiType.FromLocation);
                    }
                    break;
                case 2:
                    if (null != listener)
                    {
                        listener.sayHiOK(trans.request().To.getInt64(), SayHiType.FromNote);
                    }
                    break;
                case 1:
                    if (null != listener)
                    {
                        listener.sayHiOK(trans.request().To.getInt64(), SayHiType.FromSearch);
                    }
                    break;
                case 4:
                    if (null != listener)
                    {
                        listener.sayHiOK(trans.request().To.getInt64(), SayHiType.FromShake);
                    }
                    break;
            }
        }
        else
        {
            this.onSendFailed(trans);
        }
    }

    @Override
    public void onSendFailed(CinTransaction trans)
    {
        // Failures use the same mapping from source code to SayHiType as successes, but call
        // sayHiFailed.
        byte type = trans.request().getHeader((byte) 10).getValue()[0];
        switch (type)
        {
            case 3:
                if (null != listener)
                {
                    listener.sayHiFailed(trans.request().To.getInt64(), SayHiType.FromLocation);
                }
                break;
            case 2:
                if (null != listener)
                {
                    listener.sayHiFailed(trans.request().To.getInt64(), SayHiType.FromNote);
                }
                break;
            case 1:
                if (null != listener)
                {
                    listener.sayHiFailed(trans.request().To.getInt64(), SayHiType.FromSearch);
                }
                break;
            case 4:
                if (null != listener)
                {
                    listener.sayHiFailed(trans.request().To.getInt64(), SayHiType.FromShake);
                }
                break;
        }
    }

    @Override
    public void onTimeout(CinTransaction trans)
    {
        // A timeout is reported as a failure for the same peer and source type.
        this.onSendFailed(trans);
    }

}
