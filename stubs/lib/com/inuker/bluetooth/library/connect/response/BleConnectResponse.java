// Stands in for BluetoothKit's BleConnectResponse (com.inuker.bluetooth.library): hears whether a connection was made.
package com.inuker.bluetooth.library.connect.response;

import com.inuker.bluetooth.library.model.BleGattProfile;

public interface BleConnectResponse {

    void onResponse(int code, BleGattProfile data);
}
