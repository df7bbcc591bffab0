/*
 * Lets a user record an inspection check-in: it shows a live clock and the user's name, loads
 * selectable inspection types from the server, collects optional cropped photos, and on the check
 * button requires an enabled Bluetooth adapter and a detected beacon. A check tap either submits
 * at once while a beacon is still cached, or starts a low-energy scan polled by a background
 * thread whose result reaches sleepHandler, which stops the scan and calls sendCheck. sendCheck
 * uploads the photos one at a time through updataPic, collecting responses in fileArray, and then
 * sendVested submits the check-in with the strongest beacon's major value and power. getInstance
 * must set the shared instance's static data before the view is created, and a registered listener
 * is told when a submission returns code 200.
 */
package com.telvora.working.lock.fragment;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jph.takephoto.app.TakePhotoFragment;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.telvora.working.lock.R;
import com.telvora.working.lock.util.LoadingUtils;
import com.telvora.working.lock.util.ShareprefaceUtils;
import com.telvora.working.lock.util.Utils;
import com.telvora.working.lock.util.WrapLayout;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends the photo library's fragment, which supplies getTakePhoto and calls takeSuccess when a
 * capture or gallery pick with crop finishes.
 */
public class CheckInFragment extends TakePhotoFragment {

    private Context mContext;
    /**
     * Screen density read in onCreateView; dp2px multiplies by it.
     */
    private float scale;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Strongest beacon seen in the current scan window; a reading with higher rssi replaces it,
     * and it is cleared together with bleYet 30 seconds after a successful scan.
     */
    private BleDevice mainDevice;
    /**
     * Set by the scan callback on the first matching beacon; while true the check button skips
     * scanning and submits with mainDevice.
     */
    private boolean bleYet;
    /**
     * Seconds counter for the scan-wait thread; reset to 0 before each scan.
     */
    private int num;
    private Handler timeHandler = new Handler();
    private Handler broadcastHandler = new Handler();
    private TimeRunnable timeRunnable;
    private SimpleDateFormat formatter;

    private TextView textViewDateTime;
    private TextView textViewUserName;
    private TextView textViewInspectionContent;
    private ImageView imageViewCheck;    //打卡
    private ImageView imageViewAddPicture;    //添加图片
    private EditText editTextDescript;
    private WrapLayout pictureWrapLayout;
    private String filePath;
    private Dialog loadingDialog;
    /**
     * items and typeArray are parallel: items[i] is the name of typeArray entry i, so yourChoice
     * indexes both.
     */
    private String[] items;
    private JSONArray typeArray;
    /**
     * Index used for type_id in sendVested; set to 0 when the types load.
     */
    private int yourChoice;
    private List<String> pictureList = new ArrayList<>();
    private Dialog pictureDialog;
    private ImageView dialogPicture;
    /**
     * Position in pictureWrapLayout of the next picture to upload, which is also the number of
     * uploads finished so far.
     */
    private int fileIndex;
    /**
     * Upload responses in upload order; it stays null until the first upload succeeds, and
     * sendVested reads null as no pictures.
     */
    private JSONArray fileArray;

    private OnDataResetListener dataResetListener;

    public interface OnDataResetListener {
        void OnDataReset();
    }

    public void setOnDataResetListener(OnDataResetListener onDataResetListener) {
        this.dataResetListener = onDataResetListener;
    }

    /**
     * Shared by every caller of getInstance; onCreateView reads user_name and sendVested reads id
     * from it.
     */
    private static JSONObject dataObj;

    /**
     * Creates the shared instance only on the first call but overwrites dataObj on every call, so
     * the latest caller's data is what the view and the submission use.
     */
    public static CheckInFragment getInstance(JSONObject jsonObject) {
        if (null == checkInFragment) {
            checkInFragment = new CheckInFragment();
        }
        dataObj = jsonObject;
        return checkInFragment;
    }

