package com.dalnetix.cintransaction.cinmessage;

import java.nio.charset.Charset;

/**
 * One typed field of a message. Numbers travel little-endian in as few bytes as they need (at
 * least one), text as UTF-8; a null value is sent as an empty one.
 */
public class CinHeader {
	static final Charset UTF8 = Charset.forName("UTF-8");

	private byte type;
	private byte[] value;

	/** A header with an empty value, to be set later. */
	public CinHeader(byte type) {
		this(type, (byte[]) null);
	}

	public CinHeader(byte type, byte[] value) {
		this.type = type;
		this.value = value != null ? value : new byte[0];
	}

	public CinHeader(byte type, String value) {
		this(type, value != null ? value.getBytes(UTF8) : null);
	}

	public CinHeader(byte type, byte value) {
		this(type, new byte[] { value });
	}

	public CinHeader(byte type, long value) {
		this(type, toBytes(value));
	}

	static byte[] toBytes(long value) {
		int length = Math.max(1, 8 - Long.numberOfLeadingZeros(value) / 8);
		byte[] bytes = new byte[length];
		for (int i = 0; i < length; i++) {
			bytes[i] = (byte) (value >>> (i * 8));
		}
		return bytes;
	}

	public byte getType() {
		return type;
	}

	public boolean isTypeOf(byte type) {
		return this.type == type;
	}

	public byte[] getValue() {
		return value;
	}

	public int getValueLength() {
		return value.length;
	}

	public long getInt64() {
		long result = 0;
		for (int i = 0; i < value.length && i < 8; i++) {
			result |= (value[i] & 0xFFL) << (i * 8);
		}
		return result;
	}

	public void setInt64(long value) {
		this.value = toBytes(value);
	}

	public String getString() {
		return new String(value, UTF8);
	}

	@Override
	public String toString() {
		return (type & 0xFF) + ": " + CinBody.describe(value);
	}
}
