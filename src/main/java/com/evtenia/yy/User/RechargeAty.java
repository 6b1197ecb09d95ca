/*
 * Shows the recharge page by inflating the shared base layout and placing one RechargeFrg into its
 * content container when the activity is created.
 */
package com.evtenia.yy.User;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.evtenia.yy.R;
import com.evtenia.yy.base.YYBaseActivity;

/**
 * 充值页面
 *
 */
public class RechargeAty extends YYBaseActivity {

    private RechargeFrg rechargeFrg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yy_base_act);
        rechargeFrg = new RechargeFrg();
        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        // Replace removes any fragment already in the container, so only this one stays.
        fragmentTransaction.replace(R.id.base_contextlayout, rechargeFrg);
        fragmentTransaction.commit();
    }
}
