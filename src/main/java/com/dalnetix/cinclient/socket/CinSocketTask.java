/*
 * Pairs a received response with its transaction for the pool's handler threads, which skip tasks
 * whose transaction is null.
 */
package com.dalnetix.cinclient.socket;

import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinResponse;

public class CinSocketTask {
	CinResponse response;
	CinTransaction transaction;
	
	public CinSocketTask(CinResponse resp, CinTransaction cinTransaction){
		this.response = resp;
		this.transaction = cinTransaction;
	}
}
