package com.callebex.npclient.download;

/**
 * One block of a multi-threaded download: the worker thread that owns it and whether it is done.
 */
public class Blockinfo {
	/**
	 * Fixed at construction with no setters; a changed state needs a new Blockinfo.
	 */
	private int threadindex;
	private boolean finished;

	/**
	 * @param threadindex 1-based index of the owning worker thread
	 */
	public Blockinfo(int threadindex, boolean finished) {
		this.threadindex = threadindex;
		this.finished = finished;
	}

	public int getThreadindex() {
		return threadindex;
	}

	public boolean isFinished() {
		return finished;
	}
}
