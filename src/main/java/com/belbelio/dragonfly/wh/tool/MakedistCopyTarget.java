/*
 * Sends each scheduled copy, content write, link or directory creation to one of two copy targets,
 * a plain disk target or a zip target, and runs both as one target. The routing choice is made per
 * target path by routeToZip. It sends a path to the zip only when zipping hasn't been turned off
 * and an IMakedistZipRouter is present and accepts that path. execute runs the disk target first
 * and then the zip target. setCopyListener gives each part its own slice of one shared progress
 * range.
 */
package com.belbelio.dragonfly.wh.tool;

import com.belbelio.dragonfly.ifile.FileFactory;
import com.belbelio.dragonfly.ifile.IFile;
import com.belbelio.dragonfly.ifile.copy.AbstractCopyTarget;
import com.belbelio.dragonfly.ifile.copy.ICopyListener;
import com.belbelio.dragonfly.ifile.copy.ICopyTarget;
import com.belbelio.dragonfly.ifile.copy.ProgressCopyListener;
import com.belbelio.dragonfly.ifile.zip.ZipFactory;
import com.belbelio.dragonfly.wh.tool.impl.IMakedistZipRouter;
import com.belbelio.util.IProgressListener;
import com.belbelio.util.IntervalProgressListener;

import java.io.File;
import java.io.IOException;

class MakedistCopyTarget extends AbstractCopyTarget {
	ICopyTarget disk,zip;
	IMakedistZipRouter mzr;
	
	/**
	 * Volatile so that a change made through setNoZipping on another thread is seen by the next
	 * routeToZip call; setting it true sends every later path-routed operation to disk.
	 */
	volatile boolean noZipping;
	
	public MakedistCopyTarget(File diskPath,File zipPath, IMakedistZipRouter mzr) {
		this.disk = FileFactory.createCopyTargetForFile(diskPath);
		// Whether the zip is encrypted is read once here; with no router it is never encrypted,
		// and later router changes have no effect on it.
		this.zip = ZipFactory.createZipCopyTarget(zipPath,(mzr == null) ? false : mzr.shouldEncrypt());
		this.mzr = mzr;
	}

	@Override
	public void setExecutable(File tgtPath) {
		disk.setExecutable(tgtPath);
		zip.setExecutable(tgtPath);
	}
	
	private ICopyTarget getZipOrDisk(boolean shouldZip){
		return shouldZip ? zip : disk;
	}

	public void scheduleContent(byte[] content, File tgtpath) {
		getZipOrDisk( routeToZip(tgtpath) )	.scheduleContent(content, tgtpath);
	}

	public void scheduleCopy(IFile copySource, File tgtpath) {
		getZipOrDisk( routeToZip(tgtpath) ).scheduleCopy(copySource,tgtpath);
	}

	public void scheduleLink(File linkSource, File tgtpath) {
		getZipOrDisk( routeToZip(tgtpath) ).scheduleLink( linkSource, tgtpath);
	}
	
	public void scheduleDirCreation(File tgtpath) {
		getZipOrDisk( routeToZip(tgtpath) ).scheduleDirCreation(tgtpath);
	}

	public long getTotalBytes() {
		// Sums both parts, so the total counts every scheduled byte no matter which target it was
		// routed to.
		return disk.getTotalBytes() + zip.getTotalBytes();
	}

	public void setCopyListener(IProgressListener listener, double midpoint) {
		// Splits one 0–100 progress scale at midpoint: with midpoint 60, disk progress reports
		// 0–60 and zip progress 60–100, matching the disk-then-zip order of execute.
		ICopyListener disk_ipl = new ProgressCopyListener( null, new IntervalProgressListener(0.0, midpoint, listener));
		ICopyListener zip_ipl = new ProgressCopyListener( null, new IntervalProgressListener(midpoint, 100.0, listener));
		disk.setCopyListener(disk_ipl );
		zip.setCopyListener( zip_ipl );
	}

	public void execute() throws IOException {
		// Disk runs before zip; if the disk part throws, the zip part is never executed.
		this.disk.execute();
		this.zip.execute();
	}

	/**
	 * Uses the caller's tozip flag directly, skipping both the router and noZipping, unlike the
	 * single-path overloads above.
	 */
	public void scheduleDirCreation(File tgtpath, boolean tozip) {
		this.getZipOrDisk(tozip).scheduleDirCreation(tgtpath);
	}

	public void scheduleCopy(IFile copySource, File tgtpath, boolean tozip) {
		this.getZipOrDisk(tozip).scheduleCopy(copySource,tgtpath);
	}
	
	/**
	 * Order matters: noZipping wins over the router, and a null router means disk for every path.
	 */
	private boolean routeToZip(File f) {
		if(noZipping) { return false; }
		return (this.mzr == null) ? false : this.mzr.shouldZip(f);
	}
	
	public ICopyTarget getDiskCopyTarget(){
		return this.disk;
	}
	
	public ICopyTarget getZipCopyTarget() {
		return this.zip;
	}
	
	public boolean isNoZipping() { return this.noZipping; }
	
	public void setNoZipping(boolean tf) { this.noZipping = tf; }


}
