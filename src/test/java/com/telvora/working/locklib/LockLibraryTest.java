package com.telvora.working.locklib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.telvora.working.lock.host.WifiLockDevice;
import com.telvora.working.locklib.api.DefaultCallback;
import com.telvora.working.locklib.api.response.DefaultResponse;
import com.telvora.working.locklib.api.response.JsonResponseParser;
import com.telvora.working.locklib.common.UserDefaults;
import com.telvora.working.locklib.keycenter.KeyUtils;
import com.telvora.working.locklib.keycenter.exceptions.DeviceNotFoundException;
import com.telvora.working.locklib.keycenter.exceptions.NoResponseException;
import com.telvora.working.locklib.keycenter.exceptions.TaskRuntimeException;
import com.telvora.working.locklib.keycenter.tasks.AbstractTask;
import com.telvora.working.locklib.keycenter.tasks.DownloadBlackListTask;
import com.telvora.working.locklib.keycenter.tasks.OnTaskCallback;
import com.telvora.working.locklib.keycenter.tasks.OpenDoorTask;
import com.telvora.working.locklib.model.OneKeyInfo;
import com.telvora.working.locklib.model.UserInfo;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;
import org.xutils.common.Callback;
import org.xutils.x;

@RunWith(RobolectricTestRunner.class)
public class LockLibraryTest {
    /**
     * The Robolectric application, used both to build tasks and to find the files directory the
     * black list is written to.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();

    /**
     * Every test starts on network 1001-000, with its gateway at loopback and phone 13800000000 of
     * community 1001 signed in. Tests that need another state call joinWifi or signIn again.
     */
    @Before
    public void setUp() {
        x.Ext.init(RuntimeEnvironment.getApplication());
        joinWifi("1001-000");
        signIn("1001", "13800000000");
    }

    @Test
    public void openDoorTaskOpensWithTheUsersKeyOfTheCommunityAndTheLockRefusesAnother() throws Exception {
        // Keys are stored for two communities, but the lock below lists only "key-of-1001", so the
        // key for community 1002 reaches the lock and is refused.
        storeKey("1001");
        storeKey("1002");
        // The lock is built with 0 and its port is read back with getPort. The property is set
        // anew in each test because each lock has its own port.
        try (WifiLockDevice lock = new WifiLockDevice(0, "1001", new byte[0], Collections.singletonList("key-of-1001"))) {
            System.setProperty(AbstractTask.LOCK_PORT_SETTING, "" + lock.getPort());
            // A clock step of 0 idles the main looper without moving its clock.
            assertEquals("success", run(new OpenDoorTask(mContext), 0));
            assertEquals(1, lock.getOpenCount());

            signIn("1002", "13800000000");
            // Switching the signed-in community to 1002 makes the task send that community's key.
            // The expected message is the lock's refusal.
            assertEquals("钥匙无效，门锁拒绝开门", ((TaskRuntimeException) run(new OpenDoorTask(mContext), 0)).getMessage());
            // Same community, but the stored key carries 13800000000. The expected message says
            // there is no key for this community, so the key is not sent at all.
            signIn("1001", "13900000000"); // another user of the phone, with no key of their own
            assertEquals("没有本小区的钥匙", ((TaskRuntimeException) run(new OpenDoorTask(mContext), 0)).getMessage());
            // Still 1: neither refused attempt opened the door.
            assertEquals(1, lock.getOpenCount());
        }
    }

    @Test
    public void downloadBlackListTaskWritesAListSentInThreePackets() throws Exception {
        // 2 * PART_SIZE + 10 bytes means two full parts and a last one of ten bytes. Each byte is
        // its index cast to byte, so index 256 wraps to 0, and a part written at a wrong offset
        // breaks the array comparison.
        byte[] blackList = new byte[2 * WifiLockDevice.PART_SIZE + 10];
        for (int i = 0; i < blackList.length; i++) {
            blackList[i] = (byte) i;
        }
        try (WifiLockDevice lock = new WifiLockDevice(0, "1001", blackList, Collections.<String>emptyList())) {
            System.setProperty(AbstractTask.LOCK_PORT_SETTING, "" + lock.getPort());
            assertEquals("success", run(new DownloadBlackListTask(mContext), 0));
        }
        // The file is read only after the lock is closed, from black.bin in the app's files
        // directory.
        assertArrayEquals(blackList, Files.readAllBytes(new File(mContext.getFilesDir(), "black.bin").toPath()));
    }

