/*
 * Runs MainActivity against the BackendRule backend and checks the home tab: its titles, lists and
 * banner, the screen each tap starts, how it reloads after a tab switch, and that requests still
 * running when the app closes end quietly. openHome signs in, starts the app and drains every
 * activity it starts at launch, so later getNextStartedActivity calls see only the test's own
 * taps. Views are reached through HomeFragment.getInstance(), the shared fragment, so every test's
 * app must be destroyed before the next one builds its tabs.
 */
package com.telvora.working.lock.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telvora.working.lock.BackendRule;
import com.telvora.working.lock.MainActivity;
import com.telvora.working.lock.R;
import com.telvora.working.lock.Screens;
import com.telvora.working.lock.activity.AttendanceInspectionActivity;
import com.telvora.working.lock.activity.BannerWebActivity;
import com.telvora.working.lock.activity.CommunityAcrossActivity;
import com.telvora.working.lock.activity.ExpressSearchActivity;
import com.telvora.working.lock.activity.FeedbackActivity;
import com.telvora.working.lock.activity.NoticeInfoActivity;
import com.telvora.working.lock.activity.PhoneActivity;
import com.telvora.working.lock.activity.PropertyPayActivity;
import com.telvora.working.lock.activity.RepairActivity;
import com.telvora.working.lock.activity.ReplacePackageActivity;
import com.telvora.working.lock.activity.SaleActivity;
import com.telvora.working.lock.activity.WeatherActivity;
import com.telvora.working.lock.host.Phone;
import com.telvora.working.lock.pjsip.WebViewActivity;
import com.telvora.working.lock.util.ShareprefaceUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The home tab as MainActivity hosts it: dashboard, notices, weather and web pages. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /**
     * The tests read and edit the backend's tables through this rule, for example adding an icon
     * before the app loads them.
     */
    @Rule
    public BackendRule server = new BackendRule();

    /**
     * Null when a test has already destroyed the app itself, which tells closeApp to skip it.
     */
    private ActivityController<MainActivity> mApp;
    private MainActivity mMain;

    /** The tabs are kept in static fields: they come free for the next app only when this one is gone. */
    @After
    public void closeApp() {
        if (mApp != null) {
            mApp.pause().stop().destroy();
        }
    }

    @Test
    public void dashboardFollowsTheCommunityAndEachIconOpensItsScreen() {
        openHome("13900000000");
        assertEquals("幸福家园", homeText(R.id.title_tv));
        assertEquals("18℃", homeText(R.id.weather_tv));
        // Two notices and two banner pages come from the backend for the default community.
        assertEquals(2, count(R.id.recyclerview_notice));
        assertEquals(2, banner().getAdapter().getCount());
        // Expected targets of the first eight icons, in grid order.
        Class<?>[] screens = {FeedbackActivity.class, RepairActivity.class, PhoneActivity.class, ExpressSearchActivity.class,
                ReplacePackageActivity.class, CommunityAcrossActivity.class, PropertyPayActivity.class,
                AttendanceInspectionActivity.class};
        for (int i = 0; i < screens.length; i++) {
            assertEquals(screens[i].getName(), tapItem(R.id.recyclerview, i).getComponent().getClassName());
        }
        // The sale entry is a plain view, not a grid item, so it is clicked directly.
        assertEquals(SaleActivity.class.getName(), click(home(R.id.sale_ll)).getComponent().getClassName());

        // Stores a different community id and name for this phone; after the reload the title and
        // notices follow it, down to a single notice.
        ShareprefaceUtils.writeDCD(mMain, "13900000000", 10001);
        ShareprefaceUtils.writeDCName(mMain, "13900000000", "阳光花园");
        showHomeAgain();
        assertEquals("阳光花园", homeText(R.id.title_tv));
        assertEquals(1, count(R.id.recyclerview_notice));
        assertEquals("电梯年检", text(home(R.id.recyclerview_notice), R.id.title_tv));
    }

    @Test
    public void iconGridOpensNothingForAnUnknownIconNorForAResidentOnTheStaffIcon() {
        // Adds a ninth icon whose id the app has no screen for; it lands at position 8.
        server.backend().table("icons").add(new JSONObject().fluentPut("id", 9).fluentPut("name", "新服务").fluentPut("icon", "/9.png"));
        openHome("13800000000");
        // Position 7 is the staff icon that opened attendance and inspection in the test above;
        // for this resident it starts nothing and shows a toast instead.
        assertNull(tapItem(R.id.recyclerview, 7));
        assertEquals("您还没有认证小区物业", ShadowToast.getTextOfLatestToast());
        assertNull(tapItem(R.id.recyclerview, 8));
    }

    @Test
    public void leavingTheAppWhileItsTabsLoadEndsTheirRequests() {
        openHome("13800000000");
        // Each click below starts a tab's request; holding the backend's lock keeps every answer
        // back until the app is destroyed.
        synchronized (server.backend()) { // the backend answers once the app is gone
            mMain.findViewById(R.id.key_rl).performClick();
            // The door fragment is shown by the key tab, so its load button exists only after that
            // click.
            OpenDoorFragment.getInstance().getView().findViewById(R.id.loaddata_ll).performClick();
            mMain.findViewById(R.id.near_ll).performClick();
            mMain.findViewById(R.id.mine_ll).performClick();
            mMain.findViewById(R.id.main_ll).performClick();
            mApp.pause().stop().destroy();
        }
        // Lets the held answers arrive for screens that are gone; the test passes if nothing
        // throws.
        Screens.settle();
        // Cleared so closeApp does not destroy the app a second time.
        mApp = null;
    }

    @Test
    public void aLikedNoticeIsReportedLikedAfterwards() {
        openHome("13800000000");
        // The notice screen is built from the intent the tap produced, since Robolectric does not
        // start it.
        Activity notice = Robolectric.buildActivity(NoticeInfoActivity.class, tapItem(R.id.recyclerview_notice, 0)).setup().get();
        assertEquals("停水通知", text(notice, R.id.title_tv));
        assertEquals("阅读  36", text(notice, R.id.read_tv));
        View like = notice.findViewById(R.id.thumb_up_iv);
        assertTrue(like.isEnabled());
        like.performClick();
        Screens.settle();
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        // A successful like disables the button so it cannot be pressed twice.
        assertFalse(like.isEnabled());

        // After a reload the notice again opens with the button disabled, so the liked state comes
        // back from the backend.
        showHomeAgain();
        notice = Robolectric.buildActivity(NoticeInfoActivity.class, tapItem(R.id.recyclerview_notice, 0)).setup().get();
        assertFalse(notice.findViewById(R.id.thumb_up_iv).isEnabled());
    }

    @Test
    public void weatherShowsTheCityTodayAndTheForecastDays() {
        openHome("13800000000");
        Activity weather = Robolectric.buildActivity(WeatherActivity.class, click(home(R.id.weather_ll))).setup().get();
        Screens.settle();
        assertEquals("沈阳市", text(weather, R.id.city_tv));
        assertEquals("18℃", text(weather, R.id.temperature_tv));
        assertEquals("22 ~ 12℃", text(weather, R.id.weather_temperature_tv));
        RecyclerView days = weather.findViewById(R.id.recyclerview);
        // The forecast holds four days; position 1 is the second day.
        assertEquals(4, days.getAdapter().getItemCount());
        assertEquals("多云", text(days.findViewHolderForAdapterPosition(1).itemView, R.id.weather_tv));

        // With an expired token the weather request fails and the city stays empty.
        ShareprefaceUtils.writeToken(mMain, "expired");
        weather = Robolectric.buildActivity(WeatherActivity.class, click(home(R.id.weather_ll))).setup().get();
        Screens.settle();
        assertEquals("", text(weather, R.id.city_tv));
    }

    @Test
    public void bannerAndPromoPagesShowTheirTitleAndBackCloses() throws Exception {
        openHome("13800000000");
        // Both intents are taken first, while the home tab is still the screen under test.
        Intent banner = click(banner().getChildAt(0));
        Intent promo = click(home(R.id.iv_top));
        assertPage(BannerWebActivity.class, banner, "http://app.example/page/activity", "社区活动");
        assertPage(WebViewActivity.class, promo, "http://app.example/page/car", "汽车保养");
    }

    private void assertPage(Class<? extends Activity> type, Intent intent, String url, String title) throws Exception {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Each page is built from its intent and must load the given URL into its web view.
        Activity page = Robolectric.buildActivity(type, intent).setup().get();
        WebView webView = page.findViewById(R.id.webview);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // The title is read only after Phone.showPage has run on the web view.
        Phone.showPage(webView);
        assertEquals(title, text(page, R.id.title_tv));
        // The back button finishes the page.
        page.findViewById(R.id.back_rl).performClick();
        assertTrue(page.isFinishing());
    }

    /** Signs the user in and starts the app, which opens on the home tab. */
    private void openHome(String phone) {
        Screens.signIn(server.backend(), phone);
        mApp = Robolectric.buildActivity(MainActivity.class).setup();
        mMain = mApp.get();
        Screens.settle();
        // Launch may start several activities, and each may trigger more work, so the queue is
        // drained and settled until empty.
        while (shadowOf(mMain).getNextStartedActivity() != null) {
            Screens.settle();
        }
    }

    /** Another tab, then home again: the tab reloads its data. */
    private void showHomeAgain() {
        // Switching to the near tab and back makes the home tab load its data again.
        mMain.findViewById(R.id.near_ll).performClick();
        mMain.findViewById(R.id.main_ll).performClick();
        Screens.settle();
    }

    private View home(int id) {
        return HomeFragment.getInstance().getView().findViewById(id);
    }

    /** The top banner's pages. */
    private ViewPager banner() {
        // The banner widget's first child is its ViewPager.
        return (ViewPager) ((ViewGroup) home(R.id.convenientbanner)).getChildAt(0);
    }

    private String homeText(int id) {
        return ((TextView) home(id)).getText().toString();
    }

    private int count(int listId) {
        return ((RecyclerView) home(listId)).getAdapter().getItemCount();
    }

    /** Taps an item of a home list: the screen it starts, or null. */
    private Intent tapItem(int listId, int position) {
        // Works only on rows already bound by a layout pass; an unbound position yields no holder
        // and this throws.
        return click(((RecyclerView) home(listId)).findViewHolderForAdapterPosition(position).itemView);
    }

    private Intent click(View view) {
        view.performClick();
        Screens.settle();
        // Null when the click started nothing, which the icon tests rely on.
        return shadowOf(mMain).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        // Searches the whole window, so the id is found whatever layout holds it.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
