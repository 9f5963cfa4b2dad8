package com.dalnetix.cintransaction.cinmessage;

/**
 * A request carries a method (1 to 127) in its first byte, a response a status code with the high
 * bit set (0x80 = OK).
 */
public enum CinMessageType {
	CinRequest, CinResponse
}
