/*
 * Tests the key tab, OpenDoorFragment inside MainActivity. setUp signs in user 13800000000, adds
 * an accelerometer, turns Bluetooth on, starts MainActivity and shows the key tab; tearDown clears
 * LockDevice and destroys the screen. Tests download the key with loaddata_ll, then change backend
 * tables through keys() or table() and read the results back from the fragment's views, the local
 * key stores and open_logs. Hands-free opening is driven by shake, which sends three accelerometer
 * readings spaced on both the looper and the wall clock and then idles through the two-second
 * Bluetooth scan.
 */
package com.telvora.working.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.inuker.bluetooth.library.LockDevice;
import com.telvora.working.lock.activity.SharePhoneActivity;
import com.telvora.working.lock.fragment.OpenDoorFragment;
import com.telvora.working.lock.host.Backend;
import com.telvora.working.lock.model.KeyPackageEntity;
import com.telvora.working.lock.model.TemporaryKeyPackageEntity;
import com.telvora.working.lock.pjsip.BaseApplication;
import com.telvora.working.locklib.keycenter.KeyUtils;
import com.telvora.working.locklib.model.OneKeyInfo4DB;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The key tab (MainActivity hosting OpenDoorFragment): key download, lock grid, GPRS opening, sharing, hands-free. */
@RunWith(RobolectricTestRunner.class)
public class KeyTabTest {

    @Rule
    public BackendRule server = new BackendRule();
    private ActivityController<MainActivity> mMain;
    private MainActivity mActivity;

    @Before
    public void setUp() {
        Screens.signIn(server.backend(), "13800000000");
        // shake looks up the default accelerometer, which exists only because this shadow sensor
        // is added.
        shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // setup() resumes the activity, so the tab views are present for the click that follows.
        mMain = Robolectric.buildActivity(MainActivity.class).setup();
        mActivity = mMain.get();
        mActivity.findViewById(R.id.key_rl).performClick();
        Screens.settle();
    }

    @After
    public void tearDown() {
        LockDevice.clear();
        mMain.pause().stop().destroy();
    }

    @Test
    public void downloadsTheKeyPackageIntoThePhone() {
        click(R.id.loaddata_ll);
        // The first row of the app's key package table is the key just downloaded.
        KeyPackageEntity key = BaseApplication.getDaoInstant().getKeyPackageEntityDao().loadAll().get(0);
        assertEquals("3A7F0C21B95E4D68", key.getKey());
        boolean inLockLibrary = false;
        // Any stored entry with both the key and community 10000 passes, wherever it sits in the
        // list.
        for (OneKeyInfo4DB info : KeyUtils.getAll()) {
            inLockLibrary |= info.key.equals("3A7F0C21B95E4D68") && info.communityId.equals("10000");
        }
        assertTrue(inLockLibrary);
        assertEquals("普通", text(R.id.type_tv));
        // The expected expiry is formatted from a fixed millisecond value in the default time
        // zone, so it matches the tab's own formatting in any zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(4102444800000L)), text(R.id.time_tv));
        // showedToast matches any toast shown so far, not only the latest.
        assertTrue(ShadowToast.showedToast("钥匙下载成功"));
    }

