/*
 * Encodes by encrypting and then Base64-encoding, and decodes in the reverse order, so
 * decode(encode(x)) unwinds both layers correctly.
 */
package com.evrovan.net.url;

import com.evrovan.util.codec.Base64Codec;
import com.evrovan.util.codec.BaseCodec;
import com.evrovan.util.crypto.CryptCodec;

/** Base64&Crypt codec chain
 */
public final class CodecChain extends BaseCodec {

	private Base64Codec encoder;
	private CryptCodec cipher;
	public CodecChain() {
		encoder = new Base64Codec();
		cipher = new CryptCodec();
	}

	@Override
	public final byte[] decode(byte[] input) {
		return cipher.decode(encoder.decode(input));
	}

	@Override
	public final byte[] encode(byte[] input) {
		return encoder.encode(cipher.encode(input));
	}

}
