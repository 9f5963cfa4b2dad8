/*
 * Callbacks for a reverse-contact lookup, with a third callback for a busy state.
 */
package com.dalnetix.cinclient.service.event;

public interface Event4ReverseContact {

	void findReverseContactOK();// 请求成功
		
	void findReverseContactFailed(byte code, String text); //错误
	
	void processing();			//当前正在处理其他请求
}
