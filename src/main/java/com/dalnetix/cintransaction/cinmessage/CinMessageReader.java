package com.dalnetix.cintransaction.cinmessage;

/**
 * Reads messages written by {@link CinMessage#toBytes()}.
 */
public class CinMessageReader {
	static final int MALFORMED = -1;

	/** The message held by these bytes, or null when they are missing, cut short or malformed. */
	public static CinMessage parse(byte[] data) {
		if (data == null)
			return null;
		int[] frame = frame(data, 0, data.length);
		if (frame == null || frame[1] > data.length)
			return null;
		return read(data, 0, frame);
	}

	/** Same as parse. */
	public CinMessage load(byte[] data) {
		return parse(data);
	}

	/**
	 * Where the fields of the message at offset begin and end; null while its size is not all
	 * there, MALFORMED in both when the size is unreadable.
	 */
	static int[] frame(byte[] buf, int offset, int limit) {
		int pos = offset + 1;
		int size = 0;
		for (int shift = 0;; shift += 7) {
			if (pos >= limit)
				return null;
			byte b = buf[pos++];
			size |= (b & 0x7F) << shift;
			if ((b & 0x80) == 0)
				break;
			if (shift == 28)
				return new int[] { MALFORMED, MALFORMED };
		}
		if (size < 0)
			return new int[] { MALFORMED, MALFORMED };
		return new int[] { pos, pos + size };
	}

	/** The message with its method at offset and its fields in frame, or null if malformed. */
	static CinMessage read(byte[] buf, int offset, int[] frame) {
		if (frame[0] == MALFORMED)
			return null;
		CinMessage msg = new CinMessage(buf[offset]);
		int pos = frame[0];
		int end = frame[1];
		while (pos < end) {
			byte type = buf[pos++];
			int length = 0;
			for (int shift = 0;; shift += 7) {
				if (pos >= end || shift > 28)
					return null;
				byte b = buf[pos++];
				length |= (b & 0x7F) << shift;
				if ((b & 0x80) == 0)
					break;
			}
			if (length < 0 || length > end - pos)
				return null;
			byte[] value = new byte[length];
			System.arraycopy(buf, pos, value, 0, length);
			pos += length;
			if (type == CinMessage.BODY)
				msg.addBody(value);
			else
				msg.addHeader(new CinHeader(type, value));
		}
		return msg;
	}
}
