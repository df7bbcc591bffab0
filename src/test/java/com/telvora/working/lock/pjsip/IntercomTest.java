package com.telvora.working.lock.pjsip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import cn.jpush.android.api.JPushInterface;

/** Door calls, the monitor, push routing and the background service. */
@RunWith(RobolectricTestRunner.class)
public class IntercomTest {

    @Rule
    public BackendRule server = new BackendRule();

    private final Application mApp = RuntimeEnvironment.getApplication();

    /** A notification as the push service hands it to the app. */
    private Intent push(String states, String extra) {
        mApp.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).setPackage(mApp.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"states\":\"" + states + "\",\"title\":\"来访\",\"lock_id\":\"DS10001\","
                        + "\"lock_name\":\"东门门口机\"" + extra + "}"));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(mApp).getNextStartedActivity();
    }

    private static String phoneState() throws Exception {
        return new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "InfoParams").toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void doorCallRingsIsAnsweredHungUpAndOpensTheDoorWhileASecondCallFindsTheLineBusy() throws Exception {
        Screens.signIn(server.backend(), "13800000000");
        for (boolean openDoor : new boolean[]{false, true}) {
            assertEquals("1", phoneState());
            Intent ring = push("3", ",\"br_id\":\"77\"");
            assertEquals(CallActivity.class.getName(), ring.getComponent().getClassName());
            ActivityController<CallActivity> call = Robolectric.buildActivity(CallActivity.class, ring).setup();
            assertEquals("2", phoneState());
            assertEquals("77", SPUtils.get(mApp, "br_id", ""));
            TextView answer = call.get().findViewById(R.id.left_tv);
            assertEquals("接听", answer.getText().toString());

            assertEquals(null, push("3", ",\"br_id\":\"78\""));
            assertEquals("正在通话...", ShadowToast.getTextOfLatestToast());

            if (openDoor) {
                call.get().findViewById(R.id.right_ll).performClick();
                Screens.settle();
                assertEquals("DS10001 call", server.backend().table("open_logs").getJSONObject(0).getString("lock_id") + " "
                        + server.backend().table("open_logs").getJSONObject(0).getString("source"));
            } else {
                call.get().findViewById(R.id.left_ll).performClick();
                Screens.settle();
                assertEquals("挂断", answer.getText().toString());
                assertNotNull(CallActivity.currentCall);
                call.get().findViewById(R.id.left_ll).performClick();
            }
            assertTrue(call.get().isFinishing());
            call.pause().stop().destroy();
        }
    }

    @Test
    public void monitorListsTheDoorStationsAndCallsTheOneTapped() {
        Screens.signIn(server.backend(), "13800000000");
        // nothing in the app hosts the monitor: a plain activity does here
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, MonitorFragment.getInstance()).commitNow();
        Screens.settle();
        RecyclerView stations = MonitorFragment.getInstance().getView().findViewById(R.id.recyclerview);
        stations.measure(0, 0);
        stations.layout(0, 0, 1080, 1920);
        assertEquals(2, stations.getAdapter().getItemCount());
        stations.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent call = shadowOf(host.get()).getNextStartedActivity();
        assertEquals("monitor", call.getStringExtra("source"));

        ActivityController<CallActivity> screen = Robolectric.buildActivity(CallActivity.class, call).setup();
        Screens.settle();
        assertEquals("挂断", ((TextView) screen.get().findViewById(R.id.left_tv)).getText().toString());
        assertEquals("1号楼门口机", ((TextView) screen.get().findViewById(R.id.textViewPeer)).getText().toString());
        assertNotNull(CallActivity.currentCall);
        screen.get().findViewById(R.id.left_ll).performClick();
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        host.pause().stop().destroy();
    }

    @Test
    public void monitorShownAgainCallsTheStationNowListedAndLeftBeforeItsListFailsQuietly() {
        Screens.signIn(server.backend(), "13800000000");
        ActivityController<FragmentActivity> host = monitor();
        Screens.settle();
        host.close();
        server.backend().table("door_stations").remove(0);
        host = monitor();
        Screens.settle();
        RecyclerView stations = MonitorFragment.getInstance().getView().findViewById(R.id.recyclerview);
        stations.measure(0, 0);
        stations.layout(0, 0, 1080, 1920);
        stations.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("DS10002", SPUtils.get(mApp, "lock_id", ""));
        host.close();

        synchronized (server.backend()) { // the list fails once the screen is gone
            monitor().close();
            server.backend().data().remove("door_stations");
        }
        Screens.settle();
    }

    /** Nothing in the app hosts the monitor: a plain activity does here, and the monitor asks for its list. */
    private static ActivityController<FragmentActivity> monitor() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, MonitorFragment.getInstance()).commitNow();
        return host;
    }

    @Test
    public void eachPushStateOpensItsScreenAndTheNotificationIsStored() {
        String[] states = {"1", "2", "4", "5"};
        Class<?>[] screens = {ReplacePackageActivity.class, GoodsPassActivity.class, MyRoomActivity.class, ServiceHistoryActivity.class};
        for (int i = 0; i < states.length; i++) {
            assertEquals(screens[i].getName(), push(states[i], "").getComponent().getClassName());
        }
        Intent page = push("7", ",\"link_url\":\"http://help.example/app/guide\"");
        assertEquals(WebViewActivity.class.getName() + " http://help.example/app/guide", page.getComponent().getClassName() + " "
                + page.getStringExtra("link_url"));
        Intent browser = push("8", ",\"link_url\":\"http://help.example/app/guide\"");
        assertEquals(Intent.ACTION_VIEW + " http://help.example/app/guide", browser.getAction() + " " + browser.getData());
        assertEquals("来访 DS10001 东门门口机", SPUtils.get(mApp, "title", "") + " " + SPUtils.get(mApp, "lock_id", "") + " "
                + SPUtils.get(mApp, "lock_name", ""));
    }

    @Test
    public void guardServiceRunsInTheForegroundAndItsKeepAliveIsStored() {
        // the service's loop (root shell commands every 10 s) would run on this computer: only its start and its
        // keep-alive broadcast run here
        Service guard = Robolectric.buildService(GuardService.class).startCommand(0, 1).get();
        assertEquals("安居门禁", shadowOf(shadowOf(guard).getLastForegroundNotification()).getContentTitle());
        ReflectionHelpers.callInstanceMethod(guard, "sendStateBroadcast");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("123123 321321", SPUtils.get(mApp, "title", "") + " " + SPUtils.get(mApp, "lock_id", ""));
    }
}
