package com.evtenia.yy.base;

import android.support.v4.app.Fragment;

/** The app's fragments' base. */
public class YYBaseFragment extends Fragment {
}
