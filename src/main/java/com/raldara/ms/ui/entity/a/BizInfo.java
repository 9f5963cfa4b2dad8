/*
 * Data holder for one business offer: status, level, price and amount strings, unit, optional link
 * and promotion details, and a list of items.
 */
package com.raldara.ms.ui.entity.a;

import com.raldara.ms.ui.entity.BaseEntity;

import java.util.Vector;

public class BizInfo extends BaseEntity {
    public class Detail {
        public String title = "";
        public String content = "";
        public String remark = "";
        public String url = "";
        public String imageUrl = "";
    }
    public int status;
    public String code;
    public String label;
    public String price = "0";
    public String amount = "0";
    public int level;
    public String unit;
    public Detail link;
    public Detail promotion;
    public String transId;
    public Vector items;

    {
        status = -1;
        items = new Vector();
    }
}
