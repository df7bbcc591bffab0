// Stands in for BluetoothKit's SearchResult (com.inuker.bluetooth.library): a device a search found, with its
// signal strength and the name it advertises.
package com.inuker.bluetooth.library.search;

import android.bluetooth.BluetoothDevice;

public class SearchResult {

    public BluetoothDevice device;
    public int rssi;
    /** The advertised name, where the device object carries none (a stand-in lock); else null. */
    private final String mName;

    public SearchResult(BluetoothDevice device, int rssi) {
        this(device, rssi, null);
    }

    public SearchResult(BluetoothDevice device, int rssi, String name) {
        this.device = device;
        this.rssi = rssi;
        mName = name;
    }

    public String getName() {
        return mName != null ? mName : device.getName();
    }

    public String getAddress() {
        return device.getAddress();
    }
}
