/*
 * Sends four kinds of client reports to the server (crash, hardware, function-point usage and ad
 * info) and turns each server reply into one of the subclass's abstract success or failure
 * callbacks. Every report is a request with code 25 whose header 13 carries a report type from 1
 * to 4. The reply handlers switch on those same four values to pick the callback. The static
 * client must be set through initialize before any instance is built, because the constructor
 * reads the client version from it. Only the ad-info report keeps per-call state, the list it
 * hands back to its callbacks.
 */
package com.dalnetix.cinclient.service;

import com.dalnetix.cinclient.CinClient;
import com.dalnetix.cinclient.service.adsense.CinAdInfo;
import com.dalnetix.cinclient.service.entity.FunctionPoint;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.CinTransactionEvent;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;

import java.util.List;

/**
 * 这个类帮助程序向服务器报告
 * 
 * @see CinReport#initialize(CinClient)
 * @see CinReport#reportCrash(String, String, int, String)
 * @see CinReport#reportHardware(String, String, String)
 * @see CinReport#reportFunctionPoint(List)
 * @see CinReport#reportADInfo(String, long, List)
 */
public abstract class CinReport implements CinTransactionEvent
{

    /**
     * Shared by every instance and every subclass; each send goes through it, and so does the
     * constructor.
     */
    protected static CinClient _client;

    /**
     * 初始化CinReport类。这个函数必须调用在这个类的方法调用之前。
     */
    public static void initialize(CinClient client)
    {
        _client = client;
    }

    String clientType;
    String clientVersion;

    public CinReport()
    {
        // Expects the version string in the form type_version. For example, "android_3.1" gives
        // clientType "android" and clientVersion "3.1". A string without an underscore makes the
        // index 1 read throw, and any parts after a second underscore are dropped.
        String[] typeVersion = _client.getClientVersion().split("_");
        clientType = typeVersion[0];
        clientVersion = typeVersion[1];
    }

    /**
     * 报告客户端发生的运作奔溃的情况
     */
    public void reportCrash(String carrierSIM, String networkType, int dbm, String crashReport)
    {

        // Code 25 is used by all four report methods; only the header 13 value (1 crash, 2
        // hardware, 3 function point, 4 ad info) tells them apart.
        CinRequest req = new CinRequest((byte) 25);

        // 报告的类型
        req.addHeader(new CinHeader((byte) 13, (byte) 1));
        // 客户端的版本
        req.addHeader(new CinHeader((byte) 21, clientVersion));

        // In a crash report, header 10 holds the network type, while the other reports put the
        // client type there. The signal strength goes in as an int.
        req.addHeader(new CinHeader((byte) 18, carrierSIM));
        req.addHeader(new CinHeader((byte) 10, networkType));
        req.addHeader(new CinHeader((byte) 22, dbm));

        // The crash text travels as the single body of the request.
        req.addBody(new CinBody(crashReport));
        _client.createTransaction(req, this).sendRequest();
    }

    /**
     * @param brand
     *            客户端品牌
     * @param type
     *            客户端设备型号
     * @param osVersion
     *            操作系统的版本
     * @param resolution
     *            分辨率
     * @param iMei
     *            Mobile id
     * @param operator
     *            运营商id
     * @param netType
     *            网络类型
     */
    public void reportHardware(String brand, String type, String osVersion, String resolution,
            String iMei, String operator, String netType)
    {

        CinRequest req = new CinRequest((byte) 25);

        // 报告的类型
        req.addHeader(new CinHeader((byte) 13, (byte) 2));

        // 客户端的类型
        req.addHeader(new CinHeader((byte) 10, clientType));
        // 客户端的版本
        req.addHeader(new CinHeader((byte) 21, clientVersion));

        // The device details are gathered as headers of a nested message, which is then serialized
        // into one body of the outer request.
        CinMessage body = new CinMessage((byte) 1);

        body.addHeader(new CinHeader((byte) 1, type));
        body.addHeader(new CinHeader((byte) 2, osVersion));
        body.addHeader(new CinHeader((byte) 3, resolution));

        // Each optional field is omitted when null. The three required fields above are added
        // whatever their value.
        if (iMei != null)
        {
            body.addHeader(new CinHeader((byte) 4, iMei));
        }

        if (operator != null)
        {
            body.addHeader(new CinHeader((byte) 5, operator));
        }

        if (netType != null)
        {
            body.addHeader(new CinHeader((byte) 6, netType));
        }

        if (brand != null)
        {
            body.addHeader(new CinHeader((byte) 7, brand));
        }

        req.addBody(body.toBytes());

        _client.createTransaction(req, this).sendRequest();

    }

