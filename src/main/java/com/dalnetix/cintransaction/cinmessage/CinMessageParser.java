package com.dalnetix.cintransaction.cinmessage;

import java.util.LinkedList;

/**
 * Cuts a stream into messages: bytes of a message not yet complete are kept for the next call, and
 * a malformed message is skipped.
 */
public class CinMessageParser {
	private byte[] pending = new byte[0];

	public LinkedList<CinMessage> parse(byte[] data, int count) {
		byte[] buf = new byte[pending.length + count];
		System.arraycopy(pending, 0, buf, 0, pending.length);
		System.arraycopy(data, 0, buf, pending.length, count);

		LinkedList<CinMessage> messages = new LinkedList<CinMessage>();
		int pos = 0;
		while (pos < buf.length) {
			int[] frame = CinMessageReader.frame(buf, pos, buf.length);
			if (frame == null || frame[1] > buf.length)
				break;
			if (frame[0] == CinMessageReader.MALFORMED) {
				// the size itself is unreadable, so nothing after it can be trusted
				pos = buf.length;
				break;
			}
			CinMessage msg = CinMessageReader.read(buf, pos, frame);
			if (msg != null)
				messages.add(msg);
			pos = frame[1];
		}

		pending = new byte[buf.length - pos];
		System.arraycopy(buf, pos, pending, 0, pending.length);
		return messages;
	}
}
