package com.dalnetix.cintransaction.cinmessage;

/**
 * A message body: raw bytes, or text as UTF-8; a message may carry several in order.
 */
public class CinBody {
	private byte[] value;

	public CinBody(byte[] value) {
		this.value = value != null ? value : new byte[0];
	}

	public CinBody(String value) {
		this(value != null ? value.getBytes(CinHeader.UTF8) : null);
	}

	public byte[] getValue() {
		return value;
	}

	public int getValueLength() {
		return value.length;
	}

	public boolean isNotNullValue() {
		return value.length > 0;
	}

	public String getString() {
		return new String(value, CinHeader.UTF8);
	}

	@Override
	public String toString() {
		return "body: " + describe(value);
	}

	/** Text when every byte is printable ASCII, else the length only. */
	static String describe(byte[] value) {
		for (byte b : value) {
			if (b < 0x20 || b > 0x7e) {
				return "[" + value.length + " bytes]";
			}
		}
		return new String(value, CinHeader.UTF8);
	}
}
