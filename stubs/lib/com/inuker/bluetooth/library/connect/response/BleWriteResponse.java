// Stands in for BluetoothKit's BleWriteResponse (com.inuker.bluetooth.library): hears whether a write reached the device.
package com.inuker.bluetooth.library.connect.response;

public interface BleWriteResponse {

    void onResponse(int code);
}
