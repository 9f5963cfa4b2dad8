/*
 * Init picks titTiri for server type 0 or xiTiri for type 1 and passes it the URL. The other calls
 * then delegate to that backend. Each call returns -1 until an Init with type 0 or 1 has run.
 */
package com.zalravan.Semantic;

import com.zalravan.Semantic.tiri.baseTiri;
import com.zalravan.Semantic.tiri.titTiri;
import com.zalravan.Semantic.tiri.xiTiri;

import java.io.UnsupportedEncodingException;

public class TiriServer implements iTiri {

	public baseTiri tiriSvr = null;
	
	public TiriServer(){
	}
	
	@Override
	public void Init(String szURL,int svrType,ITiriListener tiri)
	{
		//判断类型，创建分引擎，最后调用baseTiri的SetURL
		if( svrType == 0 ){
			tiriSvr = new titTiri(tiri);
		}else if( svrType == 1 ){
			tiriSvr = new xiTiri(tiri);
		}
		
		if( tiriSvr != null )
			tiriSvr.SetURL(szURL,svrType);
	}
	
	@Override
	public int SetParam( String DriveID ,String userName ,String userId)
	{
		if( tiriSvr == null )
			return -1;
		
		tiriSvr.SetParam(DriveID,userName,userId);
		
		return 0;
	}
	
	@Override
	public int Cancel()
	{
            if( tiriSvr == null )
                    return -1;
            
            tiriSvr.Cancel();
            return 0;
	}
	
	@Override
	public int BeginToTiri(String SessionId,String strMsg,int iTopic)
		throws UnsupportedEncodingException
	{
		if( tiriSvr == null )
			return -1;
		
		// Returns the backend's own code.
		return tiriSvr.BeginToTiri(SessionId, strMsg,iTopic);
	}
}
