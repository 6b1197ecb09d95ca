package com.evtenia.yy.clicklistener;

/** Callbacks of YYRunner.getData, on the main thread. */
public interface RequestInterface {
	void onComplete(int tag, String json);

	void onError(String error);

	void onLoading(long count, long current);
}
