package com.wellano.chat.carfriend_hj.update.download.entity;

import java.io.Serializable;

/**
 * A file to download: its address, the local file name and, once known, its length in bytes.
 */
public class FileInfo implements Serializable {

	private String url;
	private String fileName;
	/**
	 * Stays 0 until setLength is called; the constructor never sets it.
	 */
	private int length;

	public FileInfo(String url, String fileName) {
		this.url = url;
		this.fileName = fileName;
	}

	public String getUrl() {
		return url;
	}

	public String getFileName() {
		return fileName;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	@Override
	public String toString() {
		return "FileInfo{url='" + url + "', fileName='" + fileName + "', length=" + length + "}";
	}
}
