/*
 * Holds a display label and a key, printed as "label - key".
 */
package com.raldara.ms.ui.modelview;

import java.io.Serializable;

public class LabelEntry implements Serializable {
    public String label;
    public String key;

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        } else if (o instanceof LabelEntry) {
            LabelEntry obj = (LabelEntry) o;
            // Two entries are equal when this key is non-null and equals the other's key. With a
            // null key, equality falls back to identity.
            if (key != null) {
                return key.equals(obj.key);
            }
        }
        return super.equals(o);

    }

    @Override
    public String toString() {
        return label + " - " + key;
    }
}
