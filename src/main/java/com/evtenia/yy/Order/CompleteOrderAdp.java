/*
 * Binds a list of OrderBean records to list rows, one row per order, showing the car photo, name,
 * plate, billing time, pickup address, total price and a state label. Rows are recycled through a
 * ViewHolder kept in the view's default tag. The order id goes under the separate tag_second key,
 * so the single ToOrderDetailClickListener can tell which order a tapped row belongs to.
 * replaceData only swaps the backing list, so a caller that wants the rows redrawn calls
 * notifyDataSetChanged afterwards.
 */
package com.evtenia.yy.Order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtenia.yy.Bean.OrderBean;
import com.evtenia.yy.Constans.YYOptions;
import com.evtenia.yy.R;
import com.evtenia.yy.clicklistener.ToOrderDetailClickListener;
import com.evtenia.yy.widget.CustomRoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CompleteOrderAdp extends BaseAdapter{
    /**
     * The backing list may be null, and getCount treats null as an empty list.
     */
    private ArrayList<OrderBean> orderCompleteBeans;
    private LayoutInflater inflater;
   /**
    * One listener instance is shared by every row. It tells rows apart only by the order id stored
    * in each row's tag_second.
    */
   private ToOrderDetailClickListener detailClickListener;
   private Context context;


    public CompleteOrderAdp(Context context, ArrayList<OrderBean> orderCompleteBeans) {
        this.orderCompleteBeans = orderCompleteBeans;
        inflater=LayoutInflater.from(context);
        detailClickListener=new ToOrderDetailClickListener(context);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the list never asks getView or getItem for a position.
        return orderCompleteBeans==null?0:orderCompleteBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return orderCompleteBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id refers to a different order once replaceData
        // changes the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;

        // A null convertView means no recycled row is available. A new row is inflated and its
        // child views are looked up once into a holder.
        if(convertView==null){
            holder=new ViewHolder();
            convertView=inflater.inflate(R.layout.item_completeorder,null);

            holder.mTv_carname=(TextView)convertView.findViewById(R.id.tv_carname);
            holder.mTv_carnumber=(TextView)convertView.findViewById(R.id.tv_carnumber);
            holder.mTv_getcartime=(TextView)convertView.findViewById(R.id.tv_getcartime);
            holder.mTv_carlocation=(TextView)convertView.findViewById(R.id.tv_carlocation);
            holder.mTv_cartotalmoney=(TextView)convertView.findViewById(R.id.tv_cartotalmoney);
            holder.mTv_type=(TextView)convertView.findViewById(R.id.tv_type);
            holder.ccv_carphoto=(CustomRoundImageView)convertView.findViewById(R.id.ccv_carphoto);

            // The holder goes into the default tag. The order id is stored under a keyed tag
            // further down, so both values live on the same view.
            convertView.setTag(holder);
        }else{
            // A recycled row reuses the holder saved when it was first inflated, which skips the
            // findViewById calls.
            holder= (ViewHolder) convertView.getTag();
        }

          OrderBean orderBean=orderCompleteBeans.get(position);

          // The shared image loader fills the round image view from the thumbnail URL using the
          // car-item display options.
          ImageLoader.getInstance().displayImage(orderBean.getCarThumb(), holder.ccv_carphoto, YYOptions.Option_CARITEM);
          holder.mTv_carname.setText(orderBean.getMake() + " " + orderBean.getModel());
          holder.mTv_carnumber.setText("车牌号码："+orderBean.getPlate());
          holder.mTv_getcartime.setText("计费时间："+orderBean.getPickcarTime());
          holder.mTv_carlocation.setText("取车地点："+orderBean.getParkLocAddress());
          // The total price is shown exactly as the bean holds it, with no label prefix.
          holder.mTv_cartotalmoney.setText(orderBean.getTotalPrice());

        //给tag_second设置订单Id
        convertView.setTag(R.id.tag_second,orderBean.getOrderId());
        // The listener is attached again on every bind, and it is the same instance each time.
        convertView.setOnClickListener(detailClickListener);
        // The order state is a string code from "1" to "5", mapped to labels for waiting pickup,
        // in progress, rent payment, completed and cancelled.
        switch (orderBean.getOrderState()){
            case "1":
                holder.mTv_type.setText("等待取车");
                break;
            case "2":
                holder.mTv_type.setText("进行中");
                break;
            case "3":
                holder.mTv_type.setText("支付租金");
                break;
            case "4":
                holder.mTv_type.setText("已完成");
                break;
            case "5":
                holder.mTv_type.setText("已取消");
                break;
        }
        return convertView;
    }


    /**
     * Only the reference changes, and the adapter does not notify the list here.
     */
    public void replaceData(ArrayList<OrderBean> orderCompleteBeans){
        this.orderCompleteBeans=orderCompleteBeans;
    }

    /**
     * Holds a row's child views so that binding a recycled row only sets values.
     */
    private class ViewHolder{
        private TextView mTv_carname;
        private TextView mTv_carnumber;
        private TextView mTv_getcartime;
        private TextView mTv_carlocation;
        private TextView mTv_cartotalmoney;
        private TextView mTv_type;
        private CustomRoundImageView ccv_carphoto;
    }
}
