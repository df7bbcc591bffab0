/*
 * Drives an attendance check-in screen. On creation it starts a one-second clock, wires the check,
 * leave and go-out buttons, and posts a request that fills in the user's name, avatar and today's
 * start and end check times. A check needs Bluetooth on and a nearby beacon. A tap either submits
 * at once, if a beacon is already known, or starts an LE scan plus a polling thread that reports
 * back through a handler. The scan callback keeps the strongest beacon in mainDevice, whose
 * advertisement bytes supply the values sent with the check, while the shared state field steps
 * 0→1→2 as checks succeed and drops back to 0 at midnight.
 */
package com.telvora.working.lock.fragment;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.telvora.working.lock.GlideApp;
import com.telvora.working.lock.R;
import com.telvora.working.lock.activity.GoOutActivity;
import com.telvora.working.lock.activity.LeaveActivity;
import com.telvora.working.lock.util.LoadingUtils;
import com.telvora.working.lock.util.ShareprefaceUtils;
import com.telvora.working.lock.util.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class AttendanceFragment extends Fragment {
    private Context mContext;
    /**
     * Backing field for getInstance; once set it is never cleared, so every later caller gets this
     * same fragment object.
     */
    private static AttendanceFragment attendanceFragment;
    private Dialog loadingDialog;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Set from the server reply in getCheckIndex, advanced by each successful sendCheck and reset
     * to 0 by TimeRunnable at midnight; it picks which check-time label a successful check
     * updates.
     */
    private int state; //当前状态。0：未上班。  1：已上班。 2：可更新打卡时间
    /**
     * Written by the scan callback, read by sendCheck for its advertisement bytes, and cleared 30
     * seconds after a successful search; sendCheck needs it non-null.
     */
    private BleDevice mainDevice;   //主设备。避免多个蓝牙设备情况
    /**
     * Set by the scan callback, polled by the search thread and the click handler, and reset to
     * false together with mainDevice by the 30-second timer.
     */
    private boolean bleYet; //当前可扫描到设备
    private String plotName;    //当前蓝牙所在打卡项目

    /**
     * Seconds already polled without a beacon; reset to 0 at the start of each search.
     */
    private int num;

    //定义View
    private TextView textViewCheck, textViewDateTime, textViewCheckTime1, textViewCheckTime2;
    private TextView textViewPlotName;    //打卡项目
    private ImageView imageViewCheck;   //打卡图标


    private CircleImageView imageViewUserHead;
    private TextView textViewUserName, textViewUserDep;     //姓名,部门

    public static AttendanceFragment getInstance() {
        if (attendanceFragment == null) {
            attendanceFragment = new AttendanceFragment();
        }
        return attendanceFragment;
    }

    private SimpleDateFormat formatter;
    private TimeRunnable timeRunnable;
    /**
     * Both handlers are built without a looper argument, so they post to the thread that
     * constructs the fragment; the runnables they run touch views.
     */
    private Handler timeHandler = new Handler();
    private Handler broadcastHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_attendance, container, false);
        mContext=getActivity();
        formatter = new SimpleDateFormat("HH:mm:ss");
        timeRunnable = new TimeRunnable();
        // A zero delay makes the first clock tick run as soon as the handler's queue is processed,
        // and each tick then reposts itself.
        timeHandler.postDelayed(timeRunnable, 0);

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        //初始化组件
        textViewCheck = view.findViewById(R.id.textViewCheck);
        textViewDateTime = view.findViewById(R.id.textViewDateTime);
        textViewCheckTime1 = view.findViewById(R.id.textViewCheckTime1);
        textViewCheckTime2 = view.findViewById(R.id.textViewCheckTime2);
        textViewPlotName = view.findViewById(R.id.textViewPlotName);
        textViewUserName = view.findViewById(R.id.textViewUserName);
        textViewUserDep = view.findViewById(R.id.textViewUserDep);
        imageViewUserHead = view.findViewById(R.id.imageViewUserHead);

        imageViewCheck = view.findViewById(R.id.imageViewCheck);

        //组件监听
        imageViewCheck.setOnClickListener(click);
        view.findViewById(R.id.buttonLeave).setOnClickListener(click);
        view.findViewById(R.id.buttonGoout).setOnClickListener(click);

        // Runs after every view is looked up, because its callback writes to those views.
        getCheckIndex();
        return view;
    }

    /**
     * Without a super call nothing is put into outState here.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        //不保存状态
    }

    //组件监听
    View.OnClickListener click = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imageViewCheck://点击打卡
                    if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                        // bleYet is true only when a beacon was seen and the 30-second reset has
                        // not yet run, so the stored mainDevice can be used without a new scan.
                        if (bleYet) {   //直接打卡
                            sendCheck();
                        } else {    //蓝牙未搜索到
                            loadingDialog = LoadingUtils.createLoadingDialog(mContext, "搜索中，请稍候...");
                            bluetoothAdapter.startLeScan(leScanCallback);
                            // Trace: on pass k the loop sleeps, finds no beacon and sees num =
                            // k−1, so it gives up on pass 30 with num = 29, about 30 seconds after
                            // the scan starts.
                            num = 0;//搜索失败，时间
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        while (true) {
                                            Thread.sleep(1000);//搜索失败，时间
                                            if (bleYet) {
                                                // Results go through sleepHandler rather than
                                                // straight to the views, because this loop runs on a
                                                // background thread.
                                                Message message = new Message();
                                                message.what = 1;//搜索到设备
                                                sleepHandler.sendMessage(message);
                                                break;
                                            } else {
                                                if (num > 28) {//搜索失败，时间
                                                    Message message = new Message();
                                                    message.what = 0;//未搜索到设备
                                                    sleepHandler.sendMessage(message);
                                                    break;
                                                } else {
                                                    num++;
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        Log.e("adaasas", "attendance check thread error:" + e.getMessage());
                                    }
                                }
                            }).start();

                        }
                    } else {//开启蓝牙
                        // Only asks the system to turn Bluetooth on; no scan starts, so the user
                        // must tap again once it is enabled.
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        //设置动作，打开蓝牙
                        //启动activity
                        startActivityForResult(enableBtIntent, 0);
                        Toast.makeText(mContext, "请打开蓝牙", Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.buttonLeave:
                    startActivity(new Intent(mContext, LeaveActivity.class));
                    break;
                case R.id.buttonGoout:
                    startActivity(new Intent(mContext, GoOutActivity.class));
                    break;
            }
        }
    };

    /**
     * what = 0 means the search timed out and 1 means a beacon was found; both close the dialog
     * and stop the scan before the result is shown.
     */
    private Handler sleepHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LoadingUtils.closeDialog(loadingDialog);
            bluetoothAdapter.stopLeScan(leScanCallback);
            switch (msg.what) {
                case 0: //搜索失败
                    textViewPlotName.setText("未搜索到设备");
                    break;
                case 1: //搜索成功
                    textViewPlotName.setText("已进入考勤范围：" + plotName);
                    sendCheck();
                    // Gives a 30-second window in which further taps check directly; after it,
                    // bleYet and mainDevice are cleared, so the next tap rescans.
                    broadcastHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bleYet = false;
                            mainDevice = null;
                            textViewPlotName.setText("请重新搜索设备");
                        }
                    }, 30000);
                    break;
            }
        }
    };

    //搜索到蓝牙数据分析回调
    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scandata) {

            // Matches the fixed bytes at offsets 5 to 8 that the code treats as an iBeacon
            // advertisement, as the log line below says; any other advertisement is ignored and
            // leaves bleYet unchanged.
            if (scandata[5] == 0x4C && scandata[6] == 0 && scandata[7] == 2 && scandata[8] == 0x15) {
                bleYet = true;
                if (mainDevice == null) {    //如果还未搜索到设备
                    BleDevice bleDevice = new BleDevice();
                    bleDevice.rssi = rssi;
                    bleDevice.device = device;
                    bleDevice.scandata = scandata;
                    mainDevice = bleDevice; //设置此设备为主设备
                } else if (mainDevice.rssi < rssi) {  //如果主设备信号较弱则更换主设备
                    BleDevice bleDevice = new BleDevice();
                    bleDevice.rssi = rssi;
                    bleDevice.device = device;
                    bleDevice.scandata = scandata;
                    mainDevice = bleDevice; //更换主设备
                }
                Log.e("adaaasas", "搜索到一个iBeacon设备，设备地址：" + device.getAddress());
            }
        }
    };

    //1.获取打卡页面信息。
    private void getCheckIndex() {
        loadingDialog = LoadingUtils.createLoadingDialog(mContext, "请稍候...");
        // The plot id is looked up by readDCD using the stored phone number as its argument, and
        // the same lookup is repeated in sendCheck.
        OkGo.<String>post("https://attendance.example/api/check/checkindex?token=" + ShareprefaceUtils.readToken(mContext) + "&plot_id=" + ShareprefaceUtils.readDCD(mContext, ShareprefaceUtils.readPhone
                (mContext)))
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("200".equals(jsonObject.getString("code"))) {
                                JSONObject data = jsonObject.getJSONObject("data");

                                plotName = data.getString("plot_name");
                                textViewUserName.setText(data.getString("user_name"));
                                String start = data.getString("start_clock");
                                textViewCheckTime1.setText("打卡时间  " + start);

                                String end = data.getString("end_clock");
                                textViewCheckTime2.setText("打卡时间  " + end);
                                // An empty start time means not yet checked in (state 0); a start
                                // without an end means checked in (state 1); both present means
                                // either check may now be updated (state 2).
                                if (TextUtils.isEmpty(start)) {
                                    state = 0;
                                    textViewCheckTime1.setVisibility(View.INVISIBLE);
                                    textViewCheckTime2.setVisibility(View.INVISIBLE);
                                    textViewCheck.setText("上班打卡");
                                } else if (TextUtils.isEmpty(end)) {
                                    textViewCheckTime1.setVisibility(View.VISIBLE);
                                    textViewCheckTime2.setVisibility(View.INVISIBLE);
                                    textViewCheckTime1.setText("打卡时间  " + start);
                                    textViewCheck.setText("下班打卡");
                                    state = 1;
                                } else {
                                    textViewCheckTime1.setVisibility(View.VISIBLE);
                                    textViewCheckTime2.setVisibility(View.VISIBLE);
                                    textViewCheck.setText("更新打卡");
                                    state = 2;
                                }

                                // user_imgs is appended to the host, so the server is expected to
                                // return a path; the placeholder image is also used when loading
                                // fails.
                                GlideApp.with(mContext).load("http://attendance.example" + data.getString
                                        ("user_imgs")).placeholder(R.mipmap.load_fail).error(R.mipmap.load_fail).into
                                        (imageViewUserHead);

                            } else
                                Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            // A reply missing any of the read keys throws here, so the toast shows
                            // the JSON error text and none of the later fields are applied.
                            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        // Runs after both a parsed reply and a caught exception, so the dialog
                        // closes either way; onError closes it separately.
                        LoadingUtils.closeDialog(loadingDialog);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LoadingUtils.closeDialog(loadingDialog);
                    }
                });
    }

    //    2.提交打卡
    private void sendCheck() {
        loadingDialog = LoadingUtils.createLoadingDialog(mContext, "打卡中，请稍候...");
        // Index 0 is sent as mark and index 2 as device_power; index 1 is not part of this
        // request.
        int[] bleDeviceData = getBleDeviceData(mainDevice.scandata);
        OkGo.<String>get("https://attendance.example/api/check/submitCheck?token=" + ShareprefaceUtils.readToken
                (mContext) + "&mark=" + bleDeviceData[0] + "&device_power=" + bleDeviceData[2] + "&plot_id=" +
                ShareprefaceUtils
                        .readDCD(mContext, ShareprefaceUtils.readPhone(mContext)))
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LoadingUtils.closeDialog(loadingDialog);
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("200".equals(jsonObject.getString("code"))) {
                                // A successful check moves state 0 to 1 and fills the first time
                                // label, then 1 to 2 and fills the second; in state 2 each further
                                // check only overwrites the second time.
                                switch (state) {
                                    case 0: //上班打卡
                                        textViewCheckTime1.setVisibility(View.VISIBLE);
                                        // The time shown is the device clock text from
                                        // textViewDateTime, not a time returned by the server.
                                        textViewCheckTime1.setText("打卡时间  " + textViewDateTime.getText());
                                        textViewCheck.setText("下班打卡");
                                        state = 1;
                                        break;
                                    case 1: //下班打卡
                                        textViewCheckTime2.setVisibility(View.VISIBLE);
                                        textViewCheckTime2.setText("打卡时间  " + textViewDateTime.getText());
                                        textViewCheck.setText("更新打卡");
                                        state = 2;
                                        break;
                                    default:    //更新打卡时间
                                        textViewCheckTime2.setText("打卡时间  " + textViewDateTime.getText());
                                        break;
                                }
                            } else {
                                Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            // Parse failures here are only logged, so the labels and state stay as
                            // they were.
                            Log.e("adaaasas", "sendCheck error:" + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LoadingUtils.closeDialog(loadingDialog);
                        // Shows the exception text of the failed request to the user.
                        Toast.makeText(mContext, response.getException().toString(), Toast.LENGTH_SHORT).show();
                    }
                });
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bluetoothAdapter != null) {
            // Stops any scan still running when the fragment is destroyed; the clock handler keeps
            // its own posted runnable.
            bluetoothAdapter.stopLeScan(leScanCallback);
        }
    }

    /***
     * 实现日期时间线程的更新
     */
    private class TimeRunnable implements Runnable {
        @Override
        public void run() {
            long curTime = System.currentTimeMillis();
            Date curDate = new Date(curTime);
            String str = formatter.format(curDate);
            // The reset only happens on a tick whose formatted text is exactly midnight; it does
            // not change the labels, so the next successful check is recorded as a check-in.
            if ("00:00:00".equals(str)) {
                state = 0;
            }
            textViewDateTime.setText(str);
            // Reposting itself every 1000 ms keeps the clock running for as long as the handler's
            // looper runs.
            timeHandler.postDelayed(this, 1000);
        }
    }

    private int[] getBleDeviceData(byte[] scanData) {

        int[] ret = new int[3];

        byte[] uuidBytes = new byte[16];
        // Copies the 16 bytes at offsets 9 to 24, right after the header checked in onLeScan, into
        // uuidBytes.
        System.arraycopy(scanData, 9, uuidBytes, 0, 16);
        String hexString = Utils.BytesToHexString(uuidBytes);
        // Cuts the hex text at 8, 12, 16 and 20 characters to build the dashed 8-4-4-4-12 form.
        String uuid = hexString.substring(0, 8) + "-";
        uuid += hexString.substring(8, 12) + "-";
        uuid += hexString.substring(12, 16) + "-";
        uuid += hexString.substring(16, 20) + "-";
        uuid += hexString.substring(20, 32);

        //negative number need conversion
        int major = Utils.buildUint16(scanData[25], scanData[26]);
        int minor = Utils.buildUint16(scanData[27], scanData[28]);
        // The byte is widened with its sign, so a raw 0xC5 becomes −59, a negative power value.
        int power = scanData[29];

        ret[0] = major;
        ret[1] = minor;
        ret[2] = power;

        return ret;
    }


    /**
     * Holds a scanned device with the signal strength and raw advertisement bytes seen when it
     * became the main device.
     */
    private class BleDevice {

        public BluetoothDevice device;
        public int rssi;
        public byte[] scandata;
    }
}
