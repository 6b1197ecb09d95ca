package com.evtenia.yy.yyinterface;

/** The activity that holds the drawer: opens it when closed and closes it when open. */
public interface DrawerSlideHoldInterface {
	void onChangeDrawerLayoutStatus();
}
