/*
 * Groups a label, code and detail with an untyped Vector of items.
 */
package com.raldara.ms.ui.entity;

import java.util.Vector;

public class TradeCategory {
    public Vector items = new Vector();
    public String   label;
    public String   code;
    public String   detail;
}
