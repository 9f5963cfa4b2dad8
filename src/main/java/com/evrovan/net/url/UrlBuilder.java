/*
 * Builds an http URI whose main query data, the common SDK parameters, is encoded by the codec.
 * Parameters added through addParam follow it unencoded.
 */
package com.evrovan.net.url;

import com.evrovan.hmt.sdk.number.NumberManager;
import com.evrovan.hmt.sdk.net.SdkUrls;
import com.evrovan.util.codec.BaseCodec;

import java.net.URI;
import java.net.URISyntaxException;

/** URL生成器(参数加密)
 */
public final class UrlBuilder {
	private String host;
	private String path;
	private StringBuilder params;
	private StringBuilder suffixParams;
	private BaseCodec codec;

	public UrlBuilder(String host, String path) {
		this(host, path, new CodecChain());
	}

	public UrlBuilder(String host, String path, BaseCodec codec) {
		this.host = host;
		this.path = path;
		// URI's multi-argument constructor rejects a path that does not start with "/" when a host
		// is given, so "api" becomes "/api".
		if (!this.path.startsWith("/")) {
			this.path = "/" + this.path;
		}
		this.codec = codec;
		params = new StringBuilder();
		suffixParams = new StringBuilder();
	}

	public final UrlBuilder addParam(String name, String value) {
		// addParam("id", "7") appends "&id=7", which lands after the encoded data.
		suffixParams.append(String.format("&%s=%s", name, value));
		return this;
	}

	@Override
	public final String toString() {
		return toURI().toString();
	}

	public final URI toURI() {
		URI uri = null;
		try {
			String common = SdkUrls.getCommonParams(NumberManager.getInstance().getContext());
			String data = String.format("%s&sdk=1%s", common, params.toString());
			data =(codec != null) ? codec.encodeToString(data) : data;
			// Produces "v=1.2&parames=<encoded data><suffix>"; if URI construction fails, null is
			// returned.
			String query = String.format("v=%s&parames=%s%s", "1.2", data, suffixParams.toString());
			uri = new URI("http", host, path, query, null);
		} catch (URISyntaxException e) {
		}
		return uri;
	}
}
