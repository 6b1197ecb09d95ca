package com.evtenia.yy.Constans;

import com.evtenia.yy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/** How car pictures load: a placeholder while loading or on failure, cached. */
public class YYOptions {
	public static final DisplayImageOptions Option_CARITEM = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.img_placeholder).showImageOnFail(R.drawable.img_placeholder)
			.cacheInMemory(true).cacheOnDisk(true).build();
	public static final DisplayImageOptions Option_CARDETAIL = Option_CARITEM;
}
