/*
 * Shows the recharge page's title bar with a back button that ends the host activity.
 */
package com.evtenia.yy.User;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtenia.yy.R;
import com.evtenia.yy.base.YYBaseFragment;

/** The recharge page: its title bar, whose left button closes the page. */
public class RechargeFrg extends YYBaseFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frg_recharge, container, false);
		((TextView) view.findViewById(R.id.tv_title)).setText("充值");
		View tv_left = view.findViewById(R.id.tv_left);
		// Shown here because this page needs a way back.
		tv_left.setVisibility(View.VISIBLE);
		tv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes the whole host activity, not just this fragment, so any screen hosting
				// it closes with it.
				getActivity().finish();
			}
		});
		return view;
	}
}
