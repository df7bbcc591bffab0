// Stands in for BluetoothKit's Constants (com.inuker.bluetooth.library): the codes a Bluetooth request answers with.
package com.inuker.bluetooth.library;

public class Constants {

    public static final int REQUEST_SUCCESS = 0;
    public static final int REQUEST_FAILED = -1;
}
