package com.dalnetix.cintransaction.cinmessage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class CinMessageTest {

	private static CinRequest sample() {
		CinRequest req = new CinRequest((byte) 14);
		req.addHeader(new CinHeader((byte) 1, 10001L));
		req.addHeader(new CinHeader((byte) 2, -5L));
		req.addHeader(new CinHeader((byte) 4, 0L));
		req.addHeader(new CinHeader((byte) 13, (byte) 16));
		req.addHeader(new CinHeader((byte) 23, "照片.jpg"));
		req.addHeader(new CinHeader((byte) 0xfe, new byte[300]));
		req.addHeader(new CinHeader((byte) 5, (byte[]) null));
		req.addBody(new CinBody("text"));
		req.addBody(new byte[] { 1, 2, 3 });
		return req;
	}

	@Test
	public void messageWrittenAndReadBackEqualsItself() {
		byte[] bytes = sample().toBytes();
		CinMessage read = CinMessageReader.parse(bytes);

		assertArrayEquals(bytes, read.toBytes());
		assertTrue(read.isMessageType(CinMessageType.CinRequest));
		assertEquals(10001L, read.From.getInt64());
		assertEquals(-5L, read.To.getInt64());
		assertEquals(16, read.Event.getValue()[0]);
		assertEquals("照片.jpg", read.getHeader((byte) 23).getString());
		assertEquals(300, read.getHeader((byte) 0xfe).getValueLength());
		assertEquals(0, read.getHeader((byte) 5).getValueLength());
		assertEquals("text", read.getBody().getString());
		assertArrayEquals(new byte[] { 1, 2, 3 }, read.getBodies().get(1).getValue());
	}

	@Test
	public void responseIsMatchedToItsRequest() {
		CinRequest req = sample();
		CinResponse resp = new CinResponse(req, (byte) -128);
		CinMessage read = CinMessageReader.parse(resp.toBytes());

		assertTrue(read.isMessageType(CinMessageType.CinResponse));
		assertTrue(read.toResponse().isResponseCode((byte) -128));
		assertEquals(req.getKey(), read.getKey());
	}

	@Test
	public void streamCutAnywhereGivesEachMessageOnce() {
		CinRequest second = new CinRequest((byte) 2);
		second.addBody(new byte[200]);
		byte[] a = sample().toBytes();
		byte[] b = second.toBytes();
		byte[] stream = new byte[a.length + b.length];
		System.arraycopy(a, 0, stream, 0, a.length);
		System.arraycopy(b, 0, stream, a.length, b.length);

		for (int cut = 1; cut < stream.length; cut++) {
			CinMessageParser parser = new CinMessageParser();
			List<CinMessage> got = new ArrayList<CinMessage>(parser.parse(stream, cut));
			byte[] rest = new byte[stream.length - cut];
			System.arraycopy(stream, cut, rest, 0, rest.length);
			got.addAll(parser.parse(rest, rest.length));

			assertEquals("cut at " + cut, 2, got.size());
			assertArrayEquals(a, got.get(0).toBytes());
			assertArrayEquals(b, got.get(1).toBytes());
		}
	}

	@Test
	public void brokenMessageIsSkippedAndCutOneIsNotRead() {
		// method 2, 3 bytes of fields: a header claiming 9 bytes of value
		byte[] broken = { 2, 3, 7, 9, 0 };
		byte[] good = new CinRequest((byte) 5).toBytes();
		byte[] stream = new byte[broken.length + good.length];
		System.arraycopy(broken, 0, stream, 0, broken.length);
		System.arraycopy(good, 0, stream, broken.length, good.length);

		List<CinMessage> got = new CinMessageParser().parse(stream, stream.length);
		assertEquals(1, got.size());
		assertTrue(got.get(0).isMethod((byte) 5));
		assertNull(CinMessageReader.parse(broken));
		byte[] bytes = sample().toBytes();
		byte[] cut = new byte[bytes.length - 1];
		System.arraycopy(bytes, 0, cut, 0, cut.length);
		assertNull(CinMessageReader.parse(cut));
	}
}
