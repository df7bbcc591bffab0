// Stands in for BluetoothKit's BluetoothUtils (com.inuker.bluetooth.library): registers broadcast receivers on the
// application context that the BluetoothClient was created with.
package com.inuker.bluetooth.library.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public class BluetoothUtils {

    private static Context sContext;

    /** Called by BluetoothClient with its application context. */
    public static void setContext(Context context) {
        sContext = context;
    }

    public static void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        sContext.registerReceiver(receiver, filter);
    }

    public static void unregisterReceiver(BroadcastReceiver receiver) {
        sContext.unregisterReceiver(receiver);
    }
}
