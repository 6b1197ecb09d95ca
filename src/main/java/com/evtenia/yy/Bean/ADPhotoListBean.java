package com.evtenia.yy.Bean;

import java.util.List;

/** Reply to GETADPHOTOS: the ads of one type. */
public class ADPhotoListBean {
	private int errno;
	private List<ADPhotosBean> photos;

	public int getErrno() {
		return errno;
	}

	public List<ADPhotosBean> getPhotos() {
		return photos;
	}
}
