/*
 * Stands in for an iBeacon of the property (attendance point or patrol checkpoint) near the phone: its advertisement
 * (Apple's iBeacon layout: flags, then 4C 00 02 15, a 16-byte uuid, major, minor and the measured power) reaches the
 * LE scans the app has running on Robolectric's Bluetooth adapter.
 */
package com.telvora.working.lock.host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;

public class Beacon {

    private final BluetoothDevice mDevice;
    private final byte[] mRecord = new byte[30];

    public Beacon(int major, int minor) {
        mDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(String.format("C3:00:00:00:%02X:%02X", major & 0xFF, minor & 0xFF));
        byte[] head = {0x02, 0x01, 0x06, 0x1A, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15};
        System.arraycopy(head, 0, mRecord, 0, head.length);
        for (int i = 9; i < 25; i++) {
            mRecord[i] = (byte) (0xE2 + i);
        }
        mRecord[25] = (byte) (major >> 8);
        mRecord[26] = (byte) major;
        mRecord[27] = (byte) (minor >> 8);
        mRecord[28] = (byte) minor;
        mRecord[29] = (byte) -59;
    }

    /** Switches the phone's Bluetooth on or off. */
    public static void bluetooth(boolean on) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
    }

    /** One advertisement, heard by every LE scan running now. */
    public void advertise() {
        for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
            scan.onLeScan(mDevice, -60, mRecord.clone());
        }
    }
}
