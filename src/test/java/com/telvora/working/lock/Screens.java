package com.telvora.working.lock;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.telvora.working.lock.host.Backend;
import com.telvora.working.lock.util.ShareprefaceUtils;
import com.telvora.working.locklib.util.SPUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** What the job tests share: a signed-in user, and time for the app's requests to the backend. */
public final class Screens {

    private Screens() {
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
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; ) {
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
