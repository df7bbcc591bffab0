/*
 * Drives the door-opening screen. Each time the fragment is resumed or shown, initView reads
 * cached key packages from the local database and fills in the community, key type and validity,
 * then loads the community's lock list into a three-column grid. A tap on the large door image
 * starts an open in one of two ways: a Wi-Fi OpenDoorTask that learns of connection changes
 * through a shared queue, or a command to BleOpendoorService, whose progress comes back as a
 * broadcast handled by opendoorReceiver. Locks with a network link are opened with HTTP calls from
 * the grid's click and long-click listeners. Every attempt pushes a loading dialog onto
 * dialogList, which colseDialogForList later pops, and starts the door animation, which is stopped
 * when the attempt ends.
 */
package com.telvora.working.lock.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.inuker.bluetooth.library.utils.BluetoothUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.telvora.working.lock.R;
import com.telvora.working.lock.activity.SharePhoneActivity;
import com.telvora.working.lock.adapter.LockAdapter;
import com.telvora.working.lock.callback.DownKeyCallback;
import com.telvora.working.lock.model.GPRSEntity;
import com.telvora.working.lock.model.KeyPackageBean;
import com.telvora.working.lock.model.KeyPackageEntity;
import com.telvora.working.lock.model.TemporaryKeyPackageEntity;
import com.telvora.working.lock.pjsip.BaseApplication;
import com.telvora.working.lock.service.BleOpendoorService;
import com.telvora.working.lock.util.BmpToByteArray;
import com.telvora.working.lock.util.LoadingUtils;
import com.telvora.working.lock.util.ShareprefaceUtils;
import com.telvora.working.lock.util.SpacesItemDecoration;
import com.telvora.working.locklib.common.UserDefaults;
import com.telvora.working.locklib.keycenter.KeyUtils;
import com.telvora.working.locklib.keycenter.WifiAdmin;
import com.telvora.working.locklib.keycenter.tasks.AbstractTask;
import com.telvora.working.locklib.keycenter.tasks.OnTaskCallback;
import com.telvora.working.locklib.keycenter.tasks.OpenDoorTask;
import com.telvora.working.locklib.model.OneKeyInfo;
import com.telvora.working.locklib.model.OneKeyInfo4DB;
import com.telvora.working.locklib.model.UserInfo;
import com.telvora.working.lock.util.Tools;
import com.telvora.working.locklib.util.SPUtils;
import com.telvora.working.locklib.util.T;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

import permissions.dispatcher.NeedsPermission;

/**
 * 开门Fragment
 */
public class OpenDoorFragment extends Fragment {

