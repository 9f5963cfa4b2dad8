package com.raldara.ms.ui.config;

import com.raldara.ms.ui.entity.new5.PageListEntity;

import java.util.ArrayList;
import java.util.List;

/** What the visitor area shows: the offers page, and one GoodNewsEntity per section of it. */
public class VisitorData extends PageListEntity {
    public boolean active = false;
    public List<GoodNewsEntity> goodNewsList = new ArrayList<GoodNewsEntity>();
}
