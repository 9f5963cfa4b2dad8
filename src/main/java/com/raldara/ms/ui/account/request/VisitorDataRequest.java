package com.raldara.ms.ui.account.request;

import android.content.Context;

import com.raldara.ms.ui.config.GoodNewsEntity;
import com.raldara.ms.ui.config.VisitorData;
import com.raldara.ms.ui.data.net.HomeService;
import com.raldara.ms.ui.entity.new5.BusinessInfoEntity;
import com.raldara.ms.ui.entity.new5.NewsItem;
import com.raldara.ms.ui.request.HttpService;

/**
 * Loads the visitor area's data from the offers page ("/app/discount", open without login) and
 * turns each non-empty section into a GoodNewsEntity before the callback is told.
 */
public class VisitorDataRequest implements HttpService.DataListener {
    private final Context context;
    private final VisitorData data;
    private final HttpService.DataListener callback;

    public VisitorDataRequest(Context context, VisitorData data, HttpService.DataListener callback) {
        this.context = context;
        this.data = data;
        this.callback = callback;
    }

    public void request() {
        new HomeService(context, data, "discount", this).loadHome(true);
    }

    @Override
    public void loadDataFinish() {
        data.goodNewsList.clear();
        for (Object o : data.items) {
            BusinessInfoEntity section = (BusinessInfoEntity) o;
            if (section.children.isEmpty()) {
                continue;
            }
            GoodNewsEntity entity = new GoodNewsEntity();
            entity.title = section.name == null ? "" : section.name;
            try {
                entity.type = Integer.parseInt(section.summary);
            } catch (NumberFormatException e) {
                entity.type = 6;
            }
            for (Object item : section.children) {
                entity.list.add((NewsItem) item);
            }
            data.goodNewsList.add(entity);
        }
        if (callback != null) {
            callback.loadDataFinish();
        }
    }

    @Override
    public void loadDataError(int error, String errorMsg) {
        if (callback != null) {
            callback.loadDataError(error, errorMsg);
        }
    }
}
