package com.raldara.ms.ui.business;

import java.util.Comparator;

final class DoubleAscendingComparator implements Comparator<Double> {

    final PoiSearchResultListener host;
    DoubleAscendingComparator(PoiSearchResultListener host) {
        this.host = host;
    }

    @Override
    public int compare(Double arg0, Double arg1) {
        // Never returns 0, so equal values compare as -1 in either order; for example, 2.0 against
        // 2.0 gives -1.
        return (arg0.doubleValue() > arg1.doubleValue()) ? 1 : -1;
    }
}
