package com.evtenia.yy.clicklistener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evtenia.yy.Constans.YYUrl;
import com.evtenia.yy.R;
import com.evtenia.yy.SearchCar.WebActivity;

/** Opens the server's detail page of the order whose id the row holds in its tag_second tag. */
public class ToOrderDetailClickListener implements View.OnClickListener {
	private final Context context;

	public ToOrderDetailClickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		Object orderId = v.getTag(R.id.tag_second);
		if (orderId == null) {
			return;
		}
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("title", "订单详情");
		intent.putExtra("url", YYUrl.ORDERDETAIL + orderId);
		context.startActivity(intent);
	}
}
