package com.telvora.working.locklib.keycenter.tasks;

import android.content.Context;
import android.text.TextUtils;

import com.telvora.working.locklib.api.SelectCallbcak;
import com.telvora.working.locklib.keycenter.KeyUtils;
import com.telvora.working.locklib.keycenter.SimplePacket;
import com.telvora.working.locklib.keycenter.exceptions.TaskRuntimeException;
import com.telvora.working.locklib.model.OneKeyInfo4DB;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * Opens the lock the phone stands at with the signed-in user's stored keys of the community, one after the
 * other until the lock opens. When several locks share the network the caller chooses one through
 * onShowSelect and answers through SelectCallbcak.
 */
public class OpenDoorTask extends AbstractTask implements SelectCallbcak {
    /**
     * Data "lockId,communityId,key"; the lock answers one byte, 0 when it opened.
     */
    private static final byte COMMAND = (byte) 0x82;
    private List<OneKeyInfo4DB> mKeys = new ArrayList<>();
    private int mLockPosition;
    private int mRetryCount;

    public OpenDoorTask(Context context) {
        super(context);
    }

    @Override
    protected boolean isSplitPacket(byte cmd) {
        return false;
    }

    @Override
    public String getSuccessMessage() {
        return "开门成功";
    }

    @Override
    public String getErrorMessage() {
        return "开门失败";
    }

    @Override
    protected boolean checkSSID(String ssid) {
        // Every lock network is named "<community>-000"; the lock itself judges the key.
        return ssid != null && ssid.endsWith("-000");
    }

    @Override
    protected byte getRegisterType() {
        return 80;
    }

    @Override
    protected boolean retry() {
        return ++mRetryCount < 3;
    }

    @Override
    protected void onRegisterSuccess() {
        mKeys.clear();
        List<OneKeyInfo4DB> keys = KeyUtils.getAll();
        if (keys != null) {
            for (OneKeyInfo4DB key : keys) {
                if (key.communityId.equals(mCommunityId) && TextUtils.equals(key.mobile, mMobile)) {
                    mKeys.add(key);
                }
            }
        }
        if (mKeys.isEmpty()) {
            onError(new TaskRuntimeException("没有本小区的钥匙"));
        } else if (mLockIds.length > 1) {
            x.task().removeCallbacks(mTimeoutRunnable);
            x.task().post(new Runnable() {
                @Override
                public void run() {
                    if (mOnTaskCallback != null) mOnTaskCallback.onShowSelect(mLockIds);
                }
            });
        } else {
            open();
        }
    }

    @Override
    protected void dispatchCommand(byte cmd, byte[] data) {
        if (cmd != COMMAND) {
            return;
        }
        if (data.length > 0 && data[0] == 0) {
            onSuccess();
        } else if (!mKeys.isEmpty()) {
            open();
        } else {
            onError(new TaskRuntimeException("钥匙无效，门锁拒绝开门"));
        }
    }

    @Override
    public void onSelection(int position, CharSequence text) {
        mLockPosition = position;
    }

    @Override
    public void onPositive() {
        x.task().run(new Runnable() {
            @Override
            public void run() {
                open();
            }
        });
    }

    /**
     * Tries the next stored key on the chosen lock.
     */
    private void open() {
        OneKeyInfo4DB key = mKeys.remove(0);
        SimplePacket packet = new SimplePacket();
        packet.cmd = COMMAND;
        packet.data = (mLockIds[mLockPosition] + "," + key.communityId + "," + key.key).getBytes(Charset.forName("UTF-8"));
        sendTimeoutHandler(TIMEOUT);
        if (!packet.send(mSocket, mInnerTracker)) {
            onError(new TaskRuntimeException("发送开门指令失败"));
        }
    }
}
