// Stands in for JPush's JPushInterface (cn.jpush.android.api), the push service's client. No push service is
// reached here: its calls are accepted and logged. The constants keep their documented values.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/**
 * Every call only logs: unlike JPush, init opens no push connection and setAlias binds no alias on
 * the server or reports any result back.
 */
public class JPushInterface {

    private static final String TAG = "JPushInterface";

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";

    public static void setDebugMode(boolean debug) {
        Log.i(TAG, "setDebugMode " + debug);
    }

    public static void init(Context context) {
        Log.i(TAG, "init " + context.getPackageName());
    }

    public static void setAlias(Context context, int sequence, String alias) {
        Log.i(TAG, "setAlias " + sequence + " " + alias);
    }

    public static void removeLocalNotification(Context context, long notificationId) {
        Log.i(TAG, "removeLocalNotification " + notificationId);
    }

    public static void clearAllNotifications(Context context) {
        Log.i(TAG, "clearAllNotifications");
    }
}
