/*
 * Callback contract that hands back a CarListBean together with its int position.
 */
package com.evtenia.yy.yyinterface;

import com.evtenia.yy.Bean.CarListBean;

public interface DataBackInterface {
    public void onDataBack(int position, CarListBean cbm);
}
