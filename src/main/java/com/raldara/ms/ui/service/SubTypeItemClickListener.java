/*
 * Click listener bound to one SubTypeIdInfoEntity. Each click opens SubTypeInfoEntityListActivity
 * with the subtype name, label and offers as extras.
 */
package com.raldara.ms.ui.service;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.entity.new5.OfferIdInfoEntity;
import com.raldara.ms.ui.entity.new5.SubTypeIdInfoEntity;

import java.util.ArrayList;

final class SubTypeItemClickListener implements View.OnClickListener {

  final PackOrBusListActivity activity;
  final SubTypeIdInfoEntity entity;

    SubTypeItemClickListener(PackOrBusListActivity activity, SubTypeIdInfoEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public void onClick(View view) {
        // A fresh ArrayList copy of offerList is built on every click; a null offerList throws
        // NullPointerException in addAll.
        ArrayList<OfferIdInfoEntity> list = new ArrayList<OfferIdInfoEntity>();
        list.addAll(entity.offerList);

        Intent intent = new Intent();
        intent.setClass(activity,
                SubTypeInfoEntityListActivity.class);
        intent.putExtra("subTypeName", entity.subtypeName);
        // The key is spelled "lable", and the receiving activity must read that same key.
        intent.putExtra("lable", entity.label);
        intent.putExtra("list", list);
        activity.startActivity(intent);
    }
}
