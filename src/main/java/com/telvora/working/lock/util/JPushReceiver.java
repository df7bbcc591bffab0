/*
 * Handles JPush broadcasts and turns notification payloads into app screens. A received
 * notification's extra JSON is parsed, its title, lock_id and lock_name are stored through
 * SPUtils, and eventHandler runs. An opened notification clears the tray and runs eventHandler on
 * the same extra JSON, so both arrival and tap can start a screen. eventHandler picks the target
 * from the integer "states" field, and the video-call case also consults getPhoneState, which
 * reads a status file from external storage.
 */
package com.telvora.working.lock.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.telvora.working.lock.activity.GoodsPassActivity;
import com.telvora.working.lock.activity.MyRoomActivity;
import com.telvora.working.lock.activity.ReplacePackageActivity;
import com.telvora.working.lock.activity.ServiceHistoryActivity;
import com.telvora.working.lock.pjsip.CallActivity;
import com.telvora.working.lock.pjsip.WebViewActivity;
import com.telvora.working.locklib.util.SPUtils;

import java.io.File;
import java.io.RandomAccessFile;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {

    private String TAG = "adaaasas";

    @Override
    public void onReceive(Context context, Intent intent) {
        final Bundle bundle = intent.getExtras();
        Log.e(TAG, "JPush - " + intent.getAction());
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.e(TAG, "[MyReceiver] 接收Registration Id : " + regId);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.e(TAG, "收到了自定义消息。消息内容是：" + bundle.getString(JPushInterface.EXTRA_MESSAGE));
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            String msg = bundle.getString(JPushInterface.EXTRA_EXTRA);
            Log.e(TAG, "" + msg);
            if (null != msg) {
                try {
                    JSONObject extraJson = new JSONObject(msg);
                    // getString throws if any of the three keys is missing, and all three are read
                    // before any is stored, so a partial payload stores nothing and skips
                    // eventHandler.
                    String title = extraJson.getString("title");
                    String lockId = extraJson.getString("lock_id");
                    String lockName = extraJson.getString("lock_name");
                    SPUtils.put(context, "title", title);
                    SPUtils.put(context, "lock_id", lockId);
                    SPUtils.put(context, "lock_name", lockName);
                    eventHandler(context, msg, intent);
                } catch (JSONException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.e(TAG, "用户点击打开了通知");
            String json = bundle.getString(JPushInterface.EXTRA_EXTRA);
            // Removes the tapped notification by its id, then clears every JPush notification the
            // app is showing.
            JPushInterface.removeLocalNotification(context, bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
            JPushInterface.clearAllNotifications(context);
            eventHandler(context, json, intent);
        } else {
            Log.e(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * 在推送消息到达时加以处理
     */
    private synchronized void eventHandler(Context context, String json, Intent intent) {
        // A null payload, as when an opened notification carries no extra, does nothing.
        if (null != json) {
            try {
                JSONObject extraJson = new JSONObject(json);
                // 状态码
                int states = Integer.valueOf(extraJson.optString("states"));
                Intent eventIntent = new Intent();
                // Started from a receiver's context rather than an activity, so each launch needs
                // FLAG_ACTIVITY_NEW_TASK.
                eventIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                switch (states) {
                    case 1: // 更换包裹
                        eventIntent.setClass(context, ReplacePackageActivity.class);
                        context.startActivity(eventIntent);
                        break;
                    case 2: // 物品放行
                        eventIntent.setClass(context, GoodsPassActivity.class);
                        context.startActivity(eventIntent);
                        break;
                    case 3: // 开始视频通话

                        // While a call screen is live, a new call push only shows a toast and
                        // stores nothing.
                        if (!CallActivity.live) {
                            String br_id = extraJson.getString("br_id");
                            String title = extraJson.getString("title");
                            String lock_id = extraJson.getString("lock_id");
                            // 保存访客 br_id
                            SPUtils.put(context, "br_id", br_id);
                            // 保存title
                            SPUtils.put(context, "title", title);
                            // 保存锁id
                            SPUtils.put(context, "lock_id", lock_id);
                            // The call screen opens only when the status file holds exactly "1";
                            // any other content, including a trailing newline, leaves just the
                            // stored ids.
                            if ("1".equals(getPhoneState())) {
                                Log.e(TAG, "开始视频通话");
                                eventIntent.setClass(context, CallActivity.class);
                                // setFlags replaces the earlier flag and adds CLEAR_TOP, so an
                                // existing call screen in the task is brought forward instead of
                                // stacked.
                                eventIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(eventIntent);
                            }
                        } else {
                            Toast.makeText(context, "正在通话...", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 4:
                        eventIntent.setClass(context, MyRoomActivity.class);
                        context.startActivity(eventIntent);
                        break;
                    case 5:
                        eventIntent.setClass(context, ServiceHistoryActivity.class);
                        context.startActivity(eventIntent);
                        break;
                    case 7:
                        // link_url
                        String link_url = extraJson.optString("link_url");
                        eventIntent.setClass(context, WebViewActivity.class);
                        eventIntent.putExtra("link_url", link_url);
                        context.startActivity(eventIntent);
                        break;
                    case 8:
                        // link_url
                        String sysLinkUrl = extraJson.optString("link_url");
                        Intent browserIntent = new Intent();
                        browserIntent.setAction(Intent.ACTION_VIEW);
                        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        browserIntent.setData(Uri.parse(sysLinkUrl));
                        // If no app can handle the URI, startActivity throws and the catch below
                        // only logs it.
                        context.startActivity(browserIntent);
                        break;
                    // Other values, including 6, do nothing.
                    default:
                        break;
                }
            } catch (Exception e) {
                Log.e(TAG, "jpush eventHandler error: " + e.getMessage());
            }
        }

    }

    /**
     * 获取用户状态
     */
    private String getPhoneState() {
        String phoneState = "";
        try {
            // The file lives at the root of external storage; mode "rwd" creates it empty if
            // absent, which reads back as "".
            File infoParamsFile = new File(Environment.getExternalStorageDirectory() + File.separator + "InfoParams");
            RandomAccessFile randomFile = new RandomAccessFile(infoParamsFile, "rwd");
            randomFile.seek(0);
            byte[] buffer = new byte[(int) randomFile.length()];
            randomFile.read(buffer);
            // The bytes are decoded as GBK text; any I/O error leaves the result as "".
            phoneState = new String(buffer, "gbk");
            randomFile.close();
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
        }
        return phoneState;
    }

    /**
     * 解析自定义消息的附加数据
     */
    private void processCustomMessage(Context context, Bundle bundle) {
        String title = bundle.getString(JPushInterface.EXTRA_TITLE);
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        if (extras != null) {
            try {
                new JSONObject(extras);
            } catch (JSONException e) {
                String error = e.getMessage();
                Log.e(TAG, error);
            }

        }
    }
}
