/*
 * Names the data file that holds an inclusive range of numbers. contains compares strings
 * lexicographically, so "1385555" lies between "1380000" and "1389999", while "139" sorts after
 * "1389999".
 */
package com.evrovan.update.localnumber;

public final class FileRange {

	private String from;
	private String to;
	private String fileName;

	public FileRange(String from, String to, String fileName) {
		this.from = from;
		this.to = to;
		this.fileName = fileName;
	}

	public boolean contains(String phoneNumber) {
		return phoneNumber.compareTo(from) >= 0 && phoneNumber.compareTo(to) <= 0;
	}

	public String getFileName() {
		return fileName;
	}

}
