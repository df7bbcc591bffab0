/*
 * Exercises the door intercom against the BackendRule backend: push notifications are broadcast to
 * the app and the activity each starts is read back, CallActivity is built from those intents, and
 * MonitorFragment is hosted with Screens.host. Call progress is read from the InfoParams file in
 * external storage, stored values through SPUtils, and the static CallActivity.currentCall, which
 * all call screens share. There is no teardown method, so each test destroys or closes the screens
 * and services it builds itself.
 */
package com.telvora.working.lock.pjsip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.TextView;

import com.telvora.working.lock.BackendRule;
import com.telvora.working.lock.R;
import com.telvora.working.lock.Screens;
import com.telvora.working.lock.activity.GoodsPassActivity;
import com.telvora.working.lock.activity.MyRoomActivity;
import com.telvora.working.lock.activity.ReplacePackageActivity;
import com.telvora.working.lock.activity.ServiceHistoryActivity;
import com.telvora.working.lock.fragment.MonitorFragment;
import com.telvora.working.lock.service.GuardService;
import com.telvora.working.locklib.util.SPUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.pjsip_inv_state;

/** Door calls, the monitor, push routing and the background service. */
@RunWith(RobolectricTestRunner.class)
public class IntercomTest {

    @Rule
    public BackendRule server = new BackendRule();

