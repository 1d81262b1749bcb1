package com.belbelio.dragonfly.ifile.bsdiff;

import com.belbelio.io.Files;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * This class computes source+patch = file and produces a byte[] for the new file.
 */

public final class BSPatch {

	private static final int HEADER_CHARS_SKIP_COUNT = 2;
	private static IBZip2StreamFactory streamFactory;
	
	private InputStream sourceIS; 
	private File patchSourceFile;
	private byte[] patchSourceData;    // also used as a flag.

	/**
	 * @param source file being patched
	 * @param patch file containing patch for source
	 * @throws IOException
	 */
	
	public BSPatch(File source, File patch) throws IOException {
		if (!source.isFile()){
			throw new IOException("source is not a file");
		} 
		
		if (!patch.isFile()){
			throw new IOException("patch is not a file");
		}
		
		this.sourceIS = new FileInputStream(source);
		this.patchSourceFile = patch;
	}
	 
	public BSPatch(InputStream source, InputStream patch) throws IOException {
		this.sourceIS = source;
		this.patchSourceData = Files.getContent(patch);
	}
	
	/**
	 * Internal method for converting offsets used in calculations to long form; note that
	 * they are encoded as a sign-magnitude signed long in little-endian form.
	 * 
	 */
	
	private static final long getLong(byte[] buf, int pos) throws IOException {
		long y=(buf[pos+7]&0x7f)*0x100000000000000l+(buf[pos+6]&0xff)*0x1000000000000l+(buf[pos+5]&0xff)*0x10000000000l+(buf[pos+4]&0xff)*0x100000000l +
				(buf[pos+3]&0xff)*0x1000000+(buf[pos+2]&0xff)*0x10000+(buf[pos+1]&0xff)*0x100+(buf[pos+0]&0xff);
		
		if (0 != (buf[pos+7]&0x80)){
			y = -y;
		}
		
		return y;
	}
	
	private static final long getPositiveLong(byte[] buf, int pos) throws IOException {
		return (buf[pos+7]&0x7f)*0x100000000000000l+(buf[pos+6]&0xff)*0x1000000000000l+(buf[pos+5]&0xff)*0x10000000000l+(buf[pos+4]&0xff)*0x100000000l +
			(buf[pos+3]&0xff)*0x1000000+(buf[pos+2]&0xff)*0x10000+(buf[pos+1]&0xff)*0x100+(buf[pos+0]&0xff);
	}
	
	/**
	 * 
	 * @param f Interface for unwrapping BZip2 data. This is needed to read
	 * the compressed blocks of the patch.
	 */
	
	public static void setBZip2StreamFactory(IBZip2StreamFactory f){
		streamFactory = f;
	}
	
	private static InputStream getUncompressedStream(InputStream is) throws IOException {
		boolean wrapped = false;
		try {
			InputStream s = streamFactory.getUncompressedStream(is);
			wrapped = true;
			return s;
		} finally {
			if (!wrapped) {is.close();}
		}
	}
	
	private InputStream getFreshPatchInputStream() throws IOException {
		if (patchSourceFile != null){
			return new FileInputStream(patchSourceFile);
		} else {
			return new ByteArrayInputStream(patchSourceData);
		}
	}
	
	/**
	 * Creates a new byte[] to be returned to the user.
	 * @return byte[] for patched file.
	 * @throws IOException
	 */
	
	public byte[] getResult() throws IOException {
		
		if (streamFactory == null){
			throw new IllegalStateException("No IBZip2StreamFactory has been set");
		}
		
		//set header
		byte[] header;
		if (patchSourceData == null){
			header = Files.getContent(patchSourceFile, 0, 32);	
			if (patchSourceFile.length() < 32) { 
				throw new IOException("corrupt patch");
			}
		} else {
			header = patchSourceData;
			if (patchSourceData.length < 32) {
				throw new IOException("corrupt patch");
			}
		}
		
		if (header.length<32 ||
				header[0] != 'B' || header[1] != 'S' || header[2] != 'D' || header[3] != 'I' ||
				header[4] != 'F' || header[5] != 'F' || header[6] != '4' || header[7] != '0'){
			throw new IOException("corrupt patch");
		}
		
		long ctrlLen = getLong(header, 8);
		long dataLen = getLong(header, 16);
		long newSize = getLong(header, 24);
		
		if (ctrlLen < 0 || dataLen < 0 || newSize < 0 || newSize > Integer.MAX_VALUE){
			throw new IOException("corrupt patch");
		}
		
		//allocate the result
		byte[] result = new byte[(int)newSize];	
		
		InputStream cpfbz2=null;
		InputStream dpfbz2=null;
		InputStream epfbz2=null;
		
		try {
			//skip header, consume control bytes
			
			long off = 34;
			InputStream is = getFreshPatchInputStream();
			is.skip(off);
			
			cpfbz2 = getUncompressedStream(is);
				
			is = getFreshPatchInputStream();
			off = 32 + ctrlLen + HEADER_CHARS_SKIP_COUNT;
			is.skip(off);
			
			dpfbz2 = getUncompressedStream(is);
				
			is = getFreshPatchInputStream();
			off = 32 + ctrlLen + dataLen + HEADER_CHARS_SKIP_COUNT;
			is.skip(off);
			
			epfbz2 = getUncompressedStream(is);
	
			byte[] old = Files.getContent(sourceIS);
			
			byte[] buf = new byte[24];			
			
			int oldpos=0;
			final long[] ctrl=new long[3];
			int newpos = 0;
			
			while(newpos < newSize){
				//read control data
				int read  = cpfbz2.readNBytes(buf, 0, 24); //get first 24 bytes of cpfbz2
	
				ctrl[0] = getPositiveLong(buf,  0);
				ctrl[1] = getPositiveLong(buf,  8);
				ctrl[2] = getLong(buf, 16);
				
				
				if (read != 24) {
					throw new IOException("corrupt patch");
				}
				
				if (ctrl[0] != 0){
					//inner copy block
					
					if (newpos + ctrl[0] > newSize){ // make sure we don't get OOB exception
						throw new IOException("corrupt patch");
					}
					
					read  = dpfbz2.readNBytes(result, newpos, (int)ctrl[0]);
					
					if (read != ctrl[0]) {
						throw new IOException("corrupt patch");
					}
					
					//add old data to diff bytes
					
					long max = Math.min(ctrl[0],(old.length - oldpos));
					for(int i = Math.max(0,-oldpos) ; i < max ; i++){						
						result[newpos+i]+=old[oldpos+i];
					}
					
					newpos+=ctrl[0];
					oldpos+=ctrl[0];				
				}
				
				if (ctrl[1] != 0){
					//inner copy block
	
					if (newpos + ctrl[1] > newSize){ // make sure we don't get OOB exception
						throw new IOException("corrupt patch");
					}
					
					read = epfbz2.readNBytes(result, newpos, (int)ctrl[1]);
	
					if (read != ctrl[1]) {
						throw new IOException("corrupt patch");
					}
					
					newpos+=ctrl[1];
				}
				
				oldpos+=ctrl[2];		
			}
		
		return result;
			
		} finally {
			if (cpfbz2!=null) {cpfbz2.close();}
			if (dpfbz2!=null) {dpfbz2.close();}
			if (epfbz2!=null) {epfbz2.close();}
		}
	}
}
