/*
 * Walks owner authentication, the room list, the Mine tab and the profile editor through the
 * screens, as a user would pass between them. Robolectric only records started activities, so open
 * builds the next activity from the recorded intent, and answer passes a finished activity's
 * result back through receiveResult, standing in for the startActivityForResult round trip. Each
 * click settles before any check, and checks read view text, toasts, started intents, stored
 * preferences and the backend's houses and users. mMain holds the tab screen so closeMain can
 * destroy it after the test or in the middle of one.
 */
package com.telvora.working.lock;

import static org.junit.Assert.assertEquals;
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
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telvora.working.lock.activity.AboutAppActivity;
import com.telvora.working.lock.activity.AutoDelayActivity;
import com.telvora.working.lock.activity.KeyPackageActivity;
import com.telvora.working.lock.activity.LoginActivity;
import com.telvora.working.lock.activity.ManageActivity;
import com.telvora.working.lock.activity.ModifyThePasswordActivity;
import com.telvora.working.lock.activity.MyRoomActivity;
import com.telvora.working.lock.activity.OrderActivity;
import com.telvora.working.lock.activity.OwnerAuthenticationActivity;
import com.telvora.working.lock.activity.UserInfoActivity;
import com.telvora.working.lock.util.ShareprefaceUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Owner authentication, my rooms, the Mine tab and the profile, through the screens as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class RoomsAndProfileTest {

    @Rule
    public BackendRule server = new BackendRule();

    private ActivityController<MainActivity> mMain;

    /** The tabs are kept in static fields: the next test may add them to its own MainActivity once this one is gone. */
    @After
    public void closeMain() {
        if (mMain != null) {
            mMain.pause().stop().destroy();
            // Cleared so a second call, such as the one after the mid-test closeMain, does
            // nothing.
            mMain = null;
        }
    }

    @Test
    public void ownerAuthenticationAddsTheRoomAndRefusesMissingFields() throws Exception {
        Screens.signIn(server.backend(), "13800000000");
        Activity owner = Robolectric.buildActivity(OwnerAuthenticationActivity.class).setup().get();
        // Choosing a room before a community is refused. Commit then checks name, ID card,
        // community and room in turn, one toast each.
        assertToast("请先选择小区", owner, R.id.room_rl);
        assertToast("请填写姓名", owner, R.id.commit_tv);
        text(owner, R.id.name_et).setText("王五");
        assertToast("请填写身份证", owner, R.id.commit_tv);
        text(owner, R.id.card_et).setText("210102199901010033");
        assertToast("请选择小区", owner, R.id.commit_tv);

        click(owner, R.id.community_rl);
        // The community picker is built from the intent the form asked for, and the first item of
        // each of its two lists is picked.
        Activity community = open(owner);
        item(community, R.id.recyclerview1, 0);
        item(community, R.id.recyclerview2, 0);
        // answer asserts that the picker has finished and feeds its result to the form, which then
        // shows the community name.
        answer(owner, community);
        assertEquals("幸福家园", text(owner, R.id.communityname_tv).getText().toString());
        assertToast("请选择房间号", owner, R.id.commit_tv);

        click(owner, R.id.room_rl);
        Activity room = open(owner);
        item(room, R.id.recyclerview1, 0);
        // Item 1 of the room list is room 102, after room 101 at item 0.
        item(room, R.id.recyclerview3, 1);
        answer(owner, room);
        assertEquals("1号楼1单元102", text(owner, R.id.room_tv).getText().toString());
        assertToast("请选择身份", owner, R.id.commit_tv);

        click(owner, R.id.who_rl);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        click(owner, R.id.commit_tv);
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        assertTrue(owner.isFinishing());
        // The seed holds two houses, so the new one is at index 2.
        JSONObject house = server.backend().table("houses").getJSONObject(2);
        assertEquals("1/102/3/王五/210102199901010033", house.get("uid") + "/" + house.get("door_id") + "/"
                + house.get("sf") + "/" + house.get("name") + "/" + house.get("card_id"));
    }

    @Test
    public void myRoomsListDeleteAddAndPick() {
        // A second room, door 102, is added for user 1 before sign-in, so the list loads two rows.
        server.backend().table("houses").add(new JSONObject().fluentPut("id", 3).fluentPut("uid", 1)
                .fluentPut("door_id", 102).fluentPut("sf", 2));
        Screens.signIn(server.backend(), "13800000000");
        Activity rooms = Robolectric.buildActivity(MyRoomActivity.class).setup().get();
        Screens.settle();
        assertEquals("沈阳市 幸福家园 1号楼1单元 101", text(rooms, R.id.name_tv).getText().toString());
        assertEquals("业主(已认证)", text(rooms, R.id.who_tv).getText().toString());
        click(rooms, R.id.addroom_rl);
        assertEquals(OwnerAuthenticationActivity.class.getName(),
                shadowOf(rooms).getNextStartedActivity().getComponent().getClassName());

        // findViewById finds the first row's delete button, so the first room (101) is unbound and
        // the table drops from three rows to two.
        click(rooms, R.id.delete_tv);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.backend().table("houses").size());
        // Row 0 is now the door-102 room. Picking it returns result code 105 with the unit, the
        // door and the community text.
        item(rooms, R.id.recyclerview, 0);
        Intent picked = shadowOf(rooms).getResultIntent();
        assertEquals(105, shadowOf(rooms).getResultCode());
        assertEquals("10000/102/1号楼1单元", picked.getIntExtra("unitId", -1) + "/" + picked.getIntExtra("doorId", -1)
                + "/" + picked.getStringExtra("community"));

        // With extra state=1, a pick returns result code 1 and only the row index under "result".
        Activity byIndex = Robolectric.buildActivity(MyRoomActivity.class, new Intent().putExtra("state", 1)).setup().get();
        item(byIndex, R.id.recyclerview, 0);
        assertEquals(1, shadowOf(byIndex).getResultCode());
        assertEquals(0, shadowOf(byIndex).getResultIntent().getIntExtra("result", -1));
    }

    @Test
    public void mineTabShowsTheUserOpensEveryEntryAndStoresChoices() {
        Activity main = mine("13900000000");
        // The manager's name, sign, integral and default community are read as one string.
        assertEquals("李管家|物业服务中心|积分：0|幸福家园", text(main, R.id.name_tv).getText() + "|"
                + text(main, R.id.sign_tv).getText() + "|" + text(main, R.id.tv_lock_integral).getText() + "|"
                + text(main, R.id.defult_tv).getText());
        assertEquals(View.VISIBLE, main.findViewById(R.id.manage_ll).getVisibility());

        int[] entries = {R.id.info_ll, R.id.order_tv, R.id.keypackage_ll, R.id.ownerauthentication_ll,
                R.id.autodelay_ll, R.id.myroom_ll, R.id.manage_ll, R.id.modify_password_ll, R.id.about_app_ll};
        Class<?>[] screens = {UserInfoActivity.class, OrderActivity.class, KeyPackageActivity.class,
                OwnerAuthenticationActivity.class, AutoDelayActivity.class, MyRoomActivity.class, ManageActivity.class,
                ModifyThePasswordActivity.class, AboutAppActivity.class};
        // entries[i] and screens[i] pair each Mine-tab entry with the activity it must start, in
        // the same order.
        for (int i = 0; i < entries.length; i++) {
            click(main, entries[i]);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        click(main, R.id.done_ll);
        // The orders entry asks for position 3 of the screen it starts.
        assertEquals(3, shadowOf(main).getNextStartedActivity().getIntExtra("position", -1));

        server.backend().table("houses").add(new JSONObject().fluentPut("id", 3).fluentPut("uid", 2)
                .fluentPut("door_id", 301).fluentPut("sf", 1));
        // A house in community 10001 is added for this user; pausing and resuming the screen
        // reloads the list for the default-community dialog.
        mMain.pause().resume();
        Screens.settle();
        click(main, R.id.defult_tv);
        View firstCheck = ShadowDialog.getLatestDialog().findViewById(R.id.selectstate_iv);
        ((RecyclerView) firstCheck.getParent().getParent()).getChildAt(1).findViewById(R.id.selectstate_iv).performClick();
        assertEquals("阳光花园", text(main, R.id.defult_tv).getText().toString());
        // The chosen community id is stored per phone number, and the home tab title follows it.
        assertEquals(10001, ShareprefaceUtils.readDCD(main, "13900000000"));
        click(main, R.id.main_ll);
        assertEquals("阳光花园", text(main, R.id.title_tv).getText().toString());
        click(main, R.id.mine_ll);

        // The lock-style toggle flips the stored open-door type, to 0 on the first press and 1 on
        // the second.
        click(main, R.id.lockstyle_ll);
        assertEquals(0, ShareprefaceUtils.readOpenDoorType(main));
        click(main, R.id.lockstyle_ll);
        assertEquals(1, ShareprefaceUtils.readOpenDoorType(main));

        click(main, R.id.quit_tv);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Signing out clears the token, starts the login screen and finishes the tab screen.
        assertEquals("", ShareprefaceUtils.readToken(main));
        assertTrue(main.isFinishing());

        // closeMain is called directly, so the second user gets a fresh tab screen; the @After
        // call then finds mMain null.
        closeMain();
        main = mine("13800000000");
        // For the non-manager user the management entry is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.manage_ll).getVisibility());
    }

    @Test
    public void profileEditShowsOnTheMineTabAndRefusesEmptyFields() throws Exception {
        // The birthday is emptied, so saving asks for one once the sign and nickname are filled.
        server.backend().user("13800000000").put("birthday", "");
        Activity main = mine("13800000000");
        click(main, R.id.info_ll);
        // peek leaves the intent queued for open(), and keeps it as the request the profile
        // screen's result answers.
        Intent asked = shadowOf(main).peekNextStartedActivity();
        Activity info = open(main);
        text(info, R.id.sign_et).setText("");
        assertToast("请填写个性签名", info, R.id.save_tv);
        text(info, R.id.sign_et).setText("喜欢跑步");
        text(info, R.id.name_tv).setText("");
        assertToast("请填写昵称", info, R.id.save_tv);
        text(info, R.id.name_tv).setText("王小明");
        assertToast("请选择生日", info, R.id.save_tv);

        click(info, R.id.birthday_tv);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        String today = new SimpleDateFormat("yyyy年MM月dd日").format(new Date());
        assertEquals(today, text(info, R.id.birthday_tv).getText().toString());

        click(info, R.id.headpic_iv);
        ShadowDialog.getLatestDialog().findViewById(R.id.album_tv).performClick();
        // A real 40x30 PNG is written to the cache and returned as the album pick, giving the
        // upload real image data.
        File picture = new File(info.getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        answer(info, shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        // Choosing girl_ll is stored as sex 2.
        click(info, R.id.girl_ll);
        click(info, R.id.save_tv);
        assertTrue(info.isFinishing());
        // The profile result is handed back with no data intent; the Mine tab then shows the new
        // nickname and sign.
        answer(main, asked, shadowOf(info).getResultCode(), null);

        assertEquals("王小明|喜欢跑步", text(main, R.id.name_tv).getText() + "|" + text(main, R.id.sign_tv).getText());
        JSONObject user = server.backend().user("13800000000");
        assertEquals(today + "/2", user.get("birthday") + "/" + user.get("sex"));
        // The uploaded picture is stored under /upload/ with a numeric .jpg name; the message
        // shows the actual value if the match fails.
        assertTrue(user.getString("pic"), user.getString("pic").matches("/upload/\\d+\\.jpg"));
    }

    @Test
    public void aPictureStillUploadingWhenTheProfileCloses() {
        Activity main = mine("13800000000");
        click(main, R.id.info_ll);
        ActivityController<UserInfoActivity> info = Robolectric.buildActivity(UserInfoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        click(info.get(), R.id.headpic_iv);
        ShadowDialog.getLatestDialog().findViewById(R.id.album_tv).performClick();
        synchronized (server.backend()) { // the backend answers the upload only once the screen is gone
            // The pick points to one of the app's mipmap resources, so the upload has image data
            // without a file.
            shadowOf(info.get()).receiveResult(shadowOf(info.get()).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("android.resource://" + main.getPackageName() + "/mipmap/load_fail")));
            info.pause().stop().destroy();
        }
        Screens.settle();
        // After the profile screen is destroyed mid-upload, the Mine tab is unchanged and still
        // shows the seeded name.
        assertEquals("张三", text(main, R.id.name_tv).getText().toString());
    }

    /** MainActivity with the user signed in, on the Mine tab. */
    private Activity mine(String phone) {
        Screens.signIn(server.backend(), phone);
        // The user is signed in before the screen is built, because the Mine tab shows that user's
        // data.
        mMain = Robolectric.buildActivity(MainActivity.class).setup();
        click(mMain.get(), R.id.mine_ll);
        return mMain.get();
    }

    private static TextView text(Activity activity, int id) {
        return (TextView) activity.findViewById(id);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Screens.settle();
    }

    private static void assertToast(String toast, Activity activity, int id) {
        click(activity, id);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static void item(Activity activity, int listId, int position) {
        // Settles first, so the list's adapter has data and the row's holder exists before the
        // lookup.
        Screens.settle();
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Screens.settle();
    }

    /** Starts the activity the given one asked for, as Android would. */
    private static Activity open(Activity from) throws Exception {
        // Takes the next recorded intent off the queue, so each call opens the following screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /** Hands the finished activity's result back to the one that started it. */
    private static void answer(Activity to, Activity finished) {
        // Fails early if the picker never finished, which would leave no result to pass on.
        assertTrue(finished.isFinishing());
        answer(to, finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    private static void answer(Activity to, Intent asked, int resultCode, Intent result) {
        shadowOf(to).receiveResult(asked, resultCode, result);
        Screens.settle();
    }
}
