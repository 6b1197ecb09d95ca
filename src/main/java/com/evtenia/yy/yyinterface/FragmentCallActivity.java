package com.evtenia.yy.yyinterface;

import android.os.Bundle;

/** Lets a fragment ask its activity to act; type 1 starts the order's proximity polling. */
public interface FragmentCallActivity {
	void onCall(int type, Bundle bundle);
}
