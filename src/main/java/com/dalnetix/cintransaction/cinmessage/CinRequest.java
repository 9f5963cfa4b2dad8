package com.dalnetix.cintransaction.cinmessage;

/**
 * A message whose first byte is a method.
 */
public class CinRequest extends CinMessage {
	public CinRequest(byte method) {
		super(method);
	}
}
