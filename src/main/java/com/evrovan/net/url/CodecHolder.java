/*
 * HttpFetcher variant whose codec is a single CodecChain, made at construction and returned on
 * every createCodec call.
 */
package com.evrovan.net.url;

import com.evrovan.fetch.HttpFetcher;
import com.evrovan.util.codec.BaseCodec;

public final class CodecHolder extends HttpFetcher {

	private BaseCodec codec;
	 
	public CodecHolder() {
		codec = new CodecChain();
	}
	@Override
	protected final BaseCodec createCodec() {
		return codec;
	}
}
