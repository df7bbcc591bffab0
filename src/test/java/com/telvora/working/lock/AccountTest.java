/*
 * Robolectric tests drive the app's screens against a local backend: they type into fields, click
 * views, and then check the toast shown, the next activity started, the stored session and the
 * backend's records. Each test starts from the backend's seed. Most steps pass through
 * Screens.settle so that pending requests finish before anything is asserted. The helpers tap,
 * type, open and started share one pattern: act on a view, settle, then read the toast or the
 * queued intent. send covers the lock library's own requests without any screen, by polling the
 * main looper until its callback answers.
 */
package com.telvora.working.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.telvora.working.lock.activity.AboutAppActivity;
import com.telvora.working.lock.activity.BannerWebActivity;
import com.telvora.working.lock.activity.ForgetPasswordActivity;
import com.telvora.working.lock.activity.LoginActivity;
import com.telvora.working.lock.activity.ModifyThePasswordActivity;
import com.telvora.working.lock.activity.RegisterActivity;
import com.telvora.working.lock.fragment.OpenDoorFragment;
import com.telvora.working.lock.pjsip.BaseApplication;
import com.telvora.working.lock.util.ShareprefaceUtils;
import com.telvora.working.locklib.api.DefaultCallback;
import com.telvora.working.locklib.api.request.BindCommunityParams;
import com.telvora.working.locklib.api.request.LoginParams;
import com.telvora.working.locklib.api.response.BaseResponse;
import com.telvora.working.locklib.common.UserDefaults;
import com.telvora.working.locklib.util.SPUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/** The account jobs: register, log in, reset and change the password, version check, log out, lock library. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The backend is reset before each test, so users, codes and passwords changed by one test are
     * never seen by the next.
     */
    @Rule
    public BackendRule server = new BackendRule();

    /**
     * The application context reaches the same preference stores the screens write, so the
     * assertions read what the app saved.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();

    /**
     * Each tap returns the toast of the first rule the form still breaks, so the order of the type
     * calls decides which message appears.
     */
    @Test
    public void registerWithAnSmsCodeRefusesEmptyMismatchedAndWrongInput() {
        ActivityController<RegisterActivity> screen = Robolectric.buildActivity(RegisterActivity.class).setup();
        Activity register = screen.get();
        assertEquals("请输入验证码", tap(register, R.id.register_tv));
        type(register, R.id.phone_et, "13700000000");
        assertEquals("验证码已发送", tap(register, R.id.getcode_tv));
        // A one-character code passes the local checks; it is only refused once the passwords
        // match and the request reaches the backend.
        type(register, R.id.code_et, "x");
        assertEquals("请输入密码", tap(register, R.id.register_tv));
        type(register, R.id.password_et, "abc123");
        type(register, R.id.secondpassword_et, "abc124");
        assertEquals("两次密码输入不一致", tap(register, R.id.register_tv));
        type(register, R.id.secondpassword_et, "abc123");
        assertEquals("验证码错误", tap(register, R.id.register_tv));

        // The backend's generated code for this phone makes the otherwise identical form succeed.
        type(register, R.id.code_et, server.backend().smsCode("13700000000"));
        assertEquals("注册成功", tap(register, R.id.register_tv));
        assertTrue(register.isFinishing());
        // The backend keeps the password exactly as typed, which lets the test compare it
        // directly.
        assertEquals("abc123", server.backend().user("13700000000").getString("password"));
        screen.close(); // ends the code's countdown
    }

    /**
     * The checks run in this order: agreement box, phone length (the ten-digit number fails, the
     * eleven-digit one passes), password presence, then the server's verdict.
     */
    @Test
    public void logInChecksTheFormAndStoresTheSession() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("请阅读并同意“服务协议”及“用户隐私”协议", tap(login, R.id.login_btn));
        tap(login, R.id.checkBoxAgreement);
        type(login, R.id.phone_et, "1390000000");
        assertEquals("请填写正确手机号码", tap(login, R.id.login_btn));
        type(login, R.id.phone_et, "13900000000");
        assertEquals("请填写密码", tap(login, R.id.login_btn));
        type(login, R.id.password_et, "654321");
        // 654321 is refused and 123456 is accepted, so 123456 is the seeded password for this
        // account.
        assertEquals("账号或密码错误", tap(login, R.id.login_btn));

        type(login, R.id.password_et, "123456");
        assertEquals("登录成功", tap(login, R.id.login_btn));
        assertEquals(MainActivity.class.getName(), started(login));
        assertTrue(login.isFinishing());
        // The session is split between stores: uid, token, phone and the manager flag go to
        // ShareprefaceUtils, while the SIP account goes to the single SPUtils file.
        assertEquals(server.backend().user("13900000000").getString("uid"), ShareprefaceUtils.readToUID(mContext));
        assertTrue(ShareprefaceUtils.readToken(mContext).length() > 0);
        assertEquals("13900000000", ShareprefaceUtils.readPhone(mContext));
        assertTrue(ShareprefaceUtils.readIsManager(mContext));
        // SPUtils.get returns Object, and assertEquals compares with equals, so the String default
        // reads the stored string back.
        assertEquals("1002", SPUtils.get(mContext, "pjsip_account", ""));
        assertEquals("sip1002", SPUtils.get(mContext, "pisip_password", ""));
    }

    /**
     * With no session the launcher finishes and opens login; after signIn, the login screen itself
     * forwards to the tab screen at once.
     */
    @Test
    public void theLauncherSendsTheSignedOutToLoginAndAStoredTokenSkipsIt() throws Exception {
        // Closing the controller at the end of the block destroys the activity before the next
        // step.
        try (ActivityController<MainActivity> main = Screens.startMain()) {
            assertTrue(main.get().isFinishing());
            assertEquals(LoginActivity.class.getName(), started(main.get()));
        }
        Screens.signIn(server.backend(), "13800000000");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(), started(login));
        try (ActivityController<MainActivity> main = Screens.startMain()) {
            // A single back press only warns; the tab screen stays open until a second press.
            main.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertEquals("再次点击退出程序", ShadowToast.getTextOfLatestToast());
            assertFalse(main.get().isFinishing());
            // Pending work from the warning is allowed to run out before the controller closes.
            Screens.settle();
        }
    }

    @Test
    public void aForgottenPasswordIsResetWithAnSmsCode() {
        ActivityController<ForgetPasswordActivity> screen = Robolectric.buildActivity(ForgetPasswordActivity.class).setup();
        Activity forget = screen.get();
        type(forget, R.id.phone_et, "13800000000");
        assertEquals("验证码已发送", tap(forget, R.id.getcode_tv));
        type(forget, R.id.code_et, server.backend().smsCode("13800000000"));
        type(forget, R.id.new_password_et, "111222");
        type(forget, R.id.new_password_again_et, "111222");
        assertEquals("密码重置成功", tap(forget, R.id.submit_tv));
        assertTrue(forget.isFinishing());
        assertEquals("111222", server.backend().user("13800000000").getString("password"));
        screen.close(); // ends the code's countdown
    }

    /**
     * The wrong old password 000000 is refused first; then the seeded 123456 succeeds, and the
     * backend holds 654321.
     */
    @Test
    public void thePasswordIsChangedFromTheMineTab() throws Exception {
        Screens.signIn(server.backend(), "13800000000");
        try (ActivityController<MainActivity> main = mineTab()) {
            Activity modify = open(main.get(), R.id.modify_password_ll, ModifyThePasswordActivity.class);
            type(modify, R.id.old_password_et, "000000");
            type(modify, R.id.new_password_et, "654321");
            type(modify, R.id.new_password_again_et, "654321");
            assertEquals("原密码错误", tap(modify, R.id.submit_tv));
            type(modify, R.id.old_password_et, "123456");
            assertEquals("修改成功", tap(modify, R.id.submit_tv));
            assertTrue(modify.isFinishing());
            assertEquals("654321", server.backend().user("13800000000").getString("password"));
        }
    }

    @Test
    public void aNewerVersionIsOfferedOnStartAndInAboutAndDownloaded() throws Exception {
        // Raising the backend's version number to 1.1 makes the tab screen offer an update as soon
        // as it starts.
        server.backend().data().getJSONObject("version").put("num", "1.1");
        Screens.signIn(server.backend(), "13800000000");
        try (ActivityController<MainActivity> main = mineTab()) {
            assertEquals("软件版本更新", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
            Activity about = open(main.get(), R.id.about_app_ll, AboutAppActivity.class);
            // The About screen's use row opens the web screen with the guide address passed as the
            // url extra.
            assertEquals("https://help.example/app/guide",
                    open(about, R.id.use_ll, BannerWebActivity.class).getIntent().getStringExtra("url"));
            // The reset makes sure that the dialog read next comes from the version row, not the
            // one shown at start.
            ShadowAlertDialog.reset();
            tap(about, R.id.version_rl);
            AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("1.修复已知问题\n2.优化开门速度", shadowOf(offer).getMessage().toString());
            // as on a phone, the app's external files lie under external storage; FileProvider caches its roots
            ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
            ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
            // Accepting the offer downloads the file; settle waits for the download before the
            // install intent is checked.
            offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Screens.settle();
            // The install intent is typed with the APK MIME type, not addressed to a component.
            assertEquals("application/vnd.android.package-archive", shadowOf(about).getNextStartedActivity().getType());
            assertEquals(4096, new File(about.getExternalFilesDir(null), "update.apk").length());
            // Clearing the cache again means later tests don't reuse roots computed from the
            // changed storage directory.
            ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        }
    }

    @Test
    public void rightAfterLogInTheKeyDownloadUsesTheDefaultCommunity() throws Exception {
        // The house is pointed at door 301 and the first key at community 10001, so the stored key
        // shows which community the download used.
        server.backend().table("houses").getJSONObject(0).put("door_id", 301);
        server.backend().table("keys").getJSONObject(0).put("plot_id", 10001);
        UserDefaults.defaults().clear(); // a fresh phone: the lock library has no session before a key is downloaded
        Screens.signIn(server.backend(), "13800000000");
        try (ActivityController<MainActivity> main = Screens.startMain()) {
            Screens.settle();
            assertFalse(BaseApplication.getDaoInstant().getGPRSEntityDao().loadAll().isEmpty()); // the key tab keeps the community's locks
            tap(main.get(), R.id.key_rl);
            // The key fragment is reached through its static instance; clicking its load row
            // starts the key download.
            OpenDoorFragment.getInstance().getView().findViewById(R.id.loaddata_ll).performClick();
            Screens.settle();
            // 10001 is the community written into the backend's key row, so the download used that
            // row's community.
            assertEquals("10001", BaseApplication.getDaoInstant().getKeyPackageEntityDao().loadAll().get(0).getCommunityId());
        }
    }

    @Test
    public void logOutFromTheMineTabClearsTheSession() throws Exception {
        Screens.signIn(server.backend(), "13800000000");
        try (ActivityController<MainActivity> main = mineTab()) {
            // The lock library's token is seeded first, so the test can prove that logout clears
            // it as well.
            UserDefaults.defaults().setToken(ShareprefaceUtils.readToken(mContext));
            tap(main.get(), R.id.quit_tv);
            // After logout the app's token reads as an empty string, but the lock library's token
            // is null.
            assertEquals("", ShareprefaceUtils.readToken(mContext));
            assertNull(UserDefaults.defaults().getToken());
            assertEquals(LoginActivity.class.getName(), started(main.get()));
            assertTrue(main.get().isFinishing());
        }
    }

    @Test
    public void theLockLibraryLogsInAndBindsTheCommunityWithTheSessionToken() throws Exception {
        // The anonymous TypeToken subclass keeps the generic response type, which send hands on to
        // DefaultCallback.
        Type type = new TypeToken<BaseResponse<Map<String, String>>>() { }.getType();
        // A wrong password still arrives through onSuccess, as a response with code 400; an
        // exception in its place would fail the cast to BaseResponse.
        BaseResponse<Map<String, String>> refused = send(login("000000"), type);
        assertEquals(400, refused.code);
        assertEquals("账号或密码错误", refused.msg);

        BaseResponse<Map<String, String>> session = send(login("123456"), type);
        assertEquals(200, session.code);
        assertEquals("10000", session.getData().get("communityId"));
        // The bind request below depends on this token being stored in UserDefaults.
        UserDefaults.defaults().setToken(session.getData().get("token"));

        BindCommunityParams bind = new BindCommunityParams();
        bind.parkId = "10001";
        // The explicit type argument is needed because the result is only read through .msg, which
        // gives nothing to infer T from.
        assertEquals("绑定成功", AccountTest.<BaseResponse<Map<String, String>>>send(bind, type).msg);
        // The backend records the bound community as the user's plot_id.
        assertEquals(10001, server.backend().user("13800000000").getIntValue("plot_id"));
    }

    /** The tab screen of a signed-in user, showing the Mine tab. */
    private static ActivityController<MainActivity> mineTab() throws Exception {
        // The caller owns the returned controller and must close it, as the tests do with
        // try-with-resources.
        ActivityController<MainActivity> main = Screens.startMain();
        main.get().findViewById(R.id.mine_ll).performClick();
        Screens.settle();
        return main;
    }

    /** Clicks the view and lets the requests finish: the toast shown then, or null. */
    private static String tap(Activity activity, int id) {
        // The reset keeps an older toast from passing as this click's result; null then means the
        // click showed no toast.
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        Screens.settle();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * setText replaces the field's whole text, so typing into a field again overwrites the earlier
     * value.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks the view and starts the activity it opens, which must be of the given type. */
    private static <T extends Activity> T open(Activity activity, int id, Class<T> type) {
        tap(activity, id);
        assertEquals(type.getName(), started(activity));
        // started only peeks, so the intent is still queued here; this call takes it, and the new
        // activity gets the click's extras, such as url.
        return Robolectric.buildActivity(type, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    /** The next activity of the app that was started (the tab screen also asks the system for permissions). */
    private static String started(Activity activity) {
        // Intents without a component, such as permission requests to the system, are dropped; if
        // none is left, peek returns null and this throws NullPointerException.
        while (shadowOf(activity).peekNextStartedActivity().getComponent() == null) {
            shadowOf(activity).getNextStartedActivity();
        }
        return shadowOf(activity).peekNextStartedActivity().getComponent().getClassName();
    }

    /**
     * The account is the seeded one; only the password changes between the refused and the
     * accepted login.
     */
    private static LoginParams login(String password) {
        LoginParams login = new LoginParams();
        login.account = "13800000000";
        login.password = password;
        return login;
    }

    /** Sends a lock library request as its callers do, through DefaultCallback, and waits for the answer. */
    private static <T> T send(RequestParams params, Type type) throws Exception {
        // AtomicReference carries the answer from the callback's thread to the polling loop.
        final AtomicReference<Object> answer = new AtomicReference<>();
        x.http().post(params, new DefaultCallback<T>(new Callback.CommonCallback<T>() {
            @Override
            public void onSuccess(T result) {
                answer.set(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                answer.set(ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                answer.set(cex);
            }

            // onFinished sets nothing, so the loop keeps waiting for one of the other three
            // callbacks.
            @Override
            public void onFinished() {
            }
        }, type));
        // The loop gives up after 200 rounds, about 10 seconds of real sleep; on timeout the
        // result is null.
        for (int i = 0; i < 200 && answer.get() == null; i++) {
            // Idling the main looper runs callbacks posted to the main thread, which sleeping
            // alone would never deliver.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // The cast is unchecked here; an exception stored by onError only fails with
        // ClassCastException where the caller assigns the result.
        @SuppressWarnings("unchecked")
        T result = (T) answer.get();
        return result;
    }
}
