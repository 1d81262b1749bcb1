/*
 * Three fixed byte-order constants each pair a key string with a file-name suffix, and
 * findEndianFromKey maps a key back to its constant.
 */
package com.belbelio.hardware;

public class Endian {

	public static final Endian LITTLE = new Endian("littleEndian", "-le");
	public static final Endian BIG8 = new Endian("bigEndian8", "-be8");
	public static final Endian BIG32 = new Endian("bigEndian32", "-be32");
	
	private String endian;
	private String suffix;
	
	protected Endian(String key, String suffix) {
		this.endian = key;
		this.suffix = suffix;
	}
	
	public String getKey() {
		return endian;
	}
	
	public String getSuffix() {
		return suffix;
	}
	
	/**
	 * Matching is exact; any other key, null included, yields BIG8 rather than an error.
	 */
	public static Endian findEndianFromKey(String key) {
		if (LITTLE.getKey().equals(key)) {
			return LITTLE;
		} else if (BIG32.getKey().equals(key)) {
			return BIG32;
		} else {
			return BIG8;
		}
	}
	
}
