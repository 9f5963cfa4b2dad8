/*
 * Contract for a semantic service: Init comes first, then SetParam, BeginToTiri and Cancel.
 */
package com.zalravan.Semantic;

import java.io.UnsupportedEncodingException;

public interface iTiri {
	public void Init(String szURL,int svrType,ITiriListener tiri);
	public int BeginToTiri(String SessionId,String strMsg,int iTopic)
		throws UnsupportedEncodingException;
	public int SetParam(String DriveID,String userName,String userId);
	public int Cancel();
}
