/*
 * Callback carrying an error id and a result object.
 */
package com.zalravan.Semantic;

public interface ITiriListener {
	public void TiriResult(int iErrID,Object obj);
}
