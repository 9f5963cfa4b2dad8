package com.raldara.ms.ui.data;

import java.util.HashMap;

/** Values kept for the running app in memory; init() empties it. */
public class DataStore {
    private final HashMap<String, Object> values = new HashMap<String, Object>();

    public void init() {
        values.clear();
    }
}
