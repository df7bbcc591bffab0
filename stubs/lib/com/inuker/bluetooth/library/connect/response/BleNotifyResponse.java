// Stands in for BluetoothKit's BleNotifyResponse (com.inuker.bluetooth.library): hears whether notifications were
// switched on, then each value the device notifies.
package com.inuker.bluetooth.library.connect.response;

import java.util.UUID;

public interface BleNotifyResponse {

    void onNotify(UUID service, UUID character, byte[] value);

    void onResponse(int code);
}
