/*
 * Drives the app's door-opening paths end to end under Robolectric, against the backend held by
 * BackendRule and against simulated locks: LockDevice instances for Bluetooth, and a
 * WifiLockDevice reached through the shadowed Wi-Fi connection. Most tests sign in with keyTab,
 * which opens MainActivity on the key tab and downloads the key there. They then press views with
 * click and check lock counters, toasts, dialogs and backend tables. Background work is moved on
 * by talk, which runs services and idles the main looper, or by until, which keeps settling for up
 * to ten wall-clock seconds.
 */
package com.telvora.working.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.inuker.bluetooth.library.LockDevice;
import com.telvora.working.lock.activity.AutoDelayActivity;
import com.telvora.working.lock.activity.KeyPackageActivity;
import com.telvora.working.lock.activity.ManageActivity;
import com.telvora.working.lock.fragment.OpenDoorFragment;
import com.telvora.working.lock.host.WifiLockDevice;
import com.telvora.working.lock.util.ShareprefaceUtils;
import com.telvora.working.locklib.keycenter.KeyUtils;
import com.telvora.working.locklib.keycenter.tasks.AbstractTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/** Door opening through the devices: the Bluetooth locks, the lock's Wi-Fi, card delay, key package, maintenance. */
@RunWith(RobolectricTestRunner.class)
public class DoorDevicesTest {

    /**
     * Base directory the teardown may clean; setUp picks the target under it only when this path
     * exists.
     */
    private static final File SDCARD = new File("/mnt/sdcard");

    /**
     * Gives each test its own backend; tests reach its tables through server.backend().
     */
    @Rule
    public BackendRule server = new BackendRule();

    private final Context mContext = RuntimeEnvironment.getApplication();
    private File mCreated;
    /**
     * Set by the tests that start the tab screen, so the teardown can destroy it; tests that never
     * start it leave it null.
     */
    private ActivityController<MainActivity> mMain;

    @Before
    public void setUp() {
        // Runs before every test, so the locks each test adds with LockDevice.add start from this
        // call.
        LockDevice.clear();
        // When /mnt/sdcard exists, the target is its HongBangUpdata subdirectory. Otherwise the
        // target is /mnt/sdcard itself, which does not exist, so the teardown's exists() check
        // skips the delete.
        mCreated = SDCARD.exists() ? new File(SDCARD, "HongBangUpdata") : SDCARD;
    }