    /**
     * The application shared by the broadcasts, SPUtils lookups and the started-activity queue.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();

    /** A notification as the push service hands it to the app. */
    private Intent push(String states, String extra) {
        // The payload always carries title, lock_id and lock_name; extra is spliced in before the
        // closing brace, so it must be empty or begin with a comma.
        mApp.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).setPackage(mApp.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"states\":\"" + states + "\",\"title\":\"来访\",\"lock_id\":\"DS10001\","
                        + "\"lock_name\":\"东门门口机\"" + extra + "}"));
        // Running the main looper delivers the broadcast to the app's receiver.
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the receiver started nothing, as for a second call while one is active.
        return shadowOf(mApp).getNextStartedActivity();
    }

    private static String phoneState() throws Exception {
        return new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "InfoParams").toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void doorCallRingsIsAnsweredHungUpAndOpensTheDoorWhileASecondCallFindsTheLineBusy() throws Exception {
        Screens.signIn(server.backend(), "13800000000");
        // The first pass hangs up by hand and the second opens the door; both must start idle, so
        // the first pass must leave the phone state back at "1".
        for (boolean openDoor : new boolean[]{false, true}) {
            assertEquals("1", phoneState());
            Intent ring = push("3", ",\"br_id\":\"77\"");
            assertEquals(CallActivity.class.getName(), ring.getComponent().getClassName());
            ActivityController<CallActivity> call = Robolectric.buildActivity(CallActivity.class, ring).setup();
            // Building the ringing screen moves the phone state to "2" and stores the caller's
            // br_id.
            assertEquals("2", phoneState());
            assertEquals("77", SPUtils.get(mApp, "br_id", ""));
            TextView answer = call.get().findViewById(R.id.left_tv);
            assertEquals("接听", answer.getText().toString());

            // A second call, br_id 78, while the first rings starts no screen and shows the busy
            // toast.
            assertEquals(null, push("3", ",\"br_id\":\"78\""));
            assertEquals("正在通话...", ShadowToast.getTextOfLatestToast());

            if (openDoor) {
                // Opening the door during the call logs an open for the calling lock with source
                // "call".
                call.get().findViewById(R.id.right_ll).performClick();
                Screens.settle();
                assertEquals("DS10001 call", server.backend().table("open_logs").getJSONObject(0).getString("lock_id") + " "
                        + server.backend().table("open_logs").getJSONObject(0).getString("source"));
            } else {
                // The first press answers, turning the label to hang up and leaving a current
                // call; the second press hangs up.
                call.get().findViewById(R.id.left_ll).performClick();
                Screens.settle();
                assertEquals("挂断", answer.getText().toString());
                assertNotNull(CallActivity.currentCall);
                call.get().findViewById(R.id.left_ll).performClick();
            }
            // Either way the call screen finishes.
            assertTrue(call.get().isFinishing());
            call.pause().stop().destroy();
        }
    }

    @Test
    public void monitorListsTheDoorStationsAndCallsTheOneTapped() throws Exception {
        Screens.signIn(server.backend(), "13800000000");
        ActivityController<FragmentActivity> host = Screens.host(MonitorFragment.getInstance());
        Screens.settle();
        RecyclerView stations = MonitorFragment.getInstance().getView().findViewById(R.id.recyclerview);
        // Measured and laid out by hand at 1080 by 1920 so the row holders exist for
        // findViewHolderForAdapterPosition.
        stations.measure(0, 0);
        stations.layout(0, 0, 1080, 1920);
        assertEquals(2, stations.getAdapter().getItemCount());
        stations.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent call = shadowOf(host.get()).getNextStartedActivity();
        // The tapped station's call is marked as coming from the monitor.
        assertEquals("monitor", call.getStringExtra("source"));

        ActivityController<CallActivity> screen = Robolectric.buildActivity(CallActivity.class, call).setup();
        Screens.settle();
        // A monitor call starts connected: the left button reads hang up at once and shows the
        // station's name.
        assertEquals("挂断", ((TextView) screen.get().findViewById(R.id.left_tv)).getText().toString());
        assertEquals("1号楼门口机", ((TextView) screen.get().findViewById(R.id.textViewPeer)).getText().toString());
        assertNotNull(CallActivity.currentCall);
        // A real sleep is needed because the ring timeout runs on the real clock; idling
        // afterwards runs whatever it posted, and the monitor screen must survive it.
        Thread.sleep(23000); // longer than a ring lasts unanswered
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.get().isFinishing());
        // Only the hang-up button closes the monitor call.
        screen.get().findViewById(R.id.left_ll).performClick();
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        host.pause().stop().destroy();
    }

    @Test
    public void aCallScreenReleasesItsRingtoneAndLeavingItHangsUpTheAnsweredCall() throws Exception {
        Uri ringtone = Uri.parse("content://media/internal/audio/media/1");
        // A ringtone is registered in the settings and given media info, 1000 ms long, so the
        // media player can prepare it.
        Settings.System.putString(mApp.getContentResolver(), Settings.System.RINGTONE, ringtone.toString());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mApp, ringtone), new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MediaPlayer> rings = new ArrayList<>();
        // Collects every player created, so the ringtone's player can be checked after the screen
        // is gone.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> rings.add(player));
        Screens.signIn(server.backend(), "13800000000");
        // while it rings, another call on the account ends and its disconnect closes the screen
        ActivityController<CallActivity> ringing = Robolectric.buildActivity(CallActivity.class, push("3", ",\"br_id\":\"77\"")).setup();
        // A second call on the shared account, passed -1 as its call id, is placed and hung up
        // right away.
        MyCall other = new MyCall(BaseApplication.account, -1);
        other.makeCall("sip:DS10002@sip.doorlock.example:9060", new CallOpParam(true));
        other.hangup(new CallOpParam());
        Screens.settle();
        ringing.pause().stop().destroy();
        // The first player created, the ringtone, must be fully released once the screen is
        // destroyed.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(rings.get(0)).getState());

        ActivityController<CallActivity> call = Robolectric.buildActivity(CallActivity.class, push("3", ",\"br_id\":\"78\"")).setup();
        call.get().findViewById(R.id.left_ll).performClick();
        Screens.settle();
        // Captured while answered, so its state can still be checked after the screen is left.
        MyCall answered = CallActivity.currentCall;
        // Back opens a confirmation dialog; pressing its positive button leaves and must
        // disconnect the answered call.
        call.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertEquals(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, answered.getInfo().getState());
        call.pause().stop().destroy();
    }

    @Test
    public void monitorShownAgainCallsTheStationNowListedAndLeftBeforeItsListFailsQuietly() {
        Screens.signIn(server.backend(), "13800000000");
        ActivityController<FragmentActivity> host = Screens.host(MonitorFragment.getInstance());
        Screens.settle();
        // Closing and hosting again makes the fragment load the station list afresh.
        host.close();
        // With the first station removed, position 0 is the former second station, so the stored
        // lock_id becomes DS10002.
        server.backend().table("door_stations").remove(0);
        host = Screens.host(MonitorFragment.getInstance());
        Screens.settle();
        RecyclerView stations = MonitorFragment.getInstance().getView().findViewById(R.id.recyclerview);
        stations.measure(0, 0);
        stations.layout(0, 0, 1080, 1920);
        stations.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("DS10002", SPUtils.get(mApp, "lock_id", ""));
        host.close();

        // The lock holds the list request back while a third host is built and closed and the list
        // data is removed, so the request fails after the screen is gone; settle must then throw
        // nothing.
        synchronized (server.backend()) { // the list fails once the screen is gone
            Screens.host(MonitorFragment.getInstance()).close();
            server.backend().data().remove("door_stations");
        }
        Screens.settle();
    }

    @Test
    public void eachPushStateOpensItsScreenAndTheNotificationIsStored() {
        // Each state is paired with the screen its push must start.
        String[] states = {"1", "2", "4", "5"};
        Class<?>[] screens = {ReplacePackageActivity.class, GoodsPassActivity.class, MyRoomActivity.class, ServiceHistoryActivity.class};
        for (int i = 0; i < states.length; i++) {
            assertEquals(screens[i].getName(), push(states[i], "").getComponent().getClassName());
        }
        // State 7 opens the link inside the app's web view, passing it as the link_url extra;
        // state 8 hands the same link to the system with ACTION_VIEW.
        Intent page = push("7", ",\"link_url\":\"http://help.example/app/guide\"");
        assertEquals(WebViewActivity.class.getName() + " http://help.example/app/guide", page.getComponent().getClassName() + " "
                + page.getStringExtra("link_url"));
        Intent browser = push("8", ",\"link_url\":\"http://help.example/app/guide\"");
        assertEquals(Intent.ACTION_VIEW + " http://help.example/app/guide", browser.getAction() + " " + browser.getData());
        // Every push stores its title, lock id and lock name; all pushes here carry the same ones.
        assertEquals("来访 DS10001 东门门口机", SPUtils.get(mApp, "title", "") + " " + SPUtils.get(mApp, "lock_id", "") + " "
                + SPUtils.get(mApp, "lock_name", ""));
    }

    @Test
    public void guardServiceRunsInTheForegroundAndItsKeepAliveIsStored() throws Exception {
        // its loop waits 10 s before its first log dump: the keep-alive broadcast is sent here, and the loop ends
        // with the service
        ServiceController<GuardService> guard = Robolectric.buildService(GuardService.class).create().startCommand(0, 1);
        // The service must show a foreground notification with the app's title.
        assertEquals("安居门禁", shadowOf(shadowOf(guard.get()).getLastForegroundNotification()).getContentTitle());
        // The private method is called directly, so the test need not wait for the loop.
        ReflectionHelpers.callInstanceMethod(guard.get(), "sendStateBroadcast");
        shadowOf(Looper.getMainLooper()).idle();
        // The keep-alive broadcast stores these title and lock_id values.
        assertEquals("123123 321321", SPUtils.get(mApp, "title", "") + " " + SPUtils.get(mApp, "lock_id", ""));
        guard.destroy();
        // Every live thread whose class is nested in GuardService, its loop among them, must end
        // within a second of destroy.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getEnclosingClass() == GuardService.class) {
                thread.join(1000);
                assertFalse(thread.isAlive());
            }
        }
    }
}
