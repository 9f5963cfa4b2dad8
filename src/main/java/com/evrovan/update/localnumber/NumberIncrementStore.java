/*
 * Keeps four-column increment rows (number, tag, count, status) in a file under the given path and
 * in memory. init loads the file into entries, and findEntry answers from those entries.
 * saveIncrement writes bytes to the file, and serialize merges the file with another one into
 * encoded bytes. The increment file is read through reader, which lacks the unzip layer that
 * cachedReader adds for the other file.
 */
package com.evrovan.update.localnumber;

import com.evrovan.base.service.number.PhoneNumberKey;
import com.evrovan.base.service.number.result.CountResult;
import com.evrovan.util.crypto.CryptCodec;
import com.evrovan.util.crypto.DecryptingStreamSource;
import com.evrovan.util.file.BufferedContentReader;
import com.evrovan.util.file.ContentReader;
import com.evrovan.util.file.DelimitedLineReader;
import com.evrovan.util.file.FilePath;
import com.evrovan.util.file.FileUtils;
import com.evrovan.util.file.UnzipContentReader;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class NumberIncrementStore {
	private String incrementKey;
	public String updatedKey;

	private ContentReader cachedReader = new UnzipContentReader(new DecryptingStreamSource(new BufferedContentReader()));
	private ContentReader reader = new DecryptingStreamSource(new BufferedContentReader());

	private DelimitedLineReader scanner = new DelimitedLineReader(4);
	/**
	 * Rows keyed by number. Only init fills them, and clearEntries or init empties them.
	 */
	private HashMap entries = new HashMap();

	public NumberIncrementStore(String path) {
		updatedKey = FilePath.join(path, "localNumberIncreamentupdated");
		incrementKey = FilePath.join(path, "increament");
	}

	private String getIncrementFileName() {
		// Every read, write and delete goes through this one path, so they all act on the same
		// file.
		return FilePath.join(incrementKey, incrementKey);
	}

	private void scan(String key, Map dest, ContentReader reader) {
		scanner.readLinesFromFile(key, reader, new IndexEntryCallback(this, dest));
	}

	/**
	 * Rows from key are scanned second, so they override increment rows that have the same number.
	 * Each row becomes its columns joined by tabs and ended with CRLF, for example
	 * "138\tx\t5\tA\r\n", and HashMap order sets the line order. Returns null when neither file
	 * yields a row.
	 */
	public byte[] serialize(String key) {
		HashMap merged = new HashMap();
		scan(getIncrementFileName(), merged, reader);
		scan(key, merged, cachedReader);
		StringBuilder sb;
		if (!merged.isEmpty()) {
			sb = new StringBuilder();
			for (String[] row : (Collection<String[]>) merged.values()) {
				for (String col : row) {
					sb.append(col).append("\t");
				}
				if (sb.length() > 0) {
					sb.replace(sb.length() - 1, sb.length(), "\r\n");
				}
			}
			CryptCodec codec = new CryptCodec();
			return codec.encode(sb.toString().getBytes());
		} else {
			return null;
		}
	}

	public void clearEntries() {
		entries.clear();
	}

	public void deleteIncrementFile() {
		FileUtils.deleteFile(getIncrementFileName());
	}

	public LookupResult findEntry(PhoneNumberKey phone, String number) {
		LookupResult r = null;
		// Without init, entries is empty and every lookup returns null.
		if (!entries.isEmpty()) {
			String items[] = (String[]) entries.get(number);
			if (items != null) {
				boolean deleted = false;
				CountResult cr = null;
				// A status of "D" marks a deleted number: the result is null and deleted is true.
				if (!items[3].equals("D")) {
					cr = new CountResult(phone);
					// A count that is not an integer throws NumberFormatException here.
					cr.setCount(Integer.parseInt(items[2]));
					cr.setTag(items[1]);
				} else {
					deleted = true;
				}

				r = new LookupResult(cr, deleted);
			}
		}
		return r;
	}

	/**
	 * Null data writes nothing; otherwise the method returns the result of the file write.
	 */
	public boolean saveIncrement(byte data[]) {
		if (data == null) {
			return false;
		}

		String file = getIncrementFileName();
		return FileUtils.writeBytes(file, data);
	}

	public void init() {
		// Cleared first so that rows dropped from the file do not linger in memory.
		entries.clear();
		scan(getIncrementFileName(), entries, reader);
	}
}
