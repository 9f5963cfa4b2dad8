/*
 * Sorts Double values ascending with Double.compare, so NaN comes after all numbers and -0.0
 * before 0.0; both arguments must be non-null because they are unboxed.
 */
package com.raldara.ms.ui.business;

import java.util.Comparator;

final class DoubleAscendingComparator implements Comparator<Double> {

    final PoiSearchResultListener host;
    DoubleAscendingComparator(PoiSearchResultListener host) {
        this.host = host;
    }

    @Override
    public int compare(Double first, Double second) {
        // Returns 0 for equal values; for example, 2.0 against
        // 2.0 gives 0.
        return Double.compare(first.doubleValue(), second.doubleValue());
    }
}