    @Test
    public void refusesAMissingKeyAndKeepsATemporaryKeyApart() {
        // keys() returns the live backend table, so removing the row changes what the backend
        // serves to the next download.
        JSONObject seededKey = keys().getJSONObject(0);
        keys().remove(seededKey);
        click(R.id.loaddata_ll);
        assertTrue(ShadowToast.showedToast("未获取权限"));
        // A refused download stores nothing in the key package table.
        assertEquals(0, BaseApplication.getDaoInstant().getKeyPackageEntityDao().count());

        // Added back with type 4, the key is stored in the temporary table instead, and the
        // regular table stays empty.
        keys().add(seededKey.fluentPut("type", 4));
        click(R.id.loaddata_ll);
        List<TemporaryKeyPackageEntity> temporary = BaseApplication.getDaoInstant().getTemporaryKeyPackageEntityDao().loadAll();
        assertEquals("3A7F0C21B95E4D68", temporary.get(0).getKey());
        assertEquals(0, BaseApplication.getDaoInstant().getKeyPackageEntityDao().count());
        // Going to another tab and back makes the key tab show the temporary key's type.
        showTab(R.id.main_ll);
        showTab(R.id.key_rl);
        assertEquals("临时", text(R.id.type_tv));
        click(R.id.share_ll);
        assertEquals("不允许分享.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsTheCommunitysLocksOnlineOfflineGprsOrBluetooth() {
        // The first lock loses its floor list and is renamed, so tile 0 shows that name and no
        // floor hint. Tile 3 keeps its floors and shows the long-press hint.
        server.backend().table("locks").getJSONObject(0).fluentRemove("ceng_list").put("lock_name", "北门"); // no floor data
        click(R.id.loaddata_ll);
        assertEquals("北门", ((TextView) tile(0).findViewById(R.id.lockname_tv)).getText().toString());
        // typeIcon gives the resource id each tile's type icon was created from, telling GPRS or
        // Bluetooth and online or offline apart.
        assertEquals(R.mipmap.gprs_on_line, typeIcon(0));
        assertEquals(R.mipmap.bluetooth_on_line, typeIcon(1));
        assertEquals(R.mipmap.gprs_off_line, typeIcon(2));
        assertEquals("1号楼电梯", ((TextView) tile(3).findViewById(R.id.lockname_tv)).getText().toString());
        assertEquals(View.VISIBLE, tile(3).findViewById(R.id.long_click_tv).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showsWholeLockTilesAndTheButtonsWords() {
        click(R.id.loaddata_ll);
        // The bottom of tile 1's row lies within the grid's height, so the tile is not cut off.
        assertTrue(((View) tile(1).getParent()).getBottom() < view(R.id.recyclerview).getHeight());
        assertEquals("开门", Screens.word(view(R.id.opendoor_iv)));
        assertEquals("钥匙", Screens.word(mActivity.findViewById(R.id.key_rl).findViewById(R.id.imageview)));
    }

    @Test
    public void opensAGprsLockFromItsTileAndCallsTheElevatorToAFloor() {
        click(R.id.loaddata_ll);
        // A GPRS tile is opened through the backend, which adds the open_logs row and raises the
        // integral to 11.
        tile(0).performClick();
        Screens.settle();
        assertEquals("LK10001", lastOpening().getString("lock_id"));
        assertEquals(11, server.backend().user("13800000000").getIntValue("integral"));

        tile(2).performClick();
        Screens.settle();
        // Tapping the offline tile is refused with a toast, and open_logs stays at one row.
        assertEquals("锁不在线", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.backend().table("open_logs").size());

        // A long press on the elevator tile opens a floor dialog; its ListView is the first child
        // of the dialog's custom frame.
        tile(3).performLongClick();
        ListView floors = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.custom)).getChildAt(0);
        // Item 1 of the floor list stores the floor "2层" in the new opening row.
        floors.performItemClick(null, 1, 1);
        Screens.settle();
        assertEquals("LK10004", lastOpening().getString("lock_id"));
        assertEquals("2层", lastOpening().getString("ceng"));
    }

    @Test
    public void aGprsOpeningThatCannotReachTheServerEndsShowingTheLockShut() {
        click(R.id.loaddata_ll);
        // With the backend stopped before the tap, the request fails. The wait dialog is dismissed
        // and the tile's status text shows the lock as not opened.
        Backend.stop();
        tile(0).performClick();
        Screens.settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("未开启", ((TextView) tile(0).findViewById(R.id.textViewLockType)).getText().toString());
    }

    @Test
    public void sharesTheKeyByLinkAndToAnotherPhone() {
        // External storage is marked as mounted before sharing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(R.id.loaddata_ll);
        click(R.id.share_ll);
        click(R.id.textViewHidden2);
        // The link share adds one row to the shares table.
        assertEquals(1, server.backend().table("shares").size());
        View popup = shadowOf(mActivity.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.wechat_share_ll).performClick();
        // With that share app missing on the device, a toast is shown instead.
        assertEquals("你还未安装微信", ShadowToast.getTextOfLatestToast());
        popup.findViewById(R.id.qq_share_ll).performClick();
        assertEquals("取消分享", ShadowToast.getTextOfLatestToast());

        // An extra key row for user 1 in community 10001 is added before the phone share.
        keys().add(new JSONObject().fluentPut("uid", 1).fluentPut("plot_id", 10001).fluentPut("type", 20).fluentPut("key", "K"));
        click(R.id.share_ll);
        click(R.id.textViewHidden1);
        Intent started = shadowOf(mActivity).getNextStartedActivity();
        // SharePhoneActivity is built from the intent the tab asked for, as Android would have
        // started it.
        SharePhoneActivity share = Robolectric.buildActivity(SharePhoneActivity.class, started).setup().get();
        ((EditText) share.findViewById(R.id.phone_et)).setText("13900000000");
        share.findViewById(R.id.submit_tv).performClick();
        Screens.settle();
        assertTrue(share.isFinishing());
        JSONObject shared = keys().getJSONObject(keys().size() - 1);
        // The shared row goes to user 2, the owner of the number entered. Its type is 4, the type
        // that the refusal test stores as a temporary key, and it keeps community 10000.
        assertEquals(2, shared.getIntValue("uid"));
        assertEquals(4, shared.getIntValue("type"));
        assertEquals(10000, shared.getIntValue("plot_id"));
    }

    @Test
    public void opensTheNearestOnlineLockOnAShakeOrWhenTheScreenComesOn() throws InterruptedException {
        click(R.id.loaddata_ll);
        // Both locks are online tiles. LK10004's stronger signal, -50 against -80, makes it the
        // nearest, so the shake opens it.
        LockDevice.add("LK10001", "").rssi = -80;
        LockDevice.add("LK10004", "").rssi = -50;
        shake();
        assertEquals("LK10004", lastOpening().getString("lock_id"));
        // A second shake opens again, which shows that repeated shakes are not suppressed.
        shake();
        assertEquals(2, server.backend().table("open_logs").size());
        // The screen-on broadcast starts a scan with no shake, and that scan opens a third time.
        mActivity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        scan();
        assertEquals(3, server.backend().table("open_logs").size());
        // Bluetooth switched on later, with no shake, opens nothing
        mActivity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        scan();
        assertEquals(3, server.backend().table("open_logs").size());
    }

    @Test
    public void theTabScreenRecreatedWhileTheKeyLoadsHoldsOneSetOfTabsAndOpensOnceAShakeOrATap() throws InterruptedException {
        click(R.id.loaddata_ll);
        // An online lock device is in range, so the shake after the recreation can open it.
        LockDevice.add("LK10001", "");
        synchronized (server.backend()) { // the key comes once the screen is recreated
            view(R.id.loaddata_ll).performClick();
            mMain.recreate();
        }
        mActivity = mMain.get();
        Screens.settle();
        // The tab frame holds five children, one per tab. A recreated screen that added the tab
        // fragments again would hold more.
        assertEquals(5, ((ViewGroup) mActivity.findViewById(R.id.main_framelayout)).getChildCount());
        shake();
        // One shake after the recreation produces exactly one opening.
        assertEquals(1, server.backend().table("open_logs").size());
        showTab(R.id.key_rl);
        tile(0).performClick();
        Screens.settle();
        assertEquals(2, server.backend().table("open_logs").size());
        // After the tap's opening, the wait dialog is dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void handsFreeNeedsADeviceNearAnOnlineLockAndAKeyThatHasNotExpired() throws InterruptedException {
        click(R.id.loaddata_ll);
        // With the key present but no LockDevice added, the scan finds nothing, and the first
        // toast says so.
        shake();
        assertEquals("附近没有设备", ShadowToast.getTextOfLatestToast());

        LockDevice.add("LK10001", "");
        // Every lock is marked offline, so the device found nearby has no online lock to open.
        for (Object lock : server.backend().table("locks")) {
            ((JSONObject) lock).put("status", 0);
        }
        shake();
        assertTrue(ShadowToast.showedToast("当前没有锁在线"));

        // The key's userdate is set to 1000000000 and the key downloaded again. The download then
        // stores no key, so the next shake reports that no key package exists for the community.
        keys().getJSONObject(0).put("userdate", 1000000000L);
        click(R.id.loaddata_ll);
        showTab(R.id.main_ll);
        showTab(R.id.key_rl);
        assertEquals(0, BaseApplication.getDaoInstant().getKeyPackageEntityDao().count());
        shake();
        assertEquals("您还没有该小区钥匙包", ShadowToast.getTextOfLatestToast());
        // None of the three refusals reached the backend with an opening.
        assertEquals(0, server.backend().table("open_logs").size());
    }

    private JSONArray keys() {
        return server.backend().table("keys");
    }

    private JSONObject lastOpening() {
        JSONArray openings = server.backend().table("open_logs");
        return openings.getJSONObject(openings.size() - 1);
    }

    private View view(int id) {
        // Views are looked up in the fragment's own view, reached through the OpenDoorFragment
        // singleton.
        return OpenDoorFragment.getInstance().getView().findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        Screens.settle();
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void showTab(int id) {
        mActivity.findViewById(id).performClick();
        Screens.settle();
    }

    /** The lock tile at the position of the grid, scrolled into view. */
    private View tile(int position) {
        RecyclerView grid = (RecyclerView) view(R.id.recyclerview);
        // A RecyclerView binds only the rows in its layout. Scrolling, then measuring and laying
        // the grid out at its current size, binds the row at the position, so the view-holder
        // lookup below does not return null.
        grid.scrollToPosition(position);
        grid.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(grid.getHeight(), View.MeasureSpec.EXACTLY));
        grid.layout(grid.getLeft(), grid.getTop(), grid.getRight(), grid.getBottom());
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.opendoor_ll);
    }

    private int typeIcon(int position) {
        return shadowOf(((ImageView) tile(position).findViewById(R.id.imageLockType)).getDrawable()).getCreatedFromResId();
    }

    /** The phone swung from side to side: accelerometer readings 200 ms apart; then the Bluetooth scan runs. */
    private void shake() throws InterruptedException {
        SensorManager sensors = (SensorManager) mActivity.getSystemService(Context.SENSOR_SERVICE);
        // Alternating x and z between -30 and 30, with 9.8 on y, gives three side-to-side swings.
        for (float side : new float[]{-30, 30, -30}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                    .setValues(new float[]{side, 9.8f, side}).setTimestamp(1).build());
            // The looper and the wall clock are both moved 200 ms per reading, because the event
            // timestamps are all the same.
            shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
            Thread.sleep(200); // the listener times the readings by the wall clock
        }
        // After the swings, scan idles past the two-second Bluetooth search.
        scan();
    }

    private void scan() {
        // 2100 ms covers the two-second search with 100 ms to spare before the settle.
        shadowOf(Looper.getMainLooper()).idleFor(2100, TimeUnit.MILLISECONDS);
        Screens.settle();
    }
}
