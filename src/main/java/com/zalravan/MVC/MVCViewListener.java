package com.zalravan.MVC;

/**
 * Receives results and messages of the voice engine.
 */
public interface MVCViewListener {
	
	/**
	 * Called with a recognition, semantic or error result.
	 * 
	 * @param MVCRslt the result
	 */
	public void onMVCResult(MVCResult MVCRslt);
	/**
	 * Takes the message id with up to two payloads; their meaning depends on the id.
	 */
	public void onMVCMessage(int iMessage,Object msg1,Object msg2);
}
