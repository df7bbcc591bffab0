/*
 * Runs the app's main screen: a bottom-tab shell plus a hands-free unlock flow. onCreate lets only
 * the task-root, logged-in instance continue, then stacks five fragments in one container and
 * swaps them by hiding the current one and showing the chosen one. Screen-on broadcasts and
 * accelerometer shakes pass the same gates: the setting is on, GPRS mode is on, a token exists, a
 * community is selected and a local key package matches it. A pass starts a Bluetooth scan that
 * fills map with device name to signal strength. gprsLockList then fetches the online locks and
 * openDoor unlocks the strongest nearby match, with isFirst and num tracking whether a run is
 * still in progress.
 */
package com.telvora.working.lock;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.telvora.working.lock.activity.BaseActivity;
import com.telvora.working.lock.activity.LoginActivity;
import com.telvora.working.lock.callback.DownKeyCallback;
import com.telvora.working.lock.fragment.HomeFragment;
import com.telvora.working.lock.fragment.MineFragment;
import com.telvora.working.lock.fragment.NearFragment;
import com.telvora.working.lock.fragment.OpenDoorFragment;
import com.telvora.working.lock.fragment.ServiceFragment;
import com.telvora.working.lock.keepalive.ScreenManager;
import com.telvora.working.lock.keepalive.ScreenReceiverUtil;
import com.telvora.working.lock.model.GPRSLockListBean;
import com.telvora.working.lock.model.KeyPackageEntity;
import com.telvora.working.lock.pjsip.BaseApplication;
import com.telvora.working.lock.service.GuardService;
import com.telvora.working.lock.util.GetVersion;
import com.telvora.working.lock.util.LoadingUtils;
import com.telvora.working.lock.util.ShareprefaceUtils;
import com.telvora.working.lock.util.UpdateManager;
import com.telvora.working.locklib.util.SPUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the tab fragments and drives shake and screen-on unlocking; the activity also implements
 * SensorEventListener, while the listener passed to the sensor manager in starttSensor is the
 * inner ShakeListener.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener, SensorEventListener {

    private TextView mainTv, serviceTv, nearTv, mineTv;
    private ImageView mainIv, serviceIv, nearIv, mineIv;
    private HomeFragment homeFragment;
    private ServiceFragment serviceFragment;
    private NearFragment nearFragment;
    private MineFragment mineFragment;
    private OpenDoorFragment openDoorFragment;
    /**
     * Index order here is fixed: 0 home, 1 service, 2 near, 3 mine, 4 open door; onClick and
     * changeState address fragments only by these positions.
     */
    private List<Fragment> fragmentList;
    /**
     * Time in milliseconds of the back press that showed the exit hint; 0 means the next press
     * always shows the hint first.
     */
    private long firstTime = 0;
    /**
     * Index into fragmentList of the visible fragment; starts at 0 because init shows
     * homeFragment.
     */
    private int current = 0;
    private ScreenManager mScreenManager;
    private ScreenReceiverUtil mScreenListener;
    private SensorManager mSensorManager;
    SoundPool soundPool;
    private Sensor mSensor;
    /**
     * Created with the activity so the same instance is registered in starttSensor and
     * unregistered in onDestroy.
     */
    private ShakeListener mShakeListener = new ShakeListener();
    Context mContext = this;

    /**
     * Count of unlock requests still pending; gprsLockList sets it, openDoor decrements it and
     * resets isFirst when it reaches 0.
     */
    int num = 0;
    /**
     * True while no shake-started unlock is in progress; shake paths run only when it is true and
     * clear it, and every end point of the scan, lock-list or unlock flow sets it back to true.
     */
    boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //防止重复创建
        if (!this.isTaskRoot()) {
            finish();
            return;

        }
        setContentView(R.layout.activity_main);
        //判断是否已登录
        if ("".equals(ShareprefaceUtils.readToken(mContext))) {
            finish();
            startActivity(new Intent(mContext, LoginActivity.class));
            return;
        }
        // After a restore the framework recreates the old fragments; clearing them stops init from
        // stacking a second set on top.
        if (savedInstanceState != null) {
            //清除保存下来的Fragment
            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            BaseActivity.removeRestoredFragments(getSupportFragmentManager());
        }

        // The pool allows up to 10 streams; the shake paths play sample id 1, which is the id load
        // returns for the first sound loaded into a new pool.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        soundPool.load(getApplicationContext(), R.raw.shake, 1);

        //以手机号的MD5设置推送别名
        JPushInterface.setAlias(this, 1, BaseApplication.getMd5Value(ShareprefaceUtils.readPhone(this)));
        startService(new Intent(this, GuardService.class));

        //动态申请权限
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_SETTINGS) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.CHANGE_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                ) {
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.CHANGE_NETWORK_STATE,
                            Manifest.permission.WRITE_SETTINGS,},
                    100);
        }

        //申请悬浮窗权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, 100);
        }
        // init must run before findViewById and the tab clicks, because onClick reads fragmentList
        // and current.
        init();
        // The transparent status bar is applied on every API level except KitKat (19).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        }

        // Registered only after the task-root and login checks pass; onDestroy uses the same two
        // conditions before unregistering.
        registerScreenReceiver();
        starttSensor();
        findViewById();
        //版本更新
        update();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The manager is null when getSystemService returned nothing, in which case no listener
        // was registered.
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(mShakeListener);
        }
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // this mirrors the early returns in onCreate.
        if (!"".equals(ShareprefaceUtils.readToken(MainActivity.this)) && isTaskRoot()) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * Copies per-phone preferences into the SPUtils switches. On first run it seeds auto, light
     * and shake as true for the current phone. Afterwards, in GPRS mode all three switches are
     * forced false; otherwise each switch takes its per-phone value.
     */
    private void setInfo() {
        // readIsFirst is cleared right away, so the seeding block runs once per install.
        if (ShareprefaceUtils.readIsFirst(mContext)) {
            ShareprefaceUtils.writeIsFirst(mContext, false);

            SPUtils.put(mContext, "open_when_screen_on", false);
            SPUtils.put(mContext, "open_when_shake", false);
            SPUtils.put(mContext, "aut_conn", false);

            ShareprefaceUtils.writeIsAuto(mContext, true, ShareprefaceUtils.readPhone(mContext));
            ShareprefaceUtils.writeIsLight(mContext, true, ShareprefaceUtils.readPhone(mContext));
            ShareprefaceUtils.writeIsShake(mContext, true, ShareprefaceUtils.readPhone(mContext));
        }

        // In GPRS mode unlocking is handled by this activity's scan flow, and the three library
        // switches stay off.
        if (ShareprefaceUtils.readIsGPRS(mContext, ShareprefaceUtils.readPhone(mContext))) {
            SPUtils.put(mContext, "open_when_screen_on", false);
            SPUtils.put(mContext, "open_when_shake", false);
            SPUtils.put(mContext, "aut_conn", false);
        } else {
            SPUtils.put(mContext, "open_when_screen_on", ShareprefaceUtils.readIsLight(mContext, ShareprefaceUtils.readPhone(mContext)));
            SPUtils.put(mContext, "open_when_shake", ShareprefaceUtils.readIsShake(mContext, ShareprefaceUtils.readPhone(mContext)));
            SPUtils.put(mContext, "aut_conn", ShareprefaceUtils.readIsAuto(mContext, ShareprefaceUtils.readPhone(mContext)));
        }
    }

    /**
     * Wires each tab container to onClick and caches the icons and labels changeState recolors;
     * key_rl and imageview both open the door tab.
     */
    private void findViewById() {
        findViewById(R.id.main_ll).setOnClickListener(this);
        findViewById(R.id.service_ll).setOnClickListener(this);
        findViewById(R.id.key_rl).setOnClickListener(this);
        findViewById(R.id.imageview).setOnClickListener(this);
        findViewById(R.id.near_ll).setOnClickListener(this);
        findViewById(R.id.mine_ll).setOnClickListener(this);

        mainIv = (ImageView) findViewById(R.id.main_iv);
        serviceIv = (ImageView) findViewById(R.id.service_iv);
        nearIv = (ImageView) findViewById(R.id.near_iv);
        mineIv = (ImageView) findViewById(R.id.mine_iv);

        mainTv = (TextView) findViewById(R.id.main_tv);
        serviceTv = (TextView) findViewById(R.id.service_tv);
        nearTv = (TextView) findViewById(R.id.near_tv);
        mineTv = (TextView) findViewById(R.id.mine_tv);
    }


    /**
     * Builds the fragments, connects OpenDoorFragment's mode callback, fills fragmentList in
     * tab-index order and attaches everything hidden except home.
     */
    private void init() {
        homeFragment = HomeFragment.getInstance();
        serviceFragment = ServiceFragment.getInstance();
        nearFragment = NearFragment.getInstance();
        mineFragment = MineFragment.getInstance();
        openDoorFragment = OpenDoorFragment.getInstance();

        // OpenDoorFragment reports a mode through downKey; values 0 to 4 select the non-GPRS mode
        // and enable the three switches, any other value selects GPRS mode and disables them. For
        // example downKey 2 writes GPRS false and sets all three true, while downKey 7 writes GPRS
        // true and sets all three false.
        openDoorFragment.setMRemoteService(new DownKeyCallback() {
            @Override
            public void downKey(int downKey) {
                switch (downKey) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        ShareprefaceUtils.writeIsGPRS(mContext, false, ShareprefaceUtils.readPhone(mContext));
                        SPUtils.put(mContext, "open_when_screen_on", true);
                        SPUtils.put(mContext, "open_when_shake", true);
                        SPUtils.put(mContext, "aut_conn", true);
                        break;
                    default:
                        ShareprefaceUtils.writeIsGPRS(mContext, true, ShareprefaceUtils.readPhone(mContext));

                        SPUtils.put(mContext, "open_when_screen_on", false);
                        SPUtils.put(mContext, "open_when_shake", false);
                        SPUtils.put(mContext, "aut_conn", false);
                        break;
                }

                // In both branches the per-phone auto, light and shake preferences are reset to
                // true for the current phone.
                ShareprefaceUtils.writeIsAuto(mContext, true, ShareprefaceUtils.readPhone(mContext));
                ShareprefaceUtils.writeIsLight(mContext, true, ShareprefaceUtils.readPhone(mContext));
                ShareprefaceUtils.writeIsShake(mContext, true, ShareprefaceUtils.readPhone(mContext));
            }

            @Override
            public void stopAuto() {
                if (ShareprefaceUtils.readIsAuto(mContext, ShareprefaceUtils.readPhone(mContext))) {
                    SPUtils.put(mContext, "aut_conn", false);
                }
            }

            @Override
            public void startAuto() {
                // Mirrors stopAuto: aut_conn is turned on only when the per-phone auto preference
                // is on.
                if (ShareprefaceUtils.readIsAuto(mContext, ShareprefaceUtils.readPhone(mContext))) {
                    SPUtils.put(mContext, "aut_conn", true);
                }
            }
        });


        // The list order must match the indices used in onClick, which differs from the order the
        // fragments are added to the container below.
        fragmentList = new ArrayList<>();
        fragmentList.add(homeFragment);
        fragmentList.add(serviceFragment);
        fragmentList.add(nearFragment);
        fragmentList.add(mineFragment);
        fragmentList.add(openDoorFragment);

        // All five fragments are added and hidden in one transaction, so tab switches only hide
        // and show and each fragment keeps its state.
        getSupportFragmentManager().beginTransaction().add(R.id.main_framelayout, homeFragment).hide(homeFragment)
                .add(R.id.main_framelayout, serviceFragment).hide(serviceFragment)
                .add(R.id.main_framelayout, nearFragment).hide(nearFragment)
                .add(R.id.main_framelayout, openDoorFragment).hide(openDoorFragment)
                .add(R.id.main_framelayout, mineFragment).hide(mineFragment).commit();

        // A separate commit shows home; both transactions are queued in order, so home ends up
        // visible.
        getSupportFragmentManager().beginTransaction().show(homeFragment).commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_ll://首页
                getSupportFragmentManager().beginTransaction().hide(fragmentList.get(current)).show(fragmentList.get(0)).commit();
                current = 0;
                changeState(current);
                break;
            case R.id.service_ll://在线服务
                getSupportFragmentManager().beginTransaction().hide(fragmentList.get(current)).show(fragmentList.get(1)).commit();
                current = 1;
                changeState(current);
                break;
            case R.id.key_rl://开门
            case R.id.imageview://开门
                // The door tab is index 4, which changeState leaves with no highlighted tab.
                getSupportFragmentManager().beginTransaction().hide(fragmentList.get(current)).show(fragmentList.get(4)).commit();
                current = 4;
                changeState(current);
                break;
            case R.id.near_ll://附近租售
                getSupportFragmentManager().beginTransaction().hide(fragmentList.get(current)).show(fragmentList.get(2)).commit();
                current = 2;
                changeState(current);
                break;
            case R.id.mine_ll://我的
                getSupportFragmentManager().beginTransaction().hide(fragmentList.get(current)).show(fragmentList.get(3)).commit();
                current = 3;
                changeState(current);
                break;
            default:
                break;
        }
    }

    /**
     * Resets all four tab icons to unpressed and labels to black, then highlights the one for the
     * index. The index here is the argument, which shadows the field. Index 4 matches no case, so
     * all four stay unhighlighted.
     */
    private void changeState(int current) {
        mainIv.setImageResource(R.mipmap.home_unpress);
        serviceIv.setImageResource(R.mipmap.service_unpress);
        nearIv.setImageResource(R.mipmap.near_unpress);
        mineIv.setImageResource(R.mipmap.mine_unpress);

        mainTv.setTextColor(ContextCompat.getColor(this, R.color.black));
        serviceTv.setTextColor(ContextCompat.getColor(this, R.color.black));
        nearTv.setTextColor(ContextCompat.getColor(this, R.color.black));
        mineTv.setTextColor(ContextCompat.getColor(this, R.color.black));
        switch (current) {
            case 0://首页

                mainIv.setImageResource(R.mipmap.home_press);
                mainTv.setTextColor(ContextCompat.getColor(this, R.color.green));
                break;
            case 1://在线服务
                serviceIv.setImageResource(R.mipmap.service_press);
                serviceTv.setTextColor(ContextCompat.getColor(this, R.color.green));
                break;
            case 2://附近租售
                nearIv.setImageResource(R.mipmap.near_press);
                nearTv.setTextColor(ContextCompat.getColor(this, R.color.green));
                break;
            case 3:
                mineIv.setImageResource(R.mipmap.mine_press);
                mineTv.setTextColor(ContextCompat.getColor(this, R.color.green));
                break;
            default:
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press, or one more than 2000 ms after the last hint, shows the hint and
        // records the time. A press within 2000 ms closes the activity and ends the process. For
        // example, a hint at 10000 ms and a press at 11500 ms exits, while a press at 12500 ms
        // shows the hint again. Returning true keeps the default back action from closing the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {// 两秒以内按两次退出程序
            if (System.currentTimeMillis() - firstTime > 2000) {
                Toast.makeText(this, "再次点击退出程序", Toast.LENGTH_SHORT).show();
                firstTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 注册广播
     */
    private void registerScreenReceiver() {
        // 注册屏幕广播监听器
        IntentFilter filter = new IntentFilter();
        // Only screen-on events are listened for; this broadcast can only be received by a
        // receiver registered at runtime, as here.
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(receiver, filter);
    }

    /**
     * 摇一摇
     */
    private void starttSensor() {
        // 从系统服务中获得传感器管理器
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager != null) {
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (mSensor != null) {
                boolean registered = mSensorManager.registerListener(mShakeListener, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
                Log.e("main", "success;  " + registered);
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) return;

        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {

            float x = event.values[SensorManager.DATA_X];
            float y = event.values[SensorManager.DATA_Y];
            float z = event.values[SensorManager.DATA_Z];
            Log.e("main", "x:  " + x);
            Log.e("main", "y:  " + y);
            Log.e("main", "z:  " + z);
            // Proceeds only when the per-phone shake preference is on, a token exists and GPRS
            // mode is on.
            if ((Math.abs(x) > 35 || Math.abs(y) > 35 || Math.abs(z) > 35) && ShareprefaceUtils.readIsShake(mContext, ShareprefaceUtils.readPhone(mContext))
                    && !"".equals(ShareprefaceUtils.readToken(mContext)) && ShareprefaceUtils.readIsGPRS(mContext, ShareprefaceUtils.readPhone(mContext))) {
                // A stored community id of -1 means none is selected yet.
                if (-1 == ShareprefaceUtils.readDCD(mContext, ShareprefaceUtils.readPhone(mContext))) {
                    Toast.makeText(mContext, "请先选择小区", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Counts local key packages whose community id, parsed as an int, equals the
                // selected community and whose mobile equals the stored phone; a non-numeric
                // community id makes parseInt throw NumberFormatException.
                List<KeyPackageEntity> keyPackageEntityList = BaseApplication.getDaoInstant().getKeyPackageEntityDao().loadAll();

                int key = 0;
                for (int i = 0; i < keyPackageEntityList.size(); i++) {
                    if (Integer.parseInt(keyPackageEntityList.get(i).getCommunityId()) == ShareprefaceUtils.readDCD(mContext, ShareprefaceUtils.readPhone(mContext)) &&
                            keyPackageEntityList.get(i).getMobile().equals(ShareprefaceUtils.readPhone(mContext))) {
                        key++;
                    }
                }
                if (key == 0) {
                    Toast.makeText(mContext, "您还没有该小区钥匙包", Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.e("main", "isFirst:  " + isFirst);
                // Only the first trigger while isFirst is true plays the sound and starts a scan;
                // clearing it makes later sensor events ignored until the flow ends.
                if (isFirst) {
                    soundPool.play(1, 1, 1, 0, 0, 1);
                    isFirst = false;
                    // Registered before the Bluetooth check so that, if the user turns Bluetooth
                    // on from the dialog, the state change starts the scan; startScan removes it
                    // again.
                    BaseApplication.bluetoothClient.registerBluetoothStateListener(mBluetoothStateListener);
                    if (BaseApplication.bluetoothClient.isBluetoothOpened()) {
                        startScan();
                    } else {
                        showNormalDialog();
                    }
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * 设置接调用屏幕状态更改接口
     */
    private ScreenReceiverUtil.SreenStateListener mScreenListenerer = new ScreenReceiverUtil.SreenStateListener() {
        public void onSreenOn() {
        }

        @Override
        public void onUserPresent() {

        }

        @Override
        public void onSreenOff() {

        }
    };

    /**
     * 广播接收器
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        // On screen-on it runs the same light, GPRS, token, community and key checks as the shake
        // paths. It neither checks nor sets isFirst and plays no sound, so each screen-on can
        // start a scan.
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                if (ShareprefaceUtils.readIsLight(mContext, ShareprefaceUtils.readPhone(mContext)) && ShareprefaceUtils.readIsGPRS(mContext, ShareprefaceUtils.readPhone(mContext))
                        && !"".equals(ShareprefaceUtils.readToken(mContext))) {
                    if (-1 == ShareprefaceUtils.readDCD(mContext, ShareprefaceUtils.readPhone(mContext))) {
                        Toast.makeText(mContext, "请先选择小区", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    List<KeyPackageEntity> keyPackageEntityList = BaseApplication.getDaoInstant().getKeyPackageEntityDao().loadAll();

                    int key = 0;
                    for (int i = 0; i < keyPackageEntityList.size(); i++) {
                        if (Integer.parseInt(keyPackageEntityList.get(i).getCommunityId()) == ShareprefaceUtils.readDCD(mContext, ShareprefaceUtils.readPhone(mContext)) &&
                                keyPackageEntityList.get(i).getMobile().equals(ShareprefaceUtils.readPhone(mContext))) {
                            key++;
                        }
                    }
                    if (key == 0) {
                        Toast.makeText(mContext, "您还没有该小区钥匙包", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    BaseApplication.bluetoothClient.registerBluetoothStateListener(mBluetoothStateListener);
                    if (BaseApplication.bluetoothClient.isBluetoothOpened()) {
                        startScan();
                    } else {
                        showNormalDialog();
                    }
                }
            }
        }
    };

    /**
     * Created when a GPRS-mode scan starts and closed at each end of the unlock flow.
     */
    Dialog loadingDialog;//雪花盘

    /**
     * lockIdList and lockNameList are parallel: index j holds the server id and the lock name of
     * the same online lock; both are rebuilt on each gprsLockList call.
     */
    List<Integer> lockIdList = new ArrayList<>();
    List<String> lockNameList = new ArrayList<>();
    /**
     * Maps each scanned Bluetooth device name to its RSSI; a repeated name keeps the last reading.
     * It is cleared when a scan starts and after a successful unlock.
     */
    Map<String, Integer> map = new HashMap<>();

    /**
     * Detects a shake from how fast the accelerometer reading changes between samples at least
     * UPDATE_INTERVAL ms apart, then runs the shared unlock gates.
     */
    public class ShakeListener implements SensorEventListener {

        /**
         * Compared with 10000 times the change in acceleration divided by elapsed milliseconds.
         */
        public int shakeThreshold = 2000;
        long mLastUpdateTime = 0;
        /**
         * Samples arriving less than 200 ms after the last evaluated one are dropped and do not
         * update the stored values.
         */
        final static int UPDATE_INTERVAL = 200;
        /**
         * Last readings start at 0 with mLastUpdateTime 0, so on the first sample passTime is the
         * full current time in ms and the computed speed is close to 0.
         */
        float mLastX = 0;
        float mLastY = 0;
        float mLastZ = 0;

        @Override
        public void onSensorChanged(SensorEvent event) {

            long now = System.currentTimeMillis();
            long passTime = now - mLastUpdateTime;//两次系统时间差，如果小于某一 值，就不进行下面逻辑判断
            if (passTime < UPDATE_INTERVAL) return;
            // 记录本次系统时间，作为下次判断用。
            mLastUpdateTime = now;

            float[] values = event.values;
            float x = values[SensorManager.DATA_X];
            float y = values[SensorManager.DATA_Y];
            float z = values[SensorManager.DATA_Z];
            float deltaX = x - mLastX;
            float deltaY = y - mLastY;
            float deltaZ = z - mLastZ;

            //记录本次传感器的值，作为下一次的上次一的值使用
            mLastX = x;
            mLastY = y;
            mLastZ = z;
            // Example: a change of (24, 32, 0) has magnitude 40; over 200 ms that gives 10000 * 40
            // / 200 = 2000, which does not exceed the threshold, while a magnitude of 10 over 200
            // ms gives only 500.
            double delta = 10000 * Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / passTime;

            float speed = (float) delta;

            // Same gates as the screen-on path: shake preference on, token present, GPRS mode on.
            if (speed > shakeThreshold && ShareprefaceUtils.readIsShake(mContext, ShareprefaceUtils.readPhone(mContext)) && !"".equals(ShareprefaceUtils.readToken(mContext))
                    && ShareprefaceUtils.readIsGPRS(mContext, ShareprefaceUtils.readPhone(mContext))) {
                if (-1 == ShareprefaceUtils.readDCD(mContext, ShareprefaceUtils.readPhone(mContext))) {
                    Toast.makeText(mContext, "请先选择小区", Toast.LENGTH_SHORT).show();
                    return;
                }
                List<KeyPackageEntity> keyPackageEntityList = BaseApplication.getDaoInstant().getKeyPackageEntityDao().loadAll();
                int key = 0;
                for (int i = 0; i < keyPackageEntityList.size(); i++) {
                    if (Integer.parseInt(keyPackageEntityList.get(i).getCommunityId()) == ShareprefaceUtils.readDCD(mContext, ShareprefaceUtils.readPhone(mContext)) &&
                            keyPackageEntityList.get(i).getMobile().equals(ShareprefaceUtils.readPhone(mContext))) {
                        key++;
                    }
                }
                if (key == 0) {
                    Toast.makeText(mContext, "您还没有该小区钥匙包", Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.e("main", "isFirst:  " + isFirst);
                // While a run is in progress isFirst is false, so further shakes only repeat the
                // checks above.
                if (isFirst) {
                    soundPool.play(1, 1, 1, 0, 0, 1);
                    isFirst = false;
                    BaseApplication.bluetoothClient.registerBluetoothStateListener(mBluetoothStateListener);
                    if (BaseApplication.bluetoothClient.isBluetoothOpened()) {
                        startScan();
                    } else {
                        showNormalDialog();
                    }
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    }

    /**
     * 判断是否有gprs网络门锁
     */
    private void gprsLockList() {
        //gprs开锁

        if (map.size() == 0) {
            LoadingUtils.closeDialog(loadingDialog);
            isFirst = true;
            Toast.makeText(mContext, "附近没有设备", Toast.LENGTH_SHORT).show();
            return;
        }
        lockIdList.clear();
        lockNameList.clear();
        // num restarts at 0 and counts the online locks kept below.
        num = 0;
        String url = "https://lock-api.example/api/api/lock_list?token=" + ShareprefaceUtils.readToken(mContext)
                + "&plot_id=" + ShareprefaceUtils.readDCD(mContext, ShareprefaceUtils.readPhone(mContext));
        // The request is tagged with this activity, so it can be cancelled by that tag through
        // OkGo.
        OkGo.<String>get(url).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    boolean succ = jsonObject.getBoolean("succ");
                    String msg = jsonObject.getString("msg");
                    // When succ is false the dialog is closed and isFirst reset, and the sorting
                    // below still runs with empty lock lists.
                    if (succ) {
                        GPRSLockListBean gprsLockListBean = JSON.parseObject(response.body(), GPRSLockListBean.class);
                        for (int i = 0; i < gprsLockListBean.getData().getLock_list().size(); i++) {
                            //跳过status为0的锁
                            if (gprsLockListBean.getData().getLock_list().get(i).getStatus() != 0) {
                                lockIdList.add(gprsLockListBean.getData().getLock_list().get(i).getId());
                                lockNameList.add(gprsLockListBean.getData().getLock_list().get(i).getLock_id());
                                num++;
                            }
                        }
                        if (lockIdList.size() == 0) {
                            LoadingUtils.closeDialog(loadingDialog);
                            isFirst = true;
                            Toast.makeText(mContext, "当前没有锁在线", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        LoadingUtils.closeDialog(loadingDialog);
                        isFirst = true;
                    }

                    //根据value排序
                    List<Map.Entry<String, Integer>> list = new ArrayList<>(map.entrySet());
                    Collections.sort(list, new Comparator<Map.Entry<String, Integer>>() {
                        @Override
                        public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
                            return o2.getValue().compareTo(o1.getValue());
                        }
                    });
                    // When no match returns early, the outer loop runs to the end, so tried equals
                    // list.size() in that case.
                    int tried = 0;
                    //根据强度开门
                    for (int i = 0; i < list.size(); i++) {
                        tried++;
                        for (int j = 0; j < lockNameList.size(); j++) {
                            if (lockNameList.get(j).equals(list.get(i).getKey())) {
                                // Exactly one unlock request is sent, so num is set to 1 and
                                // openDoor's decrement to 0 resets isFirst.
                                num = 1;
                                openDoor(lockIdList.get(j));
                                return;
                            }
                        }
                    }
                    if (tried == list.size()) {
                        LoadingUtils.closeDialog(loadingDialog);
                        isFirst = true;
                        Toast.makeText(mContext, "周围没有可用设备", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                isFirst = true;
                LoadingUtils.closeDialog(loadingDialog);
                Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 蓝牙状态监听
     */
    private final BluetoothStateListener mBluetoothStateListener = new BluetoothStateListener() {
        @Override
        public void onBluetoothStateChanged(boolean openOrClosed) {
            if (openOrClosed) {
                startScan();
            }
        }
    };

    /**
     * 开始扫描
     */
    private void startScan() {
        BaseApplication.bluetoothClient.unregisterBluetoothStateListener(mBluetoothStateListener);
        map.clear();
        SearchRequest request = new SearchRequest.Builder().searchBluetoothLeDevice(1000).searchBluetoothClassicDevice(1000).build();
        BaseApplication.bluetoothClient.search(request, new SearchResponse() {
                    @Override
                    public void onSearchStarted() {

                        if (ShareprefaceUtils.readIsGPRS(mContext, ShareprefaceUtils.readPhone(mContext))) {
                            loadingDialog = LoadingUtils.createLoadingDialog(mContext, "正在开锁...");
                        }
                    }

                    @Override
                    public void onDeviceFounded(SearchResult device) {

                        if (ShareprefaceUtils.readIsGPRS(mContext, ShareprefaceUtils.readPhone(mContext))) {
                            // Each found device overwrites any earlier reading under the same
                            // name.
                            map.put(device.getName(), device.rssi);
                        }
                    }

                    @Override
                    public void onSearchStopped() {

                        if (ShareprefaceUtils.readIsGPRS(mContext, ShareprefaceUtils.readPhone(mContext))) {

                            // The end of the scan starts the lock-list request, which then decides
                            // which lock to open.
                            gprsLockList();
                        }
                    }

                    @Override
                    public void onSearchCanceled() {
                        // A cancelled search only closes the loading dialog.
                        LoadingUtils.closeDialog(loadingDialog);
                    }
                }
        );
    }


    /**
     * 开启蓝牙dialog
     */
    private void showNormalDialog() {
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(mContext);
        normalDialog.setCancelable(false);
        normalDialog.setTitle("提示");
        normalDialog.setMessage("您还未打开蓝牙,是否打开蓝牙?");
        normalDialog.setPositiveButton("是",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        isFirst = true;
                        BaseApplication.bluetoothClient.openBluetooth();
                    }
                });
        normalDialog.setNegativeButton("否",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        isFirst = true;
                        BaseApplication.bluetoothClient.unregisterBluetoothStateListener(mBluetoothStateListener);
                    }
                });
        // 显示
        normalDialog.show();
    }

    /**
     * 开门
     */
    private void openDoor(int lock_id) {
        String url = "https://lock-api.example/api/api/lock_break?token=" + ShareprefaceUtils.readToken(mContext) + "&lock_id=" + lock_id;
        OkGo.<String>get(url).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    boolean succ = jsonObject.getBoolean("succ");
                    String msg = jsonObject.getString("msg");
                    if (succ) {

                        Toast.makeText(mContext, "开门成功", Toast.LENGTH_SHORT).show();
                        map.clear();
                    }
                    // With num set to 1 by gprsLockList, this single reply brings it to 0.
                    num--;
                    if (num == 0) {
                        isFirst = true;
                    }
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LoadingUtils.closeDialog(loadingDialog);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                num--;
                if (num == 0) {
                    isFirst = true;
                }
                LoadingUtils.closeDialog(loadingDialog);
                Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * 版本更新
     */
    private void update() {
        //更新
        String url = "https://lock-api.example/api/api/versions?type=2&num=" + GetVersion.getLocalVersionName(mContext);

        OkGo.<String>get(url)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            if (code == 400) {
                                String data = jsonObject.getString("data");
                                String urll = jsonObject.getString("url");
                                Log.e("main", "downurl:  " + urll);
                                new UpdateManager(mContext, data, urll).checkUpdateInfo();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On failure the exception text from the response is shown as a toast.
                        Toast.makeText(mContext, response.getException().toString(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
