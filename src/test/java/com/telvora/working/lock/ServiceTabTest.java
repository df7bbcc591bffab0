/*
 * Robolectric tests drive the service tab as a user would: each signs a user in against the
 * backend held by the rule, starts MainActivity, then reaches each screen by tapping its visible
 * text. The activity a tap asks for is only recorded by Robolectric, so next() reads that recorded
 * Intent, checks its class and builds the screen from it, and results travel back to the caller
 * through receiveResult. Every action is followed by Screens.settle() so backend requests finish
 * before anything is asserted. Checks read views, toasts and the backend's own tables, such as the
 * newest order.
 */
package com.telvora.working.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telvora.working.lock.activity.EWashServiceActivity;
import com.telvora.working.lock.activity.HopeTimeActivity;
import com.telvora.working.lock.activity.JDRepairActivity;
import com.telvora.working.lock.activity.MyRoomActivity;
import com.telvora.working.lock.activity.OrderActivity;
import com.telvora.working.lock.activity.OrderDetailsActivity;
import com.telvora.working.lock.activity.PhoneClassifyActivity;
import com.telvora.working.lock.activity.PhoneRepairActivity;
import com.telvora.working.lock.activity.PublishActivity;
import com.telvora.working.lock.activity.SelectCommunityActivity;
import com.telvora.working.lock.activity.ServerActivity;
import com.telvora.working.lock.activity.ServiceAppointmentActivity;
import com.telvora.working.lock.activity.ServiceDetailsActivity;
import com.telvora.working.lock.activity.ServiceFirstActivity;
import com.telvora.working.lock.activity.ServiceFirstInfoActivity;
import com.telvora.working.lock.activity.ShowImageActivity;
import com.telvora.working.lock.fragment.ServiceDetialsFragment;
import com.telvora.working.lock.util.ShareprefaceUtils;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The service tab's jobs, each from the tab as the user opens it; the screen is tall enough for them all. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ServiceTabTest {

    /**
     * Tests that change backend tables do so before their first screen opens, so the screens load
     * the changed rows.
     */
    @Rule
    public BackendRule server = new BackendRule();

    /**
     * Set only by serviceTab; the item-grid test never opens the tab, so this stays null there and
     * closeMain skips it.
     */
    private ActivityController<MainActivity> mMain;

    /** The tabs are kept in static fields: the next test may add them to its own MainActivity once this one is gone. */
    @After
    public void closeMain() {
        if (mMain != null) {
            // Pause, stop and destroy run in that order, walking the activity back down its
            // lifecycle as leaving it would.
            mMain.pause().stop().destroy();
        }
    }

    @Test
    public void neighbourBoardKeepsLikesCommentsAndReplies() throws Exception {
        Activity list = open(serviceTab(), "邻里圈", ServiceFirstActivity.class);
        // The post is liked from the list before it is opened, so the details screen must show a
        // like count of 1 read back from the backend.
        click(item(list, R.id.recyclerview, 0), R.id.thumb_up_iv);
        Activity info = next(list, ServiceFirstInfoActivity.class, () -> item(list, R.id.recyclerview, 0).performClick());
        assertEquals("1", text(info, R.id.thumb_up_tv));
        // Sending with the box still empty is refused with a toast and posts nothing.
        tap(info, "发送");
        assertEquals(info.getString(R.string.comment_toast), ShadowToast.getTextOfLatestToast());
        type(info, R.id.content_et, "好的，一定参加");
        tap(info, "发送");
        // Clicking the first comment makes the next send a reply to it: the reply lands in that
        // comment's nested list, and one comment plus one reply make the label count 2.
        item(info, R.id.recyclerview_content, 0).performClick();
        type(info, R.id.content_et, "几点开始？");
        tap(info, "发送");
        assertEquals("全部评论(2)", text(info, R.id.comment_label_tv));
        assertEquals("几点开始？", text(item(item(info, R.id.recyclerview_content, 0), R.id.recyclerview, 0), R.id.content_tv));
        // A freshly built list must show 1 like and 2 comments, joined here as "1 2".
        View post = item(again(list), R.id.recyclerview, 0);
        assertEquals("1 2", text(post, R.id.thumb_up_tv) + " " + text(post, R.id.comment_tv));
    }

    @Test
    public void aRowScrolledFromAPostNotLikedToALikedOneSendsNoLike() throws Exception {
        JSONArray posts = server.backend().table("posts");
        // Twenty copies of the last post go to the front with ids 100 to 119, each with a likes
        // array holding 1.
        for (int i = 0; i < 20; i++) { // older posts, liked by the user
            posts.add(0, ((JSONObject) posts.getJSONObject(posts.size() - 1).clone()).fluentPut("id", 100 + i).fluentPut("likes", new JSONArray().fluentAdd(1)));
        }
        Activity list = open(serviceTab(), "邻里圈", ServiceFirstActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        // 100000 px is more than the list can scroll, so it stops at its end.
        rows.scrollBy(0, 100000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Each visible row's like is clicked once; the test passes only if the last post in
            // the table still has an empty likes list.
            click(rows.getChildAt(i), R.id.thumb_up_iv);
        }
        assertEquals(0, posts.getJSONObject(posts.size() - 1).getJSONArray("likes").size());
    }

    @Test
    public void publishedPictureIsListedAndShownFullScreen() throws Exception {
        Activity list = open(serviceTab(), "闲置交换", ServiceFirstActivity.class);
        Activity publish = next(list, PublishActivity.class, () -> click(list, R.id.publish_iv));
        // The plus opens a dialog; its choice is looked up in the dialog's own decor view, because
        // find only searches the tree it is given.
        tap(publish, "+");
        Intent gallery = next(publish, () -> tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择"));
        File picture = new File(publish.getCacheDir(), "bike.png");
        // An 8x8 PNG is written so that the returned Uri points at a real file that can be
        // decoded.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture);
        // The file comes back as the gallery result, and settle lets the screen handle it before
        // the text is typed.
        shadowOf(publish).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Screens.settle();
        type(publish, R.id.content_et, "九成新童车转让");
        tap(publish, "发布");
        assertTrue(publish.isFinishing());
        // Publishing finishes the screen; the list is opened again so that it loads the new post.
        Activity again = again(list);
        View post = item(again, R.id.recyclerview, 0);
        assertEquals("九成新童车转让", text(post, R.id.body_tv));
        Activity show = next(again, ShowImageActivity.class, () -> item(post, R.id.recyclerview, 0).performClick());
        // The viewer gets the server path of the upload in its "list" extra, not the local file.
        assertEquals("/upload/1.jpg", show.getIntent().getStringArrayListExtra("list").get(0));
    }

    @Test
    public void phoneRepairRefusesMissingFieldsThenBooks() throws Exception {
        Activity classify = open(serviceTab(), "手机维修", PhoneClassifyActivity.class);
        // Picks the second entry of the left list; settle lets the right list load before its
        // first row is opened.
        item(classify, R.id.left_recyclerview, 1).performClick();
        Screens.settle();
        Activity repair = next(classify, PhoneRepairActivity.class, () -> item(classify, R.id.right_recyclerview, 0).performClick());
        int[] refusals = {R.string.appointment_hint, R.string.repair_show_tip2, R.string.appointment_name, R.string.appointment_describe};
        Runnable[] fixes = {() -> click(repair, R.id.way2_ll), () -> hopeTime(repair),
                () -> type(repair, R.id.name_et, "张三"), () -> type(repair, R.id.describe_et, "屏幕碎了")};
        // Each submit is refused with the toast for the first field still missing, and its fix
        // moves the refusal on to the next field, so refusals[i] must stay paired with fixes[i] in
        // this order.
        for (int i = 0; i < refusals.length; i++) {
            tap(repair, "提交");
            assertEquals(repair.getString(refusals[i]), ShadowToast.getTextOfLatestToast());
            fixes[i].run();
        }
        tap(repair, "提交");
        assertTrue(repair.isFinishing());
        // way 2 follows the choice of way2_ll; door_id is -1 in this order, where no room was
        // picked.
        assertEquals("手机维修 小米 12 2 -1", lastOrder("severname", "type", "way", "door_id"));
    }

    @Test
    public void applianceRepairBooksTheChosenType() throws Exception {
        Activity repair = open(serviceTab(), "家电维修", JDRepairActivity.class);
        ((TabLayout) repair.findViewById(R.id.tablayout)).getTabAt(2).select();
        room(repair, R.id.select_community_ll);
        hopeTime(repair, R.id.today_iv, R.id.today_tv2);
        assertEquals("尽快上门", text(repair, R.id.hope_time_tv));
        type(repair, R.id.name_et, "张三");
        type(repair, R.id.describe_et, "不制冷");
        tap(repair, "提交");
        // hope_time is empty, so joining with spaces leaves a trailing space after period 0.
        assertEquals("家电维修 冰箱 101 10000 0 ", lastOrder("severname", "type", "door_id", "plot_id", "period", "hope_time"));
    }

    @Test
    public void screensTheServerRefusedStayOpenAndOfferNothing() throws Exception {
        Activity main = serviceTab();
        Activity moving = open(main, "搬家服务", ServerActivity.class);
        // The token changes after the first screen has loaded, so only the later screens send it;
        // the test expects their requests to be refused.
        ShareprefaceUtils.writeToken(main, "expired");
        Activity details = open(moving, "小型搬家", ServiceDetailsActivity.class);
        tap(details, "立即预约");
        // With the load refused, the price stays empty.
        assertEquals("", text(details, R.id.price_tv));
        Activity repair = open(main, "家电维修", JDRepairActivity.class);
        click(repair, R.id.show_iv);
        // The type button must not have shown any popup window.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void servicesWithoutPicturesStillListTheirItems() throws Exception {
        for (int i = 0; i < 2; i++) {
            // The first two service models get an empty ad_pic array.
            server.backend().table("service_models").getJSONObject(i).put("ad_pic", new JSONArray());
        }
        Activity cleaning = open(serviceTab(), "家庭保洁", ServerActivity.class);
        assertEquals("两小时保洁", ((TextView) find(view(cleaning), "两小时保洁")).getText().toString());
        tap(cleaning, "深度保洁");
        // After the tab switch, the first tab's item must be gone, because find skips views that
        // are not shown.
        assertEquals(null, find(view(cleaning), "两小时保洁"));
        assertEquals("开荒保洁", ((TextView) find(view(cleaning), "开荒保洁")).getText().toString());
    }

    @Test
    public void aLongApplianceListHighlightsOnlyTheChosenType() throws Exception {
        for (int i = 4; i < 120; i++) {
            // Ids 4 through 119 add 116 types after those the backend already holds.
            server.backend().table("appliances").add(new JSONObject().fluentPut("id", i).fluentPut("name", "家电" + i));
        }
        Activity repair = open(serviceTab(), "家电维修", JDRepairActivity.class);
        click(repair, R.id.show_iv);
        RecyclerView types = shadowOf(repair.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recyclerview);
        types.scrollBy(0, 100000); // the first, chosen type is out of sight
        for (int i = 0; i < types.getChildCount(); i++) {
            TextView type = types.getChildAt(i).findViewById(R.id.textview);
            // No visible row may keep the chosen colour; a row still painted green fails with its
            // own text in the message.
            assertTrue(type.getText() + " is green", type.getCurrentTextColor() != repair.getResources().getColor(R.color.green));
        }
    }

    @Test
    public void homeServiceIsBookedForItsItem() throws Exception {
        Activity server = open(serviceTab(), "搬家服务", ServerActivity.class);
        Activity details = open(server, "小型搬家", ServiceDetailsActivity.class);
        // The price of 300 comes from the backend's item, and the order must repeat it.
        assertEquals("300", text(details, R.id.price_tv));
        Activity appointment = open(details, "立即预约", ServiceAppointmentActivity.class);
        room(appointment, R.id.select_community_ll);
        hopeTime(appointment);
        type(appointment, R.id.name_et, "张三");
        type(appointment, R.id.describe_et, "周末搬家");
        tap(appointment, "提交");
        assertTrue(appointment.isFinishing());
        assertEquals("搬家服务 7 711 小型搬家 300", lastOrder("severname", "mid", "sid", "type", "price"));
    }

    @Test
    public void leavingTheServiceItemGridBeforeItsItemsComeEndsTheirRequest() {
        Screens.signIn(server.backend(), "13800000000");
        // close() destroys the host inside the block, so the request can only be answered once the
        // fragment's view is gone; the test passes as long as the late answer throws nothing
        // during settle.
        synchronized (server.backend()) { // the backend answers once the grid is gone
            Screens.host(ServiceDetialsFragment.newInstance("61", "", 6)).close();
        }
        Screens.settle();
    }

    @Test
    public void eWashAsksForTheCommunityFirstThenShowsTheShop() throws Exception {
        Activity main = serviceTab();
        Activity select = open(main, "洗衣洗鞋", SelectCommunityActivity.class);
        // Choosing the first entry of the first list loads the second list, which needs settle
        // before row 1 exists.
        item(select, R.id.recyclerview1, 0).performClick();
        Screens.settle();
        item(select, R.id.recyclerview2, 1).performClick();
        // The selector's result is handed back to the tab screen by hand, and the tab screen then
        // starts the shop.
        Activity shop = next(main, EWashServiceActivity.class, () -> shadowOf(main).receiveResult(select.getIntent(),
                shadowOf(select).getResultCode(), shadowOf(select).getResultIntent()));
        // The first visit carries the current token, house_id 10001, and -1 for both id and mid.
        assertEquals("https://kd.example/api/E/e_goods?token=" + ShareprefaceUtils.readToken(main) + "&house_id=10001&id=-1&mid=-1",
                shadowOf((WebView) shop.findViewById(R.id.webview)).getLastLoadedUrl());
        // Opening the same entry again goes straight to the shop, now with id and mid 9.
        shop = open(main, "洗衣洗鞋", EWashServiceActivity.class);
        assertTrue(shadowOf((WebView) shop.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("&house_id=10001&id=9&mid=9"));
    }

    @Test
    public void ordersAreListedByStateWithTheirDetails() throws Exception {
        Activity main = serviceTab();
        click(main, R.id.mine_ll);
        OrderActivity orders = next(main, OrderActivity.class, () -> click(main, R.id.before_pay_ll));
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) ((ViewPager) orders.findViewById(R.id.viewpager)).getAdapter();
        String counts = "";
        // Tabs are visited from 3 down to 0 and each count is put in front, so the string reads in
        // tab order: "2101" means 2, 1, 0 and 1 orders.
        for (int tab = 3; tab >= 0; tab--) {
            ((TabLayout) orders.findViewById(R.id.tablayout)).getTabAt(tab).select();
            Screens.settle();
            counts = ((RecyclerView) tabs.getItem(tab).getView().findViewById(R.id.recyclerview)).getAdapter().getItemCount() + counts;
        }
        assertEquals("2101", counts);
        // The first order of tab 1 must be a wash order waiting for pickup and for a payment of
        // 30.
        Activity details = next(orders, OrderDetailsActivity.class, () -> item(tabs.getItem(1).getView(), R.id.recyclerview, 0).performClick());
        assertEquals("洗衣 待取件", text(details, R.id.e_wash) + " " + text(details, R.id.e_collect));
        assertEquals("待付款 ¥30", text(details, R.id.bottom_content_tv) + " " + text(details, R.id.price_tv));
    }

    /** The signed-in user's tab screen showing the service tab. */
    private Activity serviceTab() throws IllegalAccessException {
        Screens.signIn(server.backend(), "13800000000");
        // startMain drops the tab fragments earlier tests left behind; settle lets the first tab
        // finish its requests before the switch.
        mMain = Screens.startMain();
        Screens.settle();
        click(mMain.get(), R.id.service_ll);
        return mMain.get();
    }

    /** The values of the backend's newest order. */
    private String lastOrder(String... keys) {
        // A key that is missing appends "null", and an empty value leaves an empty slot between
        // the spaces.
        JSONArray orders = server.backend().table("orders");
        StringBuilder values = new StringBuilder();
        for (String key : keys) {
            values.append(values.length() == 0 ? "" : " ").append(orders.getJSONObject(orders.size() - 1).get(key));
        }
        return values.toString();
    }

    private static <T extends Activity> T open(Activity from, String text, Class<T> type) {
        // Taps the text on from and asserts that the screen it starts has the given class.
        return next(from, type, () -> tap(from, text));
    }

    /** Does what the user does on `from`, then starts the activity it asked for, as the phone does. */
    private static <T extends Activity> T next(Activity from, Class<T> type, Runnable action) {
        Intent intent = next(from, action);
        // A null intent, meaning nothing was started, fails here with a NullPointerException.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built from the recorded intent, the screen gets the same extras the app sent.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Screens.settle();
        return activity;
    }

    private static Intent next(Activity from, Runnable action) {
        action.run();
        Screens.settle();
        // getNextStartedActivity removes the intent it returns, so each call consumes one started
        // screen.
        return shadowOf(from).getNextStartedActivity();
    }

    /** The same screen opened again: it loads its list anew, as on coming back to it. */
    private static Activity again(Activity screen) {
        // Reusing the old intent gives the new screen the same extras.
        Activity activity = Robolectric.buildActivity(screen.getClass(), screen.getIntent()).setup().get();
        Screens.settle();
        return activity;
    }

    /** Picks the first room in MyRoomActivity for the screen. */
    private static void room(Activity screen, int id) {
        Activity rooms = next(screen, MyRoomActivity.class, () -> click(screen, id));
        item(rooms, R.id.recyclerview, 0).performClick();
        // Passing the intent the room screen was started with lets Robolectric find the request
        // code that the screen used.
        shadowOf(screen).receiveResult(rooms.getIntent(), shadowOf(rooms).getResultCode(), shadowOf(rooms).getResultIntent());
    }

    /** Chooses "as soon as possible" in HopeTimeActivity for the screen, after first tapping the views given. */
    private static void hopeTime(Activity screen, int... first) {
        Activity time = next(screen, HopeTimeActivity.class, () -> click(screen, R.id.time_ll));
        for (int id : first) {
            click(time, id);
        }
        // The given views are tapped before tip_iv; for appliance repair that still ends on the
        // "as soon as possible" text.
        click(time, R.id.tip_iv);
        tap(time, "确定");
        shadowOf(screen).receiveResult(time.getIntent(), shadowOf(time).getResultCode(), shadowOf(time).getResultIntent());
    }

    /** Clicks the view with the id and lets what it started finish (a bound click takes the next one only then). */
    private static void click(Object root, int id) {
        // An id missing from the tree gives null here, and performClick then throws.
        view(root).findViewById(id).performClick();
        Screens.settle();
    }

    /** Clicks the shown view with the text, or its nearest clickable parent. */
    private static void tap(Object root, String text) {
        View view = find(view(root), text);
        // The text must have a clickable view above it; if find returns null, this throws.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        Screens.settle();
    }

    /**
     * Searches depth first in child order and returns the first view whose whole text equals text;
     * once a view is not shown, its subtree is skipped.
     */
    private static View find(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view.isShown() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View view(Object root) {
        // An activity becomes its decor view, so dialogs and popups must be passed as their own
        // views.
        return root instanceof Activity ? ((Activity) root).getWindow().getDecorView() : (View) root;
    }

    private static View item(Object root, int id, int position) {
        // Only rows that are laid out have a holder, so a position off screen gives null and
        // throws here.
        return ((RecyclerView) view(root).findViewById(id)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Object root, int id) {
        return ((TextView) view(root).findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly, with no key events and no settle.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
