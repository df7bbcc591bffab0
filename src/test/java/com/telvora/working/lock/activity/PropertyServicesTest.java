/*
 * Robolectric tests of the property services that open from the home tab. They cover complaints,
 * repairs, the phone directory, parcel paging, express traces, goods passes, parking and face
 * upload, against BackendRule's backend. Each test signs in, opens a screen, and acts on it
 * through small helpers: next brings up whatever activity was just started, choose and returnTo
 * hand results back, and pickPicture and pickTime answer dialogs. Checks cover the order of
 * validation toasts, what the backend tables stored afterwards and what the history screens list.
 * row lays out a RecyclerView at a fixed size so that its view holders exist before they are read.
 */
package com.telvora.working.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.telvora.working.lock.BackendRule;
import com.telvora.working.lock.R;
import com.telvora.working.lock.Screens;
import com.telvora.working.lock.pjsip.WebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** The property services of the home tab: complaints, repairs, phones, parcels, express, goods passes, face, parking. */
@RunWith(RobolectricTestRunner.class)
public class PropertyServicesTest {

    @Rule
    public BackendRule server = new BackendRule();

    @Test
    public void complaintWithAPictureIsFiledAndListedBesideTheReplyToAnOlderOne() throws Exception {
        Screens.signIn(server.backend(), "13800000000");
        Activity feedback = open(FeedbackActivity.class);
        ViewGroup tags = feedback.findViewById(R.id.flowlayout);
        tags.getChildAt(0).performClick();
        assertToast("请选择分类标签", feedback, R.id.commite_tv);
        tags.getChildAt(1).performClick();
        assertToast("请填写联系电话", feedback, R.id.commite_tv);

        type(feedback, R.id.number_et, "13800000000");
        type(feedback, R.id.content_et, "楼上夜里装修太吵");
        // Cell 0 of the picture picker is the add cell, and it opens the dialog that pickPicture
        // answers.
        item((RecyclerView) ((ViewGroup) feedback.findViewById(R.id.it_picker_view)).getChildAt(0), 0);
        pickPicture(feedback);
        click(feedback, R.id.commite_tv);
        // Row 1 of the complaints table is the one this submit wrote, with the tag-1 type name and
        // one picture.
        JSONObject complaint = server.backend().table("complaints").getJSONObject(1);
        assertEquals("噪音扰民", complaint.getString("type_name"));
        assertEquals(1, complaint.getJSONArray("pic").size());

        click(feedback, R.id.history_iv);
        RecyclerView list = next(feedback).findViewById(R.id.recyclerview);
        assertEquals("楼上夜里装修太吵", text(row(list, 0), R.id.content_tv));
        assertEquals("已安排保洁清理，感谢反馈", text(row(list, 1), R.id.reply_tv));
    }

    @Test
    public void repairNeedsTypeRoomAndTimeAndShowsInTheServiceHistory() throws Exception {
        Screens.signIn(server.backend(), "13800000000");
        Activity repair = open(RepairActivity.class);
        // The refusals come in a fixed order, type, room and then time, and each item is filled
        // only after its toast has been seen.
        assertToast("请选择报修类型", repair, R.id.submit_tv);
        click(repair, R.id.select_type_ll);
        choose(repair, R.id.recyclerview, 1);
        assertToast("请选择房屋", repair, R.id.submit_tv);
        click(repair, R.id.select_community_tv);
        choose(repair, R.id.recyclerview, 0);
        assertToast("请选择期望上门时间", repair, R.id.submit_tv);
        click(repair, R.id.time_ll);
        // The expected time is set on its own screen by choosing tomorrow, then a slot, then
        // submit. returnTo checks that this screen finished and hands its result back.
        Activity hopeTime = next(repair);
        click(hopeTime, R.id.tomorrow_iv);
        click(hopeTime, R.id.tomorrow_tv3);
        click(hopeTime, R.id.submit_tv);
        returnTo(repair, hopeTime);
        type(repair, R.id.tip_et, "卧室窗户关不上");
        click(repair, R.id.submit_tv);
        assertTrue(repair.isFinishing());

        click(repair, R.id.service_history_rl);
        RecyclerView history = next(repair).findViewById(R.id.recyclerview);
        assertEquals("门窗维修", text(row(history, 0), R.id.type_tv));
        // The service history shows the chosen room as community, building, unit and number.
        assertEquals("幸福家园 1号楼 1单元 101", text(row(history, 0), R.id.address_tv));
    }

