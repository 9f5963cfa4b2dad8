/*
 * Each handler passes itself here on a timeout or a non-success reply.
 */
package com.dalnetix.reg;

public interface BaseRegisterListener {
	void onHandleFailed(BaseRegHandler handler);
}
