package com.telvora.working.lock.pjsip;

import android.app.Application;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.inuker.bluetooth.library.BluetoothClient;
import com.telvora.working.lock.model.DaoMaster;
import com.telvora.working.lock.model.DaoSession;
import com.telvora.working.locklib.util.SPUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.pjsip.pjsua2.AccountConfig;
import org.pjsip.pjsua2.AuthCredInfo;
import org.xutils.x;

/**
 * The application: sets up xUtils, the key database, Bluetooth, push, the QQ and WeChat SDKs and the video
 * intercom's SIP endpoint and account.
 */
public class BaseApplication extends Application {
    /**
     * The QQ open platform's id of the app, which the publisher registers; the sources carry none.
     */
    private static final String QQ_APP_ID = "101000000";
    private static final String SIP_SERVER = "sip.doorlock.example:9060";

    private static BaseApplication instance;
    private static DaoSession daoSession;
    public static BluetoothClient bluetoothClient;
    public static Tencent mTencent;
    public static MyAccount account;

    /**
     * Set while a Bluetooth command runs; BleOpendoorService clears it.
     */
    public boolean opendoorEventLock = false;
    /**
     * The user's identity in the community; "3" is property staff.
     */
    public String sf = "";
    private IWXAPI mWXApi;
    Handler mPJSIPHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "lock.db").getWritableDb()).newSession();
        bluetoothClient = new BluetoothClient(this);
        JPushInterface.init(this);
        mTencent = Tencent.createInstance(QQ_APP_ID, this);
        mWXApi = WXAPIFactory.createWXAPI(this, null);
        try {
            MyApp.init();
        } catch (Exception e) {
            Log.e("xxzzxx_pjsip", "init error:" + e.getMessage());
        }
        UserReset();
        paramFileInit();
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static DaoSession getDaoInstant() {
        return daoSession;
    }

    public IWXAPI getPayByWX() {
        return mWXApi;
    }

    /**
     * The MD5 of the value as 32 lower-case hex digits.
     */
    public static String getMd5Value(String value) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Formats a moment given in seconds since 1970. n is the type of the key whose end it is (4 for a temporary
     * key, 0 otherwise); every key's end is shown alike.
     */
    public static String getTime(String pattern, long seconds, int n) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000));
    }

    /**
     * Registers the SIP account again from the account and password stored at login.
     */
    public void UserReset() {
        String user = "" + SPUtils.get(this, "pjsip_account", "");
        AccountConfig cfg = new AccountConfig();
        cfg.setIdUri("sip:" + user + "@" + SIP_SERVER);
        cfg.getRegConfig().setRegistrarUri("sip:" + SIP_SERVER);
        cfg.getSipConfig().getAuthCreds().add(new AuthCredInfo("digest", "*", user, 0, "" + SPUtils.get(this, "pisip_password", "")));
        try {
            MyAccount myAccount = new MyAccount(cfg);
            myAccount.create(cfg);
            account = myAccount;
        } catch (Exception e) {
            Log.e("xxzzxx_pjsip", "UserReset error:" + e.getMessage());
        }
    }

    /**
     * Receives the call events of MyCall.
     */
    public void setPJSIPHandle(Handler handler) {
        mPJSIPHandler = handler;
    }

    /**
     * Marks the phone idle ("1") in the InfoParams file, which CallActivity marks busy ("2") and JPushReceiver
     * reads before it rings.
     */
    public void paramFileInit() {
        try {
            RandomAccessFile raf = new RandomAccessFile(new File(Environment.getExternalStorageDirectory() + File.separator + "InfoParams"), "rwd");
            raf.setLength(0);
            raf.write("1".getBytes());
            raf.close();
        } catch (Exception e) {
            Log.e("adaaasas", "paramFileInit error: " + e.getMessage());
        }
    }
}