    @Test
    public void phoneDirectoryDialsTheHeaderAndEachRow() {
        Screens.signIn(server.backend(), "13800000000");
        Activity phone = open(PhoneActivity.class);
        click(phone, R.id.call_tv);
        Intent dial = shadowOf(phone).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The header number is opened with ACTION_DIAL, and the same check is made for row 1's
        // call icon below.
        assertEquals("tel:024-88880000", dial.getDataString());
        RecyclerView list = phone.findViewById(R.id.recyclerview);
        row(list, 1).findViewById(R.id.call_iv).performClick();
        assertEquals("tel:024-88880002", shadowOf(phone).getNextStartedActivity().getDataString());
    }

    @Test
    public void parcelsPageOnLoadMoreAndStartAgainOnRefresh() {
        Screens.signIn(server.backend(), "13800000000");
        Activity parcels = open(ReplacePackageActivity.class);
        RecyclerView list = parcels.findViewById(R.id.recyclerview);
        SmartRefreshLayout refresh = parcels.findViewById(R.id.refreshLayout);
        // The first page holds 10 parcels and a load-more adds 2 to make 12, while refresh goes
        // back to the first 10.
        assertEquals(10, list.getAdapter().getItemCount());
        refresh.autoLoadmore();
        Screens.settle();
        assertEquals(12, list.getAdapter().getItemCount());
        refresh.autoRefresh();
        Screens.settle();
        assertEquals(10, list.getAdapter().getItemCount());

        // With the parcels table taken away, that load-more finds nothing. Once the table is back,
        // the next load-more reaches 12, the same as a load-more from the first page.
        Object parcelTable = server.backend().data().remove("parcels");
        refresh.autoLoadmore();
        Screens.settle();
        server.backend().data().put("parcels", parcelTable);
        refresh.autoLoadmore();
        Screens.settle();
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void expressTracesFollowTheCompanyAndNumber() {
        Screens.signIn(server.backend(), "13800000000");
        Activity express = open(ExpressSearchActivity.class);
        // The trace list is read from details_recyclerview, while the company choices are in
        // recyclerview.
        RecyclerView traces = express.findViewById(R.id.details_recyclerview);
        type(express, R.id.number_et, "SF1234567890");
        click(express, R.id.search_tv);
        assertEquals("已签收，放入东门快递柜", text(row(traces, 2), R.id.content_tv));
        item(express.findViewById(R.id.recyclerview), 1);
        // company_tv is found through the window's decor view.
        assertEquals("中通快递", text(express.getWindow().getDecorView(), R.id.company_tv));
        // Searching the same number with company row 1 gets the no-trace toast and empties the
        // trace list.
        assertToast("未查询到物流信息", express, R.id.search_tv);
        assertEquals(0, traces.getAdapter().getItemCount());
    }

    @Test
    public void goodsPassRefusesEachGapAndAPastTimeAndManagersSeeTheCommunitysPasses() throws Exception {
        Screens.signIn(server.backend(), "13800000000");
        Activity across = open(CommunityAcrossActivity.class);
        // Before the manager number signs in, the parking entry starts nothing.
        click(across, R.id.lay_car);
        assertNull(shadowOf(across).getNextStartedActivity());
        click(across, R.id.goods_pass_ll);
        Activity pass = next(across);
        assertToast("请填写姓名", pass, R.id.submit_tv);
        type(pass, R.id.name_et, "张三");
        assertToast("请填写电话", pass, R.id.submit_tv);
        type(pass, R.id.phone_et, "13800000000");
        assertToast("请填写物品描述", pass, R.id.submit_tv);
        type(pass, R.id.describe_et, "旧沙发一套");
        assertToast("请选择房屋", pass, R.id.submit_tv);
        click(pass, R.id.room_ll);
        choose(pass, R.id.recyclerview, 0);
        assertToast("请选择时间", pass, R.id.submit_tv);
        // Day 1 at 00:00 is refused as a wrong time, while day 31 at 23:59 is accepted.
        pickTime(pass, 1, 0, 0);
        assertToast("请选择正确的时间", pass, R.id.submit_tv);
        pickTime(pass, 31, 23, 59);
        click(pass, R.id.submit_tv);
        assertTrue(pass.isFinishing());
        click(pass, R.id.history_tv);
        assertEquals(1, ((RecyclerView) next(pass).findViewById(R.id.recyclerview)).getAdapter().getItemCount());

        // After signing in as a second user, the pass history shows the pass that the first user
        // filed, and parking now opens a web view.
        Screens.signIn(server.backend(), "13900000000");
        click(pass, R.id.history_tv);
        RecyclerView passes = next(pass).findViewById(R.id.recyclerview);
        assertEquals("旧沙发一套", text(row(passes, 0), R.id.content_tv));
        click(across, R.id.lay_car);
        Intent parking = shadowOf(across).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), parking.getComponent().getClassName());
        // The parking link carries plot_id and user_id as query parameters.
        assertEquals("http://tcapp.lockvendor.example/?plot_id=10000&user_id=2", parking.getStringExtra("link_url"));
    }

    @Test
    public void faceIsTakenUploadedAndStored() throws Exception {
        Screens.signIn(server.backend(), "13800000000");
        Activity face = open(UpdataFaceActivity.class);
        // Submitting with no face opens the picture dialog. The uploaded path is stored on the
        // user under "face".
        click(face, R.id.submit_tv);
        pickPicture(face);
        assertEquals("人脸上传成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.backend().user("13800000000").getString("face").startsWith("/upload/"));
    }

    // ---------------------------------------------------------------- the user's hands

    private static Activity open(Class<? extends Activity> type) {
        Activity activity = Robolectric.setupActivity(type);
        Screens.settle();
        return activity;
    }

    /** The activity the given one started last, running. */
    private static Activity next(Activity from) throws Exception {
        // The class to build is read from the intent's component, so this works for any started
        // activity. The new activity is settled before it is returned.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity started = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        Screens.settle();
        return started;
    }

    /** A finished activity's result goes back to the one that started it. */
    private static void returnTo(Activity to, Activity finished) {
        assertTrue(finished.isFinishing());
        // The finished activity was built from the very intent its starter recorded, so that
        // intent is what routes the result back to the starter.
        shadowOf(to).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /** Picks a row of the list in the activity {@code from} started, which returns it. */
    private static void choose(Activity from, int listId, int position) throws Exception {
        // The list screen is started by from. Tapping a row sets its result, and returnTo carries
        // that result back.
        Activity list = next(from);
        item(list.findViewById(listId), position);
        returnTo(from, list);
    }

    /** The gallery of the picture dialog answers with a small picture. */
    private static void pickPicture(Activity activity) throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.album_tv).performClick();
        // A 40×40 PNG is written into the cache directory, so the screen decodes a real file from
        // a file: URI.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The gallery intent that the album choice started is answered with RESULT_OK and the
        // file's URI.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        Screens.settle();
    }

    /** Day, hour and minute on the time picker's wheels (this month), confirmed. */
    private static void pickTime(Activity activity, int day, int hour, int minute) {
        activity.findViewById(R.id.select_time_ll).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's custom view holds one group, and children 2, 4 and 6 of that group are the
        // day, hour and minute wheels.
        ViewGroup wheels = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        ((NumberPicker) wheels.getChildAt(2)).setValue(day);
        ((NumberPicker) wheels.getChildAt(4)).setValue(hour);
        ((NumberPicker) wheels.getChildAt(6)).setValue(minute);
        // Pressing the positive button confirms the wheels; the screen checks the time only when
        // it is submitted.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
    }

    private static void item(RecyclerView list, int position) {
        row(list, position).performClick();
        Screens.settle();
    }

    private static View row(RecyclerView list, int position) {
        // The list is measured 480 wide and up to 4000 tall, then laid out so its view holders
        // exist. A position that does not fit gets no holder, and itemView then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Screens.settle();
    }

    /**
     * Setting text needs no settle, because the screens read their fields only on submit.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * This takes a View rather than an Activity, so it works on rows and on the decor view alike.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Clicks, settles, and compares the latest toast.
     */
    private static void assertToast(String toast, Activity activity, int id) {
        click(activity, id);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }
}
