/*
 * Backs the car search list. getView inflates a row or reuses a recycled one, keeps the row's
 * views in an ItemHolder stored as the row's tag, and fills them from the CarBean at that
 * position. It also tags the row with that bean under tag_second. One shared ToCarDetailClick
 * reads that tag on click and opens CarDetailAty with the car's id and coordinates. replaceData
 * refills the list passed to the constructor in place, so callers must call notifyDataSetChanged
 * afterwards.
 */
package com.evtenia.yy.SearchCar;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtenia.yy.Bean.CarBean;
import com.evtenia.yy.Constans.YYOptions;
import com.evtenia.yy.R;
import com.evtenia.yy.tools.MyUtils;
import com.evtenia.yy.widget.RoundCornersImageViewHalf;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CarItemAdapter extends BaseAdapter {
	/**
	 * This is the caller's list object: replaceData clears and refills it rather than swapping in
	 * a new one.
	 */
	private List<CarBean> mCarlistItems;
	private LayoutInflater mLayoutInflater;
	private Context context;
	private int screenWidth;
	private ToCarDetailClick toCarDetailClick;

	public CarItemAdapter(Context mContext, List<CarBean> carItems) {
		this.mCarlistItems = carItems;
		this.mLayoutInflater = LayoutInflater.from(mContext);
		this.context = mContext;
		// Read once here; getView uses it to size each row's picture.
		this.screenWidth = MyUtils.getScreenWidth(mContext);
		// One instance serves every row, because the car to open is read from the clicked view's
		// tag, not held by the listener.
		toCarDetailClick = new ToCarDetailClick();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return mCarlistItems == null ? 0 : mCarlistItems.size();
	}

	@Override
	public Object getItem(int postion) {
		return mCarlistItems.get(postion);
	};

	@Override
	public long getItemId(int postion) {
		// Ids are just positions, so an id points to a different car after replaceData reorders
		// the list.
		return postion;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ItemHolder mItemHolder;

		// A holder is built only for a newly inflated row; a recycled row already carries its
		// holder as its tag.
		if (convertView == null) {
			mItemHolder = new ItemHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_searchcar, null);
			// The picture takes 315/707 of the screen width less 20dp, and its height keeps a
			// 315:240 ratio; multiplying before dividing limits integer truncation. For example,
			// with screenWidth 1080 and dip2px returning 60: (1080-60)*315/707 = 454, then
			// 454*240/315 = 345.
			int picWidth = (screenWidth - MyUtils.dip2px(context, 20)) * 315 / 707;
			int picHeight = picWidth * 240 / 315;
			RelativeLayout.LayoutParams cv_param = new RelativeLayout.LayoutParams(picWidth, picHeight);
			mItemHolder.cv_carpic = (RoundCornersImageViewHalf) convertView.findViewById(R.id.cv_carpic);
			mItemHolder.cv_carpic.setLayoutParams(cv_param);
			mItemHolder.tv_car_type = (TextView) convertView.findViewById(R.id.tv_car_type);
			mItemHolder.tv_car_mileage = (TextView) convertView.findViewById(R.id.tv_car_mileage);
			mItemHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			mItemHolder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);

			// Storing the holder lets recycled rows skip the findViewById lookups.
			convertView.setTag(mItemHolder);
		} else {
			mItemHolder = (ItemHolder) convertView.getTag();
		}

		CarBean carInfo = mCarlistItems.get(position);

		// 显示图片
		ImageLoader.getInstance().displayImage(carInfo.getThumbnail(), mItemHolder.cv_carpic,
				YYOptions.Option_CARITEM);
		mItemHolder.tv_car_type.setText(carInfo.getMake() + " " + carInfo.getModel());
		mItemHolder.tv_car_mileage.setText("剩余续航里程：" + carInfo.getLeftMileage() + "KM");
		mItemHolder.tv_price.setText(carInfo.getPrice());
		mItemHolder.tv_distance.setText(" " + MyUtils.km2m(carInfo.getDistance()));

		// The bean is stored under its own key so it does not overwrite the holder tag. It is set
		// again on every getView call, so a recycled row always points at the car it currently
		// shows.
		convertView.setTag(R.id.tag_second, carInfo);
		convertView.setOnClickListener(toCarDetailClick);

		return convertView;
	}

	/**
	 * 用一个数据更新列表
	 */
	public void replaceData(List<CarBean> carItems) {
		// If carItems is the same list object held here, clear empties it before addAll, and the
		// adapter ends up empty.
		mCarlistItems.clear();
		mCarlistItems.addAll(carItems);
	}

	private class ToCarDetailClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			CarBean carBean = (CarBean) v.getTag(R.id.tag_second);
			// Rows without a bean under tag_second ignore the click.
			if (carBean != null) {
				Intent intent = new Intent(context, CarDetailAty.class);
				intent.putExtra("carId", carBean.getCarId());
				intent.putExtra("latitude", carBean.getLat());
				intent.putExtra("longitude", carBean.getLng());
				context.startActivity(intent);
			}
		}
	}

	public final class ItemHolder {
		public RoundCornersImageViewHalf cv_carpic;
		public TextView tv_car_type, tv_car_mileage, tv_price, tv_distance;
	}

}
