/*
 * Smoke-tests that every screen can be built: the single test signs in and loops over each
 * activity the package manager lists for the app, gives the three that read extras the data their
 * callers pass, runs the activity to resume and closes it. MainActivity is started through
 * Screens.startMain, and each of its five tabs is clicked. The two fragments then open inside a
 * plain FragmentActivity from Screens.host. The test has no assertions and fails only if something
 * throws.
 */
package com.telvora.working.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.telvora.working.lock.activity.NoticeInfoActivity;
import com.telvora.working.lock.activity.ShowImageActivity;
import com.telvora.working.lock.activity.UserInfoActivity;
import com.telvora.working.lock.fragment.MonitorFragment;
import com.telvora.working.lock.fragment.ServiceDetialsFragment;
import com.telvora.working.lock.model.NoticeBean;
import com.telvora.working.lock.model.UserInfoBean;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Every activity of the manifest opens (with the extras its callers give), and so does every fragment: in its host
 * activity, the two that have none in a plain FragmentActivity; MainActivity shows each of its tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class EveryScreenTest {

    /**
     * The backend rows used for the extras below come from this rule.
     */
    @Rule
    public BackendRule server = new BackendRule();

    @Test
    public void everyActivityAndFragmentOpens() throws Exception {
        // The manager user is signed in, so screens that need a session get one.
        Screens.signIn(server.backend(), "13900000000");
        Context context = RuntimeEnvironment.getApplication();
        for (ActivityInfo info : context.getPackageManager().getPackageInfo(context.getPackageName(),
                PackageManager.GET_ACTIVITIES).activities) {
            Intent intent = new Intent().setClassName(context, info.name);
            if (info.name.equals(NoticeInfoActivity.class.getName())) {
                // The first notices row is parsed into the bean type the notice screen reads from
                // its "data" extra.
                intent.putExtra("data", JSON.parseObject(server.backend().table("notices").getString(0), NoticeBean.DataBean.class));
            } else if (info.name.equals(UserInfoActivity.class.getName())) {
                // The profile screen gets the signed-in user's row as a UserInfoBean.DataBean
                // under "data".
                intent.putExtra("data", JSON.parseObject(server.backend().user("13900000000").toJSONString(), UserInfoBean.DataBean.class));
            } else if (info.name.equals(ShowImageActivity.class.getName())) {
                // The image viewer needs a non-empty "list" of paths; one upload path is enough.
                intent.putStringArrayListExtra("list", new ArrayList<>(Collections.singletonList("/upload/1.jpg")));
            }
            // Every other activity is built from the intent and taken through create, start and
            // resume by setup().
            ActivityController<? extends Activity> screen = info.name.equals(MainActivity.class.getName()) ? Screens.startMain()
                    : Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup();
            Screens.settle();
            if (screen.get() instanceof MainActivity) {
                // main_ll is clicked last, so the screen is back on its first tab when it closes.
                for (int tab : new int[]{R.id.service_ll, R.id.near_ll, R.id.mine_ll, R.id.key_rl, R.id.main_ll}) {
                    screen.get().findViewById(tab).performClick();
                    Screens.settle();
                }
            }
            // Closing each screen before the next starts keeps one activity alive at a time.
            screen.close();
        }
        // These two fragments are not hosted by any manifest activity, so each is attached to a
        // plain FragmentActivity.
        for (Fragment fragment : new Fragment[]{MonitorFragment.getInstance(), ServiceDetialsFragment.newInstance("1", "", 6)}) {
            ActivityController<FragmentActivity> host = Screens.host(fragment);
            Screens.settle();
            host.close();
        }
    }
}
