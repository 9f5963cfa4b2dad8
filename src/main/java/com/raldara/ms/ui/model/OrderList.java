package com.raldara.ms.ui.model;

import com.raldara.ms.ui.entity.TextList;

import java.util.ArrayList;
import java.util.List;

/** A list of the user's orders (ServeOrderItem or ComboSection). */
public class OrderList extends TextList {
    public List items = new ArrayList();
}