    private static CheckInFragment checkInFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_checkin, container, false);
        // Any failure here, including a missing user_name, is logged and the partly set-up view is
        // still returned.
        try {
            mContext = getActivity();
            scale = mContext.getResources().getDisplayMetrics().density;
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

            dialogPicture = new ImageView(mContext);
            pictureDialog = new Dialog(mContext);
            // One dialog reused to show the full picture whenever a thumbnail is tapped.
            pictureDialog.setContentView(dialogPicture);

            editTextDescript = (EditText) view.findViewById(R.id.editTextDescript);
            textViewDateTime = (TextView) view.findViewById(R.id.textViewDateTime);
            textViewUserName = (TextView) view.findViewById(R.id.textViewUserName);
            textViewInspectionContent = (TextView) view.findViewById(R.id.textViewInspectionContent);

            pictureWrapLayout = (WrapLayout) view.findViewById(R.id.pictureWrapLayout);

            imageViewCheck = (ImageView) view.findViewById(R.id.imageViewCheck);
            imageViewCheck.setOnClickListener(click);
            imageViewAddPicture = (ImageView) view.findViewById(R.id.imageViewAddPicture);
            imageViewAddPicture.setOnClickListener(click);
            // All three views share the one listener, which dispatches on view id.
            view.findViewById(R.id.InspectionContentLayout).setOnClickListener(click);

            //获取时间
            formatter = new SimpleDateFormat("HH:mm:ss");
            timeRunnable = new TimeRunnable();
            // Delay 0 shows the time at once; TimeRunnable then reposts itself each second.
            timeHandler.postDelayed(timeRunnable, 0);

            // The request is asynchronous; items stays null until the response arrives, and until
            // then a tap on the inspection content only shows a toast.
            getVestedTypes();
            textViewUserName.setText(dataObj.getString("user_name"));

        } catch (Exception e) {
            Log.e("adaaasas", "CheckInFragment onCreate error:" + e.getMessage());
        }
        return view;
    }

    /**
     * Besides layout ids it handles 111111 and 222222, the ids addPictureToWrapLayout gives each
     * picture's delete button and its container.
     */
    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // The delete button's tag holds its picture container, which is removed from
                // pictureWrapLayout only after the user confirms.
                case 111111:        //删除图片
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("提示");
                    builder.setMessage("确定移除这张图片吗？");
                    builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            RelativeLayout layout = (RelativeLayout) view.getTag();
                            pictureWrapLayout.removeView(layout);
                        }
                    });
                    builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                    break;
                case 222222:        //查看图片
                    // The container's tag is the picture's file path, loaded into the shared
                    // preview dialog.
                    String path = view.getTag() + "";
                    dialogPicture.setImageURI(Uri.fromFile(new File(path)));
                    pictureDialog.show();
                    break;
                case R.id.InspectionContentLayout:        //选择巡检内容
                    if (null != items) {
                        showSingleChoiceDialog();
                    } else {
                        Toast.makeText(mContext, "未查询到巡检类型", Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.imageViewAddPicture:        //添加图片
                    updataPicDialog();
                    break;
                case R.id.imageViewCheck:        //打卡
                    // Proceeds only once the label no longer shows the placeholder text, which
                    // getVestedTypes replaces with the first type name.
                    if (!"请选择内容".equals(textViewInspectionContent.getText())) {
                        if (null != bluetoothAdapter && bluetoothAdapter.isEnabled()) {
                            // A beacon found within the last 30 seconds is reused without scanning
                            // again.
                            if (bleYet) {
                                sendCheck();
                            } else {
                                loadingDialog = LoadingUtils.createLoadingDialog(mContext, "搜索中，请稍候...");
                                bluetoothAdapter.startLeScan(leScanCallback);    // 开始搜索
                                num = 0;
                                // Polls bleYet once a second off the main thread. On pass k, num
                                // is k-1 when tested, so without a beacon num > 28 first holds on
                                // pass 30, about 30 seconds after the scan started, and message 0
                                // is sent. A beacon found earlier yields message 1 at the next
                                // whole second, and mainDevice can still be replaced by stronger
                                // readings until then.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            for (; ; ) {
                                                Thread.sleep(1000);// 休眠1000毫秒
                                                if (bleYet) {
                                                    Message m = new Message();
                                                    m.what = 1;
                                                    sleepHandler.sendMessage(m);
                                                    break;
                                                }
                                                if (num > 28) {        //此时已超过29秒
                                                    Message m = new Message();
                                                    m.what = 0;
                                                    sleepHandler.sendMessage(m);
                                                    break;
                                                }
                                                num++;
                                            }
                                        } catch (Exception e) {
                                            Log.e("adaasas", "attendance check thread error:" + e.getMessage());
                                        }
                                    }
                                }).start();// 开启子线程搜索设备
                            }
                        } else {
                            // With Bluetooth off or absent the check stops here and the system
                            // prompt is shown; the user has to tap check again afterwards.
                            openBluetoothDialog();    //打开蓝牙
                        }
                    } else {
                        Toast.makeText(mContext, "请选择巡检内容", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    };

    /**
     * Receives the scan thread's result on the thread whose looper it was created with; for both
     * outcomes it closes the searching dialog and stops the scan before acting on msg.what.
     */
    private Handler sleepHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LoadingUtils.closeDialog(loadingDialog);
            bluetoothAdapter.stopLeScan(leScanCallback);    // 停止搜索
            switch (msg.what) {
                case 0:
                    Toast.makeText(mContext, "未搜索到设备", Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    sendCheck();
                    // Keeps the found beacon cached for 30 seconds, so check-ins within that
                    // window skip scanning.
                    broadcastHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bleYet = false;
                            mainDevice = null;
                        }
                    }, 30000);        //30秒后重置为false,重新搜索设备
                    break;
            }
        }
    };

    /**
     * Shows a waiting dialog that the upload or submit callbacks close. Every child of
     * pictureWrapLayout but one counts as a picture, so two or more children means at least one
     * photo; fileIndex and fileArray are reset so the upload chain starts from position 0.
     */
    private void sendCheck() {
        loadingDialog = LoadingUtils.createLoadingDialog(mContext, "请稍候...");
        if (pictureWrapLayout.getChildCount() >= 2) {        //有图片
            fileIndex = 0;
            fileArray = null;
            updataPic();
        } else {
            sendVested();
        }
    }

    /**
     * Opens with row 0 checked; yourChoice follows each tap, and the label changes only when the
     * user confirms.
     */
    private void showSingleChoiceDialog() {
        AlertDialog.Builder singleChoiceDialog = new AlertDialog.Builder(mContext);
        singleChoiceDialog.setTitle("巡检内容");
        singleChoiceDialog.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                yourChoice = which;
            }
        });
        singleChoiceDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                textViewInspectionContent.setText(items[yourChoice]);
            }
        });
        singleChoiceDialog.show();
    }

    private void updataPicDialog() {
        // The dialog is shown before its window content is set, so the custom layout replaces the
        // content the AlertDialog installs when it is shown.
        final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(true);
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.postcard_updatapic_dialog);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.PopWindowAnimStyle);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        TextView photograph_tv = (TextView) window.findViewById(R.id.photograph_tv);
        TextView album_tv = (TextView) window.findViewById(R.id.album_tv);
        TextView exit_tv = (TextView) window.findViewById(R.id.exit_tv);

        photograph_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each pick targets a new timestamp-named file in the temp folder on external
                // storage, creating the folder if missing; filePath keeps the name for
                // takeSuccess.
                filePath = Environment.getExternalStorageDirectory() + "/temp/"
                        + System.currentTimeMillis() + ".jpg";
                File file = new File(filePath);
                if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
                Uri imageUri = Uri.fromFile(file);
                getTakePhoto().onPickFromCaptureWithCrop(imageUri, getCropOptions());    //通过拍照，裁剪
                alertDialog.dismiss();
            }
        });
        album_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filePath = Environment.getExternalStorageDirectory() + "/temp/"
                        + System.currentTimeMillis() + ".jpg";
                File file = new File(filePath);
                if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
                Uri imageUri = Uri.fromFile(file);
                getTakePhoto().onPickFromGalleryWithCrop(imageUri, getCropOptions());
                alertDialog.dismiss();
            }
        });
        exit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Adds the file last chosen in updataPicDialog; the path is not read from the result.
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        addPictureToWrapLayout(filePath);
    }

    /**
     * Builds a container tagged with the file path and given id 222222, holding a thumbnail and a
     * delete button with id 111111 tagged with the container. Inserting at index 0 keeps pictures
     * ahead of the one other child, which the count in updataPic relies on.
     */
    private void addPictureToWrapLayout(String path) {
        try {
            RelativeLayout layout = new RelativeLayout(mContext);
            layout.setId(222222);
            ImageView imageView = new ImageView(mContext);
            imageView.setAdjustViewBounds(true);
            imageView.setImageURI(Uri.fromFile(new File(path)));
            layout.addView(imageView);
            ImageView delete = new ImageView(mContext);        //添加删除按钮
            delete.setId(111111);
            delete.setTag(layout);
            delete.setOnClickListener(click);
            delete.setImageResource(R.mipmap.min_close);
            layout.addView(delete);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WrapLayout.LayoutParams.WRAP_CONTENT, WrapLayout.LayoutParams.WRAP_CONTENT);
            // Moves the delete button 40 dp from the container's left edge, for example 80 px at
            // density 2.0, so it lies over the 50 dp thumbnail's right part.
            params.setMargins(dp2px(40), 0, 0, 0);
            delete.setLayoutParams(params);
            layout.setOnClickListener(click);
            layout.setTag(path);
            pictureWrapLayout.addView(layout, 0);
            // The thumbnail only has layout params after it was added to the container, so it is
            // sized here; 50 dp at density 2.0 gives 100 px.
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            params2.width = dp2px(50);
            params2.height = dp2px(50);
            imageView.setLayoutParams(params2);
        } catch (Exception e) {
            Log.e("adaaasas", "addPictureToWrapLayout error:" + e.getMessage());
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncation: 40 dp at density 1.5 gives
     * 60.5, so 60 px.
     */
    private int dp2px(float value) {
        return (int) (value * scale + 0.5f);
    }

    /**
     * @return CropOptions 图片裁剪参数
     */
    private CropOptions getCropOptions() {
        // Square 1:1 crop, done in the library's own crop screen.
        CropOptions.Builder builder = new CropOptions.Builder();
        builder.setAspectX(1).setAspectY(1);
        builder.setWithOwnCrop(true);
        return builder.create();
    }

    /**
     * Requests the types with the stored token and a plot id looked up by the stored phone number.
     * On code "200" it fills items from each entry's name and preselects the first; otherwise it
     * shows the server's msg.
     */
    private void getVestedTypes() {
        OkGo.<String>get("https://checkin.example/api/check/vestedType" +
                "?token=" + ShareprefaceUtils.readToken(mContext) +
                "&plot_id=" + ShareprefaceUtils.readDCD(mContext, ShareprefaceUtils.readPhone(mContext))).tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("200".equals(jsonObject.getString("code"))) {
                                typeArray = jsonObject.getJSONArray("data");
                                items = new String[typeArray.length()];
                                for (int i = 0; i < typeArray.length(); i++) {
                                    String name = typeArray.getJSONObject(i).getString("name");
                                    items[i] = name;
                                    if (i == 0) {
                                        yourChoice = 0;
                                        textViewInspectionContent.setText(name);
                                    }
                                }
                            } else {
                                Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            Log.e("adaaasas", "getVestedTypes error:" + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Toast.makeText(mContext, response.getException().toString(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Uploads the picture at fileIndex; on status "1" it appends the response, advances fileIndex
     * and either uploads the next picture or submits. With two pictures there are three children,
     * so after positions 0 and 1 fileIndex is 2, equal to 3 - 1, and sendVested runs. A rejected
     * or failed upload closes the dialog and ends the chain without submitting.
     */
    private void updataPic() {
        RelativeLayout layout = (RelativeLayout) pictureWrapLayout.getChildAt(fileIndex);
        String path = layout.getTag() + "";
        File file = new File(path);
        OkGo.<String>post("https://checkin.example/api/api/upload").tag(this)
                .params("file", file)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("1".equals(jsonObject.getString("status"))) {
                                fileIndex++;
                                if (null == fileArray) {
                                    fileArray = new JSONArray();
                                }
                                fileArray.put(jsonObject);

                                if (fileIndex == (pictureWrapLayout.getChildCount() - 1)) {        //全部图片上传成功
                                    sendVested();
                                } else {
                                    updataPic();
                                }
                            } else {
                                LoadingUtils.closeDialog(loadingDialog);
                                Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            LoadingUtils.closeDialog(loadingDialog);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LoadingUtils.closeDialog(loadingDialog);
                        Toast.makeText(mContext, "网络连接失败,请检查您的网络后重试.", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Joins each upload response's data value with a comma and drops the last comma, so data
     * values a and b give "a,b"; without uploads picture stays empty. It also sends the
     * description URL-encoded as UTF-8, dataObj's id as father_id, the beacon's major as
     * device_id, its power byte as device_power and the chosen type's id.
     */
    private void sendVested() {
        try {
            String picture = "";
            if (null != fileArray) {
                String join = "";
                for (int i = 0; i < fileArray.length(); i++) {
                    JSONObject object = fileArray.getJSONObject(i);
                    join = join + object.getString("data") + ",";
                }
                picture = join.substring(0, join.length() - 1);
            }
            int[] bleData = getBleDeviceData(mainDevice.scandata);
            OkGo.<String>get("https://checkin.example/api/check/vestedSubmit" +
                    "?token=" + ShareprefaceUtils.readToken(mContext) +
                    "&plot_id=" + ShareprefaceUtils.readDCD(mContext, ShareprefaceUtils.readPhone(mContext)) +
                    "&content=" + URLEncoder.encode(editTextDescript.getText().toString(), "UTF-8") +
                    "&father_id=" + dataObj.getString("id") +
                    "&device_id=" + bleData[0] +
                    "&device_power=" + bleData[2] +
                    "&picture=" + picture +
                    "&type_id=" + typeArray.getJSONObject(yourChoice).getString("id")).tag(this)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                                if ("200".equals(jsonObject.getString("code"))) {
                                    if (null != dataResetListener) {
                                        // The owner is notified only on code "200", while the
                                        // server's msg is shown for every parsed reply.
                                        dataResetListener.OnDataReset();
                                    }
                                }
                                Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Log.e("adaaasas", "sendVested error:" + e.getMessage());
                            } finally {
                                // Closes the waiting dialog whether or not the reply could be
                                // parsed.
                                LoadingUtils.closeDialog(loadingDialog);
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            LoadingUtils.closeDialog(loadingDialog);
                            Toast.makeText(mContext, response.getException().toString(), Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (Exception e) {
            // A failure while building the request, such as a missing JSON field, is only logged
            // and no request is sent.
            Log.e("adaaasas", "sendVested error:" + e.getMessage());
        }
    }

    /**
     * Runs for each advertisement during a scan. Bytes 5 to 8 are matched against the fixed prefix
     * the existing comment identifies as an iBeacon frame; on a match bleYet is set and mainDevice
     * keeps whichever reading has the higher rssi, so -60 replaces -75.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scandata) {
            if (scandata[5] == (byte) 0x4c && scandata[6] == (byte) 0x00 && scandata[7] == (byte) 0x02 &&
                    (scandata[8] == (byte) 0x15)) {    //表示是iBeacon设备
                getBleDeviceData(scandata);        //获取蓝牙数据
                bleYet = true;
                if (null == mainDevice) {
                    BleDevice bleDevice = new BleDevice();
                    bleDevice.rssi = rssi;
                    bleDevice.device = device;
                    bleDevice.scandata = scandata;
                    mainDevice = bleDevice;
                } else {
                    if (mainDevice.rssi < rssi) {        //选择信号最强的设备
                        BleDevice bleDevice = new BleDevice();
                        bleDevice.rssi = rssi;
                        bleDevice.device = device;
                        bleDevice.scandata = scandata;
                        mainDevice = bleDevice;
                    }
                }
                Log.e("adaaasas", "搜索到一个iBeacon设备，设备地址：" + device.getAddress());
            }
        }
    };

    /**
     * One scan result: signal strength, the device and its raw advertisement bytes.
     */
    private class BleDevice {
        public int rssi;
        public BluetoothDevice device;
        public byte[] scandata;
    }

    /**
     * Reads fixed offsets, so scanData needs at least 30 bytes: 16 bytes from offset 9 become a
     * dashed 8-4-4-4-12 hex string, bytes 25-26 and 27-28 go through Utils.buildUint16 for major
     * and minor, and byte 29 is stored signed, so 0xC5 becomes -59.
     */
    private int[] getBleDeviceData(byte[] scanData) {        //返回major，minor，power
        int[] data = new int[3];
        byte[] proximityUuidBytes = new byte[16];
        System.arraycopy(scanData, 9, proximityUuidBytes, 0, 16);
        String hexString = Utils.BytesToHexString(proximityUuidBytes);        //设备UUID
        StringBuilder sb = new StringBuilder();
        sb.append(hexString.substring(0, 8));
        sb.append("-");
        sb.append(hexString.substring(8, 12));
        sb.append("-");
        sb.append(hexString.substring(12, 16));
        sb.append("-");
        sb.append(hexString.substring(16, 20));
        sb.append("-");
        sb.append(hexString.substring(20, 32));
        int major = Utils.buildUint16(scanData[25], scanData[26]);    //major
        int minor = Utils.buildUint16(scanData[27], scanData[28]);    //minor
        byte power = scanData[29];
        data[0] = major;
        data[1] = minor;
        data[2] = power;
        return data;
    }

    //实现显示时间的Runnable
    private class TimeRunnable implements Runnable {
        @Override
        public void run() {
            // Shows the current time as HH:mm:ss and reposts itself one second later, so the clock
            // keeps running while the runnable stays queued on timeHandler.
            long curTime = System.currentTimeMillis();
            Date date = new Date(curTime);
            textViewDateTime.setText(formatter.format(date));
            timeHandler.postDelayed(this, 1000);
        }
    }

    //请求打开蓝牙
    private void openBluetoothDialog() {
        // Opens the system screen asking to turn Bluetooth on, with request code 0, and shows a
        // reminder toast.
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(intent, 0);
        Toast.makeText(mContext, "请打开蓝牙", Toast.LENGTH_LONG).show();
    }

}
