package com.telvora.working.lock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telvora.working.lock.fragment.HomeFragment;
import com.telvora.working.lock.fragment.MineFragment;
import com.telvora.working.lock.fragment.NearFragment;
import com.telvora.working.lock.fragment.OpenDoorFragment;
import com.telvora.working.lock.fragment.ServiceFragment;
import com.telvora.working.lock.host.Backend;
import com.telvora.working.lock.util.ShareprefaceUtils;
import com.telvora.working.locklib.util.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** What the job tests share: a signed-in user, and time for the app's requests to the backend. */
public final class Screens {

    /** The services the test's application has started, one instance each, as a phone keeps them. */
    private static final Map<String, ServiceController<? extends Service>> sServices = new HashMap<>();
    private static Application sServicesApplication;

    private Screens() {
    }

    /** Nothing in the app hosts some fragments (the monitor, a service's item grid): a plain activity does here. */
    public static ActivityController<FragmentActivity> host(Fragment fragment) {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /** Stores the session as LoginActivity does after a successful login, without going through the screen. */
    public static void signIn(Backend backend, String phone) {
        Context context = RuntimeEnvironment.getApplication();
        JSONObject user = backend.user(phone);
        ShareprefaceUtils.writeToUID(context, user.getString("uid"));
        ShareprefaceUtils.writeToken(context, backend.token(phone));
        ShareprefaceUtils.writePhone(context, phone);
        ShareprefaceUtils.writeIsManager(context, user.getIntValue("gly") == 1);
        SPUtils.put(context, "pjsip_account", user.getString("freeswitch"));
        SPUtils.put(context, "pisip_password", user.getString("sip_password"));
        SPUtils.put(context, "house_id", 10000);
    }

    /**
     * Lets the app's requests finish and their callbacks run: idles the main looper (moving its clock on by 100 ms a
     * step) until it and OkHttp's threads have been quiet for a few steps, or 10 s have passed.
     */
    public static void settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10_000;
        for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < end; ) {
            main.idleFor(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            quiet = !main.isIdle() || requesting() ? 0 : quiet + 1;
        }
    }

    /**
     * Starts the tab screen as the launcher does. Its tabs are fragments the app keeps one of in static fields; a
     * test stands for a fresh start of the app, so those an earlier test left are let go first. The test destroys it.
     */
    public static ActivityController<MainActivity> startMain() throws IllegalAccessException {
        for (Class<?> tab : new Class<?>[]{HomeFragment.class, ServiceFragment.class, NearFragment.class, MineFragment.class,
                OpenDoorFragment.class}) {
            for (Field field : tab.getDeclaredFields()) {
                if (field.getType() == tab && Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Runs the services the app has started as a phone does: the first start creates one, later starts reach it. */
    public static void runServices() throws ClassNotFoundException {
        Application application = RuntimeEnvironment.getApplication();
        if (application != sServicesApplication) {
            sServices.clear();
            sServicesApplication = application;
        }
        for (Intent intent; (intent = shadowOf(application).getNextStartedService()) != null; ) {
            String name = intent.getComponent().getClassName();
            if (!sServices.containsKey(name)) {
                sServices.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create());
            }
            sServices.get(name).withIntent(intent).startCommand(0, 1);
        }
    }

    /** The word shown on a button: a shown text of the button's parent whose middle lies on the button, or null. */
    public static String word(View button) {
        ViewGroup parent = (ViewGroup) button.getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int x = (child.getLeft() + child.getRight()) / 2;
            int y = (child.getTop() + child.getBottom()) / 2;
            if (child instanceof TextView && child.isShown() && x > button.getLeft() && x < button.getRight()
                    && y > button.getTop() && y < button.getBottom()) {
                return ((TextView) child).getText().toString();
            }
        }
        return null;
    }

    /** OkHttp names a thread after the URL while it runs a call. */
    private static boolean requesting() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("OkHttp http")) {
                return true;
            }
        }
        return false;
    }
}
