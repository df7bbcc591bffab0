/*
 * A thin wrapper around the system WifiManager, taken from the application context so that holding
 * it does not keep an activity alive.
 */
package com.telvora.working.locklib.keycenter;

import android.content.Context;
import android.net.wifi.WifiManager;

public class WifiAdmin {
    private WifiManager mWifiManager;

    public WifiAdmin(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public boolean isWifiEnabled() {
        return mWifiManager.isWifiEnabled();
    }

    public boolean isWifiEnabling() {
        // While Wi-Fi is still enabling, isWifiEnabled is false, so this separates "turning on"
        // from "off".
        return mWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING;
    }

    public boolean openWifi() {
        // The result says whether the request was accepted, not that Wi-Fi is already on.
        return mWifiManager.setWifiEnabled(true);
    }

    public void disconnect() {
        mWifiManager.disconnect();
    }
}
