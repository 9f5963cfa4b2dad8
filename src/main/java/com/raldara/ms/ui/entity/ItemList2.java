package com.raldara.ms.ui.entity;

import java.util.Vector;

/**
 * Holds an item list that starts as an empty, non-null Vector.
 */
public class ItemList2 extends BaseEntity {
    public Vector items = new Vector();
}
