/*
 * Runs one exchange with a Wi-Fi lock on its own thread. work() calls exchange(), which joins a
 * network that checkSSID accepts, connects to the DHCP gateway, sends REGISTER, and then reads
 * packets in a loop: the register reply goes to onRegisterSuccess and the other packets to a
 * dispatchCommand overload. Subclasses drive the conversation from these hooks and end it with
 * onSuccess or onError; both go through finish(), so the callback hears at most one outcome. A
 * pending timeout closes the socket to break a blocked read, and tracker and callback calls are
 * posted to the main thread through x.task().
 */
package com.telvora.working.locklib.keycenter.tasks;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.telvora.working.locklib.common.UserDefaults;
import com.telvora.working.locklib.keycenter.SimplePacket;
import com.telvora.working.locklib.keycenter.exceptions.DeviceNotFoundException;
import com.telvora.working.locklib.keycenter.exceptions.NoResponseException;
import com.telvora.working.locklib.keycenter.exceptions.TaskRuntimeException;
import com.telvora.working.locklib.model.UserInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.xutils.x;

/**
 * One job with a Wi-Fi lock, on a thread of its own: joins the lock's network (checkSSID), connects
 * to the lock at the network's gateway, registers with getRegisterType() and hands every reply to
 * dispatchCommand. A failure is tried again while retry() says so. The callback and the tracker
 * hear of it on the main thread.
 */
public abstract class AbstractTask {
    /**
     * The lock listens on this port; the system property LOCK_PORT_SETTING can name another.
     */
    public static final int LOCK_PORT = 8899;
    public static final String LOCK_PORT_SETTING = "locklib.lock.port";
    /**
     * Milliseconds, used both as the connect timeout and as the wait for each reply.
     */
    protected static final int TIMEOUT = 5000;
    /**
     * The longest wait, in milliseconds, for the Wi-Fi state queue after asking to join a lock
     * network.
     */
    private static final int JOIN_TIMEOUT = 15000;

    protected String mSaveRootDir;
    protected String mCommunityId;
    protected String mMobile;
    /**
     * Set from the lock's register reply; null until that reply arrives.
     */
    protected String[] mLockIds;
    /**
     * Volatile because the main thread closes the socket (timeout, finish) while the worker thread
     * reads from it.
     */
    protected volatile Socket mSocket;
    protected OnTaskCallback mOnTaskCallback;
    private OnTaskTracker mTracker;
    private ArrayBlockingQueue<String> mWifiStateQueue;
    private WifiManager mWifiManager;
    /**
     * Stays true after the task ends, unlike mWorking, which finish clears.
     */
    private volatile boolean mStarted;
    private volatile boolean mWorking;
    /**
     * Set by the timeout runnable and read by work() to choose the error; exchange resets it on
     * each attempt.
     */
    private volatile boolean mTimedOut;

    /**
     * Hands everything on to the tracker on the main thread.
     */
    protected OnTaskTracker mInnerTracker = new OnTaskTracker() {
        @Override
        public void onLog(final String message) {
            // mTracker is read when the posted runnable runs, so a tracker cleared in the meantime
            // drops the message.
            x.task().post(new Runnable() {
                @Override
                public void run() {
                    if (mTracker != null) mTracker.onLog(message);
                }
            });
        }

        @Override
        public void onConnected(final String lockId) {
            x.task().post(new Runnable() {
                @Override
                public void run() {
                    if (mTracker != null) mTracker.onConnected(lockId);
                }
            });
        }

        @Override
        public void onSendData(final String hex) {
            x.task().post(new Runnable() {
                @Override
                public void run() {
                    if (mTracker != null) mTracker.onSendData(hex);
                }
            });
        }

        @Override
        public void onReceiveData(final String hex) {
            x.task().post(new Runnable() {
                @Override
                public void run() {
                    if (mTracker != null) mTracker.onReceiveData(hex);
                }
            });
        }

        @Override
        public void onState(final int total, final int current) {
            x.task().post(new Runnable() {
                @Override
                public void run() {
                    if (mTracker != null) mTracker.onState(total, current);
                }
            });
        }

        @Override
        public void onStateChanged(final int state) {
            x.task().post(new Runnable() {
                @Override
                public void run() {
                    if (mTracker != null) mTracker.onStateChanged(state);
                }
            });
        }

        @Override
        public void onError(final Throwable err) {
            x.task().post(new Runnable() {
                @Override
                public void run() {
                    if (mTracker != null) mTracker.onError(err);
                }
            });
        }
    };

