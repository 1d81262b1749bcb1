/*
 * Holds a linked path, access and modification times, uid and gid, and converts them to and from a
 * byte block with a 16-byte little-endian header followed by the path in UTF-8; getExtraBlock
 * reverses toByteArray.
 */
package com.belbelio.io;

import java.io.UnsupportedEncodingException;

public class ZipExtraBlock {

	String linkedPath;
	int lastAccessTime;
	int lastModificationTime;
	short uid; // user ID
	short gid; // group ID
	
	public short getGid() {
		return gid;
	}
	public void setGid(short gid) {
		this.gid = gid;
	}
	public int getLastAccessTime() {
		return lastAccessTime;
	}
	public void setLastAccessTime(int lastAccessTime) {
		this.lastAccessTime = lastAccessTime;
	}
	public int getLastModificationTime() {
		return lastModificationTime;
	}
	public void setLastModificationTime(int lastModificationTime) {
		this.lastModificationTime = lastModificationTime;
	}
	public String getLinkedPath() {
		return linkedPath;
	}
	/**
	 * An empty path is stored as null, so it writes no path bytes and reads back as null, keeping
	 * equals true after a round trip.
	 */
	public void setLinkedPath(String linkedPath) {
		if (linkedPath != null && linkedPath.length() == 0) {
			linkedPath = null;
		}
		this.linkedPath = linkedPath;
	}
	public short getUid() {
		return uid;
	}
	public void setUid(short uid) {
		this.uid = uid;
	}
	
	/**
	 * Layout: bytes 0-1 are fixed header bytes, 2-3 the size (12 + path length), 4-7 access time, 8-11
	 * modification time, 12-13 uid and 14-15 gid, then the path bytes.
	 */
	public byte[] toByteArray() {
		byte[] extra = null;
		try {
			byte[] lp = linkedPath == null ? null : linkedPath.getBytes("UTF-8");
			extra = new byte[16 + (lp == null ? 0 : lp.length)];
			extra[0] = 0x0d;
			extra[1] = 0;
			// The size counts the 12 bytes after it plus the path, so zip readers can step over
			// the block. Only its low 16 bits are stored: a 300-byte path writes 0x38, 0x01.
			extra[2] = (byte)(extra.length - 4);
			extra[3] = (byte)((extra.length - 4) >>> 8);
			// Values are written low byte first: lastAccessTime 0x01020304 becomes 04 03 02 01.
			extra[4] = (byte)lastAccessTime;
			extra[5] = (byte)(lastAccessTime >>> 8);
			extra[6] = (byte)(lastAccessTime >>> 16);
			extra[7] = (byte)(lastAccessTime >>> 24);
			extra[8] = (byte)lastModificationTime;
			extra[9] = (byte)(lastModificationTime >>> 8);
			extra[10] = (byte)(lastModificationTime >>> 16);
			extra[11] = (byte)(lastModificationTime >>> 24);
			// Only the low 16 bits matter for uid and gid, so a uid of -1 writes FF FF.
			extra[12] = (byte)uid;
			extra[13] = (byte)(uid >>> 8);
			extra[14] = (byte)gid;
			extra[15] = (byte)(gid >>> 8);
			if (lp != null) {
				System.arraycopy(lp, 0, extra, 16, lp.length);
			}
		} catch (UnsupportedEncodingException uee) {
			// ignore
		}
		return extra;
	}
	
	public String toString() {
		StringBuffer bf = new StringBuffer();
		bf.append("ExtraBlock: ");
		bf.append("\n   linkedPath: "+linkedPath);
		bf.append("\n   lastAccessed: "+lastAccessTime);
		bf.append("\n   lastModified: "+lastModificationTime);
		bf.append("\n   uid: "+uid);
		bf.append("\n   gid: "+gid);
		return bf.toString(); 
	}
	
	public boolean equals(Object o) {
		if (!(o instanceof ZipExtraBlock)) {
			return false;
		}
		ZipExtraBlock other = (ZipExtraBlock)o;
		boolean result = true;
		// Paths match when both are null or equal; the remaining lines compare the numeric fields.
		result &= (other.linkedPath == null && linkedPath == null) || (other.linkedPath != null && other.linkedPath.equals(linkedPath));
		result &= other.lastAccessTime == lastAccessTime;
		result &= other.lastModificationTime == lastModificationTime;
		result &= other.gid == gid;
		result &= other.uid == uid;
		return result;
	}
	
	
	/**
	 * extra must hold at least 16 bytes; a null array gives null.
	 */
	public static ZipExtraBlock getExtraBlock(byte[] extra) {
		if (extra == null) {
			return null;
		}
		ZipExtraBlock result = new ZipExtraBlock();
		// The stored size minus the 12 fixed bytes is the path length; for example, 0x38, 0x01
		// gives 312 - 12 = 300.
		short eLength = (short)((extra[2] & 0xff) + ((extra[3] & 0xff) << 8) - 12);
		result.setLastAccessTime((extra[4] & 0xff) | (extra[5] & 0xff) << 8 | (extra[6] & 0xff) << 16| (extra[7] & 0xff) << 24);
		// Adding instead of OR-ing gives the same value because the shifted bytes never overlap.
		result.setLastModificationTime((extra[8] & 0xff) + ((extra[9] & 0xff) << 8) + ((extra[10] & 0xff) << 16) + ((extra[11] & 0xff) << 24));
		// The short cast restores negative ids: FF FF reads back as -1.
		result.setUid((short)((extra[12] & 0xff) + ((extra[13] & 0xff) << 8)));
		result.setGid((short)((extra[14] & 0xff) + ((extra[15] & 0xff) << 8)));
		try {
			if (eLength > 0) {				
				// The length is capped by the bytes actually present after the header, and a size
				// of 0 leaves linkedPath null.
				result.setLinkedPath(new String(extra, 16, Math.min(eLength,extra.length-16), "UTF-8"));
			}
		} catch(UnsupportedEncodingException uee) {
			result = null;
		}
		return result;
	}

}