    /**
     * Cached instance returned by getInstance. It is created on the first call and reused after
     * that, so field values carry over each time the same fragment object is shown again.
     */
    private static OpenDoorFragment openDoorFragment;
    @BindView(R.id.main)
    LinearLayout main;
    @BindView(R.id.type_tv)
    TextView typeTv;
    @BindView(R.id.time_tv)
    TextView timeTv;
    @BindView(R.id.change_tv)
    TextView changeTv;
    @BindView(R.id.opendoor_iv)
    ImageView openDoorIv;
    @BindView(R.id.textViewShareLine)
    TextView shareLine;
    @BindView(R.id.bleShareLayout)
    LinearLayout bleLayout;
    @BindView(R.id.gprsShareLayout)
    LinearLayout gprsLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.communityname_tv)
    TextView communitynameTv;
    @BindView(R.id.share_panel)
    LinearLayout sharePanel;

    /**
     * Set to 1 in onStart and to 0 in onStop. The broadcast receiver reads it so that the "no
     * device found" toast appears only while the fragment is started.
     */
    private int isStart = 1;

    /**
     * Creates the shared instance on the first call and returns the same object on every later
     * call. There is no synchronization around the null check.
     */
    public static OpenDoorFragment getInstance() {
        if (openDoorFragment == null) openDoorFragment = new OpenDoorFragment();
        return openDoorFragment;
    }

    /***下载钥匙回调***/
    private DownKeyCallback downKeyCallback;

    /**
     * Stores the callback that the Wi-Fi task callbacks call (startAuto) and that a finished key
     * download calls (downKey). Both call sites use it without a null check, so it must be set
     * before either path can run.
     */
    public void setMRemoteService(DownKeyCallback downKeyCallback) {
        this.downKeyCallback = downKeyCallback;
    }

    /**
     * Created again on every initView call. It is used to switch Wi-Fi on, check its state and
     * disconnect when the timeout fires.
     */
    private WifiAdmin mWifiAdmin;
    /**
     * Wi-Fi open task currently in progress. It is null when idle, and the success, error and
     * timeout paths all set it back to null.
     */
    private AbstractTask mCurrentTask;
    /**
     * Queue with room for 50 entries, handed to each new OpenDoorTask through setWifiStateQueue.
     * The Wi-Fi receiver clears it and then adds "connected", so it holds at most that one marker
     * after a connection event.
     */
    private ArrayBlockingQueue<String> mWifiStateQueue = new ArrayBlockingQueue<>(50);

    /**
     * True from the moment startBrushCard hands work to a task until a task callback or the
     * timeout resets it. The Wi-Fi receiver posts "connected" only while it is true.
     */
    private boolean isConnected;
    /**
     * Passed to the task on start and checked in onSuccess to decide whether to show the success
     * toast. startBrushCard always resets it to false before starting a task.
     */
    private boolean isSelectColse;
    private MyIUiListener mIUiListener;
    /**
     * Keys reloaded on a background thread by loadKeyData. When it is empty, startBrushCard
     * returns without creating a task.
     */
    private List<OneKeyInfo4DB> mDataList = new ArrayList<>();
    /**
     * Blocks a second Wi-Fi open while one is running. It is cleared when an attempt begins and
     * set back to true by success, error or timeout.
     */
    private boolean isClick = true;
    private boolean msgLock;
    private OneKeyInfo4DB doorKey;
    /**
     * Icon and label of the grid cell tapped or long-pressed most recently, taken from the cell's
     * view tag. Later HTTP callbacks and service broadcasts update whichever cell these fields
     * point to at that moment.
     */
    private ImageView imageView;
    private TextView textViewMsg;
    private LockAdapter adapter;
    private PopupWindow mMenuPop;
    private Context mContext;
    /**
     * Assigned only in startOpendoorAnimation(true); it stays null until the first animation
     * starts.
     */
    private AnimationDrawable animationDrawable;//开门动画
    private AlertDialog.Builder builderDialog;
    private Animation hyperspaceJumpAnimation;
    private Unbinder unbinder;
    /**
     * Floor names from the lift lock long-pressed most recently. The menu click handler reads the
     * chosen entry from this array by index.
     */
    private String[] itemCengList;

    /**
     * Loop flag of the countdown thread. Timeout, success and error all set it to false so the
     * loop ends.
     */
    private boolean isFlag = true;
    /**
     * Countdown thread of the current Wi-Fi attempt. A non-null value means an attempt is still
     * being timed, and the timeout handler acts only in that case.
     */
    private Thread thCloseDialog;


    /**
     * Runs on the looper of the thread that built the fragment when the countdown reaches zero. It
     * acts only if thCloseDialog is still set, so a timeout message that arrives after success or
     * error has already cleared the thread does nothing. Otherwise it stops the countdown, resets
     * it to 6, closes one loading dialog, drops the task, stops the animation, allows clicks
     * again, disconnects Wi-Fi and shows a timeout toast.
     */
    @SuppressLint("HandlerLeak")
    Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any exception thrown during this cleanup is ignored, and the steps after the failing
            // one are skipped.
            try {
                if (thCloseDialog != null) {
                    thCloseDialog.interrupt();
                    thCloseDialog = null;
                    isFlag = false;
                    timeDialog = 6;
                    colseDialogForList();
                    mCurrentTask = null;
                    isConnected = false;
                    startOpendoorAnimation(false);
                    isClick = true;
                    mWifiAdmin.disconnect();
                    Toast.makeText(mContext, "连接超时", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {

            }
        }
    };
    /**
     * Seconds left before the Wi-Fi attempt times out. The thread decrements it before each
     * one-second sleep, so with a start value of 6 the sixth pass leaves it at 0. The check after
     * that pass's sleep sends the message, about six seconds after the start.
     */
    private int timeDialog = 6;
    /**
     * Last EXTRA_WIFI_STATE value seen by the Wi-Fi receiver. It is -1 until the first state
     * broadcast arrives.
     */
    private int mWifiState = -1;
    /**
     * True when the stored temporary key package belongs to the current community, or when
     * initView takes its forced temporary branch. It selects the "temporary" type labels and shows
     * the change link.
     */
    private boolean isTemporary;
    /**
     * Gates sharing in share(). It is set true only when a fixed key package matches the current
     * community and phone, or after a download of a type other than 4. The change link flips it.
     */
    private boolean isTemporaryShow;
    private String communityName;
    private String validityPeriod;
    /**
     * Type number of the active key package. initData uses it for the type label and for which
     * share rows are visible, and the share menu uses it to allow or refuse each share action.
     */
    private int keyStyle = 0;
    /**
     * Whether the share panel is currently slid in. share() flips it, and the panel item handler
     * resets it to false.
     */
    private boolean isShowPup;
    private int shareType = 0;
    /**
     * Loading dialogs in the order they were created. colseDialogForList closes and removes only
     * the oldest one, and onDestroyView closes them all.
     */
    private List<Dialog> dialogList = new ArrayList<>();
    /**
     * Posts the delayed extra dialog close after a Bluetooth success broadcast.
     */
    private Handler stopScanHandler = new Handler();
    /**
     * Link returned by the share endpoint. The QQ and WeChat share actions use it as their target
     * URL.
     */
    private String shareUrl;

    @BindView(R.id.share_ll)
    LinearLayout shareLL;
    @BindView(R.id.share_hidden_panel)
    LinearLayout shareHiddenPanel;
    @BindView(R.id.content_rl)
    RelativeLayout contnetRl;

    /**
     * 显示动作的布局
     */
    @OnClick(R.id.share_ll)
    public void share() {
        // Sharing works only when isTemporaryShow is true; in every other case the tap just shows
        // a refusal toast.
        if (isTemporaryShow) {
            // When the panel is in, it slides out with pup_out and the dim backdrop is hidden.
            // When the panel is out, the backdrop is shown and pup_in slides the panel in. The
            // flag flips after either branch.
            if (isShowPup) {
                //表示 isShowPup为true ：将动画向下移动并隐藏
                shareHiddenPanel.setVisibility(View.GONE);//设置背景透明
                hyperspaceJumpAnimation = AnimationUtils.loadAnimation(mContext, R.anim.pup_out);
                sharePanel.startAnimation(hyperspaceJumpAnimation);

            } else {
                //表示 isShowPup为false ：将布局重置 ，并把动画向上移到到顶部
                shareHiddenPanel.setVisibility(View.VISIBLE);//设置背景半透明
                hyperspaceJumpAnimation = AnimationUtils.loadAnimation(mContext, R.anim.pup_in);
                hyperspaceJumpAnimation.setFillAfter(true);//设置动画播完停在当前位置上
                sharePanel.startAnimation(hyperspaceJumpAnimation);
            }
            isShowPup = !isShowPup;
        } else {
            Toast.makeText(mContext, "不允许分享.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 动作监听点击事件
     */
    private View.OnClickListener buttonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.e("adaaasas", "keyStyle = " + keyStyle);
            // The first hidden item opens the phone-share screen for key types 0 to 4 or 20 and
            // above. The second requests a share link for types 9 to 12 or 20 and above. For
            // example, keyStyle 21 allows both, keyStyle 9 allows only the second, and keyStyle 5
            // allows neither, so that tap only closes the panel.
            switch (v.getId()) {
                case R.id.textViewHidden1:
                    if (keyStyle >= 20 || keyStyle == 0 || keyStyle == 1 || keyStyle == 2 || keyStyle == 3 || keyStyle == 4) {
                        OpenDoorFragment.this.startActivity(new Intent(mContext, SharePhoneActivity.class));
                    }
                    break;
                case R.id.textViewHidden2:
                    if (keyStyle >= 20 || keyStyle == 9 || keyStyle == 10 || keyStyle == 11 || keyStyle == 12) {
                        shareHttp();
                    }
                    break;
            }
            // Whichever item was tapped, the panel slides out and isShowPup is reset, so the next
            // share tap slides it back in.
            shareHiddenPanel.setVisibility(View.GONE);//设置背景透明
            hyperspaceJumpAnimation = AnimationUtils.loadAnimation(mContext, R.anim.pup_out);
            sharePanel.startAnimation(hyperspaceJumpAnimation);
            isShowPup = false;
        }
    };

    //设置长按监听
    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // The tag must hold, in order, the cell's icon, its label and its GPRSEntity. A
            // missing or empty tag is ignored.
            List<Object> listOBJ = (List<Object>) v.getTag();//从getTag中取值
            // Returning true consumes the long press, so the ordinary click listener does not also
            // fire for this gesture.
            if (listOBJ == null || listOBJ.size() == 0) {
                return true;
            } else {
                imageView = (ImageView) listOBJ.get(0);
                textViewMsg = (TextView) listOBJ.get(1);
                final GPRSEntity entity = (GPRSEntity) listOBJ.get(2);
                // Only network locks (isGprs 1) that are online (status other than 0) and have
                // lock_type 2 get the floor menu. Every other long press is consumed without
                // action, apart from the offline toast.
                if (entity.getIsGprs() == 1) {
                    if (entity.getStatus() == 0) {
                        Toast.makeText(mContext, "锁不在线", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    if (entity.getLock_type() == 2) {
                        try {
                            // ceng_list is parsed as a JSON array whose items become menu strings.
                            // An empty array builds no menu, and malformed JSON is only logged.
                            JSONArray jsonArray = new JSONArray(entity.getCeng_list());
                            itemCengList = new String[jsonArray.length()];
                            if (itemCengList.length > 0) {
                                for (int ii = 0; ii < jsonArray.length(); ii++) {
                                    itemCengList[ii] = jsonArray.optString(ii);
                                }
                                new QMUIDialog.MenuDialogBuilder(getActivity())
                                        .setTitle("手机呼梯")
                                        .addItems(itemCengList, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Before the request is sent, a loading dialog is
                                                // pushed, the animation starts and the cell shows
                                                // its open icon. The callbacks below undo these
                                                // steps.
                                                dialogList.add(LoadingUtils.createLoadingDialog(mContext, "正在开门..."));
                                                startOpendoorAnimation(true);
                                                changeImageViewOpen(imageView, textViewMsg, 1);
                                                // The same lock_break request as a single tap, with
                                                // the chosen floor added as the ceng parameter. The
                                                // floor is read from itemCengList when the item is
                                                // clicked.
                                                OkGo.<String>get("https://api.doorlock.example/api/api/lock_break?token=" + ShareprefaceUtils.readToken(mContext) + "&lock_id=" + entity.getId() + "&ceng=" + itemCengList[which]).tag(this)
                                                        .execute(new StringCallback() {
                                                            @Override
                                                            public void onSuccess(Response<String> response) {
                                                                try {
                                                                    // The response must be JSON with succ and msg.
                                                                    // Success sets the cell to type 2 and failure to
                                                                    // type 3. Unlike the single-tap path, no score is
                                                                    // uploaded here.
                                                                    JSONObject jo = new JSONObject(response.body());
                                                                    boolean succ = jo.getBoolean("succ");
                                                                    String msg = jo.getString("msg");
                                                                    if (succ) {
                                                                        changeImageViewOpen(imageView, textViewMsg, 2);
                                                                    } else {
                                                                        changeImageViewOpen(imageView, textViewMsg, 3);
                                                                    }
                                                                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                } finally {
                                                                    // Runs even when the JSON cannot be parsed, so one
                                                                    // loading dialog is always closed and the animation
                                                                    // always stops.
                                                                    colseDialogForList();
                                                                    startOpendoorAnimation(false);
                                                                }
                                                            }

                                                            @Override
                                                            public void onError(Response<String> response) {
                                                                super.onError(response);
                                                                colseDialogForList();
                                                                startOpendoorAnimation(false);
                                                                changeImageViewOpen(imageView, textViewMsg, 3);
                                                                Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                                                            }
                                                        });
                                                // The menu closes as soon as the request is queued;
                                                // the request itself keeps running in the
                                                // background.
                                                dialog.dismiss();
                                            }
                                        })
                                        .show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return true;
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //在这里完成实际的逻辑操作
            List<Object> listOBJ = (List<Object>) v.getTag();//前取值之前应该判空
            // A cell without a tag list is ignored.
            if (listOBJ == null || listOBJ.size() == 0) {
                return;
            } else {
                imageView = (ImageView) listOBJ.get(0);
                textViewMsg = (TextView) listOBJ.get(1);
                GPRSEntity entity = (GPRSEntity) listOBJ.get(2);
                // Network locks (isGprs 1) are opened over HTTP. Any other lock is handed to the
                // Bluetooth service as command_state 6 along with its lock_id.
                if (entity.getIsGprs() == 1) {
                    if (entity.getStatus() == 0) {
                        Toast.makeText(mContext, "锁不在线", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The loading dialog, animation and open icon are set up first and then
                    // cleared by whichever callback runs.
                    dialogList.add(LoadingUtils.createLoadingDialog(mContext, "正在开门..."));
                    startOpendoorAnimation(true);
                    changeImageViewOpen(imageView, textViewMsg, 1);
                    OkGo.<String>get("https://api.doorlock.example/api/api/lock_break?token=" + ShareprefaceUtils.readToken(mContext) + "&lock_id=" + entity.getId()).tag(this)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    try {
                                        JSONObject jo = new JSONObject(response.body());
                                        boolean succ = jo.getBoolean("succ");
                                        String msg = jo.getString("msg");
                                        if (succ) {
                                            // Only a successful HTTP open uploads a score, using
                                            // type "1". The Bluetooth success broadcast uses type
                                            // "2".
                                            addScore("1");
                                            changeImageViewOpen(imageView, textViewMsg, 2);
                                        } else {
                                            changeImageViewOpen(imageView, textViewMsg, 3);
                                        }
                                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    } finally {
                                        colseDialogForList();
                                        startOpendoorAnimation(false);
                                    }
                                }

                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                    colseDialogForList();
                                    startOpendoorAnimation(false);
                                    changeImageViewOpen(imageView, textViewMsg, 3);
                                    Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                                }
                            });
                } else {
                    // opendoorEventLock on the application object works as a shared busy flag. If
                    // it is already set, the tap does nothing. Otherwise it is set here before the
                    // service starts.
                    if (!BaseApplication.getInstance().opendoorEventLock) {
                        BaseApplication.getInstance().opendoorEventLock = true;
                        // The cell shows its open icon at once. The outcome arrives later through
                        // opendoorReceiver, which changes the icon again.
                        changeImageViewOpen(imageView, textViewMsg, 1);
                        Intent intent = new Intent(mContext, BleOpendoorService.class);
                        intent.putExtra("command_state", 6);
                        intent.putExtra("bluetoothDevice_lock_id", entity.getLock_id());
                        mContext.startService(intent);
                    }
                }
            }
        }
    };

    //开门成功后上传积分记录
    private void addScore(String type) {
        // Sends a GET with the token, the stored community id for the current phone and the given
        // type, then shows the server's msg as a toast. The result does not affect the door state
        // or any dialog.
        OkGo.<String>get("https://api.doorlock.example/api/score/upload_record?token=" + ShareprefaceUtils.readToken(mContext) + "&plot_id=" + ShareprefaceUtils.readDCD(mContext, ShareprefaceUtils.readPhone(mContext)) + "&type=" + type).tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jo = new JSONObject(response.body());
                            String msg = jo.getString("msg");
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /*
     * 改变图标
     */
    public void changeImageViewOpen(ImageView imageView, TextView textView, int type) {
        // Type 1 shows the open icon and the "opened" text. Type 2 shows the closed icon and type
        // 3 the red icon, both with the "not opened" text. Any other type changes nothing. A null
        // icon skips everything, which is the case before any cell has been tapped, and each case
        // ignores its own exceptions, such as a null label.
        if (null != imageView) {
            switch (type) {
                case 1:
                    try {
                        imageView.setImageResource(R.mipmap.lock_open);
                        textView.setText("已开启");
                    } catch (Exception e) {
                    }
                    break;
                case 2:
                    try {
                        imageView.setImageResource(R.mipmap.lock_close);
                        textView.setText("未开启");
                    } catch (Exception e) {
                    }
                    break;
                case 3:
                    try {
                        imageView.setImageResource(R.mipmap.lock_red);
                        textView.setText("未开启");
                    } catch (Exception e) {
                    }
                    break;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for all toasts, dialogs, preference reads and service starts. The Wi-Fi receiver is
        // registered on this context, so it must be the same object in onDestroyView.
        mContext = context;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Marks the fragment as started so the "no device found" toast can show again.
        isStart = 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The two hidden share items get their listener through findViewById before ButterKnife
        // binds the fields. The receivers are registered here and unregistered in onDestroyView,
        // so each view creation must be matched by exactly one destroy.
        View mView = inflater.inflate(R.layout.fragment_open_door, container, false);
        mView.findViewById(R.id.textViewHidden1).setOnClickListener(buttonClick);
        mView.findViewById(R.id.textViewHidden2).setOnClickListener(buttonClick);
        unbinder = ButterKnife.bind(this, mView);
        registerWifiReceiver();
        adapter = new LockAdapter();
        adapter.setDoorItemClickListener(clickListener);
        adapter.setDoorItemLongClickListener(onLongClickListener);
        // Three columns with 15 units of spacing. The adapter passes taps and long presses to the
        // two listeners above.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacesItemDecoration(15));
        return mView;
    }

    /**
     * Overridden without calling super, so nothing is written into outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * 初始化
     */
    private void initView() {
        // Runs on every resume and every unhide. It rebuilds all the key state from the database
        // before initData refreshes the screen.
        mWifiAdmin = new WifiAdmin(mContext);
        List<TemporaryKeyPackageEntity> temporaryKeyPackageEntityList = BaseApplication.getDaoInstant().getTemporaryKeyPackageEntityDao().loadAll();
        // Only the first temporary package row is considered. Its keytime is compared with the
        // current time in seconds, and an expired row is deleted from the database. The list in
        // memory still holds that row, so its values are still read during this pass.
        if (temporaryKeyPackageEntityList.size() != 0) {
            long time = System.currentTimeMillis() / 1000;
            if (time > temporaryKeyPackageEntityList.get(0).getKeytime()) {
                BaseApplication.getDaoInstant().getTemporaryKeyPackageEntityDao().delete(temporaryKeyPackageEntityList.get(0));
            }
            // The stored community id is parsed with Integer.parseInt, so a non-numeric id throws
            // NumberFormatException.
            if (Integer.parseInt(temporaryKeyPackageEntityList.get(0).getCommunityId()) == ShareprefaceUtils.readDCD(mContext, ShareprefaceUtils.readPhone(mContext))) {
                isTemporary = true;
                communityName = temporaryKeyPackageEntityList.get(0).getCommunityName();
                validityPeriod = temporaryKeyPackageEntityList.get(0).getValidityPeriod();
                keyStyle = temporaryKeyPackageEntityList.get(0).getType();
            } else {
                isTemporary = false;
            }
        } else {
            isTemporary = false;
        }
        // 判断固定的钥匙包数量
        if (10000 != ShareprefaceUtils.readDCD(mContext, ShareprefaceUtils.readPhone(mContext)) || temporaryKeyPackageEntityList.size() == 0) {
            List<KeyPackageEntity> keyPackageEntityList = BaseApplication.getDaoInstant().getKeyPackageEntityDao().loadAll();
            int otherKeys = 0;
            // The first fixed package that matches both the current community and the phone wins
            // and ends the loop. otherKeys counts the packages before the match. For example, with
            // three packages and a match at index 1, otherKeys ends at 1, which is not 3, so the
            // content is shown and sharing is allowed. With no match it reaches 3.
            for (int i = 0; i < keyPackageEntityList.size(); i++) {
                long time = System.currentTimeMillis() / 1000;
                // Expired fixed packages are deleted from the database, but they are still
                // compared within this same pass.
                if (time > keyPackageEntityList.get(i).getKeytime()) {
                    BaseApplication.getDaoInstant().getKeyPackageEntityDao().delete(keyPackageEntityList.get(i));
                }
                if (Integer.parseInt(keyPackageEntityList.get(i).getCommunityId()) == ShareprefaceUtils.readDCD(mContext, ShareprefaceUtils.readPhone(mContext)) && keyPackageEntityList.get(i).getMobile().equals(ShareprefaceUtils.readPhone(mContext))) {
                    communityName = keyPackageEntityList.get(i).getCommunityName();
                    validityPeriod = keyPackageEntityList.get(i).getValidityPeriod();
                    keyStyle = keyPackageEntityList.get(i).getType();
                    UserInfo userInfo = new UserInfo();
                    userInfo.communityId = keyPackageEntityList.get(i).getCommunityId() + "";
                    userInfo.mobile = keyPackageEntityList.get(i).getMobile();
                    userInfo.role = "";
                    userInfo.headPortrait = "";
                    userInfo.nickname = "";
                    userInfo.isManager = ShareprefaceUtils.readIsManager(mContext);
                    // The matching package's community and phone, together with the stored manager
                    // flag and token, are published to UserDefaults. The role, portrait and
                    // nickname are left empty.
                    UserDefaults.defaults().setUserInfo(userInfo);
                    UserDefaults.defaults().setToken(ShareprefaceUtils.readToken(mContext));
                    break;
                }
                otherKeys++;
            }
            Log.e("main", "isTemporary " + isTemporary);
            // No fixed package matched, which includes an empty list (0 equals 0). Sharing is
            // turned off, and the content area stays visible only if a temporary package applies.
            if (otherKeys == keyPackageEntityList.size()) {
                isTemporaryShow = false;
                if (isTemporary) {
                    contnetRl.setVisibility(View.VISIBLE);
                } else {
                    contnetRl.setVisibility(View.GONE);
                }
            } else {
                contnetRl.setVisibility(View.VISIBLE);
                isTemporaryShow = true;
            }
        } else {
            // Forced temporary branch. The first temporary row supplies the name, validity and
            // type, the content is shown and sharing stays off.
            isTemporary = true;
            communityName = temporaryKeyPackageEntityList.get(0).getCommunityName();
            validityPeriod = temporaryKeyPackageEntityList.get(0).getValidityPeriod();
            keyStyle = temporaryKeyPackageEntityList.get(0).getType();
            contnetRl.setVisibility(View.VISIBLE);
            isTemporaryShow = false;
        }
        // Pushes the values gathered above into the views and requests the lock list.
        initData();
    }

    /*
     * 关闭List弹出框
     */
    private void colseDialogForList() {
        // Closes only the oldest loading dialog, and only if it is still showing. If the head
        // dialog is not showing, nothing is removed. Any exception is ignored.
        try {
            if (dialogList.size() == 0) {
                return;
            } else {
                if (dialogList.get(0).isShowing()) {
                    LoadingUtils.closeDialog(dialogList.get(0));
                    dialogList.remove(0);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 注册广播
     */
    private void registerWifiReceiver() {
        // Listens for Wi-Fi on/off changes and network connection changes. The first kind starts a
        // pending task and the second feeds the task's queue.
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        mContext.registerReceiver(mWifiConnectReceiver, filter);

        // Progress broadcasts from the Bluetooth open flow use this custom action. They are
        // registered through BluetoothUtils and unregistered through the same helper in
        // onDestroyView.
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("com.telvora.working.lock.service.INTENT_ACTION");
        BluetoothUtils.registerReceiver(opendoorReceiver, filter1);
    }

    //进行开门操作
    private void startWiFiOpenDoor() {
        // 如果临时钥匙包存在则获取
        List<TemporaryKeyPackageEntity> temporaryKeyPackageEntityList = BaseApplication.getDaoInstant().getTemporaryKeyPackageEntityDao().loadAll();
        // Before any open, an expired temporary package is deleted, using keytime in seconds.
        if (temporaryKeyPackageEntityList.size() != 0) {
            long time = System.currentTimeMillis() / 1000;
            if (time > temporaryKeyPackageEntityList.get(0).getKeytime()) {
                BaseApplication.getDaoInstant().getTemporaryKeyPackageEntityDao().delete(temporaryKeyPackageEntityList.get(0));
            }
        }
        // 查询固定的钥匙包
        List<KeyPackageEntity> keyPackageEntityList = BaseApplication.getDaoInstant().getKeyPackageEntityDao().loadAll();
        // Expired fixed packages are deleted in the same way, using seconds.
        for (int i = 0; i < keyPackageEntityList.size(); i++) {
            long time = System.currentTimeMillis() / 1000;
            if (time > keyPackageEntityList.get(i).getKeytime()) {
                BaseApplication.getDaoInstant().getKeyPackageEntityDao().delete(keyPackageEntityList.get(i));
            }
        }
        // KeyUtils entries are compared with the current time in milliseconds, unlike the packages
        // above, and expired entries are removed before the keys are loaded.
        List<OneKeyInfo4DB> oneKeyInfo4DBList = KeyUtils.getAll();
        if (oneKeyInfo4DBList != null) {
            for (int i = 0; i < oneKeyInfo4DBList.size(); i++) {
                if (System.currentTimeMillis() > oneKeyInfo4DBList.get(i).validityPeriod) {
                    KeyUtils.remove(oneKeyInfo4DBList.get(i));
                }
            }
        }
        // When an attempt is already running (isClick false), the tap only performs the pruning
        // above.
        if (isClick) {
            // Location services must be on before permissions are checked. Without them a settings
            // prompt appears and nothing else happens.
            if (!isLocServiceEnable(mContext)) {
                showLocServiceDialog(mContext);
                return;
            }
            // Both location permissions must be granted. Otherwise request code 0 is raised, and
            // onRequestPermissionsResult continues the flow.
            if ((ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                    && (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                // Order: block further clicks, push the loading dialog, start the countdown, start
                // the animation, then load keys on a background thread.
                isClick = false;
                dialogList.add(LoadingUtils.createLoadingDialog(mContext, "正在开门..."));
                isFlag = true;
                // Countdown thread. An interrupt only wakes it from its sleep; the loop ends once
                // isFlag is false.
                thCloseDialog = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (isFlag) {
                            try {
                                timeDialog--;
                                Thread.sleep(1000);
                                if (timeDialog == 0) {
                                    // Fires only when the count lands exactly on 0. Because the
                                    // handler stops the loop, one timeout message is sent per
                                    // attempt.
                                    timeHandler.sendEmptyMessage(0);
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                thCloseDialog.start();
                startOpendoorAnimation(true);
                loadKeyData();
            } else {
                //申请定位权限
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
            }
        }
    }

    /**
     * 显示碎片时调用initView()
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // initView runs each time the fragment becomes visible. onResume calls it too, so both
        // showing and resuming refresh the key state.
        if (!hidden) {
            initView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initView();
    }

    private void initData() {
        // Fills the header from the fields set in initView or newDownloadKey. The community name
        // and validity are copied as they are, even when null.
        communitynameTv.setText(communityName);
        // keyStyle 20 always gets the plain "ordinary" label, whether or not the key is temporary.
        // Other values go through the switch, where temporary keys get the "(temporary)" text and
        // fixed keys get the string resources. Type 4 has a single label, and values missing from
        // the switch leave the label unchanged.
        if (keyStyle == 20) {
            typeTv.setText("普通");
        } else {
            switch (keyStyle) {
                case 0:
                    if (isTemporary) typeTv.setText("普通(临时)"); else typeTv.setText(R.string.opendoor_type0);
                    break;
                case 1:
                    if (isTemporary) typeTv.setText("全通(临时)"); else typeTv.setText(R.string.opendoor_type1);
                    break;
                case 2:
                    if (isTemporary) typeTv.setText("计次(临时)"); else typeTv.setText(R.string.opendoor_type2);
                    break;
                case 3:
                    if (isTemporary) typeTv.setText("储值(临时)"); else typeTv.setText(R.string.opendoor_type3);
                    break;
                case 4:
                    typeTv.setText(R.string.opendoor_type4);
                    break;
                case 9:
                case 10:
                case 11:
                case 12:
                    if (isTemporary) typeTv.setText("GPRS(临时)"); else typeTv.setText(R.string.opendoor_type9);
                    break;
                case 20:
                    if (isTemporary) typeTv.setText("普通(临时)"); else typeTv.setText(R.string.opendoor_type0);
                    break;
                case 21:
                    if (isTemporary) typeTv.setText("全通(临时)"); else typeTv.setText(R.string.opendoor_type1);
                    break;
                case 22:
                    if (isTemporary) typeTv.setText("计次(临时)"); else typeTv.setText(R.string.opendoor_type2);
                    break;
                case 23:
                    if (isTemporary) typeTv.setText("储值(临时)"); else typeTv.setText(R.string.opendoor_type3);
                    break;
            }
        }
        timeTv.setText(validityPeriod);
        // The change link is shown only for temporary keys.
        if (isTemporary) {
            changeTv.setVisibility(View.VISIBLE);
        } else {
            changeTv.setVisibility(View.GONE);
        }
        // Types 20 and above show both share rows and the divider. Types 0 to 4 show only the
        // Bluetooth row and 9 to 12 only the network row. Any other value below 20, such as 5 to 8
        // or 13 to 19, leaves both rows as they were.
        if (keyStyle >= 20) {
            shareLine.setVisibility(View.VISIBLE);
            bleLayout.setVisibility(View.VISIBLE);
            gprsLayout.setVisibility(View.VISIBLE);
        } else {
            shareLine.setVisibility(View.GONE);
            if (keyStyle == 0 || keyStyle == 1 || keyStyle == 2 || keyStyle == 3 || keyStyle == 4) {
                gprsLayout.setVisibility(View.GONE);
                bleLayout.setVisibility(View.VISIBLE);
            } else if (keyStyle == 9 || keyStyle == 10 || keyStyle == 11 || keyStyle == 12) {
                bleLayout.setVisibility(View.GONE);
                gprsLayout.setVisibility(View.VISIBLE);
            }
        }
        // Each refresh ends with a new request for the lock list.
        gprsLockList();
    }

    @OnClick(R.id.change_tv)
    public void change() {
        // Reloads the lock list only when isTemporaryShow was false before this tap, then flips
        // the flag.
        if (!isTemporaryShow) {
            gprsLockList();
        }
        isTemporaryShow = !isTemporaryShow;
    }

    /**
     * 开门
     */
    @OnClick(R.id.opendoor_iv)
    public void opendoor() {
        // An open-door type of 0 in preferences selects the Wi-Fi flow. Any other value sends
        // command_state 1 to the Bluetooth service, unless the shared busy flag is set, in which
        // case only a "please wait" toast appears.
        if (ShareprefaceUtils.readOpenDoorType(mContext) == 0) {
            startWiFiOpenDoor();
        } else {
            if (!BaseApplication.getInstance().opendoorEventLock) {
                Intent intent = new Intent(mContext, BleOpendoorService.class);
                intent.putExtra("command_state", 1);
                mContext.startService(intent);
            } else {
                ToastUtils.showShort("正在开门请稍后...");
            }
        }
    }

    private void startOpendoorAnimation(boolean flag) {
        // Starting sets the animated drawable and saves it in animationDrawable. Stopping resets
        // it to its first frame. The false branch needs an earlier true call, because
        // animationDrawable is assigned only there.
        if (flag) {
            openDoorIv.setImageResource(R.drawable.opendoor_ani);
            animationDrawable = (AnimationDrawable) openDoorIv.getDrawable();
            animationDrawable.start();
        } else {
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
        }
    }

    //创建第二次Dialog
    private void showListDialog(final String[] deviceList) {
        // Lists the device names sent by the service in broadcast case 2. Choosing one sends
        // command_state 4 with that nickname, restarts the animation and pushes a loading dialog
        // after the service has been started.
        builderDialog = new AlertDialog.Builder(mContext);
        builderDialog.setTitle("周边设备");
        builderDialog.setItems(deviceList, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startOpendoorAnimation(true);
                Intent intent = new Intent(mContext, BleOpendoorService.class);
                intent.putExtra("command_state", 4);
                intent.putExtra("device_nickname", deviceList[which]);
                mContext.startService(intent);
                dialogList.add(LoadingUtils.createLoadingDialog(mContext, "正在开门..."));
            }
        });
        builderDialog.show();
    }

    /**
     * 判断定位服务是否开启
     *
     * @param context
     * @return true 表示开启
     */
    public static boolean isLocServiceEnable(Context context) {
        // Returns true when either the GPS provider or the network provider is enabled, and false
        // only when both are off.
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps || network) {
            return true;
        }

        return false;
    }

    /**
     * 打开定位服务列表
     *
     * @param context
     */
    public static void showLocServiceDialog(final Context context) {
        // The dialog cannot be cancelled by tapping outside. "Cancel" just closes it. "Go to
        // settings" opens the location settings screen in a new task and falls back to the general
        // settings screen if no activity handles the location action.
        new AlertDialog.Builder(context).setTitle("手机未开启位置服务").setCancelable(false).setMessage(
                "请在 设置-位置信息 (将位置服务打开)").setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            intent.setAction(Settings.ACTION_SETTINGS);
                            try {
                                context.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 0 comes from startWiFiOpenDoor. Only the first grant result is checked.
        if (requestCode == 0) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // If the mobile-data check returns false and the is_special preference is true,
                // only a prompt is shown and no open starts.
                if (!Tools.gprsIsOpenMethod(mContext) && (Boolean) SPUtils.get(mContext, "is_special", false)) {
                    showNormalDialog();
                } else {
                    // This path starts opening without creating the countdown thread, so no
                    // timeout toast or timeout cleanup follows this attempt.
                    isClick = false;
                    dialogList.add(LoadingUtils.createLoadingDialog(mContext, "正在开门..."));
                    startOpendoorAnimation(true);
                    loadKeyData();
                }
            } else {
                Toast.makeText(mContext, getString(R.string.permission_location), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void loadKeyData() {
        // Runs on an xUtils background task. It clears temporary keys, copies KeyUtils.getAll()
        // into mDataList and then calls startBrushCard on that same background thread. A null
        // result leaves the previous list in place.
        x.task().post(new Runnable() {
            @Override
            public void run() {
                // 先删除
                KeyUtils.clearTempKeys();

                List<OneKeyInfo4DB> info4DBList = KeyUtils.getAll();
                if (info4DBList != null) {
                    mDataList.clear();
                    mDataList.addAll(info4DBList);
                }

                startBrushCard();
            }
        });
    }

    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    protected void startBrushCard() {
        // Returns without starting anything when a task is already working or no keys are loaded.
        if ((mCurrentTask != null && mCurrentTask.isWorking())
                || mDataList.isEmpty()) {
            if (mDataList.isEmpty()) return;
            return;
        }
        mCurrentTask = new OpenDoorTask(mContext);
        // If Wi-Fi is neither on nor turning on, it is switched on. If that fails, the method
        // returns and the new task is left unstarted and without its callback.
        if (!mWifiAdmin.isWifiEnabled() && !mWifiAdmin.isWifiEnabling()) {
            if (!mWifiAdmin.openWifi()) {
                return;
            }
        }
        // The callback, the state queue and the select flag are all attached before the task can
        // start.
        mCurrentTask.setOnTaskCallback(mTaskCallback);
        isConnected = true;
        mCurrentTask.setWifiStateQueue(mWifiStateQueue);
        isSelectColse = false;
        mCurrentTask.setSelectColse(isSelectColse);
        // Starts at once only if Wi-Fi is already on. Otherwise the Wi-Fi receiver starts the task
        // when WIFI_STATE_ENABLED arrives, because it checks hasStarted.
        if (mWifiAdmin.isWifiEnabled()) {
            mCurrentTask.start();
        }
    }

    /**
     * 显示普通对话框
     */
    private void showNormalDialog() {
        // Asks the user to turn on mobile data. The dialog cannot be cancelled and has one button,
        // which only dismisses it; no open is attempted afterwards.
        final android.support.v7.app.AlertDialog.Builder normalDialog =
                new android.support.v7.app.AlertDialog.Builder(mContext);
        normalDialog.setCancelable(false);
        normalDialog.setTitle("提示");
        normalDialog.setMessage("请打开移动数据。");
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // 显示
        normalDialog.show();
    }

    /**
     * 广播监听wifi变化
     */
    private BroadcastReceiver mWifiConnectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // WIFI打开关闭状态发生变化
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // A missing extra reads as 0. The value is saved to mWifiState before the switch.
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                mWifiState = wifiState;
                switch (wifiState) {
                    case WifiManager.WIFI_STATE_ENABLED:// WIFI打开成功
                        // 开始任务
                        if (mCurrentTask != null
                                && !mCurrentTask.hasStarted()) {
                            // Starts a task that was created while Wi-Fi was still off; a task
                            // that has already started is not started again.
                            mCurrentTask.start();
                        }
                        break;
                    case WifiManager.WIFI_STATE_DISABLED:// WIFI关闭成功
                        break;
                    case WifiManager.WIFI_STATE_UNKNOWN:  // openWifi状态未知
                        break;
                    case WifiManager.WIFI_STATE_DISABLING:  // 正在关闭wifi
                        break;
                    case WifiManager.WIFI_STATE_ENABLING:   // 正在打开
                        break;
                }
            }
            // 网络连接发送变化
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // Network change events need a NetworkInfo extra. When it is absent they are
                // ignored.
                Parcelable parcelableExtra = intent
                        .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    NetworkInfo.State state = networkInfo.getState();
                    boolean isConnected = state == NetworkInfo.State.CONNECTED;
                    // Acts only while an attempt is running (isConnected) and the network reports
                    // CONNECTED. The second clause needs just a non-null mWifiAdmin, so the
                    // recorded Wi-Fi state does not have to be ENABLED.
                    if ((OpenDoorFragment.this.isConnected && isConnected && mWifiState == WifiManager.WIFI_STATE_ENABLED)
                            || (OpenDoorFragment.this.isConnected && isConnected && mWifiAdmin != null)) {
                        if (mWifiAdmin.isWifiEnabled()) {
                            // Clearing before adding leaves exactly one "connected" marker for the
                            // task, however many connection events arrive.
                            mWifiStateQueue.clear();
                            mWifiStateQueue.add("connected");
                        }
                    }
                }
            }
        }
    };
    /**
     * task回调监听
     */
    private OnTaskCallback mTaskCallback = new OnTaskCallback() {
        @Override
        public void onConnected() {
        }

        @Override
        public void onSuccess() {
            // Closes one loading dialog. The success toast appears only while the task is still
            // set and isSelectColse is false.
            colseDialogForList();
            if (mCurrentTask != null && !isSelectColse) {
                T.showShort(mContext, "开门成功 ");
            }
            mCurrentTask = null;
            isConnected = false;
            // The animation is stopped only when both the drawable and the image view exist.
            if (null != animationDrawable && null != openDoorIv) {
                startOpendoorAnimation(false);
            }
            isClick = true;
            // downKeyCallback is called without a null check, so setMRemoteService must have run
            // first.
            downKeyCallback.startAuto();
            // Stops the countdown so the timeout handler finds thCloseDialog null and does
            // nothing. The count is reset to 6 for the next attempt.
            if (thCloseDialog != null) {
                thCloseDialog.interrupt();
                thCloseDialog = null;
                isFlag = false;
                timeDialog = 6;
            }
        }

        @Override
        public void onError(Throwable throwable) {
            // Same cleanup as success, except that the animation is stopped unconditionally and
            // the toast shows the error's message while the task is still set.
            colseDialogForList();
            startOpendoorAnimation(false);
            if (mCurrentTask != null) {
                T.showShort(mContext, throwable.getMessage());
            }
            mCurrentTask = null;
            isConnected = false;
            isClick = true;
            downKeyCallback.startAuto();
            if (thCloseDialog != null) {
                thCloseDialog.interrupt();
                thCloseDialog = null;
                isFlag = false;
                timeDialog = 6;
            }
        }

        @Override
        public void onShowSelect(String[] items) {
        }
    };

    /**
     * Receives the QQ share outcome and reports completion, error or cancel with a toast; errors
     * are also logged. getContext() returns null once the fragment is detached.
     */
    class MyIUiListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
            Toast.makeText(getContext(), "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(UiError uiError) {
            Log.e("main", uiError.errorMessage);
            Toast.makeText(getContext(), "分享异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(getContext(), "取消分享", Toast.LENGTH_SHORT).show();
        }
    }

    private void shareHttp() {
        // Pushes a loading dialog that is closed after the response is handled, whatever the
        // outcome.
        dialogList.add(LoadingUtils.createLoadingDialog(mContext, "加载中..."));
        // POST with the token and a random UUID in the query, and the community id as a form
        // field.
        OkGo.<String>post("https://api.doorlock.example/api/api/share?token=" + ShareprefaceUtils.readToken(mContext)
                + "&random=" + UUID.randomUUID().toString()).tag(this)
                .params("plot_id", ShareprefaceUtils.readDCD(mContext, ShareprefaceUtils.readPhone(mContext)))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject shareJason = new JSONObject(response.body());
                            boolean succ = shareJason.getBoolean("succ");
                            // On succ, the data field becomes shareUrl and the share popup opens.
                            // Any other response only closes the dialog, with no message.
                            if (succ) {
                                shareUrl = shareJason.getString("data");
                                Log.e("adaaasas", shareUrl);
                                shareGPRS();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        colseDialogForList();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        colseDialogForList();
                        Toast.makeText(mContext, "网络连接失败,请检查您的网络后重试.", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void shareApp() {
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = shareUrl;  // 兼容低版本的网页链接
        miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
        miniProgramObj.path = "pages/login/login";           // 小程序页面路径
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = "钥匙包分享";                    // 小程序消息title
        msg.description = "钥匙包分享";               // 小程序消息desc

        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.share_app_img);
        Bitmap b = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
        bitmap.recycle();
        msg.thumbData = BmpToByteArray.bmpToByteArray(b, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "";
        req.scene = SendMessageToWX.Req.WXSceneSession;  // 分享到会话
        req.message = msg;

        BaseApplication.getInstance().getPayByWX().sendReq(req);

    }

    /**
     * 分享二维码
     */
    private void shareGPRS() {
        // The popup window is built only on the first call and keeps showing the layout inflated
        // then. Each call inflates a new layout and wires its buttons, but those views are not the
        // ones displayed. The displayed listeners read mIUiListener and shareUrl from fields, so
        // they use the latest values.
        mIUiListener = new MyIUiListener();
        // 加载窗口布局
        View popupView = View.inflate(getContext(), R.layout.popwindow_share, null);
        // 创建PopupWindow实例,宽度MATCH_PARENT,高度WRAP_CONTENT
        if (null == mMenuPop) {
            mMenuPop = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        popupView.findViewById(R.id.qq_share_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The app logo is written as a quality-100 JPEG to user/pic/qrcode.jpg on external
                // storage, replacing any earlier file. That path is then shared to QQ as the local
                // image with shareUrl as the target. Without mounted storage only a toast is
                // shown.
                Bitmap b = BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.logo);
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // 提示用户SD卡不存在或者正在使用
                    Toast.makeText(mContext, "没有储存权限", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 判断文件夹是否存在,如果不存在则创建文件夹
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/user/pic/";
                File file = new File(path);
                if (!file.exists()) {
                    file.mkdirs();// 创建文件夹
                }
                // 保存为qrcode.jpg
                File fileIcon = new File(path, "qrcode.jpg");
                FileOutputStream outStream;
                // A write failure is only logged, and the QQ share still runs with the same path.
                try {
                    outStream = new FileOutputStream(fileIcon);
                    b.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                    outStream.flush();
                    outStream.close();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                String saveResultPath = path + "qrcode.jpg";
                Bundle params = new Bundle();
                // req_type 1 and the empty cflag are passed to the QQ SDK unchanged, along with
                // the title, summary, target URL, image path and app name.
                params.putInt("req_type", 1);
                params.putString("title", "钥匙包分享");// 标题
                params.putString("summary", "钥匙包分享");// 摘要
                params.putString("targetUrl", shareUrl);// 跳转地址
                params.putString("imageLocalUrl", saveResultPath);// 图片本地路径
                params.putString("appName", "门禁助手");
                params.putString("cflag", "");
                BaseApplication.mTencent.shareToQQ((Activity) mContext, params, mIUiListener);
            }
        });
        popupView.findViewById(R.id.wechat_share_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends shareUrl to a WeChat chat as a web page with an 80×80 logo thumbnail. If
                // WeChat is not installed, only a toast is shown.
                if (BaseApplication.getInstance().getPayByWX().isWXAppInstalled()) {
                    final Bitmap bmp = BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.logo);
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = shareUrl;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = "钥匙包分享";
                    msg.description = "钥匙包分享";
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 80, 80, true);
                    msg.thumbData = BmpToByteArray.bmpToByteArray(thumbBmp, true);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // "img" plus the current milliseconds gives a unique transaction id for the
                    // request.
                    req.transaction = buildTransaction("img");
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    //调用api接口，发送数据到微信
                    BaseApplication.getInstance().getPayByWX().sendReq(req);
                } else {
                    Toast.makeText(getContext(), "你还未安装微信", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // 取消按钮
        popupView.findViewById(R.id.cancle_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 销毁弹出框
                mMenuPop.dismiss();
            }
        });
        // 设置好参数之后再show
        ColorDrawable cd = new ColorDrawable(0x000000);
        mMenuPop.setBackgroundDrawable(cd);
        mMenuPop.setAnimationStyle(R.style.popupWindowAnimDown);
        mMenuPop.setFocusable(true);
        mMenuPop.showAtLocation(main, Gravity.BOTTOM, 0, 0);
        //设置背景半透明
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);

        mMenuPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * 生成唯一标志串
     *
     * @param type
     * @return
     */
    private String buildTransaction(String type) {
        // Prefixes the current time in milliseconds with the type. For example, type "img" at
        // 123456 ms gives "img123456", and a null type gives just "123456".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the Tencent SDK with the QQ listener. For request code
        // 10100, the listed result codes are also passed to handleResultData.
        Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
        if (requestCode == 10100) {
            if (resultCode == 10103 || resultCode == 10104 || resultCode == 11103) {
                Tencent.handleResultData(data, mIUiListener);
            }
        }
    }

    @OnClick(R.id.loaddata)
    public void loaddata() {
        // A stored community value of -1 stops the download with a "choose a community first"
        // toast.
        if (-1 == ShareprefaceUtils.readDCD(mContext, ShareprefaceUtils.readPhone(mContext))) {
            Toast.makeText(mContext, "请先选择小区", Toast.LENGTH_SHORT).show();
            return;
        }
        newDownloadKey();
    }

    /**
     * 开始下载数据
     */
    private void newDownloadKey() {
        // The community id is read once and sent as a string form field together with the token.
        final String plot_id = ShareprefaceUtils.readDCD(mContext, ShareprefaceUtils.readPhone(mContext)) + "";
        dialogList.add(LoadingUtils.createLoadingDialog(mContext, "加载中..."));
        OkGo.<String>post("https://api.doorlock.example/api/userKey/index_all").tag(this)
                .params("token", ShareprefaceUtils.readToken(mContext))
                .params("plot_id", plot_id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jo = new JSONObject(response.body());
                            boolean succ = jo.getBoolean("succ");
                            if (succ) {
                                // The same body is parsed again with fastjson into KeyPackageBean.
                                // A null data object means the user has no key for this community.
                                KeyPackageBean keyPackageBean = JSON.parseObject(response.body(), KeyPackageBean.class);
                                KeyPackageBean.DataBean data = keyPackageBean.getData();
                                if (data == null) {
                                    Toast.makeText(mContext, "未获取权限", Toast.LENGTH_SHORT).show();
                                } else {
                                    // Type 4 replaces every temporary package with this single
                                    // one. keytime is set to userdate, and the validity is
                                    // formatted with mode 4. Sharing is then turned off.
                                    if (4 == keyPackageBean.getData().getType()) {
                                        BaseApplication.getDaoInstant().getTemporaryKeyPackageEntityDao().deleteAll();
                                        long userdate = keyPackageBean.getData().getUserdate();
                                        validityPeriod = BaseApplication.getTime("yyyy-MM-dd HH:mm", userdate, 4);
                                        //保存新数据到本地
                                        TemporaryKeyPackageEntity temporaryKeyPackageEntity = new TemporaryKeyPackageEntity();
                                        temporaryKeyPackageEntity.setCommunityId(keyPackageBean.getData().getPlot_id() + "");
                                        temporaryKeyPackageEntity.setCommunityName(keyPackageBean.getData().getPlot_name());
                                        temporaryKeyPackageEntity.setKey(keyPackageBean.getData().getKey());
                                        temporaryKeyPackageEntity.setKey_id(keyPackageBean.getData().getId() + "");
                                        temporaryKeyPackageEntity.setMobile(keyPackageBean.getData().getMobile());
                                        temporaryKeyPackageEntity.setType(keyPackageBean.getData().getType());
                                        temporaryKeyPackageEntity.setKeytime(userdate);
                                        temporaryKeyPackageEntity.setValidityPeriod(validityPeriod);
                                        BaseApplication.getDaoInstant().getTemporaryKeyPackageEntityDao().insertOrReplace(temporaryKeyPackageEntity);
                                        isTemporaryShow = false;
                                    } else {
                                        // For other types, the fixed packages that match this
                                        // community and phone are deleted before the new one is
                                        // inserted, so at most one remains per community and
                                        // phone.
                                        List<KeyPackageEntity> keyPackageEntityList = BaseApplication.getDaoInstant().getKeyPackageEntityDao().loadAll();
                                        for (int i = 0; i < keyPackageEntityList.size(); i++) {
                                            if (Integer.parseInt(keyPackageEntityList.get(i).getCommunityId()) == ShareprefaceUtils.readDCD(mContext, ShareprefaceUtils.readPhone(mContext)) && keyPackageEntityList.get(i).getMobile().equals(ShareprefaceUtils.readPhone(mContext))) {
                                                BaseApplication.getDaoInstant().getKeyPackageEntityDao().delete(keyPackageEntityList.get(i));
                                                KeyUtils.getAll();
                                            }
                                        }
                                        // The validity string is formatted from userdate with mode
                                        // 0, unlike the temporary branch.
                                        validityPeriod = BaseApplication.getTime("yyyy-MM-dd HH:mm", keyPackageBean.getData().getUserdate(), 0);
                                        //保存新数据到本地
                                        KeyPackageEntity keyPackageEntity = new KeyPackageEntity();
                                        keyPackageEntity.setCommunityId(keyPackageBean.getData().getPlot_id() + "");
                                        keyPackageEntity.setCommunityName(keyPackageBean.getData().getPlot_name());
                                        keyPackageEntity.setKey(keyPackageBean.getData().getKey());
                                        keyPackageEntity.setKey_id(keyPackageBean.getData().getId() + "");
                                        keyPackageEntity.setMobile(keyPackageBean.getData().getMobile());
                                        keyPackageEntity.setType(keyPackageBean.getData().getType());
                                        keyPackageEntity.setKeytime(keyPackageBean.getData().getUserdate());
                                        keyPackageEntity.setValidityPeriod(validityPeriod);
                                        BaseApplication.getDaoInstant().getKeyPackageEntityDao().insertOrReplace(keyPackageEntity);
                                        isTemporaryShow = true;
                                        List<OneKeyInfo4DB> info4DBList = KeyUtils.getAll();
                                        if (info4DBList != null) {
                                            Log.e("main", "info4DBList size: " + info4DBList.size());
                                            // KeyUtils entries are matched by comparing
                                            // communityId with the stored community number turned
                                            // into a string, and the matches are removed before
                                            // the new key is written.
                                            for (int ii = 0; ii < info4DBList.size(); ii++) {
                                                if (info4DBList.get(ii).communityId.equals(ShareprefaceUtils.readDCD(mContext, ShareprefaceUtils.readPhone(mContext)) + "")) {
                                                    Log.e("main", "isDelete: " + KeyUtils.remove(info4DBList.get(ii)));
                                                }
                                            }
                                        }
                                        // The downloaded key becomes a single OneKeyInfo for this
                                        // community and is saved through KeyUtils.update.
                                        OneKeyInfo update = new OneKeyInfo();
                                        update.key = keyPackageBean.getData().getKey();
                                        update.id = "" + keyPackageBean.getData().getId();
                                        update.type = keyPackageBean.getData().getType();
                                        update.mobile = keyPackageBean.getData().getMobile();
                                        update.validityPeriod = validityPeriod;
                                        update.communityId = keyPackageBean.getData().getPlot_id() + "";
                                        Log.e("main", "update:" + KeyUtils.update(update.toOneKeyInfo4DB()));
                                        // The key type is saved to preferences under the phone and
                                        // community. The host is told through downKey, and the
                                        // screen is refreshed through initData.
                                        ShareprefaceUtils.writeKeyStyle(mContext, keyPackageBean.getData().getType(), ShareprefaceUtils.readPhone(mContext), ShareprefaceUtils.readDCD(mContext, ShareprefaceUtils.readPhone(mContext)));
                                        downKeyCallback.downKey(keyPackageBean.getData().getType());
                                        contnetRl.setVisibility(View.VISIBLE);
                                        keyStyle = keyPackageBean.getData().getType();
                                        initData();
                                    }
                                    // Both branches end here: the name, type and user info in
                                    // UserDefaults are updated, and the server msg is shown, or a
                                    // default text when msg is null.
                                    communityName = keyPackageBean.getData().getPlot_name();
                                    keyStyle = keyPackageBean.getData().getType();
                                    UserInfo userInfo = new UserInfo();
                                    userInfo.communityId = keyPackageBean.getData().getPlot_id() + "";
                                    userInfo.mobile = keyPackageBean.getData().getMobile();
                                    userInfo.role = "";
                                    userInfo.headPortrait = "";
                                    userInfo.nickname = "";
                                    userInfo.isManager = ShareprefaceUtils.readIsManager(mContext);
                                    UserDefaults.defaults().setUserInfo(userInfo);
                                    UserDefaults.defaults().setToken(ShareprefaceUtils.readToken(mContext));
                                    Toast.makeText(mContext, jo.isNull("msg") ? "操作完成" : jo.getString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Closes the loading dialog after a parsed response and also after a JSON
                        // error.
                        colseDialogForList();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        colseDialogForList();
                        // On a network error the toast shows the exception's text.
                        Toast.makeText(mContext, response.getException().toString(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 门锁列表请求
     */
    private void gprsLockList() {
        // Requests the locks of the stored community. The tag is the fragment, so onDestroyView
        // cancels it.
        OkGo.<String>get("https://api.doorlock.example/api/userkey/shebei_list?token=" + ShareprefaceUtils.readToken(mContext) + "&plot_id=" + ShareprefaceUtils.readDCD(mContext, ShareprefaceUtils.readPhone(mContext))).tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jo = new JSONObject(response.body());
                            boolean succ = jo.getBoolean("succ");
                            String msg = jo.getString("msg");
                            if (succ) {
                                JSONArray jsonArray = jo.getJSONArray("data");
                                // A non-empty list first deletes every stored GPRSEntity, for any
                                // community. Each lock is then stored with the current community
                                // id, and the adapter gets all stored rows.
                                if (null != jsonArray && jsonArray.length() != 0) {
                                    int plot_id = ShareprefaceUtils.readDCD(mContext, ShareprefaceUtils.readPhone(mContext));
                                    BaseApplication.getDaoInstant().getGPRSEntityDao().deleteAll();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        GPRSEntity gprsEntity = new GPRSEntity();
                                        // id, lock_id, lock_name, status and is_gprs are required,
                                        // so a missing one throws. That leaves the rows already
                                        // inserted in the database and the adapter not updated.
                                        // ceng_list and lock_type are optional and default to ""
                                        // and 0.
                                        gprsEntity.setId(object.getLong("id"));
                                        gprsEntity.setLock_id(object.getString("lock_id"));
                                        gprsEntity.setLock_name(object.getString("lock_name"));
                                        gprsEntity.setStatus(object.getInt("status"));
                                        gprsEntity.setIsGprs(object.getInt("is_gprs"));
                                        gprsEntity.setPlot_id(plot_id);
                                        gprsEntity.setCeng_list(object.optString("ceng_list"));
                                        gprsEntity.setLock_type(object.optInt("lock_type"));
                                        BaseApplication.getDaoInstant().getGPRSEntityDao().insertOrReplace(gprsEntity);
                                    }
                                    adapter.setNewData(BaseApplication.getDaoInstant().getGPRSEntityDao().loadAll());
                                } else {
                                    // An empty list from the server gives the adapter an empty
                                    // list.
                                    List<GPRSEntity> entityList = BaseApplication.getDaoInstant().getGPRSEntityDao().loadAll();
                                    List<GPRSEntity> list = new ArrayList<>();
                                    for (int i = 0; i < entityList.size(); i++) {
                                        if (entityList.get(i).getPlot_id() == ShareprefaceUtils.readDCD(mContext, ShareprefaceUtils.readPhone(mContext))) {
                                            list.add(entityList.get(i));
                                        }
                                    }
                                    list.clear();
                                    adapter.setNewData(list);
                                }
                            }
                            // The server msg is shown for any parsed response, successful or not.
                            // A failed response leaves the grid unchanged.
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Builds a one-element JSON array with the lock id, community id, time in milliseconds as a
     * string, the phone as card_num, the user id, type 3, result "success" and source "app", and
     * posts it as the "open" field. If building fails, the array is empty and "[]" is sent.
     */
    private void requestOpenDoorLog(String lockID) {
        JSONArray array = new JSONArray();
        try {
            String time = System.currentTimeMillis() + "";
            JSONObject json = new JSONObject();
            json.put("lock_id", lockID);
            json.put("plot_id", ShareprefaceUtils.readDCD(mContext, ShareprefaceUtils.readPhone(mContext)));
            json.put("time", time);
            json.put("card_num", ShareprefaceUtils.readPhone(mContext));
            json.put("user_id", ShareprefaceUtils.readToUID(mContext));
            json.put("type", 3);
            json.put("result", "success");
            json.put("source", "app");
            array.put(json);
        } catch (Exception e) {
            Log.e("adaaasas", "requestOpenDoorLog params error: " + e.getMessage());
        }
        OkGo.<String>post("https://api.doorlock.example/api/meng/openLog").tag(this)
                .params("open", array.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jo = new JSONObject(response.body());
                            String code = jo.getString("code");
                            // Only a code other than "200" is shown to the user; every other
                            // outcome is only logged.
                            if (!"200".equals(code)) {
                                Toast.makeText(mContext, jo.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Log.e("adaaasas", "" + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e("adaaasas", "requestOpenDoorLog onError: " + response.message());
                    }
                });
    }

    private boolean isOver;
    /**
     * Handles progress broadcasts from the Bluetooth open flow. Broadcasts marked isDelay or
     * isBlackList are ignored. Action 1 starts the animation, 2 shows the device list, 4 is a
     * success, 5 a failure, 6 means no device found and 7 turns on Bluetooth. Any other action,
     * and any exception in the body, is ignored.
     */
    private BroadcastReceiver opendoorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if ("com.telvora.working.lock.service.INTENT_ACTION".equals(intent.getAction())) {
                    int OPENDOOR_BROADCAST_ACTION = intent.getIntExtra("OPENDOOR_BROADCAST_ACTION", 0);
                    boolean isDelay = intent.getBooleanExtra("isDelay", false);
                    boolean isBlackList = intent.getBooleanExtra("isBlackList", false);
                    if (!isDelay && !isBlackList) {
                        switch (OPENDOOR_BROADCAST_ACTION) {
                            case 1:
                                // Only the animation and a toast; no loading dialog is pushed
                                // here.
                                startOpendoorAnimation(true);
                                try {
                                    ToastUtils.showShort("正在开门");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 2:
                                String[] deviceList = intent.getStringArrayExtra("DEVICES");
                                // The current loading dialog is closed and the animation stopped
                                // before the device list dialog opens.
                                colseDialogForList();
                                startOpendoorAnimation(false);
                                showListDialog(deviceList);
                                break;
                            case 4:
                                //成功开门广播类型
                                addScore("2");//加积分
                                colseDialogForList();
                                startOpendoorAnimation(false);
                                String lockID = intent.getStringExtra("lockId");
                                changeImageViewOpen(imageView, textViewMsg, 2);
                                Log.e("adaaasas", "收到开门成功广播");
                                requestOpenDoorLog(lockID);
                                // A second close runs 3000 ms later and takes whichever loading
                                // dialog is oldest at that point.
                                stopScanHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            colseDialogForList();
                                        } catch (Exception e) {

                                        }
                                    }
                                }, 3000);
                                break;
                            case 5:
                                // Acts only when a loading dialog is pending. With none, a failure
                                // broadcast leaves the icon and animation unchanged.
                                if (dialogList.size() != 0) {
                                    colseDialogForList();
                                    startOpendoorAnimation(false);
                                    changeImageViewOpen(imageView, textViewMsg, 3);
                                    ToastUtils.showShort("开门失败，请重新尝试");
                                }
                                break;
                            case 6:
                                try {
                                    // The toast appears only while the fragment is started. The
                                    // cleanup runs even when it is stopped.
                                    if (isStart == 1) {
                                        ToastUtils.showShort("未搜索到设备");
                                    }
                                    colseDialogForList();
                                    startOpendoorAnimation(false);
                                    changeImageViewOpen(imageView, textViewMsg, 3);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 7:
                                // Asks the default adapter to enable Bluetooth. Devices without
                                // Bluetooth return null and are skipped.
                                BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                                if (mBluetoothAdapter != null) {
                                    mBluetoothAdapter.enable();
                                }
                                break;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels requests tagged with this fragment, closes every pending loading dialog and
        // unbinds the views. Both receivers are then unregistered, matching registerWifiReceiver
        // in onCreateView.
        OkGo.getInstance().cancelTag(this);
        for (Dialog dialog : dialogList) {
            LoadingUtils.closeDialog(dialog);
        }
        dialogList.clear();
        unbinder.unbind();
        mContext.unregisterReceiver(mWifiConnectReceiver);
        BluetoothUtils.unregisterReceiver(opendoorReceiver);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Marks the fragment as stopped, which hides the "no device found" toast until onStart
        // runs again.
        isStart = 0;
    }

}