    @After
    public void closeAppAndRemoveRecordFiles() throws Exception {
        if (mMain != null) {
            // Takes the screen through pause, stop and destroy in lifecycle order before the files
            // go.
            mMain.pause().stop().destroy();
        }
        if (mCreated.exists()) {
            // The stream from Files.walk is closed by try-with-resources, which releases the
            // directory handles it holds.
            try (Stream<Path> paths = Files.walk(mCreated.toPath())) {
                // Files.walk lists a directory before its contents, and File.delete() needs a
                // directory to be empty. In reverse order a child such as HongBangUpdata/a sorts
                // before HongBangUpdata, so the files go first and their directory after them.
                paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
    }

    @Test
    public void bluetoothOpensWithTheStoredKeyAndLogsTheOpening() throws Exception {
        // The lock is given the same key that keyTab downloads, so the app's stored key matches
        // it.
        LockDevice lock = LockDevice.add("10000-002", "3A7F0C21B95E4D68");
        Activity main = keyTab("13800000000");
        // The big open button on the key tab starts a Bluetooth search; talk lets the two-second
        // scan finish and the opening run.
        click(main, R.id.opendoor_iv);
        talk();
        assertEquals(1, lock.openCount);
        // The last row of open_logs is the newest opening, the one this press caused.
        JSONObject log = (JSONObject) server.backend().table("open_logs").get(server.backend().table("open_logs").size() - 1);
        assertEquals("10000-002", log.getString("lock_id"));
        assertEquals("app", log.getString("source"));
        // The backend's integral for this user after one opening is 11.
        assertEquals(11, server.backend().user("13800000000").getIntValue("integral"));

        // OpenDoorFragment.getInstance() gives the fragment shown on the key tab; its grid holds
        // the lock tiles.
        RecyclerView tiles = OpenDoorFragment.getInstance().getView().findViewById(R.id.recyclerview);
        // Tapping the tile at position 1 opens the same Bluetooth lock a second time, so openCount
        // goes from 1 to 2.
        tiles.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.opendoor_ll).performClick();
        talk();
        assertEquals(2, lock.openCount);
    }

    @Test
    public void bluetoothOffIsSwitchedOnNoLockIsSaidAndSeveralAreOffered() throws Exception {
        Activity main = keyTab("13800000000");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter is turned off before the press, so the assertion below shows the screen
        // switched it back on.
        shadowOf(adapter).setEnabled(false);
        click(main, R.id.opendoor_iv);
        talk();
        assertTrue(adapter.isEnabled());

        // No LockDevice has been added yet in this test, so the search comes back empty and the
        // toast reports it.
        click(main, R.id.opendoor_iv);
        talk();
        assertEquals("未搜索到设备", ShadowToast.getTextOfLatestToast());

        // With two locks in range the app offers a choice instead of opening. Picking item 1
        // returns "10000-003", and only that lock's counter moves.
        LockDevice.add("10000-002", "3A7F0C21B95E4D68");
        LockDevice other = LockDevice.add("10000-003", "3A7F0C21B95E4D68");
        click(main, R.id.opendoor_iv);
        talk();
        assertEquals("10000-003", chooseLock(1));
        // The pick only starts the opening, so talk runs again before the counter is read.
        talk();
        assertEquals(1, other.openCount);
    }

    @Test
    public void wifiOpensTheLockOfTheNetworkAndAsksForLocation() throws Exception {
        // try-with-resources closes the WifiLockDevice even if an assertion fails.
        try (WifiLockDevice lock = joinLockWifi(new byte[0])) {
            // Location permission is granted up front, so the opening is not stopped at a
            // permission prompt.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
            Activity main = keyTab("13800000000");
            click(main, R.id.mine_ll);
            // The lock-style toggle on the Mine tab switches the stored open-door type; one press
            // after sign-in leaves it at 0, as RoomsAndProfileTest checks.
            click(main, R.id.lockstyle_ll);
            click(main, R.id.key_rl);
            click(main, R.id.opendoor_iv);
            // until gives up silently after ten seconds, so the assertion that follows is what
            // fails the test on a timeout.
            until(() -> lock.getOpenCount() == 1 && "开门成功 ".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(1, lock.getOpenCount());

            // With location services off, the next press shows an alert instead of opening, and
            // its title is checked.
            shadowOf((LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
            click(main, R.id.opendoor_iv);
            assertEquals("手机未开启位置服务", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        }
    }

    @Test
    public void wifiOpeningWithNoKeyStoredTimesOut() throws Exception {
        if (KeyUtils.getAll() != null) { // xUtils keeps keys.db open from test to test
            KeyUtils.getAll().forEach(KeyUtils::remove);
        }
        // Permissions are granted as in the Wi-Fi test, so the only thing missing is a stored key.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Screens.signIn(server.backend(), "13800000000");
        // Writes type 0 directly, the value the Wi-Fi test reaches with one press of the
        // lock-style toggle.
        ShareprefaceUtils.writeOpenDoorType(mContext, 0);
        mMain = Screens.startMain();
        // Unlike keyTab, loaddata_ll is never pressed, so no key is fetched, and no WifiLockDevice
        // is started.
        click(mMain.get(), R.id.key_rl);
        click(mMain.get(), R.id.opendoor_iv);
        until(() -> "连接超时".equals(ShadowToast.getTextOfLatestToast()));
        // Repeats the condition, because until returns without failing when its ten seconds run
        // out.
        assertEquals("连接超时", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theClosedTabScreenLeavesNoWifiListener() throws Exception {
        Screens.signIn(server.backend(), "13800000000");
        // The tab screen is created and destroyed straight away. The assertion then checks that
        // destroying it unregisters every receiver it registered for NETWORK_STATE_CHANGED_ACTION.
        Screens.startMain().pause().stop().destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)).isEmpty());
    }

    @Test
    public void keyPackageScreenDownloadsAndStoresTheKey() {
        Screens.signIn(server.backend(), "13800000000");
        // setup() takes the activity through create, start and resume, so its grid is populated.
        Activity screen = Robolectric.buildActivity(KeyPackageActivity.class).setup().get();
        RecyclerView grid = screen.findViewById(R.id.recyclerview);
        // Tapping the first package downloads it; settle lets the backend reply and the store
        // finish before the checks.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Screens.settle();
        assertEquals("钥匙下载成功", ShadowToast.getTextOfLatestToast());
        // The key must reach the lock library's store with the community id 10000 from the key's
        // row.
        assertEquals("3A7F0C21B95E4D68", KeyUtils.getAll().get(0).key);
        assertEquals("10000", KeyUtils.getAll().get(0).communityId);
    }

    @Test
    public void cardDelayListsTheRoomsCardsAndHasTheLockExtendOne() throws Exception {
        LockDevice lock = LockDevice.add("10000-002", "3A7F0C21B95E4D68");
        // keyTab stores the key, which the delay screen needs in order to talk to the lock.
        keyTab("13800000000");
        Activity screen = Robolectric.buildActivity(AutoDelayActivity.class).setup().get();
        Screens.settle();
        ListView cards = screen.findViewById(R.id.listViewKaInfo);
        // The backend's card list for this user's room has two cards.
        assertEquals(2, cards.getAdapter().getCount());
        // With Bluetooth off, a card tap ends in the no-device tip dialog; the trailing space in
        // the expected text is part of it.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        cards.performItemClick(null, 0, 0);
        talk();
        assertEquals("未搜索到设备 ", dialogText());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        cards.performItemClick(null, 0, 0);
        talk();
        // The search offers the single lock; picking it sends the delay for card 0A1B2C3D.
        chooseLock(0);
        talk();
        // The expected end date is formatted from a fixed millisecond value in the run's default
        // time zone, not written out as text.
        String endDate = new SimpleDateFormat("yyyyMMdd").format(new Date(1830268800000L));
        // The lock records each delay under the card number, as yyyyMMdd.
        assertEquals(endDate, lock.delays.get("0A1B2C3D"));
        assertEquals("操作成功，请在60秒内刷卡延期", dialogText());
    }

    @Test
    public void managerUploadsTheLocksCardRecordsAndWritesTheBlackList() throws Exception {
        // This lock has a different key from the one the backend gives the manager, and swipeCard
        // leaves one card record on it for the download below.
        LockDevice lock = LockDevice.add("10000-002", "8C12E4A0F7D35B96");
        lock.swipeCard("0A1B2C3D");
        // The Wi-Fi lock is given the blacklist bytes "0F0E0D0C"; the app later fetches them into
        // files/black.bin.
        try (WifiLockDevice wifiLock = joinLockWifi("0F0E0D0C".getBytes())) {
            // 13900000000 is the user that sees the management entry; for 13800000000 it is
            // hidden.
            Activity main = keyTab("13900000000");
            click(main, R.id.mine_ll);
            click(main, R.id.manage_ll);
            // Robolectric records the started intent instead of launching it, so ManageActivity is
            // built here from that intent with the extras MainActivity put in it.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(ManageActivity.class.getName(), started.getComponent().getClassName());
            Activity manage = Robolectric.buildActivity(ManageActivity.class, started).setup().get();
            click(manage, R.id.upload_card);
            // Uploading before any records have been downloaded is refused with a toast.
            assertEquals("刷卡记录不存在", ShadowToast.getTextOfLatestToast());
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
            click(manage, R.id.download_card);
            talk();
            assertEquals("未搜索到设备 ", dialogText());
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);

            click(manage, R.id.download_card);
            talk();
            chooseLock(0);
            talk();
            // The records are read from the chosen Bluetooth lock, and the tip dialog reports
            // success.
            assertEquals("操作成功 ", dialogText());
            click(manage, R.id.upload_card);
            until(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
            JSONObject log = (JSONObject) server.backend().table("open_logs").get(server.backend().table("open_logs").size() - 1);
            // The swiped card 0A1B2C3D comes back left-padded with four zeros to twelve
            // characters, and the backend stores it that way in the new open_logs row.
            assertEquals("00000A1B2C3D", log.getString("card_num"));
            assertEquals("10000", log.getString("plot_id"));

            click(manage, R.id.download_black_list);
            TextView blackListMessage = manage.findViewById(R.id.textViewBlackListMsg);
            // Waits both for the toast and for the message view to be filled, because the checks
            // below read both the view and the file.
            until(() -> "成功".equals(ShadowToast.getTextOfLatestToast()) && blackListMessage.getText().length() > 0);
            assertEquals("下载完成", blackListMessage.getText().toString());
            // The file holds exactly the bytes the Wi-Fi lock was created with.
            assertEquals("0F0E0D0C", new String(Files.readAllBytes(new File(mContext.getFilesDir(), "black.bin").toPath())));
            click(manage, R.id.upload_black_list);
            talk();
            chooseLock(0);
            talk();
            // Writing the list to the chosen Bluetooth lock stores it as a JSON array with one
            // entry.
            assertEquals("[\"0F0E0D0C\"]", lock.blackList);

            click(manage, R.id.download_white_list);
            // The white-list download answers only with a toast.
            assertEquals("功能暂时停止使用", ShadowToast.getTextOfLatestToast());
        }
    }

    /** The tab screen of a signed-in user on the key tab, with the key downloaded there. */
    private Activity keyTab(String phone) throws Exception {
        Screens.signIn(server.backend(), phone);
        // Bluetooth starts on; tests that need it off turn it off after this call.
        BluetoothAdapter.getDefaultAdapter().enable();
        mMain = Screens.startMain();
        Activity main = mMain.get();
        // Settles after the screen starts, so the tab views exist and the start-up requests are
        // answered before the first click.
        Screens.settle();
        click(main, R.id.key_rl);
        // Pressing loaddata_ll downloads the key from the backend into the phone.
        click(main, R.id.loaddata_ll);
        return main;
    }

    /**
     * Every click is followed by a settle, so replies and posted work are in place before the
     * caller's checks.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Screens.settle();
    }

    /** Runs the service the screen started to talk to the locks; a search takes two seconds. */
    private static void talk() throws Exception {
        // Services come first, because the screen's click only starts the service; the looper idle
        // then covers the two-second search with one second to spare, and the final settle handles
        // the replies.
        Screens.runServices();
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        Screens.settle();
    }

    /** Picks a lock in the "周边设备" choice; returns its name. */
    private static String chooseLock(int position) {
        // The choice is a list AlertDialog; its title check stops the test early if another dialog
        // is on top.
        ShadowAlertDialog choice = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("周边设备", choice.getTitle());
        choice.clickOnItem(position);
        // The name is read from the dialog's items, so the caller can check that the right lock
        // was picked.
        return choice.getItems()[position].toString();
    }

    private static String dialogText() {
        // Reads the tip text from the latest dialog's tipTextView, which the card and management
        // screens use for progress and results.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tipTextView)).getText().toString();
    }

    private WifiLockDevice joinLockWifi(byte[] blackList) throws Exception {
        // The lock is given the backend's keys for community 10000, so the app's downloaded key
        // matches it.
        WifiLockDevice lock = new WifiLockDevice(0, "10000", blackList, server.backend().keys(10000));
        // The app's lock tasks read their port from this system property, so they reach this
        // device's port.
        System.setProperty(AbstractTask.LOCK_PORT_SETTING, String.valueOf(lock.getPort()));
        WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The SSID "10000-000" and the DHCP gateway below describe the lock's network as the app
        // reads it.
        shadowOf(info).setSSID("10000-000");
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007F;
        shadowOf(wifi).setDhcpInfo(dhcp);
        return lock;
    }

    private static void until(BooleanSupplier done) {
        // Loops until the condition holds or 10,000 ms of wall-clock time pass, and throws nothing
        // on timeout; each turn settles, so backend replies and posted work move on between
        // checks.
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Screens.settle();
        }
    }
}
