/*
 * Callbacks for a search: success carries no data, failure carries a code byte and text.
 */
package com.dalnetix.cinclient.service.event;

public interface Event4PreciseSearch {
	
	void searchOK();
	
	void searchFailed(byte code, String text);

}
