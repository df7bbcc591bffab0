/*
 * Drives the staff attendance, go-out and leave, and patrol inspection screens through Robolectric
 * against the BackendRule backend, then checks both the widgets and the backend's tables. Each
 * test signs in and builds one activity into mScreen, which close() tears down, so a test that
 * swaps screens must destroy the previous one itself first. Bluetooth range is simulated with
 * Beacon: pressInRange clicks the check button, advertises a beacon, waits on the real clock for
 * the scan thread, then lets Screens.settle run the queued main-thread work. Native graphics mode
 * makes the patrol picture a real encoded JPEG.
 */
package com.telvora.working.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telvora.working.lock.BackendRule;
import com.telvora.working.lock.R;
import com.telvora.working.lock.Screens;
import com.telvora.working.lock.fragment.AttendanceFragment;
import com.telvora.working.lock.fragment.CheckInFragment;
import com.telvora.working.lock.host.Beacon;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/** Property staff: clocking in and out, go-out and leave requests, patrol inspection (its picture is drawn for real). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StaffTest {

    /**
     * The tests read and edit the backend's tables through this rule and rely on its starting
     * rows: two attendance rows before the clock-in, two patrol lines, patrol types and two
     * beacons per community.
     */
    @Rule
    public BackendRule server = new BackendRule();

    /**
     * Every test must assign this before it ends, because close() calls through it without a null
     * check.
     */
    private ActivityController<? extends Activity> mScreen;

    @After
    public void close() {
        // Runs the activity through the rest of its lifecycle so it does not outlive the test.
        mScreen.pause().stop().destroy();
    }

    /** A press of the check button while the beacon is in range: the scan thread hears it after its first second. */
    private static void pressInRange(View fragmentView, int major, int minor) throws InterruptedException {
        // The click starts the scan, so the beacon is advertised only afterwards, while the scan
        // is already listening.
        fragmentView.findViewById(R.id.imageViewCheck).performClick();
        new Beacon(major, minor).advertise();
        // A real sleep is needed because the scan runs on its own thread, outside Robolectric's
        // looper; 1200 ms is just past the first second of scanning.
        Thread.sleep(1200);
        // Delivers the check request and its answer, which are queued on the main looper.
        Screens.settle();
    }

    @Test
    public void clockInThenOutThenUpdateAndTheMonthShowsTheDay() throws Exception {
        // Signs in with the phone number that has staff access in these tests.
        Screens.signIn(server.backend(), "13900000000");
        mScreen = Robolectric.buildActivity(AttendanceActivity.class).setup();
        Screens.settle();
        // The fragment is reached through its static getInstance, the same object the activity
        // shows.
        View attendance = AttendanceFragment.getInstance().getView();
        TextView label = attendance.findViewById(R.id.textViewCheck);
        assertEquals("上班打卡", label.getText().toString());

        // With Bluetooth off the click is refused at once with a toast, before any scan or
        // request, so no settle is needed here.
        Beacon.bluetooth(false);
        attendance.findViewById(R.id.imageViewCheck).performClick();
        assertEquals("请打开蓝牙", ShadowToast.getTextOfLatestToast());

        Beacon.bluetooth(true);
        // A beacon the backend knows: the plot label then names its community and the button
        // changes to clock-out.
        pressInRange(attendance, 20001, 7);
        assertEquals("已进入考勤范围：幸福家园", ((TextView) attendance.findViewById(R.id.textViewPlotName)).getText().toString());
        assertEquals("下班打卡", label.getText().toString());
        // The clock-in appended a third row at index 2; it is held by reference, so later in-place
        // updates by the backend show up in this same object.
        JSONObject today = (JSONObject) server.backend().table("attendance").get(2);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), today.getString("date"));
        // The end time stays empty until the clock-out.
        assertEquals("", today.getString("end_clock"));
        assertEquals("-59", today.getString("device_power"));
        Object beacons = server.backend().data().remove("beacons"); // the server fails the next check
        // With beacons removed the check fails; the latest dialog, shown while the request ran,
        // must still be closed afterwards.
        attendance.findViewById(R.id.imageViewCheck).performClick();
        Screens.settle();
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        // The same removed entry is put back, so the next press is an ordinary clock-out.
        server.backend().data().put("beacons", beacons);
        attendance.findViewById(R.id.imageViewCheck).performClick();
        Screens.settle();
        assertEquals("更新打卡", label.getText().toString());
        // A press on the update label rewrites today's row instead of adding one, so the table
        // still holds 3 rows and today's end_clock is now set.
        attendance.findViewById(R.id.imageViewCheck).performClick();
        Screens.settle();
        assertEquals(3, server.backend().table("attendance").size());
        assertTrue(!today.getString("end_clock").isEmpty());
        // Advancing the main looper by 30 s lets the previous search time out before the next
        // beacon is advertised.
        shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS);
        new Beacon(20001, 7).advertise(); // passed on the way out, after the search had ended
        // Only 20099 is heard by this press, and it is out of range; had the earlier 20001
        // advertisement been reused, the press would have counted as a check.
        pressInRange(attendance, 20099, 7);
        assertEquals("不在考勤范围内", ShadowToast.getTextOfLatestToast());

        // After recreation the container must still hold exactly two children rather than gaining
        // fragments again.
        mScreen.recreate();
        assertEquals(2, ((ViewGroup) mScreen.get().findViewById(R.id.frameLayoutAttendancel)).getChildCount());

        mScreen.get().findViewById(R.id.layoutStatistics).performClick();
        Screens.settle();
        ListView month = mScreen.get().findViewById(R.id.listViewStatistics);
        // The month list holds one entry, today's, and it begins with the date, the on-duty word
        // and the start clock of the row stored above.
        assertEquals(1, month.getCount());
        assertTrue(month.getItemAtPosition(0).toString().startsWith(today.getString("date") + "  上班 " + today.getString("start_clock")));
    }

    @Test
    public void goOutAndLeaveAreFiledWithTheirCheckTypes() {
        Screens.signIn(server.backend(), "13900000000");
        // Both screens share the same layout ids, so one loop files a request from each, GoOut
        // first.
        for (Class<? extends Activity> type : new Class[]{GoOutActivity.class, LeaveActivity.class}) {
            mScreen = Robolectric.buildActivity(type).setup();
            ((TextView) mScreen.get().findViewById(R.id.editTextDescript)).setText("去银行&取款#1");
            mScreen.get().findViewById(R.id.buttonOK).performClick();
            Screens.settle();
            // A successful submit finishes the screen.
            assertTrue(mScreen.get().isFinishing());
        }
        // Rows are in filing order: GoOut is stored with check_type 3 and Leave with 4, each with
        // the same content.
        JSONArray leaves = server.backend().table("leaves");
        assertEquals("3 去银行&取款#1, 4 去银行&取款#1", leaves.getJSONObject(0).getString("check_type") + " " + leaves.getJSONObject(0).getString("content")
                + ", " + leaves.getJSONObject(1).getString("check_type") + " " + leaves.getJSONObject(1).getString("content"));
    }

    @Test
    public void patrolOpensOnlyALineInProgressAndItsCheckpointIsChecked() throws Exception {
        Screens.signIn(server.backend(), "13900000000");
        JSONArray patrolLines = server.backend().table("patrol_lines");
        // The backend's rows are edited in place, so the line screen built next reads these times.
        patrolLines.getJSONObject(0).fluentPut("start_time", "00:00").put("end_time", "24:00"); // in progress all day
        patrolLines.getJSONObject(1).fluentPut("start_time", "00:00").put("end_time", "00:00"); // over for the day
        mScreen = Robolectric.buildActivity(InspectionLineActivity.class).setup();
        Screens.settle();
        ListView lines = mScreen.get().findViewById(R.id.listViewLine);
        ShadowActivity lineScreen = shadowOf(mScreen.get());
        Intent opened = null;
        // Clicks every line and, row by row, requires that an activity starts exactly when the
        // row's status is "2"; the status doubles as the assertion message.
        for (int i = 0; i < lines.getCount(); i++) {
            shadowOf(lines).performItemClick(i);
            Intent started = lineScreen.getNextStartedActivity();
            String status = ((org.json.JSONObject) lines.getItemAtPosition(i)).getString("status");
            assertEquals(status, "2".equals(status), started != null);
            opened = opened == null ? started : opened;
        }
        // The all-day line is status 2 (in progress) and the finished line status 3.
        assertEquals("2 3", ((org.json.JSONObject) lines.getItemAtPosition(0)).getString("status") + " "
                + ((org.json.JSONObject) lines.getItemAtPosition(1)).getString("status"));
        // The second line's JSON text is saved to be passed later as the dataObject extra, once
        // that line is in progress.
        String second = lines.getItemAtPosition(1).toString();
        mScreen.pause().stop().destroy();

        JSONArray types = server.backend().table("patrol_types");
        // A clone is kept so the types can be restored after the inspection screen has opened with
        // an empty list.
        JSONArray kept = (JSONArray) types.clone();
        types.clear();
        mScreen = Robolectric.buildActivity(InspectionActivity.class, opened).setup();
        Screens.settle();
        // The same fragment object is still used after the activity is rebuilt, so this relies on
        // getInstance returning one shared instance.
        Fragment checkIn = CheckInFragment.getInstance(null);
        checkIn.getView().findViewById(R.id.imageViewCheck).performClick();
        // With no inspection types loaded, a press is refused with a toast before any scan.
        assertEquals("请选择巡检内容", ShadowToast.getTextOfLatestToast());
        mScreen.pause().stop().destroy();
        types.addAll(kept);

        mScreen = Robolectric.buildActivity(InspectionActivity.class, opened).setup();
        Screens.settle();
        // With the types back, the first type is preselected and the button shows the sign-in
        // word.
        assertEquals("消防设施", ((TextView) checkIn.getView().findViewById(R.id.textViewInspectionContent)).getText().toString());
        assertEquals("签到", Screens.word(checkIn.getView().findViewById(R.id.imageViewCheck)));

        checkIn.getView().findViewById(R.id.imageViewAddPicture).performClick();
        // The picture dialog's album option starts an activity for a result, answered below.
        ShadowDialog.getLatestDialog().findViewById(R.id.album_tv).performClick();
        // A real 40 by 30 JPEG at quality 90 is written to the cache directory and its file URI
        // returned as the album result.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "meter.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Answers the pending album request with RESULT_OK and the file's URI.
        shadowOf(mScreen.get()).receiveResult(shadowOf(mScreen.get()).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        ((TextView) checkIn.getView().findViewById(R.id.editTextDescript)).setText("灭火器正常");
        Beacon.bluetooth(true);
        // Beacon 10001/3 is the first line's first checkpoint, so this press submits a patrol
        // there.
        pressInRange(checkIn.getView(), 10001, 3);
        assertEquals("巡检提交成功", ShadowToast.getTextOfLatestToast());
        JSONObject patrol = server.backend().table("patrols").getJSONObject(0);
        // The stored patrol holds point 1, type 1, the typed text, the picture saved as
        // /upload/1.jpg, and the device_power taken from the beacon.
        assertEquals("1 1 灭火器正常 /upload/1.jpg -59", patrol.get("point_id") + " " + patrol.get("type_id") + " "
                + patrol.get("content") + " " + patrol.get("picture") + " " + patrol.get("device_power"));

        ListView records = mScreen.get().findViewById(R.id.listViewRecord);
        // The row is built straight from the adapter because no layout pass has attached the
        // list's rows.
        View first = records.getAdapter().getView(0, null, records);
        assertEquals("1号楼配电室 已检", ((TextView) first.findViewById(R.id.textViewDevice)).getText() + " "
                + ((TextView) first.findViewById(R.id.textViewStatus)).getText());
        // Same pattern as on the attendance screen: 10001 is advertised after the search ended, so
        // the next press must take only 10002 and record point 2, not point 1 again.
        shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS);
        new Beacon(10001, 3).advertise(); // passed on the way, after the search had ended
        pressInRange(checkIn.getView(), 10002, 3);
        assertEquals(2, server.backend().table("patrols").getJSONObject(1).getIntValue("point_id"));

        // The second line is opened by editing the backend row in place so that it counts as in
        // progress.
        patrolLines.getJSONObject(1).fluentPut("start_time", "00:00").put("end_time", "24:00"); // the second line starts
        mScreen.pause().stop().destroy();
        // Copies the first line's intent and replaces dataObject with the second line's saved
        // JSON.
        mScreen = Robolectric.buildActivity(InspectionActivity.class, new Intent(opened).putExtra("dataObject", second)).setup();
        Screens.settle();
        // The second line has no records yet.
        assertEquals(0, ((ListView) mScreen.get().findViewById(R.id.listViewRecord)).getCount());
        // 10001 checked point 1 on the first line, but on the second line it is refused as out of
        // range.
        pressInRange(checkIn.getView(), 10001, 3);
        assertEquals("不在巡检点范围内", ShadowToast.getTextOfLatestToast());
        mScreen.recreate();
        Screens.settle();
        // As on the attendance screen, recreation must leave exactly two children in the
        // container.
        assertEquals(2, ((ViewGroup) mScreen.get().findViewById(R.id.frameLayoutAttendancel)).getChildCount());
    }
}
