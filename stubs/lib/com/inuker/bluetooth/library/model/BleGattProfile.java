// Stands in for BluetoothKit's BleGattProfile (com.inuker.bluetooth.library): the services of a connected device,
// handed to the connect response; nothing here reads them.
package com.inuker.bluetooth.library.model;

public class BleGattProfile {
}
