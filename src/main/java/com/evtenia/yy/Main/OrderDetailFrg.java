/*
 * Shows a fragment whose tv_ordetail view, when tapped, asks the hosting MainActivity2_1 to switch
 * to fragment 1. onAttach stores that host before any click can fire, and setMenuVisibility hides
 * or shows the root view.
 */
package com.evtenia.yy.Main;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtenia.yy.R;
import com.evtenia.yy.base.YYBaseFragment;

public class OrderDetailFrg extends YYBaseFragment
{
	private TextView tv_ordetail;
	private LayoutInflater inflater;
	private MainActivity2_1 activity2_1;
	private View orderFrgView;
	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		this.inflater=inflater;
		orderFrgView= inflater.inflate(R.layout.frg_orderdetail,null);
		tv_ordetail= (TextView) orderFrgView.findViewById(R.id.tv_ordetail);
		tv_ordetail.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				activity2_1.changeToFragment(1);
			}
		});
		return orderFrgView;
	}
	/**
	 * The host must be a MainActivity2_1, or the cast throws ClassCastException during attach.
	 */
	@Override public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		activity2_1= (MainActivity2_1) activity;
	}
	@Override public void setMenuVisibility(boolean menuVisible)
	{
        super.setMenuVisibility(menuVisible);
        // getView() is null until onCreateView has returned, so earlier visibility calls only
        // reach the superclass.
        if (this.getView() != null)
        {
            this.getView().setVisibility(menuVisible? View.VISIBLE:View.GONE);
        }
	}
}