    /**
     * Closing the socket ends the wait for the lock's answer.
     */
    protected Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Set before the socket is closed, so that work(), woken by the resulting IOException,
            // sees it and reports NoResponseException.
            mTimedOut = true;
            closeSocket();
        }
    };

    public AbstractTask(Context context) {
        mSaveRootDir = context.getFilesDir().getPath();
        UserInfo userInfo = UserDefaults.defaults().getUserInfo();
        // Read from the stored session when the task is built; both fields are null when no user
        // is stored.
        mCommunityId = userInfo == null ? null : userInfo.communityId;
        mMobile = userInfo == null ? null : userInfo.mobile;
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Returning true sends that command's packets to the four-argument dispatchCommand with their
     * part numbers.
     */
    protected abstract boolean isSplitPacket(byte cmd);

    public abstract String getSuccessMessage();

    public abstract String getErrorMessage();

    /**
     * Called with the current network name (quotes removed) and with names from the last scan.
     */
    protected abstract boolean checkSSID(String ssid);

    protected abstract byte getRegisterType();

    /**
     * Asked after each failed attempt, and only while the task is still working.
     */
    protected abstract boolean retry();

    protected abstract void onRegisterSuccess();

    protected abstract void dispatchCommand(byte cmd, byte[] data);

    /**
     * Ignores split packets by default; a subclass whose isSplitPacket can return true has to
     * override this to see them.
     */
    protected void dispatchCommand(byte cmd, int total, int current, byte[] data) {
    }

    /**
     * Called once, inside finish() and under its lock, on whichever thread ended the task.
     */
    protected void onDestroy() {
    }

    public void setOnTaskCallback(OnTaskCallback onTaskCallback) {
        mOnTaskCallback = onTaskCallback;
    }

    public void setTracker(OnTaskTracker tracker) {
        mTracker = tracker;
    }

    /**
     * The caller queues "connected" when the phone has joined a Wi-Fi network.
     */
    public void setWifiStateQueue(ArrayBlockingQueue<String> wifiStateQueue) {
        mWifiStateQueue = wifiStateQueue;
    }

    /**
     * Closing the choice of lock (onShowSelect) ends the task without opening; the caller knows
     * not to report a success.
     */
    public void setSelectColse(boolean selectColse) {
        // Has no effect once the task has finished.
        if (selectColse && mWorking) {
            onSuccess();
        }
    }

    public boolean hasStarted() {
        return mStarted;
    }

    public boolean isWorking() {
        return mWorking;
    }

    public void start() {
        // Both flags are set before the thread starts, so isWorking is already true when start
        // returns.
        mStarted = true;
        mWorking = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                work();
            }
        }, "wifi-lock-task").start();
    }

    public void destroy() {
        // Ends the task without a callback, because finish's result is ignored; the worker's later
        // onError then finds the task finished and reports nothing.
        finish();
    }

    protected void sendTimeoutHandler(long milliseconds) {
        // Removing the pending runnable first keeps at most one timeout queued, so each call
        // restarts the countdown: a 5000 ms call at t=0 and again at t=3000 fires at t=8000.
        x.task().removeCallbacks(mTimeoutRunnable);
        x.task().postDelayed(mTimeoutRunnable, milliseconds);
    }

    protected void onSuccess() {
        // finish() returns true only for the first caller, so a success after an error, or after
        // destroy, reports nothing.
        if (finish()) {
            mInnerTracker.onLog(getSuccessMessage());
            x.task().post(new Runnable() {
                @Override
                public void run() {
                    if (mOnTaskCallback != null) mOnTaskCallback.onSuccess();
                }
            });
        }
    }

    protected void onError(final Throwable error) {
        if (finish()) {
            mInnerTracker.onLog(getErrorMessage() + ": " + error.getMessage());
            mInnerTracker.onError(error);
            x.task().post(new Runnable() {
                @Override
                public void run() {
                    if (mOnTaskCallback != null) mOnTaskCallback.onError(error);
                }
            });
        }
    }

    private void work() {
        // Holds the last attempt's failure, which is reported when the retries stop.
        Exception error;
        do {
            try {
                exchange();
                // exchange returns normally only when its loop sees mWorking cleared, that is
                // after the task has finished.
                return;
            } catch (IOException e) {
                // Every IOException, whether from a read, a write or a closed socket, becomes
                // NoResponseException when the timeout caused it and TaskRuntimeException
                // otherwise; any other exception is reported as thrown.
                error = mTimedOut ? new NoResponseException("门锁无响应") : new TaskRuntimeException(getErrorMessage());
            } catch (Exception e) {
                error = e;
            }
            // The old socket is closed so that the next attempt opens a fresh one.
            closeSocket();
        } while (mWorking && retry());
        // If the task already finished, finish() returns false here and nothing is reported.
        onError(error);
    }

    private void exchange() throws Exception {
        mTimedOut = false;
        if (!checkSSID(joinWifi())) {
            throw new DeviceNotFoundException("未找到门锁的无线网络");
        }
        // DhcpInfo packs the address with its first octet in the lowest byte, so the bytes are
        // taken from low to high: 0x0101A8C0 becomes 192.168.1.1.
        int gateway = mWifiManager.getDhcpInfo().gateway;
        InetAddress lock = InetAddress.getByAddress(new byte[]{(byte) gateway, (byte) (gateway >> 8), (byte) (gateway >> 16), (byte) (gateway >> 24)});
        mSocket = new Socket();
        try {
            // Integer.getInteger falls back to LOCK_PORT when the system property is unset or is
            // not a number.
            mSocket.connect(new InetSocketAddress(lock, Integer.getInteger(LOCK_PORT_SETTING, LOCK_PORT)), TIMEOUT);
        } catch (IOException e) {
            throw new DeviceNotFoundException("无法连接门锁");
        }
        SimplePacket register = new SimplePacket();
        register.cmd = SimplePacket.REGISTER;
        register.data = new byte[]{getRegisterType()};
        // Armed before sending, so if no reply comes within TIMEOUT the socket is closed and the
        // read below throws.
        sendTimeoutHandler(TIMEOUT);
        if (!register.send(mSocket, mInnerTracker)) {
            throw new TaskRuntimeException("门锁注册失败");
        }
        InputStream input = mSocket.getInputStream();
        // finish() clears mWorking and closes the socket, so a blocked read usually ends with an
        // exception before this check runs again.
        while (mWorking) {
            SimplePacket packet = SimplePacket.read(input, mInnerTracker);
            // Any packet cancels the pending timeout; code that waits for another reply has to arm
            // a new one.
            x.task().removeCallbacks(mTimeoutRunnable);
            if (packet.cmd == SimplePacket.REGISTER) {
                // Splitting empty data gives one empty id, so mLockIds[0] always exists.
                mLockIds = new String(packet.data, "UTF-8").split(",");
                mInnerTracker.onConnected(mLockIds[0]);
                x.task().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnTaskCallback != null) mOnTaskCallback.onConnected();
                    }
                });
                // Re-armed before onRegisterSuccess, so the first request it sends is covered
                // unless it sets its own timeout.
                sendTimeoutHandler(TIMEOUT);
                onRegisterSuccess();
            } else if (isSplitPacket(packet.cmd)) {
                dispatchCommand(packet.cmd, packet.total, packet.current, packet.data);
            } else {
                dispatchCommand(packet.cmd, packet.data);
            }
        }
    }

    /**
     * Joins the first lock network in the last scan unless the phone is on one already, and
     * returns the network the phone is on.
     */
    private String joinWifi() throws InterruptedException {
        // getSSID returns the name in double quotes; they are removed so checkSSID sees the plain
        // name.
        String ssid = mWifiManager.getConnectionInfo().getSSID().replace("\"", "");
        if (checkSSID(ssid)) {
            return ssid;
        }
        List<ScanResult> scanResults = mWifiManager.getScanResults();
        // No scan is started here; the list is whatever the last scan found, and the first match
        // in it wins.
        for (ScanResult scanResult : scanResults) {
            if (checkSSID(scanResult.SSID)) {
                WifiConfiguration configuration = new WifiConfiguration();
                configuration.SSID = "\"" + scanResult.SSID + "\"";
                // The network is joined as an open one, without a password.
                configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                // Cleared so that an old "connected" entry cannot end the wait early; the queue
                // must be set before start whenever a join may be needed.
                mWifiStateQueue.clear();
                mWifiManager.enableNetwork(mWifiManager.addNetwork(configuration), true);
                // Returns null after JOIN_TIMEOUT; that result is ignored, and exchange's SSID
                // check decides whether the join worked.
                mWifiStateQueue.poll(JOIN_TIMEOUT, TimeUnit.MILLISECONDS);
                return mWifiManager.getConnectionInfo().getSSID().replace("\"", "");
            }
        }
        // With no lock network in the scan, the current name is returned, which exchange rejects
        // with DeviceNotFoundException.
        return ssid;
    }

    /**
     * Ends the task once: stops the timeout, closes the socket and lets the subclass clean up.
     */
    private synchronized boolean finish() {
        // The lock and the flag make concurrent calls from the main thread and the worker end the
        // task only once.
        if (!mWorking) {
            return false;
        }
        mWorking = false;
        x.task().removeCallbacks(mTimeoutRunnable);
        closeSocket();
        onDestroy();
        return true;
    }

    private void closeSocket() {
        // A local copy, because the worker replaces mSocket on each attempt while other threads
        // may be closing it.
        Socket socket = mSocket;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
