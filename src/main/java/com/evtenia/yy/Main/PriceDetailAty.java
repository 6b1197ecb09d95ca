/*
 * Shows a swipeable gallery of car front photos with the make, model, price and per-kilometre
 * charge of the car on screen. The car list and the starting index arrive as the "data" and
 * "position" intent extras, and without the list no view is set up. Swiping or tapping the left
 * and right arrows moves the ViewPager, whose onPageSelected refreshes the text and arrow images
 * for the new index. Pages, text and arrows all index the same itemBeans list.
 */
package com.evtenia.yy.Main;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtenia.yy.Bean.CarListItemBean;
import com.evtenia.yy.Constans.YYOptions;
import com.evtenia.yy.R;
import com.evtenia.yy.YYApplication;
import com.evtenia.yy.base.YYBaseActivity;
import com.evtenia.yy.tools.MyUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PriceDetailAty extends YYBaseActivity implements View.OnClickListener {
    private ImageView iv_close;
    private TextView tv_mileage;
    private TextView tv_carstyle;
    private TextView tv_price;
    private ViewPager mViewPager;
    private List<CarListItemBean> itemBeans;
    private int position;
    private ImageView iv_pictoleft;
    private ImageView iv_pictoright;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((YYApplication) getApplication()).addActivity(this);
        setContentView(R.layout.aty_pricedetail);
        itemBeans = (List<CarListItemBean>) getIntent().getSerializableExtra("data");
        // Defaults to 0, and the index must lie within itemBeans, since fillData reads
        // itemBeans.get(position) directly.
        position = getIntent().getIntExtra("position", 0);
        if (itemBeans != null) {
            initview();
        }
    }


    private void initview() {
        iv_pictoright = (ImageView) findViewById(R.id.iv_pictoright);
        iv_pictoleft = (ImageView) findViewById(R.id.iv_pictoleft);
        // The arrows are set from the start index before the pager exists, since left_right_state
        // reads only itemBeans.
        left_right_state(position);

        iv_close = (ImageView) findViewById(R.id.iv_close);
        tv_mileage = (TextView) findViewById(R.id.tv_mileage);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_carstyle = (TextView) findViewById(R.id.tv_carstyle);
        mViewPager = (ViewPager) findViewById(R.id.vp_carpic);
        mViewPager.setAdapter(new ImagePagerAdapter());
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                fillData(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // fillData is also called directly because setCurrentItem fires no onPageSelected when the
        // index equals the current item, for example a start position of 0.
        mViewPager.setCurrentItem(position);
        fillData(position);
        MyUtils.setViewsOnClick(this, iv_close, iv_pictoleft, iv_pictoright);
    }

    private void fillData(final int position) {
        final CarListItemBean bean = itemBeans.get(position);
        tv_carstyle.setText(bean.getMake() + " " + bean.getModel());
        tv_price.setText(bean.getPrice() + "元");
        // The mileage line appears only for a positive per-kilometre price, and a positive
        // overMileage puts that threshold before the rate in the text.
        if (bean.getPricePerMileage() > 0) {
            tv_mileage.setVisibility(View.VISIBLE);
            if (bean.getOverMileage() > 0) {
                tv_mileage.setText("超过" + bean.getOverMileage() + "公里每公里加收" + bean.getPricePerMileage() + "元里程费");
            } else {
                tv_mileage.setText("每公里加收" + bean.getPricePerMileage() + "元里程费");
            }
        } else {
            // The text is cleared as well as hidden, so no earlier car's charge remains in the
            // view.
            tv_mileage.setText(null);
            tv_mileage.setVisibility(View.GONE);
        }
        left_right_state(position);
    }

    /**
     * The enabled selectors are set first and then replaced with the disabled images at the ends;
     * a one-car list gets both disabled, since index 0 is both first and last.
     */
    private void left_right_state(int position) {
        //左右图片处理
        iv_pictoright.setImageResource(R.drawable.price_detail_right_selector);
        iv_pictoleft.setImageResource(R.drawable.price_detail_left_selector);
        if (position <= 0) {
            iv_pictoleft.setImageResource(R.drawable.icon_price_left_no);
        }
        if (position >= (itemBeans.size() - 1)) {
            iv_pictoright.setImageResource(R.drawable.icon_price_right_no);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_pictoleft:
                // Moving by one page triggers onPageSelected, which updates the text and arrows,
                // and at either end only a toast appears.
                int position = mViewPager.getCurrentItem();
                if (position > 0) {
                    mViewPager.setCurrentItem(position - 1);
                } else {
                    MyUtils.showToast(this, "已经是第一辆了哦");
                }
                break;
            case R.id.iv_pictoright:
                int position2 = mViewPager.getCurrentItem();
                if (position2 < (itemBeans.size() - 1)) {
                    mViewPager.setCurrentItem(position2 + 1);
                } else {
                    MyUtils.showToast(this, "已经是最后一辆了哦");
                }
                break;
        }
    }

    /**
     * Each page is a new full-size ImageView that Universal Image Loader fills from the car's
     * front photo path using the YYOptions.Option_CARITEM options.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        private LayoutInflater inflater = getLayoutInflater();

        ImagePagerAdapter() {
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page object is the view itself, so removing it from the container releases the
            // page.
            container.removeView((View) object);
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return itemBeans.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(PriceDetailAty.this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            container.addView(imageView, 0);
            String imagePath = itemBeans.get(position).getCarFrontPhoto();
            ImageLoader.getInstance()
                    .displayImage(imagePath, imageView, YYOptions.Option_CARITEM);
            return imageView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // This works because instantiateItem returns the same ImageView it added.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No state is saved, so after a restore the pages are rebuilt from itemBeans.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged destroy and recreate all pages
            // instead of keeping existing ones.
            return POSITION_NONE;
        }
    }
}
