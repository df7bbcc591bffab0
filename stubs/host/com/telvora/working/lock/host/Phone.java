/*
 * Stands in for the phone that runs the app: it starts the community's server (Backend) and the Wi-Fi lock of
 * community 10000 (the phone is on the lock's network "10000-000", the lock at the gateway 127.0.0.1) and puts the
 * seed's Bluetooth locks in range (LockDevice); each lock opens for the keys the backend issues in its community and
 * the Wi-Fi lock holds the community's black list from the seed. It starts the app under Robolectric from its
 * launcher activity, follows the activities it starts and finishes, runs the services it starts (one instance each,
 * as a phone keeps a started service), and plays user actions read one per line from a file (first argument) or
 * standard input, printing the screen after each; a tap reaches only the topmost window. Its web engine fetches the
 * page a WebView is given from the server and hands the page's title to the app. It brings the app push
 * notifications (JPush), has iBeacons (Beacon) come into range and cards held to the Bluetooth locks.
 * Run by start.sh beside the stubs folder; README "Start" lists the actions.
 */
package com.telvora.working.lock.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.DhcpInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.inuker.bluetooth.library.LockDevice;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.telvora.working.lock.service.GuardService;
import com.telvora.working.locklib.keycenter.tasks.AbstractTask;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {

    private static final String ACTIONS = "phone.actions";
    private static final long STEP = 50;
    private static final long TIMEOUT = 20000;

    /** An activity on the back stack; requestCode is -1 unless it was started for a result. */
    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    /** An action that names nothing on the screen. */
    private static final class NotOnScreen extends RuntimeException {
        NotOnScreen(String message) {
            super(message);
        }
    }

    private final List<Entry> mStack = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> mServices = new HashMap<>();
    private final Application mApplication = RuntimeEnvironment.getApplication();
    /** The url each WebView has shown the page of. */
    private final Map<View, String> mPages = new WeakHashMap<>();
    private int mToastCount;
    /** The iBeacons in the phone's range. */
    private final List<Beacon> mBeacons = new ArrayList<>();
    /** The seed's Bluetooth locks by name. */
    private final Map<String, LockDevice> mLocks = new HashMap<>();
    /** The activity whose last request for a result went to another app (the gallery), or null. */
    private Entry mAskedOutside;
    private int mServiceStarts;

    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty(ACTIONS, args[0]);
        }
        Result result = new JUnitCore().run(Phone.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Backend backend = Backend.start();
        addBluetoothLocks(backend);
        try (WifiLockDevice lock = new WifiLockDevice(0, "10000",
                String.join(",", backend.blackList("10000")).getBytes(StandardCharsets.UTF_8), backend.keys("10000"))) {
            System.setProperty(AbstractTask.LOCK_PORT_SETTING, String.valueOf(lock.getPort()));
            joinWifi("10000-000");
            shadowOf((SensorManager) mApplication.getSystemService(Context.SENSOR_SERVICE))
                    .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            // as on a phone, the app's external files lie under external storage (where its FileProvider shares);
            // what the app wrote on the storage at its start (the idle marker InfoParams) is there too
            Path started = Environment.getExternalStorageDirectory().toPath();
            Path storage = Environment.getExternalStoragePublicDirectory(null).toPath();
            ShadowEnvironment.setExternalStorageDirectory(storage);
            try (Stream<Path> files = Files.walk(started)) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    Path copy = storage.resolve(started.relativize(file));
                    if (!Files.exists(copy)) {
                        Files.copy(file, copy);
                    }
                }
            }
            Intent launcher = mApplication.getPackageManager().getLaunchIntentForPackage(mApplication.getPackageName());
            if (launcher == null) {
                launcher = new Intent().setClassName(mApplication, mApplication.getPackageName() + ".MainActivity");
            }
            start(launcher, -1);
            follow();
            printScreen();
            String file = System.getProperty(ACTIONS);
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    file == null ? System.in : new FileInputStream(file), StandardCharsets.UTF_8))) {
                for (String line; !mStack.isEmpty() && (line = reader.readLine()) != null; ) {
                    line = line.trim();
                    if (line.isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    System.out.println("> " + line);
                    try {
                        act(line);
                        follow();
                    } catch (NotOnScreen e) {
                        System.out.println("! " + e.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace(System.out);
                    }
                    printScreen();
                }
            }
        }
    }

    private void joinWifi(String ssid) {
        WifiManager wifiManager = (WifiManager) mApplication.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setSSID(ssid);
        shadowOf(wifiManager).setConnectionInfo(wifiInfo);
        DhcpInfo dhcpInfo = new DhcpInfo();
        dhcpInfo.gateway = 0x0100007F; // 127.0.0.1, low byte first as Android gives it
        shadowOf(wifiManager).setDhcpInfo(dhcpInfo);
        // the phone is in the lock network's range: the scan finds it
        shadowOf(wifiManager).setScanResults(new ArrayList<>(Collections.singletonList(
                ShadowScanResult.newInstance(ssid, "0c:1a:10:00:00:00", "[ESS]", -50, 2412))));
    }

    /** Bluetooth is on, and each Bluetooth lock of the seed is in range, opening for its community's keys. */
    private void addBluetoothLocks(Backend backend) {
        BluetoothAdapter.getDefaultAdapter().enable();
        for (Object lock : backend.table("locks")) {
            if (((JSONObject) lock).getIntValue("is_gprs") != 1) {
                String name = ((JSONObject) lock).getString("lock_id");
                mLocks.put(name, LockDevice.add(name, backend.keys(((JSONObject) lock).get("plot_id")).toArray(new String[0])));
            }
        }
    }

    // ---------------------------------------------------------------- the actions

    private void act(String line) throws Exception {
        String[] words = line.split(" ", 2);
        String rest = words.length > 1 ? words[1].trim() : "";
        String[] idAndRest = rest.split(" ", 2);
        String second = idAndRest.length > 1 ? idAndRest[1] : "";
        switch (words[0]) {
            case "type":
                type((EditText) find(idAndRest[0]), second);
                break;
            case "click":
                tap(find(rest));
                break;
            case "clicktext":
                clickText(rest, false);
                break;
            case "longclicktext":
                clickText(rest, true);
                break;
            case "item":
                item(find(idAndRest[0]), Integer.parseInt(second.trim()));
                break;
            case "back":
                back();
                break;
            case "refresh":
                ((SmartRefreshLayout) find(rest)).autoRefresh();
                break;
            case "loadmore":
                ((SmartRefreshLayout) find(rest)).autoLoadmore();
                break;
            case "wait":
                pass(Long.parseLong(rest));
                break;
            case "screen":
                break;
            case "shake":
                shake();
                break;
            case "screenon":
                mApplication.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
                break;
            case "near":
                LockDevice.add(rest, ""); // a lock in range, advertising that name
                break;
            case "swipe":
                if (!mLocks.containsKey(idAndRest[0])) {
                    throw new NotOnScreen("no Bluetooth lock " + idAndRest[0]);
                }
                mLocks.get(idAndRest[0]).swipeCard(second.trim());
                break;
            case "pick":
                pick(rest);
                break;
            case "shot":
                shot(rest);
                break;
            case "bluetooth":
                Beacon.bluetooth("on".equals(rest));
                break;
            case "beacon":
                mBeacons.clear();
                if (!"off".equals(rest)) {
                    mBeacons.add(new Beacon(Integer.parseInt(idAndRest[0]), Integer.parseInt(second.trim())));
                }
                break;
            case "push":
                mApplication.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                        .setPackage(mApplication.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, rest));
                break;
            default:
                System.out.println("actions: type <id> <text>, click <id>, clicktext <text>, longclicktext <text>,"
                        + " item <list-id> <position>, back, refresh <id>, loadmore <id>, wait <ms>, screen, shake, screenon,"
                        + " near <name>, swipe <lock> <card>,"
                        + " pick <image-file>, shot <file.png>, bluetooth on|off, beacon <major> <minor>|off, push <extras json>");
        }
    }

    /** A number picker's field (a time picker's wheel) takes the typed number when it loses the focus. */
    private static void type(EditText field, String text) {
        boolean picker = field.getParent() instanceof NumberPicker;
        if (picker) {
            field.requestFocus();
        }
        field.setText(text);
        if (picker) {
            field.clearFocus();
        }
    }

    /** The other app (the gallery) answers the last request for a result it was given with the picture file. */
    private void pick(String file) {
        if (mAskedOutside == null || mAskedOutside.controller.get().isDestroyed()) {
            throw new NotOnScreen("no screen asked another app for a picture");
        }
        shadowOf(mAskedOutside.controller.get()).receiveResult(mAskedOutside.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(file).getAbsoluteFile())));
        mAskedOutside = null;
    }

    /**
     * Clicks the view; one that takes no click itself gets a finger on its middle (a banner hands it to its page), and
     * when nothing in it takes the finger, its nearest clickable parent is clicked. A disabled view takes no tap.
     */
    private void tap(View view) {
        if (!view.isClickable()) {
            long now = SystemClock.uptimeMillis();
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0);
                boolean taken = view.dispatchTouchEvent(event);
                event.recycle();
                if (!taken) {
                    break;
                }
                if (action == MotionEvent.ACTION_UP) {
                    return;
                }
            }
        }
        View clickable = view;
        while (!clickable.isClickable() && clickable.getParent() instanceof View) {
            clickable = (View) clickable.getParent();
        }
        enabled(clickable).performClick();
    }

    private View enabled(View view) {
        if (!view.isEnabled()) {
            throw new NotOnScreen((idName(view) == null ? "the view" : idName(view)) + " is disabled: the tap does nothing");
        }
        return view;
    }

    /** Taps the first shown text of the topmost window (what lies under an open dialog or popup takes no tap). */
    private void clickText(String text, boolean longPress) {
        View view = find(windowsTopFirst().get(0), null, text);
        if (view == null) {
            throw new NotOnScreen("no visible text \"" + text + "\"");
        }
        View clickable = view;
        while (!(longPress ? clickable.isLongClickable() : clickable.isClickable()) && clickable.getParent() instanceof View) {
            if (!longPress && clickable.getParent() instanceof AdapterView) { // a row of a list: its item click
                AdapterView<?> list = (AdapterView<?>) clickable.getParent();
                int position = list.getPositionForView(clickable);
                list.performItemClick(clickable, position, list.getItemIdAtPosition(position));
                return;
            }
            clickable = (View) clickable.getParent();
        }
        if (longPress) {
            enabled(clickable).performLongClick();
        } else {
            enabled(clickable.isClickable() ? clickable : view).performClick();
        }
    }

    private void item(View list, int position) {
        if (list instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) list;
            recyclerView.scrollToPosition(position);
            layOut(recyclerView);
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
            if (holder == null) {
                throw new NotOnScreen("no item " + position);
            }
            holder.itemView.performClick();
        } else {
            AdapterView<?> adapterView = (AdapterView<?>) list;
            adapterView.setSelection(position);
            layOut(adapterView);
            adapterView.performItemClick(adapterView.getChildAt(position - adapterView.getFirstVisiblePosition()),
                    position, adapterView.getItemIdAtPosition(position));
        }
    }

    /** The phone shaken: the accelerometer reads it swung from side to side, 200 ms apart. */
    private void shake() throws Exception {
        SensorManager sensorManager = (SensorManager) mApplication.getSystemService(Context.SENSOR_SERVICE);
        for (int i = 0; i < 4; i++) {
            float side = i % 2 == 0 ? -30 : 30;
            shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                    .setValues(new float[]{side, 9.8f, side}).setTimestamp(System.nanoTime()).build());
            pass(200);
        }
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    /** The back key: an open dialog takes it (and is cancelled if cancelable), else the top activity. */
    private void back() {
        Dialog dialog = dialog();
        if (dialog != null) {
            dialog.onBackPressed();
            return;
        }
        Activity activity = top().controller.get();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Lets ms pass on the app's clock and as much real time for the background threads (requests to the backend),
     * then goes on until the main looper and OkHttp's threads are quiet for a while or the timeout is reached.
     */
    private void pass(long ms) throws Exception {
        ShadowLooper mainLooper = shadowOf(Looper.getMainLooper());
        long left = ms;
        long end = System.currentTimeMillis() + ms + TIMEOUT;
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; ) {
            long step = Math.min(left, STEP);
            left -= step;
            mainLooper.idleFor(step, TimeUnit.MILLISECONDS);
            Thread.sleep(STEP);
            follow();
            quiet = left > 0 || !mainLooper.isIdle() || requesting() ? 0 : quiet + 1;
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

    private void shot(String file) throws Exception {
        List<View> windows = windowsTopFirst();
        View window = windows.get(0);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()),
                Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("shot: " + file + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    // ---------------------------------------------------------------- the activity stack

    /** Runs what is due on the main thread, starts the activities asked for and closes the finished ones. */
    private void follow() throws Exception {
        for (boolean changed = true; changed; ) {
            shadowOf(Looper.getMainLooper()).idle();
            changed = false;
            for (Intent service; (service = shadowOf(mApplication).getNextStartedService()) != null; changed = true) {
                runService(service);
            }
            ShadowActivity.IntentForResult started;
            while (!mStack.isEmpty() && (started = shadowOf(top().controller.get()).getNextStartedActivityForResult()) != null) {
                start(started.intent, started.requestCode);
                changed = true;
            }
            for (Beacon beacon : mBeacons) {
                beacon.advertise();
            }
            for (int i = mStack.size() - 1; i >= 0; i--) {
                Entry entry = mStack.get(i);
                if (entry.controller.get().isFinishing()) {
                    finish(entry, i == mStack.size() - 1);
                    changed = true;
                }
            }
        }
        if (!mStack.isEmpty()) {
            loadPages(top().controller.get().getWindow().getDecorView());
        }
    }

    /** Each WebView given a new url shows that page. */
    private void loadPages(View view) {
        if (view instanceof WebView) {
            String url = shadowOf((WebView) view).getLastLoadedUrl();
            if (url != null && !url.equals(mPages.put(view, url))) {
                try {
                    showPage((WebView) view);
                } catch (IOException e) {
                    System.out.println("(the page did not load: " + e + ")");
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                loadPages(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The web engine: gets the WebView's last url from the server and hands the page's title to the app. */
    public static void showPage(WebView webView) throws IOException {
        String page;
        try (Scanner scanner = new Scanner(new URL(shadowOf(webView).getLastLoadedUrl()).openStream(), "UTF-8")) {
            page = scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        }
        Matcher title = Pattern.compile("<title>(.*?)</title>").matcher(page);
        WebChromeClient chromeClient = shadowOf(webView).getWebChromeClient();
        if (title.find() && chromeClient != null) {
            chromeClient.onReceivedTitle(webView, title.group(1));
        }
    }

    private void start(Intent intent, int requestCode) throws ClassNotFoundException {
        String name = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        ResolveInfo resolved = mApplication.getPackageManager().resolveActivity(intent, 0);
        if (name == null && resolved != null && mApplication.getPackageName().equals(resolved.activityInfo.packageName)) {
            name = resolved.activityInfo.name;
        }
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            allow(intent);
            return;
        }
        if (name == null) {
            System.out.println("(another app would open: " + intent + (intent.getData() == null ? "" : " " + intent.getData()) + ")");
            mAskedOutside = requestCode >= 0 ? new Entry(top().controller, intent, requestCode) : mAskedOutside;
            return;
        }
        Entry covered = top();
        if (covered != null) {
            covered.controller.pause();
        }
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        mStack.add(new Entry(Robolectric.buildActivity(type, intent).setup(), intent, requestCode));
        if (covered != null) {
            covered.controller.stop();
        }
    }

    /** The user allows what the system's permission dialog asks for; the activity that asked hears so. */
    private void allow(Intent request) {
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(mApplication).grantPermissions(names);
        System.out.println("(allowed: " + String.join(", ", names) + ")");
        shadowOf(top().controller.get()).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]));
    }

    /**
     * The service's one instance (created at its first start) takes the start command. GuardService's onCreate starts
     * a loop that runs logcat every 10 s, which would run on this computer: it is not created.
     */
    private void runService(Intent intent) throws ClassNotFoundException {
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> controller = mServices.get(name);
        if (controller == null) {
            controller = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent);
            if (!GuardService.class.getName().equals(name)) {
                controller.create();
            }
            mServices.put(name, controller);
        }
        controller.withIntent(intent).startCommand(0, ++mServiceStarts);
    }

    /** A finished activity leaves the stack; when it was on top, the one below gets its result and comes back. */
    private void finish(Entry entry, boolean onTop) {
        mStack.remove(entry);
        if (onTop) {
            entry.controller.pause();
            Entry below = top();
            if (below != null) {
                ShadowActivity finished = shadowOf(entry.controller.get());
                if (entry.requestCode >= 0) {
                    shadowOf(below.controller.get()).receiveResult(entry.intent, finished.getResultCode(),
                            finished.getResultIntent());
                }
                below.controller.restart().start().resume();
            }
        }
        entry.controller.close();
    }

    private Entry top() {
        return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1);
    }

    // ---------------------------------------------------------------- the screen

    /** The top activity's open dialog, or null. */
    private Dialog dialog() {
        List<Dialog> dialogs = new ArrayList<>(ShadowDialog.getShownDialogs());
        Collections.reverse(dialogs);
        for (Dialog dialog : dialogs) {
            Context context = dialog.getContext();
            while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (dialog.isShowing() && context == top().controller.get()) {
                return dialog;
            }
        }
        return null;
    }

    /** The windows on screen, topmost first: an open dialog, an open popup, the top activity. */
    private List<View> windowsTopFirst() {
        List<View> windows = new ArrayList<>();
        if (mStack.isEmpty()) {
            return windows;
        }
        Dialog dialog = dialog();
        if (dialog != null) {
            windows.add(dialog.getWindow().getDecorView());
        }
        PopupWindow popup = shadowOf(mApplication).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            windows.add(popup.getContentView().getRootView());
        }
        windows.add(top().controller.get().getWindow().getDecorView());
        return windows;
    }

    /**
     * The first shown view with the id name in the topmost window (an open dialog or popup covers the rest); "name:n"
     * is the n-th one (from 0).
     */
    private View find(String idName) {
        String[] nameAndIndex = idName.split(":", 2);
        if (nameAndIndex.length > 1) {
            List<View> found = new ArrayList<>();
            collect(windowsTopFirst().get(0), nameAndIndex[0], found);
            int index = Integer.parseInt(nameAndIndex[1]);
            if (index < found.size()) {
                return found.get(index);
            }
        }
        View view = find(windowsTopFirst().get(0), idName, null);
        if (view != null) {
            return view;
        }
        throw new NotOnScreen("no visible view with id " + idName);
    }

    private void collect(View view, String idName, List<View> found) {
        if (!view.isShown()) {
            return;
        }
        if (idName.equals(idName(view))) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), idName, found);
            }
        }
    }

    /** The first shown view with the id name, or the first shown TextView with the text. */
    private View find(View view, String idName, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (idName != null ? idName.equals(idName(view))
                : view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), idName, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private String idName(View view) {
        try {
            return view.getId() == View.NO_ID ? null : view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    private void printScreen() {
        Entry top = top();
        System.out.println("== " + (top == null ? "(the app has closed)" : top.controller.get().getClass().getName()));
        List<View> windows = windowsTopFirst();
        Collections.reverse(windows);
        for (int i = 0; i < windows.size(); i++) {
            if (i > 0) {
                System.out.println("-- over it:");
            }
            print(windows.get(i));
        }
        if (ShadowToast.shownToastCount() != mToastCount) {
            mToastCount = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        System.out.println();
    }

    /** One line per shown view with a text, a list or a click: "id-name: text" ("-" for no id). */
    private void print(View view) {
        if (!view.isShown()) {
            return;
        }
        String text = null;
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            text = textView.getText().toString();
            if (view instanceof EditText || text.isEmpty() && textView.getHint() != null) {
                text = "\"" + text + "\"" + (textView.getHint() == null ? "" : " (" + textView.getHint() + ")");
            }
            if (view instanceof CompoundButton) {
                text = (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") + text;
            }
        } else if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            text = "list of " + ((RecyclerView) view).getAdapter().getItemCount();
        } else if (view instanceof AdapterView) {
            text = "list of " + ((AdapterView<?>) view).getCount();
        } else if (view instanceof WebView) {
            text = "page " + shadowOf((WebView) view).getLastLoadedUrl();
        } else if (view.isClickable() && idName(view) != null) {
            text = view.getClass().getSimpleName();
        }
        if (text != null && !text.isEmpty()) {
            String name = idName(view);
            text = text.replace('\n', ' ');
            System.out.println("  " + (name == null ? "-" : name) + ": "
                    + (text.length() > 200 ? text.substring(0, 200) + "…" : text));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
