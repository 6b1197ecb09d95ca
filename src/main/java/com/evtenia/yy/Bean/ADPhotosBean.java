package com.evtenia.yy.Bean;

/** One ad: its picture, the page it links to (may be empty) and its time window in ms. */
public class ADPhotosBean {
	private String name;
	private String photoUrl;
	private String url;
	private long startTime;
	private long endTime;

	public String getName() {
		return name;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public String getUrl() {
		return url;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}
}
