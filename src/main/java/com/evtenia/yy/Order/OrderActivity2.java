/*
 * Hosts an order screen inside a drawer layout, with OrderFrg in the content pane and LeftMenuFrg
 * in the left drawer. The menu fragment receives drawer open and slide events and can toggle the
 * drawer, and the order fragment calls back through onCall. While an order is active, the activity
 * polls location: message 1001 on orderHandler asks the shared location client for a fix, and
 * getBdlocation, the listener this activity registers with YYApplication, measures the distance to
 * the car position kept in YYConstans. It then either schedules another request or, within 50
 * metres, shows a one-off notification. onCall type 1 starts the loop and hasNotified stops it.
 * onCreate also prepares an external-storage folder and starts the navigation engine, and the back
 * key needs two presses within two seconds to leave the app.
 */
package com.evtenia.yy.Order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.evtenia.yy.Bean.UndoOrderBean;
import com.evtenia.yy.Constans.YYConstans;
import com.evtenia.yy.Main.LeftMenuFrg;
import com.evtenia.yy.Main.MainActivity2_1;
import com.evtenia.yy.R;
import com.evtenia.yy.YYApplication;
import com.evtenia.yy.base.YYBaseActivity;
import com.evtenia.yy.clicklistener.RequestInterface;
import com.evtenia.yy.tools.MyUtils;
import com.evtenia.yy.yyinterface.DrawerSlideHoldInterface;
import com.evtenia.yy.yyinterface.DrawerSlideInterface;
import com.evtenia.yy.yyinterface.FragmentCallActivity;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.navisdk.adapter.BaiduNaviManager;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class OrderActivity2 extends YYBaseActivity implements RequestInterface, YYApplication.OnGetLocationlistener,
    DrawerSlideHoldInterface,FragmentCallActivity{
    private FrameLayout fl_left_draw;
    private FrameLayout  fl_content_draw;
    private DrawerLayout drawerLayout;//抽屉布局
    /**
     * Receives drawer open and slide callbacks. onCreate sets it to the left menu fragment, and
     * the toggle checks it for null before each call.
     */
    private DrawerSlideInterface drawerSlideInterface;
    private ActionBarDrawerToggle mDrawerToggle;

    private OrderFrg orderFrg;
    private LeftMenuFrg leftMenuFrg;
    public  static List<Activity> activityList = new LinkedList<Activity>();
    /**
     * Time of the last back press in milliseconds. Its start value of 0 makes the first press
     * always show the exit hint.
     */
    private long exitTime = 0l;//退出程序时间
    private UndoOrderBean undoOrderBean;
    /**
     * Set once the proximity notification has been shown, which stops getBdlocation and onCall
     * from queueing more location requests. onCreate and onDestroy reset it.
     */
    boolean hasNotified=false;//是否已发出通知

    /**
     * Message 1001 triggers one location request. No other message code is handled.
     */
    public Handler orderHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1001:
                    // When the client is running, a fix is requested directly. Otherwise the
                    // client is started first and then asked for a fix.
                    if(YYApplication.mLocationClient!=null&&YYApplication.mLocationClient.isStarted()){
                        YYApplication.mLocationClient.requestLocation();
                    }else{
                        YYApplication.mLocationClient.start();
                        YYApplication.mLocationClient.requestLocation();
                    }

                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    boolean hasgetLocation=false;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        setContentView(R.layout.main_activity2_1);
        super.onCreate(savedInstanceState);
        orderFrg = new OrderFrg();
        leftMenuFrg = new LeftMenuFrg();
        // The order passed in by the launching intent, if there is one. Without it the fragment is
        // given no order detail.
        undoOrderBean = (UndoOrderBean) getIntent().getSerializableExtra("UndoOrderBean");
        if (undoOrderBean != null) {
            orderFrg.setOrderDetailBean(undoOrderBean.getReturnContent());
        }
        orderFrg.setFragmentCallActivity(this);
        // The left menu becomes the drawer listener and gets this activity as its hold interface,
        // so it can call onChangeDrawerLayoutStatus.
        setDrawerSlideInterface(leftMenuFrg);
        leftMenuFrg.setDrawerSlideHoldInterface(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Both fragments are placed in one transaction. commit only schedules it, so the fragments
        // attach after onCreate returns.
        transaction.replace(R.id.fl_content_draw, orderFrg);
        transaction.replace(R.id.fl_left_draw, leftMenuFrg);
        transaction.commit();
        initView();
        // A fresh screen starts with no notification sent, so the proximity check can fire again.
        hasNotified=false;
        setDownOut(false);
        // Navigation is only started when the external storage folder could be prepared.
        if (initDirs()) {
            initNavi();
        }
    }


    private void initView(){
        // Registers this activity to receive location fixes in getBdlocation. onDestroy clears the
        // registration.
        YYApplication.setLocationIFC(this);
        fl_left_draw= (FrameLayout) findViewById(R.id.fl_left_draw);
        fl_content_draw = (FrameLayout) findViewById(R.id.fl_content_draw);

        drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer_layout);
        // Unlocked mode lets the user open the drawer with a swipe as well as through
        // changeDrawerLayoutStatus.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        // 抽屉效果
        mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                R.drawable.icon_map,
                R.string.alert_cancel,
                R.string.alert_cancel) {

            /** 当抽屉完成关闭 */
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            /** 当抽屉完成打开 */
            @Override
            public void onDrawerOpened(View drawerView) {
                // Tells the left menu that the drawer is fully open.
                if (drawerSlideInterface != null) {
                    drawerSlideInterface.onDrawerShow();
                }
                super.onDrawerOpened(drawerView);
            }

            /** 当抽屉被拖动 */
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                if (drawerSlideInterface != null) {
                    // Forwards the drag progress, which DrawerLayout reports from 0 (closed) to 1
                    // (open).
                    drawerSlideInterface.onDrawerSlide(slideOffset);
                }
                super.onDrawerSlide(drawerView, slideOffset);
            }

            /** 当前抽屉的状态被改变 */
            @Override
            public void onDrawerStateChanged(int newState) {
                super.onDrawerStateChanged(newState);
            }

        };

        // The toggle serves here only as the drawer listener that relays these events.
        drawerLayout.setDrawerListener(mDrawerToggle);

    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Drops the queued polling and location requests and stops taking fixes, so nothing calls
        // back into the activity once it is gone.
        orderHandler.removeCallbacksAndMessages(null);
        YYApplication.setLocationIFC(null);
        hasNotified=false;
        super.onDestroy();
    }

    /**
     * Opens the left drawer if it is closed and closes it otherwise. The menu fragment reaches it
     * through onChangeDrawerLayoutStatus.
     */
    public void changeDrawerLayoutStatus() {
        if (!drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.openDrawer(Gravity.LEFT);
        } else {
            drawerLayout.closeDrawer(Gravity.LEFT);
        }
    }

    public void setDrawerSlideInterface(DrawerSlideInterface drawerSlideInterface) {
        this.drawerSlideInterface = drawerSlideInterface;
    }

    @Override
    public void getBdlocation(BDLocation location) {
        // A fix is used only when one exists, the car position is known and no notification has
        // gone out yet. Any other fix is ignored and schedules nothing, which ends the polling
        // loop.
        if(location!=null&& YYConstans.getUseCarLng()!=null&&!hasNotified){
            LatLng mNowLatLng=new LatLng(location.getLatitude(),location.getLongitude());
            double distance= DistanceUtil.getDistance(mNowLatLng, YYConstans.getUseCarLng());

            // Within 50 metres the queued request is cancelled, and the notification is shown once
            // because hasNotified stops later checks.
            if(distance<=50){
                orderHandler.removeMessages(1001);

                showNotification();
                hasNotified=true;
            }else {
                // When the car is farther away, the next request is queued. For example, at 120
                // metres a runnable waits 10 s and then sends 1001 with a 2 s delay, so the next
                // fix is asked for about 12 s later.
                orderHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        orderHandler.sendEmptyMessageDelayed(1001, 2000);
                    }
                }, 10000);
            }
        }
    }


    @Override
    public void onError(String error) {

    }

    @Override
    public void onComplete(int tag, String json) {

    }

    @Override
    public void onChangeDrawerLayoutStatus() {
        changeDrawerLayoutStatus();
    }

    @Override
    public void onLoading(long count, long current) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A second press within 2000 ms of the hint exits the app. For example, presses at 0
            // ms and 1500 ms exit, while a second press at 2500 ms only shows the hint again and
            // restarts the window.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                MyUtils.showToast(OrderActivity2.this, getResources().getString(R.string.app_exit_tip));
                exitTime = System.currentTimeMillis();
            } else {
                ((YYApplication) getApplication()).exit();
            }
            // The back key is consumed here, so the default handler never finishes the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCall(int type, Bundle bundle) {
        // Type 1 restarts polling. It drops any queued 1001 and, unless the user has already been
        // notified, sends 1001 after 1 s plus 2 s, so the first request comes about 3 s later.
        switch (type){
            case 1:
                orderHandler.removeMessages(1001);
                orderHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(!hasNotified){
                            orderHandler.sendEmptyMessageDelayed(1001, 2000);
                        }
                    }
                },1000);
                break;
            default:
                break;
        }

    }

    @SuppressLint("NewApi")
    private void showNotification() {
        // Tapping the notification opens MainActivity2_1, using request code 0 and no flags.
        PendingIntent pendingIntent = PendingIntent.getActivity(OrderActivity2.this, 0, new Intent(this, MainActivity2_1.class), 0);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification notification = new Notification.Builder(this).setSmallIcon(R.drawable.ic_launcher)
                .setTicker("TickerText:" + "您距离车辆50米，接近车辆时，可以尝试使用鸣笛找车按钮来发现车辆")
                .setContentTitle("壹壹租车")
                .setContentText("您距离车辆50米，接近车辆时，可以尝试使用鸣笛找车按钮来发现车辆")
                .getNotification();
        // The notification clears itself when tapped and uses the default sound, vibration and
        // lights.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_ALL;

        // The notification is posted under the fixed id 11, so a later notify with the same id
        // replaces it rather than adding another.
        notificationManager.notify(11, notification);
    }


    //==============================================初始化导航SDK
    private static final String APP_FOLDER_NAME = "BNSDKSimpleDemo";
    /**
     * Filled by initDirs and then passed to the navigation engine in initNavi as its root path.
     */
    private String mSDCardPath = null;
    /**
     * Holds the key-check result message that the failure toast shows.
     */
    String authinfo = null;
    /**
     * Returns false when external storage is not mounted or mkdir throws. It returns true when the
     * folder exists or creating it did not throw.
     */
    private boolean initDirs() {
        mSDCardPath = getSdcardDir();
        if (mSDCardPath == null) {
            return false;
        }
        File f = new File(mSDCardPath, APP_FOLDER_NAME);
        if (!f.exists()) {
            try {
                f.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }
    private void initNavi() {
        // The listener reports the key check and the engine start. A status of 0 in onAuthResult
        // means the key check passed.
        BaiduNaviManager.getInstance().init(OrderActivity2.this, mSDCardPath, APP_FOLDER_NAME, new BaiduNaviManager.NaviInitListener() {

            public void onAuthResult(int status, String msg) {
                if (0 == status) {
                    authinfo = "key校验成功!";
                } else {
                    authinfo = "key校验失败 " + msg;
                    // On a failed key check, the message is shown through runOnUiThread.
                    OrderActivity2.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(OrderActivity2.this, authinfo, Toast.LENGTH_LONG)
                                    .show();
                        }
                    });
                }
            }

            public void initSuccess() {
                // Records in the shared flag that the navigation engine is ready.
                YYConstans.hasInitNavi=true;
            }

            public void initStart() {
            }

            public void initFailed() {
                Toast.makeText(OrderActivity2.this, "百度导航引擎初始化失败", Toast.LENGTH_SHORT)
                        .show();
                // Clears the shared flag so the engine is marked as not ready.
                YYConstans.hasInitNavi=false;
            }
        }, null);
    }

    // 获取SDcard路径
    private String getSdcardDir() {
        // Returns the storage root only when it is mounted. A null result makes initDirs return
        // false and skips navigation setup.
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }


}