    public void reportHardware(String type, String osVersion, String resolution)
    {
        // Sends a hardware report with only the required device fields; the nulls leave out brand,
        // IMEI, operator and network type.
        this.reportHardware(null, type, osVersion, resolution, null, null, null);
    }

    public void reportFunctionPoint(List<FunctionPoint> list)
    {
        CinRequest req = new CinRequest((byte) 25);

        // 报告的类型
        req.addHeader(new CinHeader((byte) 13, (byte) 3));
        // 客户端的类型
        req.addHeader(new CinHeader((byte) 10, clientType));
        // 客户端的版本
        req.addHeader(new CinHeader((byte) 21, clientVersion));

        // Each function point becomes its own body, in list order. An empty list still sends a
        // request with no body.
        for (FunctionPoint fp : list)
        {
            req.addBody(fp.toBytes());
        }

        _client.createTransaction(req, this).sendRequest();
    }

    // 最近一次报告的广告信息,回调时返回
    List<CinAdInfo> adInfos;

    public void reportADInfo(String ipAddress, long phoneNum, List<CinAdInfo> infos){

        // Kept so the ad-info callbacks can return the list. A second call before the first reply
        // arrives replaces it, so both callbacks would get the newer list.
        adInfos = infos;
        CinRequest req = new CinRequest((byte) 25);

        /* 设定header */
        req.addHeader(new CinHeader((byte) 13, (byte) 4));

        req.addHeader(new CinHeader((byte) 10, clientType));
        req.addHeader(new CinHeader((byte) 21, clientVersion));
        req.addHeader(new CinHeader((byte) 18, ipAddress));
        req.addHeader(new CinHeader((byte) 11, phoneNum));

        for (CinAdInfo info : infos)
        {
            req.addBody(info.toMessage().toBytes());
        }

        _client.createTransaction(req,this).sendRequest();
    }

    public abstract void sendAdInfoOk(List<CinAdInfo> infos);

    public abstract void sendAdInfoFailed(List<CinAdInfo> infos);



    public abstract void sendFunctionPointOK();

    public abstract void sendFunctionPointFailed();

    public abstract void reportCrashOk();

    public abstract void reportCrashFailed();

    public abstract void reportHardwareOk();

    public abstract void reportHardwareFailed();

    @Override
    public void onResponseReceived(CinTransaction trans)
    {
        // The first byte of the request's Event value selects the callback. Values 1 to 4 match
        // the report types written under header 13 above.
        byte event = trans.request().Event.getValue()[0];

        // Only response code -128 counts as success; any other code is sent down the failure path
        // with the same transaction.
        if (trans.response().isResponseCode((byte) -128))
        {
            switch (event)
            {
                case 1:
                    reportCrashOk();
                    break;
                case 2:
                    reportHardwareOk();
                    break;
                case 3:
                    sendFunctionPointOK();
                    break;
                case 4:
                    this.sendAdInfoOk(adInfos);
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
        // An event value outside 1 to 4 matches no case, so no callback fires.
        byte event = trans.request().Event.getValue()[0];

        switch (event)
        {
            case 1:
                reportCrashFailed();
                break;
            case 2:
                reportHardwareFailed();
                break;
            case 3:
                sendFunctionPointFailed();
                break;
            case 4:
                sendAdInfoFailed(adInfos);
        }

    }

    @Override
    public void onTimeout(CinTransaction trans)
    {
        // A timeout is reported to the subclass exactly like a send failure.
        this.onSendFailed(trans);
    }
}