    @Test
    public void aWrongNetworkOrASilentLockEndsInOnError() throws Exception {
        // No lock exists for community 2002. The task is expected to end in
        // DeviceNotFoundException.
        joinWifi("2002-000");
        assertTrue(run(new DownloadBlackListTask(mContext), 0) instanceof DeviceNotFoundException);

        joinWifi("1001-000");
        // A backlog of 1 and no accept call: the connection is completed by the system, but
        // nothing is ever read or answered.
        try (ServerSocket silentLock = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty(AbstractTask.LOCK_PORT_SETTING, "" + silentLock.getLocalPort());
            // Each turn moves the main looper's clock by 1000 ms, so a wait timed on that clock
            // can run out after a few real turns.
            assertTrue(run(new DownloadBlackListTask(mContext), 1000) instanceof NoResponseException);
        }
    }

    @Test
    public void defaultCallbackTurnsAnExpiredTokenIntoCancelAndFinish() throws Throwable {
        // A token is stored first so the test can see it cleared afterwards.
        UserDefaults.defaults().setToken("token");
        final StringBuilder calls = new StringBuilder();
        DefaultCallback<DefaultResponse> callback = new DefaultCallback<>(new Callback.CommonCallback<DefaultResponse>() {
            @Override
            public void onSuccess(DefaultResponse result) {
                calls.append("success ");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                calls.append("error ");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                calls.append("cancelled ");
            }

            @Override
            public void onFinished() {
                calls.append("finished");
            }
        }, DefaultResponse.class);

        // A body with code 10010 is parsed as xUtils would parse it and then handed to onSuccess,
        // as a successful HTTP exchange would deliver it.
        callback.onSuccess((DefaultResponse) new JsonResponseParser().parse(DefaultResponse.class, DefaultResponse.class, "{\"code\":10010,\"msg\":\"登录失效\"}"));

        // Expected: the wrapped callback gets onCancelled and then onFinished, and neither
        // onSuccess nor onError.
        assertEquals("cancelled finished", calls.toString());
        assertNull(UserDefaults.defaults().getToken());
    }

    /**
     * Starts the task as the app does and runs the main thread, moving its clock on by
     * clockStepMillis a turn, until the task reports: "success" or the error.
     */
    private Object run(AbstractTask task, long clockStepMillis) throws InterruptedException {
        // The result is set from the task's callback, possibly on another thread, and polled by
        // the loop below, so an AtomicReference is used.
        final AtomicReference<Object> result = new AtomicReference<>();
        task.setOnTaskCallback(new OnTaskCallback() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onError(Throwable e) {
                result.set(e);
            }

            @Override
            public void onShowSelect(String[] lockIds) {
            }

            @Override
            public void onSuccess() {
                result.set("success");
            }
        });
        // The task gets an empty queue of Wi-Fi states with room for 50 entries.
        task.setWifiStateQueue(new ArrayBlockingQueue<String>(50));
        task.setSelectColse(false);
        task.start();
        // There are at most 1000 turns, each sleeping 10 ms of real time so the task's own threads
        // can work. That gives roughly 10 s of real waiting, plus idling, and up to 1000 s of
        // looper clock with a 1000 ms step.
        for (int i = 0; i < 1000 && result.get() == null; i++) {
            ShadowLooper.idleMainLooper(clockStepMillis, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // Null when the task did not report within the turns.
        return result.get();
    }

    private void joinWifi(String ssid) {
        // The shadow WifiManager reports this SSID as the current connection and returns an empty
        // scan list.
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setSSID(ssid);
        shadowOf(wifiManager).setConnectionInfo(wifiInfo);
        shadowOf(wifiManager).setScanResults(new ArrayList<>());
        DhcpInfo dhcpInfo = new DhcpInfo();
        dhcpInfo.gateway = 0x0100007F; // 127.0.0.1, low byte first as Android gives it
        shadowOf(wifiManager).setDhcpInfo(dhcpInfo);
    }

    /**
     * Replaces the stored user with one that has only a community and a mobile number; every other
     * field stays at its default.
     */
    private void signIn(String communityId, String mobile) {
        UserInfo userInfo = new UserInfo();
        userInfo.communityId = communityId;
        userInfo.mobile = mobile;
        UserDefaults.defaults().setUserInfo(userInfo);
    }

    /**
     * Stores one key per call. For "1001" that means id "100101" and key text "key-of-1001", the
     * text the first test's lock accepts. The mobile is always 13800000000, so the user
     * 13900000000 holds none. The validity ends in 2099, so the key stays in date whenever the
     * tests run.
     */
    private void storeKey(String communityId) {
        OneKeyInfo key = new OneKeyInfo();
        key.id = communityId + "01";
        key.key = "key-of-" + communityId;
        key.communityId = communityId;
        key.mobile = "13800000000";
        key.validityPeriod = "2099-12-31 23:59";
        KeyUtils.saveAll(Collections.singletonList(key.toOneKeyInfo4DB()));
    }
}
