/*
 * Receives the outcome of CinAdsense.getAdsenseInfo: the decoded positions, or the requested
 * version on failure.
 */
package com.dalnetix.cinclient.service.adsense;

import java.util.LinkedList;

public interface Event4Adsense {
	public void getAdsenseInfoOK(long version, LinkedList<AdPositionInfo> list);

	public void getAdsenseInfoFailed(long version);
}
