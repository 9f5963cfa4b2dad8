/*
 * Answers tag lookups from a number-to-tag map built from one asset file. The map is filled
 * lazily, under the object lock, by the first lookup that finds it empty, and reset clears it so
 * that the next lookup reloads it. setContext must run before any lookup triggers load, since load
 * reads assets through the context.
 */
package com.evrovan.base.service.number.source;

import android.content.Context;
import android.text.TextUtils;

import com.evrovan.base.service.number.PhoneNumberKey;
import com.evrovan.base.service.number.result.TagResult;
import com.evrovan.cache.init.CachedEntry;
import com.evrovan.base.service.cache.model.CacheRequest;
import com.evrovan.util.crypto.DecryptingStreamSource;
import com.evrovan.util.file.BufferedContentReader;
import com.evrovan.util.file.ContentReader;
import com.evrovan.util.file.DelimitedLineReader;
import com.evrovan.util.file.UnzipContentReader;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public final class OfficialNumberIndex extends CachedEntry implements LocalSource {
	private Context mContext;
	Map index = new HashMap();

	/**
	 * Passed to the line reader so that each asset stream is decoded before its rows are split.
	 */
	private ContentReader reader = new UnzipContentReader(new DecryptingStreamSource(new BufferedContentReader()));

	public OfficialNumberIndex() {
		super(null);
	}

	@Override
	public boolean accept(CacheRequest request) {
		// Refuses every cache request, so this index changes only through load and reset.
		return false;
	}

	public TagResult lookup(PhoneNumberKey phone) {
		TagResult r = null;
		String displayNumber = phone.getDisplayNumber();
		if (TextUtils.isEmpty(displayNumber)) {
			return r;
		}

		String localNumber = phone.getNumber();
		String tag;
		synchronized (this) {
			// An empty map triggers load, so an asset with no rows is read again on every lookup.
			if (index.size() == 0) {
				load();
			}

			tag = (String) index.get(displayNumber);
			// The local number is tried only when it is set and differs from the display number.
			if (tag == null && !TextUtils.isEmpty(localNumber) && !displayNumber.equals(localNumber)) {
				tag = (String) index.get(localNumber);
			}
		}

		if (tag != null) {
			r = new TagResult(phone, tag);
		}

		return r;
	}

	public void setContext(Context context) {
		mContext = context;
	}

	@Override
	public void load() {
		try {
			// On an IOException the map keeps what it had, and lookups that miss return null.
			InputStream in = mContext.getAssets().open("official_tel.data");

			if (in != null)
				new DelimitedLineReader(2).readLinesFromStream(in, reader, new IndexCallback(this));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void reset() {
		index.clear();
	}
}
