/*
 * Screen for a video session with a lock: onCreate keeps the "channel" and "lock_id" extras from
 * the launching intent. wakeUp turns the screen on when it is off and then asks the keyguard to
 * release, and back closes the screen.
 */
package com.telvora.working.lock.activity;

import android.app.KeyguardManager;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvora.working.lock.R;

public class VideoActivity extends BaseActivity {

    private String channel;
    private String lock_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        ButterKnife.bind(this);

        channel = getIntent().getStringExtra("channel");
        lock_id = getIntent().getStringExtra("lock_id");
    }

    /**
     * 获取系统默认铃声的Uri
     */
    private Uri getSystemDefultRingtoneUri() {
        return RingtoneManager.getActualDefaultRingtoneUri(this,
                RingtoneManager.TYPE_RINGTONE);
    }

    public void wakeUp() {

        //获取电源管理器对象
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        boolean screenOn  = pm.isScreenOn();

        // A wake lock with ACQUIRE_CAUSES_WAKEUP turns the screen on when it is acquired; the
        // 10000 ms value is a timeout after which it would release on its own.
        if (!screenOn) {

            PowerManager.WakeLock mWakelock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP |
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
            //点亮屏幕
            mWakelock.acquire(10000);
            //释放
            mWakelock.release();
        }

        //得到键盘锁管理器
        KeyguardManager km= (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);
        // Uses the keyguard lock created under the tag "unLock": first it is re-enabled, then
        // disabled.
        KeyguardManager.KeyguardLock kl = km.newKeyguardLock("unLock");
        //重新启用键盘锁

        kl.reenableKeyguard();

        //解除键盘锁
        kl.disableKeyguard();
    }

    @OnClick(R.id.back_rl)
    public void back(){
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
