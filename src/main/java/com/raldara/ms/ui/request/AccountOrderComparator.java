/*
 * Orders FlowUsage records by remain, compared as Integer values in ascending order; compare only
 * delegates to compareRemain, so a sort puts the smallest remain first.
 */
package com.raldara.ms.ui.request;

import com.raldara.ms.ui.entity.FlowUsage;

import java.util.Comparator;

final class AccountOrderComparator implements Comparator<FlowUsage> {
	
	@Override
	public int compare(FlowUsage usage1, FlowUsage usage2) {
		return compareRemain(usage1, usage2);
	}
		
	public int compareRemain(FlowUsage usage1, FlowUsage usage2) {
		return Integer.valueOf(usage1.remain).compareTo(
				Integer.valueOf(usage2.remain));
	}
	
}
