package com.raldara.ms.ui.config;

/** Ids of the pages whose visits are reported (see AppServiceManager). */
public class PageConstants {
    public static final String DEFAULT_PAGE = "default";
    public static final String SHARE_PAGE = "share";
    public static final String PROMOTION_INFO = "promotion_info";
    public static final String PACKAGES_DETAIL = "packages_detail";
    public static final String FLOW_ANALYSIS = "flow_analysis";
    public static final String FLOW_QUERY_USE = "flow_query_use";
    public static final String FLOW_QUERY = "flow_query";
    public static final String FLOW_QUERY_TYPE = "flow_query_type";
    public static final String FLOW_ADD = "flow_add";
    public static final String MY_BILL = "my_bill";
    public static final String MY_BILL_TAB = "my_bill_tab";
    public static final String FUN_BILL = "fun_bill";
    public static final String MY_SCORE = "my_score";
    public static final String SCORE_PAGE = "score";
    public static final String SCORE_DETAIL = "score_detail";
    public static final String BIZ_HANDLE = "biz_handle";
    public static final String BIZ_ORDERED = "biz_ordered";
    public static final String BIZ_FREE = "biz_free";
    public static final String PAGE_BROAD_TEMPORARY = "broad_temporary";
}
