package com.raldara.ms.ui.request;

import com.raldara.ms.ui.util.FileLogger;

import java.io.ByteArrayInputStream;

import org.b.a.a;

final class FamilyFusionRunnable implements Runnable {

    final StatusService owner;
    final String url;

    FamilyFusionRunnable(StatusService service, String val) {
        owner = service;
        url = val;
    }

    @Override
    public void run() {
        String cached = "";
        if (owner.requestType == 0) {
            cached = a.a(owner.context).a(
                    owner.cacheKey);
        }
        if (owner.requestType == 1 || cached == null || cached.equals("")) {
            // 如果缓存未命中，启动http请求
            owner.httpService = new HttpService(owner);
            owner.cacheFlag = 0;
            owner.httpService.doGet(url);
            FileLogger.info("statusFamilyFusion",
                    "statusFamilyFusion----doGet");
        } else {
            // 如果缓存命中，不起http请求，走后续流程
            owner.cacheFlag = 1;
            ByteArrayInputStream is = new ByteArrayInputStream(
                    cached.getBytes());
            owner.onData(is);
        }
    }
}
