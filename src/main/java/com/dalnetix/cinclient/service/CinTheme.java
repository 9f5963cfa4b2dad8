/*
 * Downloads theme assets from the server: a thumbnail for a theme id, or one package of a theme.
 * Both requests use code 1, are addressed to the client itself and name the theme in header 18.
 * Header 13 is 113 for a thumbnail and 114 for a package. The theme id is kept in instance state,
 * so the single-argument getThemePackage uses whichever id was last stored by setThemeId,
 * getThemeThumb or the two-argument overload. Replies are dispatched on the request's Event value
 * to abstract success or failure callbacks, with the package id recovered from the request.
 */
package com.dalnetix.cinclient.service;

import com.dalnetix.cinclient.CinClient;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.CinTransactionEvent;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;

/**
 * 这个类用于从服务器上下载Theme
 * 
 * @see CinTheme#getThemePackage(long, long)
 * @see CinTheme#getThemePackage(long)
 * @see CinTheme#getThemeThumb(long)
 */
public abstract class CinTheme implements CinTransactionEvent
{
    /**
     * Shared by every instance; initialize must set it before any request, because each request
     * reads the to-self header from it and sends through it.
     */
    protected static CinClient _client;

    /**
     * 初始化CinTheme类。这个函数必须调用在这个类的方法调用之前。
     */
    public static void initialize(CinClient client)
    {
        _client = client;
    }

    private String resolution;

    public String getResolution()
    {
        return resolution;
    }

    public void setResolution(String resolution)
    {
        this.resolution = resolution;
    }

    /**
     * Starts at 0, so a package request made before any id is stored asks for theme 0.
     */
    long themeId = 0;

    public long getThemeId()
    {
        return themeId;
    }

    public void setThemeId(long themeId)
    {
        this.themeId = themeId;
    }

    /**
     * 这个函数获取指定主题ID的缩略图
     * 
     * @param themeId
     *            主题ID
     */
    public void getThemeThumb(long themeId)
    {
        // Storing the id here means a later getThemePackage(packageId) fetches a package of this
        // same theme.
        this.themeId = themeId;
        CinRequest req = new CinRequest((byte) 1);
        req.addHeader(_client.getToSelfHeader());
        req.addHeader(new CinHeader((byte) 13, (byte) 113));
        req.addHeader(new CinHeader((byte) 18, themeId));
        _client.createTransaction(req, this).sendRequest();
    }

    /**
     * 这个函数获取指定主题ID的指定package
     * 
     * @param themeId
     *            主题ID
     * @param packageId
     *            主题package
     */
    public void getThemePackage(long themeId, long packageId)
    {
        this.themeId = themeId;
        // Sets the stored theme first, because the single-argument form reads it when it builds
        // the request.
        this.getThemePackage(packageId);
    }

    /**
     * 这个函数获取主题ID的指定package
     * 
     * @param packageId
     *            主题package
     */
    public void getThemePackage(long packageId)
    {

        CinRequest req = new CinRequest((byte) 1);
        req.addHeader(_client.getToSelfHeader());
        req.addHeader(new CinHeader((byte) 13, (byte) 114));
        // The theme id comes from the stored field, not from a parameter.
        req.addHeader(new CinHeader((byte) 18, themeId));
        req.addHeader(new CinHeader((byte) 22, packageId));
        _client.createTransaction(req, this).sendRequest();
    }

    /**
     * 当拿到主题缩略图后被触发
     */
    public abstract void getThumbOK(byte[] thumb);

    public abstract void getThumbFailed();

    /**
     * 当拿到主题包后被触发
     */
    public abstract void getPackageOK(long packageId, byte[] theme);

    public abstract void getPackageFailed(long packageId);

    @Override
    public void onResponseReceived(CinTransaction trans)
    {

        // On response code -128, the response body bytes are handed to the callback. Any other
        // code goes to onSendFailed.
        if (trans.response().isResponseCode((byte) -128))
        {
            byte Event = trans.request().Event.getValue()[0];
            long pkgId = 0;
            switch (Event)
            {
                case 113:
                    byte[] thumb = trans.response().getBody().getValue();
                    this.getThumbOK(thumb);
                    break;
                case 114:
                    byte[] theme = trans.response().getBody().getValue();
                    pkgId = 0;
                    // The package id is read back from request header 22 and falls back to 0 when
                    // that header is absent. Package requests built here always include it.
                    if (trans.request().containsHeader((byte) 22))
                    {
                        pkgId = trans.request().getHeader((byte) 22).getInt64();
                    }
                    this.getPackageOK(pkgId, theme);
                    break;

                default:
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
        byte Event = trans.request().Event.getValue()[0];
        long pkgId = 0;
        // Failures use the same dispatch as successes; an Event value other than 113 or 114 is
        // ignored.
        switch (Event)
        {
            case 113:
                this.getThumbFailed();
                break;
            case 114:
                pkgId = 0;
                if (trans.request().containsHeader((byte) 22))
                {
                    pkgId = trans.request().getHeader((byte) 22).getInt64();
                }
                this.getPackageFailed(pkgId);
                break;
            default:
                break;
        }

    }

    @Override
    public void onTimeout(CinTransaction trans)
    {
        // A timeout is reported through the same failure callbacks.
        this.onSendFailed(trans);
    }

}
