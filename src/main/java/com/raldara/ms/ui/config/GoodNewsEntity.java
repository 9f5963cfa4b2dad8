package com.raldara.ms.ui.config;

import com.raldara.ms.ui.entity.new5.NewsItem;

import java.io.Serializable;
import java.util.ArrayList;

/** One tab of the visitor area: a titled section of the offers page and its items. */
public class GoodNewsEntity implements Serializable {
    public String title = "";
    /** The section's view type, as HomeItemBuilder.buildItemView reads it. */
    public int type = 0;
    public ArrayList<NewsItem> list = new ArrayList<NewsItem>();
}
