/*
 * Screen that moves blacklist data and card-swipe records between a web backend, the
 * BleOpendoorService and a Wi-Fi driven AbstractTask. Each button stores an action code in
 * mActionMode and calls startTask, which does one of several things: sends a command intent to the
 * service, starts the task and fetches the list over HTTP, or parses a local record file and
 * uploads it. Results come back through OkGo callbacks, a Handler fed by an upload worker thread,
 * and two broadcast receivers, one for Wi-Fi changes and one for service status. The downloaded
 * list kept in arrayJob is the payload later sent to the service. The shared dialog field is
 * replaced and dismissed by whichever step reports next.
 */
package com.telvora.working.lock.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.telvora.working.lock.R;
import com.telvora.working.lock.service.BleOpendoorService;
import com.telvora.working.lock.util.LoadingUtils;
import com.telvora.working.lock.util.ShareprefaceUtils;
import com.telvora.working.lock.util.Utils;
import com.telvora.working.locklib.keycenter.WifiAdmin;
import com.telvora.working.locklib.keycenter.tasks.AbstractTask;
import com.telvora.working.locklib.keycenter.tasks.DownloadBlackListTask;
import com.telvora.working.locklib.keycenter.tasks.OnTaskTracker;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ArrayBlockingQueue;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lifecycle: onCreate registers both receivers and onDestroy unregisters them and tears down a
 * task that is still working; network work for the file upload runs on its own worker thread.
 */
public class ManageActivity extends BaseActivity {
    private Context mContext = this;
    /**
     * Bounded at 50 entries and handed to the task by executeCurrentTask; the Wi-Fi receiver
     * clears it before adding "connected", so that receiver leaves at most one entry in it.
     */
    private ArrayBlockingQueue<String> mWifiStateQueue = new ArrayBlockingQueue<String>(50);
    /**
     * Only blackDownload assigns a real task, and the other buttons set it to null, so the Wi-Fi
     * receiver can start a task only after mode 4 was chosen.
     */
    private AbstractTask mCurrentTask;
    private AlertDialog.Builder builderDialog;
    /**
     * Action code set by the button handlers and dispatched by startTask: 1 and 2 only toast, 3
     * sends arrayJob to the service, 4 runs the task plus the HTTP download, 5 uploads the
     * card-record file, 6 sends command 11 to the service.
     */
    private int mActionMode = 0;
    private WifiAdmin mWifiAdmin;
    private DonutProgress donutProgress;
    /**
     * Progress dialog built by showDialog and shown only by executeCurrentTask; onState sets it to
     * null after reaching 100 percent so later callbacks skip it.
     */
    private Dialog loadingDialog;
    /**
     * These flags are copied from each service broadcast; bleReceiver acts only when isBlackList
     * or isReadRecord is true, and isReadRecord later picks the command code in showListDialog.
     */
    private boolean isDelay;//是否延时
    private boolean isBlackList;
    private boolean isReadRecord;
    /**
     * Raw data string from the last successful download; it is sent as temp_data, where
     * concatenating a never-set value with "" yields the text "null".
     */
    private String arrayJob;// 黑名单数据
    private Utils util;

