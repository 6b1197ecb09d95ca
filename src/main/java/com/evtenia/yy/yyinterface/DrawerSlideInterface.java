package com.evtenia.yy.yyinterface;

/** Told by the activity that holds the drawer when the drawer opens or slides. */
public interface DrawerSlideInterface {
	void onDrawerShow();

	void onDrawerSlide(float slideOffset);
}
