/*
 * Lists the user's orders in a pull-to-refresh list, with a header of animated totals for mileage,
 * time and money. requestData sends two POST requests through YYRunner, the order list under tag
 * 16906 and the totals under tag 16908, both with this activity as callback. onComplete tells the
 * replies apart by tag, so the tags sent and the switch cases must match. The list reply replaces
 * the adapter data and shows either the totals header or an empty message, while the totals are
 * animated into the header after a short delay.
 */
package com.evtenia.yy.Main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtenia.yy.Bean.CountOrderBean;
import com.evtenia.yy.Bean.OrderListBean;
import com.evtenia.yy.Bean.OrderBean;
import com.evtenia.yy.Constans.YYConstans;
import com.evtenia.yy.Order.CompleteOrderAdp;
import com.evtenia.yy.Constans.YYUrl;
import com.evtenia.yy.R;
import com.evtenia.yy.YYApplication;
import com.evtenia.yy.base.YYBaseActivity;
import com.evtenia.yy.clicklistener.RequestInterface;
import com.evtenia.yy.tools.GsonTransformUtil;
import com.evtenia.yy.tools.MyUtils;
import com.evtenia.yy.tools.NetHelper;
import com.evtenia.yy.tools.TimeDateUtil;
import com.evtenia.yy.tools.YYRunner;
import com.evtenia.yy.widget.RiseNumberTextView;
import com.evtenia.yy.widget.YYNotdataView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OrderListAty extends YYBaseActivity implements RequestInterface, View.OnClickListener {
    private TextView tv_title;
    private TextView tv_left;
    private PullToRefreshListView pull_refresh_list;
    private CompleteOrderAdp listAdp;
    private ArrayList<OrderBean> list;
    private View headView;
    private YYNotdataView notdataView;
    private LayoutInflater inflater;
    private RiseNumberTextView tv_totalmileag;
    private RiseNumberTextView tv_totaltime;
    private RiseNumberTextView tv_totalmoney;
    /**
     * Built with US symbols so format always writes a dot as the decimal separator, which
     * Float.parseFloat in fillData needs.
     */
    private DecimalFormat df = new DecimalFormat("#0.0", DecimalFormatSymbols.getInstance(Locale.US));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((YYApplication) getApplication()).addActivity(this);
        setContentView(R.layout.aty_orderlist);
        initView();
        // The first load shows the progress dialog, while pull-down loads pass false.
        requestData(true);
    }

    public void requestData(boolean isShowDialog) {
        // When checkNetwork returns true, no request is sent: the refresh indicator is only reset
        // and a toast is shown.
        if (NetHelper.checkNetwork(this)) {
            // onRefreshComplete is posted 100 ms later rather than called inline, so it runs after
            // the current refresh callback has returned.
            pull_refresh_list.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pull_refresh_list.onRefreshComplete();
                }
            }, 100);
            MyUtils.showToast(this, "暂无网络，请检查网络连接");
        } else {
            if (isShowDialog) {
                dialogShow();
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("skey", YYConstans.getUserInfoBean().getSkey());
            params.put("status", "1");
            // The session key and status "1" are the only parameters, and tag 16906 routes the
            // reply to the list branch of onComplete.
            YYRunner.getData(16906, YYRunner.Method_POST, YYUrl.GETORDERLIST, params, this);
            // The totals are requested on every load that sends the list request, so both refresh
            // together.
            requestCount();
        }
    }

    private void requestCount() {
        Map<String, String> params2 = new HashMap<String, String>();
        params2.put("skey", YYConstans.getUserInfoBean().getSkey());
        YYRunner.getData(16908, YYRunner.Method_POST, YYUrl.GETCOUNTORDERS, params2, this);
    }

    private void initView() {
        pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        inflater = LayoutInflater.from(this);
        headView = inflater.inflate(R.layout.headview_orderlist, null);
        notdataView = new YYNotdataView(this);
        notdataView.setMessage("还没有订单记录哦～");
        // The container stacks the totals header above the empty message so both scroll with the
        // list, and onComplete shows one and hides the other.
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(headView);
        linearLayout.addView(notdataView);
        tv_totaltime = (RiseNumberTextView) headView.findViewById(R.id.tv_totaltime);
        tv_totalmileag = (RiseNumberTextView) headView.findViewById(R.id.tv_totalmileag);
        tv_totalmoney = (RiseNumberTextView) headView.findViewById(R.id.tv_totalmoney);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setText("取消");
        tv_left.setVisibility(View.VISIBLE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("历史订单");
        pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                requestData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            }
        });
        list = new ArrayList<OrderBean>();
        listAdp = new CompleteOrderAdp(this, list);
        // addHeaderView is called before setAdapter, which older ListView versions require.
        pull_refresh_list.getRefreshableView().addHeaderView(linearLayout);
        pull_refresh_list.setAdapter(listAdp);
        MyUtils.setViewsOnClick(this, tv_left);
    }

    @Override
    public void onError(String error) {
        // An error from either request ends the dialog and the refresh, and the list keeps
        // whatever data it last showed.
        progresssDialog.dismiss();
        pull_refresh_list.onRefreshComplete();
        MyUtils.showToast(this, "数据传输错误，请重试");
    }

    @Override
    public void onLoading(long count, long current) {
    }

    @Override
    public void onComplete(int tag, String json) {
        // Each of the two replies dismisses the dialog and ends the refresh, so whichever reply
        // arrives first clears them.
        progresssDialog.dismiss();
        pull_refresh_list.onRefreshComplete();
        switch (tag) {
            case 16906:
                OrderListBean listBean = GsonTransformUtil.fromJson(json, OrderListBean.class);
                // The adapter's data is replaced rather than appended to, so each load shows only
                // the latest list.
                list = listBean.getOrderList();
                listAdp.replaceData(list);
                listAdp.notifyDataSetChanged();
                // The count is read from the adapter after the swap; zero hides the totals header
                // and shows the empty message.
                if (listAdp.getCount() == 0) {
                    notdataView.setVisible(true);
                    headView.setVisibility(View.GONE);
                } else {
                    notdataView.setVisible(false);
                    headView.setVisibility(View.VISIBLE);
                }
                break;
            case 16908:
                final CountOrderBean countOrderBean = GsonTransformUtil.fromJson(json, CountOrderBean.class);
                // The totals are applied 300 ms after parsing, and baseHandler serves only for
                // this posting.
                baseHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fillData(countOrderBean);
                    }
                }, 300);
                break;
        }
    }

    private void fillData(CountOrderBean countOrderBean) {
        // The mileage goes through its string form and int parsing, so the int overload of
        // startNumber is chosen.
        startNumber(Integer.parseInt("" + countOrderBean.getMileages()), tv_totalmileag);
        // Rentals are rounded to one decimal through the "#0.0" pattern, always with a decimal point
        // whatever the locale, e.g. 12.36 becomes "12.4" and then 12.4f.
        startNumber(Float.parseFloat(df.format(countOrderBean.getRentals())), tv_totalmoney);
        // The result of HTransform is cast to int, dropping any fraction; for example, 2.7 becomes
        // 2.
        startNumber((int) TimeDateUtil.HTransform(countOrderBean.getTimes()), tv_totaltime);
    }

    /**
     * Both overloads animate the view toward num over 1200 ms. The float overload serves the money
     * total, and the int overload serves mileage and time.
     */
    private void startNumber(float num, RiseNumberTextView numberView) {
        numberView.withNumber(num);
        numberView.setDuration(1200);
        numberView.start();
    }

    private void startNumber(int num, RiseNumberTextView numberView) {
        numberView.withNumber(num);
        numberView.setDuration(1200);
        numberView.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
        }
    }

    /**
     * Ignores every message and is used only to post the delayed totals runnable on the thread
     * that created the activity.
     */
    public Handler baseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
}