    private TextView tipTextView;
    /**
     * Shared status dialog replaced by whichever step reports next; each new assignment drops the
     * previous reference, so only the latest dialog can be dismissed through this field.
     */
    private Dialog dialog;
    private TextView blackListMsg;
    /**
     * Carries the upload worker's result back to the thread that created this activity; arg1 of 1
     * selects the success toast, any other value the failure toast, and finally dismisses dialog
     * either way.
     */
    private Handler uploadHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.arg1 == 1) {
                    Toast.makeText(ManageActivity.this, "上传完成", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ManageActivity.this, "上传失败，请稍候再试", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Log.e("adaaasas", "uploadHanlder Error:" + e.getMessage());
            } finally {
                dialog.dismiss();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage);
        blackListMsg = findViewById(R.id.textViewBlackListMsg);
        // blackListMsg is looked up directly, and this bind call wires the @OnClick handlers
        // below.
        ButterKnife.bind(this);
        mWifiAdmin = new WifiAdmin(this);
        // Registers both receivers here so that onDestroy can unregister them without a check.
        registerWifiReceiver();
    }

    @OnClick(R.id.upload_card)
    public void cardUpload() {
        // Each handler prepares the progress dialog, clears or sets mCurrentTask, picks an action
        // code and hands off to startTask.
        showDialog("上传中...");
        mCurrentTask = null;
        mActionMode = 5;

        startTask();

    }

    @OnClick(R.id.download_card)
    public void cardDownload() {
        showDialog("下载中...");
        mCurrentTask = null;
        mActionMode = 6;
        startTask();
    }

    @OnClick(R.id.download_black_list)
    public void blackDownload() {
        showDialog("下载中...");
        // The only handler that supplies a task, which executeCurrentTask then configures and
        // starts.
        mCurrentTask = new DownloadBlackListTask(mContext);
        mActionMode = 4;
        startTask();
    }

    @OnClick(R.id.upload_black_list)
    public void blackUpload() {
        showDialog("上传中...");
        mCurrentTask = null;
        mActionMode = 3;
        startTask();

    }

    @OnClick(R.id.download_white_list)
    public void whiteDownload() {
        showDialog("下载中...");
        mCurrentTask = null;
        mActionMode = 2;
        startTask();
    }

    @OnClick(R.id.upload_white_list)
    public void whiteUpload() {
        showDialog("上传中...");
        mCurrentTask = null;
        mActionMode = 1;
        startTask();
    }

    private void getRecordLog() {
        // Sends command 11 to the service and leaves a loading dialog in dialog; the outcome
        // arrives later through bleReceiver.
        Intent startIntent = new Intent(mContext, BleOpendoorService.class);
        startIntent.putExtra("command_state", 11);
        startService(startIntent);
        dialog = LoadingUtils.createLoadingDialog(mContext, "请稍候...");
    }

    private void startTask() {
        // Every branch returns before any result is known; outcomes arrive through callbacks, the
        // Handler or the receivers.
        switch (mActionMode) {
            case 6:
                getRecordLog();

                break;
            case 5:
                try {
                    dialog = LoadingUtils.createLoadingDialog(mContext, "请稍候...");
                    // A missing record directory and an empty one both end in the same not-found
                    // toast after dismissing dialog.
                    File recordPath = new File("/mnt/sdcard/HongBangUpdata/recordLog/");
                    if (recordPath.exists()) {
                        File[] recordFilePaths = recordPath.listFiles();
                        if (recordFilePaths.length == 0) {//判断文件夹内是否有卡记录文件
                            dialog.dismiss();
                            Toast.makeText(ManageActivity.this, "刷卡记录不存在", Toast.LENGTH_LONG).show();
                            return;
                        } else {
                            // Only the first entry returned by listFiles is uploaded, and
                            // File.listFiles guarantees no particular order.
                            File recordFilePath = recordFilePaths[0];
                            FileInputStream in = new FileInputStream(recordFilePath);
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            byte[] buffer = new byte[1024];
                            int length = 0;
                            // Reads the whole file into memory in 1 KB chunks.
                            while ((length = in.read(buffer)) != -1) {
                                out.write(buffer, 0, length);
                            }
                            // Records are fixed 14-byte slots; integer division drops a trailing
                            // partial slot, so 30 bytes give 2 records and 2 ignored bytes.
                            byte[] buf = out.toByteArray();
                            // 每条记录占14个字节
                            int itemNum = buf.length / 14;
                            String fileName = recordFilePath.getName();
                            // Takes the file-name text before the first '-', so "abc-17" gives
                            // "abc"; a name without '-' yields the whole name.
                            String plot_id = fileName.split("-")[0];   //文件名获取小区的id

                            JSONArray cardrecordarray = new JSONArray();
                            for (int i = 0; i < itemNum; i++) {
                                // Byte 7 of each slot is the record type; only 0xA1 and 0xA2 slots
                                // are kept, so the array can hold fewer entries than itemNum.
                                if (((buf[(i * 14) + 7] & 0xff) == 0xA1)
                                        || ((buf[(i * 14) + 7] & 0xff) == 0xA2)) {
                                    JSONObject object = new JSONObject();//存放数据的JSONObject
                                    // 0xA1 maps to type "2" and 0xA2 to type "3".
                                    if ((buf[(i * 14) + 7] & 0xff) == 0xA1) {//单张类型
                                        object.put("type", "2");
                                    } else {
                                        object.put("type", "3");//批量类型
                                    }
                                    // Slot layout read here: bytes 1 to 6 hold the time, byte 7
                                    // the type, and bytes 8 to 13 the card number; byte 0 is not
                                    // read.
                                    String time = ContTimeHextoStr(buf, (i * 14) + 1);
                                    String opencard = ContCardHextoStr(buf, (i * 14) + 8);
                                    object.put("card_num", opencard);
                                    object.put("time", time);
                                    object.put("result", "success");
                                    object.put("source", "app");
                                    // lock_id carries the full file name, while plot_id carries
                                    // only its prefix.
                                    object.put("lock_id", fileName);
                                    object.put("plot_id", plot_id);
                                    cardrecordarray.put(object);
                                }
                            }
                            // The JSON is written to a cache file named after the record file plus
                            // .txt, because sendDataToServer uploads from a path; FileOutputStream
                            // truncates any earlier contents.
                            File cacheDir = new File("/mnt/sdcard/HongBangUpdata/cache/files/");

                            if (!cacheDir.exists()) {
                                cacheDir.mkdirs();
                            }
                            String recordpath = "/mnt/sdcard/HongBangUpdata/cache/files/" + recordFilePath.getName() + ".txt";//  record作为文件名
                            File cardFile = new File(recordpath);
                            if (!cardFile.exists()) {
                                cardFile.createNewFile();
                            }
                            FileOutputStream resout = new FileOutputStream(recordpath);
                            resout.write(cardrecordarray.toString().getBytes());
                            resout.close();
                            // Hands off to a worker thread; dialog stays open until the Handler or
                            // SendDataToServer dismisses it.
                            sendDataToServer(recordpath);
                        }
                    } else {
                        dialog.dismiss();
                        Toast.makeText(ManageActivity.this, "刷卡记录不存在", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // Any I/O or JSON failure dismisses dialog and is only logged, with no toast.
                    dialog.dismiss();
                    Log.e("adaaasas", "uploadRecord error:" + e.getMessage());
                }

                break;
            case 4:
                // Starts the Wi-Fi task and, without waiting for it, fetches the list over HTTP;
                // the two report separately, through onTaskTracker and through blackListMsg.
                executeCurrentTask();
                downloadBlackList();
                break;
            case 3:
                // Sends arrayJob to the service with command 9; the reply comes back through
                // bleReceiver.
                Intent intent = new Intent(mContext, BleOpendoorService.class);
                intent.putExtra("command_state", 9);
                intent.putExtra("temp_data", arrayJob + "");
                startService(intent);
                dialog = LoadingUtils.createLoadingDialog(mContext, "请稍候...");
                break;
            case 2:
                // Modes 1 and 2 only toast, so the progress dialog built by showDialog is never
                // shown for them.
                Toast.makeText(ManageActivity.this, "功能暂时停止使用", Toast.LENGTH_LONG).show();
                break;
            case 1:
                Toast.makeText(ManageActivity.this, "功能暂时停止使用", Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * 发送数据到服务器
     */
    private void sendDataToServer(final String recordpath) {
        // Network I/O runs on a new thread; the message starts with arg1 0, so both the non-200
        // path and the exception path report failure through uploadHanlder.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message message = uploadHanlder.obtainMessage();
                message.arg1 = 0;
                try {
                    URL url = new URL("https://api.example/api/upload/upload_file");
                    HttpURLConnection con = (HttpURLConnection) url.openConnection();
                    con.setDoOutput(true);
                    con.setDoInput(true);
                    con.setUseCaches(false);
                    con.setRequestMethod("POST"); //以 post方式来提交的
                    con.setRequestProperty("Connection", "Keep-Alive");
                    con.setRequestProperty("Charset", "UTF-8");
                    // Multipart boundary: the file part opens with "--" plus this value, and the
                    // body closes with it followed by "--".
                    String borderStr = "*****";
                    con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + borderStr);
                    // Installs a StrictMode policy on this worker thread that only logs disk and
                    // network access, so the writes below are reported rather than stopped.
                    StrictMode.ThreadPolicy oldpolicy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork()
                            .penaltyLog().build();
                    StrictMode.setThreadPolicy(oldpolicy);
                    DataOutputStream ds = new DataOutputStream(con.getOutputStream());
                    ds.writeBytes("--" + borderStr + "\r\n");
                    // The whole local path is sent as the filename field.
                    ds.writeBytes("Content-Disposition: form-data; name=\"file\";filename=\"" + recordpath + "\"\r\n");
                    ds.writeBytes("\r\n");
                    FileInputStream infilestream = new FileInputStream(new File(recordpath));
                    byte[] buffer = new byte[8192];
                    int length = 0;
                    while ((length = infilestream.read(buffer)) != -1) {
                        ds.write(buffer, 0, length);
                    }
                    ds.writeBytes("\r\n");
                    ds.writeBytes("--" + borderStr + "--" + "\r\n");
                    infilestream.close();
                    // Closing the stream finishes the request body before getInputStream reads the
                    // reply.
                    ds.close();

                    InputStream is = con.getInputStream();
                    int ch;
                    StringBuffer body = new StringBuffer();
                    // Each byte of the reply is appended as one char, so the body is read as
                    // single-byte text before JSON parsing.
                    while ((ch = is.read()) != -1) {
                        body.append((char) ch);
                    }
                    JSONObject result = new JSONObject(body.toString());
                    // A "200" code passes the returned data string on to SendDataToServer, which
                    // then takes over dismissing dialog.
                    if ("200".equals(result.getString("code"))) {
                        SendDataToServer(result.getString("data"));
                    } else {
                        Log.e("adaaasas", "上传失败");
                        uploadHanlder.sendMessage(message);
                    }
                } catch (Exception e) {
                    uploadHanlder.sendMessage(message);
                    Log.e("adaaasas", "sendDataToServer error:" + e.getMessage());
                }

            }
        }).start();
    }

    /**
     * 发送数据到服务器
     */
    private void SendDataToServer(String openCode) {

        // Second step of the upload: it posts the server-issued value as the open query parameter,
        // and the callbacks touch toasts and dialog directly.
        OkGo.<String>post("https://api.example/api/meng/openDoorLog?open=" + openCode).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // Only a "200" reply shows its msg as a toast; dialog is dismissed in finally
                    // whatever the reply.
                    if ("200".equals(jsonObject.getString("code"))) {
                        String msg = jsonObject.getString("msg");
                        Toast.makeText(ManageActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("adaaasas", "SendDataToServer Error:" + e.getMessage());
                } finally {
                    dialog.dismiss();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dialog.dismiss();
                // Throwable.toString gives only the class name when the message is null, so the
                // timeout hint matches only a timeout without a message; any other text is shown
                // raw.
                String message = response.getException().toString();
                if ("java.net.SocketTimeoutException".equals(message)) {
                    Toast.makeText(mContext, "请改善网络环境重试", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 解析时间
     */
    private String ContTimeHextoStr(byte[] bytes, int offset) {
        // Reads six bytes from offset and writes each as two uppercase hex digits after a "20"
        // prefix, with '-' after bytes 0 and 1, a space after byte 2 and ':' after bytes 3 and 4;
        // bytes 12 34 56 78 9A BC give "2012-34-56 78:9A:BC".
        char[] chars = "0123456789ABCDEF".toCharArray();
        StringBuffer sb = new StringBuffer("20");
        for (int i = 0; i < 6; i++) {
            // Masking with 0xF0 before shifting avoids sign extension of negative bytes, so 0xA1
            // yields 'A' and then '1'.
            sb.append(chars[(bytes[i + offset] & 0xF0) >> 4]);
            sb.append(chars[bytes[i + offset] & 0xF]);
            if (i < 2) {
                sb.append('-');
            } else if (i == 2) {
                sb.append(' ');
            } else if (i != 5) {
                sb.append(':');
            }
        }
        return sb.toString();
    }

    /**
     * 解析卡号
     */
    private String ContCardHextoStr(byte[] bytes, int offset) {
        // Six bytes become twelve uppercase hex digits with no separators; for example 00 1A 2B 3C
        // 4D 5E gives "001A2B3C4D5E".
        char[] chars = "0123456789ABCDEF".toCharArray();
        StringBuffer sb = new StringBuffer("");
        for (int i = 0; i < 6; i++) {
            sb.append(chars[(bytes[i + offset] & 0xF0) >> 4]);
            sb.append(chars[bytes[i + offset] & 0xF]);
        }
        return sb.toString();
    }

    private void executeCurrentTask() {
        // Shows the dialog prepared by showDialog, if there is one.
        if (loadingDialog != null)
            loadingDialog.show();

        // When Wi-Fi is neither on nor turning on, this tries to switch it on; if that request
        // fails, the method returns before the task is configured.
        if (!mWifiAdmin.isWifiEnabled() && !mWifiAdmin.isWifiEnabling()) {
            if (!mWifiAdmin.openWifi()) {
                Toast.makeText(this, "网络无法使用，请检查网络配置", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Tracker and queue are attached before any start, whether the task is started here or
        // later by the Wi-Fi receiver.
        mCurrentTask.setTracker(onTaskTracker);
        mCurrentTask.setWifiStateQueue(mWifiStateQueue);

        // Starts immediately only when Wi-Fi is already enabled; otherwise mWifiConnectReceiver
        // starts the task on WIFI_STATE_ENABLED.
        if (mCurrentTask != null && mWifiAdmin.isWifiEnabled()) {
            mCurrentTask.start();
        }
    }

    /**
     * Receives progress and errors from the current task and drives the donut ring and
     * loadingDialog.
     */
    OnTaskTracker onTaskTracker = new OnTaskTracker() {

        @Override
        public void onState(int total, int current) {
            Log.e("main", "total   " + total);
            Log.e("main", "current  " + current);
            // Percent done: total 3 and current 2 give about 66.67, which rounds half-up to 67 for
            // the ring; a total of 0 gives a non-finite value that the BigDecimal constructor
            // rejects with NumberFormatException.
            float s = (float) current / total * 100;
            BigDecimal bd = new BigDecimal(s + "");
            bd = bd.setScale(0, BigDecimal.ROUND_HALF_UP);

            donutProgress.setProgress((int) Float.parseFloat(bd.toString()));
            Log.e("main", "progress   " + bd);
            // This equals exactly 100 only when current equals total; loadingDialog is then nulled
            // so that onError and later calls skip it.
            if (s == 100) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                Toast.makeText(mContext, "成功", Toast.LENGTH_SHORT).show();

            }

        }

        @Override
        public void onError(Throwable e) {
            // Shows the throwable's message as a toast; loadingDialog is dismissed but the field
            // is not cleared.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSendData(String log) {

        }

        @Override
        public void onReceiveData(String log) {

        }

        @Override
        public void onStateChanged(int state) {

        }

        @Override
        public void onConnected(String macAddress) {

        }

        @Override
        public void onLog(String log) {

        }
    };

    /**
     * Starts a pending task once Wi-Fi is enabled and signals a completed connection through
     * mWifiStateQueue.
     */
    private BroadcastReceiver mWifiConnectReceiver = new BroadcastReceiver() {
        // Last value from WIFI_STATE_CHANGED_ACTION, kept across broadcasts so that a later
        // network-state broadcast can check it.
        private int mWifiState;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                mWifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                switch (mWifiState) {
                    case WifiManager.WIFI_STATE_ENABLING:
                        break;
                    case WifiManager.WIFI_STATE_ENABLED:
                        // hasStarted prevents a second start when executeCurrentTask has already
                        // started the task.
                        if (mCurrentTask != null && !mCurrentTask.hasStarted()) {
                            Log.e("main", "1111111111");
                            mCurrentTask.start();
                        }
                        break;
                    case WifiManager.WIFI_STATE_DISABLED:
                        break;
                    case WifiManager.WIFI_STATE_DISABLING:
                        break;
                    default:
                        break;
                }
            }

            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    NetworkInfo.State state = networkInfo.getState();
                    boolean isConnected = state == NetworkInfo.State.CONNECTED;
                    // Only a connected network while Wi-Fi was last reported enabled counts;
                    // clearing first keeps a single "connected" entry in the queue.
                    if (isConnected && mWifiState == WifiManager.WIFI_STATE_ENABLED) {
                        mWifiStateQueue.clear();
                        mWifiStateQueue.add("connected");
                    }
                }
            }
        }
    };

    private void downloadBlackList() {

        // plot_id comes from ShareprefaceUtils.readDCD, keyed by the value of readPhone; success
        // here is code "1", unlike the "200" checked by the upload endpoints.
        OkGo.<String>get("https://api.example/api/api/data_gua_jie?plot_id=" + ShareprefaceUtils.readDCD(mContext, ShareprefaceUtils.readPhone(mContext))).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String code = jsonObject.getString("code");
                    Log.e("adaaasas", "黑名单数据：" + jsonObject);
                    if (code.equals("1")) {
                        // Stored as a raw string; "[]" sets the no-data label, and any other value
                        // sets the completed label.
                        arrayJob = jsonObject.getString("data");
                        if ("[]".equals(arrayJob)) {
                            blackListMsg.setText("暂无数据");
                        } else {
                            blackListMsg.setText("下载完成");
                        }
                    } else {
                        // Any code other than "1" puts the server msg into a new loading dialog
                        // and marks the label as failed; blackListMsg is made visible for both
                        // outcomes.
                        dialog = LoadingUtils.createLoadingDialog(mContext, jsonObject.getString("msg"));
                        blackListMsg.setText("下载失败");
                    }
                    blackListMsg.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    Log.e("adaaasas", e.getMessage());
                }
            }

            @Override
            public void onError(Response<String> response) {
                // HTTP failures only run the default handling and leave the label unchanged.
                super.onError(response);
            }
        });

    }

    private void showListDialog(final String[] device_nickname) {
        // Lists the device names sent by the service; tapping one closes the list, opens a waiting
        // dialog and sends the chosen name together with arrayJob back to the service.
        builderDialog = new AlertDialog.Builder(this);
        builderDialog.setTitle("周边设备");
        builderDialog.setItems(device_nickname, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The explicit ManageActivity.this is needed because the click parameter named
                // dialog hides the field.
                ManageActivity.this.dialog = LoadingUtils.createLoadingDialog(ManageActivity.this, "请稍侯...");
                Intent intent = new Intent(ManageActivity.this, BleOpendoorService.class);
                // isReadRecord from the last broadcast selects command 12 instead of command 10.
                if (isReadRecord) {
                    intent.putExtra("command_state", 12);
                } else {
                    intent.putExtra("command_state", 10);
                }
                intent.putExtra("temp_data", arrayJob + "");
                intent.putExtra("device_nickname", device_nickname[which]);
                startService(intent);
            }
        });
        builderDialog.show();
    }

    private void showDialog(String tip) {
        // Builds loadingDialog around the donut progress layout and keeps donutProgress for
        // onState; it configures the dialog but does not show it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.progress_layout, null);
        LinearLayout layout = view.findViewById(R.id.dialog_loading_view);
        TextView tipTextView = view.findViewById(R.id.tipTextView);
        tipTextView.setText(tip);
        donutProgress = view.findViewById(R.id.donut_progress);
        donutProgress.setMax(100);//圆环最大的进度
        loadingDialog = new Dialog(mContext, R.style.MyDialogStyle);
        loadingDialog.setCancelable(true); // 可以用“返回键”取消
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        Window window = loadingDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Full width and content height, centred on screen.
        params.width = LinearLayout.LayoutParams.FILL_PARENT;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.PopWindowAnimStyle);
        window.setAttributes(params);

    }

    @OnClick(R.id.manage_cancel)
    public void back() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers were registered in onCreate, so both are unregistered here; a task that
        // is still working is destroyed so it does not run past the activity.
        unregisterReceiver(mWifiConnectReceiver);
        unregisterReceiver(bleReceiver);
        if (this.mCurrentTask != null && this.mCurrentTask.isWorking()) {
            this.mCurrentTask.destroy();
        }
    }


    /**
     * Handles status broadcasts from BleOpendoorService; the three flags are stored on every
     * matching broadcast, but states are acted on only while isBlackList or isReadRecord is set.
     */
    private BroadcastReceiver bleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if ("com.telvora.working.lock.service.INTENT_ACTION".equals(action)) {
                    int state = intent.getIntExtra("OPENDOOR_BROADCAST_ACTION", 0);//获取回传的状态
                    isDelay = intent.getBooleanExtra("isDelay", false);
                    isBlackList = intent.getBooleanExtra("isBlackList", false);
                    isReadRecord = intent.getBooleanExtra("isReadRecord", false);

                    if (isBlackList || isReadRecord) {
                        switch (state) {
                            case 3:
                                // States 3, 5 and 6 replace dialog with a success, failure or
                                // not-found message and close it after 2 seconds; state 4 waits 3
                                // seconds.
                                LoadingUtils.closeDialog(dialog);
                                dialog = LoadingUtils.createLoadingDialog(ManageActivity.this, "操作成功 ", false, false);
                                // The delayed runnable reads the dialog field when it runs, so it
                                // closes whichever dialog is current at that moment; any error is
                                // swallowed.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            LoadingUtils.closeDialog(dialog);
                                        } catch (Exception e) {
                                        }
                                    }
                                }, 2000);
                                break;
                            case 5:
                                LoadingUtils.closeDialog(dialog);
                                dialog = LoadingUtils.createLoadingDialog(ManageActivity.this, "操作失败 ", false, false);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            LoadingUtils.closeDialog(dialog);
                                        } catch (Exception e) {
                                        }
                                    }
                                }, 2000);
                                break;
                            case 6:
                                LoadingUtils.closeDialog(dialog);
                                dialog = LoadingUtils.createLoadingDialog(ManageActivity.this, "未搜索到设备 ", false, false);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            LoadingUtils.closeDialog(dialog);
                                        } catch (Exception e) {
                                        }
                                    }
                                }, 2000);
                                break;
                            case 4://成功
                                LoadingUtils.closeDialog(dialog);
                                dialog = LoadingUtils.createLoadingDialog(ManageActivity.this, "操作成功");
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            LoadingUtils.closeDialog(dialog);
                                        } catch (Exception e) {
                                        }
                                    }
                                }, 3000);
                                break;
                            case 2:
                                // State 2 carries the discovered device names, which open the
                                // selection list.
                                String[] device_nickname = intent.getStringArrayExtra("DEVICES");//获取设备数组
                                LoadingUtils.closeDialog(dialog);
                                showListDialog(device_nickname);
                                break;
                            case 11:
                                String tip = intent.getStringExtra("context");
                                // The tip view is looked up in the current dialog once and then
                                // reused; its text comes from the context extra.
                                if (tipTextView == null) {
                                    tipTextView = dialog.findViewById(R.id.tipTextView);
                                }

                                tipTextView.setText(tip);
                                break;
                        }


                    }

                }
            } catch (Exception e) {
                Log.e("adaaasas", "ManageActivity BleReceiver Error:" + e.getMessage());
            }
        }

    };

    /**
     * Registers both the Wi-Fi receiver and the service receiver; onDestroy must unregister the
     * same two.
     */
    private void registerWifiReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(mWifiConnectReceiver, filter);
        IntentFilter bleFilter = new IntentFilter();
        bleFilter.addAction("com.telvora.working.lock.service.INTENT_ACTION");
        registerReceiver(bleReceiver, bleFilter);
    }
}
