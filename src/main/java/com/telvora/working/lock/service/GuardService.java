/*
 * Keeps a foreground service alive and runs a background heartbeat loop. onCreate starts a thread
 * that every ten seconds replaces a logcat dump in the app's files directory and then broadcasts
 * the same action BootReceiver listens for. onStartCommand pins the service to the foreground with
 * an ongoing notification and asks to be restarted if killed. onDestroy removes the notification
 * and interrupts the thread, which is the only way the loop ends.
 */
package com.telvora.working.lock.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.telvora.working.lock.R;

import java.io.File;

public class GuardService extends Service {

    public final String NATURE_BROADCAST_ACTION = "com.nature.able.process.INTENT_ACTION";

    private Thread mGuardThread;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mGuardThread = new Thread() {
            @Override
            public void run() {
                while (true) {
                    try {
                        // Sleeping first means the first dump and broadcast come ten seconds after
                        // creation, not immediately.
                        Thread.sleep(10 * 1000);
                        File logFile = new File(getFilesDir(), "logcat.txt");
                        logFile.delete();
                        // With -d logcat dumps the current buffer and exits, so waitFor returns
                        // and the broadcast below follows each completed dump.
                        new ProcessBuilder("logcat", "-d", "-v", "time", "-f", logFile.getPath()).start().waitFor();
                        sendStateBroadcast();
                    } catch (InterruptedException e) {
                        // An interrupt during sleep or waitFor, as sent by onDestroy, ends the
                        // loop; any other failure is logged and the loop tries again.
                        break;
                    } catch (Exception e) {
                        Log.e("sdcsdc", "心跳异常：" + e.getMessage());
                    }
                }
            }
        };
        mGuardThread.start();
    }

    /**
     * 发出状态广播
     */
    private void sendStateBroadcast() {
        Intent intent = new Intent();
        intent.setAction(NATURE_BROADCAST_ACTION);
        intent.putExtra("NATURE_BROADCAST_ACTION", 0);
        sendBroadcast(intent);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String title = "安居门禁";
        String content = "请确保蓝牙状态为已开启";
        useForeground(title, content);
        // START_STICKY asks the system to recreate the service after it is killed, which also
        // restarts the heartbeat thread in onCreate.
        return START_STICKY;
    }

    public void useForeground(CharSequence title, String text) {
        //点击通知栏时执行的PendingIntent
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, new Intent(), 0);
        //创建通知对象，因为兼容性问题，此处使用V4包的方法
        Notification notification = new NotificationCompat.Builder(this)
                //设置状态栏的通知图标
                .setSmallIcon(R.mipmap.logo)
                //通知产生的时间，会在通知信息里显示
                .setWhen(System.currentTimeMillis())
                //添加默认震动提醒
                .setDefaults(Notification.DEFAULT_VIBRATE)
                //设置通知的标题
                .setContentTitle(title)
                //设置通知的内容
                .setContentText(text)
                .setContentIntent(pendingIntent).build();
        //FLAG_ONGOING_EVENT :通知放置在正在运行
        //FLAG_NO_CLEAR      :通知不能被清除
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
        //开始服务前台化
        startForeground(4547361, notification);
    }

    @Override
    public void onDestroy() {
        //取消通知栏，与startForeground对应
        stopForeground(true);
        mGuardThread.interrupt();
        super.onDestroy();
    }

}
