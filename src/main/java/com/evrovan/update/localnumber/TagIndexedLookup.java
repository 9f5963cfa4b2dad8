/*
 * Looks numbers up in data split over several files, each covering a range of numbers, and
 * resolves tag ids through a separate tag table. Either loadDataFiles (files in dataDir) or
 * loadAssetData (bundled assets) reads the range index and the tag table, and the suffix they set
 * tells loadFile where to open each range file. lookupNumber finds the range for a number, loads
 * that file on demand into indexEntries and builds a CountResult. accept installs a new zip into
 * dataDir, and lookups, accept and getPartLocalNumber share the object lock.
 */
package com.evrovan.update.localnumber;

import android.text.TextUtils;
import android.util.Pair;

import com.evrovan.base.service.number.PhoneNumberKey;
import com.evrovan.base.service.number.result.CountResult;
import com.evrovan.cache.init.CachedEntry;
import com.evrovan.base.service.cache.model.CacheEntry;
import com.evrovan.base.service.cache.model.CacheRequest;
import com.evrovan.hmt.sdk.number.NumberManager;
import com.evrovan.util.crypto.DecryptingStreamSource;
import com.evrovan.util.file.BufferedContentReader;
import com.evrovan.util.file.ContentReader;
import com.evrovan.util.file.DelimitedLineReader;
import com.evrovan.util.file.FilePath;
import com.evrovan.util.file.FileUtils;
import com.evrovan.util.file.UnzipContentReader;
import com.evrovan.util.file.ZipExtractor;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class TagIndexedLookup extends CachedEntry implements NumberLookup {
	protected String localDir;
	protected String dataDir;
	/**
	 * Target directory for extracting an accepted zip before it is moved to dataDir.
	 */
	protected String filePath;
	protected String tagDir;
	protected String itemKey;
	protected String updateStatKey;
	private String indexFileName = "index.txt.gz";
	private String tagFileName = "tag.txt.gz";;
	/**
	 * Shared by every read in this class to decode files and streams before they are parsed.
	 */
	private ContentReader reader = new UnzipContentReader(new DecryptingStreamSource(new BufferedContentReader()));
	/**
	 * Counts readStream calls, and nothing here resets it.
	 */
	private int loadCount = 0;
	/**
	 * "gz" selects files in dataDir and "data" selects assets. It is also the extension appended
	 * to range file names.
	 */
	private String suffix = "gz";
	/**
	 * Number to TagCount for every row read from the loaded range files.
	 */
	Map indexEntries = new HashMap();
	/**
	 * Tag id to tag name, taken from the tag table.
	 */
	Map tagNames = new HashMap();
	/**
	 * Names of range files whose rows are in indexEntries, so lookupInFiles does not read them
	 * twice.
	 */
	private ArrayList loadedFiles = new ArrayList();
	/**
	 * Ranges in index order; the first range that contains a number wins.
	 */
	private List fileRanges = new ArrayList();

	public TagIndexedLookup(CacheEntry cacheEntry) {
		super(cacheEntry);
	}

	/**
	 * Adds one range per "numFiles" item, with the current suffix appended, so "a" becomes "a.gz".
	 * A JSON error keeps the ranges read before it.
	 */
	private void parseFileRanges(String data) {
		if (!TextUtils.isEmpty(data)) {
			try {
				JSONArray list = new JSONObject(data).getJSONArray("numFiles");
				FileRange fr;

				for (int i = 0, l = list.length(); i < l; i++) {
					JSONObject fileRange = list.getJSONObject(i);
					String fileName = fileRange.getString("file");
					String fromNumber = fileRange.getString("from");
					String toNumber = fileRange.getString("to");
					fr = new FileRange(fromNumber, toNumber, String.format("%s.%s", fileName, suffix));
					fileRanges.add(fr);
				}
			} catch (JSONException e1) {

				e1.printStackTrace();
			}
		}
	}

	private void loadFile(String fileName) {
		InputStream is = null;
		// The file name already carries suffix from parseFileRanges.
		if (suffix.equals("data")) {
			try {
				is = NumberManager.getInstance().getContext().getAssets().open(FilePath.join("localinfo", fileName));
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		} else {
			try {
				is = new FileInputStream(new File(FilePath.join(dataDir, fileName)));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}

		// A file that failed to open is not recorded, so a later lookup in its range tries again.
		if (is != null) {
			loadedFiles.add(fileName);
			// From the fifth read on, the clear also drops the name added just above. Only this
			// file's rows stay in memory, and no file is marked as loaded.
			if (loadCount > 3) {
				indexEntries.clear();
				loadedFiles.clear();
				readStream(is);
			} else {
				readStream(is);
			}

		}
	}

	/**
	 * A tag id missing from tagNames gives a null tag. Both fields are trimmed, so TagCount(" 7",
	 * " 15 ") yields count 15 with the tag from tagNames.get("7").
	 */
	private CountResult buildResult(PhoneNumberKey phoneNumber, TagCount info) {
		if (info == null) {
			return null;
		}

		String tag = (String) tagNames.get(info.tag.trim());
		CountResult cr = new CountResult(phoneNumber);
		cr.setCount(Integer.parseInt(info.count.trim()));
		cr.setTag(tag);
		return cr;
	}

	private void readStream(InputStream is) {
		loadCount++;
		new DelimitedLineReader(3).readLinesFromStream(is, reader, new NumberRangeCallback(this));
	}

	/**
	 * suffix is set before parseFileRanges because range file names take it. The tag file maps tag
	 * ids to names.
	 */
	protected final void loadDataFiles() {
		suffix = "gz";
		// The index file is JSON text, and the tag table has two columns per row.
		String data = reader.readFileString(FilePath.join(dataDir, indexFileName));
		parseFileRanges(data);
		new DelimitedLineReader(2).readLinesFromFile(FilePath.join(dataDir, tagFileName), reader, new TagNameCallback(this));
	}

	protected final void loadAssetData() {
		// Asset range files are opened under localinfo. Each step below fails on its own, so a
		// missing index still lets the tag table load.
		suffix = "data";
		try {
			String data = reader.readString(NumberManager.getInstance().getContext().getAssets().open("localinfo/index.data"));
			parseFileRanges(data);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			new DelimitedLineReader(2).readLinesFromStream(NumberManager.getInstance().getContext().getAssets().open("localinfo/tag.data"), reader, new TagNameFileCallback(this));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean accept(CacheRequest request) {
		String uri = request.getURI();
		String file = this.filePath;
		// The URI is read as a local file path that holds the zip.
		byte[] bytes = (new BufferedContentReader()).readFileBytes(uri);
		boolean accepted = ZipExtractor.extract(new ByteArrayInputStream(bytes), file);
		if (accepted) {
			// The move runs under the lock, so no lookup reads dataDir while it changes.
			synchronized (this) {
				accepted = validate(FileUtils.moveDirectory(this.filePath, dataDir));
				if (accepted) {
					onUpdated();
				}
			}
		}

		return accepted;
	}

	/**
	 * Hook for subclasses; by default the result of the move decides acceptance.
	 */
	protected boolean validate(boolean valid) {
		return valid;
	}

	/**
	 * New data are in place: what is loaded is dropped, and the next lookup loads the data again.
	 */
	protected void onUpdated() {
		clearInitializer();
	}

	protected Pair lookupInFiles(PhoneNumberKey phoneNumber, String number) {

		CountResult cr = null;
		// Any number already read, from any loaded file, is answered from memory.
		if (indexEntries.containsKey(number)) {
			cr = buildResult(phoneNumber, (TagCount) indexEntries.get(number));
		} else {
			String fileName = null;
			findFile: {
				if (!fileRanges.isEmpty()) {
					for (Iterator iterator = fileRanges.iterator(); iterator.hasNext();) {
						FileRange r = (FileRange) iterator.next();
						if (r.contains(number)) {
							fileName = r.getFileName();
							break findFile;
						}
					}

				}
			}
			// A number missing from a file that is already loaded, or outside every range, gives a
			// null result without reading anything.
			if (!loadedFiles.contains(fileName) && fileName != null) {
				loadFile(fileName);
				cr = buildResult(phoneNumber, (TagCount) indexEntries.get(number));
			}
		}

		if (cr != null) {
			// Stamps the result with the numeric version of the latest cache entry.
			cr.setTime(getLatest().getVersionNumber());
		}
		// Flags are always 0 from this lookup.
		return new Pair(cr, 0);
	}

	protected final Pair lookupNumber(PhoneNumberKey phoneNumber) {
		String number = phoneNumber.getDisplayNumber();
		Pair r = null;

		synchronized (this) {
			// Returns null instead of a Pair until the cached entry is ready.
			if (!isReady()) {
				return null;
			}
			r = lookupInFiles(phoneNumber, number);
		}


		return r;
	}

	public synchronized ArrayList getPartLocalNumber() {
		String fileName = null;
		ArrayList numbers;
		if (!isReady()) {
			return null;
		} else {

			// Only the first range's file is loaded, and loadedFiles is not checked, so each call
			// rereads it and adds to loadCount.
			if (!fileRanges.isEmpty()) {
				Iterator iterator = fileRanges.iterator();
				if (iterator.hasNext()) {
					FileRange fileRange = (FileRange) iterator.next();
					fileName = fileRange.getFileName();
				}
			}
			if (fileName != null) {
				loadFile(fileName);
			}

			if (indexEntries == null || indexEntries.size() == 0) {
				return null;
			} else {
				// Takes up to 200 keys in HashMap order from every file still held, not only from
				// the first one.
				numbers = new ArrayList();
				Iterator iterator = indexEntries.keySet().iterator();
				do {
					if (!iterator.hasNext()) {
						break;
					}
					String number = (String) iterator.next();
					numbers.add(number);
					if (numbers.size() >= 200) {
						break;
					}
				} while (true);
			}

		}
		return numbers;
	}

	@Override
	public void reset() {
		// Switches back to the dataDir source; loadCount is kept.
		suffix = "gz";
		loadedFiles.clear();
		fileRanges.clear();
		tagNames.clear();
		indexEntries.clear();
	}
}
